/*
 * Shows a profile menu whose five rows each open another screen, while the back label and the
 * system back button both go to MainActivity. On every path this activity starts the next screen
 * and then finishes itself, so it never stays on the back stack. Slide animations show the
 * direction: left for going forward into a page, right for going back.
 */
package com.norrarel.cusomobile.profil;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

/**
 * Profile menu: Ubah PIN, Aktivasi Biometric, FAQ, Kebijakan Privasi and Ketentuan Layanan.
 * Each page comes back by starting this screen again, so this screen finishes when it opens one.
 * Back returns to MainActivity, which finished itself when it opened this screen.
 */
public class ProfilActivity extends BaseActivity {

    /**
     * Bound in onCreate; each row's click handler only passes its target class to openPage, so
     * adding a menu entry means one more view lookup and one more listener.
     */
    LinearLayout llUbahPin, llAktivasiBio, llFaq, llKebijakanPrivasi, llKetentuanLayanan;
    TextView txtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profil);

        txtBack             = findViewById(R.id.txt_back);
        llUbahPin           = findViewById(R.id.ll_ubahpin);
        llAktivasiBio       = findViewById(R.id.ll_aktivasibio);
        llFaq               = findViewById(R.id.ll_faq);
        llKebijakanPrivasi  = findViewById(R.id.ll_kebijakanprivasi);
        llKetentuanLayanan  = findViewById(R.id.ll_ketentuanlayanan);

        llUbahPin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(UbahPin.class);
            }
        });

        llAktivasiBio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(AktivasiBio.class);
            }
        });

        llFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(FAQ.class);
            }
        });

        llKebijakanPrivasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(KebijakanPrivasi.class);
            }
        });

        llKetentuanLayanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(KetentuanLayanan.class);
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Overridden so the system back button behaves like the back label: it starts MainActivity
     * instead of popping the back stack.
     */
    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * The overridePendingTransition call comes after startActivity and finish, so the left-slide
     * animations replace the default transition for this switch.
     */
    private void openPage(Class<?> page) {
        Intent intent = new Intent(ProfilActivity.this, page);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
    }

    /**
     * Starts MainActivity by name instead of relying on the back stack, then finishes this screen;
     * the right-slide animations mark the move as backward.
     */
    private void goBack() {
        Intent intent = new Intent(ProfilActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
