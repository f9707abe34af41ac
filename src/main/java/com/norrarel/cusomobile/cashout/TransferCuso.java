/*
 * Runs the screen where the logged-in member sends money to another member identified by a phone
 * number or saved favourite. The screen has a grouped amount field, a confirmation dialog, a
 * six-digit PIN pad and a favourites list. onCreate reads identity values from the CUSO_MOBILE
 * preferences and calls GetDetail, which fills the balance, fee and limit strings. The Save
 * handler checks the amount against those strings and calls TransferInquiry, whose success opens
 * dialogConfirm, then dialogPIN, then CekLogin, which on a YES answer calls TransferRemit. When
 * GetDetail, TransferInquiry, TransferRemit, GetListFavorit or HapusFavorit reads success "2",
 * dialogRefresh collects a PIN and Refresh stores a new ACCESS_TOKEN before rerunning GetDetail.
 * Every request goes through the single queue that screenQueue creates on demand and onDestroy
 * stops, and the steps pass data only through the activity's fields.
 */
package com.norrarel.cusomobile.cashout;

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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.StringFunction;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields, because the Volley callbacks, dialogs and click listeners are
 * anonymous classes that run later and must read and write the values set by earlier steps. The
 * transfer only works when the steps run in order: GetDetail, then the Save check, then
 * TransferInquiry, dialogConfirm, dialogPIN, CekLogin and TransferRemit.
 */
public class TransferCuso extends BaseActivity {

    ImageView imgBack;
    /**
     * txtMinTransfer and text_max_transfer only display the limits that GetDetail receives. The
     * Save handler's local amount check compares against the balance and the fee, not against
     * these limits.
     */
    TextView txtSaldoCUSOPay,txt_Save,txtMinTransfer,text_max_transfer;
    /**
     * edtNoPonsel holds the destination ID that TransferInquiry sends. edtJumlah holds the amount,
     * reformatted with grouping separators while the user types. edtKeterangan is sent trimmed as
     * the transfer note.
     */
    EditText edtNoPonsel,edtJumlah,edtKeterangan;
    /**
     * Each of these fields is reassigned to a new Dialog every time its builder method runs, so a
     * listener that calls dismiss on the field acts on the most recently created instance, not
     * necessarily the one it was attached to.
     */
    Dialog dialog,dialogDetail,dialogPIN,dialogRefresh,dialogSucessTrx,dialogfavourite;
    /**
     * Opens the favourites list dialog. A chosen entry copies its ID into edtNoPonsel.
     */
    ImageView imgKontak;

    /**
     * This progress dialog is shared by most requests on the screen. TransferRemit, CheckFavorit
     * and HapusFavorit replace its message, and no code sets it back to "Loading...", so later
     * requests show whichever message was set last.
     */
    ProgressDialog pDialog;

    //PREF
    SharedPreferences sp;

    //CU_ID
    String CU_ID;

    //SERVER
    String ServerAddress;

    //TOKEN
    String Token, token;

    //ID
    String ID_Anggota;
    /**
     * Nama is read from SETUP_NAMA. It is shown as the sender's name in the confirmation dialog
     * and sent as nama_pengirim by TransferRemit.
     */
    String Nama;

    /**
     * No_BA is read from SETUP_NO_BA. It is appended to the signature plain text in GetDetail,
     * TransferInquiry and TransferRemit, but not in the favourite or login requests.
     */
    String No_BA;

    /**
     * TransferInquiry sets these only on a Success answer, and until then they are null.
     * dialogConfirm, CheckFavorit and TransferRemit read them, so the recipient is fixed at
     * inquiry time and later edits to edtNoPonsel have no effect until a new inquiry succeeds.
     */
    String rIDAnggota, rNamaAnggota;

    String SaldoCUSOPay = "";
    String CO_Biaya_Transfer = "";
    /**
     * The transfer limits are overwritten on each pass of GetDetail's loop, so when the info array
     * has several elements, the last element's values remain, like those of the balance and fee.
     */
    String Minimum_Transfer = "";
    String Maksimum_Transfer = "";

    /**
     * Holds the digits typed on the transfer PIN pad. dialogPIN resets it to "" each time it
     * opens, and CekLogin and TransferRemit both send it as "pin".
     */
    String PIN = "";

    /**
     * df formats amounts that contain a decimal separator, and dfnd formats amounts without one.
     * The TextWatcher chooses between them using hasFractionalPart.
     */
    private DecimalFormat df;
    private DecimalFormat dfnd;
    /**
     * Set by onTextChanged, which runs before afterTextChanged for the same edit, so
     * afterTextChanged sees whether the new text contains the locale's decimal separator.
     */
    private boolean hasFractionalPart;

    /**
     * Built once by getDeviceName at the end of onCreate and sent as "device" in TransferRemit.
     * CekLogin and Refresh send the ANDROID_ID value under the same key instead.
     */
    String Device_Detail;

    /**
     * These views belong to dialogDetail and are looked up again every time dialogConfirm builds a
     * new confirmation dialog.
     */
    TextView txtIDPengirim,txtNamaPengirim,txtIDPenerima,txtNamaPenerima,txtJumlahTransfer,txtBiayaAdm,txtDiskon,txtTotal;
    TextView txtBatal,txtOK;

    /**
     * The switch and its row live inside the confirmation dialog. The response to CheckFavorit
     * shows the row, or hides it and unchecks the switch.
     */
    SwitchCompat favoritSwitchCompat;
    /**
     * Holds "1" when the confirmation switch was on at OK and "0" otherwise. TransferRemit sends
     * it as status_favorit.
     */
    String StatusFavorit = "0";
    LinearLayout favouriteLinearLayout;

    /**
     * Kept apart from PIN so that entering a PIN to refresh the token does not disturb a transfer
     * PIN that is already being entered.
     */
    String PINRef;
    /**
     * Set by the long-press handler in the favourites list and read by HapusFavorit's getParams
     * when that request is built.
     */
    String IdPelangganHapus;

    /**
     * Stored in a field so the search and clear listeners, which are created inside the response
     * callback, filter the adapter that is currently shown.
     */
    SimpleAdapter adapter2;

