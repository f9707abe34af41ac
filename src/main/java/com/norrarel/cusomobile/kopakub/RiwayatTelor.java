/*
 * Shows a member's egg stock movement history for a chosen date range, fetched from the server.
 * Two date-picker dialogs update paired fields for the start and end date: one dash-separated
 * year-first string that is sent to the server, and one day-first string shown in the edit texts.
 * The fetch button posts those dates with the member number, cooperative ID and a signature. Each
 * entry of the JSON list_report array becomes a map with readable labels and formatted amounts,
 * bound to the list view through a SimpleAdapter. The back paths go to SipaMain and the deposit
 * button goes to InputTelor; each of them finishes this activity.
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields carry the selected dates and connection settings between onCreate, the
 * dialog callbacks and the request built in GetMutasi.
 */
public class RiwayatTelor extends AppCompatActivity{
    SharedPreferences sp;

    String ID_Anggota ;
    String No_BA ;
    /**
     * TglAwal and TglAkhir are year-first strings sent as tgl_awal and tgl_akhir; each save
     * handler writes them together with the day-first copies shown on screen.
     */
    String TglAwal, TglAkhir;
    String TglAwalOC, TglAkhirOC;

    TextView btnMutasi, btnSetor;
    ListView lvMutasi;
    String KodeTrDetail = "";
    String ServerAddress, Token, CU_ID;

    /**
     * Months are held zero-based, as Calendar and DatePicker use them, so they can be passed
     * straight back to DatePicker.init when a dialog reopens.
     */
    int nBulan1, nTgl1, nTahun1;
    int nBulan2, nTgl2, nTahun2;

    ImageView imgBack, ImgCalendar1, ImgCalendar2;
    EditText edtTgl1, edtTgl2;

    /**
     * Shared progress dialog, shown when a fetch starts and dismissed by either the success or the
     * error callback.
     */
    ProgressDialog pDialog;
    Dialog dialog1, dialog2;
    /**
     * Created on the first fetch and reused by later ones; onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_telor);
        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        pDialog = new ProgressDialog(RiwayatTelor.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // The member number read here is both signed and sent; a missing key yields an empty
        // string rather than null.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL","");
        No_BA = sp.getString("SETUP_NO_BA","");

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

        // Start and end both begin on the current day, so a fetch without picking any date covers
        // a single day.
        Calendar calendar1 = Calendar.getInstance();
        nTahun1 = calendar1.get(Calendar.YEAR);
        nBulan1 = calendar1.get(Calendar.MONTH);
        nTgl1 = calendar1.get(Calendar.DAY_OF_MONTH);

        Calendar calendar2 = Calendar.getInstance();
        nTahun2 = calendar2.get(Calendar.YEAR);
        nBulan2 = calendar2.get(Calendar.MONTH);
        nTgl2 = calendar2.get(Calendar.DAY_OF_MONTH);

        // Adding 1 turns the zero-based month into a calendar month, and checkDigit pads it, so
        // month index 2 becomes "03".
        TglAwal = nTahun1+"-"+checkDigit(nBulan1+1)+"-"+checkDigit(nTgl1);
        TglAwalOC = checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+nTahun1;

        TglAkhir = nTahun2+"-"+checkDigit(nBulan2+1)+"-"+checkDigit(nTgl2);
        TglAkhirOC = checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+nTahun2;

        edtTgl1.setText(checkDigit(nTgl1)+"-"+ checkDigit(nBulan1+1)+"-"+nTahun1);
        edtTgl2.setText(checkDigit(nTgl2)+"-"+ checkDigit(nBulan2+1)+"-"+nTahun2);

        // The back arrow goes to SipaMain exactly as onBackPressed does.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RiwayatTelor.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
            }
        });

        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on every tap, so no picker state survives between openings
                // apart from what is stored in the fields.
                dialog1 = new Dialog(RiwayatTelor.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();
                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                final Button bSimpan = dialog1.findViewById(R.id.btnDialog2);
                final Button bBatal = dialog1.findViewById(R.id.btnDialog3);
                // The picker opens on the last saved start date; the null listener means changes
                // count only when Simpan is pressed.
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);

                bSimpan.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The locals use a one-based month for the strings, while the fields keep
                        // the zero-based value for the next init call.
                        int hari = dtpTanggal1.getDayOfMonth();
                        int bulan = dtpTanggal1.getMonth()+1;
                        int tahun = dtpTanggal1.getYear();
                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();

                        TglAwal = tahun+"-"+checkDigit(bulan)+"-"+checkDigit(hari);
                        TglAwalOC = checkDigit(hari)+"-"+checkDigit(bulan)+"-"+tahun;
                        edtTgl1.setText(TglAwalOC);
                        dialog1.dismiss();
                    }
                });

                // Cancel closes the dialog and leaves the saved start date unchanged.
                bBatal.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });
            }
        });

        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the start-date dialog, but writes the end-date fields.
                dialog2 = new Dialog(RiwayatTelor.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.show();
                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                final Button bSimpan = dialog2.findViewById(R.id.btnDialog2);
                final Button bBatal = dialog2.findViewById(R.id.btnDialog3);
                // Opens on the last saved end date.
                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);

                bSimpan.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        int hari = dtpTanggal2.getDayOfMonth();
                        int bulan = dtpTanggal2.getMonth()+1;
                        int tahun = dtpTanggal2.getYear();
                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();

                        TglAkhir = tahun+"-"+checkDigit(bulan)+"-"+checkDigit(hari);
                        TglAkhirOC = checkDigit(hari)+"-"+checkDigit(bulan)+"-"+tahun;
                        edtTgl2.setText(TglAkhirOC);
                        dialog2.dismiss();
                    }
                });

                // Cancel keeps the previous end date.
                bBatal.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog2.dismiss();
                    }
                });
            }
        });

        // The fetch uses whatever dates are saved when Volley builds the request body.
        btnMutasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMutasi();
            }
        });

        // Opens the deposit screen with the opposite slide animation to the back navigation.
        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RiwayatTelor.this, InputTelor.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in,R.animator.push_left_out);
            }
        });
    }

    /**
     * Pads single-digit values to two characters, so 7 becomes "07" and 12 stays "12".
     */
    public String checkDigit (int number)
    {
        return number<=9?"0"+number:String.valueOf(number);
    }

