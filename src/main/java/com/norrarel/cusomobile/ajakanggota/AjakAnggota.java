package com.norrarel.cusomobile.ajakanggota;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

/**
 * Invite a new member, opened from DashboardAA. For now only the screen frame; back closes it.
 */
public class AjakAnggota extends BaseActivity {

    TextView txtBack, txtInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajak_anggota);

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
