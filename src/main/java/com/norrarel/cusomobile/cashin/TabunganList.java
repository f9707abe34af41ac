/*
 * Shows the member's savings accounts, fetched from the server, with the balance each one can
 * spend, and passes a tapped account number on to TabunganTopUp. onCreate loads the member number
 * and server settings, then GetList posts a signed request that carries the stored access token. A
 * success of "1" fills the list, and "2" opens a six-digit keypad dialog. When six digits are
 * entered, Refresh posts them to the refresh endpoint, saves the returned token under ACCESS_TOKEN
 * and calls GetList again. The progress dialog, the preferences handle, the typed digits in PINRef
 * and one lazily built Volley queue are shared by these steps.
 */
package com.norrarel.cusomobile.cashin;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that holds two kinds of state: values read once in onCreate (server address, ids,
 * preferences) and changing UI state (the typed digits and the current keypad dialog). The header
 * and parameter builders of both requests run when Volley sends the request, not when the request
 * object is built, so they see field values as they stand at that moment.
 */
public class TabunganList extends BaseActivity {
    /**
     * One row per account returned by GetList, each showing the account number, type name and
     * spendable balance.
     */
    ListView lv_SH;
    /**
     * Back image; tapping it goes to TopUp in the same way as the hardware back button.
     */
    ImageView ImgBack;

    /**
     * Credit-union id from resources, sent as cu_id by both requests; it comes first in GetList's
     * signature text and last in Refresh's.
     */
    String CU_ID;
    /**
     * Member number read from SETUP_NO_BA, defaulting to empty when not stored; it is sent as
     * no_ba and forms part of GetList's signature text.
     */
    String No_BA;
    String ID_Anggota;
    String ServerAddress;
    String Token;
    /**
     * Account number of the row last tapped, read back from that row's txt_norek view and passed
     * on as the No_RekeningSH extra.
     */
    String NO_RekeningSH;
    /**
     * Digits typed on the keypad, at most six. It is reset each time the dialog opens and is read
     * by Refresh's getParams only when the request body is built, so it must still hold all six
     * digits at that point.
     */
    String PINRef;

    /**
     * Single non-cancelable progress dialog reused by GetList and Refresh; it is shown before each
     * request and dismissed first in every response and error callback.
     */
    ProgressDialog pDialog;

    /**
     * Keypad dialog currently on screen; each dialogRefresh call builds a new one and stores it
     * here, and the key handlers dismiss whatever this field holds when they run.
     */
    Dialog dialogRefresh;

    /**
     * Handle to the CUSO_MOBILE preferences file, which holds the setup values and ACCESS_TOKEN
     * that getHeaders reads at send time.
     */
    SharedPreferences sp;

