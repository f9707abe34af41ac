/*
 * Runs a purchase as a chain of network callbacks, each listener starting the next step.
 * GetCUSOPay loads the balance and two fees; submit runs the GetPelanggan inquiry, whose reply
 * fills the d… fields and opens dialogConfirm; OK opens the PIN keypad, whose sixth digit makes
 * CekLogin fetch a fresh token and then call Bayar; a successful payment starts dialogPendingTrx,
 * which polls until the last transaction leaves status "0", then dialogResult. Subclasses set
 * Layout and Cmd in an instance initializer and override Harga, PayPage and PayParams. All
 * requests share one lazily made queue that onDestroy cancels and stops.
 */
package com.norrarel.cusomobile.billers;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Buy a PLN prepaid token, opened from PLNList: meter number and amount → inquiry (PLNPRA) →
 * confirmation → PIN (auth_refresh) → SPI_Prepaid_Reload → last transaction.
 * PLNPasca (postpaid bill) is the same flow with its own layout, inquiry and payment.
 */
public class PLNToken extends BaseActivity {

    /**
     * Field initializers run before a subclass's instance initializer, which overwrites these two,
     * and both run before onCreate reads Layout. PLNPasca thus ends with activity_pln_pasca and
     * "PLNPASCA".
     */
    int Layout = R.layout.activity_pln_token;
    String Cmd = "PLNPRA";

    String ServerAddress, CU_ID, SPI_API, ID_Anggota, No_BA, PIN, token, Device_Detail;
    /**
     * Values kept as strings between steps. dBiayaAdmin and dBiayaSPI come from GetCUSOPay, the
     * rest from GetPelanggan, and dialogConfirm and Bayar's getParams read them later.
     */
    String dBiayaAdmin, dBiayaSPI, dIDPelanggan, dNama, dTarifDaya, dHarga, dAdmin, dTotal, dHPP;

    SharedPreferences sp;
    ProgressDialog pDialog;
    TextView txtSaldoCUSOPay;
    EditText edtIDPel;
    Spinner spnNominal;
    Dialog dialogDetail, dialogPIN, dialogPendingTrx, dialog;
    /**
     * Created by the first pending poll and reused; onDestroy removes its callbacks.
     */
    Handler handler;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setCancelable(false);

        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        SPI_API = getString(R.string.spi_api);
        // Maker and model, sent as "device" with the payment; CekLogin sends the ANDROID_ID under
        // the same key instead.
        Device_Detail = Build.MANUFACTURER + " " + Build.MODEL;

        ImageView imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        edtIDPel = findViewById(R.id.edt_idpel);
        spnNominal = findViewById(R.id.spn_nominal);
        TextView txtSubmit = findViewById(R.id.txt_submit);

