/*
 * Shows the notification detail screen by inflating its layout; nothing here loads or binds data
 * into it.
 */
package com.norrarel.cusomobile.notifikasi;

import android.os.Bundle;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

public class NotifikasiDetail extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi_detail);
    }
}
