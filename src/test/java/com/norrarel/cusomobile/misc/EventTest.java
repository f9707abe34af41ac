/*
 * Starts the Event screen directly, since no screen in the app leads to it. Before that, it stores
 * the member's phone and BA number in the preferences. It then checks the invited events for two
 * members: the first sees two, the second only the shared one.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.event.Event;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** The events the member is invited to. Nothing in the app starts Event: the test starts it as the host would. */
@RunWith(RobolectricTestRunner.class)
public class EventTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ListView events(String noHp, String noBa, int n) {
        // commit, not apply, writes the values synchronously, so they are in place before the
        // activity is built.
        TestSupport.prefs().edit().putString("SETUP_NO_PONSEL_LOGIN", noHp).putString("SETUP_NO_BA", noBa).commit();
        // setup() drives the activity through create, start and resume before the rows are
        // awaited.
        Event e = Robolectric.buildActivity(Event.class).setup().get();
        return Steps.rows(e, R.id.list_event, n);
    }

    @Test
    public void invitedEventsListed() {
        ListView lv = events(TestSupport.BUDI_HP, Steps.BUDI_BA, 2);
        View first = Steps.row(lv, 0);
        assertEquals("Rapat Anggota Tahunan 2024", Steps.text(first, R.id.txt_nama_event));
        // Each row shows the day, the event hours, and the check-in and check-out windows as
        // separate text fields.
        assertEquals("Saturday 10/02/2024", Steps.text(first, R.id.txt_tanggal));
        assertEquals("08:00:00 - 15:00:00", Steps.text(first, R.id.txt_jam_mulai));
        assertEquals("07:00:00 - 08:30:00", Steps.text(first, R.id.txt_jam_check_in));
        assertEquals("14:00:00 - 16:00:00", Steps.text(first, R.id.txt_jam_check_out));
        assertEquals("Pelatihan Literasi Keuangan", Steps.text(Steps.row(lv, 1), R.id.txt_nama_event));

        // The second member is invited only to the shared event, so the list has a single row.
        lv = events(TestSupport.AGUS_HP, "0107005678", 1);
        assertEquals("Rapat Anggota Tahunan 2024", Steps.text(Steps.row(lv, 0), R.id.txt_nama_event));
    }
}
