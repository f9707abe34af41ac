/*
 * Runs the screen where a user proves who they are by phone number, BA number and birth date
 * before being sent on to OTPActivity. The date is chosen in a custom DatePicker dialog, which
 * keeps the chosen day, month and year in fields and writes two strings: one shown in the form and
 * one sent to the server. Registrasi checks the fields in order and compares the typed phone with
 * the "no_hp" intent extra. Only when all of that passes is a POST sent. Its reply either opens
 * OTPActivity or shows a message dialog. Batal and the back key both return to PINActivity.
 */
package com.norrarel.cusomobile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LupaPIN extends BaseActivity {
    //Declaration
    EditText edtNoPonsel, edtNoBA, edtTglLahir;
    ImageView imgCalendar;
    LinearLayout btnBatal;
    CardView btnRegistrasi;
    TextView SK;
    /**
     * Holds whichever dialog was built last, by the date picker or by dialog(). Each dismiss
     * handler dismisses what this field holds at the time of the click.
     */
    Dialog dialog;
    /**
     * Date the picker opens on: today at first, then the last date confirmed with OK. nBulan is
     * zero-based, like Calendar and DatePicker.
     */
    int nTgl, nBulan, nTahun;
    /**
     * NoHP comes from the launching intent. TglLahir and TglLahirOnScreen are set only by the
     * picker's OK button. Device_Detail is filled at the end of onCreate.
     */
    String NoHP, Device_Detail, ServerAddress, CU_ID, Token, TglLahir, TglLahirOnScreen;
    private ProgressDialog pDialog;
    /**
     * Created on the first send in VerifikasiData, reused for later sends, and stopped in
     * onDestroy.
     */
    private RequestQueue mRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_pin);

        Bundle extras   = getIntent().getExtras();
        // The typed phone number must equal this extra exactly before any request is sent.
        NoHP            = extras.getString("no_hp");

        //Referencing
        edtNoPonsel     = findViewById(R.id.edt_noponsel);
        edtNoBA         = findViewById(R.id.edt_noba);
        edtTglLahir     = findViewById(R.id.edt_tgllahir);
        btnRegistrasi   = findViewById(R.id.buttonRegistrasi);
        btnBatal        = findViewById(R.id.buttonBatal);
        imgCalendar     = findViewById(R.id.imgCalendar);

        //Dialog
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        //Reading from values
        ServerAddress   = getString(R.string.server_address);
        CU_ID           = getString(R.string.CU_ID);
        Token           = getString(R.string.cuso_api_token);

        // Today's date is the picker's starting position.
        final Calendar c    = Calendar.getInstance();
        nTahun              = c.get(Calendar.YEAR);
        nBulan              = c.get(Calendar.MONTH);
        nTgl                = c.get(Calendar.DAY_OF_MONTH);

        imgCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(LupaPIN.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_tanggal);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();


                final DatePicker dtpTanggal=  dialog.findViewById(R.id.datePicker);
                final Button btnOK = dialog.findViewById(R.id.btnDialog2);
                final Button btnCancel = dialog.findViewById(R.id.btnDialog3);
                // Starting from the stored fields means a reopened picker shows the last confirmed
                // date. Passing null attaches no change listener.
                dtpTanggal.init(nTahun, nBulan, nTgl, null);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int day, month,year;
                        day     = dtpTanggal.getDayOfMonth();
                        // DatePicker months run from 0. Picking 5 March 2001 gives getMonth() 2,
                        // so month is 3, TglLahir becomes "2001-03-05" and the screen shows
                        // "05-03-2001".
                        month   = (dtpTanggal.getMonth() + 1);
                        year    = dtpTanggal.getYear();
                        nTgl    = dtpTanggal.getDayOfMonth();
                        nBulan  = dtpTanggal.getMonth();
                        nTahun  = dtpTanggal.getYear();

                        TglLahir            = year + "-" + checkDigit(month) + "-" + checkDigit(day);
                        TglLahirOnScreen    = checkDigit(day) + "-" + checkDigit(month) + "-" + year;
                        edtTglLahir.setText(TglLahirOnScreen);

                        dialog.dismiss();
                    }

                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        //onClick
        btnRegistrasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and only the first failing one is reported. The comparison
                // is with "" and untrimmed, so a field of spaces passes.
                if (edtNoPonsel.getText().toString().equals("")) {
                    dialog("Nomor Ponsel harus diisi", "Ok");
                } else if (edtNoBA.getText().toString().equals("")) {
                    dialog("Nomor BA harus diisi", "Ok");
                } else if (edtTglLahir.getText().toString().equals("")) {
                    dialog("Tanggal Lahir harus diisi", "Ok");

                } else if (edtNoPonsel.getText().toString().equals(NoHP)) {
                    VerifikasiData();

                } else {
                    dialog("Nomor HP yang Anda masukan salah", "Ok");
                }
            }
        });
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LupaPIN.this, PINActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Computed once here. getParams reads it when the request is built.
        Device_Detail = getDeviceName();
    }

    /**
     * With manufacturer "samsung" and model "SM-G960F" the result is "Samsung SM-G960F". When the
     * model already starts with the manufacturer string (case-sensitive), only the model is
     * returned, capitalized.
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
        // Null or empty input is returned as is.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        for (char c : chars) {
            // capitalizeNext stays true across non-letters, so the first letter after whitespace
            // is raised even after digits. For example, "3d model" becomes "3D Model".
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

    public String checkDigit (int number)
    {
        // Pads to two digits for the date strings: 7 gives "07", 12 gives "12".
        return number<=9?"0"+number:String.valueOf(number);
    }

    /**
     * Shows a single-button message dialog that closes on its button only, because outside touches
     * are disabled.
     */
    private void dialog(String message, String btnText)
    {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        final Button btnDialog1 = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(message);
        btnDialog1.setText(btnText);

        btnDialog1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //Button Registrasi
    private void VerifikasiData() {
        // Shown before the request is queued. Both the success and error listeners dismiss it.
        pDialog.show();
        String url = ServerAddress + "lupapin_cek_anggota.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // Matches substrings of the raw body. "Sukses" is tested first, so a body
                // containing both words counts as success.
                if (response.contains("Sukses")) {
                    Intent intent = new Intent(LupaPIN.this, OTPActivity.class);
                    // Tells OTPActivity which flow started it.
                    intent.putExtra("caller_activity", "LUPA PIN");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

                } else if(response.contains("Not Registered")) {
                    dialog("Data yang Anda masukan belum terdaftar di Koperasi, silakan mendaftarkan diri ke Koperasi terdekat", "Ok");
                } else {
                    dialog("Data yang Anda masukan salah, silakan periksa kembali", "Ok");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Any Volley error, such as a network or HTTP failure, ends in the same generic
                // alert.
                CreateAlertDialog.createDialogCancelable(LupaPIN.this, getString(R.string.default_alert));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();

                // These locals shadow the fields NoHP and TglLahir. The values sent are trimmed.
                String NoHP = edtNoPonsel.getText().toString().trim();
                String NoBA = edtNoBA.getText().toString().trim();
                String TglLahir = LupaPIN.this.TglLahir;

                // Phone, CU_ID and BA number are joined with no separators to form the signature
                // input.
                String SignatureString = NoHP + LupaPIN.this.CU_ID + NoBA;
                String SignatureKey1 = getString(R.string.always);
                String SignatureKey2 = getString(R.string.sure);
                String Signature = null;

                // AesCrypto.encrypt is only called on API 26 or later. Below that, Signature keeps
                // its null value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Signature = AesCrypto.encrypt(SignatureKey1, SignatureKey2 ,SignatureString);
                }

                param.put("token", getString(R.string.aboutit));
                param.put("no_ba", NoBA);
                param.put("no_hp", NoHP);
                param.put("tgl_lahir", TglLahir);
                param.put("cu_id", CU_ID);
                param.put("signature", Signature);
                param.put("device", Device_Detail);
                return param;
            }
        };

        // The queue is reused across repeated Registrasi clicks.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        mRequestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatching when the activity is destroyed.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Starts PINActivity explicitly and finishes this one, so back goes to the PIN screen with
        // the same right-push animation as Batal.
        Intent intent = new Intent(this, PINActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    //Method untuk ChangeStatusBarColor
    private void changeStatusBarColor() {
        // setStatusBarColor needs API 21. The flag lets the window draw the status bar background
        // so the transparent colour takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
