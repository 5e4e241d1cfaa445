/*
 * Handles a dialog button press by showing a short toast on the owning listener's activity and
 * then starting playback of the stored message through that same activity.
 */
package com.DordaLix;

import android.content.DialogInterface;
import android.widget.Toast;

final class BufferingClickListener
  implements DialogInterface.OnClickListener
{
  private MessageItemClickListener owner;
  private final String message;

  BufferingClickListener(MessageItemClickListener owner, String message)
  {
    this.owner = owner;
    this.message = message;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    Toast.makeText(this.owner.activity, "正在缓冲...", Toast.LENGTH_SHORT).show();
    this.owner.activity.playAudio(this.message);
  }
}
