/*
 * Records a DOC report and shows the member's current DOC counts fetched from the server. onCreate
 * binds the views, loads the member's phone number, BA number and name from shared preferences,
 * formats the amount field as it is typed, fills the two pickers and calls GetDetail to load the
 * counts. Saving runs a fixed chain: validation, dialogConfirm, dialogPIN, CekLogin, InputLaporan
 * and then dialogSucessTrx, which returns to SipaMain. The steps pass data through fields that the
 * later requests read when Volley builds their parameters, and every request goes through one
 * shared queue.
 */
package com.norrarel.cusomobile.kopakub;

import android.app.ActionBar;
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

/**
 * Form state lives in fields rather than in method arguments. Each dialog step, and each request's
 * getParams, reads the values that an earlier step left behind, so a field has to be set before
 * the step that reads it runs. Reordering the chain in the save handler, the dialogs or CekLogin
 * can therefore send stale or empty values without any compile error.
 */
public class InputDOC extends AppCompatActivity {

    /**
     * Report-type and category pickers. Their listeners keep both a numeric position field and a
     * coded string field in step with the current selection.
     */
    Spinner spn_JenisLaporan, spn_Kategori;
    /**
     * Back arrow in the screen's header, wired in onCreate.
     */
    ImageView ImgBack;
    EditText edtJumlah, edtKeterangan;
    /**
     * Written only by GetDetail. They show the raised count, the sold count and the sum of the
     * two, each with thousands grouping and no fraction digits.
     */
    TextView txt_doc_dibesarkan, txt_doc_jual, txt_doc;
    /**
     * One progress dialog shared by the three requests. It is shown before a request is queued and
     * dismissed first thing in both the response and the error listeners.
     */
    ProgressDialog pDialog;
    /**
     * JenisLaporan and Kategori are codes built by the spinner listeners as "002" followed by the
     * picked position minus one. Jumlah holds the raw field text until save turns it into a plain
     * decimal string. PIN collects keypad digits, and ID_Anggota is the stored login phone number,
     * sent as create_by and as no_hp.
     */
    String Jumlah, JenisLaporan, Kategori, Keterangan, ServerAddress, CU_ID, ID_Anggota, Device_Detail, Nama_Referensi, Token, Kode_Cabang, No_BA, PIN;
    /**
     * Each is rebuilt every time its dialog is opened, so the field always refers to the most
     * recently shown instance.
     */
    Dialog dialog, dialogPIN, dialogDetail, dialogSucessTrx;
    /**
     * Selected spinner position minus one: the blank first entry gives -1 and the first real entry
     * gives 0. The save handler compares these numbers directly, for example jenislaporan 3 for
     * "DOC Dipanen".
     */
    int jenislaporan, kateg;
    /**
     * Opened once in onCreate. The three requests read the access token from it each time Volley
     * asks for their headers.
     */
    SharedPreferences sp;

    /**
     * df groups thousands and allows up to two fraction digits; dfnd groups thousands and drops
     * the fraction. The amount watcher picks one of them according to hasFractionalPart. Both use
     * the default locale's symbols.
     */
    private DecimalFormat df, dfnd;
    /**
     * Set by onTextChanged, which Android calls before afterTextChanged for the same edit. The
     * formatting choice therefore reflects the text as it is after the keystroke.
     */
    private boolean hasFractionalPart;
    /**
     * One queue for all requests on this screen, stopped in onDestroy.
     */
    private RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups return null.
        setContentView(R.layout.activity_input_doc);

        spn_JenisLaporan        = findViewById(R.id.spinner_jenis_laporan);
        spn_Kategori            = findViewById(R.id.spinner_kategori_doc);
        edtJumlah               = findViewById(R.id.edit_jumlah);
        edtKeterangan           = findViewById(R.id.edt_keterangan);
        txt_doc_dibesarkan      = findViewById(R.id.txt_doc_dibesarkan);
        txt_doc_jual            = findViewById(R.id.txt_doc_jual);
        txt_doc                 = findViewById(R.id.txt_doc);

        // Server base URL and CU_ID come from string resources. Each endpoint below is this base
        // URL followed by a script name.
        ServerAddress           = getString(R.string.server_address);
        CU_ID                   = getString(R.string.CU_ID);
        Token                   = getString(R.string.cuso_api_token);

