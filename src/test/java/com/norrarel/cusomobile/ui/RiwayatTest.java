/*
 * Exercises the history tab of MainActivity against the stub server. It checks the row text and
 * colours for a debit and a credit, the detail dialog, and sharing the detail as a PNG through a
 * chooser. riwayatTab opens the tab and waits for a laid-out list of a given size; typePin presses
 * digit keys on a PIN dialog and is also used by HomeTest. Two more tests cover leaving the tab
 * before the list answers, and an expired token that needs a wrong PIN and then the right one
 * before the list loads.
 */
package com.norrarel.cusomobile.ui;

import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;

import java.io.File;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Checks;
import stubserver.StubServer;

/** The history tab lists the member's transactions, shows a detail and shares a receipt. */
@RunWith(RobolectricTestRunner.class)
public class RiwayatTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the history tab and waits until its list shows n rows. */
    static ListView riwayatTab(MainActivity main, int n) {
        main.findViewById(R.id.tab_riwayat).performClick();
        // The list view exists only once the tab is shown, so it is looked up after this wait.
        waitUntil(() -> main.findViewById(R.id.list_riwayat) != null);
        ListView list = main.findViewById(R.id.list_riwayat);
        // The getChildCount check waits for layout as well as data, so the row views can be
        // clicked.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() > 0);
        return list;
    }

    static void typePin(Dialog pad, String pin) {
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
                R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        // The key ids are indexed by digit; a char outside 0-9 gives an index outside the array
        // and throws.
        for (char c : pin.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
    }

    @Test
    public void historyListsDetailAndSharesReceipt() {
        MainActivity main = TestSupport.home();
        // A payment recorded after sign-in, as the billers and transfers record theirs.
        String kode = server.db.addRiwayat(BUDI_HP, "1", "14", "Token PLN", "Token PLN 20.000", 20000, 0, 2500, "0");
        // The expected count is read from the server: the two seeded rows plus the new one.
        ListView list = riwayatTab(main, server.db.riwayat(BUDI_HP).length());
        assertEquals(3, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        assertEquals(kode, text(row, R.id.txt_kode));
        assertEquals("Token PLN", text(row, R.id.txt_detail));
        // The row total is amount plus fee, 20,000 + 2,500 = 22,500, signed negative and shown in
        // red for this payment.
        assertEquals("-22,500", text(row, R.id.txt_jumlah));
        assertEquals("Pending", text(row, R.id.txt_status));
        assertEquals(main.getColor(R.color.red), ((TextView) row.findViewById(R.id.txt_jumlah)).getCurrentTextColor());
        View topUp = list.getAdapter().getView(1, null, list);
        assertEquals("TRX202401150930120001", text(topUp, R.id.txt_kode));
        // The seeded top-up shows a positive amount in green.
        assertEquals("500,000", text(topUp, R.id.txt_jumlah));
        assertEquals("Berhasil", text(topUp, R.id.txt_status));
        assertEquals(main.getColor(R.color.green), ((TextView) topUp.findViewById(R.id.txt_jumlah)).getCurrentTextColor());

        list.performItemClick(row, 0, 0);
        // The click shows the detail dialog at once, so no wait is needed.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals(kode, text(detail.getWindow().getDecorView(), R.id.txt_kode));
        assertEquals("22,500", text(detail.getWindow().getDecorView(), R.id.txt_total));
        assertEquals("2,500", text(detail.getWindow().getDecorView(), R.id.txt_biayaadmin));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_status).getVisibility());
        assertEquals("Pending", text(detail.getWindow().getDecorView(), R.id.txt_status));

        // Runs the pending main-looper work, so the dialog's queued work is done before the share
        // click.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        detail.findViewById(R.id.txt_send).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is offered through the FileProvider under images/, named after the transaction
        // code.
        assertEquals("content://com.norrarel.rhnmobile.fileprovider/images/Riwayat_" + kode + ".png", uri.toString());
        File png = new File(new File(main.getCacheDir(), "images"), "Riwayat_" + kode + ".png");
        // The shared PNG is written to the images folder in the cache and is not empty.
        assertTrue(png.length() > 0);

        // Status shows only for billers (Jenis 14): the top-up's detail hides it.
        list.performItemClick(topUp, 1, 1);
        Dialog detail2 = ShadowDialog.getLatestDialog();
        // A second click builds a new dialog instead of reusing the first.
        assertNotEquals(detail, detail2);
        assertEquals(View.GONE, detail2.findViewById(R.id.txt_status).getVisibility());
    }

    /** Back to the home tab before the list arrives: the late list does not crash the closed tab. */
    @Test
    public void leavingBeforeTheListArrives() {
        MainActivity main = TestSupport.home();
        TestSupport.leaveTabBeforeAnswer(main, R.id.tab_riwayat, R.id.tab_home, "riwayat_get_list.php",
                Checks.loaded("riwayat", new JSONArray()));
        assertTrue(main.findViewById(R.id.txt_namaanggota).isShown());
    }

    @Test
    public void expiredTokenAsksPinThenLoadsTheList() {
        MainActivity main = TestSupport.home();
        // Waits for home's member load first, so the expired token affects only the history
        // request.
        waitUntil(() -> !((TextView) main.findViewById(R.id.txt_namaanggota)).getText().toString().isEmpty());
        server.db.expireToken(BUDI_HP);
        main.findViewById(R.id.tab_riwayat).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text_back) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog pad = ShadowDialog.getLatestDialog();
        typePin(pad, "111111");
        // A wrong PIN is rejected with a toast, and a new pad is shown.
        waitUntil(() -> "PIN yang Anda masukan salah".equals(ShadowToast.getTextOfLatestToast()));
        Dialog pad2 = ShadowDialog.getLatestDialog();
        assertNotEquals(pad, pad2);
        typePin(pad2, BUDI_PIN);
        ListView list = main.findViewById(R.id.list_riwayat);
        // After the right PIN, the list loads the member's two seeded rows.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The renewed token is saved locally.
        assertEquals(server.db.member(BUDI_HP).optString("Access_Token"), TestSupport.prefs().getString("ACCESS_TOKEN", ""));
    }
}