        // A layout may have no amount spinner. Harga is its only reader, and PLNPasca overrides
        // Harga.
        if (spnNominal != null) {
            // The amounts are plain digit strings because Harga hands the selection to
            // Double.parseDouble and PayParams appends it to the product code, e.g. "PLNPRA50000".
            spnNominal.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                    new String[]{"20000", "50000", "100000", "200000", "500000"}));
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so the image and the system key leave the same
                // way.
                onBackPressed();
            }
        });

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edtIDPel.getText().toString().trim().equals("")) {
                    Toast.makeText(PLNToken.this, "Masukan ID Pelanggan terlebih dahulu", Toast.LENGTH_LONG).show();
                } else {
                    GetPelanggan();
                }
            }
        });

        // Runs at once so the fees are known before any inquiry; GetPelanggan runs it again if
        // they are still null.
        GetCUSOPay();
    }

    /**
     * Encrypts data with AesCrypto and the two resource strings; below API 26 it returns null, and
     * that null is what callers put as the signature.
     */
    String signature(String data) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return AesCrypto.encrypt(getString(R.string.always), getString(R.string.sure), data);
        }
        return null;
    }

    private void GetCUSOPay() {
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerAddress + "user_check_cusopay.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Success means "message" equals "Success"; only otherwise is
                            // "success" read. "2" opens the keypad in refresh mode, so after
                            // CekLogin stores a new token GetCUSOPay runs again. A reply with
                            // neither match closes the screen; one lacking "success" throws and
                            // reaches the alert in the catch.
                            if (jsonObject.getString("message").equals("Success")) {
                                dBiayaAdmin = jsonObject.getString("PLN_Biaya_Admin");
                                dBiayaSPI = jsonObject.getString("PLN_Biaya_SPI");
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                // The balance is shown grouped with no decimals under the default
                                // locale: "1234567.0" becomes "Rp. 1,234,567" with English
                                // separators or "Rp. 1.234.567" with Indonesian ones.
                                txtSaldoCUSOPay.setText("Rp. " + formatter.format(Double.parseDouble(jsonObject.getString("Saldo_CUSO_Pay"))));
                            } else if (jsonObject.getString("success").equals("2")) {
                                dialogPIN(true);
                            } else {
                                Toast.makeText(PLNToken.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CreateAlertDialog.createDialog(PLNToken.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialog(PLNToken.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", signature(ID_Anggota + CU_ID + No_BA));
                return params;
            }
        };
        queue().add(request);
    }

    private void GetPelanggan() {
        pDialog.show();
        // Cmd selects the inquiry type ("PLNPRA" here, "PLNPASCA" in PLNPasca); the entered
        // number, trimmed, follows nop= as typed.
        String url = getString(R.string.inquiry_api) + "?cmd=" + Cmd + "&uid=YOUR_UID&nop=" + edtIDPel.getText().toString().trim();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String rc = jsonObject.getString("rc");
                            // rc "0000" is the only success. "0088" and "0014" get their own
                            // messages and any other code a generic one; each passes MainActivity
                            // to the alert helper.
                            if (rc.equals("0000")) {
                                // If the fees are not loaded yet, because the first request failed
                                // or is still running, they are fetched again and this inquiry is
                                // dropped, so the user has to submit once more.
                                if (dBiayaAdmin == null || dBiayaSPI == null) {
                                    GetCUSOPay();
                                    return;
                                }
                                dIDPelanggan = jsonObject.getString("idpel");
                                dNama = jsonObject.getString("nama");
                                // e.g. tarif "R1" and daya "1300" give "R1 / 1300 VA".
                                dTarifDaya = jsonObject.getString("tarif") + " / " + jsonObject.getString("daya") + " VA";
                                dHarga = Harga(jsonObject);
                                dAdmin = dBiayaAdmin;
                                // With Harga "50000" and an admin fee of "2500", dTotal is
                                // "52500.0"; Double.toString keeps the ".0". dHPP adds the SPI fee
                                // instead and is sent as hpp.
                                dTotal = Double.toString(Double.parseDouble(dHarga) + Double.parseDouble(dAdmin));
                                dHPP = Double.toString(Double.parseDouble(dHarga) + Double.parseDouble(dBiayaSPI));
                                dialogConfirm();
                            } else if (rc.equals("0088")) {
                                CreateAlertDialog.createDialogCancelable2(PLNToken.this, "Tidak Ada Tagihan atau Tagihan Sudah Lunas", MainActivity.class);
                            } else if (rc.equals("0014")) {
                                CreateAlertDialog.createDialogCancelable2(PLNToken.this, "Pelanggan Tidak Ditemukan", MainActivity.class);
                            } else {
                                CreateAlertDialog.createDialogCancelable2(PLNToken.this, "Data Tidak Sesuai, Silahkan Cek Kembali", MainActivity.class);
                            }
                        } catch (JSONException e) {
                            // A reply missing any of these keys stops here with the spinner
                            // already dismissed and nothing shown.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(PLNToken.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                    }
                });
        queue().add(request);
    }

    /** The amount to pay without the fee: the token amount chosen. */
    String Harga(JSONObject inquiry) throws JSONException {
        // Needs spnNominal, so a layout without the spinner must come with an override; PLNPasca
        // overrides this to use the inquiry's nominal.
        return spnNominal.getSelectedItem().toString();
    }

    private void dialogConfirm() {
        dialogDetail = newDialog(R.layout.dialog_billers_plntoken);
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
        ((TextView) dialogDetail.findViewById(R.id.txt_no_meter)).setText(dIDPelanggan);
        ((TextView) dialogDetail.findViewById(R.id.txt_nama)).setText(dNama);
        ((TextView) dialogDetail.findViewById(R.id.txt_tarif_daya)).setText(dTarifDaya);
        ((TextView) dialogDetail.findViewById(R.id.txt_jumlah)).setText(formatter.format(Double.parseDouble(dHarga)));
        ((TextView) dialogDetail.findViewById(R.id.txt_total)).setText(formatter.format(Double.parseDouble(dTotal)));
        // Batal only closes the dialog; the fields keep their values, and a new submit repeats the
        // inquiry.
        dialogDetail.findViewById(R.id.txt_batal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });
        dialogDetail.findViewById(R.id.txt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the keypad opens so only one dialog is up; false makes a correct
                // PIN lead to payment.
                dialogDetail.dismiss();
                dialogPIN(false);
            }
        });
    }

    /**
     * Builds, configures and shows a dialog in one call and returns it already visible; callers
     * then fill its views. A touch outside does not close it, but the back key still can, because
     * cancelable is left at its default.
     */
    Dialog newDialog(int layout) {
        Dialog d = new Dialog(this, android.R.style.Theme_Dialog);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(layout);
        d.setCanceledOnTouchOutside(false);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        d.show();
        return d;
    }

    /** The PIN keypad; the 6th digit signs in again (auth_refresh), then pays or, for a refresh, reloads the balance. */
    private void dialogPIN(final boolean refresh) {
        dialogPIN = newDialog(R.layout.dialog_pin);
        // Cleared each time the keypad opens, so digits from an earlier attempt do not carry over.
        PIN = "";
        // The position in keys is the digit that key types: keys[3] is R.id.txt3 and adds "3".
        final int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        final int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5, R.id.dot6};
        // Redraws all six dots from PIN's length, e.g. length 4 fills dot1 to dot4 and empties
        // dot5 and dot6.
        final Runnable showDots = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < dots.length; i++) {
                    ((ImageView) dialogPIN.findViewById(dots[i])).setImageResource(i < PIN.length() ? R.drawable.dot_isi2 : R.drawable.dot_kosong2);
                }
            }
        };
        for (int k = 0; k < keys.length; k++) {
            // Captured per iteration because each listener runs later and k is not final.
            final String digit = String.valueOf(k);
            dialogPIN.findViewById(keys[k]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard stops a seventh digit; the sixth closes the keypad and starts
                    // CekLogin at once, with no confirm step.
                    if (PIN.length() < 6) PIN = PIN + digit;
                    showDots.run();
                    if (PIN.length() == 6) {
                        dialogPIN.dismiss();
                        CekLogin(refresh);
                    }
                }
            });
        }
        dialogPIN.findViewById(R.id.imgdelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete on an empty PIN only redraws.
                if (PIN.length() > 0) PIN = PIN.substring(0, PIN.length() - 1);
                showDots.run();
            }
        });
        dialogPIN.findViewById(R.id.text_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the keypad; the confirmation is not shown again, so paying needs a
                // new submit.
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * refresh chooses what follows a correct PIN: true reloads the balance through GetCUSOPay,
     * false pays through Bayar.
     */
    private void CekLogin(final boolean refresh) {
        pDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, ServerAddress + "auth_refresh.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The body must contain "Load Berhasil" before it is parsed; the result is
                        // the first element of the "status" array.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject status = new JSONObject(response).getJSONArray("status").getJSONObject(0);
                                if (status.getString("Is_Login_Success").equals("YES")) {
                                    token = status.getString("Access_Token");
                                    // Kept in the field for Bayar's header and in ACCESS_TOKEN,
                                    // which GetCUSOPay, the poller and other screens read.
                                    sp.edit().putString("ACCESS_TOKEN", token).apply();
                                    if (refresh) {
                                        GetCUSOPay();
                                    } else {
                                        Bayar();
                                    }
                                } else {
                                    // On a wrong PIN the keypad is not reopened; the alert is
                                    // handed MainActivity.
                                    CreateAlertDialog.createDialogCancelable2(PLNToken.this, "PIN yang Anda masukan salah", MainActivity.class);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            CreateAlertDialog.createDialogCancelable2(PLNToken.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(PLNToken.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                // Here "device" is the ANDROID_ID, while Bayar sends maker and model under the
                // same key.
                params.put("device", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                params.put("pin", PIN);
                params.put("signature", signature(ID_Anggota + CU_ID));
                return params;
            }
        };
        queue().add(request);
    }

    /** The payment request's page and its own parameters. */
    String PayPage() {
        return "SPI_Prepaid_Reload.php";
    }

    /**
     * Runs last in getParams, so a key set here replaces a common one of the same name. The base
     * code and name follow the chosen amount: "PLNPRA100000" and "Token PLN 100000".
     */
    void PayParams(Map<String, String> params) {
        params.put("jenis_billers", "PLNPRA");
        params.put("kode_produk", "PLNPRA" + dHarga);
        params.put("nama_produk", "Token PLN " + dHarga);
    }

    private void Bayar() {
        // The message is not set back to "Loading", so later spinners on this screen show this
        // text.
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        // Payment goes to the SPI_API base, not to ServerAddress, and the page comes from PayPage.
        StringRequest request = new StringRequest(Request.Method.POST, SPI_API + PayPage(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        try {
                            String message = new JSONObject(response).getString("message");
                            // Only the exact message "Transaksi berhasil" starts polling;
                            // insufficient balance is matched as a substring, and every other
                            // message leaves the screen open with a notice.
                            if (message.equals("Transaksi berhasil")) {
                                dialogPendingTrx();
                            } else if (message.contains("Saldo tidak mencukupi")) {
                                ShowDialog("Saldo CUSO Pay Anda tidak mencukupi");
                            } else {
                                ShowDialog("Transaksi Belum Berhasil");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            CreateAlertDialog.createDialogCancelable2(PLNToken.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(PLNToken.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Uses the token CekLogin just stored in the field; Bayar is only called from
                // CekLogin after a correct PIN.
                params.put("Authorization", "bearer " + token);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("nama_pelanggan", dNama);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("pin", PIN);
                // no_hp carries the customer number from the inquiry; the member's own phone
                // number goes in id_anggota.
                params.put("no_hp", dIDPelanggan);
                // With amount 50000, SPI fee 1500 and admin fee 2500: hpp "51500.0", totalharga
                // "50000", biayaadmin "2500".
                params.put("hpp", dHPP);
                params.put("totalharga", dHarga);
                params.put("biayaadmin", dAdmin);
                params.put("status_favorit", "0");
                params.put("device", Device_Detail);
                params.put("signature", signature(ID_Anggota + CU_ID + No_BA));
                PayParams(params);
                return params;
            }
        };
        // A payment is sent once: no retry.
        request.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue().add(request);
    }

    /**
     * One-button notice; the screen stays open, so the user can submit again.
     */
    private void ShowDialog(String message) {
        dialog = newDialog(R.layout.dialog_general);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);
        btnYes.setText("Ok");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /** Pending dialog; asks for the last transaction every 2 s until its status is no longer pending. */
    private void dialogPendingTrx() {
        dialogPendingTrx = newDialog(R.layout.dialog_trx_pending);
        // One handler per activity, reused by later polls; onDestroy removes everything it has
        // pending.
        if (handler == null) handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // this is the runnable itself, kept so the listeners can post it again.
                final Runnable again = this;
                StringRequest request = new StringRequest(Request.Method.POST, ServerAddress + "riwayat_get_last_trx.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONArray riwayat = new JSONObject(response).getJSONArray("riwayat");
                                    // Polling ends once the newest row's Billers_Status is not
                                    // "0"; an empty list or "0" waits another 2 s. There is no
                                    // attempt limit: it goes on until a final status, a parse
                                    // failure or onDestroy.
                                    if (riwayat.length() > 0 && !riwayat.getJSONObject(0).getString("Billers_Status").equals("0")) {
                                        dialogPendingTrx.dismiss();
                                        dialogResult(riwayat.getJSONObject(0));
                                    } else {
                                        handler.postDelayed(again, 2000);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    dialogPendingTrx.dismiss();
                                    CreateAlertDialog.createDialogCancelable2(PLNToken.this, getString(R.string.default_alert), MainActivity.class);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A network error shows a toast and keeps polling, so the toast
                                // repeats every 2 s while the error lasts.
                                Toast.makeText(PLNToken.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                                handler.postDelayed(again, 2000);
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        // Reads the preference token that CekLogin updated before the payment.
                        params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                        return params;
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("token", getString(R.string.aboutit));
                        params.put("cu_id", CU_ID);
                        params.put("id_anggota", ID_Anggota);
                        params.put("signature", signature(ID_Anggota + CU_ID));
                        return params;
                    }
                };
                // The first poll runs 2 s after the pending dialog appears.
                queue().add(request);
            }
        }, 2000);
    }

    private void dialogResult(JSONObject trx) throws JSONException {
        final Dialog d = newDialog(R.layout.dialog_trx_sucess_with_detail);
        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
        // The amounts are parsed as doubles and summed for the total, e.g. 48000 + 2000 + 2500
        // shows "52,500" with English separators. Status "2" shows "Gagal" and any other status
        // "Berhasil"; "0" never reaches here.
        double cusoPay = Double.parseDouble(trx.getString("Nominal_CUSO_Pay"));
        double cusoPoint = Double.parseDouble(trx.getString("Nominal_CUSO_Point"));
        double biaya = Double.parseDouble(trx.getString("Nominal_Biaya_Transaksi"));
        ((TextView) d.findViewById(R.id.txt_kode)).setText(trx.getString("Kode_Transaksi"));
        ((TextView) d.findViewById(R.id.txt_tanggal)).setText(trx.getString("Tgl_Transaksi") + "  " + trx.getString("Jam_Transaksi"));
        ((TextView) d.findViewById(R.id.txt_keterangan)).setText(trx.getString("Keterangan"));
        ((TextView) d.findViewById(R.id.txt_cusopay)).setText(formatter.format(cusoPay));
        ((TextView) d.findViewById(R.id.txt_cusopoint)).setText(formatter.format(cusoPoint));
        ((TextView) d.findViewById(R.id.txt_biayaadmin)).setText(formatter.format(biaya));
        ((TextView) d.findViewById(R.id.txt_total)).setText(formatter.format(cusoPay + cusoPoint + biaya));
        ((TextView) d.findViewById(R.id.txt_status)).setText(trx.getString("Billers_Status").equals("2") ? "Gagal" : "Berhasil");
        d.findViewById(R.id.txt_tutup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                // Closing starts MainActivity and finishes this screen.
                startActivity(new Intent(PLNToken.this, MainActivity.class));
                finish();
            }
        });
    }

    /**
     * Every request goes through this one lazily created queue, so onDestroy can cancel all of
     * them.
     */
    private RequestQueue queue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed first so no poll re-posts itself. cancelAll with a filter that
        // always returns true then drops every request, so Volley delivers no response to a
        // listener after the screen is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (requestQueue != null) {
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes from any step; onDestroy then cancels any request or poll still running.
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
