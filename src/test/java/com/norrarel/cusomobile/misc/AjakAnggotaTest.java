/*
 * Drives the referral screens through Robolectric against a stub server. The dashboard helper
 * opens the screen from home and waits for its total, and the form helper opens the invite form
 * and types a name and a number. The tests then press send and read back both the screen and the
 * invitations the server stored. Each test gets its own StubServer in setUp, which tearDown stops,
 * so both tests start from the same two stored invitations; invitationChecks relies on that when
 * it expects the count to stay at 2.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.ajakanggota.AjakAnggota;
import com.norrarel.cusomobile.ajakanggota.DashboardAA;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** The referral dashboard, and an invitation sent and listed. */
@RunWith(RobolectricTestRunner.class)
public class AjakAnggotaTest {
    /**
     * A new server for each test; its db is read directly to check what the app sent.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONArray invitations() {
        // Invitations are stored under the logged-in member's number. optJSONArray returns null
        // instead of throwing if that key is absent.
        return server.db.obj("ajak_anggota").optJSONArray(TestSupport.BUDI_HP);
    }

    private static Activity dashboard(String total) {
        Activity d = Steps.open(TestSupport.home(), R.id.ll_ajakanggota);
        assertTrue(d instanceof DashboardAA);
        // The total arrives from the server, so the helper polls until it equals the expected
        // count instead of asserting at once.
        TestSupport.waitUntil(() -> Steps.text(d.getWindow().getDecorView(), R.id.txt_total).equals(total));
        return d;
    }

    private static Activity form(Activity dashboard, String nama, String noHp) {
        Activity f = Steps.open(dashboard, R.id.btn_ajakanggota);
        assertTrue(f instanceof AjakAnggota);
        Steps.type(f, R.id.edt_nama, nama);
        Steps.type(f, R.id.edt_nohp, noHp);
        return f;
    }

    @Test
    public void invitationSentAndListedAsWaiting() throws Exception {
        // The seed data has two invitations, one pending and one approved.
        Activity d = dashboard("2");
        assertEquals("1", Steps.text(d.getWindow().getDecorView(), R.id.txt_pending));
        assertEquals("1", Steps.text(d.getWindow().getDecorView(), R.id.txt_approved));
        Steps.rows(d, R.id.lv_ajakanggota, 2);

        Activity f = form(d, "Sari Wulandari", "081355554444");
        f.findViewById(R.id.btn_kirim).performClick();
        // Sending ends by starting the next screen. Waiting for that intent means the server call
        // has finished before the toast and the db are read.
        TestSupport.waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals("Ajakan berhasil dikirim", Steps.toast());
        // Index 2 is the third entry, because the two seeded invitations keep indices 0 and 1;
        // status "0" is the one this test later finds in the waiting list.
        JSONObject sent = invitations().getJSONObject(2);
        assertEquals("Sari Wulandari", sent.getString("Nama"));
        assertEquals("081355554444", sent.getString("No_HP"));
        assertEquals("0", sent.getString("Status_Pengajuan"));

        Activity again = TestSupport.follow(f);
        assertTrue(again instanceof DashboardAA);
        TestSupport.waitUntil(() -> Steps.text(again.getWindow().getDecorView(), R.id.txt_total).equals("3"));
        assertEquals("2", Steps.text(again.getWindow().getDecorView(), R.id.txt_pending));
        // The header's own list load (all three) answers before the filter is chosen.
        Steps.rows(again, R.id.lv_ajakanggota, 3);
        again.findViewById(R.id.crd_waiting).performClick();
        ListView lv = Steps.rows(again, R.id.lv_ajakanggota, 2);
        // The waiting filter now holds two rows, and row 0 is the invitation just sent.
        View first = Steps.row(lv, 0);
        assertEquals("Sari Wulandari", Steps.text(first, R.id.txt_nama));
        assertEquals("081355554444", Steps.text(first, R.id.txt_nohp));
        assertEquals("Menunggu Approval", Steps.text(first, R.id.txt_status));
    }

    /** Name and number are required; a number that is already a member's is refused by the server. */
    @Test
    public void invitationChecks() {
        Activity f = form(dashboard("2"), "", "081355554444");
        // Empty fields are refused on the screen, each with its own toast, before anything reaches
        // the server.
        Steps.toastAfter(f, R.id.btn_kirim, "Nama tidak boleh kosong");
        Steps.type(f, R.id.edt_nama, "Siti Rahayu");
        Steps.type(f, R.id.edt_nohp, "");
        Steps.toastAfter(f, R.id.btn_kirim, "Nomor Ponsel tidak boleh kosong");
        Steps.type(f, R.id.edt_nohp, TestSupport.SITI_HP);
        f.findViewById(R.id.btn_kirim).performClick();
        // A number that already belongs to a member passes the screen checks but is refused by the
        // server. Polling for the toast waits for that reply, and the count staying at 2 shows
        // nothing was stored.
        TestSupport.waitUntil(() -> "Nomor Ponsel tersebut sudah menjadi anggota".equals(Steps.toast()));
        assertEquals(2, invitations().length());
    }
}
