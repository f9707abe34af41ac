/*
 * Shows the activity_pdam_list layout and adds no behaviour beyond what BaseActivity provides.
 */
package com.norrarel.cusomobile.billers;

import android.os.Bundle;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

public class PDAMList extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdam_list);
    }
}
