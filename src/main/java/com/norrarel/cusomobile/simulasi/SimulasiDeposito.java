/*
 * Runs a savings-term calculator screen backed by a remote server. The user opens a picker whose
 * rows come from one POST request, and picking a row stores its code and loads a table of yearly
 * rates by term into the month spinner. Pressing the calculate text sends the code and the chosen
 * term, reads back a percentage, and shows the floored monthly amount computed from the typed sum.
 * Every request carries a bearer token from shared preferences. When any response reports success
 * "2", a six-digit PIN dialog collects a PIN, and Refresh exchanges it for a new token that later
 * requests pick up through their headers.
 */
package com.norrarel.cusomobile.simulasi;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns every view, the three data requests, the PIN dialog and one lazily created
 * Volley queue. All the network callbacks write back into the fields below, so the fields act as
 * the state shared between the picker, the spinner, the calculate action and the re-login flow.
 */
public class SimulasiDeposito extends BaseActivity{
    ImageView imgBack;

    TextView txtJenis;
    TextView txtJenisSimpanan;
    ImageView imgJenisSimpanan;

    EditText edtJumlah;
    Spinner spnJangkaWaktu;

    TextView txtHitung;

    TextView txtJasa;
    TextView txtBesarJasa;

    ProgressDialog pDialog;
    SharedPreferences sp;

    /**
     * Code of the picked row. It starts as an empty string, and the calculate handler checks it to
     * refuse a calculation until a row has been chosen; GetBesarJasa sends it as "jenis".
     */
    String JenisSimpananBerjangka = "";
    /**
     * Holds the same code as JenisSimpananBerjangka and is read only by GetJankgaWaktu's request
     * body as "kode_jenis"; it stays null until the first row is picked.
     */
    String kode_jenis;

    /**
     * Amount parsed from the input field inside GetBesarJasa's response handler; it is reassigned
     * on every successful calculation.
     */
    Double JumlahSimpanan;
    /**
     * Result of the floored monthly calculation, formatted into txtBesarJasa.
     */
    Double JasaSimpanan;
    /**
     * Raw percentage text from the last row of the "besarjasa" array, converted to PersenJasa
     * before use.
     */
    String strPersenJasa;
    Double PersenJasa;

    /**
     * List view inside the picker dialog; it is replaced each time GetJenisSimpanan inflates a
     * fresh layout, so it always points at the newest dialog's list.
     */
    ListView LV;

    /**
     * PIN dialog; dialogRefresh() builds a new instance on each call and overwrites this
     * reference, and the digit listeners dismiss whatever instance is current.
     */
    Dialog dialogRefresh;
    /**
     * Digits typed so far in the PIN dialog. The keypad appends to it, the delete key trims it,
     * and Refresh sends it as "pin" when Volley builds the request body.
     */
    String PINRef;

    /**
     * Formatter used while typing when the text contains a decimal separator; it also parses the
     * typed text back into a Number.
     */
    private DecimalFormat df;
    /**
     * Whole-number formatter used while typing when no decimal separator is present.
     */
    private DecimalFormat dfnd;
    /**
     * Set by onTextChanged and read by afterTextChanged in the same edit, choosing between df and
     * dfnd.
     */
    private boolean hasFractionalPart;

    /**
     * Created on first use by getRequestQueue and stopped in onDestroy; all requests of this
     * screen share it.
     */
    private RequestQueue mRequestQueue;

    String ServerAddress;
    String CU_ID;
    String Token;

