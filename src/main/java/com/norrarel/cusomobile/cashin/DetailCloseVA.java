/*
 * Shows a virtual account number and a payment guide page for one bank channel, with a button that
 * copies the number to the clipboard. The "CC" extra picks the logo and title. "va" is the number
 * displayed and copied, and "url" is the page GetManual loads into the WebView after the views are
 * set up. Both back routes start BankList and finish this screen.
 */
package com.norrarel.cusomobile.cashin;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

public class DetailCloseVA extends BaseActivity {
    TextView txt_VA, txt_Salin, txt_title;
    ImageView imgBack, img_Logo;
    WebView wv_Manual;
    ProgressDialog pDialog;
    String Channel_Code, URL_Page, ServerAddress, Token, VA_Number, VA_Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_close_va);

        // All three extras come from the launching intent. A missing "CC" makes the switch below
        // throw, because switching on a null String raises NullPointerException.
        Bundle b = getIntent().getExtras();
        Channel_Code = b.getString("CC");
        URL_Page = b.getString("url");
        VA_Number = b.getString("va");

        ServerAddress = getString(R.string.server_address);
        Token = getString(R.string.cuso_api_token);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);

        txt_VA = findViewById(R.id.txt_va);
        txt_Salin = findViewById(R.id.txt_salin);
        txt_title = findViewById(R.id.txt_title);
        // If the "va" extra is missing, the label reads "No. VA : null", since string
        // concatenation renders null that way.
        txt_VA.setText("No. VA : "+VA_Number);

        wv_Manual = findViewById(R.id.wv_detailva);
        imgBack = findViewById(R.id.image_back);
        img_Logo = findViewById(R.id.img_bank);
        // Only "bca", "bni" and "bsi" are matched. Any other code leaves the logo and title as the
        // layout defines them.
        switch (Channel_Code){
            case "bca":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bca));
                txt_title.setText("BCA Virtual Account");
                break;
            case "bni":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bni));
                txt_title.setText("BNI Virtual Account");
                break;
            case "bsi":
                img_Logo.setImageDrawable(getDrawable(R.drawable.bsi));
                txt_title.setText("BSI Virtual Account");
                break;
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(DetailCloseVA.this,BankList.class);
                startActivity(back);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        txt_Salin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clip is built from the VA_Number field, not the label. For example, a label
                // of "No. VA : 123" copies just "123".
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("VA_Number", VA_Number);
                clipboard.setPrimaryClip(clip);

                Toast.makeText(getApplicationContext(), "No. VA berhasil disalin", Toast.LENGTH_SHORT).show();
            }
        });

        // GetManual runs after wv_Manual has been found above, because it configures that view
        // directly.
        GetManual();
    }

    /**
     * Enables JavaScript and DOM storage so the guide page's scripts can run, and allows pinch
     * zoom without on-screen controls. A plain WebViewClient keeps navigation inside the WebView
     * before URL_Page is loaded.
     */
    private void GetManual(){
        wv_Manual.getSettings().setLoadsImagesAutomatically(true);
        wv_Manual.getSettings().setJavaScriptEnabled(true);
        wv_Manual.getSettings().setDomStorageEnabled(true);
        wv_Manual.getSettings().setSupportZoom(true);
        wv_Manual.getSettings().setBuiltInZoomControls(true);
        wv_Manual.getSettings().setDisplayZoomControls(false);
        wv_Manual.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_Manual.setWebViewClient(new WebViewClient());
        wv_Manual.loadUrl(URL_Page);
    }

    @Override
    public void onBackPressed() {
        // Matches the back arrow: start BankList, finish this screen, slide to the right.
        Intent back = new Intent(DetailCloseVA.this,BankList.class);
        startActivity(back);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