        // Reads the member identity stored in the "CUSO_MOBILE" preferences. A missing key yields
        // an empty string, which is sent unchanged in the request parameters.
        sp                      = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota              = sp.getString("SETUP_NO_PONSEL_LOGIN","");
        No_BA                   = sp.getString("SETUP_NO_BA","");
        Nama_Referensi          = sp.getString("SETUP_NAMA","");
        df                      = new DecimalFormat("#,###.##");
        // With the separator always shown, formatting 1234 gives "1,234." in an English locale. A
        // decimal separator the user has just typed therefore stays visible after the watcher
        // rewrites the text.
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd                    = new DecimalFormat("#,###");
        // Starts false, so the first keystrokes are formatted as a whole number until a decimal
        // separator appears.
        hasFractionalPart       = false;
        // Not cancellable, so the screen stays blocked until a response or error listener
        // dismisses it. The message is replaced by InputLaporan with a saving text and is not
        // reset afterwards.
        pDialog                 = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // Human-readable device name, sent with the report as the "device" parameter.
        Device_Detail      = getDeviceName();

        ImgBack = findViewById(R.id.image_back);
        // The back arrow opens SipaMain, finishes this activity and plays the slide-right
        // animation. onBackPressed, the PIN dialog's back link and the success dialog all navigate
        // the same way.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( InputDOC.this, SipaMain.class);
                startActivity(intent);
                finish();
                // The transition override has to follow startActivity or finish to apply to this
                // switch.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Reformats the amount with grouping separators while the user types and keeps the cursor
        // close to where it was.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                // The watcher is detached while it rewrites the text, because setText would
                // otherwise call afterTextChanged again and recurse without end.
                edtJumlah.removeTextChangedListener(this);