    private void GetMutasi() {
        pDialog.show();
        // A new list is built on each call, so the adapter set below replaces earlier results
        // instead of adding to them.
        final ArrayList<Map<String, String>> contactList = new ArrayList<>();
        final String URL_ALL_REPORT = ServerAddress + "kopakub_report_telur_get_list.php";
        // POST request: the headers and body come from the overrides at the end of this anonymous
        // subclass.
        StringRequest addReq = new StringRequest(Request.Method.POST, URL_ALL_REPORT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes whether the parse
                        // succeeds or not.
                        pDialog.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // A missing list_report key throws JSONException and falls into the
                            // catch block below.
                            JSONArray listReport = jsonResponse.getJSONArray("list_report");
                            for (int i = 0; i < listReport.length(); i++) {
                                JSONObject item = listReport.getJSONObject(i);
                                Map<String, String> contact = new HashMap<>();

                                // getString throws if any of these keys is absent from an entry,
                                // which stops the loop and shows the alert.
                                String sKodeTrd = item.getString("Kode_Transaksi").trim();
                                String sJenisLap = item.getString("Jenis_Laporan").trim();
                                String sJmlPlasma = item.getString("Jenis_Produk").trim();
                                String sJumlah = item.getString("Jumlah").trim();
                                String sKeterangan = item.getString("Keterangan").trim();
                                String sJmlTotalSebelum = item.getString("Jumlah_Total_Sebelum").trim();
                                String sJmlTotalSesudah = item.getString("Jumlah_Total_Sesudah").trim();
                                String sTanggal = item.getString("Created_Date").trim();

                                // Report-type codes map to fixed labels; any other code leaves the
                                // label empty.
                                String jnsLaporan = "";
                                if (sJenisLap.equals("0010")) {
                                    jnsLaporan = "Telur Baru";
                                }
                                else if (sJenisLap.equals("0011")) {
                                    jnsLaporan = "Telur Terjual";
                                }
                                else if (sJenisLap.equals("0012")) {
                                    jnsLaporan = "Telur Rusak/Pecah";
                                }
                                else if (sJenisLap.equals("0013")) {
                                    jnsLaporan = "Telur Ditetaskan";
                                }

                                // Product codes go through a separate lookup in the same way,
                                // again defaulting to an empty label.
                                String jnsPlasma = "";
                                if (sJmlPlasma.equals("0010")) {
                                    jnsPlasma = "Telur Non Vertil";
                                }
                                else if (sJmlPlasma.equals("0011")) {
                                    jnsPlasma = "Telur Vertil (Dijual)";
                                }
                                else if (sJmlPlasma.equals("0012")) {
                                    jnsPlasma = "Telur Vertil (Ditetaskan)";
                                }

                                // The pattern has no fraction digits, so amounts show grouped
                                // whole numbers: 1500 appears as "1,500" and 1234.4 as "1,234".
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                contact.put("Kode_Transaksi", sKodeTrd);
                                contact.put("Keterangan", "Keterangan : " + sKeterangan);
                                contact.put("Created_Date", sTanggal);
                                contact.put("Jenis_Produk", jnsPlasma);
                                contact.put("Jenis_Laporan", jnsLaporan);
                                contact.put("Jumlah", ""+formatter.format(Double.parseDouble(sJumlah)));
                                contact.put("Jumlah_Total_Sebelum", ""+formatter.format(Double.parseDouble(sJmlTotalSebelum)));
                                // The stock-after value gets a "Stok : " prefix and is the figure
                                // bound to the total column.
                                contact.put("Jumlah_Total_Sesudah", "Stok : " + formatter.format(Double.parseDouble(sJmlTotalSesudah)));

                                contactList.add(contact);
                            }

                            // Keys and view IDs pair by position, so the two arrays must keep the
                            // same order and length.
                            ListAdapter adapterMutasi = new SimpleAdapter(
                                    getApplicationContext(), contactList,
                                    R.layout.adapter_list_report_sipa,
                                    new String[]{"Keterangan", "Created_Date", "Jenis_Produk", "Jenis_Laporan",
                                            "Jumlah", "Jumlah_Total_Sesudah"}, new int[]{R.id.txt_ket,
                                    R.id.txt_tanggal, R.id.txt_jenis_produk, R.id.txt_jenis_laporan,
                                    R.id.txt_jumlah, R.id.txt_total});
                            lvMutasi.setAdapter(adapterMutasi);

                            lvMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                }
                            });
                        } catch (JSONException e) {
                            // A malformed reply goes through the same alert as a network failure.
                            e.printStackTrace();
                            CreateAlertDialog.createDialog(RiwayatTelor.this, getText(R.string.default_alert).toString(), SipaMain.class);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing here ensures the progress dialog does not stay up when the request
                // fails.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(RiwayatTelor.this, getText(R.string.default_alert).toString(), SipaMain.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The bearer token comes from preferences at send time; if it is absent the header
                // is just "bearer ".
                String tkn = "bearer " + sp.getString("ACCESS_TOKEN", "");
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", tkn);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The signature signedText is CU_ID followed directly by No_BA, so an empty No_BA from
                // preferences makes the signedText CU_ID alone.
                String signedText = CU_ID + No_BA;
                // These two resource strings and signedText are the inputs to AesCrypto.encrypt.
                String constant = getString(R.string.always);
                String plainText = getString(R.string.sure);
                String signature = null;

                // The encrypt call runs only on API 26 and above; otherwise signature keeps its
                // initial null value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                { signature = AesCrypto.encrypt(constant, plainText, signedText);
                }

                // TglAwal and TglAkhir are read here, when Volley asks for the body, so they
                // reflect the dates saved at that moment.
                params.put("token",getString(R.string.aboutit));
                params.put("no_ba",No_BA);
                params.put("cu_id",CU_ID);
                params.put("tgl_awal", TglAwal);
                params.put("tgl_akhir", TglAkhir);
                params.put("signature", signature);
                return params;
            }
        };
        // The queue is created lazily on the first fetch.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(addReq);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back action goes to SipaMain and finishes this screen, so it does not stay on
        // the back stack.
        Intent intent = new Intent(RiwayatTelor.this, SipaMain.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
    }
}
