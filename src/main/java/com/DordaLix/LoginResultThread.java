package com.DordaLix;

import android.os.Bundle;
import android.os.Message;

import com.DordaLix.net.Result;
import com.DordaLix.net.ResultCode;
import com.DordaLix.prefs.PrefUtil;

final class LoginResultThread extends Thread
{
  private RegisterClickListener task;

  LoginResultThread(RegisterClickListener paramRegisterClickListener)
  {
    this.task = paramRegisterClickListener;
  }

  /**
   * Runs the registration request off the UI thread and reports through the activity handler: what
   * is 1 on the success code, 0 otherwise.
   */
  public final void run()
  {
    super.run();
    Result localResult = RegisteActivity.sendRegisterRequest(this.task.activity);
    Message localMessage = new Message();
    Bundle localBundle = new Bundle();
    localBundle.putString("msg", localResult.getResultMsg());
    localMessage.setData(localBundle);
    // The result message is stored under "token" on failure as well as success.
    PrefUtil.putString(this.task.activity, "token", localResult.getResultMsg());
    if (localResult.getCode().equals(ResultCode.SUCCESS.getCode()))
      localMessage.what = 1;
    else
      localMessage.what = 0;
    this.task.activity.handler.sendMessage(localMessage);
  }
}
