/*
 * Tops up a wallet balance from a savings account. On start, GetDetail posts to
 * topupsimpananharian_get_detail.php and loads the balances and the allowed topup range. The
 * button handler then checks the typed amount against MinTopup and MaxTopup, dialogConfirm shows a
 * summary, and dialogPIN collects six digits. CekLogin sends those digits to auth_refresh.php,
 * keeps the returned access token in the token field, and only then calls TopupCUSOPay. After a
 * successful topup, TopupCUSOPay chains a request for the latest transaction and shows a receipt.
 * A reply with success 2 opens a second PIN pad whose Refresh stores a new ACCESS_TOKEN and
 * reloads the details. Every request goes through one lazily created Volley queue that onDestroy
 * stops, and each one signs ID_Anggota + CU_ID with AesCrypto only on API 26 and above.
 */
package com.norrarel.cusomobile.cashin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps the whole flow as instance state. Dialog handles, PIN strings, limits and
 * the token are written by one callback and read by later ones, so before changing a step, check
 * which later request reads the same field.
 */
public class TabunganTopUp extends BaseActivity {

    /**
     * Identity and request state. ServerAddress, CU_ID and Token come from string resources;
     * ID_Anggota, No_BA and Nama come from preferences; No_RekeningSH comes from the launching
     * intent. token is filled by CekLogin and used in TopupCUSOPay's header, and PINRef holds the
     * digits typed into the refresh pad.
     */
    String ServerAddress, Token, CU_ID, ID_Anggota, No_BA, Nama, token, No_RekeningSH,PINRef;
    /**
     * Handle on the CUSO_MOBILE preferences. The getHeaders overrides read its ACCESS_TOKEN entry
     * when Volley builds each request, and Refresh rewrites that entry, so the headers follow the
     * latest stored token.
     */
    SharedPreferences sp;
    /**
     * Values parsed from the detail reply. MinTopup and MaxTopup stay 0.0 until GetDetail
     * succeeds, so before then the range check rejects any positive amount with the message for a
     * maximum of Rp. 0, because total <= 0 fails.
     */
    double SaldoTabungan, MinTopup, MaxTopup,MaxIsiSaldoHarian;
    /**
     * Single progress dialog shared by the requests. It is not cancellable, so each request that
     * shows it must dismiss it in both its success and its error listener, or the screen stays
     * blocked.
     */
    ProgressDialog pDialog;
    TextView txtSaldoCUSOPay, txtNorekTabungan, txtNamaTabungan, txtSaldoBisaDigunakan, txtIsiSaldo, txtNama, txtNorek;
    TextView txtNamaSH, txtAtasNama, txtJumlahTopup,  txtBiayaAdm, txtDiskon, txtTotal, txtBatal, txtOK;
    EditText edtJumlah;
    /**
     * SaldoCUSOPay and CI_Biaya_Topup keep the raw strings from the last detail entry. PIN
     * collects digits from dialogPIN and is sent by both CekLogin and TopupCUSOPay, so it must
     * stay unchanged between those two requests.
     */
    String SaldoCUSOPay = "",CI_Biaya_Topup="",PIN="";
    /**
     * Dialog handles are kept as fields because listeners created inside each builder method
     * dismiss them later. Each call of a builder replaces the previous handle with a new Dialog.
     */
    Dialog dialogPIN,dialog,dialogDetail,dialogRefresh;
    ImageView imgBack;

