/*
 * Shows a six-digit PIN keypad and signs the member in either by PIN, checked by the server, or by
 * device biometrics. On creation it asks the server whether the stored phone number is blocked.
 * Each digit tap appends to the PIN buffer and redraws the dots, and the sixth digit starts the
 * login request. A successful PIN login stores the returned access token, registers the messaging
 * token and opens the main screen. Shared preferences under "CUSO_MOBILE" carry the phone number,
 * the biometric setup flag and the token between this screen and the rest of the app.
 */
package com.norrarel.cusomobile;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its whole state in instance fields: the typed digits, a biometric failure count and the
 * current dialog. Network calls go through one Volley queue shared by every instance.
 */
public class PINActivity extends BaseActivity {
    /**
     * Each dialog builder below assigns this field, and the button listeners dismiss through it
     * when clicked, so they close whichever dialog was created last.
     */
    Dialog dialog;
    /**
     * Non-cancelable spinner shown while the block check or the PIN check is in flight. The
     * success and error listeners of both requests dismiss it.
     */
    private ProgressDialog pDialog;
    /**
     * Read from string resources in onCreate. ServerAddress is used as a prefix, so it must end
     * with a path separator for the endpoint names to join correctly.
     */
    String ServerAddress, CU_ID, Token;
    TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt0;
    LinearLayout llLupaPIN, llUbahNoPonsel;
    ImageView imgDelete, imgBiometric, dot1, dot2, dot3, dot4, dot5, dot6;
    /**
     * PIN holds only the digits typed so far, from empty up to six characters, and DotHandler
     * reads its length to draw the dots.
     */
    String PIN = "";int PINSalahCounter = 1;
    /**
     * Counts failed biometric matches in this activity instance and is checked before it is
     * incremented. Starting at 1, failures one to three raise it to 4, and the fourth failure
     * finds 4 > 3 and clears the setup flag.
     */
    int BioSalahCounter = 1;
    private Executor executor;
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    /**
     * Static, so it outlives a single activity instance; it is created lazily by getRequestQueue
     * and never set back to null.
     */
    private static RequestQueue sRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin);
        // Lets the layout draw under the status bar, on API 21 and above, where
        // changeStatusBarColor also makes the bar transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        changeStatusBarColor();

        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        txt6 = findViewById(R.id.txt6);
        txt7 = findViewById(R.id.txt7);
        txt8 = findViewById(R.id.txt8);
        txt9 = findViewById(R.id.txt9);
        txt0 = findViewById(R.id.txt0);
        llLupaPIN = findViewById(R.id.ll_lupapin);
        imgDelete = findViewById(R.id.imgdelete);
        imgBiometric = findViewById(R.id.imgbiometric);
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);
        dot5 = findViewById(R.id.dot5);
        dot6 = findViewById(R.id.dot6);
        llUbahNoPonsel = findViewById(R.id.ll_ubah_noponsel);

        // The server base address and the CU_ID are fixed per build because they come from
        // resources; CU_ID is sent with every request and is mixed into the signature plaintext.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token =  getString(R.string.cuso_api_token);
        // Non-cancelable so the user cannot dismiss the spinner and type while a request is
        // pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Login...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // The main-thread executor makes the biometric callbacks run on the UI thread, which they
        // need because they show toasts, dialogs and start activities.
        executor = ContextCompat.getMainExecutor(this);
        biometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errorString) {
                super.onAuthenticationError(errorCode, errorString);
                // Also reached when the user presses the negative button or the prompt is
                // cancelled, including the cancel made after the fourth failure below.
                Toast.makeText(getApplicationContext(), "Authentication error: " + errorString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // Biometric success opens the main screen directly, without a server call and
                // without writing ACCESS_TOKEN, unlike the PIN path in CekLogin.
                Intent intent = new Intent(PINActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(getApplicationContext(), "Authentication failed", Toast.LENGTH_SHORT).show();
                // Once the failures pass three, the stored flag is blanked so the next tap on
                // imgBiometric shows the activation message instead of the prompt.
                if(BioSalahCounter > 3){
                    SharedPreferences appSharedPrefs = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                    prefsEditor.putString("SETUP_STATUS_BIOMETRIC", "");
                    prefsEditor.commit();

                    // Closes the system prompt first so the activation dialog is not hidden behind
                    // it.
                    biometricPrompt.cancelAuthentication();
                    ShowDialog("Biometric perlu diaktivasi lagi untuk dapat digunakan","Ok");
                }
                BioSalahCounter++;
            }
        });

        // Pressing the negative button does not count as a failure; BiometricPrompt reports it
        // through onAuthenticationError.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle("Login menggunakan Biometric")
                .setSubtitle("Silakan gunakan fasilitas biometric pada smartphone Anda untuk login")
                .setNegativeButtonText("Use account password")
                .build();

        imgBiometric.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is re-read on every tap, so a reset made in onAuthenticationFailed
                // takes effect at once. Only the exact value "1" opens the prompt; empty or any
                // other value shows the activation hint.
                SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String SETUP_STATUS_BIOMETRIC_TEMP = sharedPref.getString("SETUP_STATUS_BIOMETRIC", "");
                if(SETUP_STATUS_BIOMETRIC_TEMP.equals("1")){
                    biometricPrompt.authenticate(promptInfo);
                }
                else{
                    ShowDialog("Login menggunakan Biometric belum diaktivasi, silakan lakukan Aktivasi Biometric pada menu Profil"
                            ,"Ok");
                }
            }
        });

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit key follows this pattern: append one character, then redraw.
                // DotHandler fires the login once the length reaches six.
                PIN = PIN + "1";
                DotHandler();
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "2";
                DotHandler();
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "3";
                DotHandler();
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "4";
                DotHandler();
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "5";
                DotHandler();
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "6";
                DotHandler();
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "7";
                DotHandler();
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "8";
                DotHandler();
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "9";
                DotHandler();
            }
        });
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "0";
                DotHandler();
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty buffer there is nothing to remove and the dots already show empty,
                // so no redraw is needed.
                if (PIN.length() == 0){
                    PIN = "";
                }
                else{
                    // Drops the last digit; for example "1234" becomes "123" and dot4 turns back
                    // to empty.
                    PIN = PIN.substring(0, PIN.length()-1);
                    DotHandler();
                }
            }
        });

        llUbahNoPonsel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before wiping the stored phone number and registration
                // data.
                DialogKonfirmasi();
            }
        });

        llLupaPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLupaPIN();
            }
        });
        // Runs once per creation, after every view and the progress dialog exist, because the
        // response handler may open DialogBlokir.
        CekStatusBlokir();
    }

    /**
     * Redraws the six dots from the buffer length: the first length dots are filled and the rest
     * empty. For example, "12" fills dot1 and dot2. Reaching length six also sends the PIN to the
     * server.
     */
    private void DotHandler(){
        if(PIN.length() == 0){
            dot1.setImageResource(R.drawable.dot_kosong);
            dot2.setImageResource(R.drawable.dot_kosong);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if(PIN.length() == 1){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_kosong);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if(PIN.length() == 2){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if(PIN.length() == 3){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if(PIN.length() == 4){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if(PIN.length() == 5){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_isi);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if(PIN.length() == 6){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_isi);
            dot6.setImageResource(R.drawable.dot_isi);
            // CekLogin's getParams reads PIN when Volley builds the request body, so the buffer
            // must still hold the six digits then; it is cleared only after a wrong-PIN reply.
            CekLogin();
        }
    }

    /**
     * POSTs the phone number with CU_ID and the signature to auth_check_block.php. A reply counts
     * as valid only if its text contains "Load Berhasil"; its "status" array is then scanned, and
     * any entry whose Status_Blokir is "1" opens the blocking dialog.
     */
    private void CekStatusBlokir(){
        pDialog.show();
        String url = ServerAddress + "auth_check_block.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so that every reply path, including a JSON
                        // error, leaves the screen usable.
                        pDialog.dismiss();
                        if(response.contains("Load Berhasil")){
                            try {
                                JSONObject result = new JSONObject(response);
                                JSONArray status = result.getJSONArray("status");

                                for (int i = 0; i < status.length(); i++) {
                                    JSONObject obj = status.getJSONObject(i);

                                    if(obj.getString("Status_Blokir").equals("1")) {
                                        DialogBlokir("Akun Anda terblokir karena 3 kali salah memasukan PIN. Silakan hubungi Koperasi untuk mengaktifkan kembali Akun Anda","Ok");
                                    }
                                }
                            }catch (JSONException ex){
                                // A malformed body is only logged; the keypad stays open with no
                                // message to the user.
                                ex.printStackTrace();
                            }
                        }
                        else{
                            // Any reply without the success marker is handled the same way as a
                            // network error.
                            CreateAlertDialog.createDialogCancelableNewtask(PINActivity.this,getString(R.string.default_alert));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelableNewtask(PINActivity.this,getString(R.string.default_alert));
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String NoPonselBearerToken = sharedPref.getString("SETUP_NO_PONSEL_LOGIN", "");
                Map<String, String>  params = new HashMap<>();
                params.put("Authorization", "bearer " + NoPonselBearerToken);
                return params;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String SETUP_NO_PONSEL_LOGIN = sharedPref.getString("SETUP_NO_PONSEL_LOGIN", "");
                // The signature is only computed on API 26+
                String Signature = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The plaintext is the phone number followed directly by CU_ID; for example
                    // "0812" and "7" give "08127". It is encrypted with the key and IV held in
                    // string resources.
                    String PlainText = SETUP_NO_PONSEL_LOGIN + CU_ID;
                    String secretKey = getString(R.string.always);
                    String initVector = getString(R.string.sure);
                    Signature = AesCrypto.encrypt(secretKey, initVector, PlainText);
                }

                Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // Volley form-encodes these fields as the POST body.
                Map<String, String>  params = new HashMap<>();
                params.put("cu_id", CU_ID);
                params.put("no_hp", SETUP_NO_PONSEL_LOGIN);
                params.put("token", getString(R.string.aboutit));
                params.put("signature", Signature);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * POSTs the six-digit PIN with the phone number, device ID and signature to
     * auth_check_secretnumber_authorization.php. For each entry in the "status" array, "YES" in
     * Is_Login_Success logs the user in; any other value is a wrong PIN or a block.
     */
    private void CekLogin(){
        pDialog.show();
        String url = ServerAddress + "auth_check_secretnumber_authorization.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        if(response.contains("Load Berhasil")){
                            try {
                                JSONObject result = new JSONObject(response);
                                JSONArray status = result.getJSONArray("status");

                                for (int i = 0; i < status.length(); i++) {
                                    JSONObject obj = status.getJSONObject(i);

                                    // Only the exact text "YES" counts as success; anything else
                                    // goes to the failure branch.
                                    if(obj.getString("Is_Login_Success").equals("YES")){
                                        SharedPreferences appSharedPrefs = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                                        // commit writes synchronously, so ACCESS_TOKEN is stored
                                        // before MainActivity starts and can read it.
                                        prefsEditor.putString("ACCESS_TOKEN", obj.getString("Access_Token"));
                                        prefsEditor.commit();

                                        // Simpan / Update Token
                                        saveToken();

                                        // saveToken's Firebase call completes asynchronously, so
                                        // this navigation does not wait for the token upload.
                                        Intent intent = new Intent(PINActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                                    }
                                    else{
                                        // The counter arrives as a string and is parsed as a
                                        // double, so "3" and "3.0" both reach the threshold. At
                                        // three or more the blocking dialog replaces the keypad;
                                        // below it the user may retry.
                                        if(Double.parseDouble(obj.getString("Login_Fail_Counter")) >= 3){
                                            DialogBlokir("Akun Anda terblokir karena 3 kali salah memasukan PIN. Silakan hubungi Koperasi untuk mengaktifkan kembali Akun Anda","Ok");
                                        }
                                        else{
                                            Toast.makeText(PINActivity.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                            // Emptying the buffer and redrawing lets the next six
                                            // digits start a fresh check.
                                            PIN = "";
                                            DotHandler();
                                        }
                                    }
                                }
                            }catch (JSONException ex){
                                ex.printStackTrace();
                            }
                        }
                        else{
                            CreateAlertDialog.createDialogCancelableNewtask(PINActivity.this,getString(R.string.default_alert));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelableNewtask(PINActivity.this,getString(R.string.default_alert));
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String NoPonselBearerToken = sharedPref.getString("SETUP_NO_PONSEL_LOGIN", "");
                Map<String, String>  params = new HashMap<>();
                params.put("Authorization", "bearer " + NoPonselBearerToken);
                return params;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as "device" so the server receives the Android ID of this device together
                // with the PIN.
                String androidId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String SETUP_NO_PONSEL_LOGIN = sharedPref.getString("SETUP_NO_PONSEL_LOGIN", "");
                // Unlike the block check, this stays null below API 26 rather than empty.
                String Signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String PlainText = SETUP_NO_PONSEL_LOGIN + CU_ID;
                    String secretKey = getString(R.string.always);
                    String initVector = getString(R.string.sure);
                    Signature = AesCrypto.encrypt(secretKey, initVector, PlainText);
                }
                Map<String, String>  params = new HashMap<>();
                params.put("cu_id", CU_ID);
                params.put("no_hp", SETUP_NO_PONSEL_LOGIN);
                params.put("token", getString(R.string.aboutit));
                // Read at body-building time from the shared field, so this is the buffer as it
                // stands when Volley sends the request.
                params.put("pin", PIN);
                params.put("device", androidId);
                params.put("signature", Signature);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Fetches the Firebase Cloud Messaging registration token asynchronously and, if it is not
     * empty, POSTs it to user_token.php with the stored phone number and SETUP_NO_BA. The success
     * and error listeners are empty and no failure listener is attached to the token task, so any
     * failure is silent.
     */
    public void saveToken(){
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String token) {
                if(!token.isEmpty()){
                    String url = ServerAddress + "user_token.php";
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            }){
                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                            String NoPonselBearerToken = sharedPref.getString("SETUP_NO_PONSEL_LOGIN", "");
                            Map<String, String>  params = new HashMap<>();
                            params.put("Authorization", "bearer " + NoPonselBearerToken);
                            return params;
                        }
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            SharedPreferences sharedPref = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                            String SETUP_NO_PONSEL_LOGIN = sharedPref.getString("SETUP_NO_PONSEL_LOGIN", "");
                            String SETUP_NO_BA = sharedPref.getString("SETUP_NO_BA", "");
                            String Signature = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                String PlainText = SETUP_NO_PONSEL_LOGIN + CU_ID;
                                String secretKey = getString(R.string.always);
                                String initVector = getString(R.string.sure);
                                Signature = AesCrypto.encrypt(secretKey, initVector, PlainText);
                            }
                            Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            Map<String, String>  params = new HashMap<>();
                            params.put("cu_id", CU_ID);
                            // The server field id_anggota is filled with the stored phone number,
                            // not with a separate member ID.
                            params.put("id_anggota", SETUP_NO_PONSEL_LOGIN);
                            params.put("no_ba", SETUP_NO_BA);
                            // The token here is the Firebase registration token from onSuccess,
                            // not the resource token sent by the other two requests.
                            params.put("token", token);
                            params.put("signature", Signature);
                            return params;
                        }
                    };
                    getRequestQueue().add(stringRequest);
                }
            }
        });
    }

    /**
     * Asks whether to sign in with another phone number. Yes blanks the login and registration
     * preference keys and returns to LoginActivity; No only closes the dialog.
     */
    public void DialogKonfirmasi() {
        dialog = new Dialog(PINActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general_question);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        Button btnDialogNo = dialog.findViewById(R.id.btnDialogNo);

        txtMessage.setText("Apakah Anda ingin login dengan No Ponsel yang lain?");
        btnDialogYes.setText("Ya");
        btnDialogNo.setText("Tidak");

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences appSharedPrefs = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
                // Blanking SETUP_NO_PONSEL_LOGIN also empties the bearer value and no_hp used by
                // later requests until a new number is registered.
                prefsEditor.putString("SETUP_NO_PONSEL_LOGIN", "");
                prefsEditor.putString("SETUP_STATUS_LOGIN", "");
                prefsEditor.putString("REGISTRASI_NO_PONSEL", "");
                prefsEditor.putString("REGISTRASI_NO_BA", "");
                prefsEditor.putString("REGISTRASI_NAMA", "");
                prefsEditor.putString("REGISTRASI_TGL_LAHIR", "");
                prefsEditor.putString("REGISTRASI_EMAIL", "");
                prefsEditor.putString("REGISTRASI_TGL_LAHIR_ONSCREEN", "");
                // commit finishes the write before LoginActivity starts, so that screen sees the
                // blanked values.
                prefsEditor.commit();

                Intent intent = new Intent(PINActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the PIN screen so Back from LoginActivity does not return to
                // it.
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shows the account-blocked message in a dialog that neither Back nor an outside touch can
     * close. The only exits are closing this screen or going to LoginActivity.
     */
    private void DialogBlokir(String message, String buttonLabel) {
        dialog = new Dialog(PINActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_terblokir);
        dialog.setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside(false) this leaves the two buttons as the only
        // way out.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        Button btnDialogin = dialog.findViewById(R.id.btnDialogin);

        txtMessage.setText(message);
        btnDialogYes.setText(buttonLabel);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the PIN screen without dismissing the dialog first; the dialog goes away
                // with the activity.
                finish();
            }
        });
        btnDialogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PINActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Single-button message dialog; its button only dismisses it and leaves the keypad in place.
     */
    private void ShowDialog(String message, String buttonLabel) {
        dialog = new Dialog(PINActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(message);
        btnDialogYes.setText(buttonLabel);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same single-button layout as ShowDialog, with a fixed message telling the user to contact
     * the cooperative to reset the PIN.
     */
    public void dialogLupaPIN() {
        dialog = new Dialog(PINActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText("Untuk Melakukan Proses Lupa PIN Silahkan Hubungi Koperasi");
        btnDialogYes.setText("Ok");

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Locking on the class object means two callers cannot both see null and create two queues.
     * The application context is used so the static queue does not keep a destroyed activity
     * alive.
     */
    private RequestQueue getRequestQueue() {
        synchronized (PINActivity.class) {
            if (sRequestQueue == null) {
                sRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            return sRequestQueue;
        }
    }

    /**
     * On API 21 and above, drawing the system bar background with a transparent colour lets the
     * layout set up in onCreate show through the status bar.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Back closes this screen directly instead of calling the superclass handler.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
