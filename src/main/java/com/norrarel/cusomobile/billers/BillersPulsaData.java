/*
 * Lets a member buy phone credit or a data package for a mobile number and pay from the balance
 * returned as Saldo_CUSO_Pay. On start it fetches that balance, then the product list for the
 * number's four-digit prefix, showing credit products in a grid or data products in a list.
 * Tapping a product fills the shared d* fields, which are then read in order by a confirmation
 * dialog, a six-digit PIN keypad, a PIN check that returns an access token, and finally the reload
 * request. A successful reload starts a two-second poll of the latest transaction that runs until
 * its status is no longer pending. Any reply carrying success "2" opens a second keypad whose PIN
 * check stores a new ACCESS_TOKEN in shared preferences, which most requests send as their bearer
 * header.
 */
package com.norrarel.cusomobile.billers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;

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

public class BillersPulsaData extends BaseActivity {
    /**
     * Views looked up once in onCreate. imgOperator is swapped to an operator logo by GetPulsa and
     * GetData, and txtSaldoCUSOPay receives the formatted balance from GetCUSOPay.
     */
    ImageView imgBack, imgKontak, imgOperator;
    TextView txtSaldoCUSOPay;
    /**
     * llPulsa and llData are the clickable rows that load credit or data products. vPulsa and
     * vData are shown and hidden together with grdPulsa and lvwData, so only the pair belonging to
     * the last loaded list is visible.
     */
    LinearLayout llPulsa, llData;
    View vPulsa, vData;
    GridView grdPulsa;
    ListView lvwData;
    EditText edtNoHP;
    /**
     * One shared modal spinner for every request. It is not cancelable, so each response and error
     * path must dismiss it. IsiPulsa and CheckFavorit change its message to "Sedang proses..." and
     * nothing sets it back, so later loads in the same activity show that text as well.
     */
    ProgressDialog pDialog;

    SharedPreferences sp;
    /**
     * ID_Anggota and No_BA come from preferences, and the URL bases and CU_ID come from string
     * resources. Prefix is the number's first four characters, rewritten before each product
     * request and read when that request's body is built. IdOperator and NamaOperator hold the
     * last product reply's operator, and NamaOperator is copied into the product name at tap time.
     * Device_Detail is the readable device name sent with the reload.
     */
    String ID_Anggota, No_BA, Prefix, ServerAddress, CU_ID, PHONE, Token, SPI_API, IdOperator, NamaOperator, Device_Detail;
    String StatusFavorit = "0";

    /**
     * Request code passed to the contact picker and matched in onActivityResult, so only a pick
     * started by selectContact fills the number field.
     */
    static final int REQUEST_SELECT_PHONE_NUMBER = 2;
    /**
     * Request code for the contacts permission. Only this code can open the picker from
     * onRequestPermissionsResult; the rationale toast there is checked whatever the code.
     */
    static final int MY_PERMISSION_REQUEST_READ_CONTACTS = 3;

    SwitchCompat favoritSwitchCompat;
    /**
     * These keep the favourites list dialog and the number-source chooser reachable from their own
     * click handlers, which dismiss them through these fields.
     */
    Dialog dialogfavourite, dialogcontactorfavourite;

