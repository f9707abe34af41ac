/*
 * Builds a business-listing screen with three banner cards and two grids of up to six listing
 * cards each, filled from three POST endpoints under the server address. onCreateView binds every
 * view and wires click handlers, then queues the three loaders. Card and banner clicks open
 * RuangUsahaDetail with the "kode" and "no_wa" values the loaders wrote into text views, and the
 * two "see all" links open RuangUsahaList with q_type KS or KL. Every loader sends token, cu_id
 * and an AES signature, plus a bearer header read from the CUSO_MOBILE preferences. When the
 * banner endpoint answers success "2", a six-digit PIN dialog feeds Refresh, which stores a new
 * ACCESS_TOKEN and reruns all three loaders. All requests share one lazily built Volley queue,
 * which onDestroy cancels and stops.
 */
package com.norrarel.cusomobile.ui.ruangusaha;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.norrarel.cusomobile.AesCrypto;
import com.norrarel.cusomobile.CreateAlertDialog;
import com.norrarel.cusomobile.PINActivity;
import com.norrarel.cusomobile.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one field per on-screen view because the loaders fill slots by position (0 to 2 for
 * banners, 0 to 5 per grid). They also keep the same per-slot text views that the click handlers
 * later read back. State shared between methods is PINRef, dialogRefresh, pDialog and sharedQueue:
 * the PIN dialog writes PINRef, Refresh reads it and uses pDialog, and every request goes through
 * sharedQueue.
 */
public class RuangUsahaFragment extends Fragment {

    /**
     * Banner image slots. GetBanner loads each one with Picasso from the Foto_URL of list entries
     * 0, 1 and 2.
     */
    ImageView imgBanner1,imgBanner2,imgBanner3;
    /**
     * Image slots of the first grid, filled by GetKoperasi from list_ru entries 0 to 5 in order.
     */
    ImageView imgKS1,imgKS2,imgKS3,imgKS4,imgKS5,imgKS6;
    /**
     * Image slots of the second grid, filled by GetKoperasiLain from list_ru entries 0 to 5 in
     * order.
     */
    ImageView imgKL1,imgKL2,imgKL3,imgKL4,imgKL5,imgKL6;
    /**
     * Receive each banner's Kode from GetBanner. The banner click handler reads the value back,
     * trims it and passes it as the "kode" extra.
     */
    TextView idBanner1,idBanner2,idBanner3;
    /**
     * Receive each banner's No_HP_Whatsapp value. The banner click reads it back as the "no_wa"
     * extra.
     */
    TextView noWA1,noWA2,noWA3;
    /**
     * The two "see all" links. They differ only in the q_type extra they pass to RuangUsahaList.
     */
    TextView txtLihatSemuaKS,txtLihatSemuaKL;
    TextView txtKategoriKS1,txtKategoriKS2,txtKategoriKS3,txtKategoriKS4,txtKategoriKS5,txtKategoriKS6;
    TextView txtTitleKS1,txtTitleKS2,txtTitleKS3,txtTitleKS4,txtTitleKS5,txtTitleKS6;
    TextView txtHargaKS1,txtHargaKS2,txtHargaKS3,txtHargaKS4,txtHargaKS5,txtHargaKS6;
    /**
     * Per-card Kode values written by the loaders. The card click handlers send them untrimmed as
     * the "kode" extra.
     */
    TextView txtKodeKS1,txtKodeKS2,txtKodeKS3,txtKodeKS4,txtKodeKS5,txtKodeKS6;
    /**
     * Per-card No_HP_Whatsapp values. The card click handlers read them back as the "no_wa" extra.
     */
    TextView txtWAKS1,txtWAKS2,txtWAKS3,txtWAKS4,txtWAKS5,txtWAKS6;
    TextView txtKategoriKL1,txtKategoriKL2,txtKategoriKL3,txtKategoriKL4,txtKategoriKL5,txtKategoriKL6;
    TextView txtTitleKL1,txtTitleKL2,txtTitleKL3,txtTitleKL4,txtTitleKL5,txtTitleKL6;
    TextView txtHargaKL1,txtHargaKL2,txtHargaKL3,txtHargaKL4,txtHargaKL5,txtHargaKL6;
    TextView txtKodeKL1,txtKodeKL2,txtKodeKL3,txtKodeKL4,txtKodeKL5,txtKodeKL6;
    TextView txtWAKL1,txtWAKL2,txtWAKL3,txtWAKL4,txtWAKL5,txtWAKL6;

    /**
     * Clickable banner containers. Clicks open the detail screen for whichever code the matching
     * idBanner view holds at that moment.
     */
    CardView Banner1,Banner2,Banner3;
    /**
     * First-grid cards. GetKoperasi switches their visibility between VISIBLE and INVISIBLE as
     * items arrive.
     */
    CardView crdKS1,crdKS2,crdKS3,crdKS4,crdKS5,crdKS6;
    /**
     * Second-grid cards. GetKoperasiLain switches their visibility the same way as the first grid.
     */
    CardView crdKL1,crdKL2,crdKL3,crdKL4,crdKL5,crdKL6;

    /**
     * The inflated layout. Every findViewById in onCreateView goes through it, so it must be set
     * before any binding.
     */
    View root;
    /**
     * ServerAddress, CU_ID and Token are read once from string resources in onCreateView. IDBanner
     * and No_WA are overwritten by each banner click just before the intent is built.
     */
    String ServerAddress,CU_ID,Token,IDBanner,No_WA;
    /**
     * Non-cancelable progress dialog. Only Refresh shows it, and both of Refresh's callbacks
     * dismiss it.
     */
    ProgressDialog pDialog;

