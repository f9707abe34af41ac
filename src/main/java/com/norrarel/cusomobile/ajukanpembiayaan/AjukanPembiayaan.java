/*
 * Runs a screen where a member picks a financing type from a server list, enters amount, term and
 * purpose, computes a monthly instalment on the device and submits the application.
 * GetJenisPinjaman fills the rate and calculation fields that Hitung reads, and Save posts the
 * whole form. Submission runs DialogKonfirmasi, then the PIN pad in dialogPIN, then CekLogin,
 * which stores the returned token that Save sends as its bearer header. When the type list reply
 * reports success 2, dialogRefresh and Refresh take a PIN and store a new ACCESS_TOKEN in
 * preferences. Every request goes through one lazily created Volley queue that onDestroy stops.
 */
package com.norrarel.cusomobile.ajukanpembiayaan;

import android.app.AlertDialog;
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import com.norrarel.cusomobile.StringFunction;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The form state lives in plain fields shared by view listeners, Volley callbacks and the request
 * builders. Values such as Tanggal, TS, JenisPinjaman and the edit texts are read when Volley
 * builds a request body, not when the request object is created, so they must already be set by
 * then.
 */
public class AjukanPembiayaan extends BaseActivity {

    /**
     * Code of the chosen type, copied from the txt_kode view of the tapped row. It stays empty
     * until a row is picked, and both the calculate and the save buttons check it before anything
     * else.
     */
    String JenisPinjaman = "";
    /**
     * Calculation code copied from the tapped row. The list handler maps the codes 0 to 7 onto a
     * rate column, while Hitung only computes the codes 0, 1 and 2.
     */
    String JenisPerhitunganAngsuran = "";
    /**
     * Yearly rate text taken from the flat, annuity or effective column, chosen by
     * JenisPerhitunganAngsuran. Hitung parses it with Double.parseDouble, so it has to hold
     * numeric text by the time the calculate button is tapped.
     */
    String PersenBunga = "";
    /**
     * Extra yearly percentage from Suku_Bunga_Yg_Disisihkan. It is added to PersenBunga both for
     * the monthly rate shown under the form and inside Hitung.
     */
    String PersenDisisihkan = "";
    /**
     * Both values are read once in onCreate from preferences. ID_Anggota holds the stored login
     * phone number and goes out as no_ponsel and no_hp, and No_BA feeds Kode_Cabang and
     * id_pengajuan.
     */
    String ID_Anggota, No_BA;

    /**
     * PIN and PINRef collect the digits of the submission pad and the token refresh pad. token
     * receives the Access_Token returned by CekLogin and is read only by the header of Save.
     */
    String PIN,PINRef,token;
    /**
     * ServerAddress is a prefix from resources; each request appends its endpoint file name to it,
     * for example submit_loans_input.php.
     */
    String ServerAddress, CU_ID, Token;
    /**
     * Tanggal and TS are stamped from one instant on every tap of the save button and read later
     * in Save. Kode_Cabang is cut out of No_BA in onCreate.
     */
    String Tanggal,TS,Kode_Cabang;

    /**
     * ListView inside the type picker dialog. It is replaced each time GetJenisPinjaman inflates a
     * new dialog view, so it always points at the list that is open.
     */
    ListView LV;
    /**
     * One non-cancelable progress dialog shared by Save, CekLogin and Refresh. Their response and
     * error handlers each dismiss it before showing any result.
     */
    ProgressDialog pDialog;
    /**
     * dialog is the confirmation box, while dialogRefresh and dialogPIN are the two PIN pads. Each
     * field gets a new Dialog on every call to the method that builds it.
     */
    Dialog dialog,dialogRefresh,dialogPIN;

    /**
     * df keeps up to two decimals and always shows the decimal separator, and it is used while the
     * user types a fraction. Both patterns take their separators from the default locale's
     * symbols.
     */
    private DecimalFormat df;
    /**
     * dfnd formats whole numbers with grouping only. The watchers use it whenever the text holds
     * no decimal separator.
     */
    private DecimalFormat dfnd;
    /**
     * Written in onTextChanged of whichever amount or term watcher fires, then read in that same
     * watcher's afterTextChanged to choose between df and dfnd.
     */
    private boolean hasFractionalPart;

    TextView txtJenis,txtHitung,txtJasa,txtJenisPinjaman;
    ImageView imgBack,imgJenisPinjaman;
    /**
     * edtAngsuran holds the computed instalment. The value 0 marks it as not yet computed, and the
     * save button relies on that marker.
     */
    EditText edtJumlah,edtAngsuran,edtJangkaWaktu,edtTujuan;

    /**
     * Preferences file CUSO_MOBILE. It supplies the login phone, the member number and
     * ACCESS_TOKEN, and Refresh writes ACCESS_TOKEN back into it.
     */
    SharedPreferences sp;

