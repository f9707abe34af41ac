/*
 * Shows one news article in a WebView, loaded from the server's viewer page for this CU_ID and the
 * article code passed in the "kode_info" extra. The back button goes to the screen named by the
 * "caller" extra.
 */
package com.norrarel.cusomobile.berita;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

public class BeritaDetail extends BaseActivity {
    String Kode_Info, ActCaller, JenisParent, ServerAddress, CU_ID;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_berita_detail);

        // The launching intent must carry both "kode_info" and "caller", as AdapterHeadlineNews
        // sends them.
        Bundle b = getIntent().getExtras();
        Kode_Info = b.getString("kode_info");
        ActCaller = b.getString("caller");
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        ServerAddress = getString(R.string.server_address);
        CU_ID = getString(R.string.CU_ID);

        WebView wv = findViewById(R.id.webview);

        wv.getSettings().setLoadsImagesAutomatically(true);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // A plain WebViewClient keeps pages the article navigates to inside this WebView instead
        // of handing them to an external browser.
        wv.setWebViewClient(new WebViewClient());
        // The URL joins the server_address resource, the viewer path, CU_ID and the article code.
        // server_address must end with a slash for the path to attach. For example, a code of 12
        // ends the URL with newsid=12.
        wv.loadUrl(ServerAddress+"cuso_news/htmleditor/viewer.php?id="+CU_ID+"&newsid="+Kode_Info);
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity for "Headline" and BeritaList for "List", finishing this screen
        // in both cases. For any other caller value neither branch runs and the press does
        // nothing.
        if(ActCaller.equals("Headline")) {
            Intent back = new Intent(BeritaDetail.this, MainActivity.class);
            startActivity(back);
            finish();
            overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
        }else if(ActCaller.equals("List")){
            Intent back = new Intent(BeritaDetail.this, BeritaList.class);
            startActivity(back);
            finish();
            overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
        }
    }
}
