package com.DordaLix;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.DordaLix.prefs.PrefUtil;

// The time picked for the timer: stored as timer_set_time "HH:mm", shown as the summary, and the
// timer set again for it, or a warning when the moment has already passed.
final class TimeSetListener implements TimePickerDialog.OnTimeSetListener
{

    final TimePrefClickListener listener;

    TimeSetListener(TimePrefClickListener listener)
    {
        this.listener = listener;
    }

    public final void onTimeSet(TimePicker view, int hour, int minute)
    {
        TimeSettingActivity activity = listener.activity;
        PrefUtil.putString(activity, "timer_set_time", String.format("%02d:%02d", hour, minute));
        activity.stopTimeSetPref.setSummary(PrefUtil.getString(activity, "timer_set_time", ""));
        activity.onTimerSet();
    }
}
