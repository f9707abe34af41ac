/*
 * Fetches a member's submission counts and a filtered submission list from the server with Volley
 * POST requests and shows both on one screen. onCreate reads stored member data and string
 * resources, wires three filter cards that set FilterData and call GetList, then calls GetHeader,
 * which fills six count fields and on success goes on to GetList. A header reply with success "2"
 * opens a six-digit PIN pad; a full PIN triggers Refresh, which stores a new ACCESS_TOKEN and runs
 * GetHeader again. All requests go through one lazily created queue, which onDestroy stops.
 */
package com.norrarel.cusomobile.ajukanpembiayaan;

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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.norrarel.cusomobile.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the submission dashboard layout. Its fields carry state between the click
 * handlers, the PIN pad and the Volley callbacks, all of which run on the main thread.
 */
public class DashboardPP extends BaseActivity {
    /**
     * ServerAddress, CU_ID and No_BA are set once in onCreate and used by every request. PINRef is
     * the PIN buffer the keypad builds and Refresh sends. FilterData is the list filter sent by
     * GetList. The six count strings hold the values from the last header reply.
     */
    String ServerAddress, CU_ID, ID_Anggota, No_BA, PINRef, FilterData, Total, Pending, DalamProses, Approved, Ditolak, TelahDicairkan;
    /**
     * Read from the cuso_api_token resource and sent as the "token" form field of GetList only.
     */
    String Token;
    TextView txt_Approved, txt_Pending, txt_Total, txt_dalamproses, txt_dicairkan, txt_ditolak;
    /**
     * Handle to the private "CUSO_MOBILE" preferences. getHeaders reads ACCESS_TOKEN from it each
     * time a request is sent, so a token saved by Refresh is used by the next request.
     */
    SharedPreferences sp;
    /**
     * One progress dialog shared by all three requests. Each request shows it when queued, and
     * each success or error listener dismisses it.
     */
    ProgressDialog pDialog;
    ImageView imgBack;
    TextView btn_Ajukan, txtHeader;
    ListView lvwPengajuan;
    CardView crdSemua, crdMenunggu, crdApproved;
    /**
     * Reassigned to a new Dialog on every call to dialogRefresh(). The key handlers dismiss
     * whatever dialog this field points to at the moment of the click.
     */
    Dialog dialogRefresh;
    /**
     * Stays null until getQueue() first runs, and is set back to null in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Inflates the layout, loads member data and resources, builds the progress dialog, binds
     * views and click handlers, then starts the first load. Loading starts at the end because
     * GetHeader needs the views and fields set above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_pp);

        // Missing keys fall back to "", so a member with no stored No_BA still sends requests,
        // with an empty no_ba field and an empty second part in the signature text.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        // URLs are built by appending a PHP file name directly to this value, so the resource must
        // already end with the path separator.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        // The dialog cannot be cancelled by the user. It only disappears when a request listener
        // dismisses it, so it blocks taps on the screen while a request is pending.
        pDialog = new ProgressDialog(DashboardPP.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        txt_Total = findViewById(R.id.txt_total);
        txt_Pending = findViewById(R.id.txt_pending);
        txt_Approved = findViewById(R.id.txt_approved);
        txt_dalamproses = findViewById(R.id.txt_dalamproses);
        txt_ditolak = findViewById(R.id.txt_ditolak);
        txt_dicairkan = findViewById(R.id.txt_dicairkan);
        lvwPengajuan = findViewById(R.id.lv_ajukanpj);

        imgBack = findViewById(R.id.image_back);
        // The back arrow opens MainActivity but does not finish this activity, unlike
        // onBackPressed, so this screen stays on the back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardPP.this, MainActivity.class));
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        btn_Ajukan = findViewById(R.id.btn_ajukanpj);
        // Opens the submission form screen with a left slide. No result is expected back, so this
        // list only reloads when GetList or GetHeader runs again.
        btn_Ajukan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardPP.this, AjukanPembiayaan.class));
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        txtHeader = findViewById(R.id.text_judul);

        crdSemua = findViewById(R.id.crd_all);
        // Each card follows the same order: set FilterData, change the header text, then call
        // GetList. The filter must be set before GetList because its getParams reads the field
        // when the request is sent.
        crdSemua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three cards send filter codes "0", "1" and "2". The list request and the
                // header text are the only things that change, and the counts shown stay as they
                // were.
                FilterData = "0";
                txtHeader.setText("Daftar Pengajuan (Semua Data)");
                GetList();
            }
        });

        crdMenunggu = findViewById(R.id.crd_waiting);
        crdMenunggu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterData = "1";
                txtHeader.setText("Daftar Pengajuan (Menunggu Approval)");
                GetList();
            }
        });

        crdApproved = findViewById(R.id.crd_approved);
        crdApproved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterData = "2";
                txtHeader.setText("Daftar Pengajuan (Sudah di-Approved)");
                GetList();
            }
        });

        // The default filter is needed before GetHeader, because GetHeader's success path calls
        // GetList, which sends FilterData. If this line were missing, the first list request would
        // carry a null filter.
        FilterData = "0";
        GetHeader();
    }

    /**
     * Posts the member identifiers to submit_loans_get_header.php and shows the six counts from
     * the reply. On success "1" it chains into GetList. On success "2" it opens the PIN pad to
     * obtain a new access token.
     */
    private void GetHeader() {
        pDialog.show();
        ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        String url = ServerAddress + "submit_loans_get_header.php";

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing before parsing means a JSON failure below still clears the blocking
                // progress dialog.
                pDialog.dismiss();
                try {
                    JSONObject jObject = new JSONObject(response);
                    String success_true = jObject.getString("success");
                    // Only the string "1" counts as success. The value is compared as text, so a
                    // reply with a numeric 1 passes too, because getString converts it to "1".
                    if (success_true.equals("1")) {
                        JSONArray MessageArray = jObject.getJSONArray("pengajuan_pinjaman");
                        // Each element overwrites the same six fields, so when the array has
                        // several elements, the last element's values are the ones shown.
                        for (int i = 0; i < MessageArray.length(); i++) {
                            JSONObject Result = MessageArray.getJSONObject(i);

                            HashMap<String, String> dashboard = new HashMap<>();
                            Total = Result.getString("Total_Pengajuan").trim();
                            Pending = Result.getString("Menunggu_Approval").trim();
                            DalamProses = Result.getString("Sudah_DiApprove").trim();
                            Approved = Result.getString("Disetujui").trim();
                            Ditolak = Result.getString("Tidak_Disetujui").trim();
                            TelahDicairkan = Result.getString("Telah_Dicairkan").trim();
                        }

                        // The pattern groups digits and keeps up to three fraction digits,
                        // dropping trailing zeros. In an English locale, "1234" shows as "1,234"
                        // and "12.50" as "12.5". The separators follow the device's default
                        // locale.
                        DecimalFormat df3 = new DecimalFormat("#,###,###,###.###");
                        txt_Total.setText(df3.format(Double.parseDouble(Total)));
                        txt_Pending.setText(df3.format(Double.parseDouble(Pending)));
                        txt_ditolak.setText(df3.format(Double.parseDouble(Ditolak)));
                        txt_dicairkan.setText(df3.format(Double.parseDouble(TelahDicairkan)));
                        txt_Approved.setText(df3.format(Double.parseDouble(Approved)));
                        txt_dalamproses.setText(df3.format(Double.parseDouble(DalamProses)));

                        // The list is requested only after the counts arrive. A failed or rejected
                        // header call therefore leaves the list empty as well.
                        GetList();

                    } else {
                        // The same "success" value is read again. Only "2" opens the PIN pad, and
                        // any other non-"1" value leaves the screen unchanged with the progress
                        // dialog already closed.
                        String success_false = jObject.getString("success");
                        if (success_false.equals("2")) {
                            dialogRefresh();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key only prints a stack trace. Counts from an
                    // earlier load stay on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and HTTP error statuses both arrive here. CreateAlertDialog
                // receives the default_alert text and MainActivity.class.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(DashboardPP.this, (getText(R.string.default_alert)).toString(), MainActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The signature text is CU_ID followed directly by No_BA, for example "12" and
                // "345" give "12345". The server side must join them in the same order.
                String plainText = CU_ID + No_BA;
                String Encrypt1 = getString(R.string.always);
                String Encrypt2 = getString(R.string.sure);

                String hasil = null;
                // AesCrypto.encrypt runs only on API level 26 and above, and is passed two string
                // resources and the joined text. Below that level hasil stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasil = AesCrypto.encrypt(Encrypt1, Encrypt2, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("signature", hasil);
                return params;
            }
        };

        // Adding request to request queue
        getQueue().add(strReq);
    }

    /**
     * Clears the list, then posts the member identifiers and FilterData to
     * pengajuan_pinjaman_get_list.php. Each element of the "pengajuan_pinjaman" array becomes one
     * row map with six display strings, and the rows are shown through a SimpleAdapter whose
     * status label is coloured per value.
     */
    private void GetList() {
        pDialog.show();
        // Removing the adapter empties the ListView at once, so rows from the previous filter
        // don't stay visible while the new request is pending or after it fails.
        lvwPengajuan.setAdapter(null);
        // Declared final so the anonymous listener can append to it. A new list is created on each
        // call, so rows from earlier calls never mix in.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        String url = ServerAddress + "pengajuan_pinjaman_get_list.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jObject = new JSONObject(response);
                    // There is no "success" check here. A reply without the array throws
                    // JSONException, and the list stays empty as cleared above.
                    JSONArray MessageArray = jObject.getJSONArray("pengajuan_pinjaman");
                    for (int i = 0; i < MessageArray.length(); i++) {
                        JSONObject Result = MessageArray.getJSONObject(i);

                        HashMap<String, String> dashboard = new HashMap<>();
                        String ID_Pengajuan = Result.getString("ID_Pengajuan").trim();
                        String TanggalPengajuan = Result.getString("Tanggal_Pengajuan").trim();
                        String JenisPinjaman = Result.getString("Jenis_Pinjaman").trim();
                        String JumlahPengajuan = Result.getString("Jumlah_Pengajuan_Pinjaman").trim();
                        String JangkaWaktu = Result.getString("Jangka_Waktu").trim();
                        String Status = Result.getString("Status_Pengajuan").trim();


                        // This pattern has no fraction part, so amounts are rounded to whole
                        // numbers using DecimalFormat's default HALF_EVEN rounding. For example,
                        // "2500000.5" gives "2,500,000" in an English locale.
                        DecimalFormat df3 = new DecimalFormat("#,###,###,###");

                        dashboard.put("id_pengajuan", ID_Pengajuan);
                        dashboard.put("tanggal_pengajuan", TanggalPengajuan);
                        dashboard.put("jenis_pinjaman", JenisPinjaman);
                        // The row text is built here and not in the layout. "1500000" becomes
                        // "Pengajuan : Rp. 1,500,000,-" when the locale uses commas for grouping.
                        dashboard.put("jumlah_pengajuan_pinjaman", "Pengajuan : Rp. " + df3.format(Double.parseDouble(JumlahPengajuan)) + ",-");
                        // For example, a Jangka_Waktu of "12" is shown as "Jangka Waktu : 12
                        // bulan".
                        dashboard.put("jangka_waktu", "Jangka Waktu : " + JangkaWaktu + " bulan");

                        // Status codes "0" to "4" map to five labels. Any other code leaves the
                        // status_pengajuan key out, and SimpleAdapter then shows an empty label
                        // for that row.
                        if (Status.equals("0")) {
                            dashboard.put("status_pengajuan", "Belum Diproses");
                        }
                        else if (Status.equals("1")) {
                            dashboard.put("status_pengajuan", "Dalam Proses");
                        }
                        else if (Status.equals("2")) {
                            dashboard.put("status_pengajuan", "Disetujui");
                        }
                        else if (Status.equals("3")) {
                            dashboard.put("status_pengajuan", "Tidak Disetujui");
                        }
                        else if (Status.equals("4")) {
                            dashboard.put("status_pengajuan", "Telah Dicairkan");
                        }

                            contactList.add(dashboard);
                            // SimpleAdapter pairs the key array with the view-id array by
                            // position. Both arrays must keep the same length and order, or values
                            // land in the wrong TextViews.
                            ListAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList,
                                    R.layout.adapter_list_pp, new String[]{"id_pengajuan", "tanggal_pengajuan", "jenis_pinjaman",
                                    "jumlah_pengajuan_pinjaman", "jangka_waktu", "status_pengajuan"}, new int[]{R.id.txt_id, R.id.txt_tanggal,
                                    R.id.txt_jenispj, R.id.txt_jumlah, R.id.txt_jangkawaktu, R.id.txt_status}) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // super.getView binds the row text first, so the status label
                                    // read below already holds this row's value.
                                    View view = super.getView(position, convertView, parent);
                                    TextView Status = view.findViewById(R.id.txt_status);
                                    // The colour is chosen by matching the label text, so these
                                    // strings must stay identical to the labels put into the row
                                    // maps above. A new status label needs its own branch here;
                                    // otherwise a recycled row view keeps the background colour it
                                    // had before.
                                    String txt_status = Status.getText().toString().trim();

                                    // Colour the status label by its value
                                    if (txt_status.equals("Belum Diproses")) {
                                        Status.setBackgroundColor(getResources().getColor(R.color.orange));
                                    }
                                    else if (txt_status.equals("Dalam Proses")) {
                                        Status.setBackgroundColor(getResources().getColor(R.color.electricblue));
                                    }
                                    else if (txt_status.equals("Disetujui")) {
                                        Status.setBackgroundColor(getResources().getColor(R.color.green));
                                    }
                                    else if (txt_status.equals("Tidak Disetujui")) {
                                        Status.setBackgroundColor(getResources().getColor(R.color.red));
                                    }
                                    else if (txt_status.equals("Telah Dicairkan")) {
                                        Status.setBackgroundColor(getResources().getColor(R.color.brown));
                                    }
                                    return view;
                                }
                            };
                            // The adapter is built over contactList as it stands at this point in
                            // the loop, so the list the user sees reflects every row parsed so
                            // far.
                            lvwPengajuan.setAdapter(adapter);
                            // A null divider removes the separator lines between rows, so spacing
                            // comes only from the row layout.
                            lvwPengajuan.setDivider(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Error handling matches GetHeader: the progress dialog closes, then the default
                // alert is shown with MainActivity.class as its target.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(DashboardPP.this, (getText(R.string.default_alert)).toString(), MainActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                // Volley calls getParams when it builds the request body, so the FilterData value
                // at that moment is the one sent.
                Map<String, String> params = new HashMap<String, String>();

                String plainText = CU_ID + No_BA;
                String Encrypt1 = getString(R.string.always);
                String Encrypt2 = getString(R.string.sure);

                String hasil = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasil = AesCrypto.encrypt(Encrypt1, Encrypt2, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                // Putting "token" a second time replaces the resource value set above in the
                // HashMap, so this request carries Token.
                params.put("token", Token);
                params.put("filter", FilterData);
                // The signature uses the same CU_ID + No_BA text as in GetHeader, so both requests
                // send the same signature for the same member.
                params.put("signature", hasil);
                return params;
            }
        };

