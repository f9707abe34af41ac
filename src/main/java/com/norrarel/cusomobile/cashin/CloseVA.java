/*
 * Lets a member pick a top-up amount and request a virtual account number for the bank channel
 * given in the "CC" extra, then opens DetailCloseVA with that number and a manual-page URL.
 * onCreate reads identity fields from the CUSO_MOBILE preferences, adds live thousands formatting
 * to the amount field, and wires the preset tiles and the pay button. The pay button requires at
 * least 10000 before it calls GetVA or GetVABNI, and both of those send a bearer ACCESS_TOKEN.
 * When a reply carries success "2" instead of account data, dialogRefresh collects a six-digit PIN
 * and Refresh posts it to store a new token. All three requests share one lazily created Volley
 * queue, which onDestroy stops.
 */
package com.norrarel.cusomobile.cashin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is filled in onCreate before any listener registered there can fire, so the request
 * methods and dialogs read them directly without checking for null.
 */
public class CloseVA extends BaseActivity {

    /**
     * Seven preset tiles. Each click writes its fixed amount into edtNominal, and the text then
     * goes through the same formatting watcher as typed input.
     */
    LinearLayout ll_10000, ll_20000, ll_50000, ll_100000, ll_250000, ll_500000, ll_1000000;
    TextView txtBayar, txt_title;
    EditText edtNominal;
    /**
     * df keeps up to two fraction digits and always shows the decimal separator, while dfnd
     * formats whole numbers only. Both take their grouping and decimal symbols from the default
     * locale, so 12345 is shown as "12,345" under an English locale and as "12.345" under an
     * Indonesian one.
     */
    private DecimalFormat df, dfnd;
    /**
     * onTextChanged sets this before afterTextChanged runs for the same edit. It selects df when
     * the text holds the locale decimal separator and dfnd when it does not.
     */
    private boolean hasFractionalPart;
    /**
     * One progress dialog is reused by GetVA, GetVABNI and Refresh. Each shows it before queueing
     * and dismisses it first in both the success and the error listener.
     */
    ProgressDialog pDialog;
    /**
     * Handle to the CUSO_MOBILE preferences. The request headers read ACCESS_TOKEN through it when
     * a request is sent, so a token stored by Refresh is used by the next request.
     */
    SharedPreferences sp;
    /**
     * ServerAddress is the base for the jokul_*.php endpoints, and ServerAddressCuso is the base
     * for the manual pages and auth_refresh.php. ID_Anggota, Nama, Email and No_BA come from
     * preferences and are empty strings when a key is missing.
     */
    String CU_ID,  ID_Anggota, Nama, Email, ServerAddressCuso, No_BA, ServerAddress, Token;
    ImageView imgBack, img_Logo;
    /**
     * Channel_Code chooses the logo, the title, the manual URL and the request the pay button
     * sends. url_manual is passed to DetailCloseVA unchanged.
     */
    String Channel_Code, VA, Prefix, VA_Code, Url_Manual, url_manual;
    /**
     * Kept as a field so the digit listeners and Refresh can dismiss or replace the PIN pad. Each
     * call to dialogRefresh assigns a new Dialog here.
     */
    Dialog dialogRefresh;
    /**
     * Holds the digits typed into the PIN pad so far. When it reaches six characters, Refresh is
     * called and sends this string as the pin parameter.
     */
    String PINRef;
    /**
     * Created on first use by whichever request runs first, then shared by all later ones.
     * onDestroy stops it together with the activity.
     */
    private RequestQueue mRequestQueue;

