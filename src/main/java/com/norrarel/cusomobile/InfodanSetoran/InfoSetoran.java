/*
 * Shows a member's account summary: onCreate reads the login phone number and member number from
 * the CUSO_MOBILE preferences and posts them, with a signature and a bearer token, to
 * infoanggota_get_detail.php. The first-level "info" array of the reply fills the savings, loan,
 * deposit, store-debt and fee views, and hides rows and cards based on status flags. After the
 * detail reply is handled, GetFoto builds a time-stamped photo URL and a background LoadImage task
 * downloads the picture. When the server answers success "2", a six-digit PIN pad collects a PIN,
 * and Refresh exchanges it at auth_refresh.php for a new access token that is saved to preferences
 * before GetDetail runs again. One lazily created Volley queue carries both requests and is
 * stopped in onDestroy, while the card and row click handlers open list or deposit screens and
 * finish this one.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields shared by the anonymous listeners, the PIN pad and the LoadImage task,
 * so most fields are written in one callback and read in another rather than passed as arguments.
 */
public class InfoSetoran extends BaseActivity {

    ImageView ImgBack, imgFoto;
    TextView txtNama, txtNamaCabang, txtNoBA;
    TextView txtSP, txtSS, txtSW, txtTotalSaham, txtSSukarela;
    TextView txtSWSampaiDengan, txtSWLebihKurang, txtJmlRek, txtJmlPinjaman, txtJmlSertifikat, txtDanaSosial, txtIuranBangunan, txtDendaKurang, txtTotalPinjaman, txtTotalSibuhar, txtPiutangToko;
    TextView txtTotalBerjangka;
    TextView txt_jk, txt_tsk;
    /**
     * dialog is only ever built by ShowDialog; dialogRefresh holds the current PIN pad so the
     * digit handlers can dismiss it and the refresh reply can rebuild it after a wrong PIN.
     */
    Dialog dialog, dialogRefresh;
    final Context context = this;
    /**
     * Reassigned by every click handler just before startActivity, so it only holds the most
     * recent navigation target and carries no state between taps.
     */
    Intent intent;
    /**
     * Built once in onCreate and shared by GetDetail and Refresh: shown when a request is queued
     * and dismissed in both the success and error listeners. Being non-cancelable, it keeps the
     * screen blocked until one of those listeners runs.
     */
    ProgressDialog pDialog;
    /**
     * Each card opens a list screen on tap; crdToko is also hidden and crd_swk shown from values
     * in the detail reply.
     */
    CardView detailSH, detailSB, detailPJ, crdToko, crd_swk;
    /**
     * These rows are hidden when the matching usage-status flag in the reply is "1"; nothing in
     * this class makes them visible again, so a hidden row stays hidden for the life of the
     * screen.
     */
    LinearLayout llSWK, llSSukarela, llDanaSosial, llIuranBangunan, llDendaKurang;
    /**
     * Digits typed on the PIN pad, one character appended per tap and one removed per delete.
     * dialogRefresh resets it to empty, Refresh sends it as the pin field, and a rejected PIN
     * clears it again.
     */
    String PINRef;
    /**
     * Rows that open the voluntary-savings mutation and deposit screens; both taps are gated on
     * kategorianggota being "0".
     */
    LinearLayout mutasiSS, setorSS;

    /**
     * No_BA and ID_Anggota come from preferences in onCreate and feed both the form fields and the
     * signature text; CU_ID and Token come from string resources.
     */
    String No_BA, ID_Anggota, UlangTahun, NamaCU, CU_ID, Token;

    //SP
    SharedPreferences sp;

    //IMG
    Bitmap myBitmap;
    /**
     * Calendar parts captured by GetFoto only to build TimeStamp; the string copies hold the same
     * numbers without zero padding.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, mSecond;
    private String sYear, sMonth, sDay, sHour, sMinute, sSecond, TimeStamp;
    /**
     * Written by GetFoto on the main thread just before the task starts and read by
     * LoadImage.doInBackground on a worker thread, so the task always fetches the URL set for its
     * own run.
     */
    String PictureURL;
    Double AALebihKurang;

