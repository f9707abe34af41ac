/*
 * Collects a six-digit PIN from an on-screen keypad and mirrors its length in six dot images. An
 * acceptable PIN goes to SetPINKonfirmasi, together with the caller_activity extra this screen was
 * started with. Each digit key appends to the PIN field and calls DotHandler. DotHandler trims
 * anything past six digits and redraws the dots; at exactly six it either shows a toast for a
 * rejected pattern or moves on. Back opens DialogKonfirmasi: its Yes button blanks the stored
 * login-setup and registration values and returns to LoginActivity, while No only closes the
 * dialog.
 */
package com.norrarel.cusomobile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class SetPIN extends BaseActivity {
    /**
     * The ten keypad keys; onCreate binds each one to the digit in its name.
     */
    TextView txt0,txt1,txt2,txt3,txt4,txt5,txt6,txt7,txt8,txt9;
    /**
     * Digits entered so far. DotHandler keeps this at six characters at most.
     */
    String PIN = "";
    ImageView dot1,dot2,dot3,dot4,dot5,dot6,imgDelete;
    Dialog dialog;
    /**
     * Taken from the "caller_activity" extra, so the starting intent must carry that extra. The
     * value "REGISTER" selects the registration wording in DialogKonfirmasi, and the value is
     * passed on to the confirmation screen unchanged.
     */
    String CALLER_ACTIVITY;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the layout draw behind the status bar, which changeStatusBarColor makes
            // transparent. Both steps are skipped below Lollipop.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        changeStatusBarColor();
        CALLER_ACTIVITY = this.getIntent().getExtras().getString("caller_activity");
        txt1 = findViewById(R.id.txt1);
        txt2 = findViewById(R.id.txt2);
        txt3 = findViewById(R.id.txt3);
        txt4 = findViewById(R.id.txt4);
        txt5 = findViewById(R.id.txt5);
        txt6 = findViewById(R.id.txt6);
        txt7 = findViewById(R.id.txt7);
        txt8 = findViewById(R.id.txt8);
        txt9 = findViewById(R.id.txt9);
        txt0 = findViewById(R.id.txt0);
        imgDelete = findViewById(R.id.imgdelete);

        dot1 = findViewById(R.id.dot1);
        dot2 = findViewById(R.id.dot2);
        dot3 = findViewById(R.id.dot3);
        dot4 = findViewById(R.id.dot4);
        dot5 = findViewById(R.id.dot5);
        dot6 = findViewById(R.id.dot6);


        // Each digit listener below appends its digit and redraws the dots. A seventh digit is cut
        // off again by DotHandler, so the PIN never stays longer than six.
        txt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "1";
                DotHandler();
            }
        });

        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "2";
                DotHandler();
            }
        });

        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "3";
                DotHandler();
            }
        });

        txt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "4";
                DotHandler();
            }
        });

        txt5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "5";
                DotHandler();
            }
        });

        txt6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "6";
                DotHandler();
            }
        });

        txt7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "7";
                DotHandler();
            }
        });

        txt8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "8";
                DotHandler();
            }
        });

        txt9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "9";
                DotHandler();
            }
        });

        txt0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PIN = PIN + "0";
                DotHandler();
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty PIN, delete does nothing and the dots are not redrawn. Otherwise
                // it drops the last digit: for example, "1234" becomes "123" and dot4 turns back
                // to dot_kosong.
                if (PIN.length() == 0){
                    PIN = "";
                }else {
                    PIN = PIN.substring(0, PIN.length() - 1);
                    DotHandler();
                }
            }
        });
    }

    /**
     * Shows dot_isi for the first n dots and dot_kosong for the rest, where n is the PIN length. A
     * PIN longer than six is truncated and the method returns without redrawing or re-checking.
     * For example, after a rejected "111111", pressing 2 gives "1111112", which is cut back to
     * "111111" with no new toast.
     */
    private void DotHandler(){
        if (PIN.length() > 6){
            PIN = PIN.substring(0, 6);
            return;
        }
        if (PIN.length() == 0){
            dot1.setImageResource(R.drawable.dot_kosong);
            dot2.setImageResource(R.drawable.dot_kosong);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }else if (PIN.length() == 1){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_kosong);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }else if (PIN.length() == 2){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_kosong);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }else if (PIN.length() == 3){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_kosong);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }else if (PIN.length() == 4){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_kosong);
            dot6.setImageResource(R.drawable.dot_kosong);
        }else if (PIN.length() == 5){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_isi);
            dot6.setImageResource(R.drawable.dot_kosong);
        }else if (PIN.length() == 6){
            dot1.setImageResource(R.drawable.dot_isi);
            dot2.setImageResource(R.drawable.dot_isi);
            dot3.setImageResource(R.drawable.dot_isi);
            dot4.setImageResource(R.drawable.dot_isi);
            dot5.setImageResource(R.drawable.dot_isi);
            dot6.setImageResource(R.drawable.dot_isi);

            // Only the ascending run 123456 and the ten PINs made of one repeated digit are
            // rejected. The rejected PIN stays in place, so the user must delete digits before
            // trying again.
            if (PIN.equals("123456")){
                Toast.makeText(SetPIN.this,"PIN tidak boleh angka berurutan",Toast.LENGTH_LONG).show();
            }else if (PIN.equals("111111") || PIN.equals("222222") || PIN.equals("333333") || PIN.equals("444444") || PIN.equals("555555") || PIN.equals("666666") || PIN.equals("777777") || PIN.equals("888888") || PIN.equals("999999") || PIN.equals("000000")){
                Toast.makeText(SetPIN.this,"PIN tidak boleh terdiri dari angka yg sama",Toast.LENGTH_LONG).show();
            }else{
                // The PIN and caller_activity go to the confirmation screen. finish() removes this
                // screen, so leaving the confirmation screen does not come back here.
                Intent intent = new Intent(SetPIN.this, SetPINKonfirmasi.class);
                intent.putExtra("PIN",PIN);
                intent.putExtra("caller_activity",CALLER_ACTIVITY);
                startActivity(intent);
                finish();
                // Slides the new screen in from the right; the Yes path uses the reverse slide.
                overridePendingTransition(R.animator.push_left_in,R.animator.push_left_out);
            }
        }
    }

    /**
     * Asks whether to abandon PIN setup. The message differs when CALLER_ACTIVITY is "REGISTER",
     * but both answers behave the same for any caller.
     */
    public void DialogKonfirmasi(){
        // The dialog has no title, a transparent window background and full width, so the custom
        // layout supplies its own frame.
        dialog = new Dialog(SetPIN.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_general_question);
        // Touching outside does not dismiss the dialog, so only Yes or No close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT );
        dialog.show();

        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        Button btnYes = dialog.findViewById(R.id.btnDialogYes);
        Button btnNo = dialog.findViewById(R.id.btnDialogNo);

        if(CALLER_ACTIVITY.equals("REGISTER")){
            txtMessage.setText("Anda belum menyelesaikan proses registrasi, apakah Anda ingin mengulang proses registrasi dari awal?");
        }else{
            txtMessage.setText("Apakah anda ingin membatalkan proses Set PIN?");
        }

        btnYes.setText("Ya");
        btnNo.setText("Tidak");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Overwrites the login-setup and registration entries in "CUSO_MOBILE" with empty
                // strings instead of removing them. commit() writes them synchronously before
                // LoginActivity starts.
                SharedPreferences prefs = SetPIN.this.getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                editor.putString("SETUP_NO_PONSEL_LOGIN", "");
                editor.putString("SETUP_STATUS_LOGIN", "");
                editor.putString("REGISTRASI_NO_PONSEL", "");
                editor.putString("REGISTRASI_NO_BA", "");
                editor.putString("REGISTRASI_NAMA", "");
                editor.putString("REGISTRASI_TGL_LAHIR", "");
                editor.putString("REGISTRASI_EMAIL", "");
                editor.putString("REGISTRASI_TGL_LAHIR_ONSCREEN", "");
                editor.commit();

                dialog.dismiss();
                Intent intent = new Intent(SetPIN.this, LoginActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.animator.push_right_in,R.animator.push_right_out);
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it only opens the confirmation dialog.
        DialogKonfirmasi();
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            // Both calls need API 21, hence the Lollipop check.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
