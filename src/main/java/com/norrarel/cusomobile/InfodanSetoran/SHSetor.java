/*
 * Loads an account's figures from the server, lets the user enter an amount, checks it against
 * those figures and submits it after a six-digit PIN. onCreate reads No_RekeningSH from the
 * launching intent and the member's identity from shared preferences, wires the amount field and
 * the pay button, then calls GetDetail, whose response fills the string fields that the pay
 * button, dialogConfirm and Setor later read. The pay button leads to dialogConfirm, then
 * dialogPIN, then CekLogin, which trades the PIN for a token and passes it to Setor through the
 * token field. A "success" of "2" from GetDetail or Setor opens dialogRefresh, whose PIN goes to
 * Refresh; Refresh stores ACCESS_TOKEN in preferences and calls GetDetail again. All four requests
 * share one lazily built Volley queue and one progress dialog.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity and keeps all of its state in instance fields shared by onCreate, the
 * dialogs and the Volley callbacks; the click listeners and the Volley response listeners both run
 * on the main thread, while getParams and getHeaders are called when Volley builds each request.
 */
public class SHSetor extends BaseActivity {

    ImageView imgBack;
    /**
     * Filled from GetDetail's response; txtBayar also acts as the pay button.
     */
    TextView txtSaldoCUSOPay, txtNorekTabungan, txtSaldo, txtKewajiban, txtTagihan, txtMinimumSetor, txtBayar;
    /**
     * GetDetail hides or keeps these rows according to Kewajiban_Setor_Perbulan.
     */
    LinearLayout llKewajiban, llTagihan, llMinimum;
    View viewSeparator;
    /**
     * Amount input; a TextWatcher formats its text with grouping separators, and the pay button,
     * dialogConfirm and Setor each parse it back by stripping the grouping character chosen from
     * the device language.
     */
    EditText edtJumlah;

    /**
     * Identity and server settings read once in onCreate. token (lower case) is set only by
     * CekLogin and is the bearer for Setor, while GetDetail takes its bearer from ACCESS_TOKEN in
     * preferences each time it sends.
     */
    String ID_Anggota, No_RekeningSH, CU_ID, ServerAddress, No_BA, Nama, Token, token, Device_Detail;
    SharedPreferences sp;
    /**
     * sp is the preferences file opened in onCreate and read again by GetDetail's header; pDialog
     * is the single progress dialog that every request shows and that both of its listeners
     * dismiss.
     */
    ProgressDialog pDialog;

    /**
     * df formats amounts that contain a decimal separator and also supplies the grouping and
     * decimal symbols used to detect and strip separators; DecimalFormat takes these symbols from
     * the default locale.
     */
    private DecimalFormat df;
    /**
     * dfnd formats whole amounts with grouping and no fraction, e.g. 12345 becomes "12,345" under
     * an English locale.
     */
    private DecimalFormat dfnd;
    /**
     * Set by onTextChanged on every edit and read in afterTextChanged to choose between df and
     * dfnd.
     */
    private boolean hasFractionalPart;

    /**
     * Values from the last successful GetDetail, kept as trimmed strings and parsed with
     * Double.parseDouble where they are used. They start as "" so the pay button can tell that no
     * details have arrived yet.
     */
    String SaldoCUSOPay = "", BiayaTransaksi = "", dSaldoSimpanan = "", dMinimmumSetor = "", dKewajibanSetor = "", dBesarKewajiban = "",
            dSaldoTersetor = "", dSaldoSeharusnya = "", dNamaGolongan = "";

    //Dialog
    Dialog dialogDetail, dialogPIN, dialogSucessTrx, dialogRefresh, dialog;

    /**
     * Views of the confirmation dialog, looked up again each time dialogConfirm builds a new
     * dialog.
     */
    TextView txtNorek, txtNamaSH, txtAtasNama, txtJumlahTopup, txtBiayaAdm, txtDiskon, txtTotal, txtBatal, txtOK;

    /**
     * Digit buffers for the two keypads: PIN feeds CekLogin and PINRef feeds Refresh. Each is
     * reset to "" when its keypad opens and is read by getParams when the request body is built.
     */
    String PIN = "", PINRef = "";

