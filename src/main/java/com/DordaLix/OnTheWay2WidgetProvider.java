/*
 * Runs a home-screen widget with four mode buttons and a call-record counter. Taps arrive as
 * broadcasts in onReceive. A mode button first swaps every button's click intent, checks the
 * network and the server, then toggles the "mode" int in the "store" preferences between its own
 * value and 0, starts services and shows or clears the mode status and notification. Drawing reads
 * the same "mode" value, the l01–l03 preference codes and the history database. onUpdate and the
 * "activityWidget_msg" broadcast rebuild the whole view and bind the buttons to the sendAction_*
 * broadcasts again.
 */
package com.DordaLix;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class OnTheWay2WidgetProvider extends AppWidgetProvider {
	/**
	 * Loaded from the "registed" default preference at the start of every onReceive, before any
	 * branch reads it; mode changes are only written when it is true.
	 */
	private boolean registered = false;

	/**
	 * Counts only unread records. Zero is drawn in gray; any other count is drawn in orange. For
	 * example, 3 unread records give the label with "（3）" in rgb(241, 101, 34). Every call also
	 * runs syncCallRecordCount, so the activity's count is refreshed whenever the widget's count
	 * is redrawn.
	 */
	private static void updateCallCountView(Context c, RemoteViews views) {
		int count = new HistoryDatabaseHelper(c).queryUnread().getCount();

		if (count == 0) {
			views.setTextViewText(R.id.tx_4, "来电记录\n（" + count + "）");
			views.setTextColor(R.id.tx_4, Color.GRAY);
		} else {
			views.setTextViewText(R.id.tx_4, "来电记录\n（" + count + "）");
			views.setTextColor(R.id.tx_4, Color.rgb(0xf1, 0x65, 0x22));
		}
		OnTheWay2Activity.syncCallRecordCount(c);
	}

	/**
	 * Returns isAvailable() of the active network. With no active network it stores a message
	 * under "msg_receiver" and broadcasts the msgreceiver action so another component can show it,
	 * then returns false. A network that exists but is not available also returns false, but sends
	 * no message.
	 */
	private static boolean isNetworkAvailable(Context c) {
		boolean networkAvailable = false;
		NetworkInfo networkInfo;
		ConnectivityManager cm;

		cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = ((ConnectivityManager) cm).getActiveNetworkInfo();

		if (networkInfo != null) {
			networkAvailable = networkInfo.isAvailable();
		} else {

			PrefUtil.putString(c, "msg_receiver", "设置失败，请检查数据网络并重试");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.msgreceiver");
			c.sendBroadcast(intent);

		}
		return networkAvailable;

	}

	/**
	 * Each of the first three slots shows the mode whose code is stored under l01, l02 or l03.
	 * Slot i is lit when mode equals i + 1, and its image comes from column 6 of the mode row when
	 * lit and column 7 otherwise. The fourth slot is lit for mode -1. For example, with mode 2 and
	 * l02 set, ind_1 is on and img_1 takes column 6, while slots 0 and 2 show their off images.
	 */
	private static void updateModeIndicators(Context context, RemoteViews views) {

		SharedPreferences sp = context.getSharedPreferences("store",
				Context.MODE_PRIVATE);
		int mode = sp.getInt("mode", 0);

		ModeDbHelper dbHelper = new ModeDbHelper(context);

		if (!PrefUtil.getString(context, "l01", "").equals("")) {
			Cursor cursor_0 = dbHelper.queryByCode(PrefUtil.getString(context, "l01", ""));
			cursor_0.moveToFirst();

			if (mode == 1) {
				views.setImageViewResource(R.id.ind_0, R.color.ind_on);
				views.setImageViewResource(R.id.img_0, cursor_0.getInt(6));
			} else {
				views.setImageViewResource(R.id.ind_0, R.color.ind_off);
				views.setImageViewResource(R.id.img_0, cursor_0.getInt(7));
			}

		} else {
			// With no code stored, resource 0 is set on both views, leaving the slot without an
			// image.
			views.setImageViewResource(R.id.ind_0, 0);
			views.setImageViewResource(R.id.img_0, 0);
		}

		if (!PrefUtil.getString(context, "l02", "").equals("")) {
			Cursor cursor_1 = dbHelper.queryByCode(PrefUtil.getString(context, "l02", ""));
			cursor_1.moveToFirst();

			if (mode == 2) {
				views.setImageViewResource(R.id.ind_1, R.color.ind_on);
				views.setImageViewResource(R.id.img_1, cursor_1.getInt(6));
			} else {
				views.setImageViewResource(R.id.ind_1, R.color.ind_off);
				views.setImageViewResource(R.id.img_1, cursor_1.getInt(7));
			}

		} else {
			views.setImageViewResource(R.id.ind_1, 0);
			views.setImageViewResource(R.id.img_1, 0);
		}

		if (!PrefUtil.getString(context, "l03", "").equals("")) {
			Cursor cursor_2 = dbHelper.queryByCode(PrefUtil.getString(context, "l03", ""));
			cursor_2.moveToFirst();

			if (mode == 3) {
				views.setImageViewResource(R.id.ind_2, R.color.ind_on);
				views.setImageViewResource(R.id.img_2, cursor_2.getInt(6));
			} else {
				views.setImageViewResource(R.id.ind_2, R.color.ind_off);
				views.setImageViewResource(R.id.img_2, cursor_2.getInt(7));
			}

		} else {
			views.setImageViewResource(R.id.ind_2, 0);
			views.setImageViewResource(R.id.img_2, 0);
		}

		// The custom slot has no preference code, so it always uses the fixed drawables.
		if (mode == -1) {
			views.setImageViewResource(R.id.ind_3, R.color.ind_on);
			views.setImageViewResource(R.id.img_3, R.drawable.mode_custom_widget_on);
		} else {
			views.setImageViewResource(R.id.ind_3, R.color.ind_off);
			views.setImageViewResource(R.id.img_3, R.drawable.mode_custom_widget_off);
		}
	}

	/**
	 * Sends a GET to the version endpoint. Any HTTP reply, whatever its status, makes the method
	 * return true. On either failure it broadcasts updateMainUI and "activityWidget_msg", the
	 * action onReceive handles by redrawing and rebinding the send actions.
	 */
	private static boolean checkServerVersion(Context c) {
		HttpResponse response;
		HttpGet getMethod;
		HttpClient httpClient = new DefaultHttpClient();
		// 6000 ms = 6 s to connect and 6 s for the reply, so a slow server can't hold the receiver.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 6000);
		try {
			getMethod = new HttpGet("http://www.server.example:8080/open/version?type=android");
			response = httpClient.execute(getMethod);
			response.getStatusLine().getStatusCode();
			httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			// A protocol error reports through the "msg_receiver" preference and a broadcast,
			// while an IOException shows a toast directly.
			PrefUtil.putString(c, "msg_receiver", "数据网络忙，请稍后再试");
			Intent intent = new Intent();
			intent.setAction("android.intent.action.msgreceiver");
			c.sendBroadcast(intent);

			Intent m_Intent2 = new Intent();
			m_Intent2.setAction("android.intent.action.updateMainUI");
			c.sendBroadcast(m_Intent2);

			c.sendBroadcast(new Intent("activityWidget_msg"));
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			Toast.makeText(c, "数据网络忙，请稍后再试", Toast.LENGTH_SHORT).show();
			Intent m_Intent2 = new Intent();
			m_Intent2.setAction("android.intent.action.updateMainUI");
			c.sendBroadcast(m_Intent2);

			c.sendBroadcast(new Intent("activityWidget_msg"));
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Used before the network and server check. None of these intents carries a sendAction_*
	 * action, so no branch of onReceive matches a tap made while the check runs. All five intents
	 * are equal, so the five PendingIntents resolve to one. The views are pushed at once to every
	 * instance of this provider.
	 */
	private static void bindClearActions(Context context, RemoteViews views) {
		Intent intent_mode_1 = new Intent("");
		Intent intent_mode_2 = new Intent("");
		Intent intent_mode_3 = new Intent("");
		Intent intent_mode_4 = new Intent("");
		Intent modeCountIntent = new Intent("");
		PendingIntent pendingIntent_mode_1 = PendingIntent.getBroadcast(context,
				0, intent_mode_1, 0);
		PendingIntent pendingIntent_mode_2 = PendingIntent.getBroadcast(context,
				0, intent_mode_2, 0);
		PendingIntent pendingIntent_mode_3 = PendingIntent.getBroadcast(context,
				0, intent_mode_3, 0);
		PendingIntent pendingIntent_mode_4 = PendingIntent.getBroadcast(context,
				0, intent_mode_4, 0);
		PendingIntent pendingIntent_mode_count = PendingIntent.getBroadcast(
				context, 0, modeCountIntent, 0);

		views.setOnClickPendingIntent(R.id.btn_0, pendingIntent_mode_1);
		views.setOnClickPendingIntent(R.id.btn_1, pendingIntent_mode_2);
		views.setOnClickPendingIntent(R.id.btn_2, pendingIntent_mode_3);
		views.setOnClickPendingIntent(R.id.btn_3, pendingIntent_mode_4);
		views.setOnClickPendingIntent(R.id.btn_4, pendingIntent_mode_count);

		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(new ComponentName(context,
				OnTheWay2WidgetProvider.class), views);
	}

	/**
	 * Each button gets its own action. Because the actions differ, the PendingIntents stay
	 * distinct even though all of them use request code 0. The update goes to every instance of
	 * this provider, not to a given id list.
	 */
	private static void bindSendActions(Context context, RemoteViews views) {
		Intent intent_mode_1 = new Intent("sendAction_01");
		Intent intent_mode_2 = new Intent("sendAction_02");
		Intent intent_mode_3 = new Intent("sendAction_03");
		Intent intent_mode_4 = new Intent("sendAction_04");
		Intent modeCountIntent = new Intent("sendAction_count");
		PendingIntent pendingIntent_mode_1 = PendingIntent.getBroadcast(context,
				0, intent_mode_1, 0);
		PendingIntent pendingIntent_mode_2 = PendingIntent.getBroadcast(context,
				0, intent_mode_2, 0);
		PendingIntent pendingIntent_mode_3 = PendingIntent.getBroadcast(context,
				0, intent_mode_3, 0);
		PendingIntent pendingIntent_mode_4 = PendingIntent.getBroadcast(context,
				0, intent_mode_4, 0);
		PendingIntent pendingIntent_mode_count = PendingIntent.getBroadcast(
				context, 0, modeCountIntent, 0);

		views.setOnClickPendingIntent(R.id.btn_0, pendingIntent_mode_1);
		views.setOnClickPendingIntent(R.id.btn_1, pendingIntent_mode_2);
		views.setOnClickPendingIntent(R.id.btn_2, pendingIntent_mode_3);
		views.setOnClickPendingIntent(R.id.btn_3, pendingIntent_mode_4);
		views.setOnClickPendingIntent(R.id.btn_4, pendingIntent_mode_count);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(new ComponentName(context,
				OnTheWay2WidgetProvider.class), views);

	}

	/**
	 * Each of the four mode branches follows one pattern, using the mode value read once at the
	 * start. Tapping the active mode switches it off: mode becomes 0, "bcontinueset" becomes
	 * false, and messageType takes the odd value. Tapping another mode switches to it, with the
	 * even value. The pairs are 1/2, 3/4, 5/6 and 7/8. For example, with mode 1, tapping button 2
	 * stores mode 2 and messageType 4. The service starts even when not registered, but then no
	 * state changes.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		final SharedPreferences sp = context.getSharedPreferences("store",
				Context.MODE_PRIVATE);

		final SharedPreferences.Editor editor = sp.edit();

		int mode = sp.getInt("mode", 0);

		final SharedPreferences sp_info = PreferenceManager
				.getDefaultSharedPreferences(context);
		registered = sp_info.getBoolean("registed", false);

		final RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		// Setting the package makes the action-named service intent explicit to this app.
		final Intent service = new Intent("OnTheWay2Service").setPackage(context.getPackageName());

		if (intent.getAction().equals("sendAction_01")) {
				bindClearActions(context, views);

			// && short-circuits, so the server is only contacted when a network is reported
			// available.
			if (isNetworkAvailable(context) && checkServerVersion(context)) {
				if (mode != 1) {
					context.startService(service);
					if (registered) {
						// The old mode's status and notification are cleared before the new mode
						// is stored, and the new ones are shown only after ChangeStatusService
						// starts.
						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);
						editor.putInt("mode", 1);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 2;
						CallServerService.ringState = 1;
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.showModeStatus(context);
						OnTheWay2Activity.showModeNotification(context);

					}

				} else {
					context.startService(service);
					if (registered) {
						PrefUtil.putBoolean(context, "bcontinueset", false);
						editor.putInt("mode", 0);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 1;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);

					}
				}
			}
			// The buttons return to their send actions only if "bcontinueset" is true. After a
			// switch-off it was just set to false, so the buttons keep the cleared intents until
			// onUpdate or an "activityWidget_msg" broadcast binds them again.
			if (PrefUtil.getBoolean(context, "bcontinueset", false)) {
				bindSendActions(context, views);
			}
		}
		if (intent.getAction().equals("sendAction_02")) {
				bindClearActions(context, views);

			if (isNetworkAvailable(context) && checkServerVersion(context)) {
				if (mode != 2) {
					context.startService(service);
					if (registered) {
						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);
						editor.putInt("mode", 2);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 4;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.showModeStatus(context);
						OnTheWay2Activity.showModeNotification(context);

					}
				} else {
					context.startService(service);
					if (registered) {
						PrefUtil.putBoolean(context, "bcontinueset", false);
						editor.putInt("mode", 0);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 3;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);

					}
				}
			}
			if (PrefUtil.getBoolean(context, "bcontinueset", false)) {
				bindSendActions(context, views);
			}
		}
		if (intent.getAction().equals("sendAction_03")) {
				bindClearActions(context, views);

			if (isNetworkAvailable(context) && checkServerVersion(context)) {
				if (mode != 3) {
					context.startService(service);
					if (registered) {
						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);
						editor.putInt("mode", 3);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 6;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.showModeStatus(context);
						OnTheWay2Activity.showModeNotification(context);

					}
				} else {
					context.startService(service);
					if (registered) {
						PrefUtil.putBoolean(context, "bcontinueset", false);
						editor.putInt("mode", 0);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 5;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);

					}
				}
			}
			if (PrefUtil.getBoolean(context, "bcontinueset", false)) {
				bindSendActions(context, views);
			}
		}
		if (intent.getAction().equals("sendAction_04")) {
			// The custom mode needs a recording first. It returns before any rebinding, so the
			// buttons keep their send actions.
			if (!PrefUtil.getBoolean(context, "record", false)) {
				Toast.makeText(context, "请先录音", Toast.LENGTH_SHORT).show();
				return;
			}
				bindClearActions(context, views);

			if (isNetworkAvailable(context) && checkServerVersion(context)) {
				if (mode != -1) {
					context.startService(service);
					if (registered) {
						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);
						editor.putInt("mode", -1);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 8;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.showModeStatus(context);
						OnTheWay2Activity.showModeNotification(context);

					}
				} else {
					context.startService(service);
					if (registered) {
						PrefUtil.putBoolean(context, "bcontinueset", false);
						editor.putInt("mode", 0);
						editor.commit();
						OnTheWay2ProgressDialog.messageType = 7;
						CallServerService.ringState = 1;
						
						context.startService(new Intent("ChangeStatusService").setPackage(context.getPackageName()));

						OnTheWay2Activity.clearModeStatus(context);
						OnTheWay2Activity.clearModeNotification(context);

					}
				}
			}
			if (PrefUtil.getBoolean(context, "bcontinueset", false)) {
				bindSendActions(context, views);
			}
		}

		if (intent.getAction().equals("sendAction_count")) {
			HistoryDatabaseHelper callRecordDb = new HistoryDatabaseHelper(context);
			// Uses queryAll, while the counter uses queryUnread, so history opens whenever any
			// record exists even if the counter shows zero.
			Cursor cursor = callRecordDb.queryAll();

			if (cursor.getCount() == 0) {

				Toast.makeText(context, "没有来电记录", Toast.LENGTH_SHORT).show();

			} else {

				Intent historyIntent = new Intent(context, HistoryActivity.class);
				historyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(historyIntent);

			}
		}

		// Full redraw: indicators and count are set on the views before bindSendActions pushes
		// them to every instance.
		if (intent.getAction().equals("activityWidget_msg")) {
			updateModeIndicators(context, views);
			updateCallCountView(context, views);
			bindSendActions(context, views);
		}

	}

	/**
	 * bindSendActions already pushes the views with only click intents to every instance. The last
	 * call then sends the same views, now with indicators and the count, to the given ids.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);

		bindSendActions(context, remoteViews);
		updateModeIndicators(context, remoteViews);
		updateCallCountView(context, remoteViews);

		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);

	}

}
