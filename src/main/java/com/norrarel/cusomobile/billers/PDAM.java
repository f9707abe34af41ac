/*
 * Runs the PDAM bill payment screen: it shows the member's CUSO Pay balance, looks up a customer
 * number typed by the user, shows the result for confirmation, collects a six-digit PIN, checks
 * the PIN with the server and then posts the payment. Control moves through network callbacks in a
 * fixed order: GetPelanggan fills the d-prefixed fields, dialogConfirm displays them, dialogPIN
 * builds PIN, CekLogin verifies it, BayarTagihan sends the payment and dialogPendingTrx fetches
 * and shows the latest transaction. Every request goes through one lazily created Volley queue,
 * and all but the last-transaction request show and dismiss the same progress dialog. The settings
 * read in onCreate (login phone, server address, CU id, tokens) are reused by every request, so
 * onCreate must run before any of them.
 */
package com.norrarel.cusomobile.billers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that keeps the whole payment flow in instance fields. Each callback reads values set by
 * the one before it, so a new inquiry overwrites what a later confirmation or payment will send.
 */
public class PDAM extends BaseActivity {

    /**
     * Request settings loaded once in onCreate. ID_Anggota comes from preferences and the other
     * three from string resources. ServerAddress and SPI_API are used as URL prefixes with a file
     * name appended directly, so each must already end where that name can follow.
     */
    String ID_Anggota, ServerAddress, CU_ID, Token, SPI_API;

    /**
     * Preferences file opened in onCreate. It is read again inside the last-transaction request,
     * where the access token is fetched at the moment the request is built.
     */
    SharedPreferences sp;
    /**
     * Single progress dialog shared by the balance, inquiry, PIN check and payment requests. Each
     * of them shows it before queueing, and its response and error listeners both dismiss it.
     */
    ProgressDialog pDialog;

    ImageView imgBack;
    TextView txtSaldoCUSOPay, txtSubmit;
    EditText edtIDPel;

    /**
     * dialogDetail holds the confirmation, dialog holds the message box from ShowDialog and
     * dialogPendingTrx holds the waiting screen. Each is rebuilt on every call, so the field
     * always refers to the newest instance, which is the one the click listeners dismiss.
     */
    Dialog dialogDetail, dialog, dialogPendingTrx;
    /**
     * Inquiry results copied from a successful GetPelanggan response. dialogConfirm shows some of
     * them, and BayarTagihan sends the product code, product name, customer id, hpp and total.
     * Until an inquiry succeeds they are null.
     */
    String dNoPonsel, dNama, dNoMeter, dTarifDaya, dHarga, dTotal, dKodeProduk, dNamaProduk, dHPP;

    Dialog dialogPIN;
    /**
     * Digits typed so far on the PIN pad. dialogPIN resets it to empty on every open. CekLogin
     * sends it for verification, and BayarTagihan sends it again with the payment.
     */
    String PIN;
    /**
     * Readable device label built by getDeviceName at the end of onCreate and sent as the device
     * parameter of the payment request.
     */
    String Device_Detail;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; null until the first
     * request is queued.
     */
    RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first so the activity is fully set up before the layout is
        // inflated and views are looked up.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdam);

        // The spinner is not cancelable, so the user can't close it while a request is running;
        // only the request listeners dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // A missing login phone key gives an empty string rather than null, so every URL and
        // parameter built from ID_Anggota still receives a string.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        // These four values come from resources, so the resource set of the build decides which
        // server, CU and tokens every request in this screen uses.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        SPI_API = getString(R.string.spi_api);

        // View lookups must follow setContentView, since findViewById searches the inflated layout
        // and would return null before it exists.
        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        edtIDPel = findViewById(R.id.edt_idpel);
        txtSubmit = findViewById(R.id.txt_submit);

