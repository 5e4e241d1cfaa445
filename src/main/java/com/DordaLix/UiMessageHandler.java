/*
 * Handler that turns integer message codes into UI actions on OnTheWay2Activity: showing or
 * dismissing the shared static progress dialog, showing toasts and calling the activity's
 * callbacks. With the no-argument Handler constructor it is bound to the Looper of the thread that
 * creates it, so its work runs there. Codes outside 0 to 9 fall into the default branch and are
 * ignored.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The Handler for User-Interface Operations.
 * 
 * 
 */
final class UiMessageHandler extends Handler {

    private OnTheWay2Activity activity;

    UiMessageHandler(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Each code 0 builds a new dialog and overwrites the static reference, so a later code
            // 1 dismisses only the latest one.
            OnTheWay2Activity.progressDialog = OnTheWay2Activity
                    .createProgressDialog(activity);
            OnTheWay2Activity.progressDialog
                    .setMessage("正在设置留言功能");
            OnTheWay2Activity.progressDialog.show();
            break;

        case 1:
            // progressDialog must already be assigned; isShowing keeps dismiss from being called
            // on a dialog that is not shown.
            if (OnTheWay2Activity.progressDialog.isShowing()) {
                OnTheWay2Activity.progressDialog.dismiss();
            }
            break;

        case 2:
            activity.onMessageReady();
            break;

        case 3:
            activity.onMessageError();
            break;

        case 4:
            if (activity.audioMsgCount == 0) {
                Toast.makeText(activity, "您没有新留言", Toast.LENGTH_LONG).show();
            } else {
                final StringBuilder sb;
                sb = new StringBuilder();
                sb.append("您有新留言：");
                // Example: an audioMsgCount of 3 gives the new-message prefix, then 3, then the
                // unit suffix.
                sb.append(activity.audioMsgCount);
                sb.append("条");
                Toast.makeText(activity, sb, Toast.LENGTH_LONG).show();
            }
            break;

        case 6:
            Toast.makeText(activity, "您还可以使用："
                    + activity.remainingMessages + "条留言", Toast.LENGTH_LONG)
                    .show();
            break;

        case 7:
            Toast.makeText(activity, "来电留言开通失败，请重新设置",
                    Toast.LENGTH_LONG).show();
            break;

        case 8:
            activity.onSetupDone();
            break;

        case 9:
            Toast.makeText(activity, "数据网络忙，请稍后再试", Toast.LENGTH_LONG).show();
            break;

        case 5:
            Toast.makeText(activity, "设置失败，请检查数据网络并重试",
                    Toast.LENGTH_LONG).show();
            break;

        default:
            break;
        } // switch (msg.what)
    }

}
