/*
 * Runs a bank-transfer screen as a fixed chain of Volley POST requests and dialogs that share the
 * String fields as state. onCreate binds views and calls GetDetail for the balance, minimum and
 * fee; GetBank sets the chosen bank; txt_Save validates the form and calls CashOutInquiry. An
 * approved inquiry stores rIDToken and rBeneFiciaryName for dialogConfirm, whose OK opens
 * dialogPIN; six digits trigger CekLogin, and only a YES reply reaches CashOutRemit. A successful
 * remit opens dialogPendingTrx, which fetches and shows the latest transaction. All requests go
 * through the one queue from getRequestQueue.
 */
package com.norrarel.cusomobile.cashout;

import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.StringFunction;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The back arrow, the back key, the confirm dialog's cancel, the PIN pad's back key and a failed
 * GetDetail each start Transfer and finish this activity with the same slide animation. Only
 * closing the final transaction details goes to MainActivity instead, so no state kept here
 * survives leaving the screen.
 */
public class TransferBankNew extends AppCompatActivity {

    ImageView imgBack, imgBank;
    /**
     * txtBatal and txtOK belong to the confirm dialog layout and are looked up again each time
     * dialogConfirm builds it; txtMinTransfer sits on the main layout and is filled by GetDetail.
     */
    TextView txtBatal, txtOK, txtMinTransfer;

    /**
     * One progress dialog is shared by GetDetail, CashOutInquiry, CashOutRemit and CekLogin; each
     * shows it before sending and dismisses it in both the response and the error callback.
     */
    ProgressDialog pDialog;
    EditText edtNoRek, edtJumlah, edtKeterangan;
    /**
     * Reassigned to the list inside each new bank picker dialog that GetBank builds, so it points
     * at the latest picker only.
     */
    ListView LV;
    /**
     * txtNoPonsel through txtTotal live in the confirm dialog layout and are only bound after
     * dialogConfirm has shown it; before the first confirm they are still null.
     */
    TextView txt_Save, txt_Bank,  txtNoPonsel, txtNamaPengirim, txtNamaBank, txtNoRek, txtNamaPenerima, txtJumlahTransfer, txtBiayaAdm, txtDiskon, txtTotal, txtSaldoCUSOPay;
    /**
     * Each field holds the most recent instance; the builder methods replace it on every call, and
     * the click listeners dismiss through the field, so they act on whichever instance it holds at
     * click time.
     */
    Dialog dialog, dialogDetail, dialogPIN, dialogPendingTrx;
    /**
     * Shared request state: ServerAddress, Doku_API, CU_ID and Token come from string resources,
     * ID_Anggota, No_BA and Nama from preferences, the balance, minimum, fee, Tgl_Lahir and No_KTP
     * from GetDetail, the three Bank_ fields from the picker, and rIDToken and rBeneFiciaryName
     * from an approved inquiry. An empty Bank_Code is what txt_Save treats as no bank chosen, and
     * PIN collects the digits typed on the pad.
     */
    String ServerAddress, Doku_API, Nama, CU_ID, No_BA, ID_Anggota, Bank_Code = "", Bank_ID = "", Bank_Name = "", SaldoCUSOPay = "",
            CO_Minimum_Transfer = "", CO_Biaya_Transfer = "", Tgl_Lahir = "", No_KTP = "", Token, PIN = "", rIDToken, Inquiry_ID, rBeneFiciaryName;