        // Adding request to request queue
        getQueue().add(strReq);
    }

    // PIN pad dialog used to refresh the access token
    private void dialogRefresh() {
        // A new Dialog is built on each call and assigned to the field, so a PIN pad reopened
        // after a wrong PIN replaces the reference to the old one.
        dialogRefresh = new Dialog(DashboardPP.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin);
        // Touching outside does not close the pad. The back key still can, because setCancelable
        // is never called.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // The transparent window background lets the dialog_pin layout's own background and shape
        // show through.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard stays hidden, so digits can only come from the layout's number keys.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The pad spans the full screen width and only as much height as its content needs.
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // The buffer is emptied every time the pad opens, so a retry after a wrong PIN starts from
        // zero digits.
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
        TextView txtButtonN = dialogRefresh.findViewById(R.id.text_back);
        ImageView txtDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // The dots are final so the anonymous key listeners can change their images.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit key appends its digit, then redraws the six dots: the first n are set to
        // dot_isi2 and the rest to dot_kosong2, where n is the buffer length. Typing "4" then "7"
        // gives length 2, with dot1 and dot2 filled. The ten digit keys differ only in the digit
        // they append.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Digits are appended as text, so a PIN starting with "0" keeps its leading zero.
                PINRef += "1";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // At six digits the pad closes and Refresh sends the buffer. PINRef must keep
                    // all six digits until Volley has built the request body, because getParams
                    // reads it then.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // The 2 key uses the same append-and-redraw steps as the 1 key, closing the pad and
        // calling Refresh once the sixth digit is entered.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "2";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "3";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "4";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "5";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "6";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "7";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "8";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "9";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        // The 0 key follows the same steps as the other digits. Pressing it as the sixth digit
        // completes the PIN just as any other key would.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "0";
                if (PINRef.length()==0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length()==6) {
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

        // Backspace removes the last digit and redraws the dots for the new length. For example,
        // "123" becomes "12", leaving two dots filled. On an empty buffer it changes nothing.
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length()==0) {
                    PINRef = "";
                }
                else {
                    PINRef = PINRef.substring(0, PINRef.length()-1);

                    if (PINRef.length()==0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length()==1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length()==2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length()==3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length()==4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length()==5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length()==6) {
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

        // Closing the pad leaves the screen as the failed header call left it, and no new token is
        // requested. Opening the pad again resets PINRef at the start of dialogRefresh.
        txtButtonN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the member phone number, the PIN, the device id and a signature to auth_refresh.php.
     * If the reply reports "YES", it saves the new ACCESS_TOKEN and reloads the dashboard through
     * GetHeader; otherwise it reopens the PIN pad.
     */
    private void Refresh() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The raw reply text is checked for "Load Berhasil" before any JSON parsing. Any
                // reply without that text, even valid JSON, goes to the cancelable default alert.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        JSONArray MessageArray = jObject.getJSONArray("status");
                        // Each element of the "status" array is handled on its own, so several
                        // elements could each save a token or reopen the pad.
                        for (int i = 0; i < MessageArray.length(); i++) {
                            JSONObject Result = MessageArray.getJSONObject(i);
                            String is_login_success = Result.getString("Is_Login_Success");

                            // commit writes the token before GetHeader runs. GetHeader's
                            // getHeaders reads ACCESS_TOKEN from the same "CUSO_MOBILE"
                            // preferences, so the retried header call uses the new token.
                            if (is_login_success.equals("YES")) {
                                SharedPreferences.Editor spe = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                spe.putString("ACCESS_TOKEN", Result.getString("Access_Token"));
                                spe.commit();
                                GetHeader();
                            } else {
                                // A rejected PIN reopens a new pad and shows a toast. PINRef is
                                // cleared again here after the request has already been sent with
                                // the old digits.
                                dialogRefresh();
                                Toast.makeText(DashboardPP.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CreateAlertDialog.createDialogCancelable2(DashboardPP.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Unlike GetHeader and GetList, both failure paths here use
                // createDialogCancelable2, still with the default_alert text and
                // MainActivity.class.
                CreateAlertDialog.createDialogCancelable2(DashboardPP.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            // This request overrides only getParams. It sends no Authorization header, only the
            // form fields below.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // ANDROID_ID is read from Settings.Secure at send time and sent as the "device"
                // field.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                SharedPreferences spData3 = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String No_HPAnggota = spData3.getString("SETUP_NO_PONSEL_LOGIN", "");

                // The order here is the phone number followed by CU_ID, the reverse of the CU_ID +
                // No_BA order used by the other two requests. Each endpoint must join its fields
                // in its own order.
                String plainText = No_HPAnggota + CU_ID;
                String Encrypt1 = getString(R.string.always);
                String Encrypt2 = getString(R.string.sure);

                String hasil = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    hasil = AesCrypto.encrypt(Encrypt1, Encrypt2, plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", No_HPAnggota);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read when the body is built, which is why the keypad handlers dismiss
                // the pad and call Refresh before anything clears the buffer.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", hasil);
                return params;
            }
        };

        // Adding request to request queue
        getQueue().add(strReq);
    }

    /**
     * Creates the activity's single Volley queue on first use; Volley.newRequestQueue also starts
     * it. Once onDestroy has cleared the field, a later call would create and start a fresh queue.
     */
    private RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stopping the queue halts its dispatcher threads, so no queued request starts after the
     * activity is destroyed. Clearing the field lets getQueue build a new queue if it is ever
     * called again.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Back opens MainActivity and finishes this activity, so returning to the dashboard later
     * creates a new instance that loads the counts again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(DashboardPP.this, MainActivity.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
