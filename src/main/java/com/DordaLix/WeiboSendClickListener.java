/*
 * Send button handler: it checks connectivity, then the content, shows the progress dialog and
 * submits a WeiboPostThread to the activity's executor.
 */
package com.DordaLix;

import android.view.View;
import android.widget.Toast;

final class WeiboSendClickListener
    implements android.view.View.OnClickListener
{

    private QWeiboMainActivity activity;

    WeiboSendClickListener(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        if(!ShareMainActivity.isNetworkAvailable(activity))
        {
            Toast.makeText(activity, "\u7F51\u7EDC\u8FDE\u63A5\u5931\u8D25\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\uFF01", 1).show();
            return;
        }
        if(QWeiboMainActivity.checkContent(activity) && !"".equals(activity.contentEdit.getText().toString()))
        {
            // The dialog is shown before submission; WeiboShareHandler dismisses it when the
            // result arrives.
            activity.progressDialog.show();
            String s = activity.contentEdit.getText().toString();
            // The executor calls the thread's run on a pool thread; the Thread object itself is
            // never started.
            activity.executor.submit(new WeiboPostThread(activity, s));
        }
    }
}
