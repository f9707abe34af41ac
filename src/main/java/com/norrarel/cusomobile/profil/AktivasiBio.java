/*
 * Turns on biometric login after the user re-enters their PIN. A tap on the confirm card checks
 * that the PIN field is not empty, then CekLogin posts the stored phone number, CU id, PIN and an
 * AES signature to the server. A reply whose Is_Login_Success is YES opens the system biometric
 * prompt, and a successful scan shows a dialog whose button stores SETUP_STATUS_BIOMETRIC as "1"
 * in the CUSO_MOBILE preferences and returns to ProfilActivity. A network error, a reply without
 * the success marker, or bad JSON leads to a cancelable alert that points back to ProfilActivity.
 */
package com.norrarel.cusomobile.profil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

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
import com.norrarel.cusomobile.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AktivasiBio extends BaseActivity {

    /**
     * Non-cancelable spinner shown while the PIN check runs; the success and error listeners both
     * dismiss it before doing anything else.
     */
    private ProgressDialog pDialog;

    /**
     * Filled from string resources in onCreate; ServerAddress is the base URL that CekLogin
     * appends the endpoint file name to, and CU_ID is both sent as cu_id and joined into the
     * signed text.
     */
    String CU_ID, ServerAddress, Token;

    Dialog dialog;

    ImageView imgBack;

    EditText edtPIN;

    /**
     * Main-thread executor, so the biometric callbacks run on the UI thread and can show toasts
     * and the dialog directly.
     */
    private Executor executor;
    /**
     * Built anew on each reply that accepts the PIN, so the prompt and its callback are replaced
     * on every successful check.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;

    TextView txtPINMessage;

    CardView crdKonfirmasi;

    /**
     * Created lazily on the first request and reused for later taps; onDestroy stops it and clears
     * the reference.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aktivasi_bio);

        executor = ContextCompat.getMainExecutor(this);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        ServerAddress       = getString(R.string.server_address);
        CU_ID               = getString(R.string.CU_ID);
        Token               = getString(R.string.cuso_api_token);

        imgBack             = findViewById(R.id.image_back);

        edtPIN              = findViewById(R.id.editTextNumberPassword);

        txtPINMessage       = findViewById(R.id.txt);

        crdKonfirmasi       = findViewById(R.id.card_konfirmasi);

        crdKonfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is hidden first so a stale error from an earlier attempt does not
                // stay on screen while a new check runs.
                txtPINMessage.setVisibility(View.GONE);
                // Input made only of spaces trims to an empty string and is rejected here without
                // any network call.
                if(edtPIN.getText().toString().trim().equals("")){
                    txtPINMessage.setVisibility(View.VISIBLE);
                    txtPINMessage.setText("PIN tidak boleh kosong");
                }
                else {
                    CekLogin();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a fresh ProfilActivity rather than only finishing, then slides the
                // transition to the right; onBackPressed repeats the same steps.
                Intent intent=new Intent(AktivasiBio.this, ProfilActivity.class);
                startActivity(intent);
                AktivasiBio.this.finish();
                AktivasiBio.this.overridePendingTransition(R.animator.push_right_in,
                        R.animator.push_right_out);
            }
        });

    }

    private void CekLogin() {
        // Shown before the request is queued, so the user cannot tap the card again while the
        // check is pending.
        pDialog.show();
        String url = ServerAddress + "auth_check_secretnumber.php";

        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The raw body is checked for the marker text before any parsing; a body
                        // without it gets the same generic alert as a network error.
                        if (response.contains("Load Berhasil")) {
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);
                                // Each element of the status array is acted on in turn, so the
                                // outcome depends on the Is_Login_Success value of every entry.
                                JSONArray Data = json.getJSONArray("status");
                                for (int i = 0; i < Data.length(); i++) {
                                    JSONObject dataBroadcast = Data.getJSONObject(i);

                                    // getString throws JSONException if the key is missing, which
                                    // drops into the catch below and shows the generic alert.
                                    String Is_Login_Success = dataBroadcast.getString("Is_Login_Success");

                                    // Only the exact string YES counts as a correct PIN; any other
                                    // value shows the wrong-PIN message and keeps the user on this
                                    // screen to try again.
                                    if (Is_Login_Success.equals("YES")) {
                                        biometricPrompt = new BiometricPrompt(AktivasiBio.this,
                                                executor, new BiometricPrompt.AuthenticationCallback() {
                                            @Override
                                            public void onAuthenticationError(int errorCode,
                                                                              @NonNull CharSequence errString) {
                                                // Errors include the user cancelling or pressing the
                                                // negative button; only a toast is shown and no
                                                // preference is written, so biometrics stay off.
                                                super.onAuthenticationError(errorCode, errString);
                                                Toast.makeText(getApplicationContext(),
                                                        "Authentication error: " + errString, Toast.LENGTH_SHORT)
                                                        .show();
                                            }

                                            @Override
                                            public void onAuthenticationSucceeded(
                                                    @NonNull BiometricPrompt.AuthenticationResult result) {
                                                super.onAuthenticationSucceeded(result);
                                                // Success saves nothing yet; the biometric flag is
                                                // written only when the user presses the dialog's
                                                // button.
                                                ShowDialog("Aktivasi Biometric berhasil, Anda kini dapat login menggunakan sensor biometrik (Fingerprint / Face Unlock) pada smartphone Anda", "Ok");

                                            }

                                            @Override
                                            public void onAuthenticationFailed() {
                                                // Called when a scan is read but not recognised; the
                                                // prompt stays open for another try, so a toast is
                                                // all that is needed here.
                                                super.onAuthenticationFailed();
                                                Toast.makeText(getApplicationContext(), "Authentication failed",
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        });

                                        // The builder needs a negative button text when device
                                        // credentials are not allowed; build() would throw without
                                        // it.
                                        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                                                .setTitle("Login menggunakan Biometric")
                                                .setSubtitle("Silakan gunakan fasilitas biometric pada smartphone Anda untuk login")
                                                .setNegativeButtonText("Use account password")
                                                .build();

                                        biometricPrompt.authenticate(promptInfo);

                                    }
                                    else{
                                        txtPINMessage.setVisibility(View.VISIBLE);
                                        txtPINMessage.setText("PIN yang Anda masukan salah");
                                    }
                                }
                            }catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON, or a missing status array or field, ends here
                                // with the same alert used for network errors.
                                CreateAlertDialog.createDialogCancelable2(AktivasiBio.this, getString(R.string.default_alert), ProfilActivity.class);
                            }
                        }else {
                            CreateAlertDialog.createDialogCancelable2(AktivasiBio.this, getString(R.string.default_alert), ProfilActivity.class);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(AktivasiBio.this, getString(R.string.default_alert), ProfilActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();

                SharedPreferences pref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);

                // Phone number stored under SETUP_NO_PONSEL_LOGIN; if it was never saved, an empty
                // string is sent and also used in the signed text.
                String nohp = pref.getString("SETUP_NO_PONSEL_LOGIN","");
                String PIN  = edtPIN.getText().toString().trim();

                // Signed text is the phone number directly followed by the CU id with no
                // separator; for example phone 0812 and CU id 7 give 08127.
                String TextData = nohp + CU_ID;
                String TextALWAYS = getString(R.string.always);
                String TextSURE = getString(R.string.sure);

                String TextEncrypeted = null;
                // AesCrypto.encrypt is only called on API 26 and above; on older devices the
                // signature value stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    TextEncrypeted = AesCrypto.encrypt(TextALWAYS, TextSURE, TextData);
                } else {
                    TextEncrypeted = null;
                }

                // The token parameter is taken from the aboutit resource, not from the Token field
                // read in onCreate.
                params.put("token", getString(R.string.aboutit));
                Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                params.put("cu_id", CU_ID);
                params.put("no_hp", nohp);
                params.put("pin",   PIN);
                params.put("signature",   TextEncrypeted);

                return params;
            }
        };
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(req);
    }

    /**
     * Builds a full-width, untitled dialog that touching outside will not close; Message fills the
     * text view and Button labels the single action button.
     */
    private void ShowDialog(String Message, String Button) {

        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog is up, since the dialog has no input
        // field.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);

        Button btnSubmitDialog = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(Message);
        btnSubmitDialog.setText(Button);

        btnSubmitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing this flag is what marks biometrics as active; commit() writes
                // synchronously, so the value is saved before ProfilActivity starts and reads it.
                SharedPreferences pref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("SETUP_STATUS_BIOMETRIC", "1");
                editor.commit();

                Intent intent = new Intent(AktivasiBio.this, ProfilActivity.class);
                startActivity(intent);
                AktivasiBio.this.finish();
                AktivasiBio.this.overridePendingTransition(R.animator.push_right_in,
                        R.animator.push_right_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads and drops the reference, so a new queue would be
        // created if CekLogin ran again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour so the user lands on a new ProfilActivity with the
        // same right-slide animation as the back arrow.
        Intent intent=new Intent(AktivasiBio.this, ProfilActivity.class);
        startActivity(intent);
        AktivasiBio.this.finish();
        AktivasiBio.this.overridePendingTransition(R.animator.push_right_in,
                R.animator.push_right_out);
    }
}
