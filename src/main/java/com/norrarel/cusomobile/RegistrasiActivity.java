/*
 * Runs a member registration screen. The phone number comes in as an intent extra. The user picks
 * a birth date in a dialog and chooses an email, either from a device account or from a list
 * fetched from the server. A blocking terms dialog opens first, and its checkbox is mirrored into
 * the disabled on-screen checkbox that registration requires. Registrasi posts the form with an
 * AES-based signature; on success it saves the entered data in the CUSO_MOBILE preferences and
 * opens OTPActivity, otherwise it shows a message. Both server requests share one lazily created
 * Volley queue, stopped in onDestroy.
 */
package com.norrarel.cusomobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.AccountPicker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrasiActivity extends BaseActivity {
    private ProgressDialog pDialog;
    /**
     * NoHP is read from the launching intent and fills the phone field. It is also the bearer
     * value in every request header. The two document strings are read from preferences in
     * onCreate and later loaded as URLs by dialogSK.
     */
    String NoHP, ServerAddress, CU_ID, Token, Syarat_Ketentuan, Kebijakan_Privsi;

    /**
     * The dialog field is reassigned by dialog(), dialogSK() and the calendar picker, so each
     * dismiss through this field closes whichever of those was opened last.
     */
    Dialog dialog, dialogemail, dialogSK, dialogDetail;
    /**
     * Holds the day, zero-based month and year last confirmed in the date picker. onCreate seeds
     * them with today's date, so the picker reopens on the previous choice.
     */
    int nTgl, nBulan, nTahun;
    EditText edtNoPonsel, edtNoBA, edtTglLahir, edtEmail;
    LinearLayout btnBatal;
    CardView btnRegistrasi;
    CheckBox chkSetuju;
    /**
     * TglLahir is the yyyy-MM-dd form sent to the server and saved. TglLahirOnScreen is the
     * dd-MM-yyyy form shown in the field. Both stay null until a date is confirmed in the picker.
     */
    String TglLahir, TglLahirOnScreen;
    ImageView imgCalendar, imgEmail;
    TextView SK;
    private RequestQueue requestQueue;
    /**
     * Registered as a field initialiser because activity result launchers must be registered
     * before the activity is started. It receives the result of the account chooser opened in
     * DialogEmail.
     */
    ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // There are no request codes
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        // The chosen account name comes back in the "authAccount" extra and is
                        // used directly as the email. A cancelled chooser returns a result code
                        // other than RESULT_OK, which leaves the field unchanged.
                        String email = data.getStringExtra("authAccount");
                        edtEmail.setText(email);
                    }
                }
            });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrasi);

        // getExtras() must not be null here: the activity has to be started with a "no_hp" extra.
        NoHP = getIntent().getExtras().getString("no_hp");
        SharedPreferences SP = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        Syarat_Ketentuan = SP.getString("SYARAT_KETENTUAN", "");
        Kebijakan_Privsi = SP.getString("KEBIJAKAN_PRIVASI", "");

        edtNoPonsel = findViewById(R.id.edt_noponsel);
        edtNoBA = findViewById(R.id.edt_noba);
        edtTglLahir = findViewById(R.id.edt_tgllahir);
        edtEmail = findViewById(R.id.edt_email);
        chkSetuju = findViewById(R.id.checkBox);
        // The user cannot toggle this checkbox directly; it only reflects the checkbox inside the
        // DialogKonfirmasi dialog.
        chkSetuju.setEnabled(false);
        btnRegistrasi = findViewById(R.id.buttonRegistrasi);
        btnBatal = findViewById(R.id.buttonBatal);
        imgCalendar = findViewById(R.id.imgCalendar);
        imgEmail = findViewById(R.id.imgEmail);

        edtNoPonsel.setText(NoHP);

        // These links open the same terms and privacy documents as the links inside the
        // confirmation dialog.
        findViewById(R.id.txt_sk).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSK(Syarat_Ketentuan);
            }
        });

        findViewById(R.id.txt_privacy).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSK(Kebijakan_Privsi);
            }
        });

        // Shown by Registrasi and dismissed in both of its response callbacks. It is not
        // cancelable, so the user waits until the request ends.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        ServerAddress = RegistrasiActivity.this.getString(R.string.server_address);
        CU_ID = RegistrasiActivity.this.getString(R.string.CU_ID);
        Token = RegistrasiActivity.this.getString(R.string.cuso_api_token);

        Calendar kalender = Calendar.getInstance();
        nTahun = kalender.get(Calendar.YEAR);
        nBulan = kalender.get(Calendar.MONTH);
        nTgl = kalender.get(Calendar.DATE);

        // The email field is not focusable, so the keyboard never opens for it. Tapping it runs
        // the same checks as the email icon and then opens the source chooser.
        edtEmail.setFocusable(false);
        edtEmail.setClickable(true);
        imgEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email source is offered only once phone, member number and birth date are
                // filled in, because the server lookup in DialogEmail sends all three.
                if (edtNoPonsel.getText().toString().equals("")) {
                    dialog("Nomor Ponsel harus diisi", "Ok");
                } else if (edtNoBA.getText().toString().equals("")) {
                    dialog("Nomor BA harus diisi", "Ok");
                } else if (edtTglLahir.getText().toString().equals("")) {
                    dialog("Tanggal Lahir harus diisi", "Ok");
                } else {
                    DialogEmail();
                }

            }
        });

        edtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtNoPonsel.getText().toString().equals("")) {
                    dialog("Nomor Ponsel harus diisi", "Ok");
                } else if (edtNoBA.getText().toString().equals("")) {
                    dialog("Nomor BA harus diisi", "Ok");
                } else if (edtTglLahir.getText().toString().equals("")) {
                    dialog("Tanggal Lahir harus diisi", "Ok");
                } else {
                    DialogEmail();
                }
            }
        });


        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker dialog is built on each tap and stored in the shared dialog field;
                // both OK and cancel dismiss it through that field.
                dialog = new Dialog(RegistrasiActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_tanggal);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow()
                        .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();

                final DatePicker dtpTanggal = dialog.findViewById(R.id.datePicker);
                Button btnOK = dialog.findViewById(R.id.btnDialog2);
                Button btnBatal = dialog.findViewById(R.id.btnDialog3);

                // The listener is null because the values are read only when OK is pressed.
                dtpTanggal.init(nTahun, nBulan, nTgl, null);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int day = dtpTanggal.getDayOfMonth();
                        // DatePicker months are zero-based, so one is added for display and for
                        // the server string, while nBulan keeps the zero-based value for the next
                        // init call. Example: picking 5 March 1990 gives month 3, TglLahir
                        // "1990-03-05" and TglLahirOnScreen "05-03-1990".
                        int month = dtpTanggal.getMonth() + 1;
                        int year = dtpTanggal.getYear();

                        nTgl = dtpTanggal.getDayOfMonth();
                        nBulan = dtpTanggal.getMonth();
                        nTahun = dtpTanggal.getYear();
                        TglLahir = year + "-" + checkDigit(month) + "-" + checkDigit(day);
                        TglLahirOnScreen = checkDigit(day) + "-" + checkDigit(month) + "-" + year;
                        edtTglLahir.setText(TglLahirOnScreen);
                        dialog.dismiss();
                    }
                });
                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        btnRegistrasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure, so only one message shows at
                // a time. The email must match Patterns.EMAIL_ADDRESS before the request is sent.
                if (chkSetuju.isChecked() == true) {
                    if (edtNoPonsel.getText().toString().equals("")) {
                        dialog("Nomor Ponsel harus diisi", "Ok");
                    } else if (edtNoBA.getText().toString().equals("")) {
                        dialog("Nomor BA harus diisi", "Ok");
                    } else if (edtTglLahir.getText().toString().equals("")) {
                        dialog("Tanggal Lahir harus diisi", "Ok");
                    } else if (edtEmail.getText().toString().equals("")) {
                        dialog("Email harus diisi", "Ok");
                    } else if (Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                        Registrasi();
                    } else {
                        dialog("Email Tidak Valid", "Ok");
                    }
                } else {
                    dialog("Anda harus menyetujui syarat dan ketentuan yang berlaku untuk melanjutkan", "Ok");
                }
            }
        });

        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes to LoginActivity and finishes this screen, using the slide-right
                // animation.
                Intent i = new Intent(RegistrasiActivity.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // The terms dialog opens as soon as the screen is built. Back and outside taps cannot
        // close it; it can be closed only after its checkbox is ticked and OK appears.
        DialogKonfirmasi();

    }

    /**
     * Pads single-digit values with a leading zero: 7 becomes "07", and 12 stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + number : String.valueOf(number);
    }

    /**
     * Shows a one-button message dialog in the shared dialog field; the button only dismisses it.
     */
    private void dialog(String message, String button) {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView lblMessage = dialog.findViewById(R.id.txtMessage);
        Button btnOk = dialog.findViewById(R.id.btnDialogYes);
        lblMessage.setText(message);
        btnOk.setText(button);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the registration form to registrasi_cek_anggota.php and branches on the raw response
     * text before parsing it.
     */
    private void Registrasi() {
        pDialog.show();

        String url = ServerAddress + "registrasi_cek_anggota.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                System.out.println("ini resp : " + s);

                pDialog.dismiss();

                // Substring checks pick the branch. A body containing "Sukses" is parsed as JSON
                // with a "register" array, one containing "Already Registered" shows a fixed
                // message, and anything else is parsed for a "message" field. A JSON parse error
                // only prints a stack trace, and no dialog is shown.
                if (s.contains("Sukses")) {
                    try {
                        JSONObject obj = new JSONObject(s);
                        JSONArray arr = obj.getJSONArray("register");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj2 = arr.getJSONObject(i);

                            // Saves the entered values, plus the "Nama" returned by the server,
                            // under REGISTRASI_* keys. commit() writes synchronously, so the
                            // values are stored before the next activity is started.
                            SharedPreferences.Editor SP = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                            SP.putString("REGISTRASI_NO_PONSEL", edtNoPonsel.getText().toString());
                            SP.putString("REGISTRASI_NO_BA", edtNoBA.getText().toString());
                            SP.putString("REGISTRASI_NAMA", obj2.getString("Nama"));
                            SP.putString("REGISTRASI_TGL_LAHIR", TglLahir);
                            SP.putString("REGISTRASI_EMAIL", edtEmail.getText().toString());
                            SP.putString("REGISTRASI_TGL_LAHIR_ONSCREEN", TglLahirOnScreen);
                            SP.commit();

                            Intent p = new Intent(RegistrasiActivity.this, OTPActivity.class);
                            // The "REGISTER" value tells OTPActivity which flow launched it.
                            p.putExtra("caller_activity", "REGISTER");
                            startActivity(p);
                            finish();
                            overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (s.contains("Already Registered")) {
                    dialog("Data yang Anda masukan sudah terdaftar, silakan melakukan login untuk melanjutkan dengan data ini", "Ok");
                } else {
                    try {
                        JSONObject obj = new JSONObject(s);
                        dialog(obj.getString("message"), "Ok");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                pDialog.dismiss();
                // Network and HTTP errors show a generic cancelable alert with the default_alert
                // text.
                CreateAlertDialog.createDialogCancelable(RegistrasiActivity.this, getString(R.string.default_alert));
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The header uses the phone number from the intent, not the current value of the
                // phone field.
                String encodedAuth = "bearer " + NoHP;
                params.put("Authorization", encodedAuth);
                return params;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String noHP = edtNoPonsel.getText().toString().trim();
                String noBA = edtNoBA.getText().toString().trim();
                // TglLahir is the yyyy-MM-dd value set by the picker, not the text shown in the
                // field.
                String tglLahir = TglLahir;
                String email = edtEmail.getText().toString().trim();
                String message, encrypted=null, kunci, key;
                message = noHP+CU_ID+noBA;
                key = RegistrasiActivity.this.getString(R.string.always);
                kunci =RegistrasiActivity.this.getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypted = AesCrypto.encrypt(key , kunci , message );
                }

                params.put("token", RegistrasiActivity.this.getString(R.string.aboutit));
                params.put("no_ba", noBA);
                params.put("email", email);
                params.put("no_hp", noHP);
                params.put("tgl_lahir", tglLahir);
                params.put("cu_id", CU_ID);
                params.put("signature", encrypted);
                return params;
            }
        };
        // Added to the shared queue. Volley delivers responses on the main thread, so the
        // callbacks can update views directly.
        getRequestQueue().add(request);
    }

    /**
     * Loads the given string as a URL into a WebView inside the shared dialog. JavaScript and DOM
     * storage are enabled, and pinch zoom works without the on-screen zoom buttons.
     */
    public void dialogSK(String sk){
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_syaratketentuan);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        WebView webView = dialog.findViewById(R.id.wv_sk);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(sk);
        TextView tutup = dialog.findViewById(R.id.btn_tutup2);
        tutup.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Asks whether the email should come from an account on the device or from the member data
     * held by the server, then fills edtEmail from the chosen source.
     */
    public void DialogEmail() {
        dialogemail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogemail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogemail.setContentView(R.layout.dialog_email);
        dialogemail.setCanceledOnTouchOutside(false);
        dialogemail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogemail.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogemail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogemail.show();
        TextView lblMessage = dialogemail.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialogemail.findViewById(R.id.btnDialogYes);
        Button btnDialogNo = dialogemail.findViewById(R.id.btnDialogNo);
        lblMessage.setText("Pilih Sumber Email yang akan Anda Gunakan?");
        btnDialogYes.setText("Perangkat");
        btnDialogNo.setText("Data Koperasi");

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogemail.dismiss();
                // The chooser is limited to the "com.google" account type, and its result arrives
                // in resultLauncher.
                Intent intent = AccountPicker.newChooseAccountIntent(new AccountPicker.AccountChooserOptions.Builder()
                        .setAllowableAccountsTypes(Arrays.asList("com.google"))
                        .build());

                resultLauncher.launch(intent);
            }
        });

        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogemail.dismiss();
                final String no_ba = edtNoBA.getText().toString();
                final String no_hp = edtNoPonsel.getText().toString();
                String tgl_lahir = edtTglLahir.getText().toString();
                String tgl_lahir_formated = null;
                try {
                    // Converts the displayed dd-MM-yyyy birth date to yyyy-MM-dd. On a
                    // ParseException the value stays null.
                    tgl_lahir_formated = StringFunction.formatDate(tgl_lahir, "dd-MM-yyyy", "yyyy-MM-dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Copied into a final local so the anonymous request class can capture it.
                final String finalTgl_lahir_formated = tgl_lahir_formated;
                final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(RegistrasiActivity.this);
                final View mView = getLayoutInflater().inflate(R.layout.adapter_list, null);
                ListView LV = mView.findViewById(R.id.listview);

                builder.setView(mView);
                // This local dialog shadows the field of the same name, so the item click handler
                // dismisses this list dialog, not the shared one.
                final android.app.AlertDialog dialog = builder.create();

                // Each row is a map with a single "nama" key holding one email. SimpleAdapter
                // binds that key to txt_name in adapter_spinner.
                final ArrayList contactList = new ArrayList();
                String url = ServerAddress + "info_anggota_get_email.php";

                StringRequest request = new StringRequest(StringRequest.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                try {
                                    JSONObject obj = new JSONObject(s);
                                    String sukses = obj.getString("success");
                                    // The list fills only when "success" is "1". Otherwise, or on
                                    // a JSON error, the list dialog stays open and empty.
                                    if (obj.getString("success").equals("1")) {
                                        JSONArray arr = obj.getJSONArray("list_email");
                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject obj2 = arr.getJSONObject(i);

                                            HashMap <String, String> contacts = new HashMap<>();

                                            contacts.put("nama", obj2.getString("Email").trim());

                                            //Add contacts into the list
                                            contactList.add(contacts);

                                            // The adapter and click listener are rebuilt after
                                            // each email is added, so once the loop ends the list
                                            // shows every returned email.
                                            SimpleAdapter adapter = new SimpleAdapter(
                                                    RegistrasiActivity.this.getApplicationContext(),
                                                    contactList,
                                                    R.layout.adapter_spinner,
                                                    new String[]{"nama"},
                                                    new int[]{R.id.txt_name}

                                            );
                                            LV.setAdapter(adapter);

                                            LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                    // The email is read back from the clicked row's text
                                                    // view rather than from contactList.
                                                    String email = ((TextView) view.findViewById(R.id.txt_name)).getText().toString();
                                                    edtEmail.setText(email);
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError volleyError){
                        pDialog.dismiss();
                        Toast.makeText(RegistrasiActivity.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        String encodedAuth = "bearer " + NoHP;
                        params.put("Authorization", encodedAuth);
                        return params;
                    }
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();

                        String message, encrypted=null, kunci, key;
                        // The signature for this lookup covers only CU_ID followed by the member
                        // number. It uses the same key resources as Registrasi.
                        message = CU_ID+no_ba;
                        key = RegistrasiActivity.this.getString(R.string.always);
                        kunci =RegistrasiActivity.this.getString(R.string.sure);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            encrypted = AesCrypto.encrypt(key , kunci , message );
                        }

                        params.put("token", RegistrasiActivity.this.getString(R.string.aboutit));
                        params.put("no_ba", no_ba);
                        params.put("cu_id", CU_ID);
                        params.put("no_hp",no_hp);
                        params.put("tgl_lahir",finalTgl_lahir_formated);
                        params.put("signature", encrypted);
                        return params;
                    }
                    };
                getRequestQueue().add(request);
                // The list dialog is shown at once, before the response arrives; rows appear when
                // the request succeeds.
                dialog.show();
            }
        });
    }

    /**
     * Shows the terms layout with an OK button that only closes it, without the checkbox wiring of
     * DialogKonfirmasi.
     */
    private void dialogConfirm() {
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_sk_privasi);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        dialogDetail.findViewById(R.id.txt_ok).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetail.dismiss();
            }
        });

    }
    /**
     * Creates the Volley queue on first use with the application context, so the queue holds no
     * reference to this activity. Later calls reuse it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers when the activity is destroyed. The null check covers
            // screens that never sent a request.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        Intent i = new Intent(RegistrasiActivity.this, LoginActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * On API 21 and above, lets the window draw the system bar background and makes the status bar
     * transparent.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * Builds the agreement dialog. It cannot be cancelled, and its OK button is visible only while
     * its checkbox is ticked. The terms and privacy links open their documents on top of it
     * through dialogSK.
     */
    public void DialogKonfirmasi() {
        dialogSK = new Dialog(this, android.R.style.Theme_Dialog);
        dialogSK.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSK.setContentView(R.layout.dialog_sk_privasi);
        dialogSK.setCanceledOnTouchOutside(false);
        dialogSK.setCancelable(false);
        dialogSK.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSK.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSK.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSK.show();

        TextView ok = dialogSK.findViewById(R.id.txt_ok);
        TextView ok_disable = dialogSK.findViewById(R.id.txt_ok_disable);

        dialogSK.findViewById(R.id.txt_sk).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSK(Syarat_Ketentuan);
            }
        });

        dialogSK.findViewById(R.id.txt_privacy).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSK(Kebijakan_Privsi);
            }
        });
        CheckBox Syarat = dialogSK.findViewById(R.id.checkBox);
        Syarat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b){
                    ok.setVisibility(View.VISIBLE);
                    ok_disable.setVisibility(View.GONE);
                    chkSetuju.setChecked(true);

                } else {
                    ok.setVisibility(View.GONE);
                    ok_disable.setVisibility(View.VISIBLE);
                    chkSetuju.setChecked(false);
                }
            }
        });

        ok.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only hides the dialog; the agreement state stays in chkSetuju.
                dialogSK.dismiss();
            }
        });

    }
}
