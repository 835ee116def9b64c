/*
 * A ContentProvider that answers contacts queries from fixed rows: e-mail and phone queries by
 * contact id, and any other URI with the two birthday rows. install must run before the code under
 * test queries, and the static birthday strings are read on every query, so a test may change them
 * before that.
 */
package com.melnerel.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for tests: Ann (id 1, birthday 1986-07-31, mobile phone) and Bob (id 2,
 * birthday without a year, e-mail), as the contacts provider answers birthday, e-mail and phone
 * queries.
 */
public class TestContactsProvider extends ContentProvider {

    /**
     * Public and static so a test can set other birthday text; the defaults are a full date and a
     * yearless --MM-dd date.
     */
    public static String annBirthday = "1986-07-31";
    public static String bobBirthday = "--12-02";

    /**
     * setupContentProvider creates the provider and registers it under ContactsContract.AUTHORITY,
     * so resolver queries on that authority reach query below.
     */
    public static void install() {
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Needs a first selection argument, compared as the contact id; only id 2 gets an e-mail
        // row, and other ids get an empty cursor.
        if (uri.equals(Email.CONTENT_URI)) {
            MatrixCursor c = new MatrixCursor(new String[] {Email.DATA1});
            if ("2".equals(args[0])) c.addRow(new Object[] {"bob@example.com"});
            return c;
        }
        if (uri.equals(Phone.CONTENT_URI)) {
            // Contact 1 gets a mobile and a work number, so a caller keeping mobile numbers only
            // ends with one.
            MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.TYPE});
            if ("1".equals(args[0])) {
                c.addRow(new Object[] {"5550100", Phone.TYPE_MOBILE});
                c.addRow(new Object[] {"5550199", Phone.TYPE_WORK});
            }
            return c;
        }
        // Any other URI, such as the birthday query, returns both contacts; projection, selection
        // and sort order are not read.
        MatrixCursor c = new MatrixCursor(new String[] {Event.DISPLAY_NAME, Event.PHOTO_THUMBNAIL_URI, Event.CONTACT_ID, Event.DATA1});
        c.addRow(new Object[] {"Ann Lee", "content://com.android.contacts/contacts/1/photo", "1", annBirthday});
        c.addRow(new Object[] {"Bob Roe", "content://com.android.contacts/contacts/2/photo", "2", bobBirthday});
        return c;
    }

    /**
     * Only queries are served; getType and insert return null, delete and update return 0.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
