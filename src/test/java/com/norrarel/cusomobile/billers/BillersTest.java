/*
 * Drives the biller screens end to end under Robolectric against a StubServer that is started
 * before each test and stopped after it. A payment test opens a screen from a home shortcut, or
 * builds it directly after signing in, and waits for the balance text. It then types a customer
 * number, submits, confirms, and taps the PIN on the keypad dialog. Finally it reads the result
 * dialog and checks the server's db for the new balance and the newest history entry. Helpers wait
 * for dialogs by a view id they contain, searching newest first and only among those owned by the
 * given screen, because server answers arrive asynchronously. The rule tests assert refusal
 * messages and that the balance stays at 1,500,000.
 */
package com.norrarel.cusomobile.billers;

import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.follow;
import static com.norrarel.cusomobile.TestSupport.home;
import static com.norrarel.cusomobile.TestSupport.prefs;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stubserver.Checks.json;
import static stubserver.Checks.loaded;
import static stubserver.Checks.one;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Bills and phone credit, from the home screen's shortcuts, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class BillersTest {
    /**
     * Assigned in setUp and read by the tests and by last(), so it must be started before any
     * screen is opened.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Starts the server before the screen under test exists, so the screen's first balance and
        // lookup calls reach it.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so the next test's start() does not run alongside it.
        server.stop();
    }

    // ---- jobs -------------------------------------------------------------------------------

    /** PLN menu → prepaid token: meter, amount, confirmation, PIN, token in the result. */
    @Test
    public void plnToken() throws Exception {
        // Opening from home goes through MainActivity's shortcut, and follow returns the activity
        // that the click started.
        Activity list = open(R.id.ll_pln);
        list.findViewById(R.id.card_prabayar).performClick();
        // The cast fails the test if the prepaid card started another screen.
        PLNToken token = (PLNToken) follow(list);
        // Waiting for the balance text makes sure the screen's first server call has finished
        // before the form is used.
        saldoShown(token, "Rp. 1,500,000");
        type(token, "32123456789");
        ((Spinner) token.findViewById(R.id.spn_nominal)).setSelection(1);
        // Submitting looks up the meter; the confirmation dialog is found by its meter-number
        // view.
        token.findViewById(R.id.txt_submit).performClick();
        Dialog confirm = dialogWith(token, R.id.txt_no_meter);
        assertEquals("Budi Santoso", text(confirm, R.id.txt_nama));
        assertEquals("52,500", text(confirm, R.id.txt_total));
        confirm.findViewById(R.id.txt_ok).performClick();
        // The keypad dialog is recognised by its sixth PIN dot view.
        pin(dialogWith(token, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(token, R.id.txt_kode);
        // The token part is matched by pattern, five groups of four digits joined by hyphens,
        // because its digits are not fixed.
        assertTrue(text(result, R.id.txt_keterangan).matches("Token PLN 32123456789 a.n. Budi Santoso: \\d{4}(-\\d{4}){4}"));
        assertEquals("52,500", text(result, R.id.txt_total));
        // 1,500,000 minus the 52,500 total gives 1,447,500, so exactly the confirmed total was
        // taken.
        assertEquals(1_447_500, server.db.cusoPay(BUDI_HP));
        // The code shown to the user must equal the code stored in the newest history entry.
        assertEquals(text(result, R.id.txt_kode), last().getString("Kode_Transaksi"));
    }

    /** PLN menu → postpaid bill paid; the bill is then marked paid. */
    @Test
    public void plnPasca() throws Exception {
        Activity list = open(R.id.ll_pln);
        list.findViewById(R.id.card_pascabayar).performClick();
        PLNPasca pasca = (PLNPasca) follow(list);
        saldoShown(pasca, "Rp. 1,500,000");
        type(pasca, "531234567890");
        pasca.findViewById(R.id.txt_submit).performClick();
        Dialog confirm = dialogWith(pasca, R.id.txt_no_meter);
        // The total is the 342,000 bill plus the 2,500 fee checked below: 342,000 + 2,500 =
        // 344,500.
        assertEquals("342,000", text(confirm, R.id.txt_jumlah));
        assertEquals("344,500", text(confirm, R.id.txt_total));
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(pasca, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(pasca, R.id.txt_kode);
        assertEquals("Pembayaran PLN Pascabayar 531234567890 a.n. Budi Santoso periode NOV 2026", text(result, R.id.txt_keterangan));
        // 1,500,000 − 344,500 = 1,155,500.
        assertEquals(1_155_500, server.db.cusoPay(BUDI_HP));
        assertEquals("2500", last().getString("Nominal_Biaya_Transaksi"));
        // Submitting the same number again after payment must be refused, which proves the bill
        // was marked paid.
        pasca.findViewById(R.id.txt_submit).performClick();
        shows(pasca, "Tidak Ada Tagihan atau Tagihan Sudah Lunas");
    }

    /**
     * PDAM (started by the host): bill paid, then its receipt from the last-transaction call. The
     * PIN check goes as a POST with the PIN in its body, not in the URL.
     */
    @Test
    public void pdam() throws Exception {
        // PDAM is built directly instead of from home, so the member must be signed in first for
        // the screen to have a session.
        TestSupport.signIn();
        List<String> pinChecks = new ArrayList<>();
        // Replaces the stub's PIN check to record the HTTP method and whether the PIN travels in
        // the body, while still answering YES or NO from the db.
        server.on("cuso_api", "login_cek_pin.php", r -> {
            pinChecks.add(r.method + " " + r.body.contains("pin=" + BUDI_PIN));
            return loaded("status", one(json("Is_Login_Success", server.db.pinOk(r.p("no_hp"), r.p("pin")) ? "YES" : "NO")));
        });
        PDAM pdam = Robolectric.buildActivity(PDAM.class).setup().get();
        saldoShown(pdam, "Rp. 1,500,000");
        type(pdam, "400100200");
        pdam.findViewById(R.id.txt_submit).performClick();
        Dialog confirm = dialogWith(pdam, R.id.txt_no_meter);
        assertEquals("Hendra Gunawan", text(confirm, R.id.txt_nama));
        assertEquals("89,500", text(confirm, R.id.txt_total));
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(pdam, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(pdam, R.id.txt_kode);
        assertEquals("Pembayaran PDAM 400100200 a.n. Hendra Gunawan periode NOV 2026", text(result, R.id.txt_keterangan));
        assertEquals("89,500", text(result, R.id.txt_total));
        // 1,500,000 − 89,500 = 1,410,500.
        assertEquals(1_410_500, server.db.cusoPay(BUDI_HP));
        // Exactly one PIN check was made, and it was a POST with the PIN in its body.
        assertEquals(List.of("POST true"), pinChecks);
    }

    /** BPJS bill paid with the favourite switch on; the favourite is listed, picked, and deleted. */
    @Test
    public void bpjsWithFavourite() throws Exception {
        BPJS bpjs = (BPJS) open(R.id.ll_bpjs);
        saldoShown(bpjs, "Rp. 1,500,000");
        type(bpjs, "8888801234567890");
        bpjs.findViewById(R.id.txt_submit).performClick();
        Dialog confirm = dialogWith(bpjs, R.id.text_no_va);
        // The favourite row becomes visible only after the confirm dialog finishes loading, so the
        // switch is set only after that.
        waitUntil(() -> confirm.findViewById(R.id.favouriteLinearLayout).getVisibility() == View.VISIBLE);
        assertEquals("152,500", text(confirm, R.id.text_total));
        ((SwitchCompat) confirm.findViewById(R.id.favoritSwitchCompat)).setChecked(true);
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(bpjs, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(bpjs, R.id.txt_kode);
        assertEquals("Berhasil", text(result, R.id.txt_status));
        // 1,500,000 − 152,500 = 1,347,500.
        assertEquals(1_347_500, server.db.cusoPay(BUDI_HP));
        assertEquals("Pembayaran BPJS 8888801234567890 a.n. Budi Santoso", last().getString("Keterangan"));

        // Clears the field, so the number that appears later can only come from the picked
        // favourite.
        type(bpjs, "");
        bpjs.findViewById(R.id.imgKontak).performClick();
        // The contact icon opens the favourites dialog; it should hold one entry, the number saved
        // by the payment above.
        AbsListView fav = favourites(bpjs, 1);
        fav.performItemClick(row(fav), 0, 0);
        assertEquals("8888801234567890", ((EditText) bpjs.findViewById(R.id.edt_idpel)).getText().toString());

        bpjs.findViewById(R.id.imgKontak).performClick();
        fav = favourites(bpjs, 1);
        // A long press asks to delete the entry; the positive button of the newest androidx alert
        // confirms it.
        fav.getOnItemLongClickListener().onItemLongClick(fav, row(fav), 0, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the reopened list's adapter reports zero rows.
        favourites(bpjs, 0);
    }

    /** Telkom bill paid. */
    @Test
    public void telkom() throws Exception {
        TelkomGroup telkom = (TelkomGroup) open(R.id.ll_telkom);
        saldoShown(telkom, "Rp. 1,500,000");
        type(telkom, "0561731234");
        telkom.findViewById(R.id.txt_submit).performClick();
        Dialog confirm = dialogWith(telkom, R.id.text_no_pelanggan);
        // The reference is shown in the confirmation dialog before payment and is asserted
        // verbatim.
        assertEquals("TLK26110561731234", text(confirm, R.id.text_ref));
        assertEquals("287,500", text(confirm, R.id.text_total));
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(telkom, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(telkom, R.id.txt_kode);
        assertEquals("287,500", text(result, R.id.txt_total));
        // 1,500,000 − 287,500 = 1,212,500.
        assertEquals(1_212_500, server.db.cusoPay(BUDI_HP));
        assertEquals("Pembayaran Telkom Group", last().getString("Nama_Jenis_Transaksi_Detail"));
    }

    /** A Telkom payment answer that can't be read shows the connection alert, as BPJS, PDAM and PLN do, instead of nothing. */
    @Test
    public void telkomPaymentAnswerUnreadable() throws Exception {
        // Overrides the payment endpoint with an HTML body, so the app gets an answer that cannot
        // be parsed as JSON.
        server.on("spi", "SPI_Billpayment.php", r -> "<html>Service Unavailable</html>");
        TelkomGroup telkom = (TelkomGroup) open(R.id.ll_telkom);
        saldoShown(telkom, "Rp. 1,500,000");
        payWithPin(telkom, "0561731234", R.id.text_no_pelanggan, BUDI_PIN);
        // The expected text is read from the app's own string resource, so the test follows any
        // change to that text.
        shows(telkom, telkom.getString(R.string.default_alert));
    }

    /** Phone credit for a number typed (another operator than the member's own). */
    @Test
    public void pulsaForNumberTyped() throws Exception {
        BillersPulsaData pulsa = (BillersPulsaData) open(R.id.ll_pulsa);
        AbsListView grid = pulsa.findViewById(R.id.grid_pulsa);
        // Four products are expected for the member's own number before anything is typed.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4); // Telkomsel, from 0812
        EditText number = pulsa.findViewById(R.id.edt_noponsel);
        number.setText("085611223344");
        // The IME Done action makes the screen reload products for the typed number; three are
        // expected for this operator.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3); // Indosat
        // row(grid) builds position 0's view, so the first product is picked.
        grid.performItemClick(row(grid), 0, 0);
        Dialog confirm = dialogWith(pulsa, R.id.txt_nama_produk);
        assertEquals("PULSA Indosat 10.000", text(confirm, R.id.txt_nama_produk));
        assertEquals("No. HP : 085611223344", text(confirm, R.id.txt_noponsel));
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(pulsa, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(pulsa, R.id.txt_kode);
        assertEquals("PULSA Indosat 10.000 085611223344", text(result, R.id.txt_keterangan));
        // 1,500,000 − 1,488,000 = 12,000 taken for the first product.
        assertEquals(1_488_000, server.db.cusoPay(BUDI_HP));
    }

    /** A data package for a number picked from contacts (BillersPulsaData started as ReadContact starts it). */
    @Test
    public void dataForContact() throws Exception {
        TestSupport.signIn();
        // Sets SETUP_NO_BA in the preferences before the screen is built, so the screen can read
        // it at start.
        prefs().edit().putString("SETUP_NO_BA", "0107001234").commit();
        // The number is normalised as a contact pick would be: "+62 813-9876-5432" becomes "0
        // 813-9876-5432", then "0 81398765432", then "081398765432".
        Intent fromContact = new Intent(RuntimeEnvironment.getApplication(), BillersPulsaData.class)
                .putExtra("phone", "+62 813-9876-5432".replace("+62", "0").replace("-", "").replace(" ", ""));
        BillersPulsaData pulsa = Robolectric.buildActivity(BillersPulsaData.class, fromContact).setup().get();
        AbsListView grid = pulsa.findViewById(R.id.grid_pulsa);
        waitUntil(() -> grid.getAdapter() != null);
        // Switches to the data-package list; its own adapter loads separately and should reach two
        // rows.
        pulsa.findViewById(R.id.ll_data).performClick();
        AbsListView data = pulsa.findViewById(R.id.lv_paketdata);
        waitUntil(() -> data.getAdapter() != null && data.getAdapter().getCount() == 2);
        data.performItemClick(row(data), 0, 0);
        Dialog confirm = dialogWith(pulsa, R.id.txt_nama_produk);
        assertEquals("DATA Telkomsel 5 GB 30 Hari", text(confirm, R.id.txt_nama_produk));
        confirm.findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(pulsa, R.id.dot6), BUDI_PIN);
        Dialog result = dialogWith(pulsa, R.id.txt_kode);
        assertEquals("DATA Telkomsel 5 GB 30 Hari 081398765432", text(result, R.id.txt_keterangan));
        // 1,500,000 − 1,449,000 = 51,000 for the first data package.
        assertEquals(1_449_000, server.db.cusoPay(BUDI_HP));
        assertEquals("Pembelian Paket Data", last().getString("Nama_Jenis_Transaksi_Detail"));
    }

    // ---- rules ------------------------------------------------------------------------------

    /** Empty number, unknown customer, no bill (BPJS; PDAM's own answers). */
    @Test
    public void lookupRefusals() throws Exception {
        BPJS bpjs = (BPJS) open(R.id.ll_bpjs);
        saldoShown(bpjs, "Rp. 1,500,000");
        // With the field empty, submit only shows a toast; no dialog is waited for.
        bpjs.findViewById(R.id.txt_submit).performClick();
        assertEquals("Masukan Id Pelanggan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        type(bpjs, "8888800000000000");
        bpjs.findViewById(R.id.txt_submit).performClick();
        // shows also dismisses the alert, so the next submit's alert is the one matched.
        shows(bpjs, "Pelanggan Tidak Ditemukan");
        type(bpjs, "8888801234567891");
        bpjs.findViewById(R.id.txt_submit).performClick();
        shows(bpjs, "Tidak Ada Tagihan atau Tagihan Sudah Lunas");

        // PDAM is built directly; the session from the BPJS screen opened above through home is
        // reused.
        PDAM pdam = Robolectric.buildActivity(PDAM.class).setup().get();
        saldoShown(pdam, "Rp. 1,500,000");
        pdam.findViewById(R.id.txt_submit).performClick();
        assertEquals("Masukan Nomor PDAM terlebih dahulu", ShadowToast.getTextOfLatestToast());
        type(pdam, "400199999");
        pdam.findViewById(R.id.txt_submit).performClick();
        shows(pdam, "Pelanggan Tidak Ditemukan");
        type(pdam, "400100300");
        pdam.findViewById(R.id.txt_submit).performClick();
        shows(pdam, "Data Tidak Sesuai, Silahkan Cek Kembali");
        // None of the refusals above changed the balance.
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
    }

    /** A bill above the balance is refused, nothing is taken and the bill stays open. */
    @Test
    public void shortBalance() throws Exception {
        BPJS bpjs = (BPJS) open(R.id.ll_bpjs);
        saldoShown(bpjs, "Rp. 1,500,000");
        // This number's bill is above the 1,500,000 balance, and the refusal comes only after the
        // PIN is entered.
        payWithPin(bpjs, "8888809999999999", R.id.text_no_va, BUDI_PIN);
        shows(bpjs, "Saldo CUSO Pay Anda tidak mencukupi");
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
        // The history length is checked as 2, so the refused payment added no entry.
        assertEquals(2, server.db.riwayat(BUDI_HP).length());
        // Reads the stub db's bill record directly to show it is still unpaid.
        assertFalse(server.db.obj("billers").getJSONObject("bpjs").getJSONObject("8888809999999999").getBoolean("lunas"));
    }

    /** A wrong PIN pays nothing: auth_refresh (BPJS) and login_cek_pin (PDAM). */
    @Test
    public void wrongPin() throws Exception {
        BPJS bpjs = (BPJS) open(R.id.ll_bpjs);
        saldoShown(bpjs, "Rp. 1,500,000");
        // 111111 is a wrong PIN for this member; the payment must stop at the PIN check.
        payWithPin(bpjs, "8888801234567890", R.id.text_no_va, "111111");
        shows(bpjs, "PIN yang Anda masukan salah");

        PDAM pdam = Robolectric.buildActivity(PDAM.class).setup().get();
        saldoShown(pdam, "Rp. 1,500,000");
        payWithPin(pdam, "400100200", R.id.txt_no_meter, "111111");
        shows(pdam, "PIN yang Anda masukan salah");
        // Neither wrong-PIN attempt took anything.
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
    }

    /** An expired token: Telkom and BPJS ask for the PIN (dialogRefresh), store the new token and load the balance. */
    @Test
    public void expiredToken() {
        MainActivity main = home();
        // Expiring the token before the shortcut is clicked makes the screen's first authorised
        // call fail, so the screen shows the PIN pad to renew it.
        server.db.expireToken(BUDI_HP);
        main.findViewById(R.id.ll_telkom).performClick();
        TelkomGroup telkom = (TelkomGroup) follow(main);
        pin(dialogWith(telkom, R.id.dot6), BUDI_PIN);
        saldoShown(telkom, "Rp. 1,500,000");
        // The token saved in preferences must map back to this member in the db, so the renewed
        // token was stored.
        assertEquals(BUDI_HP, server.db.memberByToken(prefs().getString("ACCESS_TOKEN", "")));

        // Expired again, so the second screen goes through the same renewal instead of reusing the
        // new token.
        server.db.expireToken(BUDI_HP);
        main.findViewById(R.id.ll_bpjs).performClick();
        BPJS bpjs = (BPJS) follow(main);
        pin(dialogWith(bpjs, R.id.dot6), BUDI_PIN);
        saldoShown(bpjs, "Rp. 1,500,000");
    }

    /**
     * An expired token whose PIN pad is closed, then a bill checked (Telkom, BPJS): the balance
     * and its fees are asked for again, with the PIN pad, before the bill is shown.
     */
    @Test
    public void billCheckAfterClosingThePinPad() {
        MainActivity main = home();
        // Each call expires the token itself, so the two screens are independent.
        assertEquals("287,500", billAfterClosingThePinPad(main, R.id.ll_telkom, "0561731234", R.id.text_no_pelanggan));
        assertEquals("152,500", billAfterClosingThePinPad(main, R.id.ll_bpjs, "8888801234567890", R.id.text_no_va));
    }

    /**
     * With an expired token, opens the biller from home, closes its PIN pad, checks the number,
     * types the PIN on the pad that comes back and checks it again: the bill's total.
     */
    String billAfterClosingThePinPad(MainActivity main, int shortcut, String number, int billView) {
        // Expiring first makes the PIN pad appear as soon as the biller opens.
        server.db.expireToken(BUDI_HP);
        main.findViewById(shortcut).performClick();
        Activity biller = follow(main);
        // Closing the pad with its back view leaves the screen without a valid token or balance.
        dialogWith(biller, R.id.dot6).findViewById(R.id.text_back).performClick();
        type(biller, number);
        // This submit must bring the PIN pad back instead of showing the bill.
        biller.findViewById(R.id.txt_submit).performClick();
        pin(dialogWith(biller, R.id.dot6), BUDI_PIN);
        saldoShown(biller, "Rp. 1,500,000");
        // Only after the balance has loaded does a second submit show the bill; its total is
        // returned to the caller.
        biller.findViewById(R.id.txt_submit).performClick();
        return text(dialogWith(biller, billView), R.id.text_total);
    }

    /** Phone credit to a number that is no phone number: "Nomor telpon tidak benar". */
    @Test
    public void wrongPhoneNumber() {
        BillersPulsaData pulsa = (BillersPulsaData) open(R.id.ll_pulsa);
        AbsListView grid = pulsa.findViewById(R.id.grid_pulsa);
        waitUntil(() -> grid.getAdapter() != null);
        EditText number = pulsa.findViewById(R.id.edt_noponsel);
        // "0812345" has seven digits; the refusal comes after the PIN, from the purchase call.
        number.setText("0812345");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> grid.getAdapter() != null);
        grid.performItemClick(row(grid), 0, 0);
        dialogWith(pulsa, R.id.txt_nama_produk).findViewById(R.id.txt_ok).performClick();
        pin(dialogWith(pulsa, R.id.dot6), BUDI_PIN);
        shows(pulsa, "Nomor Telepon yang anda masukan salah");
        // The refused purchase took nothing.
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Clicks a home shortcut and returns the screen it opens. */
    static Activity open(int shortcut) {
        // home() returns the home activity; the shortcut click only records an intent, and follow
        // builds its target.
        MainActivity main = home();
        main.findViewById(shortcut).performClick();
        return follow(main);
    }

    /**
     * Element 0 of the member's history; the tests match it with the result just shown, so they
     * use it as the newest entry.
     */
    JSONObject last() throws Exception {
        return server.db.riwayat(BUDI_HP).getJSONObject(0);
    }

    static void saldoShown(Activity a, String saldo) {
        TextView t = a.findViewById(R.id.text_saldo_cusopay);
        // Polls until the text matches exactly, including the "Rp. " prefix and comma grouping.
        waitUntil(() -> saldo.equals(t.getText().toString()));
    }

    /**
     * Every biller screen here uses the same edt_idpel field for the customer number.
     */
    static void type(Activity a, String number) {
        ((EditText) a.findViewById(R.id.edt_idpel)).setText(number);
    }

    /** Types the number, checks the bill, confirms it and enters the PIN. */
    static void payWithPin(Activity screen, String number, int confirmId, String pin) {
        type(screen, number);
        screen.findViewById(R.id.txt_submit).performClick();
        dialogWith(screen, confirmId).findViewById(R.id.txt_ok).performClick();
        // The PIN pad is found only after the confirm click has shown it.
        pin(dialogWith(screen, R.id.dot6), pin);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Each character picks its key by digit value, e.g. '7' − '0' = 7 taps txt7; a non-digit
     * character indexes outside the array and throws.
     */
    static void pin(Dialog keypad, String pin) {
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4, R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        for (char c : pin.toCharArray()) keypad.findViewById(keys[c - '0']).performClick();
    }

    /** The screen's newest showing dialog holding a view with this id (waits for it). */
    static Dialog dialogWith(Activity screen, int id) {
        // One-element array, so the lambda can hand back the dialog it found.
        Dialog[] found = new Dialog[1];
        // The assignment inside the condition keeps the dialog that ended the wait.
        waitUntil(() -> (found[0] = shownWith(screen, id)) != null);
        return found[0];
    }

    static Dialog shownWith(Activity screen, int id) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks from the end of the shown list, so the most recently shown match wins.
        for (int i = all.size() - 1; i >= 0; i--) {
            // Checking the owner keeps a dialog left open on another screen, such as home, from
            // being matched.
            if (owner(all.get(i)) == screen && all.get(i).isShowing() && all.get(i).findViewById(id) != null) return all.get(i);
        }
        return null;
    }

    /** Waits until the screen's newest showing dialog with a message (alert or dialog_general) says this; then closes it. */
    static void shows(Activity screen, String message) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            List<Dialog> all = ShadowDialog.getShownDialogs();
            for (int i = all.size() - 1; i >= 0; i--) {
                Dialog d = all.get(i);
                // Skips dialogs of other screens and dismissed ones.
                if (owner(d) != screen || !d.isShowing()) continue;
                View v = d.findViewById(android.R.id.message);
                // Alerts use the platform message id, while the app's general dialog uses
                // txtMessage; either is accepted.
                if (v == null) v = d.findViewById(R.id.txtMessage);
                if (v instanceof TextView) {
                    found[0] = d;
                    // Only the newest screen dialog that has a message view is compared; if its
                    // text differs, the wait continues instead of looking at older dialogs.
                    return message.equals(((TextView) v).getText().toString());
                }
            }
            return false;
        });
        // Dismissing it means a later shows call cannot match this same dialog again.
        found[0].dismiss();
    }

    /** The screen a dialog belongs to (its context, unwrapped). */
    static Activity owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The newest favourites list once it holds n entries. */
    static AbsListView favourites(Activity screen, int n) {
        AbsListView[] list = new AbsListView[1];
        waitUntil(() -> {
            Dialog d = shownWith(screen, R.id.list_fav);
            list[0] = d == null ? null : d.findViewById(R.id.list_fav);
            // Waits for the exact count, so a caller asking for 0 waits until the deletion has
            // reloaded the list.
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == n;
        });
        return list[0];
    }

    /** The first row's view, as the list would show it. */
    static View row(AbsListView list) {
        // Builds the row with no recycled view; performItemClick needs a view, and position 0 is
        // passed alongside it.
        return list.getAdapter().getView(0, null, list);
    }
}
