/*
 * Fetches one of two server lists, chosen by the "q_type" extra, and shows each entry's title,
 * category and price in a ListView through a SimpleAdapter. listData holds one map per row and is
 * shared by two handlers: the response handler refills it, and the click handler reads a row's
 * kode and no_wa to start RuangUsahaDetail. Requests send the stored access token and a signed
 * CU_ID. Network failures and malformed JSON show a generic toast.
 */
package com.norrarel.cusomobile.ui.ruangusaha;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.norrarel.cusomobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole list of Ruang Usaha items of one kind (extra "q_type": "KS" from
 * ruang_usaha_get_list.php, "KL" from ruang_usaha_get_list_koperasi_lain.php). A row opens
 * RuangUsahaDetail.
 */
public class RuangUsahaList extends BaseActivity {

    /**
     * QType is "" when no extra is passed, which selects the default list in GetList.
     */
    String QType, ServerAddress, CU_ID;
    RequestQueue queue;

    TextView txtBack;
    ListView lvRuangUsaha;
    /**
     * The adapter wraps this same list, so a ListView position is also an index into listData. It
     * is final so the anonymous listeners can use it.
     */
    final ArrayList<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruang_usaha_list);

        txtBack = findViewById(R.id.txt_back);
        lvRuangUsaha = findViewById(R.id.lv_ruang_usaha);

        Bundle extras = getIntent().getExtras();
        QType = extras != null ? extras.getString("q_type", "") : "";

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);

        lvRuangUsaha.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RuangUsahaList.this, RuangUsahaDetail.class);
                // Reads the hidden fields kode and no_wa from the row map; the adapter never shows
                // them.
                intent.putExtra("kode", listData.get(position).get("kode"));
                intent.putExtra("no_wa", listData.get(position).get("no_wa"));
                // This screen is not finished here, so the detail screen's finish returns to this
                // list.
                startActivity(intent);
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        GetList();
    }

    private void GetList() {
        // Only the exact string "KL" picks the other-cooperative endpoint. "KS", "" or "kl" all
        // fall through to ruang_usaha_get_list.php.
        String URL = ServerAddress + (QType.equals("KL") ? "ruang_usaha_get_list_koperasi_lain.php" : "ruang_usaha_get_list.php");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list_ru");
                            // The list is cleared before the refill, so a repeated response
                            // replaces the rows instead of appending duplicates.
                            listData.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("kode", object.getString("Kode"));
                                data.put("no_wa", object.getString("No_HP_Whatsapp"));
                                data.put("judul", object.getString("Judul"));
                                data.put("kategori", object.getString("Nama_Kategori"));
                                // The "Harga : " prefix is added here, so the adapter can bind the
                                // text as it is.
                                data.put("harga", "Harga : " + object.getString("Harga"));
                                listData.add(data);
                            }
                            // The from and to arrays pair by index: judul goes to txt_title,
                            // kategori to txt_kategori and harga to txt_harga.
                            SimpleAdapter adapter = new SimpleAdapter(RuangUsahaList.this, listData, R.layout.adapter_list_ruang_usaha,
                                    new String[]{"judul", "kategori", "harga"},
                                    new int[]{R.id.txt_title, R.id.txt_kategori, R.id.txt_harga});
                            lvRuangUsaha.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RuangUsahaList.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(RuangUsahaList.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                SharedPreferences PT = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The token is read from preferences on every request; if none is stored, the
                // header carries only the word "bearer ".
                headers.put("Authorization", "bearer " + PT.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String cipherText = null;
                // The signature is only computed on API 26 (Android O) and above; below that,
                // cipherText stays null in params.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cipherText = AesCrypto.encrypt(getString(R.string.always), getString(R.string.sure), CU_ID);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("signature", cipherText);
                return params;
            }
        };
        // Each GetList call creates a new queue and keeps the latest one, which onDestroy stops;
        // onCreate calls GetList once.
        queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so that no further queued work runs after the activity is gone.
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
     * Only finishes, returning to whichever screen opened this list, with the right-slide
     * animation.
     */
    private void goBack() {
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
