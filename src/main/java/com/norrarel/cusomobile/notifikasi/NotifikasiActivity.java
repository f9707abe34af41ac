/*
 * Shows the signed-in member's notification list and can renew the access token with a six-digit
 * PIN. onCreate reads member identifiers from the private preferences file and fires
 * GetNotifikasi, which posts a signed form to the server and, on reply, turns each JSON item into
 * a row of date, title and detail for a SimpleAdapter. dialogRefresh opens a PIN pad whose digit
 * taps build PINRef; the sixth digit closes it and calls Refresh. Refresh posts that PIN and, on
 * success, stores the new ACCESS_TOKEN and calls GetNotifikasi again, or on a rejected PIN reopens
 * the pad. Both requests share one lazily created Volley queue that onDestroy stops.
 */
package com.norrarel.cusomobile.notifikasi;

import android.app.Dialog;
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
import com.norrarel.cusomobile.StringFunction;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps its state in fields shared by the anonymous listeners: the identifiers read in onCreate,
 * the PIN typed so far in PINRef, the current PIN dialog and the one request queue. Volley calls
 * getParams and getHeaders from its network thread when a request is actually sent. Those
 * overrides therefore see the field and preference values of that moment, not of the moment the
 * request object was built, which is what lets a freshly committed token or a just-completed PIN
 * reach the server.
 */
public class NotifikasiActivity extends BaseActivity {
    /**
     * ID_Anggota and No_BA are read once in onCreate and stay fixed for the activity's life.
     * PINRef holds the digits typed on the PIN pad, at most six, because the pad closes on the
     * sixth. ServerAddress is a prefix that script names are appended to directly. CU_ID is sent
     * in every request body and is also part of the signed value.
     */
    String ID_Anggota, No_BA, PINRef, ServerAddress, CU_ID, Token;
    /**
     * Opened on the private CUSO_MOBILE file. Refresh opens the same file name, and Android
     * returns one shared instance per name within a process, so a token committed there is visible
     * through this field when getHeaders next runs.
     */
    SharedPreferences sp;
    ListView lvwNotifikasi;
    ImageView ImgBack;
    /**
     * Replaced by a new Dialog on every dialogRefresh call; the digit listeners dismiss whichever
     * dialog this field refers to when the sixth digit arrives.
     */
    Dialog dialogRefresh;
    /**
     * Bound in onCreate to the layout's textView46; it starts with whatever visibility the layout
     * gives it and is only ever set to GONE.
     */
    TextView txtBelumAdaNotifikasi;
    /**
     * Created by GetNotifikasi or Refresh, whichever runs first, and then reused by both, so
     * onDestroy has a single queue to stop.
     */
    RequestQueue notifikasiQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass runs first so BaseActivity's setup is in place; the layout must be set
        // before any findViewById below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);

        // From API 21 the decor view is laid out as if the status bar were absent, so content
        // extends under it; changeStatusBarColor then makes that bar transparent so the content
        // shows through.
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        if(currentApiVersion >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Both identifiers default to an empty string when their keys are missing, and such empty
        // values are then sent unchanged in the notification request and folded into its
        // signature.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        // Server base address, credit union id and API token come from string resources rather
        // than preferences, so they are the same for every member using this build.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Views are looked up only after setContentView; they are kept in fields because the
        // Volley listener fills them later, after onCreate has returned.
        lvwNotifikasi = findViewById(R.id.lvwNotifikasi);
        changeStatusBarColor();
        txtBelumAdaNotifikasi = findViewById(R.id.textView46);
        ImgBack = findViewById(R.id.image_back);
        // The back arrow behaves exactly like onBackPressed: it starts MainActivity, finishes this
        // activity and plays the push-right animation.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NotifikasiActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                // overridePendingTransition is called right after startActivity and finish so it
                // applies to this transition and not to a later one.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Starts the first fetch; the call returns at once and the list is filled only when Volley
        // delivers the reply, so the screen first shows an empty list with the placeholder.
        GetNotifikasi();
    }

