/*
 * Takes an OTP code, posts it with a phone number read from preferences, and routes on the reply.
 * onCreate chooses the number by caller_activity and wires the two buttons. CekOTP shows a
 * blocking progress dialog and queues a POST whose parameters getParams computes when Volley sends
 * it; both listeners dismiss the dialog before acting. Only a reply whose "success" is "1" goes on
 * to SetPIN, passing caller_activity along; any other value, an unparsable body or a network error
 * leaves the user here with an alert. The request queue is made on the first check and stopped in
 * onDestroy.
 */
package com.norrarel.cusomobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the OTP code sent to the member and has the server check it (otp_check.php); a right
 * code goes on to choose a PIN (SetPIN) with the same caller_activity ("REGISTER" or "LUPA PIN"),
 * a wrong one is refused with a message. The phone number is the one SetPINKonfirmasi will use:
 * REGISTRASI_NO_PONSEL for a registration, SETUP_NO_PONSEL_LOGIN for a forgotten PIN.
 */
public class OTPActivity extends BaseActivity {

    String CALLER_ACTIVITY, ServerAddress, CU_ID, NoHP;

    EditText edtOTP;
    Button btnVerifikasi;
    TextView txtBack;
    ProgressDialog pDialog;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Bundle extras = getIntent().getExtras();
        // CALLER_ACTIVITY is never null: a missing bundle or a missing extra both give "".
        CALLER_ACTIVITY = extras != null ? extras.getString("caller_activity", "") : "";

        ServerAddress   = getString(R.string.server_address);
        CU_ID           = getString(R.string.CU_ID);

        SharedPreferences sharedPreferences = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // Anything but exactly "REGISTER", including an empty caller, reads the login number, so
        // the forgotten-PIN source is also the default.
        if (CALLER_ACTIVITY.equals("REGISTER"))
            NoHP = sharedPreferences.getString("REGISTRASI_NO_PONSEL", "");
        else
            NoHP = sharedPreferences.getString("SETUP_NO_PONSEL_LOGIN", "");

        // Not cancelable: it stays up, blocking the screen, until a listener dismisses it, so a
        // second check cannot be started while one is pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        edtOTP          = findViewById(R.id.edt_otp);
        btnVerifikasi   = findViewById(R.id.btn_verifikasi);
        txtBack         = findViewById(R.id.txt_back);

        btnVerifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a code of spaces alone counts as empty and is refused before any
                // request is made.
                String kode = edtOTP.getText().toString().trim();
                if (kode.isEmpty()) {
                    Toast.makeText(OTPActivity.this, "Kode OTP harus diisi", Toast.LENGTH_LONG).show();
                    return;
                }
                CekOTP(kode);
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * kode is final because getParams reads it when the request is sent, after this method has
     * returned.
     */
    private void CekOTP(final String kode) {
        pDialog.show();
        String url = ServerAddress + "otp_check.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject result = new JSONObject(response);
                            if (result.getString("success").equals("1")) {
                                Intent intent = new Intent(OTPActivity.this, SetPIN.class);
                                intent.putExtra("caller_activity", CALLER_ACTIVITY);
                                startActivity(intent);
                                // This screen is finished, so it is not left under SetPIN in the
                                // back stack.
                                finish();
                                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                            } else {
                                CreateAlertDialog.createDialogCancelable(OTPActivity.this, "Kode OTP yang Anda masukan salah");
                            }
                        } catch (JSONException e) {
                            CreateAlertDialog.createDialogCancelable(OTPActivity.this, getString(R.string.default_alert));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable(OTPActivity.this, getString(R.string.default_alert));
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Below API 26 (O) no encryption call is made and the signature parameter is null.
                String Signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The signed text is the phone number followed directly by CU_ID with no
                    // separator, e.g. NoHP "0811" and CU_ID "12" give "081112".
                    String PlainText = NoHP + CU_ID;
                    String secretKey = getString(R.string.always);
                    String initVector = getString(R.string.sure);
                    Signature = AesCrypto.encrypt(secretKey, initVector, PlainText);
                }
                Map<String, String> params = new HashMap<>();
                params.put("no_hp", NoHP);
                params.put("otp", kode);
                params.put("token", getString(R.string.aboutit));
                params.put("signature", Signature);
                return params;
            }
        };
        // Created on the first check and reused for later ones, so repeated taps share one queue.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void onDestroy() {
        // Null when no check was ever made; otherwise the queue's dispatchers are stopped as the
        // screen goes away.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    // The screen that opened this one has finished itself, so back starts over at the login.
    private void goBack() {
        Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
