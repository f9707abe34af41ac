/*
 * Drives the loan screens end to end against a stub server, checking both what the screens show
 * and what the server's data holds afterwards. Most tests go from the savings overview to the loan
 * list, then to one loan's mutations, then to its payment screen. mutasi reaches a loan's
 * mutations, fixedScreen adds the instalment card and the fixed payment screen, bayar confirms and
 * types the PIN, and paid checks the hand-back to the mutations. Payments are taken from the
 * member's wallet balance kept by the server, which the tests expect to be 1,500,000 at the start.
 * The tests read that balance and the loan records straight from the stub database to see what was
 * booked and what was not.
 */
package com.norrarel.cusomobile.InfodanSetoran;

import static com.norrarel.cusomobile.InfodanSetoran.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Member overview, loans, fixed and variable instalments. */
@RunWith(RobolectricTestRunner.class)
public class PinjamanTest {
    /**
     * variableLoadErrorGoesBackToTheLoan replaces this after a deliberate stop, so tearDown stops
     * whichever server is current at the end.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** InfoSetoran → PJList → PJMutasi of row i (rows: PJ01070001..PJ01070004). */
    static PJMutasi mutasi(int i) {
        PJList list = (PJList) open(info(), R.id.crd_pj);
        // As the tests below use them, rows 0 and 1 are fixed-instalment loans, row 2 is a
        // variable one and row 3 is an autodebet loan.
        ListView lv = rows(list, R.id.lv_pembiayaan, 4);
        tapRow(lv, i);
        PJMutasi pm = (PJMutasi) TestSupport.follow(list);
        // Waits until the mutation list has as many rows as the server's Transaksi array for this
        // loan, so callers get a fully loaded screen; for row 0 that is four rows.
        rows(pm, R.id.lvw_mutasi_pinjaman, loanRows(pm));
        return pm;
    }

    static int loanRows(PJMutasi pm) {
        // Looks the loan up by the No_Pinjaman extra the list put on the intent, so the expected
        // row count follows the server data rather than a fixed number.
        return loan(pm.getIntent().getStringExtra("No_Pinjaman")).optJSONArray("Transaksi").length();
    }

    /** Pays the screen's amount: Bayar, OK on the confirmation, the PIN; returns the confirmation. */
    static Dialog bayar(Activity a, String pin) {
        // Each step waits for the dialog the previous step opened: Bayar opens the confirmation,
        // and its OK opens the PIN pad.
        a.findViewById(R.id.txt_bayar).performClick();
        Dialog confirm = dialogWith(R.id.txt_ok);
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(pin);
        // The confirmation is returned so callers can read its amounts; in every payment here they
        // are 2,500 above the screen's total.
        return confirm;
    }

    @Test
    public void overview() {
        // info() waits only for the member's name, and the figures below are read right after it
        // without any further wait.
        InfoSetoran is = info();
        assertEquals("0107001234", text(is, R.id.txt_nb));
        assertEquals("TP Pontianak Kota", text(is, R.id.txt_nc));
        assertEquals("1,850,000", text(is, R.id.txt_tss));      // 100,000 + 1,200,000 + 300,000 + 250,000
        assertEquals("Kurang 50,000", text(is, R.id.txt_lk));
        assertEquals("2", text(is, R.id.txt_jr));
        assertEquals("2,850,000", text(is, R.id.txt_tsh));      // 2,350,000 + 500,000
        assertEquals("15,000,000", text(is, R.id.txt_tsb));
        assertEquals("4", text(is, R.id.txt_jnp));
        assertEquals("16,300,000", text(is, R.id.txt_tsp));
        assertEquals("1,170,000", text(is, R.id.txt_tsk));      // two ships
        assertEquals(View.VISIBLE, is.findViewById(R.id.ll_dendakurang).getVisibility()); // Status_Denda_SW "0": a fine is owed
        assertEquals("5,000", text(is, R.id.txt_denda));
        ImageView foto = is.findViewById(R.id.img_foto);
        // The photo arrives separately from the other figures, so it is waited for rather than
        // asserted at once.
        TestSupport.waitUntil(() -> foto.getDrawable() != null);
    }

