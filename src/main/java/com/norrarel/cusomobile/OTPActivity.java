package com.norrarel.cusomobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Asks for the OTP code sent to the member, then goes on to choose a PIN (SetPIN) with the same
 * caller_activity ("REGISTER" or "LUPA PIN"). The server check of the code is still to come.
 */
public class OTPActivity extends BaseActivity {

    String CALLER_ACTIVITY;

    EditText edtOTP;
    Button btnVerifikasi;
    TextView txtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        Bundle extras = getIntent().getExtras();
        CALLER_ACTIVITY = extras != null ? extras.getString("caller_activity", "") : "";

        edtOTP          = findViewById(R.id.edt_otp);
        btnVerifikasi   = findViewById(R.id.btn_verifikasi);
        txtBack         = findViewById(R.id.txt_back);

        btnVerifikasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kode = edtOTP.getText().toString().trim();
                if (kode.isEmpty()) {
                    Toast.makeText(OTPActivity.this, "Kode OTP harus diisi", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent intent = new Intent(OTPActivity.this, SetPIN.class);
                intent.putExtra("caller_activity", CALLER_ACTIVITY);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_left_in, R.animator.push_left_out);
            }
        });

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

    // The screen that opened this one has finished itself, so back starts over at the login.
    private void goBack() {
        Intent intent = new Intent(OTPActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.animator.push_right_in, R.animator.push_right_out);
    }
}
