/*
 * Stores rows with one shareappid text column in the share table of share.db and offers them
 * through query and insert. The helper is made in onCreate, but the database is opened only when
 * query or insert first asks for it. The uri argument never selects a table; every call works on
 * the share table. insert returns the given URI with the new row id appended, for example
 * .../share/7.
 */
package com.callarex.qx.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Keeps the share app id rows that the app inserts, in SQLite.
 */
public class ContentProviderShare extends ContentProvider {
    public static final String SHARE_URI = "content://com.callarex.qx.share/share";
    private static final String TABLE = "share";
    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new SQLiteOpenHelper(getContext(), "share.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when share.db is first created at version 1; _id grows through
                // AUTOINCREMENT.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, shareappid TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return dbHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert gives -1 on failure, which yields a URI ending in /-1.
        long id = dbHelper.getWritableDatabase().insert(TABLE, null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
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