    private long mLastClickTime = 0;

    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; GetDetail, CekLogin, Setor
     * and Refresh all add to this one queue.
     */
    private RequestQueue mRequestQueue;

    /**
     * Builds the queue on the first call with this activity as context, so one queue and its
     * dispatcher threads serve the whole screen.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sh_setor);

        // The launching intent must carry extras with No_RekeningSH; the account number is shown,
        // sent by GetDetail and Setor, and handed back to SHMutasi by the back paths and the
        // success dialog.
        Bundle bundle = getIntent().getExtras();
        No_RekeningSH = bundle.getString("No_RekeningSH");

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Kept in a field because GetDetail's getHeaders reads ACCESS_TOKEN from it on every send,
        // after Refresh may have replaced the token.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // ID_Anggota comes from SETUP_NO_PONSEL_LOGIN and is sent as no_hp or id_anggota and as
        // the first part of every signature input; a missing key gives "".
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");

        // Computed once here and sent later as the device field of Setor.
        Device_Detail = getDeviceName();

        // Not cancelable, so the user cannot close it while a request runs. Setor later changes
        // its message, and that text stays for every later show.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        //Getting Component
        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        txtNorekTabungan = findViewById(R.id.txt_no_rek);
        txtSaldo = findViewById(R.id.txt_saldo);
        llKewajiban = findViewById(R.id.ll_kewajiban);
        llTagihan = findViewById(R.id.ll_tagihan);
        llMinimum = findViewById(R.id.ll_minimum);
        viewSeparator = findViewById(R.id.view_separator);
        txtKewajiban = findViewById(R.id.txt_kewajiban);
        txtTagihan = findViewById(R.id.txt_tagihan);
        txtMinimumSetor = findViewById(R.id.txt_minsetor);
        edtJumlah = findViewById(R.id.edit_jumlah);
        txtBayar = findViewById(R.id.txt_bayar);

        // The back arrow behaves like onBackPressed: open SHMutasi for this account, finish this
        // activity and slide to the right.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SHSetor.this, SHMutasi.class);
                intent.putExtra("No_RekeningSH", No_RekeningSH);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Pattern "#,###.##" keeps up to two fraction digits; with the separator always shown, a
        // typed "12." stays "12." while the user types the fraction, and 1234.5 formats as
        // "1,234.5" under English.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        // Starts false, so an empty field counts as a whole number.
        hasFractionalPart = false;

        // Reformats the amount with grouping separators while typing
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Looks for the locale's decimal separator anywhere in the new text: under English
                // "1234.5" sets the flag and "1234" clears it. afterTextChanged, which runs next,
                // picks the matching format.
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below would fire this watcher again; detaching it first stops that
                // recursion, and the watcher is attached again at the end whatever happens in
                // between.
                edtJumlah.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Length before reformatting, compared with the length after it to move the
                    // cursor by the number of separators added or removed.
                    inilen = edtJumlah.getText().length();

                    // Strips the grouping separators so the parser sees plain digits: under
                    // English "1,2345" becomes "12345", which parses to 12345 and is then shown as
                    // "12,345".
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field makes parse throw ParseException, which the catch below
                    // swallows, so the text stays empty and no selection is set.
                    Number n = df.parse(v);
                    // Cursor position before the text is replaced.
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // Shifts the cursor by the change in length. Trace: "1234" with the cursor at
                    // 4 becomes "1,234", so 4 + (5 - 4) = 5, the end of the new text.
                    int sel = (cp + (endlen - inilen));
                    // Positions from 1 to the text length are used as they are; any other result
                    // puts the cursor one place before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException e) {
                }

                // Reattached here so every later edit is formatted again.
                edtJumlah.addTextChangedListener(this);
            }
        });

        // Checks run in this order: non-empty text, positive parsed amount, loaded details,
        // balance covering amount plus fee, and the minimum when Kewajiban_Setor_Perbulan is "1".
        // dialogConfirm opens only when every check passes.
        txtBayar.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                // Only a completely empty field stops here; text that parses to 0 is caught by the
                // zero check further down.
                if (edtJumlah.getText().toString().equals("")) {
                    Toast.makeText(SHSetor.this, "Nomminal Setor tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else {
                    // The amount is turned back into a number by removing the grouping character
                    // for the device language. Commas are removed for "en" and dots for "in". Any
                    // other language removes the default locale's grouping character.
                    String lang_code = Locale.getDefault().getLanguage().toString();
                    double NominalTransfer = 0;
                    if (lang_code.equals("en")) {
                        // Example: "1,250,000" under "en" becomes 1250000.0.
                        NominalTransfer = (Double.parseDouble(edtJumlah.getText().toString().replace(",", "")));
                    } else if (lang_code.equals("in")) {
                        // Example: "1.250.000" under "in" becomes 1250000.0.
                        NominalTransfer = (Double.parseDouble(edtJumlah.getText().toString().replace(".", "")));
                    } else {
                        NominalTransfer = (Double.parseDouble(edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "")));
                    }

                    // Zero and negative parsed amounts end at the toast in the last branch.
                    if (NominalTransfer > 0) {
                        // These values exist only after GetDetail has filled the fields from a
                        // successful response. Until then they hold "", and the button shows an
                        // alert instead.
                        if (TextUtils.isEmpty(BiayaTransaksi) || TextUtils.isEmpty(SaldoCUSOPay) || TextUtils.isEmpty(dMinimmumSetor)) {
                            Toast.makeText(SHSetor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Parsed only after the emptiness check, so these calls see the strings
                        // GetDetail stored.
                        double dBiayaTransaksi = Double.parseDouble(BiayaTransaksi);
                        double dSaldoCUSOPay = Double.parseDouble(SaldoCUSOPay);
                        double dMinSetor = Double.parseDouble(dMinimmumSetor);

                        // Fee plus amount must not exceed the balance, and equality passes. With
                        // SaldoCUSOPay 100000 and fee 2500, an amount of 97500 goes on to the next
                        // check while 98000 gets this toast.
                        if ((dBiayaTransaksi + NominalTransfer) > dSaldoCUSOPay) {
                            Toast.makeText(SHSetor.this, "Saldo CUSO Pay Anda tidak mencukupi", Toast.LENGTH_LONG).show();
                        } else if (dKewajibanSetor.equals("1")) {
                            // Strict comparison, so an amount equal to Minimum_Setoran is
                            // accepted: with a minimum of 10000, 9999 is refused and 10000 passes.
                            if (NominalTransfer < dMinSetor) {
                                Toast.makeText(SHSetor.this, "Jml Setoran harus lebih dari Minimum Setor", Toast.LENGTH_LONG).show();
                            } else {
                                dialogConfirm();
                            }
                        } else {
                            dialogConfirm();
                        }
                    } else {
                        Toast.makeText(SHSetor.this, "Nominal Setor tidak boleh 0", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Runs after all listeners are set; the response arrives later on the main thread, and a
        // prefilled amount it writes passes through the TextWatcher.
        GetDetail();
    }

    /**
     * Posts the member, account and CU_ID to simpananharian_setoran_get_detail.php with the stored
     * access token as bearer, and on success fills the detail fields and shapes the form. It runs
     * from onCreate and again after Refresh stores a new token.
     */
    private void GetDetail() {
        // Shown before queuing; the response listener and the error listener each dismiss it
        // first, including when the JSON turns out to be bad.
        pDialog.show();

        String url = ServerAddress + "simpananharian_setoran_get_detail.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            JSONObject jObject = new JSONObject(response);
                            // Only "1" loads data and "2" asks for the PIN through dialogRefresh;
                            // any other value leaves the screen unchanged with the fields still
                            // "", so the pay button keeps refusing.
                            if (jObject.getString("success").equals("1")) {
                                JSONArray result = jObject.getJSONArray("info");
                                // Each element overwrites the same fields and views, so with
                                // several elements the last one wins; an empty array leaves
                                // everything unset.
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject json = result.getJSONObject(i);

                                    // getString throws JSONException for a missing key, which
                                    // jumps to the catch and shows the default alert, with fields
                                    // read before that point already updated.
                                    SaldoCUSOPay = json.getString("Saldo_CUSO_Pay").trim();
                                    BiayaTransaksi = json.getString("Biaya_Transaksi_Koperasi").trim();
                                    dSaldoSimpanan = json.getString("Saldo_Simpanan").trim();
                                    dMinimmumSetor = json.getString("Minimum_Setoran").trim();
                                    dKewajibanSetor = json.getString("Kewajiban_Setor_Perbulan").trim();
                                    dBesarKewajiban = json.getString("Besar_Kewajiban_Simpanan").trim();
                                    dSaldoTersetor = json.getString("Saldo_Tersetor").trim();
                                    dSaldoSeharusnya = json.getString("Saldo_Simpanan_Seharusnya").trim();
                                    dNamaGolongan = json.getString("Nama_Golongan").trim();

                                    // This local df hides the field df inside the loop. Its
                                    // pattern has no fraction part, so values show as whole
                                    // numbers with grouping, e.g. 1500000.0 as "1,500,000" under
                                    // English.
                                    DecimalFormat df = new DecimalFormat("#,###,###,###");
                                    // Amount still owed: Saldo_Simpanan_Seharusnya minus
                                    // Saldo_Tersetor, floored at zero. With 150000 and 100000 it
                                    // is 50000; with 100000 and 150000 it would be -50000 and
                                    // becomes 0.
                                    double dTagihan = Double.parseDouble(dSaldoSeharusnya) - Double.parseDouble(dSaldoTersetor);
                                    if (dTagihan < 0) dTagihan = 0;

                                    // Only the balance gets the "Rp. " prefix; the other figures
                                    // show the bare grouped number.
                                    txtSaldoCUSOPay.setText("Rp. " + df.format(Double.parseDouble(SaldoCUSOPay)));
                                    txtNorekTabungan.setText("No. Rekening : " + No_RekeningSH);
                                    txtSaldo.setText(df.format(Double.parseDouble(dSaldoSimpanan)));
                                    txtKewajiban.setText(df.format(Double.parseDouble(dBesarKewajiban)));
                                    txtTagihan.setText(df.format(dTagihan));
                                    txtMinimumSetor.setText(df.format(Double.parseDouble(dMinimmumSetor)));

                                    // With "0" the field is prefilled with the amount owed and
                                    // locked: not focusable in either mode and not clickable, so
                                    // the amount sent is that figure. If the figure is 0, the pay
                                    // button stops at its zero check.
                                    if (dKewajibanSetor.equals("0")) {
                                        viewSeparator.setVisibility(View.GONE);
                                        llMinimum.setVisibility(View.GONE);
                                        // This setText passes through the TextWatcher, which
                                        // strips the grouping and reformats with dfnd, giving the
                                        // same text for a whole number.
                                        edtJumlah.setText(df.format(dTagihan));
                                        edtJumlah.setFocusable(false);
                                        edtJumlah.setFocusableInTouchMode(false);
                                        edtJumlah.setClickable(false);
                                    } else {
                                        // Any other value keeps the minimum row and the editable
                                        // field but hides the obligation and bill rows; the
                                        // separator is hidden in both branches.
                                        llKewajiban.setVisibility(View.GONE);
                                        llTagihan.setVisibility(View.GONE);
                                        viewSeparator.setVisibility(View.GONE);
                                    }
                                }
                            } else if (jObject.getString("success").equals("2")) {
                                // A "2" opens the refresh keypad; once Refresh stores a new token
                                // it calls GetDetail again.
                                dialogRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON or a missing key ends here; the user sees the default
                            // alert and any field not yet reached keeps its previous value.
                            Toast.makeText(SHSetor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error, the alert leads back to the mutation screen when it is
                        // confirmed.
                        pDialog.dismiss();
                        Intent intent = new Intent(SHSetor.this, SHMutasi.class);
                        intent.putExtra("No_RekeningSH", No_RekeningSH);
                        CreateAlertDialog.createDialogWithPayloadSH(SHSetor.this, getText(R.string.default_alert).toString(), intent);
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Read from preferences each time the request is sent, so a token that Refresh has
                // just committed is used by the GetDetail that follows.
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the POST body, so the fields are read at send
                // time rather than when GetDetail ran.
                Map<String, String> params = new HashMap<String, String>();

                // The signature input is the member value followed directly by CU_ID, e.g. "A1"
                // and "B2" give "A1B2".
                String input = ID_Anggota + CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String signature = null;

                // AesCrypto.encrypt is called only on API 26 or later; on older devices signature
                // stays null and goes into the map as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, input);
                }

                // The token parameter comes from a string resource, unlike the bearer header,
                // which comes from preferences.
                params.put("token", getString(R.string.aboutit));
                params.put("no_hp", ID_Anggota);
                params.put("no_rek", No_RekeningSH);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);

                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Builds a fresh confirmation dialog with the account, Nama_Golongan, the member name, the
     * typed amount, the fee and their total; OK opens the PIN keypad and cancel only closes it.
     * The pay button calls it only once BiayaTransaksi is non-empty.
     */
    private void dialogConfirm() {
        // Theme_Dialog with no title and a transparent window background, so the layout draws its
        // own frame; every dialog below repeats this setup.
        dialogDetail = new Dialog(SHSetor.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_setor_simpananharian);
        // Touches outside do not close it; the two buttons or the back key do.
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog is up.
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Full screen width, height fitted to the content.
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Shown before the lookups below, which work because setContentView has already run.
        dialogDetail.show();

        txtNorek = dialogDetail.findViewById(R.id.txt_norek);
        txtNamaSH = dialogDetail.findViewById(R.id.txt_nama_sh);
        txtAtasNama = dialogDetail.findViewById(R.id.txt_atasnama);
        txtJumlahTopup = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal = dialogDetail.findViewById(R.id.txt_total);
        txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        txtOK = dialogDetail.findViewById(R.id.txt_ok);

        txtNorek.setText(No_RekeningSH);
        txtNamaSH.setText(dNamaGolongan);
        txtAtasNama.setText(Nama);

        DecimalFormat dec = new DecimalFormat("#,###,###,###");
        // The amount is shown exactly as typed, already grouped by the TextWatcher, while the fee
        // and total go through dec.
        txtJumlahTopup.setText(edtJumlah.getText().toString());

        // Parsed again from the string; the pay button has already checked that it is non-empty.
        double BiayaAdm = Double.parseDouble(BiayaTransaksi);
        txtBiayaAdm.setText(dec.format(BiayaAdm));

        // Same language-based stripping as the pay button, so the total here uses the amount that
        // was checked there.
        String lang_code = Locale.getDefault().getLanguage().toString();
        double NominalTransfer = 0;
        if (lang_code.equals("en")) {
            NominalTransfer = (Double.parseDouble(edtJumlah.getText().toString().replace(",", "")));
        } else if (lang_code.equals("in")) {
            NominalTransfer = (Double.parseDouble(edtJumlah.getText().toString().replace(".", "")));
        } else {
            NominalTransfer = (Double.parseDouble(edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "")));
        }

