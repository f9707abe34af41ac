/*
 * Records a count of chickens sold for a member and sends it to the server. On start it reads the
 * member's stored identifiers, sets up an amount field that regroups its digits as the user types,
 * fills two spinners that set the report and product codes, and calls GetDetail to fill four
 * summary counters. Saving runs a fixed chain: field checks, then a confirmation dialog, then a
 * six-digit PIN pad, then CekLogin, then InputLaporan on a "YES" result, then a success dialog
 * that closes itself and returns to SipaMain. The steps hand data to each other through the fields
 * Jumlah, Keterangan, Kategori, JenisLaporan and PIN. All three requests go through one Volley
 * queue that is created on first use and stopped in onDestroy.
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
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering sold chickens. Each step reads values the previous step left in the instance
 * fields, so the handlers must run in the order the dialogs open them.
 */
public class InputAyamTerjual extends AppCompatActivity {

    /**
     * edtJumlah shows the amount with grouping separators for display; its text is parsed back
     * into a plain number only when Simpan is pressed.
     */
    EditText edtJumlah, edtKeterangan;
    Spinner spn_JenisLaporan, spn_Kategori;
    /**
     * Raw numbers derived from spinner positions; the string codes built from them are what get
     * sent.
     */
    int jenislaporan, kateg;
    /**
     * Jumlah first holds the field text and is then replaced by a plain double string before
     * confirmation. PIN is built digit by digit on the keypad and is read by both CekLogin and
     * InputLaporan.
     */
    String ServerAddress, CU_ID, Jumlah, Keterangan, PIN;
    /**
     * ID_Anggota comes from the stored login phone setting and is sent as create_by in the report
     * and as no_hp in the PIN check and the summary request.
     */
    String Nama_Referensi, ID_Anggota, Token, No_BA;
    /**
     * The one progress dialog used by all three network calls. It cannot be cancelled, so it stays
     * up until a response or error listener dismisses it.
     */
    ProgressDialog pDialog;
    String Device_Detail;
    /**
     * Separate fields for each dialog, because their click and dismiss listeners call dismiss on
     * the field itself.
     */
    Dialog dialog, dialogPIN, dialogDetail, dialogSucessTrx;
    ImageView ImgBack;
    SharedPreferences sp;
    /**
     * df keeps a fractional part for typed amounts that contain the decimal separator; dfnd
     * formats whole amounts with grouping only.
     */
    private DecimalFormat df, dfnd;
    /**
     * Created on first use by getVolleyQueue and shared by every request on this screen.
     */
    private RequestQueue volleyQueue;
    /**
     * Written in onTextChanged and read in afterTextChanged of the same edit, to pick between df
     * and dfnd.
     */
    private boolean hasFractionalPart;
    /**
     * Code strings built by the spinner listeners and sent as jenis_laporan and jenis_produk.
     */
    String JenisLaporan;
    String Kategori;
    String Kode_Cabang;
    /**
     * Summary counters, filled from the server response in GetDetail.
     */
    TextView txt_indukan_dibesarkan, txt_indukan_dijual_karkas,
            txt_indukan_dijual_lifebird, txt_ayam;

