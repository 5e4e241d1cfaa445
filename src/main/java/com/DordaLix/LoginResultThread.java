/*
 * Sends the register request on a background thread and posts the outcome to the activity's
 * handler: what is 1 when the code matches SUCCESS and 0 otherwise, with the result message in the
 * bundle under msg.
 */
package com.DordaLix;

import android.os.Bundle;
import android.os.Message;

import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;
import com.DordaLix.prefs.PrefUtil;

final class LoginResultThread extends Thread
{
  private RegisterClickListener task;

  LoginResultThread(RegisterClickListener listener)
  {
    this.task = listener;
  }

  public final void run()
  {
    super.run();
    Result result = RegisteActivity.sendRegisterRequest(this.task.activity);
    Message message = new Message();
    Bundle bundle = new Bundle();
    bundle.putString("msg", result.getResultMsg());
    message.setData(bundle);
    // This runs before the code is checked, so a failed request also overwrites the stored token
    // with its message.
    PrefUtil.putString(this.task.activity, "token", result.getResultMsg());
    if (result.getCode().equals(ResultCode.SUCCESS.getCode()))
      message.what = 1;
    else
      message.what = 0;
    this.task.activity.handler.sendMessage(message);
  }
}
