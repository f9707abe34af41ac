/*
 * Prepares and posts a payment for the record No_Pinjaman, checked against the SaldoCUSOPay
 * balance, through steps that share this activity's fields. onCreate reads the extras and stored
 * login values and calls GetDetail, whose response fills the d-prefixed strings and the views. A
 * TextWatcher on edtPokok then regroups the typed amount and keeps edtTotal equal to that amount
 * plus dJasa, dJasaDisisihkan, dDenda and dDendaLewatPerjanjian. The pay button checks the amounts
 * and opens dialogConfirm and then dialogPIN, whose sixth digit calls CekLogin; the token it
 * returns lets Setor post the payment. When Setor answers success "2", dialogRefresh and Refresh
 * store a new ACCESS_TOKEN and call GetDetail again; the back controls, load failures and the
 * success dialog all return to PJMutasi with the same three extras.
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by the listeners and the Volley callbacks. The values
 * loaded by GetDetail, the two PIN buffers and the token from CekLogin are read later by the pay
 * button, dialogConfirm and Setor, so those steps only give sensible results after GetDetail has
 * filled the fields.
 */
public class PJSetorAngsuranTidakTetap extends BaseActivity {

    /**
     * Formatter for principal text that contains a decimal separator. The pattern keeps up to two
     * fraction digits, and the setDecimalSeparatorAlwaysShown call in onCreate keeps a trailing
     * separator, so a half-typed '12.' is not rewritten to '12' before the next digit arrives. Its
     * locale symbols also supply the grouping separator that the non-'en' parses strip.
     */
    private DecimalFormat df;
    /**
     * Formatter with no fraction digits, used for the principal while no decimal separator has
     * been typed; for 1234567 it yields '1,234,567' in an English locale.
     */
    private DecimalFormat dfnd;
    /**
     * Set in onTextChanged, which runs before afterTextChanged, so the rewrite in afterTextChanged
     * knows whether to use df or dfnd.
     */
    private boolean hasFractionalPart;

    ImageView imgBack;
    TextView txtSaldoCUSOPay, txtNoPJ, txtNamaPJ, txtJmlPJ, txtTglAngsurTerakhir, txtSaldoPJ, txtBayar, txtDiskon, txtTotal;
    EditText edtPokok, edtJasa, edtDenda, edtDendaLewatPerjanjian, edtTotal;

    LinearLayout llJasa, llDenda, llDendaLewatPerjanjian;

    /**
     * Raw strings from the GetDetail response. They stay empty until that request succeeds, so any
     * Double.parseDouble on them before then throws NumberFormatException. Setor sends dJasa,
     * dJasaDisisihkan, dDenda and dDendaLewatPerjanjian exactly as loaded, rather than reading
     * them back from the edit fields.
     */
    String SaldoCUSOPay = "", BiayaTransaksi = "", dNamaPinjaman = "", dJumlahPinjaman = "", dSaldoPinjaman = "", dTglAngsurTerakhir = "", dJasa = "", dJasaDisisihkan = "",
            dDenda = "", dDendaLewatPerjanjian = "";
    /**
     * PIN collects the digits typed in dialogPIN and is sent by CekLogin. ID_Anggota holds the
     * phone number stored at login under SETUP_NO_PONSEL_LOGIN; it is sent as 'no_hp' and
     * 'id_anggota' and is also the first part of every signature.
     */
    String Nama, PIN = "", ID_Anggota, No_BA, CU_ID, No_Pinjaman, Jenis_PJ, Jenis_Pembayaran, Device_Detail;
    String ServerAddress, Token;

    TextView txtdNamaPJ, txtdNoPJ, txtAtasNama, txtJumlahTopup, txtBiayaAdm, txtBatal, txtOK;
    Dialog dialog, dialogDetail, dialogPIN, dialogRefresh, dialogSucessTrx;
    /**
     * Access token taken from a successful CekLogin. It is kept only in this field and used as the
     * bearer header of Setor, whereas Refresh writes its token to preferences.
     */
    String token;

    SharedPreferences sp;

    ProgressDialog pDialog;

    /**
     * Digits typed in dialogRefresh and sent as the pin by Refresh. Keeping them apart from PIN
     * means the two keypads never share a buffer.
     */
    String PINRef;

