/*
 * Loads a list of records for one account number and shows them in a ListView, and handles an
 * expired session by asking for a six-digit PIN. GetList() posts No_BA, CU_ID and a signature to
 * simpananberjangka_get_list.php with a bearer token from shared preferences, then formats each
 * element of the "berjangka" array into one row. A "success" value of "2" opens the PIN dialog
 * from dialogRefresh(). The sixth digit calls Refresh(), which posts the PIN, phone number and
 * device id to auth_refresh.php; a "YES" login stores a new ACCESS_TOKEN and runs GetList() again.
 * The three methods share PINRef, pDialog, the lazily created requestQueue and the "CUSO_MOBILE"
 * preferences file.
 */
package com.norrarel.cusomobile.InfodanSetoran;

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
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen instance drives both requests. It keeps the fields they read, so an instance field
 * must hold its value before the request that reads it is built or sent.
 */
public class SBList extends BaseActivity {

    /**
     * The one progress dialog is shared by GetList() and Refresh(). Each of them shows it before
     * queueing a request, and every success and error callback dismisses it as its first step.
     */
    ProgressDialog pDialog;
    ImageView imgBack;
    /**
     * No_BA is filled from the launching Intent in onCreate() and is read later inside
     * GetList().getParams(). ServerAddress and CU_ID come from string resources. Both request
     * bodies and both request URLs depend on these values.
     */
    String ID_Anggota, ServerAddress, No_BA, NO_Sertifikat, Token, CU_ID;
    SharedPreferences sp;
    ListView lv_SB;
    Dialog dialogRefresh;
    /**
     * Holds the PIN digits typed into the refresh dialog, oldest first. dialogRefresh() resets it
     * to "". Each key adds one digit or removes the last one, and Refresh().getParams() sends it
     * as "pin".
     */
    String PINRef;
    /**
     * It starts as null and is created by whichever request method runs first. onDestroy() stops
     * it, so later calls after destruction are not expected.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sb_list);

        Intent extras = getIntent();
        // getExtras() returns null when the Intent carries no extras, and the next line would then
        // throw. The caller must start this screen with an Intent that carries a "No_BA" string.
        Bundle beforeExtras = extras.getExtras();
        No_BA = beforeExtras.getString("No_BA");

        //Loading Process
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // The dialog is not cancelable, so the user cannot hide it. It goes away only when a
        // request callback dismisses it, and that callback runs on both the success path and the
        // error path.
        pDialog.setCancelable(false);

        // The same preferences file name is opened again in Refresh() and its getParams().
        // getHeaders() reads ACCESS_TOKEN through this instance, so every one of these places must
        // use the same name for a refreshed token to be seen.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("REGISTRASI_NO_PONSEL", "");

        // Endpoint URLs are built by appending a file name directly to this value. For example, a
        // base "X/" gives "X/simpananberjangka_get_list.php", so any separator must already be
        // part of the resource.
        ServerAddress= getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);

        Token = getString(R.string.cuso_api_token);

        imgBack = findViewById(R.id.image_back);

        // The back arrow and onBackPressed() do the same thing. Each starts InfoSetoran, finishes
        // this screen and plays the push_right animations, so change both together.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SBList.this,InfoSetoran.class);
                startActivity(i);
                finish();
                // This call comes after startActivity() and finish(), so it replaces the default
                // transition for that switch.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        lv_SB = findViewById(R.id.lv_sb);

        // The request is started only after lv_SB has been found. Its response callback sets the
        // adapter on lv_SB, and the field must not be null by then.
        GetList();

    }

    /**
     * Posts the account request and turns the reply into list rows. It also runs again from
     * Refresh() after a new token is stored. Each call starts a fresh request and shows the
     * progress dialog again.
     */
    private void GetList(){

        pDialog.show();
        // A new list is made on each call, and the adapters built below take it as their data. A
        // refetch after a PIN refresh therefore shows only the new reply's rows and does not
        // append to earlier ones.
        final List<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String url = ServerAddress+"simpananberjangka_get_list.php";
        StringRequest sr = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing. A reply that fails to parse still clears
                // the loading state, even though it shows nothing else.
                pDialog.dismiss();
                try {
                    // A body that is not a JSON object throws JSONException here. That exception
                    // is caught below, which only prints the stack trace, so the list stays as it
                    // was.
                    JSONObject jObj = new JSONObject(response);
                    // Three outcomes follow. "1" builds rows, "2" asks for a PIN to refresh the
                    // token, and any other value does nothing beyond the dismissal above. A reply
                    // with no "success" key throws JSONException and ends in the catch.
                    if (jObj.getString("success").equals("1")) {

                        // Each array element becomes one row, in server order. A missing
                        // "berjangka" key throws JSONException before any row is built.
                        JSONArray snoarticle = jObj.getJSONArray("berjangka");
                        for (int i = 0; i < snoarticle.length(); i++) {

                            JSONObject c = snoarticle.getJSONObject(i);

                            HashMap<String, String> contact = new HashMap<String, String>();

                            // getString() throws JSONException when a key is missing, and that
                            // ends the loop early. Rows built for earlier elements have already
                            // been handed to an adapter, so they stay on screen. Every value is
                            // trimmed before it is formatted or shown.
                            String no_sertificate = c.getString("No_SertifikatSB").trim();
                            String no_rekening = c.getString("No_RekeningSH").trim();
                            String jenis_simpanan = c.getString("Jenis_Simpanan_Berjangka").trim();
                            String jumlah_simpanan = c.getString("Jml_Simpanan").trim();
                            String jangka_waktu = c.getString("Jangka_Waktu").trim();
                            String suku_bunga = c.getString("Suku_Bunga").trim();
                            String suku_bunga_saat_ini = c.getString("Suku_Bunga_Saat_Ini").trim();
                            String tgl_mulai = c.getString("Tgl_Mulai").trim();
                            String tgl_jatuh_tempo_awal = c.getString("Jatuh_Tempo_Awal").trim();
                            String tgl_jatuh_tempo = c.getString("Jatuh_Tempo_Sekarang").trim();
                            String jml_bunga = c.getString("Jml_Bunga").trim();
                            String autorollover = c.getString("Auto_Rollover").trim();
                            if(autorollover.equals("0")){
                                autorollover = "Ya";
                            } else {
                                autorollover = "Tidak";
                            }
                            //Membuat tampilan RP. + titik nya
                            DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                            // The value is parsed as a double and formatted with comma grouping
                            // and no fraction digits, using the default locale's grouping symbol
                            // and half-even rounding. For example, "1500000" gives "1,500,000" in
                            // an English locale and "1234.5" gives "1,234". Text that is not a
                            // number makes parseDouble throw NumberFormatException, which the
                            // JSONException catch does not handle.
                            String formattedJmlSimpanan = formatter.format(Double.parseDouble(jumlah_simpanan));
                            // The amount of interest is formatted the same way as the savings
                            // amount. For example, "250000.00" becomes "250,000".
                            String formattedJmlBunga = formatter.format(Double.parseDouble(jml_bunga));

                            contact.put("no_sertifikat", no_sertificate);
                            contact.put("no_rek", no_rekening);
                            contact.put("jenis", jenis_simpanan);
                            // The result is shown with the "Rp. " prefix. Continuing the example,
                            // the row displays "Rp. 1,500,000".
                            contact.put("jml_simpanan", "Rp. "+formattedJmlSimpanan);
                            // The term is appended as text with no parsing. For example, "12"
                            // becomes "12 Bulan", and an empty value becomes " Bulan".
                            contact.put("jangka_waktu", jangka_waktu+" Bulan");
                            // Parsing and re-printing the rate as a double normalises how it
                            // looks. For example, "5" shows as "5.0 %" and "5.50" shows as "5.5
                            // %". The current rate on the next line follows the same rule.
                            contact.put("suku_bunga", Double.parseDouble(suku_bunga) + " %");
                            contact.put("suku_bunga_saat_ini", Double.parseDouble(suku_bunga_saat_ini)+" %");
                            // The three date fields are shown exactly as the server sends them,
                            // apart from the trim. Any change to the date format has to happen on
                            // the server or be added here.
                            contact.put("tgl_mulai", tgl_mulai);
                            contact.put("jatuh_tempo_awal", tgl_jatuh_tempo_awal);
                            contact.put("jatuh_tempo_sekarang", tgl_jatuh_tempo);
                            contact.put("jml_bunga", "Rp. " + formattedJmlBunga);
                            contact.put("auto_rollover", autorollover);

                            // The row is added to the list shared with the adapter. The order of
                            // rows matches the order of elements in the array.
                            contactList.add(contact);

                            // SimpleAdapter pairs the key array and the view-id array by index:
                            // the first key fills txt_nosertifikat, the sixth fills txt_jasa, and
                            // so on. A new column needs its key put into contact, plus an entry at
                            // the same position in both arrays. Both arrays have twelve entries.
                            ListAdapter adapter = new SimpleAdapter(getApplicationContext(),contactList,R.layout.adapter_list_sb,
                                    new String[]{"no_sertifikat","no_rek","jenis","jml_simpanan","jangka_waktu","suku_bunga","suku_bunga_saat_ini","tgl_mulai","jatuh_tempo_awal",
                                            "jatuh_tempo_sekarang","jml_bunga","auto_rollover"}
                                    ,new int[]{R.id.txt_nosertifikat,R.id.txt_noreksh,R.id.txt_jenis,R.id.txt_jumlah,R.id.txt_jangkawaktu
                                            ,R.id.txt_jasa,R.id.txt_jasasaatini,R.id.txt_tanggal
                                            ,R.id.txt_jatuhtempoawal,R.id.txt_jatuhtempo,R.id.txt_jmljasa,R.id.txt_autorollover});
                            // The adapter is set from inside the loop. With an empty "berjangka"
                            // array no adapter is set, and the ListView keeps whatever it showed
                            // before.
                            lv_SB.setAdapter(adapter);
                        }

                    } else if (jObj.getString("success").equals("2")){

                        // Opens the PIN pad. The list is left untouched until Refresh() succeeds
                        // and calls GetList() again.
                        dialogRefresh();

                    }
                }catch (JSONException e) {
                    // The progress dialog was already dismissed, so a parse failure shows only in
                    // the log. The user sees no message on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing here matches the success path, so the non-cancelable dialog is closed
                // on a network or HTTP error as well.
                pDialog.dismiss();
                // The default alert text and InfoSetoran are passed to CreateAlertDialog. Errors
                // in Refresh() pass MainActivity instead.
                CreateAlertDialog.createDialog(SBList.this,getText(R.string.default_alert).toString(),InfoSetoran.class);
            }
        }){
            @Override
            public java.util.Map<String, String> getHeaders() throws AuthFailureError {
                java.util.Map<String, String>  params = new HashMap<>();
                String thisAccessToken = sp.getString("ACCESS_TOKEN", "");
                // A missing ACCESS_TOKEN falls back to "", so the header becomes "bearer "
                // followed by nothing.
                params.put("Authorization", "bearer " + thisAccessToken);
                return params;
            }
            // Volley sends this map as the form-encoded POST body. Four fields are sent, and the
            // server checks the "signature" against "no_ba" and "cu_id".
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The signature plainText is CU_ID followed by No_BA with no separator. For example,
                // CU_ID "12" and No_BA "345" give "12345". Refresh() uses a different order (phone
                // number first), so the two keys must not be swapped.
                String plainText = CU_ID+No_BA;

                // Two string resources are passed to AesCrypto.encrypt() along with plainText.
                // Refresh() reads the same two resources in the same order.
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String encryptedData = null;
                // The signature is computed only when SDK_INT is at least O (API 26). Otherwise
                // encryptedData stays null when it is put into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encryptedData = AesCrypto.encrypt(always,sure,plainText);
                }

                // The "token" body field comes from the R.string.aboutit resource and does not
                // depend on the user. Refresh() sends the same resource under the same name.
                params.put("token",getString(R.string.aboutit));
                params.put("no_ba",No_BA);
                params.put("cu_id", CU_ID);
                // The server receives the signature together with "no_ba" and "cu_id", the same
                // two values used to build its plainText above.
                params.put("signature", encryptedData);

                return params;
            }
        };

        // One request queue is created on first use and shared by later calls. The response
        // callbacks run on the main thread, which is where this code touches views and dialogs.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // The request runs asynchronously. GetList() returns at once, and everything after this
        // point happens in the two listeners above.
        requestQueue.add(sr);

    }

    /**
     * Builds and shows a new PIN dialog on each call. It wires ten digit keys, a delete key and a
     * close key to PINRef and six dot images. It is called when the list reply has "success" "2",
     * and again from Refresh() when the login is not "YES".
     */
    private void dialogRefresh() {
        // A new Dialog object replaces the field on every call. Listeners that call dismiss() on
        // dialogRefresh act on the most recently built dialog.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own drawables show instead of the
        // theme's frame.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard is kept hidden because input comes only from the TextView keys in the
        // layout.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The width fills the screen and the height wraps the content. This is set before show()
        // on the next line.
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Each new dialog starts with an empty PIN, so digits from an earlier attempt never carry
        // over into a new one.
        PINRef = "";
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
        // This key is the text_back view, not a zero key. Its listener below only closes the
        // dialog.
        TextView btn00 = dialogRefresh.findViewById(R.id.text_back);
        ImageView btnDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // The dots are final locals so the anonymous listeners can capture them. Dot n shows
        // dot_isi2 when PINRef has at least n digits and dot_kosong2 otherwise.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit key appends its digit first and then redraws all six dots from the new
        // length. Every key repeats the same ladder, so a change to the dot rules must be made in
        // all ten handlers and in the delete handler.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "1";

                // The ladder picks exactly one branch by PINRef.length(). For example, "1" tapped
                // after "45" gives "451" with length 3, so dot1 to dot3 get dot_isi2 and dot4 to
                // dot6 get dot_kosong2.
                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The dialog is dismissed before Refresh() is called, so no seventh tap can
                    // change PINRef before Refresh().getParams() reads it. After this, PINRef
                    // still holds all six digits.
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "2" and then follows the same dot ladder and sixth-digit submit as the "1" key.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "2";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, starting from "12", this tap makes "123", so the first three dots
                // use dot_isi2 and nothing is sent yet.
                PINRef = PINRef + "3";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "4". With a PIN of "123" the result is "1234", and dot4 changes to dot_isi2.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "4";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, after "1234" this tap gives "12345", length 5, so only dot6 keeps
                // dot_kosong2. One more digit of any kind will submit the PIN.
                PINRef = PINRef + "5";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "6". Reaching length 6 through this key or any other digit key fills all six
        // dots, dismisses the dialog and starts Refresh().
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "6";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "7" and then runs the same length ladder as the other digit keys.
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "7";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "8". The digit itself never affects the dots; only the new length is used.
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "8";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "9". For example, "98765" plus this tap gives "987659", which is submitted
        // straight away.
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "9";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Appends "0". This is the only zero key, since text_back closes the dialog instead.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "0";

                if (PINRef.length()==0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length()==6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh(); }
            }
        });

        // Removes the last digit and redraws the dots. An empty PIN stays empty and the dots are
        // not touched.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This guard stops substring() from getting a negative end index on an empty PIN.
                if (PINRef.length() == 0){
                    PINRef = "";
                } else {
                    // For example, "123" becomes "12", and the ladder below then leaves dot1 and
                    // dot2 as dot_isi2 and sets dot3 to dot6 to dot_kosong2.
                    PINRef = PINRef.substring(0, PINRef.length() - 1);

                    if (PINRef.length()==0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length()==1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length()==2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length()==3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length()==4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length()==5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length()==6){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh(); }
                }
            }
        });

        // Closes the dialog without sending anything. PINRef keeps its digits, but the next
        // dialogRefresh() call resets them.
        btn00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends the six-digit PIN to obtain a new access token. On success it stores the token and
     * calls GetList() again; on a rejected PIN it opens a new PIN dialog. Other replies and
     * network errors go to an alert tied to MainActivity.
     */
    private void Refresh(){

        // This shows the same shared progress dialog that GetList() uses, and it is dismissed
        // first in both callbacks below.
        pDialog.show();

        String url = ServerAddress+"auth_refresh.php";
        StringRequest sr = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The raw body is checked for the substring "Load Berhasil" before any JSON
                // parsing. A body without it goes to the alert branch, even when it is valid JSON.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        // Each element of the "status" array is handled on its own. An array with
                        // two elements would run the token-or-retry branch twice.
                        JSONArray jsonArray = responseObject.getJSONArray("status");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject c = jsonArray.getJSONObject(i);

                            // Only the exact string "YES" counts as success. Any other value,
                            // including "yes" or an empty string, takes the retry branch.
                            if (c.getString("Is_Login_Success").equals("YES")) {
                                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                // commit() writes the token synchronously before GetList() is
                                // called. The getHeaders() of the new request then reads the new
                                // ACCESS_TOKEN when Volley sends it.
                                editor.commit();
                                GetList();
                            } else {
                                // A rejected PIN opens a new dialog, which already starts with an
                                // empty PINRef, and then a toast is shown. The reset on the line
                                // after the toast leaves PINRef empty again.
                                dialogRefresh();
                                Toast.makeText(SBList.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A reply without the marker text gets the cancelable alert aimed at
                    // MainActivity, not the InfoSetoran alert that GetList() uses for its errors.
                    CreateAlertDialog.createDialogCancelable2(SBList.this,getString(R.string.default_alert), MainActivity.class);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Network and HTTP errors get the same alert as a reply without the marker text.
                CreateAlertDialog.createDialogCancelable2(SBList.this,getString(R.string.default_alert), MainActivity.class);
            }
        }){
            // This request overrides only getParams(), so no Authorization header is added. The
            // PIN, phone number and device id in the body carry the login.
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // ANDROID_ID is a per-device identifier that the platform scopes by app signing
                // key and user on API 26 and above. The server receives it as "device".
                String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The phone number comes from "SETUP_NO_PONSEL_LOGIN", not from the
                // "REGISTRASI_NO_PONSEL" value read in onCreate(). If it is missing, the phone
                // number is empty and the signature plainText is just CU_ID.
                String phoneno = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                // For example, a phone number of "555" and a CU_ID of "12" give "55512". The
                // server gets the same two parts as "no_hp" and "cu_id".
                String plainText = phoneno + CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String encryptedData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encryptedData = AesCrypto.encrypt(always,sure,plainText);
                }

                params.put("cu_id",CU_ID);
                params.put("no_hp",phoneno);
                params.put("token",getString(R.string.aboutit));
                // Volley reads PINRef when it builds the body, after the dialog was dismissed at
                // the sixth digit, so all six digits are sent.
                params.put("pin", PINRef);
                params.put("device", device_id);
                params.put("signature", encryptedData);

                return params;
            }
        };
        // This reuses the queue that GetList() may already have created, so both requests go
        // through one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(sr);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so requests still waiting in it are not
        // processed after the screen is gone. The null check covers a screen destroyed before any
        // request was queued.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called. Back starts InfoSetoran explicitly and finishes
        // this screen, the same way the back arrow does.
        startActivity(new Intent(SBList.this, InfoSetoran.class));
        SBList.this.finish();
        this.overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
    }
}
