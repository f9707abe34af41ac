/*
 * Runs a transfer from the member's stored balance to a bank account. GetDetail loads the balance,
 * fee and limits. The user picks a bank and an account, typed or taken from favourites, and the
 * amount is checked. CashOutInquiry asks the server about the transfer and dialogConfirm shows a
 * summary. A six-digit PIN is then entered, and CekLogin trades it for a bearer token before
 * CashOutRemit submits the transfer and dialogPendingTrx polls the latest transaction until it is
 * no longer pending. Every request is a Volley POST on one lazily built queue, and steps pass
 * their results to later steps through fields. A reply whose success is "2" opens a second PIN pad
 * (dialogRefresh) that renews the stored access token.
 */
package com.norrarel.cusomobile.cashout;

import android.app.AlertDialog;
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

import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the whole transfer flow. Methods do not pass values to each other; each request
 * reads whatever fields the earlier steps filled. The screen is left in one of two ways. The back
 * arrow and system back both open Transfer. The close button of the final result dialog opens
 * MainActivity instead.
 */
public class TransferBank extends BaseActivity {
    /**
     * imgBack returns to Transfer, imgBank opens the bank picker, and imgKontak opens the
     * favourites list once a bank has been picked.
     */
    ImageView imgBack,imgBank,imgKontak;
    /**
     * txtSaldoCUSOPay and the two limit labels are filled by GetDetail. txt_Bank shows the chosen
     * bank name. The contact icon handler compares its text with the literal "Pilih Bank" to tell
     * whether a bank has been picked yet.
     */
    TextView txtSaldoCUSOPay, txtMinTransfer,text_max_transfer,txt_Bank;
    /**
     * edtNoRek holds the destination account number; it is read trimmed by the inquiry, the remit,
     * CheckFavorit and the confirm dialog. edtJumlah holds the amount in grouped display form and
     * is rewritten on every edit by the TextWatcher. edtKeterangan is a free note, sent trimmed
     * with both the inquiry and the remit.
     */
    EditText edtNoRek, edtJumlah, edtKeterangan;
    TextView txt_Save;
    /**
     * Dialog references are kept in fields so that listeners created inside them can dismiss them.
     * Each show method assigns a new Dialog to its field, so only the most recent instance of each
     * kind can be reached through the field.
     */
    Dialog dialog, dialogPIN,dialogDetail,dialogRefresh,dialogfavourite,dialogPendingTrx;
    /**
     * ServerAddress and Doku_API are prefixes; each request appends a script name directly to
     * them. ID_Anggota is the login phone number from preferences and is sent both as no_hp and as
     * id_anggota. No_BA, Nama and CU_ID go into most requests and into the signature strings.
     */
    String ServerAddress, ID_Anggota, No_BA, Nama, Token,Doku_API,CU_ID;
    /**
     * Views inside the confirmation dialog. They are looked up again each time dialogConfirm
     * builds a new dialog, so they always point at the dialog currently shown.
     */
    TextView txtNoPonsel, txtNamaPengirim, txtNamaBank, txtNoRek,
            txtNamaPenerima, txtJumlahTransfer, txtBiayaAdm, txtDiskon,
            txtTotal, txtBatal, txtOK;
    /**
     * State shared between steps. An empty Bank_Code means no bank has been chosen, and the save
     * handler checks for that. SaldoCUSOPay and CO_Biaya_Transfer start empty and are filled only
     * by a successful GetDetail. Double.parseDouble on an empty string throws
     * NumberFormatException, so both must be filled before the save check and dialogConfirm parse
     * them. PIN holds the digits typed in dialogPIN, and IdPelangganHapus holds the favourite
     * chosen for deletion.
     */
    String Bank_Code = "", Bank_ID = "" , Bank_Name="",SaldoCUSOPay="",CO_Minimum_Transfer="",CO_Biaya_Transfer="",
            Minimum_Transfer="",Maksimum_Transfer="",Tgl_Lahir="",No_KTP="",PIN="",Device_Detail,Nama_Bank,IdPelangganHapus;
    /**
     * One progress dialog is shared by every request. It cannot be cancelled, so the screen stays
     * blocked until a handler dismisses it. Its message is changed by CashOutRemit, CheckFavorit
     * and HapusFavorit and never reset, so later calls show the last message set.
     */
    ProgressDialog pDialog;
    /**
     * token is the bearer that CekLogin returns, and only CashOutRemit's header uses it. rIDToken
     * and rBeneFiciaryName come from an approved inquiry and are sent again by the remit. PINRef
     * collects the digits typed on the token refresh pad.
     */
    String token,Inquiry_ID,rIDToken,rBeneFiciaryName,PINRef;
    /**
     * Preference file that holds the member identity and the ACCESS_TOKEN used by most request
     * headers. Refresh writes a new ACCESS_TOKEN into it.
     */
    SharedPreferences sp;
    /**
     * Formatter with optional fraction. It always shows the decimal separator, so a separator the
     * user just typed survives reformatting. In an English locale 1234 formats as "1,234." rather
     * than "1,234".
     */
    private DecimalFormat df;
    /**
     * Formatter for whole numbers, used whenever the text holds no decimal separator. In an
     * English locale 1234567 formats as "1,234,567".
     */
    private DecimalFormat dfnd;
    /**
     * Set in onTextChanged and read in afterTextChanged to pick df or dfnd for the same edit.
     */
    private boolean hasFractionalPart;
    /**
     * Kept in a field because the search and clear handlers of the favourites dialog call its
     * filter after the response handler has returned.
     */
    SimpleAdapter adapter2;
    ListView LV;
    /**
     * The favourite row and its switch are bound in dialogConfirm after CheckFavorit has been
     * sent. They are set before its reply can arrive, because the reply is delivered later on the
     * main thread.
     */
    LinearLayout favouriteLinearLayout;
    SwitchCompat favoritSwitchCompat;
    /**
     * "1" asks the remit to save this account as a favourite, and "0" does not. It is set from the
     * switch when the confirm dialog's OK button is pressed.
     */
    String StatusFavorit="0";
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue volleyQueue;
    /**
     * Kept so that onDestroy can cancel the two-second polling that dialogPendingTrx starts.
     */
    private Handler pollHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup runs in this order: configuration and preferences, then views, then listeners, and
        // finally the first network call. Nothing here blocks on the network; GetDetail returns at
        // once and fills the labels later.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_bank);
        // ServerAddress serves the profile, bank list, favourites, history and auth scripts.
        // Doku_API serves only the inquiry and remit scripts.
        ServerAddress = getString(R.string.server_address);
        Doku_API = getString(R.string.doku_api);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Member identity is read once here. ID_Anggota comes from the key SETUP_NO_PONSEL_LOGIN;
        // several getParams methods read that same key again at send time.
        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        Nama = sp.getString("SETUP_NAMA", "");