    //Dialog Detail Produk
    Dialog dialogDetail, dialogPIN, dialogPendingTrx, dialogRefresh, dialog;
    /**
     * Selection state written by the grid or list item click and read later by dialogConfirm,
     * IsiPulsa and CheckFavorit. dKodeProduk, dHPP and dHarga are the raw strings from the hidden
     * row views, not the formatted "Rp." text, so dHarga can be parsed as a number.
     */
    String dKodeProduk, dNamaProduk,dJenis , dKode, dNoPonsel, dDescription, dHarga, dBiayaAdmin;
    /**
     * dTotal is always set to the same raw Harga_Jual as dHarga, because no admin fee is added
     * (IsiPulsa sends biayaadmin "0"). It is sent as totalharga, and dHPP as hpp.
     */
    String dTotal, dHPP;
    String dStatus, dTanggal, dKeterangan, dCUSOPay, dCUSOPoint;
    /**
     * Digits typed on the purchase keypad. dialogPIN resets it, CekLogin sends it to
     * auth_refresh.php, and IsiPulsa sends the same value again, so it must stay unchanged between
     * those two requests.
     */
    String PIN;
    /**
     * PINRef holds the token-refresh keypad digits and is sent only by Refresh. token is the
     * access token returned by CekLogin and is used only as IsiPulsa's bearer header; it is never
     * written to preferences.
     */
    String PINRef, token;
    /**
     * Handler of the most recent poll started by dialogPendingTrx, kept so onDestroy can remove
     * its pending runnable.
     */
    Handler pollHandler;
    /**
     * Separate queue used only for poll requests. It is created on the first poll and reused by
     * later ones.
     */
    RequestQueue pollQueue;
    /**
     * Queue for every non-poll request. It is created lazily by getRequestQueue and stopped in
     * onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billers_pulsa_data);

        PHONE = getIntent().getExtras().getString("phone");

        // The indeterminate flag is false but no progress value is ever set, so the dialog just
        // shows the "Loading" text until a response or error dismisses it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        //get SP
        sp = getSharedPreferences("CUSO_MOBILE", Activity.MODE_PRIVATE);
        // Both keys are read from the private CUSO_MOBILE preferences and become "" if missing.
        // The login phone in ID_Anggota is sent as no_hp or id_anggota and goes into every
        // signature string.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");

        // ServerAddress and SPI_API are prefixes to which endpoint file names such as
        // "user_check_cusopay.php" are appended directly, so each must already end with the path
        // separator.
        ServerAddress = this.getString(R.string.server_address);
        CU_ID = this.getString(R.string.CU_ID);
        Token = this.getString(R.string.cuso_api_token);
        SPI_API = this.getString(R.string.spi_api);

        imgBack = findViewById(R.id.image_back);
        imgKontak = findViewById(R.id.imgKontak);
        txtSaldoCUSOPay = findViewById(R.id.text_saldo_cusopay);
        imgOperator = findViewById(R.id.image_logo);
        edtNoHP = findViewById(R.id.edt_noponsel);
        llPulsa = findViewById(R.id.ll_pulsa);
        llData = findViewById(R.id.ll_data);
        vPulsa = findViewById(R.id.view_pulsa);
        vData = findViewById(R.id.view_data);
        grdPulsa = findViewById(R.id.grid_pulsa);
        lvwData = findViewById(R.id.lv_paketdata);

        // The number is set before the TextWatcher is registered below, so this first setText does
        // not clear any product list.
        edtNoHP.setText(PHONE);


        // The back arrow behaves like onBackPressed: it opens MainActivity with the slide-right
        // animation and finishes this screen so it is not kept in the back stack.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BillersPulsaData.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                finish();
            }
        });

        // If READ_CONTACTS is already held, the picker opens at once. Otherwise the permission is
        // requested, and a grant reopens the picker from onRequestPermissionsResult.
        imgKontak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasPermission()) {
                    selectContact();
                } else {
                    requestPerms();
                }
            }
        });

        // Every edit, whether typed, picked from contacts or picked from favourites, empties both
        // lists. This keeps products loaded for one number's operator from being tapped for
        // another number; the list comes back only through the Done key, a tab click or a contact
        // pick.
        edtNoHP.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                grdPulsa.setAdapter(null);
                lvwData.setAdapter(null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edtNoHP.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The Done key needs at least four characters. For "081234567890" the prefix is
                // "0812". Returning false leaves the event unconsumed, so the editor still runs
                // its default handling.
                if (i == EditorInfo.IME_ACTION_DONE && edtNoHP.length() >= 4) {
                    Prefix = edtNoHP.getText().toString().substring(0,4);
                    GetPulsa();
                }
                return false;
            }
        });

        llPulsa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                grdPulsa.setAdapter(null);
                // The grid is cleared before the length check, so tapping the credit row with a
                // short number leaves an empty grid and sends no request.
                if (edtNoHP.length() < 4) {
                    return;
                }
                Prefix = edtNoHP.getText().toString().substring(0, 4);
                GetPulsa();

            }
        });

        llData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the credit row there is no length check here. GetData derives the prefix
                // from the field itself and expects it to hold at least four characters.
                lvwData.setAdapter(null);
                GetData();
            }
        });

        // The initial prefix comes from the extra. GetCUSOPay calls GetPulsa after a successful
        // balance reply, so the credit grid loads without user action.
        Prefix = PHONE.substring(0,4);
        GetCUSOPay();

        // Device_Detail is computed after the balance request is queued. This is safe to do here
        // because the value is only read when the reload request body is built.
        Device_Detail = getDeviceName();
    }

    /**
     * Avoids repeating the maker when the model already starts with it; the check is
     * case-sensitive. For maker "abc" and model "abc z9" the result is "Abc Z9". For maker "abc"
     * and model "Q7 lite" it is "Abc Q7 lite", with the model left as is.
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
     * Uppercases the first letter of each whitespace-separated word and keeps all other
     * characters. Null or "" is returned unchanged through TextUtils.isEmpty. A digit does not use
     * up the pending capital, so "x 9a" becomes "X 9A".
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;

        String phrase = "";
        for (char c : arr) {
            // When the first letter of a word is uppercased, continue skips the append at the
            // bottom of the loop so the letter is not added twice.
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or any other request code leaves the number field and both lists
        // untouched.
        if (requestCode == REQUEST_SELECT_PHONE_NUMBER && resultCode == RESULT_OK) {
            // Get the URI and query the content provider for the phone number
            Uri contactUri = data.getData();
            // Only the NUMBER column is requested. Because the picker was opened on
            // Phone.CONTENT_URI, the returned URI points at a single phone row.
            String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER};
            Cursor cursor = getContentResolver().query(contactUri, projection,
                    null, null, null);

            // If the cursor returned is valid, get the phone number
            if (cursor != null && cursor.moveToFirst()) {
                // With a one-column projection this index is 0. It is looked up by name so the
                // code still works if the projection changes.
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = cursor.getString(numberIndex);

                // Only dashes and spaces are removed. Other characters such as parentheses or dots
                // stay in the number and in its prefix.
                number = number.replace("-","").replace(" ","");

                // Rewrites the country code to a leading zero. For example "+62 812-3456-7890"
                // becomes "+6281234567890" after stripping and then "081234567890"; a bare
                // "6281..." becomes "081..." through the second branch.
                if(number.startsWith("+62")) {
                    number = "0" + number.substring(3,number.length());
                } else if(number.startsWith("62")) {
                    number = "0" + number.substring(2,number.length());
                }

                // setText fires the TextWatcher, which clears both lists. GetPulsa then reloads
                // the credit grid for the new prefix; numbers shorter than four characters leave
                // the lists empty.
                edtNoHP.setText(number);
                if (number.length() >= 4) {
                    Prefix = number.substring(0,4);

                    GetPulsa();
                }
            }
            // The cursor is closed whether or not it had a row, so an empty result does not leak
            // it.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_READ_CONTACTS) {
            // allowed starts true and is ANDed with each result. An interrupted request returns an
            // empty array, which would leave it true, so the length check below is what keeps the
            // picker closed in that case.
            boolean allowed = true;
            for (int res : grantResults) {
                allowed = allowed && (res == PackageManager.PERMISSION_GRANTED);
            }
            if (allowed && grantResults.length > 0) {
                selectContact();
            }
        }

        // This runs for any request code on API 23 and above. shouldShowRequestPermissionRationale
        // is true after a denial the system will still ask about again, so the "not allowed" toast
        // appears then, usually alongside a refusal.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)){
                Toast.makeText(this, "Membaca kontak Tidak Diizinkan", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the member's balance, and on success chains into GetPulsa. All three outcomes dismiss
     * the spinner first.
     */
    private void GetCUSOPay() {
        pDialog.show();
        String CekCUSOPayUrl = ServerAddress + "user_check_cusopay.php";
        StringRequest CekCUSOPayRequest = new StringRequest(Request.Method.POST, CekCUSOPayUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String savingsResponse) {
                        // response
                        pDialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject(savingsResponse);
                            // "message" is a required key. If it is missing, the JSONException is
                            // only printed, and the user is left with the spinner gone and nothing
                            // new on screen.
                            String success = jObject.getString("message");
                            if (success.equals("Success")) {
                                // The balance must be a numeric string. For example "1500000" is
                                // shown as "Rp. 1,500,000", with the grouping separator taken from
                                // the default locale and any fraction rounded away because the
                                // pattern has no decimals.
                                String saldoCusoPay = jObject.getString("Saldo_CUSO_Pay");
                                DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                                txtSaldoCUSOPay.setText("Rp. " + formatter.format(Double.parseDouble(saldoCusoPay)));
                                GetPulsa();

                            } else if (jObject.getString("success").equals("2")) {
                                dialogRefresh();
                            } else {
                                // Any other reply shows the default alert and opens MainActivity
                                // without finishing this activity, so this screen stays underneath
                                // it in the back stack.
                                Toast.makeText(BillersPulsaData.this, R.string.default_alert, Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(BillersPulsaData.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        pDialog.dismiss();
                        // A network or HTTP failure shows the shared alert, which is given
                        // MainActivity.class as its target.
                        CreateAlertDialog.createDialog(BillersPulsaData.this, getText(R.string.default_alert).toString(), MainActivity.class);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,  String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String signature = null;
                String s = ID_Anggota + CU_ID + No_BA;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);

                params.put("signature", signature);

                return params;
            }
        };
        getRequestQueue().add(CekCUSOPayRequest);
    }

    private void GetPulsa() {
        pDialog.show();
        // A fresh list is built on every call, so reloading the grid replaces its items instead of
        // adding to them.
        final ArrayList contactList = new ArrayList<Map<String, String>>();

        String url =  ServerAddress + "pulsa_get_list_product.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pDialog.dismiss();
                try {

                    JSONObject jObject = new JSONObject(response);
                    // Only the exact text "Load Berhasil" counts as success. Its operator fields
                    // are read with getString, so a success reply missing them ends in a printed
                    // JSONException with no grid.
                    String Hasil = jObject.getString("message");

                    if (Hasil.equals("Load Berhasil")) {
                        IdOperator = jObject.getString("ID_Operator");
                        NamaOperator = jObject.getString("Nama_Operator");

                        // Codes "01" to "06" each select a logo drawable. Any other code leaves
                        // whatever logo was shown before.
                        switch (IdOperator) {
                            case "01":
                                imgOperator.setImageResource(R.drawable.logo_telkomsel);
                                break;
                            case "02":
                                imgOperator.setImageResource(R.drawable.ic_indosatooredoo);
                                break;
                            case "03":
                                imgOperator.setImageResource(R.drawable.logo_xl);
                                break;
                            case "04":
                                imgOperator.setImageResource(R.drawable.logo_smartfren);
                                break;
                            case "05":
                                imgOperator.setImageResource(R.drawable.logo_three);
                                break;
                            case "06":
                                imgOperator.setImageResource(R.drawable.logo_axis);
                                break;
                        }

                        // The same response text is parsed a second time only to read the "pulsa"
                        // array.
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("pulsa");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);

                            HashMap<String, String> contact = new HashMap<String, String>();
                            // Every element must have all four fields; a single missing one throws
                            // and aborts the whole list, so no grid is shown. Values are trimmed
                            // before they are stored.
                            String KodeProduk = jo.getString("Kode_Produk").trim();
                            String NamaProduk = jo.getString("Nama_Produk").trim();
                            String HPP = jo.getString("HPP").trim();
                            String HargaJual = jo.getString("Harga_Jual").trim();

                            // "hj" keeps the raw price for later arithmetic, while "harga_jual" is
                            // display text. For example "10000" becomes "Rp. 10,000", and
                            // Double.parseDouble needs a numeric Harga_Jual or it throws
                            // NumberFormatException.
                            DecimalFormat formatter = new DecimalFormat("#,###,###,###");
                            contact.put("kode_produk", KodeProduk);
                            contact.put("nama_produk", NamaProduk);
                            contact.put("hpp", HPP);
                            contact.put("hj", HargaJual);
                            contact.put("harga_jual", "Rp. " + formatter.format(Double.parseDouble(HargaJual)));

                            contactList.add(contact);
                        }

                        // Each key in the String array is bound to the view id at the same
                        // position in the int array, so both arrays must stay the same length and
                        // in the same order.
                        SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), contactList,
                                R.layout.adapter_biller_item,
                                new String[]{"kode_produk", "nama_produk","hpp","hj","harga_jual"},
                                new int[]{R.id.txt_kode, R.id.text_nama,  R.id.txt_hpp, R.id.txt_hj, R.id.text_hargajual}) {

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView t1 = view.findViewById(R.id.txt_kode);
                                TextView t3 = view.findViewById(R.id.txt_hpp);
                                t1.setVisibility(View.GONE);
                                t3.setVisibility(View.GONE);
                                return view;
                            }
                        };

                        // Switches the visible pair to the credit grid and its marker view, hiding
                        // the data list pair.
                        lvwData.setVisibility(View.GONE);
                        vData.setVisibility(View.GONE);
                        grdPulsa.setAdapter(adapter);
                        grdPulsa.setVisibility(View.VISIBLE);
                        vPulsa.setVisibility(View.VISIBLE);

                        // The selection is taken from the tapped row's views rather than from
                        // contactList. NamaOperator is read at tap time. For product name "10.000"
                        // under operator "X", dNamaProduk becomes "PULSA X 10.000"; credit items
                        // have no description, so dDescription is "-".
                        grdPulsa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView t1 = view.findViewById(R.id.txt_kode);
                                TextView t2 = view.findViewById(R.id.text_nama);
                                TextView t3 = view.findViewById(R.id.txt_hpp);
                                TextView t4 = view.findViewById(R.id.txt_hj);
                                dKodeProduk = t1.getText().toString();
                                dNamaProduk = "PULSA " +NamaOperator +" " + t2.getText().toString();
                                dDescription = "-";
                                dNoPonsel = edtNoHP.getText().toString();
                                dHPP = t3.getText().toString();
                                dHarga = t4.getText().toString();
                                dTotal = t4.getText().toString();
                                dialogConfirm();
                            }
                        });

                    } else if (jObject.getString("success").equals("2")) {
                        dialogRefresh();
                    } else {
                        // Any other reply shows a cancelable "Data Tidak Ditemukan" alert with
                        // MainActivity as its target.
                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, "Data Tidak Ditemukan", MainActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is printed to standard output before the spinner closes and the
                // default alert is shown.
                System.out.println("ini error : "+error.getMessage());
                // error
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,  String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String signature = null;
                String s = ID_Anggota + CU_ID + No_BA;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("prefix", Prefix );
                params.put("signature", signature);

                return params;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * Mirrors GetPulsa for data packages but reads the "data" array and a description per item.
     * The prefix is recomputed from the field, so the field needs at least four characters or
     * substring throws before any request is sent.
     */
    private void GetData() {
        pDialog.show();
        Prefix = edtNoHP.getText().toString().substring(0, 4);
        final ArrayList contactList = new ArrayList<Map<String, String>>();

        String url = ServerAddress+ "data_get_list_product.php";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pDialog.dismiss();
                try {
                    JSONObject jObject = new JSONObject(response);
                    String Hasil = jObject.getString("message");
                    // Unlike GetPulsa, the operator is read before success is checked and with
                    // optString. A failure reply without these keys sets both to "", matches no
                    // case, and keeps the current logo, and a later tap would then build a name
                    // with an empty operator.
                    IdOperator = jObject.optString("ID_Operator");
                    NamaOperator = jObject.optString("Nama_Operator");

                    switch (IdOperator) {
                        case "01":
                            imgOperator.setImageResource(R.drawable.logo_telkomsel);
                            break;
                        case "02":
                            imgOperator.setImageResource(R.drawable.logo_infosat);
                            break;
                        case "03":
                            imgOperator.setImageResource(R.drawable.logo_xl);
                            break;
                        case "04":
                            imgOperator.setImageResource(R.drawable.logo_smartfren);
                            break;
                        case "05":
                            imgOperator.setImageResource(R.drawable.logo_three);
                            break;
                        case "06":
                            imgOperator.setImageResource(R.drawable.logo_axis);
                            break;
                    }

                    if (Hasil.equals("Load Berhasil")) {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for(int i=0; i<jsonArray.length(); i++){
                            JSONObject jo = jsonArray.getJSONObject(i);

                            HashMap<String,String> contact = new HashMap<String,String>();

                            String KodeProduk = jo.getString("Kode_Produk").trim();
                            String NamaProduk = jo.getString("Nama_Produk").trim();
                            // Description is required for every data item in addition to the
                            // fields the credit list uses; one missing field drops the whole list.
                            String Description = jo.getString("Description").trim();
                            String HPP = jo.getString("HPP").trim();
                            String HargaJual =jo.getString("Harga_Jual").trim();

                            DecimalFormat formatter=new DecimalFormat("#,###,###,###");
                            contact.put("kode_produk",KodeProduk);
                            contact.put("nama_produk",NamaProduk);
                            contact.put("description",Description);
                            contact.put("hpp",HPP);
                            contact.put("hj",HargaJual);
                            contact.put("harga_jual","Rp. "+formatter.format(Double.parseDouble(HargaJual)));

                            contactList.add(contact);
                        }

                        // The data layout adds txt_detail, which receives the description and
                        // stays visible while the code and HPP views are hidden.
                        SimpleAdapter adapter=new SimpleAdapter(getApplicationContext(), contactList,
                                R.layout.adapter_pulsadata,
                                new String[]{"kode_produk", "nama_produk","description","hpp","hj","harga_jual"},
                                new int[]{R.id.txt_kode, R.id.text_nama, R.id.txt_detail, R.id.txt_hpp, R.id.txt_hj, R.id.text_hargajual}){

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                TextView t1=view.findViewById(R.id.txt_kode);
                                TextView t2=view.findViewById(R.id.txt_hpp);
                                t1.setVisibility(View.GONE);
                                t2.setVisibility(View.GONE);
                                return view;
                            }
                        };
                        // The grid pair is hidden and the list pair shown, the reverse of
                        // GetPulsa, so only one product view is visible at a time.
                        grdPulsa.setVisibility(View.GONE);
                        vPulsa.setVisibility(View.GONE);
                        lvwData.setAdapter(adapter);
                        lvwData.setVisibility(View.VISIBLE);
                        vData.setVisibility(View.VISIBLE);
                        // Same read-back as the credit grid, but the name is prefixed "DATA " and
                        // dDescription comes from the row's visible description instead of "-".
                        lvwData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView t1 = view.findViewById(R.id.txt_kode);
                                TextView t2 = view.findViewById(R.id.text_nama);
                                TextView t3 = view.findViewById(R.id.txt_detail);
                                TextView t4 = view.findViewById(R.id.txt_hpp);
                                TextView t5 = view.findViewById(R.id.txt_hj);
                                dKodeProduk = t1.getText().toString();
                                dNamaProduk = "DATA " +NamaOperator +" " + t2.getText().toString();
                                dDescription = t3.getText().toString();
                                dNoPonsel = edtNoHP.getText().toString();
                                dHPP = t4.getText().toString();
                                dHarga = t5.getText().toString();
                                dTotal = t5.getText().toString();
                                dialogConfirm();
                            }
                        });
                    } else if (jObject.getString("success").equals("2")) {
                        dialogRefresh();
                    } else {
                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, "Data Tidak Ditemukan", MainActivity.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("ini error : "+error.getMessage());
                // error
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,  String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                String signature = null;
                String s = ID_Anggota + CU_ID + No_BA;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("prefix", Prefix );
                params.put("signature", signature);

                return params;
            }
        };
        getRequestQueue().add(request);
    }

    /**
     * Shows the chosen product, number and price before the PIN is asked for. A new dialog is
     * built on each call. dHarga and dTotal must be numeric strings: "10500" is shown as "10,500".
     */
    private void dialogConfirm(){
        dialogDetail = new Dialog(this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_billers_pulsadata);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden and stretches the dialog to full width. The transparent
        // background lets the layout's own shape show through.
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogDetail.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDetail.show();

        TextView txtNamaProduk = dialogDetail.findViewById(R.id.txt_nama_produk);
        TextView txtDescription = dialogDetail.findViewById(R.id.txt_description);
        TextView txtNoPonsel = dialogDetail.findViewById(R.id.txt_noponsel);
        TextView txtJumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        TextView txtTotal = dialogDetail.findViewById(R.id.txt_total);

        TextView txtBatal = dialogDetail.findViewById(R.id.txt_batal);
        TextView txtOk = dialogDetail.findViewById(R.id.txt_ok);


        DecimalFormat formatter=new DecimalFormat("#,###,###,###");

        txtNamaProduk.setText(dNamaProduk);
        txtDescription.setText(dDescription);
        txtNoPonsel.setText("No. HP : " + dNoPonsel);
        txtJumlah.setText(formatter.format(Double.parseDouble(dHarga)));
        txtTotal.setText(formatter.format(Double.parseDouble(dTotal)));

        // Cancel only closes the dialog. The d* selection stays until the next item tap overwrites
        // it.
        txtBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDetail.dismiss();
            }
        });
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation closes before the keypad opens, so only one of the two dialogs
                // is shown at a time.
                dialogDetail.dismiss();
                dialogPIN();
            }
        });
    }

    /**
     * A full-screen keypad with six dot indicators. Entry ends automatically at exactly six
     * digits, with no OK key.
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

        // Cleared on every opening so digits left from an earlier, abandoned entry never carry
        // into a new PIN.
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

        // The first PIN.length() dots use dot_isi2 and the rest use dot_kosong2, so the dots
        // always show how many digits have been typed.
        ImageView dot1 = dialogPIN.findViewById(R.id.dot1);
        ImageView dot2 = dialogPIN.findViewById(R.id.dot2);
        ImageView dot3 = dialogPIN.findViewById(R.id.dot3);
        ImageView dot4 = dialogPIN.findViewById(R.id.dot4);
        ImageView dot5 = dialogPIN.findViewById(R.id.dot5);
        ImageView dot6 = dialogPIN.findViewById(R.id.dot6);

        // Each digit key appends its digit and then repaints all six dots for the new length. When
        // the length reaches six the keypad closes and CekLogin sends the PIN. For example,
        // "12345" plus key 1 gives "123451", fills every dot and starts the check.
        txt1.setOnClickListener(new View.OnClickListener() {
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
                    // Dismissing before CekLogin ensures no further key press can make the PIN
                    // longer than the six digits that are sent.
                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 2 follows the same repaint rule. Pressed on an empty PIN it gives "2", which fills
        // dot1 and leaves dot2 to dot6 empty.
        txt2.setOnClickListener(new View.OnClickListener() {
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

        // Key 3 follows the same rule. "12" becomes "123", so dot1 to dot3 use dot_isi2 and dot4
        // to dot6 stay dot_kosong2.
        txt3.setOnClickListener(new View.OnClickListener() {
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

        // Key 4 follows the same rule. "123" becomes "1234", which fills four dots; two more
        // presses are needed before the check runs.
        txt4.setOnClickListener(new View.OnClickListener() {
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

        // Key 5 follows the same rule. "1234" becomes "12345", and only dot6 remains empty.
        txt5.setOnClickListener(new View.OnClickListener() {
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

        // Key 6 follows the same rule. "98765" becomes "987656", which reaches six digits, so the
        // keypad closes and CekLogin is called.
        txt6.setOnClickListener(new View.OnClickListener() {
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

        // Key 7 follows the same rule. "" becomes "7", so only dot1 is filled.
        txt7.setOnClickListener(new View.OnClickListener() {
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

        // Key 8 follows the same rule. "70" becomes "708", giving three filled dots.
        txt8.setOnClickListener(new View.OnClickListener() {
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

        // Key 9 follows the same rule. "4444" becomes "44449", which fills five dots.
        txt9.setOnClickListener(new View.OnClickListener() {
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

        // Key 0 is stored as the character "0", so leading zeros are kept: "00000" plus 0 sends
        // "000000".
        txt0.setOnClickListener(new View.OnClickListener() {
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

        // Delete on an empty PIN changes nothing and leaves the dots as they are. Otherwise it
        // drops the last digit and repaints, for example "1234" becomes "123" with three filled
        // dots.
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

        // Back only closes the keypad. The product selection is kept, and PIN is reset the next
        // time dialogPIN opens.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * Checks the typed PIN against auth_refresh.php. On success it keeps the returned token in
     * memory for IsiPulsa; it sends no Authorization header of its own.
     */
    private void CekLogin(){
        pDialog.show();
        String CekLoginUrl = ServerAddress + "auth_refresh.php";
        StringRequest CekLoginRequest = new StringRequest(Request.Method.POST, CekLoginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String authResponse) {
                        // response
                        pDialog.dismiss();
                        // The raw reply is tested for "Load Berhasil" before parsing, so a
                        // non-JSON error page gets the default alert instead of a silent parse
                        // failure.
                        if (authResponse.contains("Load Berhasil")) {
                            try {
                                JSONObject jObject = new JSONObject(authResponse);
                                JSONArray jArray = jObject.getJSONArray("status");
                                // Each entry of "status" is handled on its own. A YES entry stores
                                // its Access_Token and starts IsiPulsa, and any other entry shows
                                // the wrong-PIN alert.
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject oneObject = jArray.getJSONObject(i);
                                    if (oneObject.getString("Is_Login_Success").equals("YES")) {
                                        token = oneObject.getString("Access_Token");
                                        IsiPulsa();
                                    } else {
                                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, "PIN yang Anda masukan salah", MainActivity.class);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                String android_id = Settings.Secure.getString(BillersPulsaData.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                String signature = null;
                String s = ID_Anggota + CU_ID;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("device", android_id);
                params.put("pin", PIN);

                params.put("signature", signature);
                return params;
            }
        };
        getRequestQueue().add(CekLoginRequest);
    }

    /**
     * Sends the purchase. Changing the spinner message here also affects every later show() in
     * this activity, because the message is never reset.
     */
    private void IsiPulsa(){
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        // The reload goes to the SPI_API base, not ServerAddress, so the two resources can point
        // at different hosts.
        String url_getsaldo = SPI_API + "SPI_Prepaid_Reload.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url_getsaldo,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        pDialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String success = jObject.getString("message");
                            // Only the exact "Transaksi berhasil" starts polling. The next two
                            // checks use contains, so a longer server message that includes those
                            // phrases still matches.
                            if (success.equals("Transaksi berhasil")) {
                                dialogPendingTrx();
                            } else if(success.contains("Nomor telpon tidak benar")) {
                                ShowDialog("Nomor Telepon yang anda masukan salah", "Ok");
                            } else if(success.contains("Saldo tidak mencukupi")) {
                                ShowDialog("Saldo CUSO Pay Anda tidak mencukupi", "Ok");
                            } else if (jObject.getString("success").equals("2")) {
                                dialogRefresh();
                            } else {
                                ShowDialog("Transaksi Belum Berhasil", "Ok");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that cannot be parsed sends the user to check transaction
                            // history, because this code cannot tell whether the reload was
                            // processed.
                            ShowDialog("Status transaksi belum diketahui, silakan cek riwayat transaksi", "Ok");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,  String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + token);
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                String signature = null;
                String s = ID_Anggota + CU_ID + No_BA;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("jenis_billers", "PULSADATA");
                params.put("id_anggota", ID_Anggota);
                params.put("nama_pelanggan", "-");
                params.put("cu_id", CU_ID);
                params.put("no_ba", No_BA);
                params.put("kode_produk", dKodeProduk);
                params.put("nama_produk", dNamaProduk);
                params.put("pin", PIN);
                params.put("no_hp", dNoPonsel);
                params.put("hpp", dHPP);
                params.put("totalharga", dTotal);
                params.put("biayaadmin", "0");
                params.put("status_favorit", "0");
                params.put("signature", signature);
                params.put("device", Device_Detail);
                return params;
            }
        };
        // Timeout is 12500 ms with 0 retries, so Volley makes a single attempt and never re-sends
        // the purchase. A timeout reaches the error listener after about 12.5 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postRequest);
    }

    /**
     * One-button message dialog reused for the reload outcomes. It overwrites the dialog field
     * each time, and its button only dismisses it.
     */
    private void ShowDialog(String title, String btnYes){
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

        txtMessage.setText(title);
        btnDialogYes.setText(btnYes);
        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the pending dialog and polls riwayat_get_last_trx.php every two seconds until the
     * latest transaction reports a final status. It then swaps the pending dialog for a detail
     * dialog.
     */
    private void dialogPendingTrx() {
        dialogPendingTrx = new Dialog(BillersPulsaData.this, android.R.style.Theme_Dialog);
        dialogPendingTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPendingTrx.setContentView(R.layout.dialog_trx_pending);
        dialogPendingTrx.setCanceledOnTouchOutside(false);
        dialogPendingTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPendingTrx.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPendingTrx.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogPendingTrx.show();

        // The no-argument Handler binds to the calling thread's looper. This method runs from a
        // Volley response, which Volley delivers on the main thread, so the polls also run there
        // and may touch views.
        final Handler mHandler = new Handler();
        pollHandler = mHandler;
        // The poll queue is created once and reused. It is kept apart from requestQueue so that
        // onDestroy can stop each one.
        if (pollQueue == null) {
            pollQueue = Volley.newRequestQueue(BillersPulsaData.this);
        }
        // The first poll runs 2000 ms after the pending dialog appears.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // The runnable re-posts itself before sending its request, so polling keeps its
                // two-second pace whether replies arrive, fail or come late. Only
                // removeCallbacksAndMessages, here or in onDestroy, stops it.
                mHandler.postDelayed(this, 2000);
                String GetLastTrxURL = ServerAddress + "riwayat_get_last_trx.php";
                StringRequest postRequest = new StringRequest(Request.Method.POST, GetLastTrxURL,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Each element of "riwayat" is evaluated separately, and every
                                    // field read below must be present or the whole reply is
                                    // dropped through the printed JSONException.
                                    JSONArray jArray = new JSONObject(response).getJSONArray("riwayat");

                                    for (int i = 0; i < jArray.length(); i++) {
                                        JSONObject jo = jArray.getJSONObject(i);

                                        HashMap<String, String> contact = new HashMap<String, String>();

                                        String kode = jo.getString("Kode_Transaksi").trim();
                                        String tipe = jo.getString("Tipe_Transaksi").trim();
                                        String jenis_transaksi = jo.getString("Jenis_Transaksi");
                                        String keterangan = jo.getString("Keterangan");
                                        String Tanggal_Transaksi = jo.getString("Tgl_Transaksi").trim();
                                        String Jam_Transaksi = jo.getString("Jam_Transaksi").trim();
                                        String jenis_transaksi_detail = jo.getString("Nama_Jenis_Transaksi_Detail").trim();
                                        String CUSO_Pay = jo.getString("Nominal_CUSO_Pay").trim();
                                        String CUSO_Point = jo.getString("Nominal_CUSO_Point").trim();
                                        String BiayaAdmin = jo.getString("Nominal_Biaya_Transaksi").trim();
                                        String status = jo.getString("Billers_Status").trim();

                                        DecimalFormat formatter=new DecimalFormat("#,###,###,###");

                                        // The three amounts are parsed as doubles and summed for
                                        // the total. For example, Pay "25000", Point "0" and admin
                                        // "1500" give "26,500".
                                        Double Saldo_CUSO_Pay = Double.parseDouble(CUSO_Pay);
                                        Double Saldo_CUSO_Point= Double.parseDouble(CUSO_Point);
                                        Double Biaya_Admin = Double.parseDouble(BiayaAdmin);
                                        String Nominal = formatter.format(Saldo_CUSO_Pay + Saldo_CUSO_Point + Biaya_Admin);
                                        String CekStatus;
                                        // tipe "1" marks the amount with a leading minus, so in
                                        // the example above Nominal becomes "-26,500".
                                        if(tipe.equals("1")){
                                            Nominal = "-" + Nominal;
                                        }

                                        //Cek Status
                                        if(status.equals("0")){
                                            CekStatus = "Pending";
                                        }else if(status.equals("2")){
                                            CekStatus = "Gagal";
                                        }else{
                                            CekStatus = "Berhasil";
                                        }

                                        // A final status removes all queued runnables on this
                                        // handler, which ends polling, and closes the pending
                                        // dialog before the detail dialog is built.
                                        if(CekStatus.equals("Gagal") || CekStatus.equals("Berhasil")){
                                            mHandler.removeCallbacksAndMessages(null);
                                            dialogPendingTrx.dismiss();


                                            final Dialog dialogSucessTrx = new Dialog(BillersPulsaData.this, android.R.style.Theme_Dialog);
                                            dialogSucessTrx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogSucessTrx.setContentView(R.layout.dialog_trx_sucess_with_detail);
                                            dialogSucessTrx.setCanceledOnTouchOutside(false);
                                            dialogSucessTrx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                                            TextView txtStatus = dialogSucessTrx.findViewById(R.id.txt_status);
                                            TextView txtStatusCapt = dialogSucessTrx.findViewById(R.id.txt_status_cap);
                                            TextView txtTutup = dialogSucessTrx.findViewById(R.id.txt_tutup);

                                            txtKode.setText(kode);
                                            txtTanggal.setText(Tanggal_Transaksi + "  " + Jam_Transaksi);
                                            txtKeterangan.setText(keterangan);

                                            txtCUSOPay.setText(formatter.format(Saldo_CUSO_Pay));
                                            txtCUSOPoint.setText(formatter.format(Saldo_CUSO_Point));
                                            txtBiayaAdmin.setText(formatter.format(Biaya_Admin));
                                            // The minus sign is stripped for the total line, so
                                            // "-26,500" is shown as "26,500". replace removes
                                            // every "-" in the string, not just the first one.
                                            txtTotal.setText(Nominal.replace("-", ""));
                                            txtStatus.setText(CekStatus);

                                            // The status row and its caption are shown only when
                                            // Jenis_Transaksi is "14"; for other types both are
                                            // removed from the layout.
                                            if (jenis_transaksi.equals("14")) {
                                                txtStatus.setVisibility(View.VISIBLE);
                                                txtStatusCapt.setVisibility(View.VISIBLE);
                                            } else {
                                                txtStatus.setVisibility(View.GONE);
                                                txtStatusCapt.setVisibility(View.GONE);
                                            }

                                            // Closing the detail dialog returns to MainActivity
                                            // and finishes this screen, so the purchase flow
                                            // cannot be reached again with Back.
                                            txtTutup.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    dialogSucessTrx.dismiss();
                                                    Intent intent = new Intent(BillersPulsaData.this, MainActivity.class);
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
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failed poll only shows a toast. Polling continues because the
                                // next run was already posted before this request was sent.
                                Toast.makeText(BillersPulsaData.this, getText(R.string.default_alert), Toast.LENGTH_LONG).show();
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String,  String> params = new HashMap<String, String>();
                        // Polls authenticate with the stored ACCESS_TOKEN, not the in-memory token
                        // used by IsiPulsa.
                        params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                        return params;
                    }
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();

                        String signature = null;
                        String s = ID_Anggota + CU_ID;
                        String k = getString(R.string.always);
                        String i = getString(R.string.sure);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            signature = AesCrypto.encrypt(k, i, s);
                        }

                        params.put("token", getString(R.string.aboutit));
                        params.put("cu_id", CU_ID);
                        params.put("id_anggota", ID_Anggota);

                        params.put("signature", signature);

                        return params;
                    }
                };
                pollQueue.add(postRequest);
            }
        }, 2000);
    }

    /**
     * Lazily creates one queue for the activity, so every non-poll request shares it and onDestroy
     * stops all of them at once.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    /**
     * Removes any pending poll so it cannot run after the activity is gone, then stops both queues
     * so their dispatchers end and queued replies are not delivered to this activity.
     */
    @Override
    protected void onDestroy() {
        if (pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
        }
        if (pollQueue != null) {
            pollQueue.stop();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(BillersPulsaData.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

    /**
     * Picking from Phone.CONTENT_URI returns a single phone-number row, which is what
     * onActivityResult queries for its NUMBER column.
     */
    private void selectContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_SELECT_PHONE_NUMBER);
    }

    /**
     * Returns false at the first permission that is not granted. The array holds only
     * READ_CONTACTS, and checkCallingOrSelfPermission checks it for this app's own process.
     */
    private boolean hasPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_CONTACTS};
        for (int i = 0; i < permissions.length; i++) {
            int checkPerm = checkCallingOrSelfPermission(permissions[i]);
            if (checkPerm != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The result arrives in onRequestPermissionsResult with MY_PERMISSION_REQUEST_READ_CONTACTS,
     * which opens the picker only if the permission was granted.
     */
    private void requestPerms() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSION_REQUEST_READ_CONTACTS);
    }

    /**
     * Asks the server whether the selected number (dNoPonsel) can be used as a PULSADATA
     * favourite. Any reply other than "Sucess" shows the server's message and switches
     * favoritSwitchCompat off.
     */
    private void CheckFavorit() {
        pDialog.setMessage("Sedang proses...");
        pDialog.show();
        String CekCUSOPayUrl = ServerAddress + "billers_check_customerid_favourite.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, CekCUSOPayUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        pDialog.dismiss();
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String success = jObject.getString("message");
                            // The comparison expects the exact spelling "Sucess"; on that reply
                            // nothing else changes on screen.
                            if (success.equals("Sucess")) {

                            } else {
                                Toast.makeText(BillersPulsaData.this, jObject.getString("message"), Toast.LENGTH_LONG).show();
                                favoritSwitchCompat.setChecked(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                // The login phone is read from the same preference key as ID_Anggota, and with
                // CU_ID it forms the signature string.
                String noPonselLogin = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String signature = null;
                String s = noPonselLogin + CU_ID;
                String k = "PLACEHOLDER_KEY1";
                String i = "PLACEHOLDER_IV_1";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("id_pelanggan", dNoPonsel);
                params.put("jenis_billers", "PULSADATA");
                params.put("signature", signature);

                return params;
            }
        };
        // Timeout is 12500 ms with one retry, so this check may be sent up to twice.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postRequest);
    }

    /**
     * Lets the user fill the number either from contacts ("Kontak") or from saved favourites
     * ("Favorit"). The close icon only dismisses the chooser.
     */
    public void DialogKonfirmasiContactorFavourite() {
        dialogcontactorfavourite = new Dialog(BillersPulsaData.this, android.R.style.Theme_Dialog);
        dialogcontactorfavourite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogcontactorfavourite.setContentView(R.layout.dialog_general_question);
        dialogcontactorfavourite.setCanceledOnTouchOutside(false);
        dialogcontactorfavourite.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogcontactorfavourite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogcontactorfavourite.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogcontactorfavourite.show();

        TextView txtMessage = dialogcontactorfavourite.findViewById(R.id.txtMessage);
        Button btnYes = dialogcontactorfavourite.findViewById(R.id.btnDialogYes);
        Button btnNo = dialogcontactorfavourite.findViewById(R.id.btnDialogNo);
        ImageView imageViewCone = dialogcontactorfavourite.findViewById(R.id.image_close);
        imageViewCone.setVisibility(View.VISIBLE);
        txtMessage.setText("Pilih Sumber Nomor Ponsel");
        btnYes.setText("Kontak");
        btnNo.setText("Favorit");

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcontactorfavourite.dismiss();
                // The chooser closes first, then the same permission check as the contact icon
                // decides whether to open the picker or request READ_CONTACTS.
                if (hasPermission()) {
                    selectContact();
                } else {
                    requestPerms();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcontactorfavourite.dismiss();
                // The favourites dialog is opened immediately and fills itself once its request
                // returns.
                GetListFavorit();
            }
        });

        imageViewCone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogcontactorfavourite.dismiss();
            }
        });
    }

    /**
     * Shows the favourites dialog before its data arrives and, unlike the other loads, shows no
     * spinner. The list stays empty until the reply is parsed.
     */
    private void GetListFavorit() {
        dialogfavourite = new Dialog(BillersPulsaData.this, android.R.style.Theme_Dialog);
        dialogfavourite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogfavourite.setContentView(R.layout.dialog_list_favourite);
        dialogfavourite.setCanceledOnTouchOutside(false);
        dialogfavourite.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogfavourite.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogfavourite.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogfavourite.show();

        final ListView list_fav = dialogfavourite.findViewById(R.id.list_fav);
        final ArrayList contactList = new ArrayList<Map<String, String>>();

        View image_back = dialogfavourite.findViewById(R.id.image_back);
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogfavourite.dismiss();
            }
        });

        String CekCUSOPayUrl = ServerAddress + "billers_get_list_favourite.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, CekCUSOPayUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        try {
                            // Every entry needs ID_Pelanggan and Nomor_Ponsel; one missing field
                            // drops the whole list, leaving the dialog empty.
                            JSONArray jArray = new JSONObject(response).getJSONArray("favourite");
                            for(int i=0; i<jArray.length(); i++)
                            {
                                JSONObject jo = jArray.getJSONObject(i);

                                HashMap<String,String> contact = new HashMap<String,String>();

                                String idpelanggan = jo.getString("ID_Pelanggan").trim();
                                String NomorPonsel = jo.getString("Nomor_Ponsel").trim();

                                contact.put("id_pelanggan",idpelanggan);
                                contact.put("no_ponsel",NomorPonsel);

                                contactList.add(contact);
                            }
                            // Only id_pelanggan is bound to a view. The stored no_ponsel value is
                            // not displayed.
                            SimpleAdapter adapter=new SimpleAdapter(BillersPulsaData.this, contactList,
                                    R.layout.adapter_list_favourite,
                                    new String[]{"id_pelanggan"},
                                    new int[]{R.id.txt_detail}){

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View view = super.getView(position, convertView, parent);
                                    return view;
                                }
                            };
                            list_fav.setAdapter(adapter);
                            // Tapping an entry copies its shown ID into the number field. This
                            // fires the TextWatcher, which clears both product lists, and no
                            // product request is started here.
                            list_fav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView t1 = view.findViewById(R.id.txt_detail);
                                    edtNoHP.setText(t1.getText().toString());
                                    dialogfavourite.dismiss();
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A failure shows the default alert with MainActivity as its target, while the
                    // empty favourites dialog stays open underneath.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String>  params = new HashMap<String, String>();

                String noPonselLogin = sp.getString("SETUP_NO_PONSEL_LOGIN", "");

                String signature = null;
                String s = noPonselLogin + CU_ID;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("id_anggota", ID_Anggota);
                params.put("cu_id", CU_ID);
                params.put("jenis_billers", "PULSADATA");
                params.put("signature", signature);

                return params;
            }
        };
        // Timeout is 12500 ms with one retry, the same policy as CheckFavorit.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(postRequest);
    }

    /**
     * Second keypad used when a reply reports success "2". It collects PINRef instead of PIN, so a
     * half-entered purchase PIN is not disturbed, and calls Refresh at six digits.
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

        // Reset on every opening; Refresh's wrong-PIN path reopens this dialog, which clears the
        // earlier attempt.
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

        ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Same digit rule as the purchase keypad, applied to PINRef: append, repaint the dots, and
        // at six digits close and call Refresh. For example "00000" plus 1 gives "000001" and
        // triggers the refresh.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "1";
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

        // Key 2 on an empty PINRef gives "2", which fills dot1 only.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "2";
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

        // Key 3 turns "55" into "553", so three dots are filled.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "3";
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

        // Key 4 turns "123" into "1234"; dot5 and dot6 stay empty.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "4";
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

        // Key 5 turns "1111" into "11115", leaving just dot6 empty.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "5";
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

        // Key 6 turns "12345" into "123456", which completes the entry and starts Refresh.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "6";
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

        // Key 7 pressed first gives "7", so only dot1 is filled.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "7";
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

        // Key 8 turns "90" into "908", filling three dots.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "8";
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

        // Key 9 turns "2222" into "22229", filling five dots.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "9";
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

        // Key 0 appends the character "0", so a refresh PIN that starts with zeros keeps them.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PINRef += "0";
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

        // Delete does nothing on an empty PINRef. Otherwise it removes one digit, for example
        // "908" becomes "90" with two filled dots.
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

        // Back closes the refresh keypad without sending anything; the stored token stays as it
        // was.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Re-authenticates with PINRef. On success it stores the new token in preferences, and later
     * requests read it from their headers; the request that reported success "2" is not sent again
     * automatically.
     */
    private void Refresh(){
        pDialog.show();

        String UpdateRapidTransferUrl = ServerAddress + "auth_refresh.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, UpdateRapidTransferUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String authResponse) {
                        // response
                        pDialog.dismiss();
                        // As in CekLogin, the raw reply must contain "Load Berhasil" before it is
                        // parsed; anything else gets the default alert.
                        if (authResponse.contains("Load Berhasil")) {
                            try {
                                JSONObject jObject = new JSONObject(authResponse);
                                JSONArray jArray = jObject.getJSONArray("status");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject oneObject = jArray.getJSONObject(i);
                                    if (oneObject.getString("Is_Login_Success").equals("YES")) {
                                        // commit writes synchronously, so the new ACCESS_TOKEN is
                                        // already in preferences when this callback returns and
                                        // the next getHeaders call will read it.
                                        SharedPreferences.Editor editorPrefs = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).edit();
                                        editorPrefs.putString("ACCESS_TOKEN",oneObject.getString("Access_Token"));
                                        editorPrefs.commit();

                                    } else {
                                        // A wrong PIN reopens the keypad, which resets PINRef, and
                                        // shows a toast, so the user can retry right away.
                                        dialogRefresh();
                                        Toast.makeText(BillersPulsaData.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef = "";
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            CreateAlertDialog.createDialogCancelable2(BillersPulsaData.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        pDialog.dismiss();
                        // A network failure here uses createDialogCancelableNewtask rather than
                        // the MainActivity-target alert used elsewhere.
                        CreateAlertDialog.createDialogCancelableNewtask(BillersPulsaData.this, getString(R.string.default_alert));

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The device id and the login phone are read when the body is built. The phone
                // comes from the same preference key as ID_Anggota and, with CU_ID, forms the
                // signature string.
                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                String noponselcheck = getSharedPreferences("CUSO_MOBILE",
                        Context.MODE_PRIVATE).getString("SETUP_NO_PONSEL_LOGIN", "");

                String signature = null;
                String s = noponselcheck + CU_ID;
                String k = getString(R.string.always);
                String i = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(k, i, s);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", noponselcheck);
                params.put("token", getString(R.string.aboutit));
                params.put("device", android_id);
                params.put("pin", PINRef);

                params.put("signature", signature);

                return params;
            }
        };
        getRequestQueue().add(postRequest);
    }
}
