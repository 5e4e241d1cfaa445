/*
 * SQLite helper for the "Mode_Set" table in "OnTheWay2DB_Mode", version 1. Each row pairs a code
 * with a mode, name, SMS text and four integer icon values. Rows are added with insertMode, read
 * back by code and wiped with clearTable.
 */
package com.DordaLix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ModeDbHelper extends SQLiteOpenHelper
{

    public ModeDbHelper(Context context)
    {
        super(context, "OnTheWay2DB_Mode", null, 1);
    }

    public final long insertMode(String code, String mode, String name, int iconOn, int iconOff, int widgetIconOn, int widgetIconOff, 
            String sms)
    {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        android.content.ContentValues contentvalues = new android.content.ContentValues();
        contentvalues.put("code", code);
        contentvalues.put("mode", mode);
        contentvalues.put("name", name);
        contentvalues.put("picon", Integer.valueOf(iconOn));
        contentvalues.put("picoff", Integer.valueOf(iconOff));
        contentvalues.put("picwidgeton", Integer.valueOf(widgetIconOn));
        contentvalues.put("picwidgetoff", Integer.valueOf(widgetIconOff));
        contentvalues.put("sms", sms);
        // Returns the new row id, or -1 if SQLite could not insert the row.
        return sqlitedatabase.insert("Mode_Set", null, contentvalues);
    }

    public final Cursor queryByCode(String code)
    {
        // Several rows can share a code; the one with the highest _id comes first.
        return getReadableDatabase().query("Mode_Set", null, "code = ?",
			new String[] { String.valueOf(code) }, null, null, " _id desc");
    }

    public final void clearTable()
    {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        // Dropping and recreating removes every row, leaving an empty table with the onCreate
        // schema.
        sqlitedatabase.execSQL(" DROP TABLE IF EXISTS Mode_Set");
        onCreate(sqlitedatabase);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("Create table Mode_Set(_id integer primary key autoincrement,code text,mode text,name text,picon integer,picoff integer,picwidgeton integer,picwidgetoff integer,sms text );");
    }

    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion)
    {
        // As in clearTable, an upgrade discards all stored modes.
        sqlitedatabase.execSQL(" DROP TABLE IF EXISTS Mode_Set");
        onCreate(sqlitedatabase);
    }
}
