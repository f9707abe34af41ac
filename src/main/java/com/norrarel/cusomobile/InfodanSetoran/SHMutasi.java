/*
 * Shows the transactions of one account, whose number arrives as the No_RekeningSH extra, for a
 * date range the user picks, and can hand that account to the deposit screen. onCreate sets both
 * ends of the range to today and wires two date-picker dialogs that rewrite the shared date
 * fields. The list button calls GetMutasi, which posts the range and the stored bearer token and
 * rebuilds the ListView from the JSON reply. When the server answers success "2", dialogRefresh
 * collects a six-digit PIN, and Refresh posts it to get a new access token, saves it and calls
 * GetMutasi again. Both requests share one lazily created Volley queue, which onDestroy stops.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by the click listeners and the Volley callbacks. Volley
 * delivers its callbacks on the main thread, so these fields are only read and written on that
 * thread.
 */
public class SHMutasi extends BaseActivity {

    /**
     * Each dialog field is replaced with a new Dialog every time its dialog opens. The listeners
     * inside a dialog read the field rather than a local copy, so dismiss always acts on the most
     * recently created instance.
     */
    Dialog dialog, dialog1, dialog2,dialogRefresh;
    /**
     * Image views used as tap targets: one leaves to InfoSetoran, and the two calendar icons open
     * the start-date and end-date pickers.
     */
    ImageView imgBack, ImgCalendar1, ImgCalendar2;
    /**
     * TextViews used as buttons: btnMutasi starts the history request and btnSetor opens the
     * deposit screen.
     */
    TextView btnMutasi,btnSetor;
    ListView lvMutasi;

    /**
     * TglAwal and TglAkhir hold the range in yyyy-MM-dd form and are sent as tgl_awal and
     * tgl_akhir. The OC variants hold the same days in dd-MM-yyyy form for the edit texts.
     * No_RekeningSH is the account number taken from the launching intent.
     */
    String No_RekeningSH, Token, TglAwal, TglAwalOC, TglAkhir, TglAkhirOC;
    EditText edtTgl1, edtTgl2;

    /**
     * Year, zero-based month and day of each end of the range, the way Calendar and DatePicker
     * number them. They are kept so that reopening a picker starts on the last chosen day.
     */
    int nTahun1, nBulan1, nTgl1, nTahun2, nBulan2, nTgl2;
    String ID_Anggota, ServerAddress, CU_ID;

    /**
     * One non-cancelable progress dialog shared by GetMutasi and Refresh. Each request shows it
     * before queuing and dismisses it in both the success and the error callback.
     */
    ProgressDialog pDialog;

    /**
     * The CUSO_MOBILE preferences. Android returns the same SharedPreferences instance for the
     * same name, so the token that Refresh writes through its own getSharedPreferences call is
     * what getHeaders reads here.
     */
    SharedPreferences sp;

    /**
     * Digits typed into the PIN dialog so far, from empty up to six characters. It is reset
     * whenever the dialog opens and is sent as "pin" by Refresh.
     */
    String PINRef;