                try {
                    // Length before reformatting, used below to shift the cursor by the number of
                    // characters that grouping added or removed.
                    int inilen = edtJumlah.getText().length();
                    // Strips the locale's grouping separator so that parsing sees a bare number;
                    // in English "1,2345" becomes "12345".
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // Empty text throws ParseException here. It is caught below, the field is left
                    // as it is, and the watcher is still re-attached after the catch.
                    Number n = df.parse(v);
                    // Cursor position after the user's edit but before reformatting.
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        // Keeps as many fraction digits as were typed, trailing zeros included.
                        int fd = v.length() - v.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()) - 1;
                        // Capped at df's maximum of two, so typing "1234.567" shows "1,234.57".
                        // Typing "1234.50" gives fd 2 and keeps "1,234.50" instead of dropping the
                        // zero. The minimum stays on df until the next fractional edit changes it.
                        df.setMinimumFractionDigits(Math.min(fd, df.getMaximumFractionDigits()));
                        edtJumlah.setText(df.format(n));
                    } else {
                        // Without a decimal separator the text is reformatted as a whole number,
                        // so "12345" becomes "12,345".
                        edtJumlah.setText(dfnd.format(n));
                    }
                    int endlen = edtJumlah.getText().length();
                    // Moves the cursor by the change in length. Typing a fourth 9 into "999"
                    // leaves "9999" with the cursor at 4; "9,999" is one character longer, so the
                    // cursor moves to 5.
                    int sel = (cp + (endlen - inilen));

                    // Only positions 1 up to the text length are used. Otherwise the cursor is
                    // placed one character before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {

                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {

                } catch (ParseException e) {
                }

                // Re-attached after the try, whatever its outcome, so the next edit is formatted
                // again.
                edtJumlah.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks for the decimal separator of df's locale. In Indonesian "," marks a
                // fraction and "." counts as grouping.
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }
        });

        //spinner laporan jenis laporan doc
        List<String> list = new ArrayList<>();
        // The blank first entry stands for "nothing chosen", and the save handler rejects it.
        list.add("");
        list.add("DOC Baru");
        list.add("DOC Terjual");
        list.add("DOC Mati");
        list.add("DOC Dipanen");

        // Built-in single-line layouts for the closed picker and for its drop-down rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_JenisLaporan.setAdapter(dataAdapter);

        spn_JenisLaporan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Android also reports the initial selection, so before any choice this gives -1
                // and JenisLaporan "002-1". "DOC Baru" gives 0 and "0020"; "DOC Dipanen", at
                // position 4, gives 3 and "0023".
                jenislaporan = position-1;
                JenisLaporan = "002"+String.valueOf(jenislaporan);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //end spinner laporan doc

        //spinner kategori doc
        List<String> lst = new ArrayList<>();
        // Same blank-first layout as the report-type picker.
        lst.add("");
        lst.add("DOC Dijual");
        lst.add("DOC Dibesarkan");

        ArrayAdapter<String> data = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, lst);
        data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Kategori.setAdapter(data);

        spn_Kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Blank gives -1 and "002-1", "DOC Dijual" gives 0 and "0020", and "DOC
                // Dibesarkan" gives 1 and "0021". The category codes use the same "002" prefix as
                // the report codes.
                kateg = position-1;
                Kategori = "002"+String.valueOf(kateg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        //end spinner kategori doc

        findViewById(R.id.txt_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads both fields at the moment of the tap, validates report type, then
                // category, then amount, converts the amount to a plain number and opens the
                // confirmation dialog.
                Jumlah          = edtJumlah.getText().toString();
                Keterangan      = edtKeterangan.getText().toString();

                if (Keterangan.isEmpty()){
                    // An empty note is sent as "-" and is also shown that way in the confirmation
                    // dialog.
                    Keterangan = "-";
                }

                // One message per tap: the first check that fails wins, and the later checks are
                // skipped.
                if (JenisLaporan.equals("002-1")){
                    Toast.makeText(InputDOC.this, "Laporan Harap dipilih", Toast.LENGTH_LONG).show();
                }else if (Kategori.equals("002-1")){
                    Toast.makeText(InputDOC.this, "Produk Harap dipilih", Toast.LENGTH_LONG).show();
                }else if (Jumlah.isEmpty() || Jumlah.equals("0")){
                    Toast.makeText(InputDOC.this, "Jumlah Harap diisi", Toast.LENGTH_LONG).show();
                }else {
                    // Separators depend on the UI language. Indonesian is reported by Locale as
                    // "in". For any other language the default-locale separators are removed or
                    // converted.
                    String lang = Locale.getDefault().getLanguage().toString();
                    if (lang.equals("en")) {
                        // English input uses "," for grouping, so "12,345.5" becomes "12345.5".
                        // Whole numbers gain ".0" through the Double round trip, so "1,234" gives
                        // "1234.0".
                        Jumlah = String.valueOf(Double.parseDouble(edtJumlah.getText().toString().replace(",", "")));
                    } else if (lang.equals("in")) {
                        // In Indonesian "." is the grouping separator and "," the decimal one, so
                        // "1.234" also becomes "1234.0".
                        Jumlah = String.valueOf(Double.parseDouble(edtJumlah.getText().toString().replace(".", "").replace(",", ".")));
                    } else {
                        // For any other language the conversion is left to
                        // StringFunction.plainNumber, and its result is parsed as a double and
                        // turned back into a string.
                        Jumlah = String.valueOf(Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString())));
                    }

                    // "DOC Dipanen" may only be taken from "DOC Dibesarkan"
                    if (jenislaporan == 3) {
                        // Position 1 in the category picker is "DOC Dibesarkan". A "DOC Dipanen"
                        // report with "DOC Dijual" chosen shows the toast, and no dialog opens.
                        if (kateg == 1) {
                            dialogConfirm();
                        } else {
                            Toast.makeText(InputDOC.this, "Harap Mengambil dari Jumlah DOC(Dibesarkan)", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Any report type other than "DOC Dipanen" goes to confirmation with
                        // either non-blank category.
                        dialogConfirm();
                    }
                }
            }
        });

        // Started last, once the views and fields used by its listeners and getParams are
        // assigned.
        GetDetail();
    }

    //get type device
    public static String getDeviceName() {
        // Builds a display name from the build properties. Manufacturer "abc" with model "x10"
        // gives "Abc x10"; model "abc x10" already starts with the manufacturer and also gives
        // "Abc x10", without repeating it. The prefix test is case-sensitive.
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
     * character alone. A leading non-letter does not use up the flag, so "9abc def" becomes "9Abc
     * Def". Null and empty input are returned unchanged.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    // Only whitespace re-arms the flag, so "x-ray" becomes "X-ray" and not
                    // "X-Ray".
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }
    //end get type device

    /////////////dialog
    private void dialogConfirm(){
        // Shows a summary of the report before the PIN step. It reads Keterangan and Jumlah, which
        // the save handler sets just before calling it.
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        // Every dialog on this screen gets the same window setup: no title, transparent
        // background, keyboard kept hidden, full width and content height.
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_input_laporan);
        // Touching outside does not close it; only its two buttons or the back key do.
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        TextView txt_jenis_produk = dialogDetail.findViewById(R.id.txt_jenis_produk);
        TextView txt_description = dialogDetail.findViewById(R.id.txt_description);
        TextView txt_jenis_laporan = dialogDetail.findViewById(R.id.txt_jenis_laporan);
        TextView txt_jumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);

        DecimalFormat formatter = new DecimalFormat("#,###,###,###");

        // The summary shows the pickers' visible labels, not the "002" codes that are sent to the
        // server.
        txt_jenis_produk.setText(spn_Kategori.getSelectedItem().toString());
        txt_description.setText(Keterangan);
        txt_jenis_laporan.setText(spn_JenisLaporan.getSelectedItem().toString());
        // Jumlah is already a plain decimal string here. The pattern has no fraction digits, so
        // "1234.6" is displayed as "1,235".
        txt_jumlah.setText(formatter.format(Double.parseDouble(Jumlah)));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the summary. The form keeps its values, so the user can
                // edit them and save again.
                dialogDetail.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is closed first, so only the PIN keypad stays on screen.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }
    /////////////end dialog

    //input laporan anggota
    private void InputLaporan(){
        // Posts the report. It is called only from CekLogin after the server accepts the PIN, and
        // it sends the PIN and form fields stored by the earlier steps.
        pDialog.setMessage("Sedang menyimpan data...");
        pDialog.show();

        String url = ServerAddress + "kopakub_input_report_doc.php";
        StringRequest submitReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the spinner goes away on every path,
                        // including a parse failure.
                        pDialog.dismiss();
                        try {
                            JSONObject jobj = new JSONObject(response);
                            String message = jobj.getString("message");

                            // Success is recognised only by the exact message "Input Berhasil".
                            // Any other server message is shown as it is in the one-button dialog,
                            // and the user stays on the form.
                            if (message.equals("Input Berhasil")) {
                                dialogSucessTrx();
                            }else {
                                ShowDialog(message, "Ok");
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON, or that lacks "message", ends here with the
                            // generic alert text.
                            e.printStackTrace();
                            Toast.makeText(InputDOC.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network failure or timeout shows the generic alert; the form is kept, so the
                // user can save again.
                Toast.makeText(InputDOC.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The stored access token is sent as a bearer header. Without a stored token the
                // header is "bearer " followed by nothing.
                String jwt = "bearer " + sp.getString("ACCESS_TOKEN","");
                map.put("Authorization", jwt);
                return map;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The signature is computed only on API 26 and above, where AesCrypto.encrypt is
                // applied to CU_ID followed by No_BA, using the string resources always and sure.
                // On older versions it stays null.
                String signature = null;
                String plainText = CU_ID + No_BA;
                String noneMustKnow = getString(R.string.always);
                String gonnaNeedPassword = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(noneMustKnow, gonnaNeedPassword, plainText);
                }
                Map<String, String> params = new HashMap<String, String>();
                // "token" carries the value of the string resource aboutit; all three requests
                // send the same parameter.
                params.put("token", getString(R.string.aboutit));
                // Jumlah is the normalised plain number, for example "1234.0", not the grouped
                // text shown in the field.
                params.put("jumlah", Jumlah);
                params.put("create_by", ID_Anggota);
                params.put("device", Device_Detail);
                // Both codes take the "002" form built by the spinner listeners.
                params.put("jenis_laporan", JenisLaporan);
                params.put("jenis_produk", Kategori);
                params.put("keterangan", Keterangan);
                params.put("cu_id",CU_ID);
                params.put("no_ba", No_BA);
                // The six-digit PIN that CekLogin has just verified is sent again with the report.
                params.put("pin", PIN);
                params.put("signature",signature);
                return params;
            }
        };

        // 20-second timeout with zero retries, so Volley does not resend the report POST after a
        // timeout.
        submitReq.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes on the shared queue from getQueue, like the other two requests.
        getQueue().add(submitReq);
    }
    //input laporan anggota

    //dialog notif
    private void ShowDialog(String m, String button){
        // General message dialog. Its button caption is passed in, and the button only dismisses
        // the dialog.
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMsg = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);
        // The text comes straight from the caller; InputLaporan passes the server's own message.
        txtMsg.setText(m);
        btnYes.setText(button);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    //end dialog notif

    //dialog pin
    private void dialogPIN(){
        // Six-digit keypad. Each digit key appends to PIN and redraws the six dots; on the sixth
        // digit it closes the dialog and starts CekLogin.
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Cleared each time the keypad opens, so digits from an earlier attempt are not kept.
        PIN = "";
        TextView txtPin1 = dialogPIN.findViewById(R.id.txt1);
        TextView txtPin2 = dialogPIN.findViewById(R.id.txt2);
        TextView txtPin3 = dialogPIN.findViewById(R.id.txt3);
        TextView txtPin4 = dialogPIN.findViewById(R.id.txt4);
        TextView txtPin5 = dialogPIN.findViewById(R.id.txt5);
        TextView txtPin6 = dialogPIN.findViewById(R.id.txt6);
        TextView txtPin7 = dialogPIN.findViewById(R.id.txt7);
        TextView txtPin8 = dialogPIN.findViewById(R.id.txt8);
        TextView txtPin9 = dialogPIN.findViewById(R.id.txt9);
        TextView txtPin0 = dialogPIN.findViewById(R.id.txt0);
        // The back link and the delete icon are the keypad's only controls besides the ten digits.
        TextView txtBack = dialogPIN.findViewById(R.id.text_back);
        ImageView imgdelete = dialogPIN.findViewById(R.id.imgdelete);
        // Six dot images mirror how many digits have been entered, without showing the digits
        // themselves.
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Dots one to n are filled for a PIN of length n. After "123" the first three are filled
        // and the other three are empty.
        txtPin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"1";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The keypad is dismissed before the check, so no further digit can be added
                    // while CekLogin runs. After a rejected PIN, the user has to save again to
                    // reopen the keypad.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Keys 2 to 9 and 0 below repeat key 1's handling, each appending its own digit.
        txtPin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"2";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        // Digits are joined as characters, never summed: pressing 3 after "12" gives "123".
        txtPin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"3";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"4";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"5";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"6";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"7";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"8";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN+"9";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        txtPin0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero is kept as a character, so a PIN such as "012345" keeps its leading zero
                // when it is sent.
                PIN = PIN+"0";
                if(PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length()==6){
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

        // Removes the last digit and redraws the dots for the shorter PIN. With nothing entered,
        // PIN stays empty and the dots are left as they are.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PIN.length()==0){
                    PIN="";
                }else{
                    // Drops exactly one character: "1234" becomes "123", and dots four to six then
                    // show as empty.
                    PIN = PIN.substring(0,PIN.length()-1);
                    if(PIN.length()==0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length()==1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length()==2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length()==3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length()==4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length()==5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length()==6){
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

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report entered so far is discarded.
                dialogPIN.dismiss();
                // Leaving through this link returns to SipaMain, like the back arrow, rather than
                // to the form.
                Intent intent = new Intent(InputDOC.this, SipaMain.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }
    //end dialog pin

    //cek login dengan data cuso
    private void CekLogin(){
        // Verifies the entered PIN against the member's phone number. Success leads to
        // InputLaporan and failure to a toast; in both cases the keypad is already closed.
        pDialog.show();

        String url = ServerAddress + "auth_check_secretnumber.php";
        StringRequest updteReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The body must contain the text "Load Berhasil" before it is parsed. Any
                        // other body shows the generic alert and nothing is submitted.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jObj = new JSONObject(response);
                                // Each entry of "status" is checked, and InputLaporan runs once
                                // for every entry whose Is_Login_Success is "YES".
                                JSONArray array = jObj.getJSONArray("status");

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jobj = array.getJSONObject(i);

                                    if (jobj.getString("Is_Login_Success").equals("YES")) {
                                        InputLaporan();
                                    } else {
                                        // A wrong PIN leaves the form filled; the user starts
                                        // again from the save button.
                                        Toast.makeText(InputDOC.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Malformed JSON, or a missing "status" or flag, ends here and no
                                // report is sent.
                                Toast.makeText(InputDOC.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(InputDOC.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(InputDOC.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Signed like the other requests, but over the phone number followed by CU_ID.
                // This request sends no Authorization header.
                String signature = null;
                String plainText = ID_Anggota + CU_ID;
                String noneMustKnow = getString(R.string.always);
                String gonnaNeedPassword = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(noneMustKnow, gonnaNeedPassword, plainText);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id",CU_ID);
                params.put("no_hp", ID_Anggota);
                // The PIN is sent as typed, as a six-character digit string.
                params.put("pin",PIN);
                params.put("signature",signature);
                return params;
            }
        };

        getQueue().add(updteReq);
    }
    //end cek login

    //success trx
    private void dialogSucessTrx(){
        // Confirms the saved report. It closes itself after three seconds and, however it is
        // closed, its dismiss listener returns to SipaMain.
        dialogSucessTrx = new Dialog(this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_save_data);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // Created on the main thread, so the delayed runnable runs there and can safely dismiss
        // the dialog.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked because the dialog may already have been closed by the user before the
                // delay ends.
                if(dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent( InputDOC.this, SipaMain.class);
                startActivity(intent);
                // The activity finishes here, so a report cannot be resubmitted from this screen
                // after success.
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removing the pending runnable stops it from running after an early dismiss.
                handler.removeCallbacks(runnable);
            }
        });

        // Three seconds, written as 3 * 1000 milliseconds.
        handler.postDelayed(runnable, 3 * 1000);
    }
    //end success trx

    //get list report doc
    private void GetDetail(){
        // Loads the member's DOC counts when the screen opens. Errors here go to CreateAlertDialog
        // instead of a toast.
        pDialog.show();

        final List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
        String url = ServerAddress + "kopakub_get_main_report.php";
        StringRequest updteReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Each entry overwrites the same three views, so with several entries
                            // only the last is shown. An empty array leaves the views as the
                            // layout set them.
                            JSONArray array = jObj.getJSONArray("list_report");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jobj = array.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Trimmed before parsing, so a value such as " 120 " parses as
                                // 120.
                                String JumlahDijual = jobj.getString("Jml_Doc_Dijual").trim();
                                String JumlahDibesarkan = jobj.getString("Jml_Doc_Dibesarkan").trim();
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                                txt_doc_jual.setText(formatter.format(Double.parseDouble(JumlahDijual)));
                                txt_doc_dibesarkan.setText(formatter.format(Double.parseDouble(JumlahDibesarkan)));

                                // The total is the sum of both counts: "1500" sold and "2500"
                                // raised give 4000, displayed as "4,000".
                                Double total = Double.parseDouble(JumlahDijual)+Double.parseDouble(JumlahDibesarkan);

                                txt_doc.setText(formatter.format(total));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InputDOC.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Passes the generic alert text and MainActivity.class to
                // CreateAlertDialog.createDialog.
                CreateAlertDialog.createDialog(InputDOC.this, getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // Sent with the same bearer header format as the report request.
                String jwt = "bearer " + sp.getString("ACCESS_TOKEN","");
                map.put("Authorization", jwt);
                return map;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String signature = null;
                // Signed over the phone number followed by No_BA, a different concatenation from
                // the other two requests.
                String plainText = ID_Anggota + No_BA;
                String noneMustKnow = getString(R.string.always);
                String gonnaNeedPassword = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(noneMustKnow, gonnaNeedPassword, plainText);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba",No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature",signature);
                return params;
            }
        };

        getQueue().add(updteReq);
    }
    //end get list report doc

    //back to sipa main
    @Override
    public void onBackPressed() {
        // Back always opens SipaMain explicitly rather than popping the back stack, and it
        // finishes this activity, discarding the form.
        startActivity(new Intent(InputDOC.this, SipaMain.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
    //end back to sipa main

    @Override
    protected void onDestroy() {
        // The queue is null if no request was ever made, so it is stopped only when it exists.
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Created on first use. Because onCreate calls GetDetail, this normally happens while the
     * screen is being created, and later requests reuse the same queue.
     */
    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        return queue;
    }
}
