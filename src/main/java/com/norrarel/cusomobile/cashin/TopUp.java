/*
 * Entry screen for topping up. A bank card opens BankList and a savings card opens TabunganList,
 * both drawn full-screen under a transparent status bar. Forward taps keep this screen on the
 * stack. The back arrow and the system back button both start MainActivity and finish this screen.
 */
package com.norrarel.cusomobile.cashin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

public class TopUp extends BaseActivity {
    CardView crd_Bank, crd_Tabungan;
    ImageView ImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_up);

        // On Lollipop and later the layout extends beneath the status bar, which
        // changeStatusBarColor then makes transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        changeStatusBarColor();

        crd_Bank = findViewById(R.id.crd_bank);
        crd_Tabungan = findViewById(R.id.crd_tabungan);

        ImgBack = findViewById(R.id.image_back);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back is explicit: MainActivity is started again and this screen is finished
                // rather than popped.
                Intent back = new Intent(TopUp.this, MainActivity.class);
                startActivity(back);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        crd_Bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish, so this screen stays beneath BankList while it is open.
                Intent navigate = new Intent(TopUp.this, BankList.class);
                startActivity(navigate);
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_Tabungan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent navigate = new Intent(TopUp.this, TabunganList.class);
                startActivity(navigate);
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = TopUp.this.getWindow();
            // The system-bar-background flag is required for the transparent status bar color to
            // apply.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the back arrow, so both routes end on MainActivity with a right slide.
        Intent back = new Intent(TopUp.this, MainActivity.class);
        startActivity(back);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
