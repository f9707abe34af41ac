package com.norrarel.cusomobile;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common superclass of the app's activities. It is an AppCompatActivity so that the screens can
 * use BiometricPrompt, registerForActivityResult and the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
