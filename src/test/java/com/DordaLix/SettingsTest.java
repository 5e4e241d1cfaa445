/*
 * Exercises the settings screen, the stop timer and the boot receiver against the in-process
 * backend and Robolectric's alarm, notification and connectivity shadows. Preference dialogs are
 * driven through the helpers menu, pref, choose and button from ContactsTest. statusOn turns the
 * driving status on through slot_1, and timer walks the timer screen's type, date and time dialogs
 * in that order. alarm and fire find the scheduled alarm by its target receiver and deliver it as
 * the system would, and notices gathers the text of every posted notification. Most checks poll
 * with Host.until, because the app talks to the backend asynchronously.
 */
package com.DordaLix;

import static com.DordaLix.ContactsTest.button;
import static com.DordaLix.ContactsTest.choose;
import static com.DordaLix.ContactsTest.menu;
import static com.DordaLix.ContactsTest.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.DordaLix.prefs.PrefUtil;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Settings, timer and boot (issue 10). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private OnTheWay2Activity main;

	@Before
	public void setUp() {
		Host.boot();
		main = Host.mainScreen();
	}

	private static ShadowAlarmManager alarms() {
		// Robolectric's view of the application's alarm manager; it lists scheduled alarms and
		// fires them on demand.
		return shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
	}

	private static String notices() {
		StringBuilder text = new StringBuilder();
		// Texts are joined with no separator, so an empty result means no notification is posted.
		for (Notification n : shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			text.append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return text.toString();
	}

	/** The alarm set for that receiver, null when none. */
	private static ShadowAlarmManager.ScheduledAlarm alarm(Class<?> receiver) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// Matches on the class name of the component in the PendingIntent's saved intent.
			if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/** The system's part when the alarm set for that receiver comes due. */
	private static void fire(Class<?> receiver) {
		// Host.idle runs the work the receiver queues, so the effects can be checked on return.
		alarms().fireAlarm(alarm(receiver));
		Host.idle();
	}

	private void statusOn() {
		main.findViewById(R.id.slot_1).performClick();
		// Waits for the backend to report status "001" and for the app's dialog flag to clear, so
		// the status is fully on before the timer is set.
		Host.until(() -> "001".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
	}

	/** The timer screen, set for a minute from now with the type of that index. */
	private TimeSettingActivity timer(int type) {
		menu(main, "定时");
		TimeSettingActivity screen = Host.follow(TimeSettingActivity.class);
		Calendar at = Calendar.getInstance();
		// Two minutes ahead keeps the chosen minute in the future even if the clock moves on a
		// minute during the test.
		at.add(Calendar.MINUTE, 2);
		// The type is chosen first, then the date and time dialogs, each committed with its
		// positive button.
		pref(screen, "stop_time_type");
		choose(type);
		pref(screen, "stop_date_set");
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
		button(AlertDialog.BUTTON_POSITIVE);
		pref(screen, "stop_time_set");
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
		button(AlertDialog.BUTTON_POSITIVE);
		return screen;
	}

	private static String title() {
		// String.valueOf avoids a null pointer when the latest alert has no title.
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
	}

	@Test
	public void aChangedNumberIsRegisteredAgainAndTheWaitEndsAfter20s() {
		menu(main, "设置");
		SettingActivity screen = Host.follow(SettingActivity.class);
		android.preference.EditTextPreference number = (android.preference.EditTextPreference) screen.findPreference("phone_number");
		pref(screen, "phone_number");
		number.getEditText().setText("");
		// An empty number is refused with a toast and nothing is registered.
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
		pref(screen, "phone_number");
		number.getEditText().setText("13300009999");
		button(AlertDialog.BUTTON_POSITIVE);
		Host.until(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
		// A valid number is registered again: the stored token is the one the backend issued for
		// that number.
		assertEquals(Backend.token("13300009999"), PrefUtil.getString(screen, "token", ""));
		// Summary and dialog state are joined so one assertion checks both: the new number is
		// shown and the wait dialog is still up.
		assertEquals("13300009999 true", number.getSummary() + " " + OnTheWay2Activity.progressDialog.isShowing());
		// Firing the NormalReceiver alarm ends the wait and hides the progress dialog.
		fire(NormalReceiver.class);
		assertEquals(false, OnTheWay2Activity.progressDialog.isShowing());
	}

	@Test
	public void aNumberThePlatformRefusesLeadsBackToRegistration() {
		menu(main, "设置");
		SettingActivity screen = Host.follow(SettingActivity.class);
		pref(screen, "phone_number");
		((android.preference.EditTextPreference) screen.findPreference("phone_number")).getEditText().setText("12");
		button(AlertDialog.BUTTON_POSITIVE);
		Host.follow(RegisteActivity.class);
		assertEquals("注册失败，请检查输入号码、网络等并重试", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing() && main.isFinishing());
	}

	@Test
	public void theReplyScopeRejectTypeAndForwardingSwitchTheirItems() {
		menu(main, "设置");
		SettingActivity screen = Host.follow(SettingActivity.class);
		// Clicking a checkbox preference toggles it on.
		pref(screen, "sms_auto_reply");
		assertEquals(true, PrefUtil.getBoolean(screen, "sms_auto_reply", false));
		pref(screen, "sms_reply_type");
		// Reply type 2 with an empty address book is refused with a toast, and no screen is
		// started.
		choose(2);
		assertEquals("通讯录为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		pref(screen, "trans_type");
		choose(1);
		// These three items are read three times: after forwarding type 1 is chosen, after call
		// forwarding is switched on, and after type 0. The expected string reads true false false,
		// then the alert title, then false false false, then true true true.
		String[] keys = { "trans_type", "set_white_list", "add_white_list" };
		StringBuilder enabled = new StringBuilder();
		for (String key : keys) {
			enabled.append(screen.findPreference(key).isEnabled()).append(' ');
		}
		pref(screen, "call_forwarding_unconditional");
		// Switching call forwarding on shows an alert, and its title is recorded between the rows.
		enabled.append(title()).append(' ');
		for (String key : keys) {
			enabled.append(screen.findPreference(key).isEnabled()).append(' ');
		}
		pref(screen, "call_forwarding_unconditional");
		pref(screen, "trans_type");
		choose(0);
		for (String key : keys) {
			enabled.append(screen.findPreference(key).isEnabled()).append(' ');
		}
		assertEquals("true false false 注意 false false false true true true", enabled.toString().trim());
	}

	@Test
	public void theTimerTurnsTheStatusOffAtItsTime() {
		statusOn();
		timer(1);
		fire(AlarmReceiver.class);
		// the platform takes 000 before the app reads its reply and stops PhoneService
		Host.until(() -> "000".equals(Backend.status(Host.USER)) && !Host.running.contains(PhoneService.class));
		// After the timer turns the status off, no notification is left.
		assertEquals("", notices());
	}

	@Test
	public void theReminderAsksAndItsOkTurnsTheStatusOff() {
		statusOn();
		// Type 2 is the reminder, which asks on WarnActivity before acting.
		timer(2);
		fire(AlarmReceiver.class);
		WarnActivity warn = Host.follow(WarnActivity.class);
		assertEquals("已到提醒时间\n是否关闭开车状态？", ((android.widget.TextView) warn.findViewById(R.id.warnText)).getText().toString());
		warn.findViewById(R.id.buttonOK).performClick();
		Host.until(() -> "000".equals(Backend.status(Host.USER)));
		assertEquals("", notices());
	}

	@Test
	public void choosingTheTimerAtTheDefaultMinuteArmsNothing() {
		statusOn();
		menu(main, "定时");
		TimeSettingActivity screen = Host.follow(TimeSettingActivity.class);
		pref(screen, "stop_time_type");
		// Choosing a type without setting a time keeps the default minute, which is already past,
		// so the app shows the refusal alert and arms no alarm.
		choose(1);
		assertEquals("设置时间已过，请重新设置", title());
		assertNull(alarm(AlarmReceiver.class));
		// A minute later the status is still on, which shows nothing was scheduled.
		Host.pass(60000);
		assertEquals("001", Backend.status(Host.USER));
	}

	@Test
	public void aPastTimeIsRefusedAndUnsetCancelsTheAlarm() {
		statusOn();
		TimeSettingActivity screen = timer(1);
		// The armed time is stored as milliseconds in a string preference and must equal the
		// alarm's trigger time.
		long at = Long.parseLong(PrefUtil.getString(screen, "timer_set_long", ""));
		pref(screen, "stop_time_set");
		Calendar past = Calendar.getInstance();
		past.add(Calendar.MINUTE, -2);
		((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(past.get(Calendar.HOUR_OF_DAY), past.get(Calendar.MINUTE));
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("设置时间已过，请重新设置", title());
		assertEquals(at, alarm(AlarmReceiver.class).triggerAtTime);
		pref(screen, "stop_time_type");
		// Type 0 unsets the timer: the summary changes and the alarm is cancelled.
		choose(0);
		assertEquals("未设置", screen.findPreference("stop_time_type").getSummary());
		assertNull(alarm(AlarmReceiver.class));
	}

	@Test
	public void bootRestoresTheStatusAndTheTimerAndWarnsWhenOffline() {
		statusOn();
		timer(1);
		// the phone restarts without a data network: notifications and alarms are gone
		((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
		}
		// A null active network makes the app see no data connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Drains the queue of started services, so the assertion below sees only the service the
		// boot starts.
		while (shadowOf(Host.app()).getNextStartedService() != null) {
		}
		// The boot broadcast makes the app restore the status notification, restart PhoneService
		// and re-arm the timer from timer_set_long.
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		assertEquals("已进入开车状态", notices());
		assertEquals(PhoneService.class, Host.component(shadowOf(Host.app()).getNextStartedService()));
		assertEquals(PrefUtil.getString(main, "timer_set_long", ""), String.valueOf(alarm(AlarmReceiver.class).triggerAtTime));
		// Offline at boot, the app also opens the info dialog, which asks for a data network.
		BootInfoDialog info = Host.follow(BootInfoDialog.class);
		assertEquals("您的手机目前处于开车状态，请打开数据网络，才能进行状态修改、来电记录获取等操作。",
				((android.widget.TextView) info.findViewById(R.id.bootInfoText)).getText().toString());
		info.findViewById(R.id.bootInfoOK).performClick();
		assertEquals(true, info.isFinishing());
	}

	@Test
	public void checksReportTheirFailureThroughMsgReceiver() {
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no network, the contacts check reports its failure as a toast and opens no screen.
		main.findViewById(R.id.button_contacts).performClick();
		Host.idle();
		assertEquals("设置失败，请检查数据网络并重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}
}
