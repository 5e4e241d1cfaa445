/*
 * Tests call history: records are seeded into HistoryDatabaseHelper or created by backend calls,
 * the history screen is opened from the main screen, and its adapter rows are read. tap drives the
 * row dialogs and reports the title, the button label and any started intent. The sync tests wait
 * for AlarmManager entries found through CallsTest.alarmFor and fire their PendingIntents by hand
 * to run the receivers.
 */
package com.DordaLix;

import static com.DordaLix.CallsTest.FRIEND;
import static com.DordaLix.CallsTest.STRANGER;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Call history and call-record sync (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Before
	public void setUp() {
		// Reuses the setup from CallsTest.
		new CallsTest().boot();
	}

	/** A call from STRANGER, then an SMS from FRIEND, both unread. */
	static void twoRecords() {
		HistoryDatabaseHelper db = new HistoryDatabaseHelper(Host.app());
		// A call, type 0, with a space in its time, and an SMS, type 1, with a line break and a
		// message. The list shows both times with a line break.
		db.insertRecord(STRANGER, "2024-05-01 08:00:00", "001", 0, "");
		db.insertRecord(FRIEND, "2024-05-01\n09:30:00", "001", 1, "到了吗");
	}

	static HistoryActivity history(OnTheWay2Activity main) {
		main.findViewById(R.id.button_history).performClick();
		return Host.follow(HistoryActivity.class);
	}

	/** The list's rows, "name|time|icon" each, top first; "" when the empty view shows. */
	static String rows(HistoryActivity history) {
		ListView list = (ListView) history.findViewById(R.id.listView);
		if (list.getVisibility() != View.VISIBLE)
			return history.findViewById(R.id.textNull).getVisibility() == View.VISIBLE ? "" : "?";
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Map row = (Map) list.getAdapter().getItem(i);
			rows.append(row.get("number")).append('|').append(row.get("time")).append('|')
					.append(history.getResources().getResourceEntryName((Integer) row.get("type"))).append('\n');
		}
		return rows.toString();
	}

	static int unread() {
		return CallsTest.count(new HistoryDatabaseHelper(Host.app()).queryUnread());
	}

	@Test
	public void historyListsNewestFirstWithNamesAndMarksAllRead() {
		twoRecords();
		OnTheWay2Activity main = Host.mainScreen();
		HistoryActivity history = history(main);
		// The SMS is newest, so it is first, and FRIEND's number shows as its contact name.
		// Opening the screen marks every record read.
		assertEquals("张三|2024-05-01\n09:30:00|icon_sms_read\n" + STRANGER + "|2024-05-01\n08:00:00|icon_phone_call_read\n", rows(history));
		assertEquals(0, unread());
	}

	@Test
	public void fetchListsTheNewRecordsFromThePlatform() {
		Backend.setStatus(Host.USER, "001");
		// While a status is on, a backend call leaves a record that only the fetch button brings
		// in.
		Backend.call(STRANGER, Host.USER);
		HistoryActivity history = history(Host.mainScreen());
		assertEquals("", rows(history));
		history.findViewById(R.id.button_get_history).performClick();
		Host.until(() -> rows(history).startsWith(STRANGER + "|"));
		assertEquals("您有1条新来电记录", ShadowToast.getTextOfLatestToast());
		// A second fetch finds nothing new and adds no row.
		history.findViewById(R.id.button_get_history).performClick();
		Host.until(() -> "您没有新来电记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((ListView) history.findViewById(R.id.listView)).getAdapter().getCount());
	}

	/** Taps row i (none for -1), presses the button of the dialog shown; "title|button label|what was started". */
	static String tap(HistoryActivity history, int i, int button) {
		if (i >= 0)
			((ListView) history.findViewById(R.id.listView)).performItemClick(null, i, i);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The label is read before the click, in case the click dismisses the dialog.
		String label = dialog.getButton(button).getText().toString();
		dialog.getButton(button).performClick();
		Host.idle();
		Intent started = shadowOf(Host.app()).getNextStartedActivity();
		// With no activity started, the third part is empty, as it is for deletes and clears.
		return shadowOf(dialog).getTitle() + "|" + label + "|" + (started == null ? "" : started.getAction() + " " + started.getDataString());
	}

	@Test
	public void tappedRecordCallsBackRepliesDeletesAndAllClear() {
		twoRecords();
		HistoryActivity history = history(Host.mainScreen());
		// On an SMS row, positive replies and neutral calls. On a call row, positive calls back
		// and neutral texts.
		assertEquals("来自 张三 的短信|回复|android.intent.action.SENDTO smsto:" + FRIEND, tap(history, 0, DialogInterface.BUTTON_POSITIVE));
		assertEquals("来自 张三 的短信|呼叫|android.intent.action.CALL tel:" + FRIEND, tap(history, 0, DialogInterface.BUTTON_NEUTRAL));
		assertEquals("来自 " + STRANGER + " 的电话|回拨|android.intent.action.CALL tel:" + STRANGER, tap(history, 1, DialogInterface.BUTTON_POSITIVE));
		assertEquals("来自 " + STRANGER + " 的电话|短信|android.intent.action.SENDTO smsto:" + STRANGER, tap(history, 1, DialogInterface.BUTTON_NEUTRAL));
		assertEquals("来自 张三 的短信|删除|", tap(history, 0, DialogInterface.BUTTON_NEGATIVE));
		assertEquals(STRANGER + "|2024-05-01\n08:00:00|icon_phone_call_read\n", rows(history));
		history.findViewById(R.id.button_delete_history).performClick();
		assertEquals("清空来电记录？|确定|", tap(history, -1, DialogInterface.BUTTON_POSITIVE));
		assertEquals("", rows(history));
		twoRecords();
		// The menu key opens the same clear confirmation as the delete button.
		history.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals("清空来电记录？|确定|", tap(history, -1, DialogInterface.BUTTON_POSITIVE));
		assertEquals("", rows(history));
	}

	@Test
	public void onOpenSyncStoresNewRecordsFiveSecondsAfterTheMainScreenOpens() throws Exception {
		Backend.setStatus(Host.USER, "001");
		Backend.call(STRANGER, Host.USER);
		OnTheWay2Activity main = Host.mainScreen();
		long now = System.currentTimeMillis();
		Host.until(() -> CallsTest.alarmFor(CDROnCreateUpdateReceiver.class) != null);
		// The one-shot sync alarm is set about 5000 ms after the main screen opens, allowing 1500
		// ms either way.
		assertEquals(5000, CallsTest.alarmFor(CDROnCreateUpdateReceiver.class).getTriggerAtMs() - now, 1500);
		// Sending the alarm's PendingIntent runs the receiver. The history button then shows the
		// count of new records.
		CallsTest.alarmFor(CDROnCreateUpdateReceiver.class).operation.send();
		Host.until(() -> "来电记录（1）".equals(((TextView) main.findViewById(R.id.button_history)).getText().toString()));
		assertEquals(STRANGER + "|", rows(history(main)).substring(0, STRANGER.length() + 1));
	}

	@Test
	public void withForwardingTheBootArmsTheFiveMinuteSync() throws Exception {
		Host.registered();
		PrefUtil.putBoolean(Host.app(), "call_forwarding_unconditional", true);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		// 300000 ms is five minutes between syncs.
		assertEquals(300000, CallsTest.alarmFor(CDRUpdateReceiver.class).getIntervalMs());
		Backend.setStatus(Host.USER, "001");
		Backend.call(STRANGER, Host.USER);
		CallsTest.alarmFor(CDRUpdateReceiver.class).operation.send();
		Host.until(() -> unread() == 1);
		// Each sync stores the pending call as unread, and the platform no longer holds it.
		assertEquals(0, Backend.pendingCalls(Host.USER));
	}
}
