/*
 * Loads a member's balances, dues, fee and payment balance from the server, shows them, and lets
 * the user enter amounts in five fields whose sum HitungTotal keeps in edtTotal before they are
 * submitted. onCreate binds the views and two reformatting text watchers and ends by calling
 * GetDetail, whose response decides which rows show and which dues are prefilled. The pay button
 * checks the total plus the fee against the loaded balance, then runs dialogConfirm, dialogPIN,
 * CekLogin and Setor in that order, with CekLogin handing its access token to Setor through the
 * token field. A server reply with success "2" opens dialogRefresh, whose Refresh call stores a
 * new ACCESS_TOKEN preference and reruns GetDetail. All requests go through one lazily created
 * Volley queue that onDestroy stops.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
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
import com.norrarel.cusomobile.SingleClickListener;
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
 * Keeps the flow state in fields because each step finishes in an asynchronous Volley callback.
 * GetDetail fills the d* strings, SaldoCUSOPay and BiayaTransaksi, the PIN pads fill PIN and
 * PINRef, and CekLogin fills token. The listeners that run later read those fields instead of
 * receiving arguments, so a step that runs before its producer sees empty or stale values.
 */
public class SSSetor extends BaseActivity {

    /**
     * Opened as the private preferences file "CUSO_MOBILE". onCreate reads the login phone number,
     * account number and name from it, GetDetail reads ACCESS_TOKEN when its request is built, and
     * Refresh reopens it to write a new ACCESS_TOKEN.
     */
    SharedPreferences sp;
    /**
     * Base address from resources. Each request URL is this string with a script name appended
     * directly, so the resource value has to end with the path separator.
     */
    String ServerAddress;
    /**
     * Sent as cu_id in every request. The signatures are built from a separate
     * getString(R.string.CU_ID) call that reads the same resource, so both stay in step.
     */
    String CU_ID;
    String Token;
    /**
     * Filled once in onCreate. ID_Anggota holds the SETUP_NO_PONSEL_LOGIN preference and goes out
     * as no_hp or id_anggota. No_BA and Nama are shown in the confirmation dialog, and No_BA is
     * also sent. Device_Detail is the readable label from getDeviceName that only Setor sends, as
     * device.
     */
    String Nama, ID_Anggota, Device_Detail, No_BA;
    /**
     * Raw strings copied from the latest GetDetail response. GetDetail then overwrites
     * dTagihanPokok, dTagihanWajib and dDenda with the amount actually due, or "0". The status
     * strings are compared with "1" to hide rows, and dTagihanSS only prefills edtJumlahSK. PIN
     * starts as an empty string and collects the digits typed in dialogPIN for CekLogin.
     */
    String dSaldoPokok, dSaldoWajib, dSaldoSukarela, dSaldoKapitalisasi, dSWSampaiDengan,
            dSWLebihKurang, dSPLebihKurang, dDenda, PIN="", dDendaKurang, dStatusSSukarela,
            dStatusSetorSWK, dStatusSWK, dStatusDenda, dTagihanPokok, dTagihanWajib, dTagihanSS;

    /**
     * txtNoBA through txtOK live in the confirmation dialog and are looked up again each time
     * dialogConfirm builds a new one. The others are bound once in onCreate from the activity
     * layout and written by GetDetail.
     */
    TextView txtNoBA, txtAtasNama, txtJumlahTopup, txtBiayaAdm, txtDiskon, txtTotal, txtBatal, txtOK,
            txtSaldoCUSOPay, txtSPokok, txtSWajib, txtSKapitalisasi, txtSSukarela, txtTotalSS, txtSWSampaiDengan,
            txtSWLebihKurang, txtSPLebihKurang, txtDenda, txtBayar, txtDendaKurang;

    /**
     * Access token returned by CekLogin after a correct PIN. It is held only in this field and is
     * the bearer value of Setor, while GetDetail sends the ACCESS_TOKEN preference instead.
     */
    String token;
    /**
     * Both stay empty until a GetDetail response with success "1" fills them with trimmed text.
     * The pay check and dialogConfirm run Double.parseDouble on them, so they must hold numeric
     * text by the time those run.
     */
    String SaldoCUSOPay = "";
    String BiayaTransaksi = "";

    /**
     * Each is replaced by a new instance whenever its builder method runs. The listeners created
     * inside that method dismiss the instance held here.
     */
    Dialog dialog;
    Dialog dialogDetail;
    Dialog dialogPIN;
    Dialog dialogSucessTrx;
    Dialog dialogRefresh;

    /**
     * SP, SW and Denda are filled by GetDetail from the dues. SK and SS carry the reformatting
     * watchers set in onCreate. edtTotal shows the sum HitungTotal writes and is the text the pay
     * check and the confirmation dialog read.
     */
    EditText edtJumlahSP, edtJumlahSW, edtJumlahSK, edtJumlahSS, edtJumlahDenda, edtTotal;
    /**
     * One progress dialog reused by every request: shown before a request is queued and dismissed
     * first thing in both the success and the error listener.
     */
    ProgressDialog pDialog;
    /**
     * Row containers that GetDetail shows or hides according to the dues and the status flags in
     * the response.
     */
    LinearLayout llKapitalisasi, llSukarela, llDenda, llDendaKurang, llInputPokok, llInputWajib,
            llInputKapitalisasi, llInputSukarela, llInputDenda;

    /**
     * Digits typed into the renewal pad of dialogRefresh. It is kept apart from PIN so the two
     * pads never share partial input.
     */
    String PINRef;

    /**
     * Created on first use by sharedQueue and stopped in onDestroy. It stays null until the first
     * request is queued.
     */
    private RequestQueue requestQueue;

    ImageView imgBack;

    /**
     * df keeps the decimal separator visible and allows two fraction digits; dfnd formats whole
     * numbers with grouping. Both take their symbols from the default locale. hasFractionalPart is
     * one flag shared by both watchers: onTextChanged sets it and afterTextChanged of the same
     * edit reads it.
     */
    private DecimalFormat df, dfnd;
    private boolean hasFractionalPart;

