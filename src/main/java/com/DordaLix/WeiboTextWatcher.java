/*
 * Text watcher that recomputes the activity's text limit through
 * QWeiboMainActivity.updateTextLimit in each of its three callbacks, so the limit is refreshed
 * before, during and after every edit.
 */
package com.DordaLix;

import android.text.Editable;

final class WeiboTextWatcher
    implements android.text.TextWatcher
{

    private QWeiboMainActivity activity;

    WeiboTextWatcher(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    public final void afterTextChanged(Editable editable)
    {
        QWeiboMainActivity.updateTextLimit(activity);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        QWeiboMainActivity.updateTextLimit(activity);
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        QWeiboMainActivity.updateTextLimit(activity);
    }
}
