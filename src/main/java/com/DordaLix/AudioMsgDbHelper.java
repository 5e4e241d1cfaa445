/*
 * Stores received audio messages in a local SQLite table and returns them newest first. The
 * constructor fixes schema version 1 and onCreate builds the Audio_MSG table. insertAudioMsg adds
 * rows and queryAll reads them back, while onUpgrade discards every row and rebuilds the table.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AudioMsgDbHelper extends SQLiteOpenHelper {

	public AudioMsgDbHelper(Context context) {
		super(context, "OnTheWay2DB_AudioMSG", null, 1);
	}

	public final long insertAudioMsg(String number, String time, String url) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("time", time);
		values.put("url", url);
		// New rows always start unread (0); nothing in this class changes the flag later.
		values.put("read", 0);
		// Returns the new row id, or -1 when SQLite rejects the insert.
		return db.insert("Audio_MSG", null, values);
	}

	public final Cursor queryAll() {
		SQLiteDatabase db = this.getReadableDatabase();

		// Ordering by _id descending puts the latest insert first; the caller owns the returned
		// cursor and has to close it.
		Cursor cursor = db.query("Audio_MSG", null, null, null, null, null,
				" _id desc");

		return cursor;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("Create table Audio_MSG("
				+ "_id integer primary key autoincrement," + "number text,"
				+ "time text," + "url text," + "read integer" + " );");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(" DROP TABLE IF EXISTS Audio_MSG");
		this.onCreate(db);
	}
}