    /**
     * Builds a POST to notifikasi_get_list.php, queues it and returns. The reply, handled on the
     * main thread, produces a fresh list and a fresh adapter on every call, so calling this again
     * after Refresh replaces the shown rows instead of appending to them. The request carries the
     * bearer token in a header and the member identifiers plus a signature in its form body.
     */
    private void GetNotifikasi() {
        // Created per call and captured by the response listener; it is filled only inside
        // onResponse, so it stays empty until the reply arrives.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        // The script name is appended straight to the base address, so the base must end with a
        // path separator for the result to name the script.
        String url = ServerAddress + "notifikasi_get_list.php";
        // Volley delivers both the success and the error callback on the main thread, so the
        // listeners below may touch views directly.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must parse as a JSON object; a non-JSON body throws
                            // JSONException, which skips the rest of this block, leaves any
                            // earlier adapter in place and only logs the trace.
                            JSONObject jsonObj = new JSONObject(response);
                            // getJSONArray throws if notifikasi is absent or not an array, so a
                            // reply shaped differently ends in the same catch.
                            JSONArray notifikasi = jsonObj.getJSONArray("notifikasi");
                            // txtBelumAdaNotifikasi is hidden only when at least one item arrives. An empty
                            // array, a parse failure or a network error leaves it visible.
                            if (notifikasi.length() > 0) txtBelumAdaNotifikasi.setVisibility(View.GONE);
                            // Each element must carry Create_DateTime, Judul and Detail; getString
                            // throws on the first missing one, so one bad item discards the whole
                            // batch, including the items already read, because the adapter is set
                            // only after the loop.
                            for (int i = 0; i < notifikasi.length(); i++) {
                                JSONObject c = notifikasi.getJSONObject(i);

                                // One map per row; SimpleAdapter reads it by key when it binds
                                // that row.
                                HashMap<String, String> contact = new HashMap<>();

                                // Values are trimmed before use, so surrounding spaces in the
                                // server's text never reach the row views or the date parser.
                                String tgl_notifikasi = c.getString("Create_DateTime").trim();
                                String judul = c.getString("Judul").trim();
                                String detail = c.getString("Detail").trim();

                                // formatDate re-renders the server's year-first timestamp into a
                                // time-first form: a stamp at hour 14, minute 05 is shown as 14:05
                                // followed by day, month and a two-digit year joined by slashes. A
                                // ParseException, which only formatDate can raise in this block,
                                // is caught below and drops the batch like a JSON failure.
                                contact.put("tgl_notifikasi", StringFunction.formatDate(tgl_notifikasi, "yyyy-MM-dd HH:mm:ss", "HH:mm dd/MM/yy"));
                                // The three map keys must match the from array given to
                                // SimpleAdapter exactly; a key spelled differently leaves its view
                                // empty.
                                contact.put("judul", judul);
                                contact.put("detail", detail);
                                contactList.add(contact);
                            }

                            // SimpleAdapter pairs the from keys with the to view ids by index:
                            // tgl_notifikasi fills txt_tanggal, judul fills txt_judul and detail
                            // fills txt_detail, each row inflated from adapter_list_notifikasi.
                            // Reordering one array without the other swaps the texts between
                            // views.
                            SimpleAdapter adapterlistview = new SimpleAdapter(NotifikasiActivity.this, contactList, R.layout.adapter_list_notifikasi, new String[]{"tgl_notifikasi", "judul", "detail"}, new int[]{R.id.txt_tanggal, R.id.txt_judul, R.id.txt_detail}){
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // Returns the row exactly as SimpleAdapter bound it from the
                                    // map.
                                    View view = super.getView(position, convertView, parent);
                                    return view;
                                }
                            };
                            // setAdapter replaces any earlier adapter, so rows from a previous
                            // call disappear even when this reply holds fewer items.
                            lvwNotifikasi.setAdapter(adapterlistview);
                            // Each tap looks up the date, title and detail text views inside the
                            // tapped row, whose texts the adapter filled from the same keys.
                            lvwNotifikasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView txtTanggal = view.findViewById(R.id.txt_tanggal);
                                    TextView txtJudul = view.findViewById(R.id.txt_judul);
                                    TextView txtDetail = view.findViewById(R.id.txt_detail);
                                }
                            });
                        } catch (final JSONException e) {
                            // Parse failures are only logged; the user sees no message and the
                            // placeholder keeps its current visibility.
                            e.printStackTrace();
                        } catch (ParseException e) {
                            // Reached when formatDate rejects a timestamp; handled the same way as
                            // a JSON failure.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or HTTP failure, including an error status from the server,
                        // ends in a long toast with the default alert text; nothing is retried and
                        // no token refresh is started from here.
                        Toast.makeText(NotifikasiActivity.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            @SuppressWarnings({"unchecked","rawtypes"})
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A raw HashMap is used here, which is why the unchecked and rawtypes warnings are
                // suppressed; it holds only the Authorization header.
                Map headers = new HashMap();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Volley form-encodes this map into the POST body; like getHeaders it runs on the
                // network thread when the request is sent.
                Map<String, String> MyData = new HashMap<String, String>();
                String data_aes;
                // The signed value is the login number with CU_ID appended, so A1 and C2 give
                // A1C2; Refresh builds the same string, so for unchanged preferences both requests
                // sign the same input.
                String refHP = ID_Anggota+CU_ID;
                // Key and IV come from string resources and are passed to AesCrypto in that order,
                // key first.
                String kunci = getString(R.string.always);
                String iv = getString(R.string.sure);

                // AesCrypto.encrypt is called only from API 26 on; on older devices the signature
                // entry holds null.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    data_aes = AesCrypto.encrypt(kunci, iv, refHP);
                }
                else data_aes = null;

                // The body carries the resource token, cu_id, id_anggota, no_ba and the signature;
                // the id and BA number are the values read in onCreate.
                MyData.put("token", getString(R.string.aboutit));
                MyData.put("cu_id", CU_ID);
                MyData.put("id_anggota", ID_Anggota);
                MyData.put("no_ba", No_BA);
                MyData.put("signature", data_aes);
                return MyData;
            }
        };

        // All calls share one request queue, created on first use and stopped in onDestroy.
        if (notifikasiQueue == null) notifikasiQueue = Volley.newRequestQueue(NotifikasiActivity.this);
        // Queued requests run on Volley's background threads, so this method returns before any
        // reply.
        notifikasiQueue.add(postRequest);
    }

    /**
     * Opens a dialog with a ten-key pad and six dots that mirror how many digits PINRef holds.
     * Each digit tap appends to PINRef and repaints all dots; when a tap brings the length to six,
     * the dialog closes and Refresh sends the PIN. Within this class it is opened from Refresh
     * when the server rejects a PIN, so the pad and Refresh can loop until a PIN is accepted or
     * the user backs out.
     */
    private void dialogRefresh(){
        // The no-title feature must be requested before setContentView, or requestWindowFeature
        // fails.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must provide txt0 to txt9, text_back, imgdelete and dot1 to dot6, since every
        // lookup below uses its result without a null check.
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Taps outside the pad do not close it, so input ends only through the sixth digit, the
        // back text or the system back key.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own background show instead of the
        // theme's frame.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard is kept hidden because digits are entered through the pad's text
        // views, not through an input field.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Full width, with the height wrapped to the layout's content.
        dialogRefresh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Each opening starts from an empty PIN, so digits left from a cancelled or rejected
        // attempt never carry over.
        PINRef = "";

        // Views come from the dialog's own layout; they are final so the anonymous listeners below
        // can capture them.
        final TextView pin1 = dialogRefresh.findViewById(R.id.txt1);
        final TextView pin2 = dialogRefresh.findViewById(R.id.txt2);
        final TextView pin3 = dialogRefresh.findViewById(R.id.txt3);
        final TextView pin4 = dialogRefresh.findViewById(R.id.txt4);
        final TextView pin5 = dialogRefresh.findViewById(R.id.txt5);
        final TextView pin6 = dialogRefresh.findViewById(R.id.txt6);
        final TextView pin7 = dialogRefresh.findViewById(R.id.txt7);
        final TextView pin8 = dialogRefresh.findViewById(R.id.txt8);
        final TextView pin9 = dialogRefresh.findViewById(R.id.txt9);
        final TextView pin0 = dialogRefresh.findViewById(R.id.txt0);
        // Besides the digits, text_back closes the pad and imgdelete removes the last digit.
        TextView textBack = dialogRefresh.findViewById(R.id.text_back);
        final ImageView imgdelete = dialogRefresh.findViewById(R.id.imgdelete);
        // dot1 to dot6 switch between the filled and empty images; the first n dots are filled
        // when PINRef holds n characters.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Every digit listener follows the same pattern: append its digit, then repaint all six
        // dots from the new length. Example: with PINRef 12 a tap here gives 121, length three, so
        // dot1 to dot3 show dot_isi2 and dot4 to dot6 show dot_kosong2.
        pin1.setOnClickListener(new View.OnClickListener() {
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
                    // On the sixth digit the dialog closes first and Refresh then queues the
                    // request; PINRef keeps its six digits until Refresh's getParams reads them on
                    // the network thread, so it has to stay intact here.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same pattern with digit 2: from 12345 a tap gives 123452, fills all six dots and sends
        // that PIN.
        pin2.setOnClickListener(new View.OnClickListener() {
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

        // Digit 3: from an empty PIN a tap gives 3, so only dot1 is filled.
        pin3.setOnClickListener(new View.OnClickListener() {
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

        // Digit 4: from 99 a tap gives 994, filling dot1 to dot3.
        pin4.setOnClickListener(new View.OnClickListener() {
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

        // Digit 5: from 1234 a tap gives 12345, filling the first five dots and leaving dot6
        // empty; one more digit sends the PIN.
        pin5.setOnClickListener(new View.OnClickListener() {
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

        // Digit 6 appends the character 6, not a length; from 000 it gives 0006 and fills four
        // dots.
        pin6.setOnClickListener(new View.OnClickListener() {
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

        // Digit 7: from 11 a tap gives 117 and three filled dots.
        pin7.setOnClickListener(new View.OnClickListener() {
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

        // Digit 8: from 4321 a tap gives 43218 and five filled dots.
        pin8.setOnClickListener(new View.OnClickListener() {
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

        // Digit 9: from 77777 a tap gives 777779, which completes the PIN, closes the pad and
        // triggers Refresh.
        pin9.setOnClickListener(new View.OnClickListener() {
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

        // Digit 0 is appended as a character, so leading zeros are kept: from empty, two taps give
        // 00 and two filled dots.
        pin0.setOnClickListener(new View.OnClickListener() {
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

        // Removes the last digit and repaints the dots from the shorter length. Example: 1234
        // becomes 123, leaving dot1 to dot3 filled and dot4 empty. On an empty PIN it only
        // reassigns an empty string and leaves the dots unchanged.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    // substring keeps characters from index 0 up to length minus one, dropping
                    // exactly one digit.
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

        // The back text closes the pad without sending anything; the digits typed so far stay in
        // PINRef until the next dialogRefresh resets them.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing sends no request and leaves the list on screen as it was.
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the typed PIN to auth_refresh.php with the device id and a signature. When the reply
     * contains Load Berhasil and a status entry reports Is_Login_Success YES, the new access token
     * is committed and GetNotifikasi runs again. Any other status reopens the PIN pad with a
     * toast, while a reply without that text or a network error shows the default alert.
     */
    private void Refresh(){
        String url = ServerAddress + "auth_refresh.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw text is checked for this marker before any parsing, so only
                        // replies containing it are parsed; everything else shows the default
                        // alert through CreateAlertDialog, which is given MainActivity.class.
                        if(response.contains("Load Berhasil")) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // getJSONArray throws if status is absent, ending in the catch
                                // below; otherwise each entry of the array is handled in turn.
                                JSONArray auth = jsonObj.getJSONArray("status");
                                for (int i = 0; i < auth.length(); i++) {
                                    JSONObject c = auth.getJSONObject(i);
                                    // getString throws if Is_Login_Success is missing, which ends
                                    // the loop in the catch below.
                                    String Is_Login_Success = c.getString("Is_Login_Success");
                                    // Only the exact string YES counts as success; any other
                                    // value, including a lower-case yes, takes the wrong-PIN
                                    // branch.
                                    if (Is_Login_Success.equals("YES")) {
                                        // Opens the same preferences file as the sp field, which
                                        // is the same shared instance, so the new token is visible
                                        // to getHeaders right away.
                                        SharedPreferences spToken = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = spToken.edit();
                                        // If Access_Token is missing, getString throws before
                                        // commit, so the old token is kept and no new fetch
                                        // starts.
                                        editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                        // commit writes to disk before returning, so the token is
                                        // already stored when the fetch below is queued.
                                        editor.commit();
                                        // Re-fetches the list with the refreshed token, still
                                        // using the ID_Anggota and No_BA read in onCreate.
                                        GetNotifikasi();
                                    } else {
                                        // A rejected PIN reopens a fresh pad, which already
                                        // empties PINRef, and then shows the error toast on top of
                                        // it.
                                        dialogRefresh();
                                        Toast.makeText(NotifikasiActivity.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed body that still contains the marker is only logged;
                                // no dialog or toast follows.
                                e.printStackTrace();
                            }
                        }
                        else{
                            CreateAlertDialog.createDialogCancelable2(NotifikasiActivity.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures lead to the same alert as a reply without the success
                        // marker.
                        CreateAlertDialog.createDialogCancelable2(NotifikasiActivity.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                // Built on the network thread when the request is sent, after the pad has closed.
                Map<String, String> MyData = new HashMap<String, String>();
                String data_aes;
                // The ANDROID_ID value from the secure settings is sent as the device field.
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // This local sp shadows the field; the login number is read from preferences at
                // send time rather than taken from ID_Anggota.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String noptlForView = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                // Same composition as in GetNotifikasi: login number followed by CU_ID.
                String refHP = noptlForView + CU_ID;
                String kunci = getString(R.string.always);
                String iv = getString(R.string.sure);

                // As in GetNotifikasi, a signature is produced only from API 26 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    data_aes = AesCrypto.encrypt(kunci, iv, refHP);
                } else {
                    data_aes = null;
                }

                MyData.put("cu_id", CU_ID);
                // The phone number goes out as no_hp together with the same resource token that
                // GetNotifikasi sends.
                MyData.put("no_hp", noptlForView);
                MyData.put("token", getString(R.string.aboutit));
                // At this point PINRef holds all six digits, because the pad closed on the sixth
                // and nothing has cleared it yet.
                MyData.put("pin", PINRef);
                MyData.put("device", androidId);
                MyData.put("signature", data_aes);

                return MyData;
            }
        };

        // Reuses the queue from GetNotifikasi when it exists; otherwise it is created here, and
        // onDestroy stops it either way.
        if (notifikasiQueue == null) notifikasiQueue = Volley.newRequestQueue(this);
        notifikasiQueue.add(postRequest);
    }

    @Override
    protected void onDestroy() {
        // stop halts the queue's dispatcher threads; the null check is there because the queue is
        // created only on first use.
        if (notifikasiQueue != null) notifikasiQueue.stop();
        // The superclass teardown runs after the queue has been stopped.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it starts MainActivity explicitly, finishes this activity and
        // plays the same slide as the back arrow.
        Intent intent = new Intent(NotifikasiActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * From API 21, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
     * effect; combined with the layout flags from onCreate, the transparent bar lets the screen
     * content show underneath it.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
