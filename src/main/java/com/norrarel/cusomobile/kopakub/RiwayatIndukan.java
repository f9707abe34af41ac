/*
 * Lets a member pick a start and end date and fetch a list of breeding-stock ("indukan") stock
 * reports for that range from the server, shown in a ListView. Two calendar icons open identical
 * date-picker dialogs that update paired fields: one date string is sent to the server and another
 * is displayed in the matching EditText. Tapping the report button calls GetMutasi, which posts
 * the dates with member and credit-union identifiers through a lazily created Volley queue. The
 * response is parsed into rows for a SimpleAdapter. Back navigation and the deposit button each
 * replace this activity with another screen and finish it.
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

public class RiwayatIndukan extends AppCompatActivity {
    ImageView imgBack,ImgCalendar1,ImgCalendar2;
    ProgressDialog pDialog;
    SharedPreferences sp;
    String ID_Anggota,No_BA,CU_ID,Token,ServerAddress;
    EditText edtTgl1,edtTgl2;
    /**
     * Month fields hold Calendar's zero-based month (0 to 11), so every formatted string adds 1,
     * while DatePicker.init receives the raw value back unchanged.
     */
    int nTgl1,nBulan1,nTahun1,nTgl2,nBulan2,nTahun2;
    Dialog dialog1,dialog2;
    /**
     * TglAwal and TglAkhir use year-month-day order and go to the server; the OC variants use
     * day-month-year and are what the EditTexts show.
     */
    String TglAwal,TglAkhir,TglAwalOC,TglAkhirOC;
    TextView btnMutasi,btnSetor;
    ListView lvMutasi;
    /**
     * Created on the first GetMutasi call and stopped in onDestroy.
     */
    RequestQueue volleyQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_indukan);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Member identifiers come from the private preferences store. The server address,
        // credit-union id and token come from string resources, so they are fixed per build.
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

        // Both ends start at the current day, so a report fetched without touching the pickers
        // covers a one-day range.
        final Calendar c = Calendar.getInstance();
        nTahun1 = c.get(Calendar.YEAR);
        nBulan1 = c.get(Calendar.MONTH);
        nTgl1 = c.get(Calendar.DAY_OF_MONTH);

        final Calendar c2 = Calendar.getInstance();
        nTahun2 = c2.get(Calendar.YEAR);
        nBulan2 = c2.get(Calendar.MONTH);
        nTgl2 = c2.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, so a month index of 2 becomes checkDigit(3), which gives
        // "03".
        TglAwal = nTahun1+"-"+checkDigit(nBulan1+1)+"-"+checkDigit(nTgl1);
        TglAwalOC = checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+nTahun1;
        TglAkhir = nTahun2+"-"+checkDigit(nBulan2+1)+"-"+checkDigit(nTgl2);
        TglAkhirOC = checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+nTahun2;

        edtTgl1.setText(checkDigit(nTgl1)+"-"+checkDigit(nBulan1+1)+"-"+nTahun1);
        edtTgl2.setText(checkDigit(nTgl2)+"-"+checkDigit(nBulan2+1)+"-"+nTahun2);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving starts SipaMain and finishes this activity instead of popping the back
                // stack. The transition is overridden after finish so the right-slide animation
                // replaces the default exit.
                Intent backKopakub = new Intent(RiwayatIndukan.this, SipaMain.class);
                startActivity(backKopakub);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A new Dialog is built on every tap. dialog1 always refers to the latest one,
                // which the confirm and cancel handlers then dismiss.
                dialog1 = new Dialog(RiwayatIndukan.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);       //click diluar dialog tidak bisa untuk close
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog1.show();

                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                Button btnConfirm1 = dialog1.findViewById(R.id.btnDialog2);
                Button btnCancel1 = dialog1.findViewById(R.id.btnDialog3);
                // Seeding the picker from the stored fields reopens it at the last confirmed start
                // date rather than at today. The null listener means nothing happens until confirm
                // is pressed.
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);
                btnConfirm1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int day = dtpTanggal1.getDayOfMonth();
                        int month = dtpTanggal1.getMonth()+1;
                        int year = dtpTanggal1.getYear();

                        // The zero-based month is stored unchanged for the next init call. The
                        // local month variable, already shifted by 1, is used only for the
                        // strings.
                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();
                        TglAwal = year+"-"+checkDigit(month)+"-"+checkDigit(day);
                        TglAwalOC = checkDigit(day)+"-"+checkDigit(month)+"-"+year;

                        edtTgl1.setText(TglAwalOC);
                        dialog1.dismiss();
                    }
                });
                btnCancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling leaves all date fields at their previous values.
                        dialog1.dismiss();
                    }
                });
            }
        });

        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Mirrors the start-date dialog but writes the end-date fields. The code does not
                // compare the two dates, so an end date before the start date is sent as chosen.
                dialog2 = new Dialog(RiwayatIndukan.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);       //click diluar dialog tidak bisa untuk close
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog2.show();

                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                Button btnConfirm2 = dialog2.findViewById(R.id.btnDialog2);
                Button btnCancel2 = dialog2.findViewById(R.id.btnDialog3);
                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);
                btnConfirm2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int day = dtpTanggal2.getDayOfMonth();
                        int month = dtpTanggal2.getMonth()+1;
                        int year = dtpTanggal2.getYear();

                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();
                        TglAkhir = year+"-"+checkDigit(month)+"-"+checkDigit(day);
                        TglAkhirOC = checkDigit(day)+"-"+checkDigit(month)+"-"+year;

                        edtTgl2.setText(TglAkhirOC);
                        dialog2.dismiss();
                    }
                });
                btnCancel2.setOnClickListener(new View.OnClickListener() {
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
                // Replaces this screen with the entry form; finish keeps the history screen off
                // the back stack.
                Intent goToSetor = new Intent(RiwayatIndukan.this, InputIndukan.class);
                startActivity(goToSetor);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Pads single-digit values so dates have a fixed width, for example 7 becomes "07" and 12
     * stays "12".
     */
    public String checkDigit(int number)
    {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    @Override
    public void onBackPressed() {
        // Same replacement navigation as the back icon, so the system back key and the on-screen
        // arrow behave alike.
        Intent backKopakub = new Intent(RiwayatIndukan.this, SipaMain.class);
        startActivity(backKopakub);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * The progress dialog is not cancelable and closes only in the success or error listener. A
     * new list is built on each call, so every fetch replaces the rows instead of appending to
     * them.
     */
    private void GetMutasi()
    {
        pDialog.show();
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String url = ServerAddress+"kopakub_report_indukan_get_list.php";
        StringRequest jsonreq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response)
            {
                // Dismissing before parsing means the spinner closes even when the JSON is
                // malformed.
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // Expects a top-level object with a list_report array. If that key is missing,
                    // getJSONArray throws, which falls into the catch below. An empty array yields
                    // an empty list.
                    JSONArray jArraylaporan = jsonObj.getJSONArray("list_report");
                    for (int i = 0; i < jArraylaporan.length(); i++) {
                        JSONObject ObjLaporan = jArraylaporan.getJSONObject(i);

                        HashMap<String, String> hMap = new HashMap<String, String>();
                        final String KodeTransaksi = ObjLaporan.getString("Kode_Transaksi").trim();
                        final String KodeJenisLaporan = ObjLaporan.getString("Jenis_Laporan").trim();
                        final String KodeJenisProduk = ObjLaporan.getString("Jenis_Produk").trim();
                        final String Jumlah = ObjLaporan.getString("Jumlah").trim();
                        final String Keterangan = ObjLaporan.getString("Keterangan").trim();
                        final String JumlahTotalSebelum = ObjLaporan.getString("Jumlah_Total_Sebelum").trim();
                        final String JumlahTotalSesudah = ObjLaporan.getString("Jumlah_Total_Sesudah").trim();
                        final String tanggal = ObjLaporan.getString("Created_Date").trim();

                        // Report-type codes map to labels. Any code outside the three known ones
                        // leaves an empty label in the row.
                        String NamaJenisLaporan="";
                        if(KodeJenisLaporan.equals("0040")){ NamaJenisLaporan="Ayam Baru"; }
                        else if(KodeJenisLaporan.equals("0041")){ NamaJenisLaporan="Ayam Terjual"; }
                        else if(KodeJenisLaporan.equals("0042")){ NamaJenisLaporan="Ayam Rusak/Mati"; }

                        // Only two product codes are recognised; other codes display as blank.
                        String NamaJenisProduk="";
                        if(KodeJenisProduk.equals("0040")){ NamaJenisProduk="Indukan Jantan"; }
                        else if(KodeJenisProduk.equals("0041")){ NamaJenisProduk="Indukan Betina"; }

                        // The pattern groups digits in threes using the default locale's separator
                        // and has no fraction part. A value of "1500.6" therefore parses to 1500.6
                        // and is shown as 1,501 with comma grouping.
                        DecimalFormat formatku = new DecimalFormat("#,###,###,###");
                        hMap.put("Kode_Transaksi", KodeTransaksi);
                        hMap.put("Keterangan", "Keterangan : "+Keterangan);
                        hMap.put("Created_Date", tanggal);
                        hMap.put("Jenis_Produk", NamaJenisProduk);
                        hMap.put("Jenis_Laporan", NamaJenisLaporan);
                        hMap.put("Jumlah", formatku.format(Double.parseDouble(Jumlah)));
                        hMap.put("Jumlah_Total_Sebelum", formatku.format(Double.parseDouble(JumlahTotalSebelum)));
                        // The after-transaction total is prefixed with "Stok : " because it is
                        // bound to the total field as the running stock.
                        hMap.put("Jumlah_Total_Sesudah", "Stok : "+formatku.format(Double.parseDouble(JumlahTotalSesudah)));
                        contactList.add(hMap);
                    }
                    // Only the six keys listed are bound, pairwise by position, to the six view
                    // ids. The order of the two arrays must stay aligned.
                    ListAdapter adapter = new SimpleAdapter(RiwayatIndukan.this.getApplicationContext(), contactList, R.layout.adapter_list_report_sipa,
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
                    // A parse failure shows the default alert through CreateAlertDialog, passing
                    // SipaMain.class as its target.
                    CreateAlertDialog.createDialog(RiwayatIndukan.this,getText(R.string.default_alert).toString(),SipaMain.class);
                }
            } }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                pDialog.dismiss();
                // Network, timeout and HTTP errors all share the same generic alert, so the user
                // cannot tell the causes apart.
                CreateAlertDialog.createDialog(RiwayatIndukan.this,getText(R.string.default_alert).toString(),SipaMain.class);
            } })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // The access token is read from preferences when Volley builds the request, not at
                // onCreate. A token saved after the screen opened is therefore still picked up.
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            // Volley calls this when encoding the POST body, so the current TglAwal and TglAkhir
            // at tap time are what get sent.
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();

                // The signature input joins the credit-union id and member number with no
                // separator.
                String plainText = CU_ID+No_BA;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String Enc=null;

                // AesCrypto.encrypt is only called on API 26 and above; on older devices Enc keeps
                // its initial null.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    Enc = AesCrypto.encrypt(always,sure, plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("tgl_awal", TglAwal);
                params.put("tgl_akhir", TglAkhir);
                params.put("signature", Enc);
                return params;
            } };
        // One request queue is created on the first tap and reused for later taps.
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        volleyQueue.add(jsonreq);
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the user never fetched a report, so no queue
        // exists. Stopping the queue halts its dispatcher threads so they do not outlive the
        // activity.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

}