    /**
     * Reads configuration and the stored member data, binds the views and installs the back,
     * watcher and pay listeners. GetDetail is called only at the end, so every view and listener
     * exists before its response writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_setor);

        // Read once here. Requests build their URLs from ServerAddress and send CU_ID as cu_id.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        // Missing preferences fall back to empty strings. The requests then go out with an empty
        // phone number and account number rather than failing here.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");
        // Computed once. Only Setor sends it.
        Device_Detail = getDeviceName();

        // Built once and reused by every request. Because it is not cancelable, the back key does
        // not close it while a request is pending; each response or error listener dismisses it.
        pDialog = new ProgressDialog(SSSetor.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        txtSPokok = findViewById(R.id.txt_s_pokok);
        txtSWajib = findViewById(R.id.txt_s_wajib);
        txtSKapitalisasi = findViewById(R.id.txt_s_kapitalisasi);
        txtSSukarela = findViewById(R.id.txt_s_sukarela);
        txtTotalSS = findViewById(R.id.txt_total_s_anggota);
        txtSWSampaiDengan = findViewById(R.id.txt_sw_sampaidengan);
        txtSWLebihKurang = findViewById(R.id.txt_sw_lebihkurang);
        txtSPLebihKurang = findViewById(R.id.txt_splebihkurang);
        txtDenda = findViewById(R.id.txt_denda);
        txtDendaKurang = findViewById(R.id.txt_akm_denda_kurang);
        llKapitalisasi = findViewById(R.id.ll_s_kapitalisasi);
        llSukarela = findViewById(R.id.ll_s_sukarela);
        llDenda = findViewById(R.id.ll_denda);
        llDendaKurang = findViewById(R.id.ll_akm_denda_kurang);
        edtJumlahSP = findViewById(R.id.edt_pokok);
        edtJumlahSW = findViewById(R.id.edt_wajib);
        edtJumlahSK = findViewById(R.id.edt_kapitalisasi);
        edtJumlahSS = findViewById(R.id.edt_sukarela);
        edtJumlahDenda = findViewById(R.id.edt_denda);
        edtTotal = findViewById(R.id.edt_total);
        llInputPokok = findViewById(R.id.ll_input_pokok);
        llInputWajib = findViewById(R.id.ll_input_wajib);
        llInputKapitalisasi = findViewById(R.id.ll_input_kapitalisasi);
        llInputSukarela = findViewById(R.id.ll_input_sukarela);
        llInputDenda = findViewById(R.id.ll_input_denda);
        txtBayar = findViewById(R.id.txt_bayar);

        // Starts InfoSetoran and finishes this activity, the same as onBackPressed. Leaving by the
        // arrow or by the back key therefore lands on the same screen with the same slide
        // animation.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(SSSetor.this, InfoSetoran.class);
                startActivity(a);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Example under an English default locale: df formats 12 as "12." because the separator is
        // always shown, which keeps a separator the user has just typed. dfnd formats 1234 as
        // "1,234" and drops any fraction.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        // Starts false, so edits use dfnd until a decimal separator appears in the text.
        hasFractionalPart = false;

        // Reformats edtJumlahSK with grouping on each change and then refreshes the total. This
        // field is read as SK in HitungTotal and sent as jml_ss by Setor.
        edtJumlahSK.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The separator is the default locale's, for example '.' under English and ','
                // under Indonesian. Finding it selects df in afterTextChanged, so typed decimals
                // survive the reformat.
                if (charSequence.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))){
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // setText below fires this watcher again. Detaching it first keeps
                // afterTextChanged from recursing into itself.
                edtJumlahSK.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    inilen = edtJumlahSK.getText().length();

                    // Grouping separators are stripped so df.parse reads the whole number:
                    // "1,2345" typed under English becomes "12345" and is shown again as "12,345".
                    // An empty field makes df.parse throw ParseException, which is caught, and the
                    // text stays as typed.
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    // The cursor position is taken before setText replaces the text and resets the
                    // selection.
                    int cp = edtJumlahSK.getSelectionStart();
                    if (hasFractionalPart) {
                        // With a separator present, df keeps up to two fraction digits and a
                        // trailing separator; otherwise dfnd writes a whole number.
                        edtJumlahSK.setText(df.format(n));
                    } else {
                        edtJumlahSK.setText(dfnd.format(n));
                    }
                    endlen = edtJumlahSK.getText().length();
                    // Moves the cursor by the number of characters formatting added or removed.
                    // Example: "12345" with the cursor at 5 becomes "12,345" of length 6, so sel =
                    // 5 + (6 - 5) = 6, the end of the text.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edtJumlahSK.getText().length()) {
                        edtJumlahSK.setSelection(sel);
                    }else {
                        edtJumlahSK.setSelection(edtJumlahSK.getText().length()-1);
                    }

                } catch (NumberFormatException nfe) {

                } catch (ParseException e) {
                }

                // Reattached after the text has settled, so the next edit by the user is handled
                // again. Left detached, the field would stop reformatting.
                edtJumlahSK.addTextChangedListener(this);

                // Runs on every edit, even when parsing failed, so edtTotal follows the field's
                // current text.
                HitungTotal();
            }
        });

        // Same reformatting as the edtJumlahSK watcher, applied to edtJumlahSS. This field is read
        // as SKapitalisasi in HitungTotal and sent as jml_ssukarela by Setor, so a change made to
        // one watcher usually belongs in both.
        edtJumlahSS.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // This onTextChanged runs just before this watcher's own afterTextChanged, so the
                // shared hasFractionalPart flag describes this field's text when it is read below,
                // whatever the other watcher last wrote.
                if (charSequence.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))){
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Detached for the same reason as in the other watcher: setText inside would
                // otherwise call back into this method.
                edtJumlahSS.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    inilen = edtJumlahSS.getText().length();

                    // Under an Indonesian default locale the grouping separator is '.', so
                    // "1.500.000" is stripped to "1500000" before df.parse.
                    String v = editable.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number n = df.parse(v);
                    int cp = edtJumlahSS.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJumlahSS.setText(df.format(n));
                    } else {
                        edtJumlahSS.setText(dfnd.format(n));
                    }
                    endlen = edtJumlahSS.getText().length();
                    // Deleting also shifts the cursor. After removing the last digit of "1,234"
                    // the text is "1,23" (length 4, cursor 4); it reformats to "123" (length 3),
                    // so sel = 4 + (3 - 4) = 3.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edtJumlahSS.getText().length()) {
                        edtJumlahSS.setSelection(sel);
                    }else {
                        edtJumlahSS.setSelection(edtJumlahSS.getText().length()-1);
                    }

                } catch (NumberFormatException nfe) {

                } catch (ParseException e) {
                }

                // Reattached before HitungTotal runs. HitungTotal writes only edtTotal, so it
                // cannot retrigger this watcher.
                edtJumlahSS.addTextChangedListener(this);

                // Keeps edtTotal in step with this field after each edit.
                HitungTotal();
            }
        });

        //***** Bayar *****
        txtBayar.setOnClickListener(new SingleClickListener() {
            // Checks the displayed total against the fee and the loaded balance, and opens the
            // confirmation dialog only when both checks pass.
            @Override
            public void performClick(View v) {
                // Without the fees (a renewal PIN pad was closed), ask for the details again first.
                if (BiayaTransaksi.equals("")) {
                    GetDetail();
                    return;
                }

                // An empty total stops the flow with a toast. HitungTotal normally writes a
                // formatted number here, even "0".
                if(edtTotal.getText().toString().equals("")){
                    Toast.makeText(SSSetor.this, "Nomminal Setor tidak boleh kosong", Toast.LENGTH_LONG).show();
                }
                else{
                    double Nominal = 0;

                    // The total was formatted with the default locale's grouping, so the parse
                    // strips that locale's grouping character: English "150,000" and Indonesian
                    // "150.000" both give 150000. Other languages go through
                    // StringFunction.plainNumber.
                    String language = Locale.getDefault().getLanguage().toString();
                    if (language.equals("en")) {
                        Nominal = Double.parseDouble(edtTotal.getText().toString().replace(",", ""));
                    }else if (language.equals("in")){
                        Nominal = Double.parseDouble(edtTotal.getText().toString().replace(".", ""));
                    }else {
                        Nominal = Double.parseDouble(StringFunction.plainNumber(edtTotal.getText().toString()));
                    }

                    // A zero total is rejected here. It arises when no due was prefilled and
                    // nothing was typed.
                    if(Nominal > 0){
                        // The fee is added before the balance check. Example: Nominal 150000 and
                        // BiayaTransaksi "2500" give 152500. With SaldoCUSOPay "150000" the toast
                        // shows, while a balance of exactly 152500 passes, because only a larger
                        // sum is rejected.
                        Double NomTotal = Nominal + Double.parseDouble(BiayaTransaksi);
                        if(NomTotal > Double.parseDouble(SaldoCUSOPay)){
                            Toast.makeText(SSSetor.this, "Saldo CUSO Pay Anda tidak mencukupi", Toast.LENGTH_LONG).show();
                        }
                        else{
                            // Only a positive total that fits within the balance reaches the
                            // confirmation dialog.
                            dialogConfirm();
                        }
                    }
                    else{
                        Toast.makeText(SSSetor.this, "Nominal Setor tidak boleh 0", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Loads balances, dues and the fee. Until its response arrives, BiayaTransaksi is empty.
        GetDetail();
    }

    //***** Get Detail *****
    private void GetDetail() {

        // Posts the member identifiers with the stored access token. On success "1" it fills every
        // balance field, decides which input rows are visible, prefills the dues and recomputes
        // the total. A success "2" reply opens the PIN renewal pad, and a parse failure or network
        // error shows the default alert.
        pDialog.show();
        // The endpoint script name is appended to ServerAddress.
        String url = ServerAddress+"simpanananggota_setoran_get_detail.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so the progress dialog closes on every
                        // response path, including the JSON error below.
                        pDialog.dismiss();

                        try {

                            JSONObject obj = new JSONObject(response);

                            // success "1" carries the data and "2" asks for a new token. Any other
                            // value only closes the progress dialog and leaves the screen as it
                            // was.
                            if (obj.getString("success").equals("1")) {
                                JSONArray json = obj.getJSONArray("info");

                                // Each array element overwrites the same fields and recomputes the
                                // total, so with several elements the last one wins. An empty
                                // array leaves BiayaTransaksi and the screen unchanged.
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject c = json.getJSONObject(i);
                                    SaldoCUSOPay = c.getString("Saldo_CUSO_Pay").trim();
                                    BiayaTransaksi = c.getString("Biaya_Transaksi_Koperasi").trim();
                                    dSaldoPokok = c.getString("AA_Saldo_SP").trim();
                                    dSaldoWajib = c.getString("AA_Saldo_SW").trim();
                                    dSaldoKapitalisasi = c.getString("AA_Saldo_SS").trim();
                                    dSaldoSukarela = c.getString("AA_Saldo_SSukarela").trim();
                                    dSWSampaiDengan = c.getString("AA_SW_Sampai_Dengan").trim();
                                    dSWLebihKurang = c.getString("SW_Kurang_Lebih").trim();
                                    dSPLebihKurang = c.getString("SP_Kurang_Lebih").trim();
                                    dDenda = c.getString("Nominal_Tagihan_Denda");
                                    dDendaKurang = c.getString("AA_Denda_Kurang").trim();

                                    dStatusSWK = c.getString("Status_Penggunaan_SWK");
                                    dStatusSetorSWK = c.getString("Status_Setoran_SWK");

                                    dStatusSSukarela = c.getString("Status_Penggunaan_SSukarela");
                                    dStatusDenda = c.getString("Status_Denda_SW");
                                    dTagihanPokok = c.getString("AA_Tagihan_Pokok");
                                    dTagihanWajib = c.getString("AA_Tagihan_Wajib");
                                    dTagihanSS = c.getString("Tagihan_SS");

                                    // Whole-number format with grouping in the default locale's
                                    // symbols. Fractions are rounded half-even, so 1234.5 shows as
                                    // "1,234" under English.
                                    DecimalFormat formatnya = new DecimalFormat("#,###,###,###");
                                    // Sum of the four balances shown as the total. Example: 100000
                                    // + 250000 + 50000 + 0 shows "400,000".
                                    double TotalSaldo = Double.parseDouble(dSaldoPokok)+Double.parseDouble(dSaldoWajib)+
                                                        Double.parseDouble(dSaldoKapitalisasi)+Double.parseDouble(dSaldoSukarela);

                                    // The dues are parsed here, before their strings are rewritten
                                    // below.
                                    double tagihanpokok = Double.parseDouble(dTagihanPokok);
                                    double tagihanwajib = Double.parseDouble(dTagihanWajib);
                                    double denda = Double.parseDouble(dDenda);

                                    txtSaldoCUSOPay.setText("Rp. "+formatnya.format(Double.parseDouble(SaldoCUSOPay)));
                                    txtSPokok.setText(formatnya.format(Double.parseDouble(dSaldoPokok)));
                                    txtSWajib.setText(formatnya.format(Double.parseDouble(dSaldoWajib)));
                                    txtSKapitalisasi.setText(formatnya.format(Double.parseDouble(dSaldoKapitalisasi)));
                                    txtSSukarela.setText(formatnya.format(Double.parseDouble(dSaldoSukarela)));
                                    txtTotalSS.setText(formatnya.format(TotalSaldo));
                                    txtSWSampaiDengan.setText(dSWSampaiDengan);

                                    // The sign picks the label: 25000 gives "Lebih 25,000", -25000
                                    // gives "Kurang 25,000" through Math.abs, and 0 gives "LUNAS".
                                    if(Double.parseDouble(dSWLebihKurang) > 0){
                                        txtSWLebihKurang.setText("Lebih "+formatnya.format(Double.parseDouble(dSWLebihKurang)));
                                    }
                                    else if(Double.parseDouble(dSWLebihKurang) < 0){
                                        txtSWLebihKurang.setText("Kurang "+formatnya.format(Math.abs(Double.parseDouble(dSWLebihKurang))));
                                    }
                                    else{
                                        txtSWLebihKurang.setText("LUNAS");
                                    }

                                    txtSPLebihKurang.setText(dSPLebihKurang);

                                    // Same sign rule for the SP difference. Its result replaces
                                    // the raw text written just above.
                                    if(Double.parseDouble(dSPLebihKurang) > 0){
                                        txtSPLebihKurang.setText("Lebih "+formatnya.format(Double.parseDouble(dSPLebihKurang)));
                                    }
                                    else if(Double.parseDouble(dSPLebihKurang) < 0){
                                        txtSPLebihKurang.setText("Kurang "+formatnya.format(Math.abs(Double.parseDouble(dSPLebihKurang))));
                                    }
                                    else{
                                        txtSPLebihKurang.setText("LUNAS");
                                    }

                                    // Shown whatever the status flags are. The rows holding them
                                    // are hidden further down when dStatusDenda is "1".
                                    txtDenda.setText(formatnya.format(Double.parseDouble(dDenda)));
                                    txtDendaKurang.setText(formatnya.format(Double.parseDouble(dDendaKurang)));

                                    // A negative due means an amount is owed: "-50000" becomes
                                    // "50000.0", the row is shown and edtJumlahSP reads "50,000".
                                    // Zero or a positive value becomes "0" with the row hidden, so
                                    // the field holds "0" and adds nothing to the total.
                                    if (tagihanpokok < 0) {
                                        dTagihanPokok = Double.toString(tagihanpokok * -1);
                                        llInputPokok.setVisibility(View.VISIBLE);
                                    } else {
                                        dTagihanPokok = String.valueOf("0");
                                        llInputPokok.setVisibility(View.GONE);
                                    }
                                    // Written on both branches, so right after a successful load
                                    // HitungTotal and Setor find a number in this field.
                                    edtJumlahSP.setText(formatnya.format(Double.parseDouble(dTagihanPokok)));

                                    // Same rule as the SP due: only a negative AA_Tagihan_Wajib is
                                    // owed, and it is prefilled as its absolute value.
                                    if (tagihanwajib < 0) {
                                        dTagihanWajib = Double.toString(tagihanwajib * -1);
                                        llInputWajib.setVisibility(View.VISIBLE);
                                    } else {
                                        dTagihanWajib = String.valueOf("0");
                                        llInputWajib.setVisibility(View.GONE);
                                    }
                                    edtJumlahSW.setText(formatnya.format(Double.parseDouble(dTagihanWajib)));

                                    // The fine uses the opposite sign: a positive
                                    // Nominal_Tagihan_Denda is due, for example 7500 shows
                                    // "7,500". Zero or a negative value becomes "0" and its input
                                    // row is hidden.
                                    if (denda > 0) {
                                        dDenda = Double.toString(denda);
                                        llInputDenda.setVisibility(View.VISIBLE);
                                    } else {
                                        dDenda = String.valueOf("0");
                                        llInputDenda.setVisibility(View.GONE);
                                    }
                                    edtJumlahDenda.setText(formatnya.format(Double.parseDouble(dDenda)));

                                    Double TotalSetor = Double.parseDouble(dTagihanPokok)+Double.parseDouble(dTagihanWajib)+
                                            Double.parseDouble(dDenda);

                                    // "1" hides both rows for this amount; any other value shows
                                    // them.
                                    if(dStatusSWK.equals("1")){
                                        llKapitalisasi.setVisibility(View.GONE);
                                        llInputKapitalisasi.setVisibility(View.GONE);
                                    }
                                    else{
                                        llKapitalisasi.setVisibility(View.VISIBLE);
                                        llInputKapitalisasi.setVisibility(View.VISIBLE);
                                        // When the setor flag is "1", the field is prefilled with
                                        // Tagihan_SS and locked. setText fires the edtJumlahSK
                                        // watcher, which reformats the text and calls HitungTotal.
                                        if(dStatusSetorSWK.equals("1")){
                                            edtJumlahSK.setText(formatnya.format(Double.parseDouble(dTagihanSS)));
                                            edtJumlahSK.setEnabled(false);
                                        }
                                    }

                                    // Same convention of "1" meaning hidden, applied to the rows
                                    // of edtJumlahSS. The field itself is not cleared.
                                    if(dStatusSSukarela.equals("1")){
                                        llSukarela.setVisibility(View.GONE);
                                        llInputSukarela.setVisibility(View.GONE);
                                    }
                                    else{
                                        llSukarela.setVisibility(View.VISIBLE);
                                        llInputSukarela.setVisibility(View.VISIBLE);
                                    }

                                    // This check runs after the fine branch above, so "1" hides
                                    // llInputDenda even when a fine is due. Hiding does not clear
                                    // edtJumlahDenda, so HitungTotal and Setor still read the
                                    // value written at the fine branch.
                                    if(dStatusDenda.equals("1")){
                                        llDenda.setVisibility(View.GONE);
                                        llDendaKurang.setVisibility(View.GONE);
                                        llInputDenda.setVisibility(View.GONE);
                                    }
                                    else{
                                        llDenda.setVisibility(View.VISIBLE);
                                        llDendaKurang.setVisibility(View.VISIBLE);
                                        llInputDenda.setVisibility(View.VISIBLE);
                                    }
                                    // Needed because the SP, SW and fine fields have no watchers.
                                    // Without this call, edtTotal would pick up the prefilled dues
                                    // only when edtJumlahSK was prefilled.
                                    HitungTotal();
                                }
                            }
                            else if (obj.getString("success").equals("2")) {
                                // Opens the renewal pad. After a correct PIN, Refresh stores a new
                                // token and calls GetDetail again.
                                dialogRefresh();
                            }
                        }
                        catch (JSONException e) {
                            // A missing key or a body that is not JSON lands here and shows the
                            // default alert, with InfoSetoran.class passed to CreateAlertDialog.
                            e.printStackTrace();
                            CreateAlertDialog.createDialog(SSSetor.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Volley reports timeouts, connection failures and non-2xx status codes
                        // here.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(SSSetor.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Read from preferences when Volley builds the request, so a token just saved by
                // Refresh is the one sent.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN",""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the POST body. The signature is AesCrypto.encrypt applied to the
                // phone number joined with the CU id, with R.string.always and R.string.sure as
                // key and IV. Below API 26 it is left null.
                Map<String, String> params = new HashMap<String, String>();

                String CU, plainText;
                CU = getString(R.string.CU_ID);
                plainText = ID_Anggota+CU;
                String key = getString(R.string.always);
                String ivKey = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, ivKey, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_hp", ID_Anggota);
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);
                return params;
            }
        };

        // Queued on the activity's shared queue. The response listeners run later on the main
        // thread.
        sharedQueue().add(stringRequest);
    }

    //***** Get Device Name *****
    public static String getDeviceName() {

        // Builds a label from the Build fields. When the model already begins with the
        // manufacturer, only the model is used. Example: manufacturer "maker" with model "maker
        // one" gives "Maker One"; with model "x1" it gives "Maker x1". The startsWith check is
        // case-sensitive, and the model is not capitalized in the second case.
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return (capitalize(manufacturer) + " " + model);
        }
    }

    //***** Dialog Confirm *****
    private void dialogConfirm() {

        // Builds the confirmation dialog with the account, name, typed total, fee, and total plus
        // fee. Cancel just closes it. OK closes it and opens the PIN pad, so the PIN is asked for
        // only after the user accepts these figures.
        dialogDetail = new Dialog(SSSetor.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_setor_simpanananggota);
        dialogDetail.setCanceledOnTouchOutside(false);

        // The transparent window background lets the layout's own shape show. The window is
        // full-width and sized to its content, with the soft keyboard hidden.
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        txtNoBA = dialogDetail.findViewById(R.id.txt_noba);
        txtAtasNama = dialogDetail.findViewById(R.id.txt_atasnama);
        txtJumlahTopup = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal = dialogDetail.findViewById(R.id.txt_total);
        txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        txtOK = dialogDetail.findViewById(R.id.txt_ok);

        txtNoBA.setText(No_BA);
        txtAtasNama.setText(Nama);

        DecimalFormat formatnya = new DecimalFormat("#,###,###,###");
        // Shows the total exactly as edtTotal displays it, while the Total line below is
        // recomputed from that text.
        txtJumlahTopup.setText(edtTotal.getText().toString());
        txtBiayaAdm.setText(formatnya.format(Double.parseDouble(BiayaTransaksi)));

        double Nominal = 0;

        // Same locale-based parse as in the pay check, so both compute the same nominal from the
        // same text.
        String language = Locale.getDefault().getLanguage().toString();
        if (language.equals("en")) {
            Nominal = Double.parseDouble(edtTotal.getText().toString().replace(",", ""));
        }else if (language.equals("in")){
            Nominal = Double.parseDouble(edtTotal.getText().toString().replace(".", ""));
        }else {
            Nominal = Double.parseDouble(StringFunction.plainNumber(edtTotal.getText().toString()));
        }

        // Example: "150,000" with BiayaTransaksi "2500" displays "152,500".
        double Total = Nominal+Double.parseDouble(BiayaTransaksi);
        txtTotal.setText(formatnya.format(Total));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog. Nothing is sent, and the pay button can start the
                // flow again.
                dialogDetail.dismiss();
            }
        });

        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the pad opens, so only one dialog is on screen.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    //***** Dialog Masukan PIN *****
    private void dialogPIN() {

        // Builds the six-digit PIN pad. Each digit key appends to PIN and redraws the dots, so the
        // first PIN.length() dots use dot_isi2 and the rest use dot_kosong2. The sixth digit
        // closes the pad and calls CekLogin. Delete removes the last digit, and back closes the
        // pad.
        dialogPIN = new Dialog(SSSetor.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);

        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Cleared on every opening, so digits from an earlier, abandoned attempt are not carried
        // over.
        PIN = "";
        final TextView btn1 = dialogPIN.findViewById(R.id.txt1);
        final TextView btn2 = dialogPIN.findViewById(R.id.txt2);
        final TextView btn3 = dialogPIN.findViewById(R.id.txt3);
        final TextView btn4 = dialogPIN.findViewById(R.id.txt4);
        final TextView btn5 = dialogPIN.findViewById(R.id.txt5);
        final TextView btn6 = dialogPIN.findViewById(R.id.txt6);
        final TextView btn7 = dialogPIN.findViewById(R.id.txt7);
        final TextView btn8 = dialogPIN.findViewById(R.id.txt8);
        final TextView btn9 = dialogPIN.findViewById(R.id.txt9);
        final TextView btn0 = dialogPIN.findViewById(R.id.txt0);
        final TextView btnBack = dialogPIN.findViewById(R.id.text_back);
        final ImageView btnDelete = dialogPIN.findViewById(R.id.imgdelete);
        final ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        final ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        final ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        final ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        final ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        final ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Digit 1: appending makes PIN one character longer, and the branch matching the new
        // length sets the dots. Typing "1" on an empty pad gives length 1, so only dot1 uses
        // dot_isi2.
        btn1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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
                    // The sixth digit completes the PIN. The pad is closed first, then CekLogin
                    // sends PIN, which is not cleared until the pad opens again.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Digit 2 uses the same logic: after "1" then "2", PIN is "12" with length 2, so dot1 and
        // dot2 use dot_isi2.
        btn2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 3: from "12" it becomes "123", so the first three dots use dot_isi2.
        btn3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 4: a fourth digit fills dot1 to dot4 and leaves dot5 and dot6 on dot_kosong2.
        btn4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 5: with four digits already typed this gives length 5, leaving only dot6 on
        // dot_kosong2.
        btn5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 6: the key's value plays no part in the length check. The sixth character, not the
        // digit 6, triggers CekLogin.
        btn6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 7 is appended like the others. The length branches never inspect which digits were
        // typed.
        btn7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 8: each key holds its own copy of the branch chain, so a change to the dot drawing
        // has to be made in every digit handler and in the delete handler.
        btn8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 9 follows the same append-then-redraw sequence.
        btn9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Digit 0 is appended as the character "0", so a PIN may begin with it and still count six
        // characters.
        btn0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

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

        // Delete: an empty PIN stays empty. Otherwise the last character is dropped and the dots
        // are redrawn for the shorter length, so "1234" becomes "123" with three dots on dot_isi2.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PIN.length() == 0) {
                    PIN = "";
                } else {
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

        // Closes the pad without any request. PIN keeps its partial digits until dialogPIN resets
        // it on the next opening.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * Sends PIN with the phone number, the device's ANDROID_ID and a signature to the auth_refresh
     * endpoint. A reply containing "Load Berhasil" is parsed: Is_Login_Success "YES" stores
     * Access_Token in token and calls Setor; otherwise the wrong-PIN alert is shown. No
     * Authorization header is added, unlike GetDetail and Setor.
     */
    private void CekLogin() {

        // The same progress dialog closes in both listeners below, whether the PIN is accepted or
        // not.
        pDialog.show();
        String url = ServerAddress+"auth_refresh.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        // The raw text is checked for "Load Berhasil" before any JSON parsing.
                        // Replies without it go straight to the default alert.
                        if (response.contains("Load Berhasil")) {

                            try {

                                JSONObject obj = new JSONObject(response);
                                // The result sits in a "status" array, and each element is acted
                                // on in turn. Several elements would mean several Setor calls or
                                // alerts.
                                JSONArray json = obj.getJSONArray("status");

                                for (int i = 0; i < json.length(); i++) {

                                    JSONObject c = json.getJSONObject(i);

                                    if (c.getString("Is_Login_Success").equals("YES")) {
                                        // Kept only in the field. Setor reads it in getHeaders
                                        // when its request is built.
                                        token = c.getString("Access_Token");
                                        Setor();
                                    } else {
                                        // Wrong PIN: the alert is given MainActivity.class, and
                                        // the pad is not reopened here.
                                        CreateAlertDialog.createDialogCancelable2(SSSetor.this, "PIN yang Anda masukan salah", MainActivity.class);
                                    }
                                }
                            } catch (JSONException e) {
                                // A JSONException here is only printed. No dialog is shown, and
                                // pDialog is already closed.
                                e.printStackTrace();
                            }
                        } else {
                            CreateAlertDialog.createDialogCancelable2(SSSetor.this, getText(R.string.default_alert).toString(), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // A network failure or non-2xx reply shows the default alert, with
                        // MainActivity.class passed.
                        CreateAlertDialog.createDialogCancelable2(SSSetor.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }) {
            // Form fields for the PIN check. The signature is built the same way as in GetDetail.
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String andoidID;
                // ANDROID_ID from Settings.Secure is sent as the device field.
                andoidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                String CU, plainText;
                CU = getString(R.string.CU_ID);
                plainText = ID_Anggota+CU;
                String key = getString(R.string.always);
                String ivKey = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, ivKey, plainText);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);
                params.put("no_hp",ID_Anggota);
                params.put("device",andoidID);
                // The six digits collected by dialogPIN are sent as typed.
                params.put("pin",PIN);
                params.put("signature",signature);

                return params;
            }
        };

        sharedQueue().add(stringRequest);
    }

    /**
     * Posts the five amounts with the access token CekLogin obtained. A message of "Transaksi
     * berhasil" opens the success dialog. Otherwise success "2" opens the renewal pad, and any
     * other reply shows the server's message.
     */
    private void Setor() {

        // The new message stays on pDialog for every later request too, since the same dialog is
        // reused.
        pDialog.setMessage("Mohon Tunggu...");
        pDialog.show();
        String url = ServerAddress+"simpanananggota_setoran_input.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {

                            JSONObject obj = new JSONObject(response);
                            // Every reply must carry message. Without it the JSONException handler
                            // shows the default alert, even after a successful transaction.
                            String err = obj.getString("message");

                            // Success is decided by the exact message text, not by the success
                            // field.
                            if(err.equals("Transaksi berhasil")){
                                dialogSucessTrx();
                            }
                            else{
                                if (obj.getString("success").equals("2")) {
                                    // After renewal, Refresh reloads the details through
                                    // GetDetail. The submission itself is not repeated, so the
                                    // user has to press pay again.
                                    dialogRefresh();
                                }
                                else{
                                    // Shows the server's message in the general dialog with an
                                    // "Ok" button.
                                    ShowDialog(err, "Ok");
                                }
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the body is not JSON or lacks message. The default
                            // alert is given MainActivity.class.
                            CreateAlertDialog.createDialogCancelable2(SSSetor.this, getText(R.string.default_alert).toString(), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(SSSetor.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Uses token from CekLogin, not the ACCESS_TOKEN preference that GetDetail sends.
                headers.put("Authorization", "bearer " + token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // The signature is built as in the other requests, from the phone number joined
                // with the CU id.
                Map<String, String> params = new HashMap<String, String>();

                String CU, plainText;
                CU = getString(R.string.CU_ID);
                plainText = ID_Anggota+CU;
                String key = getString(R.string.always);
                String ivKey = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, ivKey, plainText);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);
                params.put("id_anggota",ID_Anggota);
                params.put("no_ba",No_BA);

                // Each amount is reduced to plain digits with the same locale rule as the pay
                // check, and an empty field sends "0".
                String language = Locale.getDefault().getLanguage().toString();
                String JmlSP, JmlSW, JmlSS, JmlSSukarela, JmlDenda;

                // Example under Indonesian: "50.000" becomes "50000". Under English, "50,000"
                // becomes "50000".
                if(!edtJumlahSP.getText().toString().equals("")){
                    if (language.equals("en")) {
                        JmlSP = edtJumlahSP.getText().toString().replace(",", "");
                    }else if (language.equals("in")){
                        JmlSP = edtJumlahSP.getText().toString().replace(".", "");
                    }
                    else{
                        JmlSP = StringFunction.plainNumber(edtJumlahSP.getText().toString());
                    }
                }
                else{
                    JmlSP = "0";
                }

                if(!edtJumlahSW.getText().toString().equals("")){
                    if (language.equals("en")) {
                        JmlSW = edtJumlahSW.getText().toString().replace(",", "");
                    }else if (language.equals("in")){
                        JmlSW = edtJumlahSW.getText().toString().replace(".", "");
                    }
                    else{
                        JmlSW = StringFunction.plainNumber(edtJumlahSW.getText().toString());
                    }
                }
                else{
                    JmlSW = "0";
                }

                // edtJumlahSK is sent as jml_ss, matching its SK role in HitungTotal.
                if(!edtJumlahSK.getText().toString().equals("")){
                    if (language.equals("en")) {
                        JmlSS = edtJumlahSK.getText().toString().replace(",", "");
                    }else if (language.equals("in")){
                        JmlSS = edtJumlahSK.getText().toString().replace(".", "");
                    }
                    else{
                        JmlSS = StringFunction.plainNumber(edtJumlahSK.getText().toString());
                    }
                }
                else{
                    JmlSS = "0";
                }

                // edtJumlahSS is sent as jml_ssukarela.
                if(!edtJumlahSS.getText().toString().equals("")){
                    if (language.equals("en")) {
                        JmlSSukarela = edtJumlahSS.getText().toString().replace(",", "");
                    }else if (language.equals("in")){
                        JmlSSukarela = edtJumlahSS.getText().toString().replace(".", "");
                    }
                    else{
                        JmlSSukarela = StringFunction.plainNumber(edtJumlahSS.getText().toString());
                    }
                }
                else{
                    JmlSSukarela = "0";
                }

                // Fine amount, prefilled by GetDetail when a fine is due.
                if(!edtJumlahDenda.getText().toString().equals("")){
                    if (language.equals("en")) {
                        JmlDenda = edtJumlahDenda.getText().toString().replace(",", "");
                    }else if (language.equals("in")){
                        JmlDenda = edtJumlahDenda.getText().toString().replace(".", "");
                    }
                    else{
                        JmlDenda = StringFunction.plainNumber(edtJumlahDenda.getText().toString());
                    }
                }
                else{
                    JmlDenda = "0";
                }

                params.put("jml_sp", JmlSP);
                params.put("jml_sw", JmlSW);
                params.put("jml_ss", JmlSS);
                params.put("jml_ssukarela", JmlSSukarela);
                params.put("jml_denda", JmlDenda);
                // Device label from getDeviceName. The auth requests send ANDROID_ID instead.
                params.put("device", Device_Detail);
                params.put("signature", signature);

                return params;
            }
        };

        // Timeout of 12500 ms and zero retries: Volley sends the request once, and a slow reply
        // goes to the error listener instead of being posted again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sharedQueue().add(stringRequest);
    }

    /**
     * Shows the success dialog and closes it after two seconds if the user has not. Its dismiss
     * listener, reached either way, returns to InfoSetoran and finishes this activity.
     */
    private void dialogSucessTrx() {

        dialogSucessTrx = new Dialog(SSSetor.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // The no-argument Handler binds to the calling thread's looper, which here is the main
        // thread, since this runs from a Volley response.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Checked because the user may already have closed the dialog.
                if(dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        // Every way the dialog closes, by the timer, the back key or otherwise, passes through
        // this listener, so navigation happens once per dismissal.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent a = new Intent(SSSetor.this, InfoSetoran.class);
                startActivity(a);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removing the callback keeps the pending runnable from touching the dialog after
                // an early dismissal.
                handler.removeCallbacks(runnable);
            }
        });

        // Two-second automatic close.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * General one-button dialog. It shows message with btnText on the button, and the button only
     * closes it.
     */
    private void ShowDialog(String message, String btnText){
        dialog = new Dialog(SSSetor.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false); //Mematikan sentuhan di layar luar layar dialog

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show(); //Menampilkan Dialog

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(message);
        btnDialogYes.setText(btnText);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves the other
     * characters as they are. Null or empty input comes back unchanged. Non-letters do not end the
     * search for a word's first letter, so "abc 2nd" becomes "Abc 2Nd".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // First letter since the last whitespace: it is uppercased, and the flag is cleared
            // until the next whitespace.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Recomputes edtTotal from the five amount fields, treating empty text as 0. It is called from
     * both watchers and after GetDetail fills the dues.
     */
    private void HitungTotal(){
        double SP, SW, SK, SKapitalisasi, Denda;
        // SP, SW and the fine are formatted by GetDetail without fractions, and they go through
        // StringFunction.plainNumber whatever the locale.
        SP = edtJumlahSP.getText().toString().equals("") ? 0.0d : Double.parseDouble(StringFunction.plainNumber(edtJumlahSP.getText().toString()));
        SW = edtJumlahSW.getText().toString().equals("") ? 0.0d : Double.parseDouble(StringFunction.plainNumber(edtJumlahSW.getText().toString()));
        Denda = edtJumlahDenda.getText().toString().equals("") ? 0.0d : Double.parseDouble(StringFunction.plainNumber(edtJumlahDenda.getText().toString()));

        // The two typed fields may hold fractions, so they use the locale rule: English drops
        // commas and keeps '.', while Indonesian drops '.' and turns ',' into '.'.
        String language = Locale.getDefault().getLanguage().toString();
        if (language.equals("en")) {
            SK = edtJumlahSK.getText().toString().equals("") ? 0.0d : Double.parseDouble(edtJumlahSK.getText().toString().replace(",", ""));
            SKapitalisasi = edtJumlahSS.getText().toString().equals("") ? 0.0d : Double.parseDouble(edtJumlahSS.getText().toString().replace(",", ""));
        }else if (language.equals("in")){
            // Example: "1.234,5" becomes "1234.5" and parses as 1234.5.
            SK = edtJumlahSK.getText().toString().equals("") ? 0.0d : Double.parseDouble(edtJumlahSK.getText().toString().replace(".", "").replace(",", "."));
            SKapitalisasi = edtJumlahSS.getText().toString().equals("") ? 0.0d : Double.parseDouble(edtJumlahSS.getText().toString().replace(".", "").replace(",", "."));
        }else {
            SK = edtJumlahSK.getText().toString().equals("") ? 0.0d : Double.parseDouble(StringFunction.plainNumber(edtJumlahSK.getText().toString()));
            SKapitalisasi = edtJumlahSS.getText().toString().equals("") ? 0.0d : Double.parseDouble(StringFunction.plainNumber(edtJumlahSS.getText().toString()));
        }

        // Example: SP 50000, SW 25000, SK 0, SS 10000 and fine 7500 give 92500.
        double TotalSetor = SP + SW + SK + SKapitalisasi + Denda;

        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
        // Displayed without fractions, rounded half-even. A sum of 1234.5 shows as "1,234" under
        // English, and that text is what the pay check parses.
        edtTotal.setText(formatter.format((TotalSetor)));
    }

    //***** Dialog PIN Refresh *****
    private void dialogRefresh() {

        // Renewal PIN pad used when a reply carries success "2". It works like dialogPIN but
        // collects PINRef, and the sixth digit closes the pad and calls Refresh.
        dialogRefresh = new Dialog(SSSetor.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);

        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Reset on every opening, including when Refresh reopens the pad after a wrong PIN.
        PINRef = "";
        final TextView btn1 = dialogRefresh.findViewById(R.id.txt1);
        final TextView btn2 = dialogRefresh.findViewById(R.id.txt2);
        final TextView btn3 = dialogRefresh.findViewById(R.id.txt3);
        final TextView btn4 = dialogRefresh.findViewById(R.id.txt4);
        final TextView btn5 = dialogRefresh.findViewById(R.id.txt5);
        final TextView btn6 = dialogRefresh.findViewById(R.id.txt6);
        final TextView btn7 = dialogRefresh.findViewById(R.id.txt7);
        final TextView btn8 = dialogRefresh.findViewById(R.id.txt8);
        final TextView btn9 = dialogRefresh.findViewById(R.id.txt9);
        final TextView btn0 = dialogRefresh.findViewById(R.id.txt0);
        final TextView btnBack = dialogRefresh.findViewById(R.id.text_back);
        final ImageView btnDelete = dialogRefresh.findViewById(R.id.imgdelete);
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Digit 1 on the renewal pad: appends to PINRef, and the dots follow its length as on the
        // payment pad.
        btn1.setOnClickListener(new View.OnClickListener() {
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
                    // The pad is closed before Refresh, so a wrong PIN can open a fresh one with
                    // an empty PINRef.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Digit 2: PINRef "1" then "2" gives "12", so two dots use dot_isi2.
        btn2.setOnClickListener(new View.OnClickListener() {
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

        // Digit 3: the third character fills dot1 to dot3.
        btn3.setOnClickListener(new View.OnClickListener() {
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

        // Digit 4: four characters leave dot5 and dot6 on dot_kosong2.
        btn4.setOnClickListener(new View.OnClickListener() {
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

        // Digit 5: the fifth character leaves only dot6 on dot_kosong2.
        btn5.setOnClickListener(new View.OnClickListener() {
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

        // Digit 6: as on the payment pad, only the sixth character triggers the request, whatever
        // the key.
        btn6.setOnClickListener(new View.OnClickListener() {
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

        // Digit 7 follows the same append-then-redraw sequence on PINRef.
        btn7.setOnClickListener(new View.OnClickListener() {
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

        // Digit 8: its copy of the branch chain must stay in step with the others and with the
        // delete handler.
        btn8.setOnClickListener(new View.OnClickListener() {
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

        // Digit 9 is appended to PINRef like the rest.
        btn9.setOnClickListener(new View.OnClickListener() {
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

        // Digit 0 is appended as "0", so a leading zero is kept in PINRef.
        btn0.setOnClickListener(new View.OnClickListener() {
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

        // Delete on the renewal pad: an empty PINRef stays empty; otherwise its last character is
        // dropped and the dots are redrawn, so "12" leaves only dot1 on dot_isi2.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PINRef.length() == 0) {
                    PINRef = "";
                } else {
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

        // Closes the renewal pad without refreshing. BiayaTransaksi may then still be empty, which
        // the pay button handles.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends PINRef to auth_refresh. On Is_Login_Success "YES" it saves Access_Token as the
     * ACCESS_TOKEN preference and reruns GetDetail with it. A wrong PIN reopens the pad with a
     * toast, and other replies and errors show the default alert.
     */
    private void Refresh() {
        pDialog.show();

        String url = ServerAddress+"auth_refresh.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        // As in CekLogin, the raw text must contain "Load Berhasil" before it is
                        // parsed.
                        if (response.contains("Load Berhasil")) {
                            try {

                                JSONObject obj = new JSONObject(response);
                                JSONArray json = obj.getJSONArray("status");

                                for (int i = 0; i < json.length(); i++) {

                                    JSONObject c = json.getJSONObject(i);

                                    if (c.getString("Is_Login_Success").equals("YES")) {
                                        // commit writes synchronously, so the preference holds the
                                        // new token before GetDetail queues its request and reads
                                        // it in getHeaders.
                                        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                                        SharedPreferences.Editor ed = sp.edit();
                                        ed.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                        ed.commit();
                                        GetDetail();
                                    } else {
                                        // Reopens the pad for another attempt, with the toast
                                        // shown over it.
                                        dialogRefresh();
                                        Toast.makeText(SSSetor.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Replies without "Load Berhasil" show the default alert, with
                            // MainActivity.class passed.
                            CreateAlertDialog.createDialogCancelable2(SSSetor.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();

                        CreateAlertDialog.createDialogCancelable2(SSSetor.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String andoidID;
                // ANDROID_ID is sent as device, as in CekLogin.
                andoidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                // The phone number is reread from preferences when the request is built, rather
                // than taken from ID_Anggota.
                String NoHP = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                String CU, plainText;
                CU = getString(R.string.CU_ID);
                plainText = NoHP+CU;
                String key = getString(R.string.always);
                String ivKey = getString(R.string.sure);
                String signature = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key, ivKey, plainText);
                }

                params.put("cu_id",CU_ID);
                params.put("no_hp",NoHP);
                params.put("token",getString(R.string.aboutit));
                // The six renewal digits are sent as typed.
                params.put("pin",PINRef);
                params.put("device",andoidID);
                params.put("signature",signature);
                return params;
            }
        };

        sharedQueue().add(stringRequest);
    }

    /**
     * Creates the queue on first use and then returns the same one, so all requests share its
     * worker threads and onDestroy has a single queue to stop.
     */
    private RequestQueue sharedQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(SSSetor.this);
        }
        return requestQueue;
    }

    /**
     * Stops the queue so no further queued requests are dispatched after the activity is
     * destroyed. A null queue means no request was ever made.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The back key goes to InfoSetoran explicitly and finishes this activity, matching the back
     * arrow in onCreate.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(SSSetor.this, InfoSetoran.class);
        startActivity(a);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
