/*
 * Deletes the Audio_MSG row at the activity's current cursor position, then asks the activity to
 * refresh its audio message list.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class DeleteAudioClickListener
		implements
		DialogInterface.OnClickListener
{
	private MessageItemClickListener owner;

	DeleteAudioClickListener(
			final MessageItemClickListener owner)
	{
		this.owner = owner;
	}

	public final void onClick(
			final DialogInterface dialogInterface,
			final int n)
	{
		final AudioMsgDbHelper deleteTask = this.owner.activity.audioMsgDb;
		// Column 0 is read as the row id, so the cursor must already be on the chosen row.
		final int id = this.owner.activity.audioMsgCursor
				.getInt(0);
		deleteTask
				.getWritableDatabase()
				.delete("Audio_MSG", "_id=?",
						new String[]
						{ Integer.toString(id) });
		this.owner.activity.refreshAudioMsgList();
	}
}