    /**
     * Inflates the layout, reads the server address and CU_ID from string resources, prepares the
     * formatters and the non-cancelable progress dialog, and wires every click and text listener.
     * Nothing is fetched here; the first request goes out only when the user taps the type text or
     * its icon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulasi_deposito);

        // Request URLs are built by appending a script name to this value, so it must end with
        // whatever separator the server path needs.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        // The same preference file name is used by getHeaders and by Refresh, which writes
        // ACCESS_TOKEN; changing the name in one place would split the token between two files.
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);

        // The progress dialog is shown only by GetBesarJasa and Refresh; setCancelable(false)
        // keeps the user from dismissing it with the back key, so only a response or error
        // callback closes it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        imgBack = findViewById(R.id.image_back);

        txtJenis = findViewById(R.id.text_jenis);
        txtJenisSimpanan = findViewById(R.id.text_jenissimpanan);
        imgJenisSimpanan = findViewById(R.id.image_jenissimpanan);

        spnJangkaWaktu = findViewById(R.id.spinner_bulan);
        edtJumlah = findViewById(R.id.edt_jumlah);

        txtJasa = findViewById(R.id.text_jasa);

        txtHitung = findViewById(R.id.text_hitung);
        txtBesarJasa = findViewById(R.id.text_besarjasa);

        // With the decimal separator always shown, an input of "12." formats back as "12." rather
        // than "12", which lets the user keep typing the fraction; "#,###.##" keeps at most two
        // fraction digits.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);

        // Formats without any fraction, e.g. 1234567 becomes "1,234,567" in an English locale.
        dfnd = new DecimalFormat("#,###");

        hasFractionalPart = false;

        // The back arrow starts MainActivity with the slide-right animation but does not call
        // finish(), unlike onBackPressed below, so this activity stays on the back stack after the
        // arrow is used.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SimulasiDeposito.this, MainActivity.class);
                startActivity(i);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Tapping the type label opens the picker dialog and fires the type-list request.
        txtJenisSimpanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetJenisSimpanan();
            }
        });

        // The icon beside the label does the same as tapping the label itself.
        imgJenisSimpanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetJenisSimpanan();
            }
        });

        // Keeps the amount field grouped as the user types. onTextChanged records whether a
        // decimal separator is present, and afterTextChanged then rewrites the text with the
        // matching formatter.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // The separator is taken from df's symbols, which follow the default locale, so
                // "." is looked for in English and "," in locales that use a comma for decimals.
                String str = s.toString();
                if (str.contains(String.valueOf(df
                        .getDecimalFormatSymbols().getDecimalSeparator()))) {
                    hasFractionalPart = true;
                } else {
                    hasFractionalPart = false;
                }
            }

            // The watcher is removed before setText and re-added at the end, because setText would
            // otherwise call afterTextChanged again and loop forever on its own output.
            @Override
            public void afterTextChanged(Editable s) {
                // Reformat the amount with grouping separators while keeping the cursor position
                edtJumlah.removeTextChangedListener(this);
                // inilen is the length before reformatting; together with endlen it measures how
                // many grouping separators were added or removed so the caret can be shifted by
                // the same amount.
                try {
                    int inilen, endlen;
                    inilen = edtJumlah.getText().length();

                    // Grouping separators are stripped first so the text can be parsed as one
                    // number, e.g. "12,3456" in an English locale becomes "123456" and parses to
                    // 123456.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // Empty or non-numeric text makes parse throw ParseException, which is caught
                    // below, so the text is left as typed and only the listener is re-added.
                    Number n = df.parse(v);
                    // The caret position is read before setText, since setText moves the
                    // selection.
                    int cp = edtJumlah.getSelectionStart();
                    // When a decimal separator is present df keeps it and up to two fraction
                    // digits; otherwise dfnd drops any fraction and shows only grouped whole
                    // digits.
                    if (hasFractionalPart) {
                        edtJumlah.setText(df.format(n));
                    } else {
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // Example: typing the fourth digit of "1234" leaves the caret at 4; the text
                    // becomes "1,234" of length 5, so sel = 4 + (5 - 4) = 5, the end of the new
                    // text.
                    int sel = (cp + (endlen - inilen));
                    // A new caret position is used only when it lies inside the new text;
                    // otherwise the caret goes one place before the end.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                // The watcher is attached again here so the next keystroke is reformatted too,
                // whether or not the try block succeeded.
                edtJumlah.addTextChangedListener(this);
                // Any earlier result is cleared to the zero display on every edit, so a shown
                // amount always belongs to the current input.
                txtBesarJasa.setText("Rp. 0,-");
            }
        });

        // Checks run in order: a type must be picked first, then the amount must be non-empty, and
        // only then is the server asked for the percentage. The term spinner is not checked, so
        // the "Pilih" placeholder can be sent as the term.
        txtHitung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // JenisSimpananBerjangka is set only by a row click in the picker, so this branch
                // shows the toast until the user picks a row.
                if (JenisSimpananBerjangka.equals("")){
                    Toast.makeText(SimulasiDeposito.this, "Pilih Jenis Deposito terlebih dahulu", Toast.LENGTH_LONG).show();
                }else if (edtJumlah.getText().toString().equals("")){
                    Toast.makeText(SimulasiDeposito.this, "Masukan Jumlah Deposito terlebih dahulu", Toast.LENGTH_LONG).show();
                }else {
                    GetBesarJasa();
                }
            }
        });
    }

    /**
     * Builds the picker dialog, sends the type-list request, and shows the dialog right away; its
     * rows appear when the response arrives. Picking a row stores the code, shows the name,
     * requests the term rates and closes the dialog.
     */
    private void GetJenisSimpanan() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SimulasiDeposito.this);
        LayoutInflater inflater = getLayoutInflater();

        // A null parent means layout params from the root of adapter_list are not applied; the
        // view is placed by the AlertDialog through setView.
        View convertView = inflater.inflate(R.layout.adapter_list, null);
        LV = convertView.findViewById(R.id.listview);

        dialogBuilder.setView(convertView);
        final AlertDialog dialog = dialogBuilder.create();

        // The row list is local to this call, so each opening of the picker starts empty and never
        // repeats rows from an earlier response.
        final ArrayList<HashMap<String, String>> ContactList = new ArrayList<HashMap<String, String>>();

        // POST target for the list of types; its body is built in getParams below.
        String GetJenisSimpanan = ServerAddress+"simulasideposito_get_jenissimpanan.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, GetJenisSimpanan, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Only "1" fills the list and "2" opens the PIN dialog; any other value leaves
                    // the dialog open and empty with no message.
                    if (json.getString("success").equals("1")) {
                        JSONArray myArray = json.getJSONArray("jenissimpanan");

                        // Each pass adds one row, then sets a new SimpleAdapter over the whole
                        // list and a new click listener; the adapter set on the last pass is the
                        // one left showing every row.
                        for (int i = 0; i < myArray.length(); i++) {
                            JSONObject c = myArray.getJSONObject(i);

                            HashMap<String, String> jenissimpanan = new HashMap<String, String>();
                            // Both values are trimmed, so padding in the server's fields never
                            // reaches the UI or the later requests.
                            final String kode = c.getString("Kode_Jenis").trim();
                            final String nama = c.getString("Jenis_Simpanan_Berjangka").trim();

                            jenissimpanan.put("kode", kode);
                            jenissimpanan.put("nama", nama);

                            ContactList.add(jenissimpanan);

                            SimpleAdapter sAdap;
                            // The "kode" and "nama" keys map to the txt_kode and txt_name views of
                            // adapter_spinner, so both values are on screen in each row and can be
                            // read back on click.
                            sAdap = new SimpleAdapter(getApplicationContext(), ContactList, R.layout.adapter_spinner,
                                    new String[]{"kode", "nama"}, new int[]{R.id.txt_kode, R.id.txt_name});

                            LV.setAdapter(sAdap);
                            // The click handler reads the code and name from the clicked row's
                            // text views rather than from ContactList, so the values used are what
                            // the row displays.
                            LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    TextView txt_kode = view.findViewById(R.id.txt_kode);
                                    TextView txt_nama = view.findViewById(R.id.txt_name);

                                    final String kode = txt_kode.getText().toString();
                                    final String nama = txt_nama.getText().toString();

                                    // Both fields get the same code: kode_jenis feeds the rate
                                    // request and JenisSimpananBerjangka both unlocks the
                                    // calculate button and feeds the result request.
                                    kode_jenis = kode;
                                    JenisSimpananBerjangka = kode;
                                    txtJenis.setText(nama);

                                    // The rate request is queued before the dialog closes; it runs
                                    // asynchronously, so dismissing straight after does not wait
                                    // for its response.
                                    GetJankgaWaktu();
                                    dialog.dismiss();
                                }
                            });

                        }
                    }else if (json.getString("success").equals("2")) {
                        // Success "2" is how the server asks for a new token; the PIN dialog opens
                        // over the still-open picker.
                        dialogRefresh();
                    }
                } catch (JSONException ex) {
                    // A malformed response is only logged; rows added before the failing entry
                    // stay in the dialog.
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the progress dialog if it is showing and reports the failure with the
                // default_alert text.
                pDialog.dismiss();
                Toast.makeText(SimulasiDeposito.this, R.string.default_alert, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String plainText = CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String encrypt = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypt = AesCrypto.encrypt(always, sure, plainText);
                }

                // The "token" parameter comes from the aboutit resource.
                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("signature", encrypt);
                return params;
            }
        };

        // Queued on the shared activity queue; the callbacks above run on the main thread, so they
        // can touch views directly.
        getRequestQueue().add(stringRequest);

        // The dialog is shown before any response, so on a slow network it first appears empty.
        dialog.show();
    }

    /**
     * Loads the rate table for the code in kode_jenis and turns it into the term spinner. Only
     * terms whose rate is above zero are offered, and choosing one shows that term's yearly rate
     * in txtJasa.
     */
    private void GetJankgaWaktu() {
        String GetJangkaWaktu = ServerAddress+"simulasideposito_get_jangkawaktu.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, GetJangkaWaktu, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("success").equals("1")) {
                        // Each element of "jangkawaktu" is one rate table keyed by month count;
                        // with more than one element, the spinner and listener from the last
                        // element win.
                        JSONArray myArray = json.getJSONArray("jangkawaktu");

                        for (int i = 0; i < myArray.length(); i++) {
                            final JSONObject c = myArray.getJSONObject(i);

                            // Every key from "1" to "300" must be present, because getString
                            // throws JSONException on a missing key, which is caught below and
                            // leaves the spinner as it was before this response.
                            final double satubulan = Double.parseDouble(c.getString("1").trim());
                            final double tigabulan = Double.parseDouble(c.getString("3").trim());
                            final double enambulan = Double.parseDouble(c.getString("6").trim());
                            final double sembilanbulan = Double.parseDouble(c.getString("9").trim());
                            final double duabelasbulan = Double.parseDouble(c.getString("12").trim());
                            final double duapuluhempatbulan= Double.parseDouble(c.getString("24").trim());
                            final double tigapuluhbulan= Double.parseDouble(c.getString("30").trim());
                            final double tigapuluhenambulan= Double.parseDouble(c.getString("36").trim());
                            final double empatpuluhduabulan= Double.parseDouble(c.getString("42").trim());
                            final double empatpuluhdelapanbulan= Double.parseDouble(c.getString("48").trim());
                            final double limapuluhempatbulan= Double.parseDouble(c.getString("54").trim());
                            final double enampuluhbulan= Double.parseDouble(c.getString("60").trim());
                            final double tujupuluhduabulan= Double.parseDouble(c.getString("72").trim());
                            final double delapanpuluhempatbulan= Double.parseDouble(c.getString("84").trim());
                            final double sembilanpuluhenambulan= Double.parseDouble(c.getString("96").trim());
                            final double seratusdelapanbulan= Double.parseDouble(c.getString("108").trim());
                            final double seratusduapuluhbulan= Double.parseDouble(c.getString("120").trim());
                            final double seratustigaduabulan= Double.parseDouble(c.getString("132").trim());
                            final double seratusempatempatbulan= Double.parseDouble(c.getString("144").trim());
                            final double seratuslimaenambulan= Double.parseDouble(c.getString("156").trim());
                            final double seratusenamdelapanbulan= Double.parseDouble(c.getString("168").trim());
                            final double seratusdelapanpuluhbulan= Double.parseDouble(c.getString("180").trim());
                            final double duaratusempatpuluhbulan= Double.parseDouble(c.getString("240").trim());
                            final double tigaratusbulan= Double.parseDouble(c.getString("300").trim());

                            // Position 0 is always the "Pilih" placeholder, so the spinner never
                            // opens on a real term.
                            final List<String> jangkawaktu = new ArrayList<String>();
                            jangkawaktu.add("Pilih");

                            // A term is listed only when its rate is positive. Example: rates 0
                            // for "1", 5.5 for "3" and 6 for "12" with the rest 0 give the items
                            // Pilih, 3, 12.
                            if (satubulan > 0){
                                jangkawaktu.add("1");
                            }
                            if (tigabulan > 0){
                                jangkawaktu.add("3");
                            }
                            if (enambulan > 0){
                                jangkawaktu.add("6");
                            }
                            if (sembilanbulan > 0){
                                jangkawaktu.add("9");
                            }
                            // The checks run in ascending month order, so the spinner lists terms
                            // from shortest to longest.
                            if (duabelasbulan > 0){
                                jangkawaktu.add("12");
                            }
                            if (duapuluhempatbulan > 0){
                                jangkawaktu.add("24");
                            }
                            if (tigapuluhbulan > 0){
                                jangkawaktu.add("30");
                            }
                            if (tigapuluhenambulan > 0){
                                jangkawaktu.add("36");
                            }
                            if (empatpuluhduabulan > 0){
                                jangkawaktu.add("42");
                            }
                            if (empatpuluhdelapanbulan > 0){
                                jangkawaktu.add("48");
                            }
                            if (limapuluhempatbulan > 0){
                                jangkawaktu.add("54");
                            }
                            if (enampuluhbulan > 0){
                                jangkawaktu.add("60");
                            }
                            if (tujupuluhduabulan > 0){
                                jangkawaktu.add("72");
                            }
                            if (delapanpuluhempatbulan > 0){
                                jangkawaktu.add("84");
                            }
                            if (sembilanpuluhenambulan > 0){
                                jangkawaktu.add("96");
                            }
                            if (seratusdelapanbulan > 0){
                                jangkawaktu.add("108");
                            }
                            if (seratusduapuluhbulan > 0){
                                jangkawaktu.add("120");
                            }
                            if (seratustigaduabulan > 0){
                                jangkawaktu.add("132");
                            }
                            if (seratusempatempatbulan > 0){
                                jangkawaktu.add("144");
                            }
                            if (seratuslimaenambulan > 0){
                                jangkawaktu.add("156");
                            }
                            if (seratusenamdelapanbulan > 0){
                                jangkawaktu.add("168");
                            }
                            if (seratusdelapanpuluhbulan > 0){
                                jangkawaktu.add("180");
                            }
                            if (duaratusempatpuluhbulan > 0){
                                jangkawaktu.add("240");
                            }
                            if (tigaratusbulan > 0){
                                jangkawaktu.add("300");
                            }

                            // A new adapter replaces the previous one, which resets the selection
                            // to the "Pilih" placeholder each time a type is picked.
                            ArrayAdapter<String> adapter;
                            adapter = new ArrayAdapter<String>(SimulasiDeposito.this, android.R.layout.simple_spinner_item, jangkawaktu);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spnJangkaWaktu.setAdapter(adapter);

                            // The listener closes over the final rate values of this row, so it
                            // always reports the rates from the latest response rather than from
                            // an earlier one.
                            spnJangkaWaktu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // The selected text is one of the month strings added above,
                                    // and the chain below maps it back to the rate parsed for that
                                    // key.
                                    String jangka = spnJangkaWaktu.getSelectedItem().toString();

                                    // Stays 0.0 when "Pilih" is selected, because no branch
                                    // matches the placeholder.
                                    double jangkabulan = 0.00;
                                    if (jangka.equals("1")){
                                        jangkabulan = satubulan;
                                    }else if (jangka.equals("3")){
                                        jangkabulan = tigabulan;
                                    }else if (jangka.equals("6")){
                                        jangkabulan = enambulan;
                                    }else if (jangka.equals("9")){
                                        jangkabulan = sembilanbulan;
                                    }else if (jangka.equals("12")){
                                        jangkabulan = duabelasbulan;
                                    }else if (jangka.equals("24")){
                                        jangkabulan = duapuluhempatbulan;
                                    }else if (jangka.equals("30")){
                                        jangkabulan = tigapuluhbulan;
                                    }else if (jangka.equals("36")){
                                        jangkabulan = tigapuluhenambulan;
                                    }else if (jangka.equals("42")){
                                        jangkabulan = empatpuluhduabulan;
                                    }else if (jangka.equals("48")){
                                        jangkabulan = empatpuluhdelapanbulan;
                                    }else if (jangka.equals("54")){
                                        jangkabulan = limapuluhempatbulan;
                                    }else if (jangka.equals("60")){
                                        jangkabulan = enampuluhbulan;
                                    }else if (jangka.equals("72")){
                                        jangkabulan = tujupuluhduabulan;
                                    }else if (jangka.equals("84")){
                                        jangkabulan = delapanpuluhempatbulan;
                                    }else if (jangka.equals("96")){
                                        jangkabulan = sembilanpuluhenambulan;
                                    }else if (jangka.equals("108")){
                                        jangkabulan = seratusdelapanbulan;
                                    }else if (jangka.equals("120")){
                                        jangkabulan = seratusduapuluhbulan;
                                    }else if (jangka.equals("132")){
                                        jangkabulan = seratustigaduabulan;
                                    }else if (jangka.equals("144")){
                                        jangkabulan = seratusempatempatbulan;
                                    }else if (jangka.equals("156")){
                                        jangkabulan = seratuslimaenambulan;
                                    }else if (jangka.equals("168")){
                                        jangkabulan = seratusenamdelapanbulan;
                                    }else if (jangka.equals("180")){
                                        jangkabulan = seratusdelapanpuluhbulan;
                                    }else if (jangka.equals("240")){
                                        jangkabulan = duaratusempatpuluhbulan;
                                    }else if (jangka.equals("300")){
                                        jangkabulan = tigaratusbulan;
                                    }

                                    // The double is concatenated directly, so 5.5 shows as "5.5"
                                    // and a whole rate such as 6 shows as "6.0"; the placeholder
                                    // shows "0.0". Setting the adapter also triggers this callback
                                    // for position 0.
                                    txtJasa.setText("*Jasa sebesar "+jangkabulan+" % per tahun");
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                }
                            });
                        }
                    }else if (json.getString("success").equals("2")) {
                        // As in the type list, success "2" opens the PIN dialog instead of filling
                        // the spinner.
                        dialogRefresh();
                    }
                } catch (JSONException ex) {
                    // JSON failures are only logged; the spinner keeps its previous adapter.
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the progress dialog if it is showing and shows the default_alert toast.
                pDialog.dismiss();
                Toast.makeText(SimulasiDeposito.this, R.string.default_alert, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Same bearer header as the type-list request, read fresh from preferences.
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                String plainText = CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String encrypt = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypt = AesCrypto.encrypt(always, sure, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                // kode_jenis is read when Volley builds the body, after it was set by the row
                // click.
                params.put("kode_jenis", kode_jenis);
                params.put("signature", encrypt);
                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows the progress dialog and asks the server for the percentage of the picked type and
     * term. The response handler parses the typed amount for the current locale, computes the
     * floored monthly amount and writes it into txtBesarJasa.
     */
    private void GetBesarJasa() {
        pDialog.show();

        String GetBesarJasa = ServerAddress+"simulasideposito_get_besarjasa.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, GetBesarJasa, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first so the dialog closes for every response, including ones that
                // fail to parse.
                pDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("success").equals("1")) {
                        JSONArray myArray = json.getJSONArray("besarjasa");

                        // strPersenJasa keeps the value from the last row; with an empty array it
                        // keeps whatever the previous calculation left, and is null on the first
                        // calculation.
                        for (int i = 0; i < myArray.length(); i++) {
                            JSONObject c = myArray.getJSONObject(i);

                            strPersenJasa = c.getString("Persen_Jasa").trim();
                        }

                        // Strip the locale's grouping separator before parsing the amount
                        Locale locale = Locale.getDefault();
                        // The language code picks how the displayed amount is turned back into a
                        // plain number before parsing.
                        String scan = locale.getLanguage().toString();
                        if (scan.equals("en")){
                            // English grouping uses commas, so "1,500,000" becomes "1500000" and
                            // parses to 1500000.0.
                            JumlahSimpanan = Double.parseDouble(edtJumlah.getText().toString().replace(",",""));
                        }else if (scan.equals("in")){
                            // For the "in" language code, dots are removed first and the comma
                            // becomes a dot, e.g. "1.500.000,5" becomes "1500000,5" and then
                            // "1500000.5".
                            JumlahSimpanan = Double.parseDouble(edtJumlah.getText().toString().replace(".","").replace(",","."));
                        }else {
                            // Any other language falls back to df.parse, which follows the default
                            // locale's symbols and can throw the ParseException caught below.
                            JumlahSimpanan = df.parse(edtJumlah.getText().toString()).doubleValue();
                        }

                        // Monthly interest from the yearly percentage
                        PersenJasa = Double.valueOf(strPersenJasa);
                        // Example: an amount of 10,000,000 at 5.5 gives 10,000,000 × (5.5 / 12) =
                        // 45,833,333.33, divided by 100 gives 45,833.33, and the floor yields
                        // 45,833.
                        JasaSimpanan = Math.floor((JumlahSimpanan*(PersenJasa/12))/100);

                        // The pattern has no fraction part, so the floored value prints without
                        // decimals, e.g. 45833.0 shows as "45,833" with the locale's grouping
                        // separator.
                        DecimalFormat mDF = new DecimalFormat("#,###,###,###");
                        // Final text such as "Rp. 45,833,-"; the next edit of the amount field
                        // resets it to "Rp. 0,-".
                        txtBesarJasa.setText("Rp. "+mDF.format(JasaSimpanan)+",-");
                    }else if (json.getString("success").equals("2")) {
                        // A token request here leaves the result text unchanged and opens the PIN
                        // dialog.
                        dialogRefresh();
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure closes the progress dialog opened at the start of GetBesarJasa
                // and shows the default_alert toast.
                pDialog.dismiss();
                Toast.makeText(SimulasiDeposito.this, R.string.default_alert, Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "bearer "+sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // When no real term has been picked, the placeholder "Pilih" is the selected item
                // and is sent as the term.
                String lama = spnJangkaWaktu.getSelectedItem().toString();
                String plainText = CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String encrypt = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypt = AesCrypto.encrypt(always, sure, plainText);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("jenis", JenisSimpananBerjangka);
                // The month count is sent as its display text, e.g. "12".
                params.put("jangka", lama);
                params.put("signature", encrypt);
                return params;
            }
        };

        getRequestQueue().add(stringRequest);
    }

    /**
     * Shows a full-width, title-less PIN keypad with six dots. Each digit key appends to PINRef
     * and redraws the dots by length; at six digits the dialog closes and Refresh sends the PIN.
     * The delete key trims one digit and the back text closes the dialog without sending anything.
     */
    private void dialogRefresh(){
        // A new Dialog is created on each call, so a second "2" response while one is showing
        // replaces the field and leaves the earlier dialog on screen.
        dialogRefresh = new Dialog(SimulasiDeposito.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Touches outside the dialog do not close it; only the back text or a full PIN does.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // A transparent window background lets the rounded shapes of dialog_pin_refesh show
        // without the default dialog frame.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard stays hidden because input comes from the on-screen digit views.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Starts every opening with no digits, including when Refresh reopens the dialog after a
        // wrong PIN.
        PINRef = "";

        // Ten digit views and a back text form the keypad; they are final so the anonymous
        // listeners below can capture them.
        final TextView txt1 = dialogRefresh.findViewById(R.id.txt1);
        final TextView txt2 = dialogRefresh.findViewById(R.id.txt2);
        final TextView txt3 = dialogRefresh.findViewById(R.id.txt3);
        final TextView txt4 = dialogRefresh.findViewById(R.id.txt4);
        final TextView txt5 = dialogRefresh.findViewById(R.id.txt5);
        final TextView txt6 = dialogRefresh.findViewById(R.id.txt6);
        final TextView txt7 = dialogRefresh.findViewById(R.id.txt7);
        final TextView txt8 = dialogRefresh.findViewById(R.id.txt8);
        final TextView txt9 = dialogRefresh.findViewById(R.id.txt9);
        final TextView txt0 = dialogRefresh.findViewById(R.id.txt0);
        final TextView textBack = dialogRefresh.findViewById(R.id.text_back);

        final ImageView imgDelete = dialogRefresh.findViewById(R.id.imgdelete);

        // Dots 1 to 6 mirror PINRef's length: the first n show dot_isi2 and the rest dot_kosong2.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // The 1 key appends "1" and repaints the dots; the other digit keys below follow the same
        // pattern with their own digit.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "1";

                if (PINRef.length() == 0){
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);
                }else if(PINRef.length() == 1){
                    // One digit entered: only the first dot is filled.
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
                    // Three digits entered: the first half of the row is filled.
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
                    // Six digits: all dots are filled just before the dialog closes.
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);

                    // The dialog closes before Refresh starts so the progress dialog is not hidden
                    // behind it; PINRef is left intact because Refresh reads it when Volley builds
                    // the request body.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        // Same as the 1 key but appends "2"; each key repaints all six dots, so the row is right
        // no matter which key was pressed before.
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "2";

                if (PINRef.length() == 0){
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

        // Appends "3"; like every key it dismisses the dialog and calls Refresh once the sixth
        // digit arrives.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "3";

                if (PINRef.length() == 0){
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

        // Appends "4"; the key ignores what the earlier digits were and only looks at PINRef's new
        // length.
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "4";

                if (PINRef.length() == 0){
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

        // Appends "5" and repaints the dots by PINRef's new length.
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "5";

                if (PINRef.length() == 0){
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

        // Appends "6" and repaints the dots by PINRef's new length.
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "6";

                if (PINRef.length() == 0){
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

        // Appends "7" and repaints the dots by PINRef's new length.
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "7";

                if (PINRef.length() == 0){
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

        // Appends "8" and repaints the dots by PINRef's new length.
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "8";

                if (PINRef.length() == 0){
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

        // Appends "9" and repaints the dots by PINRef's new length.
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "9";

                if (PINRef.length() == 0){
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

        // Appends "0"; a leading zero is kept because PINRef is a string, not a number.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PINRef = PINRef + "0";

                if (PINRef.length() == 0){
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

        // Delete removes the last digit and repaints the dots for the shorter length; with no
        // digits entered it leaves PINRef empty and the dots untouched.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PINRef.length() == 0){
                    PINRef = "";
                }else {
                    // substring drops one character from the end, e.g. "1234" becomes "123" and
                    // three dots stay filled.
                    PINRef = PINRef.substring(0,PINRef.length()-1);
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

        // Closes the dialog without sending the PIN; the original request that asked for a token
        // is not resent, and the next opening clears PINRef.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Sends the PIN together with the stored phone number, the device id and a signature to
     * auth_refresh.php. A successful login stores the returned Access_Token under ACCESS_TOKEN; a
     * refused login reopens the PIN dialog with a toast. The request that triggered the dialog is
     * not repeated here, so the user has to tap again to retry it.
     */
    private void Refresh() {
        // The progress dialog covers the screen while the PIN is checked and is closed in both
        // callbacks.
        pDialog.show();
        String url_get_refresh = ServerAddress+"auth_refresh.php";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url_get_refresh, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pDialog.dismiss();
                // The marker text is checked before any JSON parsing; a response without it goes
                // to the generic alert, as a network error does.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject json = new JSONObject(response);
                        // The login result is read from the "status" array; every element is
                        // checked, so one element normally carries it.
                        JSONArray myArray = json.getJSONArray("status");

                        for (int i = 0; i < myArray.length(); i++) {
                            JSONObject c = myArray.getJSONObject(i);

                            // Only the exact text "YES" counts as a successful login.
                            if (c.getString("Is_Login_Success").equals("YES")) {
                                SharedPreferences.Editor spe = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE).edit();
                                spe.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                // commit() writes synchronously, so the new token is already in
                                // preferences when the user's next action builds a request header.
                                spe.commit();
                            }else {
                                // A refused PIN reopens a fresh dialog, which itself resets
                                // PINRef; the reset below does the same once more.
                                dialogRefresh();
                                Toast.makeText(SimulasiDeposito.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Passes the default_alert message and MainActivity as the target class to the
                    // project's CreateAlertDialog helper.
                    CreateAlertDialog.createDialogCancelable2(
                            SimulasiDeposito.this,
                            getString(R.string.default_alert),
                            MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // A network error takes the same alert path as a response without the marker text.
                CreateAlertDialog.createDialogCancelable2(
                        SimulasiDeposito.this,
                        getString(R.string.default_alert),
                        MainActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // ANDROID_ID is sent as "device" so the server receives the device's settings id
                // along with the PIN.
                String android_id = Settings.Secure.getString(SimulasiDeposito.this.getContentResolver(), Settings.Secure.ANDROID_ID);
                // This local preferences object shadows the field but opens the same file name.
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // The phone number saved under SETUP_NO_PONSEL_LOGIN is sent as-is; if it is
                // absent an empty string is used and the signature covers CU_ID alone.
                String no_hp = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
                // Unlike the data requests, this signature covers the phone number followed by
                // CU_ID, e.g. "0812" and "X" become "0812X" before encryption.
                String plainText = no_hp+CU_ID;
                String always = getString(R.string.always);
                String sure = getString(R.string.sure);

                String encrypt = null;
                // On versions below API 26 the encrypt call is skipped, so "signature" is put with
                // a null value, as in the other requests.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    encrypt = AesCrypto.encrypt(always, sure, plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", no_hp);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", encrypt);
                return params;
            }
        };
        getRequestQueue().add(stringRequest);
    }

    /**
     * Creates one queue on first use and returns the same one afterwards, so all four requests of
     * this screen share its workers.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(SimulasiDeposito.this);
        }
        return mRequestQueue;
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still pending when the activity is
     * destroyed are not processed further by this queue.
     */
    @Override
    protected void onDestroy() {
        // The queue exists only if at least one request was sent, hence the null check.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back starts MainActivity and finishes this activity with the slide-right animation, so
     * returning from there does not come back to this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(SimulasiDeposito.this, MainActivity.class);
        startActivity(i);
        finish();
        // Called after finish() so the closing transition uses the push_right animations instead
        // of the default.
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
