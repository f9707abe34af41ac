/*
 * Shows a dashboard of member-referral submissions: three counters fetched from the server and a
 * list below them that three cards can filter. onCreate wires the views and calls GetHeader, whose
 * success path fills the counters and then calls GetList; the cards only change FilterData and the
 * header text before calling GetList again. When the header call answers with success "2",
 * dialogRefresh collects a six-digit PIN into PINRef, and Refresh exchanges it for a new access
 * token stored in preferences, after which GetHeader runs again with FilterData reset to "0". All
 * three requests go through one lazily created Volley queue that onDestroy stops, and they share
 * the pDialog spinner, which each request shows and each of its listeners dismisses.
 */
package com.norrarel.cusomobile.ajakanggota;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields hold identity values read once in onCreate, the counter strings from the
 * last header response, the current list filter and the PIN being typed. The requests read these
 * fields when Volley builds each body, not when the request is queued, so a field changed in
 * between changes what is sent.
 */
public class DashboardAA extends BaseActivity {
    /**
     * Private preferences handle opened in onCreate; both getHeaders overrides read ACCESS_TOKEN
     * from it for each request, so a token saved by Refresh applies to the next request without
     * any other step.
     */
    SharedPreferences sp;
    /**
     * No_BA and CU_ID go into every signed body; Total, Pending and Approved keep the last values
     * parsed by GetHeader and survive between calls; FilterData is sent as the filter parameter by
     * GetList and is set to "0", "1" or "2" by onCreate, the cards and Refresh.
     */
    String ID_Anggota, No_BA, ServerAddress, CU_ID, Token, Total, Pending, Approved, FilterData;
    ImageView imgBack;
    /**
     * One spinner shared by all three requests; it is made non-cancelable in onCreate, so every
     * path that shows it relies on a listener to dismiss it.
     */
    ProgressDialog pDialog;
    TextView btn_Ajukan, txtHeader;
    TextView txt_Total, txt_Pending, txt_Approved;
    /**
     * Filter cards; each click sets FilterData and the header text, then reloads only the list,
     * not the counters.
     */
    CardView crdSemua, crdMenunggu, crdApproved;

    /**
     * Target of GetList; its adapter is cleared at the start of every list load and replaced as
     * rows are parsed.
     */
    ListView lvwAjak;
    AlertDialog alertDialog;

    //PIN
    Dialog dialogRefresh;
    /**
     * Digits typed so far in the PIN dialog; the sixth digit dismisses the dialog and starts
     * Refresh, which sends this value as the pin parameter.
     */
    String PINRef;

    /**
     * Created on first use by getRequestQueue and set back to null in onDestroy; requests reach it
     * through getRequestQueue, which builds it when it is null.
     */
    RequestQueue queue;

