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

    /**
     * Returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public final long insertMode(String s, String s1, String s2, int i, int j, int k, int l, 
            String s3)
    {
        SQLiteDatabase sqlitedatabase = getWritableDatabase();
        android.content.ContentValues contentvalues = new android.content.ContentValues();
        contentvalues.put("code", s);
        contentvalues.put("mode", s1);
        contentvalues.put("name", s2);
        contentvalues.put("picon", Integer.valueOf(i));
        contentvalues.put("picoff", Integer.valueOf(j));
        contentvalues.put("picwidgeton", Integer.valueOf(k));
        contentvalues.put("picwidgetoff", Integer.valueOf(l));
        contentvalues.put("sms", s3);
        return sqlitedatabase.insert("Mode_Set", null, contentvalues);
    }

    public final Cursor queryByCode(String s)
    {
        // Rows come newest first, so the first row is the latest insert for that code.
        return getReadableDatabase().query("Mode_Set", null, "code = ?",
			new String[] { String.valueOf(s) }, null, null, " _id desc");
    }

    /**
     * Drops and recreates Mode_Set, which loses every row.
     */
    public final void clearTable()
    {
        SQLiteDatabase sqlitedatabase = getReadableDatabase();
        sqlitedatabase.execSQL(" DROP TABLE IF EXISTS Mode_Set");
        onCreate(sqlitedatabase);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        sqlitedatabase.execSQL("Create table Mode_Set(_id integer primary key autoincrement,code text,mode text,name text,picon integer,picoff integer,picwidgeton integer,picwidgetoff integer,sms text );");
    }

    /**
     * Any version change wipes all stored modes instead of migrating them.
     */
    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        sqlitedatabase.execSQL(" DROP TABLE IF EXISTS Mode_Set");
        onCreate(sqlitedatabase);
    }
}
