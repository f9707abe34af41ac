/*
 * Exercises the top-up screens under Robolectric against a StubServer started and stopped around
 * each test. Navigation goes from home through TopUp to the bank list or the savings list, and
 * open() clicks a view and follows the started activity. Virtual-account tests check the VA text,
 * the guide page URL, the clipboard and input checks. Savings tests move money to the balance
 * through a confirm dialog and the PIN pad, then read both balances and the history from the db.
 * Dialog helpers pick the newest showing dialog that holds a view id, without checking which
 * screen owns it.
 */
package com.norrarel.cusomobile.cashin;

import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.follow;
import static com.norrarel.cusomobile.TestSupport.home;
import static com.norrarel.cusomobile.TestSupport.prefs;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Top-up menu, fixed VA, VA for an amount, top-up from savings (cashin/). */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    /**
     * Assigned per test in setUp; the tests read balances, tokens and history from its db.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Started before any screen is opened, so the first server calls reach it.
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next start() begins on its own instance.
        server.stop();
    }

    /** Home shortcut → TopUp → BankList (fixed-VA and open-VA banks) and → TabunganList. */
    @Test
    public void topUpMenuAndBankList() {
        Activity topUp = open(home(), R.id.ll_topup);
        assertTrue(topUp instanceof TopUp);
        assertTrue(open(topUp, R.id.crd_tabungan) instanceof TabunganList);
        Activity banks = open(topUp, R.id.crd_bank);
        assertTrue(banks instanceof BankList);
        banks.findViewById(R.id.crd_bri).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so the intent read
        // after the next click belongs to that click.
        Intent next = shadowOf(banks).getNextStartedActivity();
        assertEquals(DetailVA.class.getName(), next.getComponent().getClassName());
        // The CC extra sent to DetailVA is asserted verbatim.
        assertEquals("34", next.getStringExtra("CC"));
        banks.findViewById(R.id.crd_bsi).performClick();
        next = shadowOf(banks).getNextStartedActivity();
        assertEquals(CloseVA.class.getName(), next.getComponent().getClassName());
        // Another bank card goes to CloseVA instead, with a lowercase code.
        assertEquals("bsi", next.getStringExtra("CC"));
    }

    /** Mandiri's fixed VA (prefix + last 8 digits of the phone) shown, its guide loaded, the number copied. */
    @Test
    public void fixedVirtualAccountShownAndCopied() {
        Activity va = open(open(open(home(), R.id.ll_topup), R.id.crd_bank), R.id.crd_Mandiri);
        TextView label = va.findViewById(R.id.txt_va);
        // The label is filled after loading, so the test waits until it is non-empty.
        waitUntil(() -> label.getText().length() > 0);
        assertEquals("No. VA : 8902210734567890", label.getText().toString());
        // Only the end of the last loaded URL is compared, so the server's base address does not
        // matter.
        assertTrue(shadowOf((WebView) va.findViewById(R.id.wv_detailva)).getLastLoadedUrl().endsWith("/manual_VA/mandiri_manual.php"));
        va.findViewById(R.id.txt_salin).performClick();
        // The copied text is the number without the "No. VA : " prefix.
        assertEquals("8902210734567890", clipboard());
        assertEquals("No. VA berhasil disalin", ShadowToast.getTextOfLatestToast());
    }

    /** A BNI VA made for 50,000 and shown by DetailCloseVA; the gateway stand-in keeps it. */
    @Test
    public void virtualAccountForAnAmount() throws Exception {
        Activity close = open(open(open(home(), R.id.ll_topup), R.id.crd_bank), R.id.crd_bni);
        ((EditText) close.findViewById(R.id.edt_nominal)).setText("50000");
        close.findViewById(R.id.txt_bayar).performClick();
        // Waits without removing the intent, so follow can still build the DetailCloseVA screen
        // from it.
        waitUntil(() -> shadowOf(close).peekNextStartedActivity() != null);
        Activity detail = follow(close);
        assertTrue(detail instanceof DetailCloseVA);
        // Strips the "No. VA : " label to get the bare number.
        String va = ((TextView) detail.findViewById(R.id.txt_va)).getText().toString().substring("No. VA : ".length());
        // The number is "9882", then the phone with its first four characters dropped, then four
        // digits that vary.
        assertTrue(va, va.matches("9882" + BUDI_HP.substring(4) + "\\d{4}"));
        assertEquals("BNI Virtual Account", ((TextView) detail.findViewById(R.id.txt_title)).getText().toString());
        detail.findViewById(R.id.txt_salin).performClick();
        assertEquals(va, clipboard());
    }

    /** CloseVA's checks: empty amount and an amount under the minimum make no VA. */
    @Test
    public void virtualAccountAmountChecks() {
        Activity close = open(open(open(home(), R.id.ll_topup), R.id.crd_bank), R.id.crd_bsi);
        close.findViewById(R.id.txt_bayar).performClick();
        // The empty check runs first; the typo in the message is the app's own text, matched
        // verbatim.
        assertEquals("Nomminal Topup tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        ((EditText) close.findViewById(R.id.edt_nominal)).setText("9000");
        close.findViewById(R.id.txt_bayar).performClick();
        assertEquals("Minimal Topup Rp10.000", ShadowToast.getTextOfLatestToast());
        // Runs pending main-thread work, so an activity started late would show up in the check
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(close).peekNextStartedActivity());
    }

    /** CloseVA renews an expired token at server_address (the gateway has no auth_refresh). */
    @Test
    public void virtualAccountRenewsExpiredToken() {
        Activity close = open(open(open(home(), R.id.ll_topup), R.id.crd_bank), R.id.crd_bni);
        // Expired after the screen is open, so the token fails only on the VA request.
        server.db.expireToken(BUDI_HP);
        ((EditText) close.findViewById(R.id.edt_nominal)).setText("20000");
        close.findViewById(R.id.txt_bayar).performClick();
        typePin(dialogWith(R.id.dot6), BUDI_PIN);
        // First waits for a new token to exist in the db, then for preferences to hold the same
        // value.
        waitUntil(() -> !server.db.member(BUDI_HP).optString("Access_Token").isEmpty());
        waitUntil(() -> server.db.member(BUDI_HP).optString("Access_Token").equals(prefs().getString("ACCESS_TOKEN", "")));
    }

    /** 200,000 from Simpanan Harian to CUSO Pay through the PIN; both balances changed, result shown. */
    @Test
    public void topUpFromSavings() throws Exception {
        Activity topUp = savingsTopUp();
        ((EditText) topUp.findViewById(R.id.edit_jumlah)).setText("200000");
        topUp.findViewById(R.id.text_isi_saldo).performClick();
        Dialog confirm = dialogWith(R.id.txt_nama_sh);
        assertEquals("200,000", ((TextView) confirm.findViewById(R.id.txt_total)).getText().toString());
        confirm.findViewById(R.id.txt_ok).performClick();
        typePin(dialogWith(R.id.dot6), BUDI_PIN);
        Dialog done = dialogWith(R.id.txt_kode);
        JSONObject last = server.db.riwayat(BUDI_HP).getJSONObject(0);
        assertEquals(last.getString("Kode_Transaksi"), ((TextView) done.findViewById(R.id.txt_kode)).getText().toString());
        assertEquals("200,000", ((TextView) done.findViewById(R.id.txt_total)).getText().toString());
        // 1,500,000 + 200,000 = 1,700,000 in the balance.
        assertEquals(1_700_000, server.db.cusoPay(BUDI_HP));
        // 3,000,000 − 200,000 = 2,800,000 left in savings.
        assertEquals(2_800_000, account().getLong("Saldo_Simpanan"));
        // Closing the result should start MainActivity, which follow builds and the test checks.
        done.findViewById(R.id.txt_tutup).performClick();
        assertTrue(follow(topUp) instanceof MainActivity);
    }

    /** On a phone in another language (German groups with "."), the amount typed is the amount moved. */
    @Test
    public void topUpFromSavingsInAnotherLanguage() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        // Germany's default locale groups thousands with "." and is restored in finally, so later
        // tests keep the previous default.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Activity list = open(open(home(), R.id.ll_topup), R.id.crd_tabungan);
            ListView lv = list.findViewById(R.id.list_tabungan);
            waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
            lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
            Activity topUp = follow(list);
            TextView usable = topUp.findViewById(R.id.text_saldo_bisa_dipakai);
            // The usable savings are shown with "." grouping here, i.e. 2,450,000.
            waitUntil(() -> "2.450.000".equals(usable.getText().toString()));
            ((EditText) topUp.findViewById(R.id.edit_jumlah)).setText("200000");
            topUp.findViewById(R.id.text_isi_saldo).performClick();
            Dialog confirm = dialogWith(R.id.txt_nama_sh);
            // The confirm total uses the locale's grouping, yet the same 200,000 must be moved.
            assertEquals("200.000", ((TextView) confirm.findViewById(R.id.txt_total)).getText().toString());
            confirm.findViewById(R.id.txt_ok).performClick();
            typePin(dialogWith(R.id.dot6), BUDI_PIN);
            dialogWith(R.id.txt_kode);
            // 1,500,000 + 200,000 = 1,700,000, the same as with the default locale.
            assertEquals(1_700_000, server.db.cusoPay(BUDI_HP));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    /** TabunganTopUp's rules: empty, under the minimum, more than the usable savings, wrong PIN: nothing moves. */
    @Test
    public void topUpFromSavingsRefusals() throws Exception {
        Activity topUp = savingsTopUp();
        EditText jumlah = topUp.findViewById(R.id.edit_jumlah);
        topUp.findViewById(R.id.text_isi_saldo).performClick();
        // The empty check comes before any dialog.
        assertEquals("Nomminal Topup tidak boleh kosong", ShadowToast.getTextOfLatestToast());
        jumlah.setText("5000");
        topUp.findViewById(R.id.text_isi_saldo).performClick();
        // 5,000 is under the 10,000 minimum; this message's wording differs from CloseVA's.
        assertEquals("Minimum Topup Rp. 10,000", ShadowToast.getTextOfLatestToast());

        // Passes the client checks and is refused only after the PIN, with the app's general
        // dialog message.
        jumlah.setText("3000000");   // within Max_Topup, above the usable 2,450,000
        topUp.findViewById(R.id.text_isi_saldo).performClick();
        dialogWith(R.id.txt_ok).findViewById(R.id.txt_ok).performClick();
        typePin(dialogWith(R.id.dot6), BUDI_PIN);
        assertEquals("Saldo simpanan tidak mencukupi",
                ((TextView) dialogWith(R.id.txtMessage).findViewById(R.id.txtMessage)).getText().toString());

        jumlah.setText("100000");
        topUp.findViewById(R.id.text_isi_saldo).performClick();
        dialogWith(R.id.txt_ok).findViewById(R.id.txt_ok).performClick();
        // A wrong PIN is answered by an androidx alert instead of the general dialog.
        typePin(dialogWith(R.id.dot6), "111111");
        assertEquals("PIN yang Anda masukan salah", alertText());
        assertEquals(1_500_000, server.db.cusoPay(BUDI_HP));
        // Savings remain 3,000,000 and the balance 1,500,000, so none of the refusals moved money.
        assertEquals(3_000_000, account().getLong("Saldo_Simpanan"));
        // The history length is checked as 2, so the refusals added no entry.
        assertEquals(2, server.db.riwayat(BUDI_HP).length());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Clicks the view and builds the activity that the click started. */
    private static Activity open(Activity from, int viewId) {
        // The click only records an intent; follow builds the started activity.
        from.findViewById(viewId).performClick();
        return follow(from);
    }

    /** Home → top-up → savings list → the first account's top-up screen, its detail loaded. */
    private Activity savingsTopUp() {
        Activity list = open(open(home(), R.id.ll_topup), R.id.crd_tabungan);
        ListView lv = list.findViewById(R.id.list_tabungan);
        // Two accounts are expected; the first one's row is checked and clicked.
        waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(0, null, lv);
        // The list row shows the usable amount with "Rp. " and comma grouping.
        assertEquals("Rp. 2,450,000", ((TextView) row.findViewById(R.id.txt_saldo)).getText().toString());
        lv.performItemClick(row, 0, 0);
        Activity topUp = follow(list);
        assertTrue(topUp instanceof TabunganTopUp);
        TextView usable = topUp.findViewById(R.id.text_saldo_bisa_dipakai);
        // Waits for the detail call to fill the usable amount before returning.
        waitUntil(() -> usable.getText().length() > 0);
        assertEquals("2,450,000", usable.getText().toString());
        return topUp;
    }

    private JSONObject account() throws Exception {
        // The member's savings accounts under transfer.simpanan in the stub db; the first one is
        // the account topped up from.
        JSONArray a = server.db.obj("transfer").getJSONObject("simpanan").getJSONArray(BUDI_HP);
        return a.getJSONObject(0);
    }

    /** Waits until a showing dialog has this view; the newest such. */
    static Dialog dialogWith(int id) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                // The assignment stores the dialog, and since d is non-null the wait ends on the
                // newest showing dialog that has the view.
                if (d.isShowing() && d.findViewById(id) != null) return (found[0] = d) != null;
            }
            return false;
        });
        return found[0];
    }

    /** The message of the newest androidx alert (CreateAlertDialog), once one shows. */
    static String alertText() {
        // Waits for the latest dialog to be a showing androidx AlertDialog, then reads its
        // platform message view.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void typePin(Dialog pad, String pin) {
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
                R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        // Maps each digit to its key, e.g. '4' taps txt4; a non-digit character indexes outside
        // the array and throws.
        for (char c : pin.toCharArray()) pad.findViewById(keys[c - '0']).performClick();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
