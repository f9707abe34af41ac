/*
 * Records an egg report for the logged-in member: a report type, an egg category, a quantity and a
 * note, with the current egg stock counts shown above the form. onCreate loads the stock through
 * GetDetail, and the save button validates the form and starts a fixed chain: dialogConfirm shows
 * a summary, dialogPIN collects a six-digit PIN, CekLogin checks it on the server, InputLaporan
 * posts the report, and dialogSucessTrx closes the screen. The string fields JenisLaporan,
 * Kategori, Jumlah, Keterangan and PIN carry the form state from one step to the next. All three
 * server requests go through one lazily created Volley queue, which onDestroy stops.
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
 * The back arrow, the system back key, the PIN dialog's back text and the success dialog all start
 * SipaMain and then finish this activity, so these routes never return to an earlier instance of
 * this screen through the back stack.
 */
public class InputTelor extends AppCompatActivity {

    /**
     * Formatter for amounts that contain a decimal separator: it groups thousands, keeps at most
     * two fraction digits and always shows the separator, so text such as "12." keeps its trailing
     * separator while the user goes on typing fraction digits.
     */
    private DecimalFormat df;
    /**
     * Formatter for whole amounts, grouping thousands with no fraction part; afterTextChanged uses
     * it whenever hasFractionalPart is false.
     */
    private DecimalFormat dfnd;
    /**
     * Set by onTextChanged, which runs before afterTextChanged for the same edit, so
     * afterTextChanged always sees whether the current text holds the locale's decimal separator.
     */
    private boolean hasFractionalPart;

    Spinner spn_JenisLaporan;
    Spinner spn_Kategori;
    EditText edtJumlah;
    EditText edtKeterangan;
    ImageView ImgBack;
    TextView txt_nonvertil;
    TextView txt_vertil_tetas;
    TextView txt_vertil_jual;
    TextView txt_telur;

    String ServerAddress;
    String CU_ID;
    String Token;
    String ID_Anggota;
    String Nama_Referensi;
    /**
     * Product code built by the category spinner as "001" plus the selected position minus one,
     * for example "0012" for the third real entry; "001-1" means the blank first entry is
     * selected.
     */
    String Kategori;
    /**
     * Report type code built the same way from the report spinner, for example "0013" for "Telur
     * Ditetaskan"; "001-1" marks the blank first entry, which the save handler rejects.
     */
    String JenisLaporan;
    /**
     * Holds the raw field text while the form is validated, then is replaced by String.valueOf of
     * the parsed double, so "1,234" becomes "1234.0"; that plain form is shown in the summary and
     * posted as "jumlah".
     */
    String Jumlah;
    String No_BA;
    String Keterangan;
    /**
     * Digits typed in the PIN dialog; dialogPIN resets it to an empty string every time it opens,
     * and both CekLogin and InputLaporan post its current value.
     */
    String PIN;
    /**
     * Device label built once in onCreate by getDeviceName and posted with each report as
     * "device".
     */
    String Device_Detail;

    ProgressDialog pDialog;
    SharedPreferences sp;
    Dialog dialog ;
    Dialog dialogDetail ;
    Dialog dialogPIN ;
    Dialog dialogSucessTrx ;
    /**
     * Shared by GetDetail, CekLogin and InputLaporan; whichever of them runs first creates it, so
     * it stays null until then, which is why onDestroy checks it before stopping it.
     */
    RequestQueue saveQueue;

