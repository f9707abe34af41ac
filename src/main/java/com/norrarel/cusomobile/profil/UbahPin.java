/*
 * Runs a PIN-change screen: a submit tap checks the old, new and confirmation fields locally, then
 * UbahPIN posts them to the server with a bearer token read from the CUSO_MOBILE preferences. The
 * reply decides the outcome. A success text opens a dialog that moves on to PINActivity. A
 * wrong-old-PIN text shows an inline error. A success code of "2" opens a six-digit keypad dialog
 * whose digits Refresh sends to obtain a new access token, which it writes back to the same
 * preferences for the next attempt. Both requests share one progress dialog, one request queue and
 * the PINRef field.
 */
package com.norrarel.cusomobile.profil;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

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
import com.norrarel.cusomobile.PINActivity;
import com.norrarel.cusomobile.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in fields because the anonymous click listeners and Volley callbacks below read
 * and write it long after onCreate has returned.
 */
public class UbahPin extends BaseActivity {

    /**
     * Error labels under each input. Every submit tap hides all three first, and at most one is
     * shown again, for the first rule that fails.
     */
    TextView txtPINLama,txtPINBaru,txtPINKonfirmasi;
    /**
     * Old PIN, new PIN and confirmation inputs. Their trimmed text is read once during validation
     * and again when Volley builds the request body, so the two reads see whatever the fields hold
     * at each moment.
     */
    EditText edtPINLama, edtPINBaru,edtPINKonfirmasi;
    CardView crdUbahPIN;
    ImageView imgBack;
    /**
     * dialog is the success popup and dialogRefresh is the keypad popup. Each call to ShowDialog
     * or dialogRefresh builds a new instance and overwrites the field, so the field always points
     * at the most recently opened one.
     */
    Dialog dialog,dialogRefresh;
    /**
     * Handle on the CUSO_MOBILE preferences file. UbahPIN reads the bearer token from it, and
     * Refresh writes a new token into the same file.
     */
    SharedPreferences sp;
    /**
     * PINRef collects the digits typed on the keypad dialog and is sent by Refresh. It is a field
     * rather than a local because the anonymous listeners must reassign it, which Java does not
     * allow for captured locals. The other four are set once in onCreate.
     */
    String PINRef, ServerAddressCUSO, CU_ID, Token, ID_Anggota;
    /**
     * One progress dialog shared by both requests. It is shown at the start of each request and
     * dismissed first in every response and error callback.
     */
    private ProgressDialog pDialog;
    /**
     * Created on the first request and reused by every later one from this screen. It is stopped
     * in onDestroy only if it was ever created.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view id looked up below must exist in this layout, because the listeners are
        // attached straight away without null checks.
        setContentView(R.layout.activity_ubah_pin);

        // Server Address
        ServerAddressCUSO = getString(R.string.server_address);
        // CU_ID is sent as a field in both request bodies and is also appended to the member value
        // to form the plain text that gets encrypted into the signature.
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        // Get Shared Preferences
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing was stored under this key. Refresh reads the
        // same key again on its own, so both requests identify the member by the same stored
        // value.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN","");

        // Made non-cancelable so that tapping outside or pressing back cannot close it while a
        // request is outstanding. Only the Volley callbacks dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        //Declare
        imgBack         = findViewById(R.id.image_back);
        edtPINLama      = findViewById(R.id.editTextNumberPassword);
        edtPINBaru      = findViewById(R.id.editTextNumberPassword2);
        edtPINKonfirmasi= findViewById(R.id.editTextNumberPassword3);
        txtPINLama      = findViewById(R.id.txt1);
        txtPINBaru      = findViewById(R.id.txt2);
        txtPINKonfirmasi = findViewById(R.id.txt3);
        crdUbahPIN      = findViewById(R.id.crd_ubahpin);

        // The back arrow behaves the same as onBackPressed below: it opens ProfilActivity,
        // finishes this screen and plays the slide-right animation pair.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UbahPin.this, ProfilActivity.class);
                startActivity(i);
                finish();
                // Must come after startActivity and finish so that the custom slide replaces the
                // default transition for this switch.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Submit handler. It checks the rules in a fixed order and stops at the first failure, so
        // the user sees a single message per tap.
        crdUbahPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting all labels first clears messages left from the previous tap. For
                // example, after fixing an empty old PIN, its error disappears even if a different
                // rule now fails.
                txtPINLama.setVisibility(View.GONE);
                txtPINBaru.setVisibility(View.GONE);
                txtPINKonfirmasi.setVisibility(View.GONE);

                // The old PIN is only checked for being non-blank here. Whether it is correct is
                // decided by the server and reported through the wrong-old-PIN branch of the
                // response handler.
                if (edtPINLama.getText().toString().trim().equals("")) {
                    txtPINLama.setVisibility(View.VISIBLE);
                    txtPINLama.setText("PIN Lama tidak boleh kosong");
                }else if (edtPINBaru.getText().toString().trim().equals("")) {
                    txtPINBaru.setVisibility(View.VISIBLE);
                    txtPINBaru.setText("PIN Baru tidak boleh kosong");
                }else{
                    // Trimmed before every check, so surrounding spaces never count toward the six
                    // digits or affect the comparisons below.
                    String PIN = edtPINBaru.getText().toString().trim();
                    // Only lengths below six are rejected here. For example, "12345" (five
                    // characters) shows this message, while "123456" moves on to the next rule.
                    if(PIN.length() < 6){
                        txtPINBaru.setVisibility(View.VISIBLE);
                        txtPINBaru.setText("PIN Baru harus terdiri dari 6 digit");
                    }else if (PIN.equals("123456")){
                        txtPINBaru.setVisibility(View.VISIBLE);
                        txtPINBaru.setText("PIN tidak boleh angka berurutan");
                    }else if (PIN.equals("111111") ||
                            PIN.equals("222222") ||
                            PIN.equals("333333") ||
                            PIN.equals("444444") ||
                            PIN.equals("555555") ||
                            PIN.equals("666666") ||
                            PIN.equals("777777") ||
                            PIN.equals("888888") ||
                            PIN.equals("999999") ||
                            PIN.equals("000000")){
                        // Reached for any of the ten values made of one digit repeated six times,
                        // such as "777777". A value that differs by one digit, like "777778",
                        // passes to the confirmation check.
                        txtPINBaru.setVisibility(View.VISIBLE);
                        txtPINBaru.setText("PIN tidak boleh terdiri dari angka yg sama");
                    }else{
                        // Compares the trimmed confirmation with the trimmed new PIN. For example,
                        // "482913" and " 482913 " count as equal, while "482913" and "482931" show
                        // the confirmation error.
                        if (edtPINKonfirmasi.getText().toString().trim().equals(edtPINBaru.getText().toString().trim())) {
                            // This is the only path that sends anything to the server. It is
                            // reached only after every local rule has passed on this tap.
                            UbahPIN();
                        }else{
                            txtPINKonfirmasi.setVisibility(View.VISIBLE);
                            txtPINKonfirmasi.setText("Konfirmasi PIN harus sama dengan PIN Baru");
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the PIN change as a form POST and routes the reply to a success dialog, an inline
     * error, the token-refresh keypad or a generic alert. The header and body are supplied by
     * overriding getHeaders and getParams on the request.
     */
    private void UbahPIN(){
        // Shown before the request is queued so the screen is blocked from the moment the user
        // submits. Each callback below dismisses it.
        pDialog.show();
        // ServerAddressCUSO is used as a prefix with no separator added, so the resource value
        // must already end with the path separator.
        String url = ServerAddressCUSO + "profil_ubah_pin.php";
        // Volley runs this listener on the main thread, which is why it can touch views and open
        // dialogs directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before any parsing so that the progress dialog also closes when
                // parsing fails and the catch block runs.
                pDialog.dismiss();
                try {
                    // The body is parsed before any of the text checks below. A body that isn't a
                    // JSON object throws here, so none of the branches run and the generic alert
                    // is shown.
                    JSONObject jsonObject = new JSONObject(response);

                    // These tests search the raw body text, not a parsed field, and the order
                    // matters. A body containing "Berhasil" anywhere wins even if it also contains
                    // the wrong-old-PIN text.
                    if(response.contains("Berhasil")){
                        // Shows the success dialog, whose button leaves for PINActivity. The new
                        // PIN is not stored locally at any point on this screen.
                        ShowDialog("Ubah PIN telah berhasil, silakan melakukan Login kembali dengan PIN yang baru", "Ok");
                    }else if(response.contains("PIN Lama tidak sesuai")){
                        // Keeps the user on this screen with the old-PIN label visible, so they
                        // can correct the field and tap submit again.
                        txtPINLama.setVisibility(View.VISIBLE);
                        txtPINLama.setText("PIN Lama yang Anda masukan salah");
                    }else if (jsonObject.getString("success").equals("2")) {
                        // Opens the keypad dialog. A successful Refresh stores a new access token
                        // but does not resend this request, so the user has to tap submit again,
                        // and getHeaders then reads the new token.
                        dialogRefresh();
                    }else{
                        // Any other parsed reply passes ProfilActivity.class to the shared alert
                        // helper along with a retry message.
                        CreateAlertDialog.createDialogCancelable2(UbahPin.this,"Ubah PIN belum berhasil, silakan coba lagi",ProfilActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse failures, including a missing "success" key, show the default alert
                    // from resources and also target ProfilActivity.
                    CreateAlertDialog.createDialogCancelable2(UbahPin.this, getString(R.string.default_alert),ProfilActivity.class);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Network failures and HTTP error statuses arrive here instead of onResponse. They
                // get the same default alert as a parse failure.
                CreateAlertDialog.createDialogCancelable2(UbahPin.this, getString(R.string.default_alert),ProfilActivity.class);
            }
        }) {

            // Volley asks for the headers when it sends the request, not when the request object
            // is built. The token is therefore read from preferences at send time, which is how a
            // token saved by Refresh reaches the next attempt.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();


                String access_token = sp.getString("ACCESS_TOKEN", "");
                // The scheme word is written in lower case, followed by a space and the stored
                // token. The value is a single string with no further encoding.
                params.put("Authorization", "bearer " + access_token);
                return params;
            }

            // Builds the form body at send time. Every value is a plain String and is form-encoded
            // by Volley.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // encrypt
                String encryptsignature = null;
                // Plain concatenation with no separator. For example, an ID_Anggota of "55" and a
                // CU_ID of "9" give "559", the same text as "5" followed by "59".
                String plainText = ID_Anggota + CU_ID;

                // Both values come from string resources and are passed unchanged to AesCrypto
                // together with the plain text.
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                // The encryption call is only made on API level 26 or later. Below that,
                // encryptsignature keeps its initial value of null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encryptsignature = AesCrypto.encrypt(always, sure, plainText);
                }

