/*
 * Shows a member's savings transaction history for a chosen date range, plus a detail popup per
 * transaction, fetched by HTTP POST through Volley. onCreate sets both dates to today and wires
 * two calendar popups that rewrite the shared date fields. The list button calls GetMutasi, which
 * posts the range and fills the ListView; tapping a row stores its code in KodeTrDetail and calls
 * dialogDetail, which sends a second request. The list and detail requests send a bearer token
 * read from the CUSO_MOBILE preferences. When the list reply has success "2", a six-digit PIN pad
 * opens, and its Refresh call stores a new token and reruns GetMutasi. All requests go through one
 * lazily created queue that onDestroy stops.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.DatePicker;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSMutasi extends BaseActivity {

    /**
     * Read in onCreate from the SETUP_NO_PONSEL preference key; an absent key gives an empty
     * string.
     */
    String ID_Anggota;
    /**
     * CU_ID and Token come from string resources and No_BA from the SETUP_NO_BA preference. The
     * list and detail requests send CU_ID and No_BA as plain parameters and also join them as
     * CU_ID + No_BA to form the signature input.
     */
    String CU_ID, No_BA, ServerAddress, Token;

    /**
     * The back arrow and the two icons that open the start and end date pickers.
     */
    ImageView imgBack, ImgCalendar1, ImgCalendar2;
    /**
     * Show the chosen start and end dates in day-month-year form. The code only writes to these
     * boxes; the requests send TglAwal and TglAkhir, never the box text.
     */
    EditText edtTgl1, edtTgl2;
    /**
     * btnMutasi runs the list query and btnSetor leaves for SSSetor.
     */
    TextView btnMutasi, btnSetor;
    ListView lvMutasi;

    /**
     * TglAwal and TglAkhir hold year-month-day text sent as tgl_awal and tgl_akhir; the OC pair
     * holds the same dates in day-month-year order for display. A picker always rewrites both
     * members of a pair together, so they stay in step.
     */
    String TglAwal, TglAwalOC, TglAkhir, TglAkhirOC;
    /**
     * dialog1 and dialog2 are the start and end pickers. Each tap on a calendar icon builds a new
     * Dialog and reassigns the field, so the field always points at the latest popup.
     */
    Dialog dialog1, dialog2, dialogDetail, dialogRefresh;
    /**
     * Picker state in the form Calendar and DatePicker use, where the month is zero-based and
     * January is 0; only the text forms add 1. These values seed each picker's init, so a picker
     * reopens at the last confirmed date.
     */
    int nTahun1, nBulan1, nTgl1, nTahun2, nBulan2, nTgl2;

    /**
     * Blocking spinner shown by GetMutasi and Refresh and dismissed in both their success and
     * error listeners; the detail request never shows it.
     */
    ProgressDialog pDialog;
    Dialog dialog;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;

    /**
     * Views of the detail popup. They are looked up again each time dialogDetail builds a new
     * popup and are then filled by the detail request's response listener.
     */
    TextView kode, Tanggal, Kode_sandi, Jmlsp, Jmlsw, Jmlsk, Jmlssukarela, Jmldenda, Jumlah, Saldosp, Saldosw, Saldosk, Saldossukarela, Saldo, Saham, Denda, Kode_cabang, Keterangan;
    /**
     * Transaction code sent as the kode parameter of the detail request. The row click sets it
     * before dialogDetail runs, which matters because getParams reads it only when Volley builds
     * the request body.
     */
    String KodeTrDetail = "";

    /**
     * The private CUSO_MOBILE preferences; getHeaders also reads ACCESS_TOKEN from here at send
     * time.
     */
    SharedPreferences sp;

    /**
     * Label, separator and amount views of the two fine rows in the detail popup, hidden together
     * when the reply's Denda is zero or less.
     */
    TextView txtDendaJudul, txtDendaTitik, txtDendaNominal;
    TextView txtDendaJudul2, txtDendaTitik2, txtDendaNominal2;
    /**
     * Kode_Transaksi mirrors KodeTrDetail after a row click. PINRef collects the digits typed on
     * the PIN pad and is posted as pin by Refresh.
     */
    String Kode_Transaksi, PINRef;

    /**
     * Loads identity values, binds views, sets both dates to today and wires the buttons; no
     * request is sent until the user taps the list button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ss_mutasi);

        // Non-cancelable, so the user cannot dismiss the spinner while a request is in flight;
        // only the response listeners close it.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // Identity values and the access token live in this preferences file, and a missing key
        // gives an empty string.
        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL", ""); // ID_Anggota

        No_BA = sp.getString("SETUP_NO_BA", ""); // No_BA

        // Each endpoint name is appended to this base with no separator, so any slash has to be at
        // the end of this resource already.
        ServerAddress = getString(R.string.server_address);

        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        // Views are looked up after setContentView; before that call, findViewById would find
        // nothing in activity_ss_mutasi.
        imgBack = findViewById(R.id.image_back);

        ImgCalendar1 = findViewById(R.id.imgCalendar1);
        ImgCalendar2 = findViewById(R.id.imgCalendar2);

        edtTgl1 = findViewById(R.id.edt_tglawal);
        edtTgl2 = findViewById(R.id.edt_tglakhir);

        btnMutasi = findViewById(R.id.btnmutasi);
        btnSetor = findViewById(R.id.btnsetor);

        lvMutasi = findViewById(R.id.lv_mutasiss);

        // Both pickers start at the current date in the device's default time zone, so the first
        // query covers a single day.
        Calendar c1 = Calendar.getInstance();
        nTahun1 = c1.get(Calendar.YEAR);
        nBulan1 = c1.get(Calendar.MONTH);
        nTgl1 = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        nTahun2 = c2.get(Calendar.YEAR);
        nBulan2 = c2.get(Calendar.MONTH);
        nTgl2 = c2.get(Calendar.DAY_OF_MONTH);

        // Calendar months run 0 to 11, hence the +1. checkDigit pads to two digits, so month index
        // 2 and day 5 become "03" and "05", joined in year-month-day order for the server.
        TglAwal = nTahun1 + "-" +checkDigit(nBulan1+1)+ "-"+ checkDigit(nTgl1);
        // The same date in day-month-year order for display, using the same padding.
        TglAwalOC = checkDigit(nTgl1) + "-" +checkDigit(nBulan1+1)+ "-" + nTahun1;
        TglAkhir = nTahun2 + "-" +checkDigit(nBulan2+1)+ "-"+ checkDigit(nTgl2);
        TglAkhirOC = checkDigit(nTgl2) + "-" + checkDigit(nBulan2+1)+ "-" + nTahun2;


        // The boxes show the display form. This builds the text again instead of reading TglAwalOC
        // and TglAkhirOC, so it must use the same format as those two fields.
        edtTgl1.setText(checkDigit(nTgl1) + "-" +checkDigit(nBulan1+1)+ "-" + nTahun1);
        edtTgl2.setText(checkDigit(nTgl2) + "-" +checkDigit(nBulan2+1)+ "-" + nTahun2);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns to InfoSetoran by starting it anew and finishing this screen, with the
                // same right-push animation onBackPressed uses.
                Intent returnIntent = new Intent(SSMutasi.this, InfoSetoran.class);
                startActivity(returnIntent);
                SSMutasi.this.finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        ImgCalendar1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker dialog is built on every tap. The transparent window background
                // lets the dialog_tanggal layout draw its own frame, and the window is stretched
                // to the full screen width.
                dialog1 = new Dialog(SSMutasi.this);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.setContentView(R.layout.dialog_tanggal);
                dialog1.setCanceledOnTouchOutside(false);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog1.getWindow().setLayout(lp.width, lp.height);
                dialog1.show();

                // All three views come from dialog_tanggal, which both pickers share, so the same
                // ids appear in the end-date picker.
                final DatePicker dtpTanggal1 = dialog1.findViewById(R.id.datePicker);
                final Button btnBatal2 = dialog1.findViewById(R.id.btnDialog2);
                final Button btnOK2 = dialog1.findViewById(R.id.btnDialog3);

                // Seeds the picker from the last confirmed start date. The null listener means
                // scrolling changes nothing until a button is pressed.
                dtpTanggal1.init(nTahun1, nBulan1, nTgl1, null);

                // The btnDialog2 view applies the picked date, while btnDialog3 below only closes
                // the popup.
                btnBatal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // nMonth is one-based for the text, while nBulan1 keeps the picker's
                        // zero-based month so the next init reopens on the same month.
                        int nDay = dtpTanggal1.getDayOfMonth();
                        int nMonth= dtpTanggal1.getMonth()+1;
                        int nYear = dtpTanggal1.getYear();

                        nTgl1 = dtpTanggal1.getDayOfMonth();
                        nBulan1 = dtpTanggal1.getMonth();
                        nTahun1 = dtpTanggal1.getYear();

                        // Both forms are rebuilt from the same three values, so the date that is
                        // sent and the date that is shown always match.
                        TglAwal = nYear + "-" + checkDigit(nMonth) + "-" + checkDigit(nDay);
                        TglAwalOC = checkDigit(nDay) + "-" + checkDigit(nMonth) + "-" + nYear;

                        // Only the display box changes here; the list does not refetch until the
                        // list button is tapped again.
                        edtTgl1.setText(TglAwalOC);

                        dialog1.dismiss();

                    }
                });
                // Closes without touching any date field, so the previous start date stays in
                // force.
                btnOK2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
            }
        });

        // Same flow as the start picker, but it writes the end-date fields nTahun2, nBulan2,
        // nTgl2, TglAkhir and TglAkhirOC.
        ImgCalendar2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2 = new Dialog(SSMutasi.this);
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setContentView(R.layout.dialog_tanggal);
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                WindowManager.LayoutParams lp = dialog2.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog2.getWindow().setLayout(lp.width, lp.height);
                dialog2.show();

                final DatePicker dtpTanggal2 = dialog2.findViewById(R.id.datePicker);
                final Button btnBatal2 = dialog2.findViewById(R.id.btnDialog2);
                final Button btnOK2 = dialog2.findViewById(R.id.btnDialog3);

                // Reopens at the last confirmed end date.
                dtpTanggal2.init(nTahun2, nBulan2, nTgl2, null);

                btnBatal2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // As with the start date, only the text forms use the one-based month.
                        int nDay = dtpTanggal2.getDayOfMonth();
                        int nMonth = dtpTanggal2.getMonth()+1;
                        int nYear = dtpTanggal2.getYear();

                        nTgl2 = dtpTanggal2.getDayOfMonth();
                        nBulan2 = dtpTanggal2.getMonth();
                        nTahun2 = dtpTanggal2.getYear();

                        // GetMutasi sends TglAkhir as tgl_akhir the next time the list button is
                        // tapped; changing it does not start a fetch.
                        TglAkhir = nYear + "-" + checkDigit(nMonth) + "-" + checkDigit(nDay);
                        TglAkhirOC = checkDigit(nDay) + "-" + checkDigit(nMonth) + "-" + nYear;

                        edtTgl2.setText(TglAkhirOC);

                        dialog2.dismiss();

                    }
                });
                // Leaves the end date unchanged.
                btnOK2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
            }
        });

        // Each tap sends a new list request with whatever TglAwal and TglAkhir hold at that
        // moment.
        btnMutasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetMutasi();
            }
        });

        btnSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to SSSetor with a left-push animation and finishes this screen, so Back
                // from there does not return to this instance.
                Intent returnIntent = new Intent(SSMutasi.this ,SSSetor.class);
                startActivity(returnIntent);
                SSMutasi.this.finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

    }

    /**
     * Posts the date range to the list endpoint. On a success reply it rebuilds the ListView from
     * the saham array; a success of "2" opens the PIN pad for a token refresh instead.
     */
    private void GetMutasi() {

        // Shown before the request is queued, and the first step of each listener below dismisses
        // it.
        pDialog.show();

        // A new row list per call, so a new query never appends to an earlier result.
        final ArrayList contactList = new ArrayList();
        String url = ServerAddress + "simpanananggota_get_list_mutasi.php";

        // Volley delivers both listeners on the main thread, which is why they can touch views
        // directly.
        StringRequest mMandatoryRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Dismissed before parsing, so a JSON error cannot leave the spinner on
                        // screen.
                        pDialog.dismiss();

                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            // success is compared as text; getString turns a numeric 1 into "1",
                            // so either form passes. Any value other than "1" or "2" only closes
                            // the spinner and changes nothing on screen.
                            if (jsonObj.getString("success").equals("1")) {
                                // Clears the old rows first. If the saham array is then missing,
                                // getJSONArray throws and the list stays empty.
                                lvMutasi.setAdapter(null);

                                // Each element is one transaction. Kode_Transaksi, Kode_Sandi,
                                // Tgl_Transaksi and Jumlah are read as strings and trimmed, and
                                // any missing key throws a JSONException.
                                JSONArray mutasi = jsonObj.getJSONArray("saham");

                                for (int i = 0; i < mutasi.length(); i++) {

                                    JSONObject objData = mutasi.getJSONObject(i);
                                    HashMap contact = new HashMap();

                                    String kode = objData.getString("Kode_Transaksi").trim();
                                    String sandi = objData.getString("Kode_Sandi").trim();
                                    String tanggal = objData.getString("Tgl_Transaksi").trim();
                                    String jumlah = objData.getString("Jumlah").trim();
                                    String detail = "";

                                    // Maps the two-digit Kode_Sandi to a label. A code with no
                                    // branch, such as "08", keeps the empty detail, so its row
                                    // shows "08 - ".
                                    if (sandi.equals("01")) {
                                        detail = "Setoran Tunai";
                                    } else if (sandi.equals("02")) {
                                        detail = "Penarikan Tunai";
                                    } else if (sandi.equals("03")) {
                                        detail = "Koreksi Lebih Tarik Tunai";
                                    } else if (sandi.equals("04")) {
                                        detail = "Koreksi Lebih Setor Tunai";
                                    } else if (sandi.equals("05")) {
                                        detail = "Setoran Tunai Penyesuaian";
                                    } else if (sandi.equals("06")) {
                                        detail = "Setoran Pemindahbukuan";
                                    } else if (sandi.equals("07")) {
                                        detail = "Transfer Bank";
                                    } else if (sandi.equals("09")) {
                                        detail = "Penutupan Anggota Tunai";
                                    } else if (sandi.equals("10")) {
                                        detail = "Penarikan Non Tunai";
                                    } else if (sandi.equals("11")) {
                                        detail = "Koreksi Lebih Tarik Pemindahbukuan";
                                    } else if (sandi.equals("12")) {
                                        detail = "Koreksi Lebih Setor Pemindahbukuan";
                                    } else if (sandi.equals("13")) {
                                        detail = "Penutupan Anggota Non Tunai";
                                    } else if (sandi.equals("14")) {
                                        detail = "Setoran Penyesuaian Pemindahbukuan";
                                    } else if (sandi.equals("15")) {
                                        detail = "Pembayaran Tunai Denda Kurang";
                                    } else if (sandi.equals("16")) {
                                        detail = "Pembayaran Denda Kurang Non Tunai";
                                    }   else if (sandi.equals("17")) {
                                        detail = "Potongan Gaji";
                                    }   else if (sandi.equals("18")) {
                                        detail = "Setoran Via Mobile Apps";
                                    }

                                    // Groups digits and shows no fraction digits. A Jumlah of
                                    // "1500000.00" shows as 1,500,000 with the default locale's
                                    // grouping symbol, and fractions are rounded half-even.
                                    DecimalFormat df = new DecimalFormat("#,###,###,###");

                                    contact.put("kode_transaksi", kode);
                                    // The row shows the code and the label together, for example
                                    // "01 - Setoran Tunai".
                                    contact.put("detail", sandi+" - "+detail);
                                    contact.put("tanggal", tanggal);
                                    // parseDouble throws NumberFormatException on a non-numeric
                                    // amount. That is not a JSONException, so the catch below does
                                    // not take it.
                                    contact.put("jumlah", df.format(Double.parseDouble(jumlah)));

                                    // contactList grows with each element. Each adapter built next
                                    // wraps the whole list so far, so the adapter built last holds
                                    // every row.
                                    contactList.add(contact);

                                    // SimpleAdapter copies each key in the from array into the
                                    // view with the id at the same position: kode_transaksi to
                                    // txt_kode, detail to txt_detail, tanggal to txt_tanggal and
                                    // jumlah to txt_jumlah.
                                    ListAdapter adapter = new SimpleAdapter(
                                            getApplicationContext(), contactList,
                                            R.layout.adapter_list_mutasi, new String[]{"kode_transaksi", "detail", "tanggal", "jumlah"},
                                            new int[]{R.id.txt_kode, R.id.txt_detail, R.id.txt_tanggal, R.id.txt_jumlah});

                                    lvMutasi.setAdapter(adapter);
                                    // The click reads the code back from the tapped row's txt_kode
                                    // view, not from contactList, so the row layout has to keep
                                    // that id.
                                    lvMutasi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> myAdapter, View myView, int position, long mylng) {

                                            TextView kode = myView.findViewById(R.id.txt_kode);
                                            // The code goes into both fields. KodeTrDetail is the
                                            // one the detail request's getParams sends, so it has
                                            // to be set before dialogDetail queues that request.
                                            Kode_Transaksi = kode.getText().toString().trim();
                                            KodeTrDetail = Kode_Transaksi;

                                            dialogDetail(Kode_Transaksi);

                                        }
                                    });

                                }

                            } else if (jsonObj.getString("success").equals("2")) {
                                // Leads to the PIN pad. A correct PIN there stores a new token and
                                // calls GetMutasi again with the same dates.
                                dialogRefresh();
                            }
                        } catch (JSONException e) {
                            // JSON errors are only printed; the spinner is already gone and the
                            // user sees no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the spinner closes and the shared alert helper is
                // shown with InfoSetoran as its target class.
                pDialog.dismiss();
                CreateAlertDialog.createDialog(SSMutasi.this, getText(R.string.default_alert).toString(), InfoSetoran.class);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String>  params = new HashMap<String, String>();
                String AccessToken = sp.getString("ACCESS_TOKEN","");
                params.put("Authorization", "bearer " + AccessToken);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                // newPassword stays null below Android O, because AesCrypto.encrypt is called only
                // from O upward; signature then carries that null.
                String newPassword = null;

                // The signature input is CU_ID followed directly by No_BA, with no separator
                // between them.
                String temp = CU_ID + No_BA;
                String ALWAYS = getString(R.string.always);
                String SURE = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    newPassword = AesCrypto.encrypt(ALWAYS,SURE,temp);
                }

                // Each entry is form-encoded into the body; tgl_awal and tgl_akhir use the
                // year-month-day form built by the pickers.
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("tgl_awal", TglAwal);
                params.put("tgl_akhir", TglAkhir);
                params.put("signature",newPassword);

                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(mMandatoryRequest);

    }

    /**
     * Lazily creates this screen's single queue on the application context, so the queue holds no
     * reference to the Activity. The list, detail and refresh requests all share it.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Pads to two digits: 3 becomes "03" and 12 stays "12". The test is <=9, so 0 becomes "00".
     */
    public String checkDigit(int number)
    {
        return number<=9?"0"+number:String.valueOf(number);
    }

    /**
     * Builds a new detail popup and binds its views to the shared fields. It then posts
     * KodeTrDetail, which the row click set to the same value as the argument, and fills the popup
     * when the reply arrives.
     */
    private void dialogDetail(String kodeTransaksi) {
        // The popup is shown right away with the layout's placeholder text, and the values arrive
        // later; this request shows no spinner.
        dialogDetail = new Dialog(SSMutasi.this, android.R.style.Theme_Dialog);
        dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDetail.setContentView(R.layout.dialog_detailss);
        dialogDetail.setCanceledOnTouchOutside(false);
        dialogDetail.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogDetail.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams lp = dialogDetail.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogDetail.getWindow().setLayout(lp.width, lp.height);
        dialogDetail.show();

        // The fields are reassigned for every popup, so the response listener always writes into
        // the popup built by the latest call.
        kode = dialogDetail.findViewById(R.id.txt_kode);
        Tanggal = dialogDetail.findViewById(R.id.txt_tanggal);
        Kode_sandi = dialogDetail.findViewById(R.id.txt_kodesandi);
        Jmlsp = dialogDetail.findViewById(R.id.txt_jmlsp);
        Jmlsw = dialogDetail.findViewById(R.id.txt_jmlsw);
        Jmlsk = dialogDetail.findViewById(R.id.txt_jmlsk);
        Jmlssukarela = dialogDetail.findViewById(R.id.txt_jmlssukarela);
        Jmldenda = dialogDetail.findViewById(R.id.txt_jmldenda);
        Jumlah = dialogDetail.findViewById(R.id.txt_jumlah);
        Saldosp = dialogDetail.findViewById(R.id.txt_saldosp);
        Saldosw = dialogDetail.findViewById(R.id.txt_saldosw);
        Saldosk = dialogDetail.findViewById(R.id.txt_saldosk);
        Saldossukarela = dialogDetail.findViewById(R.id.txt_saldossukarela);
        Saldo = dialogDetail.findViewById(R.id.txt_saldo);
        Saham = dialogDetail.findViewById(R.id.txt_saham);
        Denda = dialogDetail.findViewById(R.id.txt_denda);
        Kode_cabang = dialogDetail.findViewById(R.id.txt_kc);
        Keterangan = dialogDetail.findViewById(R.id.txt_keterangan);

        // These two groups share views with the fields above: txt_denda is also Denda, and
        // txt_jmldenda is also Jmldenda.
        txtDendaJudul = dialogDetail.findViewById(R.id.textView110);
        txtDendaTitik = dialogDetail.findViewById(R.id.textView132);
        txtDendaNominal = dialogDetail.findViewById(R.id.txt_denda);

        txtDendaJudul2 = dialogDetail.findViewById(R.id.textView102);
        txtDendaTitik2 = dialogDetail.findViewById(R.id.textView124);
        txtDendaNominal2 = dialogDetail.findViewById(R.id.txt_jmldenda);


        final ArrayList contactList = new ArrayList();
        // A separate endpoint from the list; it is addressed by the transaction code rather than a
        // date range.
        String url = ServerAddress + "simpanananggota_get_detail_mutasi.php";

        StringRequest mMandatoryRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);

                            // This reply's array is also named saham. Each element overwrites the
                            // popup fields, so with several elements the last one shows, and an
                            // empty array leaves the placeholders.
                            JSONArray mutasi = jsonObj.getJSONArray("saham");

                            for (int i = 0; i < mutasi.length(); i++) {

                                JSONObject objData = mutasi.getJSONObject(i);
                                final HashMap contact = new HashMap();

                                String kode = objData.getString("Kode_Transaksi").trim();
                                String sandi = objData.getString("Kode_Sandi").trim();
                                String tanggal = objData.getString("Tgl_Transaksi").trim();
                                String setorpokok = objData.getString("Jml_SP").trim();
                                String setorwajib = objData.getString("Jml_SW").trim();
                                String simpanandiklat = objData.getString("Jml_SS").trim();
                                String simpanansukarela = objData.getString("Jml_SSukarela").trim();
                                String jumlahdenda = objData.getString("Jml_Denda").trim();
                                String jumlah = objData.getString("Jumlah").trim();
                                String saldosp = objData.getString("Saldo_SP").trim();
                                String saldosw = objData.getString("Saldo_SW").trim();
                                String saldosk = objData.getString("Saldo_SS").trim();
                                String saldoss = objData.getString("Saldo_SSukarela").trim();
                                String saldo = objData.getString("Saldo").trim();
                                String saham = objData.getString("Saham").trim();
                                String denda = objData.getString("Denda").trim();
                                String kodecabang = objData.getString("Kode_Cabang").trim();
                                // Every key here is required, because getString throws on a
                                // missing key and stops filling the popup at that point.
                                String keterangan = objData.getString("Keterangan").trim();

                                // Same grouping format as the list, and each amount field has to
                                // parse as a number.
                                DecimalFormat df = new DecimalFormat("#,###,###,###");
                                // denda2 controls whether both fine rows are shown, including the
                                // Jml_Denda row.
                                double denda2  = Double.parseDouble(denda);
                                // The local String kode shadows the field of the same name, so the
                                // TextView is reached through SSMutasi.this.
                                SSMutasi.this.kode.setText(kode);
                                Kode_sandi.setText(sandi);
                                Tanggal.setText(tanggal);
                                Kode_cabang.setText(kodecabang);
                                Keterangan.setText(keterangan);
                                Jmlsp.setText(df.format(Double.parseDouble(setorpokok)));
                                Jmlsw.setText(df.format(Double.parseDouble(setorwajib)));
                                Jmlsk.setText(df.format(Double.parseDouble(simpanandiklat)));
                                Jmlssukarela.setText(df.format(Double.parseDouble(simpanansukarela)));
                                Jmldenda.setText(df.format(Double.parseDouble(jumlahdenda)));
                                Jumlah.setText(df.format(Double.parseDouble(jumlah)));
                                Saldosp.setText(df.format(Double.parseDouble(saldosp)));
                                Saldosw.setText(df.format(Double.parseDouble(saldosw)));
                                Saldosk.setText(df.format(Double.parseDouble(saldosk)));
                                Saldossukarela.setText(df.format(Double.parseDouble(saldoss)));
                                Saldo.setText(df.format(Double.parseDouble(saldo)));
                                Saham.setText(df.format(Double.parseDouble(saham)));
                                Denda.setText(df.format(Double.parseDouble(denda)));

                                // Hide the fine rows when there is no fine
                                if(denda2<=0){
                                    // Only GONE is ever set here. Each popup is built fresh from
                                    // the layout, so a zero fine on one transaction does not hide
                                    // rows on the next.
                                    txtDendaJudul.setVisibility(View.GONE);
                                    txtDendaTitik.setVisibility(View.GONE);
                                    txtDendaNominal.setVisibility(View.GONE);

                                    txtDendaJudul2.setVisibility(View.GONE);
                                    txtDendaTitik2.setVisibility(View.GONE);
                                    txtDendaNominal2.setVisibility(View.GONE);
                                }

                            }

                        } catch (JSONException e) {
                            // Parse errors are printed, and the popup keeps whatever had been
                            // filled before the error.
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed detail request shows the cancelable alert helper with MainActivity as
                // its target class.
                CreateAlertDialog.createDialogCancelable2(SSMutasi.this, getText(R.string.default_alert).toString(), MainActivity.class);

            }
        }

        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Same bearer header as the list request, read from preferences at send time.
                Map<String, String>  params = new HashMap<String, String>();
                String AccessToken = sp.getString("ACCESS_TOKEN","");
                params.put("Authorization", "bearer " + AccessToken);
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Same signature scheme as GetMutasi over CU_ID + No_BA; the only change is that
                // kode replaces the date range.
                Map<String, String> params = new HashMap<String, String>();
                String newPassword = null;

                String temp = CU_ID + No_BA;
                String ALWAYS = getString(R.string.always);
                String SURE = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    newPassword = AesCrypto.encrypt(ALWAYS,SURE,temp);
                }
                params.put("token", getString(R.string.aboutit));
                params.put("no_ba", No_BA);
                params.put("cu_id", CU_ID);
                params.put("kode", KodeTrDetail);
                params.put("signature",newPassword);

                return params;
            }
        };
        // Adding request to request queue
        getRequestQueue().add(mMandatoryRequest);

        //CLOSING PAGE
        TextView tutup = dialogDetail.findViewById(R.id.txt_tutup);
        // The close label only dismisses the popup. A reply that arrives after closing still
        // writes into the dismissed popup's views.
        tutup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogDetail.dismiss();
            }
        });
    }

    /**
     * Shows the dialog_general layout with a fixed message and an Ok button that only dismisses
     * it.
     */
    private void ShowDialog() {
        // Reassigns the dialog field on each call, so the Ok listener dismisses the newest
        // instance.
        dialog = new Dialog(SSMutasi.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(lp.width, lp.height);
        dialog.show();

        final TextView message = dialog.findViewById(R.id.txtMessage);
        Button ok = dialog.findViewById(R.id.btnDialogYes);

        message.setText("Fitur ini segera tersedia");
        ok.setText("Ok");
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Opens a PIN pad with ten digit keys, a delete icon, a back label and six dots that show how
     * many digits are typed. The sixth digit closes the pad and calls Refresh.
     */
    private void dialogRefresh() {
        dialogRefresh = new Dialog(SSMutasi.this, android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        WindowManager.LayoutParams lp = dialogRefresh.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogRefresh.getWindow().setLayout(lp.width, lp.height);
        dialogRefresh.show();

        // Each opening starts from an empty PIN, including the reopen after a wrong PIN.
        PINRef="";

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
        // dot_isi2 marks a typed position and dot_kosong2 an empty one.
        final ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        final ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        final ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        final ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        final ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        final ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Appends the digit, then repaints all six dots from PINRef's length, so dots one
                // through n are filled. When the length reaches 6 the pad closes and Refresh posts
                // the PIN.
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
                    // Dismissed before Refresh so the pad takes no seventh digit while the request
                    // runs; Refresh shows the spinner instead.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same append and repaint as the 1 key; the ten keys differ only in the
                // character they append.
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

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A sixth digit from any key submits, whichever key it is.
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

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // PINRef is a field, so all ten key handlers and the delete icon edit one shared
                // string.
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

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After 1, 2, 3 and 4, this key makes PINRef "12345", filling dots one to five
                // while dot six stays empty.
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

        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The repaint sets every dot each time, not only the newest one, so the dots stay
                // correct after a delete.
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

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // After five typed digits, this key brings the length to 6, fills dot six and
                // submits.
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

        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The zero is appended as the character "0". PINRef is a string, so a PIN that
                // starts with zero keeps its leading zero.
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

        // Deleting changes the typed PIN without sending anything.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Deleting on an empty PIN keeps it empty and leaves the dots as they are.
                if (PINRef.length() == 0) {

                    PINRef = "";

                } else {

                    // Drops the last digit: "123" becomes "12", and the repaint below empties dot
                    // three.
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

        // Closes the pad without sending anything, and the list keeps whatever it showed before.
        textBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogRefresh.dismiss();
            }
        });
    }

    /**
     * Posts the member's login phone number, the PIN and the device id to the refresh endpoint. A
     * YES reply stores the new ACCESS_TOKEN and reruns GetMutasi; any other value reopens the PIN
     * pad.
     */
    private void Refresh() {

        pDialog.show();

        // This request overrides no getHeaders, so it sends no Authorization header, unlike the
        // list and detail requests.
        String url = ServerAddress + "auth_refresh.php";

        StringRequest mMandatoryRequest2 = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed first, so the spinner closes on every reply, including one that fails
                // to parse.
                pDialog.dismiss();

                // The raw text has to contain "Load Berhasil" before any parsing. Any other reply
                // shows the alert helper with MainActivity as its target class.
                if (response.contains("Load Berhasil")) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // status is an array, and each element is handled in turn by the branch
                        // below.
                        JSONArray status = jsonObj.getJSONArray("status");

                        for (int i = 0; i < status.length(); i++) {

                            JSONObject objData = status.getJSONObject(i);
                            String IsLoginSuccess = objData.getString("Is_Login_Success");

                            // The comparison is case-sensitive, so only the exact text YES counts
                            // as success.
                            if (IsLoginSuccess.equals("YES")) {
                                // This local sp shadows the field; both point to the same
                                // CUSO_MOBILE preferences.
                                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                                SharedPreferences.Editor spe = sp.edit();
                                spe.putString("ACCESS_TOKEN", objData.getString("Access_Token"));
                                // commit writes synchronously before GetMutasi runs, and
                                // getHeaders reads the key again at send time, so the rerun
                                // carries the new token.
                                spe.commit();

                                GetMutasi();
                            } else {
                                // A wrong PIN reopens the pad, which resets PINRef itself, and
                                // then shows a toast.
                                dialogRefresh();
                                Toast.makeText(SSMutasi.this, "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                PINRef = "";
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    CreateAlertDialog.createDialogCancelable2(SSMutasi.this, getString(R.string.default_alert), MainActivity.class);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP failure the spinner closes and the alert helper is shown.
                pDialog.dismiss();
                CreateAlertDialog.createDialogCancelable2(SSMutasi.this, getString(R.string.default_alert), MainActivity.class);

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // ANDROID_ID is read when the body is built and is sent as device.
                String android_id = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                SharedPreferences sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);
                // The phone number comes from SETUP_NO_PONSEL_LOGIN, a different key from the
                // SETUP_NO_PONSEL value read in onCreate.
                String IdAnggota =sp.getString("SETUP_NO_PONSEL_LOGIN","");


                String newPassword = null;

                // Here the signature input is the phone number followed by CU_ID, the reverse of
                // the CU_ID + No_BA order used by the list and detail requests.
                String temp = IdAnggota+CU_ID;
                String ALWAYS = getString(R.string.always);
                String SURE = getString(R.string.sure);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    newPassword = AesCrypto.encrypt(ALWAYS,SURE,temp);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", IdAnggota);
                params.put("token", getString(R.string.aboutit));
                // PINRef is read when Volley builds the body. The pad is already closed by then
                // and nothing resets PINRef before the reply, so it still holds the six digits.
                params.put("pin", PINRef);
                params.put("device", android_id);
                params.put("signature", newPassword);

                return params;
            }
        };
        // Adding request to request queue
        RequestQueue requestQueue2 = getRequestQueue();
        // The screen's single request queue is shared by all its requests.
        requestQueue2.add(mMandatoryRequest2);
    }

    /**
     * Stops the shared queue so its dispatchers stop picking up waiting requests once the screen
     * is gone; the stop happens only if a queue was ever created.
     */
    @Override
    protected void onDestroy() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back behaves like the back arrow: it starts InfoSetoran and finishes this screen instead of
     * only leaving it.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent(SSMutasi.this, InfoSetoran.class);
        startActivity(returnIntent);
        SSMutasi.this.finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }

}
