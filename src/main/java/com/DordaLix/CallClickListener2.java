package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CallClickListener2
  implements DialogInterface.OnClickListener
{
  private MessageItemClickListener owner;

  CallClickListener2(MessageItemClickListener paramMessageItemClickListener)
  {
    this.owner = paramMessageItemClickListener;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dials the number in column 1 of the cursor's current row straight away, with no dialer
    // screen; ACTION_CALL needs CALL_PHONE permission.
    Intent localIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.owner.activity.audioMsgCursor.getString(1)));
    this.owner.activity.startActivity(localIntent);
  }
}