        // Total is amount plus fee, e.g. 50000 + 2500 = 52500, shown as "52,500" under English.
        double Total = NominalTransfer + BiayaAdm;
        txtTotal.setText(dec.format(Total));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog and leaves the typed amount as it is.
                dialogDetail.dismiss();
            }
        });

        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog before opening the keypad so only one dialog is on screen.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Shows the success dialog; whether it closes by itself after 2000 ms or by the back key, the
     * dismiss listener opens SHMutasi for this account and finishes this activity.
     */
    private void dialogSucessTrx() {
        dialogSucessTrx = new Dialog(SHSetor.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        // Created on the main thread, so the delayed runnable runs there too.
        final Handler h = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Checks isShowing, so the runnable does nothing if the dialog has already gone.
                if (dialogSucessTrx.isShowing()) dialogSucessTrx.dismiss();
            }
        };

        // Every dismissal passes through here, so navigation happens the same way however the
        // dialog closed.
        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent_history = new Intent(SHSetor.this, SHMutasi.class);
                intent_history.putExtra("No_RekeningSH", No_RekeningSH);
                startActivity(intent_history);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removes the pending runnable, so an early dismissal leaves nothing scheduled.
                h.removeCallbacks(r);
            }
        });

        // 2000 ms before the automatic close.
        h.postDelayed(r, 2000);
    }

    /**
     * Opens a ten-key keypad with six dot images that show how many digits PIN holds. The sixth
     * digit closes the keypad and calls CekLogin, which sends PIN.
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(SHSetor.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Reset on every opening, so digits from an earlier, abandoned attempt never carry over.
        PIN = "";

        // Digit keys, delete, back and the six dots come from the dialog_pin layout; these final
        // locals are captured by the listeners below.
        final TextView txt1 = dialogPIN.findViewById(R.id.txt1);
        final TextView txt2 = dialogPIN.findViewById(R.id.txt2);
        final TextView txt3 = dialogPIN.findViewById(R.id.txt3);
        final TextView txt4 = dialogPIN.findViewById(R.id.txt4);
        final TextView txt5 = dialogPIN.findViewById(R.id.txt5);
        final TextView txt6 = dialogPIN.findViewById(R.id.txt6);
        final TextView txt7 = dialogPIN.findViewById(R.id.txt7);
        final TextView txt8 = dialogPIN.findViewById(R.id.txt8);
        final TextView txt9 = dialogPIN.findViewById(R.id.txt9);
        final TextView txt0 = dialogPIN.findViewById(R.id.txt0);
        TextView txtBack = dialogPIN.findViewById(R.id.text_back);
        final ImageView imgDelete = dialogPIN.findViewById(R.id.imgdelete);
        final ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        final ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        final ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        final ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        final ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        final ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Each digit key appends its digit, then sets dot1 to dotN to dot_isi2 and the rest to
        // dot_kosong2, where N is the new PIN length.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with PIN "12", this key gives "121", so dot1 to dot3 show dot_isi2 and
                // dot4 to dot6 dot_kosong2.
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
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Same handling as the 1 key, appending "2"; from "1" it gives "12" and fills dot1 and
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

        // Appends "3"; from "12" it gives "123" and fills dot1 to dot3.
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

        // Appends "4"; from "123" it gives "1234" and fills dot1 to dot4.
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

        // Appends "5"; from "1234" it gives "12345" and leaves only dot6 empty.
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

        // Appends "6"; from "12345" it gives "123456", fills every dot and hands over to CekLogin.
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

        // Appends "7" with the same dot updates and sixth-digit hand-off as the other keys.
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

        // Appends "8" with the same dot updates and sixth-digit hand-off as the other keys.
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

        // Appends "9" with the same dot updates and sixth-digit hand-off as the other keys.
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

        // Appends "0"; a zero counts as a digit like any other, so "00000" plus this key completes
        // the six.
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

        // Removes the last digit and redraws the dots for the shorter PIN; on an empty PIN it
        // leaves PIN as "". Example: "12345" becomes "1234" with dot1 to dot4 filled.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Closes the keypad without sending; PIN keeps its digits until the next opening resets
        // it.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * Sends PIN with the device's ANDROID_ID to auth_refresh.php and, if the reply marks the login
     * as successful, keeps the returned Access_Token in token and calls Setor. This request
     * carries no Authorization header.
     */
    private void CekLogin() {
        pDialog.show();

        String url = ServerAddress + "auth_refresh.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        // The raw text must contain "Load Berhasil" before any JSON parsing; a
                        // reply without it, like a network error, shows the default alert with an
                        // intent back to SHMutasi.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                // The login result is read from the "status" array rather than
                                // from a top-level key.
                                JSONArray result = jObject.getJSONArray("status");

                                // Every element is checked, and each one marked "YES" stores its
                                // token and calls Setor.
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject json = result.getJSONObject(i);

                                    if (json.getString("Is_Login_Success").equals("YES")) {
                                        // Kept only in this field, not in preferences; Setor's
                                        // getHeaders reads it.
                                        token = json.getString("Access_Token");
                                        Setor();
                                    } else {
                                        Intent intent = new Intent(SHSetor.this, SHMutasi.class);
                                        intent.putExtra("No_RekeningSH", No_RekeningSH);
                                        // A wrong PIN shows this message with an intent to
                                        // SHMutasi passed to the alert helper; PIN is not cleared
                                        // here.
                                        CreateAlertDialog.createDialogWithPayload2(SHSetor.this, "PIN yang Anda masukan salah", intent);
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse failure only prints the trace; the progress dialog is
                                // already gone and nothing else is shown.
                                e.printStackTrace();
                            }
                        } else {
                            Intent intent = new Intent(SHSetor.this, SHMutasi.class);
                            intent.putExtra("No_RekeningSH", No_RekeningSH);
                            CreateAlertDialog.createDialogWithPayload2(SHSetor.this, getText(R.string.default_alert).toString(), intent);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Intent intent = new Intent(SHSetor.this, SHMutasi.class);
                        intent.putExtra("No_RekeningSH", No_RekeningSH);
                        CreateAlertDialog.createDialogWithPayload2(SHSetor.this, getText(R.string.default_alert).toString(), intent);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Sent as device here; Setor sends the name from getDeviceName in the same field
                // instead.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                String input = ID_Anggota + CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, input);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("device", android_id);
                // PIN is read when the body is built, after the keypad has closed with six digits.
                params.put("pin", PIN);
                params.put("signature", signature);

                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Posts the amount to simpananharian_setoran_input.php with the token from CekLogin as bearer.
     * On "Transaksi berhasil" it shows the success dialog, on "success" "2" the refresh keypad,
     * and otherwise the server's message in a one-button dialog.
     */
    private void Setor() {
        // Changes the shared progress dialog's text; it is never set back, so GetDetail, CekLogin
        // and Refresh show this text afterwards too.
        pDialog.setMessage("Mohon Tunggu...");
        pDialog.show();

        String url = ServerAddress + "simpananharian_setoran_input.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            JSONObject jObject = new JSONObject(response);
                            // message is read first and must exist; a missing key goes to the
                            // catch, which only prints the trace.
                            String message = jObject.getString("message");
                            // An exact, case-sensitive match on the server's message decides
                            // success; "success" is checked only when the message differs.
                            if (message.equals("Transaksi berhasil")) {
                                dialogSucessTrx();
                            } else if (jObject.getString("success").equals("2")) {
                                dialogRefresh();
                            } else {
                                ShowDialog(message, "Ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // On a network error or timeout the user stays on this screen with a toast
                        // and the typed amount kept; pressing pay again goes through confirmation
                        // and the keypad once more.
                        Toast.makeText(SHSetor.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Uses the token field set by CekLogin, not ACCESS_TOKEN from preferences.
                headers.put("Authorization", "bearer " + token);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String input = ID_Anggota + CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, input);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("id_anggota", ID_Anggota);
                params.put("norek_sh", No_RekeningSH);

                // Read from the field when the body is built; every branch below replaces this
                // first value.
                String Jumlah = edtJumlah.getText().toString();

                String lang_code = Locale.getDefault().getLanguage().toString();
                if (lang_code.equals("en")) {
                    // Example: under "en", "1,250,000" is sent as "1250000"; a typed fraction such
                    // as "1,234.5" is sent as "1234.5".
                    Jumlah = edtJumlah.getText().toString().replace(",", "");
                } else if (lang_code.equals("in")) {
                    Jumlah = edtJumlah.getText().toString().replace(".", "");
                } else {
                    Jumlah = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }

                // The amount goes out as the stripped text, not as the double the pay button
                // checked.
                params.put("jml_setoran", Jumlah);
                params.put("device", Device_Detail);
                params.put("signature", signature);

                return params;
            }
        };
        // The per-attempt timeout is raised to 12.5 seconds, above Volley's default of 2.5. The
        // deposit is sent only once, with no retry, and the backoff stays at the library default.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows a one-button dialog with the given message and button label; the button only closes
     * it. Setor uses it for server messages other than success.
     */
    private void ShowDialog(String Message, String Button) {
        dialog = new Dialog(SHSetor.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        // Button here is the widget type: in a variable declaration Java reads the name as a type,
        // so the String parameter with the same name does not get in the way.
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        txtMessage.setText(Message);
        btnDialogYes.setText(Button);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a readable device name from Build.MANUFACTURER and Build.MODEL. When the model
     * already starts with the manufacturer, compared case-sensitively, only the model is kept;
     * e.g. "abc" and "abc one" give "Abc one", while "abc" and "X1" give "Abc X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases the first letter of each whitespace-separated word and leaves other characters
     * as they are; null or empty input comes back unchanged. Non-letters before a word's first
     * letter do not use up the capital, so "abc 2x" becomes "Abc 2X".
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }

        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();

        for (char c : arr) {
            // capitalizeNext stays true across digits and symbols until a letter takes it.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                // Whitespace sets capitalization again and is itself appended below.
                capitalizeNext = true;
            }

            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Same keypad as dialogPIN, but digits go to PINRef and the sixth digit calls Refresh instead
     * of CekLogin. It opens when GetDetail or Setor answers "success" "2", and Refresh reopens it
     * after a rejected PIN.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(SHSetor.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Reset on each opening, including when Refresh reopens the keypad after a rejected PIN.
        PINRef = "";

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
        TextView txtBack = dialogRefresh.findViewById(R.id.text_back);
        final ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Appends "1" to PINRef and fills one dot per digit; at six digits the keypad closes and
        // Refresh runs.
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

        // Appends "2"; from "1" it gives "12" and fills dot1 and dot2.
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

        // Appends "3"; from "12" it gives "123" and fills dot1 to dot3.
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

        // Appends "4"; from "123" it gives "1234" and fills dot1 to dot4.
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

        // Appends "5"; from "1234" it gives "12345" and leaves only dot6 empty.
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

        // Appends "6"; from "12345" it gives "123456", fills every dot and hands over to Refresh.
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

        // Appends "7" with the same dot updates and sixth-digit hand-off as the other keys.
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

        // Appends "8" with the same dot updates and sixth-digit hand-off as the other keys.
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

        // Appends "9" with the same dot updates and sixth-digit hand-off as the other keys.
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

        // Appends "0", which counts as a digit like any other toward the six.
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

        // Removes the last digit of PINRef and redraws the dots; an empty PINRef stays "".
        // Example: "12" becomes "1" with only dot1 filled.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Closes the keypad without sending; no new token is fetched and the screen keeps whatever
        // GetDetail last loaded.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends PINRef to auth_refresh.php like CekLogin, but on success saves Access_Token to
     * preferences as ACCESS_TOKEN and reloads with GetDetail instead of submitting anything.
     */
    private void Refresh() {
        pDialog.show();

        String url = ServerAddress + "auth_refresh.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        // Same "Load Berhasil" gate as CekLogin; without it, or on a network
                        // error, the alert helper is given MainActivity instead of an intent to
                        // SHMutasi.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jObject = new JSONObject(response);
                                JSONArray result = jObject.getJSONArray("status");

                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject json = result.getJSONObject(i);

                                    if (json.getString("Is_Login_Success").equals("YES")) {
                                        // Opens the same preferences file that sp and GetDetail's
                                        // header use.
                                        SharedPreferences prefs = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putString("ACCESS_TOKEN", json.getString("Access_Token"));
                                        // commit writes synchronously, and GetDetail's header
                                        // reads the same preferences file when its request is
                                        // sent.
                                        editor.commit();

                                        // Reloads the details with the new token; another "2" from
                                        // the server would open the keypad again.
                                        GetDetail();
                                    } else {
                                        // Reopens the keypad, which itself clears PINRef and shows
                                        // empty dots, then tells the user the PIN was wrong.
                                        dialogRefresh();
                                        Toast.makeText(SHSetor.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse failure only prints the trace; the progress dialog is
                                // already closed and no keypad is reopened.
                                e.printStackTrace();
                            }
                        } else {
                            CreateAlertDialog.createDialogCancelable2(SHSetor.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(SHSetor.this, getString(R.string.default_alert), MainActivity.class);
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // These locals hide the sp and ID_Anggota fields and read the member value from
                // preferences again at send time.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String input = ID_Anggota + CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(always, sure, input);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read when the body is built, after its keypad has closed with six
                // digits.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", signature);

                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher threads started by Volley.newRequestQueue, if a queue was ever
        // created.
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(SHSetor.this, SHMutasi.class);
        intent.putExtra("No_RekeningSH", No_RekeningSH);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
