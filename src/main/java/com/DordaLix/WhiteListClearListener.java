/*
 * Confirm handler that clears the white list. It resets the database table, blanks the
 * "white_list" preference and then reloads the list, so the screen shows the emptied state.
 */
package com.DordaLix;

import android.content.DialogInterface;

import com.DordaLix.prefs.PrefUtil;

final class WhiteListClearListener
    implements android.content.DialogInterface.OnClickListener
{

    private ClearWhiteListMenuListener owner;

    WhiteListClearListener(ClearWhiteListMenuListener listener)
    {
        owner = listener;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.dbHelper.resetTable();
        PrefUtil.putString(owner.activity, "white_list", "");
        owner.activity.loadList();
    }
}