    /**
     * Created on first use and shared by GetList and Refresh. Stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Builds the screen and fires the first list request. The layout flags let content extend
     * under the status bar, which changeStatusBarColor then makes transparent; both apply only on
     * API 21 and above. Preference values default to empty strings when missing. GetList is called
     * last because its callbacks and parameter builder use pDialog, sp, lv_SH, CU_ID and No_BA,
     * and all of these must be set first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabungan_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        changeStatusBarColor();

        // Built once here; setCancelable(false) stops a back press from closing it while a request
        // is pending.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Opened in private mode; Refresh opens the same file again and writes the new token to
        // it.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL", "");
        No_BA = sp.getString("SETUP_NO_BA", "");


        // Base URL; endpoint file names are appended directly, so the value must end with a path
        // separator for the request URLs to be formed correctly.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        lv_SH= findViewById(R.id.list_tabungan);
        ImgBack= findViewById(R.id.image_back);

        // Starts TopUp explicitly and finishes this activity instead of relying on the back stack,
        // then plays the right-push transition; onBackPressed does the same.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TabunganList.this, TopUp.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        GetList();
    }

    /**
     * Requests the account list and binds it to lv_SH. The request is a POST with a bearer
     * Authorization header and the form fields no_ba, cu_id, a resource token and a signature. A
     * success of "1" means the sibuhar array holds the accounts. A success of "2" opens the keypad
     * so Refresh can fetch a new token and call this method again. Any other value leaves the list
     * unchanged. A network or HTTP error shows an alert tied to TopUp.
     */
    private void GetList(){
        pDialog.show();
        // A fresh list on every call, so a retry after Refresh shows only the rows from the new
        // reply.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        // POST to the list endpoint on the base URL; the request body comes from getParams below.
        String url = ServerAddress + "topupsimpananharian_get_list_simpanan.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so it closes on every outcome, including a JSON
                        // failure.
                        pDialog.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // Android's getString returns a numeric value as text, so both 1 and
                            // "1" match. A missing key throws JSONException, which is handled by
                            // the catch below.
                            String Success = jObj.getString("success");
                            if (Success.equals("1")) {

                                // Each element must carry No_RekeningSH, Nama_Golongan,
                                // Saldo_Simpanan, Saldo_Simpanan_Diagunkan and Saldo_Minimum. A
                                // missing field throws and ends the loop, and rows already bound
                                // stay on screen.
                                JSONArray arr = jObj.getJSONArray("sibuhar");
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String NO_REKENINGSH = obj.getString("No_RekeningSH").trim();
                                    String NAMA_GOLONGAN = obj.getString("Nama_Golongan").trim();
                                    String SALDO_SIMPANAN = obj.getString("Saldo_Simpanan").trim();
                                    String SALDO_SIMPANAN_DIAGUNKAN = obj.getString("Saldo_Simpanan_Diagunkan").trim();
                                    String SALDO_MINIMUM = obj.getString("Saldo_Minimum").trim();

                                    // The pattern groups digits by three and allows no fraction
                                    // digits, so the value is rounded to a whole number using
                                    // DecimalFormat's half-even default. The separator character
                                    // follows the device's default locale.
                                    DecimalFormat df = new DecimalFormat();
                                    df.applyPattern("#,###,###,###");
                                    // The balances arrive as text, for example "1500000.00". Text
                                    // that is not a number makes parseDouble throw
                                    // NumberFormatException, which is not a JSONException.
                                    double s_simpanan = Double.parseDouble(SALDO_SIMPANAN);
                                    double s_simpanan_diagunkan = Double.parseDouble(SALDO_SIMPANAN_DIAGUNKAN);
                                    double s_minimum = Double.parseDouble(SALDO_MINIMUM);
                                    // Spendable balance is the savings balance minus the pledged
                                    // amount and the minimum balance. Example: 1500000 saved,
                                    // 200000 pledged and 50000 minimum give 1500000 - (200000 +
                                    // 50000) = 1250000, which shows as "Rp. 1,250,000" under an
                                    // English locale. A result below zero is shown with a leading
                                    // minus sign.
                                    double s_bisa = s_simpanan - (s_simpanan_diagunkan + s_minimum);

                                    // The account number is stored trimmed and otherwise
                                    // unchanged, so a row tap sends exactly the text shown here.
                                    map.put("no_rek", NO_REKENINGSH);
                                    map.put("jenis", NAMA_GOLONGAN);
                                    map.put("saldo_bisa_digunakan", "Rp. "+ df.format(s_bisa));

                                    contactList.add(map);

                                    // SimpleAdapter copies each map value into the view whose id
                                    // sits at the same position: no_rek to txt_norek, jenis to
                                    // txt_nama and saldo_bisa_digunakan to txt_saldo, so both
                                    // arrays must stay aligned.
                                    SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(),
                                            contactList, R.layout.adapter_list_tabungan,
                                            new String[]{"no_rek", "jenis", "saldo_bisa_digunakan"},
                                            new int[]{R.id.txt_norek, R.id.txt_nama, R.id.txt_saldo});

                                    lv_SH.setAdapter(adapter);
                                    // A null divider means no divider lines are drawn between
                                    // rows.
                                    lv_SH.setDivider(null);
                                    lv_SH.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        // Reads the number from the tapped row's txt_norek text
                                        // rather than from the map, so the trimmed displayed text
                                        // is what TabunganTopUp receives.
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            TextView txt_norek = view.findViewById(R.id.txt_norek);
                                            NO_RekeningSH = txt_norek.getText().toString().trim();

                                            Intent intent = new Intent(TabunganList.this, TabunganTopUp.class);
                                            intent.putExtra("No_RekeningSH", NO_RekeningSH);
                                            startActivity(intent);
                                            // finish after startActivity takes this screen off the
                                            // back stack; the transition call right after applies
                                            // the left-push animation to this switch.
                                            finish();
                                            overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                                        }
                                    });
                                }

                            }else if(Success.equals("2")) {
                                // After six digits are typed, Refresh runs and, when the server
                                // answers YES, calls GetList again.
                                dialogRefresh();
                            }
                        } catch (JSONException e) {
                            // Only logged; the progress dialog is already closed and the list
                            // keeps its current rows.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, lost connections and non-2xx replies all end here; the alert is given
                // TopUp as its target class.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable4(TabunganList.this, getString(R.string.default_alert), TopUp.class);
            }
        }) {

            // Reads ACCESS_TOKEN each time the request is sent, so a token that Refresh saved is
            // used by the next GetList with no further wiring. The lookup defaults to empty when
            // nothing is stored.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            // Builds the form body at send time. The signature is AesCrypto.encrypt over CU_ID
            // followed by No_BA, with two string resources as its first two arguments. For
            // example, CU_ID "7" and No_BA "123" give the plain text "7123". On devices below API
            // 26 no encryption is done and signature stays null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String plainText = CU_ID + No_BA;
                String signature = null;

                String alwaysValue = getString(R.string.always);
                String sureValue = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    signature = AesCrypto.encrypt(alwaysValue, sureValue, plainText);
                }

                // The same resource token is sent by Refresh.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);
                return params;
            }

        };

        // Adding request to request queue
        if (requestQueue == null) {
            // Volley.newRequestQueue starts its dispatcher threads at once, so it is built only
            // when absent; building one per call would leave extra queues running.
            requestQueue = Volley.newRequestQueue(this);
        }
        // Returns immediately; the listeners above run later on the main thread, after this method
        // has returned.
        requestQueue.add(strReq);
    }

    /**
     * Shows a custom keypad with ten digit keys, a delete key, a back text and six dots that
     * reflect how many digits are typed. Each digit key appends its digit to PINRef and repaints
     * the dots, and the sixth digit closes the dialog and calls Refresh. Touching outside does not
     * close it, but the back text does. Called from GetList on success "2", and again from Refresh
     * when the server answers anything other than YES.
     */
    private void dialogRefresh(){
        // A new Dialog on every call; the field is overwritten, so the key handlers always act on
        // the newest one.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        // A transparent window background means only what the layout draws is visible, and the
        // MATCH_PARENT width below stretches it across the screen.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the system keyboard hidden because input comes from the layout's own key views.
        dialogRefresh.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared on every open so digits from an earlier attempt are never sent again.
        PINRef = "";

        final TextView key1 = dialogRefresh.findViewById(R.id.txt1);
        final TextView key2 = dialogRefresh.findViewById(R.id.txt2);
        final TextView key3 = dialogRefresh.findViewById(R.id.txt3);
        final TextView key4 = dialogRefresh.findViewById(R.id.txt4);
        final TextView key5 = dialogRefresh.findViewById(R.id.txt5);
        final TextView key6 = dialogRefresh.findViewById(R.id.txt6);
        final TextView key7 = dialogRefresh.findViewById(R.id.txt7);
        final TextView key8 = dialogRefresh.findViewById(R.id.txt8);
        final TextView key9 = dialogRefresh.findViewById(R.id.txt9);
        final TextView key0 = dialogRefresh.findViewById(R.id.txt0);
        final TextView txtBack = dialogRefresh.findViewById(R.id.text_back);
        final ImageView key_delete = dialogRefresh.findViewById(R.id.imgdelete);

        // dot1 to dot6 show progress: the first n dots get dot_isi2 and the rest get dot_kosong2,
        // where n is the length of PINRef.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Example: when PINRef is "47", a press makes it "471"; length 3 fills dot1 to dot3 and
        // clears dot4 to dot6. No request is sent until the length reaches exactly 6.
        key1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "1";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        // Same steps as the 1 key, appending 2. The ten digit handlers differ only in the
        // character appended, so any change to the dot rules must be made in all of them and in
        // the delete handler.
        key2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "2";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "3";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "4";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "5";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "6";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "7";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "8";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        key9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "9";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        // Zero is appended as the character '0', so leading zeros are kept: "012345" stays six
        // characters and is sent that way.
        key0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "0";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length()==6){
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

        // Removes the last typed digit. When PINRef is empty it stays empty and the dots are not
        // repainted, so they keep showing none. Example: "4712" becomes "471", dot4 is cleared and
        // dot1 to dot3 stay filled.
        key_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PINRef.length() == 0){
                    PINRef = "";
                }else{
                    PINRef = PINRef.substring(0, PINRef.length() - 1);

                    if(PINRef.length() == 0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length()==6){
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

        // Only closes the dialog and sends no request, so the list stays as GetList left it;
        // GetList runs again only from onCreate or from a successful Refresh.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends the typed digits, the login phone number and the device's ANDROID_ID to
     * auth_refresh.php to obtain a new access token. A reply containing "Load Berhasil" is parsed
     * as JSON with a status array. Any other reply, and any network or HTTP error, shows an alert
     * tied to MainActivity. The progress dialog is dismissed first in both callbacks.
     */
    private void Refresh(){
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // A plain substring test on the raw body before parsing; a body without
                        // that text is never parsed as JSON.
                        if(response.contains("Load Berhasil")){
                            try {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jsonArr = jObj.getJSONArray("status");

                                // Each status element is handled on its own: YES saves that
                                // element's Access_Token and calls GetList, and anything else
                                // reopens the keypad with a warning toast.
                                for(int i=0;i<jsonArr.length();i++){
                                    JSONObject jobj = jsonArr.getJSONObject(i);
                                    // Compared exactly with "YES"; any other text, including
                                    // lower-case "yes", takes the else branch.
                                    final String is_login_success = jobj.getString("Is_Login_Success");
                                    if(is_login_success.equals("YES")){

                                        // This local sp shadows the field but names the same
                                        // CUSO_MOBILE file, so getHeaders sees the token written
                                        // here.
                                        final SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                        final SharedPreferences.Editor ed = sp.edit();
                                        ed.putString("ACCESS_TOKEN", jobj.getString("Access_Token"));
                                        // commit writes synchronously before GetList queues its
                                        // request, and getHeaders reads ACCESS_TOKEN when that
                                        // request is sent, so the request carries the new value.
                                        ed.commit();

                                        // Restarts the list request, which can answer "2" again
                                        // and reopen the keypad if the new token is also refused.
                                        GetList();
                                    }else{
                                        // Reopens the keypad, which already clears PINRef; the
                                        // toast tells the user, in Indonesian, that the entered
                                        // PIN was wrong.
                                        dialogRefresh();
                                        Toast.makeText(TabunganList.this, "PIN yang Anda masukan salah",
                                                Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                        }else{
                            // A reply without the marker text leads to an alert aimed at
                            // MainActivity rather than at TopUp, which GetList's error path uses.
                            CreateAlertDialog.createDialogCancelable2(TabunganList.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TabunganList.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {

            // Built at send time. ANDROID_ID comes from the secure settings, and
            // SETUP_NO_PONSEL_LOGIN supplies the phone number, defaulting to empty. The signature
            // text is the phone number followed by CU_ID, the reverse of GetList's order; phone
            // "0812" with CU_ID "7" gives "08127". Below API 26 the signature stays null. pin is
            // PINRef as it stands when the body is built.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String android_id =  Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String no_hp_login = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String plainText = no_hp_login + CU_ID;
                String signature = null;
                String toga = getString(R.string.always);
                String magic = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    signature = AesCrypto.encrypt(toga, magic, plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", no_hp_login);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                // On API 26 and above, ANDROID_ID differs per app signing key and user, so the
                // same device can report different values to different apps.
                params.put("device", android_id);
                params.put("signature", signature);
                return params;
            }

        };

        // Adding request to request queue
        if (requestQueue == null) {
            // Same lazy creation as in GetList; whichever method runs first builds the queue.
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(strReq);
    }

    /**
     * Lets the window paint the status bar background and sets it transparent, so with the layout
     * flags from onCreate the content shows through the bar. Skipped below API 21, where
     * setStatusBarColor is not available.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Does not call super; instead it starts TopUp, finishes this activity and plays the
     * right-push animation, matching the back image.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TabunganList.this, TopUp.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * stop quits the queue's dispatcher threads so queued requests are not dispatched after the
     * activity is gone; setting the field to null lets a fresh queue be built if a request method
     * ran again.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

}
