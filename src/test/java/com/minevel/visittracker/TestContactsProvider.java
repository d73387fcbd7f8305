/*
 * Provides a fixed contacts table for tests. startMain prepares the permission, this provider and
 * static state before building MainActivity. query returns every row of ROWS whatever the uri,
 * selection or sort order, and the write methods change nothing.
 */
package com.minevel.visittracker;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The phone's contacts for tests: one number for each prefix rule.
 */
public class TestContactsProvider extends ContentProvider {

    /**
     * Each row holds id, name and number in that order, so a query's projection must list three
     * columns in the same order.
     */
    static final Object[][] ROWS = {{1L, "Ana", "+34 600"}, {2L, "Ben", "0034600"}, {3L, "Carla", "0600"}, {4L, "Dan", "600"}};

    /**
     * Grants READ_CONTACTS, installs the contacts and starts the main screen as Splash does.
     */
    static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(TestContactsProvider.class, ContactsContract.AUTHORITY);
        // The field is static, so it is reset here to keep a value left by an earlier test out of
        // this one.
        SettingsClass.mCount = 0;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection or one without exactly three columns makes this throw, since
        // MatrixCursor needs the column names and addRow needs one value per column.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : ROWS)
            cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
