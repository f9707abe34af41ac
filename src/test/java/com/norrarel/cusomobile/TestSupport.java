package com.norrarel.cusomobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubserver.StubServer;

/** Shared helpers for the Robolectric tests. */
public final class TestSupport {
    private TestSupport() {}

    /** Seed member, registered, Kategori_Anggota "0", CUSO Pay 1.500.000. */
    public static final String BUDI_HP = "081234567890", BUDI_PIN = "246810";
    /** Seed member, registered, Kategori_Anggota "1", CUSO Pay 250.000. */
    public static final String AGUS_HP = "085711112222", AGUS_PIN = "135790";
    /** Seed member in the credit union's books, not yet registered in the app. */
    public static final String SITI_HP = "081298765432";

    /** A fresh stub server (fresh seed data) on 127.0.0.1:8765; stops the one already running. */
    public static StubServer server() {
        return StubServer.start();
    }

    /** Runs the main looper in 10 ms steps until cond is true; fails after 10 s. */
    public static void waitUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Opens tab on main, goes to the tab leaveFor while the server holds its answer to endpoint
     * (cuso_api), then lets the server give answer and runs the main looper until it would have
     * been delivered.
     */
    public static void leaveTabBeforeAnswer(MainActivity main, int tab, int leaveFor, String endpoint, String answer) {
        CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1), answered = new CountDownLatch(1);
        StubServer.current().on("cuso_api", endpoint, r -> {
            asked.countDown();
            release.await();
            answered.countDown();
            return answer;
        });
        main.findViewById(tab).performClick();
        waitUntil(() -> asked.getCount() == 0);
        main.findViewById(leaveFor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        release.countDown();
        waitUntil(() -> answered.getCount() == 0);
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The app's preferences file "CUSO_MOBILE". */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE);
    }

    /**
     * Gives the device an ANDROID_ID (Robolectric has none, and Volley refuses a request whose
     * params hold null, as the login, refresh and registration requests would).
     */
    public static void deviceId() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Signs a member in through the real PIN screen: stores the phone number as the app's
     * login does, opens PINActivity, types the six digits and waits until the server's
     * access token is stored in ACCESS_TOKEN. Returns the PIN screen (its next started
     * activity is MainActivity). The stub server must be running.
     */
    public static PINActivity signIn(String noHp, String pin) {
        deviceId();
        // Picasso, which the main screen uses, finds its context through its provider.
        Robolectric.setupContentProvider(PicassoProvider.class);
        prefs().edit()
                .putString("SETUP_NO_PONSEL_LOGIN", noHp)
                .putString("SETUP_STATUS_LOGIN", "1")
                .putString("ACCESS_TOKEN", "")
                .commit();
        PINActivity a = Robolectric.buildActivity(PINActivity.class).setup().get();
        int[] keys = {R.id.txt0, R.id.txt1, R.id.txt2, R.id.txt3, R.id.txt4,
                R.id.txt5, R.id.txt6, R.id.txt7, R.id.txt8, R.id.txt9};
        for (char c : pin.toCharArray()) a.findViewById(keys[c - '0']).performClick();
        waitUntil(() -> !prefs().getString("ACCESS_TOKEN", "").isEmpty());
        return a;
    }

    /** Signs in the seed member Budi (081234567890 / 246810). */
    public static PINActivity signIn() {
        return signIn(BUDI_HP, BUDI_PIN);
    }

    /** Signs Budi in and opens the main screen the PIN screen starts (home tab). */
    public static MainActivity home() {
        return home(BUDI_HP, BUDI_PIN);
    }

    /**
     * Signs the member in and opens the main screen, waiting until its home tab has stored the
     * member's details (SETUP_NAMA, SETUP_NO_BA, SETUP_EMAIL) that the other screens read.
     */
    public static MainActivity home(String noHp, String pin) {
        MainActivity main = (MainActivity) follow(signIn(noHp, pin));
        waitUntil(() -> !prefs().getString("SETUP_NO_BA", "").isEmpty());
        return main;
    }

    /**
     * Builds and sets up the activity that {@code from} started last, with the intent it was
     * given, as the system would; fails if it started none.
     */
    public static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) fail(from.getClass().getSimpleName() + " started no activity");
        try {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
