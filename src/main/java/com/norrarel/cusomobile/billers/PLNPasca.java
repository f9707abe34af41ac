package com.norrarel.cusomobile.billers;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

/**
 * Pay a PLN postpaid bill, opened from PLNList. For now only the screen frame; back closes it.
 */
public class PLNPasca extends BaseActivity {

    TextView txtBack, txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pln_pasca);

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
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
