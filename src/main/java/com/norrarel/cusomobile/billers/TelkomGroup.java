/*
 * Runs a bill payment screen for a member's wallet. On start it loads the wallet balance and two
 * fee values. The customer ID the user types is then sent as a GET inquiry, and a reply with rc
 * "0000" is priced from those fees and shown in a confirmation dialog. Confirming opens a
 * six-digit PIN pad; the PIN goes to auth_refresh.php, and the access token that comes back
 * authorises the payment POST, after which the last transaction is polled every two seconds until
 * it is no longer pending and the result is shown. Several replies whose success field is "2" open
 * a second PIN pad that fetches a fresh token, saves it under ACCESS_TOKEN and reloads the
 * balance, while a favourites dialog lets the user pick or delete saved customer IDs.
 */
package com.norrarel.cusomobile.billers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
 * All state of the payment flow lives in fields because each step finishes in an asynchronous
 * callback, and the next step reads what the previous one stored. Volley delivers responses on the
 * main thread, but it calls getParams and getHeaders while sending, on its own thread. Those
 * overrides therefore read the fields at send time, not when the request object is built.
 */
public class TelkomGroup extends BaseActivity {
    ImageView imgBack, imgKontak;
    /**
     * Opened once on "CUSO_MOBILE". Several request headers call sp.getString("ACCESS_TOKEN", "")
     * each time they are built, so a token written by Refresh reaches every later request that
     * reads the preference, without any field being reassigned.
     */
    SharedPreferences sp;
    TextView txtSaldoCUSOPay, txtSubmit;
    /**
     * ID_Anggota and No_BA come from the preferences in onCreate, and CU_ID, ServerAddress,
     * SPI_API and Token come from string resources. The lowercase token is separate: CekLogin
     * fills it from its reply and only BayarTagihan sends it, while the other requests send the
     * ACCESS_TOKEN preference. Device_Detail holds the brand-and-model text from getDeviceName.
     */
    String CU_ID, ID_Anggota, No_BA, ServerAddress, Token, token, SPI_API, Device_Detail;
    EditText edtIDPelanggan;
    /**
     * Bill data kept between the inquiry and the payment. dBiayaAdmin and dBiayaSPI come from
     * GetCUSOPay, and GetPelanggan sets the rest. The amount fields hold Double.toString text such
     * as "150000.0"; dialogConfirm parses them back for display, and BayarTagihan sends dHarga,
     * dAdmin and dHPP as they are.
     */
    String dIDPelanggan, dNama, dPeriode, dRef, dTotal, dBiayaAdmin, dBiayaSPI, dNominal, dHarga, dAdmin, dDiskon, dHPP;
    /**
     * dNoPonsel is set from the trimmed customer ID field and is sent as no_hp by the payment and
     * as id_pelanggan by the favourite check. PIN and PINRef are the digit buffers of the payment
     * pad and the refresh pad, and each is cleared when its dialog opens.
     */
    String dNoPonsel, dKodeProduk, dNamaProduk, PIN, PINRef;
    /**
     * Each dialog method builds a new Dialog and stores it here, so a field points to the latest
     * one shown. Listeners dismiss through the field, which is their own dialog as long as the
     * same method has not run again in the meantime.
     */
    Dialog dialog, dialogDetail, dialogPIN, dialogPendingTrx, dialogRefresh;
    /**
     * One progress dialog shared by most requests. onCreate makes it non-cancelable, so it closes
     * only through the dismiss calls in the response and error listeners.
     */
    ProgressDialog pDialog;

    /**
     * Both views are looked up in dialogConfirm and changed by CheckFavorit's response. That
     * response is delivered only after dialogConfirm has returned, so both fields are set by then.
     */
    SwitchCompat favoritSwitchCompat;
    LinearLayout favouriteLinearLayout;
    Dialog dialogfavourite;
    /**
     * adapter2 is replaced each time a favourites reply arrives, and the search and clear buttons
     * filter through it. IdPelangganHapus is written on a long click and read later by
     * HapusFavorit's getParams, when that request is actually sent.
     */
    SimpleAdapter adapter2;
    String IdPelangganHapus;

    /**
     * Sent as status_favorit with the payment: "1" when the favourite switch was on at the moment
     * the user confirmed, "0" otherwise, and "0" before any confirmation.
     */
    String StatusFavorit = "0";
    /**
     * Made lazily by getRequestQueue, so it stays null until the first request. onDestroy checks
     * for null before stopping it.
     */
    RequestQueue volleyQueue;
    /**
     * Keeps the poll Handler from dialogPendingTrx so that onDestroy can remove its pending
     * runnable. Each call of dialogPendingTrx replaces it.
     */
    Handler pollHandler;

