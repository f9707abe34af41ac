/*
 * Drives the savings screens against a stub server: term deposits, daily savings and their deposit
 * screen, ship savings, and member savings with their payment. Tests open a list from the overview
 * screen, tap a row into its mutations, pick a start date with mutasiFrom and count the rows that
 * load. Deposits go through Bayar, the confirmation's OK and the PIN. The tests then check the
 * navigation, the wallet balance, and the mutations and history in the stub database. The tests
 * expect a wallet of 1,500,000 at the start, and each successful deposit or payment here costs the
 * entered amount plus a 2,500 fee.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import static com.norrarel.cusomobile.InfodanSetoran.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import java.text.DecimalFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Term deposits, daily savings and a deposit, ship savings, member savings. */
@RunWith(RobolectricTestRunner.class)
public class SimpananTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks the start date with the calendar icon and the date dialog, then asks for the mutations. */
    static void mutasiFrom(Activity a, int year, int month0, int day) {
        // month0 is zero-based, as DatePicker expects, so (2024, 1, 1) means 01-02-2024. The end
        // date is left at the screen's default.
        a.findViewById(R.id.imgCalendar1).performClick();
        Dialog d = dialogWith(R.id.datePicker);
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(year, month0, day);
        // btnDialog2 confirms the date dialog; only then does btnmutasi ask for the mutations, and
        // callers wait for the rows themselves.
        d.findViewById(R.id.btnDialog2).performClick();
        a.findViewById(R.id.btnmutasi).performClick();
    }

    /** InfoSetoran → SHList → SHMutasi of row i. */
    static SHMutasi shMutasi(int i) {
        SHList list = (SHList) open(info(), R.id.crd_sh);
        // The list has two daily savings accounts: row 0 takes any amount above the minimum, and
        // row 1 carries a monthly bill.
        tapRow(rows(list, R.id.lv_sh, 2), i);
        return (SHMutasi) TestSupport.follow(list);
    }

    static SHSetor shSetor(int i) {
        SHSetor s = (SHSetor) open(shMutasi(i), R.id.btnsetor);
        // Waits for the wallet figure of 1,500,000, so this helper only suits a test that has not
        // changed the balance yet.
        TestSupport.waitUntil(() -> "Rp. 1,500,000".equals(text(s, R.id.text_saldo_cusopay)));
        return s;
    }

    static Dialog bayar(Activity a, String pin) {
        a.findViewById(R.id.txt_bayar).performClick();
        Dialog confirm = dialogWith(R.id.txt_ok);
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(pin);
        return confirm;
    }

    @Test
    public void termDeposits() {
        SBList sb = (SBList) open(info(), R.id.crd_sb);
        ListView lv = rows(sb, R.id.lv_sb, 2);
        assertEquals("SB0107000451", text(row(lv, 0), R.id.txt_nosertifikat));
        assertEquals("Rp. 10,000,000", text(row(lv, 0), R.id.txt_jumlah));
        assertEquals("6.5 %", text(row(lv, 0), R.id.txt_jasa));
        assertEquals("01-03-2026", text(row(lv, 0), R.id.txt_jatuhtempo));
        // Each certificate shows its own auto-rollover setting, Ya for the first and Tidak for the
        // second.
        assertEquals("Ya", text(row(lv, 0), R.id.txt_autorollover));
        assertEquals("Tidak", text(row(lv, 1), R.id.txt_autorollover));
    }

    @Test
    public void dailySavingsAndMutationsForADateRange() {
        SHList list = (SHList) open(info(), R.id.crd_sh);
        ListView lv = rows(list, R.id.lv_sh, 2);
        assertEquals("Rp. 2,350,000", text(row(lv, 0), R.id.txt_saldo));
        assertEquals("Rp. 100,000", text(row(lv, 1), R.id.txt_tagihan));
        tapRow(lv, 0);
        SHMutasi m = (SHMutasi) TestSupport.follow(list);
        mutasiFrom(m, 2024, 1, 1);                                    // 01-02-2024 .. today
        // Three mutations fall within the range starting at 01-02-2024.
        ListView mut = rows(m, R.id.lv_mutasish, 3);
        assertEquals("01-02-2024", text(m, R.id.edt_tglawal));
        assertEquals("14-02-2024", text(row(mut, 0), R.id.txt_tanggal));
        assertEquals("DB", text(row(mut, 0), R.id.txtcrdb));
        // Row 0 is a debit of 150,000 leaving 1,850,000, and the last row's balance matches the
        // 2,350,000 shown on the list.
        assertEquals("150,000", text(row(mut, 0), R.id.txt_jumlah));
        assertEquals("Saldo : 1,850,000", text(row(mut, 0), R.id.txt_saldo));
        assertEquals("Saldo : 2,350,000", text(row(mut, 2), R.id.txt_saldo));
        mutasiFrom(m, 2025, 0, 1);                                    // no mutation since
        // With no mutation in range the adapter is removed rather than emptied, so the wait is for
        // null.
        TestSupport.waitUntil(() -> mut.getAdapter() == null);
    }

    @Test
    public void depositToDailySavings() {
        SHSetor s = shSetor(0);
        // The field groups digits as they are typed: 50000 reads back as 50,000.
        type(s, R.id.edit_jumlah, "50000");
        assertEquals("50,000", text(s, R.id.edit_jumlah));
        Dialog confirm = bayar(s, TestSupport.BUDI_PIN);
        assertEquals("SH01071001", text(confirm, R.id.txt_norek));
        assertEquals("Simpanan Harian (Sibuhar)", text(confirm, R.id.txt_nama_sh));
        // 50,000 plus the 2,500 fee.
        assertEquals("52,500", text(confirm, R.id.txt_total));
        Intent next = started(s);
        assertStarts(SHMutasi.class, next);
        // Success leads back to the mutations of the account that was just paid into.
        assertEquals("SH01071001", next.getStringExtra("No_RekeningSH"));
        SHMutasi m = (SHMutasi) build(next);
        mutasiFrom(m, 2024, 3, 30);                                   // 30-04-2024 .. today
        // The new deposit is the second of the two rows in range and carries transaction code 29.
        assertEquals("29 - Setoran Via Mobile Apps", text(row(rows(m, R.id.lv_mutasish, 2), 1), R.id.txt_detail));
        assertEquals(1_500_000 - 52_500, cusoPay(TestSupport.BUDI_HP));
        JSONObject acc = find(area(TestSupport.BUDI_HP).optJSONArray("Simpanan_Harian"), "No_RekeningSH", "SH01071001");
        JSONArray mut = acc.optJSONArray("Mutasi");
        // The new mutation is appended at the end of the account's Mutasi array.
        assertEquals(50_000, mut.optJSONObject(mut.length() - 1).optLong("Kredit"));
        JSONObject h = lastRiwayat(TestSupport.BUDI_HP);
        assertEquals("Setoran Simpanan Harian", h.optString("Nama_Jenis_Transaksi_Detail"));
        // History records the deposit without the fee.
        assertEquals("50000", h.optString("Nominal_CUSO_Pay"));
    }

    @Test
    public void depositRules() {
        // Free account: at least Minimum_Setoran (10,000); a short balance is refused first.
        SHSetor s = shSetor(0);
        // 5,000 is below the 10,000 minimum.
        type(s, R.id.edit_jumlah, "5000");
        s.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Jml Setoran harus lebih dari Minimum Setor", toast());
        idle(1100);
        // 1,497,501 plus the 2,500 fee is 1,500,001, one more than the wallet, so the deposit is
        // refused even though the minimum is met.
        type(s, R.id.edit_jumlah, "1497501");
        s.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", toast());
        // Account with a monthly obligation: the amount is the bill and cannot be edited.
        SHSetor due = shSetor(1);
        // Row 1's bill of 100,000 is filled in for the member, and the field cannot take focus.
        TestSupport.waitUntil(() -> "100,000".equals(text(due, R.id.edit_jumlah)));
        assertFalse(due.findViewById(R.id.edit_jumlah).isFocusable());
        assertEquals(1_500_000, cusoPay(TestSupport.BUDI_HP));
    }

    @Test
    public void wrongPinOnADepositLeadsBackOnce() {
        SHSetor s = shSetor(0);
        type(s, R.id.edit_jumlah, "50000");
        bayar(s, "135790");
        // On this screen a wrong PIN is reported in an AlertDialog, where the loan screen uses a
        // toast.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("PIN yang Anda masukan salah", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // No screen is started before the alert is confirmed.
        assertNull(shadowOf(s).getNextStartedActivity());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the work posted by the button run.
        idle(10);
        assertStarts(SHMutasi.class, shadowOf(s).getNextStartedActivity());
        // A second read returns null, which shows the mutations screen was started exactly once.
        assertNull(shadowOf(s).getNextStartedActivity());
        assertTrue(s.isFinishing());
        assertEquals(1_500_000, cusoPay(TestSupport.BUDI_HP));
    }

    @Test
    public void shipSavingsAndTheirMutations() {
        SKList sk = (SKList) open(info(), R.id.crd_swk);
        ListView lv = rows(sk, R.id.lv_sk, 2);
        assertEquals("KM Sinar Bahari", text(row(lv, 0), R.id.txt_nama_kapal));
        assertEquals("Rp. 750,000", text(row(lv, 0), R.id.txt_saldo));
        assertEquals("18-04-2024", text(row(lv, 0), R.id.txt_tanggal));
        tapRow(lv, 0);
        SKMutasi m = (SKMutasi) TestSupport.follow(sk);
        // The ship number travels as the No_Kapal extra.
        assertEquals("KPL0107001", m.getIntent().getStringExtra("No_Kapal"));
        // Month 11 is zero-based, so the range starts at 01-12-2023.
        mutasiFrom(m, 2023, 11, 1);
        ListView mut = rows(m, R.id.lv_mutasish, 3);
        // Row 1 stands at 800,000, and row 2 is a debit that brings it down to 750,000.
        assertEquals("Saldo : 800,000", text(row(mut, 1), R.id.txt_saldo));
        assertEquals("DB", text(row(mut, 2), R.id.txtcrdb));
        assertEquals("Saldo : 750,000", text(row(mut, 2), R.id.txt_saldo));
        // Its Setor deposits into the ship's savings from CUSO Pay.
        SHSetor s = (SHSetor) open(m, R.id.btnsetor);
        TestSupport.waitUntil(() -> "Rp. 1,500,000".equals(text(s, R.id.text_saldo_cusopay)));
        type(s, R.id.edit_jumlah, "50000");
        // The confirmation shows the ship number as the account being paid into.
        assertEquals("KPL0107001", text(bayar(s, TestSupport.BUDI_PIN), R.id.txt_norek));
        // This only waits for the navigation that follows success; the intent itself is not
        // checked.
        started(s);
        assertEquals(1_500_000 - 52_500, cusoPay(TestSupport.BUDI_HP));
        // Built directly with only the No_Kapal extra, to read the mutations again.
        m = Robolectric.buildActivity(SKMutasi.class, new Intent().putExtra("No_Kapal", "KPL0107001")).setup().get();
        mutasiFrom(m, 2023, 11, 1);
        // A fourth row now ends the list at 750,000 + 50,000 = 800,000.
        assertEquals("Saldo : 800,000", text(row(rows(m, R.id.lv_mutasish, 4), 3), R.id.txt_saldo));
    }

    @Test
    public void memberSavingsMutationsAndDetail() {
        // ll_msa leads straight to the member savings mutations, without a list in between.
        SSMutasi m = (SSMutasi) open(info(), R.id.ll_msa);
        mutasiFrom(m, 2023, 0, 1);                                    // 01-01-2023 .. today
        ListView lv = rows(m, R.id.lv_mutasiss, 2);
        assertEquals("SS0107000102", text(row(lv, 0), R.id.txt_kode));
        assertEquals("17 - Potongan Gaji", text(row(lv, 1), R.id.txt_detail));
        assertEquals("477,500", text(row(lv, 1), R.id.txt_jumlah));
        tapRow(lv, 1);
        // The detail dialog is found by its txt_saldosw field. Its fields fill in after it opens,
        // hence the wait on the code.
        Dialog d = dialogWith(R.id.txt_saldosw);
        TestSupport.waitUntil(() -> "SS0107000103".equals(text(d, R.id.txt_kode)));
        assertEquals("300,000", text(d, R.id.txt_jmlsw));
        assertEquals("2,500", text(d, R.id.txt_jmldenda));
        assertEquals("1,200,000", text(d, R.id.txt_saldosw));
        assertEquals("1,850,000", text(d, R.id.txt_saldo));
    }

    @Test
    public void payMemberSavings() {
        SSSetor s = (SSSetor) open(info(), R.id.ll_ssa);
        TestSupport.waitUntil(() -> "Rp. 1,500,000".equals(text(s, R.id.text_saldo_cusopay)));
        // wajib 50,000 + the fixed kapitalisasi 25,000 + denda 5,000
        assertEquals("25,000", text(s, R.id.edt_kapitalisasi));
        assertEquals("80,000", text(s, R.id.edt_total));
        type(s, R.id.edt_sukarela, "20000");
        // 80,000 plus the voluntary 20,000 gives 100,000.
        assertEquals("100,000", text(s, R.id.edt_total));
        // Wajib is the bill, which the total counts as loaded: a key typed on it changes nothing.
        s.findViewById(R.id.edt_wajib).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals("50,000", text(s, R.id.edt_wajib));
        // The total is counted from the parts, which are what is sent: it takes no key either.
        s.findViewById(R.id.edt_total).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertEquals("100,000", text(s, R.id.edt_total));
        Dialog confirm = bayar(s, TestSupport.BUDI_PIN);
        assertEquals("0107001234", text(confirm, R.id.txt_noba));
        // 100,000 plus the 2,500 fee.
        assertEquals("102,500", text(confirm, R.id.txt_total));
        // A member savings payment returns to the overview rather than to a mutations screen.
        assertStarts(InfoSetoran.class, started(s));
        assertEquals(1_500_000 - 102_500, cusoPay(TestSupport.BUDI_HP));
        // After payment the stub data shows the shortfall, the bill and the fine all at 0.
        JSONObject aa = area(TestSupport.BUDI_HP).optJSONObject("Anggota");
        assertEquals(0, aa.optLong("SW_Lebih_Kurang"));
        assertEquals(0, aa.optLong("Tagihan_SS"));
        assertEquals(0, aa.optLong("Denda"));
        // Index 3 of Mutasi is the entry just added, with the kapitalisasi 25,000 as Jml_SS and
        // the voluntary 20,000 as Jml_SSukarela.
        JSONObject last = aa.optJSONArray("Mutasi").optJSONObject(3);
        assertEquals(25_000, last.optLong("Jml_SS"));
        assertEquals(20_000, last.optLong("Jml_SSukarela"));
        // The newest history entry carries the same transaction code as the new mutation.
        assertEquals(last.optString("Kode_Transaksi"), lastRiwayat(TestSupport.BUDI_HP).optString("Kode_Transaksi"));
    }

    /** On a phone whose language groups digits with a space (French), the bills are counted and paid. */
    @Test
    public void payMemberSavingsInAnotherLanguage() {
        // The previous default is saved so that the finally block can put it back.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.FRANCE);
        try {
            SSSetor s = (SSSetor) open(info(), R.id.ll_ssa);
            TestSupport.waitUntil(() -> !text(s, R.id.edt_total).isEmpty());
            // The expected text is formatted with the same pattern under the French default, so
            // the check holds whatever separator the platform's locale data uses.
            assertEquals(new DecimalFormat("#,###,###,###").format(80_000), text(s, R.id.edt_total));
            bayar(s, TestSupport.BUDI_PIN);
            assertStarts(InfoSetoran.class, started(s));
            // 80,000 plus the 2,500 fee gives 82,500, which shows the locale-grouped total was
            // read back as the right number.
            assertEquals(1_500_000 - 82_500, cusoPay(TestSupport.BUDI_HP));
        } finally {
            // Restored so that later tests in the same JVM keep their original locale.
            Locale.setDefault(before);
        }
    }

    /** The renewal PIN pad closed with "Kembali": an amount can still be typed, and Bayar asks for the PIN again. */
    @Test
    public void memberSavingsAfterClosingTheRenewalPad() {
        InfoSetoran is = info();
        // The token expires after the overview has loaded, so opening the payment screen is what
        // meets it.
        server.db.expireToken(TestSupport.BUDI_HP);
        SSSetor s = (SSSetor) open(is, R.id.ll_ssa);
        // Closing the pad without a PIN leaves the bill parts unloaded.
        dialogWith(R.id.dot6).findViewById(R.id.text_back).performClick();
        type(s, R.id.edt_sukarela, "20000");
        // Only the typed voluntary amount is counted: 20,000.
        assertEquals("20,000", text(s, R.id.edt_total));
        s.findViewById(R.id.txt_bayar).performClick();
        pin(TestSupport.BUDI_PIN);
        // After the PIN the bill parts load and are added: 80,000 + 20,000 = 100,000.
        TestSupport.waitUntil(() -> "100,000".equals(text(s, R.id.edt_total)));
        // Bayar here only led to renewal and loading, so nothing was paid.
        assertEquals(1_500_000, cusoPay(TestSupport.BUDI_HP));
    }

    @Test
    public void memberSavingsPaymentNeedsTheBalance() {
        // This leaves 50,000, below the 80,000 total, so the screen refuses the payment.
        server.db.debit(TestSupport.BUDI_HP, 1_450_000);
        SSSetor s = (SSSetor) open(info(), R.id.ll_ssa);
        TestSupport.waitUntil(() -> "80,000".equals(text(s, R.id.edt_total)));
        s.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", toast());
        assertEquals(50_000, cusoPay(TestSupport.BUDI_HP));
    }

    @Test
    public void candidateMemberIsTurnedAwayFromMemberSavings() {
        InfoSetoran is = info(TestSupport.AGUS_HP, TestSupport.AGUS_PIN, "Agus Wijaya");
        // Both member savings entries, the mutations and the payment, are tried for this candidate
        // member.
        for (int id : new int[]{R.id.ll_msa, R.id.ll_ssa}) {
            is.findViewById(id).performClick();
            assertEquals("Calon Anggota Tidak Diizinkan Mengakses Fitur ini", toast());
            // The overview stays open and starts nothing.
            assertNull(shadowOf(is).getNextStartedActivity());
        }
    }

    @Test
    public void expiredTokenIsRenewedOnTheSavingsLists() {
        InfoSetoran is = info();
        // The token expires after the overview has loaded, so the term deposit list meets it.
        server.db.expireToken(TestSupport.BUDI_HP);
        SBList sb = (SBList) open(is, R.id.crd_sb);
        pin(TestSupport.BUDI_PIN);
        // After the PIN, the list loads its two term deposits.
        rows(sb, R.id.lv_sb, 2);
    }
}
