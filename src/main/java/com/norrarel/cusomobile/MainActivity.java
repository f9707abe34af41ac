/*
 * Hosts three tab fragments in one container and keeps the bottom bar's label colours in step with
 * the fragment shown. A tab click calls showTab, which builds a new fragment, replaces the
 * container's content and then records the tab through setTabColors; the Scan tab leaves for
 * another activity instead. currentTab is the one piece of shared state: showTab reads it to skip
 * the tab already shown, setTabColors writes it, and onSaveInstanceState stores it so a recreated
 * activity can recolour the bar without replacing the fragment the system restored.
 */
package com.norrarel.cusomobile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norrarel.cusomobile.ui.home.HomeFragment;
import com.norrarel.cusomobile.ui.riwayat.RiwayatFragment;
import com.norrarel.cusomobile.ui.ruangusaha.RuangUsahaFragment;

/**
 * Main screen after login. A tab bar at the bottom swaps Beranda (HomeFragment), Riwayat
 * (RiwayatFragment) and Ruang Usaha (RuangUsahaFragment) in the container; the Scan tab opens
 * ScanActivity. Beranda is shown first.
 */
public class MainActivity extends BaseActivity {

    /**
     * Tab indices compared in showTab and setTabColors and saved under "current_tab"; Scan has no
     * index because it never becomes the shown tab.
     */
    private static final int TAB_HOME = 0;
    private static final int TAB_RIWAYAT = 1;
    private static final int TAB_RUANG_USAHA = 2;

    private static final int COLOR_ACTIVE = Color.parseColor("#1565C0");
    private static final int COLOR_INACTIVE = Color.parseColor("#757575");

    LinearLayout tabHome, tabRiwayat, tabScan, tabRuangUsaha;
    TextView txtTabHome, txtTabRiwayat, txtTabScan, txtTabRuangUsaha;

    /**
     * -1 matches no tab, so the first showTab(TAB_HOME) in onCreate is not skipped by the same-tab
     * check.
     */
    int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabHome             = findViewById(R.id.tab_home);
        tabRiwayat          = findViewById(R.id.tab_riwayat);
        tabScan             = findViewById(R.id.tab_scan);
        tabRuangUsaha       = findViewById(R.id.tab_ruangusaha);
        txtTabHome          = findViewById(R.id.txt_tab_home);
        txtTabRiwayat       = findViewById(R.id.txt_tab_riwayat);
        txtTabScan          = findViewById(R.id.txt_tab_scan);
        txtTabRuangUsaha    = findViewById(R.id.txt_tab_ruangusaha);

        tabHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_HOME);
            }
        });

        tabRiwayat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_RIWAYAT);
            }
        });

        tabRuangUsaha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(TAB_RUANG_USAHA);
            }
        });

        tabScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScanActivity returns by starting MainActivity again, so this one is finished,
                // like the screens opened from the home menu.
                Intent intent = new Intent(MainActivity.this, ScanActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // A fresh start has no saved state, so Beranda is added here. After recreation only the
        // colours and currentTab are reset, because a replace would discard the fragment the
        // fragment manager restored, along with its state.
        if (savedInstanceState == null) {
            showTab(TAB_HOME);
        } else {
            // The fragment manager has already restored the fragment that was shown.
            setTabColors(savedInstanceState.getInt("current_tab", TAB_HOME));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_tab", currentTab);
    }

    /**
     * Any index other than TAB_RIWAYAT or TAB_RUANG_USAHA builds a HomeFragment, but setTabColors
     * then lights only a label whose index matches, so an unknown index leaves every label grey.
     */
    private void showTab(int tab) {
        if (tab == currentTab) {
            return;
        }

        Fragment fragment;
        if (tab == TAB_RIWAYAT) {
            fragment = new RiwayatFragment();
        } else if (tab == TAB_RUANG_USAHA) {
            fragment = new RuangUsahaFragment();
        } else {
            fragment = new HomeFragment();
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();

        // commit() is asynchronous, so the colours and currentTab change at once while the
        // fragment swap runs later on the main thread.
        setTabColors(tab);
    }

    /**
     * Also sets currentTab, so the restore path in onCreate keeps the same-tab check in showTab
     * correct. The Scan label is always grey because Scan is never the shown tab.
     */
    private void setTabColors(int tab) {
        currentTab = tab;
        txtTabHome.setTextColor(tab == TAB_HOME ? COLOR_ACTIVE : COLOR_INACTIVE);
        txtTabRiwayat.setTextColor(tab == TAB_RIWAYAT ? COLOR_ACTIVE : COLOR_INACTIVE);
        txtTabRuangUsaha.setTextColor(tab == TAB_RUANG_USAHA ? COLOR_ACTIVE : COLOR_INACTIVE);
        txtTabScan.setTextColor(COLOR_INACTIVE);
    }
}
