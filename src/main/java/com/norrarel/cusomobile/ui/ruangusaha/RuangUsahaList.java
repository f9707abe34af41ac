package com.norrarel.cusomobile.ui.ruangusaha;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

/**
 * List of Ruang Usaha items of one kind (extra "q_type", "KS" or "KL"). For now only the screen
 * frame; back closes it.
 */
public class RuangUsahaList extends BaseActivity {

    String QType;

    TextView txtBack, txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ruang_usaha_list);

        txtBack = findViewById(R.id.txt_back);
        txtInfo = findViewById(R.id.txt_info);

        Bundle extras = getIntent().getExtras();
        QType = extras != null ? extras.getString("q_type", "") : "";

        txtInfo.setText("Jenis : " + QType);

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
