package com.norrarel.cusomobile.InfodanSetoran;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Shared steps for the savings-and-loans tests. */
final class Screens {
    private Screens() {}

    static final String BUDI_BA = "0107001234";

    /**
     * Signs the member in through the PIN screen, taps the home screen's ll_infosaldo shortcut and
     * returns the loaded InfoSetoran.
     */
    static InfoSetoran info(String hp, String pin, String nama) {
        MainActivity home = TestSupport.home(hp, pin);
        home.findViewById(R.id.ll_infosaldo).performClick();
        InfoSetoran is = (InfoSetoran) TestSupport.follow(home);
        TestSupport.waitUntil(() -> nama.equals(text(is, R.id.txt_nama)));
        return is;
    }

    static InfoSetoran info() {
        return info(TestSupport.BUDI_HP, TestSupport.BUDI_PIN, "Budi Santoso");
    }

    /** Taps a view and builds the screen it starts. */
    static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        return TestSupport.follow(a);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Waits until the list has n rows. */
    static ListView rows(Activity a, int id, int n) {
        ListView lv = a.findViewById(id);
        TestSupport.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == n);
        return lv;
    }

    /** The row view the adapter builds for position i. */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv);
    }

    static void tapRow(ListView lv, int i) {
        lv.performItemClick(row(lv, i), i, i);
    }

    /** Waits for a new dialog holding the view id, and returns it. */
    static Dialog dialogWith(int id) {
        TestSupport.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Types six digits on the PIN pad (dialog_pin or dialog_pin_refesh) that is showing. */
    static void pin(String pin) {
        Dialog d = dialogWith(R.id.dot6);
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
                R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        for (char c : pin.toCharArray()) d.findViewById(keys[c - '0']).performClick();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the screen has started another one, and returns that intent. */
    static Intent started(Activity a) {
        Intent[] got = new Intent[1];
        TestSupport.waitUntil(() -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /** Builds the screen for an intent, as the system would. */
    static Activity build(Intent next) {
        try {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void assertStarts(Class<?> type, Intent i) {
        assertEquals(type.getName(), i.getComponent().getClassName());
    }

    // ---- server data --------------------------------------------------------------------------

    static JSONObject area(String hp) {
        return StubServer.current().db.obj("savings").optJSONObject(hp);
    }

    static JSONObject find(JSONArray a, String key, String value) {
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (value.equals(o.optString(key))) return o;
        }
        throw new AssertionError("no " + key + "=" + value);
    }

    static JSONObject loan(String noPj) {
        return find(area(TestSupport.BUDI_HP).optJSONArray("Pinjaman"), "No_Pinjaman", noPj);
    }

    static long cusoPay(String hp) {
        return StubServer.current().db.cusoPay(hp);
    }

    /** The member's newest history entry. */
    static JSONObject lastRiwayat(String hp) {
        return StubServer.current().db.member(hp).optJSONArray("Riwayat").optJSONObject(0);
    }
}
