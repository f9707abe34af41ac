/*
 * Opens the notifications screen from home's img_notif and checks the two seeded entries. The
 * first is checked by its time-and-date text and title, the second by title, and textView46 must
 * stay GONE while the list has rows.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.notifikasi.NotifikasiActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** The member's notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotifikasiTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void notificationsListed() {
        Activity n = Steps.open(TestSupport.home(), R.id.img_notif);
        assertTrue(n instanceof NotifikasiActivity);
        ListView lv = Steps.rows(n, R.id.lvwNotifikasi, 2);
        View first = Steps.row(lv, 0);
        // The time comes first, then the day, month and two-digit year.
        assertEquals("09:30 15/01/24", Steps.text(first, R.id.txt_tanggal));
        assertEquals("Top Up Berhasil", Steps.text(first, R.id.txt_judul));
        assertEquals("Pembelian Pulsa", Steps.text(Steps.row(lv, 1), R.id.txt_judul));
        // With rows present, textView46 is hidden.
        assertEquals(View.GONE, n.findViewById(R.id.textView46).getVisibility());
    }
}
