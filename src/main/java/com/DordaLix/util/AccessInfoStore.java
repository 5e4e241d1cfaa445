/*
 * Reads and writes AccessInfo rows in the accessinfo table that DbHelper creates. open must be
 * called first, because it creates the helper and sets the writable database that insert, queryAll
 * and deleteAll use; close releases the helper.
 */
package com.DordaLix.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public final class AccessInfoStore {
	private Context context;
	private DbHelper dbHelper;
	private SQLiteDatabase db;

	public AccessInfoStore(Context context) {
		this.context = context;
	}

	public long insert(AccessInfo info) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("USERID", info.getUserId());
		initialValues.put("ACCESS_TOKEN", info.getAccessToken());
		initialValues.put("ACCESS_SECRET", info.getAccessSecret());
		// SQLiteDatabase.insert returns the new row id, or -1 on failure.
		return db.insert("accessinfo", null, initialValues);
	}

	public AccessInfoStore open() {
		dbHelper = new DbHelper(context);
		// getWritableDatabase runs DbHelper.onCreate when the database file is first created.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	public ArrayList queryAll() {
		ArrayList infos = new ArrayList();
		Cursor c = db.query("accessinfo", AccessInfoColumns.columns, null,
				null, null, null, null);
		// An empty table skips the loop and yields an empty list.
		if (c.getCount() > 0) {
			for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
				AccessInfo info = new AccessInfo();
				// Indexes follow AccessInfoColumns.columns, where index 0 is _id and is not
				// copied.
				info.setUserId(c.getString(1));
				info.setAccessToken(c.getString(2));
				info.setAccessSecret(c.getString(3));
				infos.add(info);
			}
		}
		c.close();
		return infos;
	}

	public boolean deleteAll() {
		// A null where clause deletes every row; the result is true only if at least one row was
		// removed.
		return db.delete("accessinfo", null, null) > 0;
	}
}
