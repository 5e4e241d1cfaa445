package com.DordaLix;

import android.app.DatePickerDialog;
import android.preference.Preference;

import java.util.Calendar;

final class DatePrefClickListener
    implements android.preference.Preference.OnPreferenceClickListener
{

    final TimeSettingActivity activity;

    DatePrefClickListener(TimeSettingActivity timesettingactivity)
    {
        activity = timesettingactivity;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        // Calendar.MONTH is zero-based, and DatePickerDialog also expects that, so March is passed
        // as 2.
        Calendar calendar = Calendar.getInstance();
        int i = calendar.get(Calendar.YEAR);
        int j = calendar.get(Calendar.MONTH);
        int k = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datepickerdialog = new DatePickerDialog(activity, new DateSetListener(this), i, j, k);
        datepickerdialog.show();
        // Returning false leaves the click unconsumed, so default preference handling still runs.
        return false;
    }
}
