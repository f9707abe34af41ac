/*
 * Exercises the loan-application screens against a stub server. dashboard opens the list from home
 * and waits for its total of 2, and form opens the entry screen. fill picks the first loan type,
 * enters the amount, term and purpose, and presses the installment calculation; send confirms and
 * enters a PIN on the pad. The tests combine these into a full submission checked on screen and in
 * the server's pengajuan_pinjaman data, a walk through each validation toast followed by a wrong
 * PIN, and a load after the member's token has expired. setUp gives each test a fresh server, so
 * each test starts from two stored applications.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.ajukanpembiayaan.AjukanPembiayaan;
import com.norrarel.cusomobile.ajukanpembiayaan.DashboardPP;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** The loan-application dashboard, and an application sent with the PIN and listed. */
@RunWith(RobolectricTestRunner.class)
public class AjukanPembiayaanTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONArray applications() {
        // Applications are stored under the logged-in member's number; indices 0 and 1 are the
        // seeded ones.
        return server.db.obj("pengajuan_pinjaman").optJSONArray(TestSupport.BUDI_HP);
    }

    private static Activity dashboard() {
        Activity d = Steps.open(TestSupport.home(), R.id.ll_ajukanpinjaman);
        assertTrue(d instanceof DashboardPP);
        TestSupport.waitUntil(() -> Steps.text(d.getWindow().getDecorView(), R.id.txt_total).equals("2"));
        return d;
    }

    private static Activity form(Activity dashboard) {
        Activity f = Steps.open(dashboard, R.id.btn_ajukanpj);
        assertTrue(f instanceof AjukanPembiayaan);
        return f;
    }

    private static void fill(Activity f) {
        f.findViewById(R.id.text_jenispinjaman).performClick();
        // Picks the first entry of the list that the type field opened. The submission test shows
        // it is stored as PJ01 and listed as Pinjaman Umum.
        Steps.pick(0);
        Steps.type(f, R.id.edt_jumlah, "12000000");
        Steps.type(f, R.id.edt_jangkawaktu, "12");
        // The installment must be calculated before saving. For 12,000,000 over 12 months,
        // edt_jmlangsuran shows 1,240,000 with separators, while the server later receives the
        // plain 1240000.
        f.findViewById(R.id.txt_hitung).performClick();
        assertEquals("1,240,000", Steps.text(f.getWindow().getDecorView(), R.id.edt_jmlangsuran));
        Steps.type(f, R.id.edt_tujuan, "Renovasi rumah");
    }

    /** Save, "Ya" on the confirmation, then the PIN on the pad. */
    private static void send(Activity f, String pin) {
        // Saving first asks for confirmation in the app's message dialog; only pressing Ya leads
        // on to the PIN pad.
        f.findViewById(R.id.crd_next).performClick();
        Dialog q = Steps.messageDialog();
        assertEquals("Pastikan data pengajuan yang Anda masukan sudah benar, lanjutkan proses pengajuan?",
                Steps.text(q.getWindow().getDecorView(), R.id.txtMessage));
        q.findViewById(R.id.btnDialogYes).performClick();
        Steps.pinPad(pin);
    }

    @Test
    public void applicationSentWithPinAndListed() throws Exception {
        Activity d = dashboard();
        // The seed data has one disbursed and one in-process application, giving two rows in the
        // unfiltered list.
        assertEquals("1", Steps.text(d.getWindow().getDecorView(), R.id.txt_dicairkan));
        assertEquals("1", Steps.text(d.getWindow().getDecorView(), R.id.txt_dalamproses));
        Steps.rows(d, R.id.lv_ajukanpj, 2);
        // Each card's count is the number of rows its list shows (Disetujui: approved or disbursed).
        assertEquals("1", Steps.text(d.getWindow().getDecorView(), R.id.txt_approved));
        d.findViewById(R.id.crd_approved).performClick();
        Steps.rows(d, R.id.lv_ajukanpj, 1);

        Activity f = form(d);
        fill(f);
        send(f, TestSupport.BUDI_PIN);
        // Waiting for the next started activity ensures the submission has come back before the
        // toast and the stored record are checked.
        TestSupport.waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
        assertEquals("Pengajuan Pembiayaan berhasil", Steps.toast());
        // Index 2 is the new record. Cabang and Status_Pengajuan were not typed in the form but
        // still arrive with it.
        JSONObject a = applications().getJSONObject(2);
        assertEquals("PJ01", a.getString("Kode_Jenis"));
        assertEquals("12000000", a.getString("Jumlah_Pengajuan_Pinjaman"));
        assertEquals("12", a.getString("Jangka_Waktu"));
        assertEquals("1240000", a.getString("Besar_Angsuran"));
        assertEquals("Renovasi rumah", a.getString("Tujuan_Pengajuan"));
        assertEquals("07", a.getString("Cabang"));
        assertEquals("0", a.getString("Status_Pengajuan"));

        Activity again = TestSupport.follow(f);
        assertTrue(again instanceof DashboardPP);
        // The header's own list load (all three) answers before the filter is chosen.
        Steps.rows(again, R.id.lv_ajukanpj, 3);
        assertEquals("1", Steps.text(again.getWindow().getDecorView(), R.id.txt_pending));
        again.findViewById(R.id.crd_waiting).performClick();
        // Only the new application is waiting, so the filtered list has one row, and it shows
        // Belum Diproses.
        ListView lv = Steps.rows(again, R.id.lv_ajukanpj, 1);
        View row = Steps.row(lv, 0);
        assertEquals("Pinjaman Umum", Steps.text(row, R.id.txt_jenispj));
        assertEquals("Pengajuan : Rp. 12,000,000,-", Steps.text(row, R.id.txt_jumlah));
        assertEquals("Jangka Waktu : 12 bulan", Steps.text(row, R.id.txt_jangkawaktu));
        assertEquals("Belum Diproses", Steps.text(row, R.id.txt_status));
    }

    /** The checks before the confirmation, in their order; a wrong PIN on the pad sends nothing. */
    @Test
    public void applicationChecksAndWrongPin() {
        Activity f = form(dashboard());
        // Each press of crd_next stops at the first missing item. Filling one field at a time
        // walks the checks in order: type, amount, term, term not 0, calculated installment, then
        // purpose.
        Steps.toastAfter(f, R.id.crd_next, "Pilih Jenis Pembiayaan terlebih dahulu");
        f.findViewById(R.id.text_jenispinjaman).performClick();
        Steps.pick(0);
        Steps.toastAfter(f, R.id.crd_next, "Masukan Jumlah Pembiayaan terlebih dahulu");
        Steps.type(f, R.id.edt_jumlah, "12000000");
        Steps.toastAfter(f, R.id.crd_next, "Masukan Jangka Waktu terlebih dahulu");
        // A term of 0 passes the empty check but is refused by a separate check.
        Steps.type(f, R.id.edt_jangkawaktu, "0");
        Steps.toastAfter(f, R.id.crd_next, "Jangka waktu tidak boleh 0");
        Steps.type(f, R.id.edt_jangkawaktu, "12");
        // Having a term is not enough; without pressing txt_hitung the save is still refused.
        Steps.toastAfter(f, R.id.crd_next, "Hitung Angsuran terlebih dahulu");
        f.findViewById(R.id.txt_hitung).performClick();
        Steps.toastAfter(f, R.id.crd_next, "Isi Tujuan Pembiayaan terlebih dahulu");
        Steps.type(f, R.id.edt_tujuan, "Renovasi rumah");

        // This PIN belongs to another member, so the pad's check fails for the logged-in one.
        send(f, TestSupport.AGUS_PIN);
        // The failure appears in an appcompat AlertDialog, not a toast, so the test polls until
        // that dialog is showing and then reads its message.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("PIN yang Anda masukan salah", msg.getText().toString());
        // There are still two stored applications, so nothing was sent after the failed PIN.
        assertEquals(2, applications().length());
    }

    @Test
    public void expiredTokenAsksPinThenLoadsTheDashboard() {
        Activity home = TestSupport.home();
        // The token expires before the dashboard opens, so its first load meets the expired token.
        // The PIN pad then appears, and once the right PIN is entered the same total and rows load
        // as in a normal open.
        server.db.expireToken(TestSupport.BUDI_HP);
        Activity d = Steps.open(home, R.id.ll_ajukanpinjaman);
        Steps.pinPad(TestSupport.BUDI_PIN);
        TestSupport.waitUntil(() -> Steps.text(d.getWindow().getDecorView(), R.id.txt_total).equals("2"));
        Steps.rows(d, R.id.lv_ajukanpj, 2);
    }
}
