/*
 * Lists the transactions of one savings account between two chosen dates and lets the user move on
 * to a deposit screen for the same account. onCreate reads the account number from the launching
 * Intent, sets both ends of the range to today, and wires two date-picker dialogs that rewrite the
 * shared date fields. The query button calls GetMutasi, which POSTs the account, range and an
 * AES-derived signature with Volley. The reply's "sibuhar" array is turned into rows with a code
 * label, a CR/DB flag and grouped amounts, then bound to the ListView. The date fields are read
 * when Volley builds the request body, so the range in effect at send time is the one queried.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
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
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SKMutasi extends AppCompatActivity {
    /**
     * Shared by both GetMutasi callbacks; it is not cancelable, so the screen stays blocked until
     * the success or the error listener dismisses it.
     */
    ProgressDialog pDialog;
    /**
     * Opened once in onCreate and read again in getHeaders at request time, so an access token
     * stored after the screen opened is still picked up.
     */
    SharedPreferences sp;
    String ServerAddress, CU_ID, ID_Anggota, Token, No_Kapal;
    Dialog dialog, dialog1, dialog2;
    ImageView imgBack, ImgCalendar1, ImgCalendar2;
    EditText edtTgl1, edtTgl2;
    TextView btnMutasi, btnSetor;
    ListView lvMutasi;
    /**
     * Year, month and day of the range start (1) and end (2); the month is 0-based as Calendar and
     * DatePicker use it, so every text form adds 1 before padding.
     */
    int nTahun1, nBulan1, nTgl1, nTahun2, nBulan2, nTgl2;
    /**
     * TglAwal and TglAkhir hold yyyy-MM-dd and are the values sent to the server; the OC forms
     * hold dd-MM-yyyy for the two text fields.
     */
    String TglAwal, TglAkhir, TglAwalOC, TglAkhirOC;
    /**
     * Created on the first query in GetMutasi and stopped in onDestroy.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_skmutasi);

        // Requires the launching Intent to carry extras; getExtras() is dereferenced directly, and
        // the value is later sent as no_rek, hashed into the signature and forwarded to the
        // deposit screen.
        No_Kapal     = getIntent().getExtras().getString("No_Kapal");

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", Activity.MODE_PRIVATE);
        ID_Anggota  = sp.getString("SETUP_NO_PONSEL", "");

        ServerAddress = getString(R.string.server_address);
        CU_ID       = getString(R.string.CU_ID);
        Token       = getString(R.string.cuso_api_token);
        imgBack          = findViewById(R.id.image_back);
        ImgCalendar1    = findViewById(R.id.imgCalendar1);
        ImgCalendar2    = findViewById(R.id.imgCalendar2);
        edtTgl1         = findViewById(R.id.edt_tglawal);
        edtTgl2         = findViewById(R.id.edt_tglakhir);
        btnMutasi       = findViewById(R.id.btnmutasi);
        btnSetor        = findViewById(R.id.btnsetor);
        lvMutasi        = findViewById(R.id.lv_mutasish);

        // Both ends of the range start at the current day, so a query before any picking covers
        // only today.
        Calendar c = Calendar.getInstance();
        nTahun1 = c.get(Calendar.YEAR);
        nBulan1 = c.get(Calendar.MONTH);
        nTgl1 = c.get(Calendar.DAY_OF_MONTH);

        Calendar c1 = Calendar.getInstance();
        nTahun2 = c1.get(Calendar.YEAR);
        nBulan2 = c1.get(Calendar.MONTH);
        nTgl2 = c1.get(Calendar.DAY_OF_MONTH);

        // Month index 0 becomes checkDigit(1) = "01" and day 7 becomes "07", giving a zero-padded
        // date the server string and the display string share.
        TglAwal = nTahun1 + "-" + checkDigit(nBulan1 + 1) + "-" + checkDigit(nTgl1);
        TglAwalOC = checkDigit(nTgl1) + "-" + checkDigit(nBulan1 + 1) + "-" + nTahun1;
        TglAkhir = nTahun2 + "-" + checkDigit(nBulan2 + 1) + "-" + checkDigit(nTgl2);
        TglAkhirOC = checkDigit(nTgl2) + "-" + checkDigit(nBulan2 + 1) + "-" + nTahun2;

        edtTgl1.setText(checkDigit(nTgl1) + "-" + checkDigit(nBulan1 + 1) + "-" + nTahun1);
        edtTgl2.setText(checkDigit(nTgl2) + "-" + checkDigit(nBulan2 + 1) + "-" + nTahun2);

        // The on-screen back arrow returns to InfoSetoran, while the hardware back key in
        // onBackPressed goes to SHList; both finish this activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SKMutasi.this, InfoSetoran.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1 = new Dialog(SKMutasi.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();

                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                Button btnPilih = dialog1.findViewById(R.id.btnDialog2);
                Button btnBatal = dialog1.findViewById(R.id.btnDialog3);

                // Seeds the picker from the stored start fields, so reopening the dialog shows the
                // last confirmed date rather than today; no change listener is needed because the
                // value is read only on confirm.
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);

                btnPilih.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nTgl = dtpTanggal1.getDayOfMonth();
                        // Only the text forms use the 1-based month; nBulan1 below keeps the raw
                        // 0-based value for the next init call.
                        int nBln = dtpTanggal1.getMonth() + 1;
                        int nThn = dtpTanggal1.getYear();
                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();

                        // Rebuilds both string forms from the picked date; nothing compares it
                        // with the end date.
                        TglAwal = nThn + "-" + checkDigit(nBln) + "-" + checkDigit(nTgl);
                        TglAwalOC = checkDigit(nTgl) + "-" + checkDigit(nBln) + "-" + nThn;

                        edtTgl1.setText(TglAwalOC);
                        dialog1.dismiss();

                    }
                });

                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel dismisses without touching the fields, so the previous start date
                        // stays in effect.
                        dialog1.dismiss();
                    }
                });
            }
        });

        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog2 = new Dialog(SKMutasi.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.show();

                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                Button btnPilih = dialog2.findViewById(R.id.btnDialog2);
                Button btnBatal = dialog2.findViewById(R.id.btnDialog3);

                // Mirrors the start-date dialog, working on the end-date fields nTahun2, nBulan2,
                // nTgl2 and TglAkhir.
                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);

                btnPilih.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int nTgl = dtpTanggal2.getDayOfMonth();
                        int nBln = dtpTanggal2.getMonth() + 1;
                        int nThn = dtpTanggal2.getYear();
                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();

                        // Overwrites the end date sent by the next query; a request already queued
                        // reads TglAkhir only when its body is built.
                        TglAkhir = nThn + "-" + checkDigit(nBln) + "-" + checkDigit(nTgl);
                        TglAkhirOC = checkDigit(nTgl) + "-" + checkDigit(nBln) + "-" + nThn;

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
                GetMutasi();
            }
        });

        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards this screen's account number under a different extra key,
                // No_RekeningSH, which the deposit screen reads.
                Intent intent = new Intent(SKMutasi.this, SHSetor.class);
                intent.putExtra("No_RekeningSH", No_Kapal);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Sends one POST per call and rebuilds the list from the reply; each call uses a fresh row
     * list, so results of earlier queries never accumulate.
     */
    private void GetMutasi(){
        pDialog.show();
        // Filled row by row in the success callback and shared with every adapter built there.
        final ArrayList<HashMap<String,String>> contactList = new ArrayList<>();
        String url = ServerAddress + "simpananharian_get_list_mutasi.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so a JSONException, which is only logged, still
                        // releases the blocked screen.
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "sibuhar" key throws JSONException, which is handled
                            // below. An empty array skips the loop and clears the ListView.
                            JSONArray arr = jsonObject.getJSONArray("sibuhar");
                            // An empty array clears the old rows; otherwise the adapters set in
                            // the loop replace them.
                            if (arr.length() == 0) {
                                lvMutasi.setAdapter(null);
                            }
                            // Each pass turns one transaction into a map keyed by the adapter's
                            // from-names and appends it to contactList.
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject  jsonData             = arr.getJSONObject(i);
                                HashMap<String, String> hasilAkhir = new HashMap<>();
                                String kode_sandi               = jsonData.getString("Kode_Sandi").trim();
                                String tgl_transaksi            = jsonData.getString("Tgl_Transaksi").trim();
                                String jumlah                   = jsonData.getString("Debit").trim();
                                String kredit                   = jsonData.getString("Kredit").trim();
                                String saldo                    = jsonData.getString("Saldo").trim();
                                String keterangan               = jsonData.getString("Keterangan").trim();
                                final String detail;
                                String crdb;

                                // The flag rests on an exact string match: Kredit "0" gives DB and
                                // the amount stays the Debit value; any other text, even "0.00",
                                // gives CR.
                                if(kredit.equals("0")){
                                    crdb = "DB";
                                }
                                else{
                                    crdb = "CR";
                                }

                                // For CR rows the displayed amount switches to the Kredit value,
                                // so Debit "0" with Kredit "25000" shows 25,000 marked CR.
                                if(crdb.equals("CR")){
                                    jumlah  = kredit;
                                }

                                // Maps the two-digit transaction code to its label; an unknown
                                // code gets an empty label, so a code "99" row reads "99 - ".
                                switch (kode_sandi) {
                                    case "01":
                                        detail = "Setoran Tunai";
                                        break;
                                    case "02":
                                        detail = "Jasa Simpanan Harian";
                                        break;
                                    case "03":
                                        detail = "Penarikan Tunai";
                                        break;
                                    case "04":
                                        detail = "Jasa Simpanan Berjangka";
                                        break;
                                    case "05":
                                        detail = "Sanksi";
                                        break;
                                    case "06":
                                        detail = "Administrasi";
                                        break;
                                    case "07":
                                        detail = "Pajak";
                                        break;
                                    case "08":
                                        detail = "Tarik Untuk Pemindahbukuan";
                                        break;
                                    case "09":
                                        detail = "SHU";
                                        break;
                                    case "10":
                                        detail = "Kor. Lebih Setoran Tunai";
                                        break;
                                    case "11":
                                        detail = "Kor. Lebih Tarik Tunai";
                                        break;
                                    case "12":
                                        detail = "Penutupan Rekening Tunai";
                                        break;
                                    case "13":
                                        detail = "Transfer Bank";
                                        break;
                                    case "14":
                                        detail = "Koreksi Lebih Setor Pemindahbukuan";
                                        break;
                                    case "15":
                                        detail = "Koreksi Lebih Tarik Pemindahbukuan";
                                        break;
                                    case "16":
                                        detail = "Setoran Pemindahbukuan";
                                        break;
                                    case "17":
                                        detail = "Penutupan Rekening Non Tunai";
                                        break;
                                    case "18":
                                        detail = "Potongan Gaji";
                                        break;
                                    case "19":
                                        detail = "Tarik Untuk Pemindahbukuan Gaji";
                                        break;
                                    case "20":
                                        detail = "Setoran Pemindahbukuan Gaji";
                                        break;
                                    case "21":
                                        detail = "Tarik Untuk Pemindahbukuan Uang SPP";
                                        break;
                                    case "22":
                                        detail = "Setoran Pemindahbukuan Uang SPP";
                                        break;
                                    case "23":
                                        detail = "Tarik Untuk Pemindahbukuan Uang Kegiatan";
                                        break;
                                    case "24":
                                        detail = "Setoran Pemindahbukuan Uang Kegiatan";
                                        break;
                                    case "25":
                                        detail = "Tarik Untuk Pemindahbukuan Uang Pengembangan";
                                        break;
                                    case "26":
                                        detail = "Setoran Pemindahbukuan Uang Pengembangan";
                                        break;
                                    case "27":
                                        detail = "Tarik Untuk Pemindahbukuan Uang Gedung";
                                        break;
                                    case "28":
                                        detail = "Setoran Pemindahbukuan Uang Gedung";
                                        break;
                                    case "29":
                                        detail = "Setoran Via Mobile Apps";
                                        break;
                                    case "30":
                                        detail = "Topup Dompet Digital Via Tabungan";
                                        break;
                                    default:
                                        detail = "";
                                        break;
                                }

                                // The pattern groups digits by three and keeps no decimals, so
                                // 1234567.5 is rounded half-even to "1,234,568"; the separator
                                // follows the device locale.
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                                // The code is shown in front of its label, so code 01 appears as
                                // "01 - Setoran Tunai".
                                hasilAkhir.put("detail", kode_sandi + " - " + detail);
                                hasilAkhir.put("tanggal", tgl_transaksi);
                                hasilAkhir.put("crdb", crdb);
                                hasilAkhir.put("jumlah", formatter.format(Double.parseDouble(jumlah)));
                                // Saldo is parsed and formatted the same way as the amount, then
                                // prefixed with its caption.
                                hasilAkhir.put("saldo", "Saldo : " + formatter.format(Double.parseDouble(saldo)) );
                                hasilAkhir.put("ket", "Keterangan : " + keterangan);
                                contactList.add(hasilAkhir);

                                // Debit amounts are shown in red
                                ListAdapter adapter1 = new SimpleAdapter(SKMutasi.this.getApplicationContext(), contactList,
                                        R.layout.adapter_list_mutasi_sh, new String[]{
                                        "detail", "tanggal", "crdb", "jumlah", "saldo", "ket"}, new int[]{
                                        R.id.txt_detail,
                                        R.id.txt_tanggal,
                                        R.id.txtcrdb,
                                        R.id.txt_jumlah,
                                        R.id.txt_saldo,
                                        R.id.txt_ket}){
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        // super.getView reuses convertView when given one, so the
                                        // tag stored on first inflation stays with that recycled
                                        // row.
                                        View view = super.getView(position, convertView, parent);
                                        TextView v1 = view.findViewById(R.id.txtcrdb);
                                        TextView v2 = view.findViewById(R.id.txt_jumlah);
                                        // Saves the layout's own colors only when the row is first
                                        // inflated; a recycled view that had turned red for a DB
                                        // row can then be restored for a CR row.
                                        if (convertView == null) {
                                            v2.setTag(v2.getTextColors());
                                        }

                                        // Reads the flag already bound into the row, so coloring
                                        // follows the crdb value put in the map.
                                        if(v1.getText().toString().trim().equals("DB")) {
                                            v2.setTextColor(getResources().getColor(R.color.red));
                                        } else {
                                            v2.setTextColor((ColorStateList) v2.getTag());
                                        }
                                        return view;
                                    }
                                };

                                // Each pass sets a fresh adapter over the list built so far; after
                                // the last pass the ListView shows every parsed row.
                                lvMutasi.setAdapter(adapter1);

                                lvMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Any network or HTTP failure dismisses the progress dialog and shows the
                        // default alert, with SHList passed to the alert helper.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(SKMutasi.this, getText(R.string.default_alert).toString(), SHList.class);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The stored token is read on every request and sent after a lowercase "bearer "
                // prefix.
                String ACCESS_TOKEN = sp.getString("ACCESS_TOKEN", "");

                Map<String, String>  params = new HashMap<>();

                params.put("Authorization",  "bearer " + ACCESS_TOKEN);
                return params;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();

                // The signature input is the union id followed directly by the account number,
                // encrypted with two string resources as passphrase and salt.
                String plainText    = CU_ID + No_Kapal;
                String passphrase   = getString(R.string.always);
                String salt         = getString(R.string.sure);
                String Signature    = null;

                // The AesCrypto call is made only on API level 26 or higher.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Signature = AesCrypto.encrypt(passphrase, salt, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_rek", No_Kapal);
                params.put("cu_id", CU_ID);
                // Sends the yyyy-MM-dd forms, not the dd-MM-yyyy text shown in the fields.
                params.put("tgl_awal", TglAwal);
                params.put("tgl_akhir", TglAkhir);
                params.put("signature", Signature);
                return params;
            }
        };

        // One request queue is created on the first query and reused.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads so they do not outlive the activity; it is null if
        // no query was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Left-pads single-digit numbers with a zero: 3 gives "03", 12 stays "12"; used for both day
     * and 1-based month.
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onBackPressed() {
        // Restarts SHList and finishes this screen, playing the same right-slide transition as the
        // back arrow.
        Intent intent = new Intent(SKMutasi.this, SHList.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Shows a one-button message dialog with fixed text; the button only dismisses it.
     */
    private void ShowDialog(){
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMsg = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);

        // The text and button label are set in code, overriding whatever the dialog_general layout
        // holds.
        txtMsg.setText("Fitur ini segera tersedia");
        btnYes.setText("Ok");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }



}
