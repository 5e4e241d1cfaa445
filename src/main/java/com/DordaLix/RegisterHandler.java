/*
 * Handler created with no Looper argument, so it receives the registration result on the thread
 * that built it and updates the registration screen. Message 0 means failure: it closes the
 * progress dialog and shows a retry toast. Message 1 means success: it saves the registered flag
 * and the app version, hides the keyboard, closes the dialog and opens OnTheWay2Activity. It also
 * finishes the guide screen if that screen is in front, and then finishes itself.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

/**
 * 注册结果信息处理器类。
 * 
 */
final class RegisterHandler extends Handler {

    private RegisteActivity activity;

    /**
     * 构造函数。
     * 
     * @param activity 调用此类的Activity
     */
    RegisterHandler(final RegisteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Only 0 and 1 do anything; every other value falls through to default.
        switch (msg.what) {
            // 注册失败
            case 0:
                // 消息提示框取消
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "注册失败，请检查输入号码、网络等并重试",
                               Toast.LENGTH_SHORT).show();
                break;

            // 注册成功
            case 1:
                // 设置已注册标记
                PrefUtil.putBoolean(activity, "registed", true);
                // 关闭键盘
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // 存储app版本
                PrefUtil.putString(activity, "version",
                                         activity.getResources().getString(
                                                 R.string.version));
                // 消息提示框取消
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
                // set_trans is set to false on every successful registration.
                PrefUtil.putBoolean(activity, "set_trans", false);
                activity.startActivity(new Intent(activity,
                                              OnTheWay2Activity.class));
                // The guide screen is finished only while isForeground is true, so a guide screen
                // that is not in front is left alone.
                if (GuideViewActivity.isForeground) {
                    GuideViewActivity.instance.finish();
                }
                // Finishing here removes the registration screen from the back stack, so pressing
                // Back on the main screen does not return to it.
                activity.finish();
                break;

            default:
                break;
        }
    }
}