    /**
     * Sets up the screen, reads the member's identity from the preferences and string resources,
     * wires the back, submit and contacts controls, and starts the balance load. The inquiry can
     * only start later, from the submit button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telkom_group);

        // Built once here and reused. BayarTagihan and CheckFavorit change its message, and later
        // show calls keep that text, so after either has run the dialog no longer reads "Loading".
        pDialog = new ProgressDialog(TelkomGroup.this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        // Read once. Later edits to these preference keys do not reach ID_Anggota or No_BA,
        // although CheckFavorit, GetListFavorit, HapusFavorit and Refresh re-read the phone key
        // for their signatures.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        // ServerAddress is the base for the member endpoints and SPI_API the base for the payment
        // endpoint. File names are appended to them directly, so the resource values have to carry
        // any trailing slash the URL needs.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        SPI_API = getString(R.string.spi_api);
        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        edtIDPelanggan = findViewById(R.id.edt_idpel);
        txtSubmit = findViewById(R.id.txt_submit);
        // Starts MainActivity without calling finish, unlike onBackPressed, so this screen stays
        // beneath it on the back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TelkomGroup.this, MainActivity.class));
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the raw text with "". Text made only of spaces passes this check and
                // becomes an empty ID after the trim in GetPelanggan's URL.
                if (edtIDPelanggan.getText().toString().equals(""))
                    Toast.makeText(TelkomGroup.this, "Masukan Id Pelanggan terlebih dahulu", Toast.LENGTH_LONG).show();
                else
                    GetPelanggan();
            }
        });


        imgKontak = findViewById(R.id.imgKontak);
        // Opens the favourites dialog. Picking an entry there only fills the ID field; the user
        // still has to tap submit.
        imgKontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetListFavorit();
            }
        });

        // Queued at start because its reply also carries the two fees that GetPelanggan uses to
        // price the bill.
        GetCUSOPay();

        // Computed after the balance request is queued. It is used only in BayarTagihan's params,
        // which are built much later.
        Device_Detail = getDeviceName();
    }

    /**
     * Builds "Brand Model" text for the payment's device param and does not repeat the brand when
     * MODEL already begins with MANUFACTURER. With brand "maker", model "maker x2" gives "Maker
     * X2" and model "X2" also gives "Maker X2". The startsWith test is case-sensitive, so model
     * "Maker X2" gives "Maker Maker X2".
     */
    public static String getDeviceName() {
        String brand = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(brand)) {
            return capitalize(model);
        } else {
            return capitalize(brand) + " " + model;
        }
    }

    /**
     * Uppercases the first letter of each whitespace-separated word and leaves every other
     * character as it was, so nothing is lowercased. For example, "hello wORLD 2go" becomes "Hello
     * WORLD 2Go".
     */
    private static String capitalize(String s) {
        // Null and "" are returned unchanged, so toCharArray is never called on null.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            // Only a letter clears the flag. Digits or punctuation at the start of a word pass
            // through unchanged, and the first letter after them is still uppercased, as in "2go"
            // to "2Go".
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                // Any whitespace, including tabs and newlines, starts a new word.
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Loads the wallet balance and the two fees. On "Success" it shows the balance and stores the
     * fees for GetPelanggan. On success "2" it opens the refresh pad, whose Refresh calls this
     * method again after saving a new token. Any other reply that has a success field sends the
     * user to MainActivity.
     */
    private void GetCUSOPay() {

        // Each call shows the shared progress dialog, and both listeners dismiss it before doing
        // anything else.
        pDialog.show();
        String Ur = ServerAddress + "user_check_cusopay.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // message is tested before success, so a reply carrying "Success"
                            // shows the balance whatever its success field holds. getString throws
                            // JSONException when a key is missing, and that ends in the catch
                            // below.
                            if (jsonObject.getString("message").equals("Success")) {

                                // The pattern has no fraction part, so values are rounded
                                // half-even to whole units and grouped by threes with the locale's
                                // separator. For example, 1250000.5 shows as 1,250,000 in an
                                // English locale.
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                                String dbalanceCUSOPay = jsonObject.getString("Saldo_CUSO_Pay");

                                // Kept as text and parsed only in GetPelanggan. If this reply
                                // never arrives they stay null, and the check in GetPelanggan
                                // handles that case.
                                dBiayaAdmin = jsonObject.getString("Telkom_Biaya_Admin");
                                dBiayaSPI = jsonObject.getString("Telkom_Biaya_SPI");

                                double dBalanceCUSOPay = Double.parseDouble(dbalanceCUSOPay);

                                txtSaldoCUSOPay.setText("Rp. " + formatter.format(dBalanceCUSOPay));


                            } else if (jsonObject.getString("success").equals("2")) {
                                // The refresh pad opens in place of the balance, and this screen
                                // stays open underneath it.
                                dialogRefresh();
                            } else {
                                // A reply with a success field that is neither "Success" nor
                                // success "2" ends use of the screen: a toast appears and
                                // MainActivity starts, without finish.
                                Toast.makeText(TelkomGroup.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                                startActivity(new Intent(TelkomGroup.this, MainActivity.class));
                                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing key is only printed. pDialog was already
                            // dismissed at the top, so the screen stays usable but shows no
                            // balance.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure passes the default alert text and
                        // MainActivity.class to CreateAlertDialog.createDialog.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(TelkomGroup.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }
        ) {
            // The bearer value is read from the preferences when Volley builds the request. With
            // no token stored, the header is "bearer " followed by nothing.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> paramHe = new HashMap<>();
                paramHe.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                return paramHe;
            }

            // Builds the form body at send time, on Volley's thread.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                // The signature input joins ID_Anggota, CU_ID and No_BA with no separator, in that
                // order. The payment uses the same three, while the login, refresh, poll and
                // favourite requests leave out No_BA.
                String source = (ID_Anggota + CU_ID + No_BA);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                // AesCrypto.encrypt is called only from API level 26 (Android O) up. On older
                // releases enc stays null and is put into the map as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", enc);

                return params;
            }

        };
// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Asks the inquiry service about the typed customer ID. On rc "0000" it prices the bill, keeps
     * the result in the d* fields and opens dialogConfirm. rc "0088", rc "0014" and any other code
     * each get a cancelable alert, and a network failure only shows a toast so the user can try
     * again.
     */
    private void GetPelanggan() {

        pDialog.show();

        // The ID is trimmed and passed through Uri.encode, so characters that would break the
        // query are escaped. For example, "12 34&x" becomes "12%2034%26x".
        String urlSPI = getString(R.string.inquiry_api) + "?cmd=INQPPOB&uid=YOUR_UID&nop=" + Uri.encode(edtIDPelanggan.getText().toString().trim()) + "&vcr=PAYTELKOM";

        // Unlike the other requests in this class, it is a GET with no Authorization header and no
        // signature.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlSPI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {

                            JSONObject json_data = new JSONObject(response);
                            // rc is a string code and is compared exactly. getString throws when
                            // rc is absent, which ends in the catch below.
                            String dStatus = json_data.getString("rc");

                            if (dStatus.equals("0000")) {
                                // The fees come with the balance. If that load was refused and its
                                // PIN pad closed, they are missing: the balance is asked for again.
                                if (dBiayaAdmin == null || dBiayaSPI == null) {
                                    GetCUSOPay();
                                    return;
                                }
                                // Each getString throws if its key is missing. Fields assigned
                                // before that point keep their new values, nothing after it is
                                // assigned, and no dialog opens.
                                dIDPelanggan = json_data.getString("nopel");
                                dNama = json_data.getString("nama");
                                dPeriode = json_data.getString("periode");
                                dRef = json_data.getString("ref");
                                dNominal = json_data.getString("nominal");
                                // Worked example with nominal "150000", admin fee "2500" and SPI
                                // fee "1000": dCNominal is 150000.0, dCAdmin is 2500.0 and dCHPP
                                // is 151000.0.
                                double dCNominal = Double.parseDouble(dNominal);
                                double dCAdmin = Double.parseDouble(dBiayaAdmin);
                                // dHPP adds only the SPI fee to the nominal. The admin fee goes
                                // into the total the user sees instead.
                                double dCHPP = Double.parseDouble(dBiayaSPI) + dCNominal;

                                // Double.toString gives "150000.0" here. From 10^7 up it switches
                                // to exponent form, so 12500000.0 becomes "1.25E7". dialogConfirm
                                // parses these back with parseDouble, which reads both forms.
                                dHarga = Double.toString(dCNominal);
                                dAdmin = Double.toString(dCAdmin);
                                // The discount is fixed at zero, so the confirmation shows 0 on
                                // that row.
                                dDiskon = "0";
                                // The total is the nominal plus the admin fee: 150000 + 2500 gives
                                // "152500.0", shown as 152,500.
                                dTotal = Double.toString(dCNominal + dCAdmin);
                                dHPP = Double.toString(dCHPP);

                                // Read from the field when the reply arrives, not when the request
                                // was sent. An edit made while waiting is therefore what gets
                                // checked as a favourite and paid.
                                dNoPonsel = edtIDPelanggan.getText().toString().trim();
                                // Fixed product code and product name, sent as kode_produk and
                                // nama_produk. The inquiry URL uses the same code as its vcr
                                // value.
                                dKodeProduk = "PAYTELKOM";
                                dNamaProduk = "Pembayaran Telkom Group";

                                //open dialog


                                dialogConfirm();


                            } else if (dStatus.equals("0088")) {
                                // rc "0088" shows the no-bill or already-paid message. This alert
                                // and the two below go through createDialogCancelable2 with
                                // MainActivity.class.
                                CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, "Tidak Ada Tagihan atau Tagihan Sudah Lunas", MainActivity.class);
                            } else if (dStatus.equals("0014")) {
                                // rc "0014" shows the customer-not-found message.
                                CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, "Pelanggan Tidak Ditemukan", MainActivity.class);
                            } else {
                                // Any other rc, including an empty one, shows the generic
                                // check-your-data message.
                                CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, "Data Tidak Sesuai, Silahkan Cek Kembali", MainActivity.class);
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed. pDialog was dismissed at the top,
                            // so the user can submit again.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown, so the screen and the typed ID remain for another
                        // try.
                        pDialog.dismiss();
                        Toast.makeText(TelkomGroup.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            // Volley reads getParams only to build a POST or PUT body, so this empty map sends
            // nothing for the GET; every input is in the URL.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

        };
        RequestQueue requestQueue = getRequestQueue();


        requestQueue.add(stringRequest);
    }

    /**
     * Shows the priced bill from the d* fields and offers to save the ID as a favourite. Cancel
     * only closes the dialog. OK records the switch in StatusFavorit and opens the PIN pad. The
     * amounts are parsed from their Double.toString text and formatted without decimals.
     */
    private void dialogConfirm() {
        // Every dialog in this class uses the same window setup: the dialog theme without a title,
        // a transparent background so the layout draws its own shape, the keyboard hidden, full
        // width and content height.
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_billers_telkom);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The dialog is shown before its views are wired. This works because clicks and the
        // favourite reply are all handled later on the main thread.
        dialogDetail.show();

        // Starts the favourite check for dNoPonsel. Its reply either shows the favourite row or
        // unchecks the switch and hides the row.
        CheckFavorit();

        TextView txtDetailIdPelanggan = dialogDetail.findViewById(R.id.text_no_pelanggan);
        TextView txtDetailNama = dialogDetail.findViewById(R.id.text_nama);
        TextView txtDetailPeriode = dialogDetail.findViewById(R.id.text_periode);
        TextView txtDetailRef = dialogDetail.findViewById(R.id.text_ref);
        TextView txtDetailHarga = dialogDetail.findViewById(R.id.text_harga);
        TextView txtDetailAdmin = dialogDetail.findViewById(R.id.text_admin);
        TextView txtDetailDiskon = dialogDetail.findViewById(R.id.text_diskon);
        TextView txtDetailTotal = dialogDetail.findViewById(R.id.text_total);

        favouriteLinearLayout = dialogDetail.findViewById(R.id.favouriteLinearLayout);

        favoritSwitchCompat = dialogDetail.findViewById(R.id.favoritSwitchCompat);
        // Turning the switch on re-runs the favourite check, and turning it off does nothing.
        // Because of that, CheckFavorit's own setChecked(false) does not start another check.
        favoritSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    CheckFavorit();
                }
            }
        });

        TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);

        // Same whole-unit, grouped format as the balance, so "152500.0" shows as 152,500.
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");

        txtDetailIdPelanggan.setText(dIDPelanggan);
        txtDetailNama.setText(dNama);
        txtDetailPeriode.setText(dPeriode);
        txtDetailRef.setText(dRef);
        // parseDouble throws NumberFormatException on null or non-numeric text. All four amount
        // fields are set together in GetPelanggan just before this dialog opens.
        txtDetailHarga.setText(formatter.format(Double.parseDouble(dHarga)));
        txtDetailAdmin.setText(formatter.format(Double.parseDouble(dAdmin)));
        txtDetailDiskon.setText(formatter.format(Double.parseDouble(dDiskon)));
        txtDetailTotal.setText(formatter.format(Double.parseDouble(dTotal)));
        // Cancel leaves the d* fields as they are, and the next inquiry overwrites them.
        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The confirm dialog closes before the PIN pad opens, so only one of them is on
                // screen at a time.
                dialogDetail.dismiss();

                // The switch state is captured now, at confirmation, not when the payment request
                // is built.
                if (favoritSwitchCompat.isChecked()) {
                    StatusFavorit = "1";
                } else {
                    StatusFavorit = "0";
                }

                dialogPIN();
            }
        });
    }

    /**
     * Six-digit PIN pad for the payment. Each digit key appends to PIN and redraws the six dots so
     * that the first PIN.length() are filled. The sixth digit closes the pad and calls CekLogin.
     * The delete key removes the last digit, and the back key closes the pad without sending a
     * request.
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogPIN.show();

        // Cleared on each opening, so digits from an earlier attempt do not carry over.
        PIN = "";

        // Digit keys and controls are looked up by id in dialog_pin, and the refresh pad's layout
        // uses the same ids.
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

        // dot1 to dot6 mirror the PIN length: dot_isi2 for entered digits and dot_kosong2 for the
        // rest.
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Appends "1" and redraws the dots for the new length. For example, after "98" this makes
        // "981" and fills dot1 to dot3.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "1";
                // Each branch sets all six dots, so the picture is correct whatever was drawn
                // before.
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

                    // Dismissing before the request means the pad cannot take a seventh digit
                    // while CekLogin runs.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 2 works like key 1 with "2" appended; from "1" it makes "12" and fills two dots.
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

        // Key 3 appends "3"; a PIN of "12" becomes "123" with dot1 to dot3 filled.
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

        // Key 4 appends "4" and redraws the dots for the new length; from five digits it completes
        // the PIN and sends it.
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

        // Key 5 appends "5"; pressed as the sixth digit it closes the pad and starts CekLogin.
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

        // Key 6 appends "6"; from "12345" this gives "123456", fills all six dots and sends the
        // PIN.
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

        // Key 7 appends "7" and fills as many dots as PIN now has characters.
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

        // Key 8 appends "8"; four earlier digits give five filled dots and an empty sixth.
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

        // Key 9 appends "9"; the six-digit branch closes the pad just as the other keys do.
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

        // Key 0 appends "0", so a leading zero is kept, because PIN is text and not a number.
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

        // The delete key shortens PIN by one character and redraws the dots.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty PIN nothing changes, and the dots keep their current images.
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // Drops the last digit, so "4821" becomes "482", and then redraws with three
                    // dots filled.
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

        // Closes the pad without sending anything. PIN keeps its digits until dialogPIN runs again
        // and clears them.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
            }
        });

    }

    //cek login
    private void CekLogin() {

        // Checks the payment PIN by posting it with the device ID to auth_refresh.php. The reply
        // must contain "Load Berhasil". Then each entry of its status array with Is_Login_Success
        // "YES" stores Access_Token in token and starts BayarTagihan, and any other value shows
        // the wrong-PIN alert.
        pDialog.show();
        String Ur = ServerAddress + "auth_refresh.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        // The raw text is searched before parsing, so a reply without that phrase
                        // goes to the generic alert without being parsed at all.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("status");

                                // BayarTagihan starts once for each entry marked "YES", so the
                                // number of payments queued equals the number of such entries.
                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject json_data = jsonArray.getJSONObject(a);

                                    String dStatus = json_data.getString("Is_Login_Success");

                                    if (dStatus.equals("YES")) {

                                        // Kept only in this field, not in the preferences. The
                                        // balance, poll and favourite requests keep using the
                                        // stored ACCESS_TOKEN.
                                        token = json_data.getString("Access_Token");

                                        BayarTagihan();

                                    } else {
                                        // A wrong PIN ends the flow with an alert, and the user
                                        // starts again from submit.
                                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, "PIN yang Anda masukan salah", MainActivity.class);
                                    }

                                }

                            } catch (JSONException e) {
                                // A JSON error is only printed and nothing else is shown, since
                                // pDialog is already dismissed.
                                e.printStackTrace();
                            }

                        } else {
                            CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                // ANDROID_ID is read when the request is sent and passed as device; Refresh sends
                // the same value under the same key.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The signature input here is ID_Anggota + CU_ID, without No_BA.
                String source = (ID_Anggota + CU_ID);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("device", android_id);
                // PIN is read at send time, after the sixth digit completed it.
                params.put("pin", PIN);
                params.put("signature", enc);

                return params;
            }

        };
// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the payment with the bill fields, the PIN and StatusFavorit, authorised with the token
     * from CekLogin. A "Transaksi berhasil" message opens the pending dialog and its poll.
     * Insufficient balance and other failures show ShowDialog messages, and success "2" opens the
     * refresh pad.
     */
    private void BayarTagihan() {
        // This message stays on pDialog for all later requests, since nothing sets it back to
        // "Loading".
        pDialog.setMessage("Sedang proses...");
        pDialog.show();

        // Unlike the other requests, this one goes to SPI_API instead of ServerAddress.
        String Ur = SPI_API + "SPI_Billpayment.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.getString("message");
                            // Only an exact "Transaksi berhasil" starts polling, and the final
                            // result of the payment comes from that poll.
                            if (message.equals("Transaksi berhasil")) {
                                dialogPendingTrx();
                            } else if (message.contains("Saldo tidak mencukupi")) {
                                ShowDialog("Saldo CUSO Pay Anda tidak mencukupi", "Ok");
                            } else if (jsonObject.getString("success").equals("2")) {
                                dialogRefresh();
                            } else {
                                // Any other reply with a success field gets a generic
                                // not-yet-successful message, and the screen stays open.
                                ShowDialog("Transaksi Belum Berhasil", "Ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike the other catch blocks, this one also shows an alert, so a
                            // garbled payment reply always produces a visible message.
                            CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // token is the value CekLogin stored just before calling BayarTagihan, not the
                // ACCESS_TOKEN preference that the other requests send.
                params.put("Authorization", "bearer " + token);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                String source = (ID_Anggota + CU_ID + No_BA);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("jenis_billers", "TELKOM");
                params.put("id_anggota", ID_Anggota);
                // nama_pelanggan, kode_produk and nama_produk come from the last inquiry. no_hp
                // carries dNoPonsel, the typed ID, while the member's own ID_Anggota goes as
                // id_anggota.
                params.put("nama_pelanggan", dNama);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("kode_produk", dKodeProduk);
                params.put("nama_produk", dNamaProduk);
                params.put("no_hp", dNoPonsel);
                params.put("pin", PIN);
                // hpp, totalharga and biayaadmin are the Double.toString texts from GetPelanggan,
                // for example "151000.0", "150000.0" and "2500.0". The total the user saw is not
                // sent.
                params.put("hpp", dHPP);
                params.put("totalharga", dHarga);
                params.put("biayaadmin", dAdmin);
                // The favourite choice is sent with the payment rather than in a request of its
                // own.
                params.put("status_favorit", StatusFavorit);
                // Device_Detail is the brand-and-model text, unlike the ANDROID_ID that CekLogin
                // sends as device.
                params.put("device", Device_Detail);
                params.put("signature", enc);

                return params;
            }

        };

        // A 12500 ms timeout with zero retries means Volley makes a single attempt. If no reply
        // comes within about 12.5 s, the error listener shows the default alert and the payment is
        // not resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Shows a one-button message dialog whose button only closes it. The parameter named Button
     * does not clash with the Button type used below, because Java keeps type names and variable
     * names apart.
     */
    private void ShowDialog(String Message, String Button) {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(Message);
        btnYes.setText(Button);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the pending dialog and polls riwayat_get_last_trx.php every two seconds. When
     * Billers_Status leaves "0", the poll stops, the pending dialog closes and a detail dialog
     * shows the amounts and status. Closing that dialog returns to MainActivity and finishes this
     * screen.
     */
    private void dialogPendingTrx() {
        dialogPendingTrx = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPendingTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPendingTrx.setContentView(R.layout.dialog_trx_pending);
        dialogPendingTrx.setCanceledOnTouchOutside(false);
        dialogPendingTrx.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogPendingTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPendingTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogPendingTrx.show();


        // Made on the main thread here, so its runnables and the UI work inside them run on that
        // thread. It is also kept in pollHandler for onDestroy.
        final Handler handler = pollHandler = new Handler();
        // The first poll runs after 2000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposted before the request is built, so the next poll is due two seconds later
                // whether or not this one gets an answer. Requests overlap when the server takes
                // longer than that.
                handler.postDelayed(this, 2000);

                String Ur = ServerAddress + "riwayat_get_last_trx.php";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {


                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // success "1" carries the riwayat list and success "2" opens
                                    // the refresh pad. Any other value does nothing, and the next
                                    // tick polls again.
                                    if (jsonObject.getString("success").equals("1")) {

                                        JSONArray jsonArray = jsonObject.getJSONArray("riwayat");

                                        // Each entry is handled on its own, so every finished
                                        // entry in the list opens its own result dialog.
                                        for (int a = 0; a < jsonArray.length(); a++) {
                                            JSONObject json_data = jsonArray.getJSONObject(a);
                                            HashMap<String, String> map = new HashMap<String, String>();

                                            // The string fields are trimmed, except
                                            // Jenis_Transaksi and Keterangan, which are used as
                                            // received.
                                            String dKode = json_data.getString("Kode_Transaksi").trim();
                                            String dtipeTrx = json_data.getString("Tipe_Transaksi").trim();
                                            String dJenisTrx = json_data.getString("Jenis_Transaksi");
                                            String dKeterangan = json_data.getString("Keterangan");
                                            String dTanggal = json_data.getString("Tgl_Transaksi").trim();
                                            String dWaktu = json_data.getString("Jam_Transaksi").trim();
                                            String dJenisDetail = json_data.getString("Nama_Jenis_Transaksi_Detail").trim();

                                            //nominal
                                            String dNominalCUSOPay = json_data.getString("Nominal_CUSO_Pay").trim();
                                            String dNominalCUSOPoint = json_data.getString("Nominal_CUSO_Point").trim();
                                            String dNominalAdmin = json_data.getString("Nominal_Biaya_Transaksi").trim();

                                            //status biller
                                            String dStatusbillers = json_data.getString("Billers_Status").trim();

                                            DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                                            // The three amounts must be numeric text; otherwise
                                            // parseDouble throws NumberFormatException.
                                            double dCNominalCUSOPay = Double.parseDouble(dNominalCUSOPay);
                                            double dCNominalCUSOPoint = Double.parseDouble(dNominalCUSOPoint);
                                            double dCNominalAdmin = Double.parseDouble(dNominalAdmin);

                                            // Worked example: pay 150000, point 0 and fee 2500 sum
                                            // to 152500, formatted as 152,500.
                                            double dNominalSum = dCNominalCUSOPay + dCNominalCUSOPoint + dCNominalAdmin;

                                            String dTempNominal = formatter.format(dNominalSum);

                                            // Tipe_Transaksi "1" puts a minus in front of the sum,
                                            // giving "-152,500"; the detail dialog strips it again
                                            // below.
                                            if (dtipeTrx.equals("1")) {
                                                dTempNominal = "-" + dTempNominal;
                                            }

                                            String dStatusTrx = "";

                                            // Billers_Status "0" is Pending and "2" is Gagal.
                                            // Every other value, including "1" or an empty string,
                                            // counts as Berhasil.
                                            if (dStatusbillers.equals("0")) {
                                                dStatusTrx = "Pending";
                                            } else if (dStatusbillers.equals("2")) {
                                                dStatusTrx = "Gagal";
                                            } else {
                                                dStatusTrx = "Berhasil";
                                            }

                                            // Only a finished status ends the poll. While the
                                            // status is pending nothing is shown, and the next
                                            // tick asks again.
                                            if (dStatusTrx.equals("Gagal") || dStatusTrx.equals("Berhasil")) {
                                                dialogPendingTrx.dismiss();
                                                // Clears every callback on this handler, including
                                                // the runnable reposted at the top of this run.
                                                handler.removeCallbacksAndMessages(null);
                                                // The result dialog is local to this callback, and
                                                // touches outside it do not close it.
                                                Dialog dialogSucessTrx = new Dialog(TelkomGroup.this, android.R.style.Theme_Dialog);
                                                dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                                dialogSucessTrx.setCanceledOnTouchOutside(false);
                                                dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                                dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                                dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                                                dialogSucessTrx.show();

                                                TextView txtKode = dialogSucessTrx.findViewById(R.id.txt_kode);
                                                TextView txtTanggal = dialogSucessTrx.findViewById(R.id.txt_tanggal);
                                                TextView txtKeterangan = dialogSucessTrx.findViewById(R.id.txt_keterangan);
                                                TextView txtCUSOPay = dialogSucessTrx.findViewById(R.id.txt_cusopay);
                                                TextView txtCUSOPoint = dialogSucessTrx.findViewById(R.id.txt_cusopoint);
                                                TextView txtBiayaAdmin = dialogSucessTrx.findViewById(R.id.txt_biayaadmin);
                                                TextView txtTotal = dialogSucessTrx.findViewById(R.id.txt_total);
                                                TextView txtStatusTrx = dialogSucessTrx.findViewById(R.id.txt_status);
                                                TextView txtStatusTrxCaption = dialogSucessTrx.findViewById(R.id.txt_status_cap);
                                                TextView txtOk = dialogSucessTrx.findViewById(R.id.txt_tutup);

                                                txtKode.setText(dKode);
                                                // Date and time are shown joined by two spaces.
                                                txtTanggal.setText(dTanggal + "  " + dWaktu);
                                                txtKeterangan.setText(dKeterangan);
                                                txtCUSOPay.setText(formatter.format(dCNominalCUSOPay));
                                                txtCUSOPoint.setText(formatter.format(dCNominalCUSOPoint));
                                                txtBiayaAdmin.setText(formatter.format(dCNominalAdmin));
                                                // replace removes every "-", so the total shows the
                                                // unsigned amount whatever the transaction type.
                                                txtTotal.setText(dTempNominal.replace("-", ""));
                                                txtStatusTrx.setText(dStatusTrx);

                                                // The status row is shown only for Jenis_Transaksi
                                                // "14" and hidden for any other value.
                                                if (dJenisTrx.equals("14")) {
                                                    txtStatusTrx.setVisibility(View.VISIBLE);
                                                    txtStatusTrxCaption.setVisibility(View.VISIBLE);
                                                } else {
                                                    txtStatusTrx.setVisibility(View.GONE);
                                                    txtStatusTrxCaption.setVisibility(View.GONE);
                                                }

                                                // Closing goes to MainActivity and finishes this
                                                // activity, and its onDestroy then stops the queue.
                                                txtOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialogSucessTrx.dismiss();

                                                        Intent intent = new Intent(TelkomGroup.this, MainActivity.class);
                                                        startActivity(intent);
                                                        finish();
                                                        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                                                    }
                                                });
                                            }
                                        }
                                    } else if (jsonObject.getString("success").equals("2")) {
                                        // The poll keeps running while the refresh pad is open,
                                        // and each further reply with success "2" opens another
                                        // pad.
                                        dialogRefresh();
                                    }
                                } catch (JSONException e) {
                                    // A bad reply is printed, and the next tick tries again.
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Shown on every failing tick, so an outage produces a toast every
                                // two seconds until a finished status arrives or the activity is
                                // destroyed.
                                Toast.makeText(TelkomGroup.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> paramHe = new HashMap<>();
                        // Read from the preferences on every tick, so a token saved by Refresh is
                        // used from the next poll on.
                        paramHe.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));

                        return paramHe;
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        // Creating Map String Params.
                        Map<String, String> params = new HashMap<String, String>();
                        // No transaction id from the payment is sent; the poll carries only the
                        // member and CU fields, signed over ID_Anggota + CU_ID.
                        String source = (ID_Anggota + CU_ID);
                        String aalwayss = getString(R.string.always);
                        String aareff = getString(R.string.sure);
                        String enc = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            enc = AesCrypto.encrypt(aalwayss, aareff, source);
                        }
                        params.put("token", getString(R.string.aboutit));
                        params.put("cu_id", CU_ID);
                        params.put("id_anggota", ID_Anggota);
                        params.put("signature", enc);

                        return params;
                    }

                };