    /**
     * The PIN entry dialog currently shown. The key listeners dismiss it when the sixth digit is
     * entered.
     */
    Dialog dialogRefresh;
    /**
     * Digits typed so far in the PIN dialog. dialogRefresh resets it, the keys append to it,
     * delete trims it, and Refresh sends it as "pin".
     */
    String PINRef;
    /**
     * Created on first use by getQueue and shared by all four request methods, so onDestroy can
     * cancel every pending call in one place.
     */
    RequestQueue sharedQueue;

    /**
     * Inflates the layout, prepares the progress dialog, reads server settings, binds views and
     * registers listeners. It then queues the three loaders and returns the view before any
     * response arrives, so the screen first shows the layout's own content.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.fragment_ruang_usaha, container, false);

        // Built here but shown only by Refresh. Being non-cancelable, it stays up until Refresh's
        // response or error callback dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        // These resource strings are read once. The loaders build their URLs by appending a file
        // name directly to ServerAddress, so the value must already end where that name can
        // follow.
        ServerAddress = getString(R.string.server_address);
        CU_ID         = getString(R.string.CU_ID);
        Token         = getString(R.string.cuso_api_token);

        // The banner bindings must run before the listeners below. The listeners dereference these
        // fields, and a missing id would make the setOnClickListener calls throw.
        Banner1         = root.findViewById(R.id.banner1);
        Banner2         = root.findViewById(R.id.banner2);
        Banner3         = root.findViewById(R.id.banner3);
        idBanner1       = root.findViewById(R.id.id_banner1);
        idBanner2       = root.findViewById(R.id.id_banner2);
        idBanner3       = root.findViewById(R.id.id_banner3);

        // Text views that carry banner contact numbers written by GetBanner. The banner clicks
        // forward them as "no_wa".
        noWA1        = root.findViewById(R.id.txt_wa1);
        noWA2        = root.findViewById(R.id.txt_wa2);
        noWA3        = root.findViewById(R.id.txt_wa3);
        imgBanner1      = root.findViewById(R.id.img_banner1);
        imgBanner2      = root.findViewById(R.id.img_banner2);
        imgBanner3      = root.findViewById(R.id.img_banner3);

        // First-grid bindings: card, image, category, title, price, code and contact view for
        // slots 1 to 6.
        txtLihatSemuaKS = root.findViewById(R.id.txt_selengkapnya_ks);
        txtLihatSemuaKL = root.findViewById(R.id.txt_selengkapnya_kl);
        crdKS1          = root.findViewById(R.id.crd_ks1);
        crdKS2          = root.findViewById(R.id.crd_ks2);
        crdKS3          = root.findViewById(R.id.crd_ks3);
        crdKS4          = root.findViewById(R.id.crd_ks4);
        crdKS5          = root.findViewById(R.id.crd_ks5);
        crdKS6          = root.findViewById(R.id.crd_ks6);
        imgKS1          = root.findViewById(R.id.image_ks1);
        imgKS2          = root.findViewById(R.id.image_ks2);
        imgKS3          = root.findViewById(R.id.image_ks3);
        imgKS4          = root.findViewById(R.id.image_ks4);
        imgKS5          = root.findViewById(R.id.image_ks5);
        imgKS6          = root.findViewById(R.id.image_ks6);
        txtKategoriKS1  = root.findViewById(R.id.txt_kategori_ks1);
        txtKategoriKS2  = root.findViewById(R.id.txt_kategori_ks2);
        txtKategoriKS3  = root.findViewById(R.id.txt_kategori_ks3);
        txtKategoriKS4  = root.findViewById(R.id.txt_kategori_ks4);
        txtKategoriKS5  = root.findViewById(R.id.txt_kategori_ks5);
        txtKategoriKS6  = root.findViewById(R.id.txt_kategori_ks6);
        txtTitleKS1     = root.findViewById(R.id.txt_title_ks1);
        txtTitleKS2     = root.findViewById(R.id.txt_title_ks2);
        txtTitleKS3     = root.findViewById(R.id.txt_title_ks3);
        txtTitleKS4     = root.findViewById(R.id.txt_title_ks4);
        txtTitleKS5     = root.findViewById(R.id.txt_title_ks5);
        txtTitleKS6     = root.findViewById(R.id.txt_title_ks6);
        txtHargaKS1     = root.findViewById(R.id.txt_harga_ks1);
        txtHargaKS2     = root.findViewById(R.id.txt_harga_ks2);
        txtHargaKS3     = root.findViewById(R.id.txt_harga_ks3);
        txtHargaKS4     = root.findViewById(R.id.txt_harga_ks4);
        txtHargaKS5     = root.findViewById(R.id.txt_harga_ks5);
        txtHargaKS6     = root.findViewById(R.id.txt_harga_ks6);
        txtKodeKS1      = root.findViewById(R.id.txt_kode_ks1);
        txtKodeKS2      = root.findViewById(R.id.txt_kode_ks2);
        txtKodeKS3      = root.findViewById(R.id.txt_kode_ks3);
        txtKodeKS4      = root.findViewById(R.id.txt_kode_ks4);
        txtKodeKS5      = root.findViewById(R.id.txt_kode_ks5);
        txtKodeKS6      = root.findViewById(R.id.txt_kode_ks6);
        txtWAKS1        = root.findViewById(R.id.txt_wa_ks1);
        txtWAKS2        = root.findViewById(R.id.txt_wa_ks2);
        txtWAKS3        = root.findViewById(R.id.txt_wa_ks3);
        txtWAKS4        = root.findViewById(R.id.txt_wa_ks4);
        txtWAKS5        = root.findViewById(R.id.txt_wa_ks5);
        txtWAKS6        = root.findViewById(R.id.txt_wa_ks6);


        // Second-grid bindings, matching the first grid slot for slot.
        crdKL1          = root.findViewById(R.id.crd_kl1);
        crdKL2          = root.findViewById(R.id.crd_kl2);
        crdKL3          = root.findViewById(R.id.crd_kl3);
        crdKL4          = root.findViewById(R.id.crd_kl4);
        crdKL5          = root.findViewById(R.id.crd_kl5);
        crdKL6          = root.findViewById(R.id.crd_kl6);
        imgKL1          = root.findViewById(R.id.image_kl1);
        imgKL2          = root.findViewById(R.id.image_kl2);
        imgKL3          = root.findViewById(R.id.image_kl3);
        imgKL4          = root.findViewById(R.id.image_kl4);
        imgKL5          = root.findViewById(R.id.image_kl5);
        imgKL6          = root.findViewById(R.id.image_kl6);
        txtKategoriKL1  = root.findViewById(R.id.txt_kategori_kl1);
        txtKategoriKL2  = root.findViewById(R.id.txt_kategori_kl2);
        txtKategoriKL3  = root.findViewById(R.id.txt_kategori_kl3);
        txtKategoriKL4  = root.findViewById(R.id.txt_kategori_kl4);
        txtKategoriKL5  = root.findViewById(R.id.txt_kategori_kl5);
        txtKategoriKL6  = root.findViewById(R.id.txt_kategori_kl6);
        txtTitleKL1     = root.findViewById(R.id.txt_title_kl1);
        txtTitleKL2     = root.findViewById(R.id.txt_title_kl2);
        txtTitleKL3     = root.findViewById(R.id.txt_title_kl3);
        txtTitleKL4     = root.findViewById(R.id.txt_title_kl4);
        txtTitleKL5     = root.findViewById(R.id.txt_title_kl5);
        txtTitleKL6     = root.findViewById(R.id.txt_title_kl6);
        txtHargaKL1     = root.findViewById(R.id.txt_harga_kl1);
        txtHargaKL2     = root.findViewById(R.id.txt_harga_kl2);
        txtHargaKL3     = root.findViewById(R.id.txt_harga_kl3);
        txtHargaKL4     = root.findViewById(R.id.txt_harga_kl4);
        txtHargaKL5     = root.findViewById(R.id.txt_harga_kl5);
        txtHargaKL6     = root.findViewById(R.id.txt_harga_kl6);
        txtKodeKL1      = root.findViewById(R.id.txt_kode_kl1);
        txtKodeKL2      = root.findViewById(R.id.txt_kode_kl2);
        txtKodeKL3      = root.findViewById(R.id.txt_kode_kl3);
        txtKodeKL4      = root.findViewById(R.id.txt_kode_kl4);
        txtKodeKL5      = root.findViewById(R.id.txt_kode_kl5);
        txtKodeKL6      = root.findViewById(R.id.txt_kode_kl6);
        txtWAKL1        = root.findViewById(R.id.txt_wa_kl1);
        txtWAKL2        = root.findViewById(R.id.txt_wa_kl2);
        txtWAKL3        = root.findViewById(R.id.txt_wa_kl3);
        txtWAKL4        = root.findViewById(R.id.txt_wa_kl4);
        txtWAKL5        = root.findViewById(R.id.txt_wa_kl5);
        txtWAKL6        = root.findViewById(R.id.txt_wa_kl6);

        // Banner click: reads the code and number that GetBanner wrote into idBanner1 and noWA1,
        // trims both, and starts RuangUsahaDetail with them. If the banner response has not
        // arrived yet, whatever text the views hold is sent.
        Banner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values go through the shared IDBanner and No_WA fields, so the last banner
                // clicked determines what they hold afterwards.
                IDBanner = idBanner1.getText().toString().trim();
                No_WA = noWA1.getText().toString().trim();
                Intent IDBanner1 = new Intent(getContext(), RuangUsahaDetail.class);
                IDBanner1.putExtra("kode",IDBanner);
                IDBanner1.putExtra("no_wa",No_WA);
                // The activity is started through getContext(), which is null once the fragment is
                // detached. Clicks only arrive while the view is attached.
                getContext().startActivity(IDBanner1);
            }
        });
        // Same as the first banner, using idBanner2 and noWA2 filled from list entry 1.
        Banner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDBanner = idBanner2.getText().toString().trim();
                No_WA = noWA2.getText().toString().trim();
                Intent IDBanner2 = new Intent(getContext(), RuangUsahaDetail.class);
                IDBanner2.putExtra("kode",IDBanner);
                IDBanner2.putExtra("no_wa",No_WA);
                getContext().startActivity(IDBanner2);
            }
        });
        // Same as the first banner, using idBanner3 and noWA3 filled from list entry 2.
        Banner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDBanner = idBanner3.getText().toString().trim();
                No_WA = noWA3.getText().toString().trim();
                Intent IDBanner3 = new Intent(getContext(), RuangUsahaDetail.class);
                IDBanner3.putExtra("kode",IDBanner);
                IDBanner3.putExtra("no_wa",No_WA);
                getContext().startActivity(IDBanner3);
            }
        });
        // Opens the full list with q_type "KS", the same group the first grid samples.
        txtLihatSemuaKS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaList.class);
                intent.putExtra("q_type","KS");
                getContext().startActivity(intent);
            }
        });
        // Opens the full list with q_type "KL", the same group the second grid samples.
        txtLihatSemuaKL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaList.class);
                intent.putExtra("q_type","KL");
                getContext().startActivity(intent);
            }
        });
        // Card click: forwards the code and contact text that GetKoperasi wrote for slot 1. Unlike
        // the banner handlers, the values are not trimmed, so surrounding spaces from the server
        // reach the detail screen.
        crdKS1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKS1.getText().toString());
                intent.putExtra("no_wa",txtWAKS1.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Same pattern for first-grid slot 2, filled from list entry 1.
        crdKS2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKS2.getText().toString());
                intent.putExtra("no_wa",txtWAKS2.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Same pattern for first-grid slot 3, filled from list entry 2.
        crdKS3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKS3.getText().toString());
                intent.putExtra("no_wa",txtWAKS3.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Same pattern for first-grid slot 4, filled from list entry 3.
        crdKS4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKS4.getText().toString());
                intent.putExtra("no_wa",txtWAKS4.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Same pattern for first-grid slot 5, filled from list entry 4.
        crdKS5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKS5.getText().toString());
                intent.putExtra("no_wa",txtWAKS5.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Same pattern for first-grid slot 6, filled from list entry 5.
        crdKS6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKS6.getText().toString());
                intent.putExtra("no_wa",txtWAKS6.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Second-grid slot 1. Its text is written by GetKoperasiLain rather than GetKoperasi.
        crdKL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKL1.getText().toString());
                intent.putExtra("no_wa",txtWAKL1.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Second-grid slot 2, filled from list entry 1.
        crdKL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKL2.getText().toString());
                intent.putExtra("no_wa",txtWAKL2.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Second-grid slot 3, filled from list entry 2.
        crdKL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKL3.getText().toString());
                intent.putExtra("no_wa",txtWAKL3.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Second-grid slot 4, filled from list entry 3.
        crdKL4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKL4.getText().toString());
                intent.putExtra("no_wa",txtWAKL4.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Second-grid slot 5, filled from list entry 4.
        crdKL5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKL5.getText().toString());
                intent.putExtra("no_wa",txtWAKL5.getText().toString());
                getContext().startActivity(intent);
            }
        });
        // Second-grid slot 6, filled from list entry 5.
        crdKL6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RuangUsahaDetail.class);
                intent.putExtra("kode",txtKodeKL6.getText().toString());
                intent.putExtra("no_wa",txtWAKL6.getText().toString());
                getContext().startActivity(intent);
            }
        });

        // The three calls only queue requests, so their responses can arrive in any order. Only
        // the banner response can start the PIN dialog. The two list loaders have no such branch.
        GetBanner();
        GetKoperasi();
        GetKoperasiLain();
        return root;
    }
    /**
     * Posts to user_get_banner.php and writes up to three banners from list_ru. The success field
     * selects the path: "1" fills banners, "2" opens the PIN dialog so the token can be refreshed,
     * and any other value changes nothing.
     */
    private void GetBanner() {

        final ArrayList<String> resultArray = new ArrayList<String>();
        String URL = ServerAddress+"user_get_banner.php";

        //Proses info ke sisi SERVER
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Proses RESPONSE DISINI memakai SWITCH

                        try {
                            // A body that is not JSON, or lacks success or list_ru, throws a
                            // JSONException. The catch below only prints it, so the banners keep
                            // their current content.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray;
                            // getString on Android's JSONObject turns a numeric 1 into "1", so the
                            // comparisons work whether the server sends a number or a string.
                            String txtSuccess = jsonObject.getString("success");

                            if(txtSuccess.equals("1"))
                            {
                                jsonArray = jsonObject.getJSONArray("list_ru");

                                // Only indexes 0 to 2 reach a case. With five entries, entries 3
                                // and 4 are skipped. With two entries, banner 3 keeps its earlier
                                // text and image.
                                for(int i=0; i<jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    switch(i)
                                    {
                                        case 0:
                                            idBanner1.setText(object.getString("Kode"));
                                            // Picasso loads asynchronously and scales the bitmap
                                            // to 300 by 170 pixels before it is set into the view.
                                            // The text views next to it are set without waiting
                                            // for the image.
                                            Picasso.get().load(object.getString("Foto_URL")).resize(300,170).into(imgBanner1);
                                            noWA1.setText(object.getString("No_HP_Whatsapp"));

                                            break;
                                        case 1:
                                            idBanner2.setText(object.getString("Kode"));
                                            Picasso.get().load(object.getString("Foto_URL")).resize(300,170).into(imgBanner2);
                                            noWA2.setText(object.getString("No_HP_Whatsapp"));

                                            break;
                                        case 2:
                                            idBanner3.setText(object.getString("Kode"));
                                            Picasso.get().load(object.getString("Foto_URL")).resize(300,170).into(imgBanner3);
                                            noWA3.setText(object.getString("No_HP_Whatsapp"));
                                            break;

                                    }
                                }
                            }else if(jsonObject.getString("success").equals("2"))
                            {
                                // Code "2" is the only place this screen starts re-authentication.
                                // The two list loaders below do not check success.
                                dialogRefresh();
                            };
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Covers network failures, timeouts and HTTP error codes. The user sees the
                    // default alert text and no retry is made.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Apabila terjadi error yang tidak diketahui

                        Toast.makeText(getActivity(),getText(R.string.default_alert),Toast.LENGTH_LONG).show();
                    }
                }){
            // Volley calls this while it prepares the request, so a token saved by Refresh in the
            // meantime is used. With no stored token, the header becomes "bearer " followed by
            // nothing.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                SharedPreferences PT = getActivity().getSharedPreferences("CUSO_MOBILE",
                                        Context.MODE_PRIVATE);

                headers.put("Authorization","bearer "+PT.getString("ACCESS_TOKEN",""));
                return headers;
            }
            // Builds the form body: a fixed token resource, the plain CU_ID, and a signature made
            // by AES-encrypting CU_ID with the key and IV read from the always and sure resources.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();

                String cipherText = null;
                String toEncrypt = CU_ID;
                String Key = getString(R.string.always);
                String IVector = getString(R.string.sure);

                // Below API 26 the encrypt call is skipped, and cipherText keeps its null value
                // when it is put into the map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cipherText = AesCrypto.encrypt(Key,IVector, toEncrypt);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);

                params.put("signature",cipherText);

                return params;
            }
        };

        //Shared RequestQueue, stopped in onDestroy
        getQueue().add(stringRequest);
    }
    /**
     * Posts to ruang_usaha_get_list.php and fills the first grid from list_ru entries 0 to 5.
     * Unlike GetBanner, it does not read a success field. A body without list_ru throws a
     * JSONException, which is printed and leaves the grid unchanged.
     */
    private void GetKoperasi() {

        final ArrayList<String> resultArray = new ArrayList<String>();
        String URL = ServerAddress+"ruang_usaha_get_list.php";

        //Proses info ke sisi SERVER
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Proses RESPONSE DISINI memakai SWITCH

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray;

                            jsonArray = jsonObject.getJSONArray("list_ru");
                            // Slots are filled by position. With three entries, cases 0, 1 and 2
                            // run, cards 1 to 3 become visible and card 4 is left INVISIBLE.
                            // Entries beyond index 5 are not shown.
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                switch(i)
                                {
                                    case 0:
                                        // Each even slot shows its own card and hides the next
                                        // one. With a single entry, card 2 is INVISIBLE, which
                                        // keeps its space rather than collapsing it. Case 1 makes
                                        // it visible again when a second entry exists.
                                        crdKS1.setVisibility(View.VISIBLE);
                                        crdKS2.setVisibility(View.INVISIBLE);
                                        txtKodeKS1.setText(object.getString("Kode"));
                                        txtWAKS1.setText(object.getString("No_HP_Whatsapp"));
                                        // Unlike the banners, no resize is applied, so the image
                                        // is fitted by the ImageView's own scale settings.
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKS1);
                                        txtKategoriKS1.setText(object.getString("Nama_Kategori"));
                                        txtTitleKS1.setText(object.getString("Judul"));
                                        // The price is shown with a fixed "Harga : " label,
                                        // concatenated as text without any number formatting.
                                        txtHargaKS1.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 1:
                                        // This undoes the INVISIBLE that case 0 set on card 2.
                                        crdKS2.setVisibility(View.VISIBLE);
                                        txtKodeKS2.setText(object.getString("Kode"));
                                        txtWAKS2.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKS2);
                                        txtKategoriKS2.setText(object.getString("Nama_Kategori"));
                                        txtTitleKS2.setText(object.getString("Judul"));
                                        txtHargaKS2.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 2:
                                        // Shows card 3 and hides card 4 until a fourth entry
                                        // arrives in case 3.
                                        crdKS3.setVisibility(View.VISIBLE);
                                        crdKS4.setVisibility(View.INVISIBLE);
                                        txtKodeKS3.setText(object.getString("Kode"));
                                        txtWAKS3.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKS3);
                                        txtKategoriKS3.setText(object.getString("Nama_Kategori"));
                                        txtTitleKS3.setText(object.getString("Judul"));
                                        txtHargaKS3.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 3:
                                        crdKS4.setVisibility(View.VISIBLE);
                                        txtKodeKS4.setText(object.getString("Kode"));
                                        txtWAKS4.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKS4);
                                        txtKategoriKS4.setText(object.getString("Nama_Kategori"));
                                        txtTitleKS4.setText(object.getString("Judul"));
                                        txtHargaKS4.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 4:
                                        // Shows card 5 and hides card 6. Cards 5 and 6 are only
                                        // touched once the list has at least five entries.
                                        crdKS5.setVisibility(View.VISIBLE);
                                        crdKS6.setVisibility(View.INVISIBLE);
                                        txtKodeKS5.setText(object.getString("Kode"));
                                        txtWAKS5.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKS5);
                                        txtKategoriKS5.setText(object.getString("Nama_Kategori"));
                                        txtTitleKS5.setText(object.getString("Judul"));
                                        txtHargaKS5.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 5:
                                        crdKS6.setVisibility(View.VISIBLE);
                                        txtKodeKS6.setText(object.getString("Kode"));
                                        txtWAKS6.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKS6);
                                        txtKategoriKS6.setText(object.getString("Nama_Kategori"));
                                        txtTitleKS6.setText(object.getString("Judul"));
                                        txtHargaKS6.setText("Harga : "+object.getString("Harga"));

                                        break;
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
                        //Apabila terjadi error yang tidak diketahui
                        Toast.makeText(getActivity(),getText(R.string.default_alert),Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                SharedPreferences PT = getActivity().getSharedPreferences("CUSO_MOBILE",
                        Context.MODE_PRIVATE);

                headers.put("Authorization","bearer "+PT.getString("ACCESS_TOKEN",""));
                return headers;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();

                String cipherText = null;
                String toEncrypt = CU_ID;
                String Key = getString(R.string.always);
                String IVector = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cipherText = AesCrypto.encrypt(Key,IVector, toEncrypt);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);

                params.put("signature",cipherText);

                return params;
            }
        };

        //Shared RequestQueue, stopped in onDestroy
        getQueue().add(stringRequest);
    }
    /**
     * Same flow as GetKoperasi but posts to ruang_usaha_get_list_koperasi_lain.php and writes the
     * KL views. The same visibility pairing applies: slot 1 hides 2, slot 3 hides 4, slot 5 hides
     * 6, until the next entry shows them.
     */
    private void GetKoperasiLain() {

        final ArrayList<String> resultArray = new ArrayList<String>();
        String URL = ServerAddress+"ruang_usaha_get_list_koperasi_lain.php";

        //Proses info ke sisi SERVER
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //Proses RESPONSE DISINI memakai SWITCH

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray;

                            jsonArray = jsonObject.getJSONArray("list_ru");
                            // With four entries, cards 1 to 4 are filled and visible. Cards 5 and
                            // 6 keep the visibility they had before.
                            for(int i=0; i<jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                switch(i)
                                {
                                    case 0:
                                        // Card 2 stays INVISIBLE if the list has only one entry,
                                        // because case 1 never runs.
                                        crdKL1.setVisibility(View.VISIBLE);
                                        crdKL2.setVisibility(View.INVISIBLE);
                                        txtKodeKL1.setText(object.getString("Kode"));
                                        txtWAKL1.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKL1);
                                        txtKategoriKL1.setText(object.getString("Nama_Kategori"));
                                        txtTitleKL1.setText(object.getString("Judul"));
                                        txtHargaKL1.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 1:
                                        crdKL2.setVisibility(View.VISIBLE);
                                        txtKodeKL2.setText(object.getString("Kode"));
                                        txtWAKL2.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKL2);
                                        txtKategoriKL2.setText(object.getString("Nama_Kategori"));
                                        txtTitleKL2.setText(object.getString("Judul"));
                                        txtHargaKL2.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 2:
                                        // Case 3 makes card 4 visible again when a fourth entry
                                        // exists.
                                        crdKL3.setVisibility(View.VISIBLE);
                                        crdKL4.setVisibility(View.INVISIBLE);
                                        txtKodeKL3.setText(object.getString("Kode"));
                                        txtWAKL3.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKL3);
                                        txtKategoriKL3.setText(object.getString("Nama_Kategori"));
                                        txtTitleKL3.setText(object.getString("Judul"));
                                        txtHargaKL3.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 3:
                                        crdKL4.setVisibility(View.VISIBLE);
                                        txtKodeKL4.setText(object.getString("Kode"));
                                        txtWAKL4.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKL4);
                                        txtKategoriKL4.setText(object.getString("Nama_Kategori"));
                                        txtTitleKL4.setText(object.getString("Judul"));
                                        txtHargaKL4.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 4:
                                        // Case 5 makes card 6 visible again when a sixth entry
                                        // exists.
                                        crdKL5.setVisibility(View.VISIBLE);
                                        crdKL6.setVisibility(View.INVISIBLE);
                                        txtKodeKL5.setText(object.getString("Kode"));
                                        txtWAKL5.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKL5);
                                        txtKategoriKL5.setText(object.getString("Nama_Kategori"));
                                        txtTitleKL5.setText(object.getString("Judul"));
                                        txtHargaKL5.setText("Harga : "+object.getString("Harga"));

                                        break;
                                    case 5:
                                        crdKL6.setVisibility(View.VISIBLE);
                                        txtKodeKL6.setText(object.getString("Kode"));
                                        txtWAKL6.setText(object.getString("No_HP_Whatsapp"));
                                        Picasso.get().load(object.getString("Foto_URL")).into(imgKL6);
                                        txtKategoriKL6.setText(object.getString("Nama_Kategori"));
                                        txtTitleKL6.setText(object.getString("Judul"));
                                        txtHargaKL6.setText("Harga : "+object.getString("Harga"));

                                        break;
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
                        //Apabila terjadi error yang tidak diketahui
                        Toast.makeText(getActivity(),getText(R.string.default_alert),Toast.LENGTH_LONG).show();
                    }
                }){
            // Builds the same bearer header as the other loaders, read from the CUSO_MOBILE
            // preferences.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();
                SharedPreferences PT = getActivity().getSharedPreferences("CUSO_MOBILE",
                        Context.MODE_PRIVATE);

                headers.put("Authorization","bearer "+PT.getString("ACCESS_TOKEN",""));
                return headers;
            }
            // Sends the same token, cu_id and signature as the other two loaders.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params = new HashMap<String, String>();

                String cipherText = null;
                String toEncrypt = CU_ID;
                String Key = getString(R.string.always);
                String IVector = getString(R.string.sure);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cipherText = AesCrypto.encrypt(Key,IVector, toEncrypt);
                }

                params.put("token",getString(R.string.aboutit));
                params.put("cu_id",CU_ID);

                params.put("signature",cipherText);

                return params;
            }
        };

        //Shared RequestQueue, stopped in onDestroy
        getQueue().add(stringRequest);
    }

    //Dialog input PIN untuk memperbarui access token.
    private void dialogRefresh() {
        // Builds and shows the six-digit PIN pad used when the banner endpoint reports success
        // "2". Each digit key appends to PINRef and redraws the six dots. The sixth digit closes
        // the dialog and calls Refresh. Back leaves for PINActivity and finishes the host
        // activity.
        dialogRefresh = new Dialog(getActivity(),android.R.style.Theme_Dialog);
        // Window features must be requested before setContentView, otherwise the dialog throws.
        dialogRefresh.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogRefresh.setContentView(R.layout.dialog_pin_refesh);
        // Taps outside do not close the pad, so a half-typed PIN is not lost that way.
        dialogRefresh.setCanceledOnTouchOutside(false);
        // The transparent window background lets the layout's own background define the dialog's
        // visible shape.
        dialogRefresh.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Keeps the system keyboard hidden, because digits come only from the on-screen key views
        // below.
        dialogRefresh.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Applied after show() so the width stretches to the screen instead of wrapping the
        // content.
        dialogRefresh.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);

        dialogRefresh.show();

        // Each new dialog starts with an empty PIN. This includes the one Refresh reopens after a
        // wrong PIN.
        PINRef ="";
        // Locals are final so the anonymous listeners below can capture them.
        final TextView txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9,txt0,txtBack;

        final ImageView imgDelete;
        final ImageView dot1, dot2, dot3, dot4, dot5, dot6;

        txt1 = dialogRefresh.findViewById(R.id.txt1);
        txt2 = dialogRefresh.findViewById(R.id.txt2);
        txt3 = dialogRefresh.findViewById(R.id.txt3);
        txt4 = dialogRefresh.findViewById(R.id.txt4);
        txt5 = dialogRefresh.findViewById(R.id.txt5);
        txt6 = dialogRefresh.findViewById(R.id.txt6);
        txt7 = dialogRefresh.findViewById(R.id.txt7);
        txt8 = dialogRefresh.findViewById(R.id.txt8);
        txt9 = dialogRefresh.findViewById(R.id.txt9);
        txt0 = dialogRefresh.findViewById(R.id.txt0);

        txtBack = dialogRefresh.findViewById(R.id.text_back);



        imgDelete = dialogRefresh.findViewById(R.id.imgdelete);
        dot1 = dialogRefresh.findViewById(R.id.dot1);
        dot2 = dialogRefresh.findViewById(R.id.dot2);
        dot3 = dialogRefresh.findViewById(R.id.dot3);
        dot4 = dialogRefresh.findViewById(R.id.dot4);
        dot5 = dialogRefresh.findViewById(R.id.dot5);
        dot6 = dialogRefresh.findViewById(R.id.dot6);

        // Appends "1", then fills as many dots as PINRef has characters. For example, after
        // "2580", pressing 1 gives "25801": five dots filled and the sixth empty.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef +="1";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_isi2);
                    // The pad closes before Refresh shows the progress dialog. If the PIN is
                    // rejected, Refresh builds a new pad through dialogRefresh.
                    dialogRefresh.dismiss();
                    Refresh();
                }
            }
        });
        // Key 2 follows the same steps as key 1, appending "2".
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "2";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 3 follows the same steps, appending "3". For example, "33" becomes "333" and fills
        // three dots.
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "3";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 4 follows the same steps, appending "4".
        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "4";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 5 follows the same steps, appending "5".
        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "5";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 6 follows the same steps, appending "6".
        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "6";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 7 follows the same steps, appending "7".
        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "7";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 8 follows the same steps, appending "8".
        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "8";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 9 follows the same steps, appending "9".
        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "9";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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
        // Key 0 follows the same steps, appending "0". Leading zeros are kept, so "000000" is sent
        // as six characters.
        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PINRef += "0";

                if(PINRef.length()==0)
                {
                    dot1.setImageResource(R.drawable.dot_kosong2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                } else if(PINRef.length()==1)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_kosong2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==2)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_kosong2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==3)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_kosong2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==4)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_kosong2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==5)
                {
                    dot1.setImageResource(R.drawable.dot_isi2);
                    dot2.setImageResource(R.drawable.dot_isi2);
                    dot3.setImageResource(R.drawable.dot_isi2);
                    dot4.setImageResource(R.drawable.dot_isi2);
                    dot5.setImageResource(R.drawable.dot_isi2);
                    dot6.setImageResource(R.drawable.dot_kosong2);

                }else if(PINRef.length()==6) //Press last PIN pada layout
                {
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

        // Delete removes the last typed digit and redraws the dots to match. On an empty PIN it
        // does nothing, and the dots stay empty.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PINRef.length()==0)
                {
                    PINRef ="";
                }else{
                    // For example, "1234" becomes "123", and the branch below fills dots 1 to 3.
                    PINRef = PINRef.substring(0,PINRef.length()-1); //substring(a, b) ->> substring dari a sampai b (yang diambil)

                    if(PINRef.length()==0)
                    {
                        dot1.setImageResource(R.drawable.dot_kosong2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);

                    } else if(PINRef.length()==1)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_kosong2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);

                    }else if(PINRef.length()==2)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_kosong2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);

                    }else if(PINRef.length()==3)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_kosong2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);

                    }else if(PINRef.length()==4)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_kosong2);
                        dot6.setImageResource(R.drawable.dot_kosong2);

                    }else if(PINRef.length()==5)
                    {
                        dot1.setImageResource(R.drawable.dot_isi2);
                        dot2.setImageResource(R.drawable.dot_isi2);
                        dot3.setImageResource(R.drawable.dot_isi2);
                        dot4.setImageResource(R.drawable.dot_isi2);
                        dot5.setImageResource(R.drawable.dot_isi2);
                        dot6.setImageResource(R.drawable.dot_kosong2);

                    }else if(PINRef.length()==6) //Press last PIN pada layout
                    {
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
        // Back closes the pad and replaces the host activity with PINActivity, using a slide
        // animation. overridePendingTransition is called right after finish so the animation
        // applies to that switch.
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogRefresh.dismiss();
                Intent intent = new Intent(getActivity(), PINActivity.class);
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.animator.push_left_in,R.animator.push_left_out);
            }
        });
    }
    /**
     * Posts the typed PIN, the saved phone number and the device id to auth_refresh.php. Only a
     * body containing "Load Berhasil" is parsed. A YES in Is_Login_Success stores the new
     * Access_Token and reruns the three loaders. Any other value reopens the PIN pad with a toast.
     */
    private void Refresh() {
        // Shown until a response or error arrives. It cannot be canceled, so the user waits for
        // the answer.
        pDialog.show();
        final String URL = ServerAddress+"auth_refresh.php";

        //Proses info ke sisi SERVER
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before any branch, so the progress dialog never stays up
                        // whatever the response contains.
                        pDialog.dismiss();
                        // A body without this marker text skips parsing and shows the default
                        // alert instead.
                        if(response.contains("Load Berhasil"))
                        {
                            try {
                                JSONObject jsonObject = null;
                                JSONArray jsonArray;

                                jsonObject = new JSONObject(response);

                                jsonArray = jsonObject.getJSONArray("status");

                                // Every entry of the status array is handled. Two entries would
                                // run the YES or the wrong-PIN path twice.
                                for(int i=0; i<jsonArray.length();i++)
                                {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    String Success = object.getString("Is_Login_Success");


                                    if(Success.equals("YES"))
                                    {
                                        SharedPreferences sp = getActivity().getSharedPreferences("CUSO_MOBILE",Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor =sp.edit();

                                        editor.putString("ACCESS_TOKEN",object.getString("Access_Token"));
                                        // The token is stored before the loaders below are queued.
                                        // Their getHeaders methods read ACCESS_TOKEN when Volley
                                        // sends them, so they carry the new token.
                                        editor.commit();

                                        // Reloads all three sections with the new token. If the
                                        // banner endpoint still answers "2", the PIN pad opens
                                        // again.
                                        GetBanner();
                                        GetKoperasi();
                                        GetKoperasiLain();

                                    } else {
                                        // On a wrong PIN, a fresh pad opens with its dots empty
                                        // and the user retries. No attempt limit is kept here.
                                        dialogRefresh();
                                        Toast.makeText(getActivity(), "PIN yang Anda masukan salah",Toast.LENGTH_LONG).show();
                                        PINRef ="";

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else
                        {
                            // Reached when the body lacks "Load Berhasil". The default alert text
                            // is passed to CreateAlertDialog.createDialogCancelableNewtask.
                            CreateAlertDialog.createDialogCancelableNewtask(getActivity(),getString(R.string.default_alert));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The progress dialog is dismissed first, so the alert is not shown over a
                        // spinner that cannot be canceled.
                        pDialog.dismiss();
                        CreateAlertDialog.createDialogCancelableNewtask(getActivity(),getString(R.string.default_alert));

                    }
                }){
            // Volley calls this when the request is sent, so PINRef holds the digits typed before
            // Refresh ran. The device id and phone number are read at that moment too.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // ANDROID_ID from Settings.Secure is sent as "device" alongside the PIN.
                String deviceID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                SharedPreferences PT = getActivity().getSharedPreferences("CUSO_MOBILE",
                        Context.MODE_PRIVATE);

                // The login phone number saved under SETUP_NO_PONSEL_LOGIN. It is an empty string
                // if never stored, and then only CU_ID is encrypted.
                String no_hp = PT.getString("SETUP_NO_PONSEL_LOGIN","");

                String cipherText = null;
                // The signature covers the phone number followed directly by CU_ID. For example,
                // "555" and "12" give "55512" before encryption.
                String toEncrypt = no_hp+CU_ID;
                String Key = getString(R.string.always);
                String IVector = getString(R.string.sure);

                // As in the loaders, encryption runs only on API 26 and above. Otherwise
                // cipherText stays null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    cipherText = AesCrypto.encrypt(Key,IVector, toEncrypt);
                }

                Map<String,String> params = new HashMap<String, String>();
                params.put("cu_id",CU_ID);
                params.put("no_hp",no_hp);
                params.put("token",getString(R.string.aboutit));

                params.put("pin",PINRef);
                params.put("device",deviceID);
                params.put("signature",cipherText);

                return params;
            }
        };

        //Shared RequestQueue, stopped in onDestroy
        getQueue().add(stringRequest);
    }

    /**
     * Creates the queue on first call and returns the same one afterwards. All four request
     * methods add to it, which lets onDestroy cancel them together. Callers run on the main thread
     * (onCreateView, Volley callbacks, dialog clicks), so there is no concurrent first call.
     */
    private RequestQueue getQueue() {
        if (sharedQueue == null) {
            // Volley.newRequestQueue builds and starts a queue bound to the activity context.
            sharedQueue = Volley.newRequestQueue(getActivity());
        }
        return sharedQueue;
    }

    /**
     * Releases the shared queue when the fragment is destroyed. If no request was ever made,
     * sharedQueue is null and nothing is done.
     */
    @Override
    public void onDestroy() {
        if (sharedQueue != null) {
            // Cancelled requests are not delivered, so a late answer does not reach this closed tab.
            sharedQueue.cancelAll(request -> true);
            // stop ends the dispatcher threads that Volley.newRequestQueue started, after every
            // request has been cancelled above.
            sharedQueue.stop();
        }
        // The superclass call runs last, after the queue work is done.
        super.onDestroy();
    }
}
