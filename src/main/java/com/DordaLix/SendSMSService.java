/*
 * Started service that sends one automatic SMS reply for each start request. It checks the number
 * with CallBlocker.shouldAutoReply. The text is the "message" extra or, if that is empty, one
 * chosen by the stored mode. It sends the text through SmsManager, writes it to the sent-message
 * store and stops itself. A SmsResultReceiver for the sent action is registered on the first send
 * and unregistered in onDestroy.
 */
package com.DordaLix;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.telephony.SmsManager;

import com.DordaLix.prefs.CallBlocker;
import com.DordaLix.prefs.PrefUtil;

import java.util.List;

public class SendSMSService extends Service
{
	/**
	 * Created once, on the first send that gets this far; later starts reuse it.
	 */
	private SmsResultReceiver receiver;

	@Override
	public IBinder onBind(Intent intent)
	{
		// Returns null, so clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		// Null when every start stopped early, before any receiver was registered.
		if (receiver != null)
		{
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent i, int startId)
	{
		super.onStart(i, startId);
		String number = i.getStringExtra("number");
		// Numbers that must not get an auto-reply end the service before any text is chosen.
		if (!CallBlocker.shouldAutoReply(this, number))
		{
			stopSelf();
			return;
		}
		String message = i.getStringExtra("message");
		if (message == null)
		{
			message = "";
		}
		if (message.equals(""))
		{
			// Modes 1 to 9 each read preference key "l01" to "l09" and look up that code. The text
			// is column 8 of the first row. Mode -1 uses the custom text; any other mode leaves
			// the message empty.
			int currentMode = getSharedPreferences("store", Context.MODE_PRIVATE).getInt("mode", 0);
			if (currentMode == 1)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l01", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==2)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l02", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==3)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l03", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==4)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l04", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==5)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l05", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==6)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l06", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==7)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l07", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==8)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l08", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==9)
			{
				ModeDbHelper dbHelper = new ModeDbHelper(this);
				String key = PrefUtil.getString(this, "l09", "");
				Cursor c = dbHelper.queryByCode(key);
				c.moveToFirst();
				message = c.getString(8);
			}
			if (currentMode==-1)
			{
				message = PrefUtil.getString(this, "mode_custom_sms", "");
			}
		}
		SmsManager sms = SmsManager.getDefault();

		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");

		// Both use request code 0 and flags 0. Only the sent action has a receiver registered.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0, deliverIntent, 0);
		if (receiver == null)
		{
			receiver = new SmsResultReceiver(this);
			registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
		}
		

		ContentValues values = new ContentValues();
		values.put("address", number);
		String currentBody = "";
		// A text over 70 characters, the one-message limit for UCS-2 text, is split and each part
		// sent separately. The parts are joined again so the stored copy holds the full text.
		if (message.length() > 70)
		{
			List<String> texts = sms.divideMessage(message);
			for (String text : texts)
			{
				currentBody = currentBody + text;
				sms.sendTextMessage(number, null, text, sentPI, deliverPI);
			}
		}
		else
		{
			sms.sendTextMessage(number, null, message, sentPI, deliverPI);
			currentBody = message;
		}
		values.put("body", currentBody);
		// Saves the reply to the sent box so it appears in the message history.
		getContentResolver().insert(Uri.parse("content://sms/sent"), values);
		// Stops after one message, so each reply needs its own start request.
		stopSelf();
	}
}
