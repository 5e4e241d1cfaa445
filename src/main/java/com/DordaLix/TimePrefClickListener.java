/*
 * Opens a 24-hour time picker preset to the current hour and minute; TimeSetListener receives the
 * choice.
 */
package com.DordaLix;

import android.app.TimePickerDialog;
import android.preference.Preference;

import java.util.Calendar;

final class TimePrefClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final TimeSettingActivity activity;

    TimePrefClickListener(TimeSettingActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour view set by the last argument below.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog dialog = new TimePickerDialog(activity, new TimeSetListener(this), hour, minute, true);
        dialog.show();
        // Returning false reports the click as not handled here.
        return false;
    }
}
