/*
 * Dialog handler that calls handleUpdate(false) on the UpdateReceiver's activity, whichever button
 * was pressed.
 */
package com.DordaLix;

import android.content.DialogInterface;

final class UpdateDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    private OnTheWay2Activity.UpdateReceiver receiver;

    UpdateDialogClickListener(OnTheWay2Activity.UpdateReceiver receiver)
    {
        this.receiver = receiver;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        receiver.activity.handleUpdate(false);
    }
}
