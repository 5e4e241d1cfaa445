package com.DordaLix;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MessageCallClickListener
  implements DialogInterface.OnClickListener
{
  private MessageItemClickListener owner;

  MessageCallClickListener(MessageItemClickListener owner)
  {
    this.owner = owner;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // Dials the number in column 1 of the cursor's current row straight away, with no dialer
    // screen; ACTION_CALL needs CALL_PHONE permission.
    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.owner.activity.audioMsgCursor.getString(1)));
    this.owner.activity.startActivity(intent);
  }
}
