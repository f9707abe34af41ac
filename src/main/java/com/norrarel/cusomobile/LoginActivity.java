package com.norrarel.cusomobile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Launcher screen. It stores the addresses of the terms, privacy and FAQ pages. Started by the
 * launcher, a member whose phone number is already stored goes straight on to the PIN screen.
 * Otherwise the phone number is asked for, the stored one filled in: Masuk stores it and opens
 * the PIN screen, Daftar opens the registration with the number, and Lupa PIN stores it (the
 * forgotten-PIN flow ends on the PIN screen) and opens the forgotten-PIN check with it.
 */
public class LoginActivity extends BaseActivity {

    EditText edtNoHP;
    Button btnMasuk, btnDaftar, btnLupaPIN;

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getSharedPreferences("CUSO_MOBILE", MODE_PRIVATE);

        // The pages are served next to the API: ".../cuso_api/" becomes ".../pages/NAME.html".
        String ServerAddress = getString(R.string.server_address);
        SharedPreferences.Editor pages = sp.edit();
        pages.putString("SYARAT_KETENTUAN", ServerAddress.replace("cuso_api/", "pages/syarat_ketentuan.html"));
        pages.putString("KEBIJAKAN_PRIVASI", ServerAddress.replace("cuso_api/", "pages/kebijakan_privasi.html"));
        pages.putString("FAQ", ServerAddress.replace("cuso_api/", "pages/faq.html"));
        pages.commit();

        String NoHP = sp.getString("SETUP_NO_PONSEL_LOGIN", "");
        if (!NoHP.isEmpty() && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            Intent intent = new Intent(LoginActivity.this, PINActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);

        edtNoHP     = findViewById(R.id.edt_nohp);
        btnMasuk    = findViewById(R.id.btn_masuk);
        btnDaftar   = findViewById(R.id.btn_daftar);
        btnLupaPIN  = findViewById(R.id.btn_lupapin);
        edtNoHP.setText(NoHP);

        btnMasuk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noHP = edtNoHP.getText().toString().trim();
                if (noHP.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Nomor Ponsel harus diisi", Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("SETUP_NO_PONSEL_LOGIN", noHP);
                editor.commit();

                Intent intent = new Intent(LoginActivity.this, PINActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        btnDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrasiActivity.class);
                intent.putExtra("no_hp", edtNoHP.getText().toString().trim());
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

        btnLupaPIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noHP = edtNoHP.getText().toString().trim();
                if (noHP.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Nomor Ponsel harus diisi", Toast.LENGTH_LONG).show();
                    return;
                }

                SharedPreferences.Editor editor = sp.edit();
                editor.putString("SETUP_NO_PONSEL_LOGIN", noHP);
                editor.commit();

                Intent intent = new Intent(LoginActivity.this, LupaPIN.class);
                intent.putExtra("no_hp", noHP);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });
    }
}
