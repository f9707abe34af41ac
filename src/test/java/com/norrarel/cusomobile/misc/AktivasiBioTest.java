/*
 * Checks that biometric activation needs the right PIN first. The screen answers an empty PIN at
 * once and a wrong PIN only after the check returns; only the right PIN starts a BiometricPrompt.
 * No sensor runs under Robolectric, so callback reads, through reflection, the
 * AuthenticationCallback the screen gave the prompt. The test then calls that callback with a
 * success result built through the result's non-public constructor. The confirmation dialog that
 * follows stores the activation flag and starts the profile screen.
 */
package com.norrarel.cusomobile.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricViewModel;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.profil.ProfilActivity;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.StubServer;

/**
 * Biometric activation after the PIN check. The sensor can't run here, so the test hands
 * the prompt's result to the callback the screen gave the prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class AktivasiBioTest {
    StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The callback AktivasiBio gave its BiometricPrompt (kept in the activity's BiometricViewModel), or null. */
    private static BiometricPrompt.AuthenticationCallback callback(Activity a) throws Exception {
        // ViewModelProvider on the same activity returns the BiometricViewModel instance the
        // prompt used, which holds the client callback.
        BiometricViewModel vm = new ViewModelProvider((FragmentActivity) a).get(BiometricViewModel.class);
        Field f = BiometricViewModel.class.getDeclaredField("mClientCallback");
        f.setAccessible(true);
        return (BiometricPrompt.AuthenticationCallback) f.get(vm);
    }

    @Test
    public void activatedAfterPinCheckAndBiometricSuccess() throws Exception {
        // Opens home, then the account icon, then the activation row.
        Activity a = Steps.open(Steps.open(TestSupport.home(), R.id.img_acc), R.id.ll_aktivasibio);
        View txt = a.findViewById(R.id.txt);

        a.findViewById(R.id.card_konfirmasi).performClick();
        // No wait is needed here, because the empty-PIN message is set during the click itself.
        assertEquals("PIN tidak boleh kosong", Steps.text(a.getWindow().getDecorView(), R.id.txt));

        Steps.type(a, R.id.editTextNumberPassword, "135790");
        a.findViewById(R.id.card_konfirmasi).performClick();
        // The wrong-PIN answer arrives later, so the test waits for txt to become visible before
        // reading it.
        TestSupport.waitUntil(() -> txt.getVisibility() == View.VISIBLE);
        assertEquals("PIN yang Anda masukan salah", Steps.text(a.getWindow().getDecorView(), R.id.txt));
        // No prompt was started for the wrong PIN, so no callback is registered yet.
        assertNull(callback(a));

        Steps.type(a, R.id.editTextNumberPassword, TestSupport.BUDI_PIN);
        a.findViewById(R.id.card_konfirmasi).performClick();
        // The lambda can't throw the checked reflection exceptions, so they are rethrown as
        // AssertionError, which fails the test.
        TestSupport.waitUntil(() -> {
            try {
                return callback(a) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // AuthenticationResult has no public constructor, so this one is made accessible and given
        // a null CryptoObject and the biometric result type.
        Constructor<BiometricPrompt.AuthenticationResult> result = BiometricPrompt.AuthenticationResult.class
                .getDeclaredConstructor(BiometricPrompt.CryptoObject.class, int.class);
        result.setAccessible(true);
        callback(a).onAuthenticationSucceeded(result.newInstance(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC));
        Dialog d = Steps.messageDialog();
        assertTrue(Steps.text(d.getWindow().getDecorView(), R.id.txtMessage).startsWith("Aktivasi Biometric berhasil"));
        d.findViewById(R.id.btnDialogYes).performClick();
        // Confirming the dialog leaves SETUP_STATUS_BIOMETRIC at "1" and moves on to
        // ProfilActivity.
        assertEquals("1", TestSupport.prefs().getString("SETUP_STATUS_BIOMETRIC", ""));
        assertEquals(ProfilActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