    /**
     * Created on demand by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Card that acts as the save button for the whole form.
     */
    CardView crd_Save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajukan_pembiayaan);

        // Server prefix, CU_ID and Token come from string resources and do not change while the
        // activity lives.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        // Private preferences file shared with other screens under the same name.
        sp=getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // A missing key gives an empty string, so requests would then carry an empty phone number.
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        No_BA = sp.getString("SETUP_NO_BA", "");
        // Takes the characters at positions 2 and 3 of No_BA. For example, a member number that
        // begins AB12 gives 12. A stored number shorter than four characters makes substring
        // throw, and onCreate then fails.
        Kode_Cabang= No_BA.substring(2,4);

        // The dialog cannot be cancelled by the user, so it stays up until a request callback
        // closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // All views come from activity_ajukan_pembiayaan. Each id has to exist in that layout, or
        // the listeners set below would be attached to null.
        imgBack=findViewById(R.id.image_back);
        txtJenis=findViewById(R.id.text_jenis);
        txtJenisPinjaman=findViewById(R.id.text_jenispinjaman);
        imgJenisPinjaman=findViewById(R.id.image_jenispinjaman);
        edtJumlah=findViewById(R.id.edt_jumlah);
        edtJangkaWaktu=findViewById(R.id.edt_jangkawaktu);
        edtTujuan=findViewById(R.id.edt_tujuan);
        edtAngsuran=findViewById(R.id.edt_jmlangsuran);
        txtJasa=findViewById(R.id.text_jasa);
        txtHitung=findViewById(R.id.txt_hitung);
        // The save button is the card crd_next, not a Button.
        crd_Save=findViewById(R.id.crd_next);

        // The pattern's comma and point are placeholders that take the default locale's symbols.
        // The same value prints as 1,234,567 in an English locale and as 1.234.567 in an
        // Indonesian one.
        df = new DecimalFormat("#,###.##");
        // Because the separator is always shown, a value typed as 12 followed by the separator
        // keeps that trailing separator after reformatting and does not lose it.
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");
        // Starts false, so the first formatting pass uses dfnd unless the text already holds a
        // separator.
        hasFractionalPart = false;

        // The back arrow opens DashboardPP but does not finish this activity, unlike
        // onBackPressed, which also calls finish.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AjukanPembiayaan.this,DashboardPP.class));
                // Slide animation resources applied to the switch to the dashboard.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // The label and the arrow icon open the same type picker. Each tap sends a new list
        // request and opens a new dialog.
        txtJenisPinjaman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetJenisPinjaman();
            }
        });
        imgJenisPinjaman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetJenisPinjaman();
            }
        });

        // Reformats the amount with grouping separators as the user types. It also resets the
        // instalment, so Hitung must run again before the form can be saved.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Records whether the new text holds the locale's decimal separator.
                // afterTextChanged keeps up to two decimals only in that case.
                if (arg0.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher detaches itself before calling setText. Otherwise setText would call
                // afterTextChanged again and recurse without end.
                edtJumlah.removeTextChangedListener(this);

                try {
                    // Length before reformatting. It is compared with the length afterwards to
                    // move the cursor past any separators that were added or removed.
                    int inilen = edtJumlah.getText().length();

                    // Grouping separators are removed before parsing so that df.parse reads all
                    // the digits. For example, 123,4567 becomes 1234567.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // df.parse throws ParseException on empty text or on text that starts with a
                    // character it cannot read. The catch below then skips the reformatting and
                    // leaves the text as typed.
                    Number n = df.parse(v);
                    // The cursor position is taken before setText, which moves the cursor.
                    int cp = edtJumlah.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        // Whole numbers are regrouped. For example, 1234567 becomes 1,234,567 in
                        // an English locale.
                        edtJumlah.setText(dfnd.format(n));
                    }
                    int endlen = edtJumlah.getText().length();
                    // Worked example: the text was 123,456 and 7 is typed at the end, giving
                    // 123,4567. Then inilen and cp are 8, endlen is 9, so sel is 9, which is the
                    // end of 1,234,567.
                    int sel = (cp + (endlen - inilen));
                    // A target outside 1 to the text length falls back to one before the end.
                    // Empty text never reaches this point because parsing it throws first.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) { }
                catch (ParseException e) { }

                // The watcher is re-attached so that later edits are formatted again. The reset
                // that follows changes another field, so it does not fire this watcher.
                edtJumlah.addTextChangedListener(this);
                // Any change of amount makes the computed instalment stale. The save button
                // refuses to go on while the instalment reads 0.
                edtAngsuran.setText("0");
            }
        });

        // Applies the same reformatting to the term field and shares hasFractionalPart with the
        // amount watcher. A term typed with a decimal separator keeps up to two decimals.
        edtJangkaWaktu.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Same check as the amount watcher, on the separator of the default locale.
                if (arg0.toString().contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detaches during its own setText for the same recursion reason as the amount
                // watcher.
                edtJangkaWaktu.removeTextChangedListener(this);

                try {
                    int inilen = edtJangkaWaktu.getText().length();

                    // Grouping is stripped before parsing. For example, a term shown as 1,200
                    // parses as 1200.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // Empty or unreadable term text throws ParseException and is left as typed.
                    Number n = df.parse(v);
                    int cp = edtJangkaWaktu.getSelectionStart();
                    if (hasFractionalPart) {
                        edtJangkaWaktu.setText(df.format(n));
                    } else {
                        edtJangkaWaktu.setText(dfnd.format(n));
                    }
                    int endlen = edtJangkaWaktu.getText().length();
                    // Trace: the term 1 becomes 12 by typing at the end. inilen, endlen and cp are
                    // all 2, so sel stays 2.
                    int sel = (cp + (endlen - inilen));
                    if (sel > 0 && sel <= edtJangkaWaktu.getText().length()) {
                        edtJangkaWaktu.setSelection(sel);
                    } else {
                        // Falls back to one before the end when the computed position is out of
                        // range.
                        edtJangkaWaktu.setSelection(edtJangkaWaktu.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) { }
                catch (ParseException e) { }

                edtJangkaWaktu.addTextChangedListener(this);
                // A change of term also clears the instalment, so Hitung has to run again.
                edtAngsuran.setText("0");
            }
        });

        // Checks the form in a fixed order and shows the first missing item as a toast. Only a
        // complete form with a computed instalment reaches DialogKonfirmasi.
        crd_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date and timestamp are taken on every tap, even when a check then fails. Save
                // therefore sends the values from the last tap.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                // Tanggal has the form year-month-day with zero padding and is sent as
                // tgl_pengajuan.
                Tanggal = sdf.format(c);

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
                // TS is 14 digits, accurate to the second, and uses the default locale. Save
                // appends it to No_BA to build id_pengajuan.
                TS=sdf2.format(c);

                // The checks form one else-if chain, so the user sees only one message per tap.
                if (JenisPinjaman.equals("")){
                    Toast.makeText(AjukanPembiayaan.this, "Pilih Jenis "+getString(R.string.atribut)+" terlebih dahulu", Toast.LENGTH_LONG).show();
                }
                else if (edtJumlah.getText().toString().equals("")){
                    Toast.makeText(AjukanPembiayaan.this, "Masukan Jumlah "+getString(R.string.atribut)+" terlebih dahulu", Toast.LENGTH_LONG).show();
                }
                else if (edtJangkaWaktu.getText().toString().equals("")){
                    Toast.makeText(AjukanPembiayaan.this, "Masukan Jangka Waktu terlebih dahulu", Toast.LENGTH_LONG).show();
                }
                else if (Double.valueOf(edtJangkaWaktu.getText().toString())>0){
                    // An instalment of exactly 0 means Hitung has not run since the last change of
                    // type, amount or term.
                    if (edtAngsuran.getText().toString().equals("0")){
                        Toast.makeText(AjukanPembiayaan.this, "Hitung Angsuran terlebih dahulu", Toast.LENGTH_LONG).show();
                    }
                    else if (edtTujuan.getText().toString().equals("")){
                        Toast.makeText(AjukanPembiayaan.this, "Isi Tujuan "+getString(R.string.atribut)+" terlebih dahulu", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // A complete form opens the confirmation dialog. Nothing is sent before
                        // the PIN is verified.
                        DialogKonfirmasi();
                    }
                }
                else {
                    Toast.makeText(AjukanPembiayaan.this, "Jangka waktu tidak boleh 0", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs the same first checks as the save button and then calls Hitung. The zero-term
        // branch here means Hitung is reached from this button only with a positive term.
        txtHitung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JenisPinjaman.equals("")){
                    Toast.makeText(AjukanPembiayaan.this, "Pilih Jenis terlebih dahulu", Toast.LENGTH_LONG).show();
                }
                else if (edtJumlah.getText().toString().equals("")){
                    Toast.makeText(AjukanPembiayaan.this, "Masukan Jumlah terlebih dahulu", Toast.LENGTH_LONG).show();
                }
                else if (edtJangkaWaktu.getText().toString().equals("")){
                    Toast.makeText(AjukanPembiayaan.this, "Masukan Jangka Waktu terlebih dahulu", Toast.LENGTH_LONG).show();
                }
                else if (Double.valueOf(edtJangkaWaktu.getText().toString())>0){
                    // The term is above zero here, so the zero guard inside Hitung does not apply.
                    Hitung();
                }
                else {
                    Toast.makeText(AjukanPembiayaan.this, "Jangka waktu tidak boleh 0", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens a dialog with an empty list at once and fills it when the server replies. Picking a
     * row sets the type fields, shows the monthly rate, resets the instalment and closes the
     * dialog.
     */
    private void GetJenisPinjaman() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent because the view is handed to the dialog builder, which
        // attaches it.
        View dialogView = inflater.inflate(R.layout.adapter_list, null);

        LV=dialogView.findViewById(R.id.listview);

        builder.setView(dialogView);
        // Created before the request so that the row click handler can capture it and dismiss it.
        final AlertDialog alertDialog = builder.create();

        // Rows are string maps keyed by the names in the adapter's from array. The list is new for
        // every opening of the dialog.
        final ArrayList<HashMap<String, String>> contactList;
        contactList = new ArrayList<>();
        // Endpoint that returns the list of types together with their rates.
        String uri = ServerAddress+"loanssimulation_get_loanscategory.php";
        StringRequest sr = new StringRequest(Request.Method.POST,uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject=new JSONObject(response);

                    // success 1 carries the rows, and success 2 opens the PIN pad that refreshes
                    // the stored token. Any other value leaves the dialog empty.
                    if (jsonObject.getString("success").equals("1")) {

                        // Each element must carry all seven keys. getString throws JSONException
                        // on a missing key, which ends the loop and leaves only the rows added
                        // before it.
                        JSONArray result=jsonObject.getJSONArray("jenispinjaman");

                        for (int i = 0; i < result.length(); i++) {
                            // c is the JSON object for one row at index i.
                            JSONObject c = result.getJSONObject(i);
                            HashMap<String, String> contact = new HashMap<>();
                            String kode = c.getString("Kode_Jenis").trim();
                            String nama = c.getString("Nama_Pinjaman").trim();
                            String sflat = c.getString("Suku_Bunga_Flat").trim();
                            String sanuitas = c.getString("Suku_Bunga_Anuitas").trim();
                            String sefektif = c.getString("Suku_Bunga_Efektif").trim();
                            String sdisisihkan = c.getString("Suku_Bunga_Yg_Disisihkan").trim();
                            // Trimming matters here because the click handler compares the
                            // calculation code text with 0 to 7 exactly.
                            String jenis = c.getString("Jenis_Perhitungan_Angsuran_Mobile").trim();

                            contact.put("kode", kode);
                            contact.put("nama", nama);
                            contact.put("sukubunga_flat", sflat);
                            contact.put("sukubunga_anuitas", sanuitas);
                            contact.put("sukubunga_efektif", sefektif);
                            contact.put("sukubunga_disisihkan", sdisisihkan);
                            contact.put("jenis_angsuran", jenis);
                            // The map is added before the adapter is built, so the adapter made in
                            // this pass already includes the current row.
                            contactList.add(contact);

                            // A new adapter is built and set on every pass of the loop, so after
                            // the last pass the list shows every row. Each row binds all seven
                            // values into views of adapter_spinner so that the click handler can
                            // read them back.
                            SimpleAdapter adapter = new SimpleAdapter(
                                    getApplicationContext(), contactList,
                                    R.layout.adapter_spinner, new String[]{"kode", "nama","sukubunga_flat","sukubunga_anuitas"
                                    ,"sukubunga_efektif","sukubunga_disisihkan","jenis_angsuran"
                            }, new int[]{R.id.txt_kode,
                                    R.id.txt_name,R.id.txt_sb_flat,R.id.txt_sb_anuitas,R.id.txt_sb_efektif,R.id.txt_sb_disisihkan,R.id.txt_jenisangsuran});

                            LV.setAdapter(adapter);
                            // The listener is set again on every pass with the same behaviour. It
                            // reads the values from the tapped row's views and not from
                            // contactList.
                            LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // These lookups read the bound texts of the tapped row. They
                                    // work only while adapter_spinner holds all seven ids.
                                    TextView kode = view.findViewById(R.id.txt_kode);
                                    TextView nama = view.findViewById(R.id.txt_name);
                                    TextView flat = view.findViewById(R.id.txt_sb_flat);
                                    TextView anuitas = view.findViewById(R.id.txt_sb_anuitas);
                                    TextView efektif = view.findViewById(R.id.txt_sb_efektif);
                                    TextView disisihkan = view.findViewById(R.id.txt_sb_disisihkan);
                                    TextView jenis = view.findViewById(R.id.txt_jenisangsuran);

                                    // Stores the type code that Save later sends as kode_jenis.
                                    JenisPinjaman = kode.getText().toString();

                                    // Stores the code that selects the formula in Hitung and that
                                    // Save sends as jenis_angsuran.
                                    JenisPerhitunganAngsuran = jenis.getText().toString();

                                    // Chooses the rate column by calculation code: 0, 5 and 6 use
                                    // the flat rate, 1, 4 and 7 the annuity rate, and 2 and 3 the
                                    // effective rate. Any other code leaves PersenBunga as an
                                    // earlier choice set it.
                                    if (jenis.getText().toString().equals("0")){
                                        PersenBunga = flat.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("1")){
                                        PersenBunga = anuitas.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("2")){
                                        PersenBunga = efektif.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("3")){
                                        PersenBunga = efektif.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("4")){
                                        PersenBunga = anuitas.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("5")){
                                        PersenBunga = flat.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("6")){
                                        PersenBunga = flat.getText().toString();
                                    }
                                    else if (jenis.getText().toString().equals("7")){
                                        PersenBunga = anuitas.getText().toString();
                                    }

                                    // The extra percentage is taken whatever the code is.
                                    PersenDisisihkan = disisihkan.getText().toString();

                                    // Both percentages must be numeric text. Double.valueOf throws
                                    // NumberFormatException on empty or non-numeric text, and no
                                    // catch here covers that case.
                                    Double bunga = Double.valueOf(PersenBunga);
                                    Double kehati = Double.valueOf(PersenDisisihkan);

                                    // The shown rate is per month: the yearly rate plus the extra
                                    // share, divided by 12. For example, 18 and 0 give 1.5, and 12
                                    // and 1 give about 1.0833.
                                    Double semua = (bunga + kehati)/ 12;

                                    // A local pattern without grouping that hides the field df. It
                                    // prints at most two decimals and none for a whole value, so
                                    // 1.0833 shows as 1.08.
                                    DecimalFormat df = new DecimalFormat("#.##");

                                    // The type name from the row replaces the picker label on the
                                    // form.
                                    txtJenis.setText(nama.getText().toString());
                                    txtJasa.setText("* Jasa sebesar "+df.format(semua)+" % per bulan");

                                    // A new type makes any instalment computed for the previous
                                    // type stale.
                                    edtAngsuran.setText("0");
                                    // Closing the dialog ends the selection. The list is fetched
                                    // again the next time the picker opens.
                                    alertDialog.dismiss();
                                }
                            });
                        }
                    }
                    else if (jsonObject.getString("success").equals("2")){
                        // Opens the PIN pad that renews ACCESS_TOKEN. The list dialog stays open
                        // and empty, and the user has to open the picker again after the refresh.
                        dialogRefresh();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the dialog stays as far as it was
                    // filled.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The progress dialog is not shown by this method, so this dismiss has no visible
                // effect here.
                pDialog.dismiss();
                // A network or HTTP failure shows the default alert through
                // CreateAlertDialog.createDialog, passing MainActivity.class.
                CreateAlertDialog.createDialog(AjukanPembiayaan.this,getText(R.string.default_alert).toString(), MainActivity.class);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The list request authenticates with the ACCESS_TOKEN in preferences, which
                // Refresh overwrites. A missing token sends the word bearer followed by an empty
                // string.
                String auth = "bearer " + sp.getString("ACCESS_TOKEN", "");

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", auth);
                return params;
            }
            @Override
            protected Map<String,String>getParams(){
                // Volley calls getParams when it builds the form body, so these values are read at
                // that point.
                Map<String,String>params=new HashMap<>();

                String cuId = CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String encrypted = null;

                // On API levels below 26 the signature stays null and is put into the map as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The signature input for this request is CU_ID alone, together with the two
                    // resource strings.
                    encrypted = AesCrypto.encrypt(always, sure , cuId);
                }
                // Every request in this class sends the same aboutit resource string as token.
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("signature", encrypted);

                return params;
            }
        };
        // The shared request queue is created on first use.
        getRequestQueue().add(sr);
        // The dialog appears before the reply arrives. Volley delivers the reply on the main
        // thread, where the list is then filled.
        alertDialog.show();
    }

    /**
     * Computes the monthly instalment from the form and the chosen type and writes it, grouped,
     * into edtAngsuran. Save later sends that text as besar_angsuran.
     */
    public void Hitung(){
        // Java reports the Indonesian language with the legacy code in, which is why a branch
        // below tests for in and not for id.
        String a = Locale.getDefault().getLanguage().toString();

        Double jumlah = null;

        // The amount text carries the grouping separators added by the watcher, and they are
        // removed per language before Double.parseDouble. Example: "12,000,000" in English and
        // "12.000.000" in Indonesian both give 12000000. Other languages strip the default
        // locale's grouping separator and read its decimal separator as a point.
        if (a.equals("en")){
            jumlah = Double.parseDouble(edtJumlah.getText().toString().replace(",",""));
        }
        else if (a.equals("in")){
            jumlah = Double.parseDouble(edtJumlah.getText().toString().replace(".",""));
        }
        else {
            jumlah = Double.parseDouble(StringFunction.plainNumber(edtJumlah.getText().toString()));
        }

        // Every formula uses the chosen yearly rate plus PersenDisisihkan. Both must be numeric
        // text, or parseDouble throws.
        Double bunga = Double.parseDouble(PersenBunga) + Double.parseDouble(PersenDisisihkan);
        // The term is parsed without stripping separators, so it is read as a plain count of
        // periods.
        Double jangkawaktu = Double.parseDouble(edtJangkaWaktu.getText().toString());
        Double totalAngsuran = null;

        // A zero term would divide by zero in the flat formulas, so it is treated as one period.
        if (jangkawaktu == 0){
            jangkawaktu = 1.0;
        }

        // Code 0: the principal share is the amount over the term, and the interest is the yearly
        // rate over 12 applied to the full amount, each rounded down. Example: 12,000,000 at 12
        // percent over 12 periods gives 1,000,000 plus 120,000, which is 1,120,000.
        if (JenisPerhitunganAngsuran.equals("0")){
            Double pokok = Math.floor(jumlah / jangkawaktu);
            Double jasa = Math.floor(jumlah * (bunga/12) / 100);
            totalAngsuran = pokok + jasa;
        }
        else if (JenisPerhitunganAngsuran.equals("1")){
            Double indexAnuitas = HitungIndex((bunga/12), jangkawaktu);
            totalAngsuran = Math.floor(jumlah * indexAnuitas);
        }
        else if (JenisPerhitunganAngsuran.equals("2")){
            Double pokok = Math.floor(jumlah / jangkawaktu);
            Double jasa = Math.floor(jumlah * ((bunga/12)/100));
            totalAngsuran = pokok + jasa;
        }

        System.out.println("ini jenis : "+JenisPerhitunganAngsuran);

        // Codes other than 0, 1 and 2 leave totalAngsuran null. The method then stops with a
        // toast, and the instalment keeps its previous text, usually 0, which blocks saving.
        if (totalAngsuran == null){
            Toast.makeText(AjukanPembiayaan.this, "Jenis perhitungan angsuran belum tersedia", Toast.LENGTH_LONG).show();
            return;
        }

        // Grouped pattern with no decimals, which fits because every branch rounds down with
        // Math.floor. The separator follows the default locale, the same one Save strips.
        DecimalFormat df = new DecimalFormat("#,###,###,###");
        edtAngsuran.setText(df.format(totalAngsuran));
    }

    // Annuity factor for a monthly rate in percent over the given number of periods
    public Double HitungIndex(Double rate_interest,Double periode_angsuran){

        // rate_interest is a percentage, for example 1 for one percent per period, so it becomes
        // 0.01 here.
        Double varRate = (rate_interest/100) ;
        // This is (1 + r) to the power n. With r at 0.01 and n at 12 it is about 1.126825.
        Double powerPeriode = Math.pow(1 + varRate, periode_angsuran);

        // The factor is r divided by 1 minus (1 + r) to the power minus n. Continuing the example,
        // 0.01 over (1 - 0.887449) is about 0.0888488. A zero rate makes both parts 0 and the
        // result NaN.
        return varRate / (1 - (1 / powerPeriode));
    }

    /**
     * Sends the application. It is reached from the confirmation dialog's PIN pad, after a successful
     * CekLogin. It shows pDialog, which both the response handler and the error handler dismiss.
     */
    private void Save() {
        pDialog.show();
        // Posts the form to submit_loans_input.php under the server prefix.
        String uri = ServerAddress+"submit_loans_input.php";
        StringRequest sr = new StringRequest(Request.Method.POST,uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Closed before the reply is inspected so that the progress dialog never stays on
                // top of a result.
                pDialog.dismiss();

                // Success is detected by the substring Berhasil anywhere in the reply. The reply
                // is not parsed as JSON here.
                if (response.contains("Berhasil")) {
                    Toast.makeText(AjukanPembiayaan.this, "Pengajuan "+getString(R.string.atribut)+" berhasil", Toast.LENGTH_LONG).show();
                    // After success the dashboard opens, and this activity is not finished by this
                    // handler.
                    startActivity(new Intent(AjukanPembiayaan.this,DashboardPP.class));
                    overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
                }
                else {
                    // Any other reply shows a cancelable alert through CreateAlertDialog, passing
                    // MainActivity.class.
                    CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this,"Pengajuan belum berhasil, silakan coba lagi",MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network or HTTP failure shows the default alert text from resources.
                CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this,getString(R.string.default_alert), MainActivity.class);
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Uses the token field that CekLogin set just before calling Save, not the
                // ACCESS_TOKEN in preferences used by the type list.
                String auth = "bearer " + token;

                Map<String, String> params = new HashMap<>();
                params.put("Authorization", auth);
                return params;
            }

            @Override
            protected Map<String,String>getParams(){
                Map<String,String>params=new HashMap<>();

                // The signature input is the phone number, CU_ID and member number joined in that
                // order.
                String plainText = ID_Anggota+CU_ID+No_BA;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String encrypted = null;

                // Below API 26 the signature is null, as in the other requests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypted = AesCrypto.encrypt(always, sure , plainText);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                // The application id is the member number followed directly by the 14 digits of TS
                // from the last save tap.
                params.put("id_pengajuan", No_BA+TS);
                params.put("no_ba", No_BA);
                params.put("tgl_pengajuan", Tanggal);
                // The type code and the calculation code both come from the row picked in the type
                // list.
                params.put("kode_jenis", JenisPinjaman);
                params.put("jenis_angsuran", JenisPerhitunganAngsuran);

                // This is the same language split as in Hitung: commas are removed in English and
                // dots in Indonesian. Other languages remove the default locale's grouping separator.
                String a = Locale.getDefault().getLanguage().toString();

                // Texts are read as displayed, with the separators inserted by the watchers and by
                // Hitung.
                String jumlah = edtJumlah.getText().toString();
                String jangkaWaktu = edtJangkaWaktu.getText().toString();
                String angsuran = edtAngsuran.getText().toString();

                if (a.equals("en")){
                    jumlah = jumlah.replace(",","");
                    jangkaWaktu = jangkaWaktu.replace(",","");
                    angsuran = angsuran.replace(",","");
                }
                else if (a.equals("in")){
                    jumlah = jumlah.replace(".","");
                    jangkaWaktu = jangkaWaktu.replace(".","");
                    angsuran = angsuran.replace(".","");
                }
                else {
                    // Uses the field df's symbols, which come from the default locale, so it
                    // strips the same character the watchers inserted.
                    String grouping = String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator());
                    jumlah = jumlah.replace(grouping,"");
                    jangkaWaktu = jangkaWaktu.replace(grouping,"");
                    angsuran = angsuran.replace(grouping,"");
                }

                // All three numbers go out as digit strings. For example, an English 12,000,000
                // becomes 12000000, while a fractional amount keeps its decimal separator.
                params.put("jumlah_pengajuan", jumlah);
                params.put("jangka_waktu", jangkaWaktu);
                params.put("besar_angsuran", angsuran);
                // The purpose is sent with surrounding spaces removed.
                params.put("tujuan_pengajuan", edtTujuan.getText().toString().trim());
                params.put("no_ponsel", ID_Anggota);
                // Branch code cut from No_BA in onCreate.
                params.put("cabang", Kode_Cabang);
                params.put("signature", encrypted);

                return params;
            }
        };
        // Queued on the shared queue. The response handlers above run on the main thread.
        getRequestQueue().add(sr);
    }

    /**
     * Asks for confirmation before submitting. "Ya" opens the PIN pad (dialogPIN, then CekLogin and Save) and "Tidak" only closes the dialog.
     */
    public void DialogKonfirmasi(){
        // Platform dialog theme with the title removed. The layout dialog_general_question
        // supplies the message and the two buttons.
        dialog = new Dialog(AjukanPembiayaan.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general_question);
        // Touching outside does not close the question, so only the two buttons end it.
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background lets the layout draw its own frame, and the width fills
        // the screen.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Keeps the soft keyboard hidden while the question is shown.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // The dialog is shown before its views are looked up. setContentView has already set them,
        // so the lookups succeed.
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button dialogButtonYes = dialog.findViewById(R.id.btnDialogYes);
        Button dialogButtonNo = dialog.findViewById(R.id.btnDialogNo);

        // Fixed message and button texts in Indonesian, set in code and not taken from resources.
        txtMessage.setText("Pastikan data pengajuan yang Anda masukan sudah benar, lanjutkan proses pengajuan?");
        dialogButtonYes.setText("Ya");
        dialogButtonNo.setText("Tidak");

        // Yes opens the PIN pad on top of this dialog. This handler does not dismiss the question
        // dialog.
        dialogButtonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN();
            }
        });

        // No only closes the question. The form keeps its values.
        dialogButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows a six-digit PIN pad using the dialog_pin layout. When the sixth digit is entered it
     * closes itself and calls Refresh with the digits in PINRef.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin);
        // Touching outside does not close the pad, so only the back text or the sixth digit ends
        // it.
        dialogRefresh.setCanceledOnTouchOutside(false);

        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogRefresh.show();

        // Every pad starts with an empty entry, so digits from an earlier attempt are not kept.
        PINRef = "";

        // Ten digit keys from the layout, looked up on the dialog and not on the activity.
        TextView no1 = dialogRefresh.findViewById(R.id.txt1);
        TextView no2 = dialogRefresh.findViewById(R.id.txt2);
        TextView no3 = dialogRefresh.findViewById(R.id.txt3);

        TextView no4 = dialogRefresh.findViewById(R.id.txt4);
        TextView no5 = dialogRefresh.findViewById(R.id.txt5);
        TextView no6 = dialogRefresh.findViewById(R.id.txt6);

        TextView no7 = dialogRefresh.findViewById(R.id.txt7);
        TextView no8 = dialogRefresh.findViewById(R.id.txt8);
        TextView no9 = dialogRefresh.findViewById(R.id.txt9);

        TextView no0 = dialogRefresh.findViewById(R.id.txt0);

        TextView back = dialogRefresh.findViewById(R.id.text_back);

        // The delete icon and the six dots are final because the anonymous listeners below capture
        // them.
        final ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // The dots mirror the entry length: the first n dots use dot_isi2 and the rest use
        // dot_kosong2.
        final ImageView no11 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView no22 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView no33 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView no44 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView no55 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView no66 = dialogRefresh.findViewById(R.id.dot6);

        // Each digit key appends its digit and redraws the dots for the new length. The same block
        // is repeated for every key with only the digit changed.
        no1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "1";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 2 follows the same pattern. For example, 1 followed by 2 gives a length of 2, so the
        // first two dots fill.
        no2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "2";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 3 follows the same pattern. At a length of 3 the first half of the dots are filled.
        no3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "3";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 4 appends its digit and redraws the dots the same way.
        no4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "4";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 5 follows the same pattern. A length of 5 fills every dot but the last and waits for
        // one more digit.
        no5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "5";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 6 appends its digit and redraws the dots the same way.
        no6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "6";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 7 follows the same pattern.
        no7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "7";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 8 follows the same pattern.
        no8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "8";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 9 follows the same pattern.
        no9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "9";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Key 0 appends the character 0. The PIN is kept as text, so it may begin with zero and is
        // never turned into a number.
        no0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PINRef = PINRef + "0";
                if (PINRef.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PINRef.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Delete removes the last digit and redraws the dots. On an empty entry it leaves PINRef
        // empty and the dots as they are.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0){
                    PINRef = "";
                }
                else {
                    // Drops one character. For example, 1234 becomes 123, and the fourth dot
                    // empties.
                    PINRef = PINRef.substring(0, PINRef.length()-1);
                    if (PINRef.length() == 0){
                        no11.setImageResource(R.drawable.dot_kosong2);
                        no22.setImageResource(R.drawable.dot_kosong2);
                        no33.setImageResource(R.drawable.dot_kosong2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length() == 1){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_kosong2);
                        no33.setImageResource(R.drawable.dot_kosong2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length() == 2){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_kosong2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length() == 3){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length() == 4){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_isi2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length() == 5){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_isi2);
                        no55.setImageResource(R.drawable.dot_isi2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PINRef.length() == 6){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_isi2);
                        no55.setImageResource(R.drawable.dot_isi2);
                        no66.setImageResource(R.drawable.dot_isi2);

                        dialogRefresh.dismiss();
                        Refresh();
                    }
                }
            }
        });

        // Back closes only the pad. The type list dialog that asked for the refresh stays open and
        // empty.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Checks the PIN from dialogPIN against auth_refresh.php. On success it stores the returned
     * Access_Token in the token field and calls Save.
     */
    private void CekLogin() {
        // Shown here and closed in either callback before any alert or the Save request appears.
        pDialog.show();

        String uri = ServerAddress+"auth_refresh.php";
        StringRequest sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                // The reply must contain Load Berhasil before it is parsed as JSON. Otherwise the
                // default alert is shown.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The status array is read from the top-level object, and a missing key
                        // ends in the catch below.
                        JSONArray result = jsonObject.getJSONArray("status");

                        // Each element is handled in turn. YES stores the token and calls Save,
                        // and anything else shows the wrong-PIN alert.
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject c = result.getJSONObject(i);
                            String status = c.getString("Is_Login_Success");

                            if (status.equals("YES")){
                                // Access_Token is read from the same element that reported YES,
                                // and Save reads it through the token field.
                                token = c.getString("Access_Token");

                                Save();
                            }
                            else {
                                // A wrong PIN does not reopen the pad. To retry, the user taps
                                // save again and goes back through the confirmation dialog.
                                CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this,  "PIN yang Anda masukan salah", MainActivity.class);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // A reply without the success text shows the default alert text.
                    CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network or HTTP failure shows the default alert text.
                CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this, getString(R.string.default_alert), MainActivity.class);

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The ANDROID_ID of this device is sent as device along with the phone number and
                // the PIN.
                String androidId = Settings.Secure.getString(AjukanPembiayaan.this.getContentResolver(), Settings.Secure.ANDROID_ID);

                // The signature input is the phone number followed by CU_ID.
                String plainText = ID_Anggota+CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String encrypted = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypted = AesCrypto.encrypt(always, sure , plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("no_hp", ID_Anggota);
                params.put("device", androidId);
                // PIN holds the six digits collected by dialogPIN and is read when Volley builds
                // the body.
                params.put("pin", PIN);
                params.put("signature", encrypted);

                return params;
            }
        };
        getRequestQueue().add(sr);
    }

    /**
     * Uses the same endpoint as CekLogin, but with PINRef. On success it writes Access_Token to
     * ACCESS_TOKEN in preferences, which the type list header reads, and it does not repeat the
     * list request.
     */
    private void Refresh() {
        // Progress is shown until either callback runs.
        pDialog.show();

        String uri = ServerAddress+"auth_refresh.php";
        StringRequest sr = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();

                // The same success marker check as in CekLogin, before parsing.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray result = jsonObject.getJSONArray("status");

                        for (int i = 0; i < result.length(); i++) {
                            JSONObject c = result.getJSONObject(i);
                            String status = c.getString("Is_Login_Success");

                            if (status.equals("YES")){

                                // A local preferences handle to the same CUSO_MOBILE file as the
                                // sp field. It hides that field inside this block.
                                SharedPreferences sp=getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                // commit writes synchronously, so the new token is stored before
                                // this handler returns and the next list request sends it.
                                ed.commit();

                            }
                            else {
                                // A wrong PIN reopens the pad and shows a toast. dialogRefresh
                                // clears PINRef itself, and the line below clears it again.
                                dialogRefresh();
                                Toast.makeText(AjukanPembiayaan.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef="";
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else {
                    // A reply without the success text shows the default alert text.
                    CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network or HTTP failure shows the default alert text.
                CreateAlertDialog.createDialogCancelable2(AjukanPembiayaan.this, getString(R.string.default_alert), MainActivity.class);
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                String androidId = Settings.Secure.getString(AjukanPembiayaan.this.getContentResolver(), Settings.Secure.ANDROID_ID);

                SharedPreferences sp=getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The phone number is read again from preferences, from the same key that filled
                // ID_Anggota.
                String hp = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                String plainText = hp+CU_ID;

                String always = getString(R.string.always);
                String sure = getString(R.string.sure);
                String encrypted = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypted = AesCrypto.encrypt(always, sure , plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", hp);
                params.put("token", getString(R.string.aboutit));
                // The refresh pad's digits go out as pin in place of PIN.
                params.put("pin", PINRef);
                params.put("device", androidId);
                params.put("signature", encrypted);

                return params;
            }
        };
        getRequestQueue().add(sr);
    }

    /**
     * Shows the PIN pad used for submission. The sixth digit closes it and calls CekLogin, which
     * leads to Save on success.
     */
    private void dialogPIN() {
        dialogPIN = new Dialog(this, android.R.style.Theme_Dialog);
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the dialog_pin layout of the refresh pad, so both pads share view ids and look.
        dialogPIN.setContentView(R.layout.dialog_pin);
        dialogPIN.setCanceledOnTouchOutside(false);

        dialogPIN.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogPIN.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogPIN.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialogPIN.show();

        // The entry starts empty each time the pad opens.
        PIN = "";

        TextView no1 = dialogPIN.findViewById(R.id.txt1);
        TextView no2 = dialogPIN.findViewById(R.id.txt2);
        TextView no3 = dialogPIN.findViewById(R.id.txt3);

        TextView no4 = dialogPIN.findViewById(R.id.txt4);
        TextView no5 = dialogPIN.findViewById(R.id.txt5);
        TextView no6 = dialogPIN.findViewById(R.id.txt6);

        TextView no7 = dialogPIN.findViewById(R.id.txt7);
        TextView no8 = dialogPIN.findViewById(R.id.txt8);
        TextView no9 = dialogPIN.findViewById(R.id.txt9);

        TextView no0 = dialogPIN.findViewById(R.id.txt0);

        TextView back = dialogPIN.findViewById(R.id.text_back);

        // The delete icon and the dots are final so that the digit listeners can capture them.
        final ImageView imgDelete = dialogPIN.findViewById(R.id.imgdelete);

        final ImageView no11 = dialogPIN.findViewById(R.id.dot1);
        final ImageView no22 = dialogPIN.findViewById(R.id.dot2);
        final ImageView no33 = dialogPIN.findViewById(R.id.dot3);
        final ImageView no44 = dialogPIN.findViewById(R.id.dot4);
        final ImageView no55 = dialogPIN.findViewById(R.id.dot5);
        final ImageView no66 = dialogPIN.findViewById(R.id.dot6);

        // Each digit key appends to PIN and redraws the dots. The blocks differ only in the digit
        // they append.
        no1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "1";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 2 follows the same pattern as key 1.
        no2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "2";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 3 follows the same pattern.
        no3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "3";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 4 follows the same pattern.
        no4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "4";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 5 follows the same pattern. A fifth digit leaves only the last dot empty.
        no5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "5";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 6 follows the same pattern.
        no6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "6";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 7 follows the same pattern.
        no7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "7";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 8 follows the same pattern.
        no8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "8";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 9 follows the same pattern.
        no9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "9";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Key 0 appends the character 0, so a leading zero is kept in the PIN text.
        no0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PIN = PIN + "0";
                if (PIN.length() == 0){
                    no11.setImageResource(R.drawable.dot_kosong2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 1){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_kosong2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 2){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_kosong2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 3){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_kosong2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 4){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_kosong2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 5){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_kosong2);
                }
                else if (PIN.length() == 6){
                    no11.setImageResource(R.drawable.dot_isi2);
                    no22.setImageResource(R.drawable.dot_isi2);
                    no33.setImageResource(R.drawable.dot_isi2);
                    no44.setImageResource(R.drawable.dot_isi2);
                    no55.setImageResource(R.drawable.dot_isi2);
                    no66.setImageResource(R.drawable.dot_isi2);

                    dialogPIN.dismiss();
                    CekLogin();
                }
            }
        });

        // Delete removes the last digit of PIN and redraws the dots. An empty entry stays empty.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PIN.length() == 0){
                    PIN = "";
                }
                else {
                    // Drops one character. For example, 12345 becomes 1234, and the fifth dot
                    // empties.
                    PIN = PIN.substring(0, PIN.length()-1);
                    if (PIN.length() == 0){
                        no11.setImageResource(R.drawable.dot_kosong2);
                        no22.setImageResource(R.drawable.dot_kosong2);
                        no33.setImageResource(R.drawable.dot_kosong2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PIN.length() == 1){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_kosong2);
                        no33.setImageResource(R.drawable.dot_kosong2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PIN.length() == 2){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_kosong2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PIN.length() == 3){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_kosong2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PIN.length() == 4){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_isi2);
                        no55.setImageResource(R.drawable.dot_kosong2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PIN.length() == 5){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_isi2);
                        no55.setImageResource(R.drawable.dot_isi2);
                        no66.setImageResource(R.drawable.dot_kosong2);
                    }
                    else if (PIN.length() == 6){
                        no11.setImageResource(R.drawable.dot_isi2);
                        no22.setImageResource(R.drawable.dot_isi2);
                        no33.setImageResource(R.drawable.dot_isi2);
                        no44.setImageResource(R.drawable.dot_isi2);
                        no55.setImageResource(R.drawable.dot_isi2);
                        no66.setImageResource(R.drawable.dot_isi2);

                        dialogPIN.dismiss();
                        CekLogin();
                    }
                }
            }
        });

        // Back closes only the PIN pad. The question dialog opened by DialogKonfirmasi is still
        // visible behind it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPIN.dismiss();
            }
        });
    }

    /**
     * Every request in this class goes through this one queue, which is bound to the activity
     * context.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once the activity is destroyed. The null check
        // covers an activity that never sent a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to DashboardPP and finishes this activity, so the form values are
        // discarded.
        startActivity(new Intent(AjukanPembiayaan.this,DashboardPP.class));
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
