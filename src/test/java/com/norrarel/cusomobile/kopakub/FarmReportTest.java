/*
 * Exercises the farm screens of the kopakub package under Robolectric. These are the summary
 * opened from the home tile, the four history screens, the input screens for eggs, DOC, chickens,
 * chickens sold and parent stock, and the capacity screen. Each test runs against a fresh stub
 * server whose seeded farm for Budi supplies the summary counts and the Reports array, which tests
 * count before and after saving. Helpers sign in, pick spinner positions, and drive the common
 * save path of Simpan, confirmation OK and PIN pad. They also wait out the 3 s success notice back
 * to the summary and read history rows as pipe-joined strings. Screens built directly after
 * start() rely on the sign-in and the SETUP_NO_BA preference that it wrote.
 */
package com.norrarel.cusomobile.kopakub;

import static com.norrarel.cusomobile.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Farm reports: the summary, the four histories, recording reports and the
 * capacities, against the server replacement's seeded farm of Budi.
 */
@RunWith(RobolectricTestRunner.class)
public class FarmReportTest {
    /**
     * Budi's farm number, written to the SETUP_NO_BA preference by start() and shown on the
     * summary.
     */
    static final String BUDI_BA = "0107001234";
    /**
     * Key ids in digit order, so the value of a PIN digit is its index here.
     */
    static final int[] DIGITS = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
            R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
    StubServer server;

