package com.DordaLix;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.DordaLix.prefs.PrefUtil;

// The date picked for the timer: stored as timer_set_date "yyyy-MM-dd", shown as the summary, and
// the timer set again for it, or a warning when the moment has already passed.
final class DateSetListener implements DatePickerDialog.OnDateSetListener
{

    final DatePrefClickListener listener;

    DateSetListener(DatePrefClickListener listener)
    {
        this.listener = listener;
    }

    public final void onDateSet(DatePicker view, int year, int month, int day)
    {
        TimeSettingActivity activity = listener.activity;
        // month is zero-based, as Calendar.MONTH.
        PrefUtil.putString(activity, "timer_set_date", String.format("%d-%02d-%02d", year, month + 1, day));
        activity.stopDateSetPref.setSummary(PrefUtil.getString(activity, "timer_set_date", ""));
        activity.onTimerSet();
    }
}
