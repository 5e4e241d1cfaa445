package com.DordaLix;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.DordaLix.prefs.PrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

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

        java.util.Date dateSet = null;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeSet = PrefUtil.getString(activity, "timer_set_date", "")+" "+PrefUtil.getString(activity, "timer_set_time", "");
        try {dateSet = df.parse(timeSet);}
        catch (ParseException e) {e.printStackTrace();}

        if(dateSet == null || dateSet.getTime()<=System.currentTimeMillis()){
            new AlertDialog.Builder(activity)
            .setTitle("设置时间已过，请重新设置")
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setNegativeButton("确定",null)
            .show();
            return;
        }
        // As TimeSettingActivity: a timer runs only when chosen and a status or scene ring is on.
        String mod = PrefUtil.getString(activity, "crbt_setmode", "");
        if (Integer.parseInt(PrefUtil.getString(activity, "stop_time_type", "0"))!=0 && (activity.mode!=0||mod.equals("810033105591")||mod.equals("810033105592")||mod.equals("810033105590")||mod.equals("810033105589")||mod.equals("810033105587")||mod.equals("810033105588")||mod.equals("810033105586")||mod.equals("810033105585")||mod.equals("810033105584"))){
            OnTheWay2Activity.scheduleTask(activity);
            activity.stopDateSetPref.setSummary(PrefUtil.getString(activity, "timer_set_date", ""));
            activity.stopTimeSetPref.setSummary(PrefUtil.getString(activity, "timer_set_time", ""));
        }
    }
}
