/*
 * Pays a bill from a customer ID through a chain of asynchronous calls. GetCUSOPay loads the
 * balance and two fee values at start, GetPelanggan queries the inquiry service and prices the
 * bill, dialogConfirm shows it, dialogPIN collects six digits, CekLogin exchanges them for an
 * access token and BayarTagihan posts the payment, after which dialogPendingTrx polls the latest
 * transaction every two seconds until its status is final. Each step starts from the previous
 * step's response listener and hands its results on through activity fields, so the order of these
 * calls is what keeps those fields filled. Whenever a server answers with success "2",
 * dialogRefresh asks for the PIN again and Refresh saves a new access token in preferences and
 * reloads the balance. A favourites dialog lists saved customer IDs for picking, searching or
 * deleting, and ordinary requests share one lazily created Volley queue while polling runs on its
 * own Handler and queue, all stopped in onDestroy.
 */
package com.norrarel.cusomobile.billers;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response and error listeners below run on the main thread, where Volley delivers results, but
 * getParams and getHeaders are called on Volley's network threads when a request actually goes
 * out. They therefore read fields such as PIN, token, dNama and StatusFavorit as they stand at
 * send time, not as they stood when the request was queued.
 */
public class BPJS extends BaseActivity {

    ImageView imgBack;
    /**
     * txtSaldoCUSOPay shows the balance text built in GetCUSOPay, prefixed with "Rp. "; txtSubmit
     * starts the customer lookup in GetPelanggan once the input is not empty.
     */
    TextView txtSaldoCUSOPay, txtSubmit;

    /**
     * Holds the customer ID. GetPelanggan trims it into the inquiry URL and later copies it into
     * dNoPonsel; a tap in the favourites list overwrites it without submitting anything.
     */
    EditText edtIDPelanggan;

    /**
     * Opens the favourites dialog through GetListFavorit; the entered ID changes only when a row
     * is tapped.
     */
    ImageView imgKontak;

    /**
     * One ProgressDialog is shared by every request except the polling ones. It is built as not
     * cancelable, so each request's response and error paths have to dismiss it or the screen
     * stays blocked. CheckFavorit, BayarTagihan and HapusFavorit set its text to "Sedang
     * proses..." and nothing sets "Loading" again, so after any of them every later load keeps
     * that text.
     */
    ProgressDialog pDialog;

    /**
     * Both come from string resources. ServerAddress is joined directly with PHP endpoint names
     * such as "auth_refresh.php", so it has to end with a path separator. CU_ID is sent as cu_id
     * in every signed request and is part of every signature string built here.
     */
    String ServerAddress, CU_ID;

    /**
     * Filled from the preference key SETUP_NO_PONSEL_LOGIN in onCreate and used by GetCUSOPay,
     * CekLogin, BayarTagihan and the polling request for both fields and signature. CheckFavorit,
     * GetListFavorit, HapusFavorit and Refresh read that same key again inside getParams for their
     * signature data instead of using this field.
     */
    String ID_Anggota;
    /**
     * The private "CUSO_MOBILE" preferences file. The bearer headers of GetCUSOPay, CheckFavorit,
     * GetListFavorit, HapusFavorit and the polling request read ACCESS_TOKEN from it at send time,
     * which is how a token saved by Refresh reaches them.
     */
    SharedPreferences sp;

    /**
     * PIN collects the payment pad's digits and is sent to CekLogin and, unchanged, to
     * BayarTagihan. token is the Access_Token returned by CekLogin; it is used only as
     * BayarTagihan's bearer header and is not written to preferences. PINRef is the separate digit
     * buffer of the renewal pad built by dialogRefresh and sent by Refresh.
     */
    String No_BA, PIN, token, PINRef;

    /**
     * Each field is replaced by a fresh Dialog every time its builder method runs, so a listener
     * that dismisses through the field closes the most recently built one, not necessarily the one
     * it was attached to.
     */
    Dialog dialog, dialogDetail, dialogPIN, dialogPendingTrx, dialogRefresh;
    /**
     * Bill state kept as strings. GetCUSOPay fills dBiayaAdmin and dBiayaSPI; GetPelanggan fills
     * the rest from the inquiry answer; dialogConfirm formats them for display, while BayarTagihan
     * and CheckFavorit send them. Numeric ones come from Double.toString, e.g. dTotal "152500.0",
     * and are parsed back with Double.parseDouble for display.
     */
    String dBiayaAdmin, dIDPelanggan, dNama, dJmlBulan, dJmlPeserta, dPremi, dHarga, dTotal, dAdmin, dDiskon, dNoPonsel, dHPP;

    /**
     * Row and switch inside the confirmation dialog. dialogConfirm looks them up again each time
     * it runs, and CheckFavorit's response writes to them, so they have to be assigned before that
     * response is delivered; they stay null until the first confirmation dialog opens.
     */
    LinearLayout favouriteLinearLayout;
    SwitchCompat favoritSwitchCompat;

    /**
     * "1" when the favourite switch is on at the moment the user confirms, otherwise "0";
     * BayarTagihan sends it as status_favorit.
     */
    String StatusFavorit = "0";

    /**
     * Set to fixed values in GetPelanggan before the confirmation opens and sent as kode_produk
     * and nama_produk with the payment.
     */
    String dKodeProduk, dNamaProduk;
    /**
     * The favourites dialog. GetListFavorit replaces it on each call, including the call
     * HapusFavorit makes after a successful delete.
     */
    private Dialog dialogfavourite;
    /**
     * Created anew on each successful favourites load; the search and clear listeners of that load
     * filter through it.
     */
    SimpleAdapter adapter2;

    /**
     * IdPelangganHapus is the ID taken from the long-pressed favourite row and sent by
     * HapusFavorit. Device_Detail is the readable label from getDeviceName, computed once in
     * onCreate and sent as device with the payment.
     */
    String IdPelangganHapus, Device_Detail;

    /**
     * Token and SPI_API are read from string resources in onCreate; SPI_API is the base of the
     * payment URL. dBiayaSPI is a fee from the balance answer that GetPelanggan adds to the
     * premium to form dHPP.
     */
    String Token, SPI_API, dBiayaSPI;

    /**
     * Both are set by dialogPendingTrx only so that onDestroy can stop the polling loop and its
     * queue; they stay null until a payment reaches the polling step.
     */
    private Handler pendingTrxHandler;
    private RequestQueue pendingTrxQueue;
    /**
     * Shared queue for every request except polling, created on first use by getRequestQueue and
     * stopped in onDestroy.
     */
    private RequestQueue volleyQueue;

