/*
 * Shows the member's news list fetched from the server, and recovers from an expired session by
 * asking for a six-digit PIN. onCreate reads the server address, CU id, API token and the stored
 * phone number, then calls GetNews. GetNews posts to main_get_list_news.php with a bearer token. A
 * "success" of "1" fills the list; "2" opens the PIN pad built by dialogRefresh. The pad collects
 * digits into PINRef, and at the sixth digit it calls Refresh, which stores a new ACCESS_TOKEN and
 * calls GetNews again. Both requests share the queue from getQueue, which onDestroy stops.
 */
package com.norrarel.cusomobile.berita;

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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the news list and the PIN pad. Its fields are shared between onCreate, the
 * Volley callbacks and the keypad listeners, so everything runs on the main thread except Volley's
 * own request building.
 */
public class BeritaList extends BaseActivity {
    /**
     * List of news rows. GetNews sets its adapter and its item click listener.
     */
    ListView lv_berita;
    /**
     * Blocking "Loading..." spinner. Both GetNews and Refresh show it before queuing a request.
     * Their success and error listeners each dismiss it.
     */
    ProgressDialog pDialog;
    /**
     * Back arrow in the layout. It leads to MainActivity like the hardware back key does.
     */
    ImageView imgBack;
    /**
     * PIN pad dialog. Each call to dialogRefresh creates a new instance and stores it here, and
     * the key listeners dismiss it through this field once six digits are in.
     */
    Dialog dialogRefresh;

    /**
     * ServerAddress, CU_ID and Token come from string resources, and ID_Anggota comes from
     * preferences, all set once in onCreate. PINRef holds the digits typed on the PIN pad. It is
     * also read by Refresh's getParams, which Volley calls when it builds the request body.
     */
    String ServerAddress, CU_ID, ID_Anggota, Token,PINRef;
    /**
     * The "CUSO_MOBILE" private preferences. They hold the login phone number and the ACCESS_TOKEN
     * that GetNews sends as a bearer token.
     */
    SharedPreferences sp;
    /**
     * Created lazily by getQueue and reused by both requests. It stays null until the first
     * request, which is why onDestroy checks it before stopping it.
     */
    RequestQueue requestQueue;