    /**
     * Created on first use by getRequestQueue, then stopped and cleared in onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * Builds the screen in a fixed order: it reads the extras and stored login values, prepares
     * the progress dialog, binds the views, sets up the formatters and listeners, and only then
     * calls GetDetail. That call must come last because its response writes into the views and
     * fires the TextWatcher on edtPokok, so both have to exist first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjsetor_angsuran_tidak_tetap);

        // The extras carry No_Pinjaman, Jenis_PJ and Jenis_Pembayaran. Here Jenis_PJ and
        // Jenis_Pembayaran are only passed back in each intent that starts PJMutasi, so that
        // screen can reopen the same record.
        Bundle extras = getIntent().getExtras();
        No_Pinjaman = extras.getString("No_Pinjaman");
        Jenis_PJ = extras.getString("Jenis_PJ");
        Jenis_Pembayaran = extras.getString("Jenis_Pembayaran");

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Refresh reads this same preferences file again and writes a new ACCESS_TOKEN into it,
        // and GetDetail's header then picks that token up.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString ("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");

        // Computed once and sent as 'device' by Setor; CekLogin and Refresh send the ANDROID_ID
        // under the same key instead.
        Device_Detail = getDeviceName();

        // One progress dialog is reused by all four requests, and each response and error handler
        // dismisses it. Setor changes its message to 'Mohon Tunggu...', and that message stays for
        // any later request in the same screen.
        pDialog = new ProgressDialog(PJSetorAngsuranTidakTetap.this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        txtNoPJ = findViewById(R.id.txt_no_pj);
        txtNamaPJ = findViewById(R.id.txt_nama_pj);
        txtJmlPJ = findViewById(R.id.txt_jml_pj);
        txtSaldoPJ = findViewById(R.id.txt_saldo_pj);
        txtTglAngsurTerakhir = findViewById(R.id.txt_tgl_angsur_terakhir);
        edtPokok = findViewById(R.id.edt_angsuranpokok);
        edtJasa = findViewById(R.id.edt_jasa);
        edtDenda = findViewById(R.id.edt_denda);
        edtDendaLewatPerjanjian = findViewById(R.id.edt_denda_lewat_perjanjian);
        edtTotal = findViewById(R.id.edt_total);
        txtBayar = findViewById(R.id.txt_bayar);

        llJasa = findViewById(R.id.ll_jasa);
        llDenda = findViewById(R.id.ll_denda);
        llDendaLewatPerjanjian = findViewById(R.id.ll_denda_lewat_perjanjian);

        // Both formatters use the default locale's symbols. The grouping separator is therefore
        // ',' in an English locale and '.' in an Indonesian one, and all parsing below depends on
        // this.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");

        hasFractionalPart = false;
        // Regroups the digits of edtPokok as the user types and keeps edtTotal equal to the typed
        // amount plus the loaded dJasa, dJasaDisisihkan, dDenda and dDendaLewatPerjanjian.
        edtPokok.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Records whether the new text contains the locale decimal separator, as in
                // '1,234.5' in English, so that afterTextChanged keeps the fraction digits.
                if ( s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator())) ) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }
            @Override
            public void afterTextChanged(Editable s)
            {
                // The listener is removed while it rewrites the text, because each setText would
                // otherwise call afterTextChanged again and recurse. It is added back at the end
                // even when parsing fails, since both exceptions are caught before that point.
                edtPokok.removeTextChangedListener(this);
                try
                {
                    // An empty field becomes '0', so deleting every digit shows 0 instead of a
                    // blank. The same happens when GetDetail clears the field.
                    if (edtPokok.getText().toString().equals("")) {
                        edtPokok.setText("0");
                    }
                    int inilen, outilen, k;
                    // The lengths before and after reformatting give the number of separators
                    // added or removed, and that difference is used to move the cursor.
                    inilen = edtPokok.getText().length();
                    // Grouping separators are stripped before parsing so that df.parse reads the
                    // whole number; for example '12,3456', typed into an English-locale field,
                    // becomes '123456' and is shown again as '123,456'.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()),
                            "");
                    Number n = df.parse(v);
                    int cp = edtPokok.getSelectionStart();
                    if (hasFractionalPart) {
                        edtPokok.setText(df.format(n));
                    } else {
                        edtPokok.setText(dfnd.format(n));
                    }
                    outilen = edtPokok.getText().length();
                    // Controlling the cursor
                    k = cp + ( outilen-inilen);
                    // Worked example: typing a fourth digit gives '1234' with the cursor at 4.
                    // Reformatting gives '1,234', so k = 4 + (5 - 4) = 5 and the cursor stays
                    // after the last digit. If k falls outside 1..length, for example 0, the
                    // cursor is placed before the last character instead.
                    if (k > 0 && k <= edtPokok.getText().length()) {
                        edtPokok.setSelection(k);
                    } else {
                        edtPokok.setSelection(edtPokok.getText().length()-1);
                    }
                    // The total is worked out from the entered text, parsed again according to the
                    // language: 'en' strips commas, 'in' strips dots, and any other language
                    // strips the df grouping separator. Example: '100,000' with dJasa 5000,
                    // dJasaDisisihkan 0, dDenda 2000 and dDendaLewatPerjanjian 0 gives 107,000.
                    double total = 0;
                    String str5 = Locale.getDefault().getLanguage().toString();
                    if (str5.equals("en")) {
                        total = Double.parseDouble(s.toString().replace(",", ""));
                    } else if (str5.equals("in")) {
                        total = Double.parseDouble(s.toString().replace(".", ""));
                    } else {
                        total = Double.parseDouble(s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                    }
                    // Before GetDetail has filled these strings they are empty and parseDouble
                    // throws. The NumberFormatException catch then leaves edtTotal as it was.
                    total += Double.parseDouble(dJasa) + Double.parseDouble(dJasaDisisihkan) + Double.parseDouble(dDenda) + Double.parseDouble(dDendaLewatPerjanjian);
                    // The total is shown without fraction digits. DecimalFormat rounds half-even,
                    // so 1000.5 is shown as '1,000' and 1001.5 as '1,002'.
                    DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                    edtTotal.setText(formatter.format(total));
                }
                catch (NumberFormatException nfe) {}
                catch (ParseException p) {}
                edtPokok.addTextChangedListener(this);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });

        // The back arrow does the same as onBackPressed: it starts PJMutasi with the three extras,
        // finishes this activity and plays the slide-right transition.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PJSetorAngsuranTidakTetap.this, PJMutasi.class);
                intent.putExtra("No_Pinjaman", No_Pinjaman);
                intent.putExtra("Jenis_PJ", Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Checks the amounts in order: the total must be above zero, the total plus BiayaTransaksi
        // must not exceed SaldoCUSOPay, and the edtPokok amount must not exceed dSaldoPinjaman.
        // dialogConfirm opens only when all three checks pass, and each failure shows its own
        // toast.
        txtBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the balance that GetDetail loaded, so this button depends on that load
                // having succeeded.
                double Saldo_Pinjaman = Double.parseDouble(dSaldoPinjaman);

                double angsuran_pokok = 0, jasa = 0, denda = 0, denda_lewat_perjanjian = 0, total = 0;
                String str=Locale.getDefault().getLanguage().toString();

                // An empty edtPokok is set to '0'. This fires the TextWatcher, and the parse below
                // then reads '0' instead of an empty string.
                if (edtPokok.getText().toString().equals("")) {
                    edtPokok.setText("0");
                }

                // For 'en' commas are removed; for every other language the df grouping separator
                // is removed. edtJasa already shows dJasa plus dJasaDisisihkan, so jasa here holds
                // that sum.
                if (str.equals("en")) {
                    angsuran_pokok = Double.parseDouble(edtPokok.getText().toString().replace(",", ""));
                    jasa = Double.parseDouble(edtJasa.getText().toString().replace(",", ""));
                    denda = Double.parseDouble(edtDenda.getText().toString().replace(",", ""));
                    denda_lewat_perjanjian = Double.parseDouble(edtDendaLewatPerjanjian.getText().toString().replace(",", ""));
                } else {
                    String sep = String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator());
                    angsuran_pokok = Double.parseDouble(edtPokok.getText().toString().replace(sep, ""));
                    jasa = Double.parseDouble(edtJasa.getText().toString().replace(sep, ""));
                    denda = Double.parseDouble(edtDenda.getText().toString().replace(sep, ""));
                    denda_lewat_perjanjian = Double.parseDouble(edtDendaLewatPerjanjian.getText().toString().replace(sep, ""));
                }
                // Example: edtPokok '100,000', edtJasa '5,000', edtDenda '0' and
                // edtDendaLewatPerjanjian '0' give a total of 105,000.
                total = angsuran_pokok + jasa + denda + denda_lewat_perjanjian;
                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                // The total is written to edtTotal and then parsed back from it. The value checked
                // here, shown in dialogConfirm and sent by Setor is therefore the rounded whole
                // number on screen, not the raw double.
                edtTotal.setText(formatter.format(total));

                if (str.equals("en")) {
                    total = Double.parseDouble(edtTotal.getText().toString().replace(",", ""));
                } else {
                    total = Double.parseDouble(edtTotal.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), ""));
                }

                // Continuing the example with BiayaTransaksi 2500: 105,000 + 2,500 = 107,500 must
                // not exceed SaldoCUSOPay, and 100,000 must not exceed dSaldoPinjaman. An amount
                // exactly equal to either limit passes.
                if (total > 0) {
                    total += Double.parseDouble(BiayaTransaksi);
                    if (total > Double.parseDouble(SaldoCUSOPay)) {
                        Toast.makeText(PJSetorAngsuranTidakTetap.this, "Saldo CUSO Pay Anda tidak mencukupi", Toast.LENGTH_LONG).show();
                    } else {
                        if (angsuran_pokok <= Saldo_Pinjaman) {
                            dialogConfirm();
                        } else {
                            Toast.makeText(PJSetorAngsuranTidakTetap.this, "Jumlah pembayaran Angsuran Pokok tidak boleh melebihi Saldo Pinjaman", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(PJSetorAngsuranTidakTetap.this, "Total Transaksi harus lebih dari 0", Toast.LENGTH_LONG).show();
                }
            }
        });

        GetDetail();
    }

    /**
     * Loads SaldoCUSOPay, BiayaTransaksi, the dJasa and dDenda values and the balance for
     * No_Pinjaman, then fills the fields and views. It runs from onCreate and again after Refresh
     * has stored a new token.
     */
    private void GetDetail() {
        pDialog.show();
        String url = ServerAddress + "pinjamantidaktetap_setoran_get_detail.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The progress dialog is dismissed before parsing, so it closes on both the
                // success path and the JSON-error path.
                pDialog.dismiss();
                try {
                    // Each element of the 'info' array overwrites the same fields and views. With
                    // several elements the last one wins, and with an empty array nothing is set,
                    // so the d-prefixed strings stay empty.
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jsonArray = jObj.getJSONArray("info");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // Trimming matters for the equals("0") checks further down, because ' 0'
                        // would not match them; Double.parseDouble itself ignores surrounding
                        // whitespace.
                        SaldoCUSOPay = (obj.getString("Saldo_CUSO_Pay")).trim();
                        BiayaTransaksi = (obj.getString("Biaya_Transaksi_Koperasi")).trim();
                        dNamaPinjaman = obj.getString("Nama_Pinjaman");
                        dJumlahPinjaman = (obj.getString("Jumlah_Pinjaman")).trim();
                        dSaldoPinjaman = (obj.getString("Saldo_Pinjaman")).trim();
                        dTglAngsurTerakhir = obj.getString("Tgl_Angsur_Terakhir");
                        dJasa = (obj.getString("Jasa")).trim();
                        dJasaDisisihkan = (obj.getString("Jasa_Yg_Disisihkan")).trim();
                        dDenda = (obj.getString("Denda")).trim();
                        dDendaLewatPerjanjian = (obj.getString("Denda_Lewat_Perjanjian")).trim();

                        // Amounts are shown as whole numbers with grouping; for example,
                        // Saldo_CUSO_Pay '1500000' is shown as 'Rp. 1,500,000' in an English
                        // locale.
                        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                        txtSaldoCUSOPay.setText("Rp. " + formatter.format(Double.parseDouble(SaldoCUSOPay)));
                        txtNoPJ.setText(No_Pinjaman);
                        txtNamaPJ.setText(dNamaPinjaman);
                        txtJmlPJ.setText(formatter.format(Double.parseDouble(dJumlahPinjaman)));
                        txtSaldoPJ.setText(formatter.format(Double.parseDouble(dSaldoPinjaman)));
                        txtTglAngsurTerakhir.setText(dTglAngsurTerakhir);

                        // edtJasa shows dJasa plus dJasaDisisihkan, while Setor still sends the
                        // two values separately. Example: dJasa 4000 and dJasaDisisihkan 1000 show
                        // '5,000'; with dDenda 2000 and dDendaLewatPerjanjian 0 the starting total
                        // is 7,000.
                        Double dJasaTotal = Double.parseDouble(dJasa) + Double.parseDouble(dJasaDisisihkan);
                        Double total = Double.parseDouble(dDenda) + dJasaTotal + Double.parseDouble(dDendaLewatPerjanjian);

                        // Clearing edtPokok fires the TextWatcher, which turns the field into '0'
                        // and may recompute the total from the fields just assigned. The edtTotal
                        // assignment that follows sets the starting total either way.
                        edtPokok.setText("");
                        edtJasa.setText(formatter.format(dJasaTotal));
                        edtDenda.setText(formatter.format(Double.parseDouble(dDenda)));
                        edtDendaLewatPerjanjian.setText(formatter.format(Double.parseDouble(dDendaLewatPerjanjian)));
                        edtTotal.setText(formatter.format(total));

                        // A penalty row is hidden only when its trimmed string is exactly '0'; a
                        // value such as '0.00' keeps the row visible.
                        if (dDenda.equals("0")) {
                            llDenda.setVisibility(View.GONE);
                        }
                        if (dDendaLewatPerjanjian.equals("0")) {
                            llDendaLewatPerjanjian.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not the expected JSON shows the default alert and then calls
                    // onBackPressed, which returns to PJMutasi with the three extras.
                    e.printStackTrace();
                    Toast.makeText(PJSetorAngsuranTidakTetap.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    PJSetorAngsuranTidakTetap.this.onBackPressed();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure ends the same way as a parse failure: a toast, then a
                // new PJMutasi with the three extras and this activity finished.
                pDialog.dismiss();
                Toast.makeText(PJSetorAngsuranTidakTetap.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(PJSetorAngsuranTidakTetap.this, PJMutasi.class);
                intent.putExtra("No_Pinjaman", No_Pinjaman);
                intent.putExtra("Jenis_PJ", Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        }) {
            // Reads ACCESS_TOKEN from preferences each time the request is built, so a token just
            // committed by Refresh is used by the GetDetail call that Refresh makes.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String auth = sp.getString("ACCESS_TOKEN", "");
                params.put("Authorization", "bearer " + auth);
                return params;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String plainText = ID_Anggota + CU_ID;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(key, iv, plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_hp", ID_Anggota);
                params.put("no_pj", No_Pinjaman);
                params.put("cu_id", CU_ID);
                params.put("signature", enc);
                return params;
            }
        };
        // The request is queued on the shared queue and the method returns at once; all further
        // work happens in the listeners above.
        getRequestQueue().add(strReq);
    }

    /**
     * Shows a summary before the PIN step: the edtTotal text as the amount, BiayaTransaksi as the
     * fee, and the sum of the two. Batal closes the summary; OK closes it and opens dialogPIN.
     */
    private void dialogConfirm() {
        // The dialog has no title and a transparent window background, so the layout draws its own
        // frame. It fills the width and wraps its height, does not close on an outside touch, and
        // keeps the soft keyboard hidden.
        dialogDetail = new Dialog(PJSetorAngsuranTidakTetap.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_setor_pinjamantetap);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        // Views are looked up after setContentView; they are kept in fields, but each call to
        // dialogConfirm finds them again in its new dialog.
        txtdNoPJ = dialogDetail.findViewById(R.id.txt_nopj);
        txtdNamaPJ = dialogDetail.findViewById(R.id.txt_nama_pj);
        txtAtasNama = dialogDetail.findViewById(R.id.txt_atasnama);
        txtJumlahTopup = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal = dialogDetail.findViewById(R.id.txt_total);
        txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        txtOK = dialogDetail.findViewById(R.id.txt_ok);

        txtdNoPJ.setText(No_Pinjaman);
        txtdNamaPJ.setText(dNamaPinjaman);
        txtAtasNama.setText(Nama);
        DecimalFormat formatter2 = new DecimalFormat("#,###,###,###");
        // txtJumlahTopup shows the edtTotal text unchanged, already grouped; the same text is
        // parsed below to add the fee.
        txtJumlahTopup.setText(edtTotal.getText().toString());
        txtBiayaAdm.setText(formatter2.format(Double.parseDouble(BiayaTransaksi)));

        // Example: edtTotal '105,000' and BiayaTransaksi '2500' give 107,500, shown in txtTotal as
        // '107,500'.
        double total = 0;
        String str5 = Locale.getDefault().getLanguage().toString();
        if (str5.equals("en")) {
            total = Double.parseDouble(edtTotal.getText().toString().replace(",", ""));
        } else {
            total = Double.parseDouble(edtTotal.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), ""));
        }
        total += Double.parseDouble(BiayaTransaksi);
        txtTotal.setText(formatter2.format(total));

        // Cancelling only closes the summary; the amounts on the main screen stay as entered, so
        // the pay button can be pressed again.
        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });

