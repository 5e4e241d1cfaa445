/*
 * Touch listener made with a QWeiboMainActivity. Its onTouch has a switch on the action code whose
 * only branch is the default, so every event takes the same path.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class WeiboSendTouchListener
    implements android.view.View.OnTouchListener
{

    private QWeiboMainActivity activity;

    WeiboSendTouchListener(QWeiboMainActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Every action returns false, so touches are never consumed here.
     */
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        // getAction() can carry pointer-index bits for multi-touch events, but with only a default
        // branch every value gives the same result.
        switch(motionevent.getAction())
        {
        default:
            return false;
        }
    }
}
