/*
 * Shows a member's report entries for a chosen date range, fetched from the server and listed in a
 * ListView. Two calendar dialogs each keep a picker state (year, zero-based month, day) plus two
 * strings: yyyy-MM-dd for the request and dd-MM-yyyy for the text field. Pressing the list button
 * calls GetMutasi, which posts those dates with the stored member number and a signature, then
 * turns the returned list_report array into rows for a SimpleAdapter. The request queue is created
 * on first use and stopped in onDestroy. Back navigation starts SipaMain and forward navigation
 * starts InputDOC, and both finish this activity.
 */
package com.norrarel.cusomobile.kopakub;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.InfodanSetoran.InfoSetoran;
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiwayatDOC extends AppCompatActivity {

    ImageView imgBack;
    TextView kode, Saldo, Tanggal, Jumlah, Kode_cabang, Kode_sandi, Keterangan, btnMutasi, btnSetor;
    EditText edtTgl1, edtTgl2;
    ProgressDialog pDialog;
    /**
     * Values read from preferences and resources here are read once in onCreate, so later
     * preference changes are not seen. TglAwal and TglAkhir hold the yyyy-MM-dd form that
     * getParams sends, and the OC pair holds the dd-MM-yyyy form shown in the text fields.
     */
    String CU_ID, Token, No_BA, ID_Anggota, ServerAddress, TglAwal, TglAkhir, TglAwalOC, TglAkhirOC;
    SharedPreferences sp;
    ImageView ImgCalendar1,ImgCalendar2;
    Dialog dialog, dialog1, dialog2, dialogDetail;
    /**
     * Picker state for the start date (…1) and end date (…2). Months are zero-based as Calendar
     * and DatePicker use them, so January is 0 and only the formatted strings add 1.
     */
    int nTahun1=0, nBulan1=0, nTgl1=0, nTahun2=0, nBulan2=0, nTgl2=0;

    String Kode_Transaksi, KodeTrDetail="";
    TextView Denda, Saham, Saldosw, Saldosk, Saldosp, Saldossukarela, Jmldenda, Jmlsw, Jmlssukarela, Jmlsk, Jmlsp;
    ListView lvMutasi;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_doc);


        // Not cancelable, so the user cannot dismiss it while a request runs; GetMutasi closes it
        // in both the success and the error callback.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL", "");
        No_BA = sp.getString("SETUP_NO_BA","");
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        imgBack = findViewById(R.id.image_back);
        ImgCalendar1 = findViewById(R.id.imgCalendar1);
        ImgCalendar2 = findViewById(R.id.imgCalendar2);
        edtTgl1 = findViewById(R.id.edt_tglawal);
        edtTgl2 = findViewById(R.id.edt_tglakhir);
        btnMutasi= findViewById(R.id.btnmutasi);
        btnSetor = findViewById(R.id.btnsetor);
        lvMutasi = findViewById(R.id.lv_mutasi);

        // Both dates start as today, so the first query without touching a picker covers a single
        // day.
        final Calendar calendar1 = Calendar.getInstance();
        nTahun1 = calendar1.get(Calendar.YEAR);
        nBulan1 = calendar1.get(Calendar.MONTH);
        nTgl1= calendar1.get(Calendar.DAY_OF_MONTH);

        final Calendar calendar2 = Calendar.getInstance();
        nTahun2 = calendar2.get(Calendar.YEAR);
        nBulan2 = calendar2.get(Calendar.MONTH);
        nTgl2= calendar2.get(Calendar.DAY_OF_MONTH);

        // The month gets +1 because Calendar.MONTH is zero-based; for example, 5 March 2024 gives
        // nBulan1 = 2, so TglAwal is "2024-03-05" and the field shows "05-03-2024".
        TglAwal = String.valueOf(nTahun1)+"-"+checkDigit(nBulan1+1)+"-"+checkDigit(nTgl1);
        TglAwalOC = checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+String.valueOf(nTahun1);
        TglAkhir = String.valueOf(nTahun2)+"-"+checkDigit(nBulan2+1)+"-"+checkDigit(nTgl2);
        TglAkhirOC = checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+String.valueOf(nTahun2);
        edtTgl1.setText(checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+String.valueOf(nTahun1));
        edtTgl2.setText(checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+String.valueOf(nTahun2));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts SipaMain and finishes this activity rather than only finishing, the same
                // as onBackPressed; the slide animation is applied right after finish so it
                // replaces the default transition.
                Intent i = new Intent(RiwayatDOC.this, SipaMain.class);
                startActivity(i);
                finish();

                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        /* -----------  set up calendar-1 -------------- */
        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Dialog is built on every tap and stored in dialog1, so the OK and Cancel
                // handlers dismiss the one currently shown.
                dialog1 = new Dialog(RiwayatDOC.this);
                // The no-title feature has to be requested before setContentView, because Android
                // rejects feature requests once content has been added.
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);
                // The transparent window background lets the dialog_tanggal layout draw its own
                // shape, and the MATCH_PARENT width stretches it across the screen.
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog1.show();

                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                Button btnOke = dialog1.findViewById(R.id.btnDialog2);
                Button btnBatal = dialog1.findViewById(R.id.btnDialog3);

                // Seeding the picker from the stored fields reopens it on the last confirmed date.
                // The change listener is null because values are read only when OK is pressed.
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);

                btnOke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hari = dtpTanggal1.getDayOfMonth();
                        int bulan = dtpTanggal1.getMonth() + 1;
                        int tahun = dtpTanggal1.getYear();

                        // The zero-based month is stored back unchanged so the next init call
                        // reopens on the same month. The local bulan, which is one-based, is used
                        // only for the strings.
                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();
                        TglAwal = String.valueOf(tahun)+"-"+checkDigit(bulan)+"-"+checkDigit(hari);
                        TglAwalOC = checkDigit(hari)+"-"+checkDigit(bulan)+"-"+String.valueOf(tahun);
                        edtTgl1.setText(TglAwalOC);
                        dialog1.dismiss();
                    }
                });

                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog, so the stored date and both strings keep
                        // their previous values.
                        dialog1.dismiss();
                    }
                });
            }
        });

        /* -----------  set up calendar-2 -------------- */
        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the start-date dialog but writes the end-date fields. The two
                // pickers are independent, and nothing here compares the start date with the end
                // date.
                dialog2 = new Dialog(RiwayatDOC.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog2.show();

                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                Button btnOke = dialog2.findViewById(R.id.btnDialog2);
                Button btnBatal = dialog2.findViewById(R.id.btnDialog3);

                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);

                btnOke.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int hari = dtpTanggal2.getDayOfMonth();
                        int bulan = dtpTanggal2.getMonth() + 1;
                        int tahun = dtpTanggal2.getYear();

                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();
                        TglAkhir = String.valueOf(tahun)+"-"+checkDigit(bulan)+"-"+checkDigit(hari);
                        TglAkhirOC = checkDigit(hari)+"-"+checkDigit(bulan)+"-"+String.valueOf(tahun);
                        edtTgl2.setText(TglAkhirOC);
                        dialog2.dismiss();
                    }
                });

                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
            }
        });

        btnMutasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press sends a new request with whatever dates the pickers hold at that
                // moment.
                GetMutasi();

            }
        });



        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens InputDOC and finishes this activity, so returning from InputDOC does not
                // come back here unless that screen starts it again.
                Intent i  = new Intent(RiwayatDOC.this, InputDOC.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });



    }

    /**
     * Left-pads values up to 9 with a zero so day and month always have two digits, for example 7
     * gives "07" and 12 gives "12".
     */
    public String checkDigit (int number) {
        return number<=9?"0"+number:String.valueOf(number);
    }




    /**
     * Builds and queues a signed POST for the report list. On success, each element of list_report
     * becomes a map row. The adapter binds six of those keys to R.layout.adapter_list_report_sipa,
     * so Kode_Transaksi and Jumlah_Total_Sebelum are stored in each row but not shown.
     */
    private void GetMutasi(){

        pDialog.show();
        // A fresh list per call means each successful response replaces the previous rows instead
        // of adding to them.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String urledit = ServerAddress + "kopakub_report_doc_get_list.php";

        StringRequest strReq = new StringRequest(Request.Method.POST, urledit, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);

                    // getJSONArray and getString throw JSONException when a key is missing or has
                    // the wrong type. A missing key in one entry therefore aborts the whole list
                    // and goes to the alert in the catch block.
                    JSONArray listview = jObj.getJSONArray("list_report");
                    for (int i = 0; i < listview.length(); i++) {

                        JSONObject c = listview.getJSONObject(i);

                        HashMap<String, String> contact = new HashMap<>();

                        /* -------- Set Up Value ----------*/
                        String Kode_Transaksi = c.getString("Kode_Transaksi").trim();
                        String Jenis_Laporan = c.getString("Jenis_Laporan").trim();
                        String Jenis_Produk = c.getString("Jenis_Produk").trim();
                        String Jumlah = c.getString("Jumlah").trim();
                        String Keterangan = c.getString("Keterangan").trim();
                        String Jumlah_Awal = c.getString("Jumlah_Total_Sebelum").trim();
                        String Jumlah_Akhir = c.getString("Jumlah_Total_Sesudah").trim();
                        String Created_Date = c.getString("Created_Date").trim();


                        // Codes not matched below leave the label as an empty string, so the row
                        // shows a blank type instead of failing.
                        String jn_lapp="", jn_prodij="";
                        if (Jenis_Laporan.equals("0020"))
                            jn_lapp = "DOC Baru";
                        else if (Jenis_Laporan.equals("0021"))
                            jn_lapp = "DOC Terjual";
                        else if (Jenis_Laporan.equals("0022"))
                            jn_lapp = "DOC Mati";
                        else if (Jenis_Laporan.equals("0023"))
                            jn_lapp = "DOC Dipanen";

                        if (Jenis_Produk.equals("0020"))
                            jn_prodij = "DOC Dijual";
                        else if (Jenis_Produk.equals("0021"))
                            jn_prodij = "DOC Dibesarkan";

                        // The pattern groups by thousands and has no fraction digits. For example,
                        // Jumlah "1500" becomes "1,500" in an English locale, and the grouping
                        // character follows the device's default locale.
                        DecimalFormat df = new DecimalFormat("#,###,###,###");
                        contact.put("Kode_Transaksi", Kode_Transaksi);
                        contact.put("Keterangan", "Keterangan : "+Keterangan);
                        contact.put("Created_Date", Created_Date);
                        contact.put("Jenis_Produk", jn_prodij);
                        contact.put("Jenis_Laporan", jn_lapp);
                        contact.put("Jumlah", df.format(Double.parseDouble(Jumlah)) );
                        contact.put("Jumlah_Total_Sebelum", df.format(Double.parseDouble(Jumlah_Awal)));
                        contact.put("Jumlah_Total_Sesudah", "Stok : "+df.format(Double.parseDouble(Jumlah_Akhir)) );
                        contactList.add(contact);

                    }

                    // The from-keys and to-ids are paired by position: Keterangan goes to txt_ket,
                    // Created_Date to txt_tanggal, and so on through Jumlah_Total_Sesudah to
                    // txt_total. Reordering one array without the other would put values in the
                    // wrong views.
                    ListAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList,
                            R.layout.adapter_list_report_sipa,
                            new String[]{"Keterangan", "Created_Date", "Jenis_Produk", "Jenis_Laporan", "Jumlah", "Jumlah_Total_Sesudah"},
                            new int[]{R.id.txt_ket, R.id.txt_tanggal, R.id.txt_jenis_produk, R.id.txt_jenis_laporan, R.id.txt_jumlah, R.id.txt_total});

                    lvMutasi.setAdapter(adapter);

                    lvMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response also ends in this alert, which is given SipaMain.class
                    // as its target, the same as the network error path below.
                    CreateAlertDialog.createDialog(RiwayatDOC.this, getText(R.string.default_alert).toString(), SipaMain.class);
                }
            }
        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this for network failures, timeouts and error HTTP status codes, so
                // the progress dialog is closed on every path.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(RiwayatDOC.this, getText(R.string.default_alert).toString(), SipaMain.class);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // ACCESS_TOKEN is read from preferences each time the headers are built, unlike
                // the values cached in onCreate. If the key is absent, the header is just "bearer
                // " with an empty token.
                headers.put("Authorization", "bearer "+ sp.getString("ACCESS_TOKEN",""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // plainText concatenates CU_ID and No_BA, so it changes with the member number. It is
                // passed to AesCrypto.encrypt as input for the signature.
                String plainText = CU_ID + No_BA;

                // The two resource strings are passed to AesCrypto.encrypt together with plainText
                // to produce the signature value.
                String first = getString(R.string.always);
                String second = getString(R.string.sure);
                String hasil_merge=null;

                // The encryption is called only on Android O (API 26) and later; below that,
                // hasil_merge keeps its initial value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasil_merge = AesCrypto.encrypt(first, second, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                // getParams runs when Volley builds the request body, so these fields hold the
                // dates confirmed before the request is sent.
                params.put("tgl_awal", TglAwal);
                params.put("tgl_akhir", TglAkhir);
                params.put("signature", hasil_merge);

                return params;

            }
        };

        // The queue is created on the first call and reused after that.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(strReq);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatcher threads so queued requests are not processed
            // after the activity is gone. Setting the field to null makes GetMutasi create a new
            // queue if it is called again.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: it starts SipaMain and then finishes this activity,
        // using the same right-slide animation as the back image.
        Intent intent = new Intent(this, SipaMain.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
