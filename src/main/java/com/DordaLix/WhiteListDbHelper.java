/*
 * Owns the White_List table in database version 1, holding one name and number per row with an
 * auto-increment _id. queryWhiteList returns every row with the lowest id first, and the caller
 * must close the cursor. resetTable empties the list by dropping and recreating the table.
 */
package com.DordaLix;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class WhiteListDbHelper extends SQLiteOpenHelper {
	
	public WhiteListDbHelper(final Context context)
	{
		super(context, "OnTheWay2DB_WhiteList", null, 1);
	}
	
	public final Cursor queryWhiteList()
	{
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.query("White_List", null, null, null, null, null, " _id asc");//所有列，没有where~，没有分组
		return c;
	}

	public final void resetTable()
	{
		getWritableDatabase().execSQL(" DROP TABLE IF EXISTS White_List");
		// Recreating through onCreate keeps the schema in one place; the last call closes the
		// helper's cached database, so later calls open it again.
		onCreate(getWritableDatabase());//注意这里跟下面onUpgrade有区别…
		getWritableDatabase().close();
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		db.execSQL("Create table White_List(_id integer primary key autoincrement,name text,number text );");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// A version bump discards every stored entry instead of migrating it.
		db.execSQL(" DROP TABLE IF EXISTS White_List");
		onCreate(db);
	}
}