    /**
     * Stays null until screenQueue first runs. onDestroy only stops it when it was created.
     */
    private RequestQueue screenRequestQueue;

    /**
     * Reads identity values and the optional QR code, wires the amount formatter and the buttons,
     * and starts GetDetail. The starting intent must carry extras, because getExtras is
     * dereferenced directly.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_cuso);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // The QRCODE extra may be absent. In that case QrCode is null, and setText leaves the
        // phone field empty.
        String QrCode = extras.getString("QRCODE");

        //ALAMAT SERVER IP DARI STRING XML
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        // Values are read from string resources of the build rather than from the server.
        Token = getString(R.string.cuso_api_token);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // Each value defaults to "" when its preference key is missing. ID_Anggota serves both as
        // the sender ID and as the no_hp value in the requests.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");

        // Made non-cancelable so the user cannot dismiss it while a request is running. Each
        // response and error handler that shows it dismisses it first.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        //FINDVIEWBYID
        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        edtNoPonsel = findViewById(R.id.edt_noponsel);
        edtJumlah = findViewById(R.id.edt_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);
        txt_Save = findViewById(R.id.txt_save);
        txtMinTransfer= findViewById(R.id.text_min_transfer);
        text_max_transfer= findViewById(R.id.text_max_transfer);
        // Opens the Transfer screen without finishing this one, unlike onBackPressed, which
        // finishes this activity after starting Transfer.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransferCuso.this,Transfer.class);
                startActivity(intent);
                overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
            }
        });

        // With the decimal separator always shown, a number the user has just ended with the
        // separator keeps it. For example, in an "en" locale, typing "12." formats back to "12."
        // instead of losing the dot.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        // Used when no decimal separator is present, so whole amounts never gain a trailing
        // separator. For example, 1234 becomes "1,234" in an "en" locale.
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        edtNoPonsel.setText(QrCode);

        // Regroups the amount while the user types. The grouping and decimal characters come from
        // df's symbols, which follow the default locale.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks at the whole new text, not only the inserted characters, so deleting the
                // separator switches back to whole-number formatting on the next pass.
                if (s.toString()
                        .contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself first because setText below would otherwise call
                // afterTextChanged again and recurse without end. It is attached again at the end
                // of the method.
                edtJumlah.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // The length before reformatting, used with the length afterwards to shift the
                    // cursor by the number of separators that were added or removed.
                    inilen = edtJumlah.getText().length();

                    // Grouping separators are stripped before parsing so that df reads the raw
                    // number. For example, in an "en" locale, "1,2345" becomes "12345" and then
                    // formats as "12,345".
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field, such as after deleting every digit, throws ParseException
                    // here. The catch below then leaves the text as it is.
                    Number n = df.parse(v);
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        // The number of fraction digits kept equals the digits typed after the
                        // separator, capped at 2. For example, with "1234.5", the length 6 minus
                        // index 4 minus 1 gives 1, so the result is "1,234.5". With "1234." the
                        // count is 0, which gives "1,234.".
                        df.setMinimumFractionDigits(Math.min(v.length() - v.indexOf(df.getDecimalFormatSymbols().getDecimalSeparator()) - 1, 2));
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // The cursor moves by the change in length. For example, with "123" and the
                    // cursor at 3, typing "4" gives inilen 4 and cp 4, and then "1,234" has endlen
                    // 5, so the cursor lands at 5, the end.
                    int sel = (cp + (endlen - inilen));
                    // Only positions inside the new text are accepted. Otherwise the cursor goes
                    // one character before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException nfe) {

                }

                // Reattached after the formatting so the next user edit is handled. Every path
                // through the try and catch reaches this line.
                edtJumlah.addTextChangedListener(this);
            }
        });

        // Validates locally in three steps: the destination is not empty, the amount is not empty,
        // and then the amount plus fee is compared with the balance. Only after that is the server
        // asked to resolve the recipient.
        txt_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty destination is rejected here. Any other text is sent to
                // TransferInquiry, which reports an unknown member.
                if (edtNoPonsel.getText().toString().equals("")){
                    Toast.makeText(TransferCuso.this, "Masukan No. Ponsel tujuan terlebih dahulu", Toast.LENGTH_LONG).show();
                }else if (edtJumlah.getText().toString().equals("")){
                    Toast.makeText(TransferCuso.this, "Nomminal Transfer tidak boleh kosong", Toast.LENGTH_LONG).show();
                }else {
                    double jtransfer = 0;
                    // The grouping separator is removed before parsing: "," for "en", "." for "in"
                    // and the default locale's for any other language. These match the characters
                    // the TextWatcher inserts.
                    String lang = Locale.getDefault().getLanguage().toString();
                    if (lang.equals("en")) {
                        // In an "en" locale, "," only groups digits, so for example "1,250,000"
                        // becomes 1250000.0.
                        jtransfer = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
                    } else if (lang.equals("in")) {
                        // In an "in" locale, "." groups digits and "," marks decimals, so for
                        // example "1.250,5" becomes "1250.5" and then 1250.5.
                        jtransfer = Double.parseDouble(edtJumlah.getText().toString().replace(".", "").replace(",", "."));
                    } else {
                        // For other languages, parsing relies on StringFunction.plainNumber
                        // returning a string that Double.parseDouble accepts.
                        jtransfer = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
                    }

                    // A blank field is already rejected above. This branch catches amounts that
                    // parse to 0 or below.
                    if (jtransfer > 0) {
                        // Both strings are filled by GetDetail and start as "".
                        // Double.parseDouble("") throws NumberFormatException, so an empty value
                        // shows an alert before this check. The fee counts against the balance.
                        // Example: a balance of 100000 with a fee of 2500 allows at most 97500,
                        // because 97500 + 2500 = 100000 is not greater than the balance, while
                        // 98000 + 2500 = 100500 is.
                        if (TextUtils.isEmpty(SaldoCUSOPay) || TextUtils.isEmpty(CO_Biaya_Transfer)){
                            // The balance or fee has not arrived yet, for example when GetDetail
                            // answered with a non-Success message, so the default alert resource
                            // is shown and no request is sent.
                            ShowDialog(getString(R.string.default_alert),"Ok");
                        }else if ((jtransfer + Double.parseDouble(CO_Biaya_Transfer))>Double.parseDouble(SaldoCUSOPay)){
                            ShowDialog("Saldo CUSO Pay Anda tidak mencukupi","Ok");
                        }else {
                            // The balance check above is local. TransferInquiry next asks the
                            // server to resolve the destination before any money moves.
                            TransferInquiry();
                        }
                    } else {
                        // This covers amounts such as "0" that reach this point but are not
                        // positive.
                        ShowDialog("Nominal Transfer tidak boleh 0","Ok");
                    }
                }
            }
        });

        imgKontak = findViewById(R.id.imgKontak);
        imgKontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the favourites dialog and loads its entries. Picking one fills the
                // destination field.
                GetListFavorit();
            }
        });

        ///////////// GET DETAIL HEADER
        GetDetail();

        ///////////////// GET DEVICE NAME
        Device_Detail = TransferCuso.getDeviceName();
    }

    /**
     * Builds a readable device label from Build.MANUFACTURER and Build.MODEL. When the model
     * already starts with the manufacturer (the comparison is case-sensitive), only the model is
     * used. For example, a manufacturer "acme" and model "X1" give "Acme X1".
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
     * Upper-cases the first letter of each whitespace-separated word and leaves the other
     * characters unchanged. An empty or null input is returned as is. For example, "4g phone"
     * becomes "4G Phone", because the digit is copied while the flag waits for a letter.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // The flag stays set across non-letter characters and is cleared only after a letter
            // has been upper-cased. Whitespace sets it again for the next word.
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
     * Loads the balance, transfer fee and limits into the string fields that the Save handler and
     * dialogConfirm later parse. It is called from onCreate and again after Refresh stores a new
     * token.
     */
    private void GetDetail(){
        pDialog.show();
        String url = ServerAddress + "transfer_get_detail.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The progress dialog is dismissed before parsing, so it also goes away
                        // when the JSON is malformed.
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // The variable named success actually holds the "message" value. The
                            // numeric code is read from the "success" key only in the else branch.
                            String success = obj.getString("message");
                            // The message check comes first. If it fails, getString("success")
                            // throws JSONException when the key is absent. That exception is
                            // caught below and a general alert is shown to the user.
                            if (success.equals("Success")) {
                                //Get the array
                                JSONArray array = obj.getJSONArray("info");
                                //Now looping through the array elements
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);
                                    // Each value is trimmed before it is stored, because later
                                    // code passes these strings straight to Double.parseDouble.
                                    SaldoCUSOPay = jo.getString("Saldo_CUSO_Pay").trim();
                                    CO_Biaya_Transfer = jo.getString("Transfer_CUSO_Biaya_Transfer").trim();
                                    Minimum_Transfer = jo.getString("Minimal_Transfer_Sesama").trim();
                                    Maksimum_Transfer = jo.getString("Maksimal_Transfer_Sesama").trim();

                                    // The pattern has no fraction part, so values are rounded to
                                    // whole numbers when shown, using DecimalFormat's default
                                    // HALF_EVEN rounding. For example, 1500000.6 shows as
                                    // "1,500,001" in an "en" locale, and the grouping character
                                    // follows the default locale.
                                    DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");
                                    txtSaldoCUSOPay.setText("Rp. "+decimalFormat.format(Double.parseDouble(SaldoCUSOPay)));
                                    txtMinTransfer.setText("* minimal transfer Rp."+decimalFormat.format(Double.parseDouble(Minimum_Transfer))+",-");
                                    text_max_transfer.setText("* maksimal transfer Rp."+decimalFormat.format(Double.parseDouble(Maksimum_Transfer))+",-");
                                }

                            } else if(obj.getString("success").equals("2")) {
                                // A success code of "2" opens the PIN prompt for renewing the
                                // access token. After a successful refresh, Refresh calls
                                // GetDetail again.
                                dialogRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Only JSON errors reach this toast. The string fields keep whatever
                            // values were set before the error.
                            Toast.makeText(TransferCuso.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Without the details the screen cannot check any amount, so on a network
                        // or HTTP error it returns to the Transfer screen and finishes.
                        pDialog.dismiss();
                        //WHEN ERROR
                        Toast.makeText(TransferCuso.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();

                        Intent i = new Intent(TransferCuso.this, Transfer.class);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                    }
                }) {

            // Volley calls getHeaders when it sends the request, so the ACCESS_TOKEN read here is
            // the value in preferences at send time, including one just written by Refresh.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                return params;
            }

            // Volley calls this when it builds the POST body. The map is sent as form fields.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //////////////////// SIGNATURE
                String sig=null;
                // The signed text is the sender ID, CU_ID and No_BA joined with no separator.
                String plainText=ID_Anggota+CU_ID+No_BA;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                // The signature is computed only on API level 26 (O) or later. On older releases
                // sig stays null and is put into the map as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("no_hp", ID_Anggota);
                MyData.put("no_ba", No_BA);
                MyData.put("cu_id", CU_ID);
                MyData.put("signature", sig);

                return MyData;
            }
        };

        // One request queue is shared by every call. Requests started from different methods
        // are not ordered against each other.
        screenQueue().add(sendRequest);
    }

    /**
     * Asks the server to resolve the typed destination and stores the returned ID and name for the
     * confirmation dialog and the remit. It is called only from the Save handler after the local
     * checks pass.
     */
    private void TransferInquiry(){
        pDialog.show();
        String url = ServerAddress + "transfer_inquiry.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("message");
                            // Only the exact message "Success" counts as found. The returned ID
                            // replaces whatever the user typed, for use in later steps.
                            if (success.equals("Success")){
                                String IDAnggota = obj.getString("ID");
                                String NamaAnggota = obj.getString("Nama");

                                rIDAnggota = IDAnggota;
                                rNamaAnggota = NamaAnggota;

                                // dialogConfirm reads rIDAnggota and rNamaAnggota, so they must be
                                // assigned before this call.
                                dialogConfirm();
                            }else if (obj.getString("success").equals("2")){
                                dialogRefresh();
                            }else if (obj.getString("success").equals("6")){
                                // A success code of "6" shows the server's own message text.
                                ShowDialog(success,"Ok");
                            }else {
                                // Any other code is shown to the user as a member-not-found
                                // message.
                                ShowDialog("ID Anggota tidak ditemukan","Ok");
                            }
                        } catch (JSONException e) {
                            // A malformed response is only logged. The progress dialog is already
                            // gone and no message is shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        // On a network error the user stays on the screen with the fields intact
                        // and can press Save again.
                        Toast.makeText(TransferCuso.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //////////////////// SIGNATURE
                String sig=null;
                String plainText=ID_Anggota+CU_ID+No_BA;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("id_anggota_pengirim", ID_Anggota);
                // The destination is trimmed here, so leading or trailing spaces typed by the user
                // are not sent.
                MyData.put("id_anggota_penerima", edtNoPonsel.getText().toString().trim());

                // The amount is read from the field when the body is built, not at click time, and
                // only the grouping character for the locale is removed. For example, "1,250,000"
                // in "en" and "1.250.000" in "in" both give "1250000".
                String jumlah = edtJumlah.getText().toString();
                String lang = Locale.getDefault().getLanguage().toString();
                if (lang.equals("en")) {
                    jumlah = edtJumlah.getText().toString().replace(",", "");
                } else if (lang.equals("in")) {
                    jumlah = edtJumlah.getText().toString().replace(".", "");
                } else {
                    jumlah = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }
                MyData.put("jumlah", jumlah);
                MyData.put("cu_id", CU_ID);
                MyData.put("no_ba", No_BA);
                MyData.put("signature", sig);

                return MyData;
            }
        };

        screenQueue().add(sendRequest);
    }

    /**
     * Sends the actual transfer. It runs only from CekLogin after the PIN is accepted, and uses
     * the token field that CekLogin has just filled.
     */
    private void TransferRemit(){
        // This message stays on the shared progress dialog for every later request that does not
        // set its own message.
        pDialog.setMessage("Sedang mengirim uang...");
        pDialog.show();
        String url = ServerAddress + "transfer_remit.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("message");
                            // Only this exact message counts as success. Any other message, apart
                            // from the refresh code, is shown to the user verbatim.
                            if (success.equals("Transaksi berhasil")){
                                // The success dialog closes itself after three seconds and then
                                // moves to MainActivity.
                                dialogSucessTrx();
                            }else if (obj.getString("success").equals("2")){
                                dialogRefresh();
                            }else {
                                ShowDialog(success,"Ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ShowDialog(getString(R.string.default_alert),"Ok");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Prints the Volley error message to standard output before the generic
                        // toast.
                        System.out.println("ini resp2 : "+volleyError.getMessage());
                        pDialog.dismiss();
                        //WHEN ERROR
                        Toast.makeText(TransferCuso.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();

                    }
                }) {

            // Unlike the other requests, this one uses the token returned by CekLogin, held in the
            // token field, and not the ACCESS_TOKEN stored in preferences.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + token);

                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //////////////////// SIGNATURE
                String sig=null;
                String plainText=ID_Anggota+CU_ID+No_BA;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }
                //Adding the parameter
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("id_pengirim", ID_Anggota);
                // The recipient ID and name come from the inquiry answer, not from the text field.
                MyData.put("id_penerima", rIDAnggota);
                MyData.put("nama_pengirim", Nama);
                // The PIN is sent again with the transfer, in addition to being checked by
                // CekLogin.
                MyData.put("pin", PIN);
                MyData.put("nama_penerima", rNamaAnggota);
                MyData.put("device", Device_Detail);
                // The amount is read from the field again here. It follows the same locale rules
                // as TransferInquiry, so both requests send the same digits.
                String jumlah = edtJumlah.getText().toString();
                String lang = Locale.getDefault().getLanguage().toString();
                if (lang.equals("en")) {
                    jumlah = edtJumlah.getText().toString().replace(",", "");
                } else if (lang.equals("in")) {
                    jumlah = edtJumlah.getText().toString().replace(".", "");
                } else {
                    jumlah = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }
                MyData.put("jumlah", jumlah);

                MyData.put("keterangan", edtKeterangan.getText().toString().trim());
                // The fee string sent is the one that GetDetail loaded and the Save check used.
                MyData.put("biaya_transfer", CO_Biaya_Transfer);
                MyData.put("cu_id", CU_ID);
                MyData.put("no_ba", No_BA);
                MyData.put("jenis_billers", "INTERNALTRANSFER");
                // StatusFavorit was set when OK was pressed in the confirmation dialog.
                MyData.put("status_favorit", StatusFavorit);
                MyData.put("signature", sig);

                return MyData;
            }
        };
        // A 20-second timeout with 0 retries means Volley sends this request once and does not
        // resend it after a timeout.
        sendRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        screenQueue().add(sendRequest);
    }

    /**
     * Checks the PIN typed in dialogPIN against the login endpoint. On a YES answer it keeps the
     * returned token in the token field and starts TransferRemit.
     */
    private void CekLogin(){
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        // The body is parsed only when it contains "Load Berhasil". Any other body
                        // gets the generic toast.
                        if (response.contains("Load Berhasil")){
                            try {
                                JSONObject obj = new JSONObject(response);
                                //Get the array
                                JSONArray array = obj.getJSONArray("status");
                                //Now looping through the array elements
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);

                                    String StatusLogin = jo.getString("Is_Login_Success");
                                    if (StatusLogin.equals("YES")){
                                        token = jo.getString("Access_Token");
                                        TransferRemit();
                                    }else {
                                        // A wrong PIN only shows a toast. Both the PIN and
                                        // confirmation dialogs are already closed, so the user
                                        // must press Save again to restart the flow.
                                        Toast.makeText(TransferCuso.this,"PIN yang Anda masukan salah",Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            //WHEN ERROR
                            Toast.makeText(TransferCuso.this,getString(R.string.default_alert),Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        Toast.makeText(TransferCuso.this,getString(R.string.default_alert),Toast.LENGTH_LONG).show();
                    }
                }) {
            // No getHeaders override exists here, so this request carries no Authorization header.
            // It authenticates with the PIN, the device ID and the signature instead.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //////////GET ANDROID ID
                String android_ID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                ///////////////CEK LOGIN
                //////////////// SIGNATURE
                String sig=null;
                // The signed text here is only the sender ID and CU_ID, without No_BA.
                String plainText=ID_Anggota+CU_ID;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("cu_id", CU_ID);
                MyData.put("no_hp", ID_Anggota);
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("pin", PIN);
                MyData.put("device", android_ID);
                MyData.put("signature", sig);

                return MyData;
            }
        };

        screenQueue().add(sendRequest);
    }

    /**
     * Builds the confirmation dialog from the inquiry result and the typed amount. OK passes
     * control to dialogPIN, and Cancel only closes the dialog.
     */
    private void dialogConfirm() {
        // A new Dialog is created on every call, so each inquiry shows a fresh instance whose
        // views are looked up again below.
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_transfer_sesama);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The width matches the screen and the height wraps the content. The transparent
        // background lets the layout draw its own frame.
        dialogDetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        /////////////////CHECK FAVORIT
        CheckFavorit();

        ////////////////FIND VIEW BY ID
        txtIDPengirim= dialogDetail.findViewById(R.id.txt_noponsel_pengirim);
        txtNamaPengirim= dialogDetail.findViewById(R.id.txt_nama_pengirim);
        txtIDPenerima= dialogDetail.findViewById(R.id.txt_noponsel_penerima);
        txtNamaPenerima= dialogDetail.findViewById(R.id.txt_nama_penerima);
        txtJumlahTransfer= dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm= dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon= dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal= dialogDetail.findViewById(R.id.txt_total);
        txtBatal= dialogDetail.findViewById(R.id.txt_batal);
        txtOK= dialogDetail.findViewById(R.id.txt_ok);

        // The sender values come from preferences, and the recipient values come from the inquiry
        // answer.
        txtIDPengirim.setText(ID_Anggota);
        txtNamaPengirim.setText(Nama);
        txtIDPenerima.setText(rIDAnggota);
        txtNamaPenerima.setText(rNamaAnggota);

        favouriteLinearLayout = dialogDetail.findViewById(R.id.favouriteLinearLayout);

        favoritSwitchCompat = dialogDetail.findViewById(R.id.favoritSwitchCompat);
        // Turning the switch on asks the server again. When the server's message is not "Sucess",
        // the response turns the switch back off and hides the row.
        favoritSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    CheckFavorit();
                }
            }
        });

        // Whole-number display with grouping in the default locale's characters. For example, 2500
        // shows as "2,500" in an "en" locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

        // The amount is shown exactly as typed, including the grouping the TextWatcher added.
        txtJumlahTransfer.setText(edtJumlah.getText().toString());
        // CO_Biaya_Transfer must hold a number here. The Save handler only reaches this path after
        // it has parsed the same string.
        txtBiayaAdm.setText(decimalFormat.format(Double.parseDouble(CO_Biaya_Transfer)));
        double jtransfer = 0;
        String lang = Locale.getDefault().getLanguage().toString();
        // Parses the amount with the same locale rules as the Save handler, so the total matches
        // the amount that was checked.
        if (lang.equals("en")) {
            jtransfer = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
        } else if (lang.equals("in")) {
            jtransfer = Double.parseDouble(edtJumlah.getText().toString().replace(".", "").replace(",", "."));
        } else {
            jtransfer = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
        }

        // The total is the amount plus the fee. For example, 50000 + 2500 = 52500, shown as
        // "52,500" in an "en" locale.
        double total = jtransfer+Double.parseDouble(CO_Biaya_Transfer);

        txtTotal.setText(decimalFormat.format(total));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the dialog. The recipient fields keep the inquiry result
                // until the next inquiry overwrites them.
                dialogDetail.dismiss();
            }
        });

        // StatusFavorit is fixed from the switch state at the moment OK is pressed, before the PIN
        // dialog opens.
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
                if (favoritSwitchCompat.isChecked()){
                    StatusFavorit = "1";
                }else {
                    StatusFavorit = "0";
                }
                dialogPIN();
            }
        });
    }

    /**
     * Shows a six-dot PIN pad. Each digit key appends to PIN and redraws the dots from its length,
     * and the sixth digit closes the pad and calls CekLogin.
     */
    private void dialogPIN(){
        dialogPIN = new Dialog(this,android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Reset on every opening so digits from an earlier attempt never carry over.
        PIN = "";
        // The views are final because the anonymous click listeners below capture them.
        final TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt0,text_back;
        final ImageView imgDlt,dot1,dot2,dot3,dot4,dot5,dot6;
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
        text_back = dialogPIN.findViewById(R.id.text_back);
        imgDlt = dialogPIN.findViewById(R.id.imgdelete);
        dot1 = dialogPIN.findViewById(R.id.dot1);
        dot2 = dialogPIN.findViewById(R.id.dot2);
        dot3 = dialogPIN.findViewById(R.id.dot3);
        dot4 = dialogPIN.findViewById(R.id.dot4);
        dot5 = dialogPIN.findViewById(R.id.dot5);
        dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1 appends "1". PIN is a String, so digits concatenate in the order pressed. For
        // example, pressing 1, 2 and 3 gives "123".
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "1";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The pad is dismissed before CekLogin, so no further key presses can grow PIN
                    // past six characters while the request runs.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 2 appends "2" and then applies the same dot rule: the first PIN.length() dots use
        // dot_isi2.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "2";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 3 appends "3". For example, after "12" the PIN becomes "123" and three dots are
        // filled.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "3";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 4 appends "4" and follows the same length-based dot update and completion at six
        // digits.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "4";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 5 appends "5". For example, after "1234" the PIN becomes "12345", dot6 stays
        // dot_kosong2, and the pad stays open.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "5";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 6 appends "6" and follows the same length-based dot update.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "6";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 7 appends "7" and follows the same length-based dot update.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "7";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 8 appends "8" and follows the same length-based dot update.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "8";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 9 appends "9" and follows the same length-based dot update.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "9";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Key 0 appends "0". Because PIN is a String, a leading zero is kept, so "012345" is six
        // digits.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "0";
                if (PIN.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PIN.length()==6){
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
        // Removes the last digit and redraws the dots for the shorter PIN. On an empty PIN, PIN
        // stays "".
        imgDlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length()==0){
                    PIN = "";
                }else {
                    // For example, "1234" becomes "123", and the dots go back to three dot_isi2
                    // images.
                    PIN = PIN.substring(0, PIN.length()-1);
                    if (PIN.length()==0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PIN.length()==1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PIN.length()==2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PIN.length()==3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PIN.length()==4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PIN.length()==5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PIN.length()==6){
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

        // Leaving from the PIN pad abandons the whole transfer. It returns to the Transfer screen
        // and finishes this activity, so the typed amount is lost.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent intent = new Intent(TransferCuso.this,Transfer.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Shows a one-button message dialog with the given text and button label. The button closes
     * whichever dialog the field refers to last.
     */
    private void ShowDialog(String msg, String txt){
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView text = dialog.findViewById(R.id.txtMessage);

        final  Button btn = dialog.findViewById(R.id.btnDialogYes);

        // msg is shown as given. Callers pass either fixed text or the server's message.
        text.setText(msg);
        btn.setText(txt);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the success dialog and leaves for MainActivity when it closes, either after three
     * seconds or when the user cancels it earlier.
     */
    private void dialogSucessTrx(){
        dialogSucessTrx = new Dialog(this,android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // The Handler is created on the main thread here, so the runnable runs there and may touch
        // the dialog.
        final Handler handler= new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked because the dialog may already have been cancelled before the three
                // seconds are up.
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        // Every way of closing the dialog ends in this listener, so the move to MainActivity
        // happens once, whichever path closed it.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(TransferCuso.this,MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removing the callback stops the delayed runnable from running after the activity
                // has finished.
                handler.removeCallbacks(runnable);
            }
        });
        // 3000 ms is how long the success dialog stays visible before it closes itself.
        handler.postDelayed(runnable,3000);
    }

    /**
     * Asks the server whether the current recipient qualifies as a favourite and shows or hides
     * the favourite row in the confirmation dialog. It must run while dialogDetail is open,
     * because its response touches that dialog's views.
     */
    private void CheckFavorit(){
        // The progress dialog keeps this message for later requests that do not set their own.
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String url = ServerAddress + "billers_check_customerid_favourite.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String message = object.getString("message");
                            // The comparison uses the exact string "Sucess". Any other message
                            // hides the row and unchecks the switch.
                            if (message.equals("Sucess")){
                                // Inside that branch, a success code of "2" opens the
                                // token-refresh prompt instead of showing the row.
                                if (object.getString("success").equals("2")){
                                    //REFRESH ACCESS TOKEN
                                    dialogRefresh();
                                }else {
                                    favouriteLinearLayout.setVisibility(View.VISIBLE);
                                }
                            }else {
                                favoritSwitchCompat.setChecked(false);
                                favouriteLinearLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        // The error path hands the default alert text and MainActivity.class to
                        // CreateAlertDialog.createDialogCancelable2.
                        CreateAlertDialog.createDialogCancelable2(TransferCuso.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //PREF
                String NoHP = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");

                //////////////////// SIGNATURE
                String sig=null;
                String plainText=NoHP+CU_ID;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("id_anggota", ID_Anggota);
                MyData.put("cu_id", CU_ID);
                MyData.put("jenis_billers", "INTERNALTRANSFER");

                // The candidate favourite is the recipient ID returned by the inquiry.
                MyData.put("id_pelanggan", rIDAnggota);

                MyData.put("signature", sig);

                return MyData;
            }
        };

        // A 12.5-second timeout with one retry, so Volley may send this request twice.
        sendRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        screenQueue().add(sendRequest);
    }

    /**
     * Builds the favourites dialog first and fills its list when the response arrives. No progress
     * dialog is shown, so the list stays empty until then.
     */
    private void GetListFavorit(){
        dialogfavourite = new Dialog(this,android.R.style.Theme_Dialog);
        dialogfavourite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfavourite.setContentView(R.layout.dialog_list_favourite);
        dialogfavourite.setCanceledOnTouchOutside(false);
        dialogfavourite.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogfavourite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogfavourite.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogfavourite.show();

        ///////////////////FIND VIEW BY ID
        final ListView list_fav = dialogfavourite.findViewById(R.id.list_fav);

        // A new list is created on each call, so reopening the dialog after a deletion starts from
        // the server's current entries.
        final ArrayList<HashMap<String, String>> contactList;
        contactList = new ArrayList<HashMap<String, String>>();

        View img_back = dialogfavourite.findViewById(R.id.image_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogfavourite.dismiss();
            }
        });

        final TextView txt_cari = dialogfavourite.findViewById(R.id.txt_cari);
        final EditText edt_search = dialogfavourite.findViewById(R.id.edt_search);
        final ImageView imgClose = dialogfavourite.findViewById(R.id.imgClose);

        String url = ServerAddress + "billers_get_list_favourite.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Here the code checks the "success" key directly, with "1" meaning
                            // entries were returned.
                            if (obj.getString("success").equals("1")) {
                                //Get the array
                                JSONArray array = obj.getJSONArray("favourite");
                                //Now looping through the array elements
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);

                                    HashMap<String, String> contact = new HashMap<String, String>();

                                    // Each value is trimmed before it is stored in the row map.
                                    String IdPelanggan = jo.getString("ID_Pelanggan").trim();
                                    String NoPonsel = jo.getString("Nomor_Ponsel").trim();
                                    String nama = jo.getString("Nama").trim();

                                    contact.put("id_pelanggan", IdPelanggan);
                                    contact.put("no_ponsel", NoPonsel);
                                    // no_ponsel is stored in the map but not bound below, so only
                                    // the ID and name appear in each row.
                                    contact.put("nama", nama);

                                    contactList.add(contact);
                                }
                                // Binds id_pelanggan to txt_detail and nama to txt_nama. The
                                // adapter's filter searches these two values.
                                adapter2 =
                                        new SimpleAdapter(
                                                TransferCuso.this,
                                                contactList,
                                                R.layout.adapter_list_favourite,
                                                new String[]{"id_pelanggan", "nama"},
                                                new int[]{R.id.txt_detail,R.id.txt_nama}
                                        ){
                                            @Override
                                            public View getView(int position, View convertView, ViewGroup parent) {

                                                // The base adapter binds the texts first. The
                                                // override then forces txt_nama visible in every
                                                // row.
                                                View view = super.getView(position, convertView, parent);

                                                TextView textView2 = view.findViewById(R.id.txt_nama);
                                                textView2.setVisibility(View.VISIBLE);

                                                return view;
                                            }
                                        };

                                list_fav.setAdapter(adapter2);

                                // A tap copies the row's displayed ID into the destination field
                                // and closes the list. The transfer itself still needs Save and an
                                // inquiry.
                                list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView textView = view.findViewById(R.id.txt_detail); //id_pelanggan
                                        String idPelanggan = textView.getText().toString();
                                        edtNoPonsel.setText(idPelanggan);
                                        dialogfavourite.dismiss();
                                    }
                                });

                                list_fav.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                        TextView textView = view.findViewById(R.id.txt_detail); //id_pelanggan
                                        // The ID is taken from the row's text view, not from the
                                        // list data, so it is exactly what the row shows.
                                        IdPelangganHapus = textView.getText().toString();

                                        // Deletion is confirmed with a non-cancelable alert, so
                                        // only its two buttons close it.
                                        AlertDialog.Builder pesan = new AlertDialog.Builder(TransferCuso.this);
                                        pesan.setCancelable(false);
                                        pesan.setMessage("Apakah Anda Yakin Ingin Menghapus dari Daftar Favorit");
                                        pesan.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });

                                        pesan.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // HapusFavorit runs its request after both dialogs
                                                // are closed. On success it calls GetListFavorit,
                                                // which builds a new list dialog.
                                                HapusFavorit();
                                                dialog.dismiss();
                                                dialogfavourite.dismiss();
                                            }
                                        });

                                        AlertDialog alert = pesan.create();
                                        alert.show();

                                        // findViewById and getButton return views only after show,
                                        // so the styling comes after alert.show().
                                        TextView messageText = alert.findViewById(android.R.id.message);
                                        messageText.setTextSize(14);

                                        Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
                                        negativeButton.setTextSize(12);
                                        negativeButton.setTransformationMethod(null);

                                        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                        positiveButton.setTextSize(12);
                                        positiveButton.setTransformationMethod(null);

                                        // The alert is placed at the top of the window.
                                        alert.getWindow().setGravity(Gravity.TOP);

                                        // Returning true consumes the long press, so the item's
                                        // click handler does not also fill the destination.
                                        return true;
                                    }
                                });

                                txt_cari.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // SimpleAdapter's filter lowercases the query and matches
                                        // rows where any space-separated word of the ID or name
                                        // starts with it. For example, "0812" matches the ID
                                        // "081234".
                                        adapter2.getFilter().filter(edt_search.getText().toString(), new Filter.FilterListener() {
                                            @Override
                                            public void onFilterComplete(int count) {
                                                // The clear icon appears once filtering finishes,
                                                // even when no row matches.
                                                imgClose.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                });

                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Filtering with null restores every row that the adapter
                                        // was built with.
                                        adapter2.getFilter().filter(null);
                                        imgClose.setVisibility(View.INVISIBLE);
                                        edt_search.setText("");
                                        getCurrentFocus();
                                        // v is the clicked icon, whose window token is used to
                                        // hide the soft keyboard.
                                        if (v != null) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
                                        }
                                    }
                                });
                            }else if (obj.getString("success").equals("2")) {
                                // A success code of "2" opens the token-refresh prompt. The list
                                // dialog stays open and empty.
                                dialogRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //WHEN ERROR
                        CreateAlertDialog.createDialogCancelable2(TransferCuso.this,getString(R.string.default_alert), MainActivity.class);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //PREF
                String NoHP = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");

                //////////////////// SIGNATURE
                String sig=null;
                String plainText=NoHP+CU_ID;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("id_anggota", ID_Anggota);
                MyData.put("cu_id", CU_ID);
                MyData.put("jenis_billers", "INTERNALTRANSFER");
                // Besides the billers type, this request also sends nama_bank as "NONBANK".
                MyData.put("nama_bank", "NONBANK");
                MyData.put("signature", sig);

                return MyData;
            }
        };

        // A 12.5-second timeout with one retry, as in the other favourite requests.
        sendRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        screenQueue().add(sendRequest);
    }

    /**
     * Deletes the favourite whose ID the long-press handler stored in IdPelangganHapus. On success
     * it reopens the list.
     */
    private void HapusFavorit(){
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String url = ServerAddress + "billers_delete_favourite_customerid.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String success = obj.getString("message");
                            if (success.equals("Success")){
                                //GET LIST FAVORIT
                                GetListFavorit();
                            }else if(obj.getString("success").equals("2")) {
                                dialogRefresh();
                            }else {
                                // Any other message is shown as a toast with the server's text.
                                Toast.makeText(TransferCuso.this, success, Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        //WHEN ERROR
                        CreateAlertDialog.createDialogCancelable2(TransferCuso.this,getString(R.string.default_alert), MainActivity.class);
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                return params;
            }


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //PREF
                String NoHP = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");

                //////////////////// SIGNATURE
                String sig=null;
                String plainText=NoHP+CU_ID;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("id_anggota", ID_Anggota);
                MyData.put("cu_id", CU_ID);
                // The ID to delete comes from the field set by the long press, read at the moment
                // the body is built.
                MyData.put("id_pelanggan", IdPelangganHapus);
                MyData.put("jenis_billers", "INTERNALTRANSFER");
                MyData.put("signature", sig);

                return MyData;
            }
        };

        sendRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        screenQueue().add(sendRequest);
    }

    /**
     * Shows a PIN pad used only to renew the access token. The sixth digit closes it and calls
     * Refresh. Going back just closes it.
     */
    private void dialogRefresh(){
        dialogRefresh = new Dialog(this,android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Reset on every opening, including the reopening after a wrong PIN in Refresh.
        PINRef = "";
        TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt0,text_back;
        final ImageView imgDlt,dot1,dot2,dot3,dot4,dot5,dot6;
        txt1 = dialogRefresh.findViewById(R.id.txt1);
        txt2 = dialogRefresh.findViewById(R.id.txt2);
        txt3 = dialogRefresh.findViewById(R.id.txt3);
        txt4 = dialogRefresh.findViewById(R.id.txt4);
        txt5 = dialogRefresh.findViewById(R.id.txt5);
        txt6 = dialogRefresh.findViewById(R.id.txt6);
        txt7 = dialogRefresh.findViewById(R.id.txt7);
        txt8 = dialogRefresh.findViewById(R.id.txt8);
        txt9 = dialogRefresh.findViewById(R.id.txt9);
        txt0 = dialogRefresh.findViewById(R.id.txt0);
        text_back = dialogRefresh.findViewById(R.id.text_back);
        imgDlt = dialogRefresh.findViewById(R.id.imgdelete);
        dot1 = dialogRefresh.findViewById(R.id.dot1);
        dot2 = dialogRefresh.findViewById(R.id.dot2);
        dot3 = dialogRefresh.findViewById(R.id.dot3);
        dot4 = dialogRefresh.findViewById(R.id.dot4);
        dot5 = dialogRefresh.findViewById(R.id.dot5);
        dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Key 1 appends "1" to PINRef. The dots follow PINRef's length, and the sixth digit closes
        // the pad and calls Refresh.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "1";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The pad is dismissed before Refresh is queued, so no further digits can be
                    // added while the request runs.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 2 appends "2" to PINRef, with the same length-based dot update.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "2";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 3 appends "3" to PINRef. For example, "12" becomes "123" and fills three dots.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "3";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 4 appends "4" to PINRef, with the same length-based dot update.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "4";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 5 appends "5" to PINRef, with the same length-based dot update.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "5";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 6 appends "6" to PINRef, with the same length-based dot update.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "6";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 7 appends "7" to PINRef, with the same length-based dot update.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "7";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 8 appends "8" to PINRef, with the same length-based dot update.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "8";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 9 appends "9" to PINRef, with the same length-based dot update.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "9";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Key 0 appends "0" to PINRef. A leading zero is kept because PINRef is a String.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "0";
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length()==6){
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
        // Removes the last digit of PINRef and redraws the dots. On an empty PINRef, PINRef stays
        // "".
        imgDlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length()==0){
                    PINRef = "";
                }else {
                    PINRef = PINRef.substring(0, PINRef.length()-1);
                    if (PINRef.length()==0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length()==6){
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

        // Going back only closes the prompt. No token is renewed, and the step that asked for the
        // refresh is not repeated.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends PINRef to the login endpoint. On YES it writes the new token to ACCESS_TOKEN in
     * preferences and reloads the details with GetDetail.
     */
    private void Refresh(){
        pDialog.show();

        String url = ServerAddress + "auth_refresh.php";
        StringRequest sendRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        // As in CekLogin, only a body containing "Load Berhasil" is parsed.
                        if (response.contains("Load Berhasil")){
                            try {
                                JSONObject obj = new JSONObject(response);
                                //Get the array
                                JSONArray array = obj.getJSONArray("status");
                                //Now looping through the array elements
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject jo = array.getJSONObject(i);

                                    String StatusLogin = jo.getString("Is_Login_Success");
                                    if (StatusLogin.equals("YES")){
                                        /////////////////// PUT IN SHAREPREMFERENCE CUSO
                                        SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();

                                        //PUT TOKEN INTO SHAREDPREF
                                        editor.putString("ACCESS_TOKEN", jo.getString("Access_Token"));
                                        // commit writes synchronously, so the new token is stored
                                        // before GetDetail queues its request, whose getHeaders
                                        // reads ACCESS_TOKEN.
                                        editor.commit();

                                        // Only the details are reloaded. An inquiry, remit or
                                        // favourite request that received code "2" has to be
                                        // started again by the user.
                                        GetDetail();
                                    }else {
                                        // A wrong PIN reopens the prompt, which clears PINRef, and
                                        // then shows the toast.
                                        dialogRefresh();

                                        Toast.makeText(TransferCuso.this,"PIN yang Anda masukan salah",Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            //WHEN ERROR
                            CreateAlertDialog.createDialogCancelable2(TransferCuso.this,getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(TransferCuso.this,getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //PARAMETER
                Map<String, String> MyData = new HashMap<String, String>();

                //////////GET ANDROID ID
                String android_ID = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                ////////////////SHARE PREF
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The number comes from the same preference key as ID_Anggota and is read when the
                // body is built.
                String NoHP = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                //////////////// SIGNATURE
                String sig=null;
                // Signed as the phone number followed by CU_ID, as in CekLogin.
                String plainText=NoHP+CU_ID;
                String a = getString(R.string.always);
                String b = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sig = AesCrypto.encrypt(a, b, plainText);
                }

                //Adding the parameter
                MyData.put("cu_id", CU_ID);
                MyData.put("no_hp", NoHP);
                MyData.put("token", getString(R.string.aboutit));
                // Sends the refresh PIN, not the transfer PIN.
                MyData.put("pin", PINRef);
                MyData.put("device", android_ID);
                MyData.put("signature", sig);

                return MyData;
            }
        };

        screenQueue().add(sendRequest);
    }

    /**
     * Returns the request queue of this screen, creating it on first use.
     */
    private RequestQueue screenQueue() {
        // The queue is created on first use, so a screen that never sends a request never creates
        // one.
        if (screenRequestQueue == null) {
            screenRequestQueue = Volley.newRequestQueue(TransferCuso.this);
        }
        return screenRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting are not processed
        // after the activity is destroyed.
        if (screenRequestQueue != null) {
            screenRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back always goes to the Transfer screen and finishes this one, discarding the typed
     * destination and amount.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TransferCuso.this,Transfer.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
    }
}