    //IP
    String ServerAddress, url;

    /**
     * Member category from the latest detail reply; it stays null until an entry has been parsed,
     * and only the value "0" opens the mutation and deposit screens.
     */
    String kategorianggota;

    /**
     * Created on first use by either GetDetail or Refresh and reused by both, so all requests go
     * through one queue; onDestroy stops it.
     */
    RequestQueue requestQueue;

    /**
     * Order matters: preferences and resources are read before the views and listeners are wired,
     * and GetDetail is called last because its parameters use No_BA, ID_Anggota and CU_ID and its
     * reply handler writes to every view field assigned here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_setoran);
        // From API 21 the layout extends under the status bar; changeStatusBarColor then makes
        // that bar transparent so the content shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        changeStatusBarColor();
        // The progress dialog is reused for every request; setCancelable(false) means the back key
        // cannot dismiss it while a request is in flight.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Missing keys give empty strings, which then go unchanged into the form fields and into
        // the signature text.
        sp = this.getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");

        // The server base URL, the CU id and the photo token come from string resources, so the
        // endpoint paths below are appended to ServerAddress and need it to end in a slash.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        txtNoBA = findViewById(R.id.txt_nb);
        txtNamaCabang = findViewById(R.id.txt_nc);
        txtNama = findViewById(R.id.txt_nama);
        txtSP = findViewById(R.id.txt_sp);
        txtSW = findViewById(R.id.txt_sw);
        txtSS = findViewById(R.id.txt_sk);
        txtSSukarela = findViewById(R.id.txt_ss);
        txtTotalSaham = findViewById(R.id.txt_tss);
        llSWK = findViewById(R.id.ll_swk);
        llSSukarela = findViewById(R.id.ll_ssukarela);
        txtSWSampaiDengan = findViewById(R.id.txt_sdh);
        txtSWLebihKurang = findViewById(R.id.txt_lk);
        txtDanaSosial = findViewById(R.id.txt_ds);
        txtIuranBangunan = findViewById(R.id.txt_ib);
        txtDendaKurang = findViewById(R.id.txt_denda);
        llDanaSosial = findViewById(R.id.ll_danasosial);
        llIuranBangunan = findViewById(R.id.ll_iuranbangunan);
        llDendaKurang = findViewById(R.id.ll_dendakurang);

        txtJmlRek = findViewById(R.id.txt_jr);
        txtTotalSibuhar = findViewById(R.id.txt_tsh);
        txtJmlSertifikat = findViewById(R.id.txt_js);
        txtTotalBerjangka = findViewById(R.id.txt_tsb);
        txtJmlPinjaman = findViewById(R.id.txt_jnp);
        txtTotalPinjaman = findViewById(R.id.txt_tsp);
        txtPiutangToko = findViewById(R.id.txt_ptt);

        txt_jk = findViewById(R.id.txt_jk);
        txt_tsk = findViewById(R.id.txt_tsk);

        // Both voluntary-savings rows and the three detail cards are looked up here so the click
        // handlers below can be attached before any data arrives.
        mutasiSS = findViewById(R.id.ll_msa);
        setorSS = findViewById(R.id.ll_ssa);
        detailSH = findViewById(R.id.crd_sh);
        detailSB = findViewById(R.id.crd_sb);
        detailPJ = findViewById(R.id.crd_pj);
        crdToko = findViewById(R.id.crd_toko);
        crd_swk = findViewById(R.id.crd_swk);
        // Filled later by LoadImage.onPostExecute, after the detail reply triggers GetFoto.
        imgFoto = findViewById(R.id.img_foto);

        ImgBack = findViewById(R.id.image_back);
        // Starts MainActivity and finishes this screen, the same as onBackPressed, with a
        // right-slide transition; overridePendingTransition is called after finish so the exit
        // animation is the one applied.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent(InfoSetoran.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Opens the mutation list for full members only; like every navigation handler here it
        // finishes this activity, so returning means rebuilding the screen and requesting the
        // detail again.
        mutasiSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Comparing the literal first means a null kategorianggota, before the reply
                // arrives or when parsing failed, falls through to the refusal toast instead of
                // throwing.
                if ("0".equals(kategorianggota)) {
                    intent = new Intent(InfoSetoran.this, SSMutasi.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                }else {
                    Toast.makeText(InfoSetoran.this, "Calon Anggota Tidak Diizinkan Mengakses Fitur ini", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same gate as the mutation row, leading to the deposit screen instead.
        setorSS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(kategorianggota)) {
                    intent = new Intent(InfoSetoran.this, SSSetor.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                }else {
                    Toast.makeText(InfoSetoran.this, "Calon Anggota Tidak Diizinkan Mengakses Fitur ini", Toast.LENGTH_LONG).show();
                }
            }
        });

        // SHList is started without extras, unlike SBList and SKList below.
        detailSH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(InfoSetoran.this, SHList.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        // Passes the No_BA field read from preferences, not the number in the reply, because the
        // reply loop declares its own local No_BA.
        detailSB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(InfoSetoran.this, SBList.class);
                intent.putExtra("No_BA", No_BA);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        // crd_swk only becomes visible when the reply has Jml_Kapal, so this handler is only
        // reachable for those members unless the layout shows the card by default.
        crd_swk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(InfoSetoran.this, SKList.class);
                intent.putExtra("No_BA", No_BA);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        detailPJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the formatted loan count on screen: a reply Jml_Pinjaman of "0"
                // formats to "0" and the tap is ignored, while "3" formats to "3" and opens
                // PJList. Before the first reply it compares the layout's initial text.
                if (!txtJmlPinjaman.getText().toString().equals("0")) {
                    intent = new Intent(InfoSetoran.this, PJList.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);

                }
            }
        });

        // Started last, once every view and the preferences values are ready.
        GetDetail();
    }


    /**
     * Posts the member identifiers to infoanggota_get_detail.php through the shared queue. The
     * bearer header and form fields come from the overridden getHeaders and getParams, which
     * Volley calls when it builds the request, so the token used is whatever preferences hold at
     * that moment; this is what lets Refresh save a new token and simply call GetDetail again.
     */
    private void GetDetail() {
        // Shown before queuing; both listeners dismiss it.
        pDialog.show();
        ArrayList<HashMap<String, String>> contactList;
        contactList = new ArrayList<>();
        // url is a field and is overwritten on every call; Refresh uses its own local url instead.
        url = ServerAddress + "infoanggota_get_detail.php";
        StringRequest App = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("ini resp : " + response);
                        // Dismissed before parsing so the dialog is gone even when parsing throws
                        // below.
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Success "1" fills the views, "2" asks for the PIN to renew the
                            // token, and any other value leaves the screen unchanged; in all three
                            // cases GetFoto still runs after the try block. getString throws
                            // JSONException when a key is missing, which the catch below handles.
                            if (jsonObj.getString("success").equals("1")) {
                                JSONArray contacts = jsonObj.getJSONArray("info");
                                // Every entry writes the same views, so with several entries the
                                // last one is what stays on screen; an empty array changes nothing
                                // and leaves kategorianggota as it was.
                                for (int i = 0; i < contacts.length(); i++) {
                                    JSONObject C = contacts.getJSONObject(i);
                                    HashMap<String, String> contact = new HashMap<>();

                                    // getString turns non-string JSON values into text, and trim
                                    // drops surrounding spaces so the exact "0" and "1"
                                    // comparisons below match.
                                    String Nama_Anggota = C.getString("Nama").trim();
                                    // This local shadows the No_BA field; the field, used for the
                                    // list-screen extras, keeps the value from preferences.
                                    String No_BA = C.getString("No_BA").trim();
                                    String Nama_Unit_Kelompok = C.getString("Nama_Unit_Kelompok").trim();
                                    String AA_Saldo_SP = C.getString("AA_Saldo_SP").trim();
                                    String AA_Saldo_SW = C.getString("AA_Saldo_SW").trim();
                                    String AA_Saldo_SS = C.getString("AA_Saldo_SS").trim();
                                    String AA_Saldo_SSukarela = C.getString("AA_Saldo_SSukarela").trim();
                                    String AA_SW_Sampai_Dengan = C.getString("AA_SW_Sampai_Dengan").trim();
                                    String AA_Saldo_Lebih_Kurang = C.getString("AA_Saldo_Lebih_Kurang").trim();
                                    String Jml_Rek = C.getString("Jml_Rek").trim();
                                    String Saldo_Simpanan = C.getString("Saldo_Simpanan").trim();
                                    String Jml_Sertifikat = C.getString("Jml_Sertifikat").trim();
                                    String Jml_Simpanan = C.getString("Jml_Simpanan").trim();
                                    //Status Penggunaan
                                    String swk = C.getString("Status_Penggunaan_SWK").trim();
                                    String ssukarela = C.getString("Status_Penggunaan_SSukarela").trim();
                                    String ds = C.getString("Status_Penggunaan_DS").trim();
                                    String ib = C.getString("Status_Penggunaan_IB").trim();

                                    String DS_Kurang = C.getString("Status_Denda_SW").trim();
                                    String AA_DS_Lebih_Kurang = C.getString("AA_DS_Lebih_Kurang").trim();
                                    String AA_IB_Lebih_Kurang = C.getString("AA_IB_Lebih_Kurang").trim();

                                    //Denda
                                    String Jml_Denda = C.getString("AA_Denda_Kurang").trim();

                                    //Toko
                                    String Piutang = C.getString("Jml_Piutang_Toko").trim();

                                    //Pinjaman
                                    String Jml_Pinjaman = C.getString("Jml_Pinjaman").trim();
                                    String Saldo_Pinjaman = C.getString("Saldo_Pinjaman").trim();

                                    // Written on each entry so the gate on the mutation and
                                    // deposit rows follows the latest reply.
                                    kategorianggota = C.getString("Kategori_Anggota").trim();

                                    // All four balances are parsed as decimal numbers, as in the
                                    // views below. Example: SP "100000", SW "50000", SS
                                    // "25000", SSukarela "0" give 175000, which is shown as
                                    // "175,000".
                                    double total = Double.parseDouble(AA_Saldo_SP) + Double.parseDouble(AA_Saldo_SW) + Double.parseDouble(AA_Saldo_SS) + Double.parseDouble(AA_Saldo_SSukarela);
                                    // The pattern has no fraction digits, so amounts are rounded
                                    // to whole numbers with DecimalFormat's default half-even
                                    // rule: 1234.5 shows as "1,234" and 1235.5 as "1,236". The
                                    // grouping separator follows the device's default locale, so
                                    // it may appear as a dot instead of a comma.
                                    DecimalFormat format = new DecimalFormat("#,###,###,###");
                                    // Vessel count and vessel savings appear only when the reply
                                    // carries Jml_Kapal; the card is made visible here and nothing
                                    // hides it again. Jml_SaldoSWKapal must then also exist, or
                                    // getString throws and the rest of this entry's views are
                                    // skipped.
                                    if (C.has("Jml_Kapal")) {
                                        String Jml_Kapal = C.getString("Jml_Kapal").trim();
                                        String SaldoKapal = C.getString("Jml_SaldoSWKapal").trim();
                                        txt_jk.setText(format.format(Double.parseDouble(Jml_Kapal)));
                                        txt_tsk.setText(format.format(Double.parseDouble(SaldoKapal)));
                                        crd_swk.setVisibility(View.VISIBLE);
                                    }
                                    txtNama.setText(Nama_Anggota);
                                    txtNoBA.setText(No_BA);
                                    txtNamaCabang.setText(Nama_Unit_Kelompok);
                                    // Each amount field must hold numeric text such as "50000" or
                                    // "50000.00" for parseDouble; the formatted result drops any
                                    // fraction.
                                    txtSP.setText(format.format(Double.parseDouble(AA_Saldo_SP)));
                                    txtSW.setText(format.format(Double.parseDouble(AA_Saldo_SW)));
                                    // total is turned into text and parsed back, which gives the
                                    // same double, and is then formatted like the other amounts.
                                    txtTotalSaham.setText(format.format(Double.parseDouble(String.valueOf(total))));
                                    txtSS.setText(format.format(Double.parseDouble(AA_Saldo_SS)));

                                    txtJmlPinjaman.setText(format.format(Double.parseDouble(Jml_Pinjaman)));
                                    txtTotalPinjaman.setText(format.format(Double.parseDouble(Saldo_Pinjaman)));

                                    txtSSukarela.setText(format.format(Double.parseDouble(AA_Saldo_SSukarela)));


                                    // The paid-until value is shown as sent, with no number
                                    // formatting.
                                    txtSWSampaiDengan.setText(AA_SW_Sampai_Dengan);

                                    // Any "-" marks a shortfall: it is removed and the rest
                                    // formatted after "Kurang", so "-15000" shows "Kurang 15,000".
                                    // Only the exact text "0" shows LUNAS; any other text takes
                                    // the last branch, so "2500" shows "Lebih 2,500" and "0.00"
                                    // would show "Lebih 0".
                                    if (AA_Saldo_Lebih_Kurang.contains("-")) {
                                        txtSWLebihKurang.setText("Kurang " + format.format(Double.parseDouble(AA_Saldo_Lebih_Kurang.replace("-", ""))));
                                    } else if (AA_Saldo_Lebih_Kurang.equals("0")) {
                                        txtSWLebihKurang.setText("LUNAS");
                                    } else {
                                        txtSWLebihKurang.setText("Lebih " + format.format(Double.parseDouble(AA_Saldo_Lebih_Kurang)));
                                    }
                                    // Same three-way rule for the social-fund balance: a "-" gives
                                    // Kurang with the amount without its sign, exact "0" gives
                                    // LUNAS, anything else gives Lebih.
                                    if (AA_DS_Lebih_Kurang.contains("-")) {
                                        txtDanaSosial.setText("Kurang " + format.format(Double.parseDouble(AA_DS_Lebih_Kurang.replace("-", ""))));
                                    } else if (AA_DS_Lebih_Kurang.equals("0")) {
                                        txtDanaSosial.setText("LUNAS");
                                    } else {
                                        txtDanaSosial.setText("Lebih " + format.format(Double.parseDouble(AA_DS_Lebih_Kurang)));
                                    }
                                    // Same three-way rule again for the building-contribution
                                    // balance, written to its own view.
                                    if (AA_IB_Lebih_Kurang.contains("-")) {
                                        txtIuranBangunan.setText("Kurang " + format.format(Double.parseDouble(AA_IB_Lebih_Kurang.replace("-", ""))));
                                    } else if (AA_IB_Lebih_Kurang.equals("0")) {
                                        txtIuranBangunan.setText("LUNAS");
                                    } else {
                                        txtIuranBangunan.setText("Lebih " + format.format(Double.parseDouble(AA_IB_Lebih_Kurang)));
                                    }


                                    // The account and certificate counts are shown as raw text,
                                    // while their totals go through the number format.
                                    txtJmlRek.setText(Jml_Rek);
                                    txtTotalSibuhar.setText(format.format(Double.parseDouble(Saldo_Simpanan)));
                                    txtJmlSertifikat.setText(Jml_Sertifikat);
                                    txtTotalBerjangka.setText(format.format(Double.parseDouble(Jml_Simpanan)));

                                    // The fine shortfall and store debt are formatted even when
                                    // their rows or card end up hidden below.
                                    txtDendaKurang.setText(format.format(Double.parseDouble(Jml_Denda)));
                                    txtPiutangToko.setText(format.format(Double.parseDouble(Piutang)));

                                    Piutang.equals("0");

                                    // Each status flag hides its row only when it is exactly "1";
                                    // any other value leaves the row at its current visibility,
                                    // since nothing here sets VISIBLE.
                                    if (swk.equals("1")) {
                                        llSWK.setVisibility(View.GONE);
                                    }
                                    if (ssukarela.equals("1")) {
                                        llSSukarela.setVisibility(View.GONE);
                                    }
                                    if (ds.equals("1")) {
                                        llDanaSosial.setVisibility(View.GONE);
                                    }
                                    if (ib.equals("1")) {
                                        llIuranBangunan.setVisibility(View.GONE);
                                    }
                                    // The fine row is driven by Status_Denda_SW, not by the fine
                                    // amount, so a non-zero AA_Denda_Kurang can still be hidden.
                                    if (DS_Kurang.equals("1")) {
                                        llDendaKurang.setVisibility(View.GONE);
                                    }

                                    // The store card is hidden only for the exact text "0"; a
                                    // value such as "0.00" keeps it visible and shows "0".
                                    if (Piutang.equals("0")){
                                        crdToko.setVisibility(View.GONE);
                                    }
                                }
                            } else if (jsonObj.getString("success").equals("2")) {
                                // The server is asking for a new token; the PIN pad starts
                                // Refresh, which calls GetDetail again once the new token is
                                // saved.
                                dialogRefresh();
                            }
                        } catch (final JSONException e) {
                            // Parsing errors only print the trace; views already set in this pass
                            // keep their new values and the rest keep their old ones.
                            e.printStackTrace();
                        }
                        // Placed after the try block so the photo is requested whatever the
                        // success code was, including when parsing failed.
                        GetFoto();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors end here: the progress dialog is dismissed and
                        // CreateAlertDialog gets the default alert text with MainActivity as its
                        // target. GetFoto is not called on this path.
                        System.out.println("ini resp 2: " + error.getMessage());
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(InfoSetoran.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }
        )

        {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Rebuilt from preferences each time Volley asks, so a token committed by Refresh
                // is sent on the very next detail request.
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley prepares the body, not when GetDetail runs, so it reads the
                // field values current at that moment.
                Map<String, String> params = new HashMap<>();

                // The signature text is the three identifiers joined with no separator, in this
                // order; changing the order or adding a separator changes the value sent as
                // signature.
                String plainText = ID_Anggota + CU_ID + No_BA;
                String ALPHABET = getString(R.string.always);
                String ALGORITHM = getString(R.string.sure);

                String encryptKey = null;
                // AesCrypto.encrypt is called only on API 26 (O) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encryptKey = AesCrypto.encrypt(ALPHABET, ALGORITHM, plainText);
                }

                // Form fields posted to the detail endpoint; no_hp carries the login phone number
                // held in ID_Anggota.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", encryptKey);

                return params;
            }
        };
        // Created once and shared with Refresh, so requests from both go through the same queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(InfoSetoran.this);
        }
        requestQueue.add(App);
    }


    /**
     * Builds the time-stamped photo URL and starts LoadImage. It reads ServerAddress, Token, CU_ID
     * and No_BA, all set in onCreate, and is only reached from the detail reply listener.
     */
    private void GetFoto() {

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the first month of the year gives 0.
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        mSecond = c.get(Calendar.SECOND);
        // String.valueOf adds no zero padding, so hour 9 gives "9" rather than "09" and the
        // stamp's length varies.
        sYear = String.valueOf(mYear);
        sMonth = String.valueOf(mMonth);
        sDay = String.valueOf(mDay);
        sHour = String.valueOf(mHour);
        sMinute = String.valueOf(mMinute);
        sSecond = String.valueOf(mSecond);

        // The six parts are simply joined: month index 3, day 7, hour 14, minute 5 and second 30
        // add "3714530" after the year digits. The stamp changes every second, so loads in
        // different seconds ask for different URLs.
        TimeStamp = sYear + sMonth + sDay + sHour + sMinute + sSecond;

        // Unlike the detail request, this is a GET with the identifiers and the Token resource in
        // the query string and no bearer header.
        PictureURL = ServerAddress + "infoanggota_get_detail_pic.php?token=" + Token + "&cu_id=" + CU_ID + "&no_ba=" + No_BA + "&stamp=" + TimeStamp;
        // A new task object is made each time because an AsyncTask instance can only be executed
        // once.
        new LoadImage().execute();

    }


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect, and both
     * calls need API 21, hence the version check.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Downloads the member photo off the main thread and shows it. Nothing is passed through the
     * task's result: doInBackground stores the decoded picture in the activity's myBitmap field,
     * and onPostExecute, running on the main thread, puts that field into imgFoto.
     */
    public class LoadImage extends AsyncTask<String, String, String> {
        ArrayList<HashMap<String, String>> contactList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * PictureURL is read here on the worker thread; GetFoto sets it before execute, so it
         * holds this run's URL.
         */
        protected String doInBackground(String... args) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(PictureURL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, so myBitmap
                // can become null here.
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                Log.e("error", "Load data fail");
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * setImageBitmap(null) clears the image, so a failed first load leaves imgFoto empty.
         */
        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            imgFoto.setImageBitmap(myBitmap);
        }
    }

    /**
     * Shows a one-button dialog saying the feature will be available soon. Each call builds a new
     * Dialog into the dialog field, and the Ok button dismisses whichever dialog that field holds
     * when it is pressed.
     */
    private void ShowDialog() {
        dialog = new Dialog(InfoSetoran.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show, and MATCH_PARENT width
        // makes the dialog span the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the dialog is up, since it only shows a message and
        // a button.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtDialog = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        txtDialog.setText("Fitur ini segera tersedia");
        btnDialogYes.setText("Ok");

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the six-digit PIN pad used when the server asks for a token refresh. Each call
     * creates a fresh Dialog in the dialogRefresh field and empties PINRef, so the pad opened
     * after a wrong PIN starts again from no digits.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(InfoSetoran.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Touching outside does not close the pad; the back text closes it without refreshing and
        // the sixth digit closes it and starts Refresh.
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Emptied before the listeners are attached, so the first tap always gives a one-digit
        // PIN.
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

        ImageView imgdelete = dialogRefresh.findViewById(R.id.imgdelete);
        // Final so the anonymous listeners can capture them; dot N shows dot_isi2 when at least N
        // digits have been entered and dot_kosong2 otherwise.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        View.OnClickListener PINListener;
        // Digit handler for 1: appends the digit, then redraws all six dots from the new length,
        // so after taps 4, 7, 1 the length is 3 and dots 1 to 3 are filled. On the sixth digit it
        // fills every dot, closes the pad and calls Refresh, which sends PINRef as it stands.
        txt1.setOnClickListener(PINListener = new View.OnClickListener() {
            @Override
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
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Digits 2 to 9 and 0 repeat the steps of digit 1 and differ only in the character
        // appended, so any change to the dot drawing or the PIN length must be made in all ten
        // handlers and in the delete handler.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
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
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // The same six-length rule applies here; whichever key supplies the sixth digit is the one
        // that calls Refresh.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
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
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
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
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Like the other keys, this one has no upper guard of its own; the pad closing at six
        // digits is what stops the PIN growing further.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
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
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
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
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // The 0 key appends the character "0", so a PIN may start with zero; PINRef is always kept
        // and sent as text, never as a number.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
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

        // Removes the last digit and redraws the dots for the shorter length; on an empty PIN it
        // leaves PINRef empty and changes no dot.
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    // substring(0, length - 1) drops exactly one character, so "4712" becomes
                    // "471" and three dots stay filled.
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
        // Closes the pad without refreshing; the detail views keep what the earlier request left,
        // and nothing here requests the detail again.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends the typed PIN with the phone number, device id and a signature to auth_refresh.php. On
     * a YES login status it commits the returned Access_Token to preferences and calls GetDetail,
     * whose getHeaders then reads the new token; on any other status it reopens the PIN pad with a
     * toast.
     */
    private void Refresh() {
        // Shown here and dismissed in both listeners, the same pattern as GetDetail.
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        final StringRequest App = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The raw text must contain "Load Berhasil" before it is parsed at all; a
                        // reply without that phrase gets the default alert even when it is valid
                        // JSON.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                JSONArray cuarr = jsonObj.getJSONArray("status");
                                // Each status entry is handled in turn, so every YES entry commits
                                // its token and starts its own GetDetail.
                                for (int j = 0; j < cuarr.length(); j++) {
                                    JSONObject co = cuarr.getJSONObject(j);

                                    if (co.getString("Is_Login_Success").equals("YES")) {

                                        // commit writes synchronously, so the token is stored
                                        // before GetDetail builds its Authorization header.
                                        SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putString("ACCESS_TOKEN", co.getString("Access_Token"));
                                        editor.commit();
                                        GetDetail();

                                    } else {
                                        // A rejected PIN rebuilds the pad, which already empties
                                        // PINRef; the toast tells the user the PIN entered was
                                        // wrong, and the reset below keeps PINRef empty as well.
                                        dialogRefresh();
                                        Toast.makeText(InfoSetoran.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (final JSONException e) {
                                // A JSON error here leaves no dialog open and starts no retry; the
                                // screen keeps its previous content.
                                e.printStackTrace();
                            }
                        } else {
                            // A reply without the success phrase ends the flow with the default
                            // alert, passing MainActivity as the target.
                            CreateAlertDialog.createDialogCancelable2(InfoSetoran.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // Network and HTTP failures take the same alert path as an unrecognised
                        // reply.
                        CreateAlertDialog.createDialogCancelable2(InfoSetoran.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // ANDROID_ID is read when Volley builds the body and is sent as the device field.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                //setting secure key
                String No_Ponsel_Login = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");
                // Unlike the detail signature, this one covers only the phone number and CU_ID,
                // joined without a separator, and the phone number is read fresh from preferences
                // rather than taken from ID_Anggota.
                String plainText = No_Ponsel_Login + CU_ID;

                String ALPHABET = getString(R.string.always);
                String ALGORITHM = getString(R.string.sure);

                String encryptKey = null;
                // As in GetDetail, the signature is computed only on API 26 (O) and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encryptKey = AesCrypto.encrypt(ALPHABET, ALGORITHM, plainText);
                }

                Map<String, String> params = new HashMap<>();
                params.put("cu_id", CU_ID);
                params.put("no_hp", No_Ponsel_Login);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read here, when Volley builds the body on its own thread after Refresh
                // has returned; it still holds the six digits then, because it is only cleared in
                // the reply handler or when the pad is rebuilt.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", encryptKey);
                return params;
            }
        };
        // Same lazy creation as in GetDetail, so whichever method runs first creates the queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(InfoSetoran.this);
        }
        requestQueue.add(App);
    }

    /**
     * Overrides the default back behaviour: it always opens MainActivity and finishes this screen
     * with the right-slide animation, instead of returning to whichever screen started it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(InfoSetoran.this, MainActivity.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatcher threads, so no further queued requests are
        // processed after this activity is destroyed; the null check covers a queue that was never
        // created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