        // Built once and reused. Because it is not cancelable, the user has to wait for each
        // response or error handler to dismiss it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        imgBack = findViewById(R.id.image_back);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        txtMinTransfer = findViewById(R.id.text_min_transfer);
        text_max_transfer = findViewById(R.id.text_max_transfer);
        txt_Bank = findViewById(R.id.txt_bank);
        imgBank = findViewById(R.id.img_bank);
        edtNoRek = findViewById(R.id.edt_norek);
        edtJumlah = findViewById(R.id.edt_jumlah);
        edtKeterangan = findViewById(R.id.edt_keterangan);
        txt_Save = findViewById(R.id.txt_save);

        // The back arrow starts Transfer without calling finish, so this screen stays on the back
        // stack. System back, handled in onBackPressed, finishes it.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(TransferBank.this, Transfer.class);
                startActivity(in);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Both the bank name label and the bank image open the same picker dialog.
        txt_Bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBank();
            }
        });

        imgBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetBank();
            }
        });

        /**
        * code buat format rupiah
        * */
        df = new DecimalFormat("#,###.##");
        // With the separator always shown, typing "12." keeps the trailing point after
        // reformatting, so the user can go on typing decimals.
        df.setDecimalSeparatorAlwaysShown(true);
        // Used when no decimal separator is present, so whole amounts show no trailing separator.
        dfnd = new DecimalFormat("#,###");
        hasFractionalPart = false;

        // Regroups the amount as the user types and keeps the cursor at the same place relative to
        // the end of the text.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before afterTextChanged for the same edit. It looks for the locale's
                // decimal separator, for example "." in English or "," in Indonesian.
                String val = s.toString();

                if(val.contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator() ) ) )
                {
                    hasFractionalPart = true;
                }
                else
                {
                    hasFractionalPart = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText would call this watcher again. Removing it first keeps the reformatting
                // from recursing, and it is added back at the end whatever happens.
                edtJumlah.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = edtJumlah.getText().length();
                    // Grouping separators are removed before parsing. For example, "1,2345"
                    // becomes "12345" in an English locale.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator() ), "");
                    // An empty or non-numeric text throws ParseException. The catch below then
                    // leaves the field exactly as typed.
                    Number n = df.parse(v);
                    // Cursor tracking. For example, the text "999" has the cursor at 4 after a
                    // fourth 9 is typed, so inilen is 4 and cp is 4. It becomes "9,999" with
                    // endlen 5, so sel is 4 + (5 - 4) = 5 and the cursor stays at the end.
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    }else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    int sel = (cp + (endlen - inilen));
                    // The cursor is set only when sel is a valid position after the rewrite.
                    // Otherwise it goes to one before the end. The text cannot be empty at this
                    // point, because empty text fails to parse earlier.
                    if (sel > 0 && sel <= edtJumlah.getText().length() ) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length()-1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                // Runs after both catch blocks as well, so the watcher is never left detached from
                // the field.
                edtJumlah.addTextChangedListener(this);
            }

        });

        // The checks run in this order: a bank is chosen, an account number is entered, the amount
        // is not empty, the amount parses, it is above zero, and amount plus fee does not exceed
        // the balance. Only when every check passes does CashOutInquiry run. The amount is checked
        // here only against the balance, not against Minimum_Transfer or Maksimum_Transfer.
        txt_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Bank_Code.equals("")){
                    Toast.makeText(TransferBank.this, "Pilih Bank tujuan Transfer terlebih dahulu", Toast.LENGTH_LONG).show();
                }else {
                    if(edtNoRek.getText().toString().equals("")){
                        Toast.makeText(TransferBank.this, "Masukan Nomor Rekening tujuan terlebih dahulu", Toast.LENGTH_LONG).show();
                    }else {
                        if(edtJumlah.getText().toString().equals("")){
                            Toast.makeText(TransferBank.this, "Nomminal Transfer tidak boleh kosong", Toast.LENGTH_LONG).show();
                        }else {
                            /*code untuk re check jumlah yang di transfer adalah number*/
                            double Jumlah = 0;
                            try {
                                // A parse failure leaves Jumlah at 0, so bad text lands in the
                                // "cannot be 0" branch rather than going to the server.
                                Jumlah = df.parse(edtJumlah.getText().toString()).doubleValue();
                            } catch (ParseException e) {
                            }
                            /*code untuk cek double tidak boleh 0*/
                            if (Jumlah > 0) {
                                /*code untuk cek double tidak boleh lebih dari saldo*/
                                if (Jumlah + Double.parseDouble(CO_Biaya_Transfer) > Double.parseDouble(SaldoCUSOPay)) {
                                    // Reached when amount plus fee exceeds the balance. For
                                    // example, a balance of 100000 with fee 6500 and amount 95000
                                    // gives 101500, which is more than 100000, so this dialog
                                    // appears. An amount of 93500 gives exactly 100000 and is
                                    // allowed.
                                    ShowDialog("Saldo CUSO Pay Anda tidak mencukupi", "Ok");
                                } else {
                                    // The server still has the final say. This only opens the
                                    // confirm dialog if the inquiry reply carries the approval
                                    // message.
                                    CashOutInquiry(); //jika success maka ke confirm transfer bank (dialogConfirm)
                                }
                            } else {
                                ShowDialog("Nominal Transfer tidak boleh 0", "Ok");
                            }
                        }
                    }
                }
            }
        });

        imgKontak = findViewById(R.id.imgKontak);

        imgKontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nama_Bank is kept because GetListFavorit sends it as nama_bank, so the
                // favourites are requested for the bank shown in the label.
                Nama_Bank=txt_Bank.getText().toString();
                if(Nama_Bank.equals("Pilih Bank")){
                    Toast.makeText(TransferBank.this,"Pilih Bank Terlebih Dahulu",Toast.LENGTH_LONG).show();
                }else {
                    GetListFavorit();
                }
            }
        });

        // Started last, after all views and listeners exist, because its response writes into the
        // balance and limit labels.
        GetDetail();
        // Worked out once and sent as the device parameter by both the inquiry and the remit.
        Device_Detail = getDeviceName();
    }

    /**
     * Builds a readable device name. If the model string already starts with the manufacturer,
     * only the model is used. For example, manufacturer "acme" with model "X1" gives "Acme X1",
     * while model "acme X1" gives "Acme X1". The prefix check is case-sensitive, so "ACME X1" with
     * manufacturer "acme" gives "Acme ACME X1".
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

    // Upper-cases the first letter of every whitespace-separated word
    private static String capitalize(String s) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] chars = s.toCharArray();
        StringBuilder builder = new StringBuilder();
        boolean capitalizeNext = true;
        // The flag stays set until a letter is met, so leading digits do not use it up. For
        // example, "x1 2b" gives "X1 2B". After the space the flag is set again, '2' is copied
        // without clearing it, and 'b' is then uppercased.
        for (char c : chars) {
            if (capitalizeNext && Character.isLetter(c)) {
                builder.append(Character.toUpperCase(c));
                capitalizeNext = false;
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Loads the balance, transfer limits, fee, birth date and ID number. It shows the progress
     * dialog until a reply or error arrives. Refresh also calls it after renewing the token, so it
     * reloads everything after a token refresh.
     */
    private void GetDetail() {
        pDialog.show();
        String urlJsonObj = ServerAddress + "cashout_get_detail.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String Message = jsonObj.getString("message");
                    // Only the exact message "Success" fills the fields. Otherwise, a success
                    // value of "2" opens the token refresh pad, and any other reply only dismisses
                    // the progress dialog. If the "success" key is missing, getString throws and
                    // the catch below swallows it.
                    if (Message.equals("Success")) {
                        // Getting JSON Array node
                        JSONArray Info = jsonObj.getJSONArray("info");
                        // looping through all info entries
                        for (int i = 0; i < Info.length(); i++) {
                            JSONObject c = Info.getJSONObject(i);
                            // Values are stored as trimmed strings and parsed with
                            // Double.parseDouble each time they are used. Each array entry
                            // overwrites the previous one, so the last entry's values are the ones
                            // kept.
                            SaldoCUSOPay = c.getString("Saldo_CUSO_Pay").trim();
                            Minimum_Transfer = c.getString("Minimal_Transfer_Bank").trim();
                            Maksimum_Transfer = c.getString("Maksimal_Transfer_Bank").trim();
                            CO_Biaya_Transfer = c.getString("Cash_Out_Biaya_Transfer").trim();
                            Tgl_Lahir = c.getString("Tgl_Lahir").trim();
                            No_KTP = c.getString("No_ID").trim();
                            // The pattern has no fraction digits, so values are rounded for
                            // display. For example, 1500000.75 shows as "1,500,001" with the
                            // locale's grouping character.
                            DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                            txtSaldoCUSOPay.setText("Rp. " + formatter.format(Double.parseDouble(SaldoCUSOPay)));
                            txtMinTransfer.setText("* minimal transfer Rp." + formatter.format(Double.parseDouble(Minimum_Transfer))+",-");
                            text_max_transfer.setText("* maksimal transfer Rp." + formatter.format(Double.parseDouble(Maksimum_Transfer))+",-");
                        }
                    }else if(jsonObj.getString("success").equals("2")) {
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without the balance and fee the save check cannot run, so a network error sends
                // the user back to Transfer and closes this screen.
                pDialog.dismiss();
                Toast.makeText(TransferBank.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                Intent in = new Intent(TransferBank.this, Transfer.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", tokenAPI);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // The signature is ID_Anggota, CU_ID and No_BA joined, encrypted by AesCrypto with
                // the string resources always and sure as key and IV. Below Android O (API 26) no
                // encryption is done and the signature stays null.
                String raw_signature = ID_Anggota+CU_ID+No_BA;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                // The token parameter comes from the aboutit string resource, not from
                // ACCESS_TOKEN, which goes only in the header.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("signature", signature);

                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Opens a list dialog of banks. The dialog is shown at once and fills when the bank list
     * arrives.
     */
    private void GetBank() { //menu pilih bank
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.adapter_list,null);

        LV = view.findViewById(R.id.listview);

        builder.setView(view);
        // The dialog is created before the request so that the item click listener in the response
        // can dismiss it.
        final AlertDialog dialog = builder.create();

        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        String raw_signature = CU_ID+No_BA;
        String urlJsonObj = ServerAddress + "bank_get_list.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Message = jsonObject.getString("success");
                    // A success value of "1" fills the list, and "2" opens the token refresh pad.
                    // Any other value leaves the dialog open with an empty list.
                    if (Message.equals("1")) {
                        JSONArray contacts = jsonObject.getJSONArray("bank");
                        // looping through all banks
                        for (int i = 0; i < contacts.length(); i++) {
                            JSONObject c = contacts.getJSONObject(i);
                            HashMap<String, String> contact = new HashMap<>();
                            String sBankCode = c.getString("Bank_Code").trim();
                            String sBankID = c.getString("Bank_ID").trim();
                            String sBankName = c.getString("Bank_Name").trim();
                            contact.put("kode", sBankCode);
                            contact.put("id", sBankID);
                            contact.put("nama", sBankName);
                            contactList.add(contact);
                            // A new adapter and click listener are set on every pass of the loop.
                            // The list is shared, so after the last pass the view shows every
                            // bank, each row holding code, id and name.
                            SimpleAdapter adapter = new SimpleAdapter(
                                    getApplicationContext(), contactList,
                                    R.layout.adapter_spinner, new String[]{"kode", "id", "nama"},
                                    new int[]{R.id.txt_kode, R.id.txt_id, R.id.txt_name});
                            LV.setAdapter(adapter);
                            LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The choice is read back from the tapped row's three
                                    // TextViews. The row layout must therefore contain txt_kode,
                                    // txt_id and txt_name. All three fields are set together,
                                    // which keeps Bank_Code and the label in step.
                                    TextView txt_Kode = view.findViewById(R.id.txt_kode);
                                    TextView txt_id = view.findViewById(R.id.txt_id);
                                    TextView txt_name = view.findViewById(R.id.txt_name);
                                    Bank_Code = txt_Kode.getText().toString();
                                    Bank_ID = txt_id.getText().toString();
                                    Bank_Name = txt_name.getText().toString();
                                    txt_Bank.setText(Bank_Name);
                                    dialog.dismiss();
                                }
                            });
                        }
                    }else if(jsonObject.getString("success").equals("2")) {
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(TransferBank.this, R.string.default_alert, Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", tokenAPI);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // This signature covers only CU_ID and No_BA, unlike the member-level requests
                // that also include the phone number.
                String raw_signature = CU_ID+No_BA;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("signature", signature);

                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
        // Shown right after the request is queued, so the user may see an empty list until the
        // response arrives.
        dialog.show();
    }

    /**
     * Asks the server whether the transfer can go ahead. It sends bank, account, amount, note,
     * sender and device. It sends an Authorization header but, unlike most requests here, no token
     * or signature parameter. Approval stores the inquiry id and recipient name and opens the
     * confirm dialog.
     */
    private void CashOutInquiry() {
        pDialog.show();
        String urlJsonObj = Doku_API + "DOKU_Transfer_Dana_Inquiry.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String Message = jsonObj.getString("message");
                    // The approval test is an exact match on the message text. Any other wording
                    // falls through to the success-code branches below.
                    if (Message.equals("Transfer Inquiry Approve")) {
                        JSONObject Inquiry = jsonObj.getJSONObject("inquiry");

                        // idToken becomes rIDToken and is sent as inquiry_id by CashOutRemit. The
                        // beneficiary name is shown in the confirm dialog and sent back as
                        // nama_penerima.
                        rIDToken = Inquiry.getString("idToken");

                        JSONObject BeneFiciaryAccount = Inquiry.getJSONObject("beneficiaryAccount");
                        rBeneFiciaryName = BeneFiciaryAccount.getString("name");

                        dialogConfirm();
                    }else {
                        // Success "5" and "6" both show the server's message, and "2" opens the
                        // token refresh pad. Any other value shows a fixed message saying the
                        // account was not found or the transaction was refused.
                        String success = jsonObj.getString("success");
                        String message = jsonObj.getString("message");
                        if (success.equals("5")){
                            ShowDialog(Message, "Ok");
                        }else if(success.equals("2")) {
                            dialogRefresh();
                        }else if(success.equals("6")){
                            ShowDialog(message, "Ok");
                        }else {
                            ShowDialog("Nomor Rekening tidak ditemukan atau transaksi ditolak", "Ok");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(TransferBank.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", tokenAPI);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("bank_code", Bank_Code);
                params.put("bank_id", Bank_ID);
                params.put("bank_name", Bank_Name);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("device", Device_Detail);
                params.put("id_anggota", ID_Anggota);
                // Sent empty because the recipient's name is not known until this call returns it.
                // CashOutRemit sends the returned name.
                params.put("nama_penerima", "");
                params.put("nama_pengirim", Nama);
                params.put("no_rek", edtNoRek.getText().toString().trim());

                // The amount is sent without grouping. English removes ",", so "1,250,000" becomes
                // "1250000". Java reports Indonesian as "in", and there "." is removed, so
                // "1.250.000" becomes "1250000". Any other language removes df's own grouping
                // character.
                String Jumlah = edtJumlah.getText().toString();
                String sLanguage = Locale.getDefault().getLanguage().toString();
                if (sLanguage.equals("en")) {
                    Jumlah = edtJumlah.getText().toString().replace(",", "");
                } else if (sLanguage.equals("in")) {
                    Jumlah = edtJumlah.getText().toString().replace(".", "");
                } else {
                    Jumlah = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }

                params.put("jumlah", Jumlah);
                params.put("keterangan", edtKeterangan.getText().toString().trim());

                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Submits the confirmed transfer. It uses the bearer token CekLogin has just obtained, the
     * inquiry id, the PIN and the profile data from GetDetail. A reply of "Transaksi berhasil"
     * hands over to the pending-status poller.
     */
    private void CashOutRemit() {
        // This message stays set on the shared progress dialog for any later request that shows
        // it.
        pDialog.setMessage("Sedang mengirim uang...");
        pDialog.show();
        String urlJsonObj = Doku_API + "DOKU_Transfer_Dana.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String Message = jsonObj.getString("message");
                    // An exact match on "Transaksi berhasil" starts polling. A success value of
                    // "2" opens the token refresh pad, and any other reply shows the server's
                    // message.
                    if(Message.equals("Transaksi berhasil")){
                        dialogPendingTrx();
                    }else if(jsonObj.getString("success").equals("2")) {
                            dialogRefresh();
                    }else {
                        ShowDialog(Message,"Ok");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(TransferBank.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                // Uses the token field set by CekLogin just before this call, not ACCESS_TOKEN
                // from preferences.
                String tokenAPI = "bearer " + token;
                headers.put("Authorization", tokenAPI);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                String raw_signature = ID_Anggota+CU_ID+No_BA;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("token",  getString(R.string.aboutit));
                // rIDToken ties this remit to the approved inquiry. It is set only when the
                // inquiry reply carries the approval message.
                params.put("inquiry_id", rIDToken);
                params.put("id_anggota", ID_Anggota);
                // Same normalisation as the inquiry, so both requests carry the same plain-digit
                // amount.
                String Jumlah = edtJumlah.getText().toString();
                String sLanguage = Locale.getDefault().getLanguage().toString();
                if (sLanguage.equals("en")) {
                    Jumlah = edtJumlah.getText().toString().replace(",", "");
                } else if (sLanguage.equals("in")) {
                    Jumlah = edtJumlah.getText().toString().replace(".", "");
                } else {
                    Jumlah = edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                }
                params.put("jumlah", Jumlah);
                params.put("bank_id", Bank_ID);
                params.put("bank_code", Bank_Code);
                params.put("bank_name", Bank_Name);
                params.put("nama_pengirim", Nama);
                params.put("no_rek", edtNoRek.getText().toString().trim());
                // rBeneFiciaryName comes from the inquiry; the remit sends it as nama_penerima.
                params.put("nama_penerima", rBeneFiciaryName);
                params.put("keterangan", edtKeterangan.getText().toString().trim());
                params.put("tgl_lahir", Tgl_Lahir);
                params.put("no_ktp", No_KTP);
                params.put("biaya_transfer", CO_Biaya_Transfer);
                // PIN is the six digits typed in dialogPIN, the same value CekLogin has just sent.
                params.put("pin", PIN);
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("jenis_billers","EXTERNALTRANSFER");
                params.put("status_favorit",StatusFavorit);
                params.put("device", Device_Detail);
                params.put("signature", signature);
                return params;
            }
        };

        // no retries, so a transfer is never sent twice
        int socketTimeout = 20000;
        // With maxNumRetries at 0, a response slower than 20000 ms goes straight to the error
        // listener. That listener only shows a toast, so this screen does not learn the transfer's
        // outcome.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        getRequestQueue().add(jsonObjReq);

    }

    /**
     * Checks the PIN against auth_refresh and takes the access token from a successful answer. It
     * sends no Authorization header; identity comes from the phone number, ANDROID_ID, PIN and
     * signature. A successful check leads straight into CashOutRemit.
     */
    private void CekLogin() {
        pDialog.show();
        String urlJsonObj = ServerAddress + "auth_refresh.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The raw body must contain "Load Berhasil" before any JSON parsing is tried.
                // Otherwise only the default alert toast is shown.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Getting JSON Array node
                        JSONArray Status = jsonObj.getJSONArray("status");
                        for (int i = 0; i < Status.length(); i++) {
                            JSONObject c = Status.getJSONObject(i);
                            String Is_Login_Success = c.getString("Is_Login_Success");
                            // CashOutRemit is started once for each status entry whose
                            // Is_Login_Success is "YES". The token is kept only in the field, not
                            // saved to preferences.
                            if (Is_Login_Success.equals("YES")) {
                                token = c.getString("Access_Token");
                                CashOutRemit();
                            } else {
                                // The PIN dialog was already dismissed before this call. After a
                                // wrong PIN the user must press save again to repeat the inquiry,
                                // confirmation and PIN entry.
                                Toast.makeText(TransferBank.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(TransferBank.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                Toast.makeText(TransferBank.this, getString(R.string.default_alert), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // ANDROID_ID is sent as device here, unlike the inquiry and remit, which send
                // Device_Detail.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The signature covers ID_Anggota and CU_ID only.
                String raw_signature = ID_Anggota+CU_ID;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("token",  getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("device", android_id);
                params.put("pin", PIN);
                params.put("signature", signature);
                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Shows a summary of the transfer for the user to accept or cancel. Cancel just closes it. OK
     * records the favourite choice and opens the PIN pad. It also asks the server whether this
     * account can be offered as a favourite.
     */
    private void dialogConfirm(){
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_transfer_bank);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        // Called before the favourite views are bound below. The reply is delivered later on the
        // main thread, after this method has returned and the fields are set.
        CheckFavorit();

        txtNoPonsel = dialogDetail.findViewById(R.id.txt_noponsel);
        txtNamaPengirim = dialogDetail.findViewById(R.id.txt_namapengirim);
        txtNamaBank = dialogDetail.findViewById(R.id.txt_namabank);
        txtNoRek = dialogDetail.findViewById(R.id.txt_norek);
        txtNamaPenerima = dialogDetail.findViewById(R.id.txt_namapenerima);
        txtJumlahTransfer = dialogDetail.findViewById(R.id.txt_jumlah);
        txtBiayaAdm = dialogDetail.findViewById(R.id.txt_biayaadm);
        txtDiskon = dialogDetail.findViewById(R.id.txt_diskon);
        txtTotal = dialogDetail.findViewById(R.id.txt_total);
        txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        txtOK = dialogDetail.findViewById(R.id.txt_ok);

        txtNoPonsel.setText(ID_Anggota);
        txtNamaPengirim.setText(Nama);
        txtNamaBank.setText(Bank_Name);
        txtNoRek.setText(edtNoRek.getText().toString().trim());
        txtNamaPenerima.setText(rBeneFiciaryName);
        // Kept in fields because CheckFavorit's response hides or shows the row and can switch it
        // off.
        favouriteLinearLayout = dialogDetail.findViewById(R.id.favouriteLinearLayout);
        favoritSwitchCompat = dialogDetail.findViewById(R.id.favoritSwitchCompat);

        // Turning the switch on runs CheckFavorit again; if the account is already a favourite,
        // that reply turns the switch back off. Turning it off sends no request.
        favoritSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
                if (isChecked) {
                    CheckFavorit();
                }
            }
        });

        DecimalFormat formatter = new DecimalFormat("#,###,###,###");
        // The amount is shown exactly as typed, with its grouping characters, not reformatted.
        txtJumlahTransfer.setText(edtJumlah.getText().toString());
        txtBiayaAdm.setText(formatter.format(Double.parseDouble(CO_Biaya_Transfer)));

        /*code untuk re check jumlah yang di transfer adalah number*/
        double Jumlah = 0;
        try {
            Jumlah = df.parse(edtJumlah.getText().toString()).doubleValue();
        } catch (ParseException e) {
        }

        // The total is amount plus fee. For example, 250000 and 6500 give 256500, shown as
        // "256,500". If the amount text fails to parse, the total shows the fee alone.
        double Total = Jumlah + Double.parseDouble(CO_Biaya_Transfer);
        txtTotal.setText(formatter.format(Total));

        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });
        txtOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch state is read at OK time and copied into StatusFavorit, which
                // CashOutRemit sends as status_favorit.
                dialogDetail.dismiss();
                if (favoritSwitchCompat.isChecked()){
                    StatusFavorit = "1";
                }else {
                    StatusFavorit = "0";
                }
                dialogPIN();
            }
        });
    }

    /**
     * Six-digit PIN pad for approving the transfer. Each digit key appends its digit and repaints
     * the six dots. The sixth digit closes the pad and starts CekLogin. Delete removes the last
     * digit, and back leaves the screen for Transfer.
     */
    private void dialogPIN(){
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);
        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPIN.show();

        // Cleared on every opening, so a PIN left from an earlier attempt never carries over.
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
        TextView textBack = dialogPIN.findViewById(R.id.text_back);
        ImageView imgDelete = dialogPIN.findViewById(R.id.imgdelete);
        final ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        final ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        final ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        final ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        final ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        final ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Key 1 appends its digit first and then chooses a branch by the new length. For example,
        // if the PIN is "12345" and this key is pressed, the length becomes 6, all dots fill and
        // CekLogin runs with "123451".
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PIN = PIN + "1";

                if (PIN.length() == 0) {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The pad is dismissed before CekLogin, so no further key taps can change PIN
                    // while the request is in flight.
                    dialogPIN.dismiss();
                    CekLogin();

                }
            }
        });

        // Key 2. It follows the same append-then-repaint rule as key 1. Keys 3 to 0 below repeat
        // it, each with its own digit.
        txt2.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        // Key 3. Six presses give "333333" and start CekLogin.
        txt3.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        txt4.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        // Key 5. Dot n is filled when the PIN length is at least n; for example, length 3 fills
        // dots 1 to 3 and empties dots 4 to 6.
        txt5.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        txt6.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        txt7.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        txt8.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        txt9.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        // Key 0. The digit is appended as the character "0", so a PIN may begin with zero, such as
        // "012345".
        txt0.setOnClickListener(new View.OnClickListener() {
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
                }else if(PIN.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PIN.length() == 6){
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

        // Delete removes the last digit and repaints for the shorter length. For example, "123"
        // becomes "12", filling dots 1 and 2. With an empty PIN it does nothing. After removing a
        // digit the length is at most 5, so this handler never reaches CekLogin.
        imgDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if (PIN.length() == 0) {
                    PIN = "";
                }else{
                    PIN = PIN.substring(0, PIN.length() - 1);

                    if (PIN.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PIN.length() == 6){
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

        // Leaving the PIN pad abandons the transfer. It opens Transfer and closes this screen,
        // unlike the refresh pad's back, which only closes its dialog.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
                Intent in = new Intent(TransferBank.this, Transfer.class);
                startActivity(in);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });
    }

    /**
     * Shows a one-button message dialog. Its button dismisses whatever dialog the dialog field
     * holds when it is tapped. Each call puts a new dialog in that field.
     */
    private void ShowDialog(String message, String button) {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnDialogYes = dialog.findViewById(R.id.btnDialogYes);

        txtMessage.setText(message);
        btnDialogYes.setText(button);

        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the pending dialog and starts a poll of the latest transaction two seconds later. The
     * poll repeats every two seconds. A final status closes the pending dialog, stops the poll and
     * opens a result dialog with the transaction details.
     */
    private void dialogPendingTrx() {
        dialogPendingTrx = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPendingTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPendingTrx.setContentView(R.layout.dialog_trx_pending);
        dialogPendingTrx.setCanceledOnTouchOutside(false);
        dialogPendingTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPendingTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPendingTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPendingTrx.show();

        // polls the last transaction every 2 seconds until it is no longer pending
        final Handler handler = pollHandler = new Handler();
        // The handler is also stored in pollHandler, so onDestroy can cancel a poll still running
        // when the screen closes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The next tick is scheduled before this tick's request is built. A new request
                // therefore goes out every two seconds whether or not the previous one has
                // answered. Only removeCallbacksAndMessages below or in onDestroy stops it.
                handler.postDelayed(this, 2000);
                String url = ServerAddress+"riwayat_get_last_trx.php";
                StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String Message = jsonObject.getString("success");
                            // A success value of "1" is checked entry by entry, and "2" opens the
                            // token refresh pad. Any other value changes nothing, and polling goes
                            // on.
                            if(Message.equals("1")){
                                JSONArray Pending = jsonObject.getJSONArray("riwayat");
                                for (int i = 0; i < Pending.length(); i++){
                                    JSONObject c = Pending.getJSONObject(i);
                                    HashMap<String, String> contact = new HashMap<>();
                                    String Kode_Transaksi = c.getString("Kode_Transaksi").trim();
                                    String Tipe_Transaksi = c.getString("Tipe_Transaksi").trim();
                                    String Jenis_Transaksi = c.getString("Jenis_Transaksi");
                                    String Keterangan = c.getString("Keterangan");
                                    String Tgl_Transaksi = c.getString("Tgl_Transaksi").trim();
                                    String Jam_Transaksi = c.getString("Jam_Transaksi").trim();
                                    String Nama_Jenis_Transaksi_Detail = c.getString("Nama_Jenis_Transaksi_Detail").trim();
                                    String Nominal_Pokok_Pinjaman = c.getString("Nominal_CUSO_Pay").trim();
                                    String Nominal_Bunga_Pinjaman = c.getString("Nominal_CUSO_Point").trim();
                                    String Biaya_Adm = c.getString("Nominal_Biaya_Transaksi").trim();
                                    String Billers_Status = c.getString("Billers_Status").trim();

                                    DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                    // The total is the three amounts added. For example, 250000
                                    // CUSO Pay, 0 CUSO Point and a 6500 fee give 256500, shown as
                                    // "256,500". Tipe_Transaksi "1" adds a leading "-".
                                    double Jumlah = Double.parseDouble(Nominal_Pokok_Pinjaman) + Double.parseDouble(Nominal_Bunga_Pinjaman) + Double.parseDouble(Biaya_Adm);
                                    String Tampil_Nominal_TOTAL = formatter.format(Jumlah);
                                    if(Tipe_Transaksi.equals("1")){
                                        Tampil_Nominal_TOTAL = "-" + Tampil_Nominal_TOTAL;
                                    }
                                    String Tampil_Status;
                                    // A Billers_Status of "0" stays pending and "2" is a failure.
                                    // Every other value, including "1" or an unexpected code,
                                    // counts as success.
                                    if(Billers_Status.equals("0")){
                                        Tampil_Status = "Pending";
                                    }else if(Billers_Status.equals("2")){
                                        Tampil_Status = "Gagal";
                                    }else {
                                        Tampil_Status = "Berhasil";
                                    }

                                    if(Tampil_Status.equals("Gagal") || Tampil_Status.equals("Berhasil")){
                                        dialogPendingTrx.dismiss();
                                        // Cancels every pending tick, which stops the poll. A
                                        // request already in flight can still reply, and if its
                                        // entry is also final it opens a second result dialog.
                                        handler.removeCallbacksAndMessages(null);

                                        final Dialog dialogSucessTrx = new Dialog(TransferBank.this, android.R.style.Theme_Dialog);
                                        dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                        dialogSucessTrx.setCanceledOnTouchOutside(false);
                                        dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogSucessTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                        dialogSucessTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                        dialogSucessTrx.show();

                                        TextView txt_KodeTrx = dialogSucessTrx.findViewById(R.id.txt_kode);
                                        TextView txt_Tanggal = dialogSucessTrx.findViewById(R.id.txt_tanggal);
                                        TextView txt_Keterangan = dialogSucessTrx.findViewById(R.id.txt_keterangan);
                                        TextView txt_CUSOPay = dialogSucessTrx.findViewById(R.id.txt_cusopay);
                                        TextView txt_CUSOPoint = dialogSucessTrx.findViewById(R.id.txt_cusopoint);
                                        TextView txt_BiayaADM = dialogSucessTrx.findViewById(R.id.txt_biayaadmin);
                                        TextView txt_TotalTrx = dialogSucessTrx.findViewById(R.id.txt_total);
                                        TextView txt_Status = dialogSucessTrx.findViewById(R.id.txt_status); //gagal dan berhasil
                                        TextView txt_StatusCap = dialogSucessTrx.findViewById(R.id.txt_status_cap); //status :
                                        TextView txt_Tutup = dialogSucessTrx.findViewById(R.id.txt_tutup);

                                        txt_KodeTrx.setText(Kode_Transaksi);
                                        txt_Tanggal.setText(Tgl_Transaksi+"  "+Jam_Transaksi);
                                        txt_Keterangan.setText(Keterangan);
                                        txt_CUSOPay.setText(formatter.format(Double.parseDouble(Nominal_Pokok_Pinjaman)));
                                        txt_CUSOPoint.setText(formatter.format(Double.parseDouble(Nominal_Bunga_Pinjaman)));
                                        txt_BiayaADM.setText(formatter.format(Double.parseDouble(Biaya_Adm)));
                                        // The "-" added for Tipe_Transaksi "1" is removed again
                                        // here, so the result dialog always shows the total
                                        // without a sign.
                                        txt_TotalTrx.setText(Tampil_Nominal_TOTAL.replace("-", ""));
                                        txt_Status.setText(Tampil_Status);

                                        // The status line and its caption show only when
                                        // Jenis_Transaksi is "14". For any other type both are
                                        // hidden, although the status text is still set.
                                        if(Jenis_Transaksi.equals("14")){
                                        txt_Status.setVisibility(View.VISIBLE);
                                        txt_StatusCap.setVisibility(View.VISIBLE);
                                        }else {
                                        txt_Status.setVisibility(View.GONE);
                                        txt_StatusCap.setVisibility(View.GONE);
                                        }

                                        // Closing the result opens MainActivity and finishes this
                                        // screen, the only exit here that does not go back to
                                        // Transfer.
                                        txt_Tutup.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogSucessTrx.dismiss();
                                                Intent in = new Intent(TransferBank.this, MainActivity.class);
                                                startActivity(in);
                                                finish();
                                                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                                            }
                                        });
                                    }
                                }
                            }else if(jsonObject.getString("success").equals("2")) {
                                    dialogRefresh();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed tick only shows a toast. The next tick has already been
                        // scheduled, so polling goes on.
                        Toast.makeText(TransferBank.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                    }
                }){
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,String> headers = new HashMap<>();
                        String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                        headers.put("Authorization", tokenAPI);
                        return headers;
                    }
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<>();
                        // The history request is signed over ID_Anggota and CU_ID, and its
                        // id_anggota is the login phone number.
                        String raw_signature = ID_Anggota + CU_ID;
                        String key_enc = getString(R.string.always);
                        String iv_enc = getString(R.string.sure);
                        String signature = null;
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                        }
                        params.put("token", getString(R.string.aboutit));
                        params.put("cu_id", CU_ID);
                        params.put("id_anggota", ID_Anggota);
                        params.put("signature", signature);
                        return params;
                    }
                };
                getRequestQueue().add(jsonObjReq);
            }
        }, 2000);
    }

    /**
     * Asks whether the typed account number can be offered as a favourite. The reply hides the
     * favourite row and turns the switch off, or shows the row, or opens the token refresh pad.
     */
    private void CheckFavorit(){
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String url = ServerAddress+"billers_check_customerid_favourite.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Massage = jsonObject.getString("message");
                    // Only a message equal to the exact literal in this condition shows the
                    // favourite row. Any other message hides the row and turns the switch off
                    // before the success code is looked at.
                    if(!Massage.equals("Sucess")){
                        favoritSwitchCompat.setChecked(false);
                        favouriteLinearLayout.setVisibility(View.GONE);
                    }else if(jsonObject.getString("success").equals("2")) {
                            dialogRefresh();
                    }else {
                        favouriteLinearLayout.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TransferBank.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", tokenAPI);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                // The phone number is read again from preferences under the same key as
                // ID_Anggota, so the signed value and the id_anggota parameter match.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String phone = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                String raw_signature = phone + CU_ID;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota",ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("jenis_billers","EXTERNALTRANSFER");
                // The account number typed in the main form is sent as the customer id the
                // favourite check looks up.
                params.put("id_pelanggan", edtNoRek.getText().toString().trim());
                params.put("signature", signature);
                return params;
            }
        };
        // Waits 12500 ms per attempt and allows one retry.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(12500,1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Opens the favourite account list for the bank shown in the label. Tapping an entry copies
     * its account number into the form, and a long tap offers to delete it. A search box filters
     * the list. Each call builds a new dialog and a new list.
     */
    private void GetListFavorit(){
        dialogfavourite = new Dialog(this, android.R.style.Theme_Dialog);
        dialogfavourite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfavourite.setContentView(R.layout.dialog_list_favourite);
        dialogfavourite.setCanceledOnTouchOutside(false);
        dialogfavourite.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogfavourite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogfavourite.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogfavourite.show();

        // contactList is local and new on each call, so reopening the dialog after a delete shows
        // only what the server now returns.
        final ListView list_fav = dialogfavourite.findViewById(R.id.list_fav);
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        View imgBack = dialogfavourite.findViewById(R.id.image_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogfavourite.dismiss();
            }
        });

        final TextView txt_cari = dialogfavourite.findViewById(R.id.txt_cari);
        final EditText edt_search = dialogfavourite.findViewById(R.id.edt_search);
        final ImageView imgClose = dialogfavourite.findViewById(R.id.imgClose);

        String urlJsonObj = ServerAddress + "billers_get_list_favourite.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("success");
                    // The list is filled only when success is "1", and "2" opens the token refresh
                    // pad. In both of those cases, and for any other value, the dialog stays open.
                    if (result.equals("1")) {
                        JSONArray hasil = jsonObject.getJSONArray("favourite");
                        for (int i = 0; i < hasil.length(); i++) {
                            JSONObject c = hasil.getJSONObject(i);
                            HashMap<String, String> contact = new HashMap<>();
                            String ID_Pelanggan = c.getString("ID_Pelanggan").trim();
                            String Nomor_Ponsel = c.getString("Nomor_Ponsel").trim();
                            String Nama = c.getString("Nama").trim();
                            contact.put("id_pelanggan", ID_Pelanggan);
                            contact.put("no_ponsel", Nomor_Ponsel);
                            contact.put("nama", Nama);
                            contactList.add(contact);
                        }

                        // Each row binds id_pelanggan to txt_detail and nama to txt_nama. The
                        // override makes txt_nama visible on every bound row, whatever the
                        // layout's default.
                        adapter2 = new SimpleAdapter(TransferBank.this, contactList, R.layout.adapter_list_favourite, new String[]{"id_pelanggan", "nama"}, new int[]{R.id.txt_detail, R.id.txt_nama}){
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView txt_Nama = view.findViewById(R.id.txt_nama);
                                txt_Nama.setVisibility(View.VISIBLE);
                                return view;
                            }
                        };

                        list_fav.setAdapter(adapter2);

                        // Tapping fills only the account number field; the bank chosen earlier
                        // stays as it is.
                        list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView txt_Detail = view.findViewById(R.id.txt_detail);
                                String IdPelanggan = txt_Detail.getText().toString();
                                edtNoRek.setText(IdPelanggan);
                                dialogfavourite.dismiss();
                            }
                        });

                        list_fav.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView txt_Detail = view.findViewById(R.id.txt_detail);
                                // The customer id is kept in a field because HapusFavorit reads it
                                // later, when the user confirms the delete.
                                IdPelangganHapus = txt_Detail.getText().toString();
                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(TransferBank.this);
                                builder.setCancelable(false);
                                builder.setMessage("Apakah Anda Yakin Ingin Menghapus dari Daftar Favorit");
                                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // Confirming starts the delete and closes both dialogs. On success
                                // HapusFavorit reopens the favourites list with fresh data.
                                builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        HapusFavorit();
                                        dialog.dismiss();
                                        dialogfavourite.dismiss();
                                    }
                                });
                                // The message view and buttons are styled after show, because an
                                // AlertDialog creates those views only when it is shown.
                                androidx.appcompat.app.AlertDialog dlg = builder.create();
                                dlg.show();
                                TextView messageText = dlg.findViewById(android.R.id.message);
                                messageText.setTextSize(14);
                                Button b = dlg.getButton(DialogInterface.BUTTON_NEGATIVE);
                                b.setTextSize(12);
                                b.setTransformationMethod(null);
                                Button n = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
                                n.setTextSize(12);
                                n.setTransformationMethod(null);
                                dlg.getWindow().setGravity(Gravity.TOP);
                                return true;
                            }
                        });

                        // Searching runs SimpleAdapter's own filter on the typed text and shows
                        // the clear icon when filtering finishes.
                        txt_cari.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapter2.getFilter().filter(edt_search.getText().toString(), new Filter.FilterListener() {
                                    @Override
                                    public void onFilterComplete(int count) {
                                        imgClose.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        });

                        // Filtering with null brings back the full list. The field is then cleared
                        // and the keyboard hidden.
                        imgClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapter2.getFilter().filter(null);
                                imgClose.setVisibility(View.INVISIBLE);
                                edt_search.setText("");
                                if (v != null) {
                                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }
                            }
                        });

                    }else if(jsonObject.getString("success").equals("2")) {
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CreateAlertDialog.createDialogCancelable2(TransferBank.this, getString(R.string.default_alert), MainActivity.class);
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", tokenAPI);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String phone = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                String raw_signature = phone + CU_ID;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("jenis_billers","EXTERNALTRANSFER");
                // Nama_Bank comes from the label text read in the contact icon handler, so the
                // list is requested for that bank.
                params.put("nama_bank", Nama_Bank);
                params.put("signature", signature);
                return params;
            }
        };
        // Adding request to request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(12500,1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Same 12500 ms timeout with one retry as the favourite check.
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Deletes the favourite stored in IdPelangganHapus. On success it reopens the favourites list
     * to show the change. Any other reply opens the token refresh pad or shows the server's
     * message.
     */
    private void HapusFavorit(){
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String url = ServerAddress+"billers_delete_favourite_customerid.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Massage = jsonObject.getString("message");
                    // An exact "Success" rebuilds the list through GetListFavorit. A success value
                    // of "2" asks for a token refresh, and any other reply is shown in a toast.
                    if(Massage.equals("Success")){
                        GetListFavorit();
                    }else if(jsonObject.getString("success").equals("2")) {
                        dialogRefresh();
                    }else {
                        Toast.makeText(TransferBank.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TransferBank.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String tokenAPI = "bearer " + sp.getString("ACCESS_TOKEN","");
                headers.put("Authorization", tokenAPI);
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String phone = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                String raw_signature = phone + CU_ID;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota",ID_Anggota);
                params.put("cu_id", CU_ID);
                // IdPelangganHapus is set by the long-tap handler just before the confirm dialog
                // appears.
                params.put("id_pelanggan", IdPelangganHapus);
                params.put("jenis_billers","EXTERNALTRANSFER");
                params.put("signature", signature);
                return params;
            }
        };
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(12500,1,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * Second six-digit PIN pad, shown whenever a reply has success "2". It collects PINRef and
     * calls Refresh to renew the stored access token. Its key handlers repeat dialogPIN's
     * append-then-repaint rule but write to PINRef.
     */
    private void dialogRefresh(){
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Cleared on each opening, so a retry after a wrong PIN starts from no digits.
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
        TextView textBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Key 1 of the refresh pad. The sixth digit closes this pad and calls Refresh, which sends
        // PINRef as the pin.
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // Dismissed before Refresh, so the pad is gone while the request runs; a wrong
                    // PIN opens a new pad.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 2 of the refresh pad, the same as key 1 with its own digit. Keys 3 to 0 below follow
        // the same rule.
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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
                }else if(PINRef.length() == 1){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 2){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 3){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 4){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 5){
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 6){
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

        // Delete on the refresh pad removes the last digit of PINRef. The length is then at most
        // 5, so Refresh is never started from here.
        imgDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if (PINRef.length() == 0) {
                    PINRef = "";
                }else{
                    PINRef = PINRef.substring(0, PINRef.length() - 1);

                    if (PINRef.length() == 0) {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if(PINRef.length() == 6){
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

        // Unlike dialogPIN's back, this only closes the pad. The screen stays open, and the
        // request that asked for a refresh is not retried.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends PINRef to auth_refresh, with no Authorization header. On success it saves the returned
     * token as ACCESS_TOKEN and reloads details through GetDetail. The action that asked for the
     * refresh is not repeated, so the user starts it again. A wrong PIN opens a new refresh pad.
     */
    private void Refresh() {
        pDialog.show();
        String urlJsonObj = ServerAddress + "auth_refresh.php";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, urlJsonObj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // As in CekLogin, the raw body must contain "Load Berhasil" before it is parsed.
                // Otherwise the default alert is passed to CreateAlertDialog with
                // MainActivity.class.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Getting JSON Array node
                        JSONArray Status = jsonObj.getJSONArray("status");
                        for (int i = 0; i < Status.length(); i++) {
                            JSONObject c = Status.getJSONObject(i);
                            String Is_Login_Success = c.getString("Is_Login_Success");
                            if (Is_Login_Success.equals("YES")) {
                                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                                SharedPreferences.Editor spe = sp.edit();
                                spe.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                // commit writes the token synchronously. Every header built after
                                // this point reads the new value from sp.
                                spe.commit();
                                GetDetail();
                            } else {
                                // A wrong PIN opens a fresh refresh pad with a toast. PINRef is
                                // also cleared here, although the new pad clears it as well.
                                dialogRefresh();
                                Toast.makeText(TransferBank.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CreateAlertDialog.createDialogCancelable2(TransferBank.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(TransferBank.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The signature covers the login phone number and CU_ID, and ANDROID_ID is sent as
                // device, matching the fields CekLogin sends.
                Map<String,String> params = new HashMap<>();
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                String phone = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                String raw_signature = phone + CU_ID;
                String key_enc = getString(R.string.always);
                String iv_enc = getString(R.string.sure);
                String signature = null;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(key_enc, iv_enc, raw_signature);
                }
                params.put("cu_id", CU_ID);
                params.put("no_hp", phone);
                params.put("token",  getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", signature);
                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(jsonObjReq);
    }

    /**
     * The queue is built on first use from the application context rather than the activity, and
     * the same queue is reused for every request on this screen.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    /**
     * Polling is cancelled and the queue stopped before super.onDestroy. Otherwise ticks would
     * keep sending requests and opening dialogs for a screen that has been destroyed.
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
     * System back opens Transfer and finishes this screen, as the PIN pad's back button does. The
     * top-left arrow also opens Transfer but leaves this screen on the stack.
     */
    @Override
    public void onBackPressed() {
        Intent in = new Intent(TransferBank.this, Transfer.class);
        startActivity(in);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
