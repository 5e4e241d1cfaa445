/*
 * Preference screen for a stop timer: a list sets the timer type (0 none, 1 and 2 timed) and two
 * sub-screens show the stored date and time as summaries. onCreate fills timer_set_date and
 * timer_set_time with the current minute when either is empty, or when the stored moment has
 * passed and mode is 0. onPreferenceChange and onTimerSet warn when the stored moment is not in
 * the future, and call OnTheWay2Activity.scheduleTask only when mode is nonzero or crbt_setmode
 * holds one of nine listed codes. Choosing a type other than 1 or 2 clears all tasks.
 */
package com.DordaLix;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.DordaLix.prefs.PrefUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeSettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener{

	/**
	 * Value is parsed as an int: 1 shows "定时关闭", 2 shows "定时提醒", anything else counts as not set.
	 */
	private ListPreference stopTimeTypePref;
	PreferenceScreen stopTimeSetPref;
	PreferenceScreen stopDateSetPref;
	/**
	 * Read once in onCreate from key "mode" of the "store" preferences, default 0. Nonzero allows
	 * scheduling, and only 0 lets onCreate reset a past time.
	 */
	int mode;
	private SharedPreferences prefs = null;

	@SuppressLint("SimpleDateFormat") @SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.timesetting);
	    
		stopTimeTypePref = (ListPreference) findPreference("stop_time_type");
		stopTimeSetPref = (PreferenceScreen) findPreference("stop_time_set");
		stopDateSetPref = (PreferenceScreen) findPreference("stop_date_set");
		
		// 获取私有共享参数实例
		prefs = getSharedPreferences("store", Context.MODE_PRIVATE);
		// 取出数据
		mode = prefs.getInt("mode", 0);
		
		Calendar c = Calendar.getInstance();  
		int year=c.get(Calendar.YEAR); 
		// Calendar.MONTH counts from 0, so March gives 2 and becomes 3.
		int month=c.get(Calendar.MONTH)+1; 
		int day=c.get(Calendar.DAY_OF_MONTH); 
		int h=c.get(Calendar.HOUR_OF_DAY); 
		int m=c.get(Calendar.MINUTE);
		
		// 保存的日期和时间不足两位时补零
		String yearStr = String.valueOf(year);
		// Zero-padding keeps the stored strings fixed width, e.g. month 3 becomes "03" and minute
		// 5 becomes "05".
		String monthStr = String.valueOf(month);
		String dayStr = String.valueOf(day);
		String hourStr = String.valueOf(h);
		String minuteStr = String.valueOf(m);
		if(month<10)
			monthStr = "0"+monthStr;
		if(day<10)
			dayStr = "0"+dayStr;
		if(h<10)
			hourStr = "0"+hourStr;
		if(m<10)
			minuteStr = "0"+minuteStr;
		
		String timeSet = "";
		// Left unpadded, e.g. hour 9 and minute 5 give "9:5". The parse below still accepts this,
		// because SimpleDateFormat ignores the count of pattern letters when fields are separated.
		String timeNow = year+"-"+month+"-"+day+" "+h+":"+m;
		// A timer is taken as set only when both keys are non-empty. If one is missing, both are
		// overwritten below.
		boolean hasDate = !PrefUtil.getString(this, "timer_set_date", "").equals("");
		boolean hasTime = !PrefUtil.getString(this, "timer_set_time", "").equals("");
		if(hasDate&hasTime)
			timeSet = PrefUtil.getString(this, "timer_set_date", "")+" "+PrefUtil.getString(this, "timer_set_time", "");
		
		// timeSet becomes timeNow, so the comparison below finds them equal and does not write a
		// second time.
		if(timeSet.equals("")){
			//如果没有设置过，则更新为当前时间
			PrefUtil.putString(this, "timer_set_date", yearStr+"-"+monthStr+"-"+dayStr);
			PrefUtil.putString(this, "timer_set_time", hourStr+":"+minuteStr);
			timeSet = timeNow;
		}

		// Minute precision: seconds are dropped, so a moment stored for the current minute equals
		// now rather than lying before it.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		java.util.Date dateSet = null;
		try {dateSet = df.parse(timeSet);} 
		catch (ParseException e) {e.printStackTrace();}
		
		java.util.Date dateNow = null;
		try {dateNow = df.parse(timeNow);} 
		catch (ParseException e) {e.printStackTrace();}
	    
		// Strictly greater, so a stored time equal to the current minute is kept. With mode
		// nonzero a past time is left as it is.
		if((dateNow.getTime()>dateSet.getTime())&(mode==0)){
			//定时时间早于当前系统时间，更新为当前时间
			PrefUtil.putString(this, "timer_set_date", yearStr+"-"+monthStr+"-"+dayStr);
			PrefUtil.putString(this, "timer_set_time", hourStr+":"+minuteStr);
		}

		// Summaries are read after any reset above, so they show what is actually stored.
		stopDateSetPref.setSummary(PrefUtil.getString(this, "timer_set_date", ""));
		stopTimeSetPref.setSummary(PrefUtil.getString(this, "timer_set_time", ""));
		
		// Type 0 disables both pickers. The value string must parse as an int.
		if(Integer.parseInt(stopTimeTypePref.getValue())==0){
			stopTimeSetPref.setEnabled(false);
			stopDateSetPref.setEnabled(false);
		}
		
		// Starts as the entry's label. Later changes set fixed summary texts in onPreferenceChange
		// instead.
		stopTimeTypePref.setSummary(stopTimeTypePref.getEntry());
		stopTimeTypePref.setOnPreferenceChangeListener(this);
		
		
		stopDateSetPref.setOnPreferenceClickListener(new DatePrefClickListener(this));
		stopTimeSetPref.setOnPreferenceClickListener(new TimePrefClickListener(this));
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Only the type list is handled here. Every other key just falls through to the true
		// result.
		if (preference.getKey().equals("stop_time_type")) {
			if(Integer.parseInt(newValue.toString())==1){	
				stopTimeTypePref.setSummary("定时关闭");
				stopTimeSetPref.setEnabled(true);
				stopDateSetPref.setEnabled(true);
				
				java.util.Date dateSet = null;
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Date and time joined by one space, matching the "yyyy-MM-dd HH:mm" pattern.
				String timeSet = PrefUtil.getString(this, "timer_set_date", "")+" "+PrefUtil.getString(this, "timer_set_time", "");
				try {dateSet = df.parse(timeSet);} 
				catch (ParseException e) {e.printStackTrace();}
				
				// This only warns. The scheduling below stores the past time but arms no alarm
				// for it.
				if(dateSet.getTime()<=System.currentTimeMillis()){
					new AlertDialog.Builder(this)
					.setTitle("设置时间已过，请重新设置")//标题
					.setIcon(android.R.drawable.ic_dialog_alert)//图标
					.setNegativeButton("确定",null)
					.show();
				}
				
				String mod = PrefUtil.getString(this, "crbt_setmode", "");
	    		// Scheduling needs a nonzero mode or one of nine crbt_setmode codes, the same
	    		// codes WarnActivity maps to scene names. Otherwise the type is not stored through
	    		// PrefUtil and no task is set.
	    		if (mode!=0||mod.equals("810033105591")||mod.equals("810033105592")||mod.equals("810033105590")||mod.equals("810033105589")||mod.equals("810033105587")||mod.equals("810033105588")||mod.equals("810033105586")||mod.equals("810033105585")||mod.equals("810033105584")){
		    		PrefUtil.putString(this, "stop_time_type", newValue.toString());
					OnTheWay2Activity.scheduleTask(this);
					// Summaries are re-read after scheduling so they show the stored values.
					stopDateSetPref.setSummary(PrefUtil.getString(this, "timer_set_date", ""));
					stopTimeSetPref.setSummary(PrefUtil.getString(this, "timer_set_time", ""));
	    		}
				
				
			}else if(Integer.parseInt(newValue.toString())==2){
				stopTimeTypePref.setSummary("定时提醒");
				stopTimeSetPref.setEnabled(true);
				stopDateSetPref.setEnabled(true);
				
				java.util.Date dateSet = null;
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				String timeSet = PrefUtil.getString(this, "timer_set_date", "")+" "+PrefUtil.getString(this, "timer_set_time", "");
				try {dateSet = df.parse(timeSet);} 
				catch (ParseException e) {e.printStackTrace();}
				
				if(dateSet.getTime()<=System.currentTimeMillis()){
					new AlertDialog.Builder(this)
					.setTitle("设置时间已过，请重新设置")//标题
					.setIcon(android.R.drawable.ic_dialog_alert)//图标
					.setNegativeButton("确定",null)
					.show();
				}
				String mod = PrefUtil.getString(this, "crbt_setmode", "");
	    		if (mode!=0||mod.equals("810033105591")||mod.equals("810033105592")||mod.equals("810033105590")||mod.equals("810033105589")||mod.equals("810033105587")||mod.equals("810033105588")||mod.equals("810033105586")||mod.equals("810033105585")||mod.equals("810033105584")){
	    			PrefUtil.putString(this, "stop_time_type", newValue.toString());
					OnTheWay2Activity.scheduleTask(this);
					stopDateSetPref.setSummary(PrefUtil.getString(this, "timer_set_date", ""));
					stopTimeSetPref.setSummary(PrefUtil.getString(this, "timer_set_time", ""));
	    		}
				
			}else{
				// Any other value, 0 included, disables the pickers, stores the type and clears
				// every task, whatever the mode.
				stopTimeTypePref.setSummary("未设置");
				stopTimeSetPref.setEnabled(false);
				stopDateSetPref.setEnabled(false);
				PrefUtil.putString(this, "stop_time_type", newValue.toString());
				OnTheWay2Activity.clearTasks(this);//清除所有任务
			}
		}
		// Returning true lets the ListPreference keep newValue, for every key and value.
		return true;
	}

	/**
	 * After the date or time picker stored its value: warns of a moment already passed, or sets the
	 * timer again, as onPreferenceChange does.
	 */
	final void onTimerSet() {
		java.util.Date dateSet = null;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String timeSet = PrefUtil.getString(this, "timer_set_date", "")+" "+PrefUtil.getString(this, "timer_set_time", "");
		try {dateSet = df.parse(timeSet);}
		catch (ParseException e) {e.printStackTrace();}

		// A failed parse leaves dateSet null, which gets the same warning as a past moment.
		if(dateSet == null || dateSet.getTime()<=System.currentTimeMillis()){
			new AlertDialog.Builder(this)
			.setTitle("设置时间已过，请重新设置")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setNegativeButton("确定",null)
			.show();
			return;
		}
		// A timer runs only when chosen and a status or scene ring is on.
		String mod = PrefUtil.getString(this, "crbt_setmode", "");
		// Unlike onPreferenceChange, this also needs a nonzero stored type. The type string
		// defaults to "0", which blocks scheduling.
		if (Integer.parseInt(PrefUtil.getString(this, "stop_time_type", "0"))!=0 && (mode!=0||mod.equals("810033105591")||mod.equals("810033105592")||mod.equals("810033105590")||mod.equals("810033105589")||mod.equals("810033105587")||mod.equals("810033105588")||mod.equals("810033105586")||mod.equals("810033105585")||mod.equals("810033105584"))){
			OnTheWay2Activity.scheduleTask(this);
			stopDateSetPref.setSummary(PrefUtil.getString(this, "timer_set_date", ""));
			stopTimeSetPref.setSummary(PrefUtil.getString(this, "timer_set_time", ""));
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	

}