    /**
     * Loads configuration and stored identity, binds the views, then registers every listener.
     * Nothing goes to the network until the pay button passes its checks.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_va);

        // The channel code comes from the launching Intent's "CC" extra. It is compared as an
        // exact lowercase string, so "bsi", "bni" and "bca" are the values the branches below
        // recognise.
        Channel_Code           = this.getIntent().getExtras().getString("CC");
        ServerAddress          = getString(R.string.doku_api);
        ServerAddressCuso      = getString(R.string.server_address);

        // Only bsi and bni get a manual-page URL. For any other code url_manual stays null.
        if (Channel_Code.equals("bsi")){
            url_manual  = ServerAddressCuso+"manual_VA/bsi_manual.php";
        }else if (Channel_Code.equals("bni")){
            url_manual  = ServerAddressCuso+"manual_VA/bni_manual.php";
        }

        Token               = getString(R.string.cuso_api_token);
        // CU_ID is a resource string. It is sent in every request body and is part of every
        // signature input.
        CU_ID               = getString(R.string.CU_ID);

        pDialog = new ProgressDialog(CloseVA.this
        );
        // This message is replaced by "Generating VA Number..." in GetVA and GetVABNI. Refresh
        // does not set its own, so it shows whichever message was set last.
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Because the dialog is not cancelable, Back does not close it while a request is pending.
        // It closes only when a listener dismisses it.
        pDialog.setCancelable(false);

        //INITIAL SHARED PREFERENCES
        sp = this.getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // A missing key gives an empty string. That value is then sent as-is in the parameters and
        // joined into the signature data.
        ID_Anggota          = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        Nama                = sp.getString("SETUP_NAMA", "");
        Email               = sp.getString("SETUP_EMAIL", "");
        No_BA               = sp.getString("SETUP_NO_BA", "");

        // These lookups must follow setContentView. Before the layout is set, findViewById has no
        // views to return.
        edtNominal              = findViewById(R.id.edt_nominal);
        ll_10000                = findViewById(R.id.ll_10000);
        ll_20000                = findViewById(R.id.ll_20000);
        ll_50000                = findViewById(R.id.ll_50000);
        ll_100000               = findViewById(R.id.ll_100000);
        ll_250000               = findViewById(R.id.ll_250000);
        ll_500000               = findViewById(R.id.ll_500000);
        ll_1000000              = findViewById(R.id.ll_1000000);
        txtBayar                = findViewById(R.id.txt_bayar);
        img_Logo                = findViewById(R.id.img_bank);
        txt_title               = findViewById(R.id.txt_title);

        //SET BACK PAGE
        imgBack = findViewById(R.id.image_back);
        // The back arrow starts BankList explicitly instead of popping the back stack, then
        // finishes this screen. The transition override comes after finish so it applies to this
        // exit.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CloseVA.this, BankList.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Only the header changes per channel. An unknown code leaves the layout's default logo
        // and title.
        switch (Channel_Code){
            case "bca":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bca));
                txt_title.setText("BCA Virtual Account");
                break;
            case "bni":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bni));
                txt_title.setText("BNI Virtual Account");
                break;
            case "bsi":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bsi));
                txt_title.setText("BSI Virtual Account");
                break;

        }

        df = new DecimalFormat("#,###.##");
        // With the separator always shown, formatting 12 gives "12.", so a user who has just typed
        // the separator still sees it after the reformat.
        df.setDecimalSeparatorAlwaysShown(true);

        dfnd = new DecimalFormat("#,###");
        // Starts false. The watcher updates it before each reformat.
        hasFractionalPart = false;

        // Reformats the amount after each edit. onTextChanged records whether a decimal separator
        // is present; afterTextChanged removes grouping separators, parses, formats with df or
        // dfnd, and moves the cursor back to its place.
        edtNominal.addTextChangedListener(new TextWatcher() {

            // Runs on the new text. Deleting the separator sets the flag back to false, and the
            // next format then drops the fraction.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString()
                        .contains(String.valueOf(df
                                .getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            // Runs once per edit, after onTextChanged has set hasFractionalPart. Typing, deleting
            // and the preset tiles' setText all come through here.
            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable s) {
                // The listener must be detached first because setText below fires this same
                // watcher. Without this, each reformat would trigger another one without end.
                edtNominal.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Length before the reformat. Compared with the length after it, this tells
                    // how far to move the cursor for separators that were added or removed.
                    inilen = edtNominal.getText().length();

                    // Example under an English locale: typing a fifth digit gives "1,2345".
                    // Removing the commas leaves "12345", which parses to 12345.
                    String v = s.toString().replace(
                            String.valueOf(df.getDecimalFormatSymbols()
                                    .getGroupingSeparator()), "");
                    // df.parse reads the longest valid leading number. An empty field throws
                    // ParseException, which skips the reformat and leaves the text as typed.
                    Number n = df.parse(v);

                    // The cursor position is read before setText, because replacing the text moves
                    // the cursor.
                    int cp = edtNominal.getSelectionStart();
                    // Without a fraction, dfnd drops any trailing separator. With one, df keeps
                    // two fraction digits, so a third typed fraction digit is rounded away.
                    if (hasFractionalPart) {
                        edtNominal.setText(df.format(n));
                    } else {
                        edtNominal.setText(dfnd.format(n));
                    }
                    endlen = edtNominal.getText().length();
                    // Example: "999" plus a digit is "9999" (inilen 4), which becomes "9,999"
                    // (endlen 5). With cp 4, sel = 4 + (5 − 4) = 5, so the cursor stays at the end
                    // after the new comma.
                    int sel = (cp + (endlen - inilen));
                    // When sel is 0 or past the end of the text, the else branch puts the cursor
                    // before the last character.
                    if (sel > 0 && sel <= edtNominal.getText().length()) {
                        edtNominal.setSelection(sel);
                    } else {
                        edtNominal.setSelection(edtNominal.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                // Reattached on every path, including after a parse failure, so formatting carries
                // on with the next edit.
                edtNominal.addTextChangedListener(this);
            }
        });

        // setText runs the watcher, so the field shows the grouped form, such as "10,000" or
        // "10.000" depending on the locale.
        ll_10000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("10000");
            }
        });

        // Each preset replaces whatever amount is already in the field; it does not add to it.
        ll_20000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("20000");
            }
        });

        // Every preset is at or above the 10000 minimum that the pay button checks, so a preset
        // alone always passes validation.
        ll_50000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("50000");
            }
        });

        // Preset values are written as plain digits with no separators. The watcher then groups
        // them for the current locale.
        ll_100000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("100000");
            }
        });

        // The displayed form depends on the locale, but the digits are the same. After the
        // separators are removed for sending, the server gets 250000.
        ll_250000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("250000");
            }
        });

        // As with the other tiles, nothing is sent here. Only the pay button starts a request.
        ll_500000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("500000");
            }
        });

        // The largest preset. Grouped, it is seven digits plus two separators, such as
        // "1,000,000".
        ll_1000000.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edtNominal.setText("1000000");
            }
        });

        txtBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Channel_Code.equals("bsi")){
                    GetVA();
                }else if (Channel_Code.equals("bni")){
                    GetVABNI();
                }
            }
        });

        // Checks the amount before any request. An empty field shows a toast; otherwise the
        // grouping separators are removed and the parsed number must be at least 10000.
        txtBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected here. The minimum is checked after parsing.
                if((edtNominal.getText().toString()).equals("")){
                    Toast.makeText(CloseVA.this, "Nomminal Topup tidak boleh kosong", Toast.LENGTH_LONG).show();
                }else {
                    double nominal = 0;
                    // Which separator is removed depends on the language code: "en" removes
                    // commas, "in" (the code Java reports for Indonesian) removes dots, and any
                    // other language removes df's grouping symbol.
                    String lang = Locale.getDefault().getLanguage().toString();
                    if (lang.equals("en")) {
                        nominal = Double.parseDouble(edtNominal.getText().toString().replace(",",""));
                    } else if (lang.equals("in")) {
                        // Example: under "in" the field shows "50.000". Removing the dots gives
                        // "50000", which parses to 50000.0 and passes the minimum.
                        nominal = Double.parseDouble(edtNominal.getText().toString().replace(".",""));
                    } else {
                        nominal = Double.parseDouble(edtNominal.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()),""));
                    }

                    // Exactly 10000 passes. 9999 shows the minimum-amount toast and sends nothing.
                    if (nominal >= 10000) {
                        // Only bsi and bni have a request method, so for any other channel code
                        // this tap sends nothing.
                        if (Channel_Code.equals("bsi")){
                            GetVA();
                        }else if (Channel_Code.equals("bni")){
                            GetVABNI();
                        }
                    }else {
                        Toast.makeText(CloseVA.this, "Minimal Topup Rp10.000", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Posts the member identity, the amount and a signature to jokul_bsi.php. A reply with
     * virtual_account_info opens DetailCloseVA with the returned number. The parameters are built
     * when Volley prepares the body, so the amount is read from the field at that moment.
     */
    private void GetVA() {
        // Replaces the shared dialog's message. The dialog keeps this message for later shows
        // until something sets another.
        pDialog.setMessage("Generating VA Number...");
        pDialog.show();

        // Endpoint under the doku_api base address, not under the CUSO server address used for
        // manuals and refresh.
        final String URL_Jokul = ServerAddress+"jokul_bsi.php";

        StringRequest strReq = new StringRequest(Request.Method.POST, URL_Jokul, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so the dialog closes whichever branch follows.
                pDialog.dismiss();
                try {
                    String no_va, how_to_pay;
                    // The expected reply is an object whose virtual_account_info member holds
                    // how_to_pay_page and virtual_account_number. A missing member throws
                    // JSONException, and the catch below then parses the reply again.
                    JSONObject Get_jsonObjectA = new JSONObject(response);
                    JSONObject Get_jsonObjectB = Get_jsonObjectA.getJSONObject("virtual_account_info");
                    how_to_pay      = Get_jsonObjectB.getString("how_to_pay_page");
                    no_va           = Get_jsonObjectB.getString("virtual_account_number");

                    if (how_to_pay != null){
                        // Passes the channel, the manual URL and the VA number. Because this
                        // screen finishes here, Back from DetailCloseVA does not return to this
                        // form.
                        Intent intent = new Intent(CloseVA.this, DetailCloseVA.class);
                        intent.putExtra("CC", "bsi");
                        intent.putExtra("url", url_manual);
                        intent.putExtra("va", no_va);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

                    }else {
                        CreateAlertDialog.createDialogCancelable3(CloseVA.this, getString(R.string.default_alert), BankList.class);
                    }
                }catch (JSONException e){

                    // Second parse for replies without account data. success "2" opens the PIN pad
                    // to renew the token, any other success value shows the default alert leading
                    // to BankList, and a reply without success is only logged.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        if (success.equals("2")) {
                            dialogRefresh();
                        } else {
                            CreateAlertDialog.createDialogCancelable3(CloseVA.this, getString(R.string.default_alert), BankList.class);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener(){
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error){
                // Network errors, timeouts and HTTP error statuses all arrive here. With zero
                // retries, a single failure is enough to show the alert that leads to BankList.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable3(CloseVA.this, getString(R.string.default_alert), BankList.class);

            }
        }){
            // Read when the request is sent, so it carries the latest stored token. If no token is
            // stored, the header value is "bearer " with nothing after it.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            // Built on each send. The amount goes through the same language-based separator
            // removal as the pay-button check, so the value sent is the one that was validated.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();

                // Signature input is the three identity strings joined with no separator. For
                // example, "aa", "bb" and "cc" give "aabbcc".
                String data             = ID_Anggota + CU_ID + No_BA;
                // The key and IV come from string resources and are passed unchanged to
                // AesCrypto.encrypt.
                final String KEY        = getString(R.string.always);
                final String IV         = getString(R.string.sure);
                String ios_signature    = null;
                // Below API 26 (Oreo) the signature stays null, and the signature parameter below
                // is put as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ios_signature = com.norrarel.cusomobile.AesCrypto.encrypt (KEY, IV, data);
                }

                // Every branch below overwrites this initial value.
                String amount           = edtNominal.getText().toString();
                final String lang  = Locale.getDefault().getLanguage();
                if (lang.equals("en")) {
                    amount = edtNominal.getText().toString().replace(",","");
                } else if (lang.equals("in")) {
                    amount = edtNominal.getText().toString().replace(".","");
                } else {
                    amount = edtNominal.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()),"");
                }

                // token is a separate resource string sent in the body. It is independent of the
                // bearer token in the header.
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("nama", Nama);
                params.put("email", Email);
                params.put("amount", amount);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("signature", ios_signature);

                return params;

            }
        };

        // 20-second timeout, no retries, backoff multiplier 1. A slow server therefore produces
        // one error callback and the request is not repeated.
        strReq.setRetryPolicy(new

                DefaultRetryPolicy(20000,
                0,
                1.0f));

        // Created lazily and shared with GetVABNI and Refresh, so repeated taps reuse one queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        // Volley.newRequestQueue starts the queue when it creates it, so the request begins
        // processing as soon as it is added.
        mRequestQueue.add(strReq);

    }

    /**
     * Sends the same request as GetVA to jokul_bni.php and passes channel "bni" on success. The
     * only other difference is the error listener, which shows a toast and keeps the user on this
     * screen instead of opening the alert that GetVA shows.
     */
    private void GetVABNI() {
        pDialog.setMessage("Generating VA Number...");
        pDialog.show();

        // Same doku_api base as GetVA; only the script name differs.
        final String URL_Jokul = ServerAddress+"jokul_bni.php";

        StringRequest strReq = new StringRequest(Request.Method.POST, URL_Jokul, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Closes the progress dialog before any parsing, as GetVA does.
                pDialog.dismiss();
                try {
                    String no_va, how_to_pay;
                    JSONObject Get_jsonObjectA = new JSONObject(response);
                    JSONObject Get_jsonObjectB = Get_jsonObjectA.getJSONObject("virtual_account_info");
                    how_to_pay      = Get_jsonObjectB.getString("how_to_pay_page");
                    // Both fields are read before the branch, so a reply missing either one goes
                    // to the catch below.
                    no_va           = Get_jsonObjectB.getString("virtual_account_number");

                    if (how_to_pay != null){
                        Intent intent = new Intent(CloseVA.this, DetailCloseVA.class);
                        // url_manual was set for bni in onCreate, so DetailCloseVA gets the BNI
                        // manual page together with this number.
                        intent.putExtra("CC", "bni");
                        intent.putExtra("url", url_manual);
                        intent.putExtra("va", no_va);

                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

                    }else {
                        CreateAlertDialog.createDialogCancelable3(CloseVA.this, getString(R.string.default_alert), BankList.class);
                    }
                }catch (JSONException e){

                    // Parses the raw response again because the first attempt stopped at a missing
                    // member. The outer object itself may still be valid.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String success = jsonObject.getString("success");
                        if (success.equals("2")) {
                            dialogRefresh();
                        } else {
                            CreateAlertDialog.createDialogCancelable3(CloseVA.this, getString(R.string.default_alert), BankList.class);
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    e.printStackTrace();
                }
            }

        }, new com.android.volley.Response.ErrorListener(){
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error){
                // Only a toast is shown here. The form keeps its amount, so the user can tap pay
                // again without re-entering it.
                pDialog.dismiss();
                Toast.makeText(CloseVA.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();

            }
        }){
            // Built again for each send, so after a successful Refresh the next tap carries the
            // new token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            // Same parameter set and names as GetVA's body. Only the endpoint receiving them
            // differs.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> params = new HashMap<String, String>();

                // Joined in the same order as in GetVA, so both channels sign the same data for a
                // given member.
                String data             = ID_Anggota + CU_ID + No_BA;
                final String KEY        = getString(R.string.always);
                final String IV         = getString(R.string.sure);
                String ios_signature    = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ios_signature = com.norrarel.cusomobile.AesCrypto.encrypt (KEY, IV, data);
                }

                // The amount text is read again here, not reused from the validation step, and the
                // same language rules apply.
                String amount           = edtNominal.getText().toString();
                final String lang  = Locale.getDefault().getLanguage();
                if (lang.equals("en")) {
                    amount = edtNominal.getText().toString().replace(",","");
                } else if (lang.equals("in")) {
                    amount = edtNominal.getText().toString().replace(".","");
                } else {
                    amount = edtNominal.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()),"");
                }

                // Same body token resource as GetVA.
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("nama", Nama);
                params.put("email", Email);
                params.put("amount", amount);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("signature", ios_signature);

                return params;

            }
        };

        // Same single-attempt, 20-second policy as GetVA.
        strReq.setRetryPolicy(new

                DefaultRetryPolicy(20000,
                0,
                1.0f));

        // Reuses the queue if GetVA or Refresh already created it.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        // Queued on the shared queue, which is already running.
        mRequestQueue.add(strReq);

    }

    /**
     * Shows a full-width PIN pad with six indicator dots and clears PINRef. Each digit button adds
     * a digit and redraws the dots, the delete icon removes the last digit, and the sixth digit
     * closes the pad and calls Refresh.
     */
    private void dialogRefresh() {
        // A new Dialog is built on every call and replaces the previous reference in the field.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own drawing show through. The soft
        // keyboard stays hidden because digits come from the on-screen buttons.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Width fills the parent and height wraps the pad.
        dialogRefresh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared on every opening, including when Refresh reopens the pad after a rejected PIN.
        PINRef = "";
        // The six dots follow PINRef's length: the first n use dot_isi2 and the rest use
        // dot_kosong2.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);
        // Ten digit buttons plus a delete icon and a back text. findViewById here searches the
        // dialog's layout, not the activity's.
        TextView btn1 = dialogRefresh.findViewById(R.id.txt1);
        TextView btn2 = dialogRefresh.findViewById(R.id.txt2);
        TextView btn3 = dialogRefresh.findViewById(R.id.txt3);
        TextView btn4 = dialogRefresh.findViewById(R.id.txt4);
        TextView btn5 = dialogRefresh.findViewById(R.id.txt5);
        TextView btn6 = dialogRefresh.findViewById(R.id.txt6);
        TextView btn7 = dialogRefresh.findViewById(R.id.txt7);
        TextView btn8 = dialogRefresh.findViewById(R.id.txt8);
        TextView btn9 = dialogRefresh.findViewById(R.id.txt9);
        TextView btn0 = dialogRefresh.findViewById(R.id.txt0);
        TextView textBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // The digit is added before the length checks, so the branches see the new count. From an
        // empty PIN, one tap gives length 1 and fills dot1.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "1";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // Same rule as every digit key; only the added character differs. A change to the dot
        // logic has to be made in all ten digit listeners and in the delete listener.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "2";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // PINRef is one field shared by all keys, so digits from different buttons build up in tap
        // order. For example, 3 then 9 gives "39".
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "3";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // Each listener uses the final dot ImageViews declared above. Those locals belong to this
        // dialog instance, so a reopened pad gets its own set.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "4";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // The sixth digit closes the dialog, which ends input for this PIN.
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "5";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // The drawing reads only PINRef.length(), never the digits, so the pad shows how many
        // digits were entered without showing which ones.
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "6";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // Clicks are handled on the main thread one at a time, so PINRef changes and the Refresh
        // call happen in tap order.
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "7";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // Refresh runs after dismiss, so its progress dialog appears once the PIN pad has closed.
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "8";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // A matching length branch sets all six dots explicitly, so the display is right no matter
        // what the dots showed before.
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "9";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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
        // Zero is stored as a character, so a PIN that starts with 0, such as "012345", is sent
        // with its leading zero.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "0";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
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

        // Removes the last digit. On an empty PIN it only assigns the empty string again and
        // leaves the dots unchanged.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    // Example: "123" becomes "12", and the length-2 branch fills dot1 and dot2 and
                    // empties dot3.
                    PINRef = PINRef.substring(0, PINRef.length() - 1);
                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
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

        // Closes the pad without sending anything. PINRef keeps its partial digits until the next
        // dialogRefresh call clears it.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the phone number, CU_ID, the typed PIN, the device id and a signature to
     * auth_refresh.php. A reply containing "Load Berhasil" is parsed as a status array: an entry
     * with YES stores its Access_Token, and any other value reopens the PIN pad with a toast.
     */
    private void Refresh() {
        // Shows the shared progress dialog with whatever message it had last.
        pDialog.show();

        String URL_refresh = ServerAddressCuso + "auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL_refresh, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // A plain substring test decides whether the body is parsed as JSON. Any other
                // body goes to the alert that leads to MainActivity.
                if (response.contains("Load Berhasil")) {

                    try {
                        // Each element of status is checked in order. With a single element, YES
                        // stores the token and any other value reopens the pad.
                        JSONArray jsonArray = new JSONObject(response).getJSONArray("status");
                        for (int a = 0; a < jsonArray.length(); a++) {
                            JSONObject data_json = jsonArray.getJSONObject(a);
                            // Compared as the exact string "YES"; any other value, including
                            // "yes", counts as a rejected PIN.
                            if (data_json.getString("Is_Login_Success").equals("YES")) {

                                SharedPreferences mSettings = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor mEditorAutoLogin = mSettings.edit();
                                // Stored under the same key the VA request headers read, so the
                                // next pay tap sends the new token. Nothing here sends the VA
                                // request again.
                                mEditorAutoLogin.putString("ACCESS_TOKEN", data_json.getString("Access_Token"));
                                // commit writes synchronously, so the token is saved before this
                                // callback returns.
                                mEditorAutoLogin.commit();

                            } else {
                                // Opens a new pad. The line after the toast clears PINRef again,
                                // which dialogRefresh has already done.
                                dialogRefresh();
                                Toast.makeText(CloseVA.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Uses createDialogCancelable2 with MainActivity as the target, unlike the
                    // BankList target used for VA failures.
                    CreateAlertDialog.createDialogCancelable2(CloseVA.this, getString(R.string.default_alert), com.norrarel.cusomobile.MainActivity.class);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                System.out.println("ini error : " + error.getMessage());
                pDialog.dismiss();
                // A network failure of the refresh also leads to the MainActivity alert, after
                // logging the message to standard output.
                CreateAlertDialog.createDialogCancelable2(CloseVA.this, getString(R.string.default_alert), com.norrarel.cusomobile.MainActivity.class);
            }
        }) {
            // Built when Volley sends the request, so PINRef holds the six digits typed before the
            // pad was dismissed.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // ANDROID_ID from Settings.Secure is sent as the device parameter.
                final String Device_Android_ID = android.provider.Settings.Secure.getString(CloseVA.this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                // This local sp shadows the field; both refer to the same CUSO_MOBILE preferences
                // file.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String mNoPonsel = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                // The signature input here is the phone number plus CU_ID only, without No_BA as
                // in the VA requests. For example, "aa" and "bb" give "aabb".
                String data = mNoPonsel + CU_ID;
                final String KEY = getString(R.string.always);
                final String IV = getString(R.string.sure);
                String ios_signature = null;
                // Same API 26 condition as the VA requests; on older versions the signature is put
                // as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ios_signature = AesCrypto.encrypt(KEY, IV, data);
                }
                params.put("cu_id", CU_ID);
                params.put("no_hp", mNoPonsel);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", Device_Android_ID);
                params.put("signature", ios_signature);
                return params;
            }
        };

        // No retry policy is set on this request, so Volley's default policy applies, not the
        // single-attempt 20-second policy of the VA requests.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(CloseVA.this);
        }
        mRequestQueue.add(strReq);
    }

    /**
     * Stopping the shared queue halts its cache and network dispatchers, so the queue processes no
     * further requests once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

}
