/*
 * Shows the terms of service page in an embedded WebView, loading the URL stored under
 * SYARAT_KETENTUAN in the CUSO_MOBILE preferences. onCreate sets up the view and loads that
 * address once; the back arrow and the system back button both start ProfilActivity, close this
 * screen and slide the transition to the right.
 */
package com.norrarel.cusomobile.profil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

public class KetentuanLayanan extends BaseActivity {

    String Syarat_Ketentuan, Kebijakan_Privsi, ServerAddress;

    ImageView imgBack;

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketentuan_layanan);

        imgBack                 = findViewById(R.id.image_back);

        // Made non-cancelable with a loading message; showing it is left to the caller.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        SharedPreferences prefs =  getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
        // This is the URL loaded below; a missing entry leaves it empty and loadUrl is given an
        // empty string.
        Syarat_Ketentuan        = prefs.getString("SYARAT_KETENTUAN", "");
        Kebijakan_Privsi        = prefs.getString("KEBIJAKAN_PRIVASI", "");

        ServerAddress           = getString(R.string.server_address);

        WebView wv = findViewById(R.id.wv_ketntuan);
        wv.getSettings().setLoadsImagesAutomatically(true);
        // JavaScript and DOM storage are enabled so a terms page that depends on scripts or web
        // storage still renders.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom is allowed, but the on-screen zoom buttons are not drawn.
        wv.getSettings().setDisplayZoomControls(false);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The default WebViewClient keeps link navigation inside this WebView instead of launching
        // an external browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(Syarat_Ketentuan);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(KetentuanLayanan.this, ProfilActivity.class);
                startActivity(intent);
                KetentuanLayanan.this.finish();
                KetentuanLayanan.this.overridePendingTransition(R.animator.push_right_in,
                        R.animator.push_right_out);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same exit path as the back arrow, so pressing back always reopens ProfilActivity rather
        // than returning to an older screen.
        Intent intent=new Intent(KetentuanLayanan.this, ProfilActivity.class);
        startActivity(intent);
        KetentuanLayanan.this.finish();
        KetentuanLayanan.this.overridePendingTransition(R.animator.push_right_in,
                R.animator.push_right_out);
    }
}
