package com.DordaLix;

import android.app.TimePickerDialog;
import android.preference.Preference;

import java.util.Calendar;

final class TimePrefClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final TimeSettingActivity activity;

    TimePrefClickListener(TimeSettingActivity timesettingactivity)
    {
        activity = timesettingactivity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY is 0–23, which matches the true argument that requests a 24-hour picker.
        int i = calendar.get(Calendar.HOUR_OF_DAY);
        int j = calendar.get(Calendar.MINUTE);
        TimePickerDialog timepickerdialog = new TimePickerDialog(activity, new TimeSetListener(this), i, j, true);
        timepickerdialog.show();
        // Returning false leaves the click unconsumed, so default preference handling still runs.
        return false;
    }
}
