/*
 * Reads QR codes from the camera and sends each decoded text down one of two paths: an event
 * check-in request to the server, or a transfer screen that receives the raw text. The camera
 * preview starts only after the CAMERA permission is granted. That check runs in onCreate and
 * again in every onResume, and the camera is released in onPause. The check-in posts account
 * identifiers, a signature and the scanned text through a Volley queue that is created on first
 * use. Its "success" field selects a message dialog, an attendance summary, or a six-digit PIN
 * pad. The PIN pad calls a refresh request, which stores a new access token in the "CUSO_MOBILE"
 * preferences and restarts scanning.
 */
package com.norrarel.cusomobile;

import android.Manifest;
import android.app.AlertDialog;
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
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.DecodeCallback;
import com.norrarel.cusomobile.cashout.TransferCuso;
import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields because it is written in onCreate or in one callback and read later in
 * another: request builders read it when Volley builds the body, and dialog listeners read it when
 * a key is pressed.
 */
public class ScanActivity extends BaseActivity{

    /**
     * Created in onCreate before the first permission check, so the permission callback, onPause
     * and the dialog buttons can always dereference it.
     */
    private CodeScanner mCodeScanner;
    private CodeScannerView scannerView;
    /**
     * Code holds the last decoded QR text and is later sent as event_id. PINRef collects PIN
     * digits for the refresh request. ID_Anggota and No_BA come from preferences, the server
     * values from string resources, and Device_Detail from getDeviceName.
     */
    String Code, ID_Anggota, PINRef, No_BA, ServerAddress, CU_ID, Token, Device_Detail;
    /**
     * Each dialog field is replaced by a new Dialog every time its builder method runs. The digit
     * listeners read dialogRefresh at press time to dismiss whichever PIN pad is current.
     */
    Dialog dialogSucessTrx, dialogRefresh, dialog;
    /**
     * Opened once in onCreate. getHeaders reads ACCESS_TOKEN from it only when a request is sent,
     * so a token that Refresh writes to the same preferences name is used by the next check-in.
     */
    SharedPreferences sp;
    /**
     * Shared by every Refresh call. It is shown when the request starts and dismissed in both the
     * success and error listeners. Because it cannot be cancelled, those listeners are the only
     * way it closes.
     */
    ProgressDialog pDialog;
    TextView ShowQR;
    ImageView ImgBack;
    /**
     * Stays null until the first request. getRequestQueue creates it, and onDestroy stops it only
     * if it exists.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        // Kept as a local because it is used only once, when it is raised above its siblings.
        ImageView ivBgContent = findViewById(R.id.ivBgContent);

        scannerView = findViewById(R.id.scannerView);

        // A missing key reads as an empty string, so ID_Anggota or No_BA can be "" and is then
        // sent to the server as is.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota  = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA       = sp.getString("SETUP_NO_BA", "");

        // Configured once here; Refresh only calls show and dismiss on it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // These values are fixed for the build. The request URLs are formed by appending a script
        // name directly to ServerAddress, so it must end with a path separator.
        ServerAddress 	        = getString(R.string.server_address);
        CU_ID 			        = getString(R.string.CU_ID);
        Token                   = getString(R.string.cuso_api_token);
        // Worked once per activity, for example manufacturer "maker" and model "X1" give "Maker
        // X1", which the check-in sends as its device value.
        Device_Detail           = getDeviceName();

        ImgBack = findViewById(R.id.image_back);
        // Leaves the scanner for MainActivity and finishes this activity, so pressing back later
        // does not return to a scanner whose camera was released.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // Called after startActivity so the slide animation applies to this transition.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        ShowQR = findViewById(R.id.txt_showqr);
        // Switches to the QR screen and finishes this one, the same way the back image does, but
        // with the left-push animation.
        ShowQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ScanActivity.this, QR.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        // Raises this view to the top of its parent's drawing order, over the scanner view that is
        // declared in the same layout.
        ivBgContent.bringToFront();

        // System UI flags and the status bar colour used below need API 21.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();

            // API 21
            int uiOptions2 = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw behind the status bar
            // while the insets stay constant, and the transparent status bar set next shows that
            // content.
            decorView.setSystemUiVisibility(uiOptions2);
        }

        // Runs after the layout flags so the content already extends under the bar it makes
        // transparent.
        changeStatusBarColor();

        // Binds the scanner to the view in the layout. Nothing is decoded until startPreview is
        // called from the permission callback.
        mCodeScanner = new CodeScanner(this, scannerView);
        // The callback only stores the text and decides the path; any network work is started from
        // EvenCheckUndangan.
        mCodeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull final Result result) {
                // Moves the field write, the Intent launch and any dialog onto the main thread,
                // where Android requires view and activity work.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored in a field because EvenCheckUndangan's getParams reads Code
                        // later, when Volley builds the body, not at the time of this call.
                        Code = result.getText();
                        // Event invitation codes are checked in; any other code opens a transfer
                        if(Code.contains("900022|"))
                        {
                            EvenCheckUndangan();
                        }
                        else
                        {
                            // The full decoded text goes to the transfer screen under the extra
                            // key "QRCODE", and this activity finishes, which releases the camera
                            // through onPause.
                            Intent intent = new Intent(ScanActivity.this, TransferCuso.class);
                            intent.putExtra("QRCODE",Code);
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        });

        // On first launch onResume follows onCreate, so the permission check, and on grant
        // startPreview, runs from both.
        checkCameraPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkCameraPermission();
    }

    @Override
    protected void onPause() {
        // Frees the camera before the superclass pauses, so another app or screen can open it
        // while this one is hidden.
        mCodeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if a check-in or refresh was sent, hence the null test. Stopping
        // it ends its dispatcher threads with the activity.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Creates the queue on first use with this activity as context. EvenCheckUndangan and Refresh
     * both call this instead of reading the field, so neither sees null.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(ScanActivity.this);
        }
        return requestQueue;
    }

    /**
     * Asks Dexter for CAMERA on each call. If the permission is already granted, the granted
     * callback runs and the preview starts; otherwise the system prompt decides.
     */
    private void checkCameraPermission(){
        Dexter.withActivity(ScanActivity.this)
                .withPermission(Manifest.permission.CAMERA)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        // The only place the preview starts without a user action. The others are
                        // the alert's "SCAN LAGI" button and a successful token refresh.
                        mCodeScanner.startPreview();
                    }

