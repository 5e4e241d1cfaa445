package com.DordaLix;

import android.content.DialogInterface;

/**
 * "确定" of the clear-messages dialog: deletes every Audio_MSG row and refreshes the list.
 */
final class ClearAudioMsgClickListener implements DialogInterface.OnClickListener {
	private ClearMessagesClickListener owner;
	ClearAudioMsgClickListener(ClearMessagesClickListener ownerParam) {
		owner = ownerParam;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.activity.audioMsgDb.getWritableDatabase().delete("Audio_MSG", null, null);
		owner.activity.refreshAudioMsgList();
	}
}
