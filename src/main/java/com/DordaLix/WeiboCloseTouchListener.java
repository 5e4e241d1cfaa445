/*
 * Touch listener made with a QWeiboMainActivity. Its onTouch returns false for every action, so
 * the touched view still handles each event itself.
 */
package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class WeiboCloseTouchListener
    implements android.view.View.OnTouchListener
{

    private QWeiboMainActivity activity;

    WeiboCloseTouchListener(QWeiboMainActivity activity)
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