    /**
     * Builds the shared state, wires the three entry points (back, submit, favourites) and starts
     * the balance load. That load has to finish before a bill can be priced, because it supplies
     * the two fee values GetPelanggan adds to the premium.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bpjs);

        // Built once here and reused by every request; setCancelable(false) stops the back key
        // from closing it while a request is running.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Both lookups default to an empty string if login setup stored nothing; the empty values
        // are then sent as fields and concatenated as such into the signature data.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);

        Token = getString(R.string.cuso_api_token);
        SPI_API = getString(R.string.spi_api);

        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);

        edtIDPelanggan = findViewById(R.id.edt_idpel);

        txtSubmit = findViewById(R.id.txt_submit);

        // Goes to MainActivity with the slide animation but, unlike onBackPressed, does not call
        // finish, so this screen stays on the back stack behind it.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(BPJS.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);

            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a completely empty field is rejected; text made only of spaces passes, and
                // GetPelanggan then trims it to an empty nop parameter.
                if (edtIDPelanggan.getText().toString().equals("")) {
                    // No request is sent in this branch; the toast asks for the customer ID and
                    // the user stays on the form.
                    Toast.makeText(BPJS.this, "Masukan Id Pelanggan terlebih dahulu", Toast.LENGTH_LONG).show();
                } else {

                    GetPelanggan();

                }

            }
        });

        imgKontak = findViewById(R.id.imgKontak);
        imgKontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Loading favourites does not change the entered ID; only tapping a row in that
                // dialog does.
                GetListFavorit();

            }
        });

        // Starts the balance load. Until it succeeds, dBiayaAdmin and dBiayaSPI stay null, and
        // GetPelanggan reloads the balance instead of pricing a bill.
        GetCUSOPay();

        // Computed once per activity; BayarTagihan sends it as the device field.
        Device_Detail = getDeviceName();
    }

    /**
     * Builds a readable device label from Build.MANUFACTURER and Build.MODEL. The prefix test is
     * case-sensitive, and the model is capitalized only when it already starts with the
     * manufacturer: manufacturer "maker" with model "maker x1" gives "Maker X1", model "x1" gives
     * "Maker x1", and model "Maker X1" fails the test and gives "Maker Maker X1".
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

    // Upper-cases the first letter of each whitespace-separated word
    private static String capitalize(String s) {
        // Null and "" are returned as given, so callers receive them unchanged rather than an
        // exception or a new string.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        // capitalizeNext starts true and is cleared only after a letter has been upper-cased, so
        // leading digits or punctuation pass through and the next letter is still raised: "1st
        // gen" becomes "1St Gen".
        boolean capitalizeNext = true;
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                // Any whitespace re-arms capitalization, tabs and newlines included; letters after
                // the first keep their case, so "aBC def" becomes "ABC Def".
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    //ACTION_CHECK CUSO PAY
    private void GetCUSOPay() {

        // Shown before queuing. The response listener dismisses it before parsing, so a JSON error
        // afterwards leaves only a stack trace and no message on screen.
        pDialog.show();

        // Posted to the main server; the bearer header and the signed fields are added by the
        // overrides below.
        String url = ServerAddress + "user_check_cusopay.php";

        // POST whose form fields come from getParams and whose Authorization header comes from
        // getHeaders; Volley calls both when it sends the request.
        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {


                        pDialog.dismiss();

                        try {

                            // A body that is not JSON, such as an HTML error page, throws here and
                            // ends in the catch with only a stack trace.
                            JSONObject jsonObject = new JSONObject(response);

                            // Only the exact message "Success" counts; any other value falls
                            // through to the success-code check.
                            if (jsonObject.getString("message").equals("Success")) {

                                // Stored as raw strings and parsed later with Double.parseDouble
                                // in GetPelanggan, so the server has to send numeric text such as
                                // "2500" for a bill to be priced.
                                dBiayaAdmin = jsonObject.getString("BPJS_Biaya_Admin");
                                dBiayaSPI = jsonObject.getString("BPJS_Biaya_SPI");

                                String Saldo_CUSOPay = jsonObject.getString("Saldo_CUSO_Pay");

                                // Pattern with no fraction digits: values are rounded half-even
                                // and grouped in threes with the default locale's separator, e.g.
                                // 1234567.5 shows as "1,234,568" under an English locale.
                                DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

                                // The balance is parsed as a double and shown rounded to whole
                                // units, e.g. "15000.75" becomes "Rp. 15,001".
                                txtSaldoCUSOPay.setText("Rp. " + decimalFormat.format(Double.parseDouble(Saldo_CUSOPay)));

                            } else {

                                // success "2" opens the renewal PIN pad. If the key is missing,
                                // getString throws and the catch below only prints the trace.
                                if (jsonObject.getString("success").equals("2")) {

                                    dialogRefresh();

                                } else {

                                    // Any other failure shows the default alert and opens
                                    // MainActivity without finishing this one.
                                    Toast.makeText(BPJS.this, R.string.default_alert, Toast.LENGTH_LONG).show();

                                    Intent intent = new Intent(BPJS.this, MainActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failure: the dialog is dismissed and
                        // CreateAlertDialog.createDialog receives the default alert text and
                        // MainActivity.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(BPJS.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }) {
            // Reads ACCESS_TOKEN from preferences each time the request is sent, so a token saved
            // by Refresh is picked up by the next call; with no stored token the header value is
            // "bearer " alone.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String Access_Token = sp.getString("ACCESS_TOKEN","");
                params.put("Authorization", "bearer " + Access_Token);

                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The signature encrypts the concatenation of phone, CU_ID and No_BA, the same
                // three values also sent as separate fields; changing their order or any one of
                // them changes the signature.
                String DATA_SIGNATURE = ID_Anggota + CU_ID + No_BA;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                // Only on API 26 and later is the signature computed; on older devices
                // SIGNATURE_DATA stays null and is put into the map as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                // "token" carries the R.string.aboutit resource, not the Token field read in
                // onCreate.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", SIGNATURE_DATA);

                return params;
            }
        };

        // Added to the shared queue; onDestroy stops that queue.
        getRequestQueue().add(request);

    }

    //ACTION_CEK PELANGGAN
    private void GetPelanggan() {

        // Dismissed first thing in both listeners below.
        pDialog.show();

        // A GET whose whole query lives in the URL: cmd=BPJSKES, the uid value exactly as written,
        // and nop set to the trimmed ID, so "  123 " becomes nop=123.
        String url = getString(R.string.inquiry_api) + "?" +
                "cmd=BPJSKES&" +
                "uid=YOUR_SUPERPAY_UID&" +
                "nop=" + edtIDPelanggan.getText().toString().trim();

        // Sent through the shared queue with Volley's default timeout and retry policy, unlike the
        // favourite and payment calls that set their own.
        final StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {

                            // A body that is not JSON lands in the catch below, which shows the
                            // default toast.
                            JSONObject jsonObject = new JSONObject(response);

                            // rc selects the outcome: "0000" prices the bill, "0088" and "0014"
                            // get their own messages and any other code a generic one. getString
                            // throws if rc is missing, which also lands in the catch.
                            String rc = jsonObject.getString("rc");

                            if (rc.equals("0000")) {
                                // The fees come with the balance. If that load was refused and its
                                // PIN pad closed, they are missing: the balance is asked for again.
                                if (dBiayaAdmin == null || dBiayaSPI == null) {
                                    // The answer just received is dropped; the user has to submit
                                    // again once the reload has filled both fee fields.
                                    GetCUSOPay();
                                    return;
                                }

                                // Each getString throws JSONException if its key is missing, and
                                // the catch turns that into the default toast; no bill field is
                                // used before all five reads succeed.
                                dIDPelanggan = jsonObject.getString("nova");
                                dNama = jsonObject.getString("nama");
                                dJmlBulan = jsonObject.getString("jbln");
                                dJmlPeserta = jsonObject.getString("jpst");
                                dPremi = jsonObject.getString("premi");

                                // Worked example: premi "150000", admin fee "2500" and SPI fee
                                // "1000" give hpp 151000.0, so dHarga "150000.0", dAdmin "2500.0",
                                // dTotal "152500.0" and dHPP "151000.0". The displayed total adds
                                // the admin fee, while dHPP adds the SPI fee instead.
                                double premi = Double.parseDouble(dPremi);
                                double admin = Double.parseDouble(dBiayaAdmin);
                                double hpp = Double.parseDouble(dBiayaSPI);
                                hpp = premi + hpp;

                                // Double.toString keeps a ".0" suffix and switches to exponent
                                // form from 10,000,000 up, e.g. 12345678.0 becomes "1.2345678E7";
                                // these strings are sent to the server as they are, and
                                // Double.parseDouble in dialogConfirm reads both forms.
                                dHarga = Double.toString(premi);
                                dAdmin = Double.toString(admin);
                                // No discount is applied here, so the confirmation shows 0 and the
                                // total is premium plus admin fee.
                                dDiskon = "0";
                                dTotal = Double.toString(premi + admin);
                                dHPP = Double.toString(hpp);

                                // Receives the trimmed customer ID; CheckFavorit sends it as
                                // id_pelanggan and BayarTagihan as no_hp.
                                dNoPonsel = edtIDPelanggan.getText().toString().trim();
                                dKodeProduk = "PAYBPJS";
                                dNamaProduk = "Pembayaran BPJS";

                                // Every field read by the dialog, by CheckFavorit and by
                                // BayarTagihan is set by this point.
                                dialogConfirm();

                            } else if (rc.equals("0088")) {

                                // Handed to CreateAlertDialog together with MainActivity, as are
                                // the two messages below.
                                CreateAlertDialog.createDialogCancelable2(BPJS.this, "Tidak Ada Tagihan atau Tagihan Sudah Lunas", MainActivity.class);

                            } else if (rc.equals("0014")) {

                                CreateAlertDialog.createDialogCancelable2(BPJS.this, "Pelanggan Tidak Ditemukan", MainActivity.class);

                            } else {

                                // Covers every rc other than the three codes tested above.
                                CreateAlertDialog.createDialogCancelable2(BPJS.this, "Data Tidak Sesuai, Silahkan Cek Kembali", MainActivity.class);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers malformed JSON and missing keys; the progress dialog was
                            // already dismissed above, so only the toast remains.
                            Toast.makeText(BPJS.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // Network or HTTP failure shows only a toast; the user stays on this
                        // screen and can submit again.
                        Toast.makeText(BPJS.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                    }
                }) {
            // Returns an empty map; for this GET everything sent is in the URL built above.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        getRequestQueue().add(request);

    }

    /**
     * Shows the priced bill with a favourite switch. Ok records the switch state and opens the PIN
     * pad; cancel closes the dialog and leaves the entered ID, so the user can correct it and
     * submit again.
     */
    private void dialogConfirm() {

        // No title, transparent background, full width; outside touches do not close it, so the
        // user leaves through the two buttons or the back key.
        dialogDetail = new Dialog(BPJS.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_billers_bpjs);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        // Fired before the switch and row are looked up below. This works because Volley delivers
        // the response later on the main thread, after this method has assigned
        // favoritSwitchCompat and favouriteLinearLayout.
        CheckFavorit();

        TextView txt_no_va, txt_nama, txt_jml_bulan, txt_jml_peserta, txt_premi, txt_harga, txt_admin, txt_diskon, txt_total, txt_batal, txt_ok;

        // All these views belong to the dialog's own layout, so they are looked up on
        // dialogDetail, not on the activity.
        txt_no_va = dialogDetail.findViewById(R.id.text_no_va);
        txt_nama = dialogDetail.findViewById(R.id.text_nama);
        txt_jml_bulan = dialogDetail.findViewById(R.id.text_jml_bulan);
        txt_jml_peserta = dialogDetail.findViewById(R.id.text_jml_peserta);
        txt_premi = dialogDetail.findViewById(R.id.text_premi);
        txt_harga = dialogDetail.findViewById(R.id.text_harga);
        txt_admin = dialogDetail.findViewById(R.id.text_admin);
        txt_diskon = dialogDetail.findViewById(R.id.text_diskon);
        txt_total = dialogDetail.findViewById(R.id.text_total);

        favouriteLinearLayout = dialogDetail.findViewById(R.id.favouriteLinearLayout);

        favoritSwitchCompat = dialogDetail.findViewById(R.id.favoritSwitchCompat);
        // Turning the switch on re-runs CheckFavorit; turning it off does nothing. When
        // CheckFavorit calls setChecked(false), this listener is entered with false and returns,
        // so the two do not call each other in a loop.
        favoritSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    CheckFavorit();

                }

            }
        });

        txt_batal = dialogDetail.findViewById(R.id.txt_batal);
        txt_ok = dialogDetail.findViewById(R.id.txt_ok);

        // Same pattern as the balance: no decimals, half-even rounding, grouping from the default
        // locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

        txt_no_va.setText(dIDPelanggan);
        txt_nama.setText(dNama);
        txt_jml_bulan.setText(dJmlBulan);
        txt_jml_peserta.setText(dJmlPeserta);
        // dPremi and dHarga hold the same number, so both rows show it; a value such as
        // "1.2345678E7" still parses and shows as "12,345,678".
        txt_premi.setText(decimalFormat.format(Double.parseDouble(dPremi)));
        txt_harga.setText(decimalFormat.format(Double.parseDouble(dHarga)));
        txt_admin.setText(decimalFormat.format(Double.parseDouble(dAdmin)));
        txt_diskon.setText(decimalFormat.format(Double.parseDouble(dDiskon)));
        txt_total.setText(decimalFormat.format(Double.parseDouble(dTotal)));

        // Cancel drops only this dialog; the bill fields stay until the next lookup overwrites
        // them.
        txt_batal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes first and StatusFavorit is fixed from the switch at this
                // moment, so the switch cannot change the payment afterwards.
                dialogDetail.dismiss();

                if (favoritSwitchCompat.isChecked()) {
                    StatusFavorit = "1";
                } else {
                    StatusFavorit = "0";
                }

                // The PIN pad takes over; BayarTagihan later sends StatusFavorit with the payment.
                dialogPIN();

            }
        });
    }

    /**
     * Six-digit PIN pad for the payment. Each digit key appends to PIN and redraws six dots,
     * dot_isi2 for entered positions and dot_kosong2 for the rest; the sixth digit closes the pad
     * and calls CekLogin. The delete key removes one digit and the back key closes the pad without
     * sending anything.
     */
    private void dialogPIN() {

        dialogPIN = new Dialog(BPJS.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Reset on every opening so digits from an earlier, abandoned pad are not carried into
        // this attempt.
        PIN = "";

        // Declared final so the anonymous key listeners below can capture them.
        final TextView txtPin1, txtPin2, txtPin3, txtPin4, txtPin5, txtPin6, txtPin7, txtPin8, txtPin9, txtPin0, txtBack;
        final ImageView imgDelete, dot1, dot2, dot3, dot4, dot5, dot6;

        // These IDs come from dialog_pin; dialogRefresh inflates the same layout into its own
        // dialog with its own view objects.
        txtPin1 = dialogPIN.findViewById(R.id.txt1);
        txtPin2 = dialogPIN.findViewById(R.id.txt2);
        txtPin3 = dialogPIN.findViewById(R.id.txt3);
        txtPin4 = dialogPIN.findViewById(R.id.txt4);
        txtPin5 = dialogPIN.findViewById(R.id.txt5);
        txtPin6 = dialogPIN.findViewById(R.id.txt6);
        txtPin7 = dialogPIN.findViewById(R.id.txt7);
        txtPin8 = dialogPIN.findViewById(R.id.txt8);
        txtPin9 = dialogPIN.findViewById(R.id.txt9);
        txtPin0 = dialogPIN.findViewById(R.id.txt0);
        txtBack = dialogPIN.findViewById(R.id.text_back);

        imgDelete = dialogPIN.findViewById(R.id.imgdelete);

        // dot1 to dot6 show the PIN length from left to right.
        dot1 = dialogPIN.findViewById(R.id.dot1);
        dot2 = dialogPIN.findViewById(R.id.dot2);
        dot3 = dialogPIN.findViewById(R.id.dot3);
        dot4 = dialogPIN.findViewById(R.id.dot4);
        dot5 = dialogPIN.findViewById(R.id.dot5);
        dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1: with PIN "12345", a tap here gives "123451", length 6, and the last branch
        // submits it.
        txtPin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PIN = PIN + "1";

                // The ladder below lights the first n dots for a PIN of length n, from one to six.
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
                    // All six dots are filled, so the pad is complete.
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);


                    // Closing the pad before CekLogin means no further key can lengthen PIN while
                    // the login request is in flight; PIN still holds all six digits for CekLogin
                    // and BayarTagihan.
                    dialogPIN.dismiss();
                    CekLogin();
                }


            }


        });

        // Key 2, same ladder: an empty PIN becomes "2", length 1, so only dot1 is filled.
        txtPin2.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 3: PIN "2" becomes "23", length 2, lighting dot1 and dot2.
        txtPin3.setOnClickListener((new View.OnClickListener() {
            @Override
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
        }));
        // Key 4: PIN "231" becomes "2314", length 4, leaving dot5 and dot6 empty.
        txtPin4.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 5: PIN "2314" becomes "23145", one digit short of submitting.
        txtPin5.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 6: a sixth digit on "23145" gives "231456" and submits through CekLogin.
        txtPin6.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 7: appends "7" and redraws the dots for the new length, as every other digit key
        // does.
        txtPin7.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 8: digits are appended as characters, so repeats keep their place, e.g. "00"
        // followed by 8 gives "008".
        txtPin8.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 9: appends "9"; whichever key completes the sixth digit closes the pad and submits.
        txtPin9.setOnClickListener(new View.OnClickListener() {
            @Override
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
        // Key 0: "0" is kept as a character, so a PIN such as "000000" is sent as six zeros and
        // not as a number.
        txtPin0.setOnClickListener(new View.OnClickListener() {
            @Override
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

        // Backspace: on an empty PIN nothing changes; otherwise the last digit is cut and the dots
        // redrawn, e.g. "1234" becomes "123" with three dots filled.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (PIN.length() == 0) {

                    PIN = "";

                } else {

                    // substring drops exactly the last character and keeps the rest in order.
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


        // Closes the pad without sending; the typed digits stay in PIN until the next dialogPIN
        // call resets it, and the bill can be confirmed again from the submit button.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
            }
        });


    }

    //ACTION_CEK LOGIN
    private void CekLogin() {

        // Dismissed first thing in both listeners.
        pDialog.show();

        // Same endpoint as Refresh, but the token returned here is kept in the token field for the
        // payment instead of being saved to preferences.
        String url = ServerAddress + "auth_refresh.php";

        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        // The raw text has to contain "Load Berhasil" before it is parsed at all;
                        // any other answer gets the default alert through CreateAlertDialog.
                        if (response.contains("Load Berhasil")) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // getJSONArray throws if "status" is missing, ending in the catch
                                // below.
                                JSONArray jsonArray = jsonObject.getJSONArray("status");

                                // Each entry of the status array is handled on its own, so an
                                // array with two "YES" entries starts BayarTagihan twice.
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String Is_Login_Success = jsonObject1.getString("Is_Login_Success");

                                    if (Is_Login_Success.equals("YES")) {

                                        // Access_Token becomes BayarTagihan's bearer token through
                                        // the token field.
                                        token = jsonObject1.getString("Access_Token");

                                        BayarTagihan();

                                    } else {

                                        // Any answer other than "YES" shows the wrong-PIN message;
                                        // the user starts again from the confirmation.
                                        CreateAlertDialog.createDialogCancelable2(BPJS.this, "PIN yang Anda masukan salah", MainActivity.class);

                                    }

                                }

                            } catch (JSONException e) {
                                // Malformed JSON or a missing key ends the flow with only a stack
                                // trace, since the progress dialog is already gone.
                                e.printStackTrace();
                            }

                        } else {

                            CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure shows only a toast; PIN keeps the digits, but the pad is
                        // closed, so the user has to confirm again.
                        pDialog.dismiss();
                        Toast.makeText(BPJS.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {

            // Sent without an Authorization header. The signature covers phone and CU_ID only,
            // unlike GetCUSOPay's, which adds No_BA.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // The platform's ANDROID_ID, which on API 26 and later differs per app signing key
                // and user.
                @SuppressLint("HardwareIds") String Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                String DATA_SIGNATURE = ID_Anggota + CU_ID;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("device", Android_ID);
                // The PIN travels as its own field; the signature string does not include it.
                params.put("pin", PIN);
                params.put("signature", SIGNATURE_DATA);

                return params;
            }
        };

        // Shared queue with Volley's default timeout and retry policy.
        getRequestQueue().add(request);

    }

    //ACTION_BAYAR TAGIHAN
    private void BayarTagihan() {

        // Changes the shared dialog's text for good; every later load keeps "Sedang proses...".
        pDialog.setMessage("Sedang proses...");
        pDialog.show();

        // The payment goes to the SPI_API host, not to ServerAddress.
        String url = SPI_API + "SPI_Billpayment.php";

        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            // getString throws if message is missing, and the catch below then
                            // shows the default alert.
                            String message = jsonObject.getString("message");

                            // Only the exact message "Transaksi berhasil" starts polling; the
                            // insufficient-balance test uses contains, so extra text around that
                            // phrase still matches.
                            if (message.equals("Transaksi berhasil")) {

                                dialogPendingTrx();

                            } else if (message.contains("Saldo tidak mencukupi")) {

                                // Insufficient balance gets its own message through ShowDialog,
                                // and the user stays on this screen.
                                ShowDialog("Saldo CUSO Pay Anda tidak mencukupi", "Ok");

                            } else {

                                // success "2" asks for token renewal; the payment itself is not
                                // resent after Refresh stores the new token.
                                if (jsonObject.getString("success").equals("2")) {

                                    dialogRefresh();

                                } else {

                                    // Any other answer shows a plain failure message and leaves
                                    // the user on this screen.
                                    ShowDialog("Transaksi Belum Berhasil", "Ok");

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike most JSON catches here, this one also shows the default
                            // alert.
                            CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();

                        // Timeouts land here too, after the single 12.5-second attempt set below.
                        CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);

                    }
                }) {

            // Uses the token returned by CekLogin, not ACCESS_TOKEN from preferences.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String Access_Token = token;
                params.put("Authorization", "bearer " + Access_Token);

                return params;
            }

            // Amounts come from GetPelanggan: hpp is dHPP, totalharga is dHarga (the premium
            // alone) and biayaadmin is dAdmin; with the earlier example that is "151000.0",
            // "150000.0" and "2500.0". no_hp carries the customer ID and device the readable
            // label, not ANDROID_ID.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String DATA_SIGNATURE = ID_Anggota + CU_ID + No_BA;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                params.put("token", getString(R.string.aboutit));
                // The bill type and product fields are fixed for this screen; the same literal
                // "BPJS" is used by the favourite calls.
                params.put("jenis_billers", "BPJS");
                params.put("id_anggota", ID_Anggota);
                params.put("nama_pelanggan", dNama);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("kode_produk", dKodeProduk);
                params.put("nama_produk", dNamaProduk);
                params.put("no_hp", dNoPonsel);
                // The same six digits sent to CekLogin are sent again with the payment.
                params.put("pin", PIN);
                params.put("hpp", dHPP);
                params.put("totalharga", dHarga);
                params.put("biayaadmin", dAdmin);
                params.put("status_favorit", StatusFavorit);
                params.put("device", Device_Detail);
                params.put("signature", SIGNATURE_DATA);

                return params;
            }
        };


        // A 12.5-second timeout with zero retries, so Volley does not send the payment a second
        // time after a timeout; the error listener reports it instead.
        request.setRetryPolicy(new DefaultRetryPolicy(12500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);

    }

    /**
     * Message dialog with one button whose text the caller chooses; the button only closes it. The
     * dialog field is replaced on each call.
     */
    private void ShowDialog(String pesan, String tombol) {


        dialog = new Dialog(BPJS.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage;
        Button btnYes;

        txtMessage = dialog.findViewById(R.id.txtMessage);
        btnYes = dialog.findViewById(R.id.btnDialogYes);

        // Message and button text come straight from the caller, e.g. "Transaksi Belum Berhasil"
        // and "Ok".
        txtMessage.setText(pesan);
        btnYes.setText(tombol);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the field, which holds the latest dialog built here.
                dialog.dismiss();
            }
        });

    }

    //DIALOG PENDING TRANSACTION
    private void dialogPendingTrx() {

        // Same styling as the other dialogs; no listener is set on it here, and the poll dismisses
        // it once a final status arrives.
        dialogPendingTrx = new Dialog(BPJS.this, android.R.style.Theme_Dialog);
        dialogPendingTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPendingTrx.setContentView(R.layout.dialog_trx_pending);
        dialogPendingTrx.setCanceledOnTouchOutside(false);
        dialogPendingTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPendingTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPendingTrx.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogPendingTrx.show();

        // Created on the current thread's looper, the main thread here, because this method runs
        // from BayarTagihan's response listener.
        final Handler handler = new Handler();
        // A queue of its own, so stopping it after a final status leaves the shared queue running.
        final RequestQueue pollQueue = Volley.newRequestQueue(BPJS.this);
        // Kept only for onDestroy; if this method ran again, the fields would point to the newest
        // loop and queue.
        pendingTrxHandler = handler;
        pendingTrxQueue = pollQueue;
        // The first poll runs two seconds after the pending dialog appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Re-posted before the request is built, so the loop keeps its 2-second pace
                // whatever the request does; it ends only through removeCallbacksAndMessages, here
                // or in onDestroy. A server slower than two seconds receives overlapping requests.
                handler.postDelayed(this, 2000);

                //ACTION_PENDING_TRANSACTION
                String url = ServerAddress + "riwayat_get_last_trx.php";

                // Polls the main server, not the payment host, with the bearer token from
                // preferences.
                final StringRequest request = new StringRequest(Request.Method.POST, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {

                                    // A body that is not JSON ends in the catch with a stack
                                    // trace, and the next tick still runs.
                                    JSONObject jsonObject = new JSONObject(response);

                                    // success "1" carries the riwayat array; any other value is
                                    // checked for "2" at the end.
                                    if (jsonObject.getString("success").equals("1")) {

                                        JSONArray senArray = jsonObject.getJSONArray("riwayat");

                                        // Every entry is evaluated, so several entries with a
                                        // final status would each open a result dialog.
                                        for (int i = 0; i < senArray.length(); i++) {

                                            JSONObject c = senArray.getJSONObject(i);

                                            HashMap<String, String> contact = new HashMap<>();

                                            // getString throws on a missing key, which stops this
                                            // tick's handling in the catch; the next tick still
                                            // runs.
                                            final String KodeTransaksi = c.getString("Kode_Transaksi").trim();
                                            final String Tipe_Transaksi = c.getString("Tipe_Transaksi").trim();
                                            final String Jenis_Transaksi = c.getString("Jenis_Transaksi");
                                            final String Keterangan = c.getString("Keterangan");
                                            final String Tgl_Transaksi = c.getString("Tgl_Transaksi").trim();
                                            final String Jam_Transaksi = c.getString("Jam_Transaksi").trim();
                                            final String Jenis_Transaksi_Detail = c.getString("Nama_Jenis_Transaksi_Detail").trim();
                                            final String Nominal_CUSOPay = c.getString("Nominal_CUSO_Pay").trim();
                                            final String Nominal_CUSOPoint = c.getString("Nominal_CUSO_Point").trim();
                                            final String BiayaAdmin = c.getString("Nominal_Biaya_Transaksi").trim();
                                            final String Billers_Status = c.getString("Billers_Status").trim();

                                            DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");

                                            double dCusoPay = Double.parseDouble(Nominal_CUSOPay);
                                            double dCusoPoint = Double.parseDouble(Nominal_CUSOPoint);
                                            double dBiaya = Double.parseDouble(BiayaAdmin);

                                            // Worked example: 150000 from the balance, 0 points
                                            // and a 2500 fee give 152500, formatted "152,500";
                                            // with Tipe_Transaksi "1" it becomes "-152,500", and
                                            // the result dialog strips the sign again.
                                            double dTotal = dCusoPay + dCusoPoint + dBiaya;
                                            String Total = decimalFormat.format(dTotal);

                                            // The minus sign is added to the text, not to the
                                            // number, so dTotal itself stays positive.
                                            if (Tipe_Transaksi.equals("1")) {

                                                Total = "-" + Total;

                                            }

                                            String Status = "";

                                            // "0" means still pending, "2" failed, and any other
                                            // value counts as success.
                                            if (Billers_Status.equals("0")) {

                                                Status = "Pending";

                                            } else if (Billers_Status.equals("2")) {

                                                Status = "Gagal";

                                            } else {

                                                Status = "Berhasil";

                                            }

                                            // A pending status keeps the dialog and loop running;
                                            // the next tick asks again.
                                            if (Status.equals("Gagal") || Status.equals("Berhasil")) {

                                                dialogPendingTrx.dismiss();

                                                // Stops further ticks first, then the poll queue,
                                                // before the result dialog is built.
                                                handler.removeCallbacksAndMessages(null);
                                                // stop() halts this queue's dispatchers; it is not
                                                // restarted, and a later dialogPendingTrx call
                                                // creates a new queue.
                                                pollQueue.stop();

                                                // Outside touches do not close it; its close text
                                                // leads back to MainActivity.
                                                final Dialog dialogSucessTrx = new Dialog(BPJS.this, android.R.style.Theme_Dialog);
                                                dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                                dialogSucessTrx.setCanceledOnTouchOutside(false);
                                                dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                                dialogSucessTrx.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                dialogSucessTrx.show();

                                                TextView txt_kode = dialogSucessTrx.findViewById(R.id.txt_kode);
                                                TextView txt_tanggal = dialogSucessTrx.findViewById(R.id.txt_tanggal);
                                                TextView txt_keterangan = dialogSucessTrx.findViewById(R.id.txt_keterangan);
                                                TextView txt_cusopay = dialogSucessTrx.findViewById(R.id.txt_cusopay);
                                                TextView txt_cusoPoint = dialogSucessTrx.findViewById(R.id.txt_cusopoint);
                                                TextView txt_biayaAdmin = dialogSucessTrx.findViewById(R.id.txt_biayaadmin);
                                                TextView txt_total = dialogSucessTrx.findViewById(R.id.txt_total);
                                                TextView txt_status = dialogSucessTrx.findViewById(R.id.txt_status);
                                                TextView txt_status_cap = dialogSucessTrx.findViewById(R.id.txt_status_cap);
                                                TextView txt_tutup = dialogSucessTrx.findViewById(R.id.txt_tutup);

                                                txt_kode.setText(KodeTransaksi);
                                                // Date and time are joined with two spaces.
                                                txt_tanggal.setText(Tgl_Transaksi + "  " + Jam_Transaksi);
                                                txt_keterangan.setText(Keterangan);
                                                txt_cusopay.setText(decimalFormat.format(dCusoPay));
                                                txt_cusoPoint.setText(decimalFormat.format(dCusoPoint));
                                                txt_biayaAdmin.setText(decimalFormat.format(dBiaya));
                                                // Every "-" is removed, so the displayed total has
                                                // no sign whatever Tipe_Transaksi was.
                                                txt_total.setText(Total.replace("-", ""));
                                                txt_status.setText(Status);

                                                // The status rows are shown only when
                                                // Jenis_Transaksi is "14" and hidden otherwise.
                                                if (Jenis_Transaksi.equals("14")) {

                                                    txt_status.setVisibility(View.VISIBLE);
                                                    txt_status_cap.setVisibility(View.VISIBLE);

                                                } else {

                                                    txt_status.setVisibility(View.GONE);
                                                    txt_status_cap.setVisibility(View.GONE);

                                                }

                                                // Also finishes this activity, so back from
                                                // MainActivity does not return to the completed
                                                // payment.
                                                txt_tutup.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        dialogSucessTrx.dismiss();

                                                        Intent intent = new Intent(BPJS.this, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);

                                                    }
                                                });

                                            }

                                        }

                                    } else {

                                        // Opens the renewal pad without pausing the loop; once
                                        // Refresh saves a new token, the next tick sends it
                                        // because getHeaders reads preferences at send time.
                                        if (jsonObject.getString("success").equals("2")) {

                                            dialogRefresh();

                                        }

                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Failed ticks only toast; the loop carries on at its 2-second
                                // pace.
                                Toast.makeText(BPJS.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();

                            }
                        }) {
                    // Reads ACCESS_TOKEN at send time, so a renewal made during polling is used by
                    // the next tick.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {

                        Map<String, String> params = new HashMap<String, String>();

                        String Access_Token = sp.getString("ACCESS_TOKEN", "");
                        params.put("Authorization", "bearer " + Access_Token);

                        return params;
                    }

                    // Sends member and CU_ID with a signature of phone and CU_ID, but no
                    // transaction code; what the endpoint returns for this member decides what is
                    // shown.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();

                        String DATA_SIGNATURE = ID_Anggota + CU_ID;
                        String TAG_IV = getString(R.string.always);
                        String TAG_KEY = getString(R.string.sure);
                        String SIGNATURE_DATA = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                                    TAG_KEY,
                                    DATA_SIGNATURE);
                        }

                        params.put("token", getString(R.string.aboutit));
                        params.put("cu_id", CU_ID);
                        params.put("id_anggota", ID_Anggota);
                        params.put("signature", SIGNATURE_DATA);

                        return params;
                    }
                };

                // Queued on the polling queue that a final status or onDestroy stops.
                pollQueue.add(request);

            }
        }, 2000);

    }

    //ACTION_CHECK FAVOURITE
    private void CheckFavorit() {

        // Shown while the check runs and dismissed in both listeners; this also changes the shared
        // dialog's text for later loads.
        pDialog.setMessage("Sedang proses...");
        pDialog.show();

        // Asks the main server whether the current customer ID is already a favourite for this
        // member.
        String url = ServerAddress + "billers_check_customerid_favourite.php";

        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so a JSON error leaves no message on screen.
                        pDialog.dismiss();

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");

                            // Unless message equals the exact string compared here, the switch is
                            // turned off and the favourite row hidden; on a match the row is shown
                            // or, with success "2", the renewal pad opens.
                            if (!message.equals("Sucess")) {

                                favoritSwitchCompat.setChecked(false);
                                favouriteLinearLayout.setVisibility(View.GONE);

                            } else {

                                if (jsonObject.getString("success").equals("2")) {

                                    dialogRefresh();

                                } else {

                                    favouriteLinearLayout.setVisibility(View.VISIBLE);

                                }

                            }

                        } catch (JSONException e) {
                            // A JSON error leaves the row and switch as they were.
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pDialog.dismiss();

                        // Goes through CreateAlertDialog with MainActivity while the confirmation
                        // dialog is still open.
                        CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);

                    }
                }) {

            // Bearer token read from preferences at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String Access_Token = sp.getString("ACCESS_TOKEN", "");
                params.put("Authorization", "bearer " + Access_Token);

                return params;
            }

            // The phone for the signature is read again from preferences, while id_anggota below
            // uses the field filled in onCreate.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String No_Ponsel = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");
                String DATA_SIGNATURE = No_Ponsel + CU_ID;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                // dNoPonsel holds the customer ID that GetPelanggan set before the confirmation
                // opened.
                params.put("id_pelanggan", dNoPonsel);
                params.put("jenis_billers", "BPJS");
                params.put("signature", SIGNATURE_DATA);

                return params;

            }
        };

        // A 12.5-second timeout with Volley's default single retry; with the default backoff
        // multiplier of 1, the retry waits up to 25 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(request);

    }

    /**
     * Opens a dialog and fills it from the server's favourites list. A tap copies a row's ID into
     * the input, a long press offers deletion through HapusFavorit, and the search text filters
     * the rows. Every call builds a new dialog, list and adapter.
     */
    private void GetListFavorit() {

        dialogfavourite = new Dialog(this, android.R.style.Theme_Dialog);
        dialogfavourite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfavourite.setContentView(R.layout.dialog_list_favourite);
        dialogfavourite.setCanceledOnTouchOutside(false);
        dialogfavourite.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogfavourite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogfavourite.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown at once; the rows arrive when the request below answers, and no progress dialog is
        // shown meanwhile.
        dialogfavourite.show();

        final ListView list_fav = dialogfavourite.findViewById(R.id.list_fav);

        // Fresh for each call, so a reload after a delete starts from the server's current list.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        View image_back = dialogfavourite.findViewById(R.id.image_back);
        // Closes the list without changing the entered ID.
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogfavourite.dismiss();
            }
        });

        final TextView txt_cari = dialogfavourite.findViewById(R.id.txt_cari);

        final EditText edt_search = dialogfavourite.findViewById(R.id.edt_search);

        final ImageView imgClose = dialogfavourite.findViewById(R.id.imgClose);

        // Same main server as the other favourite calls, with the bearer header from preferences.
        String url = ServerAddress + "billers_get_list_favourite.php";

        // The listeners for rows, search and clear are wired only inside the success branch, after
        // adapter2 exists.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);

                    // Only success "1" builds the list; "2" opens the renewal pad and any other
                    // value leaves the dialog empty.
                    if (jsonObject.getString("success").equals("1")) {

                        JSONArray senArray = jsonObject.getJSONArray("favourite");

                        for (int i = 0; i < senArray.length(); i++) {

                            JSONObject c = senArray.getJSONObject(i);

                            HashMap<String, String> contact = new HashMap<>();

                            // Nomor_Ponsel is read and stored under no_ponsel, but only the
                            // id_pelanggan and nama keys are bound to row views below.
                            final String ID_Pelanggan = c.getString("ID_Pelanggan").trim();
                            final String Nomor_Ponsel = c.getString("Nomor_Ponsel").trim();
                            final String Nama = c.getString("Nama").trim();

                            contact.put("id_pelanggan", ID_Pelanggan);
                            contact.put("no_ponsel", Nomor_Ponsel);
                            contact.put("nama", Nama);

                            contactList.add(contact);

                        }

                        // Binds id_pelanggan to txt_detail and nama to txt_nama; the adapter's
                        // filter searches these same two keys.
                        adapter2 = new SimpleAdapter(BPJS.this, contactList,
                                R.layout.adapter_list_favourite, new String[]{"id_pelanggan", "nama"}, new int[]{R.id.txt_detail, R.id.txt_nama}) {

                            // txt_nama is made visible on every row, whatever the row layout sets.
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {

                                View view = super.getView(position, convertView, parent);

                                TextView txt_nama = view.findViewById(R.id.txt_nama);
                                txt_nama.setVisibility(View.VISIBLE);

                                return view;
                            }
                        };
                        list_fav.setAdapter(adapter2);

                        // A tap copies the row's ID into the input and closes the list.
                        list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                TextView txt_id = view.findViewById(R.id.txt_detail);

                                // The ID is read from the tapped row's view rather than by
                                // position, so it stays correct while the list is filtered; it
                                // only fills the input, and the user still taps submit.
                                edtIDPelanggan.setText(txt_id.getText().toString());

                                dialogfavourite.dismiss();

                            }
                        });

                        // A long press asks before deleting; the row's ID is kept for
                        // HapusFavorit.
                        list_fav.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                                TextView txt_id = view.findViewById(R.id.txt_detail);

                                // Kept in a field because HapusFavorit reads it inside getParams,
                                // when its request is sent.
                                IdPelangganHapus = txt_id.getText().toString();

                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BPJS.this);
                                // Not cancelable, so only the two buttons close it.
                                alertDialogBuilder.setCancelable(false);
                                alertDialogBuilder.setMessage("Apakah Anda Yakin Ingin Menghapus dari Daftar Favorit");
                                // "Batal" closes the question and leaves the list open.
                                alertDialogBuilder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();

                                    }
                                });

                                alertDialogBuilder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Starts the delete, then closes both dialogs; on success
                                        // HapusFavorit calls GetListFavorit, which opens a new
                                        // list.
                                        HapusFavorit();

                                        dialog.dismiss();

                                        dialogfavourite.dismiss();

                                    }
                                });

                                AlertDialog alertDialog = null;

                                alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                                // The message view and buttons exist only after show(), which is
                                // why these lookups follow it.
                                TextView mTextView = alertDialog.findViewById(android.R.id.message);
                                mTextView.setTextSize(14);


                                // Setting the transformation method to null removes the buttons'
                                // all-caps transformation, so "Batal" and "Ya" show as written.
                                Button btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                btnNegative.setTextSize(12);
                                btnNegative.setTransformationMethod(null);

                                Button btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                btnPositive.setTextSize(12);
                                btnPositive.setTransformationMethod(null);

                                // Places the confirmation at the top of the window.
                                Window wmlp = alertDialog.getWindow();
                                wmlp.setGravity(Gravity.TOP);

                                // Returning true consumes the long press, so the row's normal tap
                                // is not delivered as well.
                                return true;
                            }
                        });

                        // Search applies SimpleAdapter's filter, which keeps rows where any
                        // space-separated word of the ID or name starts with the text, ignoring
                        // case: "0012" matches ID "0012345", while "345" does not.
                        txt_cari.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                //get EditText text
                                String text = edt_search.getText().toString();

                                //pass it to ListView
                                adapter2.getFilter().filter(text, new Filter.FilterListener() {
                                    @Override
                                    public void onFilterComplete(int count) {

                                        // The clear icon appears once filtering has finished,
                                        // whatever the match count.
                                        imgClose.setVisibility(View.VISIBLE);

                                    }
                                });

                            }
                        });

                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // A null constraint restores every row of the last load.
                                adapter2.getFilter().filter(null);

                                // The icon hides and the search text clears, leaving the list
                                // unfiltered.
                                imgClose.setVisibility(View.INVISIBLE);
                                edt_search.setText("");

                                View views = getCurrentFocus();
                                // Hides the keyboard using the window token of the clear icon, the
                                // view passed to this listener.
                                if (v != null) {
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }

                            }
                        });


                    } else {

                        // "2" opens the renewal pad while the list dialog stays open and empty.
                        if (jsonObject.getString("success").equals("2")) {

                            dialogRefresh();

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failure goes to CreateAlertDialog with MainActivity; the empty list dialog stays
                // open.
                CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String Access_Token = sp.getString("ACCESS_TOKEN", "");
                params.put("Authorization", "bearer " + Access_Token);

                return params;
            }

            // Lists favourites for this member filtered by jenis_billers "BPJS" and nama_bank
            // "NONBANK"; the signature is phone plus CU_ID, with the phone read again from
            // preferences.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String No_Ponsel = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");
                String DATA_SIGNATURE = No_Ponsel + CU_ID;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("jenis_billers", "BPJS");
                params.put("nama_bank", "NONBANK");
                params.put("signature", SIGNATURE_DATA);

                return params;
            }
        };

        // 12.5-second timeout with the default single retry, as in CheckFavorit.
        request.setRetryPolicy(new DefaultRetryPolicy(12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(request);

    }

    //ACTION_DELETE FAVOURITE
    private void HapusFavorit() {

        // Changes the shared dialog's text as CheckFavorit does.
        pDialog.setMessage("Sedang proses...");
        pDialog.show();

        // Deletes one favourite entry on the main server, identified by IdPelangganHapus.
        String url = ServerAddress + "billers_delete_favourite_customerid.php";

        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {

                            JSONObject jsonObject = new JSONObject(response);

                            String message = jsonObject.getString("message");

                            // On "Success" the list reopens with fresh data; the old list dialog
                            // was already closed by the confirmation's "Ya" button.
                            if (message.equals("Success")) {

                                GetListFavorit();

                            } else {

                                if (jsonObject.getString("success").equals("2")) {

                                    dialogRefresh();

                                } else {

                                    // Shows the server's own message text as the toast.
                                    Toast.makeText(BPJS.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();

                                }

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

                        // The list stays closed; the user reopens it from the contact icon.
                        CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);

                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                String Access_Token = sp.getString("ACCESS_TOKEN", "");
                params.put("Authorization", "bearer " + Access_Token);

                return params;
            }

            // id_pelanggan is IdPelangganHapus from the long-pressed row, read when the request is
            // sent.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String No_Ponsel = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");
                String DATA_SIGNATURE = No_Ponsel + CU_ID;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("id_pelanggan", IdPelangganHapus);
                params.put("jenis_billers", "BPJS");
                params.put("signature", SIGNATURE_DATA);

                return params;

            }
        };

        // Same timeout and retry as the other favourite calls, so after a timeout Volley sends the
        // delete a second time.
        request.setRetryPolicy(new DefaultRetryPolicy(12500,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        getRequestQueue().add(request);

    }

    /**
     * PIN pad for renewing the access token. It reuses the payment pad's layout but has its own
     * buffer PINRef, so a stored PIN is left untouched; the sixth digit closes the pad and calls
     * Refresh, and back closes it without renewing.
     */
    private void dialogRefresh() {

        dialogRefresh = new Dialog(BPJS.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared on every opening, including the reopen after a wrong PIN in Refresh.
        PINRef = "";

        // Final so the listeners can capture them; these are view objects separate from the
        // payment pad's even though the IDs match.
        final TextView txtPin1, txtPin2, txtPin3, txtPin4, txtPin5, txtPin6, txtPin7, txtPin8, txtPin9, txtPin0, txtBack;
        final ImageView imgDelete, dot1, dot2, dot3, dot4, dot5, dot6;

        // Looked up in dialogRefresh, so keys here write to PINRef and never to PIN.
        txtPin1 = dialogRefresh.findViewById(R.id.txt1);
        txtPin2 = dialogRefresh.findViewById(R.id.txt2);
        txtPin3 = dialogRefresh.findViewById(R.id.txt3);
        txtPin4 = dialogRefresh.findViewById(R.id.txt4);
        txtPin5 = dialogRefresh.findViewById(R.id.txt5);
        txtPin6 = dialogRefresh.findViewById(R.id.txt6);
        txtPin7 = dialogRefresh.findViewById(R.id.txt7);
        txtPin8 = dialogRefresh.findViewById(R.id.txt8);
        txtPin9 = dialogRefresh.findViewById(R.id.txt9);
        txtPin0 = dialogRefresh.findViewById(R.id.txt0);
        txtBack = dialogRefresh.findViewById(R.id.text_back);

        imgDelete = dialogRefresh.findViewById(R.id.imgdelete);

        dot1 = dialogRefresh.findViewById(R.id.dot1);
        dot2 = dialogRefresh.findViewById(R.id.dot2);
        dot3 = dialogRefresh.findViewById(R.id.dot3);
        dot4 = dialogRefresh.findViewById(R.id.dot4);
        dot5 = dialogRefresh.findViewById(R.id.dot5);
        dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Key 1 on the renewal pad fills PINRef exactly as the payment pad fills PIN, e.g. "23456"
        // becomes "234561" and submits.
        txtPin1.setOnClickListener(new View.OnClickListener() {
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


                    // Dismissed before Refresh so no further key can lengthen PINRef while the
                    // request runs.
                    dialogRefresh.dismiss();
                    Refresh();
                }


            }


        });

        // Key 2: an empty PINRef becomes "2", lighting one dot.
        txtPin2.setOnClickListener(new View.OnClickListener() {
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
        // Key 3: "2" becomes "23", lighting two dots.
        txtPin3.setOnClickListener((new View.OnClickListener() {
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
        }));
        // Key 4: "23" becomes "234", lighting three dots.
        txtPin4.setOnClickListener(new View.OnClickListener() {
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
        // Key 5: "234" becomes "2345", lighting four dots.
        txtPin5.setOnClickListener(new View.OnClickListener() {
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
        // Key 6: "2345" becomes "23456", lighting five dots.
        txtPin6.setOnClickListener(new View.OnClickListener() {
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
        // Key 7: "23456" becomes "234567", lighting all six, and Refresh runs.
        txtPin7.setOnClickListener(new View.OnClickListener() {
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
        // Key 8: appends "8"; whichever key brings PINRef to six digits sends it.
        txtPin8.setOnClickListener(new View.OnClickListener() {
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
        // Key 9: appends "9" and redraws the same six dot views the other keys use.
        txtPin9.setOnClickListener(new View.OnClickListener() {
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
        // Key 0: appended as a character, so leading zeros reach the server intact.
        txtPin0.setOnClickListener(new View.OnClickListener() {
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

        // Backspace on the renewal pad: nothing happens on an empty PINRef; otherwise the last
        // digit is cut, e.g. "23" becomes "2" with one dot lit.
        imgDelete.setOnClickListener(new View.OnClickListener() {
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


        // Closing leaves ACCESS_TOKEN as it was; the request that asked for renewal is not
        // repeated.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });


    }

    /**
     * Sends PINRef to the same endpoint as CekLogin, but on success stores the returned token in
     * preferences under ACCESS_TOKEN and reloads the balance; on a wrong PIN it reopens the
     * renewal pad.
     */
    private void Refresh() {

        // Shown while the request runs; both listeners dismiss it.
        pDialog.show();

        String url = ServerAddress + "auth_refresh.php";

        final StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        // Same text test as CekLogin before any JSON parsing.
                        if (response.contains("Load Berhasil")) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);

                                // Each status entry is handled in turn; a missing array or key
                                // ends in the catch.
                                JSONArray jsonArray = jsonObject.getJSONArray("status");

                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                    String Is_Login_Success = jsonObject1.getString("Is_Login_Success");

                                    if (Is_Login_Success.equals("YES")) {

                                        // commit returns after the write, and GetCUSOPay's
                                        // getHeaders reads ACCESS_TOKEN from the same preferences
                                        // when its request is sent. Only the balance is reloaded;
                                        // a payment or favourites call that asked for renewal is
                                        // not repeated, while polling picks up the token on its
                                        // next tick.
                                        SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).edit();
                                        editor.putString("ACCESS_TOKEN", jsonObject1.getString("Access_Token"));
                                        editor.commit();
                                        // As in TelkomGroup, the balance and its fees load with the new token.
                                        GetCUSOPay();

                                    } else {

                                        // A new pad opens with PINRef cleared, and the toast below
                                        // says the PIN was wrong.
                                        dialogRefresh();

                                        Toast.makeText(BPJS.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();

                                        PINRef = "";

                                    }

                                }

                            } catch (JSONException e) {
                                // Malformed JSON ends here with only a stack trace.
                                e.printStackTrace();
                            }

                        } else {

                            // Answers without the success text go to CreateAlertDialog with
                            // MainActivity.
                            CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failure also goes to CreateAlertDialog with MainActivity; the
                        // stored token is unchanged.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(BPJS.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {

            // No Authorization header is sent; device is the ANDROID_ID, and pin is PINRef as
            // typed on the renewal pad.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                @SuppressLint("HardwareIds") String Android_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                // Phone read from preferences, used both as no_hp and in the signature data.
                String No_Ponsel = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");

                String DATA_SIGNATURE = No_Ponsel + CU_ID;
                String TAG_IV = getString(R.string.always);
                String TAG_KEY = getString(R.string.sure);
                String SIGNATURE_DATA = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SIGNATURE_DATA = AesCrypto.encrypt(TAG_IV,
                            TAG_KEY,
                            DATA_SIGNATURE);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", No_Ponsel);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", Android_ID);
                params.put("signature", SIGNATURE_DATA);

                return params;
            }
        };

        // Shared queue with Volley's default timeout and retry policy.
        getRequestQueue().add(request);

    }

    /**
     * Creates the shared queue on first use and returns that same queue afterwards; every caller
     * runs on the main thread, so the null check and assignment happen on one thread.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    /**
     * Stops the polling loop first so no further tick adds requests, then stops the dispatchers of
     * both queues, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (pendingTrxHandler != null) {
            pendingTrxHandler.removeCallbacksAndMessages(null);
        }
        if (pendingTrxQueue != null) {
            pendingTrxQueue.stop();
        }
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        // Called last, after the loop and queues are stopped.
        super.onDestroy();
    }

    /**
     * Returns to MainActivity and finishes this one, so this screen is not kept behind it, unlike
     * the back icon in onCreate.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

}
