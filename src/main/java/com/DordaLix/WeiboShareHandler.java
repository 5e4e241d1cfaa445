/*
 * Receives post results from WeiboPostThread on the thread whose looper it was created on.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class WeiboShareHandler extends Handler
{

    private QWeiboMainActivity activity;

    WeiboShareHandler(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        // The dialog is dismissed for any message, including unknown codes.
        if(activity.progressDialog != null)
            activity.progressDialog.dismiss();
        // 17776 is 0x4570, the success code; 17664 is 0x4500 and shows shareText. Both branches
        // close the activity.
        if(message.what == 17776)
        {
            activity.contentEdit.setText("");
            Toast.makeText(activity, "\u5fae\u535a\u5206\u4eab\u6210\u529f", 0).show();
            activity.finish();
        }
        if(message.what == 17664)
        {
            Toast.makeText(activity, activity.shareText, 0).show();
            activity.finish();
        }
    }
}
