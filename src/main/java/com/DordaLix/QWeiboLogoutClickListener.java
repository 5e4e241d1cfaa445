/*
 * Asks for confirmation before logging out; the activity field is package-visible so
 * QWeiboLogoutCallback can reach it and finish it once the user confirms.
 */
package com.DordaLix;

import android.view.View;

import com.DordaLix.util.Dialogs;

final class QWeiboLogoutClickListener
    implements android.view.View.OnClickListener
{

    final QWeiboMainActivity activity;

    QWeiboLogoutClickListener(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // Only shows the confirmation dialog; QWeiboLogoutCallback decides what confirming does.
        Dialogs.showConfirm(activity, "\u786E\u5B9A\u6CE8\u9500\u5FAE\u535A", new QWeiboLogoutCallback(this));
    }
}
