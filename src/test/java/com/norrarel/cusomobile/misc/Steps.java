package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the misc-area tests (profile, news, notifications, simulations, referrals, loans). */
final class Steps {
    private Steps() {}

    static final String BUDI_BA = "0107001234";

    /** Clicks the view and builds the screen it started. */
    static Activity open(Activity from, int viewId) {
        from.findViewById(viewId).performClick();
        return TestSupport.follow(from);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The shown dialog built last (waits for it). */
    static Dialog dialog() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a shown dialog_general / dialog_general_question and returns its message. */
    static Dialog messageDialog() {
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.txtMessage) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the PIN pad (dialog_pin / dialog_pin_refesh) and types the six digits on it. */
    static void pinPad(String pin) {
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dot6) != null;
        });
        Dialog pad = ShadowDialog.getLatestDialog();
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
                R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        for (char c : pin.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
    }

    /** Waits until the list has n rows. */
    static ListView rows(Activity a, int listId, int n) {
        ListView lv = a.findViewById(listId);
        TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    /** Picks row i of the list dialog that the type pickers fill from the server. */
    static void pick(int i) {
        Dialog d = dialog();
        ListView lv = d.findViewById(R.id.listview);
        TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
        lv.performItemClick(row(lv, i), i, i);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view and checks the toast it shows. */
    static void toastAfter(Activity a, int clickId, String expected) {
        ShadowToast.reset();
        a.findViewById(clickId).performClick();
        assertEquals(expected, toast());
    }

    /** GET of a URL (what a WebView would load): the body, failing on a status other than 200. */
    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            in.transferTo(b);
            return b.toString(StandardCharsets.UTF_8);
        }
    }
}
