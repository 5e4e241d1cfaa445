/*
 * Click handler that empties the activity's contentEdit text field.
 */
package com.DordaLix;

import android.view.View;

final class WeiboClearInputListener
    implements android.view.View.OnClickListener
{

    private QWeiboMainActivity activity;

    WeiboClearInputListener(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.contentEdit.setText("");
    }
}
