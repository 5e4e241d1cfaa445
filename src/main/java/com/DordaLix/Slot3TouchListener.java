package com.DordaLix;

import android.view.MotionEvent;
import android.view.View;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

/**
 * Generic 'onTouch' listener that only vibrates if the stored number
 * setting is at least 3.
 *
 */
final class Slot3TouchListener implements View.OnTouchListener {

    private OnTheWay2Activity activity;

    Slot3TouchListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final boolean fingerDown = event.getAction() == MotionEvent.ACTION_DOWN;
        final String numKey = NumberKeys.numKey;
        // A count never stored reads as 0.
        final boolean mode3 = Integer.parseInt(PrefUtil.getString(activity, numKey, "0")) >= 3;
        final boolean vibrate = fingerDown & mode3;

        if (vibrate) {
            OnTheWay2Activity.vibrator.vibrate(20L);
        }

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }

}
