/*
 * Deletes the white-list entry at the clicked position. It then rebuilds the stored white-list
 * string from the remaining rows and reloads the list on screen.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class DeleteWhiteListClickListener implements
		DialogInterface.OnClickListener {

	DeleteWhiteListClickListener(WhiteListItemClickListener owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 删除对话框中的白名单项目
		owner.activity.cursor = owner.activity.dbHelper.queryWhiteList();
		// The position is resolved against a fresh query, so it relies on the list shown still
		// matching that query's order.
		owner.activity.cursor.moveToPosition(position);

		// Deletes by the name column (index 1), so every row with that name is removed.
		owner.activity.dbHelper.getWritableDatabase().delete("White_List",
				"name=?", new String[] { owner.activity.cursor.getString(1) });
		owner.activity.cursor.close();

		// 刷新白名单
		owner.activity.cursor = owner.activity.dbHelper.queryWhiteList();
		owner.activity.cursor.moveToFirst();

		// The label takes the form #name1#name2#; with no rows left it is just "#".
		owner.activity.label = "#";
		while (!owner.activity.cursor.isAfterLast()) {
			owner.activity.label = owner.activity.label
					+ owner.activity.cursor.getString(1) + "#";
			owner.activity.cursor.moveToNext();
		}

		PrefUtil.putString(owner.activity, "white_list",
				owner.activity.label);
		owner.activity.cursor.close();

		owner.activity.loadList();

	}

	private WhiteListItemClickListener owner;
	private final int position;
}