    @Test
    public void photoNeedsTheAppsTokenAndAKnownMember() throws Exception {
        // All three requests use the same cu_id and stamp, so only the token and the member number
        // change between them.
        String base = server.baseUrl() + "cuso_api/infoanggota_get_detail_pic.php?cu_id=0107&stamp=20261117101";
        byte[] ok = get(base + "&token=" + server.conf.tokenC + "&no_ba=" + BUDI_BA);
        // The first four bytes of an accepted response are the PNG signature. Decoding them as
        // ISO-8859-1 maps byte 0x89 one-to-one to the character U+0089.
        assertEquals("\u0089PNG", new String(ok, 0, 4, "ISO-8859-1"));
        // With the tokenA value in place of tokenC, the endpoint answers with a JSON refusal
        // carrying success "0".
        assertTrue(new String(get(base + "&token=" + server.conf.tokenA + "&no_ba=" + BUDI_BA), "UTF-8").contains("\"success\":\"0\""));
        // An unknown member number is refused in the same way, even with the accepted token.
        assertTrue(new String(get(base + "&token=" + server.conf.tokenC + "&no_ba=0107000000"), "UTF-8").contains("\"success\":\"0\""));
    }

    static byte[] get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails, and any IO error
        // propagates to the test.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void loansMutationsDetailAndCard() {
        PJList list = (PJList) open(info(), R.id.crd_pj);
        ListView lv = rows(list, R.id.lv_pembiayaan, 4);
        assertEquals("Pinjaman Produktif", text(row(lv, 0), R.id.txt_nama_pj));
        // Row 0 is shown as a fixed loan (Tetap) and row 2 as a variable one (Tidak Tetap).
        assertEquals("Tetap", text(row(lv, 0), R.id.txt_jenispembayaran));
        assertEquals("Rp. 9,000,000", text(row(lv, 0), R.id.txt_saldo));
        assertEquals("Tidak Tetap", text(row(lv, 2), R.id.txt_jenispembayaran));
        tapRow(lv, 0);
        PJMutasi pm = (PJMutasi) TestSupport.follow(list);
        ListView mut = rows(pm, R.id.lvw_mutasi_pinjaman, 4);
        assertEquals("9,000,000", text(pm, R.id.txt_saldo_pinjaman));
        assertEquals("01 - Setoran Tunai", text(row(mut, 2), R.id.txt_detail));
        assertEquals("1,137,500", text(row(mut, 2), R.id.txt_jumlah));   // 1,000,000 + 120,000 + 10,000 + 7,500
        // Tapping a mutation opens a detail dialog, which is found by its close button txt_tutup.
        tapRow(mut, 2);
        Dialog detail = dialogWith(R.id.txt_tutup);
        assertEquals("PT0107000103", text(detail, R.id.txt_kode));
        assertEquals("7,500", text(detail, R.id.txt_denda));
        // The detail's balance of 10,000,000 is 1,000,000 above the loan's current 9,000,000,
        // which equals the principal part in that row's total.
        assertEquals("10,000,000", text(detail, R.id.txt_saldo));
        detail.findViewById(R.id.txt_tutup).performClick();
        assertTrue(!detail.isShowing());

