/*
 * Touch listener made with a QWeiboMainActivity. Each MotionEvent falls to the default branch and
 * returns false, leaving the event to the view's own handling.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class WeiboLimitTouchListener
    implements android.view.View.OnTouchListener
{

    private QWeiboMainActivity activity;

    WeiboLimitTouchListener(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch(motionevent.getAction())
        {
        default:
            return false;
        }
    }
}
