/*
 * Opens a date picker preset to today when the preference is clicked; DateSetListener receives the
 * chosen date.
 */
package com.DordaLix;

import android.app.DatePickerDialog;
import android.preference.Preference;

import java.util.Calendar;

final class DatePrefClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final TimeSettingActivity activity;

    DatePrefClickListener(TimeSettingActivity activity)
    {
        this.activity = activity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, 0 for January, which is the form DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(activity, new DateSetListener(this), year, month, day);
        dialog.show();
        // Returning false reports the click as not handled by this listener.
        return false;
    }
}
