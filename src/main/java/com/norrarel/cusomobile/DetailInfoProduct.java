/*
 * Shows the title, description and picture of one product chosen by its code. onCreate reads the
 * code and the stored phone number, then GetProduct posts a signed request for the whole product
 * list and fills the views from the entry whose code matches; if none matches, the views stay
 * unchanged. The request queue is stopped in onDestroy, and both the back key and the back text
 * leave through goBack.
 */
package com.norrarel.cusomobile;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail of one product from the home screen's product list (extra "kode"). It loads the same
 * list as the home screen (main_infoproduct_get_list.php) and shows the entry with that code.
 */
public class DetailInfoProduct extends BaseActivity {

    /**
     * ID_Anggota is the phone number stored at login, sent as the member id; the last three come
     * from string resources.
     */
    String Kode, ID_Anggota, ServerAddress, CU_ID, Token;

    TextView txtBack, txtJudul, txtInfo;
    ImageView imgProduct;
    SharedPreferences sp;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info_product);

        txtBack = findViewById(R.id.txt_back);
        txtJudul = findViewById(R.id.txt_judul);
        txtInfo = findViewById(R.id.txt_info);
        imgProduct = findViewById(R.id.img_product);

        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing key give an empty code, which matches only an entry whose
        // trimmed Kode_Produk is empty.
        Kode = extras != null ? extras.getString("kode", "") : "";

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        GetProduct();
    }

    private void GetProduct() {
        String URL = ServerAddress + "main_infoproduct_get_list.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    JSONArray list = jObj.getJSONArray("list_product");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject product = list.getJSONObject(i);
                        // Every entry is checked, so if several share the code the last one's
                        // values stay on screen; Kode_Produk is trimmed but Kode is not.
                        if (product.getString("Kode_Produk").trim().equals(Kode)) {
                            txtJudul.setText(product.getString("Judul").trim());
                            // A missing Deskripsi shows empty text, while a missing Judul or
                            // Foto_URL throws and leads to the error toast.
                            txtInfo.setText(product.optString("Deskripsi"));
                            Picasso.get().load(product.getString("Foto_URL").trim()).into(imgProduct);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks list_product also ends here.
                    Toast.makeText(DetailInfoProduct.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(DetailInfoProduct.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The token stored as ACCESS_TOKEN is sent, or an empty one when none is stored.
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String signature = null;
                // The signed text is the member id followed directly by CU_ID, e.g. 0812 and 7
                // give 08127. Below Android O the signature stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(getString(R.string.always), getString(R.string.sure), ID_Anggota + CU_ID);
                }
                params.put("token", Token);
                params.put("cu_id", CU_ID);
                params.put("id", ID_Anggota);
                params.put("signature", signature);
                return params;
            }
        };
        // Each call creates its own queue, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(strReq);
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
        goBack();
    }

    /**
     * Finishes first, then sets the slide-right animation for the closing transition.
     */
    private void goBack() {
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
