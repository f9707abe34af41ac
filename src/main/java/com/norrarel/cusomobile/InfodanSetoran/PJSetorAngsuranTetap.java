/*
 * Drives a single payment screen. On start it reads three intent extras and stored member data,
 * then posts to one of two detail endpoints, chosen by Jenis_PJ, and fills the amount fields and
 * totals from the "info" array. Pressing the pay text checks the total plus BiayaTransaksi against
 * SaldoCUSOPay, then runs dialogConfirm, dialogPIN and CekLogin in that order. A YES from
 * auth_refresh.php keeps an access token in the field token and calls Setor or SetorAcrualBase,
 * which post the raw d-prefixed amounts. A "success" of "2" from the detail or deposit call opens
 * dialogRefresh, whose PIN goes to Refresh; Refresh commits a new ACCESS_TOKEN to shared
 * preferences and reloads the detail.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Activity;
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
import android.provider.Settings.Secure;
import android.text.TextUtils;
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

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps all screen state in fields. The methods below read and write these fields
 * from Volley callbacks, which Volley delivers on the main thread, so the fields are shared
 * without locking.
 */
public class PJSetorAngsuranTetap extends BaseActivity {
    /**
     * Row containers whose visibility GetDetail sets. ll_angsuranpokok and llJasa are shown for
     * Jenis_PJ "0" and ll_besarangsuran otherwise. Each denda row shows whenever its raw value is
     * not the exact text "0".
     */
    LinearLayout llDenda,llJasa,ll_angsuranpokok, ll_besarangsuran,llDendaLewatPerjanjian;
    /**
     * Display fields written by GetDetail. edtTotal is the only one read back, by the pay click,
     * dialogConfirm, Setor and SetorAcrualBase, so its text must keep the DecimalFormat grouping
     * of the current default locale.
     */
    EditText edtAngsuranKe, edtPokok, edtJasa, edtDenda,edtTotal,edt_besarangsuran,edtDendaLewatPerjanjian;
    //Dialog
    Dialog dialogDetail, dialogPIN, dialogRefresh,dialogSucessTrx,dialog;
    /**
     * Header views filled from the detail response. txtBayar carries the pay click handler set in
     * onCreate.
     */
    TextView txtSaldoCUSOPay, txtNoPJ, txtNamaPJ,txtJmlPJ,txtSaldoPJ,txtBayar;
//dialog detail
    TextView txtdNoPJ, txtdNamaPJ,txtAtasNama,txtJumlahTopup,txtBiayaAdm,txtTotal,txtOK,txtBatal,txtDiskon;
    /**
     * ID_Anggota is the stored SETUP_NO_PONSEL_LOGIN value, sent as no_hp or id_anggota. token is
     * set by CekLogin and sent only by the two deposit requests, while Token is read from a string
     * resource. SaldoCUSOPay and BiayaTransaksi start as "" and change only in a successful
     * GetDetail, which the pay click depends on.
     */
    String ID_Anggota,CU_ID,token,Token,PINRef,SaldoCUSOPay="",BiayaTransaksi="",No_BA,Nama;
    /**
     * The d-prefixed strings are raw, trimmed values from the last detail response. They are
     * parsed for display and also sent unchanged as deposit parameters, so a later GetDetail
     * replaces what the next deposit sends.
     */
    String dNamaPinjaman="",dJumlahPinjaman="",dSaldoPinjaman="";
    /**
     * dAdmPinjaman is assigned only when Jenis_PJ is "1"; otherwise it keeps its initial "".
     */
    String  dAngsuranKe="",dAngsuranPokok="",dBesarAngsuran="",dAdmPinjaman="";
    String dJasa="",dJasaDisisihkan="",dDenda="",dDendaLewatPerjanjian="";
    /**
     * Copied from Kode_KartuAngsuran and sent as kode_ka by both deposit requests.
     */
    String dKodeKartuAngsuran="";
    SharedPreferences sp;
    /**
     * One progress dialog is shared by every request, and each listener dismisses it before doing
     * anything else. Setor and SetorAcrualBase change its message and never set it back, so later
     * requests also show "Mohon Tunggu...".
     */
    ProgressDialog pDialog;
    ImageView imgBack;
    /**
     * PIN collects the digits typed on dialogPIN and is sent by CekLogin. PINRef, declared above,
     * plays the same role for dialogRefresh and Refresh.
     */
    String No_Pinjaman,Jenis_PJ,Jenis_Pembayaran, PIN="";
    /**
     * Device_Detail is built once by getDeviceName and sent as device by the deposit requests; the
     * PIN requests send ANDROID_ID under the same key instead.
     */
    String ServerAddress,Device_Detail;
    /**
     * One queue, created in onCreate and stopped in onDestroy. GetDetail, CekLogin, Setor,
     * SetorAcrualBase and Refresh all add their requests to it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        setContentView(R.layout.activity_pj_setor_angsuran_tetap);
        // The caller must supply an extras bundle holding No_Pinjaman, Jenis_PJ and
        // Jenis_Pembayaran. Without a bundle, getString is called on null. Jenis_PJ must also be
        // non-null, because later code calls equals on it.
        Bundle extras = getIntent().getExtras();
        No_Pinjaman = extras.getString("No_Pinjaman");
        Jenis_PJ = extras.getString("Jenis_PJ");
        Jenis_Pembayaran = extras.getString("Jenis_Pembayaran");
        // ServerAddress is joined directly to endpoint file names, so the resource text must end
        // with the path separator.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // The same preferences file is read by GetDetail's getHeaders and written by Refresh, so
        // the ACCESS_TOKEN in it can change while this screen is open.
        sp = getSharedPreferences("CUSO_MOBILE", Activity.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");
        // Computed once here because the Build fields it reads are constants for the running
        // process.
        Device_Detail = getDeviceName();
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        // Not cancelable, so the back key cannot close it while a request runs; only the request
        // listeners close it.
        pDialog.setCancelable(false);
        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        txtNoPJ = findViewById(R.id.txt_no_pj);
        txtNamaPJ = findViewById(R.id.txt_nama_pj);
        txtJmlPJ = findViewById(R.id.txt_jml_pj);
        txtSaldoPJ = findViewById(R.id.txt_saldo_pj);
        // None of these edit texts is parsed except edtTotal; the others only display formatted
        // numbers.
        edtAngsuranKe = findViewById(R.id.edt_angsuranke);
        edtPokok = findViewById(R.id.edt_angsuranpokok);
        edtJasa = findViewById(R.id.edt_jasa);
        edtDenda = findViewById(R.id.edt_denda);
        edtTotal = findViewById(R.id.edt_total);
        edt_besarangsuran = findViewById(R.id.edt_besarangsuran);
        edtDendaLewatPerjanjian = findViewById(R.id.edt_denda_lewat_perjanjian);
        txtBayar = findViewById(R.id.txt_bayar);
        llJasa = findViewById(R.id.ll_jasa);
        llDenda = findViewById(R.id.ll_denda);
        ll_angsuranpokok = findViewById(R.id.ll_angsuranpokok);
        ll_besarangsuran = findViewById(R.id.ll_besarangsuran);
        llDendaLewatPerjanjian = findViewById(R.id.ll_denda_lewat_perjanjian);
        // The back arrow does exactly what onBackPressed does, so both exits lead to the same
        // place with the same extras.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to KartuAngsuran with the three extras this screen received, then
                // finishes this screen so it leaves the back stack.
                Intent intent = new Intent(PJSetorAngsuranTetap.this, KartuAngsuran.class);
                intent.putExtra("No_Pinjaman", No_Pinjaman);
                intent.putExtra("Jenis_PJ", Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                startActivity(intent);
                finish();
                // Called right after startActivity and finish, which replaces the default
                // transition for this switch.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
        // The click checks three things in order: fees are loaded, the total is positive, and the
        // balance covers total plus fee. Only then does dialogConfirm open.
        txtBayar.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                // Without the fees (a renewal PIN pad was closed), ask for the details again first.
                if(BiayaTransaksi.equals("")){
                    GetDetail();
                    return;
                }
                double dTotalSetoran=0;
                // Strips the grouping separator that DecimalFormat used when GetDetail wrote
                // edtTotal. With language "en", "1,250,000" becomes "1250000"; with "in",
                // "1.250.000" does. Any other language uses the default locale's own separator.
                String clang = Locale.getDefault().getLanguage().toString();
                if(clang.equals("en")){
                    dTotalSetoran = Double.parseDouble(edtTotal.getText().toString().replace(",",""));
                }else if(clang.equals("in")){
                    dTotalSetoran = Double.parseDouble(edtTotal.getText().toString().replace(".",""));
                }else{
                    dTotalSetoran = Double.parseDouble(edtTotal.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), ""));
                }
                // A total of zero or less does nothing and shows no message.
                if(dTotalSetoran>0) {
                    // Example: a total of 1,250,000 plus BiayaTransaksi "2500" gives 1,252,500.
                    // With SaldoCUSOPay "1250000" the toast appears; a balance exactly equal to
                    // the sum passes to dialogConfirm.
                    double tt = dTotalSetoran + Double.parseDouble(BiayaTransaksi);
                    if(tt > Double.parseDouble(SaldoCUSOPay)){
                        Toast.makeText(PJSetorAngsuranTetap.this,"Saldo CUSO Pay Anda tidak mencukupi", Toast.LENGTH_LONG).show();
                    }else {
                        dialogConfirm();
                    }
                }
            }
        });
        // The queue must exist before GetDetail runs, because GetDetail adds its request to this
        // field directly.
        requestQueue = Volley.newRequestQueue(this);
        // First load. Until it succeeds, BiayaTransaksi stays "" and the pay click only repeats
        // this call.
        GetDetail();
    }
    /**
     * GetDetail posts the member and loan identifiers and fills every display field and d-prefixed
     * string from the reply. It runs from onCreate, from the pay click when no fee is known, and
     * from Refresh after a new token is saved.
     */
    private void GetDetail(){
        pDialog.show();
        String de = "pinjamantetap_setoran_get_detail.php";
        // Any Jenis_PJ other than "0" uses the second endpoint. The same test picks the total
        // formula below and the deposit method in CekLogin.
        if(!Jenis_PJ.equals("0")){
            de = "pinjamantetap_setoran_get_detail_acrual_base.php";
        }
        String url = ServerAddress+de;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response){

                // Dismissed before parsing, so a JSONException leaves the screen with no progress
                // dialog and no message.
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // "success" values other than "1" and "2" are ignored without any message.
                    if (jObj.getString("success").equals("1")) {
                        JSONArray dat = jObj.getJSONArray("info");
                        // Each array element overwrites the same fields and views, so with several
                        // elements the last one is shown and later sent. An empty array leaves the
                        // screen as it was.
                        for (int i = 0; i < dat.length(); i++) {
                            JSONObject c = dat.getJSONObject(i);
                            // SaldoCUSOPay and BiayaTransaksi are assigned one after the other. A
                            // non-empty BiayaTransaksi, which the pay click tests, therefore means
                            // this response also set SaldoCUSOPay.
                            SaldoCUSOPay = c.getString("Saldo_CUSO_Pay").trim();
                            BiayaTransaksi = c.getString("Biaya_Transaksi_Koperasi").trim();
                            dNamaPinjaman = c.getString("Nama_Pinjaman");
                            txtNoPJ.setText(No_Pinjaman);
                            txtNamaPJ.setText(dNamaPinjaman);;
                            dJumlahPinjaman = c.getString("Jumlah_Pinjaman").trim();
                            dSaldoPinjaman = c.getString("Saldo_Pinjaman").trim();
                            dAngsuranKe = c.getString("Angsuran_Ke").trim();
                            dAngsuranPokok = c.getString("Angsuran_Pokok").trim();
                            // Adm_Pinjaman is read only for Jenis_PJ "1". Every later parse of
                            // dAdmPinjaman is in a non-"0" branch, and those branches expect this
                            // value to be filled.
                            if(Jenis_PJ.equals("1")){
                                dAdmPinjaman = c.getString("Adm_Pinjaman").trim();
                            }

                            dJasa = c.getString("Jasa").trim();
                            dJasaDisisihkan = c.getString("Jasa_Yg_Disisihkan").trim();
                            // Trimmed so the equals("0") visibility tests below compare clean
                            // text.
                            dDenda = c.getString("Denda").trim();
                            dDendaLewatPerjanjian = c.getString("Denda_Lewat_Perjanjian").trim();
                            dKodeKartuAngsuran = c.getString("Kode_KartuAngsuran").trim();
                            // The pattern has no fraction part, so values are rounded to whole
                            // numbers with DecimalFormat's default HALF_EVEN mode and grouped in
                            // threes with the default locale's separator. For example, 1250000.0
                            // shows as "1,250,000" under "en", and 2500.5 shows as "2,500".
                            DecimalFormat df = new DecimalFormat("#,###,###,###");
                            // Admin is Jasa plus Jasa_Yg_Disisihkan, e.g. "40000" and "10000" give
                            // 50000. parseDouble throws NumberFormatException on non-numeric text,
                            // and only JSONException is caught here.
                            double Total=0,Transfer=Double.parseDouble(dAngsuranPokok),Admin=Double.parseDouble(dJasa)+ Double.parseDouble(dJasaDisisihkan);
                            double Denda = Double.parseDouble(dDenda);

                            double dendaLwt =Double.parseDouble(dDendaLewatPerjanjian);
                            // For "0": Total = Angsuran_Pokok + Admin + Denda +
                            // Denda_Lewat_Perjanjian, e.g. 500000 + 50000 + 0 + 0 = 550000.
                            if(Jenis_PJ.equals("0")){
                                Total = Transfer + Admin + Denda + dendaLwt;
                            }else {
                                // Otherwise Adm_Pinjaman and Denda are folded into Transfer first:
                                // 500000 + 50000 + 2000 + 5000 = 557000. Adding
                                // Denda_Lewat_Perjanjian of 1000 then gives a Total of 558000.
                                Transfer = Transfer + Admin + Denda + Double.parseDouble(dAdmPinjaman);
                                Total = Transfer + dendaLwt;
                            }

                            // Only the balance gets the "Rp. " prefix; the other amounts show as
                            // plain grouped numbers.
                            txtSaldoCUSOPay.setText("Rp. "+df.format(Double.parseDouble(SaldoCUSOPay)));
                            txtJmlPJ.setText(df.format(Double.parseDouble(dJumlahPinjaman)));
                            txtSaldoPJ.setText(df.format(Double.parseDouble(dSaldoPinjaman)));
                            // Angsuran_Ke goes through the same number format, so it must be
                            // numeric text.
                            edtAngsuranKe.setText(df.format(Double.parseDouble(dAngsuranKe)));

                            // For "0" the principal and the Admin sum get separate rows; the other
                            // branch hides both rows and shows one combined figure.
                            if(Jenis_PJ.equals("0")){
                                ll_angsuranpokok.setVisibility(View.VISIBLE);
                                llJasa.setVisibility(View.VISIBLE);
                                ll_besarangsuran.setVisibility(View.GONE);
                                edtPokok.setText(df.format(Double.parseDouble(dAngsuranPokok)));
                                // The jasa row shows Admin, which includes Jasa_Yg_Disisihkan, not
                                // Jasa alone.
                                edtJasa.setText(df.format(Admin));
                            }else{
                                ll_angsuranpokok.setVisibility(View.GONE);
                                llJasa.setVisibility(View.GONE);
                                ll_besarangsuran.setVisibility(View.VISIBLE);
                                // The combined figure leaves out both denda values: 500000 + 40000
                                // + 10000 + 5000 = 555000.
                                double besarAngsuran = Double.parseDouble(dAngsuranPokok)+Double.parseDouble(dJasa)+Double.parseDouble(dJasaDisisihkan)+Double.parseDouble(dAdmPinjaman);
                                edt_besarangsuran.setText(df.format(besarAngsuran));

                            }

                            edtDenda.setText(df.format(Double.parseDouble(dDenda)));
                            edtDendaLewatPerjanjian.setText(df.format(Double.parseDouble(dDendaLewatPerjanjian)));
                            // edtTotal is written last among the amounts. This formatted text is
                            // what the pay click and both deposit requests parse back.
                            edtTotal.setText(df.format(Total));
                            // Compares raw text, so only exactly "0" hides the row; "0.00" would
                            // keep it visible. This test runs after the branch above and can only
                            // hide the row, never show it.
                            if(dJasa.equals("0")){
                                llJasa.setVisibility(View.GONE);
                            }
                            // Both denda rows are set explicitly on every load, so a later reload
                            // can show a row that an earlier one hid.
                            if(dDenda.equals("0")){
                                llDenda.setVisibility(View.GONE);
                            }else{
                                llDenda.setVisibility(View.VISIBLE);
                            }

                            if(dDendaLewatPerjanjian.equals("0")){
                                llDendaLewatPerjanjian.setVisibility(View.GONE);
                            }else{
                                llDendaLewatPerjanjian.setVisibility(View.VISIBLE);
                            }

                        }
                    }else  if (jObj.getString("success").equals("2")){
                        // A "2" opens dialogRefresh. Its PIN leads to Refresh, a new ACCESS_TOKEN
                        // in preferences, and another GetDetail.
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error){
                // On a network or HTTP error, the intent back to KartuAngsuran with the three
                // extras is handed to CreateAlertDialog together with the default alert text.
                pDialog.dismiss();
                final PJSetorAngsuranTetap context = PJSetorAngsuranTetap.this;
                Intent intent = new Intent(PJSetorAngsuranTetap.this, KartuAngsuran.class);
                intent.putExtra("No_Pinjaman",No_Pinjaman);
                intent.putExtra("Jenis_PJ",Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                CreateAlertDialog.createDialogWithPayloadPJ(context, PJSetorAngsuranTetap.this.getText(R.string.default_alert).toString(), intent);
            }
        }) {
            // Volley builds the headers when it sends the request, so this reads whatever
            // ACCESS_TOKEN Refresh last committed.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token is read from preferences on every call; the field token, which
                // CekLogin sets, is not used here.
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN",""));
                return headers;
            }
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> parmas = new HashMap<>();
                String data = ID_Anggota+CU_ID;
                String aesKey = getString(R.string.always);
                String aesIv = getString(R.string.sure);
                String encryptedData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    encryptedData = AesCrypto.encrypt(aesKey, aesIv, data);
                // The same base parameters as CekLogin and Refresh, plus no_pj; no PIN is sent
                // here.
                parmas.put("token", getString(R.string.aboutit));
                parmas.put("no_hp", ID_Anggota);
                parmas.put("no_pj", No_Pinjaman);
                parmas.put("cu_id", CU_ID);
                parmas.put("signature", encryptedData);
                return parmas;
            }
        };
        // Adding to the queue returns at once. The fields are updated later, in onResponse.
        requestQueue.add(strReq);
    }
    /**
     * dialogConfirm shows a summary and opens dialogPIN only on OK. A new dialog is built on every
     * pay click, replacing the dialogDetail reference.
     */
    private void dialogConfirm(){
        dialogDetail = new Dialog(PJSetorAngsuranTetap.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_setor_pinjamantetap);
        // Outside touches do not close it, but the back key still cancels it because setCancelable
        // is left at its default.
        dialogDetail.setCanceledOnTouchOutside(false);
        // A transparent window background, a hidden keyboard and full width with wrapped height;
        // the same setup is repeated for every dialog in this class.
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        txtdNoPJ = dialogDetail.findViewById(R.id.txt_nopj);
        txtdNamaPJ = dialogDetail.findViewById(R.id.txt_nama_pj);
        txtAtasNama = dialogDetail.findViewById(R.id.txt_atasnama);
        txtJumlahTopup = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal = dialogDetail.findViewById(R.id.txt_total);
        txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        txtOK = dialogDetail.findViewById(R.id.txt_ok);

        // Identification rows: the loan number from the extras, the name from the detail response,
        // and Nama from preferences.
        txtdNoPJ.setText(No_Pinjaman);
        txtdNamaPJ.setText(dNamaPinjaman);
        txtAtasNama.setText(Nama);

        double Topup=0;
        DecimalFormat df = new DecimalFormat("#,###,###,###");
        // Shows the already formatted total unchanged; the fee is formatted here from its raw
        // string.
        txtJumlahTopup.setText(edtTotal.getText().toString());
        txtBiayaAdm.setText(df.format(Double.parseDouble(BiayaTransaksi)));
        // Uses the same separator stripping as the pay click, so both get the same number from
        // edtTotal.
        String clang = Locale.getDefault().getLanguage().toString();
        if(clang.equals("en")){
            Topup = Double.parseDouble(edtTotal.getText().toString().replace(",",""));
        }else if(clang.equals("in")){
            Topup = Double.parseDouble(edtTotal.getText().toString().replace(".",""));
        }else{
            Topup = Double.parseDouble(edtTotal.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), ""));
        }
        // Example: "558,000" under "en" gives 558000; adding a fee of 2500 shows "560,500" as the
        // total.
        double tt=Topup+Double.parseDouble(BiayaTransaksi);
        txtTotal.setText(df.format(tt));
        // Cancel only closes the summary. Nothing is sent and PIN is untouched.
        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary closes before the PIN pad opens, so only one dialog is on screen.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }
    /**
     * dialogPIN shows a six-digit pad. Each key handler appends its digit to PIN and redraws six
     * dot images from the new length. At length six the pad closes and CekLogin sends the PIN.
     */
    private void dialogPIN(){
        dialogPIN = new Dialog(PJSetorAngsuranTetap.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();
        // Cleared on every opening, so digits typed before a Back press are dropped the next time
        // the pad opens.
        PIN="";
        // These locals are captured by the anonymous listeners below. That compiles because each
        // is assigned exactly once, which makes it effectively final.
        TextView btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn0,btnBack;
        ImageView btnDelete,dot1,dot2,dot3,dot4,dot5,dot6;

        btn1 = dialogPIN.findViewById(R.id.txt1);
        btn2 = dialogPIN.findViewById(R.id.txt2);
        btn3 = dialogPIN.findViewById(R.id.txt3);
        btn4 = dialogPIN.findViewById(R.id.txt4);
        btn5 = dialogPIN.findViewById(R.id.txt5);
        btn6 = dialogPIN.findViewById(R.id.txt6);
        btn7 = dialogPIN.findViewById(R.id.txt7);
        btn8 = dialogPIN.findViewById(R.id.txt8);
        btn9 = dialogPIN.findViewById(R.id.txt9);
        btn0 = dialogPIN.findViewById(R.id.txt0);
        btnBack = dialogPIN.findViewById(R.id.text_back);
        btnDelete = dialogPIN.findViewById(R.id.imgdelete);
        dot1 = dialogPIN.findViewById(R.id.dot1);
        dot2 = dialogPIN.findViewById(R.id.dot2);
        dot3 = dialogPIN.findViewById(R.id.dot3);
        dot4 = dialogPIN.findViewById(R.id.dot4);
        dot5 = dialogPIN.findViewById(R.id.dot5);
        dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1. Example: from an empty PIN the press gives "1", length 1, so only dot1 gets
        // dot_isi2 and the other five get dot_kosong2.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "1";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The pad closes before CekLogin, so no further key press can append a seventh
                    // digit.
                    dialogPIN.dismiss();
                    // CekLogin reads PIN in getParams, so PIN must keep these six digits until
                    // Volley builds the request body.
                    CekLogin();
                }
            }
        });
        // Key 2. Example: from "1" the press gives "12", length 2, which fills dot1 and dot2.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "2";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // Reached when this key supplies the sixth digit; the same close-then-send
                    // step as key 1.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Key 3. From "12" the press gives "123", and the ladder below fills dot1 to dot3. The
        // same six-branch ladder repeats in every key handler.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "3";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 4. "1234" fills four dots and leaves dot5 and dot6 as dot_kosong2.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "4";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 5. The fifth digit fills dot1 to dot5; one more key completes the PIN.
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "5";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 6. Example: "12345" becomes "123456", length 6, so all dots fill, the pad closes and
        // CekLogin runs.
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "6";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 7 follows the same pattern. The digit order in PIN is the press order, which is the
        // order CekLogin sends.
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "7";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 8. Pressing it six times gives "888888" and triggers CekLogin on the last press.
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "8";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 9. Like the other keys, it gives no feedback beyond the dots, and a wrong PIN is
        // reported only after CekLogin answers.
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "9";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Key 0. It appends the character "0", so a PIN may start with zero; PIN is a string and
        // leading zeros are kept.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN += "0";
                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1) {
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
                }else if (PIN.length() == 6) {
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
        // Delete removes the last digit and redraws from the shorter length. On an empty PIN it
        // changes nothing.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // Example: "1234" becomes "123", and the three-digit branch below sets dot4
                    // back to dot_kosong2.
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
                    }else if (PIN.length() == 6) {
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
        // Back closes the pad without sending a request. The typed digits stay in PIN until the
        // pad opens again and clears them.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
            }
        });
    }
    /**
     * CekLogin posts PIN and the member data to auth_refresh.php. On a YES status it keeps the
     * returned Access_Token in the field token and submits the deposit. Unlike GetDetail it sends
     * no Authorization header.
     */
    private void CekLogin() {
        pDialog.show();
        String url = ServerAddress+"auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response){
                pDialog.dismiss();

                // Success is first detected by the substring "Load Berhasil" anywhere in the body.
                // Any other body skips JSON parsing and shows the PIN error alert, which carries
                // the intent back to KartuAngsuran.
                if(response.contains("Load Berhasil")){
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONArray dat = jObj.getJSONArray("status");

                        // The deposit is submitted once for each status entry reporting YES, so
                        // two such entries would submit twice.
                        for (int i = 0; i < dat.length(); i++) {

                            JSONObject c = dat.getJSONObject(i);
                            String status = c.getString("Is_Login_Success");

                            if (status.equals("YES")) {
                                // Kept only in this field, not in preferences. The deposit headers
                                // use it; later GetDetail calls do not.
                                token = c.getString("Access_Token");
                                // The same Jenis_PJ test as GetDetail: "0" uses Setor, anything
                                // else uses SetorAcrualBase.
                                if(Jenis_PJ.equals("0")) {
                                    Setor();
                                }else{
                                    SetorAcrualBase();
                                }

                            } else {
                                // A wrong PIN here only shows a toast. The pad does not reopen, so
                                // the user starts again from the pay click.
                                Toast.makeText(PJSetorAngsuranTetap.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    Intent intent = new Intent(PJSetorAngsuranTetap.this, KartuAngsuran.class);
                    intent.putExtra("No_Pinjaman", No_Pinjaman);
                    intent.putExtra("Jenis_PJ", Jenis_PJ);
                    intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                    CreateAlertDialog.createDialogWithPayload2(PJSetorAngsuranTetap.this, "PIN yang Anda masukan salah", intent);
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error){
                pDialog.dismiss();
                // A network error is reported with the same wrong-PIN text as a failed check, and
                // offers the same route back to KartuAngsuran.
                Intent intent = new Intent(PJSetorAngsuranTetap.this, KartuAngsuran.class);
                intent.putExtra("No_Pinjaman",No_Pinjaman);
                intent.putExtra("Jenis_PJ",Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                CreateAlertDialog.createDialogWithPayload2(PJSetorAngsuranTetap.this, "PIN yang Anda masukan salah", intent);
            }
        }) {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams(){

                // ANDROID_ID is sent as device here, while the deposit requests send the
                // Build-based Device_Detail under that key.
                String android_id = Secure.getString(PJSetorAngsuranTetap.this.getContentResolver(), Secure.ANDROID_ID);
                Map<String, String> parmas = new HashMap<>();
                String data = ID_Anggota+CU_ID;
                String aesKey = getString(R.string.always);
                String aesIv = getString(R.string.sure);
                String encryptedData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    encryptedData = AesCrypto.encrypt(aesKey, aesIv, data);
                parmas.put("token", getString(R.string.aboutit));
                parmas.put("cu_id", CU_ID);
                parmas.put("no_hp", ID_Anggota);
                parmas.put("device", android_id);
                // PIN is read when Volley builds the body, after the pad has closed with six
                // digits.
                parmas.put("pin", PIN);
                parmas.put("signature", encryptedData);
                return parmas;
            }
        };
        requestQueue.add(strReq);
    }
    /**
     * Setor submits the deposit for Jenis_PJ "0", using the token from CekLogin and the raw
     * amounts from the last GetDetail. CekLogin is its only caller.
     */
    private void Setor(){
        // The new message stays on the shared progress dialog for every later request.
        pDialog.setMessage("Mohon Tunggu...");
        pDialog.show();
        String url = ServerAddress+"pinjamantetap_setoran_input.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response){
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String msg = jObj.getString("message");
                    // The message text is checked before success. A response without a "message"
                    // key throws JSONException and ends silently once the progress dialog has
                    // closed.
                    if(msg.equals("Transaksi berhasil")){
                        dialogSucessTrx();
                    }else if (jObj.getString("success").equals("2")){
                        dialogRefresh();
                    }else {
                        // Any other message is shown exactly as the server returned it, in the
                        // one-button dialog.
                        ShowDialog(msg, "Ok");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error){
                pDialog.dismiss();
                // Errors, including the timeout set below, only show a toast; nothing checks
                // afterwards whether the server recorded the deposit.
                Toast.makeText(PJSetorAngsuranTetap.this,getString(R.string.default_alert),Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                // Uses the field token from CekLogin, not the ACCESS_TOKEN preference that
                // GetDetail sends.
                headers.put("Authorization", "bearer "+token);

                return headers;
            }
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> parmas = new HashMap<>();
                String data = ID_Anggota+CU_ID;
                String aesKey = getString(R.string.always);
                String aesIv = getString(R.string.sure);
                String encryptedData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    encryptedData = AesCrypto.encrypt(aesKey, aesIv, data);
                parmas.put("token", getString(R.string.aboutit));
                parmas.put("cu_id", CU_ID);
                parmas.put("id_anggota", ID_Anggota);
                parmas.put("no_pj", No_Pinjaman);
                parmas.put("kode_ka", dKodeKartuAngsuran);
                // jml_setoran is edtTotal without grouping, e.g. "550.000" under "in" becomes
                // "550000". The separate amounts below are sent as the raw response strings.
                String setoran = edtTotal.getText().toString();
                String clang = Locale.getDefault().getLanguage().toString();
                if(clang.equals("en")){
                    setoran = edtTotal.getText().toString().replace(",","");
                }else if(clang.equals("in")){
                    setoran = edtTotal.getText().toString().replace(".","");
                }else{
                    setoran = edtTotal.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                }
                parmas.put("jml_setoran", setoran);
                // These parts are the values the displayed total was built from, so the server
                // receives both the sum and its parts from the same GetDetail.
                parmas.put("angsuran_pokok",dAngsuranPokok);
                parmas.put("jasa",dJasa);
                parmas.put("jasa_disisihkan",dJasaDisisihkan);
                parmas.put("denda",dDenda);
                parmas.put("denda_lewat_perjanjian",dDendaLewatPerjanjian);
                // Device_Detail is the readable maker and model text from getDeviceName.
                parmas.put("device",Device_Detail);
                parmas.put("signature", encryptedData);
                return parmas;
            }
        };
        // A 12500 ms timeout and zero retries, so Volley never resends a deposit on its own; the
        // backoff multiplier has no effect without retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }
    /**
     * SetorAcrualBase is the non-"0" variant. It has the same flow and response handling as Setor,
     * with its own endpoint and an extra admin parameter.
     */
    private void SetorAcrualBase(){
        pDialog.setMessage("Mohon Tunggu...");
        pDialog.show();
        String url = ServerAddress+"pinjamantetap_setoran_input_acrual_base.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response){
                pDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String msg = jObj.getString("message");
                    if(msg.equals("Transaksi berhasil")){
                        // The same three outcomes as Setor: the success dialog, the renewal pad,
                        // or the server message.
                        dialogSucessTrx();
                    }else if (jObj.getString("success").equals("2")){
                        dialogRefresh();
                    } else {
                        ShowDialog(msg, "Ok");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error){
                pDialog.dismiss();
                // The same error handling as Setor: a toast and no retry.
                Toast.makeText(PJSetorAngsuranTetap.this,getString(R.string.default_alert),Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();

                // The bearer value is the token from the successful PIN check in CekLogin.
                headers.put("Authorization", "bearer "+token);

                return headers;
            }
            @Override
            protected Map<String, String> getParams(){
                Map<String, String> parmas = new HashMap<>();
                String data = ID_Anggota+CU_ID;
                String aesKey = getString(R.string.always);
                String aesIv = getString(R.string.sure);
                String encryptedData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    encryptedData = AesCrypto.encrypt(aesKey, aesIv, data);
                parmas.put("token", getString(R.string.aboutit));
                parmas.put("token", Token);
                parmas.put("cu_id", CU_ID);
                parmas.put("id_anggota", ID_Anggota);
                parmas.put("no_pj", No_Pinjaman);
                parmas.put("kode_ka", dKodeKartuAngsuran);
                String setoran = edtTotal.getText().toString();
                String clang = Locale.getDefault().getLanguage().toString();
                if(clang.equals("en")){
                    setoran = edtTotal.getText().toString().replace(",","");
                }else if(clang.equals("in")){
                    setoran = edtTotal.getText().toString().replace(".","");
                }else{
                    setoran = edtTotal.getText().toString().replace(String.valueOf(DecimalFormatSymbols.getInstance().getGroupingSeparator()), "");
                }
                // Same separator stripping as Setor, e.g. "558,000" under "en" is sent as
                // "558000".
                parmas.put("jml_setoran", setoran);
                parmas.put("angsuran_pokok",dAngsuranPokok);
                parmas.put("jasa",dJasa);
                parmas.put("jasa_disisihkan",dJasaDisisihkan);
                parmas.put("denda",dDenda);
                parmas.put("denda_lewat_perjanjian",dDendaLewatPerjanjian);
                // admin carries dAdmPinjaman, which GetDetail fills only when Jenis_PJ is "1".
                parmas.put("admin",dAdmPinjaman);
                parmas.put("device",Device_Detail);
                parmas.put("signature", encryptedData);
                return parmas;
            }
        };
        // The same single-attempt policy as Setor.
        strReq.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strReq);
    }
    /**
     * ShowDialog shows msg with one button labelled btnTxt, which only closes the dialog. Each
     * call replaces the dialog field.
     */
    private void ShowDialog(String msg,String btnTxt){
        dialog = new Dialog(PJSetorAngsuranTetap.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView tv_message=dialog.findViewById(R.id.txtMessage);
        Button btnOke = dialog.findViewById(R.id.btnDialogYes);
        tv_message.setText(msg);
        btnOke.setText(btnTxt);
        btnOke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Avoids repeating the maker name. Manufacturer "maker" with model "maker tab 8" gives "Maker
     * Tab 8"; with model "T8" it gives "Maker T8".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive, so manufacturer "maker" with model "Maker X" gives "Maker
        // Maker X".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            // The model is appended as reported, without capitalization.
            return capitalize(manufacturer) + " " + model;
        }
    }
    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Returns null and "" unchanged, since TextUtils.isEmpty is true for both.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder phrase = new StringBuilder();
        // Starts true so the first letter is raised. Example: "tab 5g" gives "Tab 5G"; the space
        // sets the flag, and the digit 5 neither uses nor clears it.
        boolean capitalizeNext = true;
        for (char c : chars) {
            // Only a letter consumes the flag. Letters that do not start a word keep their case,
            // so "eX" becomes "EX".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                phrase.append(c);
            }
        }
        return phrase.toString();
    }
    /**
     * dialogSucessTrx shows the success dialog and closes it after two seconds unless it has
     * already closed. Any dismissal moves to PJMutasi.
     */
    private void dialogSucessTrx(){
        dialogSucessTrx = new Dialog(PJSetorAngsuranTetap.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // A no-argument Handler uses the current thread's looper, which here is the main thread,
        // because this runs from a Volley response.
        final Handler h = new Handler();
        final Runnable r = new Runnable()
        {
            public void run()
            {
                // Skips the dismiss if the dialog has already closed by other means.
                if(dialogSucessTrx.isShowing()){
                    dialogSucessTrx.dismiss();
                }
            }
        };

        // Runs for the timed dismiss and for a back-key cancel alike, since cancel ends in
        // dismiss. Every exit therefore leads to PJMutasi with the three extras.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                Intent intent = new Intent(PJSetorAngsuranTetap.this, PJMutasi.class);
                intent.putExtra("No_Pinjaman",No_Pinjaman);
                intent.putExtra("Jenis_PJ",Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran",Jenis_Pembayaran);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
                // Removes the pending runnable so it does not run after the activity finishes.
                h.removeCallbacks(r);
            }

        });

        // Schedules the automatic dismissal 2000 ms after the dialog appears.
        h.postDelayed(r, 2000);
    }
    /**
     * dialogRefresh is a second PIN pad that writes into PINRef and calls Refresh at six digits.
     * GetDetail, Setor, SetorAcrualBase and a rejected PIN in Refresh open it.
     */
    private void dialogRefresh(){
        dialogRefresh = new Dialog(PJSetorAngsuranTetap.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();
        // Reset on every opening, including the reopen after a rejected PIN in Refresh.
        PINRef="";
        TextView btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn0,btnBack;
        ImageView btnDelete,dot1,dot2,dot3,dot4,dot5,dot6;

        btn1 = dialogRefresh.findViewById(R.id.txt1);
        btn2 = dialogRefresh.findViewById(R.id.txt2);
        btn3 = dialogRefresh.findViewById(R.id.txt3);
        btn4 = dialogRefresh.findViewById(R.id.txt4);
        btn5 = dialogRefresh.findViewById(R.id.txt5);
        btn6 = dialogRefresh.findViewById(R.id.txt6);
        btn7 = dialogRefresh.findViewById(R.id.txt7);
        btn8 = dialogRefresh.findViewById(R.id.txt8);
        btn9 = dialogRefresh.findViewById(R.id.txt9);
        btn0 = dialogRefresh.findViewById(R.id.txt0);
        btnBack = dialogRefresh.findViewById(R.id.text_back);
        btnDelete = dialogRefresh.findViewById(R.id.imgdelete);
        dot1 = dialogRefresh.findViewById(R.id.dot1);
        dot2 = dialogRefresh.findViewById(R.id.dot2);
        dot3 = dialogRefresh.findViewById(R.id.dot3);
        dot4 = dialogRefresh.findViewById(R.id.dot4);
        dot5 = dialogRefresh.findViewById(R.id.dot5);
        dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Key 1 on the renewal pad. It appends to PINRef, not PIN, so a half-typed payment PIN is
        // unaffected.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "1";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The pad closes before Refresh so no seventh digit can be added; Refresh
                    // reads PINRef when Volley builds its body.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 2. From "1", PINRef becomes "12" and dot1 and dot2 fill.
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "2";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 3, with the same six-branch dot ladder as on the payment pad.
        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "3";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 4. Four digits fill dot1 to dot4; two more are needed before Refresh runs.
        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "4";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 5. After this press one digit remains before Refresh is sent.
        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "5";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 6. Example: "12345" becomes "123456", which closes the pad and calls Refresh.
        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "6";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 7. Digits are kept in press order and sent to auth_refresh.php as typed.
        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "7";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 8. Pressing it six times gives "888888" and triggers Refresh on the last press.
        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "8";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 9. A wrong PIN is reported only after Refresh answers, by reopening this pad.
        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "9";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Key 0. It appends the character "0", so leading zeros are kept in PINRef.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "0";
                if (PINRef.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1) {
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
                }else if (PINRef.length() == 6) {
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
        // Delete removes the last digit of PINRef and redraws; on an empty PINRef it changes
        // nothing.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    // Example: "12" becomes "1", and the one-digit branch below sets dot2 back to
                    // dot_kosong2.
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
                    }else if (PINRef.length() == 6) {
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
        // Back closes the renewal pad without any request; the loaded data on screen stays as it
        // was.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }
    /**
     * Refresh sends PINRef to auth_refresh.php as CekLogin does. On YES it commits the new
     * Access_Token as ACCESS_TOKEN in preferences and reloads the detail instead of paying.
     */
    private void Refresh(){
        pDialog.show();
        String url = ServerAddress+"auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response){
                pDialog.dismiss();

                // A body without "Load Berhasil" leads to an alert aimed at MainActivity, not back
                // to KartuAngsuran.
                if(response.contains("Load Berhasil")){
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONArray dat = jObj.getJSONArray("status");

                        for (int i = 0; i < dat.length(); i++) {

                            JSONObject c = dat.getJSONObject(i);
                            String status = c.getString("Is_Login_Success");

                            if (status.equals("YES")) {
                                // commit writes synchronously before GetDetail runs, and
                                // GetDetail's getHeaders reads ACCESS_TOKEN from this same
                                // preferences file.
                                SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                editor.commit();
                                // Reloading refills SaldoCUSOPay and BiayaTransaksi with the new
                                // token, so the next pay click can proceed.
                                GetDetail();
                            } else {
                                // Any status other than YES reopens the pad with a toast, so the
                                // user can retry without leaving the screen.
                                dialogRefresh();
                                Toast.makeText(PJSetorAngsuranTetap.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef="";
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // The alert receives MainActivity as its target class, with the default alert
                    // text.
                    CreateAlertDialog.createDialogCancelable2(PJSetorAngsuranTetap.this,PJSetorAngsuranTetap.this.getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener(){

            @Override
            public void onErrorResponse(VolleyError error){
                pDialog.dismiss();
                // Network errors get the same MainActivity alert as an unrecognised body.
                CreateAlertDialog.createDialogCancelable2(PJSetorAngsuranTetap.this,PJSetorAngsuranTetap.this.getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            //adding parameters to send
            @Override
            protected Map<String, String> getParams(){

                // The phone number is read again from preferences rather than from ID_Anggota;
                // both come from the SETUP_NO_PONSEL_LOGIN key.
                String android_id = Secure.getString(PJSetorAngsuranTetap.this.getContentResolver(), Secure.ANDROID_ID);
                SharedPreferences sharedPreferences = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String id_anggota = sharedPreferences.getString("SETUP_NO_PONSEL_LOGIN", "");
                Map<String, String> parmas = new HashMap<>();
                String data = id_anggota+CU_ID;
                String aesKey = getString(R.string.always);
                String aesIv = getString(R.string.sure);
                String encryptedData = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    encryptedData = AesCrypto.encrypt(aesKey, aesIv, data);
                parmas.put("cu_id", CU_ID);
                parmas.put("no_hp", id_anggota);
                parmas.put("token", getString(R.string.aboutit));
                // PINRef is read when the body is built, after the renewal pad has closed with six
                // digits.
                parmas.put("pin", PINRef);
                parmas.put("device", android_id);
                parmas.put("signature", encryptedData);
                return parmas;
            }
        };
        requestQueue.add(strReq);
    }

    @Override
    protected void onDestroy() {
        // requestQueue is assigned late in onCreate, so it can still be null if onCreate did not
        // get that far.
        if (requestQueue != null) {
            // Stops the queue's dispatcher threads, so requests still waiting in the queue are not
            // processed after this point.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * No super call: the default back behaviour is replaced by the same move to KartuAngsuran as
     * the back arrow, with the three extras, followed by finish.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PJSetorAngsuranTetap.this, KartuAngsuran.class);
        intent.putExtra("No_Pinjaman", No_Pinjaman);
        intent.putExtra("Jenis_PJ", Jenis_PJ);
        intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
