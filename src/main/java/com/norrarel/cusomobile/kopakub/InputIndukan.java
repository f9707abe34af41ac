/*
 * Lets a signed-in member record a report whose type is one of "Ayam Baru", "Ayam Terjual" or
 * "Ayam Rusak/Mati", with a category of "Indukan Jantan" or "Indukan Betina", an amount and an
 * optional note, and send it to the server after a PIN check. onCreate loads the server address,
 * CU id and the member's saved phone number, member number and name. It then wires the live amount
 * formatter and the two spinners, and ends by calling GetDetail to fill the male, female and total
 * counts from the server. Pressing save validates the form and opens a confirmation dialog;
 * confirming opens a six-digit PIN pad whose sixth digit calls CekLogin, and a YES answer there
 * calls InputLaporan to post the report. A success reply shows a dialog that closes itself after
 * three seconds and returns to SipaMain, as do the back arrow and the back key. All three requests
 * share one lazily created Volley queue that onDestroy stops, and their parameters come from
 * activity fields that are set before each request is queued.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.StringFunction;
import com.norrarel.cusomobile.cashout.Transfer;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InputIndukan extends AppCompatActivity {
    Spinner spn_JenisLaporan,spn_Kategori;
    EditText edtJumlah, edtKeterangan;
    /**
     * Form and session values shared across methods. onCreate fills the identity fields from
     * resources and SharedPreferences, the spinner listeners set JenisLaporan and Kategori, the
     * save handler sets Jumlah and Keterangan, and the PIN pad builds PIN. The request parameter
     * builders read all of them only when Volley sends each request.
     */
    String Token, Kategori,No_BA, Jumlah, Keterangan, ID_Anggota,JenisLaporan, Device_Detail, PIN;
    ImageView ImgBack;
    TextView txt_indukan_jantan,txt_indukan_betina,txt_indukan;
    String CU_ID, ServerAddress, Nama_Referensi;
    SharedPreferences sp;
    /**
     * One progress dialog reused by all three requests; each request shows it before queuing, and
     * each success and error callback dismisses it.
     */
    ProgressDialog pDialog;
    /**
     * Formatter for amounts that contain a decimal separator. The "#,###.##" pattern keeps at most
     * two fractional digits, and because the separator is always shown, a half-typed value such as
     * "12." is formatted back as "12." instead of losing its separator.
     */
    private DecimalFormat df;
    /**
     * Formatter for whole amounts: it groups thousands and shows no fractional part, so 1234
     * becomes "1,234" under English symbols.
     */
    private DecimalFormat dfnd;
    /**
     * Set by onTextChanged for the current edit and read by afterTextChanged of the same edit to
     * choose between df and dfnd.
     */
    private boolean hasFractionalPart;
    /**
     * Report-type spinner position minus one, so the blank first entry gives -1 and the three
     * report types give 0 to 2; kateg below follows the same rule for the category spinner.
     */
    int jenislaporan;
    int kateg;
    /**
     * Each field holds the most recent instance of its dialog so that the dialog's own button
     * handlers and listeners can dismiss it.
     */
    Dialog dialogPIN, dialogSucessTrx, dialogDetail, dialog;
    /**
     * Created on first use by whichever of the three requests runs first, then reused by the
     * others; onDestroy stops it.
     */
    RequestQueue requestQueue;


    /**
     * Builds the screen, loads configuration and saved login values, and installs the amount,
     * spinner and save handlers. It calls GetDetail last, after pDialog has been created, because
     * GetDetail shows that dialog at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_indukan);

        spn_JenisLaporan = findViewById(R.id.spinner_jenis_laporan);
        spn_Kategori = findViewById(R.id.spinner_kategori_telur);
        edtJumlah = findViewById(R.id.edit_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);
        txt_indukan_jantan = findViewById(R.id.txt_indukan_jantan);
        txt_indukan_betina = findViewById(R.id.txt_indukan_betina);
        txt_indukan = findViewById(R.id.txt_indukan);

        // Server base URL, CU id and API token come from string resources; the endpoint names are
        // appended to ServerAddress as is, so it must end with a path separator.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // These keys are read from the CUSO_MOBILE preferences; a missing key yields an empty
        // string, which is then sent in every request without further checks.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama_Referensi = sp.getString("SETUP_NAMA", "");

        // Both formatters use the default locale's symbols, so the grouping and decimal characters
        // they produce match the separators the save handler strips for the English and Indonesian
        // languages.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        // Not cancelable by the user, so the screen stays blocked until a response or error
        // callback dismisses it.
        pDialog = new ProgressDialog(InputIndukan.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Computed once and sent as the device parameter of the report.
        Device_Detail = getDeviceName();

        ImgBack = findViewById(R.id.image_back);
        // Goes back to SipaMain and finishes this activity, so this screen is not left on the back
        // stack; onBackPressed does the same.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InputIndukan.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Reformats the amount while it is typed, adding grouping separators and keeping the
        // cursor near the digit the user just entered.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged for the same edit, so the flag describes the new
                // text that is about to be reformatted; typing "12." sets it, deleting the
                // separator clears it.
                if(s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator())))
                {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached while the text is rewritten, because setText would otherwise call this
                // watcher again and recurse without end.
                edtJumlah.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Length before reformatting, compared with the length afterwards to shift the
                    // cursor by the number of separators added or removed.
                    inilen = edtJumlah.getText().length();

                    // Grouping separators are removed before parsing so that a regrouped value
                    // parses in full; for example "1,2345" becomes "12345", which is then shown as
                    // "12,345".
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty or non-numeric text throws ParseException here, and the catch below
                    // leaves the field exactly as typed.
                    Number n = df.parse(v);
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // Example: the field holds "123", the user types 4 at the end, so inilen is 4
                    // and the cursor is 4; the text becomes "1,234", endlen is 5, and sel is 4 +
                    // (5 - 4) = 5, the end of the new text.
                    int sel = (cp + (endlen - inilen));
                    // A position outside 1 to the text length, such as 0 when the cursor sat at
                    // the start, falls back to one character before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                // Re-attached after every edit, including ones whose parse failed, so later edits
                // are still formatted.
                edtJumlah.addTextChangedListener(this);
            }
        });


        // spinner Jenis Laporan
        final List<String> list = new ArrayList<String>();
        // The blank first entry makes a choice necessary: position 0 maps to the code "004-1",
        // which the save handler rejects.
        list.add("");
        list.add("Ayam Baru");
        list.add("Ayam Terjual");
        list.add("Ayam Rusak/Mati");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_JenisLaporan.setAdapter(dataAdapter);
        spn_JenisLaporan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: "Ayam Terjual" is at position 2, so jenislaporan is 1 and JenisLaporan
                // becomes the string "0041"; the blank entry gives "004-1".
                jenislaporan = position -1;
                JenisLaporan = "004"+ String.valueOf(jenislaporan);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // spinner Category
        final List<String> list1 = new ArrayList<String>();
        // Same scheme as the report-type spinner: a blank first entry, then the two categories at
        // positions 1 and 2.
        list1.add("");
        list1.add("Indukan Jantan");
        list1.add("Indukan Betina");

        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list1);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Kategori.setAdapter(dataAdapter1);
        spn_Kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: "Indukan Betina" at position 2 gives kateg 1 and Kategori "0041"; both
                // spinners produce codes of the same form, so the code alone does not tell which
                // spinner it came from.
                kateg = position -1;
                Kategori = "004"+ String.valueOf(kateg);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Save handler: reads the amount and note, validates the form, normalizes the amount to a
        // plain number string and opens the confirmation dialog.
        findViewById(R.id.txt_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Jumlah = edtJumlah.getText().toString();
                Keterangan = edtKeterangan.getText().toString();
                // An empty note is replaced by "-", which is both shown in the confirmation and
                // sent as keterangan.
                if (Keterangan.isEmpty()){
                    Keterangan = "-";
                }

                // Checks run in order and stop at the first failure: report type, then category,
                // then amount. Only an empty text or the exact text "0" counts as a missing amount
                // here, so "0.5" passes.
                if (JenisLaporan.equals("004-1")){
                    Toast.makeText(InputIndukan.this, "Laporan Harap dipilih",Toast.LENGTH_LONG).show();
                }
                else if(Kategori.equals("004-1")){
                    Toast.makeText(InputIndukan.this, "Produk Harap dipilih",Toast.LENGTH_LONG).show();
                }
                else if(Jumlah.isEmpty() || Jumlah.equals("0")){
                    Toast.makeText(InputIndukan.this, "Jumlah Harap diisi",Toast.LENGTH_LONG).show();
                }
                else {
                    // Jumlah is rebuilt from the field as a Java double string. With English,
                    // "1,234.5" loses its commas and gives "1234.5"; with Indonesian ("in"),
                    // "1.234,5" loses its dots and has its comma turned into a point, giving
                    // "1234.5". Other languages go through StringFunction.plainNumber. A whole
                    // amount gains ".0", so "2,500" is sent as "2500.0".
                    String currentLanguage = Locale.getDefault().getLanguage().toString();
                    if (currentLanguage.equals("en")){
                        Jumlah = String.valueOf(Double.parseDouble(edtJumlah.getText().toString().replace(",","")));
                    }else if (currentLanguage.equals("in")){
                        Jumlah = String.valueOf(Double.parseDouble(edtJumlah.getText().toString().replace(".","").replace(",",".")));
                    }else {
                        Jumlah = String.valueOf(Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString())));
                    }

                    // Called only after Jumlah has been normalized, because dialogConfirm parses
                    // it with Double.parseDouble.
                    dialogConfirm();
                }
            }
        });

        GetDetail();
    }

    /**
     * Same exit as the back arrow: the key press does not just pop this activity but starts
     * SipaMain and finishes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(InputIndukan.this, SipaMain.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Shows the chosen report type, category, amount and note for a final check; OK moves on to
     * the PIN pad, cancel keeps the form as filled so it can be edited and saved again.
     */
    private void dialogConfirm() {
        // Shared dialog setup used by every dialog here: no title bar, a transparent window
        // background so the layout's own shape shows, full screen width, the soft keyboard hidden,
        // and no dismissal by touching outside.
        dialogDetail = new Dialog(InputIndukan.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_input_laporan);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        final TextView txtJenisProduk = dialogDetail.findViewById(R.id.txt_jenis_produk);
        final TextView txtDescription = dialogDetail.findViewById(R.id.txt_description);
        final TextView txtJenisLaporan = dialogDetail.findViewById(R.id.txt_jenis_laporan);
        final TextView txtJumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        final TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        final TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);

        // This pattern has no fractional digits, so the confirmation shows the amount rounded to a
        // whole number, for example 2500.0 as "2,500", with grouping from the default locale,
        // while the exact value is still sent.
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");

        // Shows the visible spinner labels, not the codes that InputLaporan sends.
        txtJenisProduk.setText(spn_Kategori.getSelectedItem().toString());
        txtDescription.setText(Keterangan);
        txtJenisLaporan.setText(spn_JenisLaporan.getSelectedItem().toString());
        txtJumlah.setText(formatter.format(Double.parseDouble(Jumlah)));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the PIN pad opens so only one dialog is on
                // screen at a time.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Posts the report once the PIN check has passed. Success opens the self-closing success
     * dialog; any other server message appears in ShowDialog, and network or parse failures show
     * the default alert toast.
     */
    private void InputLaporan() {
        pDialog.setMessage("Sedang menyimpan data...");
        pDialog.show();
        String URL = ServerAddress + "kopakub_input_report_indukan_ayam.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            // Only the exact message "Input Berhasil" counts as success; any other
                            // message text is shown to the user as it came from the server.
                            if (message.equals("Input Berhasil")){
                                dialogSucessTrx();
                            } else{
                                ShowDialog(message,"Ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InputIndukan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(InputIndukan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Sends the saved ACCESS_TOKEN as a bearer token; if none is saved the header value is
            // just "bearer ".
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            // Volley calls this when it builds the POST body, so the values are read at send time
            // rather than when the request object is created. The signature is AesCrypto.encrypt
            // applied to CU_ID followed by No_BA, with key and IV taken from string resources;
            // below API 26 (Android O) it stays null and is put into the map as null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String data = CU_ID + No_BA;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String result = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result = AesCrypto.encrypt(key, iv, data);
                } else {
                    result = null;
                }
                // The same resource token, cu_id and signature scheme appear in all three
                // requests; only the signed data and the other fields differ.
                params.put("token", getString(R.string.aboutit));
                params.put("jumlah", Jumlah);
                params.put("create_by", ID_Anggota);
                params.put("device", Device_Detail);
                params.put("jenis_laporan", JenisLaporan);
                params.put("jenis_produk", Kategori);
                params.put("keterangan", Keterangan);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                // The six digits just checked by CekLogin are sent again with the report itself.
                params.put("pin", PIN);
                params.put("signature", result);
                return params;
            }
        };
        // A 20-second timeout with zero retries means Volley makes a single attempt and does not
        // resend the report; a timeout goes straight to the error listener.
        int socketTimeout = 20000;// 20 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Shares the queue with CekLogin and GetDetail; whichever runs first creates it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(InputIndukan.this);
        requestQueue.add(stringRequest);
    }


    /**
     * Builds a readable device label. Example: manufacturer "maker" with model "maker x1" gives
     * "Maker X1". The check is case-sensitive, so model "Maker x1" does not match and gives "Maker
     * Maker x1", where only the manufacturer part is capitalized.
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
    /**
     * Uppercases the first letter of each whitespace-separated word and leaves every other
     * character as it is; an empty or null input is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Non-letters do not clear the flag, so a word starting with a digit gets its first
            // letter raised: "1st gen" becomes "1St Gen".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Shows one message with a single button that only closes the dialog; used for any non-success
     * reply from the report request.
     */
    private void ShowDialog(String Title, String Buttontext) {
        dialog = new Dialog(InputIndukan.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        final Button btnYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(Title);
        btnYes.setText(Buttontext);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens a ten-key PIN pad with six dots. The keys build PIN one digit at a time, and the sixth
     * digit closes the pad and starts CekLogin.
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(InputIndukan.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Cleared each time the pad opens, so digits from an earlier attempt do not carry over.
        PIN = "";
        final TextView txt1 = dialogPIN.findViewById(R.id.txt1);
        final TextView txt2 = dialogPIN.findViewById(R.id.txt2);
        final TextView txt3 = dialogPIN.findViewById(R.id.txt3);
        final TextView txt4 = dialogPIN.findViewById(R.id.txt4);
        final TextView txt5 = dialogPIN.findViewById(R.id.txt5);
        final TextView txt6 = dialogPIN.findViewById(R.id.txt6);
        final TextView txt7 = dialogPIN.findViewById(R.id.txt7);
        final TextView txt8 = dialogPIN.findViewById(R.id.txt8);
        final TextView txt9 = dialogPIN.findViewById(R.id.txt9);
        final TextView txt0 = dialogPIN.findViewById(R.id.txt0);
        final TextView textBack = dialogPIN.findViewById(R.id.text_back);
        final ImageView imgDelete = dialogPIN.findViewById(R.id.imgdelete);
        // The six dots mirror the PIN length: the first PIN.length() dots use dot_isi2 and the
        // rest dot_kosong2.
        final ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        final ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        final ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        final ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        final ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        final ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Each digit key appends its digit first and then redraws the dots for the new length, so
        // one tap always fills exactly one more dot. At six digits the pad closes, so no seventh
        // digit can be added.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // After the pad closes, a wrong PIN in CekLogin only shows a toast and does
                    // not reopen the pad, so the user has to press save and confirm again to
                    // retry.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Appends "2" and redraws the dots using the same length rules as the 1 key.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Appends "3"; every digit key from here to 0 repeats the same dot and submit logic with
        // its own digit.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Delete key: removes the last digit and redraws the dots for the shorter PIN.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty PIN has nothing to remove, so it stays empty and the dots are left as
                // they are.
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // Drops the last character; for example "1234" becomes "123" and the fourth
                    // dot is cleared.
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

        // Leaves the whole form: the pad closes and the screen returns to SipaMain, discarding the
        // entered values.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent intent = new Intent(InputIndukan.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Checks the entered PIN against the member's phone number and CU id. A reply containing "Load
     * Berhasil" is parsed, and each status entry marked YES calls InputLaporan. Other replies and
     * network errors show the default alert toast.
     */
    private void CekLogin() {
        pDialog.show();
        String URL = ServerAddress + "auth_check_secretnumber.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The reply has to contain the text "Load Berhasil" before it is parsed at
                        // all; any other reply shows only the generic alert.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("status");
                                // Every entry of the status array is handled: each one whose
                                // Is_Login_Success is "YES" calls InputLaporan, and any other
                                // value shows the wrong-PIN toast.
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jo = jsonArray.getJSONObject(j);
                                    String username = jo.getString("Is_Login_Success");
                                    if (username.equals("YES")) {
                                        InputLaporan();
                                    } else {
                                        Toast.makeText(InputIndukan.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(InputIndukan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(InputIndukan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(InputIndukan.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            // Unlike the other two requests, this one sends no Authorization header and keeps
            // Volley's default retry policy. Its signature encrypts ID_Anggota followed by CU_ID,
            // the reverse of the order CU id then member number used in InputLaporan.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String data = ID_Anggota + CU_ID;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String result = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result = AesCrypto.encrypt(key, iv, data);
                } else {
                    result = null;
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("pin", PIN);
                params.put("signature", result);
                return params;
            }
        };
        // Reuses or creates the shared queue, the same way as InputLaporan and GetDetail.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(InputIndukan.this);
        requestQueue.add(stringRequest);
    }



    /**
     * Shows the save confirmation and leaves for SipaMain when it closes, either after three
     * seconds or earlier if the user dismisses it.
     */
    private void dialogSucessTrx() {
        dialogSucessTrx = new Dialog(InputIndukan.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_save_data);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps the timer from dismissing a dialog that is already
                // closed.
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };
        // Every dismissal, whether by the timer or by the user, leads to SipaMain and removes the
        // pending runnable so it cannot run after this activity has finished.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(InputIndukan.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                handler.removeCallbacks(runnable);
            }
        });
        // The runnable runs after 3 * 1000 = 3000 milliseconds.
        handler.postDelayed(runnable, (3 * 1000));
    }

    /**
     * Loads the current counts when the screen opens: the male and female numbers from the reply
     * fill their labels, and their sum fills the total. A network error hands the default alert
     * text and MainActivity to CreateAlertDialog.createDialog.
     */
    private void GetDetail() {
        pDialog.show();
        List<String[]> list = new ArrayList<>();
        String URL = ServerAddress + "kopakub_get_main_report.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("list_report");
                            // Each entry of list_report overwrites all three labels, so with
                            // several entries the last one is what stays on screen.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                Map<String, String> dataMap = new HashMap<>();
                                String jantan = jsonObject1.getString("Jml_Indukan_Jantan").trim();
                                String betina = jsonObject1.getString("Jml_Indukan_Betina").trim();

                                // Whole-number format with default-locale grouping; any fractional
                                // part of a count is rounded away on display.
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                txt_indukan_jantan.setText(formatter.format(Double.parseDouble(jantan)));
                                txt_indukan_betina.setText(formatter.format(Double.parseDouble(betina)));

                                // Example: Jml_Indukan_Jantan "12" and Jml_Indukan_Betina "30"
                                // show 12, 30 and a total of 42.
                                Double jumlah = Double.parseDouble(jantan) + Double.parseDouble(betina);

                                txt_indukan.setText(formatter.format(jumlah));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(InputIndukan.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }) {
            // Same bearer-token header as the report request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            // The signature encrypts ID_Anggota followed by No_BA; below API 26 it stays null, as
            // in the other two requests.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String data = ID_Anggota + No_BA;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String result = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    result = AesCrypto.encrypt(key, iv, data);
                } else {
                    result = null;
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", result);
                return params;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(InputIndukan.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Stopping the shared queue halts its dispatchers, so requests still waiting in it are not
     * processed after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.stop();
    }
}
