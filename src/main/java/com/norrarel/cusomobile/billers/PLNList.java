/*
 * Presents two cards that open PLNToken and PLNPasca, drawn edge to edge under a transparent
 * status bar. A back arrow and the system back button both return to MainActivity. The forward
 * cards keep this screen on the stack. Going back finishes it and starts MainActivity afresh with
 * a slide to the right.
 */
package com.norrarel.cusomobile.billers;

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

public class PLNList extends BaseActivity {
    CardView crdPraBayar, crdPascaBayar;
    ImageView ImgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pln_list);

        // On Lollipop and later the layout extends beneath the status bar, which
        // changeStatusBarColor then makes transparent so the content shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        changeStatusBarColor();

        crdPraBayar = findViewById(R.id.card_prabayar);
        crdPascaBayar = findViewById(R.id.card_pascabayar);

        ImgBack = findViewById(R.id.image_back);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent back = new Intent(PLNList.this, MainActivity.class);
                startActivity(back);
                // finish after startActivity removes this screen, so MainActivity is not stacked
                // on top of it.
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        crdPraBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent navigate = new Intent(PLNList.this, PLNToken.class);
                startActivity(navigate);
                // No finish here, so back from PLNToken returns to this list. The left-slide
                // animation marks forward navigation.
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crdPascaBayar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent navigate = new Intent(PLNList.this, PLNPasca.class);
                startActivity(navigate);
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = PLNList.this.getWindow();
            // The window must be flagged to draw system bar backgrounds for setStatusBarColor to
            // take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back arrow so both exits behave the same way.
        Intent back = new Intent(PLNList.this, MainActivity.class);
        startActivity(back);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
