package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * Vibrate for a short period of time if the stored number setting is at
 * least 2.
 * 
 *
 */
final class Slot2TouchListener implements View.OnTouchListener {

    private OnTheWay2Activity activity;

    Slot2TouchListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final boolean fingerDown = event.getAction() == MotionEvent.ACTION_DOWN;
        // This fires from level 2 up, so it also fires wherever the level 3 listener would. A
        // count never stored reads as 0.
        final boolean mode2 = Integer.parseInt(PrefUtil.getString(activity, NumberKeys.numKey, "0")) >= 2;
        final boolean vibrate = fingerDown & mode2;

        if (vibrate) {
            OnTheWay2Activity.vibrator.vibrate(20L);
        }

        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }

}
