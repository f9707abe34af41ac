/*
 * Shows a list of loans for the member stored in shared preferences. On start it posts CU_ID and
 * No_BA with a bearer token to a server endpoint, turns each returned loan into a row of display
 * strings, and binds the rows to a ListView. Tapping a row passes its loan number, category and
 * payment label to PJMutasi. When the server answers with success code "2", a six-digit PIN keypad
 * collects a PIN, a second request trades it for a new access token saved in preferences, and the
 * list request is sent again. Both requests share one progress dialog and one lazily created
 * Volley queue.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity keeps its state in plain fields that both network callbacks and the dialogs read
 * and write. All of this runs on the main thread, except getParams and getHeaders, which Volley
 * calls when it builds each request.
 */
public class PJList extends BaseActivity {
    ImageView ImgBack;
    /**
     * One shared, non-cancelable spinner. GetList and Refresh each show it before queuing their
     * request, and both the success and the error callback dismiss it again.
     */
    ProgressDialog pDialog;
    /**
     * Handle on the "CUSO_MOBILE" preferences file. It is read for the member's phone, account
     * number and access token, and Refresh writes the new access token into the same file.
     */
    SharedPreferences sp;
    /**
     * Base URL from a string resource. Endpoint file names are appended to it directly, so any
     * path separator has to be part of this value.
     */
    String ServerAddress;
    String CU_ID;
    String ID_Anggota;
    /**
     * Loan number of the row the user last tapped. It is read back from the row's TextView, not
     * from the backing map.
     */
    String No_Pembiayaan;
    ListView lv_PJ;
    Dialog dialog;
    /**
     * The PIN keypad dialog. A fresh instance is built and assigned on every call to
     * dialogRefresh(), and its key handlers dismiss whichever instance this field holds at that
     * moment.
     */
    Dialog dialogRefresh;
    /**
     * Digits typed on the keypad so far. dialogRefresh() resets it to "", each key press appends
     * one character, and Refresh() sends it as the "pin" parameter once it reaches six characters.
     */
    String PINRef;
    /**
     * Member account number from preferences. It goes to the list endpoint as "no_ba" and is also
     * part of the string that gets encrypted for the signature.
     */
    String No_BA;
    String Token;
    /**
     * Created on first use by GetList or Refresh and shared by both, so a token refresh followed
     * by a list reload runs on the same queue. onDestroy stops it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pj_list);

        // The dialog is non-cancelable, so the user cannot dismiss the spinner while a request is
        // pending. Only the response and error callbacks close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Missing keys fall back to "". An account that was never set up therefore sends an empty
        // no_ba and an empty bearer token rather than failing locally.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        // Server address, CU_ID and Token come from compiled string resources, not from
        // preferences, so they are the same for every user of a given build.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        ImgBack = findViewById(R.id.image_back);
        // The header back arrow opens InfoSetoran with a slide-right animation. Unlike
        // onBackPressed, this handler does not call finish(), so PJList stays on the back stack
        // underneath.
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PJList.this, InfoSetoran.class);
                startActivity(intent);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        lv_PJ = findViewById(R.id.lv_pembiayaan);

        // Loads the list as soon as the screen is created. There is no pull-to-refresh; the list
        // is fetched again only after a successful token refresh.
        GetList();
    }

    /**
     * Sends one POST to pinjaman_get_list_pinjaman.php and fills lv_PJ from the reply. A "success"
     * of "1" builds the rows, "2" opens the PIN refresh dialog, and any other value leaves the
     * list untouched with no message. A JSON parse failure or a network error shows the default
     * alert. Because this method is called again after a refresh, each call starts from a new,
     * empty contactList.
     */
    private void GetList(){
        pDialog.show();
        // Each HashMap is one ListView row, keyed by the names that the SimpleAdapter's from-array
        // maps onto TextViews. The list is final so that the anonymous response listener can fill
        // it.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();

        // Sent as a form POST, so the fields from getParams() travel in the request body and not
        // in the URL.
        String url = ServerAddress + "pinjaman_get_list_pinjaman.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The spinner is dismissed before parsing, so it is gone even when parsing then
                // throws and the alert path runs.
                pDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("success");
                    // The status is compared as a string. A server that sends a numeric 1 still
                    // matches, because JSONObject.getString turns the number into the text "1".
                    if (status.equals("1")) {
                        // If "pinjaman" is an empty array the loop never runs, no adapter is
                        // attached and the list stays blank, with no empty-state message.
                        JSONArray jsonArray = jsonObject.getJSONArray("pinjaman");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject subObject = jsonArray.getJSONObject(i);

                            HashMap<String, String> pinjaman = new HashMap<>();

                            // Every field is read with getString, which throws JSONException when
                            // a key is missing. One incomplete loan object therefore drops into
                            // the catch block and shows the alert; no row is skipped quietly.
                            // Values are trimmed before they are compared or displayed.
                            String no_pj = subObject.getString("No_Pinjaman").trim();
                            String tgl_pj = subObject.getString("Tgl_Pinjam").trim();
                            String jenis_pj = subObject.getString("Kategori_Pembukuan_Jasa_Pinjaman").trim();
                            String nama_pj = subObject.getString("Nama_Pinjaman").trim();
                            String jenis_pembayaran  = subObject.getString("Jenis_Pembayaran").trim();
                            // The label starts as the raw code, so any code outside the cases
                            // below is shown to the user as the bare number.
                            String jenis_pembayaran_tampil = jenis_pembayaran;
                            // Turns the numeric payment-type code into its Indonesian display
                            // label. Codes 0 to 2 are known.
                            switch (jenis_pembayaran){
                                case "0":
                                    jenis_pembayaran_tampil = "Tetap";
                                    break;
                                case "1":
                                    jenis_pembayaran_tampil = "Tidak Tetap";
                                    break;
                                case "2":
                                    jenis_pembayaran_tampil = "Tidak Tetap Giro / Rekening Koran";
                                    break;
                            }
                            // Instalment scheme, handled the same way: codes 0 to 8 get a label
                            // and anything else falls through as the raw text.
                            String jenis_angsuran = subObject.getString("Jenis_Angsuran").trim();
                            String jenis_bayar = jenis_angsuran;
                            switch (jenis_angsuran){
                                case "0":
                                    jenis_bayar = "Flat";
                                    break;
                                case "1":
                                    jenis_bayar = "Anuitas I";
                                    break;
                                case "2":
                                    jenis_bayar = "Efektif";
                                    break;
                                case "3":
                                    jenis_bayar = "Tidak tetap";
                                    break;
                                case "4":
                                    jenis_bayar = "Efektif jasa rata - rata";
                                    break;
                                case "5":
                                    jenis_bayar = "Anuitas II";
                                    break;
                                case "6":
                                    jenis_bayar = "Flat Mingguan";
                                    break;
                                case "7":
                                    jenis_bayar = "Flat II";
                                    break;
                                case "8":
                                    jenis_bayar = "Anuitas III";
                                    break;
                            }
                            // Amount, term, both rate parts and balance arrive as strings. The
                            // rates, amount and balance go through Double.parseDouble below, so
                            // they must be plain numeric text; a thousands separator or an empty
                            // value throws NumberFormatException, which the JSONException catch
                            // does not handle.
                            String jml_pj = subObject.getString("Jumlah_Pinjaman").trim();
                            String jangka_waktu = subObject.getString("Jangka_Waktu").trim();
                            String suku_bunga = subObject.getString("Suku_Bunga").trim();
                            String suku_bunga_disisihkan = subObject.getString("Suku_Bunga_Yg_Disisihkan").trim();
                            String saldo = subObject.getString("Saldo_Pinjaman").trim();
                            String mutasi = subObject.getString("Mutasi").trim();
                            // A Mutasi flag of "1" replaces the payment label set above, whatever
                            // Jenis_Payment code came in. For example, code "0" with Mutasi "1" is
                            // shown as "Tidak Tetap (Mutasi)", not "Tetap".
                            if(mutasi.equals("1")){
                                jenis_pembayaran_tampil = "Tidak Tetap (Mutasi)";
                            }
                            // The displayed rate is the sum of the two rate fields divided by 12.
                            // For example, Suku_Bunga "18" plus Suku_Bunga_Yg_Disisihkan "6" gives
                            // 24 / 12 = 2.0, and Suku_Bunga "15" with "0" gives 1.25.
                            double jasa = (Double.parseDouble(suku_bunga) + Double.parseDouble(suku_bunga_disisihkan))/12;
                            // These DecimalFormats use the device's default locale symbols.
                            // "#,###,###,###" groups thousands and prints no fraction, so
                            // 1500000.0 becomes "1,500,000" in an English locale. "#.##" keeps at
                            // most two decimals and drops trailing zeros, so 2.0 prints "2" and
                            // 1.25 prints "1.25". Both round half-even.
                            DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");
                            DecimalFormat decimalFormat2 = new DecimalFormat("#.##");

                            // The keys here must match the from-array given to the SimpleAdapter
                            // below. A key that is missing or misspelled leaves its TextView blank
                            // without any error.
                            pinjaman.put("no_pj", no_pj);
                            pinjaman.put("tgl_pj", tgl_pj);
                            pinjaman.put("jenis_pj", jenis_pj);
                            pinjaman.put("nama_pinjaman", nama_pj);
                            pinjaman.put("jenis_pembayaran", jenis_pembayaran_tampil);
                            pinjaman.put("jenis_angsuran", jenis_bayar);
                            // Amounts get the "Rp. " prefix after grouping. For example,
                            // Jumlah_Pinjaman "2500000.6" rounds to "Rp. 2,500,001" in an English
                            // locale.
                            pinjaman.put("jumlah_pj", "Rp. " + decimalFormat.format(Double.parseDouble(jml_pj)));
                            pinjaman.put("jangka_waktu", jangka_waktu + " Bulan");
                            // The percent sign is appended to the formatted rate, so 2.0 is shown
                            // as "2%" and 1.25 as "1.25%".
                            pinjaman.put("jasa", decimalFormat2.format(jasa) + "" + "%");
                            pinjaman.put("saldo", "Rp. " + decimalFormat.format(Double.parseDouble(saldo)));

                            // Rows keep the server's order; nothing here sorts or removes
                            // duplicates.
                            contactList.add(pinjaman);

                            // The adapter is built inside the loop over the shared contactList, so
                            // once the last iteration finishes the ListView shows every parsed
                            // row. It uses the application context rather than the activity, so
                            // row views are inflated with the application's theme.
                            SimpleAdapter adapter = new SimpleAdapter(PJList.this.getApplicationContext(), contactList, R.layout.adapter_list_pj,
                                    new String[]{"no_pj", "tgl_pj", "nama_pinjaman", "jenis_pj", "jenis_pembayaran", "jenis_angsuran", "jumlah_pj", "jangka_waktu", "jasa", "saldo"},
                                    new int[]{R.id.txt_nopj, R.id.txt_tanggal, R.id.txt_nama_pj, R.id.txt_jenispj, R.id.txt_jenispembayaran, R.id.txt_jenisangsuran,
                                    R.id.txt_jumlahpj, R.id.txt_jangkawaktu, R.id.txt_jasa, R.id.txt_saldo});

                            lv_PJ.setAdapter(adapter);

                            // The click handler reads the tapped row's own TextViews.
                            // Jenis_Pembayaran is therefore handed on as the display label (for
                            // example "Tidak Tetap (Mutasi)"), not as the numeric code.
                            lv_PJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView txt_nopj = view.findViewById(R.id.txt_nopj);
                                    TextView txt_jenispj = view.findViewById(R.id.txt_jenispj);
                                    TextView txt_jenispembayaran = view.findViewById(R.id.txt_jenispembayaran);

                                    // Stored in a field as well as put into the intent, because it
                                    // is read straight from the view; it is never looked up again
                                    // in contactList by position.
                                    No_Pembiayaan = txt_nopj.getText().toString().trim();
                                    String jenis_pj = txt_jenispj.getText().toString().trim();
                                    String jenis_pembayaran = txt_jenispembayaran.getText().toString().trim();

                                    // PJMutasi receives three string extras named No_Pinjaman,
                                    // Jenis_PJ and Jenis_Pembayaran.
                                    Intent in = new Intent(PJList.this, PJMutasi.class);
                                    in.putExtra("No_Pinjaman", No_Pembiayaan);
                                    in.putExtra("Jenis_PJ", jenis_pj);
                                    in.putExtra("Jenis_Pembayaran", jenis_pembayaran);
                                    startActivity(in);
                                    // finish() removes this list from the back stack, so leaving
                                    // PJMutasi does not come back here. The left-slide animation
                                    // is set after finish, which still applies it to this
                                    // transition.
                                    finish();
                                    overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
                                }
                            });
                        }
                    } else {
                        // Code "2" opens the PIN keypad. After a correct PIN, Refresh() saves a
                        // new token and calls GetList() again.
                        if (jsonObject.getString("success").equals("2")){
                            dialogRefresh();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure shows the default_alert text through CreateAlertDialog, with
                    // InfoSetoran.class passed as the class argument.
                    e.printStackTrace();
                    CreateAlertDialog.createDialog(PJList.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses reach this listener. It gives
                // the same alert as a parse failure, so the user cannot tell the two apart.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(PJList.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                header.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return header;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String string = CU_ID +No_BA;
                // The values passed as key and iv to AesCrypto come from the string resources
                // named always and sure, and they are shared with Refresh()'s signature.
                String key = (String)getString(R.string.always);
                String iv = (String)getString(R.string.sure);
                String enc_src = null;
                // AesCrypto.encrypt is only called on Android 8.0 (API 26) and above. On older
                // devices enc_src keeps its initial null when it is put into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc_src = AesCrypto.encrypt(key, iv, string);
                }
                // The "token" field comes from the string resource named aboutit. It is separate
                // from the bearer token in the header and is the same value Refresh() sends.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("signature", enc_src);

                return params;
            }
        };

        // The queue is created only once, on first use, so calling GetList and Refresh repeatedly
        // does not start extra dispatcher threads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Builds a one-button message dialog from dialog_general with the fixed text "Fitur ini segera
     * tersedia". The Ok button only dismisses it. The dialog object is kept in the dialog field.
     */
    private void ShowDialog() {
        dialog = new Dialog(this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        // Outside touches do not close the dialog. The back key still can, because the dialog
        // stays cancelable.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own drawn shape show. The window is
        // set to full width and content height, and the soft keyboard is kept hidden.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView txt_dialog = dialog.findViewById(R.id.txtMessage);
        Button btn_yes = dialog.findViewById(R.id.btnDialogYes);
        txt_dialog.setText("Fitur ini segera tersedia");
        btn_yes.setText("Ok");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new PIN keypad dialog each time it is called and clears PINRef. Ten digit keys, a
     * delete key and six dot indicators track the entry. The sixth digit closes the dialog and
     * starts Refresh(). The text_back label closes it with no request.
     */
    private void dialogRefresh(){
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        Window window = dialogRefresh.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The dialog is shown before its views are looked up. The findViewById calls below need
        // the content view already set, which setContentView has done.
        dialogRefresh.show();
        // Resetting here means every dialog opening starts from an empty PIN, including the
        // reopening after a wrong PIN in Refresh().
        PINRef = "";

        final TextView txt_1 = dialogRefresh.findViewById(R.id.txt1);
        final TextView txt_2 = dialogRefresh.findViewById(R.id.txt2);
        final TextView txt_3 = dialogRefresh.findViewById(R.id.txt3);
        final TextView txt_4 = dialogRefresh.findViewById(R.id.txt4);
        final TextView txt_5 = dialogRefresh.findViewById(R.id.txt5);
        final TextView txt_6 = dialogRefresh.findViewById(R.id.txt6);
        final TextView txt_7 = dialogRefresh.findViewById(R.id.txt7);
        final TextView txt_8 = dialogRefresh.findViewById(R.id.txt8);
        final TextView txt_9 = dialogRefresh.findViewById(R.id.txt9);
        final TextView txt_0 = dialogRefresh.findViewById(R.id.txt0);
        TextView txt_back = dialogRefresh.findViewById(R.id.text_back);

        ImageView img_delete = dialogRefresh.findViewById(R.id.imgdelete);

        // dot1 to dot6 mirror PINRef's length: the first n dots use dot_isi2 and the rest use
        // dot_kosong2. They show how many digits were typed, not which ones.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5= dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit key appends its character and then repaints the dots for the new length. The
        // ten handlers differ only in the character they append, so a change to one must be
        // repeated in all ten.
        txt_1.setOnClickListener(new View.OnClickListener() {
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

        // Key 2: same flow as key 1, appending "2".
        txt_2.setOnClickListener(new View.OnClickListener() {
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

        // Key 3: same flow as key 1, appending "3".
        txt_3.setOnClickListener(new View.OnClickListener() {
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

        // Key 4: same flow as key 1, appending "4".
        txt_4.setOnClickListener(new View.OnClickListener() {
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

        // Key 5: same flow as key 1, appending "5".
        txt_5.setOnClickListener(new View.OnClickListener() {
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

        // Key 6: same flow as key 1, appending "6".
        txt_6.setOnClickListener(new View.OnClickListener() {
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

        // Key 7: same flow as key 1, appending "7".
        txt_7.setOnClickListener(new View.OnClickListener() {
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

        // Key 8: same flow as key 1, appending "8".
        txt_8.setOnClickListener(new View.OnClickListener() {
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

        // Key 9: same flow as key 1, appending "9".
        txt_9.setOnClickListener(new View.OnClickListener() {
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

        // Key 0: same flow as key 1, appending "0". Leading zeros are kept, because PINRef is a
        // string.
        txt_0.setOnClickListener(new View.OnClickListener() {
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

        // Delete removes the last typed digit and repaints the dots for the shorter length. For
        // example, "1234" becomes "123" with three filled dots.
        img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On an empty PIN, delete does nothing and the dots stay as they are. This guard
                // keeps substring from being called with an end index of -1.
                if (PINRef.length() == 0){
                    PINRef = "";
                }else{
                    PINRef = PINRef.substring(0, PINRef.length() - 1);
                    if (PINRef.length() == 0){
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 1){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 2){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 3){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 4){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 5){
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);
                    }else if (PINRef.length() == 6){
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

        // Closes the keypad without sending anything. The list screen stays as it was, with no
        // rows if the list request had asked for a refresh.
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the typed PIN to auth_refresh.php to get a new access token. The reply must contain
     * the text "Load Berhasil" before it is parsed as JSON. For each object in its "status" array,
     * "YES" in Is_Login_Success saves the token and reloads the list, and any other value reopens
     * the keypad with a wrong-PIN toast. Every other outcome shows the default alert with
     * MainActivity.class as the class argument.
     */
    private void Refresh(){
        pDialog.show();
        String url = ServerAddress + "auth_refresh.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // This plain substring check runs before any JSON parsing. A reply without that
                // text goes straight to the alert branch, even if it is valid JSON.
                if (response.contains("Load Berhasil")){
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("status");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);

                            // Each array element is handled on its own. An array with two "YES"
                            // objects would save a token and call GetList() twice.
                            if(obj.getString("Is_Login_Success").equals("YES")) {
                                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                // commit() writes the preferences file synchronously. The new
                                // token is stored before GetList() queues the list request, whose
                                // getHeaders reads ACCESS_TOKEN again when the request is sent.
                                editor.putString("ACCESS_TOKEN", obj.getString("Access_Token"));
                                editor.commit();

                                GetList();
                            } else {
                                // A wrong PIN reopens the keypad. dialogRefresh() already resets
                                // PINRef to "", and the assignment after the toast clears it
                                // again.
                                dialogRefresh();
                                Toast.makeText(PJList.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CreateAlertDialog.createDialogCancelable2(PJList.this, getString(R.string.default_alert), MainActivity.class);
                    }
                }else{
                    CreateAlertDialog.createDialogCancelable2(PJList.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(PJList.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The device field is the Settings.Secure.ANDROID_ID string for this app on this
                // device. It is read when Volley builds the request body.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The login phone number comes from SETUP_NO_PONSEL_LOGIN, a different preference
                // key from SETUP_NO_PONSEL, which onCreate reads.
                String NO_HP_Ref = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                // The signature input order is the reverse of GetList's: the phone number comes
                // first, then CU_ID. For example, "0812" and "07" give "081207".
                String string = NO_HP_Ref + CU_ID;
                String key = (String)getString(R.string.always);
                String iv = (String)getString(R.string.sure);
                String enc_src = null;
                // As in GetList, encryption only runs on API 26 and above; on older devices the
                // signature entry stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enc_src = AesCrypto.encrypt(key, iv, string);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", NO_HP_Ref);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read here, when Volley builds the body. By then it holds all six
                // digits, because the keypad was dismissed as soon as the sixth digit was typed.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", enc_src);

                return params;
            }
        };

        // Reuses the queue GetList created, or creates it if Refresh runs first, so both requests
        // go through one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(PJList.this, InfoSetoran.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
