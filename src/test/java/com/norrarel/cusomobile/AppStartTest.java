/*
 * Checks where the app's launcher screen leads, and prints a text outline of the first screen it
 * shows. Each test starts a stub server before it runs and stops it afterwards. launch asks the
 * package manager for the launcher intent, loads the activity class named in it and builds that
 * activity through Robolectric. The tests then differ only in whether a phone number was written
 * to shared preferences before launching. print walks the view tree recursively to build the
 * outline.
 */
package com.norrarel.cusomobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: the manifest's launcher opens LoginActivity when no phone number is stored,
 * and goes on to PINActivity when one is. Also the README's start command
 * (mvn -q test -Dtest=AppStartTest#start), which prints the screen the launcher shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so any redirect made during
     * those steps has already been recorded by the time this returns.
     */
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        return (Activity) Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        StringBuilder sb = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        // Starting from the decor view puts the window's frame views in the outline as well as the
        // screen's own layout.
        print(activity.getWindow().getDecorView(), "  ", sb);
        System.out.println(sb);
    }

    @Test
    public void storedNumberGoesToPin() throws Exception {
        // commit() writes synchronously, so the number is already stored when the launcher screen
        // reads preferences during launch.
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("CUSO_MOBILE", Context.MODE_PRIVATE)
                .edit().putString("SETUP_NO_PONSEL_LOGIN", "081234567890").commit();
        Activity activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PINActivity.class.getName(), next.getComponent().getClassName());
        // After forwarding to the PIN screen, the launcher screen finishes itself.
        assertTrue(activity.isFinishing());
    }

    static void print(View v, String indent, StringBuilder sb) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids in the app's own resource package (top byte 0x7f) get a name. Framework ids and
        // generated ids have no entry here, and getResourceEntryName would throw
        // Resources.NotFoundException for them.
        String id = v.getId() > 0 && (v.getId() >>> 24) == 0x7f
                ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        // Buttons and edit fields are TextView subclasses, so their text is printed too.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(text).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Each level of nesting adds two more spaces of indent.
                print(g.getChildAt(i), indent + "  ", sb);
            }
        }
    }
}
