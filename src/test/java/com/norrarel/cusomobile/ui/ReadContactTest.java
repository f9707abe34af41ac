/*
 * Runs ReadContact against an in-memory contacts provider registered under the contacts authority,
 * so the activity's queries reach rows the test inserts. The test signs in, adds two contacts and
 * builds the activity without the contacts permission. It then grants the permission and calls the
 * permission callback by hand. It checks the sorted list, and that clicking a row starts the pulsa
 * screen with the number normalized and closes ReadContact.
 */
package com.norrarel.cusomobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrarel.cusomobile.R;
import com.norrarel.cusomobile.ReadContact;
import com.norrarel.cusomobile.TestSupport;
import com.norrarel.cusomobile.billers.BillersPulsaData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** ReadContact (started by the host) asks for the contacts, lists them, hands a number on. */
@RunWith(RobolectricTestRunner.class)
public class ReadContactTest {
    StubServer server;

    /** The device's contacts: Phone rows (name, number), queried in the order asked for. */
    public static class Contacts extends ContentProvider {
        /**
         * Rows are stored as {name, number} in insertion order; sorting happens only at query
         * time, on a copy.
         */
        final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The URI is returned as given, with no row id appended.
            rows.add(new String[]{values.getAsString(Phone.DISPLAY_NAME), values.getAsString(Phone.NUMBER)});
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String[]> sorted = new ArrayList<>(rows);
            // Sorts by name only when the sort order is exactly DISPLAY_NAME followed by " ASC";
            // any other order, null included, keeps insertion order.
            if ((Phone.DISPLAY_NAME + " ASC").equals(sortOrder)) sorted.sort((a, b) -> a[0].compareTo(b[0]));
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] r : sorted) {
                Object[] row = new Object[projection.length];
                // Every projected column other than NUMBER gets the name, an id column included.
                for (int i = 0; i < projection.length; i++) row[i] = projection[i].equals(Phone.NUMBER) ? r[1] : r[0];
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Registering under ContactsContract.AUTHORITY makes Phone.CONTENT_URI resolve to this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, name);
        v.put(Phone.NUMBER, number);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
    }

    @Test
    public void asksForContactsListsThemAndHandsTheNumberToPulsa() {
        TestSupport.signIn();
        // The contacts are inserted out of name order, so the listed order shows that the activity
        // asked for a name sort.
        contact("Siti Rahayu", "0812-9876-5432");
        contact("Agus Wijaya", "+62 857 1111 2222");
        ReadContact read = Robolectric.buildActivity(ReadContact.class).setup().get();
        ListView list = read.findViewById(R.id.lstview);
        // No permission yet: it is requested and nothing is listed.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(read).getLastRequestedPermission().requestedPermissions[0]);
        // Until the permission is granted, the list has no adapter.
        assertNull(list.getAdapter());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer the request itself, so after granting the permission the
        // test invokes the callback with a grant.
        read.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, list.getAdapter().getCount());
        android.view.View first = list.getAdapter().getView(0, null, list);
        // Agus sorts before Siti, so his row is first.
        assertEquals("Agus Wijaya", ((TextView) first.findViewById(R.id.txt_nama)).getText().toString());
        assertEquals("+62 857 1111 2222", ((TextView) first.findViewById(R.id.txt_nomor)).getText().toString());

        list.performItemClick(first, 0, 0);
        BillersPulsaData pulsa = (BillersPulsaData) TestSupport.follow(read);
        // "+62 857 1111 2222" arrives as 085711112222: the spaces are dropped and the +62 prefix
        // is replaced by 0.
        assertEquals("085711112222", pulsa.getIntent().getStringExtra("phone"));
        assertEquals("085711112222", ((EditText) pulsa.findViewById(R.id.edt_noponsel)).getText().toString());
        // ReadContact finishes after it hands the number on.
        assertTrue(read.isFinishing());
    }
}
