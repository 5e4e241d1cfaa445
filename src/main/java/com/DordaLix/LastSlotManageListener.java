/*
 * Turns the chosen option of a five-option dialog into an action on one list slot of the activity,
 * using the slot index given at construction.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class LastSlotManageListener
		implements
		DialogInterface.OnClickListener
{
	private final int index;
	private OnTheWay2Activity activity;

	LastSlotManageListener(
			final OnTheWay2Activity activity,
			final int index)
	{
		this.activity = activity;
		this.index = index;
	}

	public final void onClick(
			final DialogInterface dialogInterface,
			final int which)
	{
		// Option 0 swaps the slot with the one before it, so index 3 swaps slots 2 and 3; values
		// outside 0 to 4 do nothing.
		if (which == 0)
		{
			this.activity.swapItems(this.index - 1, this.index);
		}
		if (which == 1)
		{
			this.activity.moveItemToTop(this.index);
		}
		if (which == 2)
		{
			this.activity.editItem(this.index);
		}
		if (which == 3)
		{
			this.activity.editItemSms(this.index);
		}
		if (which == 4)
		{
			this.activity.deleteItem(this.index);
		}
	}
}
