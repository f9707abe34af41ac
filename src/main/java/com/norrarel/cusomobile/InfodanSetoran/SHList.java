/*
 * Fetches a list of account records (number, type, balances, dues, due date) from a server and
 * shows them in lv_SH. Tapping a row opens SHMutasi for that account number. onCreate reads the
 * stored member number and build-time settings, then GetList posts a signed request carrying the
 * stored bearer token. A reply with success "2" opens a six-digit PIN pad built by dialogRefresh;
 * the sixth digit calls Refresh, which on a YES login stores a new ACCESS_TOKEN and runs GetList
 * again. Both requests share one lazily built Volley queue and one progress dialog, and both back
 * paths return to InfoSetoran.
 */
package com.norrarel.cusomobile.InfodanSetoran;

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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields carry state between onCreate, the two Volley callbacks and the PIN pad
 * handlers; all of them run on the main thread, because Volley delivers listener calls there and
 * click handlers run there.
 */
public class SHList extends BaseActivity{
    /**
     * One non-cancelable spinner serves both GetList and Refresh; each response and error listener
     * of both requests dismisses it as its first step.
     */
    ProgressDialog pDialog;
    ImageView imgBack;
    /**
     * Opened on the CUSO_MOBILE preferences file; getHeaders reads ACCESS_TOKEN from it when the
     * request is sent rather than when it is built, which is how a token written by Refresh
     * reaches the next GetList.
     */
    SharedPreferences sp;
    /**
     * No_BA and CU_ID form the signed text in GetList; ServerAddress is a prefix that endpoint
     * file names are appended to directly, so it must end with its own separator; NO_RekeningSH
     * holds the last tapped account number; PINRef accumulates the digits typed on the PIN pad and
     * is what Refresh sends as pin.
     */
    String ID_Anggota, No_BA, ServerAddress,NO_RekeningSH, CU_ID, Token,PINRef;
    /**
     * Rebuilt from scratch each time dialogRefresh() runs; the digit handlers dismiss whichever
     * instance is stored here when the sixth digit arrives.
     */
    Dialog dialogRefresh;
    ListView lv_SH;
    /**
     * Null until getRequestQueue first builds it, and null again after onDestroy stops it.
     */
    RequestQueue requestQueue;

