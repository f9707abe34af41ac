/*
 * Shows a menu screen with two cards, one leading to the bank transfer screen and one to the
 * in-app transfer screen, and returns to MainActivity from both its back arrow and the system back
 * key. onCreate lays the content behind a transparent status bar and then wires the three click
 * handlers. The bank card keeps this screen on the back stack, while the other card and both back
 * paths close it.
 */
package com.norrarel.cusomobile.cashout;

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

public class Transfer extends BaseActivity {
    CardView crd_Bank, crd_sesama;
    ImageView ImgBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer);

        // On API 21 and up the layout extends under the status bar, which changeStatusBarColor
        // then makes transparent so the content shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        changeStatusBarColor();

        ImgBack = findViewById(R.id.image_back);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity explicitly rather than only finishing, so the home screen
                // appears even if this screen was not opened from it, the same as onBackPressed.
                Intent ToHome = new Intent(Transfer.this, MainActivity.class);
                startActivity(ToHome);
                finish();
                // Must come after startActivity and finish so the slide-right animation replaces
                // the default transition for this switch.
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        crd_Bank = findViewById(R.id.crd_bank);
        crd_sesama = findViewById(R.id.crd_sesama);

        crd_Bank.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent TransferIntent = new Intent(Transfer.this, TransferBank.class);
                // Unlike the other card, this one does not finish, so backing out of TransferBank
                // returns to this screen.
                startActivity(TransferIntent);
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_sesama.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(android.view.View v){
                Intent TransferCusoIntent = new Intent(Transfer.this,TransferCuso.class);
                TransferCusoIntent.putExtra("QRCODE","");
                startActivity(TransferCusoIntent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    /**
     * Does nothing below API 21; the draws-system-bar-backgrounds flag is needed for
     * setStatusBarColor to take effect.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        Intent ToHome = new Intent(Transfer.this, MainActivity.class);
        startActivity(ToHome);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
