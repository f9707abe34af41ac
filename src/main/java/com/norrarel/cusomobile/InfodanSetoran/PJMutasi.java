/*
 * Shows the transaction history of one loan, picked by the No_Pinjaman extra, and sends the user
 * on to a repayment screen. On creation it posts to the loan header endpoint. A "Success" reply
 * fills in the loan number and formatted balance, records Status_Potongan, and then chains into
 * the history request, whose rows feed a ListView and a detail dialog for each row. When the
 * header reply carries success "2" instead, a six-digit PIN pad opens; finishing it posts the PIN
 * to the refresh endpoint, stores the returned access token and runs the header request again. All
 * three requests share one lazily created Volley queue, one progress dialog and the ACCESS_TOKEN
 * preference, which every bearer header reads at send time.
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
import android.widget.AdapterView;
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
 * Activity whose fields carry state between onCreate, the Volley callbacks and the click
 * listeners. All of these run on the main thread, so the fields are read and written without
 * locking. Its layout, extras and preference keys must exist before any request is built, because
 * the request bodies and headers are assembled from these fields when Volley sends them.
 */
public class PJMutasi extends BaseActivity {
    /**
     * The "CUSO_MOBILE" preferences are opened once in onCreate. The header methods read
     * ACCESS_TOKEN from here every time a request is sent, so a token committed by Refresh applies
     * to the next request without reopening anything.
     */
    SharedPreferences sp;
    /**
     * No_Pinjaman, Jenis_PJ and Jenis_Pembayaran come from the launching intent and stay fixed.
     * Status_Potongan stays null until a header reply succeeds, and the Setor button checks for
     * that. PINRef holds the digits typed on the PIN pad and is sent as the pin parameter.
     */
    String ID_Anggota, ServerAddress, CU_ID, Token, No_Pinjaman, Jenis_PJ, Jenis_Pembayaran, Status_Potongan, PINRef;
    /**
     * Shared by every request. Each request method shows it first, and both the success and the
     * error listener of that request dismiss it. Because it is not cancelable, the screen stays
     * blocked until a reply or an error arrives.
     */
    ProgressDialog pDialog;
    ImageView imgBack;
    TextView txtNamaPinjaman, txtSaldoPinjaman;
    ListView lvwMutasi;
    CardView btnSetor;
    /**
     * A new dialogDetail is built on each row click and a new dialogRefresh each time the PIN pad
     * opens. The fields only keep the latest instance, so the inner listeners can dismiss it.
     */
    Dialog dialogDetail, dialogRefresh;
    /**
     * Created on first use by whichever request method runs first, then reused by all three.
     * onDestroy stops it if it was ever created.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pj_mutasi);

        // Requires extras holding No_Pinjaman, Jenis_PJ and Jenis_Pembayaran. The last two are
        // trimmed right away, so a missing key leaves a null that makes trim throw and the
        // activity fail to start. Trimming means later exact comparisons such as "0" and "Tetap"
        // are not upset by padding from the sender.
        Bundle extras = getIntent().getExtras();
        No_Pinjaman = extras.getString("No_Pinjaman");
        Jenis_PJ = extras.getString("Jenis_PJ").trim();
        Jenis_Pembayaran = extras.getString("Jenis_Pembayaran").trim();

        // Indeterminate progress dialog that the back key cannot dismiss. The request methods show
        // it before sending and their listeners dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // The saved login phone number, read with an empty default when nothing has been stored
        // yet.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        // Endpoint file names are added directly to this resource string, as in ServerAddress +
        // "pinjaman_get_header.php". The resource value therefore has to end exactly where a file
        // name can follow.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        imgBack = findViewById(R.id.image_back);
        txtNamaPinjaman = findViewById(R.id.txt_nama_pinjaman);
        txtSaldoPinjaman = findViewById(R.id.txt_saldo_pinjaman);
        lvwMutasi = findViewById(R.id.lvw_mutasi_pinjaman);
        btnSetor = findViewById(R.id.btn_setor);

        // Going back always opens PJList explicitly and finishes this activity, rather than
        // popping the back stack, and slides to the right. onBackPressed repeats the same steps,
        // so both exits behave alike.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gopager= new Intent(PJMutasi.this,PJList.class);
                startActivity(gopager);
                finish();
                overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
            }
        });
        // Starts the header request before the Setor listener is attached. The reply arrives
        // asynchronously, so a tap on Setor can happen while Status_Potongan is still null; the
        // listener checks for that first.
        GetHeader();
        // The Setor button chooses a route from two values. Status_Potongan "0" only shows an
        // autodebit notice. Any other value opens a payment screen, chosen by Jenis_Pembayaran.
        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null means the header reply has not arrived yet, or that it failed, or that it
                // asked for a PIN refresh. In each of these cases the user only sees the default
                // alert.
                if(Status_Potongan == null){
                    Toast.makeText(PJMutasi.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    return;
                }
                // The "0" check is an exact string match on the server value. "0" keeps the user
                // on this screen with a long toast, and any other value, such as "1", falls
                // through to the payment routing below.
                if(Status_Potongan.equals("0")){
                    Toast.makeText(PJMutasi.this, "Pinjaman ini menggunakan sistem autodebet, " +
                            "pembayaran akan dipotong secara otomatis melalui simp. harian",
                            Toast.LENGTH_LONG).show();
                }else{
                    // Exact, case-sensitive match against the trimmed extra. "Tetap" opens
                    // KartuAngsuran; any other text, including "tetap", opens
                    // PJSetorAngsuranTidakTetap.
                    if(Jenis_Pembayaran.equals("Tetap")){
                        // Forwards the same three extras this activity received, then finishes so
                        // this screen leaves the stack. The left-slide animation pairs with the
                        // right-slide used when going back.
                        Intent i = new Intent(PJMutasi.this,KartuAngsuran.class);
                        i.putExtra("No_Pinjaman", No_Pinjaman);
                        i.putExtra("Jenis_PJ", Jenis_PJ);
                        i.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.animator.push_left_in,R.animator.push_left_out);
                    }else{
                        // Same forwarding as the other branch, with the same three extras, but the
                        // target is the screen for Jenis_Pembayaran values other than "Tetap".
                        Intent i = new Intent(PJMutasi.this,PJSetorAngsuranTidakTetap.class);
                        i.putExtra("No_Pinjaman", No_Pinjaman);
                        i.putExtra("Jenis_PJ", Jenis_PJ);
                        i.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
                        startActivity(i);
                        finish();
                        overridePendingTransition(R.animator.push_left_in,R.animator.push_left_out);
                    }
                }

            }
        });

    }

    /**
     * Posts the loan number to the header endpoint. On "Success" it fills the top of the screen
     * and chains to GetMutasi, so the history is only requested after a good header. A success
     * value of "2" opens the PIN pad, and Refresh later calls this method again with a new token.
     * Any other reply, unreadable JSON or a network error shows the default alert.
     */
    private void GetHeader() {
        pDialog.show();
        String HttpUrl = ServerAddress + "pinjaman_get_header.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the progress dialog closes even when parsing throws
                // and ends in the catch below.
                pDialog.dismiss();
                try {
                    JSONObject objJson = new JSONObject(response);
                    // A reply without "message" throws JSONException. The catch prints it and
                    // shows the default alert.
                    String message = objJson.getString("message");

                    // Exact match on "Success". Any other message, including a different case,
                    // falls to the success "2" check.
                    if(message.equals("Success")){
                        String status_potongan = objJson.getString("Status_Potongan");
                        String saldo_pinjaman = objJson.getString("Saldo_Pinjaman");
                        // The pattern has no fraction digits, so values are rounded half-even to
                        // whole numbers and grouped in threes with the device locale's separator.
                        // For example, "1234567.6" becomes "1,234,568" in a locale that groups
                        // with commas.
                        DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                        // Status_Potongan is stored before GetMutasi runs. The Setor button then
                        // works even if the history request fails afterwards.
                        Status_Potongan = status_potongan;
                        txtNamaPinjaman.setText(No_Pinjaman);
                        txtSaldoPinjaman.setText(formatter.format(Double.parseDouble(saldo_pinjaman)));
                        // Sends the history request only after a good header. GetMutasi shows the
                        // same progress dialog again, and this listener has already dismissed it.
                        GetMutasi();
                    } else if (objJson.getString("success").equals("2")) {
                        dialogRefresh();
                    } else{
                        Toast.makeText(PJMutasi.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Covers any missing key or malformed body. The progress dialog was already
                    // dismissed at the top of onResponse.
                    e.printStackTrace();
                    Toast.makeText(PJMutasi.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure the progress dialog closes, and CreateAlertDialog
                // shows the default alert along with InfoSetoran.class.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(PJMutasi.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
            }
        }){
            // Volley calls this when it sends the request, not when the request is built. The
            // token is therefore whatever ACCESS_TOKEN holds at that moment. If no token is
            // stored, the header becomes "bearer " followed by nothing.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                String accesstoken = sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", "bearer "+accesstoken);
                return headers;
            }
            protected Map<String, String> getParams() throws AuthFailureError {
                // The text to sign is CU_ID joined directly to the loan number. For example, CU_ID
                // "07" and No_Pinjaman "PJ001" give "07PJ001".
                String plainText = CU_ID + No_Pinjaman;
                // The values of R.string.always and R.string.sure are passed as the first two
                // arguments of AesCrypto.encrypt, in that order.
                String iKey1 = getString(R.string.always);
                String sKey2 = getString(R.string.sure);
                String signature = null;
                // AesCrypto.encrypt is called only on API 26 (Android O) and above. On older
                // devices signature stays null, and that null is what gets placed in the params
                // map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(iKey1,sKey2,plainText);
                }

                Map<String, String> params = new HashMap<String, String>();
                // Five fields make up the form body: token comes from the R.string.aboutit
                // resource, no_pj and cu_id repeat the values that were signed, and signature
                // carries the encrypt result.
                params.put("token", getString(R.string.aboutit));
                params.put("no_pj", No_Pinjaman);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);

                return params;
            }
        };
        // The first request method to run creates the queue, and the other request methods reuse
        // it from then on.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the same signed loan parameters as GetHeader to the history endpoint and turns each
     * entry of the "pinjaman" array into a row of formatted strings for the ListView. Any JSON
     * problem is only printed. Rows already parsed stay on screen, and no alert is shown, unlike
     * the header request.
     */
    private void GetMutasi(){
        pDialog.show();
        // Created fresh on each call and captured by the listener. It holds one string map per
        // history entry, in the order of the server array, and the adapter reads these maps
        // directly.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();
        String HttpUrl = ServerAddress + "pinjaman_get_list_mutasi.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the spinner closes even if the array is missing or
                // malformed.
                pDialog.dismiss();

                try {
                    JSONObject objJson = new JSONObject(response);
                    // A missing "pinjaman" key throws JSONException, which leaves the list empty.
                    // An empty array skips the loop, so no adapter is set and the ListView keeps
                    // whatever it showed before.
                    JSONArray pinjaman = objJson.getJSONArray("pinjaman");
                    for (int i = 0; i < pinjaman.length(); i++) {
                        JSONObject hasil = pinjaman.getJSONObject(i);
                        HashMap<String, String> content = new HashMap<String, String>();
                        // All thirteen keys are required in every entry. getString turns numeric
                        // JSON values into text, and trim removes padding so the later exact
                        // comparisons and parseDouble calls see clean strings.
                        String Kode_Transaksi = hasil.getString("Kode_Transaksi").trim();
                        String Tgl_Transaksi = hasil.getString("Tgl_Transaksi").trim();
                        String Kode_Sandi = hasil.getString("Kode_Sandi").trim();
                        String Angsuran = hasil.getString("Angsuran").trim();
                        String Bunga = hasil.getString("Bunga").trim();
                        String Bunga_Yg_Disisihkan = hasil.getString("Bunga_Yg_Disisihkan").trim();
                        String Denda = hasil.getString("Denda").trim();
                        String Denda_Jt_Tempo = hasil.getString("Denda_Jt_Tempo").trim();
                        String Administrasi = hasil.getString("Administrasi").trim();
                        String Bunga_Batal = hasil.getString("Bunga_Batal").trim();
                        String Saldo = hasil.getString("Saldo").trim();
                        String Bunga_Kurang = hasil.getString("Bunga_Kurang").trim();
                        String Keterangan = hasil.getString("Keterangan").trim();

                        String Deskripsi = "";
                        // Codes are compared as two-character strings, so "1" does not match "01".
                        // A code with no case leaves Deskripsi empty, and the detail line then
                        // reads, for example, "16 - ".
                        switch (Kode_Sandi){
                            case "00":
                                Deskripsi = "Pencairan Pinjaman";
                                break;
                            case "01":
                                Deskripsi = "Setoran Tunai";
                                break;
                            case "02":
                                Deskripsi = "Pencairan Tunai Giro";
                                break;
                            case "03":
                                Deskripsi = "Pemb. Tunai Jasa Kurang";
                                break;
                            case "04":
                                Deskripsi = "Koreksi Lebih Seetor Tunai";
                                break;
                            case "05":
                                Deskripsi = "Koreksi Kurang Setor Tunai";
                                break;
                            case "06":
                                Deskripsi = "Transfer Bank";
                                break;
                            case "07":
                                Deskripsi = "Setoran Pemindah Bukuan";
                                break;
                            case "08":
                                Deskripsi = "Pelunasan Tunai Pinjaman";
                                break;
                            case "09":
                                Deskripsi = "Koreksi Lebih Setor Pemindah Bukuan";
                                break;
                            case "10":
                                Deskripsi = "Koreksi Kurang Setor Pemindah Bukuan";
                                break;
                            case "11":
                                Deskripsi = "Pemb. Jasa Kurang Non Tunai";
                                break;
                            case "12":
                                Deskripsi = "Pelunasan Pinjaman Non Tunai";
                                break;
                            case "13":
                                Deskripsi = "Pencairan Pemindah Bukuan Giro";
                                break;
                            case "14":
                                Deskripsi = "Potongan Gaji";
                                break;
                            case "15":
                                Deskripsi = "Setoran Via Mobile";
                                break;
                        }

                        // Same whole-number, grouped pattern as the header balance, so a value of
                        // 0 formats as "0", and the detail dialog compares against that text.
                        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                        content.put("tanggal", Tgl_Transaksi);
                        // Joins code and description, for example "01 - Setoran Tunai".
                        content.put("detail", Kode_Sandi + " - " + Deskripsi);

                        // Each amount must parse as a number. The letters a to f stand for
                        // instalment, interest, set-aside interest, penalty, late penalty and
                        // administration, in that order.
                        double a = Double.parseDouble(Angsuran);
                        double b = Double.parseDouble(Bunga);
                        double c = Double.parseDouble(Bunga_Yg_Disisihkan);
                        double d = Double.parseDouble(Denda);
                        double e = Double.parseDouble(Denda_Jt_Tempo);
                        double f = Double.parseDouble(Administrasi);

                        double jumlah_setor = 0;
                        double jasa = 0;
                        // Loan type "0" totals the deposit from all five components and reports
                        // jasa as the two interest parts. For example, 500000, 20000, 5000, 1000
                        // and 0 give jumlah_setor 526000 and jasa 25000. Administrasi is not added
                        // for this type.
                        if(Jenis_PJ.equals("0")){
                            jumlah_setor = a + b + c + d + e;
                            jasa = b + c;
                        }else{
                            // Angsuran here already includes jasa and administrasi
                            a = a + b + c + f;
                            // For other loan types, with 500000, 20000, 5000, administration 2000,
                            // penalty 1000 and late penalty 0, a becomes 527000 and jumlah_setor
                            // becomes 528000. jasa stays 0, so the jasa column and the dialog's
                            // jasa text read "0" for these loans.
                            jumlah_setor = a + d + e;
                        }

                        // The angsuran value stored below is the adjusted a, so it differs by loan
                        // type. The other columns are formatted again from the raw strings, not
                        // from the parsed doubles.
                        content.put("jumlah_setor", formatter.format(jumlah_setor));
                        content.put("saldo", formatter.format(Double.parseDouble(Saldo)));
                        content.put("kode_transaksi", Kode_Transaksi);
                        content.put("angsuran", formatter.format(a));
                        content.put("jasa", formatter.format(jasa));
                        content.put("denda", formatter.format(Double.parseDouble(Denda)));
                        content.put("denda_jt", formatter.format(Double.parseDouble(Denda_Jt_Tempo)));
                        content.put("bunga_kurang", formatter.format(Double.parseDouble(Bunga_Kurang)));
                        content.put("keterangan", Keterangan);
                        content.put("jasa_batal", formatter.format(Double.parseDouble(Bunga_Batal)));
                        // The raw code is kept as a hidden column, so a row click can copy it into
                        // the dialog without looking it up again.
                        content.put("kode_sandi", Kode_Sandi);

                        contactList.add(content);

                        // SimpleAdapter pairs the key array with the view id array by position, so
                        // both lists must keep the same order and length (13 each). The adapter is
                        // rebuilt after every row is added, so the list shows the rows parsed so
                        // far, even if a later entry throws.
                        ListAdapter adapter = new SimpleAdapter(
                                getApplicationContext(), contactList, R.layout.adapter_list_mutasi_pj,
                                new String[] { "tanggal", "detail", "jumlah_setor", "saldo", "kode_transaksi",
                                    "angsuran", "jasa", "denda", "denda_jt", "bunga_kurang", "keterangan", "jasa_batal", "kode_sandi" },
                                new int[] {R.id.txt_tanggal, R.id.txt_detail, R.id.txt_jumlah, R.id.txt_saldo, R.id.txt_kode_transaksi,
                                R.id.txt_angsuran, R.id.txt_jasa, R.id.txt_denda, R.id. txt_denda_jt, R.id.txt_jasa_denda_kurang,
                                R.id.txt_keterangan, R.id.txt_jasabatal, R.id.txt_kodesandi });
                        lvwMutasi.setAdapter(adapter);
                        // The click listener is also reattached on every pass. Only the last one
                        // stays, and it reads from whichever row view was tapped, so it serves
                        // every row the same way.
                        lvwMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                // Values are read back from the tapped row's TextViews, not from
                                // contactList. The dialog therefore shows exactly the formatted
                                // text in that row, including any hidden columns.
                                TextView Txt_Kode_Transaksi = view.findViewById(R.id.txt_kode_transaksi);
                                TextView Txt_Tanggal = view.findViewById(R.id.txt_tanggal);
                                TextView Txt_Kode_Sandi = view.findViewById(R.id.txt_kodesandi);
                                TextView Txt_Angsuran = view.findViewById(R.id.txt_angsuran);
                                TextView Txt_Jasa = view.findViewById(R.id.txt_jasa);
                                TextView Txt_Denda = view.findViewById(R.id.txt_denda);
                                TextView Txt_Denda_Jt = view.findViewById(R.id.txt_denda_jt);
                                TextView Txt_Saldo = view.findViewById(R.id.txt_saldo);
                                TextView Txt_Denda_Kurang = view.findViewById(R.id.txt_jasa_denda_kurang);
                                TextView Txt_Keterangan = view.findViewById(R.id.txt_keterangan);
                                TextView Txt_JasaBatal = view.findViewById(R.id.txt_jasabatal);

                                // These texts drive the zero checks below. They are
                                // already-formatted strings, so any amount that rounds to nothing,
                                // such as 0.4, appears as "0" and is hidden.
                                String denda = Txt_Denda.getText().toString();
                                String jasa = Txt_Jasa.getText().toString();
                                String denda_jt = Txt_Denda_Jt.getText().toString();
                                String jasa_batal = Txt_JasaBatal.getText().toString();
                                String denda_kurang = Txt_Denda_Kurang.getText().toString();

                                // A new dialog is built on every click with no title bar. Its
                                // content layout depends on the loan type, and the view ids looked
                                // up later must exist in whichever layout was chosen.
                                dialogDetail = new Dialog(PJMutasi.this, android.R.style.Theme_Dialog);
                                dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                // Layout a is used for loan type "0", which has a jasa field.
                                // Layout b serves all other types and shows jasa batal instead.
                                if(Jenis_PJ.equals("0")){
                                    dialogDetail.setContentView(R.layout.dialog_detailpj_a);
                                }else{
                                    dialogDetail.setContentView(R.layout.dialog_detailpj_b);
                                }

                                dialogDetail.setCanceledOnTouchOutside(false);
                                // A transparent window background lets the layout draw its own
                                // shape. The keyboard is kept hidden, and the width is forced to
                                // match the parent while the height wraps the content.
                                dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                // Touching outside the dialog does not close it, as set above, so
                                // only the Tutup text or the back key closes it.
                                dialogDetail.show();

                                // These ids are looked up in whichever layout was set. Both
                                // layouts must therefore contain every one of them, or the setText
                                // calls below fail.
                                TextView Kode = dialogDetail.findViewById(R.id.txt_kode);
                                TextView Tgl = dialogDetail.findViewById(R.id.txt_tanggal);
                                TextView Sandi = dialogDetail.findViewById(R.id.txt_kodesandi);
                                TextView Angs = dialogDetail.findViewById(R.id.txt_angsuran);
                                TextView Denda = dialogDetail.findViewById(R.id.txt_denda);
                                TextView Denda_Temp = dialogDetail.findViewById(R.id.txt_denda_tempo);
                                TextView Saldo = dialogDetail.findViewById(R.id.txt_saldo);
                                TextView Denda_Bunga_Kurang = dialogDetail.findViewById(R.id.txt_denda_kurang);
                                TextView Ket = dialogDetail.findViewById(R.id.txt_keterangan);
                                TextView Tutup = dialogDetail.findViewById(R.id.txt_tutup);

                                //-- Sembunyikan Denda, Denda Telat Tempo, Denda Kurang bila bernilai nol
                                if(denda.equals("0")){
                                    dialogDetail.findViewById(R.id.textView117).setVisibility(View.GONE);
                                    // The label that sits next to the penalty row has a different
                                    // id in each layout: textView122 in layout a and textView121
                                    // in layout b. The branch picks the one that belongs to the
                                    // layout in use.
                                    if(Jenis_PJ.equals("0")){
                                        dialogDetail.findViewById(R.id.textView122).setVisibility(View.GONE);
                                    }else{
                                        dialogDetail.findViewById(R.id.textView121).setVisibility(View.GONE);
                                    }
                                    dialogDetail.findViewById(R.id.txt_denda).setVisibility(View.GONE);
                                }
                                // The late-penalty row follows the same pattern. Its paired label
                                // is textView123 in layout a and textView122 in layout b.
                                if(denda_jt.equals("0")){
                                    dialogDetail.findViewById(R.id.textView101).setVisibility(View.GONE);
                                    if(Jenis_PJ.equals("0")){
                                        dialogDetail.findViewById(R.id.textView123).setVisibility(View.GONE);
                                    }else{
                                        dialogDetail.findViewById(R.id.textView122).setVisibility(View.GONE);
                                    }
                                    dialogDetail.findViewById(R.id.txt_denda_tempo).setVisibility(View.GONE);
                                }
                                // The shortfall row hides the same three ids in both layouts, so
                                // no loan-type branch is needed here.
                                if(denda_kurang.equals("0")){
                                    dialogDetail.findViewById(R.id.textView110).setVisibility(View.GONE);
                                    dialogDetail.findViewById(R.id.textView132).setVisibility(View.GONE);
                                    dialogDetail.findViewById(R.id.txt_denda_kurang).setVisibility(View.GONE);
                                }

                                // Every visible field is copied, including those just set to GONE.
                                // Hidden fields still get their text.
                                Kode.setText(Txt_Kode_Transaksi.getText().toString());
                                Tgl.setText(Txt_Tanggal.getText().toString());
                                Sandi.setText(Txt_Kode_Sandi.getText().toString());
                                Angs.setText(Txt_Angsuran.getText().toString());
                                Denda.setText(Txt_Denda.getText().toString());
                                Denda_Temp.setText(Txt_Denda_Jt.getText().toString());
                                Saldo.setText(Txt_Saldo.getText().toString());
                                Denda_Bunga_Kurang.setText(Txt_Denda_Kurang.getText().toString());
                                Ket.setText(Txt_Keterangan.getText().toString());
                                // Only layout a has txt_jasa. Only layout b has txt_jasa_batal.
                                // Each branch therefore touches just the view that exists in the
                                // chosen layout.
                                if(Jenis_PJ.equals("0")){
                                    TextView Jasa = dialogDetail.findViewById(R.id.txt_jasa);
                                    Jasa.setText(Txt_Jasa.getText().toString());

                                    //Sembunyikan bila Jasa bernilai 0
                                    if(jasa.equals("0")){
                                        // These ids belong to layout a. textView121 also appears
                                        // in the type b penalty branch above, but each branch
                                        // works on its own layout, so they do not clash.
                                        dialogDetail.findViewById(R.id.textView116).setVisibility(View.GONE);
                                        dialogDetail.findViewById(R.id.textView121).setVisibility(View.GONE);
                                        dialogDetail.findViewById(R.id.txt_jasa).setVisibility(View.GONE);
                                    }
                                }else{
                                    TextView Jasabatal = dialogDetail.findViewById(R.id.txt_jasa_batal);
                                    Jasabatal.setText(Txt_JasaBatal.getText().toString());

                                    // Hides the jasa batal row of layout b when its formatted text
                                    // is "0", using labels textView116 and textView123.
                                    if(jasa_batal.equals("0")){
                                        dialogDetail.findViewById(R.id.textView116).setVisibility(View.GONE);
                                        dialogDetail.findViewById(R.id.textView123).setVisibility(View.GONE);
                                        dialogDetail.findViewById(R.id.txt_jasa_batal).setVisibility(View.GONE);
                                    }
                                }

                                // Tutup is the close control inside the dialog. The field points
                                // at the dialog that was shown last, which is this one.
                                Tutup.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogDetail.dismiss();
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Only the stack trace is printed. The progress dialog is already closed, and
                    // any rows added before the failure stay in the list.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failure during the history request uses the same alert and
                // InfoSetoran.class as a header failure.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(PJMutasi.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
            }
        }){
            // Built the same way as in GetHeader and read at send time, so a token that Refresh
            // saved just before is used here too.
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String, String>();
                String accesstoken = sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", "bearer "+accesstoken);
                return headers;
            }
            protected Map<String, String> getParams() throws AuthFailureError {
                // The body is the same as in GetHeader: the same text to sign, the same signature,
                // and the same token, no_pj and cu_id. On devices below API 26 the signature is
                // again null.
                String plainText = CU_ID + No_Pinjaman;
                String iKey1 = getString(R.string.always);
                String sKey2 = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(iKey1,sKey2,plainText);
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("token", getString(R.string.aboutit));
                params.put("no_pj", No_Pinjaman);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);

                return params;
            }
        };
        // Reuses the queue that GetHeader created earlier on this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Builds and shows the six-digit PIN pad. Digit buttons append to PINRef and repaint six dots;
     * delete removes the last digit; back closes the pad. The sixth digit closes the dialog and
     * calls Refresh, which sends PINRef as the pin. Refresh calls this method again on a wrong
     * PIN, which builds a fresh dialog.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(PJMutasi.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The pad's layout must provide txt0 to txt9, text_back, imgdelete and dot1 to dot6,
        // because every listener below is attached to these ids.
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared every time the pad opens, including a reopen after a wrong PIN, so digits never
        // carry over from an earlier attempt.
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
        TextView btnBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView btnDelete = dialogRefresh.findViewById(R.id.imgdelete);
        // The dots are final so the anonymous listeners can capture them. dot_isi2 marks a filled
        // position and dot_kosong2 an empty one.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Appends "1" and then fills the first n dots, where n is the new length. For example,
        // after "12" two dots are filled and four are empty. When the length reaches 6, the pad is
        // dismissed and Refresh sends the six digits.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"1";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);

                    // The pad is dismissed before Refresh so the progress dialog that Refresh
                    // shows is not hidden behind it. Refresh reads PINRef when Volley builds the
                    // body, and by then it holds all six digits.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Appends "2" and follows the same dot rule as the other digits. For example, typing "1",
        // "2" and "2" gives "122" with three dots filled.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"2";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // As with every digit, the sixth press closes the pad and starts the refresh
                    // request.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Appends "3". The dot branches depend only on the length of PINRef, not on which digit
        // was pressed, so the display never reveals the digits.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"3";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "4". If the pad starts empty, four presses of any digits fill dots one to four
        // and leave five and six empty.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"4";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "5". Each press leaves exactly one branch to run, chosen by the new length from
        // 1 to 6.
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"5";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "6". A press that makes the length 6, such as the last of "123456", is the only
        // thing that triggers Refresh from the pad.
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"6";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "7". Digits are simply joined, so leading zeros and repeats are kept, as in
        // "000777".
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"7";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "8". The whole string is painted again on each press, so dots always match the
        // current length even after deletes.
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"8";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "9". Like the others, this works only on the shared PINRef field, which is reset
        // when the pad opens.
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"9";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // Appends "0". Zero is stored as a character like any other digit, so a PIN starting with
        // zero keeps its full six characters.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef+"0";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if(PINRef.length() == 6){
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
        // On an empty PIN nothing changes. Otherwise the last character is dropped and the dots
        // are repainted for the new length. For example, "1234" becomes "123" with three dots
        // filled.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0) {
                    PINRef = "";
                }
                else {
                    // Takes the string up to one character short of its length, so only the most
                    // recent digit goes.
                    PINRef = PINRef.substring(0,PINRef.length()-1);

                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if(PINRef.length() == 6){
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
        // Back only closes the pad. The activity stays with no header data and Status_Potongan
        // still null, so Setor then shows the default alert.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the login phone number, CU_ID, the typed PIN and the device id to the refresh
     * endpoint. When an entry reports a successful login, the returned Access_Token is stored and
     * GetHeader runs again. A failed login reopens the pad; an unrecognised reply or a network
     * error shows a cancelable default alert tied to MainActivity.class.
     */
    private void Refresh(){
        pDialog.show();
        String HttpUrl = ServerAddress + "auth_refresh.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HttpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                // The raw body has to contain "Load Berhasil" before any JSON parsing is tried. A
                // body without it goes straight to the MainActivity alert.
                if (response.toString().contains("Load Berhasil")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // Each entry of the "status" array is handled in order. A missing array or
                        // key raises JSONException and leads to the alert in the catch.
                        JSONArray status = json.getJSONArray("status");
                        for (int i = 0; i < status.length(); i++) {
                            JSONObject result = status.getJSONObject(i);
                            // Exact match on "YES". Any other value counts as a wrong PIN.
                            if(result.getString("Is_Login_Success").equals("YES")){
                                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor spe = sp.edit();
                                // The new token is committed before GetHeader is called.
                                // GetHeader's getHeaders reads ACCESS_TOKEN when the request is
                                // sent, so the repeated header request uses the fresh token.
                                spe.putString("ACCESS_TOKEN", result.getString("Access_Token"));
                                spe.commit();

                                GetHeader();
                            }else{
                                // Reopens a fresh pad, which already clears PINRef, and shows the
                                // wrong-PIN toast. The assignment after it leaves PINRef empty
                                // too.
                                dialogRefresh();
                                Toast.makeText(PJMutasi.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that contains the success text but does not parse as expected
                        // still ends at the cancelable default alert.
                        CreateAlertDialog.createDialogCancelable2(PJMutasi.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }else{
                    CreateAlertDialog.createDialogCancelable2(PJMutasi.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The progress dialog closes on network failure. The alert uses the cancelable
                // variant with MainActivity.class, unlike the InfoSetoran alert of the other two
                // requests.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(PJMutasi.this, getString(R.string.default_alert), MainActivity.class);
            }
        }){
            protected Map<String, String> getParams() throws AuthFailureError {
                // The device field is the platform's Settings.Secure.ANDROID_ID for this app and
                // user.
                String deviceId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String idanggota = sp.getString("SETUP_NO_PONSEL_LOGIN","");
                // Here the signed text is the phone number followed by CU_ID, the reverse of the
                // loan requests. For example, "X1" and "07" give "X107". On devices below API 26
                // signature again stays null.
                String plainText = idanggota + CU_ID;
                String iKey1 = getString(R.string.always);
                String sKey2 = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(iKey1,sKey2,plainText);
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("cu_id", CU_ID);
                params.put("no_hp", idanggota);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read when Volley builds the body, right after the sixth digit, so all
                // six digits are sent.
                params.put("pin", PINRef);
                params.put("device", deviceId);
                params.put("signature", signature);

                return params;
            }
        };

        // Shares the queue with the loan requests, so onDestroy's stop covers this one as well.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers if any request ever created it, so no queued work
        // goes on after the activity is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back image: opens PJList, finishes this screen and slides right,
        // instead of the default back-stack pop.
        Intent gopager= new Intent(PJMutasi.this,PJList.class);
        startActivity(gopager);
        finish();
        overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
    }
}
