/*
 * Shows the virtual account number and payment guide for the channel named by the "CC" intent
 * extra, and asks for a six-digit PIN to renew the session when the server rejects the request.
 * onCreate reads the stored login phone and resource strings, wires the views and copy button,
 * creates the Volley queue, and calls GetVA. GetVA posts the channel code; on success it fills the
 * account label and hands the guide URL to GetManual, which loads it into the WebView. When the
 * server answers with success "2", dialogRefresh collects digits into PINRef, Refresh trades them
 * for a new access token saved in SharedPreferences, and GetVA runs again with that token. The
 * fields sp, requestQueue and pDialog are set in onCreate before either request starts, and both
 * requests share them.
 */
package com.norrarel.cusomobile.cashin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both the back arrow and the system back button start BankList and finish this activity, so
 * leaving this screen always goes to the bank list rather than back to whatever launched it.
 */
public class DetailVA extends BaseActivity {

    /**
     * txt_VA holds the whole label, prefix text included, and the copy handler on txt_Salin reads
     * the number back out of that label instead of from a separate field.
     */
    TextView txt_VA, txt_Salin;
    WebView wv_Manual;
    ImageView img_Logo, imgBack;

    /**
     * Channel_Code comes from the intent and is sent to the server. ID_Anggota holds the last
     * eight characters of the stored login phone. Prefix and Url_Manual come from the latest GetVA
     * response. VA is the label text, and VA_Code is set only when the user taps copy.
     */
    String Channel_Code, ID_Anggota, CU_ID, ServerAddress, Token, Prefix, VA, VA_Code, Url_Manual;
    /**
     * Digits typed in the PIN dialog. dialogRefresh resets it to empty each time it opens, the
     * keypad handlers append to it, the delete handler trims it, and Refresh sends it as the "pin"
     * parameter.
     */
    String PINRef;

