/*
 * Checks the home tab after sign-in against the stub server's seeded member: the name, balances,
 * banners, association figures, and the news and product headline lists. loadedHome signs in and
 * waits for a field from each load before any assertion, and the other tests reuse it. Shortcut
 * and headline clicks are checked through the intent each click starts, and the test follows that
 * intent into the started activity where its content matters. Two tests expire the member's token
 * on the server: one leaves the tab before the answer, and the other enters the PIN so home
 * reloads and stores the new token.
 */
package com.norrarel.cusomobile.ui;

import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrarel.cusomobile.DetailInfoProduct;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.berita.BeritaDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Checks;
import stubserver.StubServer;

/** The home tab after sign-in, its shortcuts, and the product and news headlines. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads a TextView of the activity as a String; a view that is not a TextView throws
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Signs in and waits until all five home loads have filled the screen. */
    static MainActivity loadedHome() {
        MainActivity main = TestSupport.home();
        RecyclerView news = main.findViewById(R.id.headline_news);
        RecyclerView products = main.findViewById(R.id.headline_product);
        // The headline lists are checked by child count, which is above zero only once rows are
        // laid out, not merely once an adapter is set.
        waitUntil(() -> !text(main, R.id.txt_namaanggota).isEmpty() && !text(main, R.id.id_banner3).isEmpty()
                && !text(main, R.id.txtTahun).isEmpty() && news.getChildCount() > 0 && products.getChildCount() > 0);
        return main;
    }

    @Test
    public void homeShowsMemberBannersFiguresAndHeadlines() {
        MainActivity main = loadedHome();
        assertEquals("Budi Santoso", text(main, R.id.txt_namaanggota));
        assertEquals(BUDI_HP, text(main, R.id.txt_id));
        assertEquals("Rp. 1,500,000", text(main, R.id.txt_cusopay));
        // The shown balance equals the one stored on the server for the member.
        assertEquals(1_500_000L, server.db.cusoPay(BUDI_HP));
        assertEquals("Pts 2,500", text(main, R.id.txt_cusopoint));
        // The home load saves the member's account number to preferences.
        assertEquals("0107001234", TestSupport.prefs().getString("SETUP_NO_BA", ""));
        assertEquals("KS001", text(main, R.id.id_banner1));
        assertEquals("081311112222", text(main, R.id.txt_wa1));
        assertEquals("12,873", text(main, R.id.txtAstMember));
        assertEquals("2.457", text(main, R.id.txtAstAsset));
        assertEquals("Milyar Rupiah", text(main, R.id.textAstAssetDetail));
        assertEquals("456", text(main, R.id.txtAstSimpanan));
        assertEquals("Juta Rupiah", text(main, R.id.txtAstSimpananDetail));
        assertEquals("30 November", text(main, R.id.txtAstUpdate));
        assertEquals("2024", text(main, R.id.txtTahun));
        RecyclerView news = main.findViewById(R.id.headline_news);
        RecyclerView products = main.findViewById(R.id.headline_product);
        // The adapters hold five news items and four product items; only child 0 of each is read
        // below.
        assertEquals(5, news.getAdapter().getItemCount());
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals("Rapat Anggota Tahunan 2024",
                ((TextView) news.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
        assertEquals("RAT tahun buku 2024 diadakan di Aula Koperasi.",
                ((TextView) news.getChildAt(0).findViewById(R.id.txt_shortdesc)).getText().toString().trim());
        assertEquals("Simpanan Sukarela",
                ((TextView) products.getChildAt(0).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void everyShortcutOpensItsScreen() throws Exception {
        MainActivity main = loadedHome();
        Object[][] shortcuts = {
                {R.id.txt_berita, "berita.BeritaList"}, {R.id.img_notif, "notifikasi.NotifikasiActivity"},
                {R.id.img_acc, "profil.ProfilActivity"}, {R.id.ll_topup, "cashin.TopUp"},
                {R.id.ll_transfer, "cashout.Transfer"}, {R.id.ll_infosaldo, "InfodanSetoran.InfoSetoran"},
                {R.id.ll_ajakanggota, "ajakanggota.DashboardAA"}, {R.id.ll_ajukanpinjaman, "ajukanpembiayaan.DashboardPP"},
                {R.id.ll_simdeposito, "simulasi.SimulasiDeposito"}, {R.id.ll_simpinjaman, "simulasi.SimulasiPembiayaan"},
                {R.id.ll_pln, "billers.PLNList"}, {R.id.ll_event, "kopakub.SipaMain"},
                {R.id.ll_pulsa, "billers.BillersPulsaData"}, {R.id.ll_bpjs, "billers.BPJS"},
                {R.id.ll_telkom, "billers.TelkomGroup"}, {R.id.banner2, "ui.ruangusaha.RuangUsahaDetail"},
                {R.id.tab_scan, "ScanActivity"}};
        for (Object[] s : shortcuts) {
            main.findViewById((Integer) s[0]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass of the
            // loop reads the intent its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            // The class names in the table are relative to the app package, which is prefixed
            // here.
            assertEquals("com.norrarel.cusomobile." + s[1], next.getComponent().getClassName());
            // The pulsa screen receives the member's phone number; the business banner passes its
            // code and WhatsApp number.
            if (s[1].equals("billers.BillersPulsaData")) assertEquals(BUDI_HP, next.getStringExtra("phone"));
            if (s[1].equals("ui.ruangusaha.RuangUsahaDetail")) {
                assertEquals("KL001", next.getStringExtra("kode"));
                assertEquals("082111112222", next.getStringExtra("no_wa"));
            }
        }
        // By the end of the loop, one of the clicks has left MainActivity finishing.
        assertTrue(main.isFinishing());
    }

    @Test
    public void productHeadlineOpensDetailInfoProduct() {
        MainActivity main = loadedHome();
        RecyclerView products = main.findViewById(R.id.headline_product);
        products.getChildAt(0).findViewById(R.id.rl_item).performClick();
        DetailInfoProduct detail = (DetailInfoProduct) TestSupport.follow(main);
        // The first product row passes code PRD01 in the kode extra; its title and info arrive
        // later, hence the wait.
        assertEquals("PRD01", detail.getIntent().getStringExtra("kode"));
        waitUntil(() -> !text(detail, R.id.txt_judul).isEmpty());
        assertEquals("Simpanan Sukarela", text(detail, R.id.txt_judul));
        assertTrue(text(detail, R.id.txt_info).startsWith("Simpanan yang dapat disetor"));
    }

    @Test
    public void newsHeadlineOpensBeritaDetail() throws Exception {
        MainActivity main = loadedHome();
        RecyclerView news = main.findViewById(R.id.headline_news);
        news.getChildAt(0).findViewById(R.id.ll_item).performClick();
        BeritaDetail detail = (BeritaDetail) TestSupport.follow(main);
        assertEquals("101", detail.getIntent().getStringExtra("kode_info"));
        assertEquals("Headline", detail.getIntent().getStringExtra("caller"));
        String url = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL carries the server's configured id and the news code 101.
        assertTrue(url, url.endsWith("cuso_news/htmleditor/viewer.php?id=" + server.conf.cuId + "&newsid=101"));
        // The page is fetched from the stub server over HTTP, as the WebView would load it, to
        // check the article body.
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<h2>Rapat Anggota Tahunan 2024</h2>") && page.contains("Aula Koperasi"));
    }

    /** Another tab chosen before the member's details answer that the token expired: no PIN pad on the closed tab. */
    @Test
    public void leavingBeforeTheExpiredTokenAnswer() {
        MainActivity main = TestSupport.home();
        main.findViewById(R.id.tab_riwayat).performClick();
        // Home is the tab whose user_get_detail_info.php request is held, and history is the tab
        // chosen before that request answers with an expired token.
        TestSupport.leaveTabBeforeAnswer(main, R.id.tab_home, R.id.tab_riwayat, "user_get_detail_info.php", Checks.expired());
        assertTrue(main.findViewById(R.id.list_riwayat).isShown());
    }

    @Test
    public void expiredTokenAsksPinThenReloadsHome() {
        com.norrarel.cusomobile.PINActivity pin = TestSupport.signIn();
        // The token expires after sign-in but before MainActivity is built, so the first home
        // loads meet the expired token.
        server.db.expireToken(BUDI_HP);
        MainActivity main = (MainActivity) TestSupport.follow(pin);
        // The PIN pad is recognised by its text_back view.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.text_back) != null);
        // Home shows no member data while the PIN is pending.
        assertEquals("", text(main, R.id.txt_namaanggota));
        RiwayatTest.typePin(org.robolectric.shadows.ShadowDialog.getLatestDialog(), TestSupport.BUDI_PIN);
        waitUntil(() -> !text(main, R.id.txt_namaanggota).isEmpty() && !text(main, R.id.id_banner1).isEmpty()
                && !text(main, R.id.txtTahun).isEmpty());
        assertEquals("Rp. 1,500,000", text(main, R.id.txt_cusopay));
        // The locally stored token equals the server's current one, so the PIN entry saved the
        // renewed token.
        assertEquals(server.db.member(BUDI_HP).optString("Access_Token"), TestSupport.prefs().getString("ACCESS_TOKEN", ""));
    }
}
