package com.norrarel.cusomobile;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Detail of one product from the home screen's product list (extra "kode"). For now only the
 * screen frame; back closes it.
 */
public class DetailInfoProduct extends BaseActivity {

    String Kode;

    TextView txtBack, txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_info_product);

        txtBack = findViewById(R.id.txt_back);
        txtInfo = findViewById(R.id.txt_info);

        Bundle extras = getIntent().getExtras();
        Kode = extras != null ? extras.getString("kode", "") : "";

        txtInfo.setText("Kode : " + Kode);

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
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
