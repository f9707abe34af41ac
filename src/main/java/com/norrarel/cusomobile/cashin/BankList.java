/*
 * Lists the channels for topping up through a virtual account. Each card starts either DetailVA or
 * CloseVA with a channel code in the "CC" extra and then finishes this screen. Four cards send
 * numeric codes to DetailVA. Two send lowercase short names to CloseVA, the same names
 * DetailCloseVA's switch recognises. Back, from the arrow or the system button, starts TopUp again
 * and finishes this list.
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
import com.norrarel.cusomobile.R;

public class BankList extends BaseActivity {
    ImageView ImgBack;
    CardView crd_Mandiri, crd_permata, crd_bni, crd_cimb, crd_bri, crd_bsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_list);

        // On Lollipop and later the content is laid out under the status bar, which
        // changeStatusBarColor then makes transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        changeStatusBarColor();

        ImgBack = findViewById(R.id.image_back);
        ImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returning starts TopUp anew instead of relying on the back stack, and finish
                // drops this list.
                Intent back = new Intent(BankList.this, TopUp.class);
                startActivity(back);
                finish();
                overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
            }
        });

        // These IDs must exist in activity_bank_list. A missing one leaves its field null, and the
        // setOnClickListener call below throws.
        crd_bri = findViewById(R.id.crd_bri);
        crd_bsi = findViewById(R.id.crd_bsi);
        crd_cimb = findViewById(R.id.crd_cimb);
        crd_Mandiri = findViewById(R.id.crd_Mandiri);
        crd_permata = findViewById(R.id.crd_permata);
        crd_bni = findViewById(R.id.crd_bni);

        crd_bri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DetailVA receives the numeric code "34". Every card finishes this screen after
                // starting its target, so the target's own back handling decides where the user
                // goes next.
                Intent navigate = new Intent(BankList.this, DetailVA.class);
                navigate.putExtra("CC", "34");
                startActivity(navigate);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_bni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This card and the next go to CloseVA instead, passing a lowercase short name in
                // "CC" rather than a number.
                Intent navigate = new Intent(BankList.this, CloseVA.class);
                navigate.putExtra("CC", "bni");
                startActivity(navigate);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_bsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent closeva = new Intent(BankList.this, CloseVA.class);
                closeva.putExtra("CC", "bsi");
                startActivity(closeva);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_cimb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the first card; only the "CC" value differs. Changing a code
                // changes which channel DetailVA handles for this card.
                Intent navigate = new Intent(BankList.this, DetailVA.class);
                navigate.putExtra("CC", "32");
                startActivity(navigate);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_Mandiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent navigate = new Intent(BankList.this, DetailVA.class);
                navigate.putExtra("CC", "41");
                startActivity(navigate);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        crd_permata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent navigate = new Intent(BankList.this, DetailVA.class);
                navigate.putExtra("CC", "36");
                startActivity(navigate);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must be flagged to draw system bar backgrounds before setStatusBarColor
            // has any effect.
            Window window = BankList.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // Matches the back arrow: start TopUp, finish this list, slide to the right.
        Intent back = new Intent(BankList.this, TopUp.class);
        startActivity(back);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