    /**
     * Request queue shared by GetMutasi and Refresh. It is null until the first request, and
     * onDestroy stops it.
     */
    private RequestQueue mutasiQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sh_mutasi);

        // The launching intent must carry extras that include No_RekeningSH. getExtras() returns
        // null when the intent has no extras, and this chained call would then throw before the
        // screen is built.
        No_RekeningSH = this.getIntent().getExtras().getString("No_RekeningSH");

        // Indeterminate spinner that the user cannot dismiss. It blocks interaction until a
        // request callback closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        // Member phone number stored under SETUP_NO_PONSEL, or an empty string if that key was
        // never written.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL","");

        // Endpoint file names are appended directly to this value, so it must already end with the
        // path separator.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        imgBack = findViewById(R.id.image_back);
        ImgCalendar1 = findViewById(R.id.imgCalendar1);
        ImgCalendar2 = findViewById(R.id.imgCalendar2);
        edtTgl1 = findViewById(R.id.edt_tglawal);
        edtTgl2 = findViewById(R.id.edt_tglakhir);
        btnMutasi = findViewById(R.id.btnmutasi);
        btnSetor = findViewById(R.id.btnsetor);
        lvMutasi = findViewById(R.id.lv_mutasish);

        // ambil tanggal pake kalender Awal
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is 0. That is why every string built below adds
        // 1 to the month and the int fields do not.
        nTahun1 = calendar.get(Calendar.YEAR);
        nBulan1 = calendar.get(Calendar.MONTH);
        nTgl1 = calendar.get(Calendar.DATE);
        //ambil tanggal pake kalender Akhir
        Calendar calendar2 = Calendar.getInstance();
        // A second Calendar read at almost the same moment, so the end date also starts as today
        // and the initial range covers a single day.
        nTahun2 = calendar2.get(Calendar.YEAR);
        nBulan2 = calendar2.get(Calendar.MONTH);
        nTgl2 = calendar2.get(Calendar.DATE);

        //Set nilai tanggal untuk request (yyyy-MM-dd) dan tampilan (dd-MM-yyyy)
        TglAwal = nTahun1+"-"+checkDigit(nBulan1+1)+"-"+checkDigit(nTgl1);
        // The same day in display order. Day 5 of month index 2 gives "05-03-" followed by the
        // year, while TglAwal holds the year followed by "-03-05".
        TglAwalOC=checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+nTahun1;

        TglAkhir = nTahun2+"-"+checkDigit(nBulan2+1)+"-"+checkDigit(nTgl2);
        TglAkhirOC =checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+nTahun2;

        //set nilai untuk tampil
        edtTgl1.setText(checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+nTahun1);
        edtTgl2.setText(checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+nTahun2);

        // The on-screen back arrow returns to InfoSetoran, while the system back key, in
        // onBackPressed, returns to SHList. finish removes this screen so it is not left on the
        // back stack, and the transition call makes the exit slide to the right.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SHMutasi.this,InfoSetoran.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
            }
        });

        //kalender 1
        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog is built on every tap, so the picker always starts from the
                // current nTahun1, nBulan1 and nTgl1 rather than from an earlier dialog's state.
                dialog1 = new Dialog(SHMutasi.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The soft keyboard stays hidden while the picker is shown, and the dialog window
                // spans the full screen width with a height that wraps its content.
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();

                // These lookups work only after setContentView, and the dialog_tanggal layout must
                // contain datePicker, btnDialog2 and btnDialog3. The picker is then initialised to
                // the stored start date, with no change listener.
                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                Button btnDialog2 = dialog1.findViewById(R.id.btnDialog2);
                Button btnDialog3 =dialog1.findViewById(R.id.btnDialog3);

                //set date
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);
                // The confirm button copies the picked day into both the request and display
                // strings and into the int fields, then closes the dialog. It does not start a
                // request; the list refreshes only when btnMutasi is tapped.
                btnDialog2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Local copies with a one-based month are used to build the strings. The
                        // fields below keep the picker's zero-based month so init can reuse them
                        // on the next opening.
                        int nTgl = dtpTanggal1.getDayOfMonth();
                        int nBln = dtpTanggal1.getMonth()+1;
                        int nThn = dtpTanggal1.getYear();

                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();

                        // Picking day 9 of month index 10 gives nBln 11, so TglAwal becomes the
                        // year followed by "-11-09" and TglAwalOC becomes "09-11-" followed by the
                        // year.
                        TglAwal = nThn+"-"+ checkDigit(nBln)+"-"+ checkDigit(nTgl);
                        TglAwalOC = checkDigit(nTgl)+"-"+ checkDigit(nBln)+"-"+nThn;

                        edtTgl1.setText(TglAwalOC);

                        dialog1.dismiss();
                    }
                });

                // Cancel closes the dialog without touching any date field, so the previously
                // chosen start date stays in effect.
                btnDialog3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
            }
        });

        //kalender 2
        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same dialog as the start-date picker, but it reads and writes the end-date
                // fields, nTahun2, nBulan2, nTgl2, TglAkhir and TglAkhirOC.
                dialog2 = new Dialog(SHMutasi.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.show();

                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                Button btnDialog2 = dialog2.findViewById(R.id.btnDialog2);
                Button btnDialog3 =dialog2.findViewById(R.id.btnDialog3);

                //set date
                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);
                btnDialog2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // As in the first picker, the month is made one-based for the strings only
                        // and the int fields keep the zero-based value.
                        int nTgl = dtpTanggal2.getDayOfMonth();
                        int nBln = dtpTanggal2.getMonth()+1;
                        int nThn = dtpTanggal2.getYear();

                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();

                        // The end date is sent as chosen. Nothing in this activity compares it
                        // with the start date before the request is made.
                        TglAkhir = nThn+"-"+ checkDigit(nBln)+"-"+ checkDigit(nTgl);
                        TglAkhirOC = checkDigit(nTgl)+"-"+ checkDigit(nBln)+"-"+nThn;

                        edtTgl2.setText(TglAkhirOC);
                        dialog2.dismiss();
                    }
                });
                // Closing without confirming keeps the previous end date.
                btnDialog3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
            }
        });

        // Sends whatever range TglAwal and TglAkhir hold at tap time. The list starts empty and is
        // filled only after this is tapped.
        btnMutasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMutasi();
            }
        });

        // Opens SHSetor for the same account by forwarding No_RekeningSH, then finishes this
        // screen so back navigation from SHSetor does not return here.
        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SHMutasi.this, SHSetor.class);
                in.putExtra("No_RekeningSH", No_RekeningSH);
                startActivity(in);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Posts the account number and date range to simpananharian_get_list_mutasi.php and fills
     * lvMutasi from the "sibuhar" array in the reply. Success "1" rebuilds the list, success "2"
     * opens the PIN dialog so Refresh can renew the token and call this method again, and any
     * other value only closes the progress dialog. A network error shows an alert that leads to
     * SHList.
     */
    private void GetMutasi(){
        // Shown before the request is queued. The success callback, the error callback and the
        // parse-failure path all end with it closed, because dismiss is the first step of each
        // callback.
        pDialog.show();
        // Created fresh on each call and captured by the listener, so every query builds its rows
        // from scratch instead of adding to earlier results.
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String url = ServerAddress+"simpananharian_get_list_mutasi.php";
        // Volley calls this listener on the main thread, so the ListView can be changed directly
        // inside it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("ini res : " + response);
                pDialog.dismiss();
                JSONObject object = null;
                try {
                    // A body that is not a JSON object throws JSONException here. The catch at the
                    // end only prints the stack trace, so the list keeps its earlier contents.
                    object = new JSONObject(response);
                    // getString throws JSONException when the "success" key is missing, which also
                    // ends in the catch block. Comparing as a string means a numeric 1 in the JSON
                    // still matches, since getString converts it to "1".
                    if(object.getString("success").equals("1")) {
                        // Each element of "sibuhar" is one transaction with Kode_Sandi,
                        // Tgl_Transaksi, Debit, Kredit, Saldo and Keterangan. Any missing key
                        // throws and stops the loop, leaving the rows built so far on screen.
                        JSONArray sibuhar = object.getJSONArray("sibuhar");
                        String CRDB, Detail;
                        // When "sibuhar" is empty the loop body never runs, so the list is cleared
                        // first and then stays empty.
                        lvMutasi.setAdapter(null);
                        // Reset by the switch on every row, so a row with an unknown code never
                        // inherits the previous row's index.
                        int index = -1;
                        for (int i = 0; i < sibuhar.length(); i++) {
                            // The loop reuses object for the current element. This is harmless
                            // because "success" was read from the outer object before the loop
                            // began.
                            object = sibuhar.getJSONObject(i);
                            HashMap<String, String> contact = new HashMap<String, String>();
                            // Cleared for every row, so an unmapped code shows as the bare code
                            // followed by " - ".
                            Detail = "";
                            String kodeSandi = object.getString("Kode_Sandi").trim();
                            String TglTransaksi = object.getString("Tgl_Transaksi").trim();
                            // The amount starts as the debit value and is replaced by the credit
                            // value below when the row is a credit.
                            String nominal = object.getString("Debit").trim();
                            String kredit = object.getString("Kredit").trim();
                            String saldo = object.getString("Saldo").trim();
                            String keterangan = object.getString("Keterangan").trim();
                            // Only the exact text "0" counts as a zero credit and marks the row as
                            // a debit. A value such as "0.00" would mark it as a credit and show
                            // Kredit as the amount.
                            if(kredit.equals("0"))
                                CRDB = "DB";
                            else CRDB= "CR";
                            // For a row with Debit "0" and Kredit "250000", CRDB is "CR" and the
                            // amount shown is 250000. For Debit "75000" and Kredit "0", it is "DB"
                            // with 75000.
                            if(CRDB.equals("CR"))
                                nominal = kredit;
                            // Kode_Sandi must be a two-digit, zero-padded string. "07" maps to
                            // index 6 and then to "Pajak", while "7" matches no case and falls to
                            // the default.
                            switch (kodeSandi){
                                case "01":
                                    index = 0;
                                    break;
                                case "02":
                                    index = 1;
                                    break;
                                case "03":
                                    index = 2;
                                    break;
                                case "04":
                                    index = 3;
                                    break;
                                case "05":
                                    index = 4;
                                    break;
                                case "06":
                                    index = 5;
                                    break;
                                case "07":
                                    index = 6;
                                    break;
                                case "08":
                                    index = 7;
                                    break;
                                case "09":
                                    index = 8;
                                    break;
                                case "10":
                                    index = 9;
                                    break;
                                case "11":
                                    index = 10;
                                    break;
                                case "12":
                                    index = 11;
                                    break;
                                case "13":
                                    index = 12;
                                    break;
                                case "14":
                                    index = 13;
                                    break;
                                case "15":
                                    index = 14;
                                    break;
                                case "16":
                                    index = 15;
                                    break;
                                case "17":
                                    index = 16;
                                    break;
                                case "18":
                                    index = 17;
                                    break;
                                case "19":
                                    index = 18;
                                    break;
                                case "20":
                                    index = 19;
                                    break;
                                case "21":
                                    index = 20;
                                    break;
                                case "22":
                                    index = 21;
                                    break;
                                case "23":
                                    index = 22;
                                    break;
                                case "24":
                                    index = 23;
                                    break;
                                case "25":
                                    index = 24;
                                    break;
                                case "26":
                                    index = 25;
                                    break;
                                case "27":
                                    index = 26;
                                    break;
                                case "28":
                                    index = 27;
                                    break;
                                case "29":
                                    index = 28;
                                    break;
                                case "30":
                                    index = 29;
                                    break;
                                // Any code outside "01" to "30" gives -1, which no case of the
                                // next switch handles.
                                default:
                                    index = -1;
                                    break;
                            }
                            // Turns the index into the transaction label. The switch has no
                            // default branch, so index -1 keeps the empty Detail set above.
                            switch (index) {
                                case 0 :
                                    // Index 0, which comes from code "01", is labelled as a cash
                                    // deposit. Each later case follows the same code-minus-one
                                    // numbering through code "30".
                                    Detail = "Setoran Tunai";
                                    break;
                                case 1 :
                                    Detail = "Jasa Simpanan Harian";
                                    break;
                                case 2 :
                                    Detail = "Penarikan Tunai";
                                    break;
                                case 3 :
                                    Detail = "Jasa Simpanan Berjangka";
                                    break;
                                case 4 :
                                    Detail = "Sanksi";
                                    break;
                                case 5 :
                                    Detail = "Administrasi";
                                    break;
                                case 6 :
                                    Detail = "Pajak";
                                    break;
                                case 7 :
                                    Detail = "Tarik Untuk Pemindahbukuan";
                                    break;
                                case 8 :
                                    Detail = "SHU";
                                    break;
                                case 9 :
                                    Detail = "Kor. Lebih Setoran Tunai";
                                    break;
                                case 10 :
                                    Detail = "Kor. Lebih Tarik Tunai";
                                    break;
                                case 11 :
                                    Detail = "Penutupan Rekening Tunai";
                                    break;
                                case 12 :
                                    Detail = "Transfer Bank";
                                    break;
                                case 13 :
                                    Detail = "Koreksi Lebih Setor Pemindahbukuan";
                                    break;
                                case 14 :
                                    Detail = "Koreksi Lebih Tarik Pemindahbukuan";
                                    break;
                                case 15 :
                                    Detail = "Setoran Pemindahbukuan";
                                    break;
                                case 16 :
                                    Detail = "Penutupan Rekening Non Tunai";
                                    break;
                                case 17 :
                                    Detail = "Potongan Gaji";
                                    break;
                                case 18 :
                                    Detail = "Tarik Untuk Pemindahbukuan Gaji";
                                    break;
                                case 19 :
                                    Detail = "Setoran Pemindahbukuan Gaji";
                                    break;
                                case 20 :
                                    Detail = "Tarik Untuk Pemindahbukuan Uang SPP";
                                    break;
                                case 21 :
                                    Detail = "Setoran Pemindahbukuan Uang SPP";
                                    break;
                                case 22 :
                                    Detail = "Tarik Untuk Pemindahbukuan Uang Kegiatan";
                                    break;
                                case 23 :
                                    Detail = "Setoran Pemindahbukuan Uang Kegiatan";
                                    break;
                                case 24 :
                                    Detail = "Tarik Untuk Pemindahbukuan Uang Pengembangan";
                                    break;
                                case 25 :
                                    Detail = "Setoran Pemindahbukuan Uang Pengembangan";
                                    break;
                                case 26 :
                                    Detail = "Tarik Untuk Pemindahbukuan Uang Gedung";
                                    break;
                                case 27 :
                                    Detail = "Setoran Pemindahbukuan Uang Gedung";
                                    break;
                                case 28 :
                                    // Index 28 and index 29 come from codes "29" and "30", the
                                    // last two codes the first switch maps.
                                    Detail = "Setoran Via Mobile Apps";
                                    break;
                                case 29 :
                                    Detail = "Topup Dompet Digital Via Tabungan";
                                    break;
                            }
                            // The pattern groups digits in threes with no fraction digits, using
                            // the default locale's grouping symbol. In a locale that groups with
                            // commas, 1234567.0 formats as "1,234,567", and fractions are rounded
                            // half-even.
                            DecimalFormat df = new DecimalFormat("#,###,###,###");
                            // The row title joins the raw code and its label, for example "07 -
                            // Pajak".
                            contact.put("detail", kodeSandi+" - "+Detail);
                            contact.put("tanggal", TglTransaksi);
                            contact.put("crdb",CRDB);
                            // Debit, Kredit and Saldo must be plain numeric strings, because
                            // Double.parseDouble is applied to the chosen amount and to the
                            // balance.
                            contact.put("jumlah", df.format(Double.parseDouble(nominal)));
                            // The balance and the note get fixed prefixes, so the row shows "Saldo
                            // : 1,500,000" in a comma-grouping locale.
                            contact.put("saldo", "Saldo : " + df.format(Double.parseDouble(saldo)) );
                            contact.put("ket", "Keterangan : " + keterangan);
                            // Rows keep the order of the "sibuhar" array. No sorting is applied
                            // here.
                            contactList.add(contact);
                            // Each key is bound to the view id at the same position in the two
                            // arrays, for example "crdb" to txtcrdb and "jumlah" to txt_jumlah.
                            // The adapter is rebuilt on every pass around the growing list, so the
                            // one set after the last pass shows every row.
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList,
                                    R.layout.adapter_list_mutasi_sh, new String[]{"detail", "tanggal", "crdb","jumlah", "saldo", "ket"},
                                    new int[]{R.id.txt_detail, R.id.txt_tanggal,R.id.txtcrdb, R.id.txt_jumlah, R.id.txt_saldo, R.id.txt_ket}) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);
                                    TextView txt1 = view.findViewById(R.id.txtcrdb);
                                    TextView txt2 = view.findViewById(R.id.txt_jumlah);
                                    // A null convertView means the row was just inflated, so its
                                    // amount still has the layout's original colours. They are
                                    // saved in the tag once, so recycled rows can be reset later.
                                    if (convertView == null) {
                                        txt2.setTag(txt2.getTextColors());
                                    }
                                    // debit ditampilkan merah
                                    if (txt1.getText().toString().trim().equals("DB")) {
                                        // Debit amounts are drawn in the red colour resource.
                                        txt2.setTextColor(getResources().getColor(R.color.red));
                                    } else if (txt2.getTag() instanceof ColorStateList) {
                                        // A recycled row that was red for an earlier debit gets
                                        // its saved original colours back. Without this, a credit
                                        // placed in that row would stay red.
                                        txt2.setTextColor((ColorStateList) txt2.getTag());
                                    }
                                    return view;
                                }
                            };
                            // An empty "sibuhar" never reaches this line, so the null adapter set
                            // before the loop leaves the list blank.
                            lvMutasi.setAdapter(adapter);
                            lvMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });
                        }
                    }
                    else if(object.getString("success").equals("2")){
                        // Success "2" opens the PIN prompt. After a good PIN, Refresh stores a new
                        // token and calls GetMutasi again with the same range.
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    // A parse failure closes nothing more and shows no message; only the progress
                    // dialog was closed, at the start of the callback.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println(" ini err : "+error);
                // The error path first closes the spinner, then shows the default alert, whose
                // action leads to SHList.
                pDialog.dismiss();

                CreateAlertDialog.createDialog(SHMutasi.this, getText(R.string.default_alert).toString(), SHList.class);

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the POST body. Volley builds them when the request runs, so the
                // current TglAwal and TglAkhir at that moment are used.
                Map<String,String> params = new HashMap<String,String>();
                // The value being signed is CU_ID immediately followed by the account number, with
                // no separator. CU_ID "K1" and account "0042" give "K10042".
                String cu_nourek = CU_ID + No_RekeningSH;
                String key = getString(R.string.always);
                String salt = getString(R.string.sure);
                String signature = null;
                // AesCrypto.encrypt is called only on API 26 and above with the key and salt
                // string resources. On older versions signature stays null when it is put below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, salt, cu_nourek);
                }
                // The "token" field comes from the aboutit string resource, not from the Token
                // field or the ACCESS_TOKEN preference, which travels in the Authorization header.
                params.put("token", getString(R.string.aboutit));
                params.put("no_rek", No_RekeningSH);
                params.put("cu_id", CU_ID);
                params.put("tgl_awal",TglAwal);
                params.put("tgl_akhir",TglAkhir);
                params.put("signature",signature);

                return params;
            }
        };
        // One request queue is created on first use and reused for later calls.
        if (mutasiQueue == null) {
            mutasiQueue = Volley.newRequestQueue(this);
        }
        // Requests from GetMutasi and Refresh share this queue, and their callbacks arrive on the
        // main thread after the network call.
        mutasiQueue.add(stringRequest);
    }

    /**
     * Builds and shows a PIN pad with six indicator dots. Each digit button appends to PINRef and
     * redraws the dots, the sixth digit closes the pad and calls Refresh, the delete icon removes
     * the last digit, and the back text closes the pad without sending anything.
     */
    private void dialogRefresh() {
        // A new dialog is created on every call, including when Refresh reopens it after a wrong
        // PIN, so every opening starts with all dots empty.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog); {
            dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
            dialogRefresh.setCanceledOnTouchOutside(false);
            dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogRefresh.show();

            // Cleared at every opening so digits from an earlier attempt are never sent again.
            PINRef = "";

            // The dialog_pin_refesh layout must provide ten digit views, txt0 to txt9, the
            // text_back view and the imgdelete icon.
            final TextView btn1 = dialogRefresh.findViewById(R.id.txt1);
            final TextView btn2 = dialogRefresh.findViewById(R.id.txt2);
            final TextView btn3 = dialogRefresh.findViewById(R.id.txt3);
            final TextView btn4 = dialogRefresh.findViewById(R.id.txt4);
            final TextView btn5 = dialogRefresh.findViewById(R.id.txt5);
            final TextView btn6 = dialogRefresh.findViewById(R.id.txt6);
            final TextView btn7 = dialogRefresh.findViewById(R.id.txt7);
            final TextView btn8 = dialogRefresh.findViewById(R.id.txt8);
            final TextView btn9 = dialogRefresh.findViewById(R.id.txt9);
            final TextView btn0 = dialogRefresh.findViewById(R.id.txt0);
            final TextView btnBack = dialogRefresh.findViewById(R.id.text_back);
            final ImageView btnDelete = dialogRefresh.findViewById(R.id.imgdelete);
            // Six indicator dots. Filling dot n means n digits have been entered, so the first
            // PINRef.length() dots show dot_isi2 and the rest show dot_kosong2.
            final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
            final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
            final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
            final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
            final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
            final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

            // Appends the digit "1", then redraws the dots for the new length. The branch for six
            // characters completes the PIN. The other nine digit buttons run the same steps with
            // their own digit.
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "1";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        // With one digit entered only the first dot is filled. Each later branch
                        // fills one more dot from left to right.
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        // With six digits every dot is filled, the pad is dismissed and Refresh
                        // sends the PIN. Dismissing first means no seventh digit can be typed into
                        // this dialog.
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "2". Three taps on "2" leave PINRef as "222" with
            // the first three dots filled.
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "2";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "3".
            btn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "3";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "4".
            btn4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "4";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "5".
            btn5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "5";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "6".
            btn6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "6";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "7".
            btn7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "7";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "8".
            btn8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "8";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "9".
            btn9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "9";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Same as the "1" button but appends "0". The PIN is kept as text, so leading zeros
            // are preserved, for example "012345".
            btn0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PINRef = PINRef + "0";
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            });
            // Removes the last digit and redraws the dots for the shorter PIN. "1234" becomes
            // "123" and the fourth dot empties.
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting from an empty PIN leaves it empty, so substring is never called
                    // with an end index of -1.
                    if (PINRef.length() == 0) {
                        PINRef = "";
                    } else {
                        PINRef = PINRef.substring(0, PINRef.length() - 1);
                        if (PINRef.length() == 0) {
                            dot1.setImageResource(R.drawable.dot_kosong2);
                            dot2.setImageResource(R.drawable.dot_kosong2);
                            dot3.setImageResource(R.drawable.dot_kosong2);
                            dot4.setImageResource(R.drawable.dot_kosong2);
                            dot5.setImageResource(R.drawable.dot_kosong2);
                            dot6.setImageResource(R.drawable.dot_kosong2);
                        } else if (PINRef.length() == 1) {
                            dot1.setImageResource(R.drawable.dot_isi2);
                            dot2.setImageResource(R.drawable.dot_kosong2);
                            dot3.setImageResource(R.drawable.dot_kosong2);
                            dot4.setImageResource(R.drawable.dot_kosong2);
                            dot5.setImageResource(R.drawable.dot_kosong2);
                            dot6.setImageResource(R.drawable.dot_kosong2);
                        } else if (PINRef.length() == 2) {
                            dot1.setImageResource(R.drawable.dot_isi2);
                            dot2.setImageResource(R.drawable.dot_isi2);
                            dot3.setImageResource(R.drawable.dot_kosong2);
                            dot4.setImageResource(R.drawable.dot_kosong2);
                            dot5.setImageResource(R.drawable.dot_kosong2);
                            dot6.setImageResource(R.drawable.dot_kosong2);
                        } else if (PINRef.length() == 3) {
                            dot1.setImageResource(R.drawable.dot_isi2);
                            dot2.setImageResource(R.drawable.dot_isi2);
                            dot3.setImageResource(R.drawable.dot_isi2);
                            dot4.setImageResource(R.drawable.dot_kosong2);
                            dot5.setImageResource(R.drawable.dot_kosong2);
                            dot6.setImageResource(R.drawable.dot_kosong2);
                        } else if (PINRef.length() == 4) {
                            dot1.setImageResource(R.drawable.dot_isi2);
                            dot2.setImageResource(R.drawable.dot_isi2);
                            dot3.setImageResource(R.drawable.dot_isi2);
                            dot4.setImageResource(R.drawable.dot_isi2);
                            dot5.setImageResource(R.drawable.dot_kosong2);
                            dot6.setImageResource(R.drawable.dot_kosong2);
                        } else if (PINRef.length() == 5) {
                            dot1.setImageResource(R.drawable.dot_isi2);
                            dot2.setImageResource(R.drawable.dot_isi2);
                            dot3.setImageResource(R.drawable.dot_isi2);
                            dot4.setImageResource(R.drawable.dot_isi2);
                            dot5.setImageResource(R.drawable.dot_isi2);
                            dot6.setImageResource(R.drawable.dot_kosong2);
                        } else if (PINRef.length() == 6) {
                            dot1.setImageResource(R.drawable.dot_isi2);
                            dot2.setImageResource(R.drawable.dot_isi2);
                            dot3.setImageResource(R.drawable.dot_isi2);
                            dot4.setImageResource(R.drawable.dot_isi2);
                            dot5.setImageResource(R.drawable.dot_isi2);
                            dot6.setImageResource(R.drawable.dot_isi2);
                            dialogRefresh.dismiss();
                            Refresh();
                        }
                    }
                }
            });

            // Closes the pad without a request. The list keeps its earlier contents, and a new
            // token is requested only the next time success "2" comes back.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogRefresh.dismiss();
                }
            });
        }
    }

    /**
     * Posts the member phone number, the PIN in PINRef, the device ANDROID_ID and a signature to
     * auth_refresh.php. On "YES" it saves the returned Access_Token under ACCESS_TOKEN and repeats
     * GetMutasi. A wrong PIN reopens the pad with a toast, and a reply without "Load Berhasil" or
     * a network error shows an alert leading to MainActivity.
     */
    private void Refresh() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The body must contain the text "Load Berhasil" before any JSON is parsed. A body
                // without it, even if it is valid JSON, goes to the alert branch.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only success "1" carries a "status" array. Success "2" reopens the pad
                        // below, and any other value does nothing beyond closing the spinner.
                        if (object.getString("success").equals("1")) {

                            JSONArray status = object.getJSONArray("status");
                            // Each element is handled on its own. An array with two elements would
                            // act twice, for example saving a token and calling GetMutasi twice.
                            for (int i = 0; i < status.length(); i++) {
                                object = status.getJSONObject(i);
                                // Only the exact text "YES" counts as a good PIN. Any other value,
                                // including "yes", is treated as wrong.
                                if(object.getString("Is_Login_Success").equals("YES"))
                                {
                                    // commit writes synchronously, so ACCESS_TOKEN is already
                                    // stored when GetMutasi queues its request and getHeaders
                                    // later reads it from the same preferences.
                                    SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                    editor.putString("ACCESS_TOKEN",object.getString("Access_Token"));
                                    editor.commit();

                                    // Repeats the history request with the unchanged TglAwal and
                                    // TglAkhir, so the user gets the list they asked for without
                                    // tapping again.
                                    GetMutasi();
                                }
                                else{
                                    // A rejected PIN reopens a fresh pad, with PINRef cleared and
                                    // the dots empty, and the toast tells the user the PIN was
                                    // wrong.
                                    dialogRefresh();

                                    Toast.makeText(SHMutasi.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    // dialogRefresh has already cleared PINRef, so this assignment
                                    // leaves it empty as well.
                                    PINRef = "";
                                }
                            }

                        }
                        else if(object.getString("success").equals("2")){
                            // Success "2" from the refresh endpoint asks for the PIN again without
                            // showing a toast.
                            dialogRefresh();
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only logged. The spinner is already closed and no
                        // dialog reopens, so the user stays on the current list.
                        e.printStackTrace();
                    }

                } else {
                    // The alert's action leads to MainActivity, unlike GetMutasi's error alert,
                    // which leads to SHList.
                    CreateAlertDialog.createDialogCancelable2(SHMutasi.this, getString(R.string.default_alert), MainActivity.class);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network failure is handled like a reply without "Load Berhasil", by the same
                // alert leading to MainActivity.
                CreateAlertDialog.createDialogCancelable2(SHMutasi.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // ANDROID_ID is read from the system settings provider at request time and sent as
                // "device".
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                // This phone number comes from the SETUP_NO_PONSEL_LOGIN key, not the
                // SETUP_NO_PONSEL key read into ID_Anggota, and defaults to an empty string.
                String no_hp = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                // The signed value here puts the phone number first and CU_ID second, the reverse
                // of the CU_ID-plus-account order in GetMutasi. "0812" with CU_ID "K1" gives
                // "0812K1".
                String cu_nohp = no_hp + CU_ID;
                String key = getString(R.string.always);
                String salt = getString(R.string.sure);
                String signature = null;
                // As in GetMutasi, the signature is computed only on API 26 and above and stays
                // null otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, salt, cu_nohp);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", no_hp);
                params.put("token", getString(R.string.aboutit));
                // The PIN is sent as typed, six digit characters taken from PINRef.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", signature);
                return params;
            }
        };
        // Creates the shared queue if Refresh runs before any GetMutasi has created it.
        if (mutasiQueue == null) {
            mutasiQueue = Volley.newRequestQueue(this);
        }
        mutasiQueue.add(stringRequest);
    }

    /**
     * Pads a date part to two digits: 7 gives "07" and 12 gives "12". Both calendar months, after
     * adding 1, and days of the month fall between 1 and 31, so the result is always two
     * characters for them.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onBackPressed() {
        Intent in = new Intent(SHMutasi.this, SHList.class);
        startActivity(in);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    @Override
    protected void onDestroy() {
        if (mutasiQueue != null) {
            mutasiQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows a general dialog with a fixed message that the feature is coming soon and an "Ok"
     * button that dismisses it. It reuses the dialog field, so each call replaces the previous
     * instance.
     */
    private void ShowDialog(){
        dialog = new Dialog(this, android.R.style.Theme_Dialog); {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_general);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.show();

            final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
            final Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
            // The message and button text are set in code after the layout loads, so
            // dialog_general must contain txtMessage and btnDialogYes.
            txtMessage.setText("Fitur ini segera tersedia");
            btnDialogYes.setText("Ok");

            btnDialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
