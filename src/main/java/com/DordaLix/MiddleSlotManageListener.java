/*
 * Handles the manage menu shown for a slot that is neither first nor last, mapping each menu
 * position to an OnTheWay2Activity slot operation on the stored slot number.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class MiddleSlotManageListener
		implements
		DialogInterface.OnClickListener
{
	private final int index;
	private OnTheWay2Activity activity;

	MiddleSlotManageListener(
			final OnTheWay2Activity activity,
			final int index)
	{
		this.activity = activity;
		this.index = index;
	}

	/**
	 * Menu positions: 0 move up, 1 move down, 2 move to top, 3 edit, 4 edit SMS, 5 delete; any
	 * other position does nothing.
	 */
	public final void onClick(
			final DialogInterface dialogInterface,
			final int which)
	{
		if (which == 0)
		{
			// index - 1 names a real slot here, because manageState uses this listener only when n
			// is not 1.
			this.activity.swapItems(this.index - 1, this.index);
		}
		if (which == 1)
		{
			this.activity.swapItems(this.index, this.index + 1);
		}
		if (which == 2)
		{
			this.activity.moveItemToTop(this.index);
		}
		if (which == 3)
		{
			this.activity.editItem(this.index);
		}
		if (which == 4)
		{
			this.activity.editItemSms(this.index);
		}
		if (which == 5)
		{
			this.activity.deleteItem(this.index);
		}
	}
}
