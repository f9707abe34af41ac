/*
 * Screen for a loan deposit that only inflates its layout through the shared BaseActivity; the
 * declared views, strings and dialog are never assigned here, so they stay null.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import com.norrarel.cusomobile.BaseActivity;
import com.norrarel.cusomobile.R;

public class PJSetor extends BaseActivity {
    ImageView imgBack;
    ListView lvwKartuAngsuran;
    CardView btnSetor;
    String ID_Anggota, CU_ID, ServerAddress, Jenis_PJ, No_Pinjaman, Token;

    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pj_setor);
    }
}
