/*
 * Builds the member home tab: it inflates the layout, binds every tile and banner to the screen it
 * opens, and starts five POST requests on one lazily built Volley queue. Those requests fetch
 * member detail, banners, the asset summary, product headlines and news headlines. Each request
 * carries a bearer token from the CUSO_MOBILE preferences and a signature that AesCrypto makes
 * from the session id and CU_ID, or from CU_ID alone for banners. Listeners write the parsed JSON
 * into views, or into fixed-size arrays that feed two horizontal RecyclerViews. A member-detail
 * answer of success "2" opens a six-digit PIN pad, and Refresh trades that PIN for a new token,
 * saves it and reruns all five loads. onDestroy cancels and stops the queue.
 */
package com.norrarel.cusomobile.ui.home;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.InfodanSetoran.InfoSetoran;
import com.norrarel.cusomobile.PINActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.adapter.AdapterHeadlineInfoProduct;
import com.norrarel.cusomobile.adapter.AdapterHeadlineNews;
import com.norrarel.cusomobile.adapter.Headline;
import com.norrarel.cusomobile.ajakanggota.DashboardAA;
import com.norrarel.cusomobile.ajukanpembiayaan.DashboardPP;
import com.norrarel.cusomobile.berita.BeritaList;
import com.norrarel.cusomobile.billers.BPJS;
import com.norrarel.cusomobile.billers.BillersPulsaData;
import com.norrarel.cusomobile.billers.PLNList;
import com.norrarel.cusomobile.billers.TelkomGroup;
import com.norrarel.cusomobile.cashin.TopUp;
import com.norrarel.cusomobile.cashout.Transfer;
import com.norrarel.cusomobile.kopakub.SipaMain;
import com.norrarel.cusomobile.notifikasi.NotifikasiActivity;
import com.norrarel.cusomobile.profil.ProfilActivity;
import com.norrarel.cusomobile.simulasi.SimulasiDeposito;
import com.norrarel.cusomobile.simulasi.SimulasiPembiayaan;
import com.norrarel.cusomobile.ui.ruangusaha.RuangUsahaDetail;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every view, parsed value and typed PIN digit lives in a plain field, so the click listeners
 * built in onCreateView and the Volley callbacks share one state. Volley hands responses to the
 * main thread, so the callbacks and the listeners never run at the same time.
 */
public class HomeFragment extends Fragment {

    //Define
    ProgressDialog pDialog;
    /**
     * Holds the general message dialog built by ShowDialog, so that its Ok button can reach the
     * same instance and dismiss it.
     */
    Dialog dialog;
    /**
     * Holds the most recent failure alert. The banner, asset, product and news error handlers
     * build a new one only when this is null or no longer showing. When several of the five
     * requests fail together, the user therefore sees one alert and not a stack of them.
     */
    AlertDialog alertDialog;
    /**
     * Header icons that open the notification and profile screens.
     */
    ImageView Notif, Profil;
    /**
     * Targets for the member-detail and asset loaders; each Detail view carries the unit label
     * chosen for the figure beside it.
     */
    TextView Berita_More, txtCUSOPay, txtCUSOPoint, txtNama, txtID, txtAstAsset, txtAstAssetDetail, txtAstMember, txtAstOutstandingLoan, txtAstOutstandingLoanDetail, txtAstMBShareCapital, txtAstMBShareCapitalDetail, txtAstLastUpdate,
        txtAstsavingDeposit, txtAstsavingDepositDetail, txtTahun;
    /**
     * Banner cards whose click handlers open the detail screen for the code that GetBanner put
     * into the matching idBanner text view.
     */
    CardView Banner1, Banner2, Banner3;
    /**
     * GetBanner fills these text views with each banner's code and number, and the banner click
     * handlers read them back. They are the only place those two values are kept between the
     * response and the tap.
     */
    TextView idBanner1, idBanner2, idBanner3, noWA1, noWA2, noWA3;
    ImageView imgBanner1, imgBanner2, imgBanner3;
    /**
     * Menu tiles; each one starts another activity when tapped.
     */
    LinearLayout ll_Topup, ll_transfer, ll_InfoSetor, ll_AjakAnggota, ll_AjukanPembiayaan, ll_SimulasiDeposito, ll_SimulasiPembiayaan, ll_PLN, ll_Event, ll_PulsaData, ll_BPJS, ll_telkom;
    /**
     * Inflated root of the home layout. initViewsProduct and initViewsNews look their
     * RecyclerViews up through it, so it must be set before any loader answers.
     */
    View root;
    /**
     * Opened in onCreateView on the CUSO_MOBILE file. getHeaders reads ACCESS_TOKEN from it each
     * time a request is sent, so a token that Refresh commits is seen by requests queued after it.
     */
    SharedPreferences sp;
    /**
     * Created on first use by getQueue and torn down in onDestroy; null means no queue exists yet.
     */
    RequestQueue sharedQueue;

    /**
     * ID_Anggota, CU_ID, Token and ServerAddress are set once in onCreateView. IDBanner and No_WA
     * are overwritten on each banner tap just before they go into the intent. The Ast strings hold
     * raw Jumlah values from the last asset response and keep them across reloads.
     */
    String ID_Anggota, CU_ID, Token, ServerAddress, IDBanner, No_WA, AstMember, AstAsset, AstMBShareCapital, AstSavingDeposit, AstOutstandingLoan, AstLastUpdate;

    //Headline
    String Kode[] = new String[5];
    /**
     * Parallel slots for news headlines, one index per headline, filled by GetNewsHeadlines and
     * read back by prepareDataNews. The array length of five caps how many headlines are kept. A
     * slot that no response filled stays null.
     */
    String Judul[] = new String[5];
    String Tanggal[] = new String[5];
    String ShortDesc[] = new String[5];
    String ImageURL[] = new String[5];
    String PageURL[] = new String[5];

