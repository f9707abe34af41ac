/*
 * Robolectric tests for ScanActivity reached from the home tab, with the camera permission granted
 * in setUp and a fresh StubServer for each test. A scan is simulated by reading the activity's
 * mCodeScanner field through reflection and calling decode on it. The tests check event check-in
 * dialogs against the server's event_undangan data, check that a plain number opens TransferCuso,
 * and decode the bitmap on the QR screen back to the member's phone number with ZXing. dialogWith
 * polls for a dialog other than a given earlier one, so each step waits for its own dialog rather
 * than one already showing.
 */
package com.norrarel.cusomobile.ui;

import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScanner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.norrarel.cusomobile.MainActivity;
import com.norrarel.cusomobile.QR;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.ScanActivity;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.cashout.TransferCuso;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Scanning an event code or a member's code, and showing my own QR code. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // The grant is made in the shadow application before any activity starts, so the scan
        // screen finds the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the home tab (member detail loaded, so SETUP_NO_BA is known) through the Scan tab. */
    static ScanActivity scanTab(MainActivity main) {
        waitUntil(() -> !((TextView) main.findViewById(R.id.txt_namaanggota)).getText().toString().isEmpty());
        main.findViewById(R.id.tab_scan).performClick();
        return (ScanActivity) TestSupport.follow(main);
    }

    /** Hands a text to the activity's scanner as the camera would after reading a code. */
    static void scan(ScanActivity scan, String text) throws Exception {
        // getDeclaredField throws NoSuchFieldException if ScanActivity has no field by that name,
        // and setAccessible lets the test read it whatever its access modifier.
        Field f = ScanActivity.class.getDeclaredField("mCodeScanner");
        f.setAccessible(true);
        ((CodeScanner) f.get(scan)).decode(text);
    }

    /** Waits for a new dialog holding this view id and returns it. */
    static Dialog dialogWith(Dialog before, int id) {
        // Dialogs are compared by identity: a new dialog of the same kind counts, but the one
        // passed as before does not, even if it holds the id.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    JSONObject invitation(String kode) {
        // Gives null for an event with no stored invitation; a member with no entry under
        // event_undangan would raise a NullPointerException here.
        return server.db.obj("event_undangan").optJSONObject(BUDI_HP).optJSONObject(kode);
    }

    @Test
    public void eventCodeChecksInThenSecondScanSaysSo() throws Exception {
        MainActivity main = TestSupport.home();
        ScanActivity scan = scanTab(main);
        assertFalse(invitation("RAT2024").optBoolean("Hadir"));
        // The part after the bar names the event under its invitation key, so this checks in to
        // RAT2024.
        scan(scan, "900022|RAT2024");
        Dialog ok = dialogWith(ShadowDialog.getLatestDialog(), R.id.txt_event_name);
        assertEquals("Rapat Anggota Tahunan 2024", text(ok, R.id.txt_event_name));
        assertEquals("Rp50,000", text(ok, R.id.txt_transport));
        // This event's result hides the consumption row and shows only transport and SHU.
        assertEquals(View.GONE, ok.findViewById(R.id.ll_konsumsi).getVisibility());
        assertEquals("Rp275,000", text(ok, R.id.txt_shu));
        // The scan marked the invitation as attended on the server, not only in the dialog.
        assertTrue(invitation("RAT2024").optBoolean("Hadir"));
        ok.findViewById(R.id.btnOK).performClick();
        assertTrue(scan.isFinishing());

        // follow(scan) gives back the MainActivity the OK button started, and the Scan tab is
        // opened again from it.
        ScanActivity again = scanTab((MainActivity) TestSupport.follow(scan));
        scan(again, "900022|RAT2024");
        Dialog second = dialogWith(ok, R.id.txtMessage);
        // The message is passed as the assertion message, so a failure shows the text the dialog
        // actually held.
        assertTrue(text(second, R.id.txtMessage), text(second, R.id.txtMessage).contains("sudah melakukan absensi"));
        second.findViewById(R.id.btnDialogYes).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventCheckRules() throws Exception {
        MainActivity main = TestSupport.home();
        ScanActivity scan = scanTab(main);
        // An event the member is not invited to: a message, nothing stored.
        scan(scan, "900022|PDK2024");
        Dialog notInvited = dialogWith(ShadowDialog.getLatestDialog(), R.id.txtMessage);
        assertTrue(text(notInvited, R.id.txtMessage).contains("tidak terdaftar"));
        // The refused scan stored no invitation for the member under PDK2024.
        assertNull(server.db.obj("event_undangan").optJSONObject(BUDI_HP).optJSONObject("PDK2024"));
        // Expired token: the check answers "5", the PIN pad renews the token; the code is scanned again.
        server.db.expireToken(BUDI_HP);
        scan(scan, "900022|RAT2024");
        Dialog pad = dialogWith(notInvited, R.id.text_back);
        RiwayatTest.typePin(pad, BUDI_PIN);
        // Waits until the server holds a new token and the app has saved the same one, so the next
        // scan sends a valid token.
        waitUntil(() -> !server.db.member(BUDI_HP).optString("Access_Token").isEmpty()
                && server.db.member(BUDI_HP).optString("Access_Token").equals(TestSupport.prefs().getString("ACCESS_TOKEN", "")));
        // The scan that met the expired token did not check the member in.
        assertFalse(invitation("RAT2024").optBoolean("Hadir"));
        scan(scan, "900022|RAT2024");
        dialogWith(pad, R.id.txt_event_name);
        assertTrue(invitation("RAT2024").optBoolean("Hadir"));
    }

    @Test
    public void otherCodeOpensTransferWithTheNumber() throws Exception {
        ScanActivity scan = scanTab(TestSupport.home());
        // A text with no bar is taken as a phone number, and the transfer screen opens with it
        // filled in.
        scan(scan, "085711112222");
        TransferCuso transfer = (TransferCuso) TestSupport.follow(scan);
        assertTrue(scan.isFinishing());
        assertEquals("085711112222", ((EditText) transfer.findViewById(R.id.edt_noponsel)).getText().toString());
    }

    @Test
    public void myQrCodeReadsBackAsMyNumber() throws Exception {
        ScanActivity scan = scanTab(TestSupport.home());
        scan.findViewById(R.id.txt_showqr).performClick();
        QR qr = (QR) TestSupport.follow(scan);
        // The casts assume img_qr holds a BitmapDrawable.
        Bitmap bmp = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        // A stride equal to the width stores the pixels row by row with no gaps, as
        // RGBLuminanceSource expects.
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // QRCodeReader throws NotFoundException if it cannot read a code in the binarized image,
        // which fails the test.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
        assertEquals(BUDI_HP, read);
        assertTrue(((TextView) qr.findViewById(R.id.txt_info)).getText().toString().contains("Budi Santoso"));
    }
}
