/*
 * SQLite helper for the "Contact_Status" table in database "OnTheWay2DB_ContactStatus", version 1,
 * giving a full scan and a lookup by number.
 */
package com.DordaLix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ContactStatusDbHelper extends SQLiteOpenHelper
{

    public ContactStatusDbHelper(Context context)
    {
        super(context, "OnTheWay2DB_ContactStatus", null, 1);
    }

    public final Cursor queryAll()
    {
        // Rows come oldest first by _id.
        return getReadableDatabase().query("Contact_Status", null, null, null, null, null, " _id asc");
    }

    public final Cursor queryByNumber(String s)
    {
        // Newest row first; a null number becomes the text "null" through String.valueOf.
        return getReadableDatabase().query("Contact_Status", null, "number = ?",
			new String[] { String.valueOf(s) }, null, null, " _id desc");
    }

    public final void onCreate(SQLiteDatabase db)
    {
        db.execSQL("Create table Contact_Status(_id integer primary key autoincrement,number text,listid integer,setstatus text,status text,contactid text );");
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade drops the table, so every stored status is lost.
        db.execSQL(" DROP TABLE IF EXISTS Contact_Status");
        onCreate(db);
    }
}
