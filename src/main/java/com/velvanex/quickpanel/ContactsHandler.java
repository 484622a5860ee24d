/*
 * Stores the favourite contacts in a single SQLite table and reads them back as ContactsList
 * objects. getAllContacts() walks the rows in id order, reads the photo URI first, and decodes
 * that photo through the content resolver, turning any failure into a null bitmap. deleteContact()
 * and getAllContacts() each close the helper when they finish, so every call reopens the database
 * and callers never need to close it themselves.
 */
package com.velvanex.quickpanel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourite contacts, kept in the contacts table of contacts.db.
 */
public class ContactsHandler extends SQLiteOpenHelper {
    /**
     * The context is kept for photo(), which needs its content resolver to open the URIs.
     */
    private Context mContext;

    public ContactsHandler(Context context) {
        super(context, "contacts.db", null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY is SQLite's rowid, so ids must be unique and the table has no
        // other index.
        db.execSQL("CREATE TABLE contacts (id INTEGER PRIMARY KEY, name TEXT, uri TEXT, pic TEXT, ci INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void deleteContact(int id) {
        // An id that is not in the table deletes nothing and raises no error.
        getWritableDatabase().delete("contacts", "id = ?", new String[]{String.valueOf(id)});
        close();
    }

    /**
     * Every favourite in id order, each with its photo decoded from its URI (null where there is
     * no URI or the photo can't be read).
     */
    public List<ContactsList> getAllContacts() {
        List<ContactsList> contacts = new ArrayList<>();
        // Null arguments select every column and every row, and "id" orders them ascending.
        Cursor cursor = getReadableDatabase().query("contacts", null, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            // The URI is read once because it is used twice: it is stored in the entry and it is
            // the source for the decoded photo.
            String uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
            // Columns left NULL come back as null for the strings and 0 for getInt; a row stored
            // with only id, name and uri therefore gives a null pic and a ci of 0.
            contacts.add(new ContactsList(cursor.getInt(cursor.getColumnIndexOrThrow("id")),
                    cursor.getString(cursor.getColumnIndexOrThrow("name")), uri, photo(uri),
                    cursor.getString(cursor.getColumnIndexOrThrow("pic")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("ci"))));
        }
        // The cursor is closed before the helper, so the database is not closed while the cursor
        // is still open.
        cursor.close();
        close();
        return contacts;
    }

    private Bitmap photo(String uri) {
        if (uri == null) {
            return null;
        }
        // Try-with-resources closes the stream whether or not decoding succeeds; decodeStream
        // returns null when the bytes are not an image.
        try (InputStream in = mContext.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
