/*
 * Opens the database file share.db at schema version 1 and creates the accessinfo table when the
 * file is first made; its columns match AccessInfoColumns.
 */
package com.DordaLix.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DbHelper extends SQLiteOpenHelper {
	public DbHelper(Context context) {
		super(context, "share.db", null, 1);
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE accessinfo (_id integer primary key autoincrement,USERID text,ACCESS_TOKEN text,ACCESS_SECRET text)");
	}
	
	/**
	 * Empty, so a version change would leave the existing table as it is.
	 */
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