        // Setor on a fixed loan's mutations opens the instalment card first; reaching the payment
        // screen takes a further Setor on the card.
        KartuAngsuran ka = (KartuAngsuran) open(pm, R.id.btn_setor);
        ListView card = rows(ka, R.id.lv_kartuangsuran, 9);          // instalments 4..12
        assertEquals("4", text(row(card, 0), R.id.txt_no_angsuran));
        assertEquals("10-05-2024", text(row(card, 0), R.id.txt_tanggal));
        // The 1,130,000 here is the same total the fixed payment screen shows for this loan in
        // fixedScreen(0, ...).
        assertEquals("Rp. 1,130,000", text(row(card, 0), R.id.txt_angsuran));
        assertEquals("Rp. 130,000", text(row(card, 0), R.id.txt_jasa));
    }

    /** From PJMutasi of a fixed loan: the card, the payment screen, the total shown. */
    static PJSetorAngsuranTetap fixedScreen(int row, String total) {
        // row must be a fixed loan (0 or 1). A variable loan opens a different screen, and the
        // cast to KartuAngsuran would then fail.
        KartuAngsuran ka = (KartuAngsuran) open(mutasi(row), R.id.btn_setor);
        ListView card = ka.findViewById(R.id.lv_kartuangsuran);
        // The card only needs an adapter here, not a particular row count, before its Setor is
        // tapped.
        TestSupport.waitUntil(() -> card.getAdapter() != null);
        PJSetorAngsuranTetap pt = (PJSetorAngsuranTetap) open(ka, R.id.btn_setor);
        // The expected total is compared as the displayed text with grouping commas, for example
        // "1,130,000".
        TestSupport.waitUntil(() -> total.equals(text(pt, R.id.edt_total)));
        return pt;
    }

    @Test
    public void fixedInstalmentBothBookkeepingKinds() {
        // Kategori_Pembukuan_Jasa_Pinjaman "0": pokok 1,000,000 + jasa 120,000 + 10,000 set aside.
        PJSetorAngsuranTetap pt = fixedScreen(0, "1,130,000");
        Dialog confirm = bayar(pt, TestSupport.BUDI_PIN);
        assertEquals("Pinjaman Produktif", text(confirm, R.id.txt_nama_pj));
        assertEquals("Budi Santoso", text(confirm, R.id.txt_atasnama));
        // 1,130,000 on the screen plus the 2,500 fee gives 1,132,500.
        assertEquals("1,132,500", text(confirm, R.id.txt_total));
        // paid waits for the navigation that follows success, so the server-side reads below come
        // after the payment is booked.
        paid(pt, "PJ01070001");
        // The wallet keeps 367,500, and the second payment draws on that.
        assertEquals(1_500_000 - 1_132_500, cusoPay(TestSupport.BUDI_HP));
        // The principal of 1,000,000 comes off 9,000,000. The paid instalment count goes from 3 to
        // 4, and it stays at 3 when a payment is refused.
        assertEquals(8_000_000, loan("PJ01070001").optLong("Saldo_Pinjaman"));
        assertEquals(4, loan("PJ01070001").optInt("Angsuran_Terbayar"));
        // History records 1,130,000, the screen total without the fee.
        assertEquals("1130000", lastRiwayat(TestSupport.BUDI_HP).optString("Nominal_CUSO_Pay"));

        // Acrual base ("1"): pokok 250,000 + jasa 30,000 + adm 5,000 + denda 2,500, sent with cuso_api_token.
        PJSetorAngsuranTetap acr = fixedScreen(1, "287,500");
        // 287,500 plus the 2,500 fee gives 290,000.
        assertEquals("290,000", text(bayar(acr, TestSupport.BUDI_PIN), R.id.txt_total));
        paid(acr, "PJ01070002");
        // 367,500 left after the first payment, minus 290,000, leaves 77,500.
        assertEquals(367_500 - 290_000, cusoPay(TestSupport.BUDI_HP));
        assertEquals(2_250_000, loan("PJ01070002").optLong("Saldo_Pinjaman"));
        // The loan's 2,500 denda is cleared by this payment.
        assertEquals(0, loan("PJ01070002").optLong("Denda"));
        JSONObject h = lastRiwayat(TestSupport.BUDI_HP);
        assertEquals("Angsuran Pinjaman", h.optString("Nama_Jenis_Transaksi_Detail"));
        assertEquals("287500", h.optString("Nominal_CUSO_Pay"));
        // The fee is recorded on its own as Nominal_Biaya_Transaksi, next to the fee-free 287,500.
        assertEquals("2500", h.optString("Nominal_Biaya_Transaksi"));
    }

    /** The success dialog closes itself after 2 s and leads to the loan's mutations. */
    static void paid(Activity a, String noPj) {
        // started waits for the next started activity, so it also covers the delay before the
        // success dialog moves on.
        Intent next = started(a);
        assertStarts(PJMutasi.class, next);
        assertEquals(noPj, next.getStringExtra("No_Pinjaman"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void variableInstalment() {
        PJMutasi pm = mutasi(2);
        PJSetorAngsuranTidakTetap ptt = (PJSetorAngsuranTidakTetap) open(pm, R.id.btn_setor);
        // The loan balance showing marks the screen as loaded; at that point the total holds only
        // the interest and the amount set aside.
        TestSupport.waitUntil(() -> "3,000,000".equals(text(ptt, R.id.txt_saldo_pj)));
        assertEquals("50,000", text(ptt, R.id.edt_total));            // jasa 45,000 + 5,000 set aside
        // Typing the principal recomputes the total at once: 50,000 + 500,000 = 550,000.
        type(ptt, R.id.edt_angsuranpokok, "500000");
        assertEquals("550,000", text(ptt, R.id.edt_total));
        Dialog confirm = bayar(ptt, TestSupport.BUDI_PIN);
        assertEquals("Pinjaman Modal Usaha", text(confirm, R.id.txt_nama_pj));
        // 550,000 plus the 2,500 fee.
        assertEquals("552,500", text(confirm, R.id.txt_total));
        paid(ptt, "PJ01070003");
        // The wallet keeps 947,500.
        assertEquals(1_500_000 - 552_500, cusoPay(TestSupport.BUDI_HP));
        JSONObject l = loan("PJ01070003");
        // 3,000,000 − 500,000 = 2,500,000, and the jasa owed is cleared to 0.
        assertEquals(2_500_000, l.optLong("Saldo_Pinjaman"));
        assertEquals(0, l.optLong("Jasa"));
        assertEquals("550000", lastRiwayat(TestSupport.BUDI_HP).optString("Nominal_CUSO_Pay"));
    }

    @Test
    public void variableLoadErrorGoesBackToTheLoan() {
        PJMutasi pm = mutasi(2);
        // With the server stopped, the payment screen's load fails.
        server.stop();
        PJSetorAngsuranTidakTetap ptt = (PJSetorAngsuranTidakTetap) open(pm, R.id.btn_setor);
        // On that failure, the screen starts the loan's mutations again instead of staying open.
        Intent back = started(ptt);
        assertStarts(PJMutasi.class, back);
        assertEquals("Tidak Tetap", back.getStringExtra("Jenis_Pembayaran"));
        // A new server is started so the rebuilt mutations screen has something to load from;
        // tearDown then stops this one.
        server = TestSupport.server();
        build(back);                                                  // PJMutasi needs all three extras
    }

    @Test
    public void clientChecksAmountsAndBalance() {
        // The wallet goes from 1,500,000 to 3,500,000, so the first refusal below is about the
        // principal, not the balance.
        server.db.credit(TestSupport.BUDI_HP, 2_000_000);
        // Variable: a principal above the loan's balance is refused on the screen.
        PJSetorAngsuranTidakTetap ptt = (PJSetorAngsuranTidakTetap) open(mutasi(2), R.id.btn_setor);
        TestSupport.waitUntil(() -> "3,000,000".equals(text(ptt, R.id.txt_saldo_pj)));
        // 3,000,001 is one above the 3,000,000 loan balance, while the total of 3,050,001 still
        // fits within 3,500,000.
        type(ptt, R.id.edt_angsuranpokok, "3000001");
        ptt.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Jumlah pembayaran Angsuran Pokok tidak boleh melebihi Saldo Pinjaman", toast());
        // ... and, checked before that, a total above CUSO Pay (3,500,000).
        type(ptt, R.id.edt_angsuranpokok, "3500000");
        ptt.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", toast());

        // Fixed: 1,130,000 + 2,500 against a balance lowered to 500,000.
        server.db.debit(TestSupport.BUDI_HP, 3_000_000);
        // After the debit the wallet holds 500,000, which is below the 1,130,000 total, so the
        // screen refuses without asking for a PIN.
        PJSetorAngsuranTetap pt = fixedScreen(0, "1,130,000");
        pt.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", toast());
        // Nothing was taken from the wallet, and the loan is untouched.
        assertEquals(500_000, cusoPay(TestSupport.BUDI_HP));
        assertEquals(9_000_000, loan("PJ01070001").optLong("Saldo_Pinjaman"));
    }

    @Test
    public void serverRefusesWhenTheBalanceFellShortAfterLoading() {
        PJSetorAngsuranTetap pt = fixedScreen(0, "1,130,000");
        // The debit comes after the screen loaded a balance of 1,500,000. The screen's own check
        // therefore passes, and the refusal comes from the server.
        server.db.debit(TestSupport.BUDI_HP, 1_000_000);
        bayar(pt, TestSupport.BUDI_PIN);
        // The server's refusal appears in a message dialog rather than a toast.
        Dialog msg = dialogWith(R.id.btnDialogYes);
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", text(msg, R.id.txtMessage));
        assertEquals(500_000, cusoPay(TestSupport.BUDI_HP));
        assertEquals(3, loan("PJ01070001").optInt("Angsuran_Terbayar"));
    }

    @Test
    public void wrongPinPaysNothing() {
        PJSetorAngsuranTetap pt = fixedScreen(0, "1,130,000");
        String before = lastRiwayat(TestSupport.BUDI_HP).optString("Kode_Transaksi");
        // 135790 is not the member's PIN.
        bayar(pt, "135790");
        TestSupport.waitUntil(() -> "PIN yang Anda masukan salah".equals(toast()));
        assertEquals(1_500_000, cusoPay(TestSupport.BUDI_HP));
        // The newest history entry is the same one as before the attempt, so nothing was booked.
        assertEquals(before, lastRiwayat(TestSupport.BUDI_HP).optString("Kode_Transaksi"));
        assertNull(shadowOf(pt).getNextStartedActivity());
    }

    /** The renewal PIN pad closed with "Kembali": Bayar asks for the PIN again and loads the instalment. */
    @Test
    public void fixedInstalmentAfterClosingTheRenewalPad() {
        KartuAngsuran ka = (KartuAngsuran) open(mutasi(0), R.id.btn_setor);
        ListView card = ka.findViewById(R.id.lv_kartuangsuran);
        TestSupport.waitUntil(() -> card.getAdapter() != null);
        // The token expires only after the card has loaded, so the renewal PIN pad appears on the
        // payment screen rather than on the card.
        server.db.expireToken(TestSupport.BUDI_HP);
        PJSetorAngsuranTetap pt = (PJSetorAngsuranTetap) open(ka, R.id.btn_setor);
        // dot6 identifies the PIN pad; text_back closes it without a PIN, which leaves the total
        // unloaded.
        dialogWith(R.id.dot6).findViewById(R.id.text_back).performClick();
        pt.findViewById(R.id.txt_bayar).performClick();
        pin(TestSupport.BUDI_PIN);
        TestSupport.waitUntil(() -> "1,130,000".equals(text(pt, R.id.edt_total)));
    }

    @Test
    public void expiredTokenIsRenewedWithThePin() {
        InfoSetoran is = info();
        // The token expires after the overview has loaded, so the loan list's request is the one
        // that meets it.
        server.db.expireToken(TestSupport.BUDI_HP);
        PJList list = (PJList) open(is, R.id.crd_pj);
        pin(TestSupport.BUDI_PIN);
        rows(list, R.id.lv_pembiayaan, 4);
        // The renewed token is kept in preferences under ACCESS_TOKEN and matches the server's
        // record for the member.
        assertEquals(server.db.member(TestSupport.BUDI_HP).optString("Access_Token"),
                TestSupport.prefs().getString("ACCESS_TOKEN", ""));
    }

    @Test
    public void autodebetLoanIsNotPaidHere() {
        PJMutasi pm = mutasi(3);
        // The wait for the loan balance makes sure the screen has loaded before Setor is tapped.
        TestSupport.waitUntil(() -> "1,800,000".equals(text(pm, R.id.txt_saldo_pinjaman)));
        pm.findViewById(R.id.btn_setor).performClick();
        assertTrue(toast().startsWith("Pinjaman ini menggunakan sistem autodebet"));
        // The autodebet loan gets only a toast, and no screen is started.
        assertNull(shadowOf(pm).getNextStartedActivity());
    }
}