                // A fixed value taken from a string resource. It is sent under the same "token"
                // field name in both requests.
                params.put("token", getString(R.string.aboutit));
                params.put("CU_Id", CU_ID);
                // Read again from the fields rather than taken from the validation step. Trimming
                // here keeps the values that are sent consistent with the values that were
                // checked.
                params.put("old_pin", edtPINLama.getText().toString().trim());
                params.put("new_pin", edtPINBaru.getText().toString().trim());
                // The member value loaded from preferences in onCreate, not re-read here, unlike
                // Refresh which reads it from preferences again.
                params.put("ID_Anggota", ID_Anggota);
                params.put("signature", encryptsignature);

                return params;
            }
        };
        // The request queue is created once and reused by later requests from this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Queuing returns at once. The listeners above run later, after the network round trip
        // completes.
        requestQueue.add(stringRequest);
    }

    //SHOW SUCCESS DIALOG
    private void ShowDialog(String Message, String Text){
        // Builds and shows the success popup. Message fills the text view and Text labels its only
        // button. The theme argument gives a dialog-styled window.
        dialog = new Dialog(UbahPin.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        // Outside taps do not close it. setCancelable is never set to false here, so the back key
        // can still dismiss it and leave the user on this screen.
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background shape show without the
        // theme's default frame behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Set after setContentView so the dialog spans the full screen width while its height
        // follows the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Views are looked up on the dialog rather than the activity, because these ids belong to
        // the dialog layout.
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        txtMessage.setText(Message);
        btnDialogYes.setText(Text);
        // The only action on the dialog. It does not dismiss the dialog explicitly; finishing the
        // activity removes its window.
        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to PINActivity and finishes this screen, in line with the message
                // asking them to log in again with the new PIN.
                Intent i = new Intent(UbahPin.this,PINActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Opens a six-digit keypad popup. Each digit key appends to PINRef and redraws six dot
     * indicators. The sixth digit closes the popup and calls Refresh with the collected PIN. Wrong
     * PINs from Refresh reopen it through this same method.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(UbahPin.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keypad layout must provide the ten digit ids, the delete image, the back text and
        // six dot images looked up below.
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();
        // Cleared on every opening, so a retry after a wrong PIN starts from zero digits even if
        // the previous attempt had reached six.
        PINRef = "";

        // Digit keys are plain TextViews. Each gets its own listener below that appends its own
        // digit.
        TextView key1        = dialogRefresh.findViewById(R.id.txt1);
        TextView key2        = dialogRefresh.findViewById(R.id.txt2);
        TextView key3        = dialogRefresh.findViewById(R.id.txt3);
        TextView key4        = dialogRefresh.findViewById(R.id.txt4);
        TextView key5        = dialogRefresh.findViewById(R.id.txt5);
        TextView key6        = dialogRefresh.findViewById(R.id.txt6);
        TextView key7        = dialogRefresh.findViewById(R.id.txt7);
        TextView key8        = dialogRefresh.findViewById(R.id.txt8);
        TextView key9        = dialogRefresh.findViewById(R.id.txt9);
        TextView key0        = dialogRefresh.findViewById(R.id.txt0);
        // Closes the popup without sending anything; see its listener at the end of this method.
        TextView back        = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgdelete         = dialogRefresh.findViewById(R.id.imgdelete);
        // The dots are declared final because the anonymous listeners capture them. Dot n is
        // filled exactly when PINRef has at least n characters.
        final ImageView dot1        = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2        = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3        = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4        = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5        = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6        = dialogRefresh.findViewById(R.id.dot6);

        // Every digit key follows the same pattern: append one character, then redraw all six dots
        // from the new length. Because the whole set is redrawn each time, the display cannot
        // drift from PINRef.
        key1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appends before the length test, so the branch chosen reflects the length after
                // this press. For example, with "12" already typed, this press makes "121" and the
                // length-3 branch fills three dots.
                PINRef = PINRef + "1";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // Dismissed before Refresh runs so that the progress dialog shown by Refresh
                    // is not hidden behind the keypad.
                    dialogRefresh.dismiss();
                    // Refresh reads PINRef when Volley builds the body. The field still holds all
                    // six digits at this point and is not cleared until the popup opens again.
                    Refresh();
                }
            }
        });

        // Same handling with digit 2. For example, typing 2, 2, 2 leaves PINRef as "222" and fills
        // dot1 through dot3.
        key2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit is appended as text, so key order is kept exactly: pressing 1 and then
                // 2 gives "12", never 3.
                PINRef = PINRef + "2";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 3. With "14" already typed, this press makes "143", and the
        // length-3 branch fills the first three dots.
        key3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "3";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 4. The listener depends only on the current length of PINRef,
        // not on which keys were pressed before.
        key4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "4";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 5. With "5555" already typed, this press makes "55555" and
        // fills five dots, leaving dot6 empty.
        key5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "5";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 6. Its listener is independent of the others, so changing one
        // key's behaviour means editing each listener separately.
        key6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "6";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 7. With "9" already typed, this press makes "97" and fills dot1
        // and dot2.
        key7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "7";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 8. Each press lengthens PINRef by exactly one character.
        key8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "8";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 9. The redraw sets all six dots on every press, including dots
        // whose state did not change.
        key9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "9";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Same handling with digit 0. Leading zeros are kept because PINRef is text; "000123" is
        // sent as six characters.
        key0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "0";
                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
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

        // Deletes the last digit and redraws the dots from the shorter length. Pressing it on an
        // empty entry leaves PINRef empty and leaves the dots unchanged.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards substring against a negative end index. On an empty string, length()-1
                // would be -1 and substring would throw.
                if (PINRef.length() == 0){
                    PINRef = "";
                }else{
                    // Drops exactly one trailing character. For example, "1234" becomes "123", and
                    // the length-3 branch below fills dot1 through dot3 and empties dot4 through
                    // dot6.
                    PINRef = PINRef.substring(0,PINRef.length()-1);
                    if (PINRef.length() == 0){
                        // After deleting the only digit, every dot returns to the empty image.
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 6){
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

        // Closes only the keypad popup. PINRef keeps its digits until dialogRefresh runs again and
        // clears it, and the PIN-change screen underneath stays as it was.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the keypad PIN together with the member value, a device identifier and a signature to
     * the refresh endpoint. If login succeeds, it stores the returned access token in the
     * CUSO_MOBILE preferences; otherwise it reopens the keypad.
     */
    private void Refresh() {
        // Shown for the duration of the refresh request. All three exit paths of the response and
        // error handling dismiss it.
        pDialog.show();
        // Uses the same server prefix as UbahPIN, with a different endpoint file name.
        String url = ServerAddressCUSO + "auth_refresh.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before the text check so that the progress dialog closes on every
                // branch, including the alert branches.
                pDialog.dismiss();
                // The body must contain this exact text before any JSON parsing is attempted. Any
                // other body goes straight to the default alert without being parsed.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Expects a "status" array. A missing key or a non-array value throws a
                        // JSONException and leads to the default alert.
                        JSONArray jsonArray = jsonObject.getJSONArray("status");
                        // Each entry of the array is handled independently. With two entries, both
                        // are checked and each can store a token or reopen the keypad.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);

                            // Compared case-sensitively with "YES". For example, "yes" or "Yes"
                            // takes the else branch and is treated as a wrong PIN.
                            if (c.getString("Is_Login_Success").equals("YES")) {
                                // Get Shared Preferences
                                SharedPreferences sp;
                                // Opens a local preferences handle that shadows the sp field but
                                // refers to the same CUSO_MOBILE file, so getHeaders in UbahPIN
                                // reads what is written here.
                                sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                // Replaces the stored token used for the bearer header. getString
                                // throws if Access_Token is missing, which lands in the catch
                                // block below.
                                editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                // commit writes synchronously, so the new token is already stored
                                // when the user taps submit again.
                                editor.commit();
                            } else {
                                // A failed login reopens a fresh keypad, which also clears PINRef.
                                // The toast explains why the popup came back.
                                dialogRefresh();
                                Toast.makeText(UbahPin.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                // Clears PINRef again right after dialogRefresh has already done
                                // so, leaving the new popup in the same empty state either way.
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures in the refresh flow pass MainActivity.class to the alert
                        // helper, unlike UbahPIN, which passes ProfilActivity.class.
                        CreateAlertDialog.createDialogCancelable2(UbahPin.this, getString(R.string.default_alert), MainActivity.class);
                    }
                } else {
                    // Reached when the body lacks the "Load Berhasil" text, whatever the rest of
                    // the body contains.
                    CreateAlertDialog.createDialogCancelable2(UbahPin.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Network and HTTP errors show the same default alert, also with
                // MainActivity.class.
                CreateAlertDialog.createDialogCancelable2(UbahPin.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            // This request overrides only getParams, so no Authorization header is attached. It
            // relies on the PIN and the signature instead.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // ANDROID_ID is read at send time and sent as the device field.
                String deviceid = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                //GET Shared Preference Here
                String nohp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE)
                        .getString("SETUP_NO_PONSEL_LOGIN", "");

                // encrypt
                String encryptsignature = null;
                // Same concatenation rule as UbahPIN. For example, "55" and "9" give "559". Here
                // the member value is read fresh from preferences rather than taken from the field
                // loaded in onCreate.
                String plainText = nohp + CU_ID;

                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                // As in UbahPIN, the signature is computed only on API level 26 or later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encryptsignature = AesCrypto.encrypt(always, sure, plainText);
                }

                // The field names differ from UbahPIN: "cu_id" and "no_hp" here versus "CU_Id" and
                // "ID_Anggota" there. The two endpoints each expect their own names.
                params.put("cu_id", CU_ID);
                params.put("no_hp", nohp);
                params.put("token", getString(R.string.aboutit));
                // The six keypad digits exactly as typed. PINRef is not changed between the sixth
                // key press and this read.
                params.put("pin", PINRef);
                params.put("device", deviceid);
                params.put("signature", encryptsignature);

                return params;
            }
        };
        // This request shares the screen's single queue with the PIN change request.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Reuses the queue created by UbahPIN. In practice UbahPIN always runs first, because the
        // keypad only opens from its response.
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers when the screen is destroyed. The null check covers a
        // screen that never sent a request.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour. super is not called, so navigation always goes
        // explicitly to ProfilActivity with the slide animation rather than simply popping this
        // screen.
        Intent i = new Intent(this, ProfilActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
