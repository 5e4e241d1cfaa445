/*
 * Confirms a mode chosen in the activity's selection dialog. It writes the choice to preferences,
 * marks the chosen code as selected in the Mode_Select table, copies that row into the mode table
 * and broadcasts UI refreshes. It then stops the preview playback and closes the dialog. The code
 * comes from codes at the activity's selectedIndex, and position picks the slot key it is stored
 * under.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

final class ModeSelectClickListener
		implements
		DialogInterface.OnClickListener
{
	private final ModeSelectDbHelper dbHelper;
	private final int position;
	private final String[] codes;
	private OnTheWay2Activity activity;

	ModeSelectClickListener(
			final OnTheWay2Activity activity,
			final int position, final String[] codes,
			final ModeSelectDbHelper dbHelper)
	{
		this.activity = activity;
		this.position = position;
		this.codes = codes;
		this.dbHelper = dbHelper;
	}

	public final void onClick(
			final DialogInterface dialogInterface,
			final int n)
	{
		final int index = this.activity.selectedIndex;
		// The stored count goes up by one; a count never stored reads as 0.
		PrefUtil.putString(this.activity, NumberKeys.numKey,
				String.valueOf(Integer
						.parseInt(PrefUtil.getString(this.activity,
								NumberKeys.numKey, "0")) + 1));
		// Only positions 1 to 9 write a slot key; position 4, for example, stores the code under
		// l04. For any other position no slot is written, but the rest of the method still runs.
		if (this.position == 1)
		{
			PrefUtil.putString(this.activity, "l01", this.codes[index]);
		}
		if (this.position == 2)
		{
			PrefUtil.putString(this.activity, "l02", this.codes[index]);
		}
		if (this.position == 3)
		{
			PrefUtil.putString(this.activity, "l03", this.codes[index]);
		}
		if (this.position == 4)
		{
			PrefUtil.putString(this.activity, "l04", this.codes[index]);
		}
		if (this.position == 5)
		{
			PrefUtil.putString(this.activity, "l05", this.codes[index]);
		}
		if (this.position == 6)
		{
			PrefUtil.putString(this.activity, "l06", this.codes[index]);
		}
		if (this.position == 7)
		{
			PrefUtil.putString(this.activity, "l07", this.codes[index]);
		}
		if (this.position == 8)
		{
			PrefUtil.putString(this.activity, "l08", this.codes[index]);
		}
		if (this.position == 9)
		{
			PrefUtil.putString(this.activity, "l09", this.codes[index]);
		}
		// msNum must already hold an integer, because its empty default cannot be parsed; a stored
		// "5", for example, becomes "4".
		PrefUtil.putString(this.activity, "msNum",
				String.valueOf(Integer
						.parseInt(PrefUtil.getString(this.activity, "msNum", "")) - 1));
		this.dbHelper.updateSelected(this.codes[index], 1);
		// The newest row with this code comes first because of the _id desc order, and its columns
		// 1 to 8 are passed to insertMode in that order.
		final Cursor query = this.dbHelper.getReadableDatabase().query("Mode_Select",
				null, "code = ?", new String[] { this.codes[index] }, null, null, " _id desc");
		query.moveToFirst();
		new ModeDbHelper(this.activity).insertMode(query.getString(1),
				query.getString(2), query.getString(3), query.getInt(4),
				query.getInt(5), query.getInt(6), query.getInt(7),
				query.getString(8));
		query.close();
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.updateMainUI");
		this.activity.sendBroadcast(intent);
		final Intent intent2 = new Intent("activityWidget_msg");
		this.activity.sendBroadcast(intent2);
		// Stopping and resetting the player and setting selectedIndex back to 0 before the cancel
		// leaves the next preview starting from the idle state.
		this.activity.mediaPlayer.stop();
		this.activity.mediaPlayer.reset();
		this.activity.selectedIndex = 0;
		OnTheWay2Activity.playDialog.cancel();
	}
}
