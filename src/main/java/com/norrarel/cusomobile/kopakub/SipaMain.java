/*
 * Shows one member's poultry-farm summary. onCreate reads the member's phone and BA number from
 * shared preferences and server settings from resources, then GetDetail posts them with a
 * signature and bearer token through a Volley queue. Each report row fills the text views with
 * formatted counts and derived totals, then calls GetFoto, which builds a photo URL that LoadImage
 * downloads on a background thread into the shared myBitmap field before showing it. The
 * preference and resource fields must be set before GetDetail runs, because the request reads them
 * when Volley builds its headers and body. Back navigation and each card start another activity
 * and finish this one.
 */
package com.norrarel.cusomobile.kopakub;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are shared by onCreate, the Volley callbacks, GetFoto and LoadImage.
 */
public class SipaMain extends AppCompatActivity {
    /**
     * Holds the CUSO_MOBILE preferences; getHeaders reads the access token from it each time a
     * request is built.
     */
    SharedPreferences sp;
    TextView txtNoBA, txtNamaCabang, txtNama;
    ImageView imgFoto;
    /**
     * ID_Anggota is filled from the SETUP_NO_PONSEL_LOGIN preference and sent as no_hp, so the
     * name does not match the content; url is shadowed by a local in GetDetail.
     */
    String ID_Anggota, No_BA, url, CU_ID;
    /**
     * Written by GetFoto on the main thread and read by LoadImage on its worker thread.
     */
    String PictureURL;
    private String TimeStamp;
    ProgressDialog pDialog;
    ImageView ImgBack;
    String ServerAddress, Token;
    /**
     * Written on the background thread in doInBackground and shown in onPostExecute; it keeps its
     * last value if a later download fails.
     */
    Bitmap myBitmap;
    TextView txt_kap_kandang_petelur, txt_kap_kandang_pembesaran, txt_kandang_doc, txt_kap_mesin_penetasan;
    TextView txt_vertil_tetas, txt_vertil_jual, txt_nonvertil, txt_doc_dijual, txt_doc_dibesarkan, txt_indukan_dijual_lifebird, txt_indukan_dijual_karkas, txt_indukan_dibesarkan, txt_calon_indukan_terjual, txt_lifebird_terjual, txt_karkas_terjual;
    TextView txt_telur, txt_doc, txt_siap_panen, txt_penjualan, txt_calon_indukan_stokakhir, txt_lifebird_stokakhir, txt_karkas_stokakhir, txt_stokakhir;
    TextView txt_jantan, txt_betina, txt_indukan, txt_kematian_indukan, txt_kerusakan_telur, txt_kematian_doc, txt_kematian_calonindukan;
    /**
     * Calendar fields copied by GetFoto, kept as fields only to build TimeStamp.
     */
    private int mHour, mMinute, mSecond, mDay, mMonth, mYear;
    private String sHour, sMinute, sSecond, sDay, sMonth, sYear;
    /**
     * Created on the first GetDetail call and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sipa_main);
        // The layout flags that draw content under the status bar exist only from API 21, as does
        // the colour call in changeStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        changeStatusBarColor();

        // Not cancelable, so the user cannot close it by tapping; both Volley listeners dismiss
        // it, so it stays up until the request ends.
        pDialog = new ProgressDialog(SipaMain.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        //get shared preferences
        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        // Both default to an empty string when the keys are missing, and the request is still sent
        // with empty no_hp and no_ba values.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        // Server base URL, CU id and photo token come from string resources; ServerAddress must
        // end with the path separator, because endpoint names are appended to it directly.
        ServerAddress = getString(R.string.server_address);
        CU_ID=getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        txtNoBA = findViewById(R.id.txt_nb);
        txtNamaCabang = findViewById(R.id.txt_nc);
        txtNama = findViewById(R.id.txt_nama);
        imgFoto = findViewById(R.id.img_foto);

        txt_kap_kandang_petelur = findViewById(R.id.txt_kap_kandang_petelur);
        txt_kap_kandang_pembesaran = findViewById(R.id.txt_kap_kandang_pembesaran);
        txt_kap_mesin_penetasan = findViewById(R.id.txt_kap_mesin_penetasan);
        txt_kandang_doc = findViewById(R.id.txt_kandang_doc);
        txt_nonvertil = findViewById(R.id.txt_nonvertil);
        txt_vertil_tetas = findViewById(R.id.txt_vertil_tetas);
        txt_vertil_jual = findViewById(R.id.txt_vertil_jual);
        txt_telur = findViewById(R.id.txt_telur);
        txt_doc_dibesarkan = findViewById(R.id.txt_doc_dibesarkan);
        txt_doc_dijual = findViewById(R.id.txt_doc_dijual);
        txt_doc = findViewById(R.id.txt_doc);
        txt_indukan_dibesarkan = findViewById(R.id.txt_indukan_dibesarkan);
        txt_indukan_dijual_lifebird = findViewById(R.id.txt_indukan_dijual_lifebird);
        txt_indukan_dijual_karkas = findViewById(R.id.txt_indukan_dijual_karkas);
        txt_siap_panen = findViewById(R.id.txt_siap_panen);
        txt_jantan = findViewById(R.id.txt_jantan);
        txt_betina = findViewById(R.id.txt_betina);
        txt_indukan = findViewById(R.id.txt_indukan);
        txt_calon_indukan_terjual = findViewById(R.id.txt_calon_indukan_terjual);
        txt_lifebird_terjual = findViewById(R.id.txt_lifebird_terjual);
        txt_karkas_terjual = findViewById(R.id.txt_karkas_terjual);
        txt_penjualan = findViewById(R.id.txt_penjualan);
        txt_calon_indukan_stokakhir = findViewById(R.id.txt_calon_indukan_stokakhir);
        txt_lifebird_stokakhir = findViewById(R.id.txt_lifebird_stokakhir);
        txt_karkas_stokakhir = findViewById(R.id.txt_karkas_stokakhir);
        txt_stokakhir = findViewById(R.id.txt_stokakhir);
        txt_kematian_indukan = findViewById(R.id.txt_kematian_indukan);
        txt_kerusakan_telur = findViewById(R.id.txt_kerusakan_telur);
        txt_kematian_doc = findViewById(R.id.txt_kematian_doc);
        txt_kematian_calonindukan = findViewById(R.id.txt_kematian_calonindukan);


        ImgBack = findViewById(R.id.image_back);
        // Returns to MainActivity and finishes this screen, sliding it out to the right, the same
        // as onBackPressed.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SipaMain.this,
                        MainActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
        GetDetail();

        // Each card opens its history screen and finishes this one, so leaving that screen cannot
        // come back here through the back stack.
        findViewById(R.id.crd_indukan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SipaMain.this,
                        RiwayatIndukan.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        findViewById(R.id.crd_telur).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SipaMain.this,
                        RiwayatTelor.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
        findViewById(R.id.crd_doc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SipaMain.this,
                        RiwayatDOC.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
        findViewById(R.id.crd_ayam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SipaMain.this,
                        RiwayatAyam.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
        // Opens the input form for farm support data, also finishing this screen.
        findViewById(R.id.ll_ubah).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SipaMain.this,
                        InputPenunjangPeternakan.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Shows the progress dialog, posts the member identifiers to kopakub_get_main_report.php, and
     * fills the views from the list_report array. A parse or number error and a Volley error both
     * end in the same default alert.
     */
    private void GetDetail() {
        pDialog.show();
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        String url = ServerAddress + "kopakub_get_main_report.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog closes even when the body is not
                        // valid JSON.
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getJSONArray throws JSONException when list_report is absent or not
                            // an array, which lands in the catch below.
                            JSONArray searchArray = jsonObject
                                    .getJSONArray("list_report");
                            // Every row writes the same views, so with several rows the last one
                            // is what stays on screen, and GetFoto runs once per row. An empty
                            // array leaves the views at their layout defaults and loads no photo.
                            for (int i = 0; i < searchArray.length(); i++) {
                                JSONObject c = searchArray.getJSONObject(i);
                                HashMap<String, String> maps = new HashMap<String, String>();
                                // getString throws JSONException if any of these keys is missing,
                                // so one absent field skips all view updates for that row. A JSON
                                // null comes back as the text "null" and then fails in
                                // parseDouble.
                                String Nama = c.getString("Nama").trim();
                                String No_BA = c.getString("No_BA").trim();
                                String Nama_Unit_Kelompok = c.getString("Nama_Unit_Kelompok").trim();
                                String Kapasitas_Kandang_Petelur = c.getString("Kapasitas_Kandang_Petelur").trim();
                                String Kapasitas_Kandang_Pembesaran = c.getString("Kapasitas_Kandang_Pembesaran").trim();
                                String Kapasitas_Kandang_doc = c.getString("Kapasitas_Kandang_doc").trim();
                                String Kaspasitas_Mesin_Penetasan = c.getString("Kaspasitas_Mesin_Penetasan").trim();
                                String Jml_Telur_Vertil_Ditetaskan = c.getString("Jml_Telur_Vertil_Ditetaskan").trim();
                                String Jml_Telur_Vertil_Dijual = c.getString("Jml_Telur_Vertil_Dijual").trim();
                                String Jml_Telur_Non_Vertil = c.getString("Jml_Telur_Non_Vertil").trim();
                                String Jml_Doc_Dijual = c.getString("Jml_Doc_Dijual").trim();
                                String Jml_Doc_Dibesarkan = c.getString("Jml_Doc_Dibesarkan").trim();
                                String Jml_Ayam_Dijual_Lifebird = c.getString("Jml_Ayam_Dijual_Lifebird").trim();
                                String Jml_Ayam_Dijual_Karkas = c.getString("Jml_Ayam_Dijual_Karkas").trim();
                                String Jml_Ayam_Dibesarkan = c.getString("Jml_Ayam_Dibesarkan").trim();
                                String Jml_Indukan_Jantan = c.getString("Jml_Indukan_Jantan").trim();
                                String Jml_Indukan_Betina = c.getString("Jml_Indukan_Betina").trim();
                                String Jml_Ayam_Lifebird_Terjual = c.getString("Jml_Ayam_Lifebird_Terjual").trim();
                                String Jml_Ayam_Karkas_Terjual = c.getString("Jml_Ayam_Karkas_Terjual").trim();
                                String Jml_Ayam_Indukan_Dijual_Terjual = c.getString("Jml_Ayam_Indukan_Dijual_Terjual").trim();
                                String Jml_Ayam_Indukan_Mati_or_Rusak = c.getString("Jml_Ayam_Indukan_Mati_or_Rusak").trim();
                                String Jml_Ayam_Karkas_Mati_or_Rusak = c.getString("Jml_Ayam_Karkas_Mati_or_Rusak").trim();
                                String Jml_Ayam_Lifebird_Mati_or_Rusak = c.getString("Jml_Ayam_Lifebird_Mati_or_Rusak").trim();
                                String Jml_Telor_Non_Vertil_Rusak = c.getString("Jml_Telor_Non_Vertil_Rusak").trim();
                                String Jml_Vertil_Dijual_Rusak = c.getString("Jml_Vertil_Dijual_Rusak").trim();
                                String Jml_Vertil_Ditetaskan_Rusak = c.getString("Jml_Vertil_Ditetaskan_Rusak").trim();
                                String Jml_Doc_Dibesarkan_Mati = c.getString("Jml_Doc_Dibesarkan_Mati").trim();
                                String Jml_Doc_Dijual_Mati = c.getString("Jml_Doc_Dijual_Mati").trim();
                                String Jml_Indukan_Jantan_Mati = c.getString("Jml_Indukan_Jantan_Mati").trim();
                                String Jml_Indukan_Betina_Mati = c.getString("Jml_Indukan_Betina_Mati").trim();

                                // Groups digits and shows no fraction; for example 1234567.0
                                // prints as 1,234,567 with the default locale's grouping
                                // separator. DecimalFormat's default half-even rounding turns 2.5
                                // into 2.
                                DecimalFormat f = new DecimalFormat("#,###,###,###");
                                txtNama.setText(Nama);
                                txtNoBA.setText(No_BA);
                                txtNamaCabang.setText(Nama_Unit_Kelompok);
                                // parseDouble accepts surrounding whitespace but throws
                                // NumberFormatException for an empty or non-numeric value; that is
                                // caught below after earlier setText calls in the row have already
                                // run.
                                txt_kap_kandang_petelur.setText(f.format(Double.parseDouble(Kapasitas_Kandang_Petelur)));
                                txt_kap_kandang_pembesaran.setText(f.format(Double.parseDouble(Kapasitas_Kandang_Pembesaran)));
                                txt_kandang_doc.setText(f.format(Double.parseDouble(Kapasitas_Kandang_doc)));
                                txt_kap_mesin_penetasan.setText(f.format(Double.parseDouble(Kaspasitas_Mesin_Penetasan)));
                                txt_vertil_tetas.setText(f.format(Double.parseDouble(Jml_Telur_Vertil_Ditetaskan)));
                                txt_vertil_jual.setText(f.format(Double.parseDouble(Jml_Telur_Vertil_Dijual)));
                                txt_nonvertil.setText(f.format(Double.parseDouble(Jml_Telur_Non_Vertil)));
                                txt_doc_dijual.setText(f.format(Double.parseDouble(Jml_Doc_Dijual)));
                                txt_doc_dibesarkan.setText(f.format(Double.parseDouble(Jml_Doc_Dibesarkan)));
                                txt_indukan_dijual_lifebird.setText(f.format(Double.parseDouble(Jml_Ayam_Dijual_Lifebird)));
                                txt_indukan_dijual_karkas.setText(f.format(Double.parseDouble(Jml_Ayam_Dijual_Karkas)));
                                txt_indukan_dibesarkan.setText(f.format(Double.parseDouble(Jml_Ayam_Dibesarkan)));
                                txt_calon_indukan_terjual.setText(f.format(Double.parseDouble(Jml_Ayam_Indukan_Dijual_Terjual)));
                                txt_lifebird_terjual.setText(f.format(Double.parseDouble(Jml_Ayam_Lifebird_Terjual)));
                                txt_karkas_terjual.setText(f.format(Double.parseDouble(Jml_Ayam_Karkas_Terjual)));

                                // Egg total is hatched fertile plus sold fertile plus non-fertile;
                                // for example 10 + 5 + 3 shows 18.
                                Double telur = Double.parseDouble(Jml_Telur_Vertil_Ditetaskan) + Double.parseDouble(Jml_Telur_Vertil_Dijual) + Double.parseDouble(Jml_Telur_Non_Vertil);
                                Double doc = Double.parseDouble(Jml_Doc_Dijual) + Double.parseDouble(Jml_Doc_Dibesarkan);
                                Double siap_panen = Double.parseDouble(Jml_Ayam_Dijual_Lifebird) + Double.parseDouble(Jml_Ayam_Dijual_Karkas) + Double.parseDouble(Jml_Ayam_Dibesarkan);
                                // Sales total adds the sold breeding candidates, live birds and
                                // carcasses.
                                Double penjualan = Double.parseDouble(Jml_Ayam_Indukan_Dijual_Terjual) + Double.parseDouble(Jml_Ayam_Lifebird_Terjual) + Double.parseDouble(Jml_Ayam_Karkas_Terjual);
                                // Each stock figure is the amount assigned minus the amount sold,
                                // with no lower bound; raising 4 and selling 6 shows -2.
                                Double calon_indukan_stok = Double.parseDouble(Jml_Ayam_Dibesarkan) - Double.parseDouble(Jml_Ayam_Indukan_Dijual_Terjual);
                                Double karkas_indukan_stok = Double.parseDouble(Jml_Ayam_Dijual_Karkas) - Double.parseDouble(Jml_Ayam_Karkas_Terjual);
                                Double lifebird_indukan_stok = Double.parseDouble(Jml_Ayam_Dijual_Lifebird) - Double.parseDouble(Jml_Ayam_Lifebird_Terjual);
                                // Final stock is the sum of the three remainders; for example 3 +
                                // 1 + 2 shows 6.
                                Double stokakhir = calon_indukan_stok + karkas_indukan_stok + lifebird_indukan_stok;
                                Double indukan = Double.parseDouble(Jml_Indukan_Betina) + Double.parseDouble(Jml_Indukan_Jantan);
                                // Adds the three Mati_or_Rusak counts, which are shown in
                                // txt_kematian_calonindukan below.
                                Double kematian_indukan = Double.parseDouble(Jml_Ayam_Indukan_Mati_or_Rusak) + Double.parseDouble(Jml_Ayam_Karkas_Mati_or_Rusak) + Double.parseDouble(Jml_Ayam_Lifebird_Mati_or_Rusak);
                                Double kerusakan_telur = Double.parseDouble(Jml_Telor_Non_Vertil_Rusak) + Double.parseDouble(Jml_Vertil_Dijual_Rusak) + Double.parseDouble(Jml_Vertil_Ditetaskan_Rusak);
                                Double kematian_doc = Double.parseDouble(Jml_Doc_Dibesarkan_Mati) + Double.parseDouble(Jml_Doc_Dijual_Mati);
                                // Male plus female breeder deaths, shown in txt_kematian_indukan
                                // below.
                                Double kematian_indukan_jantan_betina = Double.parseDouble(Jml_Indukan_Jantan_Mati) + Double.parseDouble(Jml_Indukan_Betina_Mati);


                                txt_calon_indukan_stokakhir.setText(f.format(calon_indukan_stok));
                                txt_lifebird_stokakhir.setText(f.format(lifebird_indukan_stok));
                                txt_karkas_stokakhir.setText(f.format(karkas_indukan_stok));
                                txt_stokakhir.setText(f.format(stokakhir));
                                txt_telur.setText(f.format(telur));
                                txt_doc.setText(f.format(doc));
                                txt_siap_panen.setText(f.format(siap_panen));
                                txt_penjualan.setText(f.format(penjualan));
                                txt_jantan.setText(f.format(Double.parseDouble(Jml_Indukan_Jantan)));
                                txt_betina.setText(f.format(Double.parseDouble(Jml_Indukan_Betina)));
                                txt_indukan.setText(f.format(indukan));
                                // The two death views are filled crosswise to their variable
                                // names: txt_kematian_indukan gets breeder deaths and
                                // txt_kematian_calonindukan gets the Mati_or_Rusak sum.
                                txt_kematian_indukan.setText(f.format(kematian_indukan_jantan_betina));
                                txt_kematian_doc.setText(f.format(kematian_doc));
                                txt_kematian_calonindukan.setText(f.format(kematian_indukan));
                                txt_kerusakan_telur.setText(f.format(kerusakan_telur));
                                // Starts the photo load only after a row was parsed without an
                                // exception.
                                GetFoto();
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            CreateAlertDialog.createDialog(SipaMain.this, getText(R.string.default_alert).toString(), MainActivity.class);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialog(SipaMain.this, getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String tokenAuth = sp.getString("ACCESS_TOKEN", "");
                params.put("Authorization", "bearer " + tokenAuth);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String plainText = ID_Anggota + No_BA;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String signature = null;

                // The encrypt call is made only on API 26 and above; on older devices signature
                // stays null when it is put into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, iv, plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", signature);
                return params;
            }

        };
        // One request queue is shared by every call and stopped in onDestroy.
        if (requestQueue == null) {
            // Created lazily on the first request, with the activity passed as its context.
            requestQueue = Volley.newRequestQueue(this);
        }
        // Queued asynchronously; the listeners above run on the main thread when the response or
        // error arrives.
        requestQueue.add(strReq);
    }