    /**
     * Sets up the views and the spinner, loads the settings needed for the request, wires the back
     * arrow, and starts the first GetNews. The order matters: GetNews uses pDialog, sp,
     * ServerAddress, CU_ID, Token and ID_Anggota, so all of them must be set before the call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_list);

        lv_berita = findViewById(R.id.lv_berita);
        // A null divider removes the separator lines between news rows, so rows are spaced only by
        // their own layout.
        lv_berita.setDivider(null);

        imgBack = findViewById(R.id.image_back);

        // The spinner is indeterminate and not cancelable, so the user cannot dismiss it with back
        // while a request is in flight. Only the response and error listeners close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // These three values come from string resources. ServerAddress is used as a URL prefix, so
        // it must end where an endpoint name such as main_get_list_news.php can be appended
        // directly.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        // Uses the same preference file name that Refresh opens again later. A different name here
        // would make the token and phone number reads disagree.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // Stored login phone number. It is empty when nothing was saved, and in that case the
        // signature source becomes CU_ID alone.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

        // The back arrow opens MainActivity explicitly and finishes this screen instead of relying
        // on the back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashboard = new Intent(BeritaList.this, MainActivity.class);
                startActivity(dashboard);
                finish();
                // The transition override comes after finish so the exit uses the right-push
                // animation pair. onBackPressed uses the same pair.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Loads the list as soon as the screen is created. There is no other refresh trigger apart
        // from the PIN flow.
        GetNews();
    }

    /**
     * Shows the spinner and queues a POST for the news list. The response listener either builds
     * the list, opens the PIN pad on code "2", or shows an alert on malformed JSON. The error
     * listener shows the same alert on network or HTTP failure.
     */
    private void GetNews(){
        // Shown before queuing. Every path through both listeners dismisses it, which keeps the
        // screen from staying blocked.
        pDialog.show();
        // A fresh list on every call, so a second GetNews after Refresh starts from an empty set
        // of rows. It is final because the adapter's getView and the JSON loop both capture it.
        final ArrayList contactList = new ArrayList<>();

        // The endpoint name is appended to the server address from resources.
        String url = ServerAddress + "main_get_list_news.php";
        // Volley delivers both listeners on the main thread, so they can touch views and dialogs
        // directly.
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Writes the raw response body to standard output before parsing.
                System.out.println("ini resp : "+response);
                // Dismissed before parsing so the spinner also closes when the JSON is malformed
                // and the catch block runs.
                pDialog.dismiss();

                try {
                    // Throws JSONException on a non-JSON body or a missing "success" key, which
                    // routes to the alert in the catch block.
                    JSONObject jsonroot = new JSONObject(response);
                    String sukses = jsonroot.getString("success").toString();
                    // Only the exact string "1" fills the list and "2" opens the PIN pad. Any
                    // other value does nothing further, leaving the spinner closed and the list as
                    // it was.
                    if (sukses.equals("1")) {
                        // An empty "list_news" array skips the loop, so no adapter is ever set and
                        // the list stays blank with no message.
                        JSONArray jsonarray = jsonroot.getJSONArray("list_news");

                        // Each element becomes one row map. The adapter reads the keys "kode",
                        // "tanggal", "judul" and "informasi" from it for text and "imageurl" for
                        // the picture.
                        for (int i=0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            // A raw map, so getView must cast when it reads "imageurl" back out.
                            HashMap contact = new HashMap();

                            // getString throws when any of these four keys is missing. That stops
                            // the loop at that element and shows the alert, while rows added and
                            // set in earlier passes stay on screen.
                            String Kode = jsonobject.getString("Kode_News").trim();
                            String Tanggal = jsonobject.getString("Tanggal").trim();
                            String Judul = jsonobject.getString("Judul").trim();
                            String ImageUrl = jsonobject.getString("Foto_URL").trim();

                            contact.put("kode", Kode);
                            contact.put("tanggal", Tanggal);
                            contact.put("judul", Judul);
                            contact.put("imageurl", ImageUrl);
                            // Every row gets the same fixed preview text instead of article
                            // content. It tells the user to tap for the full information.
                            contact.put("informasi", "... [klik untuk info lengkapnya]");

                            // The row is added before the adapter is built in this pass, so the
                            // adapter created next already covers it.
                            contactList.add(contact);

                            // Keys and view ids pair by position: kode to R.id.kode, tanggal to
                            // R.id.tanggal, judul to R.id.judul, and informasi to
                            // R.id.previewinfo. "imageurl" has no text target; getView loads it as
                            // an image. This block sits inside the loop, so each pass builds a new
                            // adapter over the same list and sets it. After the last pass the
                            // adapter covers every row.
                            SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList, R.layout.adapter_list_news,
                                    new String[]{"kode","tanggal","judul","informasi"}, new int[]{R.id.kode,R.id.tanggal,R.id.judul,R.id.previewinfo}) {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    // The superclass binds the four text fields first. Only the
                                    // image is handled here.
                                    View v = super.getView(position, convertView, parent);

                                    // The image view is looked up on each call because recycled
                                    // row views may show an older picture until Picasso replaces
                                    // it.
                                    ImageView imageView = v.findViewById(R.id.img_news2);
                                    // Loads the URL stored in this row's map into the row's image.
                                    // centerCrop in Picasso needs a target size, so resize(180,
                                    // 135) must stay with it. Removing the resize while keeping
                                    // centerCrop makes Picasso fail the load.
                                    Picasso
                                            .get()
                                            .load((String)((HashMap) contactList.get(position)).get("imageurl"))
                                            .centerCrop()
                                            .resize(180, 135)
                                            .into(imageView);
                                    return v;
                                }
                            };
                            // Replaces the previous pass's adapter with one covering all rows so
                            // far. For example, with three news items the list is set three times
                            // and ends with three rows.
                            lv_berita.setAdapter(adapter);
                            // Also set once per pass. Only the last listener stays, and all of
                            // them behave the same.
                            lv_berita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The news code is read back from the row's R.id.kode text
                                    // view, not from contactList. This only works while the
                                    // adapter mapping keeps binding "kode" to that view.
                                    TextView txId = view.findViewById(R.id.kode);

                                    // Opens the detail screen with the news code under "kode_info"
                                    // and "List" under "caller".
                                    Intent intent = new Intent(BeritaList.this, BeritaDetail.class);
                                    intent.putExtra("kode_info", txId.getText().toString());
                                    intent.putExtra("caller", "List");
                                    startActivity(intent);
                                    // Finishes this screen so it is not left under the detail
                                    // screen on the back stack.
                                    finish();
                                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                                }
                            });
                        }
                    } else if (sukses.equals("2")){
                        // Code "2" opens the PIN pad. A correct PIN there leads back into GetNews
                        // through Refresh.
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key ends up here. The alert is built with
                    // MainActivity.class, as every failure path in this screen does.
                    e.printStackTrace();
                    CreateAlertDialog.createDialog(BeritaList.this, getText(R.string.default_alert).toString(), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            // Network failures, timeouts and non-success HTTP statuses all reach this listener and
            // show the same alert as a JSON error.
            @Override public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialog(BeritaList.this, getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }
        ) {
            // Volley asks for headers when it sends the request, so a token stored by Refresh just
            // before GetNews runs is already in place. With no saved token the header is "bearer "
            // followed by nothing.
            @Override
            public Map<String, String> getHeaders()
                    throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));

                return params;
            }
            // Volley form-encodes this map as the POST body. The values come from fields set in
            // onCreate.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                // Stays null unless the device runs API 26 or higher, because the encrypt call is
                // guarded by that version check.
                String Signature = null;
                // The signature source joins the phone number and the CU id without a separator.
                // For example, "ABC" and "12" give "ABC12". Refresh builds its source the same
                // way.
                String src = ID_Anggota + CU_ID;
                // Two string resources are passed as the first two arguments of AesCrypto.encrypt
                // together with the joined source.
                String dt = getString(R.string.always);
                String ky = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Signature = AesCrypto.encrypt(dt,ky, src);
                }

                // The body has four fields: the API token, the CU id, the phone number as "id",
                // and the signature.
                params.put("token",Token);
                params.put("cu_id", CU_ID);
                params.put("id", ID_Anggota);
                params.put("signature", Signature);
                return params;
            }
        };
        // Every request of this screen goes through one shared RequestQueue.
        getQueue().add(strReq);
    }

    /**
     * Creates the queue on first use and returns the same one afterwards. GetNews and Refresh
     * therefore share one queue, which onDestroy stops.
     */
    private RequestQueue getQueue(){
        if (requestQueue == null) {
            // The queue is tied to this activity's context. onDestroy stops it when the screen
            // goes away.
            requestQueue = Volley.newRequestQueue(BeritaList.this);
        }
        return requestQueue;
    }

    /**
     * Builds and shows the PIN pad. Each digit key appends to PINRef and redraws six dots to show
     * how many digits are in. When the sixth digit lands, the key closes the pad and calls
     * Refresh. The delete key removes the last digit. The text back key closes the pad without
     * sending anything.
     */
    private void dialogRefresh(){
        // A new dialog each time with the platform dialog theme. The field is overwritten, so
        // listeners always dismiss the most recent pad.
        dialogRefresh = new Dialog(BeritaList.this, android.R.style.Theme_Dialog);
        // Must be requested before setContentView, otherwise Android throws when the feature is
        // set after content.
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin);
        // Touches outside the pad do not close it. The text back key and a completed PIN close it
        // explicitly.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // A transparent window background lets the dialog_pin layout draw its own shape without
        // the theme's frame behind it.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden, since input comes only from the pad's own digit views.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The width fills the screen and the height wraps the pad's content.
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Each new pad starts with no digits, so the dots and PINRef agree that zero digits are
        // entered.
        PINRef = "";
        // Ten digit views, one per key from 0 to 9, plus the text back key.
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
        TextView txtBack = dialogRefresh.findViewById(R.id.text_back);
        // Delete key and the six dot images. A dot shows dot_isi2 when its position holds a digit
        // and dot_kosong2 when it does not.
        final ImageView ivDelete = dialogRefresh.findViewById(R.id.imgdelete);
        final ImageView chars1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView chars2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView chars3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView chars4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView chars5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView chars6 = dialogRefresh.findViewById(R.id.dot6);

        // Key 1 appends "1", then redraws the dots from PINRef's new length. A length of n fills
        // the first n dots and empties the rest. For example, after the third tap dots one to
        // three are filled and four to six are empty.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"1";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    // The pad is dismissed before Refresh shows its spinner, so the spinner is not
                    // drawn behind the pad.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 2 follows the same steps as key 1 but appends "2".
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"2";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 3 follows the same steps as key 1 but appends "3".
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"3";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 4 follows the same steps as key 1 but appends "4".
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"4";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 5 follows the same steps as key 1 but appends "5".
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"5";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 6 follows the same steps as key 1 but appends "6".
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"6";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 7 follows the same steps as key 1 but appends "7".
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"7";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 8 follows the same steps as key 1 but appends "8".
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"8";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 9 follows the same steps as key 1 but appends "9".
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"9";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 0 follows the same steps as key 1 but appends "0". The PIN is kept as text, so a
        // leading zero survives; for example, "012345" is sent unchanged.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef =PINRef+"0";
                if (PINRef.length() == 0){
                    chars1.setImageResource(R.drawable.dot_kosong2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 1){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_kosong2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 2){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_kosong2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 3){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_kosong2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 4){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_kosong2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 5){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_kosong2);
                }else if (PINRef.length() == 6){
                    chars1.setImageResource(R.drawable.dot_isi2);
                    chars2.setImageResource(R.drawable.dot_isi2);
                    chars3.setImageResource(R.drawable.dot_isi2);
                    chars4.setImageResource(R.drawable.dot_isi2);
                    chars5.setImageResource(R.drawable.dot_isi2);
                    chars6.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Delete removes the last digit and redraws the dots for the shorter length. For example,
        // "123" becomes "12" and the first two dots stay filled. On an empty PIN the first branch
        // leaves PINRef empty, so substring is never called with a negative end.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length()==0){
                    PINRef="";
                }else{
                    // Drops exactly one character. The chain below then matches the new length,
                    // from 0 up to 5.
                    PINRef = PINRef.substring(0,PINRef.length() - 1);
                    if (PINRef.length() == 0){
                        chars1.setImageResource(R.drawable.dot_kosong2);
                        chars2.setImageResource(R.drawable.dot_kosong2);
                        chars3.setImageResource(R.drawable.dot_kosong2);
                        chars4.setImageResource(R.drawable.dot_kosong2);
                        chars5.setImageResource(R.drawable.dot_kosong2);
                        chars6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 1){
                        chars1.setImageResource(R.drawable.dot_isi2);
                        chars2.setImageResource(R.drawable.dot_kosong2);
                        chars3.setImageResource(R.drawable.dot_kosong2);
                        chars4.setImageResource(R.drawable.dot_kosong2);
                        chars5.setImageResource(R.drawable.dot_kosong2);
                        chars6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 2){
                        chars1.setImageResource(R.drawable.dot_isi2);
                        chars2.setImageResource(R.drawable.dot_isi2);
                        chars3.setImageResource(R.drawable.dot_kosong2);
                        chars4.setImageResource(R.drawable.dot_kosong2);
                        chars5.setImageResource(R.drawable.dot_kosong2);
                        chars6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 3){
                        chars1.setImageResource(R.drawable.dot_isi2);
                        chars2.setImageResource(R.drawable.dot_isi2);
                        chars3.setImageResource(R.drawable.dot_isi2);
                        chars4.setImageResource(R.drawable.dot_kosong2);
                        chars5.setImageResource(R.drawable.dot_kosong2);
                        chars6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 4){
                        chars1.setImageResource(R.drawable.dot_isi2);
                        chars2.setImageResource(R.drawable.dot_isi2);
                        chars3.setImageResource(R.drawable.dot_isi2);
                        chars4.setImageResource(R.drawable.dot_isi2);
                        chars5.setImageResource(R.drawable.dot_kosong2);
                        chars6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 5){
                        chars1.setImageResource(R.drawable.dot_isi2);
                        chars2.setImageResource(R.drawable.dot_isi2);
                        chars3.setImageResource(R.drawable.dot_isi2);
                        chars4.setImageResource(R.drawable.dot_isi2);
                        chars5.setImageResource(R.drawable.dot_isi2);
                        chars6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 6){
                        chars1.setImageResource(R.drawable.dot_isi2);
                        chars2.setImageResource(R.drawable.dot_isi2);
                        chars3.setImageResource(R.drawable.dot_isi2);
                        chars4.setImageResource(R.drawable.dot_isi2);
                        chars5.setImageResource(R.drawable.dot_isi2);
                        chars6.setImageResource(R.drawable.dot_isi2);

                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            }
        });
        // Closes the pad without sending a request. The list stays as GetNews left it, and PINRef
        // keeps its digits until the next dialogRefresh resets it.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Re-authenticates with the typed PIN. It shows the spinner, posts to auth_refresh.php, and on
     * a "YES" login stores the returned Access_Token and reruns GetNews. Any other answer shows a
     * toast or an alert.
     */
    private void Refresh(){
        // The spinner blocks the screen while the PIN is checked. Both listeners dismiss it.
        pDialog.show();
        String url = ServerAddress +"auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first, so it closes on every branch below, including JSON errors.
                pDialog.dismiss();
                // The body must contain the text "Load Berhasil" before it is parsed. A body
                // without it skips parsing and goes straight to the alert.
                if (response.contains("Load Berhasil")){
                    try {
                        JSONObject jsonroot = new JSONObject(response);
                        // The "status" array is walked element by element. Each element carries
                        // its own Is_Login_Success flag.
                        JSONArray jsonarray = jsonroot.getJSONArray("status");

                        for (int i=0; i < jsonarray.length(); i++) {
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // Only the exact string "YES" counts as success. The new token is
                            // saved before GetNews is called, so GetNews's getHeaders reads it
                            // when Volley sends the request.
                            if (jsonobject.getString("Is_Login_Success").equals("YES")){
                                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed;

                                ed = sp.edit();
                                ed.putString("ACCESS_TOKEN",jsonobject.getString("Access_Token"));
                                // commit writes synchronously, so the token is in the preference
                                // file by the time GetNews queues its request.
                                ed.commit();
                                // Starts a new list load with a fresh row list, replacing whatever
                                // the failed load left on screen.
                                GetNews();
                            }else {
                                // The toast tells the user the PIN entered was wrong. PINRef is
                                // cleared so no digits carry over to a later pad.
                                Toast.makeText(BeritaList.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef="";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON after the "Load Berhasil" check shows the cancelable
                        // alert variant rather than the one GetNews uses.
                        CreateAlertDialog.createDialogCancelable2(BeritaList.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }else{
                    // A body without "Load Berhasil" gets the same cancelable alert as a parse
                    // error.
                    CreateAlertDialog.createDialogCancelable2(BeritaList.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures during re-authentication dismiss the spinner and show
                // the cancelable alert.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(BeritaList.this, getString(R.string.default_alert), MainActivity.class);
            }
        }
        ) {
            // Builds the re-authentication body when Volley sends the request, so PINRef is read
            // at that moment with the six digits typed.
            @Override
            protected Map<String, String> getParams()
                    throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // The device's ANDROID_ID is sent as "device" along with the PIN.
                String id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The phone number is read again from the same preference file and key that
                // onCreate used for ID_Anggota.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String noHp = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                // Signed the same way as in GetNews: the phone number joined with the CU id,
                // encrypted with the same two string resources, and left null below API 26.
                String Signature = null;
                String src = noHp + CU_ID;
                String dt = getString(R.string.always);
                String ky = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Signature = AesCrypto.encrypt(dt,ky, src);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", noHp);
                // "token" here comes from a different string resource than the Token field that
                // GetNews sends.
                params.put("token", getString(R.string.aboutit));
                // The PIN goes into the form body as typed, normally six digits, since Refresh is
                // only called when PINRef reaches length six.
                params.put("pin",PINRef);
                params.put("device", id);
                params.put("signature", Signature);

                return params;
            }
        };
        // As in GetNews, the request goes through the screen's shared RequestQueue.
        getQueue().add(strReq);
    }

    /**
     * Stops the shared queue if one was ever created, which ends its dispatcher threads along with
     * the activity.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour, since super is not called. It opens MainActivity,
     * finishes this screen, and uses the same right-push animation as the back arrow.
     */
    @Override
    public void onBackPressed(){
        Intent i = new Intent(BeritaList.this, MainActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