    /**
     * Wires the views, loads settings, attaches the listeners, and ends by requesting the summary
     * figures.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.activity_input_ayam_terjual);

        spn_JenisLaporan = findViewById(R.id.spinner_jenis_laporan);
        spn_Kategori = findViewById(R.id.spinner_kategori_telur);
        edtJumlah = findViewById(R.id.edit_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);

        txt_indukan_dibesarkan = findViewById(R.id.txt_indukan_dibesarkan);
        txt_indukan_dijual_karkas = findViewById(R.id.txt_indukan_dijual_karkas);
        txt_indukan_dijual_lifebird = findViewById(R.id.txt_indukan_dijual_lifebird);
        txt_ayam = findViewById(R.id.txt_ayam);

        // Server base URL, credit union id and API token come from string resources; the request
        // paths are appended to ServerAddress.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        // Reads member data saved under "CUSO_MOBILE". A missing key yields an empty string, and
        // that empty string is what gets sent.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama_Referensi = sp.getString("SETUP_NAMA", "");

        // Grouping plus up to two decimals in the default locale, so 1234.5 formats as "1,234.5"
        // in English and "1.234,5" in Indonesian.
        df = new DecimalFormat("#,###.##");
        // With the separator always shown, a whole number such as 12 formats as "12.", which keeps
        // a decimal separator the user just typed from vanishing.
        df.setDecimalSeparatorAlwaysShown(true);
        // Grouping only, with no fraction: 1234 formats as "1,234".
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        // Built once and reused, so a message set later by InputLaporan stays on it for any later
        // show.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Computed once; sent as the device parameter with the report.
        Device_Detail = getDeviceName();

        ImgBack = findViewById(R.id.image_back);

        // The back arrow opens SipaMain and finishes this screen instead of returning to whatever
        // was below it, so any entry in progress is dropped.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InputAyamTerjual.this, SipaMain.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });


        // Reformats the amount field on each edit, keeping thousands grouping and the cursor
        // position steady.
        edtJumlah.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks for the locale's decimal separator in the new text; that decides whether
                // afterTextChanged uses df or dfnd.
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator())))
                    hasFractionalPart = true;
                else
                    hasFractionalPart = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached before setText, because setText fires this watcher again and would
                // recurse without end.
                edtJumlah.removeTextChangedListener(this);

                try {
                    // Lengths before and after reformatting give the number of separators added or
                    // removed, which is used to shift the cursor.
                    int inilen, endlen;
                    inilen = edtJumlah.getText().length();

                    // Grouping separators are stripped before parsing, so "1,2345" (a digit added
                    // after "1,234") becomes "12345", and reformatting gives "12,345".
                    String v = s.toString().replace(String.valueOf(df.
                            getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field or text with no leading number throws ParseException. The
                    // catch below leaves the text as typed and only re-attaches the watcher.
                    Number n = df.parse(v);
                    // Cursor position taken before setText, since setText moves the cursor to the
                    // start.
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // Shifts the old cursor by the change in length. Typing "1234" with the cursor
                    // at 4 gives "1,234", length 5, so sel = 4 + (5 - 4) = 5, the end of the text.
                    int sel = (cp + (endlen - inilen));
                    // Used only when sel falls inside 1 to the text length; otherwise the cursor
                    // goes one character before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }


                // Re-attached in every path, including after a parse error, so later edits are
                // still formatted.
                edtJumlah.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

        });

        // One report type only; its position 0 gives jenislaporan 2 and the code "0032".
        List<String> jenislap = new ArrayList<String>();
        jenislap.add("Ayam Terjual");

        ArrayAdapter<String> jenislapdata = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jenislap);
        jenislapdata.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_JenisLaporan.setAdapter(jenislapdata);
        spn_JenisLaporan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The code is "003" followed by position + 2, so the one entry produces "0032".
                jenislaporan = position + 2;
                JenisLaporan = "003" + String.valueOf(jenislaporan);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The blank first entry stands for no product chosen; the save handler rejects its code.
        List<String> kategori = new ArrayList<String>();
        kategori.add("");
        kategori.add("Calon Indukan");
        kategori.add("Ayam Lifebird");
        kategori.add("Ayam Karkas");

        ArrayAdapter<String> kategdata = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, kategori);
        kategdata.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Kategori.setAdapter(kategdata);
        spn_Kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Positions 0 to 3 give kateg -1 to 2, so the codes are "003-1" for the blank
                // entry, "0030" Calon Indukan, "0031" Ayam Lifebird and "0032" Ayam Karkas.
                kateg = position - 1;
                Kategori = "003" + String.valueOf(kateg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Checks the form and opens the confirmation dialog; nothing is sent from here.
        findViewById(R.id.txt_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read at click time; Jumlah is overwritten with a plain number a
                // few lines below.
                Jumlah = edtJumlah.getText().toString();
                Keterangan = edtKeterangan.getText().toString();

                // An empty note is sent as "-" and shown that way in the confirmation dialog.
                if (Keterangan.isEmpty())
                    Keterangan = "-";

                // "003-1" is the code of the blank product entry, so saving with no product chosen
                // only shows a toast.
                if (Kategori.equals("003-1")) {
                    Toast.makeText(InputAyamTerjual.this, "Produk Harap dipilih", Toast.LENGTH_LONG).show();
                } else {

                    // An empty field or a field equal to exactly "0" is rejected with the same
                    // toast.
                    if (!Jumlah.isEmpty()) {
                        if (!Jumlah.equals("0")) {
                            String locale = Locale.getDefault().getLanguage().toString();

                            // The shown amount is turned into a plain number string before it is
                            // sent, parsed with the same locale symbols the amount field uses
                            // ("1,234" in English or "1.234" in Indonesian becomes "1234.0").
                            try {
                                Jumlah = String.valueOf(df.parse(edtJumlah.getText().toString()).doubleValue());
                            } catch (ParseException e) {
                                // Text that cannot be parsed stops the save before any dialog
                                // opens.
                                Toast.makeText(InputAyamTerjual.this, "Jumlah Harap diisi", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Opened only after Jumlah holds a plain number, because dialogConfirm
                            // passes it to Double.parseDouble.
                            dialogConfirm();

                        } else {
                            Toast.makeText(InputAyamTerjual.this, "Jumlah Harap diisi", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(InputAyamTerjual.this, "Jumlah Harap diisi", Toast.LENGTH_LONG).show();

                    }
                }


            }
        });

        // Runs last, after every view it writes to has been looked up.
        GetDetail();
    }

    /**
     * Same behaviour as the back arrow: opens SipaMain with the slide-right animation and finishes
     * this screen.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(InputAyamTerjual.this, SipaMain.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Creates the queue on first call and returns the same instance afterwards, so all requests
     * share one set of Volley worker threads.
     */
    private RequestQueue getVolleyQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    /**
     * Stops the shared queue when the screen is destroyed, so its dispatcher threads take no
     * further requests. It is skipped if no request was ever made.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
    }

    /**
     * Shows the values about to be sent so the user can check them. Ok leads on to the PIN pad,
     * and Batal leaves the form as it was.
     */
    private void dialogConfirm() {
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_input_laporan);
        dialogDetail.setCanceledOnTouchOutside(false);
        // A transparent window background and full-width layout let the dialog layout draw its own
        // frame; the soft keyboard is kept hidden.
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        TextView txtJenisProduk = dialogDetail.findViewById(R.id.txt_jenis_produk);
        TextView txtDescription = dialogDetail.findViewById(R.id.txt_description);
        TextView txtJenisLaporan = dialogDetail.findViewById(R.id.txt_jenis_laporan);
        TextView txtJumlah = dialogDetail.findViewById(R.id.txt_jumlah);

        TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);

        // Shows the amount with grouping and no decimals. "1234.0" shows as "1,234", and with
        // DecimalFormat's default half-even rounding "1234.5" also shows as "1,234", while the
        // request still carries "1234.5".
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

        // Texts come from the spinners' current items, so they match the codes set by the
        // selection listeners.
        txtJenisProduk.setText(spn_Kategori.getSelectedItem().toString());
        txtDescription.setText(Keterangan);
        txtJenisLaporan.setText(spn_JenisLaporan.getSelectedItem().toString());
        // Jumlah is already a plain double string here, so parseDouble does not meet grouping
        // separators.
        txtJumlah.setText(decimalFormat.format(Double.parseDouble(Jumlah)));

        // Only closes the dialog; the form keeps its values and Simpan can be pressed again.
        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the PIN pad opens, so only one dialog is on
                // screen at a time.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Posts the report with the values gathered by the earlier steps. Called only from CekLogin
     * after the server confirms the PIN.
     */
    private void InputLaporan() {
        // Changes the shared progress dialog's text; it keeps this text for every later show on
        // this screen.
        pDialog.setMessage("Sedang menyimpan data...");
        pDialog.show();
        String url = ServerAddress + "kopakub_input_report_ayam.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so the progress dialog closes on every branch below, including
                // a parse failure.
                pDialog.dismiss();
                try {
                    JSONObject jsonRes = new JSONObject(response);

                    String message = jsonRes.getString("message");
                    // Only the exact "Input Berhasil" message counts as success; any other server
                    // message is shown word for word in the general dialog.
                    if (message.equals("Input Berhasil")) {
                        dialogSucessTrx();
                    } else {
                        ShowDialog(message, "Ok");
                    }


                } catch (JSONException e) {
                    // A response that is not JSON or has no "message" field gets the generic
                    // alert.
                    e.printStackTrace();
                    Toast.makeText(InputAyamTerjual.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts and HTTP errors both end here with the generic alert; no retry is made
                // (see the retry policy below).
                pDialog.dismiss();
                Toast.makeText(InputAyamTerjual.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            // Sends "bearer " plus the stored access token. With no token saved the header is just
            // "bearer ".
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authKey = "bearer " + sp.getString("ACCESS_TOKEN", "");
                headers.put("Authorization", authKey);
                return headers;
            }


            // Volley calls this when it builds the request body, so it reads the fields as they
            // are at send time rather than when the request was created.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // The signature input here is CU_ID followed by No_BA, with no separator.
                String plainText = CU_ID + No_BA;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String signature = null;
                // The signature is computed only on API level 26 (Android 8.0) and up; below that
                // it stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, plainText);
                }

                param.put("token", getString(R.string.aboutit));
                // Jumlah holds the plain double string made at save time, such as "1234.0", not
                // the grouped text from the field.
                param.put("jumlah", Jumlah);
                param.put("create_by", ID_Anggota);
                param.put("device", Device_Detail);
                // These carry the spinner codes, such as "0032" for the report and "0031" for Ayam
                // Lifebird.
                param.put("jenis_laporan", JenisLaporan);
                param.put("jenis_produk", Kategori);
                param.put("keterangan", Keterangan);
                param.put("cu_id", CU_ID);
                param.put("no_ba", No_BA);
                // The same PIN checked by CekLogin is sent again with the report.
                param.put("pin", PIN);
                param.put("signature", signature);

                return param;
            }
        };
        // A 20000 ms timeout and 0 retries, so the report is sent at most once per confirmation
        // and the error listener runs after one timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The screen's single request queue is reused for each call.
        getVolleyQueue().add(stringRequest);
    }

    /**
     * Builds a readable device label from Build values. Manufacturer "maker" and model "X1" give
     * "Maker X1"; a model that already starts with the manufacturer, such as "maker x1", is used
     * alone and becomes "Maker X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so "Maker" against a model "maker x1" takes the else
        // branch and prints both parts.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and the first letter after each whitespace, leaving
     * every other character as it is.
     */
    private static String capitalize(String s) {
        // A null or empty string is returned unchanged, so the loop never sees null.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // A non-letter does not use up the capitalise flag, so "3d printer" becomes "3D
            // Printer": '3' is copied, then 'd' is the first letter.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                // Whitespace re-arms the flag, and the whitespace character itself is still
                // appended below.
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Shows a one-button message dialog whose button only closes it. Used for server messages from
     * InputLaporan.
     */
    private void ShowDialog(String Message, String button) {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(Message);
        btnYes.setText(button);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a six-digit PIN keypad. Each digit key appends to PIN and redraws six dots; the sixth
     * digit closes the pad and starts CekLogin.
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

        // PIN is cleared each time the pad opens, so digits from an earlier try are not carried
        // over.
        PIN = "";

        TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt0, txtBack;
        // Six dots mirror the PIN length: dot_isi2 for an entered digit and dot_kosong2 for a free
        // slot.
        ImageView imgBack, dot1, dot2, dot3, dot4, dot5, dot6;

        txt1 = dialogPIN.findViewById(R.id.txt1);
        txt2 = dialogPIN.findViewById(R.id.txt2);
        txt3 = dialogPIN.findViewById(R.id.txt3);
        txt4 = dialogPIN.findViewById(R.id.txt4);
        txt5 = dialogPIN.findViewById(R.id.txt5);
        txt6 = dialogPIN.findViewById(R.id.txt6);
        txt7 = dialogPIN.findViewById(R.id.txt7);
        txt8 = dialogPIN.findViewById(R.id.txt8);
        txt9 = dialogPIN.findViewById(R.id.txt9);
        txt0 = dialogPIN.findViewById(R.id.txt0);
        txtBack = dialogPIN.findViewById(R.id.text_back);
        imgBack = dialogPIN.findViewById(R.id.imgdelete);
        dot1 = dialogPIN.findViewById(R.id.dot1);
        dot2 = dialogPIN.findViewById(R.id.dot2);
        dot3 = dialogPIN.findViewById(R.id.dot3);
        dot4 = dialogPIN.findViewById(R.id.dot4);
        dot5 = dialogPIN.findViewById(R.id.dot5);
        dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1 adds its digit and then redraws the dots from the new PIN length. The length is
        // checked after appending, so it runs from 1 to 6 here.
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

                    // The pad is dismissed before the check starts, so a wrong PIN means going
                    // through Simpan again to reopen it.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 2 works like key 1 but appends "2"; the dot drawing and the submit on the sixth
        // digit are the same.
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

        // Key 3 works like key 1, appending "3".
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

        // Key 4 works like key 1, appending "4".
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

        // Key 5 works like key 1, appending "5".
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

        // Key 6 works like key 1, appending "6".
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

        // Key 7 works like key 1, appending "7".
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

        // Key 8 works like key 1, appending "8".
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

        // Key 9 works like key 1, appending "9".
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

        // Key 0 works like key 1, appending "0"; a leading zero is kept because PIN is a string.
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

        // Deletes the last digit and redraws the dots for the shorter PIN. Pressing it on an empty
        // PIN leaves PIN empty and the dots as they are.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // Removes one character, so "1234" becomes "123" and the first three dots stay
                    // filled.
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

        // The pad's back text closes the pad and leaves the screen for SipaMain, dropping the
        // report that was being entered.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent i = new Intent(InputAyamTerjual.this, SipaMain.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

    }

    /**
     * Asks the server whether PIN is right for this member. Its listener is the only caller of
     * InputLaporan.
     */
    private void CekLogin() {

        // The progress dialog shows whatever message it last had: "Loading..." before any report
        // was sent on this screen.
        pDialog.show();
        String url = ServerAddress + "auth_check_secretnumber.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // A substring check on the raw text comes before JSON parsing; any response
                // without "Load Berhasil" gets the generic alert.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonRes = new JSONObject(response);

                        // Each element of the "status" array is checked, and each "YES" entry
                        // leads to one InputLaporan call.
                        JSONArray jsonArray = jsonRes.getJSONArray("status");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject orderObj = jsonArray.getJSONObject(i);

                            if (orderObj.getString("Is_Login_Success").equals("YES")) {
                                InputLaporan();

                            } else {
                                // Shown when the server says the login failed; the PIN pad is
                                // already closed at this point.
                                Toast.makeText(InputAyamTerjual.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed success response is only logged, so the user sees the
                        // progress dialog close with no message.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(InputAyamTerjual.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure closes the progress dialog and shows the generic
                // alert; the report is not sent.
                pDialog.dismiss();
                Toast.makeText(InputAyamTerjual.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            // Unlike the other two requests, this one sets no Authorization header and no custom
            // retry policy, so Volley's default policy applies.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                // Signature input is ID_Anggota followed by CU_ID; the order differs from the
                // other two requests on this screen.
                String plainText = ID_Anggota + CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, plainText);
                }
                param.put("token", getString(R.string.aboutit));
                param.put("cu_id", CU_ID);
                param.put("no_hp", ID_Anggota);
                // The PIN goes out as the digits typed, exactly as held in the field.
                param.put("pin", PIN);
                param.put("signature", signature);
                return param;
            }
        };
        getVolleyQueue().add(stringRequest);
    }

    /**
     * Confirms a saved report. Whether it closes by itself or is dismissed by the user, dismissing
     * it returns to SipaMain.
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

        // Close the dialog automatically after a short delay
        final Handler handler = new Handler();
        // Dismisses only if the dialog is still showing, so a delayed run after a manual dismiss
        // does nothing.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        // Set before the delayed runnable is posted, so both the automatic and the manual dismiss
        // take this path back to SipaMain.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent i = new Intent(InputAyamTerjual.this, SipaMain.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removes the pending runnable so it does not fire after the screen has been
                // finished.
                handler.removeCallbacks(runnable);
            }
        });

        // The auto-close delay is 3000 ms.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Fetches the member's report totals and writes them into the four summary views. Called once
     * at the end of onCreate.
     */
    private void GetDetail() {
        // The progress dialog blocks the screen until the summary response or error arrives.
        pDialog.show();
        List<String> List = new ArrayList<String>();
        String url = ServerAddress + "kopakub_get_main_report.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonRes = new JSONObject(response);

                    // Every element of "list_report" writes to the same four views, so the values
                    // shown are those of the last element.
                    JSONArray jsonArray = jsonRes.getJSONArray("list_report");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject orderObj = jsonArray.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();

                        // Values are trimmed before parsing, so surrounding spaces in the server's
                        // strings do not reach Double.parseDouble.
                        String Jml_Ayam_Dijual_Lifebird = orderObj.getString("Jml_Ayam_Dijual_Lifebird").trim();
                        String Jml_Ayam_Dijual_Karkas = orderObj.getString("Jml_Ayam_Dijual_Karkas").trim();
                        String Jml_Ayam_Dibesarkan = orderObj.getString("Jml_Ayam_Dibesarkan").trim();
                        String Jml_Ayam_Indukan_Dijual = orderObj.getString("Jml_Ayam_Indukan_Dijual").trim();

                        // Grouping with no decimals, so "1500" shows as "1,500".
                        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

                        txt_indukan_dijual_lifebird.setText(decimalFormat.format(Double.parseDouble(Jml_Ayam_Dijual_Lifebird)));
                        txt_indukan_dijual_karkas.setText(decimalFormat.format(Double.parseDouble(Jml_Ayam_Dijual_Karkas)));
                        txt_indukan_dibesarkan.setText(decimalFormat.format(Double.parseDouble(Jml_Ayam_Dibesarkan)));

                        // The total adds all four counts, including Jml_Ayam_Indukan_Dijual, which
                        // has no view of its own here. Counts 10, 5, 20 and 3 show a total of 38.
                        Double totalAyam = Double.parseDouble(Jml_Ayam_Dijual_Lifebird) + Double.parseDouble(Jml_Ayam_Dijual_Karkas) +
                                Double.parseDouble(Jml_Ayam_Dibesarkan) + Double.parseDouble(Jml_Ayam_Indukan_Dijual);

                        txt_ayam.setText(decimalFormat.format(totalAyam));
                    }
                } catch (JSONException e) {
                    // A response without "list_report" or with bad JSON is only logged, and the
                    // counters keep their layout text.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // On a network failure the generic alert is shown through CreateAlertDialog, which
                // is passed MainActivity as its target class.
                CreateAlertDialog.createDialog(InputAyamTerjual.this, getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }) {
            // Same bearer header as InputLaporan, built from the stored access token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String authKey = "bearer " + sp.getString("ACCESS_TOKEN", "");
                headers.put("Authorization", authKey);
                return headers;
            }

            // Signature input here is ID_Anggota followed by No_BA, computed only on API 26 and up
            // like the others.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();

                String plainText = ID_Anggota + No_BA;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, plainText);
                }

                param.put("token", getString(R.string.aboutit));
                param.put("no_ba", No_BA);
                param.put("cu_id", CU_ID);
                param.put("no_hp", ID_Anggota);
                param.put("signature", signature);

                return param;
            }
        };
        // Uses the shared queue with Volley's default retry policy, since none is set on this
        // request.
        getVolleyQueue().add(stringRequest);
    }
}
