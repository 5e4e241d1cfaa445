/*
 * Keeps history records in one SQLite table, History_Record, inside the database OnTheWay2DB. Rows
 * are inserted unread with read set to 0, can later be flagged read by _id, and are listed either
 * all or unread only, newest _id first. Clearing drops and recreates the table, and an upgrade
 * does the same, so both discard every stored row.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class HistoryDatabaseHelper extends SQLiteOpenHelper {
	public HistoryDatabaseHelper(Context context) {
		// Schema version 1 with the default cursor factory; raising the version runs onUpgrade,
		// which erases all history.
		super(context, "OnTheWay2DB", null, 1);
	}

	/**
	 * 插入一条未读的历史记录。
	 * 
	 * @return 新记录的行号，失败时为-1。
	 */
	public final long insertRecord(String number, String time, String mode, int type, String body) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("number", number);
		contentvalues.put("time", time);
		contentvalues.put("mode", mode);
		contentvalues.put("type", type);
		contentvalues.put("read", 0);
		contentvalues.put("body", body);
		long j = sqlitedatabase.insert("History_Record", null, contentvalues);
		return j;
	}

	/**
	 * 按时间倒序查询所有历史记录。
	 */
	public final Cursor queryAll() {
		SQLiteDatabase sqlitedatabase;
		Cursor cursor = null;
		sqlitedatabase = getReadableDatabase();

		// Descending autoincrement _id returns rows newest-inserted first, whatever the time text
		// says; the caller must close the returned cursor.
		cursor = sqlitedatabase.query("History_Record", null, null, null, null,
				null, " _id desc");

		return cursor;
	}

	public final void markAsRead(int id) {
		SQLiteDatabase sqlitedatabase;
		sqlitedatabase = getWritableDatabase();

		String as[] = { Integer.toString(id) };
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("read", 1);
		// An id with no matching row changes nothing and raises no error.
		sqlitedatabase.update("History_Record", contentvalues, "_id=?", as);
	}
	
	public final Cursor queryUnread() {
		SQLiteDatabase sqlitedatabase;
		Cursor cursor = null;
		sqlitedatabase = getReadableDatabase();

		cursor = sqlitedatabase.query("History_Record", null, "read = 0",
				null, null, null, " _id desc");

		return cursor;
	}

	/**
	 * 删除所有历史记录并重建数据表。
	 * 
	 */
	public final void clearRecords() {
		getWritableDatabase().execSQL(" DROP TABLE IF EXISTS History_Record");
		// The table is recreated before closing; later calls reopen the database through
		// getWritableDatabase.
		onCreate(getWritableDatabase());
		getWritableDatabase().close();
	}

	// 创建数据表。
	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase
				.execSQL("Create table History_Record(_id integer primary key autoincrement,number text,time text,mode text,type integer,read integer,body text );");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		sqlitedatabase.execSQL(" DROP TABLE IF EXISTS History_Record");
		onCreate(sqlitedatabase);
	}
}