    /**
     * df keeps up to two fraction digits and always shows the decimal separator, so a trailing
     * separator typed by the user survives reformatting; dfnd drops fractions entirely. Both take
     * their grouping and decimal symbols from the default locale.
     */
    private DecimalFormat df,dfnd;
    /**
     * Set by onTextChanged, which runs before afterTextChanged for the same edit, so the formatter
     * choice reflects the text just typed.
     */
    private boolean hasFractionalPart;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_bank_new);

        // ServerAddress is the base for the detail, bank list, PIN check and last transaction
        // endpoints; Doku_API is the base for the inquiry and remit endpoints.
        ServerAddress = getString(R.string.server_address);
        Doku_API = getString(R.string.doku_api);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Missing preference keys fall back to empty strings, which then go out unchanged in every
        // request body and in each signature message built from them.
        SharedPreferences DataPengguna = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = DataPengguna.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = DataPengguna.getString("SETUP_NO_BA", "");
        Nama = DataPengguna.getString("SETUP_NAMA", "");

        // Not cancelable, so the user cannot dismiss it while a call is in flight; CashOutRemit
        // later replaces its message and that text stays for any later show in this activity.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        ///UI
        imgBack = findViewById(R.id.image_back);
        // txtSaldoCUSOPay and txtMinTransfer stay at their layout text until GetDetail's response
        // writes the formatted balance and minimum.
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        txtMinTransfer = findViewById(R.id.text_min_transfer);
        txt_Bank = findViewById(R.id.txt_bank);
        imgBank = findViewById(R.id.img_bank);
        edtNoRek = findViewById(R.id.edt_norek);
        edtJumlah = findViewById(R.id.edt_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);
        txt_Save = findViewById(R.id.txt_save);

        // The on-screen back arrow does the same as onBackPressed: it starts Transfer explicitly
        // rather than just popping the back stack, then finishes this activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TransferBankNew.this, Transfer.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // The bank label and its icon both open the picker; every click builds a new dialog and
        // sends a fresh bank list request, nothing is cached between clicks.
        txt_Bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetBank();
            }
        });
        imgBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetBank();
            }
        });

        // Pattern "#,###.##" groups by thousands with at most two fraction digits; for example
        // 1234.5 formats as 1,234.5 in an English locale, and with the separator always shown 12
        // formats as 12. under df.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;
        // Reformats the amount with grouping separators as the user types while trying to keep the
        // cursor at the same place relative to the digits already entered.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @SuppressWarnings("unused")
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before setText, because setText fires
                // afterTextChanged again and would otherwise recurse without end; it is reattached
                // at the end even when parsing fails.
                edtJumlah.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = edtJumlah.getText().length();

                    // Stripping the locale's grouping separator first gives df a plain digit
                    // string; for example, typing 5 at the end of "1,234" in an English locale
                    // gives "1,2345", which becomes "12345" here.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // An empty field makes parse throw ParseException, which the catch below
                    // swallows, so clearing the field leaves it empty and unformatted instead of
                    // showing 0.
                    Number n = df.parse(v);
                    // The cursor position is read before setText, because replacing the text moves
                    // the selection.
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        // With a decimal separator present df keeps it and up to two fraction
                        // digits: "1234.5" becomes "1,234.5", and "1234." stays "1,234." so the
                        // user can go on typing decimals.
                        edtJumlah.setText(df.format(n));
                    } else {
                        // Without a decimal separator the integer formatter is used, so "1234"
                        // becomes "1,234" rather than "1,234." with the always-shown separator
                        // that df would add.
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // The cursor shifts by the change in length: after typing 5 at the end of
                    // "1,234", cp is 6 and inilen is 6 for "1,2345", endlen is 6 for "12,345", so
                    // sel is 6, the end of the text.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        // Fallback when the computed position falls outside the text; deleting the
                        // leading 1 of "12,345" with the cursor after it gives cp 0 and sel 0, so
                        // the cursor lands just before the last digit. Formatted text is never
                        // empty here, so length - 1 is at least 0.
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException | ParseException nfe) {
                }

                edtJumlah.addTextChangedListener(this);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only the presence of the locale's decimal separator matters; the flag goes back to
            // false as soon as that separator is deleted.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }
        });

        // Checks bank, account number and amount in that order, parses the amount by locale,
        // compares it with the minimum and the balance, and only then calls CashOutInquiry; the
        // first failing check stops with a toast.
        txt_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bank_Code stays empty until a row is tapped in the GetBank picker.
                if (Bank_Code.equals("")){
                    Toast.makeText(TransferBankNew.this, "Pilih Bank tujuan Transfer terlebih dahulu", Toast.LENGTH_LONG).show();
                } else if (edtNoRek.getText().toString().equals("")){
                    Toast.makeText(TransferBankNew.this, "Masukan Nomor Rekening tujuan terlebih dahulu", Toast.LENGTH_LONG).show();
                } else if (edtJumlah.getText().toString().equals("")){
                    Toast.makeText(TransferBankNew.this, "Nomminal Transfer tidak boleh kosong", Toast.LENGTH_LONG).show();
                } else {
                    // The amount is turned back into a plain number by the UI language: the "en"
                    // branch drops commas, the "in" branch drops dots and turns the comma into a
                    // decimal point, so "1.500.000,5" gives 1500000.5; other languages go through
                    // StringFunction.plainNumber.
                    String Language = Locale.getDefault().getLanguage().toString();
                    double NominalTransfer = 0.0;
                    if (Language.equals("en")){
                        NominalTransfer = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
                    } else if (Language.equals("in")) {
                        NominalTransfer = Double.parseDouble(edtJumlah.getText().toString().replace(".", "").replace(",", "."));
                    } else {
                        NominalTransfer = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
                    }
                    // A value of 0 or below, such as "0", ends with its own toast instead of
                    // reaching the range checks.
                    if (NominalTransfer > 0){
                        // These parse the strings that GetDetail stored, so they expect its
                        // response to have arrived with numeric text; before that the three fields
                        // are still empty strings.
                        double Minimum_Transfer   = Double.parseDouble(CO_Minimum_Transfer);
                        double Biaya_Transfer     = Double.parseDouble(CO_Biaya_Transfer);
                        double SaldoCUSOPay_int   = Double.parseDouble(SaldoCUSOPay);

                        // The fee is added before comparing with the balance: with a balance of
                        // 100000 and a fee of 2500, an amount of 98000 needs 100500 and is
                        // refused, while 97500 needs exactly 100000 and passes.
                        if (NominalTransfer < Minimum_Transfer) {
                            Toast.makeText(TransferBankNew.this, "Nominal Transfer kurang dari minimum transfer", Toast.LENGTH_LONG).show();
                        } else if ((NominalTransfer + Biaya_Transfer) > SaldoCUSOPay_int){
                            Toast.makeText(TransferBankNew.this, "Saldo CUSO Pay Anda tidak mencukupi", Toast.LENGTH_LONG).show();
                        } else {
                            // Only a form that passes every check reaches the network; no request
                            // is sent for a refused amount.
                            CashOutInquiry();
                        }
                    } else {
                        Toast.makeText(TransferBankNew.this, "Nominal Transfer tidak boleh 0", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // Started last, after the views its response writes into have been bound.
        GetDetail();
    }

    /**
     * Fills SaldoCUSOPay, CO_Minimum_Transfer, CO_Biaya_Transfer, Tgl_Lahir and No_KTP from
     * cashout_get_detail.php and shows the balance and the minimum on screen; on a network or
     * server error it leaves for Transfer.
     */
    private void GetDetail() {
        // The progress dialog blocks the form until the detail reply or error comes back, so the
        // save button cannot be pressed during the load.
        pDialog.show();
        String urlSuffix = "cashout_get_detail.php";
        String url = ServerAddress + urlSuffix;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so a JSON error does not leave the screen
                        // blocked.
                        pDialog.dismiss();
                        try {
                            //getting the whole json object from the response
                            JSONObject content = new JSONObject(response);

                            // Expects an info array; every element overwrites the same fields, so
                            // with several elements the last one wins, and with none the fields
                            // keep their previous values.
                            JSONArray info = content.getJSONArray("info");

                            //now looping through all the elements of the json array
                            for (int i = 0; i < info.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject infoMain = info.getJSONObject(i);

                                // Values are trimmed and kept as strings; they are parsed to
                                // numbers only where a check or a display needs them.
                                SaldoCUSOPay = infoMain.getString("Saldo_CUSO_Pay").trim();
                                CO_Minimum_Transfer = infoMain.getString("Cash_Out_Minimum_Transfer").trim();
                                CO_Biaya_Transfer = infoMain.getString("Cash_Out_Biaya_Transfer").trim();
                                Tgl_Lahir = infoMain.getString("Tgl_Lahir").trim();
                                No_KTP = infoMain.getString("No_ID").trim();

                                // This local formatter shadows the df field and has no fraction
                                // digits, so a balance of 1234567.89 shows as Rp. 1,234,568 in an
                                // English locale.
                                DecimalFormat df = new DecimalFormat("#,###,###,###");
                                txtSaldoCUSOPay.setText("Rp. " + df.format(Double.parseDouble(SaldoCUSOPay)));
                                txtMinTransfer.setText("* minimal transfer Rp. " + df.format(Double.parseDouble(CO_Minimum_Transfer)));
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the progress dialog is already gone
                            // and the fields stay as they were.
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error returns the user to Transfer, since the
                        // minimum, fee and balance checks on this screen depend on these values.
                        pDialog.dismiss();
                        Toast.makeText(TransferBankNew.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(TransferBankNew.this, Transfer.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The signature message is the plain concatenation ID_Anggota + CU_ID + No_BA in
                // that order, with no separators between the parts.
                String message     = ID_Anggota + CU_ID + No_BA;
                String encryption  = null;

                // AesCrypto.encrypt is only called on API 26 and above; on older devices the
                // signature parameter is null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String passphrase  = "YOUR_AES_PASSPHRASE";
                    String salt        = "YOUR_AES_SALT";
                    encryption = AesCrypto.encrypt(passphrase, salt, message);
                }

                // no_hp carries ID_Anggota, the value read from the SETUP_NO_PONSEL_LOGIN
                // preference.
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("token", "YOUR_API_TOKEN");
                params.put("signature", encryption);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Opens a dialog listing banks from bank_get_list.php; tapping a row stores its code, ID and
     * name in Bank_Code, Bank_ID and Bank_Name and shows the name in txt_Bank.
     */
    private void GetBank() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(TransferBankNew.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.adapter_list, null);
        LV        = dialogView.findViewById(R.id.listview);

        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialogBuilder = dialogBuilder.create();

        // Rows are maps keyed kode, id and nama, matched to txt_kode, txt_id and txt_name by the
        // SimpleAdapter below.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        String message     = CU_ID + No_BA;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String passphrase  = "YOUR_AES_PASSPHRASE";
            String salt        = "YOUR_AES_SALT";

            AesCrypto.encrypt(passphrase, salt, message);
        }
        String urlSuffix = "bank_get_list.php";
        String url = ServerAddress + urlSuffix;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            //getting the whole json object from the response
                            JSONObject content = new JSONObject(response);

                            // Expects a bank array; an empty array leaves the picker list empty.
                            JSONArray BA = content.getJSONArray("bank");

                            //now looping through all the elements of the json array
                            for (int i = 0; i < BA.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject BAMain = BA.getJSONObject(i);

                                final HashMap<String, String> contact = new HashMap<>();
                                String Kode = BAMain.getString("Bank_Code").trim();
                                String ID   = BAMain.getString("Bank_ID").trim();
                                // This local Nama shadows the field of the same name, so the
                                // sender name kept in the field is not touched by the list
                                // parsing.
                                String Nama = BAMain.getString("Bank_Name").trim();

                                contact.put("kode", Kode);
                                contact.put("id", ID);
                                contact.put("nama", Nama);
                                contactList.add(contact);

                                // The adapter and click listener are rebuilt on every loop pass;
                                // only the last pass, holding the full list, stays on LV.
                                ListAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList,
                                        R.layout.adapter_spinner, new String[]{"kode", "id", "nama"}, new int[]{R.id.txt_kode, R.id.txt_id, R.id.txt_name});
                                LV.setAdapter(adapter);
                                LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The tapped row's values are read back from its TextViews
                                        // rather than from contactList, so they depend on
                                        // adapter_spinner binding all three ids.
                                        TextView ID_kode = view.findViewById(R.id.txt_kode);
                                        TextView ID_id = view.findViewById(R.id.txt_id);
                                        TextView ID_name = view.findViewById(R.id.txt_name);
                                        String Kode = ID_kode.getText().toString();
                                        String ID = ID_id.getText().toString();
                                        String Nama = ID_name.getText().toString();

                                        // Writing these fields is what lets the first check in
                                        // txt_Save pass; picking again simply overwrites the
                                        // earlier choice.
                                        Bank_Code = Kode;
                                        Bank_ID = ID;
                                        Bank_Name = Nama;

                                        txt_Bank.setText(Bank_Name);

                                        alertDialogBuilder.dismiss();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the picker stays open but empty, since it was already shown;
                        // only the toast reports the error.
                        pDialog.dismiss();
                        Toast.makeText(TransferBankNew.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // This signature covers only CU_ID + No_BA, whereas GetDetail puts ID_Anggota in
                // front of the same two values.
                String message     = CU_ID + No_BA;
                String encryption  = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String passphrase  = "YOUR_AES_PASSPHRASE";
                    String salt        = "YOUR_AES_SALT";
                    encryption = AesCrypto.encrypt(passphrase, salt, message);
                }
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("token", "YOUR_API_TOKEN");
                params.put("signature", encryption);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
        // The dialog is shown right away, before the list request returns; its list fills in when
        // the response arrives.
        alertDialogBuilder.show();
    }

    /**
     * Asks the transfer service at Doku_API to check the destination account for the current form
     * values; on approval it keeps the token and account holder name that dialogConfirm and
     * CashOutRemit need.
     */
    private void CashOutInquiry() {
        pDialog.show();
        String urlSuffix = "DOKU_CASHOUT_inquiry.php";
        // Built on Doku_API rather than ServerAddress, like CashOutRemit.
        String url = Doku_API + urlSuffix;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            //getting the whole json object from the response
                            JSONObject content = new JSONObject(response);
                            // A reply without a message key throws JSONException and is only
                            // logged.
                            String message = content.getString("message");

                            // Approval is detected by an exact match on the message text; any
                            // other message ends in the account-not-found dialog.
                            if (message.equals("Transfer Inquiry Approve")){
                                JSONObject InquiryArray = content.getJSONObject("inquiry");
                                // rIDToken is later sent as inquiry_id by CashOutRemit, and
                                // rBeneFiciaryName is shown in dialogConfirm and sent as
                                // nama_penerima.
                                rIDToken = InquiryArray.getString("idToken");

                                JSONObject rBeneFiciaryAccount = InquiryArray.getJSONObject("beneficiaryAccount");
                                rBeneFiciaryName = rBeneFiciaryAccount.getString("name");
                                dialogConfirm();
                            } else {
                                // The form stays as typed, so the user can correct the account
                                // number and press save again, which runs a new inquiry.
                                ShowDialog("Nomor Rekening tidak ditemukan atau transaksi ditolak", "Ok");
                            }

                        } catch (JSONException e) {
                            // A reply missing inquiry or beneficiaryAccount lands here; the user
                            // sees nothing beyond the dismissed progress dialog.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(TransferBankNew.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Bank fields come from the picker; the account number is trimmed of surrounding
                // spaces before sending.
                params.put("bank_code", Bank_Code);
                params.put("bank_id", Bank_ID);
                params.put("bank_name", Bank_Name);
                // Sent empty here; the holder name is only known after this inquiry and goes with
                // the remit request instead.
                params.put("nama_penerima", "");
                params.put("nama_pengirim", Nama);
                params.put("no_rek", edtNoRek.getText().toString().trim());
                // Unlike txt_Save, these branches only strip grouping separators and keep any
                // decimal separator as typed: in the "in" branch "1.500.000" is sent as "1500000"
                // and "1.500,50" as "1500,50". Other languages strip the default locale's grouping
                // separator.
                String Language = Locale.getDefault().getLanguage().toString();
                String JumlahTransfer = edtJumlah.getText().toString();
                if (Language.equals("en")){
                    JumlahTransfer = edtJumlah.getText().toString().replace(",", "");
                } else if (Language.equals("in")) {
                    JumlahTransfer = edtJumlah.getText().toString().replace(".", "");
                } else {
                    JumlahTransfer = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }
                params.put("jumlah", JumlahTransfer);
                params.put("keterangan", edtKeterangan.getText().toString().trim());

                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Sends the actual transfer using the token from the approved inquiry and the fee, Tgl_Lahir
     * and No_KTP from GetDetail; it is called only from CekLogin after a YES reply.
     */
    private void CashOutRemit() {
        // This message is set on the shared progress dialog and is not reset, so later progress
        // dialogs in this activity show it too.
        pDialog.setMessage("Sedang mengirim uang...");
        pDialog.show();
        String urlSuffix = "DOKU_CASHOUT_remit.php";
        String url = Doku_API + urlSuffix;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();

                        try {
                            //getting the whole json object from the response
                            JSONObject content = new JSONObject(response);
                            String message = content.getString("message");

                            // Only the exact text Transaksi berhasil opens the pending dialog; any
                            // other message from the server is shown verbatim in ShowDialog.
                            if (message.equals("Transaksi berhasil")){
                                dialogPendingTrx();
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
                        Toast.makeText(TransferBankNew.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Signed over ID_Anggota + CU_ID + No_BA, the same message GetDetail uses.
                String message     = ID_Anggota + CU_ID + No_BA;
                String encryption  = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String passphrase  = "YOUR_AES_PASSPHRASE";
                    String salt        = "YOUR_AES_SALT";

                    encryption = AesCrypto.encrypt(passphrase, salt, message);
                }

                params.put("inquiry_id", rIDToken);
                params.put("id_anggota", ID_Anggota);
                // The amount cleanup is the same locale switch as in CashOutInquiry, so both
                // requests send identical jumlah text for the same field contents.
                String JumlahTransfer = edtJumlah.getText().toString();
                String Language = Locale.getDefault().getLanguage().toString();
                if (Language.equals("en")){
                    JumlahTransfer = edtJumlah.getText().toString().replace(",", "");
                } else if (Language.equals("in")) {
                    JumlahTransfer = edtJumlah.getText().toString().replace(".", "");
                } else {
                    JumlahTransfer = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }
                params.put("jumlah", JumlahTransfer);
                params.put("bank_id", Bank_ID);
                params.put("bank_code", Bank_Code);
                params.put("bank_name", Bank_Name);
                params.put("nama_pengirim", Nama);
                params.put("no_rek", edtNoRek.getText().toString().trim());
                // nama_penerima now carries the name returned by the inquiry instead of the empty
                // string sent earlier.
                params.put("nama_penerima", rBeneFiciaryName);
                params.put("keterangan", edtKeterangan.getText().toString().trim());
                params.put("tgl_lahir", Tgl_Lahir);
                params.put("no_ktp", No_KTP);
                // biaya_transfer is the raw trimmed string from GetDetail, not reformatted.
                params.put("biaya_transfer", CO_Biaya_Transfer);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("signature", encryption);

                return params;
            }
        };
        // A 20000 ms timeout with zero retries means Volley sends this request once per call and
        // reports a timeout through the error listener rather than resending it.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(stringRequest);
    }

    /**
     * Checks the PIN collected by dialogPIN at login_cek_pin.php and calls CashOutRemit only when
     * the server answers Is_Login_Success YES.
     */
    private void CekLogin() {
        pDialog.show();
        String urlSuffix = "login_cek_pin.php";
        String url = ServerAddress + urlSuffix;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The raw response must contain Load Berhasil before any JSON parsing;
                        // otherwise only the generic alert is shown.
                        if (response.contains("Load Berhasil")) {
                            try {
                                //getting the whole json object from the response
                                JSONObject content = new JSONObject(response);

                                // Expects a status array; each element is checked on its own.
                                JSONArray status = content.getJSONArray("status");

                                //now looping through all the elements of the json array
                                for (int i = 0; i < status.length(); i++) {
                                    //getting the json object of the particular index inside the array
                                    JSONObject StatusAPI = status.getJSONObject(i);

                                    String Status = StatusAPI.getString("Is_Login_Success");

                                    // Only the exact string YES counts; anything else gets the
                                    // wrong-PIN toast. The PIN pad is already closed by then, so
                                    // another attempt goes back through txt_Save and a new
                                    // inquiry.
                                    if (Status.equals("YES")) {
                                        CashOutRemit();
                                    } else {
                                        Toast.makeText(TransferBankNew.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(TransferBankNew.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pDialog.dismiss();
                        Toast.makeText(TransferBankNew.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // Signed over ID_Anggota + CU_ID only; the PIN travels as its own field.
                String message     = ID_Anggota + CU_ID;
                String encryption  = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String passphrase  = "YOUR_AES_PASSPHRASE";
                    String salt        = "YOUR_AES_SALT";

                    encryption = AesCrypto.encrypt(passphrase, salt, message);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("token", "YOUR_API_TOKEN");
                params.put("pin", PIN);
                params.put("signature", encryption);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows the inquiry result for the user to confirm: ID_Anggota, Nama, bank name, account
     * number, holder name, amount, fee and total. Cancel leaves for Transfer; OK moves on to
     * dialogPIN.
     */
    private void dialogConfirm() {
        dialogDetail = new Dialog(TransferBankNew.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_transfer_bank);
        dialogDetail.setCanceledOnTouchOutside(false);
        // A transparent window background means only the layout's own drawing shows; the soft
        // keyboard is kept hidden and the width fills the screen.
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        txtNoPonsel         = dialogDetail.findViewById(R.id.txt_noponsel);
        txtNamaPengirim     = dialogDetail.findViewById(R.id.txt_namapengirim);
        txtNamaBank         = dialogDetail.findViewById(R.id.txt_namabank);
        txtNoRek            = dialogDetail.findViewById(R.id.txt_norek);
        txtNamaPenerima     = dialogDetail.findViewById(R.id.txt_namapenerima);
        txtJumlahTransfer   = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm         = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon           = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal            = dialogDetail.findViewById(R.id.txt_total);
        txtBatal            = dialogDetail.findViewById(R.id.txt_batal);
        txtOK               = dialogDetail.findViewById(R.id.txt_ok);

        // The first five rows copy shared fields and the current form text without reformatting.
        txtNoPonsel.setText(ID_Anggota);
        txtNamaPengirim.setText(Nama);
        txtNamaBank.setText(Bank_Name);
        txtNoRek.setText(edtNoRek.getText().toString().trim());
        txtNamaPenerima.setText(rBeneFiciaryName);

        DecimalFormat df = new DecimalFormat("#,###,###,###");
        // The amount is shown exactly as typed, grouping separators included, while the fee and
        // total are reformatted with this fraction-free local formatter.
        txtJumlahTransfer.setText(edtJumlah.getText().toString());
        txtBiayaAdm.setText(df.format(Double.parseDouble(CO_Biaya_Transfer)));
        String Language = Locale.getDefault().getLanguage().toString();
        double JumlahTransfer = 0.0;
        if (Language.equals("en")){
            JumlahTransfer = Double.parseDouble(edtJumlah.getText().toString().replace(",", ""));
        } else if (Language.equals("in")) {
            JumlahTransfer = Double.parseDouble(edtJumlah.getText().toString().replace(".", "").replace(",", "."));
        } else {
            JumlahTransfer = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
        }
        // Total is amount plus fee: with "50,000" in an English locale and a fee of 2500 this is
        // 52500, shown as 52,500.
        double JumlahTotalTransaksi = JumlahTransfer + Double.parseDouble(CO_Biaya_Transfer);
        txtTotal.setText(df.format(JumlahTotalTransaksi));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and leaves for Transfer; the approved inquiry token is
                // not used further.
                dialogDetail.dismiss();
                Intent intent = new Intent(TransferBankNew.this, Transfer.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog closes before the PIN pad opens, so only one dialog is on
                // screen at a time.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * Shows a numeric pad with six dot indicators; each key appends to PIN, and the sixth digit
     * closes the pad and calls CekLogin with the collected value.
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(TransferBankNew.this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // PIN is cleared every time the pad opens, so digits from an earlier attempt never carry
        // over.
        PIN = "";

        TextView text1 = dialogPIN.findViewById(R.id.txt1);
        TextView text2 = dialogPIN.findViewById(R.id.txt2);
        TextView text3 = dialogPIN.findViewById(R.id.txt3);
        TextView text4 = dialogPIN.findViewById(R.id.txt4);
        TextView text5 = dialogPIN.findViewById(R.id.txt5);
        TextView text6 = dialogPIN.findViewById(R.id.txt6);
        TextView text7 = dialogPIN.findViewById(R.id.txt7);
        TextView text8 = dialogPIN.findViewById(R.id.txt8);
        TextView text9 = dialogPIN.findViewById(R.id.txt9);
        TextView text0 = dialogPIN.findViewById(R.id.txt0);
        TextView textBack = dialogPIN.findViewById(R.id.text_back);
        ImageView imgdel = dialogPIN.findViewById(R.id.imgdelete);
        // dot1 to dot6 show dot_isi2 or dot_kosong2 to reflect how many digits PIN holds.
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Each digit key appends its digit and then redraws all six dots from the new length: the
        // first length dots get dot_isi2 and the rest dot_kosong2.
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "1";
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

        // Key 2 follows the same append-then-redraw sequence as key 1, with 2 appended.
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "2";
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

        // Key 3: pressing 1, 2 and then 3 makes PIN "123", length 3, so dot1 to dot3 are filled.
        text3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "3";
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

        // Key 4 appends 4; the redraw below matches the other keys branch for branch.
        text4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "4";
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

        // Key 5: pressing 5 after 1, 2 and 3 makes PIN "1235", length 4, filling dot1 to dot4 and
        // leaving dot5 and dot6 empty.
        text5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "5";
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

        // Key 6 appends 6 and redraws the dots the same way.
        text6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "6";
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

        // Key 7 appends 7; if it is the sixth digit, the pad closes and CekLogin starts.
        text7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "7";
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

        // Key 8 appends 8 and redraws the dots from the new length.
        text8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "8";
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

        // Key 9: after five earlier digits, pressing 9 gives length 6, fills every dot and
        // submits.
        text9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "9";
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

        // 0 is appended as a character, so leading zeros are kept: pressing 0, 1, 2, 3, 4, 5 gives
        // "012345".
        text0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN += "0";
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

        // Backspace removes the last digit and redraws the dots; on an empty PIN it changes
        // nothing.
        imgdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0) {
                    PIN = "";
                } else {
                    // substring keeps all but the last character: "1234" becomes "123", leaving
                    // dot1 to dot3 filled.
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

        // Leaving the PIN pad abandons the transfer and returns to Transfer.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent intent = new Intent(TransferBankNew.this, Transfer.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Shows a one-button message dialog with the given text and button label; the button only
     * dismisses it, and the user stays on the form.
     */
    private void ShowDialog(String Pesan, String ButtonText) {
        // Each call replaces the dialog field with a new instance, and the button dismisses
        // through that field.
        dialog = new Dialog(TransferBankNew.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        txtMessage.setText(Pesan);
        btnDialogYes.setText(ButtonText);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the pending dialog, then, after 2000 ms or on an earlier dismissal, fetches the
     * member's last transaction from riwayat_get_last_trx.php and, if it is already settled, shows
     * its details.
     */
    private void dialogPendingTrx() {
        dialogPendingTrx = new Dialog(TransferBankNew.this, android.R.style.Theme_Dialog);
        dialogPendingTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPendingTrx.setContentView(R.layout.dialog_trx_pending);
        dialogPendingTrx.setCanceledOnTouchOutside(false);
        dialogPendingTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPendingTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPendingTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPendingTrx.show();

        // creating a handler
        final Handler handler = new Handler();

        // closes the pending dialog if it is still showing
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Dismissing here triggers the dismiss listener below, which does the fetch; the
                // check skips a dialog that is no longer showing.
                if (dialogPendingTrx.isShowing()) {
                    dialogPendingTrx.dismiss();
                }
            }
        };
        // All fetching happens on dismissal, whether the 2000 ms runnable or a back press closes
        // the dialog; the listener also removes the pending runnable so it cannot fire afterwards.
        dialogPendingTrx.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Built on ServerAddress, like GetDetail, not on Doku_API.
                String json_url = ServerAddress + "riwayat_get_last_trx.php";
                final StringRequest stringRequest = new StringRequest(Request.Method.POST, json_url,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // Expects a riwayat array; each element is handled on its own,
                                    // so several settled entries would each open a detail dialog.
                                    JSONArray riwayat = obj.getJSONArray("riwayat");

                                    for(int i=0;i < riwayat.length();i++) {
                                        JSONObject transaksi = riwayat.getJSONObject(i);
                                        final HashMap<String, String> Transaksi = new HashMap<String, String>();

                                        String kode = transaksi.getString("Kode_Transaksi").trim();
                                        String tipe = transaksi.getString("Tipe_Transaksi").trim();
                                        String jenis= transaksi.getString("Jenis_Transaksi");
                                        String ket  = transaksi.getString("Keterangan");
                                        String tgl  = transaksi.getString("Tgl_Transaksi").trim();
                                        String jam  = transaksi.getString("Jam_Transaksi").trim();
                                        String area = transaksi.getString("Nama_Jenis_Transaksi_Detail").trim();
                                        String cuso = transaksi.getString("Nominal_CUSO_Pay").trim();
                                        String point= transaksi.getString("Nominal_CUSO_Point").trim();
                                        String biaya= transaksi.getString("Nominal_Biaya_Transaksi").trim();
                                        String status = transaksi.getString("Billers_Status").trim();

                                        DecimalFormat df = new DecimalFormat("#,###,###,###");
                                        double totalcusopay = 0.0;
                                        totalcusopay  = totalcusopay + Double.parseDouble(cuso);
                                        double totalcusopoint = 0.0;
                                        totalcusopoint  = totalcusopoint + Double.parseDouble(point);
                                        double totalbiaya = 0.0;
                                        totalbiaya = totalbiaya + Double.parseDouble(biaya);
                                        double total = 0.0;
                                        // The total is the sum of the three amounts: cuso 50000,
                                        // point 0 and biaya 2500 give 52500, formatted as 52,500
                                        // in an English locale.
                                        total = total + Double.parseDouble(cuso) + Double.parseDouble(point) + Double.parseDouble(biaya);
                                        String total_int = df.format(total);

                                        // Tipe_Transaksi 1 puts a leading minus on the total; the
                                        // detail dialog strips it again before display.
                                        if (tipe.equals("1")) {
                                            total_int = "-" + total_int;
                                        }
                                        String TrxStatus = "";
                                        // Billers_Status 0 maps to Pending, 2 to Gagal, and any
                                        // other value to Berhasil.
                                        if(status.equals("0")){
                                            TrxStatus = "Pending";
                                        } else if(status.equals("2")){
                                            TrxStatus = "Gagal";
                                        } else {
                                            TrxStatus = "Berhasil";
                                        }

                                        // Only settled entries get a dialog; a Pending entry
                                        // leaves the user on the form with nothing further shown.
                                        if (TrxStatus.equals("Gagal") || TrxStatus.equals("Berhasil")) {
                                            final Dialog dialogCetak = new Dialog(TransferBankNew.this, android.R.style.Theme_Dialog);
                                            dialogCetak.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogCetak.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                            dialogCetak.setCanceledOnTouchOutside(false);
                                            dialogCetak.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogCetak.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                            dialogCetak.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                                                    WindowManager.LayoutParams.WRAP_CONTENT);
                                            dialogCetak.show();

                                            TextView tKode, tTanggal, tKeterangan, tCUSOPay, tCUSOPoint, tBiayaAdmin, tTotal, tStatus, tStatusCaption;
                                            tKode = dialogCetak.findViewById(R.id.txt_kode);
                                            tTanggal = dialogCetak.findViewById(R.id.txt_tanggal);
                                            tKeterangan = dialogCetak.findViewById(R.id.txt_keterangan);
                                            tCUSOPay = dialogCetak.findViewById(R.id.txt_cusopay);
                                            tCUSOPoint = dialogCetak.findViewById(R.id.txt_cusopoint);
                                            tBiayaAdmin = dialogCetak.findViewById(R.id.txt_biayaadmin);
                                            tTotal = dialogCetak.findViewById(R.id.txt_total);
                                            tStatus = dialogCetak.findViewById(R.id.txt_status);
                                            tStatusCaption = dialogCetak.findViewById(R.id.txt_status_cap);

                                            tKode.setText(kode);
                                            // Date and time are joined with two spaces.
                                            tTanggal.setText(tgl + "  " + jam);
                                            tKeterangan.setText(ket);
                                            tCUSOPay.setText(df.format(totalcusopay));
                                            tCUSOPoint.setText(df.format(totalcusopoint));
                                            tBiayaAdmin.setText(df.format(totalbiaya));
                                            tTotal.setText(total_int.replace("-", ""));
                                            tStatus.setText(TrxStatus);

                                            // The status row is shown only when Jenis_Transaksi is
                                            // 14.
                                            if (jenis.equals("14")) {
                                                tStatus.setVisibility(View.VISIBLE);
                                                tStatusCaption.setVisibility(View.VISIBLE);
                                            } else {
                                                tStatus.setVisibility(View.GONE);
                                                tStatusCaption.setVisibility(View.GONE);
                                            }

                                            TextView tTutup     = dialogCetak.findViewById(R.id.txt_tutup);
                                            tTutup.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialogCetak.dismiss();
                                                    // Closing the details ends the flow at MainActivity,
                                                    // not Transfer.
                                                    Intent intent = new Intent(TransferBankNew.this, MainActivity.class);
                                                    startActivity(intent);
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
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Toast only; the user stays on the form.
                                Toast.makeText(TransferBankNew.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        }
                ) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        //dilakukan kodingan untuk post params ke server
                        Map<String,String> params = new HashMap<String, String>();

                        // Signed over ID_Anggota + CU_ID, the same message CekLogin uses.
                        String message     = ID_Anggota + CU_ID;
                        String encryption  = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            String passphrase  = "YOUR_AES_PASSPHRASE";
                            String salt        = "YOUR_AES_SALT";

                            encryption = AesCrypto.encrypt(passphrase, salt, message);
                        }

                        params.put("cu_id", CU_ID);
                        params.put("token", "YOUR_API_TOKEN");
                        params.put("id_anggota", ID_Anggota);
                        params.put("signature", encryption);

                        return params;
                    }
                };
                //memanggil class volley request queue
                getRequestQueue().add(stringRequest);

                // removing the callbacks
                handler.removeCallbacks(runnable);
            }
        });

        // posting the runnable with some delay
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Creates the activity's single Volley queue on first use and returns the same one afterwards;
     * every request in this class goes through it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue only if one was ever created, so an activity that sent nothing does not
        // build one just to stop it.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Replaces the default back action: instead of only finishing, it starts Transfer, finishes
     * and plays the slide animation, matching the on-screen back arrow.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(TransferBankNew.this, Transfer.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
