/*
 * Shows a user's chicken-stock report history for a date range chosen by the user and lets them
 * jump to the entry screen. onCreate reads the member identity from shared preferences and sets
 * both range ends to today. It then wires two date-picker dialogs that rewrite the range fields
 * and the button handlers. GetMutasi posts the range, member number, unit id and an AES signature
 * to the server with Volley, turns the returned JSON list into rows for the ListView, and falls
 * back to an alert that leads to SipaMain on any network or JSON error.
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiwayatAyam extends AppCompatActivity {

    /**
     * Shared progress dialog. It is shown when a fetch starts and dismissed in both the success
     * and error callbacks; it is not cancellable, so the screen stays blocked until Volley
     * answers.
     */
    ProgressDialog pDialog;
    /**
     * TglAwal and TglAkhir hold the range as yyyy-MM-dd for the request body; the OC variants hold
     * the same dates as dd-MM-yyyy for display. Each picker handler rewrites both members of its
     * pair together.
     */
    String ServerAddress, CU_ID, ID_Anggota, No_BA, Token, TglAwal, TglAkhir, TglAwalOC, TglAkhirOC;
    SharedPreferences sp;
    Dialog dialog1, dialog2;
    TextView btnMutasi, btnSetor;
    EditText edtTgl1, edtTgl2;
    ImageView imgBack, ImgCalendar1, ImgCalendar2;
    /**
     * Picker state for the start (1) and end (2) dates. Months are kept zero-based as Calendar and
     * DatePicker use them, so every formatted string adds 1 before padding.
     */
    int nTahun1, nTgl1, nBulan1, nTahun2, nTgl2, nBulan2;
    ListView lvMutasi;
    /**
     * Lazily created in GetMutasi and stopped and nulled in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_ayam);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Both identity values fall back to an empty string when setup has not stored them, and
        // they are still sent as they are.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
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
        lvMutasi = findViewById(R.id.lv_mutasi);

        // Both ends start as today, so an untouched form asks for a single-day range.
        Calendar calendar1 = Calendar.getInstance();
        nTahun1 = calendar1.get(Calendar.YEAR);
        nBulan1 = calendar1.get(Calendar.MONTH);
        nTgl1 = calendar1.get(Calendar.DATE);

        Calendar calendar2 = Calendar.getInstance();
        nTahun2 = calendar2.get(Calendar.YEAR);
        nBulan2 = calendar2.get(Calendar.MONTH);
        nTgl2 = calendar2.get(Calendar.DATE);

        // Example: 5 March 2024 gives Calendar month 2, so TglAwal becomes "2024-03-05" and
        // TglAwalOC becomes "05-03-2024".
        TglAwal = nTahun1 + "-" + checkDigit(nBulan1 + 1) + "-" + checkDigit(nTgl1);
        TglAwalOC = checkDigit(nTgl1) + "-" + checkDigit(nBulan1 + 1) + "-" + nTahun1;
        TglAkhir = nTahun2 + "-" + checkDigit(nBulan2 + 1) + "-" + checkDigit(nTgl2);
        TglAkhirOC = checkDigit(nTgl2) + "-" + checkDigit(nBulan2 + 1) + "-" + nTahun2;

        // Mirrors the OC strings so the fields match what a later picker confirmation would write.
        edtTgl1.setText(checkDigit(nTgl1) + "-" + checkDigit(nBulan1 + 1) + "-" + nTahun1);
        edtTgl2.setText(checkDigit(nTgl2) + "-" + checkDigit(nBulan2 + 1) + "-" + nTahun2);

        // Starts SipaMain and finishes this activity rather than popping the stack, so the same
        // right-slide transition is used here and in onBackPressed.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callmain = new Intent(RiwayatAyam.this, SipaMain.class);
                startActivity(callmain);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // A new dialog is built on every tap and stored in dialog1. The inner listeners dismiss
        // whichever dialog that field holds at the time.
        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1 = new Dialog(RiwayatAyam.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();

                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                Button btnTanggal1 = dialog1.findViewById(R.id.btnDialog2);
                Button btnKeluar1 = dialog1.findViewById(R.id.btnDialog3);

                // Seeds the picker with the last confirmed start date, so reopening shows the
                // previous choice. No change listener is attached; values are read only on
                // confirm.
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);
                btnTanggal1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int getTgl = dtpTanggal1.getDayOfMonth();
                        // getMonth is zero-based, hence +1 for the strings. The zero-based value
                        // is kept separately below for the next init call.
                        int getBln = dtpTanggal1.getMonth() + 1;
                        int getThn = dtpTanggal1.getYear();

                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();

                        // Only confirming updates the range. The cancel button dismisses without
                        // touching the fields. No check compares the start date with the end date.
                        TglAwal = getThn + "-" + checkDigit(getBln) + "-" + checkDigit(getTgl);
                        TglAwalOC = checkDigit(getTgl) + "-" + checkDigit(getBln) + "-" + getThn;
                        edtTgl1.setText(TglAwalOC);
                        dialog1.dismiss();
                    }
                });

                btnKeluar1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
            }
        });

        // Same flow as the start-date dialog, but it writes the end-date fields and the
        // nTahun2/nBulan2/nTgl2 state.
        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2 = new Dialog(RiwayatAyam.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.show();

                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                Button btnTanggal2 = dialog2.findViewById(R.id.btnDialog2);
                Button btnKeluar2 = dialog2.findViewById(R.id.btnDialog3);

                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);
                btnTanggal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int getTgl = dtpTanggal2.getDayOfMonth();
                        int getBln = dtpTanggal2.getMonth() + 1;
                        int getThn = dtpTanggal2.getYear();

                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();

                        TglAkhir = getThn + "-" + checkDigit(getBln) + "-" + checkDigit(getTgl);
                        TglAkhirOC = checkDigit(getTgl) + "-" + checkDigit(getBln) + "-" + getThn;
                        edtTgl2.setText(TglAkhirOC);
                        dialog2.dismiss();
                    }
                });

                btnKeluar2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
            }
        });

        // Each tap issues a new request with whatever range is currently stored; results replace
        // the list adapter wholesale.
        btnMutasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMutasi();
            }
        });

        // Moves to the entry screen and finishes this one, so back from there will not return
        // here.
        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callsetor = new Intent(RiwayatAyam.this, InputAyam.class);
                startActivity(callsetor);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Left-pads values up to 9 with a zero, for example 7 becomes "07" while 12 stays "12", giving
     * two-digit month and day parts.
     */
    public String checkDigit(int number) { return number <= 9 ? "0" + number : String.valueOf(number); }

    /**
     * Builds and queues the POST. The body comes from getParams and the bearer header from
     * getHeaders, both of which Volley calls when it sends the request. The callbacks run on the
     * main thread, so they can touch views directly.
     */
    private void GetMutasi() {
        pDialog.show();
        // A fresh list per call; rows from a previous fetch are not carried over.
        List<HashMap<String, String>> contactList = new ArrayList<>();
        String url = ServerAddress+"kopakub_report_ayam_get_list.php";
        StringRequest stringPostRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) { pDialog.dismiss();
                try {
                    JSONObject mObj = new JSONObject(response);
                    // A missing "list_report" key or a non-object body throws JSONException and
                    // lands in the catch below. An empty array yields an empty list.
                    JSONArray list_report = mObj.getJSONArray("list_report");

                    for (int i = 0; i <list_report.length(); i++) {
                        JSONObject facObj = list_report.getJSONObject(i);
                        HashMap<String, String> list = new HashMap<>();

                        // Every field is required; getString throws for a missing key, which
                        // aborts the whole list, not just that row.
                        String str_Kode_Transaksi = facObj.getString("Kode_Transaksi").trim();
                        String str_Jenis_Laporan = facObj.getString("Jenis_Laporan").trim();
                        String str_Jenis_Produk = facObj.getString("Jenis_Produk").trim();
                        String str_Jumlah = facObj.getString("Jumlah").trim();
                        String str_Keterangan = facObj.getString("Keterangan").trim();
                        String str_Jumlah_Total_Sebelum = facObj.getString("Jumlah_Total_Sebelum").trim();
                        String str_Jumlah_Total_Sesudah = facObj.getString("Jumlah_Total_Sesudah").trim();
                        String str_Created_Date = facObj.getString("Created_Date").trim();

                        // Report-type codes map to fixed labels; any other code leaves the label
                        // empty rather than failing.
                        String str_LJenis_Laporan = "";
                        if (str_Jenis_Laporan.equals("0030")) {
                            str_LJenis_Laporan = "Ayam Baru";
                        } else if (str_Jenis_Laporan.equals("0031")) {
                            str_LJenis_Laporan = "Ayam Rusak/Mati";
                        } else if (str_Jenis_Laporan.equals("0032")) {
                            str_LJenis_Laporan = "Ayam Terjual";
                        }

                        // The product code uses its own mapping, separate from the report-type
                        // mapping, and also falls back to an empty label for unknown codes.
                        String str_LJenis_Produk = "";
                        if (str_Jenis_Produk.equals("0030")) {
                            str_LJenis_Produk = "Ayam (Dipelihara)";
                        } else if (str_Jenis_Produk.equals("0031")) {
                            str_LJenis_Produk = "Ayam (Dijual Lifebird)";
                        } else if (str_Jenis_Produk.equals("0032")) {
                            str_LJenis_Produk = "Ayam (Dijual Karkas)";
                        } else if (str_Jenis_Produk.equals("0033")) {
                            str_LJenis_Produk = "Ayam (Dijual Indukan)";
                        }

                        // Groups thousands in the default locale with no decimals. For example
                        // "1500" parses to 1500.0 and formats as "1,500" under a comma-grouping
                        // locale, and 2.6 rounds to "3".
                        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                        list.put("Kode_Transaksi", str_Kode_Transaksi);
                        list.put("Keterangan", "Keterangan : "+str_Keterangan);
                        list.put("Created_Date", str_Created_Date);
                        list.put("Jenis_Produk", str_LJenis_Produk);
                        list.put("Jenis_Laporan", str_LJenis_Laporan);
                        // Amounts arrive as strings and go through Double.parseDouble, so a
                        // non-numeric value is not a JSONException.
                        list.put("Jumlah", formatter.format(Double.parseDouble(str_Jumlah)));
                        list.put("Jumlah_Total_Sebelum", formatter.format(Double.parseDouble(str_Jumlah_Total_Sebelum)));
                        // Jumlah_Total_Sebelum and Kode_Transaksi are stored in the row map but
                        // never bound to a view.
                        list.put("Jumlah_Total_Sesudah", "Stok : "+formatter.format(Double.parseDouble(str_Jumlah_Total_Sesudah)));
                        contactList.add(list);
                    }

                    // The key array and the view-id array pair up by position, so reordering one
                    // without the other puts values into the wrong TextViews.
                    ListAdapter adapter = new SimpleAdapter(RiwayatAyam.this.getApplicationContext(), contactList,
                            R.layout.adapter_list_report_sipa, new String[]{"Keterangan", "Created_Date", "Jenis_Produk", "Jenis_Laporan", "Jumlah", "Jumlah_Total_Sesudah"},
                            new int[]{R.id.txt_ket, R.id.txt_tanggal, R.id.txt_jenis_produk, R.id.txt_jenis_laporan, R.id.txt_jumlah, R.id.txt_total});
                    lvMutasi.setAdapter(adapter);
                    // Rows accept taps but the handler does nothing.
                    lvMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                        }
                    });
                }catch (JSONException e) {
                    // The same alert as the network-error path is shown, and it also leads to
                    // SipaMain.
                    e.printStackTrace();
                    CreateAlertDialog.createDialog(RiwayatAyam.this, RiwayatAyam.this.getText(R.string.default_alert).toString(), SipaMain.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including timeouts and non-2xx responses, ends here after
                // the loader is cleared.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(RiwayatAyam.this, RiwayatAyam.this.getText(R.string.default_alert).toString(), SipaMain.class);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                // Reads the stored access token on each send, so a token refreshed elsewhere is
                // used without rebuilding the request. An absent token sends "bearer " with
                // nothing after it.
                headers.put("Authorization","bearer "+sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The signature plaintext is the unit id followed directly by the member number,
                // with no separator, encrypted with key and spec taken from string resources.
                String plainText = CU_ID + No_BA;
                String key = RiwayatAyam.this.getString(R.string.always);
                String spec = RiwayatAyam.this.getString(R.string.sure);
                String signUrl = null;
                // Encryption runs only on API 26 and above; on older devices signUrl stays null
                // when it is put into the map.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    signUrl = AesCrypto.encrypt(key, spec, plainText);
                }
                // The body token comes from a string resource, separate from the bearer header
                // token read from preferences.
                params.put("token", RiwayatAyam.this.getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("tgl_awal", TglAwal);
                params.put("tgl_akhir", TglAkhir);
                params.put("signature", signUrl);
                return params;
            }
        };
        // One request queue is created on first use and reused until the activity is destroyed.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringPostRequest);
    }

    /**
     * Replaces the default back behaviour with the same explicit return to SipaMain as the back
     * image.
     */
    @Override
    public void onBackPressed() {
        Intent callmain = new Intent(RiwayatAyam.this, SipaMain.class);
        startActivity(callmain);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads. Nulling it means a later GetMutasi call
        // would build a new one rather than reuse a stopped queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