    /**
     * df keeps up to two fraction digits and always shows the decimal separator, while dfnd drops
     * fractions entirely. The TextWatcher picks one of them by hasFractionalPart, so a separator
     * the user has just typed is not erased.
     */
    private DecimalFormat df,dfnd;
    /**
     * Written in onTextChanged, which runs before afterTextChanged reads it, so it describes the
     * text being reformatted rather than the previous one.
     */
    private boolean hasFractionalPart;
    /**
     * Readable manufacturer and model label from getDeviceName, sent as the device field of the
     * topup request. CekLogin and Refresh send the ANDROID_ID in that field instead.
     */
    String Device_Detail;
    /**
     * Null until the first request. sharedQueue creates it on demand, and onDestroy stops it.
     */
    private RequestQueue volleyQueue;
    /**
     * Reads identity data, binds the form views, attaches the amount formatter and the topup
     * button, then starts GetDetail. The findViewById calls must follow setContentView and come
     * before any listener or GetDetail callback touches those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabungan_top_up);

        // Requires the launching intent to carry extras with No_RekeningSH, because getExtras
        // returns null when no extras were added. The account number is later sent with the detail
        // and topup requests and shown in the confirmation.
        No_RekeningSH = getIntent().getExtras().getString("No_RekeningSH");

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token=getString(R.string.cuso_api_token);
        // Private preferences shared with other screens. Empty strings are the defaults, so a
        // missing login leaves ID_Anggota empty and the signature plain text is then CU_ID alone.
        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");

        // Computed once, since the Build values it reads do not change while the app runs.
        Device_Detail  = getDeviceName();
        // Initial progress text. TopupCUSOPay later replaces it with its own text and nothing
        // restores it, so every later show of pDialog keeps the topup wording.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        imgBack=findViewById(R.id.image_back);
        txtSaldoCUSOPay =findViewById(R.id.text_saldo_cusopay);
        txtNorekTabungan=findViewById(R.id.text_norek_tabungan);
        txtNamaTabungan=findViewById(R.id.text_nama_tabungan);
        txtSaldoBisaDigunakan=findViewById(R.id.text_saldo_bisa_dipakai);
        edtJumlah=findViewById(R.id.edit_jumlah);
        txtIsiSaldo=findViewById(R.id.text_isi_saldo);

        // Opens TabunganList without calling finish(), so this screen stays underneath it in the
        // back stack. onBackPressed, by contrast, finishes.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TabunganTopUp.this, TabunganList.class);
                startActivity(intent);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
        // #,### groups thousands and .## allows two fraction digits. Because the separator is
        // always shown, 1234 formats as 1,234. in an English locale, which keeps the separator
        // visible while the user goes on to type the fraction.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;
        // Reformats the amount with grouping separators while the user types
        edtJumlah.addTextChangedListener(new TextWatcher() {
            // Empty on purpose; all work happens in the other two callbacks.
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            // Only records whether the current text contains the locale's decimal separator. In an
            // English locale, 12.5 sets the flag to true and 1,250 sets it to false.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is detached first because setText below would otherwise call
                // afterTextChanged again on its own output and recurse. It is attached again at
                // the end.
                edtJumlah.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Length before reformatting. It is compared with the length afterwards to
                    // shift the cursor by the number of separators added or removed.
                    inilen = edtJumlah.getText().length();
                    // Strips grouping separators so the parser sees only digits and the decimal
                    // separator. Typing a sixth digit into 12,345 gives 12,3456, which becomes
                    // 123456 here.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field, or text with no leading digit, makes parse throw
                    // ParseException. The catch below ignores it and leaves the text as the user
                    // typed it.
                    Number n = df.parse(v);
                    // Cursor position captured before setText resets the selection.
                    int cp = edtJumlah.getSelectionStart();
                    // With a fraction, the two-digit pattern is used, so 1234.567 becomes
                    // 1,234.57. Otherwise dfnd formats 123456 as 123,456 with no separator.
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // Moves the cursor by the change in length. With the cursor at 7 at the end of
                    // 12,3456 (length 7), the new text 123,456 also has length 7, so sel is 7 and
                    // the cursor stays at the end.
                    int sel = (cp + (endlen - inilen));
                    // Only a position inside 1 to the new length is applied. Zero, a negative
                    // value or one past the end falls back to one before the last character.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        // Fallback placement one character before the end of the reformatted text.
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                // Reattached after every pass, including passes where parsing failed, so
                // formatting continues with the next keystroke.
                edtJumlah.addTextChangedListener(this);
            }
        });
        // Validation runs before the confirmation opens. Empty text shows a toast, then the parsed
        // value must be positive, at least MinTopup and at most MaxTopup. dialogConfirm is reached
        // only when all three checks pass.
        txtIsiSaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the raw text, so a field containing only a separator passes this check
                // and goes on to parsing.
                if(edtJumlah.getText().toString().equals("")){
                    Toast.makeText(TabunganTopUp.this, "Nomminal Topup tidak boleh kosong", Toast.LENGTH_LONG).show();
                }else {
                    // Separator removal depends on the device language. en treats commas as
                    // grouping, in (the Indonesian code) treats dots as grouping, and any other
                    // language goes through StringFunction.plainNumber. Under en, 1,500,000 parses
                    // to 1500000.0.
                    String lang = Locale.getDefault().getLanguage().toString();
                    double total=0;
                    // Under en a decimal point survives the comma removal, so 1,234.5 parses to
                    // 1234.5 and is compared with the limits as a fraction.
                    if(lang.equals("en")){
                        total = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
                    }else if(lang.equals("in")){
                        total = Double.parseDouble(edtJumlah.getText().toString().replace(".", ""));
                    }else{
                        total = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
                    }
                    // Local formatter that shadows the field df. It prints the limits with
                    // grouping and no decimals, so 10000.0 shows as 10,000 under en.
                    DecimalFormat df = new DecimalFormat("#,###,###,###");
                    // The checks run in the order positive, minimum, maximum. With MinTopup 10000
                    // and MaxTopup 5000000, an entry of 5,000 fails the minimum and shows Minimum
                    // Topup Rp. 10,000. An entry of 7,500,000 passes the minimum and fails the
                    // maximum.
                    if (total > 0) {
                        if(total>=MinTopup){
                            if(total<=MaxTopup){
                                dialogConfirm();
                            }else{
                                Toast.makeText(TabunganTopUp.this, "Maksimum Topup Rp. "+df.format(MaxTopup), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(TabunganTopUp.this, "Minimum Topup Rp. "+df.format(MinTopup), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(TabunganTopUp.this, "Nominal Topup tidak boleh 0", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
        // Loads balances and limits as soon as the views are bound. Until its reply arrives,
        // MinTopup and MaxTopup are still zero.
        GetDetail();
    }

    /**
     * Posts the member and account to topupsimpananharian_get_detail.php and fills the balance
     * views and limits from the info array. A reply with success 2 opens the refresh PIN pad, and
     * Refresh calls this method again after storing a new token.
     */
    private void GetDetail() {
        pDialog.show();
        String url = ServerAddress + "topupsimpananharian_get_detail.php";
        StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                // Writes the raw reply to standard output before any parsing.
                System.out.println("ini resp : "+response);
                // Dismissed before parsing, so a JSONException from the body cannot leave the
                // progress dialog on screen.
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // A success value other than 1 or 2 only dismisses the progress dialog and
                    // leaves every view and limit unchanged.
                    if (json.getString("success").equals("1")) {
                        JSONArray info = json.getJSONArray("info");
                        // Each info entry overwrites the same fields and views, so with several
                        // entries the last one wins. An empty array leaves everything as it was,
                        // including limits of zero.
                        for (int i = 0; i < info.length(); i++) {
                            JSONObject a = info.getJSONObject(i);
                            SaldoCUSOPay = a.getString("Saldo_CUSO_Pay").trim();
                            CI_Biaya_Topup = a.getString("Topup_SimpananHarian_Biaya_Transfer").trim();
                            String Nama_Golongan = a.getString("Nama_Golongan").trim();
                            String Saldo_Simpanan = a.getString("Saldo_Simpanan").trim();
                            String Saldo_Simpanan_Diagunkan = a.getString("Saldo_Simpanan_Diagunkan").trim();
                            String Saldo_Minimum = a.getString("Saldo_Minimum").trim();
                            String MinTopups = a.getString("Min_Topup").trim();
                            String MaxTopups = a.getString("Max_Topup").trim();
                            String Maksimal_Isi_Dompet = a.getString("Maksimal_Isi_Dompet").trim();

                            DecimalFormat df = new DecimalFormat("#,###,###,###");
                            // Usable balance is the savings balance minus both the pledged amount
                            // and the required minimum. For example, 1000000 - (200000 + 50000) =
                            // 750000, and SaldoTabungan stores the same value.
                            double SaldoBisaDipakai=(Double.parseDouble(Saldo_Simpanan)-(Double.parseDouble(Saldo_Simpanan_Diagunkan)+Double.parseDouble(Saldo_Minimum)));
                            // These limits are what the button handler compares against. They
                            // arrive as strings such as 10000 and 5000000 and are parsed here.
                            MinTopup=Double.parseDouble(MinTopups);
                            MaxTopup=Double.parseDouble(MaxTopups);
                            SaldoTabungan=SaldoBisaDipakai;
                            MaxIsiSaldoHarian=Double.parseDouble(Maksimal_Isi_Dompet);

                            // Formatted with the grouping pattern, which has no fraction digits.
                            // Under en, 125000.5 rounds half-even to Rp. 125,000.
                            txtSaldoCUSOPay.setText("Rp. "+df.format(Double.parseDouble(SaldoCUSOPay)));
                            txtNorekTabungan.setText(No_RekeningSH);
                            txtNamaTabungan.setText(Nama_Golongan);
                            txtSaldoBisaDigunakan.setText(df.format(SaldoBisaDipakai));
                        }
                    } else if (json.getString("success").equals("2")) {
                        // The balance views keep their previous text until Refresh succeeds and
                        // calls GetDetail again.
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged. The views keep their previous text and the
                    // limits stay as they were.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError )
            {
                // Network or HTTP errors dismiss the progress dialog and pass the default alert
                // text and TabunganList.class to CreateAlertDialog.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable4(TabunganTopUp.this, getString(R.string.default_alert), TabunganList.class);
            }
        })
        {
            // ACCESS_TOKEN is read when Volley builds the request, not when GetDetail is called.
            // That is why a token committed by Refresh just before calling GetDetail is picked up.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            // Builds the form body. sign is AesCrypto output over ID_Anggota + CU_ID using the
            // always and sure string resources; for example, 0812 and 7 give the plain text 08127.
            @Override
            protected Map<String,String> getParams()
            {
                String sign = null;
                String plainText = ID_Anggota + CU_ID;
                String iv = getString(R.string.always);
                String salt = getString(R.string.sure);

                // AesCrypto runs only from API 26 (Android O) upward. On older devices sign stays
                // null and is still put into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    sign = AesCrypto.encrypt(iv,salt,plainText);
                }

                Map<String,String> params = new HashMap<String, String>();
                // The token parameter is the aboutit string resource. It is separate from both the
                // Token field and the bearer header.
                params.put("token",getString(R.string.aboutit));
                params.put("no_hp",ID_Anggota);
                params.put("no_rek",No_RekeningSH);
                params.put("cu_id", CU_ID);
                params.put("signature",sign);


                return params;
            }
        };
        // Queued on the screen's single queue. Volley delivers the callbacks on the main thread,
        // which is why they can update views directly.
        sharedQueue().add(postReq);
    }
    /**
     * Sends the topup to topupsimpananharian_input.php with the PIN, the amount and Device_Detail,
     * using the token that CekLogin has just stored. It must therefore run only after CekLogin's
     * YES reply. On success it chains a second request for the latest transaction and shows it as
     * a receipt.
     */
    private void TopupCUSOPay() {
        // Replaces the progress text for this request and for every later show of pDialog.
        pDialog.setMessage("Sedang melakukan topup...");
        pDialog.show();
        String url = ServerAddress + "topupsimpananharian_input.php";
        StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            // The message text decides the outcome first. Only the exact string Transaksi berhasil
            // counts as success; after that, success 2 means the session must be refreshed, and
            // any other reply shows the server's message.
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    // Read before success is examined, so a reply without a message key throws
                    // JSONException and lands in the catch even when its success is 2.
                    String msg = json.getString("message");
                    if(msg.equals("Transaksi berhasil")){
                        // Second request in the chain. It posts only the member and CU to
                        // riwayat_get_last_trx.php, so the receipt shows whatever entries that
                        // endpoint returns, not data from the topup reply.
                        String url = ServerAddress + "riwayat_get_last_trx.php";
                        StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // A success 2 here also opens the refresh pad. After a new
                                    // token, that pad reloads the details rather than repeating
                                    // either request.
                                    if (json.getString("success").equals("1")) {
                                        JSONArray info = json.getJSONArray("riwayat");
                                        // Every riwayat entry is processed and may open its own
                                        // receipt dialog, so several qualifying entries stack
                                        // several dialogs.
                                        for (int i = 0; i < info.length(); i++) {
                                            JSONObject a = info.getJSONObject(i);
                                            HashMap<String, String> map = new HashMap<>();
                                            // Codes, dates and amounts are trimmed, but
                                            // Jenis_Transaksi and Keterangan are used exactly as
                                            // sent.
                                            String kode = a.getString("Kode_Transaksi").trim();
                                            String tipe = a.getString("Tipe_Transaksi").trim();
                                            String jenis = a.getString("Jenis_Transaksi");
                                            String keterangan = a.getString("Keterangan");
                                            String tanggal = a.getString("Tgl_Transaksi").trim();
                                            String jam = a.getString("Jam_Transaksi").trim();
                                            String jenis_transaksi_detail = a.getString("Nama_Jenis_Transaksi_Detail").trim();
                                            String nominal_cuso_pay = a.getString("Nominal_CUSO_Pay").trim();
                                            String nominal_cuso_point = a.getString("Nominal_CUSO_Point").trim();
                                            String nominal_biaya = a.getString("Nominal_Biaya_Transaksi").trim();
                                            String status_transaksi = a.getString("Billers_Status").trim();

                                            DecimalFormat df = new DecimalFormat("#,###,###,###");

                                            double cusopay = Double.parseDouble(nominal_cuso_pay);
                                            double cusopoint = Double.parseDouble(nominal_cuso_point);
                                            double biayaadmin = Double.parseDouble(nominal_biaya);
                                            // The receipt total sums the wallet amount, the point
                                            // amount and the fee: 50000 + 0 + 2500 = 52500, shown
                                            // as 52,500 under en.
                                            double totalx = cusopay + cusopoint + biayaadmin;
                                            String total = df.format(totalx);

                                            // Tipe 1 prefixes a minus sign, but the receipt
                                            // removes it again before display, so the sign exists
                                            // only in this local string.
                                            if (tipe.equals("1")) {
                                                total = "-" + total;
                                            }

                                            // Billers_Status 0 maps to Pending and 2 to Gagal.
                                            // Every other value, including an empty string, maps
                                            // to Berhasil.
                                            String status = "";
                                            if (status_transaksi.equals("0")) {
                                                status = "Pending";
                                            } else if (status_transaksi.equals("2")) {
                                                status = "Gagal";
                                            } else {
                                                status = "Berhasil";
                                            }
                                            // A Pending entry opens no dialog, so the user stays
                                            // on the form with the progress dialog already
                                            // dismissed.
                                            if(status.equals("Gagal")||status.equals("Berhasil")){
                                                // Created fresh for each entry and held in a final
                                                // local, so the close button's listener dismisses
                                                // exactly this dialog.
                                                final Dialog dialog = new Dialog(TabunganTopUp.this,android.R.style.Theme_Dialog);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                dialog.show();

                                                // Views are looked up after show(), once the content
                                                // view of this dialog has been inflated.
                                                TextView txt_kode = dialog.findViewById(R.id.txt_kode);
                                                TextView txt_tanggal = dialog.findViewById(R.id.txt_tanggal);
                                                TextView txt_keterangan = dialog.findViewById(R.id.txt_keterangan);
                                                TextView txt_cusopay = dialog.findViewById(R.id.txt_cusopay);
                                                TextView txt_cusopoint = dialog.findViewById(R.id.txt_cusopoint);
                                                TextView txt_biayaadmin = dialog.findViewById(R.id.txt_biayaadmin);
                                                TextView txt_total = dialog.findViewById(R.id.txt_total);
                                                TextView txt_status = dialog.findViewById(R.id.txt_status);
                                                TextView txt_status_cap = dialog.findViewById(R.id.txt_status_cap);

                                                // Code, date with time, and description are copied
                                                // as received. The date and time are joined with two
                                                // spaces, for example a date, two spaces, then
                                                // 10:15:00.
                                                txt_kode.setText(kode);
                                                txt_tanggal.setText(tanggal + "  " + jam);
                                                txt_keterangan.setText(keterangan);
                                                // Each component is formatted separately with the
                                                // grouping pattern, so a fee of 2500 shows as 2,500
                                                // under en.
                                                txt_cusopay.setText(df.format(cusopay));
                                                txt_cusopoint.setText(df.format(cusopoint));
                                                txt_biayaadmin.setText(df.format(biayaadmin));
                                                txt_total.setText(total.replace("-", ""));
                                                txt_status.setText(status);

                                                // The status row is shown only when jenis is exactly
                                                // 14. jenis is not trimmed, so 14 with surrounding
                                                // spaces hides the row.
                                                if (jenis.equals("14")) {
                                                    txt_status.setVisibility(View.VISIBLE);
                                                    txt_status_cap.setVisibility(View.VISIBLE);
                                                } else {
                                                    txt_status.setVisibility(View.GONE);
                                                    txt_status_cap.setVisibility(View.GONE);
                                                }
                                                TextView txt_tutup = dialog.findViewById(R.id.txt_tutup);
                                                // The close button is the way out of the receipt. It
                                                // dismisses the dialog, opens MainActivity and
                                                // finishes this screen, which removes the form from
                                                // the back stack.
                                                txt_tutup.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                        Intent intent = new Intent(TabunganTopUp.this, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                                                    }
                                                });
                                            }
                                        }
                                    } else if (json.getString("success").equals("2")) {
                                        dialogRefresh();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // A failed receipt fetch only shows a toast. The server had
                                // already answered Transaksi berhasil, and the form stays open
                                // with its amount.
                                Toast.makeText(TabunganTopUp.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        }) {
                            // Same bearer header as GetDetail, from the stored ACCESS_TOKEN, not
                            // the token field that the topup request itself used.
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String, String> headers = new HashMap<String, String>();
                                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                                return headers;
                            }

                            // Signs ID_Anggota + CU_ID like the other requests and sends the value
                            // as id_anggota. GetDetail sends the same login phone value as no_hp.
                            @Override
                            protected Map<String, String> getParams() {
                                String sign = null;
                                String plainText = ID_Anggota + CU_ID;
                                String iv = getString(R.string.always);
                                String salt = getString(R.string.sure);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    sign = AesCrypto.encrypt(iv, salt, plainText);
                                }

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("token", getString(R.string.aboutit));
                                params.put("cu_id", CU_ID);
                                params.put("id_anggota", ID_Anggota);
                                params.put("signature", sign);
                                return params;
                            }
                        };
                        // Raises the timeout to 12500 ms and keeps Volley's default retry count
                        // and backoff, so this read-only fetch may be resent after a timeout.
                        postReq.setRetryPolicy(new DefaultRetryPolicy(12500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        sharedQueue().add(postReq);
                    }else if(json.getString("success").equals("2")){
                        dialogRefresh();
                    }else{
                        // Shows the server's message verbatim with an Ok button. The form and the
                        // entered amount stay as they are.
                        ShowDialog(msg,"Ok");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError )
            {
                // On a network error the app never learns the outcome of the topup. It only shows
                // the default alert with TabunganList.class.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TabunganTopUp.this, getString(R.string.default_alert), TabunganList.class);
            }
        })
        {
            // Uses the token field that CekLogin set, not the preferences. If CekLogin had not
            // stored one, string concatenation would produce bearer null.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String,String> headers = new HashMap<String, String>();
                headers.put("Authorization", "bearer " + token);
                return headers;
            }

            @Override
            protected Map<String,String> getParams()
            {
                String sign = null;
                String plainText = ID_Anggota + CU_ID;
                String iv = getString(R.string.always);
                String salt = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    sign = AesCrypto.encrypt(iv,salt,plainText);
                }
                // The amount is re-read from the field when the body is built and cleaned with the
                // same language rules as the validation. It is sent as text, so 2,500,000 under en
                // goes out as 2500000 and 1,234.5 as 1234.5.
                String jumlah = edtJumlah.getText().toString();
                String lang = Locale.getDefault().getLanguage().toString();
                // Keep these rules in step with the button handler and dialogConfirm; otherwise
                // the amount sent could differ from the amount that was checked and shown.
                if(lang.equals("en")){
                    jumlah = edtJumlah.getText().toString().replace(",", "");
                }else if(lang.equals("in")){
                    jumlah = edtJumlah.getText().toString().replace(".", "");
                }else{
                    jumlah = StringFunction.plainNumber(edtJumlah.getText().toString());
                }

                Map<String,String> params = new HashMap<String, String>();
                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);
                params.put("id_anggota",ID_Anggota);
                // The account from the launching intent; the same value GetDetail used to load the
                // balance shown on screen.
                params.put("norek_sh",No_RekeningSH);
                params.put("jml_topup",jumlah);
                // The readable device label, for example Vendor Z9, rather than the ANDROID_ID
                // that the PIN check sends.
                params.put("device",Device_Detail);
                // The PIN that CekLogin has just verified. dialogPIN clears it only when the pad
                // is opened again.
                params.put("pin",PIN);
                params.put("signature",sign);
                return params;
            }
        };
        // Zero retries: after a timeout Volley does not send the topup a second time and goes
        // straight to the error listener.
        postReq.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sharedQueue().add(postReq);
    }
    /**
     * Checks the entered PIN by posting it to auth_refresh.php. A YES reply stores Access_Token in
     * the token field and calls TopupCUSOPay at once; this is the only call site of the topup
     * request.
     */
    private void CekLogin() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The reply must contain the text Load Berhasil somewhere before it is parsed. Any
                // other reply, even valid JSON, goes to the default alert.
                if(response.contains("Load Berhasil")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray status = json.getJSONArray("status");
                        // Each status entry is acted on, so every YES entry starts its own
                        // TopupCUSOPay.
                        for (int i = 0; i < status.length(); i++) {
                            JSONObject a = status.getJSONObject(i);

                            String is_login_success = a.getString("Is_Login_Success");
                            if (is_login_success.equals("YES")) {
                                token = a.getString("Access_Token");
                                // The order matters: token must be assigned before TopupCUSOPay,
                                // because its getHeaders reads the field when Volley builds the
                                // request.
                                TopupCUSOPay();
                            } else {
                                // A reply other than YES is treated as a wrong PIN. The alert
                                // passes TabunganList.class and the pad is not reopened, whereas
                                // Refresh reopens its pad.
                                CreateAlertDialog.createDialogCancelable2(TabunganTopUp.this, "PIN yang Anda masukan salah", TabunganList.class);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    CreateAlertDialog.createDialogCancelable2(TabunganTopUp.this, getString(R.string.default_alert), TabunganList.class);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError )
            {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TabunganTopUp.this, getString(R.string.default_alert), TabunganList.class);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String,String> headers = new HashMap<String, String>();
                // The currently stored token authorizes the PIN check itself. The new token from
                // the reply lives only in the token field and is not written back to preferences.
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String,String> getParams()
            {
                String sign = null;
                // ANDROID_ID is sent as the device for the PIN check, whereas the topup request
                // sends the readable Device_Detail.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                String plainText = ID_Anggota + CU_ID;
                String iv = getString(R.string.always);
                String salt = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    sign = AesCrypto.encrypt(iv,salt,plainText);
                }

                // Same signature and aboutit token as the other requests, plus the six PIN digits
                // and the device id.
                Map<String,String> params = new HashMap<String, String>();
                params.put("cu_id",CU_ID);
                params.put("no_hp",ID_Anggota);
                params.put("token",getString(R.string.aboutit));
                params.put("pin",PIN);
                params.put("device",android_id);
                params.put("signature",sign);
                return params;
            }
        };
        sharedQueue().add(postReq);
    }

    /**
     * Shows a summary of the pending topup, with fee and total, before asking for the PIN. The
     * amount is the formatted field text, and OK is the only way to reach dialogPIN.
     */
    private void dialogConfirm() {
        // Theme_Dialog with no title, a transparent background and full width, the same window
        // setup as the other dialogs on this screen.
        dialogDetail = new Dialog(this,android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_topup_sh);
        // Touching outside does not close it, so the user must choose cancel or OK.
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        // These views are fields, but they are looked up again on each call, so they always point
        // at the newest summary dialog.
        txtNama = dialogDetail.findViewById(R.id.txt_nama);
        txtNorek = dialogDetail.findViewById(R.id.txt_norek);
        txtNamaSH = dialogDetail.findViewById(R.id.txt_nama_sh);
        txtAtasNama = dialogDetail.findViewById(R.id.txt_atasnama);
        txtJumlahTopup = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal = dialogDetail.findViewById(R.id.txt_total);
        txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        txtOK = dialogDetail.findViewById(R.id.txt_ok);

        // Name and account holder both show the logged-in member's Nama from preferences.
        txtNama.setText(Nama);
        txtNorek.setText(No_RekeningSH);
        // Copies the product name that GetDetail put into txtNamaTabungan, so it is blank if no
        // detail reply has arrived.
        txtNamaSH.setText(txtNamaTabungan.getText().toString());
        txtAtasNama.setText(Nama);
        DecimalFormat df = new DecimalFormat("#,###,###,###");
        // Shows the amount exactly as formatted in the field, for example 250,000 under en.
        txtJumlahTopup.setText(edtJumlah.getText().toString());
        // The fee is fixed at zero: both the text and BiayaAdm are 0, so the total equals the
        // amount.
        txtBiayaAdm.setText("0");

        double BiayaAdm=0;

        String lang = Locale.getDefault().getLanguage().toString();
        double total=0;
        if(lang.equals("en")){
            total = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
        }else if(lang.equals("in")){
            total = Double.parseDouble(edtJumlah.getText().toString().replace(".", ""));
       }else{
            total = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
       }
        // Recomputed from the field with the same language rules. Under en, 250,000 becomes
        // 250000.0 + 0 and prints as 250,000.
        total=total + BiayaAdm;
        txtTotal.setText(df.format(total));

        // Cancel closes only the summary; the amount stays in the field for editing.
        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetail.dismiss();
            }
        });
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The summary is dismissed before the PIN pad opens, so only one dialog is on
                // screen while digits are typed.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }
    /**
     * Six-digit PIN pad. Each digit key appends to PIN and repaints the six dots to match its
     * length, delete removes the last digit, and the sixth digit closes the pad and starts
     * CekLogin.
     */
    private void dialogPIN() {
        // A new Dialog on every call. Listeners from an earlier pad remain bound only to that
        // earlier dialog.
        dialogPIN = new Dialog(this,android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();
        // Cleared on each opening so digits from a previous attempt do not carry over.
        PIN = "";
        TextView txt1=dialogPIN.findViewById(R.id.txt1);
        TextView txt2=dialogPIN.findViewById(R.id.txt2);
        TextView txt3=dialogPIN.findViewById(R.id.txt3);
        TextView txt4=dialogPIN.findViewById(R.id.txt4);
        TextView txt5=dialogPIN.findViewById(R.id.txt5);
        TextView txt6=dialogPIN.findViewById(R.id.txt6);
        TextView txt7=dialogPIN.findViewById(R.id.txt7);
        TextView txt8=dialogPIN.findViewById(R.id.txt8);
        TextView txt9=dialogPIN.findViewById(R.id.txt9);
        TextView txt0=dialogPIN.findViewById(R.id.txt0);
        TextView text_back=dialogPIN.findViewById(R.id.text_back);
        ImageView imgdelete=dialogPIN.findViewById(R.id.imgdelete);

        // Final locals so the anonymous listeners can repaint them. dot_isi2 is drawn for
        // positions already entered and dot_kosong2 for the rest.
        final ImageView dot1 =dialogPIN.findViewById(R.id.dot1);
        final ImageView dot2 =dialogPIN.findViewById(R.id.dot2);
        final ImageView dot3 =dialogPIN.findViewById(R.id.dot3);
        final ImageView dot4 =dialogPIN.findViewById(R.id.dot4);
        final ImageView dot5 =dialogPIN.findViewById(R.id.dot5);
        final ImageView dot6 =dialogPIN.findViewById(R.id.dot6);

        // Key 1 appends its digit, and the length chain then paints the first n dots. From an
        // empty PIN, one press gives length 1, so only dot1 switches to dot_isi2.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "1";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // At six digits the pad is dismissed first and CekLogin then posts PIN. PIN
                    // keeps all six digits for TopupCUSOPay.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 2 follows the same pattern. Typing 1 then 2 leaves PIN as 12 and fills dot1 and
        // dot2.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "2";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 3: after 1, 2, 3, PIN is 123 and the length-3 branch fills the first three dots.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "3";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                     dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 4: a fourth digit, as in 1234, fills dots one to four and leaves five and six empty.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "4";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 5: the fifth digit fills dots one to five, leaving only dot6 on dot_kosong2.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "5";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 6: pressed as the sixth digit, it reaches the length-6 branch, which dismisses the
        // pad and calls CekLogin like any other digit key.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "6";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 7: each key sets all six dot images on every press rather than only the changed one,
        // so the dots match the length whatever they showed before.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "7";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 8: pressed first after the pad opens, it makes PIN equal to 8, because dialogPIN
        // cleared the previous value.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "8";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 9: the same length chain is repeated in each listener, so changing the PIN length
        // means editing every key and the delete handler.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "9";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 0: digits are kept as text, so a PIN such as 000123 is sent with its leading zeros.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "0";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Delete removes the last digit and repaints the dots for the shorter length. On an empty
        // PIN nothing changes.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty case must be handled separately, because substring(0, -1) on an empty
                // string would throw.
                if(PIN.length()==0){
                    PIN="";
                }else {
                    // From 12345, substring(0, 4) gives 1234, and the length-4 branch then sets
                    // dot5 back to dot_kosong2.
                    PIN = PIN.substring(0, PIN.length() - 1);
                    if (PIN.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 1) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 2) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 3) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 4) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 5) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 6) {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_isi2);
                        dialogPIN.dismiss();
                        CekLogin();
                    }
                }
            }
        });
        // Back closes the pad without sending anything. PIN keeps any partial digits until the pad
        // is opened again.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPIN.dismiss();
            }
        });
    }
    /**
     * Generic one-button message dialog, used for topup replies that are neither success nor
     * success 2. Ket is the message and Button is the button label.
     */
    private void ShowDialog(String Ket, String Button) {
        // Assigned to the dialog field, so the button listener dismisses the dialog created by
        // this call.
        dialog = new Dialog(this,android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        // Touching outside does not close it; the button is the way to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tx = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);
        tx.setText(Ket);
        // The parameter named Button shadows the Button type inside this method; the declaration
        // on the line above resolves the type before the label is applied.
        btnYes.setText(Button);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing only closes the message; it does not navigate or retry.
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a readable device label from Build.MANUFACTURER and Build.MODEL without repeating the
     * maker name. Maker vendor with model vendor phone 2 gives Vendor Phone 2; maker vendor with
     * model Z9 gives Vendor Z9.
     */
    public static String getDeviceName(){
        String manufacturer=Build.MANUFACTURER;
        String model=Build.MODEL;
        // startsWith is case-sensitive, so a model that begins with the maker name in a different
        // case still gets the maker prefixed.
        if(model.startsWith(manufacturer)){
            return capitalize(model);
        }else{
            // Only the maker is capitalised here; the model is appended exactly as reported.
            return capitalize(manufacturer)+" "+ model;
        }
    }
    /**
     * Uppercases the first letter of each whitespace-separated word and leaves every other
     * character unchanged. abc def becomes Abc Def.
     */
    private static String capitalize(String s){
        // Null or empty input is returned unchanged.
        if(TextUtils.isEmpty(s)){
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitaliseNextLetter = true;
        StringBuilder phrase= new StringBuilder();
        for (char c : arr) {
            // A digit or symbol neither capitalises nor clears the flag, so 9lives x becomes
            // 9Lives X.
            if (capitaliseNextLetter && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitaliseNextLetter = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitaliseNextLetter = true;
            }
            phrase.append(c);
        }
        return  phrase.toString();
    }
    /**
     * Second PIN pad, opened when a request reports success 2. It collects PINRef the same way
     * dialogPIN collects PIN, but calls Refresh instead of CekLogin at six digits, so the two PIN
     * strings never mix.
     */
    private void dialogRefresh() {
        // Uses the dialog_pin_refesh layout with the same view ids as the main pad, so the lookups
        // below return this dialog's keys and dots.
        dialogRefresh = new Dialog(this,android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();
        // Reset on every opening, including when Refresh reopens the pad after a reply other than
        // YES.
        PINRef = "";
        TextView txt1=dialogRefresh.findViewById(R.id.txt1);
        TextView txt2=dialogRefresh.findViewById(R.id.txt2);
        TextView txt3=dialogRefresh.findViewById(R.id.txt3);
        TextView txt4=dialogRefresh.findViewById(R.id.txt4);
        TextView txt5=dialogRefresh.findViewById(R.id.txt5);
        TextView txt6=dialogRefresh.findViewById(R.id.txt6);
        TextView txt7=dialogRefresh.findViewById(R.id.txt7);
        TextView txt8=dialogRefresh.findViewById(R.id.txt8);
        TextView txt9=dialogRefresh.findViewById(R.id.txt9);
        TextView txt0=dialogRefresh.findViewById(R.id.txt0);
        TextView text_back=dialogRefresh.findViewById(R.id.text_back);
        ImageView imgdelete=dialogRefresh.findViewById(R.id.imgdelete);

        final ImageView dot1 =dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 =dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 =dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 =dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 =dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 =dialogRefresh.findViewById(R.id.dot6);

        // Key 1 on the refresh pad appends to PINRef and paints the dots exactly as the main pad
        // does.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 2: after two presses PINRef has length 2, and dot1 and dot2 show dot_isi2.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 3: the third digit fills three dots; nothing is sent until the sixth.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 4: four digits fill four dots, and closing the pad at this point discards them when
        // it next opens.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 5: one digit short of submission, only dot6 stays on dot_kosong2.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 6: as the sixth digit it dismisses the refresh pad and calls Refresh, which posts
        // PINRef.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 7: the listener captures this dialog's final dot references, not those of dialogPIN,
        // even though both layouts share the ids.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 8: appending to PINRef leaves PIN, which CekLogin and TopupCUSOPay use, untouched.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 9: as on the main pad, each press repaints all six dots from the new length.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Key 0: zeros are kept as characters, so 012345 reaches Refresh with its leading zero.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Delete trims PINRef by one character, for example 123 to 12, and repaints; an empty
        // PINRef stays empty.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(PINRef.length()==0){
                    PINRef="";
                }else {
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
        // Closing the refresh pad posts nothing and leaves the stored ACCESS_TOKEN unchanged.
        text_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }
    /**
     * Posts PINRef to auth_refresh.php. A YES reply writes Access_Token to ACCESS_TOKEN in
     * preferences and reloads the details with GetDetail; any other status reopens the refresh pad
     * with a wrong-PIN toast.
     */
    private void Refresh() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest postReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // Same Load Berhasil text check as CekLogin. Here, other replies and network
                // errors pass MainActivity.class to CreateAlertDialog instead of
                // TabunganList.class.
                if(response.contains("Load Berhasil")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray status = json.getJSONArray("status");
                        for (int i = 0; i < status.length(); i++) {
                            JSONObject a = status.getJSONObject(i);

                            String is_login_success = a.getString("Is_Login_Success");
                            if (is_login_success.equals("YES")) {
                                // commit writes synchronously, so the new token is already stored
                                // when GetDetail's getHeaders reads it; apply would write in the
                                // background.
                                SharedPreferences sharedPreferences = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("ACCESS_TOKEN", a.getString("Access_Token"));
                                editor.commit();
                                // Only the details are reloaded. A topup that led to this refresh
                                // is not resent, so the user must confirm it and enter the PIN
                                // again.
                                GetDetail();
                            } else {
                                // Reopening the pad clears PINRef, the assignment below clears it
                                // again, and the toast appears over the new pad.
                                dialogRefresh();
                                Toast.makeText(TabunganTopUp.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A reply without the expected text is treated like a network failure.
                    CreateAlertDialog.createDialogCancelable2(TabunganTopUp.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError )
            {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TabunganTopUp.this, getString(R.string.default_alert), MainActivity.class);
            }
        })
        {
            // There is no getHeaders override, so this request carries no Authorization header.
            // ID_Anggota is re-read from preferences into a local that shadows the field.
            @Override
            protected Map<String,String> getParams()
            {
                String sign = null;
                // The same ANDROID_ID device value that CekLogin sends.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String plainText = ID_Anggota + CU_ID;
                String iv = getString(R.string.always);
                String salt = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    sign = AesCrypto.encrypt(iv,salt,plainText);
                }

                // Same body shape as CekLogin, but with PINRef instead of PIN.
                Map<String,String> params = new HashMap<String, String>();
                params.put("cu_id",CU_ID);
                params.put("no_hp",ID_Anggota);
                params.put("token",getString(R.string.aboutit));
                params.put("pin",PINRef);
                params.put("device",android_id);
                params.put("signature",sign);
                return params;
            }
        };
        sharedQueue().add(postReq);
    }

    /**
     * Creates the Volley queue on the first call and reuses it afterwards, so every request of
     * this screen shares one queue.
     */
    private RequestQueue sharedQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatcher threads. The null check covers the case where no
        // request was ever made.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * System back opens TabunganList and finishes this screen, discarding the entered amount.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TabunganTopUp.this, TabunganList.class);
        startActivity(intent);
        finish();
        // Same slide animation as the back image, applied after finish.
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