        // The summary is dismissed before dialogPIN opens, so only one dialog is on screen at a
        // time.
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Collects a six-digit PIN into PINRef after Setor has answered success '2' or Refresh has
     * rejected a PIN. The sixth digit closes the dialog and calls Refresh, and the six dots show
     * how many digits PINRef holds.
     */
    private void dialogRefresh() {
        // The window is set up like the other dialogs; the soft keyboard is kept hidden because
        // the digits come from the on-screen keys.
        dialogRefresh = new Dialog(PJSetorAngsuranTidakTetap.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // PINRef is cleared each time the dialog opens, so digits from an earlier attempt are not
        // carried into the new one.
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
        TextView txtBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);
        // The dot views are final because the anonymous click listeners below read them.
        final ImageView imgDot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView imgDot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView imgDot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView imgDot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView imgDot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView imgDot6 = dialogRefresh.findViewById(R.id.dot6);

        // Appending the int 1 to a String adds the character '1'. The branch that matches the new
        // length fills that many dots, so length 3 fills dots one to three. Length 6 fills all
        // six, dismisses the dialog and calls Refresh with the complete PINRef.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 1;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Works like the '1' key with the digit '2'; from '41' PINRef becomes '412' and three dots
        // are filled.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 2;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // From '412' the '3' key gives '4123', filling four dots and leaving two empty.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 3;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // The '4' key on a five-digit PINRef such as '41235' gives '412354'. That fills all six
        // dots, dismisses the dialog and starts Refresh with those digits.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 4;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // From an empty PINRef the '5' key gives '5' and fills only the first dot.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 5;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // The '6' key on '55' gives '556'; three dots are filled.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 6;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // The '7' key follows the same pattern. The six-digit branch is the only one that leaves
        // the dialog or sends anything.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 7;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // The '8' key on '1234' gives '12348'; five dots are filled and one stays empty.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 8;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // The '9' key on '99' gives '999', filling three dots.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 9;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Appending the int 0 adds the character '0'. PINRef is a String, so leading zeros are
        // kept: pressing '0' twice from empty gives '00' and two filled dots.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef = PINRef + 0;
                if (PINRef.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PINRef.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Removes the last digit and redraws the dots for the shorter PINRef; for example '4123'
        // becomes '412' with three dots. On an empty PINRef nothing changes.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    PINRef = PINRef.substring(0, PINRef.length() - 1);
                    if (PINRef.length() == 0) {
                        imgDot1.setImageResource(R.drawable.dot_kosong2);
                        imgDot2.setImageResource(R.drawable.dot_kosong2);
                        imgDot3.setImageResource(R.drawable.dot_kosong2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 1) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_kosong2);
                        imgDot3.setImageResource(R.drawable.dot_kosong2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 2) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_kosong2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 3) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 4) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_isi2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 5) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_isi2);
                        imgDot5.setImageResource(R.drawable.dot_isi2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PINRef.length() == 6) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_isi2);
                        imgDot5.setImageResource(R.drawable.dot_isi2);
                        imgDot6.setImageResource(R.drawable.dot_isi2);
                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            }
        });
        // Back only closes the dialog. PINRef keeps its digits until the dialog is opened again,
        // which clears it.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Collects the six-digit transaction PIN into PIN after dialogConfirm. On the sixth digit it
     * dismisses itself and calls CekLogin, which sends PIN to the server.
     */
    private void dialogPIN() {
        // The window is set up like dialogRefresh: no title, transparent background, full width,
        // no close on an outside touch, and the keyboard hidden because the keys are drawn in the
        // layout.
        dialogPIN = new Dialog(PJSetorAngsuranTidakTetap.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // PIN is cleared each time the dialog opens, so cancelling and paying again starts from an
        // empty entry.
        PIN = "";

        TextView txt1 = dialogPIN.findViewById(R.id.txt1);
        TextView txt2 = dialogPIN.findViewById(R.id.txt2);
        TextView txt3 = dialogPIN.findViewById(R.id.txt3);
        TextView txt4 = dialogPIN.findViewById(R.id.txt4);
        TextView txt5 = dialogPIN.findViewById(R.id.txt5);
        TextView txt6 = dialogPIN.findViewById(R.id.txt6);
        TextView txt7 = dialogPIN.findViewById(R.id.txt7);
        TextView txt8 = dialogPIN.findViewById(R.id.txt8);
        TextView txt9 = dialogPIN.findViewById(R.id.txt9);
        TextView txt0 = dialogPIN.findViewById(R.id.txt0);
        TextView txtBack = dialogPIN.findViewById(R.id.text_back);
        ImageView imgDelete = dialogPIN.findViewById(R.id.imgdelete);
        // The dots are final so the anonymous listeners below can update them.
        final ImageView imgDot1 = dialogPIN.findViewById(R.id.dot1);
        final ImageView imgDot2 = dialogPIN.findViewById(R.id.dot2);
        final ImageView imgDot3 = dialogPIN.findViewById(R.id.dot3);
        final ImageView imgDot4 = dialogPIN.findViewById(R.id.dot4);
        final ImageView imgDot5 = dialogPIN.findViewById(R.id.dot5);
        final ImageView imgDot6 = dialogPIN.findViewById(R.id.dot6);

        // Appending the int 1 adds the character '1' to PIN. The branch for the new length fills
        // that many dots; at length 6 the dialog is dismissed and CekLogin sends the full PIN.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 1;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '2' key on '7' gives '72'; two dots are filled.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 2;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '3' key on '720' gives '7203'; four dots are filled.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 3;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '4' key on '72031' makes PIN six digits long, '720314', so all dots fill, the dialog
        // closes and CekLogin starts.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 4;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '5' key from an empty PIN gives '5' and fills the first dot only.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 5;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '6' key on '5555' gives '55556', filling five dots.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 6;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '7' key on '1' gives '17', filling two dots.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 7;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '8' key on '17' gives '178', filling three dots.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 8;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '9' key on '178' gives '1789', filling four dots.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 9;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // The '0' key appends the character '0'; a PIN such as '000000' stays six characters
        // because PIN is a String, not a number.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + 0;
                if (PIN.length() == 0) {
                    imgDot1.setImageResource(R.drawable.dot_kosong2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 1) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_kosong2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 2) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_kosong2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 3) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_kosong2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 4) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_kosong2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 5) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_kosong2);
                } else if (PIN.length() == 6) {
                    imgDot1.setImageResource(R.drawable.dot_isi2);
                    imgDot2.setImageResource(R.drawable.dot_isi2);
                    imgDot3.setImageResource(R.drawable.dot_isi2);
                    imgDot4.setImageResource(R.drawable.dot_isi2);
                    imgDot5.setImageResource(R.drawable.dot_isi2);
                    imgDot6.setImageResource(R.drawable.dot_isi2);
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });
        // Removes the last digit of PIN and redraws the dots; '1789' becomes '178' with three
        // dots. On an empty PIN nothing changes.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    PIN = PIN.substring(0, PIN.length() - 1);
                    if (PIN.length() == 0) {
                        imgDot1.setImageResource(R.drawable.dot_kosong2);
                        imgDot2.setImageResource(R.drawable.dot_kosong2);
                        imgDot3.setImageResource(R.drawable.dot_kosong2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 1) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_kosong2);
                        imgDot3.setImageResource(R.drawable.dot_kosong2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 2) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_kosong2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 3) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_kosong2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 4) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_isi2);
                        imgDot5.setImageResource(R.drawable.dot_kosong2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 5) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_isi2);
                        imgDot5.setImageResource(R.drawable.dot_isi2);
                        imgDot6.setImageResource(R.drawable.dot_kosong2);
                    } else if (PIN.length() == 6) {
                        imgDot1.setImageResource(R.drawable.dot_isi2);
                        imgDot2.setImageResource(R.drawable.dot_isi2);
                        imgDot3.setImageResource(R.drawable.dot_isi2);
                        imgDot4.setImageResource(R.drawable.dot_isi2);
                        imgDot5.setImageResource(R.drawable.dot_isi2);
                        imgDot6.setImageResource(R.drawable.dot_isi2);
                        dialogPIN.dismiss();
                        CekLogin();
                    }
                }
            }
        });
        // Back closes the PIN dialog before any request has been sent, so nothing is charged at
        // this step.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * Sends PIN to auth_refresh.php. A reply that contains 'Load Berhasil' and has
     * Is_Login_Success 'YES' stores Access_Token in token and starts Setor, so the payment is only
     * posted after the server accepts the PIN.
     */
    private void CekLogin() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The substring check runs before any JSON parsing. Any other body, including
                // valid JSON without that text, only shows the default alert.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONArray jsonArray = jObj.getJSONArray("status");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            // The decision is made per element of 'status': 'YES' leads to Setor,
                            // and any other value shows the wrong-PIN toast without reopening
                            // dialogPIN.
                            if (obj.getString("Is_Login_Success").equals("YES")) {
                                token = obj.getString("Access_Token");
                                Setor();
                            } else {
                                Toast.makeText(PJSetorAngsuranTidakTetap.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure here only prints the stack trace; the progress dialog is
                        // already closed and no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(PJSetorAngsuranTidakTetap.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure shows the default alert; PIN keeps its digits, but
                // dialogPIN clears it on the next opening.
                pDialog.dismiss();
                Toast.makeText(PJSetorAngsuranTidakTetap.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            // Sends pin together with the phone number, CU_ID, the ANDROID_ID as 'device' and the
            // same signature as GetDetail. This request has no Authorization header, unlike
            // GetDetail and Setor.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                String no_ponsel_login = ID_Anggota;
                String plainText = no_ponsel_login + CU_ID;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(key, iv, plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", no_ponsel_login);
                params.put("device", android_id);
                params.put("pin", PIN);
                params.put("signature", enc);
                return params;
            }
        };
        getRequestQueue().add(strReq);
    }

    /**
     * Posts the payment with the token from CekLogin. A message of 'Transaksi berhasil' shows
     * dialogSucessTrx, success '2' opens dialogRefresh for a new PIN, and any other reply shows
     * the server's message.
     */
    private void Setor() {
        // The progress message changes here and is not set back, so later requests in this screen
        // also show 'Mohon Tunggu...'.
        pDialog.setMessage("Mohon Tunggu...");
        pDialog.show();
        String url = ServerAddress + "pinjamantidaktetap_setoran_input.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                try {
                    JSONObject jObj = new JSONObject(response);
                    String message = jObj.getString("message");
                    // The message text decides success, so 'success' is only read when the message
                    // differs. If such a reply has no 'success' key, getString throws
                    // JSONException and the default alert is shown.
                    if (message.equals("Transaksi berhasil")) {
                        dialogSucessTrx();
                    } else {
                        String success = jObj.getString("success");
                        if (success.equals("2")) {
                            dialogRefresh();
                        } else {
                            ShowDialog(message, "Ok");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(PJSetorAngsuranTidakTetap.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A timeout or network failure shows only the default alert; the result of the
                // payment is not checked again here.
                pDialog.dismiss();
                Toast.makeText(PJSetorAngsuranTidakTetap.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            // Uses the token field filled by CekLogin, not ACCESS_TOKEN from preferences, so Setor
            // depends on CekLogin having run first.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + token);
                return params;
            }
            // Volley calls getParams when it builds the request body, so the amounts come from
            // edtTotal and edtPokok as they are at that moment, not when Setor was called.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String plainText = ID_Anggota + CU_ID;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(key, iv, plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("id_anggota", ID_Anggota);
                params.put("no_pj", No_Pinjaman);

                // jml_setoran is the edtTotal text without grouping separators and excludes
                // BiayaTransaksi. For example, '105,000' in English and '105.000' in Indonesian
                // are both sent as '105000'.
                String exd_str_jml = edtTotal.getText().toString();
                String exd_str_pokok = "0";
                String str=Locale.getDefault().getLanguage().toString();

                if (str.equals("en")) {
                    exd_str_jml = edtTotal.getText().toString().replace(",", "");
                    exd_str_pokok = edtPokok.getText().toString().replace(",", "");
                } else {
                    String sep = String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator());
                    exd_str_jml = edtTotal.getText().toString().replace(sep, "");
                    exd_str_pokok = edtPokok.getText().toString().replace(sep, "");
                }

                params.put("jml_setoran", exd_str_jml);
                params.put("angsuran_pokok", exd_str_pokok);
                // These four are the raw strings from GetDetail; the server receives dJasa and
                // dJasaDisisihkan separately even though the screen shows their sum.
                params.put("jasa", dJasa);
                params.put("jasa_disisihkan", dJasaDisisihkan);
                params.put("denda", dDenda);
                params.put("denda_lewat_perjanjian", dDendaLewatPerjanjian);
                params.put("device", Device_Detail);
                params.put("signature", enc);
                return params;
            }
        };
        // The timeout is 12500 ms with zero retries: if no reply arrives in time, Volley calls the
        // error listener instead of sending the payment a second time.
        strReq.setRetryPolicy(new DefaultRetryPolicy(12500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(strReq);
    }

    /**
     * Shows the success dialog for up to 2000 ms. Whether the timer or the user closes it, the
     * dismiss listener starts PJMutasi with the three extras and finishes this activity.
     */
    private void dialogSucessTrx() {
        dialogSucessTrx = new Dialog(PJSetorAngsuranTidakTetap.this, android.R.style.Theme_Dialog);
        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess);
        dialogSucessTrx.setCanceledOnTouchOutside(false);
        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogSucessTrx.getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogSucessTrx.show();

        final Handler handler  = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The isShowing check keeps the timer from dismissing a dialog the user has
                // already closed, which would fire the dismiss listener a second time.
                if (dialogSucessTrx.isShowing()) {
                    dialogSucessTrx.dismiss();
                }
            }
        };

        dialogSucessTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(PJSetorAngsuranTidakTetap.this, PJMutasi.class);
                intent.putExtra("No_Pinjaman", No_Pinjaman);
                intent.putExtra("Jenis_PJ", Jenis_PJ);
                intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                // Removing the pending runnable stops it from running after the activity has
                // finished when the user closed the dialog first.
                handler.removeCallbacks(runnable);
            }
        });
        // The dialog is shown before the timer is posted, so the 2000 ms are counted from when it
        // appears.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Shows message with a single button whose label is button; the button only closes the dialog.
     * Setor uses it to show the server's failure message.
     */
    private void ShowDialog(String message, String button) {
        dialog = new Dialog(PJSetorAngsuranTidakTetap.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow()
                .setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView dialogMsg = dialog.findViewById(R.id.txtMessage);
        Button dialogYes = dialog.findViewById(R.id.btnDialogYes);
        dialogMsg.setText(message);
        dialogYes.setText(button);

        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the 'device' string from Build fields. If the model already starts with the
     * manufacturer name (case-sensitive), only the model is capitalized: 'maker m1' with
     * manufacturer 'maker' gives 'Maker M1'. Otherwise the capitalized manufacturer is put in
     * front: manufacturer 'maker' and model 'm1' give 'Maker m1'.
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
     * Upper-cases the first letter of the string and the first letter after each whitespace; an
     * empty or null string is returned unchanged.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // The flag is cleared only by a letter, so digits after a space do not use it up: 'a
            // 2b' becomes 'A 2B'.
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
     * Replaces the default back behaviour: instead of only finishing, it starts a new PJMutasi
     * with the three extras, finishes this activity and slides right. GetDetail's parse-error path
     * calls this method as well.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PJSetorAngsuranTidakTetap.this, PJMutasi.class);
        intent.putExtra("No_Pinjaman", No_Pinjaman);
        intent.putExtra("Jenis_PJ", Jenis_PJ);
        intent.putExtra("Jenis_Pembayaran", Jenis_Pembayaran);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Creates the queue lazily with the application context, so the queue does not hold a
     * reference to this activity; every request in the class goes through this method.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so no further queued requests are processed after
     * the activity is gone. Setting the field to null lets getRequestQueue build a new queue if it
     * is ever called again.
     */
    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Sends PINRef to auth_refresh.php to get a new access token. On success '1' with
     * Is_Login_Success 'YES' it commits Access_Token to ACCESS_TOKEN and calls GetDetail to reload
     * the screen with that token.
     */
    private void Refresh() {
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // As in CekLogin, the body must contain 'Load Berhasil' before it is parsed;
                // otherwise CreateAlertDialog.createDialogCancelable2 is called with the default
                // alert and MainActivity.class.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        String success = jObj.getString("success");
                        if (success.equals("1")) {
                            JSONArray jsonArray = jObj.getJSONArray("status");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                if (obj.getString("Is_Login_Success").equals("YES")) {
                                    // The token is committed before GetDetail is called, because
                                    // GetDetail's getHeaders reads ACCESS_TOKEN from this same
                                    // preferences file.
                                    SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).edit();
                                    editor.putString("ACCESS_TOKEN", obj.getString("Access_Token"));
                                    editor.commit();
                                    GetDetail();
                                } else {
                                    // A rejected PIN reopens dialogRefresh, which clears PINRef,
                                    // and shows the wrong-PIN toast, so the user can try again at
                                    // once.
                                    dialogRefresh();
                                    Toast.makeText(PJSetorAngsuranTidakTetap.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    PINRef = "";
                                }
                            }
                        } else if (success.equals("2")) {
                            // success '2' also reopens dialogRefresh, but without a toast.
                            dialogRefresh();
                        }
                    } catch (JSONException e) {
                        // A parse failure only prints the stack trace; no dialog is reopened and
                        // no message is shown.
                        e.printStackTrace();
                    }
                } else {
                    CreateAlertDialog.createDialogCancelable2(PJSetorAngsuranTidakTetap.this,
                            getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure hands the default alert and MainActivity.class to
                // CreateAlertDialog.createDialogCancelable2, the same call used for a reply
                // without 'Load Berhasil'.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(PJSetorAngsuranTidakTetap.this,
                        getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            // The phone number is read from preferences again here instead of from ID_Anggota;
            // both come from SETUP_NO_PONSEL_LOGIN. The signature is built the same way as in
            // GetDetail, and ANDROID_ID is sent as 'device'.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences ssp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String no_ponsel_login = ssp.getString ("SETUP_NO_PONSEL_LOGIN", "");
                String plainText = no_ponsel_login + CU_ID;
                String key = getString(R.string.always);
                String iv = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(key, iv, plainText);
                }
                params.put("cu_id", CU_ID);
                params.put("no_hp", no_ponsel_login);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", enc);
                return params;
            }
        };
        getRequestQueue().add(strReq);
    }
}
