/*
 * Keeps the list of selectable modes in a SQLite table, and the update methods find rows by their
 * code column. insertMode adds a full row. updateMode rewrites every column except selected, while
 * updateSelected changes only that flag. resetTable and onUpgrade drop and recreate the table,
 * which loses all rows.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ModeSelectDbHelper extends SQLiteOpenHelper {

	public ModeSelectDbHelper(Context context) {
		super(context, "OnTheWay2DB_ModeSelect", null, 1);
	}

	/**
	 * The code column has no unique constraint, so inserting an existing code adds a second row,
	 * and later updates by code change both rows; returns the new row id or -1.
	 */
	public final long insertMode(String code, String mode, String name,
			int picon, int picoff, int picwidgeton, int picwidgetoff, String sms,
			int selected) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("code", code);
		values.put("mode", mode);
		values.put("name", name);
		values.put("picon", picon);
		values.put("picoff", picoff);
		values.put("picwidgeton", picwidgeton);
		values.put("picwidgetoff", picwidgetoff);
		values.put("sms", sms);

		values.put("selected", selected);

		return db.insert("Mode_Select", null, values);
	}

	public final void resetTable() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Afterwards the table is empty, so callers have to insert every mode again.
		db.execSQL(" DROP TABLE IF EXISTS Mode_Select");
		this.onCreate(db);
	}

	public final void updateSelected(String code, int selected) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] tmpcode = { code };

		ContentValues values = new ContentValues();

		values.put("selected", selected);

		// Changes every row whose code matches; an unknown code changes nothing.
		db.update("Mode_Select", values, "code=?", tmpcode);
	}

	public final void updateMode(String code, String mode, String name,
			int picon, int picoff, int picwidgeton, int picwidgetoff, String sms) {
		SQLiteDatabase db = this.getWritableDatabase();
		String[] tmpcode = { code };

		ContentValues values = new ContentValues();

		values.put("mode", mode);
		values.put("name", name);
		values.put("picon", picon);
		values.put("picoff", picoff);
		values.put("picwidgeton", picwidgeton);
		values.put("picwidgetoff", picwidgetoff);
		values.put("sms", sms);

		// The selected flag is left as it was, so editing a mode does not change which one is
		// chosen.
		db.update("Mode_Select", values, "code=?", tmpcode);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("Create table Mode_Select("
				+ "_id integer primary key autoincrement," + "code text,"
				+ "mode text," + "name text," + "picon integer,"
				+ "picoff integer," + "picwidgeton integer,"
				+ "picwidgetoff integer," + "sms text,"
				+ "selected integer" + " );");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change discards the stored modes instead of migrating them.
		db.execSQL(" DROP TABLE IF EXISTS Mode_Select");
		this.onCreate(db);
	}
}
