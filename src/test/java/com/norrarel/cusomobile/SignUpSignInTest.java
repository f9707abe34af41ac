/*
 * Drives sign-up and sign-in through the app's real screens, starting from the launcher's
 * LoginActivity, against a fresh stub server for each test. Each step builds the next screen from
 * the intent the previous one started (follow), and next first pumps the main looper until a
 * server answer has started that screen. Two stores carry state between screens and assertions:
 * the server's member records and one-time codes (server.db), and the "CUSO_MOBILE" preferences,
 * which outlive each built activity within a test. Checks look at both the UI (dialogs, toasts,
 * started intents) and the server records.
 */
package com.norrarel.cusomobile;

import static com.norrarel.cusomobile.TestSupport.AGUS_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_HP;
import static com.norrarel.cusomobile.TestSupport.BUDI_PIN;
import static com.norrarel.cusomobile.TestSupport.SITI_HP;
import static com.norrarel.cusomobile.TestSupport.follow;
import static com.norrarel.cusomobile.TestSupport.prefs;
import static com.norrarel.cusomobile.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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

/**
 * Sign-up and sign-in through the real screens from the launcher, against the server
 * replacement, and the rules they rest on: SetPIN's PIN rules, the registration form's checks and
 * a wrong one-time code. The start is AppStartTest.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpSignInTest {
    /**
     * Indexed by digit value, so KEYS[c - '0'] maps the characters '0' to '9' onto the pad's keys;
     * any other character is outside the range.
     */
    static final int[] KEYS = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
            R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};

    /**
     * Assigned in setUp and stopped in tearDown, so each test gets its own server.
     */
    StubServer server;

    @Before
    public void setUp() {
        // Starts a server with fresh seed data, so records changed by one test (PIN, block,
        // tokens) never reach the next.
        server = TestSupport.server();
        // Gives the device an ANDROID_ID, without which the login and registration requests carry
        // a null parameter that Volley refuses.
        TestSupport.deviceId();
        // Picasso finds its context through this provider, and the main screen reached after
        // sign-in uses Picasso.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Stops this test's server so the next setUp starts a clean one.
        server.stop();
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** The launcher's start of LoginActivity. */
    static LoginActivity login() {
        // An ACTION_MAIN intent stands for the launcher; setup() runs the activity through create,
        // start and resume.
        return Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** Types the number on the launcher and clicks one of its buttons; returns the next screen. */
    static Activity fromLogin(String noHp, int button) {
        // A fresh launcher each call, so the number typed here is the only one on the form.
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.edt_nohp)).setText(noHp);
        login.findViewById(button).performClick();
        // Fails the test if the click started no screen.
        return follow(login);
    }

    /** Clicks the digit keys of a PIN pad (an activity's or a dialog's root view). */
    static void pin(View root, String digits) {
        // Each click is one digit; screens that act on the sixth digit do so inside this loop.
        for (char c : digits.toCharArray()) root.findViewById(KEYS[c - '0']).performClick();
    }

    static void pin(Activity a, String digits) {
        // The decor view is the window's root, so the key ids are found wherever they sit in the
        // layout.
        pin(a.getWindow().getDecorView(), digits);
    }

    /** Waits for the server's answer to start another screen, then builds that screen. */
    static Activity next(Activity from) {
        // peekNextStartedActivity leaves the intent in place, so follow can still take it with
        // getNextStartedActivity.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    static void waitForDialog(String text) {
        // text.equals(null) is false, so the wait goes on until a showing dialog carries exactly
        // this message.
        waitUntil(() -> text.equals(dialogText()));
    }

    /** The message of the latest dialog (txtMessage of the app's own dialogs). */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, so a wait does not match a message that is no longer
        // shown.
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(R.id.txtMessage);
        // Dialogs without txtMessage, such as the AppCompat alert, give null here.
        return t == null ? null : t.getText().toString();
    }

    static void clickInDialog(int id) {
        // Acts only on the newest dialog, so the caller must know which dialog is on top.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** Picks a date in the screen's date dialog (imgCalendar → dialog_tanggal → OK). */
    static void pickDate(Activity a, int year, int month, int day) {
        a.findViewById(R.id.imgCalendar).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(year, month - 1, day);
        // btnDialog2 is the dialog's confirming button; the chosen date is written to the form
        // only then.
        d.findViewById(R.id.btnDialog2).performClick();
    }

    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Reads back what a screen shows, for asserting form fields.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    JSONObject member(String noHp) {
        // The member's record as the server holds it; forgottenPinSetsNewPin writes to it
        // directly.
        return server.db.member(noHp);
    }

    /** Types the one-time code the server issued for the number, then goes on to SetPIN. */
    SetPIN otp(Activity otpScreen, String noHp) {
        // Takes the last code the server issued for this number, so the test never needs to know
        // its value.
        text(otpScreen, R.id.edt_otp, server.db.lastOtp(noHp));
        otpScreen.findViewById(R.id.btn_verifikasi).performClick();
        // Verification goes through the server, so this waits for the started screen rather than
        // following at once.
        return (SetPIN) next(otpScreen);
    }

    /** Signs in on the PIN screen the launcher opens for the stored number; returns MainActivity's intent. */
    static Intent signInFromStart(String pinDigits) {
        // With a number already stored, the launcher goes straight to the PIN screen instead of
        // the number form.
        Activity pinScreen = follow(login());
        assertTrue(pinScreen instanceof PINActivity);
        pin(pinScreen, pinDigits);
        waitUntil(() -> shadowOf(pinScreen).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so callers get it once.
        return shadowOf(pinScreen).getNextStartedActivity();
    }

    // ---- register --------------------------------------------------------------------

    @Test
    public void registerThenSignIn() throws Exception {
        // Daftar opens the registration form with the typed number already filled in.
        RegistrasiActivity reg = (RegistrasiActivity) fromLogin(SITI_HP, R.id.btn_daftar);
        assertEquals(SITI_HP, text(reg, R.id.edt_noponsel));

        // Terms: the page comes from the server replacement at the address the launcher stored.
        Dialog terms = ShadowDialog.getLatestDialog();
        // The terms dialog opens on the form's start; this link opens the terms page in a second
        // dialog.
        terms.findViewById(R.id.txt_sk).performClick();
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.wv_sk);
        String url = shadowOf(page).getLastLoadedUrl();
        // The page's address is built from the server's base URL, which the launcher stored.
        assertEquals(server.baseUrl() + "pages/syarat_ketentuan.html", url);
        // Fetches the page over HTTP from the stub to check that real content is served there.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Syarat dan Ketentuan"));
        }
        // Closes the page dialog; the terms dialog is still held in terms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tutup2).performClick();
        // Terms count as accepted only after the box is ticked and then OK is clicked.
        terms.findViewById(R.id.checkBox).performClick();
        terms.findViewById(R.id.txt_ok).performClick();

        text(reg, R.id.edt_noba, "0107009012");
        pickDate(reg, 1990, 9, 2);
        assertEquals("02-09-1990", text(reg, R.id.edt_tgllahir));

        // E-mail from the credit union's list (info_anggota_get_email).
        reg.findViewById(R.id.imgEmail).performClick();
        // No chooses the credit union's list of addresses instead of the device's account picker.
        clickInDialog(R.id.btnDialogNo);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The list arrives from the server asynchronously; a count of 2 means both addresses are
        // in.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 picks the second address, which is the one expected in the field.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("siti.r@example.net", text(reg, R.id.edt_email));

        // E-mail from the device's account picker.
        reg.findViewById(R.id.imgEmail).performClick();
        // Yes starts the account picker; the test answers it in place of the system.
        clickInDialog(R.id.btnDialogYes);
        Intent picker = shadowOf(reg).getNextStartedActivity();
        // The chosen account's name comes back in the "authAccount" extra, the key AccountManager
        // uses for an account name.
        shadowOf(reg).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("authAccount", "siti.rahayu90@gmail.com"));
        assertEquals("siti.rahayu90@gmail.com", text(reg, R.id.edt_email));

        // The registration check goes to the server; a successful one issues a code and opens the
        // OTP screen.
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        OTPActivity otp = (OTPActivity) next(reg);
        SetPIN setPin = otp(otp, SITI_HP);
        // The sixth digit moves on by itself, so follow is enough here without waiting for the
        // server.
        pin(setPin, "192837");
        SetPINKonfirmasi konfirmasi = (SetPINKonfirmasi) follow(setPin);
        pin(konfirmasi, "192837");
        // OK first asks to confirm the data; registration is sent only after Ya.
        konfirmasi.findViewById(R.id.ButtonOK).performClick();
        clickInDialog(R.id.btnDialogYes);   // "Apakah semua data ... sudah benar?" → Ya
        // The success message appears only once the server has answered.
        waitForDialog("Selamat, Anda telah berhasil melakukan registrasi. Silakan klik tombol lanjutkan untuk menggunakan aplikasi");
        clickInDialog(R.id.btnDialogYes);   // Lanjutkan
        // Lanjutkan opens the main screen straight from the confirmation.
        assertEquals(MainActivity.class.getName(), shadowOf(konfirmasi).getNextStartedActivity().getComponent().getClassName());

        // The server's record confirms registration, the PIN and the e-mail picked last.
        JSONObject siti = member(SITI_HP);
        assertTrue(siti.getBoolean("Registered"));
        assertEquals("192837", siti.getString("PIN"));
        assertEquals("siti.rahayu90@gmail.com", siti.getString("Email"));

        // The next start goes to the PIN screen, and the new PIN signs in.
        Intent main = signInFromStart("192837");
        // The next start reaches the main screen with the new PIN.
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The token the server issued at this sign-in is what the app stores.
        assertEquals(siti.getString("Access_Token"), prefs().getString("ACCESS_TOKEN", ""));
    }

    // ---- rules: the registration form's checks, a wrong one-time code, SetPIN's PIN rules -----

    @Test
    public void registrationFormChecks() {
        // Opening the form also shows the terms dialog, kept here to accept it later.
        RegistrasiActivity reg = (RegistrasiActivity) fromLogin(SITI_HP, R.id.btn_daftar);
        Dialog terms = ShadowDialog.getLatestDialog();
        // With terms not accepted, that is the first check to fail.
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        // Read straight away, with no wait: the form checks its fields on the device before asking
        // the server.
        assertEquals("Anda harus menyetujui syarat dan ketentuan yang berlaku untuk melanjutkan", dialogText());
        // Dismisses the message so later reads see the next dialog.
        clickInDialog(R.id.btnDialogYes);

        terms.findViewById(R.id.checkBox).performClick();
        terms.findViewById(R.id.txt_ok).performClick();
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        // After the terms, the BA number is checked next.
        assertEquals("Nomor BA harus diisi", dialogText());

        text(reg, R.id.edt_noba, "0107009012");
        // With the BA number and birth date set, the e-mail is the next field to fail.
        pickDate(reg, 1990, 9, 2);
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        assertEquals("Email harus diisi", dialogText());
        text(reg, R.id.edt_email, "siti-at-example");
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        // An address without a valid form is refused before any server call.
        assertEquals("Email Tidak Valid", dialogText());

        // A birth date the credit union's books do not hold: the server's message, no code issued.
        text(reg, R.id.edt_email, "siti.rahayu@example.com");
        // 3 September instead of the seeded 2 September, so the server finds no matching member.
        pickDate(reg, 1990, 9, 3);
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        // Waited for, since this message comes from the server's answer.
        waitForDialog("Data yang Anda masukan tidak sesuai dengan data Koperasi, silakan periksa kembali");
        // No code was issued, so no OTP screen can follow.
        assertNull(server.db.lastOtp(SITI_HP));

        // A member who has already registered (Budi) is told to sign in instead.
        text(reg, R.id.edt_noponsel, BUDI_HP);
        // Budi's seed BA number and birth date, matching his server record.
        text(reg, R.id.edt_noba, "0107001234");
        pickDate(reg, 1985, 4, 17);
        reg.findViewById(R.id.buttonRegistrasi).performClick();
        waitForDialog("Data yang Anda masukan sudah terdaftar, silakan melakukan login untuk melanjutkan dengan data ini");
        // The form stays open, with no OTP screen started.
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void wrongOneTimeCodeIsRefused() {
        // Siti's registration check succeeded (the code was sent); she types another code.
        String code = server.db.newOtp(SITI_HP, "REGISTER");
        // The OTP screen reads the number from this key, as the registration form would have
        // stored it.
        prefs().edit().putString("REGISTRASI_NO_PONSEL", SITI_HP).commit();
        // Built directly, in the registration flow that caller_activity names.
        OTPActivity otp = Robolectric.buildActivity(OTPActivity.class,
                new Intent().putExtra("caller_activity", "REGISTER")).setup().get();
        // Picks a code that always differs from the issued one: 000000, or 111111 when the issued
        // code is 000000.
        text(otp, R.id.edt_otp, code.equals("000000") ? "111111" : "000000");
        otp.findViewById(R.id.btn_verifikasi).performClick();
        // This error comes in an AppCompat alert rather than the app's own dialog, so dialogText
        // cannot read it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Kode OTP yang Anda masukan salah",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // A refused code starts no screen and keeps the OTP screen open.
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(otp.isFinishing());
    }

    @Test
    public void setPinRules() {
        // Built directly in the registration flow; the PIN rules act on the sixth digit.
        SetPIN setPin = Robolectric.buildActivity(SetPIN.class,
                new Intent().putExtra("caller_activity", "REGISTER")).setup().get();
        // An ascending run is refused with a toast, and the screen stays.
        pin(setPin, "123456");
        assertEquals("PIN tidak boleh angka berurutan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setPin).getNextStartedActivity());
        // Six deletes clear the six digits held after a refusal.
        for (int i = 0; i < 6; i++) setPin.findViewById(R.id.imgdelete).performClick();
        // All digits the same is refused too.
        pin(setPin, "777777");
        assertEquals("PIN tidak boleh terdiri dari angka yg sama", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setPin).getNextStartedActivity());
        pin(setPin, "7"); // a seventh digit is not taken
        // Six deletes are enough because the seventh digit was never taken.
        for (int i = 0; i < 6; i++) setPin.findViewById(R.id.imgdelete).performClick();
        // A PIN breaking neither rule moves on to the confirmation screen.
        pin(setPin, "246813");

        // The confirmation must repeat the same PIN.
        SetPINKonfirmasi konfirmasi = (SetPINKonfirmasi) follow(setPin);
        // The first PIN reaches the confirmation screen as the "PIN" extra.
        assertEquals("246813", konfirmasi.getIntent().getStringExtra("PIN"));
        // Differs only in the last digit, yet still refused.
        pin(konfirmasi, "246812");
        konfirmasi.findViewById(R.id.ButtonOK).performClick();
        assertEquals("PIN yang Anda masukan tidak sama dengan PIN sebelumnya", ShadowToast.getTextOfLatestToast());
        // A mismatch keeps the confirmation screen open.
        assertNull(shadowOf(konfirmasi).getNextStartedActivity());
    }

    // ---- sign in with the PIN; three wrong PINs block ----------------------------------

    @Test
    public void signInWithPin() throws Exception {
        // Masuk with a number opens the PIN screen and stores the number for later starts.
        PINActivity pinScreen = (PINActivity) fromLogin(BUDI_HP, R.id.btn_masuk);
        assertEquals(BUDI_HP, prefs().getString("SETUP_NO_PONSEL_LOGIN", ""));
        pin(pinScreen, BUDI_PIN);
        // Sign-in needs the server's answer before the main screen starts.
        waitUntil(() -> shadowOf(pinScreen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(pinScreen).getNextStartedActivity().getComponent().getClassName());
        // The server issued a non-empty token, and the app stored that same token.
        String token = member(BUDI_HP).getString("Access_Token");
        assertFalse(token.isEmpty());
        assertEquals(token, prefs().getString("ACCESS_TOKEN", ""));
        // saveToken(): the messaging token reaches user_token.php.
        waitUntil(() -> member(BUDI_HP).optString("FCM_Token").startsWith("stub-fcm-"));
    }

    @Test
    public void threeWrongPinsBlock() throws Exception {
        PINActivity pinScreen = (PINActivity) fromLogin(BUDI_HP, R.id.btn_masuk);
        // A wrong PIN is counted on the server, one per attempt.
        pin(pinScreen, "111112");
        waitUntil(() -> "PIN yang Anda masukan salah".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, member(BUDI_HP).getInt("Login_Fail_Counter"));
        // The next failure shows the same text, so clearing the toast makes the wait see a new
        // toast.
        ShadowToast.reset();
        pin(pinScreen, "111113");
        waitUntil(() -> "PIN yang Anda masukan salah".equals(ShadowToast.getTextOfLatestToast()));
        // The third wrong PIN blocks the account instead of showing a toast.
        pin(pinScreen, "111114");
        String blocked = "Akun Anda terblokir karena 3 kali salah memasukan PIN. Silakan hubungi Koperasi untuk mengaktifkan kembali Akun Anda";
        waitForDialog(blocked);
        // The server records the block and keeps the count at 3.
        assertEquals("1", member(BUDI_HP).getString("Status_Blokir"));
        assertEquals(3, member(BUDI_HP).getInt("Login_Fail_Counter"));

        // Even the right PIN no longer signs in, and the next start shows the block at once.
        PINActivity again = (PINActivity) follow(login());
        // With the account blocked, the block dialog shows as soon as the PIN screen opens.
        waitForDialog(blocked);
        // Kept so the next wait needs a new dialog, not this one.
        Dialog first = ShadowDialog.getLatestDialog();
        // The right PIN now brings another block dialog instead of the main screen.
        pin(again, BUDI_PIN);
        waitUntil(() -> ShadowDialog.getLatestDialog() != first && blocked.equals(dialogText()));
        assertNull(shadowOf(again).getNextStartedActivity());
        // No token is issued while blocked, on the server or in the app.
        assertTrue(member(BUDI_HP).getString("Access_Token").isEmpty());
        assertEquals("", prefs().getString("ACCESS_TOKEN", ""));
        clickInDialog(R.id.btnDialogYes);
        // Yes on the block dialog closes the PIN screen.
        assertTrue(again.isFinishing());
    }

    // ---- biometrics --------------------------------------------------------------------

    /** The callback PINActivity gave its BiometricPrompt (kept by the prompt's view model). */
    static BiometricPrompt.AuthenticationCallback biometricCallback(FragmentActivity a) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends ViewModel> type = (Class<? extends ViewModel>) Class.forName("androidx.biometric.BiometricViewModel");
        // ViewModelProvider keyed by this activity returns the same instance a prompt built on it
        // uses.
        ViewModel vm = new ViewModelProvider(a).get(type);
        // The callback sits in a private field, read here by reflection.
        Field f = type.getDeclaredField("mClientCallback");
        f.setAccessible(true);
        return (BiometricPrompt.AuthenticationCallback) f.get(vm);
    }

    @Test
    public void biometricSignIn() throws Exception {
        // A stored number makes the launcher open the PIN screen.
        prefs().edit().putString("SETUP_NO_PONSEL_LOGIN", BUDI_HP).commit();
        PINActivity notActive = (PINActivity) follow(login());
        notActive.findViewById(R.id.imgbiometric).performClick();
        // Without the activation flag the screen refuses biometrics and shows this message.
        assertEquals("Login menggunakan Biometric belum diaktivasi, silakan lakukan Aktivasi Biometric pada menu Profil", dialogText());

        // Activated (profil/AktivasiBio writes "1"): a recognised finger opens the main screen.
        prefs().edit().putString("SETUP_STATUS_BIOMETRIC", "1").commit();
        PINActivity active = (PINActivity) follow(login());
        // Taken before the click so the test can call the prompt's result itself.
        BiometricPrompt.AuthenticationCallback cb = biometricCallback(active);
        active.findViewById(R.id.imgbiometric).performClick();
        // Lets the prompt's pending work run on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A success opens the main screen without any server call.
        cb.onAuthenticationSucceeded(null);
        assertEquals(MainActivity.class.getName(), shadowOf(active).getNextStartedActivity().getComponent().getClassName());

        // Failures: a toast each; the fourth clears the activation.
        PINActivity failing = (PINActivity) follow(login());
        BiometricPrompt.AuthenticationCallback cb2 = biometricCallback(failing);
        // Three failures only show toasts and keep the activation.
        for (int i = 0; i < 3; i++) cb2.onAuthenticationFailed();
        assertEquals("Authentication failed", ShadowToast.getTextOfLatestToast());
        assertEquals("1", prefs().getString("SETUP_STATUS_BIOMETRIC", ""));
        // The fourth failure clears the activation and asks for it again, with no screen started.
        cb2.onAuthenticationFailed();
        assertEquals("", prefs().getString("SETUP_STATUS_BIOMETRIC", ""));
        assertEquals("Biometric perlu diaktivasi lagi untuk dapat digunakan", dialogText());
        assertNull(shadowOf(failing).getNextStartedActivity());
    }

    // ---- change the login number -------------------------------------------------------

    @Test
    public void changeNumberReturnsToLogin() {
        // A stored number makes the launcher skip the number form.
        prefs().edit().putString("SETUP_NO_PONSEL_LOGIN", BUDI_HP).commit();
        PINActivity pinScreen = (PINActivity) follow(login());
        pinScreen.findViewById(R.id.ll_ubah_noponsel).performClick();
        assertEquals("Apakah Anda ingin login dengan No Ponsel yang lain?", dialogText());
        // Ya clears the stored number and opens the launcher again.
        clickInDialog(R.id.btnDialogYes);
        assertEquals("", prefs().getString("SETUP_NO_PONSEL_LOGIN", "x"));
        LoginActivity login = (LoginActivity) follow(pinScreen);
        // With no stored number, the launcher stays open on its form.
        assertFalse(login.isFinishing());   // the number is asked for again

        // Another member signs in with the new number.
        PINActivity agus = (PINActivity) fromLoginOn(login, AGUS_HP);
        // The second member signs in, and his own token replaces the stored one.
        pin(agus, TestSupport.AGUS_PIN);
        waitUntil(() -> shadowOf(agus).peekNextStartedActivity() != null);
        assertEquals(member(AGUS_HP).optString("Access_Token"), prefs().getString("ACCESS_TOKEN", ""));
    }

    /**
     * Like fromLogin, but on a launcher already open, and only with Masuk.
     */
    static Activity fromLoginOn(LoginActivity login, String noHp) {
        ((EditText) login.findViewById(R.id.edt_nohp)).setText(noHp);
        login.findViewById(R.id.btn_masuk).performClick();
        return follow(login);
    }

    // ---- forgotten PIN -----------------------------------------------------------------

    /** A blocked member: the block dialog's Masuk shows the form (not the PIN screen again), whose Lupa PIN unblocks. */
    @Test
    public void forgottenPinSetsNewPin() throws Exception {
        // Blocks Budi in the server's record directly, so the PIN screen opens on the block
        // dialog.
        member(BUDI_HP).put("Status_Blokir", "1");
        prefs().edit().putString("SETUP_NO_PONSEL_LOGIN", BUDI_HP).commit();
        PINActivity blocked = (PINActivity) follow(login());
        waitUntil(() -> dialogText() != null && dialogText().startsWith("Akun Anda terblokir"));
        // Masuk on the block dialog goes to the number form, already filled with the stored
        // number.
        clickInDialog(R.id.btnDialogin);
        LoginActivity login = (LoginActivity) follow(blocked);
        assertEquals(BUDI_HP, text(login, R.id.edt_nohp));
        // Lupa PIN opens the form that checks the member's data before issuing a code.
        login.findViewById(R.id.btn_lupapin).performClick();
        LupaPIN lupa = (LupaPIN) follow(login);
        text(lupa, R.id.edt_noponsel, BUDI_HP);
        // Budi's seed BA number and birth date, as the server checks them.
        text(lupa, R.id.edt_noba, "0107001234");
        pickDate(lupa, 1985, 4, 17);
        lupa.findViewById(R.id.buttonRegistrasi).performClick();
        OTPActivity otp = (OTPActivity) next(lupa);
        SetPIN setPin = otp(otp, BUDI_HP);
        pin(setPin, "864201");
        SetPINKonfirmasi konfirmasi = (SetPINKonfirmasi) follow(setPin);

        // Batal goes back to SetPIN in the same (forgotten-PIN) flow.
        konfirmasi.findViewById(R.id.buttonBatal).performClick();
        // Batal restarts SetPIN with the forgotten-PIN caller_activity kept.
        setPin = (SetPIN) follow(konfirmasi);
        assertEquals("LUPA PIN", setPin.getIntent().getStringExtra("caller_activity"));
        pin(setPin, "864201");
        konfirmasi = (SetPINKonfirmasi) follow(setPin);
        pin(konfirmasi, "864201");
        konfirmasi.findViewById(R.id.ButtonOK).performClick();
        // Confirming sends the new PIN to the server and then opens the PIN screen with a toast.
        PINActivity pinScreen = (PINActivity) next(konfirmasi);
        assertEquals("PIN Baru telah diset, silakan login dengan PIN Baru Anda", ShadowToast.getTextOfLatestToast());
        // The server's record now holds the new PIN.
        assertEquals("864201", member(BUDI_HP).getString("PIN"));

        // The new PIN signs in, which shows the block was lifted.
        pin(pinScreen, "864201");
        waitUntil(() -> shadowOf(pinScreen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(pinScreen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(member(BUDI_HP).getString("Access_Token"), prefs().getString("ACCESS_TOKEN", ""));
    }
}
