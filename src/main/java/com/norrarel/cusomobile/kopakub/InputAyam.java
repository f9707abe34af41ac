/*
 * Runs a screen where a member files a count report for a report type and a category, protected by
 * a six-digit PIN and sent with Volley POST requests. On creation it loads the member's summary
 * counts into four text views through GetDetail. Saving checks the spinners and the amount,
 * converts the amount text, shows a confirm dialog and then a PIN keypad. The PIN is checked by
 * CekLogin, and only a YES reply lets InputLaporan post the report. A reply with success "2" opens
 * a second keypad whose PIN Refresh uses to store a new access token and reload the summary.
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
import android.provider.Settings;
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
 * Activity that owns all state for one report entry. UI callbacks fill the String fields, and the
 * anonymous Volley requests read them later in getParams, when the request is actually sent.
 * Because of that, a field such as Jumlah or PIN must be set before its request is queued, and it
 * must not change while the request is pending. Dialogs are kept in fields so their click
 * listeners can dismiss them by reference.
 */
public class InputAyam extends AppCompatActivity {
    ImageView ImgBack;
    /**
     * Summary counters that GetDetail fills. txt_ayam shows the sum of the other three values,
     * formatted the same way.
     */
    TextView txt_indukan_dibesarkan,txt_indukan_dijual_karkas,
            txt_indukan_dijual_lifebird,txt_ayam;
    /**
     * Each spinner's listener turns the selected position into a three-digit-prefixed code string,
     * held in JenisLaporan or Kategori.
     */
    Spinner spn_JenisLaporan,spn_Kategori;
    /**
     * edtJumlah is reformatted with grouping separators on every edit by the TextWatcher in
     * onCreate. edtKeterangan is free text that falls back to "-" when saved empty.
     */
    EditText edtJumlah,edtKeterangan;

    /**
     * Member identifiers read once from SharedPreferences in onCreate, with "" as the default when
     * a key is missing. They go into request bodies and signature plain texts. ID_Anggota holds
     * the stored login phone number and is sent as no_hp or create_by.
     */
    String No_BA,Nama_Referensi,ID_Anggota;
    /**
     * Kept open so that getHeaders can read the current ACCESS_TOKEN each time a request is built.
     * This lets a token stored by Refresh take effect on later requests.
     */
    SharedPreferences sp;
    /**
     * Grouped format with up to two fraction digits, used while the amount text contains a decimal
     * separator.
     */
    private DecimalFormat df;
    /**
     * Grouped integer format, used while the amount text has no decimal separator.
     */
    private DecimalFormat dfnd;
    /**
     * Set by onTextChanged and read by afterTextChanged in the same edit, to choose between df and
     * dfnd.
     */
    private boolean hasFractionalPart;

    //Server
    ProgressDialog pDialog;
    /**
     * Server base URL and CU_ID come from string resources. Device_Detail is the readable device
     * name sent as "device" with the report.
     */
    String ServerAddress,CU_ID,Device_Detail,Token;
    /**
     * Snapshot taken when Simpan is pressed. After the locale conversion Jumlah holds plain Double
     * text such as "1234.0", and that text is both shown in the confirm dialog and posted.
     */
    String Jumlah,Keterangan;
    /**
     * Digits entered on the submission keypad. dialogPIN resets it to "", and CekLogin and
     * InputLaporan both send it as "pin".
     */
    String PIN;

    //Spinner
    int jenislaporan,kateg;
    /**
     * Codes built as "003" followed by position minus one. "003-1" marks the blank first entry and
     * is rejected on save.
     */
    String JenisLaporan,Kategori;