// Shared RequestQueue, stopped in onDestroy.
                RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
                requestQueue.add(stringRequest);


            }
        }, 2000);
    }

    //cek favorit
    private void CheckFavorit() {
        // Asks whether dNoPonsel is already a favourite for this biller type and adjusts the
        // favourite row. A "Sucess" message, compared exactly as spelled, shows the row unless
        // success is "2", which opens the refresh pad instead. Any other message unchecks the
        // switch and hides the row.
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String Ur = ServerAddress + "billers_check_customerid_favourite.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("message").equals("Sucess")) { //jika sudah ada

                                if (jsonObject.getString("success").equals("2")) {
                                    dialogRefresh();
                                } else {
                                    favouriteLinearLayout.setVisibility(View.VISIBLE);
                                }


                            } else {
                                // setChecked(false) fires the switch listener with false, which
                                // does nothing, so this does not loop back into CheckFavorit.
                                favoritSwitchCompat.setChecked(false);
                                favouriteLinearLayout.setVisibility(View.GONE);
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
                        // On a failed request the row keeps its layout state, and the default
                        // alert is handed to createDialogCancelable2.
                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                // A local sp shadows the field here. No_Ponsel reads the same key that ID_Anggota
                // was loaded from, but freshly at send time.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String No_Ponsel = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String source = (No_Ponsel + CU_ID);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                // id_pelanggan is the typed ID saved by GetPelanggan. This request runs from
                // dialogConfirm, after that assignment.
                params.put("id_pelanggan", dNoPonsel);
                params.put("jenis_billers", "TELKOM");
                params.put("signature", enc);

                return params;
            }

        };

        // 12500 ms timeout, one retry and backoff multiplier 1: the second attempt waits 12500 +
        // 12500 × 1 = 25000 ms, so the error listener can take about 37.5 s to run.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    //list favorit
    private void GetListFavorit() {
        // Opens the favourites dialog at once, then fills its list from
        // billers_get_list_favourite.php. Tapping an entry copies its ID into the main field and
        // closes the dialog, and a long press offers to delete it through HapusFavorit. The search
        // and clear buttons filter the list through adapter2.
        dialogfavourite = new Dialog(this, android.R.style.Theme_Dialog);
        dialogfavourite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfavourite.setContentView(R.layout.dialog_list_favourite);
        dialogfavourite.setCanceledOnTouchOutside(false);
        dialogfavourite.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogfavourite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogfavourite.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogfavourite.show();

        ListView list_fav = dialogfavourite.findViewById(R.id.list_fav);
        // Filled only by the reply. If the request fails or success is not "1", the list stays
        // empty and the dialog stays open.
        final ArrayList<HashMap<String, String>> contact = new ArrayList<HashMap<String, String>>();

        // The back icon inside the dialog closes only the dialog, not the activity.
        View imgBack = dialogfavourite.findViewById(R.id.image_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfavourite.dismiss();
            }
        });

        // Looked up before the request is sent, so the listeners set up in the reply can capture
        // them.
        TextView txtCari = dialogfavourite.findViewById(R.id.txt_cari);
        EditText edtSearch = dialogfavourite.findViewById(R.id.edt_search);
        ImageView imgClose = dialogfavourite.findViewById(R.id.imgClose);

        String Ur = ServerAddress + "billers_get_list_favourite.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("success").equals("1")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("favourite");

                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject json_data = jsonArray.getJSONObject(a);
                                    HashMap<String, String> map = new HashMap<String, String>();

                                    // Nomor_Ponsel is stored in each row but not bound to a view;
                                    // only id_pelanggan and nama are shown and searched.
                                    String dIdPel = json_data.getString("ID_Pelanggan").trim();
                                    String dPonsel = json_data.getString("Nomor_Ponsel").trim();
                                    // This local dNama shadows the field dNama, so the bill's
                                    // customer name is left unchanged.
                                    String dNama = json_data.getString("Nama").trim();

                                    map.put("id_pelanggan", dIdPel);
                                    map.put("no_ponsel", dPonsel);
                                    map.put("nama", dNama);

                                    contact.add(map);
                                }

                                // Maps id_pelanggan to txt_detail and nama to txt_nama in each
                                // adapter_list_favourite row.
                                adapter2 = new SimpleAdapter(
                                        TelkomGroup.this, contact, R.layout.adapter_list_favourite,
                                        new String[]{"id_pelanggan", "nama"}, new int[]{R.id.txt_detail, R.id.txt_nama}
                                ) {
                                    // Sets the name view visible on every bound row, whatever
                                    // visibility the layout gave it.
                                    @Override
                                    public View getView(int position, View convertView, ViewGroup parent) {
                                        View view = super.getView(position, convertView, parent);

                                        TextView txtNama;
                                        txtNama = view.findViewById(R.id.txt_nama);

                                        txtNama.setVisibility(View.VISIBLE);

                                        return view;
                                    }
                                };

                                list_fav.setAdapter(adapter2);

                                list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    public void onItemClick(AdapterView<?> a, View v, int i, long id) {

                                        // The ID is read back from the row's text view, which
                                        // holds the bound id_pelanggan value.
                                        TextView txtDetail = v.findViewById(R.id.txt_detail);
                                        String dIdPelanggan = txtDetail.getText().toString();

                                        // Only fills the field; the inquiry still needs a tap on
                                        // submit.
                                        edtIDPelanggan.setText(dIdPelanggan);

                                        dialogfavourite.dismiss();

                                    }
                                });

                                list_fav.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                                    @Override
                                    public boolean onItemLongClick(AdapterView<?> a, View v, int i, long id) {
                                        TextView txtDetail = v.findViewById(R.id.txt_detail);
                                        // Stored in a field because HapusFavorit reads it later,
                                        // when its request is sent.
                                        IdPelangganHapus = txtDetail.getText().toString();

                                        DialogInterface.OnClickListener dialogClickListener;
                                        final AlertDialog.Builder builder = new AlertDialog.Builder(TelkomGroup.this);
                                        builder.setCancelable(false);
                                        builder.setMessage("Apakah Anda Yakin Ingin Menghapus dari Daftar Favorit");
                                        dialogClickListener = new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                switch (which) {
                                                    case DialogInterface.BUTTON_NEGATIVE:
                                                        dialog.dismiss();
                                                        break;

                                                    case DialogInterface.BUTTON_POSITIVE:
                                                        // HapusFavorit is queued first, then the alert and
                                                        // the list dialog both close. On success it reopens
                                                        // a fresh list.
                                                        HapusFavorit();
                                                        dialog.dismiss();
                                                        dialogfavourite.dismiss();
                                                        break;
                                                }
                                            }
                                        };
                                        builder.setPositiveButton("Ya", dialogClickListener);
                                        builder.setNegativeButton("Batal", dialogClickListener);

                                        // Styling has to come after show(), because the message
                                        // view and the buttons exist only once the dialog is
                                        // shown.
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                        TextView textView = alert.findViewById(android.R.id.message);
                                        textView.setTextSize(14);
                                        Button btnNegative = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                                        btnNegative.setTextSize(12);
                                        // A null transformation keeps "Ya" and "Batal" from being
                                        // shown in all capitals.
                                        btnNegative.setTransformationMethod(null);
                                        Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                                        btnPositive.setTextSize(12);
                                        btnPositive.setTransformationMethod(null);
                                        alert.getWindow().setGravity(Gravity.TOP);

                                        // Returning true consumes the long press, so the item
                                        // click does not also fire and fill the ID field.
                                        return true;
                                    }
                                });

                                txtCari.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // SimpleAdapter's filter keeps rows whose bound ID or
                                        // name, lowercased, starts with the lowercased search
                                        // text, or has a space-separated word that does. For
                                        // example, "12" keeps ID "1234" and name "x 12" but not ID
                                        // "5123". The clear icon appears once filtering finishes.
                                        adapter2.getFilter().filter(edtSearch.getText().toString(), new Filter.FilterListener() {
                                            @Override
                                            public void onFilterComplete(int count) {
                                                imgClose.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                });

                                imgClose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // A null constraint restores the full list.
                                        adapter2.getFilter().filter(null);
                                        imgClose.setVisibility(View.INVISIBLE);
                                        edtSearch.setText("");
                                        getCurrentFocus();
                                        // The clicked icon's window token is used to hide the
                                        // keyboard.
                                        if (view != null) {
                                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                        }
                                    }
                                });

                            } else if (jsonObject.getString("success").equals("2")) {
                                // success "2" opens the refresh pad over the list dialog, which is
                                // still open.
                                dialogRefresh();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the default alert is shown, and the list dialog stays open
                        // and empty.
                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);

                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String No_Ponsel = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String source = (No_Ponsel + CU_ID);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("jenis_billers", "TELKOM");
                // nama_bank is sent as the fixed "NONBANK", together with the fixed biller type.
                params.put("nama_bank", "NONBANK");
                params.put("signature", enc);
                return params;
            }

        };
        // Same 12500 ms, one-retry policy as the favourite check, so a failure can take about 37.5
        // s to surface.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    //hapus fav
    private void HapusFavorit() {
        // Deletes IdPelangganHapus from the favourites for this biller type. On "Success" it
        // reopens the list through GetListFavorit so the removal is visible. success "2" opens the
        // refresh pad, and otherwise the server's message is shown as a toast.
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String Ur = ServerAddress + "billers_delete_favourite_customerid.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("message").equals("Success")) {
                                // A new list dialog is built, since the old one was dismissed when
                                // the user confirmed the deletion.
                                GetListFavorit();
                            } else if (jsonObject.getString("success").equals("2")) {
                                dialogRefresh();
                            } else {
                                Toast.makeText(TelkomGroup.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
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
                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();

                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String No_Ponsel = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String source = (No_Ponsel + CU_ID);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("id_pelanggan", IdPelangganHapus);
                params.put("jenis_billers", "TELKOM");
                params.put("signature", enc);

                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(12500,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Second PIN pad, shown when a reply reports success "2". It works like dialogPIN but fills
     * PINRef and, at six digits, calls Refresh, which saves a new ACCESS_TOKEN and reloads the
     * balance. The interrupted step does not resume by itself.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogRefresh.show();

        // Cleared on each opening. Refresh's wrong-PIN branch reopens this pad, so a retry starts
        // from empty.
        PINRef = "";

        // Same ids as the payment pad, looked up in dialog_pin_refesh.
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

        ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Appends "1" to PINRef; for example, "20" becomes "201" with three dots filled.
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

                    // Closing before Refresh keeps a seventh press from reaching PINRef.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 2 appends "2" to PINRef and redraws the dots for its length.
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

        // Key 3 appends "3"; a PINRef of "12" becomes "123".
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

        // Key 4 appends "4"; as the sixth digit it closes the pad and calls Refresh.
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

        // Key 5 appends "5" and fills one more dot.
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

        // Key 6 appends "6"; from "12345" this completes "123456" and sends it.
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

        // Key 7 appends "7" to PINRef, with the same six-branch dot update.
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
        // Key 8 appends "8"; four earlier digits leave only the sixth dot empty.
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

        // Key 9 appends "9" and ends in the same Refresh call at six digits.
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
        // Key 0 appends "0"; PINRef is text, so leading zeros are kept.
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

        // Removes PINRef's last digit, so "5821" becomes "582"; an empty PINRef is left unchanged.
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

        // Closes the pad without refreshing, and the reply that opened it is not retried.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts PINRef and the device ID to auth_refresh.php, the same endpoint CekLogin uses. On
     * "YES" the returned Access_Token is written to ACCESS_TOKEN, and GetCUSOPay reloads the
     * balance and fees. Any other status reopens the refresh pad with a wrong-PIN toast.
     */
    private void Refresh() {

        pDialog.show();
        String Ur = ServerAddress + "auth_refresh.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Ur,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        pDialog.dismiss();

                        // Same text gate as in CekLogin: a reply without "Load Berhasil" gets the
                        // generic alert.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jsonArray = jsonObject.getJSONArray("status");

                                for (int a = 0; a < jsonArray.length(); a++) {
                                    JSONObject json_data = jsonArray.getJSONObject(a);

                                    String dStatus = json_data.getString("Is_Login_Success");

                                    if (dStatus.equals("YES")) {

                                        //set tokens saved result token to sharedpreferences
                                        SharedPreferences.Editor editor = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).edit();
                                        // commit writes synchronously before GetCUSOPay is queued.
                                        // The value is in the same preferences object that its
                                        // getHeaders reads, so the reload already uses the new
                                        // token.
                                        editor.putString("ACCESS_TOKEN", json_data.getString("Access_Token"));
                                        editor.commit();
                                        // The interrupted action is not repeated; only the balance
                                        // and fees are reloaded.
                                        GetCUSOPay();

                                    } else {
                                        // A new pad is built with an empty PINRef, and the toast
                                        // tells the user why it reappeared.
                                        dialogRefresh();
                                        Toast.makeText(TelkomGroup.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(TelkomGroup.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Creating Map String Params.
                Map<String, String> params = new HashMap<String, String>();
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                // The phone key is read fresh here instead of using ID_Anggota.
                String No_Ponsel = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");

                String source = (No_Ponsel + CU_ID);
                String aalwayss = getString(R.string.always);
                String aareff = getString(R.string.sure);
                String enc = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc = AesCrypto.encrypt(aalwayss, aareff, source);
                }
                params.put("cu_id", CU_ID);
                params.put("no_hp", No_Ponsel);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read at send time, after the sixth digit completed it.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", enc);

                return params;
            }

        };
// Shared RequestQueue, stopped in onDestroy.
        RequestQueue requestQueue = getRequestQueue();

// Adding the StringRequest object into requestQueue.
        requestQueue.add(stringRequest);
    }

    /**
     * Creates the queue on the first call and returns the same one afterwards, so all requests of
     * this activity share it. Every caller runs on the main thread, so the null check needs no
     * lock.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(this);
        }
        return volleyQueue;
    }

    /**
     * Removes the poll's pending runnables, so no further poll is queued after the activity is
     * gone. It also stops the queue so its dispatchers end, and super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back returns to MainActivity and finishes this screen instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(TelkomGroup.this, MainActivity.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }


}