    //Headline Product
    String KodeProduk[] = new String[4];
    /**
     * Parallel slots for product headlines. GetInfoProduct writes indices 0 to 3, and
     * prepareDataProduct turns every slot, filled or not, into one Headline.
     */
    String JudulProduk[] = new String[4];
    String ImageURLProduk[] = new String[4];

    //UI Angka
    double dMember = 0.000;
    /**
     * Parsed asset figures. After GetAsset runs, the asset, share, saving and loan values hold the
     * scaled number shown on screen (for example 750 for 750,000,000), not the raw amount.
     */
    double dAsset = 0.000;
    double dMBShare = 0.000;
    double dSaving = 0.000;
    double dLoan = 0.000;

    //dialoag pin
    String PINRef;
    /**
     * PINRef holds the digits typed so far into the PIN pad in dialogRefresh. Building the pad
     * through dialogRefresh() replaces this dialog and clears PINRef.
     */
    Dialog dialogRefresh;


    /**
     * Binds every view before the loaders start, because each response handler writes straight
     * into those views and a response could otherwise find an unbound field.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_home, container, false);

        //Setup
        pDialog = new ProgressDialog(getActivity());
        // The dialog is not cancelable, so it stays up until GetAnggota or Refresh dismisses it in
        // a response or error handler.
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        //Callor
        sp = getActivity().getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        ID_Anggota = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        // An empty login id means there is no session. finish() only asks the activity to close,
        // so the rest of this method still runs and the loaders are still queued with an empty id.
        if (ID_Anggota.equals("")) {
            getActivity().finish();
        }

        //Server Address
        ServerAddress = getString(R.string.server_address);
        // ServerAddress, read just above, is the prefix of every endpoint, as in ServerAddress +
        // "user_get_banner.php". CU_ID goes into every signature, and Token is the token parameter
        // for the member, asset and product loaders.
        CU_ID = getString(R.string.CU_ID);
        Token = getString(R.string.cuso_api_token);

        //find by id
        txtID = root.findViewById(R.id.txt_id);
        // Lookups use root, not the activity, because these views belong to the fragment's own
        // layout.
        txtNama = root.findViewById(R.id.txt_namaanggota);
        txtCUSOPay = root.findViewById(R.id.txt_cusopay);
        txtCUSOPoint = root.findViewById(R.id.txt_cusopoint);
        Notif = root.findViewById(R.id.img_notif);
        Profil = root.findViewById(R.id.img_acc);
        ll_Topup = root.findViewById(R.id.ll_topup);
        ll_transfer = root.findViewById(R.id.ll_transfer);

        // Each banner is a card, a code text view, a number text view and an image, matched by the
        // suffix 1, 2 or 3 to slot 0, 1 or 2 of the banner response.
        Banner1 = root.findViewById(R.id.banner1);
        Banner2 = root.findViewById(R.id.banner2);
        Banner3 = root.findViewById(R.id.banner3);
        idBanner1 = root.findViewById(R.id.id_banner1);
        idBanner2 = root.findViewById(R.id.id_banner2);
        idBanner3 = root.findViewById(R.id.id_banner3);
        noWA1 = root.findViewById(R.id.txt_wa1);
        noWA2 = root.findViewById(R.id.txt_wa2);
        noWA3 = root.findViewById(R.id.txt_wa3);

        imgBanner1 = root.findViewById(R.id.img_banner1);
        imgBanner2 = root.findViewById(R.id.img_banner2);
        imgBanner3 = root.findViewById(R.id.img_banner3);
        ll_InfoSetor = root.findViewById(R.id.ll_infosaldo);
        ll_AjakAnggota = root.findViewById(R.id.ll_ajakanggota);
        ll_AjukanPembiayaan = root.findViewById(R.id.ll_ajukanpinjaman);
        ll_SimulasiDeposito = root.findViewById(R.id.ll_simdeposito);
        ll_SimulasiPembiayaan = root.findViewById(R.id.ll_simpinjaman);
        ll_PLN = root.findViewById(R.id.ll_pln);
        ll_Event = root.findViewById(R.id.ll_event);
        ll_PulsaData = root.findViewById(R.id.ll_pulsa);
        ll_BPJS = root.findViewById(R.id.ll_bpjs);
        ll_telkom = root.findViewById(R.id.ll_telkom);

        // Asset summary views. The Ast ids are paired with the fields by meaning, so
        // txtAstSimpanan backs the share capital figure and txtAstTabungan backs saving deposits.
        txtAstMember = root.findViewById(R.id.txtAstMember);
        txtAstAsset = root.findViewById(R.id.txtAstAsset);
        txtAstMBShareCapital = root.findViewById(R.id.txtAstSimpanan);
        txtAstsavingDeposit = root.findViewById(R.id.txtAstTabungan);
        txtAstOutstandingLoan = root.findViewById(R.id.txtAstPembiayaan);
        txtAstLastUpdate = root.findViewById(R.id.txtAstUpdate);
        txtTahun = root.findViewById(R.id.txtTahun);
        txtAstAssetDetail = root.findViewById(R.id.textAstAssetDetail);
        txtAstMBShareCapitalDetail = root.findViewById(R.id.txtAstSimpananDetail);
        txtAstsavingDepositDetail = root.findViewById(R.id.txtAstTabunganDetail);
        txtAstOutstandingLoanDetail = root.findViewById(R.id.txtAstPembiayaanDetail);

        // The more-news link opens the full news list.
        Berita_More = root.findViewById(R.id.txt_berita);

        //function
        Banner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code and number at tap time, so a tap before GetBanner has answered
                // sends whatever text the layout holds. Unlike the menu tiles, the banner does not
                // finish the host activity, so going back returns to this tab.
                IDBanner = idBanner1.getText().toString().trim();
                No_WA = noWA1.getText().toString().trim();
                Intent DetailKode = new Intent(getContext(), RuangUsahaDetail.class);
                DetailKode.putExtra("kode", IDBanner);
                DetailKode.putExtra("no_wa", No_WA);
                getContext().startActivity(DetailKode);
            }
        });

        // Same as the first banner, but for the card filled from index 1 of list_ru.
        Banner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDBanner = idBanner2.getText().toString().trim();
                No_WA = noWA2.getText().toString().trim();
                Intent DetailKode = new Intent(getContext(), RuangUsahaDetail.class);
                DetailKode.putExtra("kode", IDBanner);
                DetailKode.putExtra("no_wa", No_WA);
                getContext().startActivity(DetailKode);
            }
        });

        // Same as the first banner, but for the card filled from index 2 of list_ru.
        Banner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDBanner = idBanner3.getText().toString().trim();
                No_WA = noWA3.getText().toString().trim();
                Intent DetailKode = new Intent(getContext(), RuangUsahaDetail.class);
                DetailKode.putExtra("kode", IDBanner);
                DetailKode.putExtra("no_wa", No_WA);
                getContext().startActivity(DetailKode);
            }
        });

        // Each link and tile from here on starts its screen and then finishes the host activity.
        // The new screen replaces home in the back stack instead of sitting above it, and the home
        // tab is rebuilt, with all five loads, when it is opened again.
        Berita_More.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent BAfrg = new Intent(getActivity(), BeritaList.class);
                startActivity(BAfrg);
                getActivity().finish();
            }
        });

        // Opens the notification screen and closes home, as the other tiles do.
        Notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent NotiFrg = new Intent(getActivity(), NotifikasiActivity.class);
                startActivity(NotiFrg);
                getActivity().finish();
            }
        });

        // Opens the profile screen and closes home.
        Profil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ProfAct = new Intent(getActivity(), ProfilActivity.class);
                startActivity(ProfAct);
                getActivity().finish();
            }
        });

        // Opens top-up and closes home.
        ll_Topup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent TopFrg = new Intent(getActivity(), TopUp.class);
                startActivity(TopFrg);
                getActivity().finish();
            }
        });

        // Opens transfer and closes home.
        ll_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent TransferFrg = new Intent(getActivity(), Transfer.class);
                startActivity(TransferFrg);
                getActivity().finish();
            }
        });

        // Opens InfoSetoran and closes home.
        ll_InfoSetor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent InfoFrg = new Intent(getActivity(), InfoSetoran.class);
                startActivity(InfoFrg);
                getActivity().finish();
            }
        });

        // Opens DashboardAA and closes home.
        ll_AjakAnggota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent AjakAnggotaFrg = new Intent(getActivity(), DashboardAA.class);
                startActivity(AjakAnggotaFrg);
                getActivity().finish();
            }
        });

        // Opens DashboardPP and closes home.
        ll_AjukanPembiayaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent AjukanPembiayaanFrg = new Intent(getActivity(), DashboardPP.class);
                startActivity(AjukanPembiayaanFrg);
                getActivity().finish();
            }
        });

        // Opens the deposit simulation and closes home.
        ll_SimulasiDeposito.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SimDepositoFrg = new Intent(getActivity(), SimulasiDeposito.class);
                startActivity(SimDepositoFrg);
                getActivity().finish();
            }
        });

        // Opens the financing simulation and closes home.
        ll_SimulasiPembiayaan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SimPinjamanFrg = new Intent(getActivity(), SimulasiPembiayaan.class);
                startActivity(SimPinjamanFrg);
                getActivity().finish();
            }
        });

        // Opens the PLN list and closes home.
        ll_PLN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent PlnFrg = new Intent(getActivity(), PLNList.class);
                startActivity(PlnFrg);
                getActivity().finish();
            }
        });

        // Starts SipaMain through the context instead of the fragment's startActivity, but still
        // finishes the host as the other tiles do.
        ll_Event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent SipaFrg = new Intent(getContext(), SipaMain.class);
                getContext().startActivity(SipaFrg);
                getActivity().finish();
            }
        });

        // Passes the session id read in onCreateView as the phone extra; if the session was empty,
        // the extra is an empty string.
        ll_PulsaData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent PulsaFrg = new Intent(getContext(), BillersPulsaData.class);
                PulsaFrg.putExtra("phone", ID_Anggota);
                getContext().startActivity(PulsaFrg);
                getActivity().finish();
            }
        });

        // Opens BPJS and closes home.
        ll_BPJS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent BPJSFrg = new Intent(getActivity(), BPJS.class);
                startActivity(BPJSFrg);
                getActivity().finish();
            }
        });

        // Opens TelkomGroup and closes home.
        ll_telkom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent TelkomFrg = new Intent(getActivity(), TelkomGroup.class);
                startActivity(TelkomFrg);
                getActivity().finish();
            }
        });

        //Callor
        GetAnggota();
        // All five loaders, GetAnggota just above and the four below, are queued back to back and
        // may complete in any order. Each one writes only its own views, and the only state their
        // handlers share is alertDialog. Only GetAnggota's answer can trigger the PIN pad.
        GetBanner();
        GetAsset();
        GetInfoProduct();
        GetNewsHeadlines();

        return root;
    }

    /**
     * Loads the member's name, balance and points, stores name, No_BA and email in preferences for
     * other screens, and starts the token refresh flow when the server answers success "2".
     */
    private void GetAnggota() {

        // Only this loader and Refresh show the progress dialog, so the spinner follows the
        // member-detail call alone and the other four load in the background.
        pDialog.show();
        String URL = ServerAddress+"user_get_detail_info.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a body that is not JSON still removes the spinner
                // before the catch logs it.
                pDialog.dismiss(); //dialog

                try {
                    // Only "1" fills the views. "2" opens the PIN pad, and any other value, or a
                    // missing success key (a JSONException), leaves the screen as it was.
                    JSONObject jObj = new JSONObject(response);

                    //Condition Success
                    if (jObj.getString("success").equals("1")) {

                        //callor
                        JSONArray ucapanArray = jObj.getJSONArray("anggota");

                        // Every entry writes to the same views and preference keys, so with
                        // several entries the last one is what remains shown and saved.
                        for (int i = 0; i < ucapanArray.length(); i++) {

                            JSONObject listarray = ucapanArray.getJSONObject(i);
                            Map<String, Object> maps = new HashMap<String, Object>();

                            // The ID field is read here but not displayed; txtID shows the session
                            // id from preferences instead.
                            String ID = listarray.getString("ID").trim();
                            String Nama = listarray.getString("Nama").trim();
                            String CUSOPay = listarray.getString("CUSO_Pay").trim();
                            String CUSOPoint = listarray.getString("CUSO_Point").trim();
                            String NoBA = listarray.getString("No_BA").trim();
                            String Email = listarray.getString("Email").trim();

                            // CUSO_Pay and CUSO_Point must be plain integers within int range. A
                            // decimal or empty value throws NumberFormatException, which the
                            // JSONException catch below does not catch.
                            int SpayPoint = Integer.parseInt(CUSOPay);
                            int SpointPoint = Integer.parseInt(CUSOPoint);
                            // With no fraction digits and a grouping size of three, 1500000
                            // becomes 1,500,000 where the default locale groups with commas, and
                            // it is shown as "Rp. 1,500,000". The separator characters follow the
                            // device locale.
                            DecimalFormat formatter = new DecimalFormat("#,###,###,###");

                            //set text
                            txtID.setText(ID_Anggota);
                            txtNama.setText(Nama);
                            txtCUSOPay.setText("Rp. " + formatter.format(SpayPoint));
                            txtCUSOPoint.setText("Pts " + formatter.format(SpointPoint));

                            //save data
                            SharedPreferences.Editor edit_prefs = sp.edit();
                            // Saved under SETUP_ keys so that other screens can read the member's
                            // name, No_BA and email without another request.
                            edit_prefs.putString("SETUP_NAMA", Nama);
                            edit_prefs.putString("SETUP_NO_BA", NoBA);
                            edit_prefs.putString("SETUP_EMAIL", Email);

                            // commit writes to disk before returning, on the main thread, once per
                            // entry in the loop.
                            edit_prefs.commit();
                        }

                    }else if (jObj.getString("success").equals("2")) {
                        // Opens the PIN pad. After a correct PIN, Refresh saves a new token and
                        // calls this loader again along with the other four.
                        dialogRefresh();
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            // Builds a new alert every time and stores it in alertDialog, which the other loaders'
            // error handlers check before creating their own.
            @Override
            public void onErrorResponse(VolleyError error) {

                //Default Alert
                pDialog.dismiss(); //dialog
                alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());

            }
        }) {

            // Volley asks for headers when it sends the request, so the token is read from
            // preferences at that moment rather than when the request object was built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            // Called when Volley encodes the POST body, so ID_Anggota is read at send time.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Setup parameter
                Map<String, String> params = new HashMap<String, String>();
                // Plain concatenation with no separator: the session id first, then CU_ID.
                String plainText = ID_Anggota + CU_ID;
                // The algorithm and key passed to AesCrypto.encrypt come from the R.string.always
                // and R.string.sure resources.
                String algorithm = getString(R.string.always);
                String privateKey = getString(R.string.sure);
                String signature = null;

                // encrypt is called only on API 26 and above; on older versions signature is still
                // null when it goes into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(algorithm,privateKey,plainText);
                }