    /**
     * Category spinner position minus one, so -1 for the blank entry and 0 to 2 for the three
     * products.
     */
    int kateg;
    /**
     * Report spinner position minus one, so -1 for the blank entry and 0 to 3 for the four report
     * types.
     */
    int jenislaporan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, otherwise the lookups return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_telor);

        // Report-type spinner; its listener below turns the selected position into the
        // JenisLaporan code.
        spn_JenisLaporan =  findViewById(R.id.spinner_jenis_laporan);
        spn_Kategori =  findViewById(R.id.spinner_kategori_telur);

        edtJumlah = findViewById(R.id.edit_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);

        // These four views display the stock counts that GetDetail fills in once the server
        // answers.
        txt_nonvertil = findViewById(R.id.txt_nonvertil);
        txt_vertil_tetas = findViewById(R.id.txt_vertil_tetas);
        txt_vertil_jual = findViewById(R.id.txt_vertil_jual);
        txt_telur = findViewById(R.id.txt_telur);

        //Base URL get from Strings.xml
        ServerAddress = getString(R.string.server_address);

        //String from Shared Preferences
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        //CU-ID get from Strings.xml
        CU_ID = getString(R.string.CU_ID);
        // Read from string resources, not from the saved login state.
        Token = getString(R.string.cuso_api_token);
        // Login phone number saved in the shared preferences, or an empty string if none was
        // saved; it is posted as "create_by" and "no_hp" and is part of two request signatures.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        // Member number from the same preferences, empty when absent; posted as "no_ba" and used
        // in the report and stock signatures.
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama_Referensi = sp.getString("SETUP_NAMA", "");

        // Both formatters follow the default locale's symbols, so the grouping and decimal
        // separators the watcher strips and detects change with the device language.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        // Starts false so that the first edit is formatted as a whole number until a decimal
        // separator appears.
        hasFractionalPart = false;

        //Progress Dialog
        pDialog = new ProgressDialog(this) ;
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot close it and touch the form while a request is still
        // in flight.
        pDialog.setCancelable(false);
        // Computed once here because the manufacturer and model do not change while the screen is
        // open.
        Device_Detail = getDeviceName();

        ImgBack = findViewById(R.id.image_back);
        // Returns to SipaMain instead of popping the back stack; finish keeps this screen from
        // staying behind it, and the slide animation runs after finish.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent theIntent = new Intent(InputTelor.this, SipaMain.class);
                startActivity(theIntent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Re-formats the amount field on every edit, inserting grouping separators and keeping the
        // cursor at the same logical place relative to the digits.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // setText below fires afterTextChanged again; detaching the watcher first stops
                // that from recursing, and it is attached again at the end of the method.
                edtJumlah.removeTextChangedListener(this);

                try {
                    // Length before re-formatting, used below to shift the cursor by the number of
                    // separators that were added or removed.
                    int inilen = edtJumlah.getText().length();

                    // Removes the grouping separators so df can parse the plain digits; for
                    // example, with a comma as the separator, "12,345" becomes "12345".
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field or text with no leading digit throws ParseException, which is
                    // caught below, so the field stays exactly as the user left it.
                    Number n = df.parse(v);
                    // Cursor position captured before setText, which moves the cursor.
                    int cp = edtJumlah.getSelectionStart();
                    // Picks the formatter by whether a decimal separator is present, so "1234"
                    // shows as "1,234" and "1234.5" as "1,234.5" when the separators are comma and
                    // dot.
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }

                    int endlen = edtJumlah.getText().length();
                    // New cursor is the old one shifted by the change in length; typing the fourth
                    // digit of "1234" with the cursor at 4 gives "1,234", length 5, so sel = 4 +
                    // (5 - 4) = 5, just after the last digit.
                    int sel = (cp + (endlen - inilen));
                    // Positions from 1 to the text length are applied directly; otherwise the
                    // cursor is placed one character before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()){
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                // Attached again whether or not formatting succeeded, so later edits are still
                // formatted.
                edtJumlah.addTextChangedListener(this);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole current text for the locale's decimal separator taken from df,
                // so deleting the separator switches formatting back to dfnd on the same edit.
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))){
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }
        });

        // Report types in spinner order; the blank first entry keeps position 0 free to mean
        // nothing chosen.
        List<String> categories = new ArrayList<String>();
        categories.add("");
        categories.add("Telur Baru");
        categories.add("Telur Terjual");
        categories.add("Telur Rusak/Pecah");
        categories.add("Telur Ditetaskan");

        // The simple built-in item and drop-down layouts show each string as one line.
        ArrayAdapter<String> NoBtAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);
        NoBtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_JenisLaporan.setAdapter(NoBtAdapter);

        // Only stores the selection; validation happens when the save text is tapped.
        spn_JenisLaporan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: selecting "Telur Ditetaskan" at position 4 gives jenislaporan 3 and
                // JenisLaporan "0013", the code the hatching rule in the save handler checks.
                jenislaporan = position-1;
                JenisLaporan = "001" + String.valueOf(jenislaporan);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Egg categories in spinner order, also with a blank first entry at position 0.
        List<String> categori = new ArrayList<String>();
        categori.add("");
        categori.add("Telur Non Vertil");
        categori.add("Telur Vertil (Dijual)");
        categori.add("Telur Vertil (Ditetaskan)");

        ArrayAdapter<String> ktgAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categori);
        ktgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Kategori.setAdapter(ktgAdapter);

        spn_Kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: "Telur Vertil (Ditetaskan)" at position 3 gives kateg 2 and Kategori
                // "0012"; the blank entry gives "001-1".
                kateg = position-1;
                Kategori = "001" + String.valueOf(kateg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Save handler: reads the form, validates it in order, normalises the amount, applies the
        // hatching rule and then opens the confirmation dialog.
        findViewById(R.id.txt_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are read again on each tap, so corrections made after a failed
                // validation are picked up.
                Jumlah = edtJumlah.getText().toString();
                Keterangan = edtKeterangan.getText().toString();

                // An empty note is sent as "-", so "keterangan" never reaches the server empty.
                if (Keterangan.isEmpty()){
                    Keterangan = "-";
                }

                // Checks run in a fixed order, report type, then product, then amount, and only
                // the first failing check shows its toast.
                if (JenisLaporan.equals("001-1")){
                    Toast.makeText(InputTelor.this, "Laporan Harap dipilih", Toast.LENGTH_LONG).show();
                } else if (Kategori.equals("001-1")){
                    Toast.makeText(InputTelor.this, "Produk Harap dipilih", Toast.LENGTH_LONG).show();
                } else if (Jumlah.isEmpty() || Jumlah.equals("0")){
                    Toast.makeText(InputTelor.this, "Jumlah Harap diisi", Toast.LENGTH_LONG).show();
                } else {

                    // The language code chooses how the formatted text is turned back into a
                    // number, matching the separators the formatters used.
                    String Bahasa = Locale.getDefault().getLanguage().toString();

                    // English text uses comma grouping, so commas are dropped: "1,234.5" becomes
                    // 1234.5 and Jumlah "1234.5".
                    if (Bahasa.equals("en")){
                        double INPUTAN = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
                        Jumlah = String.valueOf(INPUTAN);
                    } else if (Bahasa.equals("in")){
                        double INPUTAN = Double.parseDouble(edtJumlah.getText().toString().replace(".", "").replace(",", "."));
                        Jumlah = String.valueOf(INPUTAN);
                    } else {
                        // Other languages hand the text to StringFunction.plainNumber, and its
                        // result must be text that Double.parseDouble accepts.
                        double INPUTAN = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
                        Jumlah = String.valueOf(INPUTAN);
                    }

                    // Hatched eggs must be taken from the fertile (to hatch) stock
                    if (JenisLaporan.equals("0013")){
                        // A hatching report ("0013", "Telur Ditetaskan") continues only with
                        // category "0012", "Telur Vertil (Ditetaskan)"; every other pairing goes
                        // straight to confirmation.
                        if (Kategori.equals("0012")){
                            dialogConfirm();
                        } else {
                            // The form stays filled in, so the user can pick the required category
                            // and tap save again.
                            Toast.makeText(InputTelor.this, "Harap Mengambil dari Jumlah Telur Vertil(Ditetaskan)", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        dialogConfirm();
                    }
                }
            }
        });
        // Runs last, after the views, the preferences values and pDialog are ready, because its
        // request uses all of them.
        GetDetail();
    }

    @Override
    public void onBackPressed() {
        Intent theIntent = new Intent(InputTelor.this, SipaMain.class);
        startActivity(theIntent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not sent and their
        // listeners do not touch the views of a destroyed activity; the null check covers a screen
        // closed before any request created the queue.
        if (saveQueue != null) {
            saveQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * First step of the save chain: shows the values about to be sent and moves to the PIN dialog
     * only when the user confirms.
     */
    private void dialogConfirm(){
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        // The title bar is removed before setContentView, the order Dialog requires for window
        // features.
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_input_laporan);
        dialogDetail.setCanceledOnTouchOutside(false);
        // Transparent window background so only the layout's own background shape is visible; the
        // same setup is repeated for every dialog in this screen.
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog shows, since it has no text input.
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // show is called before the view lookups below; the content view already exists, so
        // findViewById works either way.
        dialogDetail.show();

        TextView txt_jenis_produk = dialogDetail.findViewById(R.id.txt_jenis_produk);
        TextView txt_description = dialogDetail.findViewById(R.id.txt_description);
        TextView txt_jenis_laporan = dialogDetail.findViewById(R.id.txt_jenis_laporan);
        TextView txt_jumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        TextView txt_batal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txt_ok = dialogDetail.findViewById(R.id.txt_ok);

        // Shows the amount as a grouped whole number; DecimalFormat rounds half-even, so 1234.0
        // shows as "1,234" and 12.5 as "12" with comma grouping, while the unrounded Jumlah is
        // what gets posted.
        DecimalFormat formater = new DecimalFormat("#,###,###,###");
        // The labels come from the spinners' visible text, while the request sends the codes held
        // in Kategori and JenisLaporan.
        txt_jenis_produk.setText(spn_Kategori.getSelectedItem().toString());
        txt_description.setText(Keterangan);
        txt_jenis_laporan.setText(spn_JenisLaporan.getSelectedItem().toString());
        txt_jumlah.setText(formater.format(Double.parseDouble(Jumlah)));

        txt_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the summary; the form keeps its values and nothing is
                // sent.
                dialogDetail.dismiss();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is closed before the PIN dialog opens, so only one dialog is showing
                // at a time.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });

    }

    /**
     * Posts the report after the PIN has passed CekLogin; a "message" of "Input Berhasil" opens
     * the success dialog, and any other message is shown to the user.
     */
    private void InputLaporan() {
        //Menampilkan Progress Dialog
        pDialog.setMessage("Sedang menyimpan data...");
        pDialog.show();

        //Membuat URL
        String url = ServerAddress + "kopakub_input_report_telur.php";

        // Volley sends the map from getParams as a form-encoded POST body and the map from
        // getHeaders as request headers.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the progress dialog closes whether the
                        // reply parses or not.
                        pDialog.dismiss();
                        try {
                            //Parsing JSON
                            JSONObject jsonObj = new JSONObject(response);

                            // getString throws JSONException when "message" is missing or the
                            // reply is not a JSON object, which ends in the default alert toast
                            // below.
                            String resp = jsonObj.getString("message");

                            // Success is matched against one exact string; any other server text,
                            // such as a refusal, is shown as is in ShowDialog.
                            if (resp.equals("Input Berhasil")){
                                dialogSucessTrx();
                            } else {
                                ShowDialog(resp, "Ok");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InputTelor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Jika terdapat masalah atau Respon Error maka akan menjalankan block ini yaitu mencetak pesan bahwa terdapat kesalahan
                        pDialog.dismiss();
                        // Network errors, timeouts and error status codes all end here with the
                        // same default alert text.
                        Toast.makeText(InputTelor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends the stored access token as a bearer header; with no saved token the header
                // is "bearer " followed by nothing.
                HashMap<String, String> headers = new HashMap<String, String>();
                String accessToken =  sp.getString("ACCESS_TOKEN", "");
                headers.put("Authorization", "bearer " + accessToken);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Signature input is CU_ID followed by No_BA, encrypted with the key and IV taken
                // from string resources; the call is only made on Android O (API 26) and above, so
                // on older devices EncryptAll stays null.
                String plainText = CU_ID + No_BA;
                String KEY = getString(R.string.always);
                String IV = getString(R.string.sure);
                String EncryptAll = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    EncryptAll = AesCrypto.encrypt(KEY, IV, plainText);
                }

                //Menambahkan Parameter Post
                params.put("token", getString(R.string.aboutit));
                // Jumlah here is the plain number string set in the save handler, for example
                // "1234.0", not the grouped text the user saw.
                params.put("jumlah", Jumlah);
                params.put("create_by", ID_Anggota);
                params.put("device", Device_Detail);
                params.put("jenis_laporan", JenisLaporan);
                params.put("jenis_produk", Kategori);
                params.put("keterangan", Keterangan);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                // Same PIN that CekLogin just verified, posted again with the report.
                params.put("pin", PIN);
                params.put("signature", EncryptAll);

                return params;
            }
        };
        // 20000 ms timeout and zero retries, so Volley does not send a timed-out report a second
        // time on its own.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        //Memakai satu request queue bersama, dihentikan di onDestroy
        if (saveQueue == null) {
            // Created only once; later calls from any of the three request methods reuse it.
            saveQueue = Volley.newRequestQueue(this);
        }

        //Menambahkan StringRequest ke dalam queue
        saveQueue.add(stringRequest);
    }

    /**
     * Builds a display name from the build manufacturer and model; for example, manufacturer "abc"
     * and model "X1" give "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive; model "abc X1" with manufacturer "abc" gives "Abc
        // X1", but with manufacturer "ABC" it gives "ABC abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Null or empty input comes back unchanged, so the loop below never sees a null string.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        // Only letters are upper-cased, and a non-letter does not clear the flag; so "2nd item"
        // becomes "2Nd Item", because the flag is still set when the "n" arrives.
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    // Any whitespace character, such as a tab, starts a new word; the whitespace
                    // itself is kept.
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Generic message dialog with a single button; here it shows server messages from
     * InputLaporan, and the button only closes the dialog, so the screen and the form stay as they
     * were.
     */
    private void ShowDialog(String message, String text){
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txt_message = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);

        txt_message.setText(message);
        btnYes.setText(text);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Second step of the save chain: a ten-key PIN pad with six indicator dots; once the sixth
     * digit is entered the dialog closes and CekLogin checks the PIN on the server.
     */
    private void dialogPIN(){
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Each call builds a new dialog with a new layout, so the dots start in whatever state
        // that layout defines.
        dialogPIN.show();

        // Cleared on every opening, so a retry after a wrong PIN starts from no digits.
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
        TextView txt_back = dialogPIN.findViewById(R.id.text_back);

        // The six dots mirror PIN.length(): the first n dots use dot_isi2 and the rest
        // dot_kosong2.
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);
        ImageView delete_button = dialogPIN.findViewById(R.id.imgdelete);

        // Key "1": appends its digit and redraws all six dots from the new length, so the dots
        // never depend on their earlier state.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local views used inside these listeners are effectively final, which is what
                // lets the anonymous classes capture them.
                PIN = PIN + "1";

                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    // Example: with PIN "" before the tap, PIN becomes "1", length 1, so only the
                    // first dot is filled.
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
                    // Sixth digit reached: all dots are filled before the dialog closes and the
                    // server check starts.
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);

                    // Closed before CekLogin so the progress dialog shown by CekLogin is the only
                    // dialog on screen during the check.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key "2" follows the same steps as key "1" and differs only in the digit it appends.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "2";

                // Redrawing reads only the new length, so any mix of keys fills the dots in the
                // same left-to-right order.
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

        // Key "3": for example, with "12" already typed, PIN becomes "123" and the first three
        // dots are filled.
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
                    // Length 3 fills dots one to three and clears four to six.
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

        // Key "4": with "123" typed, PIN becomes "1234" and dots five and six remain empty.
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
                    // Length 4 is two digits short of the length that triggers the check.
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

        // Key "5": with "1234" typed, PIN becomes "12345" and only the sixth dot stays empty.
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
                    // Length 5 leaves a single digit before CekLogin starts.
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

        // Key "6": appends its digit; if it is the sixth digit, the dialog closes and the PIN is
        // sent for checking.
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
                    // At length 6 the PIN is complete for this dialog, since it closes and no
                    // further keys can be tapped.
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

        // Key "7" follows the same steps; tapping it after five digits, as in "12345", makes
        // "123457" and triggers CekLogin.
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
                    // All six dots are set before dismiss, though the dialog closes right after.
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

        // Key "8": appends its digit, redraws the dots from the new length, and checks the PIN at
        // length 6.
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

        // Key "9": appends its digit, redraws the dots from the new length, and checks the PIN at
        // length 6.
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

        // Key "0": "0" is appended like any other digit, so a PIN may start with zero and is kept
        // as text, not as a number.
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
                    // Same completion step as every digit key: fill all dots, close, then check.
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

        // Delete removes the last digit and redraws the dots; on an empty PIN it does nothing.
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // Example: "1234" becomes "123", and the redraw below leaves dots four to six
                    // empty.
                    PIN = PIN.substring(0, PIN.length() - 1);

                    // The new length is at most five here, since a six-digit PIN has already
                    // closed the dialog.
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

        // Leaves the whole flow: the PIN dialog closes and the screen returns to SipaMain without
        // sending anything, so the form input is lost.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent theIntent = new Intent(InputTelor.this, SipaMain.class);
                startActivity(theIntent);
                finish();

                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Third step of the save chain: posts the phone number and PIN to the server, and only an
     * "Is_Login_Success" value of "YES" moves on to InputLaporan.
     */
    private void CekLogin() {
        //Menampilkan Progress Dialog
        pDialog.show();

        //Membuat URL
        String url = ServerAddress + "auth_check_secretnumber.php";

        // No getHeaders override here, so unlike the other two requests this one carries no bearer
        // token.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        // The reply is checked for the substring "Load Berhasil" before any JSON
                        // parsing; a reply without it gets the default alert toast whatever else
                        // it holds.
                        if (response.contains("Load Berhasil")) {
                            try {
                                //Parsing JSON
                                JSONObject jsonObject = new JSONObject(response);

                                //Mengambil array JSON Dari Object jsonObject
                                JSONArray jsonArray = jsonObject.getJSONArray("status");

                                //Melakukan Perulangan dengan mengambil panjang array sebagai batasan
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    //Membuat objek JSON baru untuk mempermudah pemanggilan variable JSON nya
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String Is_Login_Success = object.getString("Is_Login_Success");

                                    // Every entry in "status" whose value is "YES" starts one
                                    // InputLaporan call, and every other entry shows the wrong-PIN
                                    // toast; after a wrong PIN the user must tap save again to
                                    // reopen the PIN dialog.
                                    if (Is_Login_Success.equals("YES")) {
                                        InputLaporan();
                                    } else {
                                        Toast.makeText(InputTelor.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (JSONException e) {
                                // A malformed reply is only printed to the log; no toast appears
                                // and the chain stops with every dialog closed.
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(InputTelor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Jika terdapat masalah atau Respon Error maka akan menjalankan block ini yaitu mencetak pesan bahwa terdapat kesalahan
                        pDialog.dismiss();
                        // On a network or server error the PIN is not confirmed and nothing is
                        // saved.
                        Toast.makeText(InputTelor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Membuat parameter
                Map<String, String> params = new HashMap<String, String>();

                // Signature input here is the phone number followed by CU_ID, the reverse of the
                // order GetDetail uses with the member number.
                String plainText = ID_Anggota + CU_ID;
                String KEY = getString(R.string.always);
                String IV = getString(R.string.sure);
                String EncryptAll = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    EncryptAll = AesCrypto.encrypt(KEY, IV, plainText);
                }

                //menambahkan parameter post
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("pin", PIN);
                // On devices below Android O this value is null, because the encryption step above
                // is skipped there.
                params.put("signature", EncryptAll);

                return params;
            }
        };

        //Memakai satu request queue bersama, dihentikan di onDestroy
        if (saveQueue == null) {
            saveQueue = Volley.newRequestQueue(this);
        }

        //Menambahkan StringRequest ke dalam queue
        saveQueue.add(stringRequest);
    }

    /**
     * Last step of the save chain: shows the saved-data dialog, closes it after three seconds
     * unless it is closed first, and then returns to SipaMain.
     */
    private void dialogSucessTrx(){
        dialogSucessTrx = new Dialog(this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_save_data);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the runnable may dismiss the dialog directly.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The check skips a dialog that has already been closed.
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        // Any dismissal, whether from the timer or the system, runs this listener, so navigation
        // happens exactly once per dismissal.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent theIntent = new Intent(InputTelor.this, SipaMain.class);
                startActivity(theIntent);
                finish();

                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removes the pending runnable when the dialog closes before the three seconds are
                // up, so it does not run after the activity has finished.
                handler.removeCallbacks(runnable);
            }
        });

        // 3000 ms display time before the automatic dismissal.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Loads the member's egg stock when the screen opens and shows the three category counts and
     * their sum.
     */
    private void GetDetail() {
        //Menampilkan Progress Dialog
        pDialog.show();

        //Inisiasi Array
        List<HashMap<String, String>> listHasil = new ArrayList<HashMap<String, String>>();

        //Membuat URL
        String url = ServerAddress + "kopakub_get_main_report.php";

        // Reply shape: a JSON object whose "list_report" array holds objects with the three count
        // fields read below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            //Parsing JSON
                            JSONObject jsonObject = new JSONObject(response);

                            //Mengambil array JSON Dari Object jsonObject
                            JSONArray jsonArray = jsonObject.getJSONArray("list_report");

                            //Melakukan Perulangan dengan mengambil panjang array sebagai batasan
                            for (int i = 0; i < jsonArray.length(); i++) {
                                //Membuat objek JSON baru untuk mempermudah pemanggilan variable JSON nya
                                JSONObject object = jsonArray.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<String, String>();

                                // Values are trimmed because Double.parseDouble rejects
                                // surrounding spaces only in some forms; a non-numeric value
                                // throws NumberFormatException, which the JSONException handler
                                // below does not catch.
                                String Jml_Telur_Vertil_Ditetaskan = object.getString("Jml_Telur_Vertil_Ditetaskan").trim();
                                String Jml_Telur_Vertil_Dijual = object.getString("Jml_Telur_Vertil_Dijual").trim();
                                String Jml_Telur_Non_Vertil = object.getString("Jml_Telur_Non_Vertil").trim();

                                // Same whole-number formatter as the summary dialog, so the counts
                                // show as grouped integers, for example 1500 as "1,500".
                                DecimalFormat formater = new DecimalFormat("#,###,###,###");
                                txt_vertil_tetas.setText(formater.format(Double.parseDouble(Jml_Telur_Vertil_Ditetaskan)));
                                txt_vertil_jual.setText(formater.format(Double.parseDouble(Jml_Telur_Vertil_Dijual)));
                                txt_nonvertil.setText(formater.format(Double.parseDouble(Jml_Telur_Non_Vertil)));

                                // Total is the sum of the three counts, for example 10 + 5 + 3 =
                                // 18; with several entries in "list_report" each one overwrites
                                // the views, so the last entry is what stays on screen.
                                double total_telur = (Double.parseDouble(Jml_Telur_Vertil_Ditetaskan) +
                                        Double.parseDouble(Jml_Telur_Vertil_Dijual) +
                                        Double.parseDouble(Jml_Telur_Non_Vertil));

                                txt_telur.setText(formater.format(total_telur));

                            }
                        } catch (JSONException e) {
                            // A missing array or missing field falls through to the default alert
                            // toast, and the counts keep their layout values.
                            e.printStackTrace();
                            Toast.makeText(InputTelor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //Jika terdapat masalah atau Respon Error maka akan menjalankan block ini yaitu mencetak pesan bahwa terdapat kesalahan
                        pDialog.dismiss();

                        // On a request error the default alert text and MainActivity.class are
                        // handed to CreateAlertDialog.createDialog, instead of the toast the other
                        // two requests show.
                        String message = getText(R.string.default_alert).toString();
                        CreateAlertDialog.createDialog(InputTelor.this, message, MainActivity.class);
                    }
                }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Same bearer header as InputLaporan, read from the preferences each time the
                // request is built.
                HashMap<String, String> headers = new HashMap<String, String>();
                String accessToken =  sp.getString("ACCESS_TOKEN", "");
                headers.put("Authorization", "bearer " + accessToken);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Membuat parameter
                Map<String, String> params = new HashMap<String, String>();

                // Signature input is the phone number followed by the member number, encrypted
                // with the same key and IV resources as the other requests.
                String plainText = ID_Anggota + No_BA;
                String KEY = getString(R.string.always);
                String IV = getString(R.string.sure);
                String EncryptAll = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    EncryptAll = AesCrypto.encrypt(KEY, IV, plainText);
                }

                //menambahkan parameter post
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", EncryptAll);

                return params;
            }
        };

        //Memakai satu request queue bersama, dihentikan di onDestroy
        if (saveQueue == null) {
            // GetDetail runs first from onCreate, so in normal use this is where the shared queue
            // gets created.
            saveQueue = Volley.newRequestQueue(this);
        }

        //Menambahkan StringRequest ke dalam queue
        saveQueue.add(stringRequest);
    }

}
