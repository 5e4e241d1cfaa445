package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

final class WeiboTouchListenerTwo
    implements android.view.View.OnTouchListener
{

    private QWeiboMainActivity activity;

    WeiboTouchListenerTwo(QWeiboMainActivity qweibomainactivity)
    {
        activity = qweibomainactivity;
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
