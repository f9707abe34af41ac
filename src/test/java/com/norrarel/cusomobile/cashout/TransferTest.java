/*
 * Drives the transfer screens of the cashout package under Robolectric against a stub server that
 * is started before each test and stopped after it, so balances and histories start from the same
 * seeded state every time. Tests click through from the signed-in home screen, fill fields,
 * confirm in dialogs and type a PIN. They then check both what the screens show and what the
 * server's db now holds. The private helpers find the newest showing dialog that holds a given
 * view, wait for asynchronous lists and balances, and turn id/text pairs and PIN digits into typed
 * text and clicks. Budi is the sender with an asserted starting balance of 1,500,000, and Agus is
 * the receiving member with 250,000.
 */
package com.norrarel.cusomobile.cashout;

import static com.norrarel.cusomobile.TestSupport.AGUS_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.follow;
import static com.norrarel.cusomobile.TestSupport.home;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;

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

/** Transfer menu, transfer to a bank account, transfer to another member (cashout/). */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /**
     * Replaced in setUp for every test, so no server state carries over from one test to the next.
     */
    StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Home shortcut → Transfer → TransferBank, and → TransferCuso with an empty QRCODE. */
    @Test
    public void transferMenu() {
        Activity menu = open(home(), R.id.ll_transfer);
        assertTrue(menu instanceof Transfer);
        assertTrue(open(menu, R.id.crd_bank) instanceof TransferBank);
        // The member card is clicked directly instead of through open(), so the started Intent can
        // be read before anything builds TransferCuso. Its QRCODE extra is present as an empty
        // string when no code was scanned.
        menu.findViewById(R.id.crd_sesama).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(TransferCuso.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("QRCODE"));
    }

    /**
     * 100,000 to BCA 1234567890; the inquiry names the holder, the favourite switch adds
     * the account, the balance drops by amount + fee and the result is shown; the favourite is
     * then listed for BCA and deleted.
     */
    @Test
    public void bankTransferWithFavourite() throws Exception {
        Activity bank = bankScreen();
        pickBank(bank, "BCA");
        fill(bank, R.id.edt_norek, "1234567890", R.id.edt_jumlah, "100000", R.id.edt_keterangan, "Bayar kos");
        bank.findViewById(R.id.txt_save).performClick();
        Dialog confirm = dialogWith(R.id.txt_namapenerima);
        assertEquals("ANDI PRATAMA", text(confirm, R.id.txt_namapenerima));
        // The total is the amount plus the bank fee: 100,000 + 6,500 = 106,500, the same figure
        // the balance drops by later.
        assertEquals("106,500", text(confirm, R.id.txt_total));
        // The switch is toggled only after its row has become visible in the confirmation dialog.
        waitUntil(() -> confirm.findViewById(R.id.favouriteLinearLayout).getVisibility() == View.VISIBLE);
        ((SwitchCompat) confirm.findViewById(R.id.favoritSwitchCompat)).setChecked(true);
        confirm.findViewById(R.id.txt_ok).performClick();
        // OK on the confirmation opens the PIN pad, recognised by its sixth dot; the transfer is
        // carried out only after the PIN is entered.
        typePin(dialogWith(R.id.dot6), BUDI_PIN);

        Dialog done = dialogWith(R.id.txt_kode);
        // Entry 0 of Budi's history is taken as the transaction just made, so its code must equal
        // the one in the result dialog.
        JSONObject last = server.db.riwayat(BUDI_HP).getJSONObject(0);
        assertEquals(last.getString("Kode_Transaksi"), text(done, R.id.txt_kode));
        assertEquals("106,500", text(done, R.id.txt_total));
        assertTrue(last.getString("Keterangan").contains("1234567890 a.n. ANDI PRATAMA"));
        // 1,500,000 − 106,500 leaves 1,393,500, which confirms that the fee was charged together
        // with the amount.
        assertEquals(1_500_000 - 106_500, server.db.cusoPay(BUDI_HP));

        // The contact icon opens the favourites dialog for the bank chosen earlier. With no bank
        // chosen it only shows a toast, as bankTransferRefusals checks.
        bank.findViewById(R.id.imgKontak).performClick();
        ListView favs = dialogWith(R.id.list_fav).findViewById(R.id.list_fav);
        waitUntil(() -> favs.getAdapter() != null && favs.getAdapter().getCount() == 1);
        // getView builds a row straight from the adapter, so its texts can be read without laying
        // out the list.
        View row = favs.getAdapter().getView(0, null, favs);
        assertEquals("1234567890", text(row, R.id.txt_detail));
        assertEquals("ANDI PRATAMA", text(row, R.id.txt_nama));
        // A long press on the row asks for deletion in an AlertDialog, and its positive button
        // confirms it.
        favs.getOnItemLongClickListener().onItemLongClick(favs, row, 0, 0);
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the delete posted to the main looper before looking for the refreshed
        // dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView after = dialogWith(R.id.list_fav).findViewById(R.id.list_fav);
        // after != favs makes sure this is a newly shown list and not the old one. A count of 0
        // shows that the deletion reached it, and the server's stored favourites are checked as
        // well.
        waitUntil(() -> after != favs && after.getAdapter() != null && after.getAdapter().getCount() == 0);
        assertEquals(0, favourites().length());

        // Closing the result dialog leaves TransferBank for the main screen.
        done.findViewById(R.id.txt_tutup).performClick();
        assertTrue(follow(bank) instanceof MainActivity);
    }

    /**
     * TransferBankNew, started by nothing in the app, is started by the host for a
     * signed-in member; its placeholder credentials make no valid request, so it shows the
     * default alert and returns to the transfer menu.
     */
    @Test
    public void transferBankNewStaysInTheBuild() {
        // Signs Budi in so that TransferBankNew runs for a signed-in member. Its only effects
        // checked are the return to the menu, the default alert toast and an unchanged balance.
        home();
        Activity second = Robolectric.buildActivity(TransferBankNew.class).setup().get();
        waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(Transfer.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertEquals(second.getString(R.string.default_alert), ShadowToast.getTextOfLatestToast());
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
    }

    /** TransferBank's rules: empty bank / account / amount, short balance, unknown account, wrong PIN. */
    @Test
    public void bankTransferRefusals() {
        Activity bank = bankScreen();
        bank.findViewById(R.id.txt_save).performClick();
        assertEquals("Pilih Bank tujuan Transfer terlebih dahulu", ShadowToast.getTextOfLatestToast());
        bank.findViewById(R.id.imgKontak).performClick();
        assertEquals("Pilih Bank Terlebih Dahulu", ShadowToast.getTextOfLatestToast());
        pickBank(bank, "BCA");
        bank.findViewById(R.id.txt_save).performClick();
        assertEquals("Masukan Nomor Rekening tujuan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        fill(bank, R.id.edt_norek, "9999999999");
        bank.findViewById(R.id.txt_save).performClick();
        assertEquals("Nomminal Transfer tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        fill(bank, R.id.edt_jumlah, "1495000");   // + 6,500 fee > 1,500,000
        bank.findViewById(R.id.txt_save).performClick();
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", message());
        fill(bank, R.id.edt_jumlah, "50000");
        bank.findViewById(R.id.txt_save).performClick();
        // An account number the stub server does not know yields this message dialog. message()
        // closes the dialog so that the next attempt can show its own.
        assertEquals("Nomor Rekening tidak ditemukan atau transaksi ditolak", message());

        // 5550001112 passes the inquiry, so the confirmation opens and the refusal moves on to the
        // PIN step.
        fill(bank, R.id.edt_norek, "5550001112");
        bank.findViewById(R.id.txt_save).performClick();
        dialogWith(R.id.txt_namapenerima).findViewById(R.id.txt_ok).performClick();
        typePin(dialogWith(R.id.dot6), "111111");
        waitUntil(() -> "PIN yang Anda masukan salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
        // The balance and the two-entry history are unchanged, so none of the refused attempts
        // wrote anything.
        assertEquals(2, server.db.riwayat(BUDI_HP).length());
    }

    /** 50,000 to Agus by his number; Budi pays amount + fee, Agus receives the amount. */
    @Test
    public void transferToMember() throws Exception {
        Activity menu = open(home(), R.id.ll_transfer);
        Activity cuso = open(menu, R.id.crd_sesama);
        loaded(cuso);
        fill(cuso, R.id.edt_noponsel, AGUS_HP, R.id.edt_jumlah, "50000", R.id.edt_keterangan, "Arisan");
        cuso.findViewById(R.id.txt_save).performClick();
        Dialog confirm = dialogWith(R.id.txt_nama_penerima);
        assertEquals("Agus Wijaya", text(confirm, R.id.txt_nama_penerima));
        confirm.findViewById(R.id.txt_ok).performClick();
        typePin(dialogWith(R.id.dot6), BUDI_PIN);
        waitUntil(() -> shadowOf(cuso).peekNextStartedActivity() != null);   // the success dialog closes itself after 3 s
        assertTrue(follow(cuso) instanceof MainActivity);
        // Member transfers cost a 1,000 fee: 50,000 + 1,000 = 51,000 is taken from Budi, while
        // Agus gains only the 50,000.
        assertEquals(1_500_000 - 51_000, server.db.cusoPay(BUDI_HP));
        assertEquals(250_000 + 50_000, server.db.cusoPay(AGUS_HP));
        // Budi's newest history entry carries the transfer type, and Agus's newest entry records
        // the amount as the string "50000".
        assertEquals("Transfer CUSO Pay", server.db.riwayat(BUDI_HP).getJSONObject(0).getString("Nama_Jenis_Transaksi_Detail"));
        assertEquals("50000", server.db.riwayat(AGUS_HP).getJSONObject(0).getString("Nominal_CUSO_Pay"));
    }

    /** A transfer to another member from a scanned code (as ScanActivity starts it): recipient prefilled, kept as a favourite and listed. */
    @Test
    public void transferToScannedMemberAddsFavourite() throws Exception {
        home();
        // Builds TransferCuso directly with the scanned number in QRCODE, the same extra the menu
        // sends empty, so the recipient field starts filled.
        Intent scanned = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), TransferCuso.class).putExtra("QRCODE", AGUS_HP);
        Activity cuso = Robolectric.buildActivity(TransferCuso.class, scanned).setup().get();
        loaded(cuso);
        assertEquals(AGUS_HP, ((EditText) cuso.findViewById(R.id.edt_noponsel)).getText().toString());
        fill(cuso, R.id.edt_jumlah, "20000");
        cuso.findViewById(R.id.txt_save).performClick();
        Dialog confirm = dialogWith(R.id.txt_nama_penerima);
        waitUntil(() -> confirm.findViewById(R.id.favouriteLinearLayout).getVisibility() == View.VISIBLE);
        ((SwitchCompat) confirm.findViewById(R.id.favoritSwitchCompat)).setChecked(true);
        confirm.findViewById(R.id.txt_ok).performClick();
        typePin(dialogWith(R.id.dot6), BUDI_PIN);
        // Waits on the server instead of the screen: Agus reaches 250,000 + 20,000 = 270,000 once
        // the transfer lands, and Budi pays 20,000 + 1,000.
        waitUntil(() -> server.db.cusoPay(AGUS_HP) == 270_000);
        assertEquals(1_500_000 - 21_000, server.db.cusoPay(BUDI_HP));

        // The member favourites list shows the phone number as the detail and the member's name,
        // read from the same kind of row as the bank favourites.
        cuso.findViewById(R.id.imgKontak).performClick();
        ListView favs = dialogWith(R.id.list_fav).findViewById(R.id.list_fav);
        waitUntil(() -> favs.getAdapter() != null && favs.getAdapter().getCount() == 1);
        View row = favs.getAdapter().getView(0, null, favs);
        assertEquals(AGUS_HP, text(row, R.id.txt_detail));
        assertEquals("Agus Wijaya", text(row, R.id.txt_nama));
    }

    /** TransferCuso's rules: empty recipient / amount, short balance, unknown recipient, wrong PIN. */
    @Test
    public void transferToMemberRefusals() {
        Activity cuso = open(open(home(), R.id.ll_transfer), R.id.crd_sesama);
        loaded(cuso);
        cuso.findViewById(R.id.txt_save).performClick();
        assertEquals("Masukan No. Ponsel tujuan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        // A number with no member in the stub server; it is refused later as an unknown recipient,
        // once the amount checks pass.
        fill(cuso, R.id.edt_noponsel, "081200000000");
        cuso.findViewById(R.id.txt_save).performClick();
        assertEquals("Nomminal Transfer tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        fill(cuso, R.id.edt_jumlah, "1500000");   // + 1,000 fee > 1,500,000
        cuso.findViewById(R.id.txt_save).performClick();
        assertEquals("Saldo CUSO Pay Anda tidak mencukupi", message());
        fill(cuso, R.id.edt_jumlah, "50000");
        cuso.findViewById(R.id.txt_save).performClick();
        assertEquals("ID Anggota tidak ditemukan", message());

        fill(cuso, R.id.edt_noponsel, AGUS_HP);
        cuso.findViewById(R.id.txt_save).performClick();
        dialogWith(R.id.txt_nama_penerima).findViewById(R.id.txt_ok).performClick();
        typePin(dialogWith(R.id.dot6), "111111");
        waitUntil(() -> "PIN yang Anda masukan salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
        // Both balances keep their starting values after the wrong PIN.
        assertEquals(250_000, server.db.cusoPay(AGUS_HP));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static Activity open(Activity from, int viewId) {
        // Clicks the view, then follow() builds the activity that the click started and returns
        // it.
        from.findViewById(viewId).performClick();
        return follow(from);
    }

    /** Home → transfer → bank transfer, its balance and fee loaded. */
    private Activity bankScreen() {
        Activity bank = open(open(home(), R.id.ll_transfer), R.id.crd_bank);
        loaded(bank);
        // The balance is shown with thousands grouping after an "Rp. " prefix.
        assertEquals("Rp. 1,500,000", text(bank.getWindow().getDecorView(), R.id.text_saldo_cusopay));
        return bank;
    }

    /** Waits until the screen's detail request has filled the balance. */
    private static void loaded(Activity a) {
        TextView saldo = a.findViewById(R.id.text_saldo_cusopay);
        // Waiting on the prefix instead of an exact amount lets this helper serve every screen,
        // whatever its balance.
        waitUntil(() -> saldo.getText().toString().startsWith("Rp. "));
    }

    /** Opens the bank picker (bank_get_list) and taps the bank with this name. */
    private static void pickBank(Activity bank, String name) {
        bank.findViewById(R.id.txt_bank).performClick();
        ListView lv = dialogWith(R.id.listview).findViewById(R.id.listview);
        // The picker is ready only when the adapter holds the five banks of the stub server's
        // list; any other count keeps the wait going.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Every row whose name matches is clicked. If none matches, no click happens and the
            // assertion below fails.
            if (name.equals(text(row, R.id.txt_name))) lv.performItemClick(row, i, i);
        }
        assertEquals(name, text(bank.getWindow().getDecorView(), R.id.txt_bank));
    }

    private static void fill(Activity a, Object... idThenText) {
        // Arguments come in id, text pairs: six arguments make three pairs, and the i + 1 bound
        // skips an odd trailing id.
        for (int i = 0; i + 1 < idThenText.length; i += 2) {
            ((EditText) a.findViewById((Integer) idThenText[i])).setText((String) idThenText[i + 1]);
        }
    }

    private JSONArray favourites() throws Exception {
        // Reads Budi's favourites straight from the stub server's stored transfer data, bypassing
        // the screens.
        return server.db.obj("transfer").getJSONObject("favourites").getJSONArray(BUDI_HP);
    }

    /** The text of the screen's message dialog (dialog_general), which is then closed with its button. */
    private static String message() {
        Dialog d = dialogWith(R.id.txtMessage);
        String m = text(d, R.id.txtMessage);
        // Closing with the yes button matters: while it is still showing, dialogWith could return
        // this stale dialog for the next refusal.
        d.findViewById(R.id.btnDialogYes).performClick();
        return m;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits until a showing dialog has this view; the newest such. */
    private static Dialog dialogWith(int id) {
        // A one-slot array lets the lambda hand the found dialog out, because a lambda cannot
        // assign a local variable.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Walks from the last shown dialog backwards, so the newest matching dialog wins when
            // older ones with the same view are still showing.
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                // The assignment yields the non-null dialog, so this line both stores it and ends
                // the wait with true.
                if (d.isShowing() && d.findViewById(id) != null) return (found[0] = d) != null;
            }
            return false;
        });
        return found[0];
    }

    private static void typePin(Dialog pad, String pin) {
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
                R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        // c - '0' turns a digit character into its key index, so '7' becomes 7 and R.id.txt7. A
        // non-digit gives an index outside the array and throws.
        for (char c : pin.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
    }
}
