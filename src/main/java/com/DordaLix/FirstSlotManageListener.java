/*
 * Acts on the manage menu of one list position by forwarding the choice to the activity. The
 * choices are swapping the item with the next one, editing it, editing its SMS, or deleting it.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class FirstSlotManageListener
		implements
		DialogInterface.OnClickListener
{
	private final int index;
	private OnTheWay2Activity activity;

	FirstSlotManageListener(
			final OnTheWay2Activity activity,
			final int index)
	{
		this.activity = activity;
		this.index = index;
	}

	/**
	 * Menu without move up or move to top: 0 move down, 1 edit, 2 edit SMS, 3 delete.
	 */
	public final void onClick(
			final DialogInterface dialogInterface,
			final int which)
	{
		// which holds one value, so at most one branch runs, and values above 3 do nothing.
		if (which == 0)
		{
			this.activity.swapItems(this.index, this.index + 1);
		}
		if (which == 1)
		{
			this.activity.editItem(this.index);
		}
		if (which == 2)
		{
			this.activity.editItemSms(this.index);
		}
		if (which == 3)
		{
			this.activity.deleteItem(this.index);
		}
	}
}
