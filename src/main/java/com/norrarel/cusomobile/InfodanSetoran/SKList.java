/*
 * Loads the member's ship savings accounts from the server and lists them, opening the mutation
 * screen for a tapped ship. onCreate reads the member number from the intent, prepares the dialog
 * and constants, wires navigation, then calls GetList. GetList posts a signed Volley request whose
 * callbacks parse the JSON into list rows or show an alert. Both back paths restart InfoSetoran
 * and finish this activity.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SKList extends AppCompatActivity {
    ImageView imgBack;
    ProgressDialog pDialog;
    SharedPreferences sp;
    String ID_Anggota, CU_ID, ServerAddress, Token, No_BA, NO_Sertifikat;
    ListView lv_SK;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sklist);
        // Requires the starting intent to carry extras with "No_BA"; getExtras() returns null when
        // there are none, and this line would then throw.
        No_BA = getIntent().getExtras().getString("No_BA");

        // Shown at the start of GetList and dismissed in both the success and error callbacks.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("REGISTRASI_NO_PONSEL", "");

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        imgBack = findViewById(R.id.image_back);
        // Starts InfoSetoran explicitly and finishes, like onBackPressed, instead of returning to
        // whatever screen was below.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent go = new Intent(SKList.this, InfoSetoran.class);
                startActivity(go);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        lv_SK = findViewById(R.id.lv_sk);
        // A tapped ship opens its mutations, as SHList's rows open SHMutasi.
        lv_SK.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent ik = new Intent(SKList.this, SKMutasi.class);
                // The ship number is read back from the row's own TextView, so it is the trimmed
                // text the adapter bound from "no_kapal".
                ik.putExtra("No_Kapal", ((TextView) view.findViewById(R.id.txt_nokapal)).getText().toString().trim());
                startActivity(ik);
                // Finishing here takes this list off the back stack, so it must be restarted
                // explicitly to be seen again.
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        GetList();
    }

    private void GetList() {
        pDialog.show();

        // Local to this call; each parsed row is appended, so a second call would start a fresh
        // list.
        ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        String url = ServerAddress + "simpanankapal_get_list_kapal.php";

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);

                    // A response without a "sw_kapal" array throws JSONException and ends in the
                    // alert; an empty array adds no rows and no adapter is set.
                    JSONArray userRec = json.getJSONArray("sw_kapal");

                    for (int i = 0; i < userRec.length(); i++) {
                        JSONObject jObjUserRec = userRec.getJSONObject(i);


                        HashMap<String, String> contact = new HashMap<String, String>();

                        String No_Kapal = jObjUserRec.getString("No_Kapal").trim();
                        String Nama_Kapal = jObjUserRec.getString("Nama_Kapal").trim();
                        String saldo = jObjUserRec.getString("Saldo_SW").trim();
                        String tgl = jObjUserRec.getString("Tgl_Transaksi_Terakhir").trim();
                        // Groups thousands with no decimals, using the default locale's
                        // separators; for example "1234567.8" becomes "1,234,568" in an English
                        // locale.
                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");


                        contact.put("no_kapal", No_Kapal);
                        contact.put("nama_kapal", Nama_Kapal);
                        contact.put("tgl", tgl);
                        // A non-numeric Saldo_SW makes parseDouble throw NumberFormatException,
                        // which the catch below handles along with JSONException.
                        contact.put("saldo", "Rp. " + decimalFormat.format(Double.parseDouble(saldo)));

                        contactList.add(contact);

                        // The adapter is rebuilt and set after every row, so after the last pass
                        // the list shows all rows; if a later row fails, the rows already added
                        // stay visible.
                        ListAdapter adapter = new SimpleAdapter(
                                getApplicationContext(), contactList, R.layout.adapter_list_sk,
                                new String[]{"no_kapal", "nama_kapal", "saldo", "tgl"}, new int[]{R.id.txt_nokapal, R.id.txt_nama_kapal, R.id.txt_saldo, R.id.txt_tanggal});
                        lv_SK.setAdapter(adapter);
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    CreateAlertDialog.createDialog(SKList.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Any network or HTTP error produces the same alert as a parse failure.
                CreateAlertDialog.createDialog(SKList.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // A missing ACCESS_TOKEN preference sends the header as "bearer " followed by
                // nothing.
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The signature is computed over CU_ID immediately followed by No_BA, so the
                // server can check those two posted values.
                String plainText = CU_ID + No_BA;
                String cuso_API_Key = getString(R.string.always);
                String cuso_API_Salt = getString(R.string.sure);
                String signature = null;
                // Below API 26 the encryption is skipped and "signature" is posted with a null
                // value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(cuso_API_Key, cuso_API_Salt, plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);

                return params;
            }
        };

        // A new queue is created per call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(SKList.this);
        requestQueue.add(strReq);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stops the queue's dispatchers so queued requests are not processed after the
            // activity is gone.
            requestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back arrow: restarts InfoSetoran and slides right rather than simply popping
        // this activity.
        Intent go = new Intent(this, InfoSetoran.class);
        startActivity(go);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
