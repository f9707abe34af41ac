/*
 * Confirmation step of PIN setup: the user re-enters a six-digit PIN on an on-screen keypad, and
 * it must match the PIN handed over in the launching intent. The `caller_activity` extra picks the
 * flow. "REGISTER" asks for confirmation, then posts the member data read from shared preferences.
 * "LUPA PIN" posts the new PIN at once. Both requests share one lazily created Volley queue and a
 * progress dialog that blocks the screen until a response or error arrives. Only on success does
 * the activity move on: to MainActivity after registration, or to PINActivity after a PIN reset.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SetPINKonfirmasi extends BaseActivity {

    TextView txt0, txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, btnOK;
    ImageView imgDelete, dot1, dot2, dot3, dot4, dot5, dot6;
    LinearLayout btnBack;

    String PIN = "", PINSebelumya, CALLER_ACTIVITY;

    Dialog dialog;
    ProgressDialog pDialog;
    private RequestQueue requestQueue;

    String ServerAddress, CU_ID, Token, Device_ID, Device_Detail, AppName, AppVersion, ID_Anggota, No_BA, Nama_Anggota, Tgl_Lahir, Email;

    /**
     * Wires the keypad, reads the intent extras and shared preferences, and fixes the request
     * fields once. The launching intent must carry extras with `caller_activity`. A missing bundle
     * or caller value throws at the first use below. A caller other than the two known strings
     * leaves ID_Anggota null, and OK then does nothing after a match.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin_konfirmasi);

        // Lets the layout extend under the status bar. changeStatusBarColor then makes that bar
        // transparent on the same API levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        changeStatusBarColor();

        // The progress dialog cannot be cancelled by the user. Each response and error listener
        // below dismisses it, so every request must reach one of them.
        pDialog = new ProgressDialog(SetPINKonfirmasi.this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // PIN holds the digits typed here. PINSebelumya is the PIN from the first entry screen
        // that they must equal.
        Bundle bundle       = getIntent().getExtras();
        PINSebelumya        = bundle.getString("PIN");
        CALLER_ACTIVITY     = bundle.getString("caller_activity");

        // Text 0 - 9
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
        imgDelete = findViewById(R.id.imgdelete);

        // Placeholder PIN / DOT
        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);
        dot5 = findViewById(R.id.dot5);
        dot6 = findViewById(R.id.dot6);

        // Buttons
        btnBack = findViewById(R.id.buttonBatal);
        btnOK   = findViewById(R.id.ButtonOK);

        ServerAddress   = getString(R.string.server_address);
        // Trimmed because the CU id is sent as-is and is also concatenated into the signature
        // input, where stray whitespace would change the encrypted value.
        CU_ID           = getString(R.string.CU_ID).trim();
        Token           = getString(R.string.cuso_api_token);
        Device_ID       = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Human-readable model name built by getDeviceName, sent with the registration request.
        Device_Detail   = getDeviceName();
        AppName         = getString(R.string.app_name);
        AppVersion      = "4.0.52";

        SharedPreferences sharedPreferences = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);

        // The member identifier comes from a different preference key per flow: the phone number
        // saved during registration, or the one saved for login. SimpanAnggota writes the second
        // key after a successful registration.
        if (CALLER_ACTIVITY.equals("REGISTER"))
            ID_Anggota = sharedPreferences.getString("REGISTRASI_NO_PONSEL", "");
        else if (CALLER_ACTIVITY.equals("LUPA PIN"))
            ID_Anggota = sharedPreferences.getString("SETUP_NO_PONSEL_LOGIN", "");

        // Read in both flows, but only SimpanAnggota sends them. SimpanPINBaru uses only
        // ID_Anggota, CU_ID and PIN. Missing keys default to empty strings.
        No_BA         = sharedPreferences.getString("REGISTRASI_NO_BA", "");
        Nama_Anggota  = sharedPreferences.getString("REGISTRASI_NAMA", "");
        Tgl_Lahir     = sharedPreferences.getString("REGISTRASI_TGL_LAHIR", "");
        Email         = sharedPreferences.getString("REGISTRASI_EMAIL", "");

        // Every digit key appends its digit and then calls DotHandler. DotHandler both redraws the
        // dots and cuts PIN back to six characters, so the append may briefly make a
        // seven-character string.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "1";
                DotHandler();
            }
        });
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "2";
                DotHandler();
            }
        });
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "3";
                DotHandler();
            }
        });
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "4";
                DotHandler();
            }
        });
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "5";
                DotHandler();
            }
        });
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "6";
                DotHandler();
            }
        });
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "7";
                DotHandler();
            }
        });
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "8";
                DotHandler();
            }
        });
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "9";
                DotHandler();
            }
        });
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "0";
                DotHandler();
            }
        });

        // Removes the last digit. On an empty PIN nothing changes and the dots are not redrawn,
        // since they already show empty. Going from one digit to zero does call DotHandler, which
        // clears dot1.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0)
                    PIN = "";
                else {
                    PIN = PIN.substring(0, ( PIN.length() - 1 ));
                    DotHandler();
                }
            }
        });

        // Compares the whole string exactly, so "12345" against "123456" fails with the mismatch
        // toast. A null PINSebelumya also fails. After a match, registration first asks for
        // confirmation, while a PIN reset posts immediately.
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.equals(PINSebelumya)) {
                    if (CALLER_ACTIVITY.equals("REGISTER"))
                        DialogKonfirmasi();
                    else if(CALLER_ACTIVITY.equals("LUPA PIN"))
                        SimpanPINBaru();
                }
                else {
                    Toast.makeText(SetPINKonfirmasi.this, "PIN yang Anda masukan tidak sama dengan PIN sebelumnya", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Returns to the first PIN screen with the same caller flag so it continues the same flow.
        // The typed PIN is not passed back, so entry starts over there.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetPINKonfirmasi.this, SetPIN.class);
                intent.putExtra("caller_activity", CALLER_ACTIVITY);
                startActivity(intent);
                finish();

                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Fills min(length, 6) dots and empties the rest. With "123456" already typed, tapping 7 gives
     * "1234567" (length 7). The last branch then shows six filled dots and truncates back to
     * "123456", so a seventh digit is silently dropped.
     */
    private void DotHandler() {
        if (PIN.length() == 0) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_kosong);
            dot2.setImageResource(R.drawable.dot_kosong);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if (PIN.length() == 1) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_kosong);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if (PIN.length() == 2) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if (PIN.length() == 3) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if (PIN.length() == 4) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if (PIN.length() == 5) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_isi);
            dot6.setImageResource(R.drawable.dot_kosong);
        }
        else if (PIN.length() >= 6) {
            // Placeholder PIN / DOT
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_isi);
            dot6.setImageResource(R.drawable.dot_isi);

            // PIN is limited to 6 digits
            PIN = PIN.substring(0, 6);
        }
    }

    /**
     * Posts the new member's data and chosen PIN to the registration endpoint. It is reached only
     * through the "Ya" button of DialogKonfirmasi, whose dialog is still open while the request
     * runs.
     */
    private void SimpanAnggota() {
        pDialog.show();

        String url = ServerAddress + "registrasi_simpan_anggota.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                // Success is a substring test on the raw body, so any response containing
                // "Success" counts. Saving the login phone number and status first means later
                // screens find the member already set up.
                if (response.contains("Success")) {
                    SharedPreferences sharedPreferences = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("SETUP_NO_PONSEL_LOGIN", ID_Anggota);
                    editor.putString("SETUP_STATUS_LOGIN", "1");
                    // commit writes synchronously, so the preferences are stored before the
                    // success dialog can send the user on to MainActivity.
                    editor.commit();

                    // Closes the confirmation dialog still held in the field. This must happen
                    // before ShowDialog reassigns `dialog`, or that reference would be lost and
                    // the dialog left open.
                    dialog.dismiss();
                    ShowDialog("Selamat, Anda telah berhasil melakukan registrasi. Silakan klik tombol lanjutkan untuk menggunakan aplikasi", "Lanjutkan");
                } else {
                    // On failure the confirmation dialog stays open beneath this alert, so the
                    // user can press "Ya" again to retry.
                    CreateAlertDialog.createDialogCancelable(SetPINKonfirmasi.this, "Registrasi belum berhasil, silakan coba lagi");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable(SetPINKonfirmasi.this,getString(R.string.default_alert));
            }
        }){
            // Volley calls this when it builds the POST body. The fields are therefore read at
            // send time, including the PIN as it stands then.
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                String variable = "";
                // Signature input is the three values joined with no separator. For example, ID
                // "0812", CU "7" and BA "99" give "0812799", which is then AES-encrypted with a
                // key and IV taken from string resources.
                variable += ID_Anggota + CU_ID + No_BA;
                String encrypt_result = null;
                String key      = getString(R.string.always);
                String iv       = getString(R.string.sure);
                // Encryption runs only on Android 8.0 (API 26) and later. On older versions
                // encrypt_result keeps its null starting value and is put into the map as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypt_result = AesCrypto.encrypt(key, iv, variable);
                }
                // "token" and "Token" are separate entries because HashMap keys are
                // case-sensitive. One value comes from a string resource and the other is the API
                // token read in onCreate.
                params.put("token", getString(R.string.aboutit));
                params.put("Token", Token);
                params.put("CU_Id", CU_ID);
                params.put("Device_ID", Device_ID);
                params.put("Device_Detail", Device_Detail);
                params.put("App_Name", AppName);
                params.put("App_Version", AppVersion);
                params.put("ID_Anggota", ID_Anggota);
                params.put("No_BA", No_BA);
                params.put("Nama_Anggota", Nama_Anggota);
                params.put("Tgl_Lahir", Tgl_Lahir);
                params.put("Email", Email);
                params.put("PIN", PIN);
                params.put("signature", encrypt_result);
                return params;
            }
        };
        // The queue is created on first use and shared by both request methods. onDestroy stops it
        // only if it exists.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the confirmed PIN for an existing member in the forgotten-PIN flow. It sends fewer
     * fields than registration, and its signature covers only the member id and CU id.
     */
    private void SimpanPINBaru() {
        pDialog.show();

        String url = ServerAddress + "login_update_pin.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                // On success the user is sent to the PIN login screen and this activity finishes,
                // so Back does not return here.
                if (response.contains("Success")) {
                    Toast.makeText(SetPINKonfirmasi.this, "PIN Baru telah diset, silakan login dengan PIN Baru Anda", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(SetPINKonfirmasi.this, PINActivity.class);
                    startActivity(intent);
                    finish();

                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                }
                else {
                    // Any non-success body is shown verbatim as the alert message, unlike
                    // registration, which shows a fixed text.
                    CreateAlertDialog.createDialogCancelable(SetPINKonfirmasi.this, response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable(SetPINKonfirmasi.this,getString(R.string.default_alert));
            }
        }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                String variable = "";
                variable += ID_Anggota + CU_ID;
                String encrypt_result = null;
                String key      = getString(R.string.always);
                String iv       = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypt_result = AesCrypto.encrypt(key, iv, variable);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("CU_Id", CU_ID);
                params.put("ID_Anggota", ID_Anggota);
                params.put("PIN", PIN);
                params.put("signature", encrypt_result);
                return params;
            }
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a single-button message dialog and stores it in the shared `dialog` field. Touches
     * outside do not close it. Its button opens MainActivity and finishes this activity, which
     * ends the registration path.
     */
    private void ShowDialog(String isiPesan, String pilihan) {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage     = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes     = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(isiPesan);
        btnDialogYes.setText(pilihan);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SetPINKonfirmasi.this, MainActivity.class);
                startActivity(i);
                finish();

                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Asks the user to confirm the registration data. "Ya" starts SimpanAnggota without closing
     * this dialog; success closes it later. "Tidak" only dismisses it and leaves the entered PIN
     * intact, so OK can be pressed again.
     */
    public void DialogKonfirmasi() {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general_question);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage     = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes     = dialog.findViewById(R.id.btnDialogYes);
        Button btnDialogNo      = dialog.findViewById(R.id.btnDialogNo);

        txtMessage.setText("Apakah semua data yang Anda masukan sudah benar? Klik Ya untuk melakukan registrasi");
        btnDialogYes.setText("Ya");
        btnDialogNo.setText("Tidak");

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpanAnggota();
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
     * Builds a display name from the build constants. With manufacturer "samsung" and model
     * "SM-G960F", startsWith fails, giving "Samsung SM-G960F". When the model already begins with
     * the manufacturer string (case-sensitive), only the capitalized model is returned, so the
     * name is not doubled.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged instead of being iterated.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Only letters consume the flag, and only whitespace sets it again. Leading non-letters
        // are kept and the next letter is still raised, so "1abc def" becomes "1Abc Def".
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Stops the shared queue's dispatchers when the activity is destroyed. The queue exists only
     * if a request was started, hence the null check.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Same route as the on-screen back button: rebuild the first PIN screen with the caller flag,
     * then finish this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SetPINKonfirmasi.this, SetPIN.class);
        intent.putExtra("caller_activity", CALLER_ACTIVITY);
        startActivity(intent);
        finish();

        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Paired with the layout flags in onCreate. Drawing system bar backgrounds is required for
     * setStatusBarColor to take effect, and both calls exist only from Lollipop onward.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