                    // A denial does nothing: the preview stays off and no message is shown. The
                    // next onResume asks again.
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Continues to the system permission prompt instead of showing a custom
                        // explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Shown when a server response cannot be parsed. "SCAN LAGI" closes it and restarts the
     * preview. "CANCEL", the back key or an outside touch only close it, and the preview is left
     * as it was.
     */
    private void showAlertDialog(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("SCAN LAGI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // Cancel comes before startPreview so the dialog is gone when the camera view is
                // active again.
                mCodeScanner.startPreview();
            }
        });
        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The status bar colour is applied only while the window draws system bar backgrounds, so the
     * flag is added before the colour is set.
     */
    private void changeStatusBarColor(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        }
    }

    /**
     * Posts the scanned code for a check-in and acts on the response's "success" field: "1" shows
     * the server's message, "2" shows the attendance summary, and "5" opens the PIN pad to refresh
     * the access token.
     */
    private void EvenCheckUndangan(){
        new ArrayList<>();
        // The URL is ServerAddress followed directly by the script name, with no separator added.
        String URI_cek_account_provider = ServerAddress + "event_check_undangan.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URI_cek_account_provider,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Writes the raw body to standard output, where it appears in the device
                        // log.
                        System.out.println("ini response : "+response);

                            try {
                                // The constructor throws JSONException for a body that is not a
                                // JSON object, for example an HTML error page. Control then goes
                                // to the catch below.
                                JSONObject jo = new JSONObject(response);
                                // getString throws when "message" is absent. That holds even for
                                // status "2" and "5", so a response without it ends in the catch
                                // and the default alert is shown.
                                String Message = jo.getString("message");

                                    // getString converts a JSON number to text, so success 1 and
                                    // "1" both match here. A value other than "1", "2" or "5"
                                    // matches no branch: no dialog is shown and the preview is not
                                    // restarted.
                                    if (jo.getString("success").equals("1"))
                                    {
                                        // The server text is shown unchanged, and the dialog's
                                        // only button leaves for MainActivity.
                                        dialog(Message);
                                    }
                                    else if(jo.getString("success").equals("2")){
                                        // All four keys are required. If any is missing, getString
                                        // throws and the default alert is shown instead of the
                                        // summary.
                                        String Nama_Event = jo.getString("Nama_Event");
                                        String Uang_Trans = jo.getString("Uang_Transport");
                                        String Uang_Kons  = jo.getString("Uang_Konsumsi");
                                        String SHU        = jo.getString("SHU");

                                        // The amounts are passed on as the original strings.
                                        // dialogSucessTrx both formats them and compares them with
                                        // "0".
                                        dialogSucessTrx(Nama_Event, Uang_Trans, Uang_Kons, SHU);
                                    }
                                    else if(jo.getString("success").equals("5"))
                                    {
                                        // Opens the PIN pad. Once a refresh succeeds, the preview
                                        // restarts so the user can scan again. The check-in is not
                                        // resent automatically.
                                        dialogRefresh();
                                    }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // The alert offers "SCAN LAGI", which is the only way back to
                                // scanning after a parse failure short of leaving the screen.
                                showAlertDialog(getString(R.string.default_alert));
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors show only a toast. The preview is not restarted
                        // here.
                        Toast.makeText(ScanActivity.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }
        )
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN",""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The two values are joined with no separator. For example, No_BA "0123" and CU_ID
                // "45" give "012345".
                String enc_text     = No_BA+CU_ID;
                String PACKAGENAME  = getString(R.string.always);
                String KEY          = getString(R.string.sure);
                // Below API 26 the O branch is skipped, so Key_SP_Enc stays null and null is what
                // goes into the "signature" entry.
                String Key_SP_Enc   = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // AesCrypto.encrypt receives two string resources and the joined text, and its
                    // result becomes the signature sent with the request.
                    Key_SP_Enc = AesCrypto.encrypt(PACKAGENAME, KEY, enc_text);
                }

                // Each request sends the same string-resource token; the per-user bearer token
                // goes in the header instead.
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                // event_id carries the full decoded text, including the marker that routed it
                // here.
                params.put("event_id", Code);
                params.put("id_anggota", ID_Anggota);
                // The readable manufacturer and model from getDeviceName. Refresh sends the
                // ANDROID_ID under the same key.
                params.put("device", Device_Detail);
                params.put("signature", Key_SP_Enc);

                return params;
            }
        };

        // One request queue is shared by every check.
        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds a full-width, untitled message dialog from dialog_general. Its single "Ok" button
     * takes the user to MainActivity.
     */
    public void dialog(String Message) {
        // Assigned to the field each time, so earlier instances are no longer referenced by this
        // activity.
        dialog = new Dialog(ScanActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        // Only outside touches are blocked. setCancelable keeps its default, so the back key can
        // still close the dialog without navigating.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background and corners show,
        // instead of the theme's frame.
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setLayout is applied after setContentView so the window spans the screen width and wraps
        // its content vertically.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Both views are looked up inside the dialog's content, not the activity's, because they
        // belong to dialog_general.
        TextView txtMessage    = dialog.findViewById( R.id.txtMessage );
        Button btnDialogYes     = dialog.findViewById( R.id.btnDialogYes );

        txtMessage.setText(Message);
        // The button label is set in code, so the layout's own text is replaced.
        btnDialogYes.setText("Ok");

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this activity after starting MainActivity, so the scanner does not stay
                // on the back stack.
                Intent intent = new Intent(ScanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Shows the event name and three rupiah amounts from a success "2" response. The row of any
     * amount that equals "0" exactly is hidden, and OK leaves for MainActivity.
     */
    private void dialogSucessTrx(String Nama_Event, String Uang_Trans, String Uang_Kons, String SHU) {
        dialogSucessTrx = new Dialog(ScanActivity.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_absensi_berhasil);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Shown before the views are filled; the values appear as soon as they are set.
        dialogSucessTrx.show();

        TextView txt_event_name = dialogSucessTrx.findViewById(R.id.txt_event_name);
        TextView txt_transport = dialogSucessTrx.findViewById(R.id.txt_transport);
        TextView txt_konsumsi = dialogSucessTrx.findViewById(R.id.txt_konsumsi);
        TextView txt_shu = dialogSucessTrx.findViewById(R.id.txt_shu);

        LinearLayout ll_transport = dialogSucessTrx.findViewById(R.id.ll_transport);
        LinearLayout ll_konsumsi = dialogSucessTrx.findViewById(R.id.ll_konsumsi);
        LinearLayout ll_shu = dialogSucessTrx.findViewById(R.id.ll_shu);

        // The pattern groups digits in threes and allows no fraction digits. In a locale that uses
        // commas, "1500000" becomes "1,500,000", and "25000.6" rounds half-even to "25,001".
        DecimalFormat myFormatter = new DecimalFormat("#,###,###,###");

        // Each amount string must parse as a decimal number before formatting. "Rp" is prefixed
        // with no space, giving "Rp1,500,000".
        txt_transport.setText("Rp"+myFormatter.format(Double.parseDouble(Uang_Trans)));
        txt_konsumsi.setText("Rp"+myFormatter.format(Double.parseDouble(Uang_Kons)));
        txt_shu.setText("Rp"+myFormatter.format(Double.parseDouble(SHU)));

        txt_event_name.setText(Nama_Event);

        // The test is on the string, not the parsed value. "0" hides the row, but "0.0" or "00" is
        // not equal to "0", so its row stays visible and reads "Rp0".
        if(Uang_Trans.equals("0")){
            ll_transport.setVisibility(View.GONE);
        }

        if(Uang_Kons.equals("0")){
            ll_konsumsi.setVisibility(View.GONE);
        }

        if(SHU.equals("0")){
            ll_shu.setVisibility(View.GONE);
        }

        // The button is looked up and wired in one call because its reference is needed nowhere
        // else.
        dialogSucessTrx.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ScanActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // Uses the right-push animation, unlike the general dialog's left-push.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Returns the model alone, capitalised, when it already begins with the manufacturer;
     * otherwise it returns the capitalised manufacturer, a space, and the model. startsWith is
     * case-sensitive: manufacturer "Maker" and model "maker X1" give "Maker maker X1", but "maker"
     * and "maker X1" give "Maker X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            // Only the manufacturer is capitalised on this path; the model keeps its original
            // case.
            return capitalize(manufacturer) + " " + model;
        }
    }

    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // TextUtils.isEmpty is true for both null and "", so either is returned unchanged without
        // building a new string.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        // Starts true so the first letter is raised. Only a letter clears the flag, so "2nd gen"
        // becomes "2Nd Gen", because the digit passes through and the next letter is upper-cased.
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                // Only the first letter of each word is changed; the other letters keep their
                // case, so "aBC" becomes "ABC".
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    // Any whitespace character, including tabs, starts a new word; the whitespace
                    // itself is kept.
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(ScanActivity.this, MainActivity.class));
        finish();
        return;
    }

    /**
     * Shows a six-digit PIN pad. Each digit key appends to PINRef and fills one more dot. The
     * sixth digit closes the pad and sends Refresh, which reads PINRef as the "pin" value.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(ScanActivity.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the dialog_pin layout, whose ten digit keys, delete image, back text and six dots
        // are looked up below.
        dialogRefresh.setContentView(R.layout.dialog_pin);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Reset on every open, because Refresh reopens this dialog after a wrong PIN, and no
        // earlier digits may carry over.
        PINRef = "";

        TextView txt1                   = dialogRefresh.findViewById(R.id.txt1);
        TextView txt2                   = dialogRefresh.findViewById(R.id.txt2);
        TextView txt3                   = dialogRefresh.findViewById(R.id.txt3);
        TextView txt4                   = dialogRefresh.findViewById(R.id.txt4);
        TextView txt5                   = dialogRefresh.findViewById(R.id.txt5);
        TextView txt6                   = dialogRefresh.findViewById(R.id.txt6);
        TextView txt7                   = dialogRefresh.findViewById(R.id.txt7);
        TextView txt8                   = dialogRefresh.findViewById(R.id.txt8);
        TextView txt9                   = dialogRefresh.findViewById(R.id.txt9);
        TextView txt0                   = dialogRefresh.findViewById(R.id.txt0);
        TextView text_back              = dialogRefresh.findViewById(R.id.text_back);

        ImageView imgdelete             = dialogRefresh.findViewById(R.id.imgdelete);
        // The dots are final because the anonymous listeners below capture them, and each press
        // redraws all six.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Appends first and then picks the branch by the new length. After "12345", pressing 1
        // gives "123451": all six dots are filled, the pad closes and Refresh is sent.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "1";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);

                    // Dismissed before Refresh so that the progress dialog Refresh shows is the
                    // only dialog on screen during the request.
                    dialogRefresh.dismiss();

                    // PINRef is left at six digits here because Refresh's getParams reads it only
                    // when Volley builds the body.
                    Refresh();
                }
            }
        });
        // The key for 2 works the same way as the key for 1; only the appended digit differs.
        // After "1", pressing it gives "12" and fills two dots.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because the digit is added before the length test, the dots always match the
                // count including this press.
                PINRef += "2";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 3. From an empty PIN, a press gives "3", and only the first dot is filled.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "3";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 4. With "444" entered, a press makes four digits, so dots one to four are
        // filled and the last two stay empty.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "4";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 5. Pressed as the sixth digit, it also closes the pad and starts the refresh
        // request.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "5";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 6. With five digits already entered, this press fills the last dot.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "6";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 7. Its branch for each length draws the same dot pattern as every other
        // digit key.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "7";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 8. Only presses that bring PINRef to exactly six digits close the pad.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "8";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 9. Repeated digits are allowed, so "999999" is a valid six-digit entry.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "9";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // The key for 0. A leading zero is kept, because PINRef is text, so "012345" is sent with
        // its zero.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored as a string, not a number, so no digit is lost to numeric conversion.
                PINRef += "0";

                if(PINRef.length() == 0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6)
                {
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
        // Deletes the last digit and redraws the dots for the shorter PIN. On an empty PIN it does
        // nothing. For example, "123" becomes "12", with two dots filled.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PINRef.length() == 0)
                {
                    PINRef = "";
                }
                else
                {
                    // Drops exactly one trailing character, so repeated presses walk back one dot
                    // at a time.
                    PINRef = PINRef.substring(0, PINRef.length() - 1);
                    if(PINRef.length() == 0)
                    {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 1)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 2)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 3)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 4)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 5)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 6)
                    {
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
        // Closes the pad without sending anything. The preview is not restarted, and any digits
        // entered are discarded the next time dialogRefresh opens.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends the stored phone number and the entered PIN to the auth_refresh script. Each "YES"
     * status entry stores its Access_Token and restarts scanning. Any other status reopens the PIN
     * pad with an error toast.
     */
    private void Refresh(){

        // Blocks the screen until one of the listeners below dismisses it.
        pDialog.show();
        String URI_login = ServerAddress + "auth_refresh.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URI_login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the body is examined, so every path below starts with
                        // the progress dialog gone.
                        pDialog.dismiss();
                        // A plain substring test on the raw body runs before any parsing. A body
                        // without "Load Berhasil" skips JSON entirely and goes to the else branch.
                        if(response.contains("Load Berhasil")){
                            try {
                                JSONObject jo             = new JSONObject(response);
                                // "status" must be an array. If it is missing or of another type,
                                // getJSONArray throws and the default alert is shown.
                                JSONArray data            = jo.getJSONArray("status");
                                // Entries are handled in order, and each acts on its own. A "YES"
                                // entry followed by another value would store the token, restart
                                // the preview and then reopen the PIN pad.
                                for(int i = 0; i < data.length(); i++)
                                {
                                    JSONObject json            = data.getJSONObject(i);
                                    // The comparison is exact and case-sensitive, so only "YES"
                                    // counts as success; "yes" goes to the wrong-PIN path.
                                    String login_status        = json.getString("Is_Login_Success");
                                    if(login_status.equals("YES"))
                                    {
                                        // Writes to the same "CUSO_MOBILE" preferences that
                                        // getHeaders reads, so the next check-in sends this token.
                                        SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                        editor.putString("ACCESS_TOKEN", String.valueOf(json.getString("Access_Token")));
                                        // commit writes synchronously and returns only after the
                                        // write, so the token is in place before the preview
                                        // restarts and a new scan can send a request.
                                        editor.commit();
                                        // Scanning resumes, but the check-in that triggered the
                                        // refresh is not sent again; the user has to scan the code
                                        // again.
                                        mCodeScanner.startPreview();
                                    }
                                    else
                                    {
                                        // Opens a fresh PIN pad, which itself clears PINRef. The
                                        // toast tells the user the PIN was wrong.
                                        dialogRefresh();
                                        Toast.makeText(ScanActivity.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body that still contains the success phrase ends
                                // here, with the alert whose "SCAN LAGI" restarts the preview.
                                showAlertDialog(getString(R.string.default_alert));
                            }
                        }
                        else
                        {
                            // The default alert text is passed to CreateAlertDialog with this
                            // activity as context when the success phrase is absent.
                            CreateAlertDialog.createDialogCancelableNewtask(ScanActivity.this, getString(R.string.default_alert));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed on failure too; without this, the
                        // non-cancelable dialog would stay on screen.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelableNewtask(ScanActivity.this, getString(R.string.default_alert));
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Sends the platform ANDROID_ID as "device", where the check-in sends the readable
                // name from getDeviceName.
                String AndroidID        = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // This local shadows the sp field but opens the same preferences name.
                SharedPreferences sp    = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String NoHP             = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                // The signature here is built from the phone number followed by CU_ID, unlike the
                // check-in, which uses No_BA followed by CU_ID.
                String plainText      = NoHP + CU_ID;
                String KEY1             = getString(R.string.always);
                String KEY2             = getString(R.string.sure);
                // Below API 26 it stays null, and that null goes into "signature", as in the
                // check-in.
                String Key_SP_Enc       = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Key_SP_Enc = AesCrypto.encrypt(KEY1, KEY2, plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", NoHP);
                params.put("token", getString(R.string.aboutit));
                // The PIN is sent as the digits entered, with leading zeros kept.
                params.put("pin", PINRef);
                params.put("device", AndroidID);
                params.put("signature", Key_SP_Enc);

                return params;
            }
        };
        // Uses the same lazily created queue as the check-in, so onDestroy stops refresh requests
        // too.
        getRequestQueue().add(stringRequest);
    }

}