    /**
     * Reads stored member data and build-time settings, prepares the spinner and back navigation,
     * then loads the list; every field that GetList's callbacks and request overrides read is
     * assigned before GetList is called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sh_list);
        // Configured once and reused by both requests; setCancelable(false) keeps the back key
        // from closing it while a request is pending, so only the listeners remove it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Keys are read with an empty default, so on a device where SETUP_NO_BA was never saved
        // the request sends an empty no_ba and the signed text is CU_ID alone.
        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        ID_Anggota =sp.getString("SETUP_NO_PONSEL","");
        No_BA = sp.getString("SETUP_NO_BA","");

        // Server prefix, CU_ID and the API token come from string resources, so they are fixed for
        // a given build; CU_ID goes into the parameters and signatures of both requests.
        ServerAddress = getString(R.string.server_address);
        CU_ID=  getString(R.string.CU_ID);
        Token= getString(R.string.cuso_api_token);

        imgBack = findViewById(R.id.image_back);
        // The back arrow starts InfoSetoran explicitly instead of relying on the back stack,
        // finishes this screen, and then sets the right-slide exit animation.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SHList.this, InfoSetoran.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // GetList's callback reads this field when it attaches the adapter, so it is assigned
        // before the request is queued.
        lv_SH = findViewById(R.id.lv_sh);

        // The list is loaded on every creation with no cached copy, so an activity that is
        // recreated queues a fresh request.
        GetList();
    }

    /**
     * Posts no_ba, cu_id, a token resource and a signature to
     * simpananharian_get_list_simpanan_new.php and turns the reply into list rows. The reply's
     * success field picks the outcome: "1" fills the list, "2" opens the PIN pad so Refresh can
     * renew the bearer token, and any other value only removes the spinner. Unparseable JSON ends
     * in the default alert. It is called from onCreate and again from Refresh after a new token is
     * stored.
     */
    private void GetList(){
        // Shown before the request is queued; whichever listener runs dismisses it.
        pDialog.show();

        // A new list for each call, captured by the listener, so rows from an earlier call are not
        // carried into the adapter built for this one.
        final ArrayList< HashMap<String, String> > contactList = new ArrayList<HashMap<String, String>>();
        String url = ServerAddress + "simpananharian_get_list_simpanan_new.php";
        // POST request whose body comes from the getParams override and whose headers come from
        // the getHeaders override below.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the spinner is gone even when parsing
                        // throws.
                        pDialog.dismiss();
                        JSONObject obj;
                        try {
                            // A body that is not JSON, for example an HTML error page, throws here
                            // and reaches the outer catch that shows the default alert.
                            obj = new JSONObject(response);

                            // Compared as a string; org.json's getString also turns a numeric 1
                            // into "1", so either form of the value matches.
                            if (obj.getString("success").equals("1")) {

                                // Holds one object per account; with an empty array the loop body
                                // never runs and lv_SH keeps whatever adapter it had, which is
                                // none on the first load.
                                JSONArray contacts = obj.getJSONArray("sibuhar");
                                for (int i = 0; i < contacts.length(); i++) {
                                    JSONObject c = contacts.getJSONObject(i);

                                    HashMap<String, String> contact = new HashMap<String, String>();
                                    // These getString calls throw JSONException for a missing key,
                                    // and they sit outside the inner try, so a missing key among
                                    // them reaches the outer catch and shows the default alert
                                    // instead of returning quietly; trim removes padding the
                                    // server may add.
                                    String no_rek = c.getString("No_RekeningSH").trim();
                                    String jenis = c.getString("Nama_Golongan").trim();
                                    String saldo = c.getString("Saldo_Simpanan").trim();
                                    String Tgl_Transaksi_Terakhir = c.getString("Tgl_Transaksi_Terakhir").trim();
                                    String Nama = c.getString("Nama").trim();
                                    String NamaQQ = c.getString("Nama_QQ").trim();
                                    String Keterangan = c.getString("Keterangan").trim();
                                    String JangkaWaktu = c.getString("Jangka_Waktu").trim();
                                    String TglJtuhTempo = c.getString("Tgl_Jatuh_Tempo").trim();
                                    String SaldoDiagunkan = c.getString("Saldo_Simpanan_Diagunkan").trim();
                                    // Kept as raw text because getView later compares the
                                    // displayed value with "0".
                                    String KewajbanSetor = c.getString("Kewajiban_Setor_Perbulan").trim();
                                    String Besar_Kewajiban_Simpanan = c.getString("Besar_Kewajiban_Simpanan").trim();

                                    // A missing Besar_Tagihan or an amount that is not a number
                                    // lands in this catch. The return
                                    // abandons the rest of the response, so later entries are
                                    // never added. Rows added on earlier passes stay on screen
                                    // because the adapter was already attached.
                                    try {
                                        // Besar_Tagihan is the only key read inside this try, so
                                        // its absence is handled like a bad number rather than
                                        // like a malformed response.
                                        String Besar_Tagihan = c.getString("Besar_Tagihan").trim();
                                        // The pattern has no fraction part, so amounts are rounded
                                        // to whole units with HALF_EVEN and grouped in threes
                                        // using the default locale's separator; under an English
                                        // locale 1500000.5 becomes 1,500,000 and 1234.56 becomes
                                        // 1,235.
                                        DecimalFormat df = new DecimalFormat("#,###,###,###");
                                        double b_t = Double.parseDouble(Besar_Tagihan);
                                        // Negative bills are shown as zero: a Besar_Tagihan of
                                        // -25000 is replaced by "0" and displays as Rp. 0; b_t
                                        // itself is not used after this test.
                                        if(b_t < 0){
                                            Besar_Tagihan = "0";
                                        }

                                        // Keys here must match the from array of the SimpleAdapter
                                        // below; a key left out there is never shown, and a key
                                        // missing here leaves its TextView bound to an empty
                                        // string.
                                        contact.put("no_rek", no_rek);
                                        contact.put("jenis", jenis);
                                        contact.put("nama", Nama);
                                        contact.put("jangka_waktu", JangkaWaktu);
                                        contact.put("tgl_jatuh_tempo", TglJtuhTempo);
                                        // The collateral balance, the balance, the savings
                                        // obligation and the bill all pass through the same
                                        // formatter and get the "Rp. " prefix.
                                        contact.put("saldo_simpanan_diagunkan", "Rp. " + df.format(Double.parseDouble(SaldoDiagunkan)));
                                        contact.put("tgl", Tgl_Transaksi_Terakhir);
                                        contact.put("nama_qq", NamaQQ);
                                        contact.put("keterangan", Keterangan);
                                        contact.put("saldo", "Rp. "+df.format(Double.parseDouble(saldo)));
                                        // Stored unformatted on purpose: formatting it would
                                        // change the text that getView compares with "0".
                                        contact.put("kewajiban_setor_perbulan", KewajbanSetor);
                                        contact.put("besar_kewajiban_simpanan", "Rp. " +df.format(Double.parseDouble(Besar_Kewajiban_Simpanan)));
                                        contact.put("besar_tagihan", "Rp. " + df.format(Double.parseDouble(Besar_Tagihan)));
                                    } catch (JSONException | NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    // adding contact to contact list
                                    contactList.add(contact);

                                    // A new SimpleAdapter is built and attached on every pass over
                                    // the same growing contactList; with three accounts, three
                                    // adapters are created and the last one, attached after the
                                    // third add, shows all three rows.
                                    ListAdapter adapter = new SimpleAdapter(
                                            getApplicationContext(), contactList,
                                            R.layout.adapter_list_sh, new String[]{"no_rek", "jenis", "tgl", "saldo",
                                            "kewajiban_setor_perbulan",
                                            "besar_kewajiban_simpanan", "besar_tagihan",
                                            "nama", "nama_qq", "keterangan", "jangka_waktu", "tgl_jatuh_tempo", "saldo_simpanan_diagunkan"},
                                            new int[]{R.id.txt_norek, R.id.txt_jenis, R.id.txt_tanggal, R.id.txt_saldo, R.id.txt_ada_kewajiban, R.id.txt_kewajiban,
                                                    R.id.txt_tagihan, R.id.txt_nama, R.id.txt_nama_qq, R.id.txt_keterangan, R.id.txt_jangka_waktu, R.id.txt_tanggal_jatuh_tempo, R.id.txt_saldo_diagunkan}) {
                                        // Rows are recycled, so both visibility states are set
                                        // explicitly on every call; setting only one would let a
                                        // reused row keep the previous row's state. super.getView
                                        // has already bound the texts, so the test below reads the
                                        // bound value.
                                        @Override
                                        public View getView(int position, View itemView, ViewGroup parent) {
                                            View view = super.getView(position, itemView, parent);
                                            // txt_ada_kewajiban is the target paired with
                                            // kewajiban_setor_perbulan in the to array, so its
                                            // text is that raw field.
                                            final TextView ada_kewajibantxt = view.findViewById(R.id.txt_ada_kewajiban);
                                            final LinearLayout ll_kewajiban = view.findViewById(R.id.ll_kewajiban);
                                            final LinearLayout ll_tagihan = view.findViewById(R.id.ll_tagihan);

                                            // Only an exact "0" after trimming shows the
                                            // ll_kewajiban and ll_tagihan blocks; "0.00", an empty
                                            // value or any other text hides both.
                                            if(ada_kewajibantxt.getText().toString().trim().equals("0")){
                                                ll_kewajiban.setVisibility(View.VISIBLE);
                                                ll_tagihan.setVisibility(View.VISIBLE);
                                            } else{
                                                ll_kewajiban.setVisibility(View.GONE);
                                                ll_tagihan.setVisibility(View.GONE);
                                            }

                                            return view;
                                        }
                                    };

                                    // Replacing the adapter on each pass redraws the list with the
                                    // rows added so far.
                                    lv_SH.setAdapter(adapter);

                                    // Reattached on every pass with the same behaviour; it takes
                                    // the account number from the tapped row's txt_norek view
                                    // rather than from contactList, so the value passed on is the
                                    // trimmed text the adapter bound.
                                    lv_SH.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            TextView txt_norek = view.findViewById(R.id.txt_norek);

                                            NO_RekeningSH = txt_norek.getText().toString().trim();

                                            // SHMutasi receives the number as the No_RekeningSH
                                            // extra; this screen is then finished, so it is not on
                                            // the back stack behind SHMutasi.
                                            Intent ih = new Intent(SHList.this, SHMutasi.class);
                                            ih.putExtra("No_RekeningSH", NO_RekeningSH);
                                            startActivity(ih);
                                            finish();
                                            overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                                        }
                                    });
                                }
                                // Reached after the loop, or at once when sibuhar is empty;
                                // nothing else in the callback runs after a "1" reply.
                                return;
                            } else if(obj.getString("success").equals("2")) {
                                // GetList does not retry by itself here; the retry comes from
                                // Refresh after a successful login.
                                dialogRefresh();
                            }
                            // A success value other than "1" or "2" ends here with the spinner
                            // gone and no message, leaving the screen as it was.
                            return;
                        } catch (JSONException e) {
                            // Reached when the body is not JSON, when success or sibuhar is
                            // missing, or when a per-entry key read outside the inner try is
                            // missing; the dialog gets the default_alert text and
                            // InfoSetoran.class.
                            e.printStackTrace();
                            CreateAlertDialog.createDialog(SHList.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley routes connection failures, timeouts and non-2xx HTTP statuses
                        // here; the spinner is removed first and the same alert as for a parse
                        // failure is shown.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(SHList.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String>  params = new HashMap<String, String>();
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams()
            {
                // signature starts as null and is computed only on Android O (API 26) and later,
                // so on older devices the signature parameter is put with a null value.
                String signature = null;
                Map<String, String>  params = new HashMap<String, String>();
                // The signed text is CU_ID followed directly by No_BA, for example "7" and "123"
                // give "7123"; Refresh joins its two values in the opposite order.
                String str = CU_ID+No_BA;
                // AesCrypto.encrypt receives two string resources followed by the text to sign;
                // Refresh makes the same call with the same two resources.
                String pwd = getString(R.string.always);
                String noSalt = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(pwd, noSalt, str);
                }
                // no_ba and cu_id are sent alongside the signature made from them, together with a
                // token taken from a string resource.
                params.put("token",getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id",CU_ID);
                params.put("signature", signature);

                return params;
            }
        };

        // One RequestQueue is shared by this request and Refresh, and stopped in onDestroy.
        getRequestQueue().add(postRequest);
    }

    /**
     * Builds and shows a new PIN pad on each call, with ten digit keys, a delete key, a back text
     * and six dots that show how many digits PINRef holds. The sixth digit dismisses the pad and
     * calls Refresh, which sends PINRef as the pin. It is called when GetList gets success "2" and
     * again by Refresh after a rejected PIN.
     */
    private void dialogRefresh(){
        // Theme_Dialog with no title and a transparent window background lets the layout draw its
        // own frame; the window is stretched to full width after the content view is set.
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Outside touches do not close the pad, but the Dialog stays cancelable by the back key,
        // which closes it without calling Refresh.
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard is kept hidden because digits come from the on-screen keys, not from
        // an input field.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Reset each time the pad is built, so a new pad starts with no digits even if an earlier
        // one was closed half filled.
        PINRef = "";
        // Views are looked up on the dialog after setContentView; before that call these lookups
        // would find nothing.
        final TextView txt1 = dialogRefresh.findViewById(R.id.txt1);
        final TextView txt2 = dialogRefresh.findViewById(R.id.txt2);
        final TextView txt3 = dialogRefresh.findViewById(R.id.txt3);
        final TextView txt4 = dialogRefresh.findViewById(R.id.txt4);
        final TextView txt5 = dialogRefresh.findViewById(R.id.txt5);
        final TextView txt6 = dialogRefresh.findViewById(R.id.txt6);
        final TextView txt7 = dialogRefresh.findViewById(R.id.txt7);
        final TextView txt8 = dialogRefresh.findViewById(R.id.txt8);
        final TextView txt9 = dialogRefresh.findViewById(R.id.txt9);
        final TextView txt0 = dialogRefresh.findViewById(R.id.txt0);
        final TextView text_back = dialogRefresh.findViewById(R.id.text_back);
        final ImageView imgdelete = dialogRefresh.findViewById(R.id.imgdelete);
        // dot1 to dot6 only show progress; the digits themselves are kept in PINRef.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit key appends its own digit and then repaints the dots from the new length: the
        // first n dots get dot_isi2 and the rest dot_kosong2. For example, PINRef "12" plus this
        // key becomes "121", so dot1 to dot3 are filled and dot4 to dot6 are empty.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"1";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Same steps as the 1 key with the digit 2; the ten digit handlers differ only in the
        // appended character, so a change to the dot logic has to be made in all ten and in the
        // delete key.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"2";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 3; starting from "4567" the PIN becomes "45673", length 5, which fills dot1 to
        // dot5 while dot6 stays dot_kosong2.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"3";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 4; from an empty PINRef this is the first digit, so only dot1 switches to
        // dot_isi2.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"4";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 5; from "12" it gives "125", length 3, and fills the first three dots.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"5";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 6; the branches compare exact lengths, so each tap moves the boundary between
        // filled and empty dots by one.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"6";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 7; from "11111" it makes the sixth digit, so this tap also dismisses the pad and
        // calls Refresh.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"7";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 8; the PIN is built by string concatenation, so a leading zero typed earlier
        // stays part of it, for example "0" then "8" gives "08".
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"8";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends 9; PINRef is a field shared with Refresh's getParams, which reads it when the
        // request is sent.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"9";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Appends the character "0", so a PIN such as "000000" is sent as six characters rather
        // than as a number.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef = PINRef+"0";
                if(PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if(PINRef.length() == 6){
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

        // Removes the last digit and repaints the dots from the shorter length, so "1234" becomes
        // "123" and dot4 turns back to dot_kosong2; on an empty PINRef the key only keeps it
        // empty.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PINRef.length() == 0){
                    PINRef = "";
                } else {
                    // Reached only when PINRef has at least one character, so the end index passed
                    // to substring is never negative.
                    PINRef = PINRef.substring(0, PINRef.length() - 1);
                    if(PINRef.length() == 0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if(PINRef.length() == 6){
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

        // Closes the pad without sending anything; the list stays as it was, and the next pad
        // starts over because dialogRefresh resets PINRef.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the typed PIN with the login phone number, the device id and a signature to
     * auth_refresh.php. A reply containing "Load Berhasil" is parsed for a status array; a YES
     * entry stores its Access_Token under ACCESS_TOKEN and reruns GetList, and any other value
     * reopens the PIN pad with a toast. Replies without that text, parse failures and network
     * errors show the default alert with MainActivity.class.
     */
    private void Refresh() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before any branch, so every outcome below runs with the
                        // spinner gone.
                        pDialog.dismiss();
                        // The substring test runs on the raw body before parsing, so a reply
                        // lacking that text takes the else branch without being parsed.
                        if (response.contains("Load Berhasil")) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(response);
                                JSONArray jsonStatus = obj.getJSONArray("status");
                                // Each status entry is handled on its own; a reply with two YES
                                // entries would store the token twice and queue GetList twice.
                                for (int j=0; j < jsonStatus.length();j++ ){
                                    JSONObject objek = jsonStatus.getJSONObject(j);
                                    String Is_Login_Success = objek.getString("Is_Login_Success");
                                    // Compared case-sensitively, so only the exact text YES counts
                                    // as a successful login.
                                    if (Is_Login_Success.equals("YES")){
                                        String Access_Token = objek.getString("Access_Token");
                                        // commit writes synchronously before GetList is queued,
                                        // and getHeaders reads the same CUSO_MOBILE file, so the
                                        // next list request carries the new token.
                                        SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                        editor.putString("ACCESS_TOKEN", Access_Token);
                                        editor.commit();

                                        GetList();
                                    } else{
                                        // A rejected PIN builds a fresh pad, which already empties
                                        // PINRef, and shows a long toast over it.
                                        dialogRefresh();
                                        Toast.makeText(SHList.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                // A body that contains "Load Berhasil" but is not valid JSON, or
                                // lacks status, Is_Login_Success or Access_Token, ends here.
                                e.printStackTrace();
                                CreateAlertDialog.createDialogCancelable2(SHList.this, getString(R.string.default_alert), MainActivity.class);
                            }
                            return;
                        } else {
                            // Any other reply, such as a plain-text error, is handled like a
                            // network failure, with the same alert and MainActivity.class.
                            CreateAlertDialog.createDialogCancelable2(SHList.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Connection failures and non-2xx statuses arrive here; the spinner is
                        // removed before the alert is created.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(SHList.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ){
            // Built when the request is sent, so PINRef is read at that moment; the local sp
            // shadows the field but opens the same CUSO_MOBILE file.
            @Override
            protected Map<String, String> getParams()
            {
                String signature = null;
                // ANDROID_ID is sent as the device parameter next to the PIN.
                String andoid_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                // Reads SETUP_NO_PONSEL_LOGIN, a different key from the SETUP_NO_PONSEL value read
                // in onCreate; an absent key yields an empty no_hp and a signed text of CU_ID
                // alone.
                String id_NasabahLogin = sp.getString("SETUP_NO_PONSEL_LOGIN","");

                Map<String, String>  params = new HashMap<String, String>();
                // The signed text is the login number followed by CU_ID, for example "555" and "7"
                // give "5557", the reverse of GetList's CU_ID then No_BA order.
                String str = id_NasabahLogin+CU_ID;
                String pwd = getString(R.string.always);
                String noSalt = getString(R.string.sure);

                // As in GetList, devices below API 26 leave signature null and send it that way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(pwd, noSalt, str);
                }
                params.put("cu_id", CU_ID);
                params.put("no_hp", id_NasabahLogin);
                params.put("token",getString(R.string.aboutit));
                params.put("pin",PINRef);
                params.put("device", andoid_id);
                params.put("signature", signature);
                return params;
            }
        };

        getRequestQueue().add(postRequest);
    }

    /**
     * Builds the queue on first use with the application context, so the queue does not hold a
     * reference to this activity; later calls reuse it until onDestroy clears it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, and clearing the field means any later
        // getRequestQueue call builds a new queue rather than reusing the stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * The system back key goes to InfoSetoran explicitly, with the same target and right-slide
     * animation as the header back image, instead of to whatever is below in the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SHList.this, InfoSetoran.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

}
