/*
 * Covers the profile menu opened from home's account icon. The first test opens each of the five
 * rows in turn, checks the screen class, and checks that back starts ProfilActivity and finishes
 * the page; the menu's back link must then lead to MainActivity. The second test stores the three
 * page URLs in preferences, then checks that each WebView loaded its URL and that the stub serves
 * the matching page.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.profil.AktivasiBio;
import com.norrarel.cusomobile.profil.FAQ;
import com.norrarel.cusomobile.profil.KebijakanPrivasi;
import com.norrarel.cusomobile.profil.KetentuanLayanan;
import com.norrarel.cusomobile.profil.ProfilActivity;
import com.norrarel.cusomobile.profil.UbahPin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The profile menu, and the FAQ, privacy policy and terms pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfilTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity profil() {
        Activity p = Steps.open(TestSupport.home(), R.id.img_acc);
        assertTrue(p instanceof ProfilActivity);
        return p;
    }

    /** The account icon opens the menu; each row opens its screen, whose back returns to the menu. */
    @Test
    public void menuOpensTheFiveScreensAndGoesBackHome() {
        Activity p = profil();
        // rows and screens are parallel arrays: the row at index i must open the class at the same
        // index.
        int[] rows = {R.id.ll_ubahpin, R.id.ll_aktivasibio, R.id.ll_faq, R.id.ll_kebijakanprivasi, R.id.ll_ketentuanlayanan};
        Class<?>[] screens = {UbahPin.class, AktivasiBio.class, FAQ.class, KebijakanPrivasi.class, KetentuanLayanan.class};
        for (int i = 0; i < rows.length; i++) {
            Activity page = Steps.open(p, rows[i]);
            assertEquals(screens[i], page.getClass());
            page.onBackPressed();
            assertEquals(ProfilActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            // Back both starts the menu and finishes the page.
            assertTrue(page.isFinishing());
        }
        p.findViewById(R.id.txt_back).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each page shows the URL LoginActivity stores, and the server answers it. */
    @Test
    public void faqPrivacyAndTermsPagesLoad() throws Exception {
        Activity p = profil();
        // The pages sit beside the API path, so swapping cuso_api/ for pages/ in the server
        // address gives their base.
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_address).replace("cuso_api/", "pages/");
        // These are stored after the menu opens but before each page opens, and each page still
        // loads the stored URL.
        TestSupport.prefs().edit()
                .putString("FAQ", base + "faq.html")
                .putString("KEBIJAKAN_PRIVASI", base + "kebijakan_privasi.html")
                .putString("SYARAT_KETENTUAN", base + "syarat_ketentuan.html")
                .commit();
        // rows, views, pages and titles are indexed together, one entry per screen.
        int[] rows = {R.id.ll_faq, R.id.ll_kebijakanprivasi, R.id.ll_ketentuanlayanan};
        int[] views = {R.id.wv_faq, R.id.wv_kebijakan, R.id.wv_ketntuan};
        String[] pages = {"faq.html", "kebijakan_privasi.html", "syarat_ketentuan.html"};
        String[] titles = {"<h2>FAQ</h2>", "<h2>Kebijakan Privasi</h2>", "<h2>Syarat dan Ketentuan</h2>"};
        for (int i = 0; i < rows.length; i++) {
            Activity page = Steps.open(p, rows[i]);
            String url = shadowOf((WebView) page.findViewById(views[i])).getLastLoadedUrl();
            assertEquals(base + pages[i], url);
            // Each served page carries its own h2 title, so a page served for the wrong URL fails
            // here.
            assertTrue(Steps.fetch(url).contains(titles[i]));
        }
    }
}