    /**
     * Dialog references: dialog for generic messages, dialogDetail for confirm, dialogPIN and
     * dialogRefresh for the two keypads, and dialogSucessTrx for the timed success notice.
     */
    Dialog dialog,dialogDetail,dialogPIN,dialogSucessTrx,dialogRefresh;
    /**
     * Digits typed on the refresh keypad. They are kept apart from PIN so that a token refresh
     * does not overwrite the PIN of a pending report.
     */
    String PINRef;
    /**
     * Created lazily by getQueue and stopped in onDestroy. Every request on this screen goes
     * through this one queue.
     */
    private RequestQueue queue;
    /**
     * Builds the UI, loads identifiers and formats, and wires the listeners, then starts the first
     * summary load. GetDetail runs last so the text views and pDialog it uses already exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_input_ayam);

        spn_JenisLaporan = findViewById(R.id.spinner_jenis_laporan);
        spn_Kategori = findViewById(R.id.spinner_kategori_telur);
        edtJumlah = findViewById(R.id.edit_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);

        txt_indukan_dibesarkan = findViewById(R.id.txt_indukan_dibesarkan);
        txt_indukan_dijual_karkas = findViewById(R.id.txt_indukan_dijual_karkas);
        txt_indukan_dijual_lifebird = findViewById(R.id.txt_indukan_dijual_lifebird);
        txt_ayam = findViewById(R.id.txt_ayam);

        //SERVER
        ServerAddress = getString(R.string.server_address);
        // Token is read here but is not used by the requests in this class. Each request instead
        // sends the aboutit resource as "token" and a bearer header from SharedPreferences.
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        //SHAREDPREF DATA ANGGOTA
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // Keys are read from the "CUSO_MOBILE" preference file. A missing key becomes "", so
        // requests still get built, but with empty member fields.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama_Referensi = sp.getString("SETUP_NAMA","");

        // Without an explicit locale, the pattern uses the device's default symbols. With an
        // English default it groups with ',' and uses '.' for decimals; with Indonesian it is the
        // other way round, which matches the per-language stripping done on save.
        df = new DecimalFormat("#,###.##");
        // Keeps a trailing separator visible. Typing "5." formats back to "5." instead of "5", so
        // the user can go on to type the fraction digits.
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        //LOADING
        pDialog = new ProgressDialog(this);
        // One ProgressDialog is shared by all requests. InputLaporan changes its message to
        // "Sedang menyimpan data...", and later shows reuse that text because nothing sets it
        // back.
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss the spinner while a request is running. Every
        // response and error handler dismisses it first.
        pDialog.setCancelable(false);

        // Computed once, because the device name does not change while the activity lives.
        Device_Detail = getDeviceName();

        ImgBack = findViewById(R.id.image_back);
        // The back arrow behaves like the system back button: it opens SipaMain and closes this
        // screen.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(InputAyam.this, SipaMain.class);
                startActivity(i);
                finish();

                // Called right after startActivity and finish so the slide-right animation
                // replaces the default transition.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Keeps the amount grouped while the user types. It removes itself, rewrites the text and
        // moves the cursor so the caret stays near the digit that was just typed.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged for the same edit, so the flag
                // reflects the new text. For example, in an English locale "12.5" sets it true and
                // "1,250" sets it false.
                if(s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))){
                    hasFractionalPart = true;
                }else{
                    hasFractionalPart = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText inside afterTextChanged would otherwise fire this watcher again and
                // recurse. The listener is added back after the rewrite.
                edtJumlah.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Length before reformatting. It is compared with the length afterwards to
                    // shift the cursor by the number of separators added or removed.
                    inilen = edtJumlah.getText().length();

                    // Grouping separators are removed before parsing. For example, "1,2345" (a
                    // digit typed after "1,234") becomes "12345", so the regrouping can start
                    // fresh.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field throws ParseException, which is caught below, so clearing the
                    // field leaves it empty and only restores the listener.
                    Number n = df.parse(v);

                    // The cursor position right after the user's edit. It is shifted below by the
                    // change in length.
                    int cp = edtJumlah.getSelectionStart();
                    // With a fraction, df keeps at most two decimals and rounds half-even. For
                    // example, "1.234" in English becomes "1.23". Without a fraction, dfnd gives
                    // grouped integers, so "9999" becomes "9,999".
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // Example: after typing the fourth 9, the text is "9999", so inilen is 4 and
                    // cp is 4. It becomes "9,999", so endlen is 5 and sel is 4 + (5 − 4) = 5, the
                    // end of the text.
                    int sel = (cp + (endlen - inilen));
                    // Only positions 1 through the text length are used directly. Position 0 or a
                    // negative result goes to the fallback below.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        // Fallback used when the shifted cursor leaves that range. Deleting the
                        // leading "1" of "1,234" with the cursor at 1 gives ",234": cp is 0, "234"
                        // has length 3, sel is -1, and the cursor lands at index 2.
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {

                }
                // Re-attached whether or not parsing succeeded. Otherwise a failed parse would
                // leave the field without formatting for the rest of the session.
                edtJumlah.addTextChangedListener(this);
            }
        });

        //Spinner
        List<String> report = new ArrayList<String>();
        // Blank first entry, so position 0 means nothing chosen. It maps to code "003-1", which
        // the save handler rejects.
        report.add("");
        report.add("Ayam Baru");
        report.add("Ayam Rusak/Mati");

        // Uses the platform's simple spinner item layouts for both the closed view and the
        // drop-down.
        ArrayAdapter<String> reportCabang = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,report);
        reportCabang.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_JenisLaporan.setAdapter(reportCabang);
        // Android normally reports the initial selection, position 0, once the spinner is laid
        // out. That sets JenisLaporan to "003-1" before the user touches it, and the save check
        // depends on this.
        spn_JenisLaporan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                // Position minus one: the blank entry gives -1, "Ayam Baru" gives 0 and "Ayam
                // Rusak/Mati" gives 1.
                jenislaporan = position - 1;
                // Worked codes: position 0 gives "003-1", 1 gives "0030" and 2 gives "0031".
                // String.valueOf keeps the minus sign, which is why the blank entry is "003-1".
                JenisLaporan = "003"+String.valueOf(jenislaporan);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        //Spinner
        List<String> kategori = new ArrayList<String>();
        // Same layout as the report list: a blank entry at position 0, followed by three
        // categories at positions 1 to 3.
        kategori.add("");
        kategori.add("Calon Indukan");
        kategori.add("Ayam Lifebird");
        kategori.add("Ayam Karkas");

        ArrayAdapter<String> Produk = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,kategori);
        Produk.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn_Kategori.setAdapter(Produk);
        spn_Kategori.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {

                kateg = position - 1;
                // Category codes follow the same rule: positions 1, 2 and 3 give "0030", "0031"
                // and "0032", and the blank entry gives "003-1".
                Kategori = "003"+String.valueOf(kateg);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Save handler. It validates the input in a fixed order, shows one toast for the first
        // problem found, and only opens the confirm dialog when every check passes.
        findViewById(R.id.txt_simpan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Get Jumlah
                Jumlah = edtJumlah.getText().toString();
                // The description is read raw and replaced by "-" when empty, so the server always
                // receives a non-empty keterangan.
                Keterangan = edtKeterangan.getText().toString();

                if(Keterangan.isEmpty()){
                    Keterangan = "-";
                }

                // Checks the report type first, then the category, then the amount. Only one
                // message is shown per press, even if several fields are missing.
                if(JenisLaporan.equals("003-1")){
                    Toast.makeText(InputAyam.this, "Laporan Harap dipilih", Toast.LENGTH_LONG).show();
                }else if(Kategori.equals("003-1")){
                    Toast.makeText(InputAyam.this, "Produk Harap dipilih", Toast.LENGTH_LONG).show();
                }
                else if(Jumlah.isEmpty() || Jumlah.equals("0")){
                    // Matches only the literal text "0". Grouped input such as "1,000" passes and
                    // is converted below.
                    Toast.makeText(InputAyam.this, "Jumlah Harap diisi", Toast.LENGTH_LONG).show();
                }else{
                    // Grouping separators are stripped according to the device language. English
                    // groups with ',' and Indonesian, which Java reports as "in", groups with '.'
                    // and writes its decimals after ','; other languages use their own symbols.
                    // String.valueOf(double) then yields plain text, so "1,234" becomes "1234.0".
                    // That text is what the confirm dialog formats and what is posted as jumlah.
                    String current = Locale.getDefault().getLanguage().toString();
                    if(current.equals("en")){
                        Jumlah = String.valueOf(Double.parseDouble(edtJumlah.getText().toString().replace(",","")));
                    }else if(current.equals("in")){
                        // Indonesian example: "1.234,5" becomes "1234,5" after dropping '.', then
                        // "1234.5" after turning ',' into '.', and is stored as "1234.5".
                        Jumlah = String.valueOf(Double.parseDouble(edtJumlah.getText().toString().replace(".","").replace(",",".")));
                    }else{
                        Jumlah = String.valueOf(Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString())));
                    }
                    // Opens the confirm dialog. No request is sent until the user confirms and
                    // then enters the PIN.
                    dialogConfirm();
                }
            }
        });

        GetDetail();
    }

    /**
     * System back does the same as the back arrow: it starts SipaMain and finishes this activity,
     * instead of just popping it.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(InputAyam.this, SipaMain.class);
        startActivity(i);
        finish();

        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Stops the shared queue so that pending responses are not delivered to callbacks that touch
     * this finished activity's views and dialogs.
     */
    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the Volley queue on first use. CekLogin, InputLaporan, GetDetail and Refresh all
     * share it.
     */
    private RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        return queue;
    }

    /**
     * Shows the values about to be posted and, on OK, moves to PIN entry. Cancelling only closes
     * the dialog, so the form and the stored Jumlah stay as they were.
     */
    private void dialogConfirm(){

        dialogDetail = new Dialog(InputAyam.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_input_laporan);
        // Touches outside the dialog do not close it. The user must choose Batal or OK.
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog is up. The same window setup is repeated
        // for every dialog in this class.
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        TextView txtJenisProduk = dialogDetail.findViewById(R.id.txt_jenis_produk);
        TextView txtDescription = dialogDetail.findViewById(R.id.txt_description);
        TextView txtJenisLaporan = dialogDetail.findViewById(R.id.txt_jenis_laporan);
        TextView txtJumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);

        DecimalFormat formatData = new DecimalFormat("#,###,###,###");
        // Shows the spinner labels rather than the codes, so the user sees the same text they
        // picked.
        txtJenisProduk.setText(spn_Kategori.getSelectedItem().toString());
        txtDescription.setText(Keterangan);
        txtJenisLaporan.setText(spn_JenisLaporan.getSelectedItem().toString());
        // The integer pattern rounds half-even for display, so a Jumlah of "2.5" is shown as "2"
        // and "3.5" as "4". The posted jumlah keeps the full value.
        txtJumlah.setText(formatData.format(Double.parseDouble(Jumlah)));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });

        // The confirm dialog is closed before the keypad opens, so only one of the two is on
        // screen at a time.
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
                dialogPIN();
            }
        });

    }

    /**
     * Posts the report once CekLogin has accepted the PIN. Success shows the timed dialog; success
     * "2" asks for the refresh PIN; any other reply shows the server's message.
     */
    private void InputLaporan(){
        // Changes the shared message. Requests shown after this one, such as a later Refresh, keep
        // this text.
        pDialog.setMessage("Sedang menyimpan data...");
        pDialog.show();

        // The endpoint is built by plain concatenation, so server_address must end with a path
        // separator.
        String action = ServerAddress+"kopakub_input_report_ayam.php";
        StringRequest requestInputLaporan = new StringRequest(Request.Method.POST, action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            // The reply must be a JSON object with "message". A non-JSON reply or
                            // a missing key throws JSONException, which is only printed, so the
                            // user sees nothing after the spinner closes.
                            JSONObject jsonObject = new JSONObject(response);
                            String massage = jsonObject.getString("message");
                            // Success is detected by the exact text "Input Berhasil" in "message",
                            // not by the success code.
                            if(massage.equals("Input Berhasil")){
                                dialogSucessTrx();
                            }
                            else{
                                String success = jsonObject.getString("success");
                                // Success "2" opens the refresh keypad. After a successful refresh
                                // only GetDetail runs again, so the report itself has to be saved
                                // again by the user.
                                if(success.equals("2")){
                                    dialogRefresh();
                                }
                                else {
                                    // Any other failure shows the server's message text in the
                                    // generic one-button dialog.
                                    ShowDialog(massage, "Ok");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP errors show the default_alert text. The form keeps its
                        // values, so the user can try saving again.
                        pDialog.dismiss();
                        Toast.makeText(InputAyam.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }
        ){
            // Volley calls this when it builds the request, so the token is read at send time and
            // a token saved by Refresh is picked up.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                // A missing token gives the header "bearer " with nothing after it.
                String Bearer = "bearer "+sp.getString("ACCESS_TOKEN", "");
                headers.put("Authorization",Bearer);
                return headers;
            }

            // Builds the form body from fields captured earlier: Jumlah and Keterangan from
            // Simpan, the codes from the spinners, and PIN from the keypad.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String signature = null;

                Map<String, String> params = new HashMap<String, String>();
                // The signature plain text here is CU_ID followed by No_BA. CekLogin and GetDetail
                // concatenate different fields, so each endpoint expects its own order.
                String plainText = CU_ID + No_BA;
                String term2 = getString(R.string.always);
                String term3 = getString(R.string.sure);
                // AesCrypto.encrypt is only called on API 26 and later. On older devices signature
                // stays null and is put into the map as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(term2, term3, plainText);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("jumlah",Jumlah);
                params.put("create_by",ID_Anggota);
                params.put("device",Device_Detail);
                params.put("jenis_laporan",JenisLaporan);
                params.put("jenis_produk",Kategori);
                params.put("keterangan",Keterangan);
                params.put("cu_id",CU_ID);
                params.put("no_ba",No_BA);
                // The same PIN that CekLogin just verified is sent again with the report.
                params.put("pin",PIN);
                params.put("signature",signature);
                return params;
            }
        };

        // 20-second timeout with zero retries, so Volley sends this POST once. A slow server does
        // not get the same report twice from automatic retries.
        requestInputLaporan.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getQueue().add(requestInputLaporan);
    }

    /**
     * Builds a readable device label from Build.MANUFACTURER and Build.MODEL without repeating the
     * maker. Manufacturer "abc" with model "abc z1" gives "Abc Z1"; with model "Z1" it gives "Abc
     * Z1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive, so a model of "ABC z1" with manufacturer "abc" falls into
        // the second branch.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves every other
     * character unchanged. Null or empty input is returned as it is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        // Stays true until a letter is seen, so leading digits or symbols are kept and the next
        // letter is capitalised. For example, "9tab x" becomes "9Tab X".
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Upper-case the first letter of each whitespace-separated word
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                // Only whitespace re-arms capitalisation. Punctuation such as '-' does not, so
                // "a-b" becomes "A-b".
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }

    /**
     * Generic one-button message dialog with the given text and button label. Its only action is
     * to close itself.
     */
    private void ShowDialog(String message,String Button){
        dialog = new Dialog(InputAyam.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        // Must be closed with the button, because touching outside does nothing.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView textMessage = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);
        textMessage.setText(message);
        btnYes.setText(Button);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Six-digit keypad for confirming a report. The PIN grows one digit per key press, six dots
     * mirror its length, and the sixth digit closes the keypad and calls CekLogin.
     */
    private void dialogPIN(){

        dialogPIN = new Dialog(InputAyam.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Reset on every opening, so digits from an earlier attempt never carry into a new one.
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
        TextView txtBack = dialogPIN.findViewById(R.id.text_back);
        ImageView imgdelete = dialogPIN.findViewById(R.id.imgdelete);

        // The dots show progress only: dot_isi2 marks an entered digit and dot_kosong2 an empty
        // slot. The PIN itself is never displayed.
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1 appends its digit, then the branch for the new length redraws all six dots so that
        // no dot keeps a stale image.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "1";
                // The branches run in order from zero to six digits. After the append the length
                // is at least 1.
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    // With one digit, only the first dot is filled. Each later branch fills one
                    // more dot from the left.
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
                    // At six digits the last dot is filled, then the keypad closes before
                    // CekLogin, so no seventh digit can be typed into this PIN.
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    // Verification and, on YES, the report POST happen asynchronously. PIN keeps
                    // its six digits because both requests read it in getParams.
                    CekLogin();
                }
            }
        });

        // Key 2 follows the same steps as key 1: append the digit, redraw the dots for the new
        // length, and at six digits close the keypad and verify.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "2";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 3 appends "3". Otherwise it behaves like the other digit keys, including the
        // hand-off to CekLogin at six digits.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "3";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 4 appends "4". Its dot branches and six-digit submission match the other keys.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "4";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 5 appends "5" and redraws the dots. At six digits it dismisses dialogPIN and calls
        // CekLogin.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "5";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 6 appends "6". As with every key, the order of digits in PIN matches the order of
        // presses.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "6";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 7 appends "7". It shares the same length-to-dots mapping as the other keys.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "7";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 8 appends "8". At six digits it closes the keypad and verifies, like the other keys.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "8";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 9 appends "9". It has the same redraw and submission behaviour as keys 0 to 8.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "9";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Key 0 appends "0" as a character, so a PIN that starts with zero keeps its leading zero.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "0";
                if(PIN.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PIN.length() == 6){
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

        // Backspace removes the last digit and redraws the dots for the shorter length. On an
        // empty PIN it only reassigns "" and leaves the dots as they are.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PIN.length() == 0){
                    PIN = "";
                }
                else{
                    // substring is only reached with at least one digit present, so the end index
                    // is never negative. For example, "1234" becomes "123".
                    PIN = PIN.substring(0,PIN.length()-1);
                    if(PIN.length() == 0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PIN.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PIN.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PIN.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PIN.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PIN.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PIN.length() == 6){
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

        // Back on the keypad does more than close it: it also leaves the screen for SipaMain and
        // finishes this activity, so the typed report is discarded.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent i = new Intent(InputAyam.this, SipaMain.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

    }

    /**
     * Verifies the entered PIN against the server before any report is posted. The reply's status
     * array decides whether InputLaporan runs or a wrong-PIN toast is shown.
     */
    private void CekLogin(){
        // The spinner is shown here and dismissed in the response. InputLaporan then shows it
        // again with its own message.
        pDialog.show();

        // Unlike the report and summary requests, this one sends no Authorization header, and it
        // uses Volley's default retry policy.
        String action = ServerAddress+"auth_check_secretnumber.php";
        StringRequest requestCekLogin = new StringRequest(Request.Method.POST, action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // A substring check on the raw body runs before JSON parsing. A body
                        // without "Load Berhasil" shows the default alert and is not parsed.
                        if(response.contains("Load Berhasil")){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("status");
                                // Each entry in "status" is handled on its own. If the array held
                                // several YES entries, InputLaporan would be queued once per
                                // entry.
                                for(int i = 0;i<jsonArray.length();i++){
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    String massage = c.getString("Is_Login_Success");
                                    // Only the exact text "YES" counts as success. Any other value
                                    // shows the wrong-PIN toast, and the keypad is not reopened.
                                    if(massage.equals("YES")){
                                        InputLaporan();
                                    }
                                    else{
                                        Toast.makeText(InputAyam.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            // A body that fails the marker check gets the same default_alert toast
                            // as a network error.
                            Toast.makeText(InputAyam.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(InputAyam.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }
        ){
            // The body carries the raw PIN plus a signature over ID_Anggota followed by CU_ID. The
            // signature is null on devices below API 26.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String signature = null;

                Map<String, String> params = new HashMap<String, String>();
                String plainText = ID_Anggota + CU_ID;
                String term2 = getString(R.string.always);
                String term3 = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(term2, term3, plainText);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);
                params.put("no_hp",ID_Anggota);
                params.put("pin",PIN);
                params.put("signature",signature);
                return params;
            }
        };

        // Queued on the shared queue, so onDestroy stops it along with any report request.
        getQueue().add(requestCekLogin);
    }

    /**
     * Shows a success notice that closes on its own after three seconds. Closing it by any path
     * leads back to SipaMain.
     */
    private void dialogSucessTrx(){

        dialogSucessTrx = new Dialog(InputAyam.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_save_data);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // The handler is created on the main thread, so the delayed runnable runs on the UI thread
        // where the dialog can be dismissed.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check skips the dismiss if the dialog has already been closed.
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        // Every way of closing the dialog goes through this listener, including the timer, the
        // back button, or a tap. Navigation is therefore in one place.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent i = new Intent(InputAyam.this, SipaMain.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);

                // Removing the pending runnable stops a later timer tick from acting after the
                // activity has been finished.
                handler.removeCallbacks(runnable);
            }
        });

        // Three seconds after showing, the runnable dismisses the dialog, which fires the listener
        // above.
        handler.postDelayed(runnable, 3000);

    }

    /**
     * Loads the member's summary counts and writes them into the four text views. It is called
     * from onCreate and again after Refresh stores a new token.
     */
    private void GetDetail(){
        // The shared spinner blocks the screen until the summary reply arrives, on both the
        // success path and the error path.
        pDialog.show();

        ArrayList<HashMap<String,String>> list_report = new ArrayList<HashMap<String, String>>();

        // Sent with the bearer header, so an expired token is reported back as success "2" and
        // handled below.
        String action = ServerAddress+"kopakub_get_main_report.php";
        StringRequest requestGetDetail = new StringRequest(Request.Method.POST, action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            String success = jsonObject.getString("success");
                            // Only success "1" updates the views. Success "2" opens the refresh
                            // keypad, and any other code leaves the counters unchanged.
                            if(success.equals("1")){
                                JSONArray jsonArray = jsonObject.getJSONArray("list_report");
                                // Each element rewrites the same text views, so when the list has
                                // several elements the last one determines what is shown.
                                for(int i = 0;i<jsonArray.length();i++){
                                    JSONObject c = jsonArray.getJSONObject(i);
                                    HashMap<String,String> Report = new HashMap<String, String>();

                                    String JmlAyamDijualLifebird = c.getString("Jml_Ayam_Dijual_Lifebird").trim();
                                    String JmlAyamDijualKarkas = c.getString("Jml_Ayam_Dijual_Karkas").trim();
                                    String JmlAyamDibesarkan = c.getString("Jml_Ayam_Dibesarkan").trim();

                                    // The integer grouping pattern turns a value of "1234567" into
                                    // "1,234,567" under an English default locale.
                                    DecimalFormat formatData = new DecimalFormat("#,###,###,###");
                                    txt_indukan_dijual_lifebird.setText(formatData.format(Double.parseDouble(JmlAyamDijualLifebird)));
                                    txt_indukan_dijual_karkas.setText(formatData.format(Double.parseDouble(JmlAyamDijualKarkas)));
                                    txt_indukan_dibesarkan.setText(formatData.format(Double.parseDouble(JmlAyamDibesarkan)));
                                    // The total is the sum of the three parsed values. For
                                    // example, 10 lifebird, 5 karkas and 20 dibesarkan show 35 in
                                    // txt_ayam.
                                    Double All = Double.parseDouble(JmlAyamDijualLifebird) + Double.parseDouble(JmlAyamDijualKarkas) + Double.parseDouble(JmlAyamDibesarkan);
                                    txt_ayam.setText(formatData.format(All));

                                }
                            }
                            else{
                                String successs = jsonObject.getString("success");
                                // The success field is read a second time here. This is the same
                                // value as above, and "2" opens the refresh keypad.
                                if(successs.equals("2")){
                                    dialogRefresh();
                                }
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
                        // A network error hands the default alert text and MainActivity.class to
                        // CreateAlertDialog.createDialog.
                        CreateAlertDialog.createDialog(InputAyam.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }
        ){
            // This header reads ACCESS_TOKEN at send time, which is why Refresh can save a token
            // and then call GetDetail straight away.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                String Bearer = "bearer "+sp.getString("ACCESS_TOKEN", "");
                headers.put("Authorization",Bearer);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String signature = null;

                Map<String, String> params = new HashMap<String, String>();
                // The plain text for this endpoint's signature is ID_Anggota followed by No_BA.
                String plainText = ID_Anggota + No_BA;
                String term2 = getString(R.string.always);
                String term3 = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(term2, term3, plainText);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("no_ba",No_BA);
                params.put("cu_id",CU_ID);
                params.put("no_hp",ID_Anggota);
                params.put("signature",signature);
                return params;
            }
        };

        // The first call happens during onCreate, so the summary request is already in flight
        // while the user fills the form.
        getQueue().add(requestGetDetail);
    }
    /**
     * Keypad that asks for the PIN again to refresh the access token. It uses PINRef so that the
     * report's PIN field is not touched, and at six digits it calls Refresh.
     */
    private void dialogRefresh(){

        dialogRefresh = new Dialog(InputAyam.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared each time the keypad opens. A retry after a wrong PIN therefore starts from zero
        // digits.
        PINRef = "";
        TextView txt1 = dialogRefresh.findViewById(R.id.txt1);
        TextView txt2 = dialogRefresh.findViewById(R.id.txt2);
        TextView txt3 = dialogRefresh.findViewById(R.id.txt3);
        TextView txt4 = dialogRefresh.findViewById(R.id.txt4);
        TextView txt5 = dialogRefresh.findViewById(R.id.txt5);
        TextView txt6 = dialogRefresh.findViewById(R.id.txt6);
        TextView txt7 = dialogRefresh.findViewById(R.id.txt7);
        TextView txt8 = dialogRefresh.findViewById(R.id.txt8);
        TextView txt9 = dialogRefresh.findViewById(R.id.txt9);
        TextView txt0 = dialogRefresh.findViewById(R.id.txt0);
        TextView txtBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgdelete = dialogRefresh.findViewById(R.id.imgdelete);

        ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Key 1 on the refresh keypad appends to PINRef and redraws the dots, using the same
        // mapping as the submission keypad.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "1";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // At the sixth digit this keypad closes and Refresh is called instead of
                    // CekLogin.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 2 appends "2" to PINRef. At six digits it closes the keypad and requests a new
        // token.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "2";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 3 appends "3" to PINRef and follows the same dot and submission steps.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "3";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 4 appends "4" to PINRef and redraws the dots for the new length.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "4";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 5 appends "5" to PINRef. At six digits it submits through Refresh.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "5";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 6 appends "6" to PINRef and behaves like the other refresh keys.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "6";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 7 appends "7" to PINRef. The dots reflect only how many digits have been entered.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "7";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 8 appends "8" to PINRef, with the same six-digit hand-off to Refresh.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "8";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 9 appends "9" to PINRef and redraws the dots.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "9";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 0 appends "0" to PINRef, so leading zeros are kept in the PIN that Refresh sends.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "0";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Backspace for PINRef. On an empty PIN it only reassigns "", and otherwise it drops the
        // last digit and redraws the dots.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PINRef.length() == 0){
                    PINRef = "";
                }
                else{
                    PINRef = PINRef.substring(0,PINRef.length()-1);
                    if(PINRef.length() == 0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 6){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            }
        });

        // Back on this keypad only closes it. The user stays on the form, unlike back on the
        // submission keypad.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });

    }
    /**
     * Exchanges PINRef for a new access token. On YES it saves the token and reloads the summary;
     * on a wrong PIN it reopens the keypad.
     */
    private void Refresh(){
        pDialog.show();

        String action = ServerAddress+"auth_refresh.php";
        StringRequest requestLogin = new StringRequest(Request.Method.POST, action,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // Same marker check as CekLogin. A body without "Load Berhasil" goes
                        // straight to the cancelable alert and is not parsed.
                        if(response.contains("Load Berhasil")){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String success = jsonObject.getString("success");
                                // Only success "1" is checked for a token. Success "2" here opens
                                // the refresh keypad again.
                                if (success.equals("1")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("status");
                                    for(int i = 0;i<jsonArray.length();i++){
                                        JSONObject c = jsonArray.getJSONObject(i);
                                        String ChkLogin = c.getString("Is_Login_Success");
                                        // The new token comes from Access_Token in the same status
                                        // entry that reported YES.
                                        if(ChkLogin.equals("YES")){
                                            SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).edit();
                                            editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                            // commit writes synchronously. Either way, the shared
                                            // instance that getHeaders reads already holds the new
                                            // token before GetDetail runs.
                                            editor.commit();

                                            // Only the summary is reloaded. A report that was
                                            // rejected with success "2" is not resent and must be
                                            // saved again.
                                            GetDetail();

                                        }else{
                                            // dialogRefresh resets PINRef itself. The toast and
                                            // the extra reset follow so the retry starts empty.
                                            dialogRefresh();
                                            Toast.makeText(InputAyam.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                            PINRef = "";
                                        }
                                    }
                                }
                                else{
                                    String successs = jsonObject.getString("success");
                                    if(successs.equals("2")){
                                        dialogRefresh();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else{
                            // A body without the marker hands the default alert and
                            // MainActivity.class to CreateAlertDialog.createDialogCancelable2.
                            CreateAlertDialog.createDialogCancelable2(InputAyam.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // A network failure takes the same alert path as a body without the
                        // marker.
                        CreateAlertDialog.createDialogCancelable2(InputAyam.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ){

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                String signature = null;

                // The device field for this endpoint is the platform's ANDROID_ID. The report
                // request instead sends the readable name from getDeviceName.
                String android_device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The phone number is read again from SharedPreferences, not from ID_Anggota,
                // though both come from the same key.
                String numberPhone = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                Map<String, String> params = new HashMap<String, String>();
                // The plain text for this signature is the phone number followed by CU_ID, the
                // same order that CekLogin uses.
                String plainText = numberPhone + CU_ID;
                String term2 = getString(R.string.always);
                String term3 = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(term2, term3, plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", numberPhone);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", android_device_id);
                params.put("signature", signature);
                return params;
            }
        };

        // This request has no Authorization header, since it is the call that obtains a new token.
        getQueue().add(requestLogin);
    }
}