        // The back arrow opens the PDAM list with a slide-right animation. Unlike onBackPressed it
        // doesn't call finish, so this activity stays on the back stack underneath the list.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(com.norrarel.cusomobile.billers.PDAM.this, PDAMList.class));
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Only a completely empty field is rejected with a toast. Input made only of spaces passes
        // this check and is trimmed to empty when GetPelanggan builds its URL.
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtIDPel.getText().toString().equals("")) {
                    Toast.makeText(com.norrarel.cusomobile.billers.PDAM.this, "Masukan Nomor PDAM terlebih dahulu", Toast.LENGTH_LONG).show();
                } else {
                    GetPelanggan();
                }
            }
        });

        // The balance request starts as soon as the screen opens. Device_Detail is computed after
        // it is queued, which is in time because the label is read only when a payment is sent.
        GetCUSOPay();
        Device_Detail = getDeviceName();
    }

    /**
     * Builds a readable device label from the build constants. When the model already begins with
     * the manufacturer, only the capitalised model is returned; otherwise the capitalised
     * manufacturer, a space and the model are joined.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. Manufacturer abc with model abc x1 gives Abc X1, but with
        // model ABC X1 the check fails and the result is Abc ABC X1.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases the first letter of each whitespace-separated word and copies every other
     * character unchanged. The TextUtils check returns null or empty input as it is, before
     * toCharArray could be called on it.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;

        StringBuilder phrase = new StringBuilder();
        // capitalizeNext stays set across digits and punctuation until a letter appears. For 3d
        // view the 3 is copied, d becomes D, the space sets the flag again and v becomes V, giving
        // 3D View.
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                // continue skips the append at the bottom, because the uppercased letter has
                // already been added; without it the letter would appear twice.
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }

    /**
     * Fetches the member's balance with a GET that carries the token and phone number in the query
     * string. The spinner shown here is dismissed by whichever listener fires.
     */
    private void GetCUSOPay() {
        pDialog.show();
        final String URL = ServerAddress + "billers_get_cusopay.php?token=" + Token + "&no_hp=" + ID_Anggota;

        final StringRequest reqData = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            String pesan = jsonRootObject.getString("message");

                            // Only the exact message Success updates the balance text. Any other
                            // message shows the default alert toast and opens the PDAM list
                            // screen.
                            if (pesan.equals("Success")) {
                                String Saldo_CUSO_Pay = jsonRootObject.getString("Saldo_CUSO_Pay");

                                // The pattern groups digits in threes and has no fraction part, so
                                // 1234567.6 is shown as 1,234,568 under DecimalFormat's default
                                // half-even rounding. The grouping symbol comes from the device's
                                // default locale.
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                double dSaldo_CUSO_Pay = Double.parseDouble(Saldo_CUSO_Pay);

                                txtSaldoCUSOPay.setText("Rp. " + String.valueOf(formatter.format(dSaldo_CUSO_Pay)));
                            } else {
                                Toast.makeText(com.norrarel.cusomobile.billers.PDAM.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                                startActivity(new Intent(com.norrarel.cusomobile.billers.PDAM.this, PDAMList.class));
                                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                            }

                        } catch (JSONException e) {
                            // A body that isn't valid JSON, or lacks a key, is only logged. The
                            // spinner is already gone and the balance text keeps its previous
                            // value, with no message to the user.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the spinner is closed first, and then
                        // CreateAlertDialog.createDialog receives MainActivity as its target
                        // class.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(com.norrarel.cusomobile.billers.PDAM.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }) {
            // Volley uses getParams only for POST and PUT bodies, so this empty map has no effect
            // on the GET above.
            @Override

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequestQueue().add(reqData);
    }

    /**
     * Looks up the customer on the inquiry service. The trimmed field text becomes the nop
     * parameter, so an entry of 12345 ends the URL with &nop=12345.
     */
    private void GetPelanggan() {
        pDialog.show();
        final String URL = getString(R.string.inquiry_api) + "?cmd=PDAMKES&uid=YOUR_UID&nop=" + edtIDPel.getText().toString().trim();

        final StringRequest reqData = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            // The status is in ket. Three outcomes are told apart: the exact text
                            // sucessful, the unregistered-number text and anything else. The
                            // comparisons are letter for letter, so these strings must match the
                            // service's wording exactly.
                            String pesan = jsonRootObject.getString("ket");

                            if (pesan.equals("sucessful")) {
                                // All nine keys must be present. getString throws JSONException on
                                // a missing key, which jumps to the catch below and shows the
                                // default alert instead of the confirmation. Fields assigned
                                // before the missing key keep their new values.
                                dNoPonsel = jsonRootObject.getString("idpel");
                                dNama = jsonRootObject.getString("nama");
                                dNoMeter = jsonRootObject.getString("idpel");
                                dTarifDaya = jsonRootObject.getString("tarif");
                                dHarga = jsonRootObject.getString("tagihan");
                                dTotal = jsonRootObject.getString("total");
                                dKodeProduk = jsonRootObject.getString("kode_produk");
                                dNamaProduk = jsonRootObject.getString("nama_produk");
                                dHPP = jsonRootObject.getString("hpp");
                                // Called only after every d-field is filled, because dialogConfirm
                                // reads them as soon as it is built.
                                dialogConfirm();
                            } else if (pesan.equals("Unregistered subscriber number/ID")) {
                                // Both failure alerts use the cancelable variant with MainActivity
                                // as the target, so the user is not held on this screen.
                                CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, "Pelanggan Tidak Ditemukan", MainActivity.class);
                            } else {
                                CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, "Data Tidak Sesuai, Silahkan Cek Kembali", MainActivity.class);
                            }

                        } catch (JSONException e) {
                            // Unlike GetCUSOPay, a parse failure here also shows an alert, so the
                            // user gets feedback after the spinner closes.
                            e.printStackTrace();
                            CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // A network failure during the lookup shows the same default alert as a
                        // parse failure, so the user can't tell the two apart from the message.
                        CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            // Volley ignores getParams for GET requests, so this empty map adds nothing; the
            // customer number travels only in the URL.
            @Override

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        getRequestQueue().add(reqData);
    }

    /**
     * Shows the looked-up customer for confirmation. Batal only closes the dialog. Ok closes it
     * and opens the PIN pad, so nothing is charged until a full PIN has been entered and verified.
     */
    private void dialogConfirm() {
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_billers_plntoken);
        // Touches outside the dialog don't close it, so leaving takes an explicit Batal or Ok.
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The keyboard is kept hidden because the dialog only displays values; nothing in it takes
        // typed input.
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        TextView txtNoMeter = dialogDetail.findViewById(R.id.txt_no_meter);
        TextView txtNama = dialogDetail.findViewById(R.id.txt_nama);
        TextView txtTarifDaya = dialogDetail.findViewById(R.id.txt_tarif_daya);
        TextView txtJumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        TextView txtTotal = dialogDetail.findViewById(R.id.txt_total);
        TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);

        // Same grouping pattern as the balance, so amounts in the confirmation match the balance
        // style at the top of the screen.
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");

        txtNoMeter.setText(dNoMeter);
        txtNama.setText(dNama);
        txtTarifDaya.setText(dTarifDaya);
        // dHarga and dTotal must parse as numbers for Double.parseDouble. For example a tagihan of
        // 45000 is shown as 45,000 and a total of 47500 as 47,500.
        txtJumlah.setText(formatter.format(Double.parseDouble(dHarga)));
        txtTotal.setText(formatter.format(Double.parseDouble(dTotal)));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only closes the confirmation. The d-fields stay set until the next
                // successful inquiry overwrites them.
                dialogDetail.dismiss();
            }
        });

        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation is closed before the pad opens so only one dialog is on screen
                // while the PIN is typed.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Builds a six-dot PIN pad. Each digit key appends to PIN and redraws the dots from the new
     * length, delete removes the last digit, and the sixth digit closes the pad and starts
     * CekLogin. The first n dots show dot_isi2 and the rest show dot_kosong2, where n is
     * PIN.length().
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The soft keyboard stays hidden because digits come from the on-screen key views, not
        // from an input field.
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Cleared on every open, so digits left over from an earlier attempt or a rejected PIN
        // never carry into a new entry.
        PIN = "";

        TextView txtPin1 = dialogPIN.findViewById(R.id.txt1);
        TextView txtPin2 = dialogPIN.findViewById(R.id.txt2);
        TextView txtPin3 = dialogPIN.findViewById(R.id.txt3);
        TextView txtPin4 = dialogPIN.findViewById(R.id.txt4);
        TextView txtPin5 = dialogPIN.findViewById(R.id.txt5);
        TextView txtPin6 = dialogPIN.findViewById(R.id.txt6);
        TextView txtPin7 = dialogPIN.findViewById(R.id.txt7);
        TextView txtPin8 = dialogPIN.findViewById(R.id.txt8);
        TextView txtPin9 = dialogPIN.findViewById(R.id.txt9);
        TextView txtPin0 = dialogPIN.findViewById(R.id.txt0);
        TextView txtBack = dialogPIN.findViewById(R.id.text_back);
        ImageView imgDelete = dialogPIN.findViewById(R.id.imgdelete);

        // The dots are final so the anonymous click listeners below can capture them.
        final ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        final ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        final ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        final ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        final ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        final ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1 appends its digit and then repaints all six dots from the new length. For example,
        // if PIN is 12, a press makes it 121 with length 3, so dot1 to dot3 fill and dot4 to dot6
        // stay empty.
        txtPin1.setOnClickListener(new View.OnClickListener() {
            @Override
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

                    // The pad is dismissed before the network call so the user can't press more
                    // keys while the PIN is being checked.
                    dialogPIN.dismiss();

                    CekLogin();
                }
            }
        });

        // Key 2 behaves like key 1 but appends 2. Every key repeats the full repaint, so a change
        // to the dot display must be copied into all ten keys and the delete handler.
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

        // Key 3 appends 3. With PIN 9 a press gives 93, so two dots fill and four stay empty.
        txtPin3.setOnClickListener(new View.OnClickListener() {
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
        });

        // Key 4 appends 4. With PIN 11111 a press gives 111114, which is the sixth digit, so
        // verification starts at once.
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

        // Key 5 appends 5 and repaints from the length alone; the digit value never affects which
        // dots fill.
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

        // Key 6 appends 6. Pressing it on an empty PIN gives length 1, so only dot1 fills.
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

        // Key 7 appends 7 and follows the same length-driven repaint as every other key.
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

        // Key 8 appends 8. With PIN 1234 a press gives 12348, so five dots fill and dot6 stays
        // empty.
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

        // Key 9 appends 9 and, like the others, closes the pad and calls CekLogin once the length
        // reaches six.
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

        // Key 0 appends the character 0, so a PIN may start with zero; it is kept and sent as
        // text, never as a number, and leading zeros are preserved.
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

        // Delete on an empty PIN leaves it empty and repaints nothing. Otherwise the last digit is
        // cut off and the dots are repainted, for example 1234 becomes 123 with three filled dots.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // substring(0, length - 1) keeps everything but the final character; the empty
                    // case is handled above because substring(0, -1) would throw.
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

        // Closes the pad without sending anything. PIN keeps the partial digits until the next
        // dialogPIN call clears them, and the user has to submit the number again to reach the
        // confirmation.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * Posts the token, login phone, CU id and typed PIN to the PIN check. Only a body containing
     * Load Berhasil is parsed; any other body is treated as a wrong PIN.
     */
    private void CekLogin() {
        pDialog.show();
        final String URL = ServerAddress + "login_cek_pin.php";

        final StringRequest reqData = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The substring test runs before JSON parsing, so a body that isn't JSON
                        // skips the parser and shows the wrong-PIN alert instead of the default
                        // one.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject jsonRootObject = new JSONObject(response);

                                JSONArray jsonArray = jsonRootObject.getJSONArray("status");
                                // Each entry in the status array is checked on its own. An entry
                                // with Is_Login_Success equal to YES starts BayarTagihan and any
                                // other value shows the wrong-PIN alert. An empty array does
                                // neither, so the spinner closes with no message.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    final String Is_Login_Success = jsonObject.getString("Is_Login_Success");

                                    if (Is_Login_Success.equals("YES")) {
                                        BayarTagihan();
                                    } else {
                                        CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, "PIN yang Anda masukan salah", MainActivity.class);
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, getString(R.string.default_alert), MainActivity.class);
                            }
                        } else {
                            CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, "PIN yang Anda masukan salah", MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // On a network failure only a toast is shown. The pad is already closed,
                        // so the user has to submit the number again to retry.
                        Toast.makeText(com.norrarel.cusomobile.billers.PDAM.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            // This map becomes the form-encoded POST body. PIN is read when Volley builds the
            // body, which happens after the pad has filled it.
            @Override

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Token);
                params.put("no_hp", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("pin", PIN);

                return params;
            }
        };
        getRequestQueue().add(reqData);
    }

    /**
     * Posts the payment to the SPI endpoint using the inquiry results and the verified PIN. The
     * outcomes are the pending screen, an insufficient-balance message or a generic not-successful
     * message.
     */
    private void BayarTagihan() {
        pDialog.setMessage("Sedang proses...");
        // The spinner shows the processing text while the payment is in flight; the response and
        // error listeners both close it.
        pDialog.show();

        final String URL = SPI_API + "SPI_Billpayment.php";

        StringRequest reqData = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            String pesan = jsonRootObject.getString("message");

                            // Transaksi berhasil must match exactly to reach the pending screen.
                            // The balance case uses contains, so extra text around Saldo tidak
                            // mencukupi still matches.
                            if (pesan.equals("Transaksi berhasil")) {
                                dialogPendingTrx();
                            } else if (pesan.contains("Saldo tidak mencukupi")) {
                                ShowDialog("Saldo CUSO Pay Anda tidak mencukupi", "Ok");
                            } else {
                                ShowDialog("Transaksi belum berhasil", "Ok");
                            }
                        } catch (JSONException e) {
                            // A body that can't be parsed as JSON with a message key shows the
                            // default alert with MainActivity as its target.
                            e.printStackTrace();
                            CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        // A network error shows the default alert; with no retries configured
                        // below, the payment is not sent a second time.
                        CreateAlertDialog.createDialogCancelable2(com.norrarel.cusomobile.billers.PDAM.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            @Override

            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // jenis_billers names the biller type. id_anggota is the member's login phone,
                // while no_hp carries the customer id taken from the inquiry.
                params.put("jenis_billers", "PDAM");
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("kode_produk", dKodeProduk);
                params.put("nama_produk", dNamaProduk);
                params.put("no_hp", dNoPonsel);
                params.put("pin", PIN);
                // hpp and totalharga are sent exactly as the inquiry service returned them,
                // without the grouping applied on screen.
                params.put("hpp", dHPP);
                params.put("totalharga", dTotal);
                // Device_Detail was set at the end of onCreate, so it is filled by the time any
                // payment can be sent.
                params.put("device", Device_Detail);

                return params;
            }
        };
        // A 12.5 second timeout with zero retries means Volley sends this POST once; a timeout
        // goes to the error listener instead of being posted again.
        reqData.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(reqData);
    }

    /**
     * Shows a one-button message box with the caller's text and button label. Pressing the button
     * only closes the box, leaving the user on this screen.
     */
    private void ShowDialog(String Message, String ketTombol) {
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
        btnYes.setText(ketTombol);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a waiting screen that closes itself after two seconds. Its dismiss listener then asks
     * the server for the member's latest transaction and, when that transaction is finished, shows
     * a receipt with its details.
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

        // Closes the pending dialog automatically; dismissing it loads the last transaction
        final Handler handler = new Handler();
        // The isShowing check means the timer does nothing when the dialog has already been closed
        // another way.
        final Runnable runnable = new Runnable() {
            public void run() {
                if (dialogPendingTrx.isShowing())
                    dialogPendingTrx.dismiss();
            }
        };

        // Any dismissal starts the fetch, including the back key, because only outside touches
        // were blocked from cancelling the dialog.
        dialogPendingTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // The last-transaction request posts to the main server, not the SPI endpoint used
                // for the payment itself.
                String URL = ServerAddress + "riwayat_get_last_trx.php";
                StringRequest reqData = new StringRequest(Request.Method.POST, URL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonRootObject = new JSONObject(response);
                                    JSONArray jsonArray = jsonRootObject.getJSONArray("riwayat");
                                    // Every entry in riwayat is handled in turn, and each finished
                                    // entry opens its own receipt dialog.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<>();
                                        // Code, type, dates, detail name, amounts and status are
                                        // trimmed, while the type code and description are used as
                                        // sent.
                                        String Kode_Trx = jsonObject.getString("Kode_Transaksi").trim();
                                        String Tipe_Transaksi = jsonObject.getString("Tipe_Transaksi").trim();
                                        String Jenis_Transaksi = jsonObject.getString("Jenis_Transaksi");
                                        String Keterangan = jsonObject.getString("Keterangan");
                                        String Tgl_Transaksi = jsonObject.getString("Tgl_Transaksi").trim();
                                        String Jam_Transaksi = jsonObject.getString("Jam_Transaksi").trim();
                                        String Nama_Jenis_Transaksi_Detail = jsonObject.getString("Nama_Jenis_Transaksi_Detail").trim();
                                        String Nominal_CUSO_Pay = jsonObject.getString("Nominal_CUSO_Pay").trim();
                                        String Nominal_CUSO_Point = jsonObject.getString("Nominal_CUSO_Point").trim();
                                        String Nominal_Biaya_Transaksi = jsonObject.getString("Nominal_Biaya_Transaksi").trim();
                                        String Billers_Status = jsonObject.getString("Billers_Status").trim();

                                        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                        // The three amounts must parse as numbers. A
                                        // NumberFormatException is not a JSONException, so this
                                        // catch block doesn't handle it.
                                        double dNominal_CUSO_Pay = Double.parseDouble(Nominal_CUSO_Pay);
                                        double dNominal_CUSO_Point = Double.parseDouble(Nominal_CUSO_Point);
                                        double dNominal_Biaya_Transaksi = Double.parseDouble(Nominal_Biaya_Transaksi);
                                        // The total adds the three amounts. For example pay 50000,
                                        // point 0 and fee 2500 give 52500, shown as 52,500 in a
                                        // locale that groups with commas.
                                        double nTotalRaw = dNominal_CUSO_Pay + dNominal_CUSO_Point + dNominal_Biaya_Transaksi;
                                        String nTotal = formatter.format(nTotalRaw);

                                        if (Tipe_Transaksi.equals("1")) {
                                            nTotal = "-" + nTotal;
                                        }

                                        String Billers_Status_Desc = "";
                                        // Status 0 maps to Pending, 2 to Gagal, and any other
                                        // value, including an unexpected one, to Berhasil.
                                        if (Billers_Status.equals("0")) {
                                            Billers_Status_Desc = "Pending";
                                        } else if (Billers_Status.equals("2")) {
                                            Billers_Status_Desc = "Gagal";
                                        } else {
                                            Billers_Status_Desc = "Berhasil";
                                        }

                                        // A Pending transaction gets no receipt and no navigation,
                                        // so the user stays on this screen after the waiting
                                        // dialog closes.
                                        if (Billers_Status_Desc.equals("Gagal") || Billers_Status_Desc.equals("Berhasil")) {
                                            final Dialog dialogSucessTrx = new Dialog(com.norrarel.cusomobile.billers.PDAM.this, android.R.style.Theme_Dialog);
                                            dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                            dialogSucessTrx.setCanceledOnTouchOutside(false);
                                            dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                            dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                            // The receipt is shown before its views are looked up,
                                            // matching the other dialogs in this class.
                                            dialogSucessTrx.show();

                                            TextView txtKode = dialogSucessTrx.findViewById(R.id.txt_kode);
                                            TextView txtTanggal = dialogSucessTrx.findViewById(R.id.txt_tanggal);
                                            TextView txtKeterangan = dialogSucessTrx.findViewById(R.id.txt_keterangan);
                                            TextView txtCusoPay = dialogSucessTrx.findViewById(R.id.txt_cusopay);
                                            TextView txtCusoPoint = dialogSucessTrx.findViewById(R.id.txt_cusopoint);
                                            TextView txtBiayaAdmin = dialogSucessTrx.findViewById(R.id.txt_biayaadmin);
                                            TextView txtTotal = dialogSucessTrx.findViewById(R.id.txt_total);
                                            TextView txtStatus = dialogSucessTrx.findViewById(R.id.txt_status);
                                            TextView txtStatusCap = dialogSucessTrx.findViewById(R.id.txt_status_cap);

                                            txtKode.setText(Kode_Trx);
                                            // Date and time are joined with two spaces into one
                                            // field.
                                            txtTanggal.setText(Tgl_Transaksi + "  " + Jam_Transaksi);
                                            txtKeterangan.setText(Keterangan);
                                            txtCusoPay.setText(formatter.format(dNominal_CUSO_Pay));
                                            txtCusoPoint.setText(formatter.format(dNominal_CUSO_Point));
                                            txtBiayaAdmin.setText(formatter.format(dNominal_Biaya_Transaksi));
                                            // The displayed total drops any minus sign, so the
                                            // receipt shows the same positive figure for both
                                            // transaction types.
                                            txtTotal.setText(nTotal.replace("-", ""));
                                            txtStatus.setText(Billers_Status_Desc);

                                            // The status row and its caption are shown only for
                                            // Jenis_Transaksi 14 and hidden for every other type.
                                            if (Jenis_Transaksi.equals("14")) {
                                                txtStatus.setVisibility(View.VISIBLE);
                                                txtStatusCap.setVisibility(View.VISIBLE);
                                            } else {
                                                txtStatus.setVisibility(View.GONE);
                                                txtStatusCap.setVisibility(View.GONE);
                                            }

                                            TextView txtTutup = dialogSucessTrx.findViewById(R.id.txt_tutup);
                                            // Closing the receipt opens MainActivity and finishes
                                            // this screen, which ends the payment flow.
                                            txtTutup.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogSucessTrx.dismiss();

                                                    Intent home = new Intent(com.norrarel.cusomobile.billers.PDAM.this, MainActivity.class);
                                                    startActivity(home);
                                                    finish();
                                                    overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                                                }
                                            });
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
                                // A failed fetch only shows a toast; the waiting dialog is already
                                // gone, so no receipt appears.
                                Toast.makeText(com.norrarel.cusomobile.billers.PDAM.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        }) {
                    // The bearer header uses the ACCESS_TOKEN stored in the same preferences, read
                    // when Volley builds the request rather than when the dialog opened.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                        return params;
                    }

                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        // Signature is the AES-encrypted member id followed by the CU id
                        String SPICode = ID_Anggota + CU_ID;
                        String EncryptedMsg = null;
                        // AesCrypto.encrypt is called only on API level 26 (Android O) and above;
                        // both of its first two arguments are string resources.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            EncryptedMsg = AesCrypto.encrypt(getString(R.string.always), getString(R.string.sure), SPICode);
                        }

                        // cu_id and id_anggota go in plain text beside the signature, so the
                        // server receives both the values and their encrypted form.
                        params.put("cu_id", CU_ID);
                        params.put("token", getString(R.string.aboutit));
                        params.put("id_anggota", ID_Anggota);
                        params.put("signature", EncryptedMsg);

                        return params;
                    }
                };
                // The fetch goes on the same shared queue as the payment, so onDestroy stops it as
                // well.
                getRequestQueue().add(reqData);

                // Removing the callback makes sure no timer stays queued on the handler after a
                // dismissal that came from the back key.
                handler.removeCallbacks(runnable);
            }
        });

        // Two seconds after the dialog is shown, the runnable closes it, which triggers the fetch
        // through the dismiss listener.
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Creates one queue per activity instance on first use and reuses it afterwards, so every
     * request here shares one set of network threads.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Stops the queue's dispatchers so waiting requests aren't processed after the activity is
     * gone. The null check skips this when no request was ever made.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Replaces the default back behaviour without calling super. It opens the PDAM list and
     * finishes this screen, so back always lands on the list with a slide-right animation.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(com.norrarel.cusomobile.billers.PDAM.this, PDAMList.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

}
