/*
 * Opens the news list from home and checks the first two of its five rows. It then taps the first
 * row and checks that the detail screen's WebView was pointed at the server's viewer page and that
 * the stub serves that article there. Finally, back must start the list screen again.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.berita.BeritaDetail;
import com.norrarel.cusomobile.berita.BeritaList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** The news list and an article. */
@RunWith(RobolectricTestRunner.class)
public class BeritaTest {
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
    public void newsListAndArticle() throws Exception {
        Activity list = Steps.open(TestSupport.home(), R.id.txt_berita);
        assertTrue(list instanceof BeritaList);
        ListView lv = Steps.rows(list, R.id.lv_berita, 5);
        View first = Steps.row(lv, 0);
        assertEquals("Rapat Anggota Tahunan 2024", Steps.text(first, R.id.judul));
        assertEquals("02-12-2024", Steps.text(first, R.id.tanggal));
        assertEquals("Pembagian SHU Tahun Buku 2023", Steps.text(Steps.row(lv, 1), R.id.judul));

        // Clicking the row starts BeritaDetail; TestSupport.follow returns that started screen.
        lv.performItemClick(first, 0, 0);
        Activity detail = TestSupport.follow(list);
        assertTrue(detail instanceof BeritaDetail);
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        String app = RuntimeEnvironment.getApplication().getString(R.string.server_address);
        // The expected URL is the configured server_address followed by the viewer path and the
        // article's id parameters, so it moves with that resource.
        assertEquals(app + "cuso_news/htmleditor/viewer.php?id=0107&newsid=101", url);
        // Fetching the URL proves the stub serves the article itself, not just that the app built
        // the right address.
        String page = Steps.fetch(url);
        assertTrue(page.contains("<h2>Rapat Anggota Tahunan 2024</h2>") && page.contains("Aula Koperasi"));

        detail.onBackPressed();
        // Back is expected to start BeritaList explicitly.
        assertEquals(BeritaList.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
