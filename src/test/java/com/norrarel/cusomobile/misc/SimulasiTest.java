/*
 * Drives the loan and deposit simulation screens opened from the home shortcuts, and checks their
 * figures and validation toasts. Each test starts a stub server in setUp and stops it in tearDown.
 * A screen is reached by clicking a home view and following the activity it starts. The loan
 * helpers pick a type from the server-filled list dialog, check the rate label, type the amount
 * and term, press Hitung and wait for one schedule row per month. The deposit test waits for the
 * term spinner and the rate label to arrive before it calculates.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.simulasi.SimulasiDeposito;
import com.norrarel.cusomobile.simulasi.SimulasiPembiayaan;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** The loan simulation (each calculation kind) and the deposit simulation, with their checks. */
@RunWith(RobolectricTestRunner.class)
public class SimulasiTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity pembiayaan() {
        // Steps.open clicks the shortcut and builds the activity it started; the instanceof check
        // fails the test early if the shortcut leads elsewhere.
        Activity s = Steps.open(TestSupport.home(), R.id.ll_simpinjaman);
        assertTrue(s instanceof SimulasiPembiayaan);
        return s;
    }

    private static Activity deposito() {
        Activity s = Steps.open(TestSupport.home(), R.id.ll_simdeposito);
        assertTrue(s instanceof SimulasiDeposito);
        return s;
    }

    /** Picks loan type i, enters amount and term, and returns the schedule after Hitung. */
    private static ListView hitung(Activity s, int type, String jasa, String jumlah, String bulan) {
        s.findViewById(R.id.text_jenispinjaman).performClick();
        Steps.pick(type);
        // The rate label is filled when the type is picked, so it is checked before the amount and
        // term are typed.
        assertEquals("* Jasa sebesar " + jasa + " % per bulan", Steps.text(s.getWindow().getDecorView(), R.id.text_jasa));
        Steps.type(s, R.id.edt_jumlah, jumlah);
        Steps.type(s, R.id.edt_jangkawaktu, bulan);
        s.findViewById(R.id.text_hitung).performClick();
        // Waits until the list holds exactly as many rows as the months typed, so the term string
        // must parse as an int.
        return Steps.rows(s, R.id.listview, Integer.parseInt(bulan));
    }

    /** Row i of the schedule: period, instalment, principal, interest. */
    private static void row(ListView lv, int i, String... cols) {
        View r = Steps.row(lv, i);
        // The columns map in order to item1..item4; cols must hold at least four values or the
        // loop indexes past its end and throws.
        int[] ids = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        for (int c = 0; c < 4; c++) assertEquals(cols[c], Steps.text(r, ids[c]));
    }

    @Test
    public void loanScheduleByEachCalculationKind() {
        Activity s = pembiayaan();
        // 0 flat: 18 % + 6 % set aside a year; principal split evenly, the remainder in the last month.
        ListView lv = hitung(s, 0, "2", "10000000", "3");
        // Flat at 2 % a month on 10,000,000: interest is 200,000 every month, and principal is
        // 10,000,000 / 3 = 3,333,333.33, shown as 3,333,333 in the first two months.
        row(lv, 0, "1", "3,533,333", "3,333,333", "200,000");
        // The last month takes 10,000,000 − 2 × 3,333,333 = 3,333,334, so its instalment is one
        // higher: 3,533,334.
        row(lv, 2, "3", "3,533,334", "3,333,334", "200,000");
        // Another type picked: the flat table is no longer shown beside it.
        s.findViewById(R.id.text_jenispinjaman).performClick();
        Steps.pick(1);
        // Picking a new type clears the adapter, so the flat figures cannot be mistaken for the
        // annuity's.
        assertNull(lv.getAdapter());
        // 1 annuity: 12 % a year, equal instalments.
        lv = hitung(s, 1, "1", "10000000", "3");
        row(lv, 0, "1", "3,400,221", "3,300,221", "100,000");
        // Interest runs on the balance: 10,000,000 − 3,300,221 = 6,699,779, and 1 % of that is
        // 66,997.79, shown as 66,997; principal is then 3,400,221 − 66,997 = 3,333,224.
        row(lv, 1, "2", "3,400,221", "3,333,224", "66,997");
        // A balance of 3,366,555 gives 33,665 interest; the last instalment is that balance plus
        // interest, 3,400,220, one below the others.
        row(lv, 2, "3", "3,400,220", "3,366,555", "33,665");
        // 2 declining principal: 24 % a year on the remaining principal.
        lv = hitung(s, 2, "2", "9000000", "3");
        // Principal is 9,000,000 / 3 each month; interest is 2 % of 9,000,000, then of 6,000,000
        // and then of 3,000,000.
        row(lv, 0, "1", "3,180,000", "3,000,000", "180,000");
        row(lv, 1, "2", "3,120,000", "3,000,000", "120,000");
        row(lv, 2, "3", "3,060,000", "3,000,000", "60,000");
    }

    @Test
    public void loanSimulationChecks() {
        Activity s = pembiayaan();
        // The checks run in the order type, amount, term, then zero term; each toast appears only
        // once the earlier fields are valid.
        Steps.toastAfter(s, R.id.text_hitung, "Pilih Jenis Pembiayaan terlebih dahulu");
        s.findViewById(R.id.text_jenispinjaman).performClick();
        Steps.pick(0);
        Steps.toastAfter(s, R.id.text_hitung, "Masukan Jumlah Pembiayaan terlebih dahulu");
        Steps.type(s, R.id.edt_jumlah, "5000000");
        Steps.toastAfter(s, R.id.text_hitung, "Masukan Jangka Waktu terlebih dahulu");
        Steps.type(s, R.id.edt_jangkawaktu, "0");
        Steps.toastAfter(s, R.id.text_hitung, "Jangka waktu tidak boleh 0");
        // None of the failed checks produced a schedule.
        assertNull(((ListView) s.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void depositInterest() {
        Activity s = deposito();
        s.findViewById(R.id.text_jenissimpanan).performClick();
        Steps.pick(0);
        assertEquals("Simpanan Berjangka Reguler", Steps.text(s.getWindow().getDecorView(), R.id.text_jenis));
        Spinner terms = s.findViewById(R.id.spinner_bulan);
        TestSupport.waitUntil(() -> terms.getAdapter() != null);
        // Index 0 is a placeholder, so setSelection(3) below picks the 12-month term.
        String[] offered = {"Pilih", "3", "6", "12", "24", "36"};
        assertEquals(offered.length, terms.getAdapter().getCount());
        for (int i = 0; i < offered.length; i++) assertEquals(offered[i], terms.getAdapter().getItem(i));
        terms.setSelection(3);
        TestSupport.waitUntil(() -> Steps.text(s.getWindow().getDecorView(), R.id.text_jasa).equals("*Jasa sebesar 6.0 % per tahun"));
        Steps.type(s, R.id.edt_jumlah, "10000000");
        s.findViewById(R.id.text_hitung).performClick();
        // 10,000,000 × 6 % / 12 = 50,000, one month at the yearly rate.
        TestSupport.waitUntil(() -> Steps.text(s.getWindow().getDecorView(), R.id.text_besarjasa).equals("Rp. 50,000,-"));
    }

    @Test
    public void depositSimulationChecks() {
        Activity s = deposito();
        Steps.toastAfter(s, R.id.text_hitung, "Pilih Jenis Deposito terlebih dahulu");
        s.findViewById(R.id.text_jenissimpanan).performClick();
        // With a type picked (here the second one), the empty amount is the next thing reported.
        Steps.pick(1);
        Steps.toastAfter(s, R.id.text_hitung, "Masukan Jumlah Deposito terlebih dahulu");
    }
}
