/*
 * Shows four numeric amounts fetched from the server and lets the user submit new values for them,
 * after a confirmation dialog and a six-digit PIN check. On start, GetDetail posts to a report
 * script and writes the returned values into four labels, while four input fields regroup their
 * digits as the user types. Tapping save strips the grouping separators, turns blank fields into
 * "0" and opens dialogConfirm. Its OK button opens dialogPIN, which calls CekLogin once six digits
 * are entered; a YES status from CekLogin leads to InputLaporan, whose success reply opens
 * dialogSucessTrx, and that dialog returns to SipaMain by itself after three seconds. The amounts
 * and the PIN are kept in activity fields between these steps, so each step relies on an earlier
 * one having set them. All three requests share one lazily created Volley queue and one blocking
 * progress dialog.
 */
package com.norrarel.cusomobile.kopakub;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.cashout.Transfer;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputPenunjangPeternakan extends AppCompatActivity {
    /**
     * Identity values used to build every request: ID_Anggota, No_BA and Nama_Referensi are read
     * from the CUSO_MOBILE preferences in onCreate and default to "" when the key is absent, while
     * CU_ID, ServerAddress and Token come from string resources. Each request URL is ServerAddress
     * with a script name appended directly after it, with nothing in between.
     */
    String ID_Anggota, CU_ID, No_BA, ServerAddress, Device_Detail,Nama_Referensi,Token;
    ImageView ImgBack;
    /**
     * The dialogs are kept in fields so that the click listeners created inside each dialog method
     * can dismiss the same instance. Each method builds a fresh Dialog every time it runs and
     * replaces whatever the field held before.
     */
    Dialog dialog, dialogDetail,dialogPIN,dialogSucessTrx;
    SharedPreferences sp;
    /**
     * The four editable amount fields. Each one carries its own TextWatcher, registered in
     * onCreate, that rewrites its text with grouping separators while the user types.
     */
    EditText edit_jumlah_kap_kandang_petelur,edit_jumlah_kap_kandang_pembesaran,edit_jumlah_kap_mesin_penetas,edit_jumlah_kap_kandang_doc;
    /**
     * The Jumlah strings are filled by the save click handler and read later by dialogConfirm and
     * by InputLaporan's getParams. PIN is built digit by digit in dialogPIN and read by both
     * CekLogin and InputLaporan, so it has to stay unchanged from the moment the PIN is checked
     * until the save request is built.
     */
    String Jumlah_Kap_Kandang_Petelur,Jumlah_Kap_Kandang_Pembesaran,Jumlah_Kap_Mesin_Penetasan,Jumlah_Kap_Kandang_Doc,PIN,Kode_Cabang;
    ProgressDialog pDialog;
    /**
     * Labels in the activity layout that show the current values loaded by GetDetail.
     * dialogConfirm declares local variables with the same names that point at views in the
     * dialog's layout, not at these.
     */
    TextView txt_kap_kandang_petelur,txt_kap_kandang_pembesaran,txt_kap_mesin_penetasan,txt_kap_kandang_doc;
    /**
     * One flag per input field. Each flag is written by its field's onTextChanged and read by the
     * same field's afterTextChanged to choose between df and dfnd. Because the flags are separate,
     * a decimal separator typed into one field does not change how another field is formatted.
     */
    private boolean hasFractionalPart, hasFractionalPart2,hasFractionalPart3,hasFractionalPart4;
    /**
     * df formats values that have a fractional part and is also the parser for all four fields.
     * dfnd formats whole numbers. Both patterns use the device locale's separators.
     */
    private DecimalFormat df,dfnd;
    int jenislaporan,kateg;
    Spinner spn_JenisLaporan,spn_Kategori;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_penunjang_peternakan);
        spn_JenisLaporan = findViewById(R.id.spinner_jenis_laporan);
        spn_Kategori = findViewById(R.id.spinner_kategori_telur);
        edit_jumlah_kap_kandang_petelur = findViewById(R.id.edit_jumlah_kap_kandang_petelur);
        edit_jumlah_kap_kandang_pembesaran = findViewById(R.id.edit_jumlah_kap_kandang_pembesaran);
        edit_jumlah_kap_mesin_penetas = findViewById(R.id.edit_jumlah_kap_mesin_penetas);
        edit_jumlah_kap_kandang_doc = findViewById(R.id.edit_jumlah_kap_kandang_doc);
        txt_kap_kandang_petelur = findViewById(R.id.txt_kap_kandang_petelur);
        txt_kap_kandang_pembesaran = findViewById(R.id.txt_kap_kandang_pembesaran);
        txt_kap_mesin_penetasan = findViewById(R.id.txt_kap_mesin_penetasan);
        txt_kap_kandang_doc = findViewById(R.id.txt_kap_kandang_doc);
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // The preferences are private to the app. A missing key yields "", and that empty value is
        // then sent as-is in the request parameters.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama_Referensi = sp.getString("SETUP_NAMA", "");
        // The pattern keeps at most two fraction digits. Because the decimal separator is always
        // shown, the whole number 12 formats as "12." instead of "12", so a separator the user has
        // just typed is not erased before they can enter the decimals.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        // Whole-number pattern used while a field contains no decimal separator. For example,
        // 1234567 formats as "1,234,567" in a locale whose grouping separator is a comma.
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;
        hasFractionalPart2 = false;
        hasFractionalPart3 = false;
        hasFractionalPart4 = false;
        // A single non-cancelable progress dialog shared by GetDetail, CekLogin and InputLaporan.
        // Both the response listener and the error listener of each of the three requests dismiss
        // it, so it goes away whichever way a request ends.
        pDialog = new ProgressDialog(InputPenunjangPeternakan.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // Computed once when the screen is created and sent later as the "device" parameter of the
        // save request.
        Device_Detail = getDeviceName();
        ImgBack = findViewById(R.id.image_back);

        // Does the same as onBackPressed: it opens SipaMain, finishes this screen and plays the
        // slide-right transition.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InputPenunjangPeternakan.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Each amount field is reformatted with grouping separators while typing
        edit_jumlah_kap_kandang_petelur.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checks the whole new text, not just the characters just typed, so deleting the
                // decimal separator clears the flag again. onTextChanged runs before
                // afterTextChanged for the same edit, so the flag is already current when the text
                // is reformatted.
                if (charSequence.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself before rewriting the text, because setText would
                // otherwise call afterTextChanged again from inside this call. It is added back at
                // the end whether the parse succeeds or fails.
                edit_jumlah_kap_kandang_petelur.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    // The length and cursor position are captured before setText, so the cursor
                    // can later be shifted by the number of separators that formatting adds or
                    // removes.
                    inilen = edit_jumlah_kap_kandang_petelur.getText().length();
                    // Grouping separators are removed before parsing, so "1,234" becomes "1234"
                    // and the value is rebuilt from its digits alone.
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // Text that df cannot parse, such as an empty field after the last digit is
                    // deleted, throws ParseException. The catch below ignores it, leaving the text
                    // exactly as typed.
                    Number n = df.parse(v);
                    int cp = edit_jumlah_kap_kandang_petelur.getSelectionStart();
                    if (hasFractionalPart) {
                        edit_jumlah_kap_kandang_petelur.setText(df.format(n));
                    } else {
                        edit_jumlah_kap_kandang_petelur.setText(dfnd.format(n));
                    }
                    endlen = edit_jumlah_kap_kandang_petelur.getText().length();
                    // Worked example: typing 4 at the end of "123" gives "1234", so inilen is 4
                    // and cp is 4. Formatting gives "1,234", so endlen is 5 and sel = 4 + (5 - 4)
                    // = 5, which puts the cursor at the end. Deleting a digit so that a separator
                    // disappears makes endlen - inilen negative and moves the cursor left by that
                    // amount.
                    int sel = (cp + (endlen - inilen));
                    // Only positions from 1 up to the new length are used as they are. A computed
                    // position of 0 or below, or one past the end, falls back to one character
                    // before the end.
                    if (sel > 0 && sel <= edit_jumlah_kap_kandang_petelur.getText().length()) {
                        edit_jumlah_kap_kandang_petelur.setSelection(sel);
                    } else {
                        edit_jumlah_kap_kandang_petelur.setSelection(edit_jumlah_kap_kandang_petelur.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException nfe) {
                }
                edit_jumlah_kap_kandang_petelur.addTextChangedListener(this);
            }
        });

        // Second copy of the watcher, for the pembesaran field, using hasFractionalPart2. For
        // example, with a dot as the decimal separator, "1234.5" becomes "1,234.5" through df.
        edit_jumlah_kap_kandang_pembesaran.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart2= true;
                } else {
                    hasFractionalPart2 = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edit_jumlah_kap_kandang_pembesaran.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = edit_jumlah_kap_kandang_pembesaran.getText().length();
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = edit_jumlah_kap_kandang_pembesaran.getSelectionStart();
                    // df keeps two fraction digits, so typing a third decimal such as "2.345"
                    // leaves "2.34" in the field.
                    if (hasFractionalPart2) {
                        edit_jumlah_kap_kandang_pembesaran.setText(df.format(n));
                    } else {
                        edit_jumlah_kap_kandang_pembesaran.setText(dfnd.format(n));
                    }
                    endlen = edit_jumlah_kap_kandang_pembesaran.getText().length();
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edit_jumlah_kap_kandang_pembesaran.getText().length()) {
                        edit_jumlah_kap_kandang_pembesaran.setSelection(sel);
                    } else {
                        edit_jumlah_kap_kandang_pembesaran.setSelection(edit_jumlah_kap_kandang_pembesaran.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException nfe) {
                }
                edit_jumlah_kap_kandang_pembesaran.addTextChangedListener(this);
            }
        });

        // Third copy of the watcher, for the mesin_penetas field, using hasFractionalPart3. The
        // four copies are identical apart from the field and flag, so any change to the formatting
        // rules has to be repeated in each of them.
        edit_jumlah_kap_mesin_penetas.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart3 = true;
                } else {
                    hasFractionalPart3 = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edit_jumlah_kap_mesin_penetas.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = edit_jumlah_kap_mesin_penetas.getText().length();
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = edit_jumlah_kap_mesin_penetas.getSelectionStart();
                    if (hasFractionalPart3) {
                        edit_jumlah_kap_mesin_penetas.setText(df.format(n));
                    } else {
                        edit_jumlah_kap_mesin_penetas.setText(dfnd.format(n));
                    }
                    endlen = edit_jumlah_kap_mesin_penetas.getText().length();
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edit_jumlah_kap_mesin_penetas.getText().length()) {
                        edit_jumlah_kap_mesin_penetas.setSelection(sel);
                    } else {
                        edit_jumlah_kap_mesin_penetas.setSelection(edit_jumlah_kap_mesin_penetas.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException nfe) {
                }
                edit_jumlah_kap_mesin_penetas.addTextChangedListener(this);
            }
        });

        // Fourth copy of the watcher, for the kandang_doc field, using hasFractionalPart4.
        edit_jumlah_kap_kandang_doc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart4 = true;
                } else {
                    hasFractionalPart4 = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                edit_jumlah_kap_kandang_doc.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = edit_jumlah_kap_kandang_doc.getText().length();
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = edit_jumlah_kap_kandang_doc.getSelectionStart();
                    if (hasFractionalPart4) {
                        edit_jumlah_kap_kandang_doc.setText(df.format(n));
                    } else {
                        edit_jumlah_kap_kandang_doc.setText(dfnd.format(n));
                    }
                    endlen = edit_jumlah_kap_kandang_doc.getText().length();
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edit_jumlah_kap_kandang_doc.getText().length()) {
                        edit_jumlah_kap_kandang_doc.setSelection(sel);
                    } else {
                        edit_jumlah_kap_kandang_doc.setSelection(edit_jumlah_kap_kandang_doc.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException nfe) {
                }
                edit_jumlah_kap_kandang_doc.addTextChangedListener(this);
            }
        });

        // Reads all four fields at the moment the button is tapped. It removes grouping separators
        // but keeps any decimal separator, and stores the results in the Jumlah fields that
        // dialogConfirm and InputLaporan read later.
        findViewById(R.id.txt_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Jumlah_Kap_Kandang_Doc = edit_jumlah_kap_kandang_doc.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                Jumlah_Kap_Kandang_Pembesaran = edit_jumlah_kap_kandang_pembesaran.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                Jumlah_Kap_Kandang_Petelur = edit_jumlah_kap_kandang_petelur.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                Jumlah_Kap_Mesin_Penetasan = edit_jumlah_kap_mesin_penetas.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");

                // A blank field is recorded as "0" rather than as an empty string, so parseAmount
                // in dialogConfirm receives a number and the server receives 0 for that amount.
                if(Jumlah_Kap_Kandang_Doc.isEmpty()){
                    Jumlah_Kap_Kandang_Doc = "0";
                }
                if(Jumlah_Kap_Kandang_Pembesaran.isEmpty()){
                    Jumlah_Kap_Kandang_Pembesaran = "0";
                }
                if(Jumlah_Kap_Kandang_Petelur.isEmpty()){
                    Jumlah_Kap_Kandang_Petelur = "0";
                }
                if(Jumlah_Kap_Mesin_Penetasan.isEmpty()){
                    Jumlah_Kap_Mesin_Penetasan = "0";
                }
                // Nothing is sent to the server yet. The amounts are posted only after the
                // confirmation dialog and a successful PIN check.
                dialogConfirm();
            }
        });

        // Loads the current values as soon as the screen is built. The progress dialog is not
        // cancelable, so it blocks the screen until the report request answers or fails.
        GetDetail();
    }

    /**
     * Overrides the default back behaviour: instead of returning to whatever screen came before,
     * it always starts SipaMain and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SipaMain.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Shows the amounts about to be saved, reformatted without decimals, with Batal and OK
     * buttons. Batal only closes the dialog and keeps the Jumlah fields, so tapping save again
     * rebuilds them from the inputs; OK moves on to PIN entry.
     */
    private void dialogConfirm() {
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_input_penunjang_peternakan);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        // These local views belong to the dialog's own layout and hide the activity fields of the
        // same names inside this method, so the activity's labels that show the current values are
        // not changed here.
        TextView txt_kap_kandang_petelur = dialogDetail.findViewById(R.id.txt_kap_kandang_petelur);
        TextView txt_kap_kandang_pembesaran = dialogDetail.findViewById(R.id.txt_kap_kandang_pembesaran);
        TextView txt_kap_mesin_penetasan = dialogDetail.findViewById(R.id.txt_kap_mesin_penetasan);
        TextView txt_kap_kandang_doc = dialogDetail.findViewById(R.id.txt_kap_kandang_doc);
        TextView txt_batal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txt_ok = dialogDetail.findViewById(R.id.txt_ok);
        // The pattern has no fraction digits, so values are rounded for display. Traced example:
        // "12.5" goes through parseAmount to 12.5 and is shown as "12" under DecimalFormat's
        // default half-even rounding, while 1500 is shown as "1,500".
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
        txt_kap_kandang_petelur.setText(formatter.format(parseAmount(Jumlah_Kap_Kandang_Petelur)));
        txt_kap_kandang_pembesaran.setText(formatter.format(parseAmount(Jumlah_Kap_Kandang_Pembesaran)));
        txt_kap_mesin_penetasan.setText(formatter.format(parseAmount(Jumlah_Kap_Mesin_Penetasan)));
        txt_kap_kandang_doc.setText(formatter.format(parseAmount(Jumlah_Kap_Kandang_Doc)));

        txt_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetail.dismiss();
            }
        });
        // The confirmation dialog is dismissed before the PIN dialog opens, so only the PIN pad is
        // on screen. dialogPIN resets PIN to "" each time it opens.
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Posts the four amounts together with the PIN and identity fields. It is called only from
     * CekLogin's success branch, so it relies on PIN still holding the digits that were just
     * verified and on the Jumlah fields set by the save handler.
     */
    private void InputLaporan() {
        // This message stays on the shared progress dialog after the call, so later shows of
        // pDialog display it as well.
        pDialog.setMessage("Sedang menyimpan data...");
        pDialog.show();

        String URLku = ServerAddress + "kopakub_update_info_penunjang_peternakan.php";
        final StringRequest request = new StringRequest(Request.Method.POST, URLku,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The reply must be a JSON object with a "message" string. A missing key
                        // or a body that is not JSON throws JSONException, and the user then sees
                        // the default_alert toast instead.
                        try {
                            JSONObject obj = new JSONObject(response);
                            String msg = obj.getString("message");

                            // Only the exact text "Input Berhasil" counts as success and opens the
                            // self-closing success dialog. Any other message from the server is
                            // shown word for word in ShowDialog with an "Ok" button.
                            if (msg.equals("Input Berhasil")) {
                                dialogSucessTrx();
                            } else {
                                ShowDialog(msg, "Ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InputPenunjangPeternakan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(InputPenunjangPeternakan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Sends the ACCESS_TOKEN preference as a bearer Authorization header. When the
            // preference is absent, the header value is just "bearer " followed by nothing.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            // Volley calls this when it builds the request body, so the fields are read at that
            // moment rather than when the request object is created.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The signature input here is CU_ID followed directly by No_BA. The key and IV
                // strings come from resources, and the result of AesCrypto.encrypt is sent as the
                // "signature" parameter.
                String content = CU_ID + No_BA;
                String key = getString(R.string.always), iv = getString(R.string.sure);
                String signature = null;
                // The signature is computed only on API level 26 (Android O) and above. On older
                // devices the variable keeps its initial null, and that value is what gets put
                // into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = (AesCrypto.encrypt(key, iv, content));
                }

                map.put("token", getString(R.string.aboutit));
                map.put("create_by", ID_Anggota);
                map.put("device", Device_Detail);
                // The amounts are sent as the strings built in the save handler: grouping
                // separators removed, any decimal separator left in the device locale's form, and
                // blanks replaced by "0".
                map.put("jumlah_kap_kandang_petelur", Jumlah_Kap_Kandang_Petelur);
                map.put("jumlah_kap_kandang_pembesaran", Jumlah_Kap_Kandang_Pembesaran);
                map.put("jumlah_kap_mesin_penetasan", Jumlah_Kap_Mesin_Penetasan);
                map.put("jumlah_kap_kandang_doc", Jumlah_Kap_Kandang_Doc);
                map.put("cu_id", CU_ID);
                map.put("no_ba", No_BA);
                map.put("pin", PIN);
                map.put("signature", signature);

                return map;
            }
        };

        // The 20000 ms timeout comes with a retry count of 0, so Volley sends a save at most once.
        // A timeout goes to the error listener, which shows the default_alert toast.
        int socketTimeout = 20000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        getRequestQueue().add(request);
    }

    /**
     * Builds a display name from Build.MANUFACTURER and Build.MODEL. If the model already starts
     * with the manufacturer, the manufacturer is not repeated: manufacturer "abc" with model "abc
     * x1" gives "Abc X1", while model "x1" gives "Abc x1", because the model is not capitalized in
     * that branch.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so manufacturer "abc" with model "ABC x1" takes the else
        // branch and yields "Abc ABC x1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged rather than processed.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder result = new StringBuilder();
        boolean atWordStart = true;
        for (char c : chars) {
            // A word start stays open across leading non-letters, and only whitespace opens a new
            // word. So "1abc def" becomes "1Abc Def", and "x-ray" becomes "X-ray", because the
            // hyphen does not start a new word.
            if (atWordStart && Character.isLetter(c)) {
                result.append(Character.toUpperCase(c));
                atWordStart = false;
            } else {
                if (Character.isWhitespace(c)) {
                    atWordStart = true;
                }
                result.append(c);
            }
        }
        return result.toString();
    }

    /**
     * General message dialog with a single button that only dismisses it. InputLaporan uses it to
     * show a server message that is not the success text.
     */
    private void ShowDialog(String cMsg, String cCaptionOk) {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogOK = dialog.findViewById(R.id.btnDialogYes);
        txtMessage.setText(cMsg);
        btnDialogOK.setText(cCaptionOk);
        btnDialogOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a six-digit PIN pad. Each digit button appends to PIN and redraws the six dots; the
     * sixth digit closes the pad and starts CekLogin. The delete image removes the last digit, and
     * text_back leaves the screen entirely.
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // PIN is cleared every time the pad opens, so digits from an earlier, rejected attempt are
        // not carried into the new one.
        PIN = "";
        TextView txt1 = dialogPIN.findViewById(R.id.txt1);
        TextView txt2 = dialogPIN.findViewById(R.id.txt2);
        TextView txt3 = dialogPIN.findViewById(R.id.txt3);
        TextView txt4 = dialogPIN.findViewById(R.id.txt4);
        TextView txt5 = dialogPIN.findViewById(R.id.txt5);
        TextView txt6 = dialogPIN.findViewById(R.id.txt6);
        TextView txt7 = dialogPIN.findViewById(R.id.txt7);
        TextView txt8 = dialogPIN.findViewById(R.id.txt8);
        TextView txt9 = dialogPIN.findViewById(R.id.txt9);
        TextView txt0 = dialogPIN.findViewById(R.id.txt0);
        TextView text_back = dialogPIN.findViewById(R.id.text_back);
        ImageView imgdelete = dialogPIN.findViewById(R.id.imgdelete);
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Digit buttons 1 to 9 and 0 each have the same listener, differing only in the digit they
        // append. The dots show the PIN length: the first PIN.length() dots use dot_isi2 and the
        // rest use dot_kosong2.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "1";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "2".
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "2";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "3".
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "3";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "4".
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "4";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "5".
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "5";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "6".
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "6";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "7".
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "7";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "8".
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "8";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "9".
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "9";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same listener as digit 1, appending "0". The PIN is a string, so leading zeros are kept,
        // for example "001234".
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "0";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Removes the last digit and redraws the dots for the shorter PIN. For example, deleting
        // from "1234" leaves "123", with three filled dots and three empty ones.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty PIN, nothing is removed and the dots are left as they are.
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    PIN = PIN.substring(0, PIN.length() - 1);
                    if (PIN.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogPIN.dismiss();
                        CekLogin();
                    }
                }
            }
        });

        // Cancelling PIN entry does more than close the pad: it leaves this screen for SipaMain.
        // The amounts typed on this screen are lost.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPIN.dismiss();
                Intent intent = new Intent(InputPenunjangPeternakan.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Posts the member's phone number and the entered PIN to the secret-number check. It continues
     * to InputLaporan only when the reply reports success, and it uses Volley's default retry
     * policy because none is set here.
     */
    private void CekLogin() {
        pDialog.show();

        String URLku = ServerAddress + "auth_check_secretnumber.php";
        final StringRequest request = new StringRequest(Request.Method.POST, URLku,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The reply is first checked for the text "Load Berhasil" anywhere in the
                        // body before it is parsed as JSON. Without that text, the default_alert
                        // toast is shown and the reply is not parsed.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject objResp = new JSONObject(response);
                                JSONArray jsonArray = objResp.getJSONArray("status");
                                // Each entry of the "status" array is acted on in turn. "YES" in
                                // Is_Login_Success starts InputLaporan, and any other value shows
                                // a wrong-PIN toast. After a rejection the pad is already closed,
                                // so a retry starts again from the save button.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.getJSONObject(i);
                                    String status = obj.getString("Is_Login_Success");
                                    if (status.equals("YES")) {
                                        InputLaporan();
                                    } else {
                                        Toast.makeText(InputPenunjangPeternakan.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(InputPenunjangPeternakan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(InputPenunjangPeternakan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The signature input for the PIN check is ID_Anggota followed directly by CU_ID.
                // The other two requests use different combinations of the identity fields.
                String content = ID_Anggota + CU_ID;
                String key = getString(R.string.always), iv = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = (AesCrypto.encrypt(key, iv, content));
                }

                map.put("token", getString(R.string.aboutit));
                map.put("cu_id", CU_ID);
                map.put("no_hp", ID_Anggota);
                map.put("pin", PIN);
                map.put("signature", signature);

                return map;
            }
        };

        getRequestQueue().add(request);
    }

    /**
     * Success dialog that closes itself after three seconds. However it is dismissed, its dismiss
     * listener opens SipaMain and finishes this screen.
     */
    private void dialogSucessTrx() {
        dialogSucessTrx = new Dialog(this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_save_data);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // The Handler is created on the main thread, so the delayed runnable runs on the UI
        // thread, where dismissing the dialog is allowed.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check means the runnable does nothing if the dialog has already
                // been closed.
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };
        // Navigation happens in the dismiss listener rather than in the runnable, so an automatic
        // close and any other way of dismissing the dialog both lead to SipaMain.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(InputPenunjangPeternakan.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removes the pending runnable, so an early dismissal does not leave a callback
                // waiting to fire after the activity has finished.
                handler.removeCallbacks(runnable);
            }
        });
        // 3000 ms is the time the success dialog stays visible unless it is dismissed sooner.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Fetches the member's report and writes four numbers into the activity labels. Unlike the
     * other two requests, it sends no Authorization header, and on network failure it hands
     * control to CreateAlertDialog with MainActivity.class.
     */
    private void GetDetail() {
        pDialog.show();
        final List<HashMap<String, String>> Tampil = new ArrayList<HashMap<String, String>>();
        String URLku = ServerAddress + "kopakub_get_main_report.php";
        final StringRequest request = new StringRequest(Request.Method.POST, URLku,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject objResp = new JSONObject(response);
                            JSONArray jsonArray = objResp.getJSONArray("list_report");
                            // Every entry in "list_report" writes to the same four labels, so when
                            // the array has several entries, the last one is what remains on
                            // screen. An empty array leaves the labels unchanged.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                String petelur = obj.getString("Kapasitas_Kandang_Petelur").trim();
                                String pembesaran = obj.getString("Kapasitas_Kandang_Pembesaran").trim();
                                String doc = obj.getString("Kapasitas_Kandang_doc").trim();
                                String penetasan = obj.getString("Kaspasitas_Mesin_Penetasan").trim();

                                // Each value is parsed as a double and shown without decimals. For
                                // example, "1500" is shown as "1,500" and "1500.75" as "1,501", in
                                // a comma-grouping locale.
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                txt_kap_mesin_penetasan.setText(formatter.format(Double.parseDouble(penetasan)));
                                txt_kap_kandang_pembesaran.setText(formatter.format(Double.parseDouble(pembesaran)));
                                txt_kap_kandang_petelur.setText(formatter.format(Double.parseDouble(petelur)));
                                txt_kap_kandang_doc.setText(formatter.format(Double.parseDouble(doc)));
                            }
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // On a network or server error, the default alert text and
                        // MainActivity.class are passed to CreateAlertDialog.createDialog.
                        CreateAlertDialog.createDialog(InputPenunjangPeternakan.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                // The signature input for the report request is ID_Anggota followed directly by
                // No_BA. The signature is null below API level 26, as in the other requests.
                String content = ID_Anggota + No_BA;
                String key = getString(R.string.always), iv = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = (AesCrypto.encrypt(key, iv, content));
                }

                map.put("token", getString(R.string.aboutit));
                map.put("no_ba", No_BA);
                map.put("cu_id", CU_ID);
                map.put("no_hp", ID_Anggota);
                map.put("signature", signature);

                return map;
            }
        };

        getRequestQueue().add(request);
    }

    /**
     * A single queue shared by GetDetail, CekLogin and InputLaporan. It is created on first use
     * from the application context rather than from the activity.
     */
    private RequestQueue requestQueue;

    /**
     * Lazy creation means the queue is built by the first request, which is GetDetail in onCreate.
     * Later calls reuse the same instance.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Stops the shared queue when the activity is destroyed, so it dispatches no further requests.
     * If no request was ever made, there is no queue and nothing is stopped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Turns an amount string back into a double for dialogConfirm. The locale's decimal separator
     * is swapped for the '.' that Double.parseDouble expects, so "12,5" becomes 12.5 in a
     * comma-decimal locale. The input must already have its grouping separators removed and blanks
     * replaced by "0", as the save handler does.
     */
    private double parseAmount(String s) {
        return Double.parseDouble(s.replace(df.getDecimalFormatSymbols().getDecimalSeparator(), '.'));
    }
}
