/*
 * Shows one Ruang Usaha item's title, category, price and photo. It fetches two item lists from
 * the server with signed POST requests and fills the views from the entry whose Kode equals the
 * "kode" extra. Both requests share one lazily created Volley queue, which onDestroy stops. The
 * WhatsApp number comes straight from the extras, so the chat button works before any response
 * arrives. A network error or bad JSON shows a generic toast; if neither list contains the code,
 * the views keep their layout defaults.
 */
package com.norrarel.cusomobile.ui.ruangusaha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.norrarel.cusomobile.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one Ruang Usaha item (extras "kode" and "no_wa"). The item is looked up in the two
 * lists the Ruang Usaha tab loads (KS and KL); the WhatsApp button opens a chat with no_wa.
 */
public class RuangUsahaDetail extends BaseActivity {

    /**
     * Kode and NoWa fall back to "" when the intent carries no extras; Kode is the key matched
     * against each list entry.
     */
    String Kode, NoWa, ServerAddress, CU_ID;

    TextView txtBack, txtJudul, txtKategori, txtHarga, txtWA;
    ImageView imgUsaha;
    /**
     * Created by the first GetItem call and reused by the second, so both requests run on one
     * queue; stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruang_usaha_detail);

        txtBack = findViewById(R.id.txt_back);
        txtJudul = findViewById(R.id.txt_judul);
        txtKategori = findViewById(R.id.txt_kategori);
        txtHarga = findViewById(R.id.txt_harga);
        txtWA = findViewById(R.id.txt_wa);
        imgUsaha = findViewById(R.id.img_usaha);

        Bundle extras = getIntent().getExtras();
        Kode = extras != null ? extras.getString("kode", "") : "";
        NoWa = extras != null ? extras.getString("no_wa", "") : "";

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);

        // The number is shown exactly as passed in; the international form is built only when the
        // link is opened.
        txtWA.setText("Hubungi via WhatsApp " + NoWa);
        txtWA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // wa.me takes the number in international form without "+": 0812... becomes 62812...
                String number = NoWa.startsWith("0") ? "62" + NoWa.substring(1) : NoWa;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/" + number));
                startActivity(intent);
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Both lists are requested because the item's kind is not passed in. Each response runs
        // the same match, so only the list that holds the code fills the views. Response order is
        // not fixed, so if both lists matched, the one that arrived later would win.
        GetItem("ruang_usaha_get_list.php");
        GetItem("ruang_usaha_get_list_koperasi_lain.php");
    }

    private void GetItem(String endpoint) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ServerAddress + endpoint,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list_ru");
                            // The loop does not stop at a match: every matching entry overwrites
                            // the views, so the last match in the array is what is shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // getString throws JSONException when a key is absent; that ends
                                // the scan and drops into the toast below.
                                if (object.getString("Kode").equals(Kode)) {
                                    txtJudul.setText(object.getString("Judul"));
                                    txtKategori.setText(object.getString("Nama_Kategori"));
                                    txtHarga.setText("Harga : " + object.getString("Harga"));
                                    // Picasso loads the photo asynchronously and puts it into
                                    // imgUsaha when it is ready.
                                    Picasso.get().load(object.getString("Foto_URL")).into(imgUsaha);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Either endpoint can trigger this, so a malformed reply from one list
                            // can show the alert even when the other list has already filled the
                            // screen.
                            Toast.makeText(RuangUsahaDetail.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show the same alert as a parse failure.
                        Toast.makeText(RuangUsahaDetail.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences when the request is built; if none is stored,
                // the header carries only the word "bearer ".
                SharedPreferences PT = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                headers.put("Authorization", "bearer " + PT.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String cipherText = null;
                // The signature is computed only on API 26 (Android O) and above; below that,
                // cipherText stays null when it is put into params.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cipherText = AesCrypto.encrypt(getString(R.string.always), getString(R.string.sure), CU_ID);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("signature", cipherText);
                return params;
            }
        };
        // Lazy creation lets the second GetItem call reuse the queue made by the first.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so that no further queued requests are processed once the
        // activity is being destroyed.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Only finishes, which returns to whichever screen started this one, with the right-slide
     * animation.
     */
    private void goBack() {
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