    /**
     * Reads stored identity values and resources, configures the spinner, binds the navigation and
     * filter views, then starts the first load through GetHeader, which in turn loads the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede every findViewById call below, since those look up views in this layout.
        setContentView(R.layout.activity_dashboard_aa);

        // Identity values are read once here; when a key was never stored the fallback is an empty
        // string, and No_BA is then sent as that empty value.
        sp = getSharedPreferences("CUSO_MOBILE",MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN","");
        No_BA = sp.getString("SETUP_NO_BA","");
        // Endpoints are built by appending a script name to ServerAddress, so this resource has to
        // end with a path separator for the URLs to be well formed.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        //Progress bar
        pDialog = new ProgressDialog(DashboardAA.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // A non-cancelable spinner cannot be closed with the back key, so the user waits until the
        // response or error listener dismisses it.
        pDialog.setCancelable(false);

        // Counter views filled by GetHeader once all three values parse.
        txt_Total = findViewById(R.id.txt_total);
        txt_Pending = findViewById(R.id.txt_pending);
        txt_Approved = findViewById(R.id.txt_approved);
        lvwAjak = findViewById(R.id.lv_ajakanggota);

        imgBack = findViewById(R.id.image_back);
        // Starts MainActivity with a slide to the right; unlike onBackPressed it does not finish
        // this activity, so the dashboard stays in the back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardAA.this, MainActivity.class);
                startActivity(intent);

                // overridePendingTransition has to follow startActivity directly to apply to the
                // transition that call starts.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);

            }
        });

        btn_Ajukan = findViewById(R.id.btn_ajakanggota);
        // Opens AjakAnggota, sliding in from the left, and keeps this activity underneath in the
        // back stack.
        btn_Ajukan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashboardAA.this, AjakAnggota.class);
                startActivity(intent);

                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        txtHeader = findViewById(R.id.text_judul);

        crdSemua = findViewById(R.id.crd_all);
        crdSemua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" pairs with the all-data header text; GetList sends this value unchanged as
                // the filter parameter.
                FilterData = "0";
                // The header text changes before any response arrives, so it shows the chosen
                // filter even if the request then fails.
                txtHeader.setText("Daftar Ajak Anggota (Semua Data)");
                GetList();
            }
        });

        crdMenunggu = findViewById(R.id.crd_waiting);
        crdMenunggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" pairs with the waiting-for-approval header text.
                FilterData = "1";
                txtHeader.setText("Daftar Ajak Anggota (Menunggu Approval)");
                GetList();
            }
        });

        crdApproved = findViewById(R.id.crd_approved);
        crdApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "2" pairs with the approved header text.
                FilterData = "2";
                txtHeader.setText("Daftar Ajak Anggota (Sudah di-Approved)");
                GetList();
            }
        });

        // The filter has to be set before GetHeader, because its success path calls GetList, whose
        // body sends FilterData; txtHeader is not set at startup.
        FilterData = "0";
        GetHeader();
    }

    /**
     * Posts the signed identity to the header endpoint; success "1" fills the three counters and
     * then chains into GetList, so at startup the list loads only after the counters, while
     * success "2" opens the PIN dialog. Any other success value just closes the spinner and leaves
     * the screen as it was, with no message.
     */
    private void GetHeader(){
        // Shown before queueing; both listeners below dismiss it, so one request shows and hides
        // it once.
        pDialog.show();
        ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        // Plain concatenation with the configured base address.
        final String url = ServerAddress + "references_member_get_header.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the spinner closes whatever the body holds,
                // including bodies that fail to parse.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString converts a JSON number to text, so a numeric 1 in the body also
                    // matches "1"; a body without success throws JSONException, caught below.
                    String RespMessage = jsonObject.getString("success");
                    if(RespMessage.equals("1")){
                        // Each entry overwrites the same three fields, so with several entries the
                        // last one wins; entries with totals 5 then 8 leave Total at "8".
                        JSONArray contacts = jsonObject.getJSONArray("ajak_anggota");
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);
                            HashMap<String, String> contact = new HashMap<>();

                            // trim removes surrounding spaces, which Double.parseDouble tolerates
                            // anyway, and keeps the stored strings tidy.
                            Total = c.getString( "Total_Pengajuan").trim();
                            Pending = c.getString("Menunggu_Approval").trim();
                            Approved = c.getString("Sudah_DiApprove").trim();
                        }

                        // The pattern groups the integer part in threes and allows up to three
                        // decimals with the default locale's symbols; "1234567" becomes 1,234,567
                        // where the grouping symbol is a comma, and "2.50" prints 2.5 because
                        // trailing zeros are dropped.
                        DecimalFormat formatter = new DecimalFormat("#,###,###,###.###");
                        // With an empty array the fields keep their earlier values, null on the
                        // first load; parsing null throws NullPointerException and text such as
                        // "abc" throws NumberFormatException, both caught below, so the counters
                        // and the list are not updated.
                        txt_Total.setText(formatter.format(Double.parseDouble(Total)));
                        txt_Pending.setText(formatter.format(Double.parseDouble(Pending)));
                        txt_Approved.setText(formatter.format(Double.parseDouble(Approved)));