    /**
     * Lets the transparent status bar show the full-screen layout set in onCreate; older versions
     * keep the default bar.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Builds PictureURL from the server address, photo token, CU id, BA number and a time stamp,
     * then starts LoadImage. It must set PictureURL before execute, because doInBackground reads
     * the field.
     */
    private void GetFoto() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);

        sYear = String.valueOf(mYear);
        // Calendar.MONTH counts from 0, so January is 0 here.
        sMonth = String.valueOf(mMonth);
        sDay = String.valueOf(mDay);
        sHour = String.valueOf(mHour);
        sMinute = String.valueOf(mMinute);
        sSecond = String.valueOf(mSecond);
        // Fields are joined without padding; month index 2, day 5 and time 9:07:03 give a tail
        // after the year of 259 7 3, written as 25973. This makes the URL change when the call
        // comes in a different second.
        TimeStamp = sYear + sMonth + sDay + sHour + sMinute + sSecond;
        PictureURL = ServerAddress + "infoanggota_get_detail_pic.php?token=" + Token
                + "&cu_id=" + CU_ID
                + "&no_ba=" + No_BA
                + "&stamp=" + TimeStamp;
        // Each call starts a new task instance, because an AsyncTask can run only once.
        new LoadImage().execute();
    }

    /**
     * Downloads the picture at PictureURL off the main thread and puts it into imgFoto when done;
     * its parameters and result are not used.
     */
    public class LoadImage extends AsyncTask<String, String, String> {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(PictureURL);
                connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
                Log.e("error", "Load data fail");
            } finally {
                // Connection is null if the URL was malformed or openConnection threw, so
                // disconnect is only called on an opened connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {
            super.onPostExecute(strFromDoInBg);
            imgFoto.setImageBitmap(myBitmap);
        }
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

}
