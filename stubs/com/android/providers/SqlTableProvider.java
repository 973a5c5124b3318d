/*
 * Part of the stand-ins for the platform's Calendar and Contacts providers (CalendarProvider2,
 * ContactsProvider2), which the Robolectric host does not have: one table in an in-memory SQLite
 * database that the provider's URIs query, insert into, update and delete from. Register a stand-in
 * for its authority (Robolectric.setupContentProvider) to put rows into the host's provider.
 */
package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class SqlTableProvider extends ContentProvider {
    private final String table;
    private final String columns;
    private SQLiteDatabase database;

    protected SqlTableProvider(String table, String columns) {
        this.table = table;
        this.columns = columns;
    }

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI is ignored, so every path reads the one table; the platform providers match
        // paths and ids.
        return database.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, database.insert(table, null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(table, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return database.delete(table, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Null for every URI; the platform providers return a MIME type.
        return null;
    }
}