                // This loader sends the cuso_api_token resource as token, the same as GetAsset and
                // GetInfoProduct.
                params.put("token", Token);
                params.put("cu_id", CU_ID);
                params.put("id", ID_Anggota);
                params.put("signature",signature); //String

                return params;
            }
        };
        // getQueue builds the queue once and reuses it, so every load runs on the same queue.
        getQueue().add(strReq);
    }

    /**
     * Fills up to three banner cards with a code, an image and a number from list_ru. No progress
     * dialog is shown, so the banners appear whenever the answer arrives.
     */
    private void GetBanner() {
        ArrayList<Headline> listdata = new ArrayList<Headline>();
        String URL = ServerAddress+"user_get_banner.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // No success field is checked here; a body without a list_ru array throws
                    // JSONException and leaves the banners untouched.
                    JSONObject jObj = new JSONObject(response);

                    //callor
                    JSONArray ucapanArray = jObj.getJSONArray("list_ru");

                    // The loop runs over the full array, and the switch below decides which
                    // entries are used.
                    for (int i = 0; i < ucapanArray.length(); i++) {

                        JSONObject listarray = ucapanArray.getJSONObject(i);
                        // The index picks the card: 0, 1 and 2 fill the three banners, and later
                        // entries match no case and are skipped. With fewer than three entries,
                        // the remaining cards keep their layout content.
                        switch (i) {
                            case 0:
                                idBanner1.setText(listarray.getString("Kode"));
                                // Picasso loads the image off the main thread and sets it when
                                // ready, scaled to 300 by 170 pixels, so the image can appear
                                // after the code and number are already set.
                                Picasso.get().load(listarray.getString("Foto_URL")).resize(300, 170).into(imgBanner1);
                                noWA1.setText(listarray.getString("No_HP_Whatsapp"));
                                break;

                            case 1:
                                idBanner2.setText(listarray.getString("Kode"));
                                Picasso.get().load(listarray.getString("Foto_URL")).resize(300, 170).into(imgBanner2);
                                noWA2.setText(listarray.getString("No_HP_Whatsapp"));
                                break;

                            case 2:
                                idBanner3.setText(listarray.getString("Kode"));
                                Picasso.get().load(listarray.getString("Foto_URL")).resize(300, 170).into(imgBanner3);
                                noWA3.setText(listarray.getString("No_HP_Whatsapp"));
                                break;
                        }
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            // Builds a failure alert only when none exists or the last one has closed, so a
            // failure arriving while another loader's alert is up adds nothing.
            @Override
            public void onErrorResponse(VolleyError error) {

                //Default Alert
                if (alertDialog == null) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                } else if (!alertDialog.isShowing()) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Setup parameter
                Map<String, String> params = new HashMap<String, String>();
                // Unlike the other loaders, the banner signature covers CU_ID alone and no id
                // parameter is sent, so the banner list does not depend on the session id.
                String plainText = CU_ID;
                String algorithm = getString(R.string.always);
                String privateKey = getString(R.string.sure);
                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(algorithm,privateKey,plainText);
                }

                params.put("cu_id", CU_ID);
                // The token here comes from the R.string.aboutit resource, not the Token field.
                // GetNewsHeadlines and Refresh use the same resource.
                params.put("token", getString(R.string.aboutit));
                params.put("signature",signature); //String

                return params;
            }
        };
        getQueue().add(strReq);
    }

    /**
     * Reads labelled amounts from the aset array, scales the money figures to millions or billions
     * with a matching unit label, and splits the last-update text into two views.
     */
    private void GetAsset() {
        ArrayList<Headline> listdata = new ArrayList<Headline>();
        String URL = ServerAddress+"user_get_asset_cu.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    // The request body is signed the same way as GetAnggota, so only the response
                    // format differs.
                    JSONObject jObj = new JSONObject(response);

                    //callor
                    JSONArray ucapanArray = jObj.getJSONArray("aset");

                    // Entries are matched by their trimmed Data label, so their order in the array
                    // does not matter, and unknown labels are ignored.
                    for (int i = 0; i < ucapanArray.length(); i++) {

                        JSONObject listarray = ucapanArray.getJSONObject(i);
                        Map<String, Object> maps = new HashMap<String, Object>();

                        if (listarray.getString("Data").trim().equals("MEMBER")) {
                            // These are fields rather than locals, so a label missing from this
                            // response keeps the value from an earlier load, or null on the first
                            // load.
                            AstMember = listarray.getString("Jumlah").trim();
                        }else if (listarray.getString("Data").trim().equals("ASSET")) {
                            AstAsset = listarray.getString("Jumlah").trim();
                        }else if (listarray.getString("Data").trim().equals("MB SHARE CAPITAL")) {
                            AstMBShareCapital = listarray.getString("Jumlah").trim();
                        }else if (listarray.getString("Data").trim().equals("SAVING DEPOSITS")) {
                            AstSavingDeposit = listarray.getString("Jumlah").trim();
                        }else if (listarray.getString("Data").trim().equals("OUTSTANDING LOANS")) {
                            AstOutstandingLoan = listarray.getString("Jumlah").trim();
                        }else if (listarray.getString("Data").trim().equals("LAST UPDATE")) {
                            AstLastUpdate = listarray.getString("Jumlah").trim();
                        }
                    }

                    // Shows at most three fraction digits. For example 1,234,567 divided by
                    // 1,000,000 gives 1.234567, shown as 1.235 where the locale uses a period as
                    // the decimal mark.
                    DecimalFormat formatter = new DecimalFormat("#,###,###,###.###");
                    // A label that never arrived leaves its string null, and parseDouble then
                    // throws NullPointerException; text that is not a number throws
                    // NumberFormatException. Neither is caught by the JSONException handler.
                    dMember = Double.parseDouble(AstMember);
                    dAsset = Double.parseDouble(AstAsset);
                    dMBShare = Double.parseDouble(AstMBShareCapital);
                    dSaving = Double.parseDouble(AstSavingDeposit);
                    dLoan = Double.parseDouble(AstOutstandingLoan);

                    // The member count is shown unscaled with no unit label.
                    txtAstMember.setText(formatter.format(dMember));

                    // Amounts below one billion are shown in millions, and others in billions. For
                    // example 750,000,000 gives 0.75 here, which is below 1, so 750 is shown with
                    // "Juta Rupiah". 2,500,000,000 gives 2.5 with "Milyar Rupiah", and exactly
                    // 1,000,000,000 gives 1.0, which is not below 1, so it shows 1 with "Milyar
                    // Rupiah".
                    if ((dAsset/1000000000) < 1){
                        dAsset = dAsset/1000000;
                        txtAstAsset.setText(formatter.format(dAsset));
                        txtAstAssetDetail.setText("Juta Rupiah");
                    }else{
                        dAsset = dAsset/1000000000;
                        txtAstAsset.setText(formatter.format(dAsset));
                        txtAstAssetDetail.setText("Milyar Rupiah");
                    }

                    // Same million or billion rule as the asset figure, applied to share capital.
                    if ((dMBShare/1000000000) < 1){
                        dMBShare = dMBShare/1000000;
                        txtAstMBShareCapital.setText(formatter.format(dMBShare));
                        txtAstMBShareCapitalDetail.setText("Juta Rupiah");
                    }else {
                        dMBShare = dMBShare/1000000000;
                        txtAstMBShareCapital.setText(formatter.format(dMBShare));
                        txtAstMBShareCapitalDetail.setText("Milyar Rupiah");
                    }

                    // Same million or billion rule, applied to saving deposits.
                    if ((dSaving/1000000000) < 1){
                        dSaving = dSaving/1000000;
                        txtAstsavingDeposit.setText(formatter.format(dSaving));
                        txtAstsavingDepositDetail.setText("Juta Rupiah");
                    }else {
                        dSaving = dSaving/1000000000;
                        txtAstsavingDeposit.setText(formatter.format(dSaving));
                        txtAstsavingDepositDetail.setText("Milyar Rupiah");
                    }

                    // Same million or billion rule, applied to outstanding loans.
                    if ((dLoan/1000000000) < 1){
                        dLoan = dLoan/1000000;
                        txtAstOutstandingLoan.setText(formatter.format(dLoan));
                        txtAstOutstandingLoanDetail.setText("Juta Rupiah");
                    }else {
                        dLoan = dLoan/1000000000;
                        txtAstOutstandingLoan.setText(formatter.format(dLoan));
                        txtAstOutstandingLoanDetail.setText("Milyar Rupiah");
                    }

                    // The first view gets the text without its last five characters, and the
                    // second gets the last four. For "abcd efgh" (nine characters) that is "abcd"
                    // and "efgh", so the rule expects a separator character before a final
                    // four-character part. Text shorter than five characters makes substring throw
                    // StringIndexOutOfBoundsException.
                    txtAstLastUpdate.setText(AstLastUpdate.substring(0, AstLastUpdate.length()-5));
                    txtTahun.setText(AstLastUpdate.substring(AstLastUpdate.length() - 4));


                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //Default Alert
                if (alertDialog == null) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                } else if (!alertDialog.isShowing()) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Setup parameter
                Map<String, String> params = new HashMap<String, String>();
                String plainText = ID_Anggota + CU_ID;
                String algorithm = getString(R.string.always);
                String privateKey = getString(R.string.sure);
                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(algorithm,privateKey,plainText);
                }

                params.put("token", Token);
                params.put("cu_id", CU_ID);
                params.put("id", ID_Anggota);
                params.put("signature",signature); //String

                return params;
            }
        };
        getQueue().add(strReq);
    }

    /**
     * Reads the first four list_product entries into KodeProduk, JudulProduk and ImageURLProduk, then shows them
     * as a horizontal list.
     */
    private void GetInfoProduct() {

        ArrayList<Headline> listdata = new ArrayList<Headline>();
        // The product request is signed with the session id and CU_ID and sends the Token field,
        // like the member loader.
        String URL = ServerAddress+"main_infoproduct_get_list.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Any failure while reading a product entry, such as a missing key, ends the
                    // loop early through the catch, and the slots read before it stay filled.
                    JSONObject jObj = new JSONObject(response);

                    //callor
                    JSONArray ucapanArray = jObj.getJSONArray("list_product");

                    // The bound is fixed at four to match the arrays. If list_product has fewer
                    // entries, getJSONObject throws JSONException at the first missing index, the
                    // catch logs it, and the list keeps what the previous iteration drew.
                    for (int i = 0; i < 4; i++) {

                        JSONObject listarray = ucapanArray.getJSONObject(i);
                        Map<String, Object> maps = new HashMap<String, Object>();

                        // Values are trimmed before storage, so stray spaces from the server never
                        // reach the adapter.
                        KodeProduk[i] = listarray.getString("Kode_Produk").trim();
                        JudulProduk[i] = listarray.getString("Judul").trim();
                        ImageURLProduk[i] = listarray.getString("Foto_URL").trim();

                        // Runs inside the loop, so the RecyclerView gets a fresh adapter after
                        // each entry; the call after index 3 shows all four products.
                        initViewsProduct();
                    }



                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //Default Alert
                if (alertDialog == null) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                } else if (!alertDialog.isShowing()) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Setup parameter
                Map<String, String> params = new HashMap<String, String>();
                String plainText = ID_Anggota + CU_ID;
                String algorithm = getString(R.string.always);
                String privateKey = getString(R.string.sure);
                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(algorithm,privateKey,plainText);
                }

                params.put("token", Token);
                params.put("cu_id", CU_ID);
                params.put("id", ID_Anggota);
                params.put("signature",signature); //String

                return params;
            }
        };
        getQueue().add(strReq);

    }

    /**
     * Each call looks the RecyclerView up again and replaces both its layout manager and its
     * adapter, so repeated calls from the loop are harmless apart from the rebuild.
     */
    private void initViewsProduct(){
        RecyclerView recyclerView = root.findViewById(R.id.headline_product);
        // Tells RecyclerView that changes in adapter content do not change its own size, so it can
        // skip relayout of its parent.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<Headline> createLists = prepareDataProduct();
        AdapterHeadlineInfoProduct adapter = new AdapterHeadlineInfoProduct(getActivity(), createLists);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds one Headline per array slot in index order, so the list always has four items, and
     * unfilled slots carry null code, title and image.
     */
    private ArrayList<Headline> prepareDataProduct(){

        ArrayList<Headline> theimage = new ArrayList<>();
        for(int i = 0; i< JudulProduk.length; i++){
            Headline createList = new Headline();
            createList.setArticle_code(KodeProduk[i]);
            createList.setArticle_title(JudulProduk[i]);
            createList.setArticle_image_url(ImageURLProduk[i]);
            theimage.add(createList);
        }
        return theimage;
    }

    /**
     * Fills up to five news slots from list_news and redraws the horizontal news list. The request
     * carries the session id but uses the aboutit token resource.
     */
    private void GetNewsHeadlines() {

        ArrayList<Headline> listdata = new ArrayList<Headline>();
        String URL = ServerAddress+"main_get_list_news_headline.php";
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jObj = new JSONObject(response);

                    //callor
                    JSONArray ucapanArray = jObj.getJSONArray("list_news");
                    int dataarray = ucapanArray.length();

                    // Stops at the shorter of the response and the five slots, so extra headlines
                    // are dropped and a short list leaves later slots as they were.
                    for (int i = 0; i < ucapanArray.length() && i < Kode.length; i++) {

                        JSONObject listarray = ucapanArray.getJSONObject(i);
                        Map<String, Object> maps = new HashMap<String, Object>();

                        // Only code, title, date, preview and image are read; PageURL is not
                        // touched by this loop.
                        Kode[i] = listarray.getString("Kode_News").trim();
                        Judul[i] = listarray.getString("Judul").trim();
                        Tanggal[i] = listarray.getString("Tanggal").trim();
                        ShortDesc[i] = listarray.getString("Prev").trim();
                        ImageURL[i] = listarray.getString("Foto_URL").trim();

                        // Redrawn after every stored entry, as in the product loader, so the list
                        // grows on screen entry by entry within one response.
                        initViewsNews();
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {

            // Uses the same single-alert guard as the banner, asset and product loaders.
            @Override
            public void onErrorResponse(VolleyError error) {

                //Default Alert
                if (alertDialog == null) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                } else if (!alertDialog.isShowing()) {
                    alertDialog = CreateAlertDialog.createDialogFinishOpt(getActivity(), getText(R.string.default_alert).toString());
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("Authorization", "bearer " + sp.getString("ACCESS_TOKEN", ""));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Setup parameter
                Map<String, String> params = new HashMap<String, String>();
                String plainText = ID_Anggota + CU_ID;
                String algorithm = getString(R.string.always);
                String privateKey = getString(R.string.sure);
                String signature = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(algorithm,privateKey,plainText);
                }

                // The token is the aboutit resource, while the signature still covers the session
                // id and CU_ID.
                params.put("token",  getString(R.string.aboutit));
                params.put("cu_id", CU_ID);
                params.put("id", ID_Anggota);
                params.put("signature",signature); //String

                return params;
            }
        };
        getQueue().add(strReq);

    }

    /**
     * Same construction as initViewsProduct, applied to the news list with AdapterHeadlineNews.
     */
    private void initViewsNews(){
        RecyclerView recyclerView = root.findViewById(R.id.headline_news);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Reads the arrays at call time, so it shows whatever GetNewsHeadlines has stored so far.
        ArrayList<Headline> createLists = prepareDataNews();
        AdapterHeadlineNews adapter = new AdapterHeadlineNews(getActivity(), createLists);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Produces exactly five Headline objects, one per slot. A slot not filled by any response
     * gives the adapter a Headline whose fields are all null.
     */
    private ArrayList<Headline> prepareDataNews(){

        ArrayList<Headline> theimage = new ArrayList<>();
        for(int i = 0; i< Judul.length; i++){
            Headline createList = new Headline();
            createList.setArticle_code(Kode[i]);
            createList.setArticle_title(Judul[i]);
            createList.setArticle_short_description(ShortDesc[i]);
            createList.setArticle_date(Tanggal[i]);
            createList.setArticle_image_url(ImageURL[i]);
            theimage.add(createList);
        }
        return theimage;
    }

    /**
     * Shows dialog_general with the message "Fitur ini segera tersedia" and an Ok button that only
     * closes it.
     */
    private void ShowDialog(){
        dialog = new Dialog(getContext(), android.R.style.Theme_Dialog);
        // The title bar must be removed before setContentView, because window features cannot be
        // requested once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general);
        dialog.setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own shape be the only visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Full screen width and only as tall as the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView TXT_Message = dialog.findViewById(R.id.txtMessage);
        Button btnYES = dialog.findViewById(R.id.btnDialogYes);
        // The text is set after show(), but the views already exist because setContentView
        // inflated them above.
        TXT_Message.setText("Fitur ini segera tersedia");
        btnYES.setText("Ok");

        btnYES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Builds a fresh six-digit PIN pad each time it is called and clears PINRef. Reaching six
     * digits dismisses the pad and hands the PIN to Refresh, and the back text leaves for
     * PINActivity.
     */
    private void dialogRefresh() {
        // A new Dialog is created on every call, and the field is pointed at it, so dismiss calls
        // in the listeners reach the pad currently shown.
        dialogRefresh = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Touches outside the pad do not close it, so the only ways out are six digits or the back
        // text.
        dialogRefresh.setCanceledOnTouchOutside(false);
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Shown before the listeners are attached. Taps can only reach it once this method returns
        // to the main loop, so PINRef is already empty when the first digit arrives.
        dialogRefresh.show();

        //callor
        PINRef = "";

        //find by id
        TextView txt1 = dialogRefresh.findViewById(R.id.txt1);
        // Ten digit keys, a back text, a delete icon and six dots. The number of filled dots
        // always equals the current length of PINRef.
        TextView txt2 = dialogRefresh.findViewById(R.id.txt2);
        TextView txt3 = dialogRefresh.findViewById(R.id.txt3);
        TextView txt4 = dialogRefresh.findViewById(R.id.txt4);
        TextView txt5 = dialogRefresh.findViewById(R.id.txt5);
        TextView txt6 = dialogRefresh.findViewById(R.id.txt6);
        TextView txt7 = dialogRefresh.findViewById(R.id.txt7);
        TextView txt8 = dialogRefresh.findViewById(R.id.txt8);
        TextView txt9 = dialogRefresh.findViewById(R.id.txt9);
        TextView txt0 = dialogRefresh.findViewById(R.id.txt0);
        TextView TXTBack = dialogRefresh.findViewById(R.id.text_back);
        ImageView Delete = dialogRefresh.findViewById(R.id.imgdelete);
        ImageView dot1 = dialogRefresh.findViewById(R.id.dot1);
        ImageView dot2 = dialogRefresh.findViewById(R.id.dot2);
        ImageView dot3 = dialogRefresh.findViewById(R.id.dot3);
        ImageView dot4 = dialogRefresh.findViewById(R.id.dot4);
        ImageView dot5 = dialogRefresh.findViewById(R.id.dot5);
        ImageView dot6 = dialogRefresh.findViewById(R.id.dot6);

        //function
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each digit key appends its digit and then redraws the dots from the new length.
                // For example, the third tap makes the length 3, which fills dot1 to dot3 and
                // empties the rest. At length 6 all dots are filled, the pad closes and Refresh
                // sends PINRef.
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

                    // Closing the pad before Refresh means no seventh digit can be typed while the
                    // token request runs. Refresh reads PINRef only when Volley builds the body.
                    dialogRefresh.dismiss();
                    Refresh();
                }

            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as key 1, appending "2".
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
                // Same as key 1, appending "3".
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

                // Same as key 1, appending "4".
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
                // Same as key 1, appending "5".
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

                // Same as key 1, appending "6".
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

                // Same as key 1, appending "7".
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

                // Same as key 1, appending "8".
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

                // Same as key 1, appending "9".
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

                // Same as key 1, appending "0"; a leading zero is kept as a character, since the
                // PIN is built as a string.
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

        Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // On an empty PIN, delete changes nothing and the dots stay empty.
                if (PINRef.length() == 0) {
                    PINRef = "";
                } else {
                    // Removes the last digit and redraws the dots from the shorter length. For
                    // example "123" becomes "12", which leaves two filled dots.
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

        TXTBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogRefresh.dismiss();

                // Leaves the home screen for PINActivity instead of retrying, after closing the
                // pad.
                Intent PIN = new Intent(getActivity(), PINActivity.class);
                startActivity(PIN);
                getActivity().finish();
                // Called right after finish() so that the slide-in and slide-out animations
                // replace the default transition between these two activities.
                getActivity().overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

    }

    /**
     * Posts the typed PIN with the device id and the session id to obtain a new access token. On
     * YES it saves the token and reruns every loader. On a wrong PIN it reopens the pad, and on
     * any other answer or a network failure it shows an alert.
     */
    private void Refresh() {

        //dialog
        pDialog.show();

        // No getHeaders override here, so this request carries no bearer header, and the PIN and
        // device id in the body are what it submits.
        String URL = ServerAddress+"auth_refresh.php";
        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before any checks, so every branch below runs without the spinner.
                pDialog.dismiss(); //dialog

                // The raw text is searched for "Load Berhasil" before any parsing. A body without
                // it, JSON or not, goes straight to the alert in the else branch.
                if (response.contains("Load Berhasil")) {

                    try {

                        JSONObject jobj = new JSONObject(response);

                        // Each entry in the status array is handled on its own, so the branch
                        // below runs once per entry.
                        JSONArray jsonArray_request = jobj.getJSONArray("status");

                        for (int i = 0; i < jsonArray_request.length(); i++) {
                            JSONObject object_request_all = jsonArray_request.getJSONObject(i);

                            // Only the exact string "YES" counts as success, and any other value
                            // takes the wrong-PIN branch.
                            if (object_request_all.getString("Is_Login_Success").equals("YES")) {
                                // Same preference file as sp, so the token saved here is the one
                                // getHeaders reads for the reloads below.
                                SharedPreferences prefs = getActivity().getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit_prefs = prefs.edit();
                                // commit writes before returning, so the token is stored before
                                // the reloads below are queued and their getHeaders calls run.
                                edit_prefs.putString("ACCESS_TOKEN", object_request_all.getString("Access_Token"));
                                edit_prefs.commit();

                                //Muat ulang data dengan token baru
                                GetBanner();
                                // GetBanner is queued above and the other four follow. Their order
                                // only sets queue position, since each loader works alone.
                                // GetAnggota shows the progress dialog again.
                                GetAnggota();
                                GetNewsHeadlines();
                                GetInfoProduct();
                                GetAsset();


                            } else {
                                //SetDialog
                                dialogRefresh();
                                // dialogRefresh() has already rebuilt the pad with an empty PIN,
                                // and the toast tells the user why it came back.
                                Toast.makeText(getActivity(), "PIN yang Anda masukan salah", Toast.LENGTH_LONG).show();
                                // Clears the PIN again after the new pad is up; the pad already
                                // starts empty.
                                PINRef = "";
                            }
                        }

                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();

                    }
                } else {
                    // Shows the alert built by createDialogCancelableNewtask, unlike the loaders,
                    // which use createDialogFinishOpt.
                    CreateAlertDialog.createDialogCancelableNewtask(getActivity(), getString(R.string.default_alert));
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                //Default Alert
                pDialog.dismiss(); //dialog
                // A network failure shows the same alert as an unexpected body.
                CreateAlertDialog.createDialogCancelableNewtask(getActivity(), getString(R.string.default_alert));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Built when Volley encodes the body on send, so PINRef and the stored session id
                // are read at that moment.
                Map<String, String> params = new HashMap<String, String>();

                // ANDROID_ID identifies this device to the server alongside the PIN.
                String device = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferences prefs = getActivity().getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                // Re-read from preferences instead of the ID_Anggota field, with an empty string
                // when no session is stored.
                String no_hp = prefs.getString("SETUP_NO_PONSEL_LOGIN", "");
                // The signature covers the session id and CU_ID, the same pair the member loader
                // signs.
                String plainText = no_hp + CU_ID;
                String algorithm = getString(R.string.always);
                String privateKey = getString(R.string.sure);
                String signature = null;

                // As in the loaders, the signature is null on versions below API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    signature = AesCrypto.encrypt(algorithm,privateKey,plainText);
                }

                params.put("cu_id", CU_ID);
                params.put("no_hp", no_hp);
                params.put("token",  getString(R.string.aboutit));
                // The six digits typed on the pad, as a string.
                params.put("pin", PINRef);
                params.put("device", device);
                params.put("signature",signature); //String

                return params;
            }
        };
        getQueue().add(strReq);
    }

    /**
     * Every loader and Refresh submit through this method, so they share one queue for as long as
     * the fragment lives.
     */
    private RequestQueue getQueue() {
        // Built on the first call. It needs an attached activity, since Volley.newRequestQueue
        // takes the activity as its context, and newRequestQueue starts the queue before returning
        // it.
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getActivity());
        }
        return sharedQueue;
    }

    /**
     * Runs when the fragment itself is destroyed, not when its view is, so loads started by
     * onCreateView can still deliver while the view is being rebuilt.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sharedQueue != null) {
            // Cancelled requests are not delivered, so a late answer does not reach this closed tab.
            sharedQueue.cancelAll(request -> true);
            // stop() halts the queue's dispatcher threads.
            sharedQueue.stop();
            // Cleared so that a later getQueue call would build a new queue instead of reusing the
            // stopped one.
            sharedQueue = null;
        }
    }


}
