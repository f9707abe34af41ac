/*
 * Walks the change-PIN screen reached through the profile. It checks the local PIN rules, the
 * server's refusal of a wrong old PIN, and that after a successful change sign-in accepts the new
 * PIN. fill types the old, new and confirmation PINs and presses the change button; shows asserts
 * that exactly the expected label of the three is visible and holds the message. The stub server's
 * database is read directly to confirm whether the stored PIN changed.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import com.norrarel.cusomobile.PINActivity;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.profil.UbahPin;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/** Change PIN, and the PIN rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class UbahPinTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity ubahPin() {
        // Home's account icon opens the profile, and the profile's change-PIN entry opens UbahPin.
        Activity u = Steps.open(Steps.open(TestSupport.home(), R.id.img_acc), R.id.ll_ubahpin);
        assertTrue(u instanceof UbahPin);
        return u;
    }

    private static void fill(Activity u, String lama, String baru, String konfirmasi) {
        Steps.type(u, R.id.editTextNumberPassword, lama);
        Steps.type(u, R.id.editTextNumberPassword2, baru);
        Steps.type(u, R.id.editTextNumberPassword3, konfirmasi);
        u.findViewById(R.id.crd_ubahpin).performClick();
    }

    /** The one message shown, checked against the label it must be in. */
    private static void shows(Activity u, int label, String message) {
        for (int id : new int[] {R.id.txt1, R.id.txt2, R.id.txt3}) {
            // Every label other than the expected one must be GONE, so a stale message left by an
            // earlier fill fails the check.
            assertEquals(id == label ? View.VISIBLE : View.GONE, u.findViewById(id).getVisibility());
        }
        assertEquals(message, Steps.text(u.getWindow().getDecorView(), label));
    }

    @Test
    public void changedPinIsTheOneToSignInWith() {
        Activity u = ubahPin();
        fill(u, TestSupport.BUDI_PIN, "975310", "975310");
        Dialog d = Steps.messageDialog();
        assertEquals("Ubah PIN telah berhasil, silakan melakukan Login kembali dengan PIN yang baru",
                Steps.text(d.getWindow().getDecorView(), R.id.txtMessage));
        // The server now accepts only the new PIN.
        assertTrue(server.db.pinOk(TestSupport.BUDI_HP, "975310"));
        assertFalse(server.db.pinOk(TestSupport.BUDI_HP, TestSupport.BUDI_PIN));
        d.findViewById(R.id.btnDialogYes).performClick();
        // Confirming the dialog starts the PIN screen for signing in again.
        assertEquals(PINActivity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
        TestSupport.signIn(TestSupport.BUDI_HP, "975310");
    }

    /** The local rules send nothing; a wrong old PIN is refused by the server and changes nothing. */
    @Test
    public void pinRulesAndWrongOldPin() {
        Activity u = ubahPin();
        fill(u, "", "975310", "975310");
        // The empty old PIN is reported even though both new PINs are valid.
        shows(u, R.id.txt1, "PIN Lama tidak boleh kosong");
        fill(u, TestSupport.BUDI_PIN, "", "");
        shows(u, R.id.txt2, "PIN Baru tidak boleh kosong");
        // Five digits fail the length rule; 123456 below fails the sequence rule and 777777 the
        // repeated-digit rule.
        fill(u, TestSupport.BUDI_PIN, "97531", "97531");
        shows(u, R.id.txt2, "PIN Baru harus terdiri dari 6 digit");
        fill(u, TestSupport.BUDI_PIN, "123456", "123456");
        shows(u, R.id.txt2, "PIN tidak boleh angka berurutan");
        fill(u, TestSupport.BUDI_PIN, "777777", "777777");
        shows(u, R.id.txt2, "PIN tidak boleh terdiri dari angka yg sama");
        fill(u, TestSupport.BUDI_PIN, "975310", "975311");
        shows(u, R.id.txt3, "Konfirmasi PIN harus sama dengan PIN Baru");
        // None of the local failures reached the server: the old PIN still works.
        assertTrue(server.db.pinOk(TestSupport.BUDI_HP, TestSupport.BUDI_PIN));

        fill(u, "135790", "975310", "975310");
        // The wrong-old-PIN message comes from the server's answer, so the test waits for it
        // instead of checking right after the click.
        TestSupport.waitUntil(() -> u.findViewById(R.id.txt1).getVisibility() == View.VISIBLE);
        shows(u, R.id.txt1, "PIN Lama yang Anda masukan salah");
        assertTrue(server.db.pinOk(TestSupport.BUDI_HP, TestSupport.BUDI_PIN));
    }
}