                        // Reached only when all three counters parsed; the list request then sends
                        // whatever FilterData holds when its body is built.
                        GetList();

                    }else if(RespMessage.equals("2")){
                        // Ask for the PIN to refresh the access token
                        dialogRefresh();
                    }

                } catch (JSONException | NumberFormatException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley routes network failures and non-2xx status codes here; the spinner is
                // dismissed first, then the shared alert helper gets the default_alert text and
                // MainActivity.class.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(DashboardAA.this, getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                // The signed data is CU_ID directly followed by No_BA with no separator; CU_ID "7"
                // and No_BA "123" give "7123".
                String data       = CU_ID + No_BA;
                String secret     = getString(R.string.always);
                String strTime    = getString(R.string.sure);
                // Stays null below API 26, because encrypt is only called on Android O or newer,
                // and is then put into the map as null.
                String strSign    = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    strSign = AesCrypto.encrypt(secret, strTime, data);
                }
                // The token parameter comes from a string resource, not from the Token field set
                // in onCreate.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba",No_BA);
                params.put("cu_id",CU_ID);
                params.put("signature", strSign);
                return params;
            }
        };

        // All calls share one request queue. The request runs off the main thread, and
        // Volley delivers the listener callbacks on the main thread.
        getRequestQueue().add(postRequest);
    }

    /**
     * Clears the list, posts the signed identity together with FilterData, and rebuilds the list
     * from the ajak_anggota array of the response, colouring each row by its status label.
     */
    private void GetList(){
        // Clearing first leaves the list empty while loading, so a failed or empty response shows
        // no rows instead of the previous filter's rows.
        lvwAjak.setAdapter(null);
        pDialog.show();
        // Shared by every pass of the parse loop below; rows are appended in the order the
        // response lists them.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        final String url = ServerAddress + "references_member_get_list.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before parsing, as in GetHeader, so a bad body cannot leave the spinner
                // up.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Unlike GetHeader this does not check success; a body without the
                    // ajak_anggota array throws JSONException, which is logged and leaves the list
                    // empty.
                    JSONArray contacts = jsonObject.getJSONArray("ajak_anggota");
                    for (int i = 0; i < contacts.length(); i++) {
                        JSONObject c = contacts.getJSONObject(i);
                        HashMap<String, String> contact = new HashMap<>();

                        // Any missing key throws JSONException and stops the loop, so rows before
                        // the bad entry stay shown and later ones are lost.
                        String ID = c.getString( "ID_Pengajuan_Anggota").trim();
                        String Tanggal = c.getString("Tanggal_Pengajuan").trim();
                        String Nama = c.getString("Nama").trim();
                        String NoHP = c.getString("No_HP").trim();
                        String Status_Aprroval = c.getString("Status_Pengajuan").trim();

                        contact.put("id_pengajuan", ID);
                        contact.put("tanggal_pengajuan", Tanggal);
                        contact.put("nama", Nama);
                        contact.put("no_hp", NoHP);
                        // Only "0" and "1" get a label; any other status leaves status_pengajuan
                        // out of the row map, and SimpleAdapter then shows empty text for that
                        // view.
                        if(Status_Aprroval.equals("0")){
                            contact.put("status_pengajuan", "Menunggu Approval");
                        }else if(Status_Aprroval.equals("1")){
                            contact.put("status_pengajuan", "Sudah di-Approve");
                        }

                        contactList.add(contact);

                        // The five keys map to the five text views by position in the two arrays,
                        // so both arrays must keep the same order and length; after the last pass
                        // the list shows every parsed row, and with an empty array no adapter is
                        // set and the list stays cleared.
                        ListAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList,
                                R.layout.adapter_list_aa, new String[]{"id_pengajuan", "tanggal_pengajuan",
                                "nama", "no_hp", "status_pengajuan"},
                                new int[]{R.id.txt_id,R.id.txt_tanggal, R.id.txt_nama, R.id.txt_nohp, R.id.txt_status}) {
                            @Override
                            public View getView (int position, View convertView, ViewGroup parent){
                                // super binds all five texts first, so the status view already
                                // holds this row's label when it is checked below.
                                View view = super.getView(position, convertView, parent);

                                TextView txtStatus = view.findViewById(R.id.txt_status);

                                // The colour follows the displayed label: "Menunggu Approval" gets
                                // R.color.red, any other label, including the empty one for
                                // unknown statuses, gets R.color.green. Both branches set a colour
                                // because rows are recycled through convertView and would
                                // otherwise keep an earlier row's colour.
                                if(txtStatus.getText().toString().trim().equals("Menunggu Approval")){
                                    txtStatus.setBackgroundColor(getResources().getColor(R.color.red));
                                }else{
                                    txtStatus.setBackgroundColor(getResources().getColor(R.color.green));
                                }

                                return view;
                            }
                        };

                        lvwAjak.setAdapter(adapter);
                        // Set on each pass together with the adapter; it removes the separator
                        // lines between rows.
                        lvwAjak.setDivider(null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same failure handling as GetHeader: close the spinner, then show the default
                // alert with MainActivity.class.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(DashboardAA.this, getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                // Signed with the same CU_ID plus No_BA data as GetHeader; the filter is sent in
                // clear and is not part of the signed data.
                String data       = CU_ID + No_BA;
                String secret     = getString(R.string.always);
                String strTime    = getString(R.string.sure);
                String strSign    = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    strSign = AesCrypto.encrypt(secret, strTime, data);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba",No_BA);
                params.put("cu_id",CU_ID);
                // Read when the body is built, so a card tapped again before this request is sent
                // changes the filter it carries.
                params.put("filter",FilterData);
                params.put("signature", strSign);
                return params;
            }
        };

        getRequestQueue().add(postRequest);
    }

    /**
     * Lazily builds the single queue; all callers here run on the main thread, so the null check
     * needs no locking.
     */
    private RequestQueue getRequestQueue(){
        if(queue == null){
            queue = Volley.newRequestQueue(DashboardAA.this);
        }
        return queue;
    }

    @Override
    protected void onDestroy() {
        if(queue != null){
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(DashboardAA.this, MainActivity.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Builds and shows a PIN pad dialog whose ten digit keys and delete key edit PINRef and redraw
     * six dots from its length; the sixth digit closes the dialog and calls Refresh, and the back
     * text closes it without sending.
     */
    private void dialogRefresh(){
        // A new Dialog is built on every call, so a retry after a wrong PIN gets fresh views and
        // listeners; the previous dialog was already dismissed by its sixth digit.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        // Window features have to be requested before setContentView, so this order is required.
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin);
        // Outside touches do not close it; btnBack is the on-screen way out.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The PIN comes only from the on-screen keys, so the soft keyboard is kept hidden.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the layout is set after show,
        // on the shown window.
        dialogRefresh.getWindow().setLayout(-1, -2);
        dialogRefresh.show();

        // Each opening starts with no digits; the dots are not reset here and start as the layout
        // defines them.
        PINRef = "";

        TextView btnDigit1 = dialogRefresh.findViewById(R.id.txt1);
        TextView btnDigit2 = dialogRefresh.findViewById(R.id.txt2);
        TextView btnDigit3 = dialogRefresh.findViewById(R.id.txt3);
        TextView btnDigit4 = dialogRefresh.findViewById(R.id.txt4);
        TextView btnDigit5 = dialogRefresh.findViewById(R.id.txt5);
        TextView btnDigit6 = dialogRefresh.findViewById(R.id.txt6);
        TextView btnDigit7 = dialogRefresh.findViewById(R.id.txt7);
        TextView btnDigit8 = dialogRefresh.findViewById(R.id.txt8);
        TextView btnDigit9 = dialogRefresh.findViewById(R.id.txt9);
        TextView btnDigit0 = dialogRefresh.findViewById(R.id.txt0);
        TextView btnBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // Declared final so the click listeners below can capture them; all keys share these six
        // views.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Every digit key follows the same steps: append its digit, redraw all six dots from the
        // new length, and at length six dismiss the dialog and call Refresh. After pressing 4 then
        // 1 the length is 2, so dot1 and dot2 show dot_isi2 and dot3 to dot6 show dot_kosong2.
        btnDigit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The digit is appended before the length test, so the count below includes this
                // press.
                PINRef = PINRef + "1";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The dialog is dismissed before Refresh starts, and PINRef keeps its six
                    // digits, since Refresh's getParams reads it when the body is built.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Appends 2; the dots show only how many digits there are, not which, so the typed PIN is
        // never shown on screen.
        btnDigit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "2";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 3; keys may repeat freely, so 333333 reaches Refresh after six presses of this
        // key alone.
        btnDigit3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "3";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 4; presses are kept in order at the end of PINRef, so 4 then 1 gives "41".
        btnDigit4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "4";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 5; only the length-six branch calls Refresh, so fewer than six digits never send
        // anything.
        btnDigit5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "5";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 6; there is no confirm key, the sixth digit of any kind submits.
        btnDigit6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "6";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 7; PINRef is a field rather than a local because the delete key and Refresh read
        // the same value.
        btnDigit7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "7";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 8; each dialogRefresh call registers new listeners for every key, all sharing
        // PINRef and the captured dots.
        btnDigit8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "8";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 9 with the same redraw and submit steps as the other keys.
        btnDigit9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "9";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Appends 0; digits are kept as characters, so a PIN starting with 0 such as 012345 keeps
        // its leading zero when sent.
        btnDigit0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + "0";

                if(PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6) {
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

        // Removes the last digit and redraws the dots from the shorter length; on an empty PIN
        // nothing changes. "123" becomes "12" and dot3 switches back to dot_kosong2.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    // substring keeps characters from index 0 up to but not including the last, so
                    // the length drops by exactly one.
                    PINRef = PINRef.substring(0, PINRef.length() - 1);

                    if(PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 6) {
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

        // Closes the dialog without calling Refresh, so no request is sent; PINRef keeps its
        // digits until the next dialogRefresh call resets it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends the phone number, PIN and device id to the auth refresh endpoint without an
     * Authorization header. A YES answer saves the new ACCESS_TOKEN and restarts loading through
     * GetHeader; any other answer reopens the PIN dialog with a wrong-PIN toast.
     */
    private void Refresh(){
        // Shown after the PIN dialog has closed, and dismissed by both listeners.
        pDialog.show();
        final String url = ServerAddress+"auth_refresh.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The raw body is checked for the text "Load Berhasil" before any JSON parsing; a
                // body without it, even valid JSON, goes to the alert branch.
                if(response.contains("Load Berhasil")){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Each entry of the status array is handled on its own; with one entry the
                        // flow is a single save-and-reload or a single retry.
                        JSONArray contacts = jsonObject.getJSONArray("status");

                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);
                            // Compared exactly with "YES", so "yes" or "Yes" is treated like a
                            // wrong PIN.
                            String Success = c.getString("Is_Login_Success");

                            if(Success.equals("YES")){
                                SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                // commit() updates the stored value before returning, so
                                // getHeaders in the GetHeader call below reads the new token.
                                editor.commit();

                                // Reset to all data because GetHeader chains into GetList, which
                                // sends this filter.
                                FilterData = "0";
                                GetHeader();
                            }else{
                                // Opens a new PIN dialog, which itself resets PINRef, and the
                                // toast tells the user the PIN was wrong.
                                dialogRefresh();
                                Toast.makeText(DashboardAA.this,"PIN yang Anda masukan salah",Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed body is only logged, with the spinner already closed, so
                        // neither a reload nor a retry follows.
                        e.printStackTrace();
                    }
                }
                else{
                    // Bodies without the success text show the default alert through the
                    // cancelable new-task helper, a different helper from the one the list and
                    // header requests use.
                    String errorMsg = getString(R.string.default_alert);
                    CreateAlertDialog.createDialogCancelableNewtask(DashboardAA.this, errorMsg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and HTTP failures get the same alert as an unexpected body.
                pDialog.dismiss();
                String errorMsg = getString(R.string.default_alert);
                CreateAlertDialog.createDialogCancelableNewtask(DashboardAA.this, errorMsg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                // The Settings.Secure ANDROID_ID is sent as the device parameter.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The phone number is read again from preferences here, with the same key and
                // empty fallback used for ID_Anggota in onCreate.
                String no_ponsel = getSharedPreferences("CUSO_MOBILE",MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN","");
                // The signed data is phone number then CU_ID, the reverse of the CU_ID-first order
                // in GetHeader and GetList; phone "0812" and CU_ID "7" give "08127".
                String data       = no_ponsel + CU_ID;
                String secret     = getString(R.string.always);
                String strTime    = getString(R.string.sure);
                String strSign    = null;
                // As in the other requests, the signature stays null below API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    strSign = AesCrypto.encrypt(secret, strTime, data);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", no_ponsel);
                params.put("token", getString(R.string.aboutit));
                // Read when the body is built; it still holds the six digits because nothing
                // between the sixth press and this call clears it.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", strSign);

                return params;
            }
        };

        // Queued on the same shared queue as the other requests, so onDestroy's stop() applies to
        // it too.
        getRequestQueue().add(postRequest);
    }
}
