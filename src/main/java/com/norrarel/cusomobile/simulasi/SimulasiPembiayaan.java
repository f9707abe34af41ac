/*
 * Lets a member pick a loan type fetched from the server, enter an amount and a term in months,
 * and see a month-by-month repayment table computed on the device. onCreate wires the views. Two
 * TextWatchers regroup the digits of the amount and term fields as they are typed and clear any
 * table on screen, and the Hitung button checks the inputs before calling Hitung. GetJenisPinjaman
 * posts a signed request for the loan types and, when a row is tapped, stores the type code,
 * scheme and rate strings that Hitung later reads, so a type must be chosen first. A success code
 * "2" from that request opens a six-digit PIN pad, whose Refresh call renews the ACCESS_TOKEN in
 * SharedPreferences that the type request sends as its bearer header.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import java.text.NumberFormat;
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
 * All state lives in instance fields shared by the anonymous listeners below, so the view
 * references and selection strings must be assigned in onCreate before any listener can run.
 */
public class SimulasiPembiayaan extends BaseActivity {
    ImageView imgBack,imgJenisPinjaman;
    /**
     * ServerAddress is the base URL that each endpoint file name is appended to. CU_ID and Token
     * are read once from string resources and sent as request parameters.
     */
    String ServerAddress,CU_ID,Token;
    /**
     * Shown only by Refresh while the token request runs; it is dismissed by both of Refresh's
     * callbacks.
     */
    ProgressDialog pDialog;
    /**
     * Private preference file "CUSO_MOBILE", read here for ACCESS_TOKEN and the login phone number
     * and written by Refresh with a new ACCESS_TOKEN.
     */
    SharedPreferences sp;
    /**
     * List inside the loan-type dialog. GetJenisPinjaman reassigns it on every call, so the
     * response handler always fills the list of the dialog it has just built.
     */
    ListView LV;
    /**
     * Kept in a field so the digit listeners, the delete key and the back key can all dismiss the
     * same PIN dialog.
     */
    Dialog dialogRefresh;
    private RequestQueue requestQueue;
    /**
     * df keeps up to two decimals and always shows the decimal separator, dfnd drops decimals;
     * both group thousands with the default locale's symbols.
     */
    private DecimalFormat df,dfnd;
    /**
     * Written by onTextChanged and read by afterTextChanged of the same edit, to choose between df
     * and dfnd. Both watchers share this one flag, but each writes it just before reading it, so
     * they do not interfere.
     */
    private boolean hasFractionalPart;
    /**
     * An empty JenisPinjaman means no loan type has been picked, and the Hitung button refuses to
     * compute until it is set. PersenBunga and PersenDisisihkan hold yearly percentages as strings
     * that Hitung adds together, and JenisPerhitunganAngsuran chooses the repayment scheme.
     */
    String JenisPinjaman = "",JenisPerhitunganAngsuran = "",PersenBunga = "",PersenDisisihkan = "";
    TextView txtJenisPinjaman,txtJenis,txtJasa,txtHitung;
    EditText edtJumlah,edtJangkaWaktu;
    /**
     * Repayment table. It is set to null whenever the amount, the term or the loan type changes,
     * so a table on screen always matches the current inputs.
     */
    ListView lvwKA;
    /**
     * Digits typed on the PIN pad. It is reset whenever the pad opens and is sent as the "pin"
     * parameter by Refresh.
     */
    String PINRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulasi_pembiayaan);
        // These three values come from string resources, so they are fixed in the app package
        // rather than set at run time.
        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);
        sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // One queue serves the type request and the token refresh; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        // The progress dialog cannot be cancelled, so the user cannot dismiss it while Refresh
        // waits for the server.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading");

        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        imgBack = findViewById(R.id.image_back);
        txtJenis = findViewById(R.id.text_jenis);
        txtJenisPinjaman = findViewById(R.id.text_jenispinjaman);
        imgJenisPinjaman = findViewById(R.id.image_jenispinjaman);
        edtJumlah = findViewById(R.id.edt_jumlah);
        edtJangkaWaktu = findViewById(R.id.edt_jangkawaktu);
        txtJasa = findViewById(R.id.text_jasa);
        txtHitung = findViewById(R.id.text_hitung);
        lvwKA = findViewById(R.id.listview);

        // With the decimal separator always shown, df.format(1234) gives "1,234." in an English
        // locale, so a separator the user has just typed survives the reformat.
        // dfnd.format(1234.56) gives "1,235" because the pattern has no fraction digits.
        df = new DecimalFormat("#,###.##");
        df.setDecimalSeparatorAlwaysShown(true);
        dfnd = new DecimalFormat("#,###");

        hasFractionalPart = false;

        // Returns to MainActivity with a slide-right animation; unlike onBackPressed, this handler
        // does not call finish.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(SimulasiPembiayaan.this, MainActivity.class);
                startActivity(back);
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // Both the label and its icon open the loan-type picker, and each tap sends a fresh
        // request for the list.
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

        // Regroups the amount as it is typed. Removing the grouping marks, parsing the digits and
        // formatting them again puts the separators back in the right places after every
        // keystroke.
        edtJumlah.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The decimal separator is taken from df's symbols, so it follows the default
                // locale, and onTextChanged runs before afterTextChanged for the same edit.
                String str = s.toString();
                if(str.contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))){
                    hasFractionalPart =true;
                }else{
                    hasFractionalPart =false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below would fire this watcher again and recurse, so the watcher is
                // detached for the reformat and attached again at the end.
                edtJumlah.removeTextChangedListener(this);
                try{
                    // The length before the reformat is needed to shift the cursor by the number
                    // of separators added or removed.
                    int inilen,endlen;inilen=edtJumlah.getText().length();
                    // Only grouping marks are removed and the decimal separator is kept, so in an
                    // English locale "12,345.6" becomes "12345.6" before parsing.
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");

                    // Empty text or text with no leading digit makes parse throw ParseException,
                    // which is caught below, so the field keeps the text as typed and is not
                    // reformatted.
                    Number n = df.parse(v);
                    // The cursor is read before setText, because setText moves it.
                    int cp = edtJumlah.getSelectionStart();
                    if(hasFractionalPart){
                        edtJumlah.setText(df.format(n));
                    }else{
                        edtJumlah.setText(dfnd.format(n));
                    }
                    endlen = edtJumlah.getText().length();
                    // The cursor moves by the change in length. Typing a fourth 9 into "999" with
                    // the cursor at the end gives inilen 4, cp 4 and "9,999" with endlen 5, so sel
                    // is 5 and the cursor stays after the last digit.
                    int sel = (cp + (endlen-inilen));

                    // When sel falls outside the text, the cursor goes one before the end.
                    // Deleting the "1" of "1,234" leaves ",234", which is reformatted to "234", so
                    // sel is 0 + (3 - 4) = -1 and the cursor lands at 2.
                    if (sel > 0 && sel <= edtJumlah.getText().length()) {
                        edtJumlah.setSelection(sel);
                    } else {
                        edtJumlah.setSelection(edtJumlah.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                edtJumlah.addTextChangedListener(this);
                // Any edit to the amount makes the shown schedule stale, so it is cleared until
                // Hitung runs again.
                lvwKA.setAdapter(null);
            }
        });

        // Formats the term field the same way as the amount. It uses the same separators and
        // cursor rules, and it writes the shared hasFractionalPart just before reading it.
        edtJangkaWaktu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if(str.contains(String.valueOf(df.getDecimalFormatSymbols().getDecimalSeparator()))){
                    hasFractionalPart =true;
                }else{
                    hasFractionalPart =false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Detached for the same reason as in the amount watcher: setText would fire this
                // watcher again and recurse.
                edtJangkaWaktu.removeTextChangedListener(this);
                try{
                    int inilen,endlen;inilen=edtJangkaWaktu.getText().length();
                    String v = s.toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");

                    // Empty text throws ParseException, which is caught below, so an emptied term
                    // field stays empty.
                    Number n = df.parse(v);
                    int cp = edtJangkaWaktu.getSelectionStart();
                    if(hasFractionalPart){
                        edtJangkaWaktu.setText(df.format(n));
                    }else{
                        edtJangkaWaktu.setText(dfnd.format(n));
                    }
                    endlen = edtJangkaWaktu.getText().length();
                    // Same cursor arithmetic as for the amount: the cursor shifts by the number of
                    // separators the reformat added or removed.
                    int sel = (cp + (endlen-inilen));

                    if (sel > 0 && sel <= edtJangkaWaktu.getText().length()) {
                        edtJangkaWaktu.setSelection(sel);
                    } else {
                        edtJangkaWaktu.setSelection(edtJangkaWaktu.getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                edtJangkaWaktu.addTextChangedListener(this);
                // Clears the schedule so a table for the old term is not left on screen.
                lvwKA.setAdapter(null);
            }
        });

        // Checks the inputs in a fixed order and shows a toast naming the first one that is
        // missing. Hitung runs only when a loan type, an amount and a positive term are all
        // present.
        txtHitung.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // JenisPinjaman is filled only by a tap in the loan-type dialog, so this test
                // stops any calculation before a type has been chosen.
                if (JenisPinjaman.equals("")) {
                    Toast.makeText(SimulasiPembiayaan.this, "Pilih Jenis "+getString(R.string.atribut)+" terlebih dahulu", Toast.LENGTH_LONG).show();
                } else if (edtJumlah.getText().toString().equals("")) {
                    Toast.makeText(SimulasiPembiayaan.this, "Masukan Jumlah "+getString(R.string.atribut)+" terlebih dahulu", Toast.LENGTH_LONG).show();
                } else if (edtJangkaWaktu.getText().toString().equals("")) {
                    Toast.makeText(SimulasiPembiayaan.this, "Masukan Jangka Waktu terlebih dahulu", Toast.LENGTH_LONG).show();
                } else if (Double.valueOf(edtJangkaWaktu.getText().toString()) > 0) {
                    Hitung();
                } else {
                    Toast.makeText(SimulasiPembiayaan.this, "Jangka waktu tidak boleh 0", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Builds the loan-type dialog and shows it at once; the POST request fills the list when the
     * response arrives. Tapping a row stores the type's code, scheme and rates in the fields that
     * Hitung reads, shows the monthly rate, clears any shown schedule and closes the dialog.
     */
    private void GetJenisPinjaman(){
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        // A new view and list are inflated on every call, so rows from an earlier request never
        // carry over into the new dialog.
        View dialogView = layoutInflaterAndroid.inflate(R.layout.adapter_list, null);
        LV = dialogView.findViewById(R.id.listview);
        alert.setView(dialogView);
        final AlertDialog dialog = alert.create();

        // The rows collect in this list as the JSON array is read. Each row is a map whose keys
        // match the from-array of the adapter below.
        final ArrayList<HashMap<String, String>> contactList = new ArrayList<>();
        String url = ServerAddress+"loanssimulation_get_loanscategory.php";
        final StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only success "1" fills the list, and success "2" opens the PIN pad. For any
                    // other value the dialog stays open and empty.
                    JSONObject json = new JSONObject(response);
                    String Success = json.getString("success");
                    if(Success.equals("1")){
                        JSONArray data = json.getJSONArray("jenispinjaman");
                        // A missing key makes getString throw JSONException, which ends the loop.
                        // Because the adapter is set on each pass, rows read before the bad entry
                        // stay visible.
                        for(int i = 0; i <data.length(); i++){
                            JSONObject c = data.getJSONObject(i);
                            HashMap<String,String> hashMap = new HashMap<>();

                            // Each value is trimmed, because the rate strings are later passed to
                            // Double.valueOf and the scheme code is compared with equals.
                            String Kode_Jenis = c.getString("Kode_Jenis").trim();
                            String Nama_Pinjaman = c.getString("Nama_Pinjaman").trim();
                            String Suku_Bunga_Flat = c.getString("Suku_Bunga_Flat").trim();
                            String Suku_Bunga_Anuitas = c.getString("Suku_Bunga_Anuitas").trim();
                            String Suku_Bunga_Efektif = c.getString("Suku_Bunga_Efektif").trim();
                            String Suku_Bunga_Yg_Disisihkan = c.getString("Suku_Bunga_Yg_Disisihkan").trim();
                            String JenisAngsuran = c.getString("Jenis_Perhitungan_Angsuran_Mobile").trim();

                            hashMap.put("kode",Kode_Jenis);
                            hashMap.put("nama",Nama_Pinjaman);
                            hashMap.put("sukubunga_flat",Suku_Bunga_Flat);
                            hashMap.put("sukubunga_anuitas",Suku_Bunga_Anuitas);
                            hashMap.put("sukubunga_efektif",Suku_Bunga_Efektif);
                            hashMap.put("sukubunga_disisihkan",Suku_Bunga_Yg_Disisihkan);
                            hashMap.put("jenis_angsuran",JenisAngsuran);

                            contactList.add(hashMap);
                            // The adapter and click listener are rebuilt on each pass. The last
                            // pass binds every row in contactList, so the finished list shows all
                            // types.
                            ListAdapter adapter = new SimpleAdapter(
                                    getApplicationContext(),
                                    contactList,
                                    R.layout.adapter_spinner,
                                    new String[]{"kode", "nama", "sukubunga_flat", "sukubunga_anuitas",
                                            "sukubunga_efektif", "sukubunga_disisihkan", "jenis_angsuran"},
                                    new int[]{R.id.txt_kode, R.id.txt_name, R.id.txt_sb_flat,
                                            R.id.txt_sb_anuitas, R.id.txt_sb_efektif, R.id.txt_sb_disisihkan, R.id.txt_jenisangsuran}
                            );
                            // Each of the seven map keys is bound to a TextView in
                            // adapter_spinner, which lets the click handler read every value back
                            // from the tapped row.
                            LV.setAdapter(adapter);

                            LV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                                    // The values are read from the tapped row's views rather than
                                    // from contactList, so they are the strings the adapter bound
                                    // to that row.
                                    TextView kode = v.findViewById(R.id.txt_kode);
                                    TextView nama = v.findViewById(R.id.txt_name);
                                    TextView sbflat = v.findViewById(R.id.txt_sb_flat);
                                    TextView sbanuitas = v.findViewById(R.id.txt_sb_anuitas);
                                    TextView sbefektif = v.findViewById(R.id.txt_sb_efektif);
                                    TextView sbdisisihkan = v.findViewById(R.id.txt_sb_disisihkan);
                                    TextView jnsangsuran = v.findViewById(R.id.txt_jenisangsuran);

                                    JenisPinjaman = kode.getText().toString();
                                    // The scheme code decides both which rate applies here and
                                    // which branch Hitung takes. Hitung computes only codes "0",
                                    // "1" and "2"; for any other code it adds no rows.
                                    JenisPerhitunganAngsuran = jnsangsuran.getText().toString();
                                    // Codes "0", "5" and "6" use the flat rate, "1", "4" and "7"
                                    // the annuity rate, and "2" and "3" the effective rate. Any
                                    // other code leaves PersenBunga as it was from an earlier
                                    // pick, which is still "" if this is the first pick.
                                    if(jnsangsuran.getText().toString().equals("0")){
                                        PersenBunga = sbflat.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("1")){
                                        PersenBunga = sbanuitas.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("2")){
                                        PersenBunga = sbefektif.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("3")){
                                        PersenBunga = sbefektif.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("4")){
                                        PersenBunga = sbanuitas.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("5")){
                                        PersenBunga = sbflat.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("6")){
                                        PersenBunga = sbflat.getText().toString();
                                    }else if(jnsangsuran.getText().toString().equals("7")){
                                        PersenBunga = sbanuitas.getText().toString();
                                    }
                                    // The set-aside rate is added to the chosen rate, both in the
                                    // monthly figure shown here and in Hitung.
                                    PersenDisisihkan = sbdisisihkan.getText().toString();

                                    Double sb,sb2,Jasa;
                                    sb = Double.valueOf(PersenBunga);
                                    sb2 = Double.valueOf(PersenDisisihkan);
                                    // The yearly sum is shown as a monthly rate. With PersenBunga
                                    // "15" and PersenDisisihkan "3", Jasa is 18 / 12 = 1.5, shown
                                    // as "1.5 % per bulan".
                                    Jasa = (Double.valueOf(sb+sb2))/12;
                                    // This local df, with up to two decimals and no grouping,
                                    // hides the watcher field of the same name for this display
                                    // only.
                                    DecimalFormat df = new DecimalFormat("#.##");

                                    txtJenis.setText(nama.getText().toString());
                                    txtJasa.setText("* Jasa sebesar "+df.format(Jasa)+" % per bulan");
                                    // As with an edit of the amount or term, the schedule of the
                                    // previous type is cleared.
                                    lvwKA.setAdapter(null);
                                    // Closing the dialog only after all fields are written means
                                    // Hitung always sees a complete selection.
                                    dialog.dismiss();
                                }
                            });
                        }
                    }else if(Success.equals("2")){
                        // A success of "2" opens the PIN pad, whose Refresh call stores a new
                        // ACCESS_TOKEN. The list is not requested again afterwards, so the user
                        // taps the type label once more.
                        dialogRefresh();
                    }
                } catch (JSONException e1) {
                    // A malformed body is only logged, and the dialog shown at the end of the
                    // method stays open.
                    e1.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here. A toast shows the default alert text, and the
                // empty type dialog stays open.
                pDialog.dismiss();
                Toast.makeText(SimulasiPembiayaan.this, R.string.default_alert,
                        Toast.LENGTH_LONG).show();
            }
        }){

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                // The bearer token is whatever Refresh last stored under ACCESS_TOKEN. If nothing
                // has been stored, the header is "bearer " with no token.
                headers.put("Authorization","bearer "+sp.getString("ACCESS_TOKEN",""));

                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The signature is AesCrypto.encrypt over CU_ID with two string resources as
                // further arguments. It is computed only on Android O (API 26) and later, so on
                // older versions s4 stays null.
                String s1 = CU_ID;
                String s2 = getString(R.string.always);
                String s3 = getString(R.string.sure);
                String s4 = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    s4 = AesCrypto.encrypt(s2, s3, s1);
                }

                params.put("token", getString(R.string.aboutit));
                params.put("token",Token);
                params.put("cu_id", CU_ID);
                params.put("signature", s4);
                return params;
            }
        };

        // The request is queued before the dialog is shown. The response listener then fills LV
        // while the dialog is already on screen.
        requestQueue.add(request);
        dialog.show();
    }

    /**
     * Builds the repayment table for the chosen scheme: "0" is flat, "1" is annuity and "2" is
     * declining balance with equal principal. Each row holds the month number, the total payment,
     * the principal and the interest. Every instalment part is rounded down to a whole unit, and
     * the last row absorbs what the rounding left over.
     */
    public void Hitung(){
        // The amount was grouped by the watcher using the default locale, so the grouping marks
        // must be removed before parseDouble can read it.
        String languageToLoad = Locale.getDefault().getLanguage().toString();
        Double Jumlah = null;
        // "1,000,000" becomes 1000000 here by stripping commas, the "in" branch strips dots
        // instead, and any other language strips df's grouping separator.
        if(languageToLoad.equals("en")){
            Jumlah = Double.parseDouble(edtJumlah.getText().toString().replace(",",""));
        }else if(languageToLoad.equals("in")){
            Jumlah = Double.parseDouble(edtJumlah.getText().toString().replace(".",""));
        }else{
            Jumlah = Double.parseDouble(edtJumlah.getText().toString().replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()),""));
        }

        // The set-aside rate is added to the chosen rate, and all schemes divide this yearly
        // figure by 12 to get the monthly percentage.
        Double Bunga = Double.parseDouble(PersenBunga) + Double.parseDouble(PersenDisisihkan);
        // The term is parsed without removing grouping marks, so only plain digits parse here.
        Double JangkaWaktu = Double.parseDouble(edtJangkaWaktu.getText().toString());

        // Flat scheme: every month pays the same interest on the original amount. With 1,000,000
        // over 3 months at a yearly 12, principal is floor(333,333.33) = 333,333 and interest is
        // floor(10,000) = 10,000, so months 1 and 2 pay 343,333 in total.
        if(JenisPerhitunganAngsuran.equals("0")){
            Double Angsuran_Pokok = Math.floor(Double.valueOf(Jumlah / JangkaWaktu));
            Double Angsuran_Bunga = Math.floor(Jumlah *  (Bunga/12) / 100);
            Double Angsuran = Angsuran_Pokok + Angsuran_Bunga;
            // The last principal takes up the rounding: 1,000,000 - 333,333 × 2 = 333,334, so the
            // last month pays 343,334 and the principal adds up exactly to the amount.
            Double AngsuranTerakhir_Pokok = Jumlah - (Angsuran_Pokok * (JangkaWaktu-1));
            Double AngsuranTerakhir = AngsuranTerakhir_Pokok + Angsuran_Bunga ;

            // The four map keys fill the four TextViews of each row in
            // activity_list_simulasi_pinjaman, in order.
            String[] column = {"rowid","col_1","col_2","col_3"};
            int[] idview = {R.id.item1, R.id.item2, R.id.item3,R.id.item4}; //Adapter row columns
            // nf formats with the default locale, so the table uses the same grouping style as the
            // input fields.
            NumberFormat nf = NumberFormat.getInstance();
            List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
            // The loop runs once per whole month. Only the row whose number equals the term gets
            // the adjusted last instalment.
            for(int i=1; i <JangkaWaktu.intValue() + 1; i++){
                if(i == Double.valueOf(JangkaWaktu).intValue()){
                    HashMap<String,String> item = new HashMap<String,String>();
                    item.put( "rowid", i+"");
                    item.put( "col_1",""+nf.format(AngsuranTerakhir));
                    item.put( "col_2", ""+nf.format(AngsuranTerakhir_Pokok));
                    item.put( "col_3", ""+nf.format(Angsuran_Bunga));
                    datalist.add( item );
                }else{
                    HashMap<String,String> item = new HashMap<String,String>();
                    item.put( "rowid", i+"");
                    item.put( "col_1",""+nf.format(Angsuran));
                    item.put( "col_2", ""+nf.format(Angsuran_Pokok));
                    item.put( "col_3", ""+nf.format(Angsuran_Bunga));
                    datalist.add( item );
                }
            }
            SimpleAdapter aa = new SimpleAdapter(this, datalist, R.layout.activity_list_simulasi_pinjaman, column, idview);
            lvwKA.setAdapter( aa );
        }else if(JenisPerhitunganAngsuran.equals("1")){
            Double FaktorValue = HitungIndex(Bunga/12,JangkaWaktu);
            Double Cicilan = Jumlah * FaktorValue;

            Cicilan = Math.floor(Cicilan);

            String[] column = {"rowid","col_1","col_2","col_3"};
            int[] idview = {R.id.item1, R.id.item2, R.id.item3,R.id.item4}; //Adapter row columns
            NumberFormat nf = NumberFormat.getInstance();
            List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();
            for(int i=1; i <JangkaWaktu.intValue() + 1; i++){
                if(i == Double.valueOf(JangkaWaktu).intValue()){
                    // The last row repays the whole remaining balance plus its interest. In the
                    // example this is 336,655 + floor(3,366.55) = 340,021, one unit less than the
                    // regular payment because of rounding.
                    Double Lunsur_Jasa_Akhir = Jumlah * ((Bunga/12)/100);
                    Lunsur_Jasa_Akhir = Math.floor(Lunsur_Jasa_Akhir);
                    Double Lunsur_Akhir = Jumlah + Lunsur_Jasa_Akhir;

                    HashMap<String,String> item = new HashMap<String,String>();
                    item.put( "rowid", i+"");
                    item.put( "col_1",""+nf.format(Lunsur_Akhir));
                    item.put( "col_2", ""+nf.format(Jumlah));
                    item.put( "col_3", ""+nf.format(Lunsur_Jasa_Akhir));
                    datalist.add( item );
                }else{
                    // Interest is rounded down on the current balance, and the rest of the payment
                    // reduces it. Month 1 pays 10,000 interest and 330,022 principal, leaving
                    // 669,978; month 2 pays 6,699 interest and 333,323 principal, leaving 336,655.
                    Double Lunsur_Jasa = Jumlah * ((Bunga/12)/100);
                    Lunsur_Jasa = Math.floor(Lunsur_Jasa);
                    Double Lunsur_Pokok = Cicilan - Lunsur_Jasa;
                    // Jumlah is changed in place, so from here on it is the remaining balance and
                    // no longer the amount that was entered.
                    Jumlah = Jumlah - Lunsur_Pokok;

                    HashMap<String,String> item = new HashMap<String,String>();
                    item.put( "rowid", i+"");
                    item.put( "col_1",""+nf.format(Cicilan));
                    item.put( "col_2", ""+nf.format(Lunsur_Pokok));
                    item.put( "col_3", ""+nf.format(Lunsur_Jasa));
                    datalist.add( item );
                }
            }
            SimpleAdapter aa = new SimpleAdapter(this, datalist, R.layout.activity_list_simulasi_pinjaman, column, idview);
            lvwKA.setAdapter( aa );
        }else if(JenisPerhitunganAngsuran.equals("2")){
            Double Angsuran_Pokok = Double.valueOf(Jumlah / JangkaWaktu);

            String[] column = {"rowid","col_1","col_2","col_3"};
            int[] idview = {R.id.item1, R.id.item2, R.id.item3,R.id.item4}; //Adapter row columns
            NumberFormat nf = NumberFormat.getInstance();
            List<HashMap<String, String>> datalist = new ArrayList<HashMap<String, String>>();

            Angsuran_Pokok = Math.floor(Angsuran_Pokok);
            for(int i=1; i <JangkaWaktu.intValue() + 1; i++){
                if(i == Double.valueOf(JangkaWaktu).intValue()){
                    // The last row pays off the remaining balance, which absorbs the rounding. In
                    // the example that is 333,334 principal and floor(3,333.34) = 3,333 interest,
                    // 336,667 in total.
                    Double Lunsur_Jasa_Akhir = Jumlah * ((Bunga/12)/100);
                    Lunsur_Jasa_Akhir = Math.floor(Lunsur_Jasa_Akhir);
                    Double Lunsur_Akhir = Jumlah + Lunsur_Jasa_Akhir;

                    HashMap<String,String> item = new HashMap<String,String>();
                    item.put( "rowid", i+"");
                    item.put( "col_1",""+nf.format(Lunsur_Akhir));
                    item.put( "col_2", ""+nf.format(Jumlah));
                    item.put( "col_3", ""+nf.format(Lunsur_Jasa_Akhir));
                    datalist.add( item );
                }else{
                    // Interest is on the balance before this month's principal is paid. Month 1
                    // pays 10,000 + 333,333 = 343,333, and month 2 pays floor(6,666.67) = 6,666 +
                    // 333,333 = 339,999.
                    Double Angsuran_Bunga = Jumlah *  ((Bunga/12)/100);
                    Angsuran_Bunga = Math.floor(Angsuran_Bunga);
                    Double Angsuran = Angsuran_Pokok + Angsuran_Bunga;
                    Jumlah = Jumlah - Angsuran_Pokok;

                    HashMap<String,String> item = new HashMap<String,String>();
                    item.put( "rowid", i+"");
                    item.put( "col_1",""+nf.format(Angsuran));
                    item.put( "col_2", ""+nf.format(Angsuran_Pokok));
                    item.put( "col_3", ""+nf.format(Angsuran_Bunga));
                    datalist.add( item );
                }
            }
            SimpleAdapter aa = new SimpleAdapter(this, datalist, R.layout.activity_list_simulasi_pinjaman, column, idview);
            lvwKA.setAdapter( aa );
        }
    }

    /**
     * Returns the annuity factor i / (1 - (1 + i)^-n), where Bunga is a monthly percentage and
     * Waktu is the number of months. Multiplied by the amount, it gives the payment that repays
     * the loan in equal instalments. For Bunga 1 and Waktu 3, i is 0.01, (1.01)^3 is 1.030301, its
     * reciprocal is about 0.9705901, and the factor is 0.01 / 0.0294099, about 0.3400221.
     */
    public Double HitungIndex(Double Bunga, Double Waktu){
        Double Faktor=null;
        Double i = (Bunga/100);
        Double x = (1+i);
        Double x2 = Math.pow( x, Waktu);
        Double x3 = (1/x2);
        Faktor = (i)/(1-x3);

        return Faktor;
    }

    /**
     * Opens a full-width PIN pad with a transparent background and six dot indicators, and starts
     * with an empty PINRef. Each digit key appends to PINRef and fills one more dot. On the sixth
     * digit the pad closes and Refresh sends the PIN to renew the access token.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(this, android.R.style.Theme_Dialog);
        // The title is removed and the background set transparent, so only the pad's own layout is
        // visible.
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Touching outside does not close the pad, so it closes only through the back key or a
        // sixth digit.
        dialogRefresh.setCanceledOnTouchOutside(false);
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        dialogRefresh.getWindow().setBackgroundDrawable(back);
        // The system keyboard is kept hidden, because the digits come only from the pad's own
        // keys.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogRefresh.show();

        // Set after show() and before any listener is attached, so each new pad starts from an
        // empty PIN, even after a rejected one.
        PINRef = "";

        TextView btn1 = dialogRefresh.findViewById(R.id.txt1);
        TextView btn2 = dialogRefresh.findViewById(R.id.txt2);
        TextView btn3 = dialogRefresh.findViewById(R.id.txt3);
        TextView btn4 = dialogRefresh.findViewById(R.id.txt4);
        TextView btn5 = dialogRefresh.findViewById(R.id.txt5);
        TextView btn6 = dialogRefresh.findViewById(R.id.txt6);
        TextView btn7 = dialogRefresh.findViewById(R.id.txt7);
        TextView btn8 = dialogRefresh.findViewById(R.id.txt8);
        TextView btn9 = dialogRefresh.findViewById(R.id.txt9);
        TextView btn0 = dialogRefresh.findViewById(R.id.txt0);
        TextView btnBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView bntDelete = dialogRefresh.findViewById(R.id.imgdelete);
        // The dots are final so the anonymous listeners can use them. Their images are set from
        // the length of PINRef, dot_isi2 for entered digits and dot_kosong2 for the rest.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Adds the digit 1. The dot images are redrawn from the new length of PINRef, so the
        // number of filled dots always equals the number of digits entered.
        btn1.setOnClickListener(new View.OnClickListener() {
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
        // The listeners for 2 through 0 work like the one for 1 and differ only in the digit they
        // append.
        btn2.setOnClickListener(new View.OnClickListener() {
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
        btn3.setOnClickListener(new View.OnClickListener() {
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
        btn4.setOnClickListener(new View.OnClickListener() {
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
        btn5.setOnClickListener(new View.OnClickListener() {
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
        btn6.setOnClickListener(new View.OnClickListener() {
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
        btn7.setOnClickListener(new View.OnClickListener() {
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
        btn8.setOnClickListener(new View.OnClickListener() {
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
        btn9.setOnClickListener(new View.OnClickListener() {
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
        btn0.setOnClickListener(new View.OnClickListener() {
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
        // The delete key removes the last digit and redraws the dots from the shorter PIN.
        bntDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On an empty PIN, delete leaves it empty, because substring(0, -1) would throw
                // StringIndexOutOfBoundsException.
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
        // Closes the pad without sending anything. The typed digits stay in PINRef until the pad
        // is opened again, which resets them.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the PIN, the phone number, the device ID and a signature to the token endpoint. When
     * the server confirms, it stores the new ACCESS_TOKEN in the same preferences key that
     * GetJenisPinjaman sends. A rejected PIN reopens the pad, and a bad or failed response opens
     * the app's default alert.
     */
    private void Refresh(){
        pDialog.show();
        String url = ServerAddress+"auth_refresh.php";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pDialog.dismiss();
                        // The body is parsed as JSON only when it contains "Load Berhasil". Any
                        // other body goes to the alert branch without being parsed.
                        if (response.contains("Load Berhasil")) {
                            try {
                                JSONObject j = new JSONObject(response);
                                JSONArray a = j.getJSONArray("status");
                                // Every entry of the "status" array is handled, so one YES entry
                                // stores its token and one entry of any other value reopens the
                                // pad.
                                for (int i = 0; i < a.length(); i++) {
                                    JSONObject c = a.getJSONObject(i);
                                    String success = c.getString("Is_Login_Success");
                                    if (success.equals("YES")) {
                                        SharedPreferences sp = getSharedPreferences("CUSO_MOBILE",Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = sp.edit();
                                        // commit writes synchronously, so the new token is already
                                        // stored before the user can start the next type request.
                                        editor.putString("ACCESS_TOKEN", c.getString("Access_Token"));
                                        editor.commit();
                                    } else {
                                        // The pad is reopened first and PINRef is cleared
                                        // afterwards, so the new pad starts with an empty PIN and
                                        // no filled dots.
                                        dialogRefresh();
                                        Toast.makeText(SimulasiPembiayaan.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                        PINRef="";
                                    }
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        } else {
                            // For any body without "Load Berhasil", the app shows an alert built
                            // by CreateAlertDialog.createDialogCancelable2 with the default alert
                            // text and MainActivity.class.
                            CreateAlertDialog.createDialogCancelable2(SimulasiPembiayaan.this, getString(R.string.default_alert), MainActivity.class);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error closes the progress dialog and shows the same alert as
                // an unexpected body.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(SimulasiPembiayaan.this, getString(R.string.default_alert), MainActivity.class);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // ANDROID_ID identifies the device to the server alongside the phone number used
                // at login.
                String deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                String nophone = sp.getString("SETUP_NO_PONSEL_LOGIN","");

                // This signature is computed over the phone number joined to CU_ID, not over CU_ID
                // alone as in the type request, and again only on Android O and later.
                String s1 = nophone+CU_ID;
                String s2 = getString(R.string.always);
                String s3 = getString(R.string.sure);
                String s4 = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    s4 = AesCrypto.encrypt(s2, s3, s1);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", nophone);
                params.put("token", getString(R.string.aboutit));
                params.put("pin", PINRef);
                params.put("device", deviceID);
                params.put("signature", s4);
                return params;
            }
        };

        // The request uses the activity's shared queue, so it is not processed once onDestroy has
        // stopped the queue.
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // The queue is stopped before the superclass tears the activity down, so no new requests
        // are processed after this point.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back key starts MainActivity and finishes this activity, with the same slide-right
        // animation as the back image.
        Intent it = new Intent(this,MainActivity.class);
        startActivity(it);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