    /**
     * Each call to dialogRefresh replaces this with a new Dialog, and the keypad and back handlers
     * dismiss whichever instance is stored here.
     */
    Dialog dialogRefresh;
    /**
     * One shared non-cancelable progress dialog. GetVA and Refresh show it, and each of their
     * success and error listeners dismisses it first.
     */
    ProgressDialog pDialog;
    /**
     * Created once in onCreate and stopped in onDestroy. GetVA and Refresh both enqueue their
     * requests on it, so it must exist before GetVA is first called.
     */
    RequestQueue requestQueue;
    /**
     * Opened on the "CUSO_MOBILE" preferences file. Refresh writes ACCESS_TOKEN to the same file
     * name, and GetVA's getHeaders reads the token through this handle.
     */
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_detail_va);

        // The launching intent must carry extras with the key "CC". If the intent has no extras
        // bundle, getExtras returns null and this line throws. If the key is absent, the value is
        // null and the String switch below throws a NullPointerException.
        Channel_Code = getIntent().getExtras().getString("CC");
        // Endpoint names such as "va_get_detail.php" are appended directly to this base, so the
        // resource value has to end with the path separator the server expects.
        ServerAddress = getString(R.string.server_address);
        Token = getString(R.string.cuso_api_token);

        // The dialog is made non-cancelable so the user cannot dismiss it while a request is
        // pending. Only the request listeners close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // Reads the full login phone number, falling back to an empty string when nothing is
        // stored.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN","");
        // Keeps the last eight characters, which become the member part of the account number. For
        // example, "081200001111" becomes "00001111". The stored value must have at least eight
        // characters: with the empty default, substring(-8) throws
        // StringIndexOutOfBoundsException.
        ID_Anggota = ID_Anggota.substring(ID_Anggota.length() - 8);

        // CU_ID is used only by Refresh, both as the "cu_id" parameter and inside the string it
        // signs.
        CU_ID = getString(R.string.CU_ID);

        imgBack = findViewById(R.id.image_back);
        txt_VA = findViewById(R.id.txt_va);
        txt_Salin = findViewById(R.id.txt_salin);
        wv_Manual = findViewById(R.id.wv_detailva);
        img_Logo = findViewById(R.id.img_bank);

        // Picks a bank logo drawable for channel codes 32, 34, 36 and 41. Any other code matches
        // no case and leaves the image from the layout. Context.getDrawable(int) needs API 21 or
        // later.
        switch (Channel_Code){
            case "32":
                img_Logo.setImageDrawable(getDrawable(R.drawable.cimb));
                break;
            case "34":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bri));
                break;
            case "36":
                img_Logo.setImageDrawable(getDrawable(R.drawable.permata));
                break;
            case "41":
                img_Logo.setImageDrawable(getDrawable(R.drawable.mandiri));
                break;
        }

        // The back arrow does the same as onBackPressed: it starts BankList, finishes this
        // activity, and applies the push-right animation. overridePendingTransition runs after
        // startActivity and finish so it applies to that transition.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DetailVA.this, BankList.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        txt_Salin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the label back from the view. Before GetVA succeeds, that is whatever text
                // the layout set.
                VA_Code = txt_VA.getText().toString().trim();
                // Keeps the last sixteen characters, which drops the "No. VA : " text. For
                // example, with an eight-character prefix "12345678" and ID "00001111", the label
                // is 25 characters long, and substring(9) leaves "1234567800001111". Text shorter
                // than sixteen characters makes substring throw.
                VA_Code = VA_Code.substring(VA_Code.length() - 16);

                // Sets the clipboard's primary clip under the label "VA_Number", replacing
                // whatever the clipboard held before.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("VA_Number", VA_Code);
                clipboard.setPrimaryClip(clip);

                // The toast confirms the copy. It uses the application context, so it does not
                // depend on this activity's window.
                Toast.makeText(getApplicationContext(), "No. VA berhasil disalin", Toast.LENGTH_SHORT).show();
            }
        });

        // The queue must exist before GetVA on the next line, because GetVA adds its request to it
        // immediately.
        requestQueue = Volley.newRequestQueue(DetailVA.this);

        // GetVA runs once from onCreate. It runs again only from Refresh, after a successful token
        // renewal.
        GetVA();

    }

    /**
     * Posts the channel code with the stored bearer token and handles three outcomes. A success
     * value of "2" opens the PIN dialog. Any other parsed response fills the label and guide. A
     * missing marker or a network error shows the default alert pointing at BankList.
     */
    private void GetVA() {

        // The progress dialog stays up until one of the two listeners below dismisses it.
        pDialog.show();

        String url = ServerAddress + "va_get_detail.php";
        StringRequest wrapperRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed before parsing, so a JSON failure below still
                // leaves the screen usable.
                pDialog.dismiss();

                // This is a substring check on the raw body, done before parsing. Any body without
                // "success" goes to the alert branch. A body that contains it but is not valid
                // JSON throws JSONException, which the catch below handles.
                if (response.contains("success")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // Android's org.json getString turns a numeric 2 into "2", so this matches
                        // whether the server sends the value as a number or as a string. The value
                        // "2" sends the user through PIN entry and Refresh, which later calls
                        // GetVA again.
                        if (jsonObject.getString("success").equals("2")) {

                            dialogRefresh();

                        } else {

                            // A missing "va" key throws JSONException. An empty array skips the
                            // loop and leaves the label and WebView unchanged. When there are
                            // several entries, each one overwrites the fields, so the last entry
                            // is what stays on screen.
                            JSONArray jsonArray = jsonObject.getJSONArray("va");
                            for (int x = 0; x < jsonArray.length(); x++) {
                                JSONObject detail = jsonArray.getJSONObject(x);

                                Prefix = detail.getString("VA_Prefix").trim();
                                Url_Manual = detail.getString("Manual_URL").trim();
                                // The label is the fixed text plus prefix plus member ID. For
                                // example, prefix "12345678" and ID "00001111" give "No. VA :
                                // 1234567800001111". The copy handler relies on the number being
                                // at the end of this string.
                                VA = "No. VA : " + Prefix + ID_Anggota;
                                txt_VA.setText(VA);

                                // Called after Url_Manual is assigned, because GetManual loads
                                // whatever URL the field holds at that moment.
                                GetManual();
                            }

                        }

                    } catch (JSONException e) {
                        // On a parse error only the stack trace is printed. The progress dialog is
                        // already gone, and no alert appears, so the screen keeps its previous
                        // content.
                        e.printStackTrace();
                    }

                } else {

                    // A body without the "success" marker gets the same handling as a network
                    // failure: the default alert, with BankList passed as the target screen.
                    CreateAlertDialog.createDialogCancelable4(DetailVA.this, getString(R.string.default_alert), BankList.class);

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Runs for network failures and for HTTP error statuses that Volley reports. It
                // dismisses the progress dialog and shows the same alert as an unexpected body.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable4(DetailVA.this, getString(R.string.default_alert), BankList.class);

            }

        })

        {

            // Called by Volley when it sends the request, so a token that Refresh has just
            // committed is used when GetVA runs again. With no stored token, the header is just
            // "bearer " followed by an empty string.
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }
            // Builds the form fields: a token from a string resource, the channel code, and a
            // signature. The signature is AesCrypto.encrypt applied to the channel code alone,
            // using the key and vector taken from two string resources.
            protected Map<String, String> getParams(){

                Map<String, String>  params = new HashMap<>();

                String string = Channel_Code;
                String secretKey = getString(R.string.always);
                String initVector = getString(R.string.sure);

                String signature = null;

                // AesCrypto.encrypt is called only on API 26 (O) or later. On older devices
                // signature stays null, and the "signature" entry is put into the map with a null
                // value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    signature = AesCrypto.encrypt(secretKey, initVector, string);

                }

                params.put("token", getString(R.string.aboutit));
                params.put("cc", Channel_Code);
                params.put("signature", signature);

                return params;
            }

        };

        // Volley runs the request off the main thread and by default delivers the listener
        // callbacks on the main thread, so the listeners can touch views directly.
        requestQueue.add(wrapperRequest);

    }

    /**
     * Configures the WebView each time a guide URL arrives and then loads Url_Manual. JavaScript
     * and DOM storage are enabled so the guide page's scripts can run. Built-in zoom is on with
     * the on-screen buttons hidden, so pinch-zoom works. The plain WebViewClient keeps link taps
     * inside this WebView instead of opening an external browser. Repeating the settings on later
     * calls has no further effect.
     */
    private void GetManual() {
        wv_Manual.getSettings().setLoadsImagesAutomatically(true);
        wv_Manual.getSettings().setJavaScriptEnabled(true);
        wv_Manual.getSettings().setDomStorageEnabled(true);
        wv_Manual.getSettings().setSupportZoom(true);
        wv_Manual.getSettings().setBuiltInZoomControls(true);
        wv_Manual.getSettings().setDisplayZoomControls(false);
        wv_Manual.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_Manual.setWebViewClient(new WebViewClient());
        wv_Manual.loadUrl(Url_Manual);
    }

    private void dialogRefresh() {
        // Builds a new dialog with the platform dialog theme each time it is called, so a wrong
        // PIN reopens a fresh keypad rather than reusing the old one.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Touching outside does not close the dialog. setCancelable is not changed, so the back
        // key can still cancel it without sending anything.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // The transparent background lets the layout draw its own shape. The width is set to fill
        // the screen, and the soft keyboard is kept hidden because input comes from the on-screen
        // digit buttons.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Clearing here means every PIN entry, including a retry after a wrong PIN, starts from
        // zero digits.
        PINRef="";

        // These are declared final so the anonymous click listeners below can capture them.
        final TextView txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt0, textBack;
        final ImageView imgdelete, dot1, dot2, dot3, dot4, dot5, dot6;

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
        textBack = dialogRefresh.findViewById(R.id.text_back);

        imgdelete = dialogRefresh.findViewById(R.id.imgdelete);

        dot1 = dialogRefresh.findViewById(R.id.dot1);
        dot2 = dialogRefresh.findViewById(R.id.dot2);
        dot3 = dialogRefresh.findViewById(R.id.dot3);
        dot4 = dialogRefresh.findViewById(R.id.dot4);
        dot5 = dialogRefresh.findViewById(R.id.dot5);
        dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit handler appends its digit and then repaints the six dots from the new length:
        // the first n dots use dot_isi2 and the rest use dot_kosong2. On the sixth digit it
        // dismisses the dialog and calls Refresh, which reads PINRef when building its parameters.
        // For example, tapping 1,2,3,4,5,6 fills one dot per tap and then sends "123456".
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "1";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Digits are appended in tap order, so tapping 2 then 1 builds "21". The dot repaint and
        // the submit on the sixth digit follow the same length checks as the digit 1 handler.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "2";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "3". The branch taken depends only on the length after appending, so which key
        // completes the PIN does not matter: any sixth digit triggers Refresh.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "3";


                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "4". For example, after "123" the length becomes 4, so dots one to four show as
        // filled and the dialog stays open.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "4";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "5". At length five only the sixth dot remains empty, and the next digit of any
        // value submits the PIN.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "5";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "6". For example, a PIN of "666666" fills one more dot on each of six taps of
        // this key and then calls Refresh.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "6";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "7". Like every digit key, it repaints all six dots rather than only the newest
        // one, so the display always matches PINRef's length.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "7";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "8". Dismissing the dialog before calling Refresh leaves only the progress
        // dialog visible while the request runs.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "8";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "9". The digit is held only in PINRef, and the dots show just the count of
        // digits entered, never the digits themselves.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "9";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Appends "0". Zero is handled like any other digit, so a PIN may start with "0": "012345"
        // is sent as typed.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "0";
                if(PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length()==6){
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

        // Removes the last digit and repaints the dots from the shorter length. With no digits
        // entered, nothing changes. For example, "1234" becomes "123", and dots one to three stay
        // filled.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int a;
                a = PINRef.length();

                if(a==0) {
                    PINRef = "";
                } else {
                    String khusus;

                    // This runs only when the length is at least one, so the end index is never
                    // negative.
                    khusus = PINRef.substring(0, PINRef.length() - 1);
                    PINRef = khusus;

                    if(PINRef.length()==0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length()==1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length()==2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length()==3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length()==4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length()==5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length()==6){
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

        // Closes the PIN dialog without sending anything. The VA is not loaded, and PINRef keeps
        // its digits until the next dialogRefresh call clears them.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });

    }

    /**
     * Posts the phone number, PIN, device ID and a signature to obtain a new access token. A
     * successful login saves the token and calls GetVA again. A wrong PIN reopens the keypad. A
     * missing marker or a network error shows the default alert pointing at MainActivity.
     */
    private void Refresh() {

        // The progress dialog covers the screen while the PIN dialog is closed and the request is
        // running.
        pDialog.show();

        String url = ServerAddress + "auth_refresh.php";
        StringRequest wrapperRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                // This is a substring check for "Load Berhasil" on the raw body, done before
                // parsing. Any other body goes to the alert branch.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Every entry in the "status" array is checked in turn. An empty array
                        // does nothing, which leaves the user with neither the keypad nor an
                        // alert.
                        JSONArray jsonArray = jsonObject.getJSONArray("status");

                        for (int x = 0; x < jsonArray.length(); x++) {
                            JSONObject detail = jsonArray.getJSONObject(x);

                            // Only the exact string "YES" counts as a successful login. Any other
                            // value, including "yes", takes the wrong-PIN branch.
                            if (detail.getString("Is_Login_Success").equals("YES")) {
                                SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                editor.putString("ACCESS_TOKEN", detail.getString("Access_Token"));
                                // commit writes synchronously, so the token is saved before GetVA
                                // runs on the next line. getSharedPreferences returns the same
                                // in-memory instance for the same name within a process, so sp in
                                // getHeaders sees the new value.
                                editor.commit();

                                // Repeats the original request with the renewed token. If the
                                // server answers success "2" again, the PIN dialog opens again.
                                GetVA();
                            } else {
                                // Reopens a fresh keypad, which already clears PINRef, and shows
                                // the wrong-PIN toast.
                                dialogRefresh();
                                Toast.makeText(DetailVA.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }

                    } catch (JSONException e) {
                        // On a parse error only the stack trace is printed. The progress dialog is
                        // already dismissed, and no dialog appears.
                        e.printStackTrace();
                    }

                } else {

                    // Unexpected bodies and network errors both pass MainActivity as the target
                    // screen here, unlike GetVA, which passes BankList.
                    CreateAlertDialog.createDialogCancelable2(DetailVA.this, getString(R.string.default_alert), MainActivity.class);

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(DetailVA.this, getString(R.string.default_alert), MainActivity.class);

            }

        })

        {
            // This request overrides no headers, and Volley's default getHeaders returns an empty
            // map, so no bearer token is sent. The expired token is replaced using the PIN
            // instead.
            protected Map<String, String> getParams(){

                // The ANDROID_ID value from Settings.Secure is sent as "device".
                String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // This uses the full stored phone number, not the eight-character ID_Anggota cut
                // taken in onCreate.
                String no_hp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN","");

                Map<String, String> params = new HashMap<>();

                // The signed text is the phone number followed directly by the CU_ID resource,
                // with no separator. For example, "081200001111" plus a CU_ID of "CU01" gives
                // "081200001111CU01".
                String tempcuid = no_hp + CU_ID;
                String secretKey = getString(R.string.always);
                String initVector = getString(R.string.sure);

                String signature = null;

                // As in GetVA, encrypt is called only on API 26 or later. On older devices the
                // "signature" entry holds null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    signature = AesCrypto.encrypt(secretKey, initVector, tempcuid);

                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", no_hp);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read when Volley builds the body. Nothing clears it between the sixth
                // digit and this point, so it carries the six digits typed.
                params.put("pin", PINRef);
                params.put("device", androidID);
                params.put("signature", signature);

                return params;
            }

        };

        requestQueue.add(wrapperRequest);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers once the activity is destroyed, so no new requests from
        // this screen are processed.
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Starts BankList explicitly and finishes this activity with the push-right animation,
     * matching the back arrow's handler.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DetailVA.this, BankList.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
