package com.norrarel.cusomobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the member's own QR code ("Tampilkan QR" on the scan screen). For now only the screen
 * frame; back returns to the scanner, which finished itself when it opened this screen.
 */
public class QR extends BaseActivity {

    TextView txtBack, txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        txtBack = findViewById(R.id.txt_back);
        txtInfo = findViewById(R.id.txt_info);

        txtInfo.setText("Fitur ini akan segera tersedia");

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void goBack() {
        Intent intent = new Intent(QR.this, ScanActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
