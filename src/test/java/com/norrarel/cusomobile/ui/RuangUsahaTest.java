/*
 * Robolectric tests that drive MainActivity through its Ruang Usaha tab against a StubServer,
 * which setUp replaces before every test and tearDown stops after it. The helper text reads a
 * TextView's string, tapText clicks the first view showing given words, and ruangUsahaTab opens
 * the home screen, taps the tab and polls until its cards and banners are filled. The first test
 * walks the tab's cards, a detail screen, both full lists and a banner. The other two expire the
 * member's token, once leaving the tab before the banner answer and once answering the PIN pad.
 */
package com.norrarel.cusomobile.ui;

import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.ui.ruangusaha.RuangUsahaDetail;
import com.norrarel.cusomobile.ui.ruangusaha.RuangUsahaList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Checks;
import stubserver.StubServer;

/** Ruang Usaha lists both kinds, opens a detail and a full list. */
@RunWith(RobolectricTestRunner.class)
public class RuangUsahaTest {
    /**
     * Each test gets its own server from setUp, so changes such as expireToken do not carry into
     * the next test.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the server is stopped either way.
        server.stop();
    }

    static String text(Activity a, int id) {
        // A missing id gives null from findViewById and so a NullPointerException, and a view that
        // is not a TextView fails the cast.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the view that shows the words. */
    static void tapText(Activity a, String words) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the words, ignoring case, so
        // "Selengkapnya Ks" finds the label without an exact match.
        a.getWindow().getDecorView().findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        // This throws IndexOutOfBoundsException when nothing matches; when several views match,
        // the first in the decor view's traversal order is clicked.
        found.get(0).performClick();
    }

    static MainActivity ruangUsahaTab() {
        MainActivity main = TestSupport.home();
        main.findViewById(R.id.tab_ruangusaha).performClick();
        // Polls until the third KL title, the sixth KS title and the third banner id are
        // non-empty, so the asserts below do not read half-loaded slots; the null check comes
        // first so text is not called before the tab's views exist.
        waitUntil(() -> main.findViewById(R.id.txt_title_kl3) != null && !text(main, R.id.txt_title_kl3).isEmpty()
                && !text(main, R.id.txt_title_ks6).isEmpty() && !text(main, R.id.id_banner3).isEmpty());
        return main;
    }

    @Test
    public void listsBothKindsOpensDetailAndFullList() {
        MainActivity main = ruangUsahaTab();
        assertEquals("Keripik Pisang Bu Ani", text(main, R.id.txt_title_ks1));
        assertEquals("Kuliner", text(main, R.id.txt_kategori_ks1));
        assertEquals("Harga : Rp 15.000", text(main, R.id.txt_harga_ks1));
        assertEquals("Telur Ayam Kampung (10 butir)", text(main, R.id.txt_title_ks6));
        assertEquals("Kopi Robusta Sanggau 250 g", text(main, R.id.txt_title_kl1));
        assertEquals("Madu Hutan Kapuas 500 ml", text(main, R.id.txt_title_kl3));
        // The full KL list has 3 items (see listKl below), so card 3 is the last one shown, card 4
        // is hidden but keeps its space, and card 5 takes no space.
        assertEquals(View.VISIBLE, main.findViewById(R.id.crd_kl3).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.crd_kl4).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.crd_kl5).getVisibility());
        // The banner slot shows the code of the item it opens.
        assertEquals("KS003", text(main, R.id.id_banner3));

        // A KL card opens its detail: the item from the list, and a WhatsApp chat with its number.
        main.findViewById(R.id.crd_kl2).performClick();
        RuangUsahaDetail detail = (RuangUsahaDetail) TestSupport.follow(main);
        assertEquals("KL002", detail.getIntent().getStringExtra("kode"));
        // The detail fills its fields after it starts, so the test waits for the title before
        // reading them.
        waitUntil(() -> !text(detail, R.id.txt_judul).isEmpty());
        assertEquals("Ukiran Kayu Motif Dayak", text(detail, R.id.txt_judul));
        assertEquals("Kerajinan", text(detail, R.id.txt_kategori));
        assertEquals("Harga : Rp 350.000", text(detail, R.id.txt_harga));
        detail.findViewById(R.id.txt_wa).performClick();
        // The shadow records the intent instead of launching an app, so the test can inspect it.
        Intent wa = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertEquals("https://wa.me/6282122223333", wa.getDataString());

        // "Selengkapnya" KS: the whole list (7, the tab shows 6); a row opens its detail.
        tapText(main, "Selengkapnya Ks");
        // The tap goes to main, not to the detail on top: in Robolectric the earlier activity's
        // views stay clickable.
        RuangUsahaList list = (RuangUsahaList) TestSupport.follow(main);
        assertEquals("KS", list.getIntent().getStringExtra("q_type"));
        ListView lv = list.findViewById(R.id.lv_ruang_usaha);
        waitUntil(() -> lv.getAdapter() != null);
        assertEquals(7, lv.getAdapter().getCount());
        // Position 6 is the seventh and last row, because positions start at 0; a null convertView
        // makes the adapter build a fresh row.
        View last = lv.getAdapter().getView(6, null, lv);
        assertEquals("Kain Tenun Ikat", ((TextView) last.findViewById(R.id.txt_title)).getText().toString());
        // Position 6 and id 6 go to the list's OnItemClickListener as a real tap would.
        lv.performItemClick(last, 6, 6);
        RuangUsahaDetail detail7 = (RuangUsahaDetail) TestSupport.follow(list);
        assertEquals("KS007", detail7.getIntent().getStringExtra("kode"));
        assertEquals("081377778888", detail7.getIntent().getStringExtra("no_wa"));
        waitUntil(() -> !text(detail7, R.id.txt_judul).isEmpty());
        assertEquals("Kain Tenun Ikat", text(detail7, R.id.txt_judul));

        // "Selengkapnya" KL lists the other credit unions' items.
        tapText(main, "Selengkapnya Kl");
        RuangUsahaList listKl = (RuangUsahaList) TestSupport.follow(main);
        ListView lvKl = listKl.findViewById(R.id.lv_ruang_usaha);
        waitUntil(() -> lvKl.getAdapter() != null);
        // 3 items, matching the three KL cards the tab shows before card 4 is hidden.
        assertEquals(3, lvKl.getAdapter().getCount());

        // A banner opens the item it advertises.
        main.findViewById(R.id.banner1).performClick();
        Intent banner = shadowOf(main).getNextStartedActivity();
        assertEquals(RuangUsahaDetail.class.getName(), banner.getComponent().getClassName());
        assertEquals("KS001", banner.getStringExtra("kode"));
        assertEquals("081311112222", banner.getStringExtra("no_wa"));
    }

    /** Back to the home tab before the banners answer that the token expired: no PIN pad on the closed tab. */
    @Test
    public void leavingBeforeTheExpiredTokenAnswer() {
        MainActivity main = TestSupport.home();
        TestSupport.leaveTabBeforeAnswer(main, R.id.tab_ruangusaha, R.id.tab_home, "user_get_banner.php", Checks.expired());
        assertTrue(main.findViewById(R.id.txt_namaanggota).isShown());
    }

    @Test
    public void expiredTokenOnBannersAsksPinThenReloads() {
        MainActivity main = TestSupport.home();
        // Waiting for the member name first lets the home tab finish loading before the token is
        // expired, so only the tab's own requests meet the expired token.
        waitUntil(() -> !text(main, R.id.txt_namaanggota).isEmpty());
        server.db.expireToken(BUDI_HP);
        main.findViewById(R.id.tab_ruangusaha).performClick();
        // The PIN pad is recognised by its text_back view; a dialog that is showing but lacks that
        // view is not taken for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.text_back) != null);
        Dialog pad = ShadowDialog.getLatestDialog();
        RiwayatTest.typePin(pad, BUDI_PIN);
        // After the PIN both the KS list and the banners load again.
        waitUntil(() -> !text(main, R.id.txt_title_ks1).isEmpty() && !text(main, R.id.id_banner1).isEmpty());
        // The token the server renewed is the one the app saved in its preferences.
        assertEquals(server.db.member(BUDI_HP).optString("Access_Token"), TestSupport.prefs().getString("ACCESS_TOKEN", ""));
    }
}