    @Before
    public void setUp() {
        // server() from the shared support gives each test its own server, which tearDown stops.
        server = server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Signs Budi in, clicks the home screen's farm tile and waits for the summary. */
    static SipaMain sipa() {
        // home() signs Budi in and returns the main screen, where ll_event is the tile that leads
        // to SipaMain.
        MainActivity main = home();
        main.findViewById(R.id.ll_event).performClick();
        return loaded((SipaMain) follow(main));
    }

    static SipaMain loaded(SipaMain s) {
        // Waits for Budi's name as the sign that the summary has loaded, so callers can read its
        // counts straight away.
        waitUntil(() -> text(s, R.id.txt_nama).equals("Budi Santoso"));
        return s;
    }

    /** Signs Budi in and starts a screen as the host would (InputAyamTerjual, rule tests). */
    static <T extends Activity> T start(Class<T> type) {
        shadowOf(signIn()).getNextStartedActivity(); // the main screen, not built here
        // commit() writes synchronously, so the screen built on the next line can already read the
        // farm number.
        prefs().edit().putString("SETUP_NO_BA", BUDI_BA).commit();
        return Robolectric.buildActivity(type).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void idle() {
        // Runs what is queued on the main looper, such as the callbacks from a spinner selection.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view and builds the screen it opens. */
    static Activity open(Activity a, int id) {
        a.findViewById(id).performClick();
        return follow(a);
    }

    /** Picks the two spinners' positions and types the amount (and note). */
    static void fill(Activity a, int laporan, int produk, String jumlah, String ket) {
        ((Spinner) a.findViewById(R.id.spinner_jenis_laporan)).setSelection(laporan);
        // Egg screens have the egg category spinner and the others the DOC one; whichever exists
        // takes the product position. Position 0 in either spinner is refused by the rule tests as
        // no product chosen.
        View k = a.findViewById(R.id.spinner_kategori_telur);
        ((Spinner) (k != null ? k : a.findViewById(R.id.spinner_kategori_doc))).setSelection(produk);
        // Lets the selection callbacks run before the amount and note are typed.
        idle();
        ((EditText) a.findViewById(R.id.edit_jumlah)).setText(jumlah);
        ((EditText) a.findViewById(R.id.edt_keterangan)).setText(ket);
    }

    /** The latest dialog if it is showing and is not the progress dialog, else null. */
    static Dialog shown() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Excluding ProgressDialog keeps a loading spinner from being mistaken for the
        // confirmation, the PIN pad or the answer.
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Types the PIN on the pad that is showing. */
    static void pin(String pin) {
        Dialog pad = shown();
        assertNotNull("PIN pad", pad);
        // c - '0' maps '4' to index 4 and so to R.id.txt4.
        for (char c : pin.toCharArray()) pad.findViewById(DIGITS[c - '0']).performClick();
    }

    /** Simpan, OK on the confirmation, the PIN; returns the dialog the answer shows (null: a toast). */
    static Dialog save(Activity a, String pin) {
        // Clearing toasts first means that any toast seen later comes from this save.
        ShadowToast.reset();
        a.findViewById(R.id.txt_simpan).performClick();
        Dialog confirm = shown();
        // If no confirmation shows, the latest toast goes into the failure message to show why.
        assertNotNull("confirmation: " + ShadowToast.getTextOfLatestToast(), confirm);
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(pin);
        // Ends on either outcome: a dialog, which is the success notice or a server message, or a
        // toast such as the wrong-PIN one.
        waitUntil(() -> shown() != null || ShadowToast.getTextOfLatestToast() != null);
        return shown();
    }

    /** Saves with Budi's PIN and follows the screen back to the summary after the 3 s notice. */
    static SipaMain saved(Activity a) {
        Dialog done = save(a, BUDI_PIN);
        assertNotNull(done);
        // The success notice has no txtMessage view, which tells it apart from the server's
        // message dialog.
        assertNull("success notice, not a message", done.findViewById(R.id.txtMessage));
        // Advances the main looper's clock by 3 s, so the notice's delayed close runs and the
        // screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(a.isFinishing());
        return loaded((SipaMain) follow(a));
    }

    /** Picks a date in the date dialog a calendar icon opens. */
    static void date(Activity a, int icon, int y, int m, int d) {
        a.findViewById(icon).performClick();
        Dialog dlg = shown();
        ((DatePicker) dlg.findViewById(R.id.datePicker)).updateDate(y, m - 1, d);
        dlg.findViewById(R.id.btnDialog2).performClick();
    }

    /** Loads a history screen's list and returns its rows as shown: "report|product|amount|stock|note|date". */
    static String[] rows(Activity a) {
        ListView lv = a.findViewById(R.id.lv_mutasi);
        // Clearing the adapter first means the wait below ends only when the new request has set a
        // list, not on the list from an earlier load.
        lv.setAdapter(null);
        a.findViewById(R.id.btnmutasi).performClick();
        waitUntil(() -> lv.getAdapter() != null);
        // An empty answer still sets an adapter and gives a zero-length array, as the check for
        // today on the parent-stock history shows.
        String[] out = new String[lv.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            out[i] = ((TextView) v.findViewById(R.id.txt_jenis_laporan)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.txt_jenis_produk)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.txt_jumlah)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.txt_total)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.txt_ket)).getText() + "|"
                    + ((TextView) v.findViewById(R.id.txt_tanggal)).getText();
        }
        return out;
    }

    static String[] rows(Activity a, String from, String to) {
        // Dates are written yyyy-mm-dd: "2024-01-15" splits into 2024, 01 and 15, which parse as
        // 2024, 1 and 15.
        String[] f = from.split("-"), t = to.split("-");
        // The from date goes to the first calendar icon and the to date to the second, before the
        // list is loaded.
        date(a, R.id.imgCalendar1, Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]));
        date(a, R.id.imgCalendar2, Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
        return rows(a);
    }

    /** Budi's stored reports on the server. */
    JSONArray reports() {
        // Locks server.db while reading, so the read does not interleave with other code holding
        // the same lock.
        synchronized (server.db) {
            return server.db.obj("farm").optJSONObject(BUDI_HP).optJSONArray("Reports");
        }
    }

    JSONObject lastReport() {
        JSONArray r = reports();
        // With no reports, r.length() - 1 is -1 and optJSONObject returns null.
        return r.optJSONObject(r.length() - 1);
    }

    static void assertToast(String expected, Activity a) {
        ShadowToast.reset();
        a.findViewById(R.id.txt_simpan).performClick();
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
        // A refusal must stop before the confirmation dialog opens.
        assertNull("no confirmation", shown());
    }

    // ---- jobs -----------------------------------------------------------------------------------

    /** The home tile opens the summary of the seeded farm, counts derived from its reports. */
    @Test
    public void summaryShowsTheSeededFarm() {
        SipaMain s = sipa();
        assertEquals(BUDI_BA, text(s, R.id.txt_nb));
        assertEquals("Kelompok Ternak Sungai Raya", text(s, R.id.txt_nc));
        assertEquals("500", text(s, R.id.txt_kap_kandang_petelur));
        assertEquals("250", text(s, R.id.txt_kap_mesin_penetasan));
        // eggs: non-fertile 200-80-5, fertile for sale 150, fertile to hatch 300-100-4
        assertEquals("115", text(s, R.id.txt_nonvertil));
        assertEquals("196", text(s, R.id.txt_vertil_tetas));
        // 461 is the sum 115 + 150 + 196 of the three egg stocks, and 9 is the 5 + 4 broken eggs.
        assertEquals("461", text(s, R.id.txt_telur));
        assertEquals("9", text(s, R.id.txt_kerusakan_telur));
        // DOC: for sale 60-40, raised 90-3-50
        assertEquals("57", text(s, R.id.txt_doc));
        assertEquals("3", text(s, R.id.txt_kematian_doc));
        // chickens: 28 raised (30-2 dead), 15 lifebird of which 6 sold, 5 carcass
        assertEquals("48", text(s, R.id.txt_siap_panen));
        assertEquals("6", text(s, R.id.txt_penjualan));
        assertEquals("42", text(s, R.id.txt_stokakhir));
        assertEquals("2", text(s, R.id.txt_kematian_calonindukan));
        // parent stock: 10-1 male, 60-5 female
        assertEquals("64", text(s, R.id.txt_indukan));
        assertEquals("1", text(s, R.id.txt_kematian_indukan));
    }

    /** Each history card lists the reports of its kind in the chosen date range. */
    @Test
    public void historiesListADateRange() {
        SipaMain s = sipa();
        Activity telur = open(s, R.id.crd_telur);
        // Rows come newest first, with the 15 January breakage as row 0 and the 6 January new eggs
        // as row 2, each showing the stock after that report.
        String[] t = rows(telur, "2024-01-06", "2024-01-15");
        assertEquals(3, t.length);
        assertEquals("Telur Rusak/Pecah|Telur Non Vertil|5|Stok : 115|Keterangan : Pecah saat diangkut|2024-01-15 16:20:00", t[0]);
        assertEquals("Telur Baru|Telur Vertil (Ditetaskan)|300|Stok : 300|Keterangan : Telur untuk mesin tetas|2024-01-06 08:00:00", t[2]);

        // image_back returns to the summary, which is waited on before the next history card is
        // opened.
        Activity doc = open(loaded((SipaMain) open(telur, R.id.image_back)), R.id.crd_doc);
        String[] d = rows(doc, "2024-01-01", "2024-12-31");
        assertEquals(5, d.length);
        // 37 is the raised DOC left after 50 were harvested: 90 − 3 − 50.
        assertTrue(d[0], d[0].startsWith("DOC Dipanen|DOC Dibesarkan|50|Stok : 37|"));

        Activity ayam = open(loaded((SipaMain) open(doc, R.id.image_back)), R.id.crd_ayam);
        String[] a = rows(ayam, "2024-02-20", "2024-02-20");
        assertEquals(1, a.length);
        assertTrue(a[0], a[0].startsWith("Ayam Terjual|Ayam (Dijual Lifebird)|6|Stok : 9|"));

        Activity induk = open(loaded((SipaMain) open(ayam, R.id.image_back)), R.id.crd_indukan);
        assertEquals(0, rows(induk).length); // today: nothing yet
        String[] i = rows(induk, "2024-01-01", "2024-01-31");
        assertEquals(4, i.length);
        assertTrue(i[0], i[0].startsWith("Ayam Rusak/Mati|Indukan Jantan|1|Stok : 9|"));
    }

    /** Egg, DOC, chicken, chickens-sold and parent-stock reports, each with the PIN. */
    @Test
    public void recordReports() throws Exception {
        // Counted before anything is saved, so the final check can require exactly five new
        // reports.
        int before = reports().length();
        SipaMain s = sipa();

        Activity telur = open(open(s, R.id.crd_telur), R.id.btnsetor);
        // The input screen shows the current egg total of 461 once its counts have loaded.
        waitUntil(() -> text(telur, R.id.txt_telur).equals("461"));
        fill(telur, 1, 1, "1250", "Panen pagi"); // Telur Baru, Non Vertil
        s = saved(telur);
        // 461 + 1,250 = 1,711 in total, and 115 + 1,250 = 1,365 non-fertile.
        assertEquals("1,711", text(s, R.id.txt_telur));
        assertEquals("1,365", text(s, R.id.txt_nonvertil));
        JSONObject r = lastReport();
        // The stored report keeps the type as codes, here 0010 for both report and product, along
        // with the raw amount and the note.
        assertEquals("telur 0010 0010 1250 Panen pagi", r.getString("Jenis") + " " + r.getString("Jenis_Laporan") + " "
                + r.getString("Jenis_Produk") + " " + r.getLong("Jumlah") + " " + r.getString("Keterangan"));
        Activity hist = open(s, R.id.crd_telur);
        String[] today = rows(hist);
        assertEquals(1, today.length);
        // Today's history holds just this report, shown with grouping.
        assertTrue(today[0], today[0].startsWith("Telur Baru|Telur Non Vertil|1,250|Stok : 1,365|Keterangan : Panen pagi|"));

        Activity doc = open(open(loaded((SipaMain) open(hist, R.id.image_back)), R.id.crd_doc), R.id.btnsetor);
        fill(doc, 4, 2, "30", ""); // DOC Dipanen from DOC Dibesarkan
        s = saved(doc);
        // 57 − 30 = 27 DOC left, and the empty note is stored as "-".
        assertEquals("27", text(s, R.id.txt_doc));
        assertEquals("-", lastReport().getString("Keterangan"));

        Activity ayam = open(open(s, R.id.crd_ayam), R.id.btnsetor);
        fill(ayam, 1, 2, "40", "Dari DOC"); // Ayam Baru, Lifebird
        s = saved(ayam);
        // 48 + 40 = 88 ready and 42 + 40 = 82 in final stock.
        assertEquals("88", text(s, R.id.txt_siap_panen));
        assertEquals("82", text(s, R.id.txt_stokakhir));

        // Built directly instead of through a card, still signed in from sipa().
        Activity sold = Robolectric.buildActivity(InputAyamTerjual.class).setup().get();
        waitUntil(() -> text(sold, R.id.txt_ayam).equals("88"));
        ((Spinner) sold.findViewById(R.id.spinner_kategori_telur)).setSelection(3); // Karkas
        idle();
        ((EditText) sold.findViewById(R.id.edit_jumlah)).setText("5");
        s = saved(sold);
        // 6 + 5 = 11 sold, and the 5 carcasses in stock drop to 0; the report is stored with 0032
        // for both codes.
        assertEquals("11", text(s, R.id.txt_penjualan));
        assertEquals("0", text(s, R.id.txt_karkas_stokakhir));
        assertEquals("0032 0032", lastReport().getString("Jenis_Laporan") + " " + lastReport().getString("Jenis_Produk"));

        Activity induk = open(open(s, R.id.crd_indukan), R.id.btnsetor);
        fill(induk, 2, 2, "15", "Dijual"); // Ayam Terjual, Indukan Betina
        s = saved(induk);
        // Selling 15 female parents leaves 55 − 15 = 40 females and 64 − 15 = 49 in all.
        assertEquals("40", text(s, R.id.txt_betina));
        assertEquals("49", text(s, R.id.txt_indukan));
        // One report for each of the five saves: eggs, DOC, chickens, chickens sold and parent
        // stock.
        assertEquals(before + 5, reports().length());
    }

    /** The capacities, typed with grouping ("1,500"), are confirmed with the PIN and saved. */
    @Test
    public void updateCapacities() {
        Activity a = open(sipa(), R.id.ll_ubah);
        // Waits for a stored capacity, 400 for the DOC pen, as the sign that the screen has
        // loaded.
        waitUntil(() -> text(a, R.id.txt_kap_kandang_doc).equals("400"));
        ((EditText) a.findViewById(R.id.edit_jumlah_kap_kandang_petelur)).setText("1500");
        ((EditText) a.findViewById(R.id.edit_jumlah_kap_kandang_pembesaran)).setText("320");
        ((EditText) a.findViewById(R.id.edit_jumlah_kap_mesin_penetas)).setText("2000");
        // Typing 1500 shows 1,500, so the field groups digits as they are typed, while the server
        // later stores the plain number.
        assertEquals("1,500", text(a, R.id.edit_jumlah_kap_kandang_petelur));
        SipaMain s = saved(a);
        assertEquals("1,500", text(s, R.id.txt_kap_kandang_petelur));
        assertEquals("320", text(s, R.id.txt_kap_kandang_pembesaran));
        assertEquals("2,000", text(s, R.id.txt_kap_mesin_penetasan));
        assertEquals("0", text(s, R.id.txt_kandang_doc)); // left empty: sent as 0
        synchronized (server.db) {
            // The stored value is the plain number 1500, with no grouping.
            assertEquals(1500, server.db.obj("farm").optJSONObject(BUDI_HP).optLong("Kapasitas_Kandang_Petelur"));
        }
    }

    // ---- rules ----------------------------------------------------------------------------------

    /** InputTelor and InputDOC: choice and amount checks, and the hatching/harvest rule. */
    @Test
    public void eggAndDocChecks() {
        int before = reports().length();
        InputTelor t = start(InputTelor.class);
        // Refusals come in order of report type, product, then amount, each as a toast with no
        // confirmation.
        assertToast("Laporan Harap dipilih", t);
        fill(t, 4, 0, "10", "");
        assertToast("Produk Harap dipilih", t);
        fill(t, 4, 1, "", "");
        assertToast("Jumlah Harap diisi", t);
        // An amount of 0 is refused in the same way as an empty one.
        fill(t, 4, 1, "0", "");
        assertToast("Jumlah Harap diisi", t);
        fill(t, 4, 1, "10", ""); // Telur Ditetaskan from Non Vertil
        // Hatching has to draw on the fertile-to-hatch stock, so any other egg product is refused.
        assertToast("Harap Mengambil dari Jumlah Telur Vertil(Ditetaskan)", t);
        fill(t, 4, 3, "10", ""); // from Vertil (Ditetaskan): confirmed
        // With valid choices the confirmation opens and names the report. Nothing is confirmed, so
        // nothing is saved.
        t.findViewById(R.id.txt_simpan).performClick();
        assertEquals("Telur Ditetaskan", text(shown(), R.id.txt_jenis_laporan));

        // Built directly, reusing the sign-in and farm number that start() set up.
        InputDOC d = Robolectric.buildActivity(InputDOC.class).setup().get();
        assertToast("Laporan Harap dipilih", d);
        fill(d, 4, 0, "10", "");
        assertToast("Produk Harap dipilih", d);
        fill(d, 4, 1, "", "");
        assertToast("Jumlah Harap diisi", d);
        fill(d, 4, 1, "10", ""); // DOC Dipanen from DOC Dijual
        assertToast("Harap Mengambil dari Jumlah DOC(Dibesarkan)", d);
        // Neither the refused nor the unconfirmed attempts added a report.
        assertEquals(before, reports().length());
    }

    /** InputAyam, InputAyamTerjual and InputIndukan: choice and amount checks. */
    @Test
    public void chickenAndParentChecks() {
        InputAyam a = start(InputAyam.class);
        assertToast("Laporan Harap dipilih", a);
        fill(a, 2, 0, "3", "");
        assertToast("Produk Harap dipilih", a);
        fill(a, 2, 1, "0", "");
        assertToast("Jumlah Harap diisi", a);

        // This screen has only the product spinner, so it checks the product and then the amount;
        // the amount is typed first so that the product check is reached.
        InputAyamTerjual s = Robolectric.buildActivity(InputAyamTerjual.class).setup().get();
        ((EditText) s.findViewById(R.id.edit_jumlah)).setText("3");
        assertToast("Produk Harap dipilih", s);
        ((Spinner) s.findViewById(R.id.spinner_kategori_telur)).setSelection(1);
        idle();
        ((EditText) s.findViewById(R.id.edit_jumlah)).setText("");
        assertToast("Jumlah Harap diisi", s);

        InputIndukan i = Robolectric.buildActivity(InputIndukan.class).setup().get();
        assertToast("Laporan Harap dipilih", i);
        fill(i, 3, 0, "3", "");
        assertToast("Produk Harap dipilih", i);
        fill(i, 3, 1, "", "");
        assertToast("Jumlah Harap diisi", i);
    }

    /** A wrong PIN saves nothing; the pad's back key returns to the summary. */
    @Test
    public void wrongPinSavesNothing() {
        int before = reports().length();
        InputIndukan a = start(InputIndukan.class);
        fill(a, 1, 1, "2", "");
        // save returns null because a wrong PIN answers with a toast, not a dialog.
        assertNull(save(a, "111111"));
        assertEquals("PIN yang Anda masukan salah", ShadowToast.getTextOfLatestToast());
        assertEquals(before, reports().length());

        // A second attempt reaches the PIN pad and leaves it by its back key instead of typing a
        // PIN.
        a.findViewById(R.id.txt_simpan).performClick();
        shown().findViewById(R.id.txt_ok).performClick();
        shown().findViewById(R.id.text_back).performClick();
        assertTrue(a.isFinishing());
        // Leaving the pad finishes the input screen and starts SipaMain.
        assertEquals(SipaMain.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server refuses to take more than the stock; the screen shows its message. */
    @Test
    public void saleOverStockIsRefused() {
        int before = reports().length();
        InputAyamTerjual a = start(InputAyamTerjual.class);
        ((Spinner) a.findViewById(R.id.spinner_kategori_telur)).setSelection(3); // Karkas: 5 in stock
        idle();
        ((EditText) a.findViewById(R.id.edit_jumlah)).setText("6");
        // The screen lets the 6 through to confirmation; the server compares it with the stock of
        // 5, and its refusal shows in the message dialog.
        Dialog d = save(a, BUDI_PIN);
        assertNotNull(d);
        assertEquals("Jumlah melebihi stok (5)", text(d, R.id.txtMessage));
        assertEquals(before, reports().length());
    }

    /** InputAyam: an expired token opens the refresh pad; the PIN renews it and the counts load. */
    @Test
    public void expiredTokenIsRenewed() {
        shadowOf(signIn()).getNextStartedActivity();
        prefs().edit().putString("SETUP_NO_BA", BUDI_BA).commit();
        // Expiring Budi's token before the screen is built makes the screen's first request open
        // the refresh PIN pad.
        server.db.expireToken(BUDI_HP);
        InputAyam a = Robolectric.buildActivity(InputAyam.class).setup().get();
        waitUntil(() -> shown() != null);
        pin(BUDI_PIN);
        // 48 ready chickens is the seeded count, shown once the request has run again with the
        // renewed token.
        waitUntil(() -> text(a, R.id.txt_ayam).equals("48"));
        // The token now saved under ACCESS_TOKEN belongs to Budi on the server, so the renewed
        // token was stored.
        assertEquals(BUDI_HP, server.db.memberByToken(prefs().getString("ACCESS_TOKEN", "")));
    }

    /** A history that cannot load leads back to the summary. */
    @Test
    public void historyFailureLeadsToSummary() {
        RiwayatDOC a = start(RiwayatDOC.class);
        // Stopping the server after the screen is built makes only the history request fail.
        server.stop();
        a.findViewById(R.id.btnmutasi).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button before the started activity is read.
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SipaMain.class.getName(), next.getComponent().getClassName());
    }
}
