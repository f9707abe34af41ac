package com.norrarel.cusomobile.ui.ruangusaha;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

/**
 * Detail of one Ruang Usaha item (extras "kode" and "no_wa"). For now only the screen frame;
 * back closes it.
 */
public class RuangUsahaDetail extends BaseActivity {

    String Kode, NoWa;

    TextView txtBack, txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruang_usaha_detail);

        txtBack = findViewById(R.id.txt_back);
        txtInfo = findViewById(R.id.txt_info);

        Bundle extras = getIntent().getExtras();
        Kode = extras != null ? extras.getString("kode", "") : "";
        NoWa = extras != null ? extras.getString("no_wa", "") : "";

        txtInfo.setText("Kode : " + Kode + "\n" + "No. WhatsApp : " + NoWa);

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
