/*
 * Checks the two inputs, then sends one authenticated POST and decides from the reply where to go.
 * The click listener tests the name, then the phone, for blank text, and only then calls Kirim.
 * Kirim shows a non-cancelable spinner and queues a request whose header carries the stored
 * ACCESS_TOKEN and whose body getParams assembles at send time from the fields. The reply's
 * "success" decides: "1" returns to DashboardAA, "2" hands PINActivity to the alert helper,
 * anything else shows the server's message and stays. The queue is made in onCreate and stopped in
 * onDestroy.
 */
package com.norrarel.cusomobile.ajakanggota;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.PINActivity;
import com.norrarel.cusomobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invite a prospective member (name and phone number), opened from DashboardAA. The invitation is
 * posted to references_member_input.php; on success DashboardAA is opened again, where it is listed
 * as waiting for approval.
 */
public class AjakAnggota extends BaseActivity {

    TextView txtBack, btnKirim;
    EditText edtNama, edtNoHP;
    /**
     * No_BA is read once in onCreate; a later change to SETUP_NO_BA is not seen while this screen
     * is open.
     */
    String ServerAddress, CU_ID, No_BA;
    SharedPreferences sp;
    ProgressDialog pDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajak_anggota);

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        No_BA = sp.getString("SETUP_NO_BA", "");
        // Created up front, so Kirim can add requests without a null check; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        txtBack = findViewById(R.id.txt_back);
        edtNama = findViewById(R.id.edt_nama);
        edtNoHP = findViewById(R.id.edt_nohp);
        btnKirim = findViewById(R.id.btn_kirim);

        btnKirim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first blank field, so with both empty
                // only the name message appears. Text of spaces alone counts as blank.
                if (edtNama.getText().toString().trim().equals("")) {
                    Toast.makeText(AjakAnggota.this, "Nama tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else if (edtNoHP.getText().toString().trim().equals("")) {
                    Toast.makeText(AjakAnggota.this, "Nomor Ponsel tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else {
                    Kirim();
                }
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void Kirim() {
        // Both listeners dismiss the spinner before anything else, so it closes whatever the reply
        // is.
        pDialog.show();
        String url = ServerAddress + "references_member_input.php";
        StringRequest req = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    String success = json.getString("success");
                    if (success.equals("1")) {
                        Toast.makeText(AjakAnggota.this, "Ajakan berhasil dikirim", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AjakAnggota.this, DashboardAA.class);
                        // FLAG_ACTIVITY_CLEAR_TOP closes every screen above an existing
                        // DashboardAA in the task. With the standard launch mode that dashboard is
                        // also started afresh, so no second copy is stacked on the first.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                    } else if (success.equals("2")) {
                        CreateAlertDialog.createDialogCancelable2(AjakAnggota.this, "Sesi Anda telah berakhir, silakan login kembali", PINActivity.class);
                    } else {
                        // If the reply has no "message" key, the JSONException below is only
                        // printed, leaving the user on the form with the spinner already gone.
                        Toast.makeText(AjakAnggota.this, json.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON, or lacks "success", is only logged; the user
                    // sees nothing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // On a network or HTTP error, DashboardAA is passed to the alert helper rather
                // than leaving the user on the form.
                CreateAlertDialog.createDialogCancelable2(AjakAnggota.this, getString(R.string.default_alert), DashboardAA.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The token is read from preferences when the request is sent, so a token stored
                // by a later sign-in is picked up.
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The signed text is CU_ID followed by No_BA; the name and phone number are
                    // not part of it. Below API 26 the signature is null.
                    signature = AesCrypto.encrypt(getString(R.string.always), getString(R.string.sure), CU_ID + No_BA);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                // Read when Volley builds the body, so the values are whatever the fields hold
                // then, trimmed the same way as the checks.
                params.put("nama", edtNama.getText().toString().trim());
                params.put("no_hp", edtNoHP.getText().toString().trim());
                params.put("signature", signature);
                return params;
            }
        };
        requestQueue.add(req);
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

    private void goBack() {
        // Back only finishes, so the screen below in the task reappears; this is DashboardAA when
        // the screen was opened from it.
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
