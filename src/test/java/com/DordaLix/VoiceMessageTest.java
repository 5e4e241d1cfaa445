/*
 * Robolectric tests of voice messages. The user's status and service are set up on Backend,
 * callers call through Backend.call, and the main screen's fetch button pulls the queued messages
 * into message_list. The list's rows are read back as cursors. Other tests tap a row to play, call
 * back or delete it, clear the list, and order the service by SMS from AudioMSGInfoActivity. One
 * fires the alarm armed at boot so AudioMSGUpdateReceiver stores new messages. A contacts provider
 * registered in setUp answers lookups, so a caller's number resolves to a name.
 */
package com.DordaLix;

import static com.DordaLix.GreetingTest.click;
import static com.DordaLix.GreetingTest.latestAlert;
import static com.DordaLix.GreetingTest.toast;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;

import com.DordaLix.prefs.PrefUtil;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** Voice messages: fetch, play, call back, delete, clear, order the service, the sync (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
	/**
	 * FRIEND is in the address book that Book serves, and OTHER is not.
	 */
	static final String FRIEND = "13800138000", OTHER = "13900139000";

	/** The address book: 张三 with a mobile and a landline number. */
	public static final class Book extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Returns one row for each number equal to the first selection argument, or every row when
		 * there are no arguments. Both rows belong to contact 1.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "contact_id", "display_name", "has_phone_number", "data1" });
			for (String number : new String[] { FRIEND, "02088886666" })
				if (args == null || args[0].equals(number))
					cursor.addRow(new Object[] { 1, 1, "张三", 1, number });
			return cursor;
		}

		/**
		 * Writes change nothing here; only queries are answered.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		Host.boot();
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		// The shadow keeps the last sent SMS between tests, so it is cleared and sms() returns
		// null until a test sends one.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/** The user has the service (as the order registers it) and a status on; the callers call. */
	private static void messagesFrom(String... callers) {
		// Backend.call queues a voice message only with a status on, the service subscribed and
		// balance left. So the user is registered, subscribed and given status 001 first, and each
		// call must return true.
		Host.registered();
		AudioMSGInfoActivity.registerVoicemail(Host.app());
		Backend.setStatus(Host.USER, "001");
		for (String caller : callers)
			assertTrue(Backend.call(caller, Host.USER));
	}

	private static AlertDialog tap(ListView list, int index) {
		// Clicks the row as the list itself would and returns the dialog that click opened.
		list.performItemClick(null, index, list.getAdapter().getItemId(index));
		return latestAlert();
	}

	/** A column of a row of the list: 1 number, 3 url, 4 read. */
	private static String row(ListView list, int index, int column) {
		// The adapter items are cursors over the message table, so a column is read by its index.
		return ((Cursor) list.getAdapter().getItem(index)).getString(column);
	}

	@Test
	public void fetchedMessagesFillTheList() {
		OnTheWay2Activity main = Host.mainScreen();
		ListView list = (ListView) main.findViewById(R.id.message_list);
		main.findViewById(R.id.message_get).performClick();
		// The toast appears right after the tap, before the fetch answers.
		assertEquals("正在获取留言...", ShadowToast.getTextOfLatestToast());
		toast("您没有新留言");
		// Messages are queued only after the first fetch has found none.
		messagesFrom(FRIEND, OTHER);
		main.findViewById(R.id.message_get).performClick();
		toast("您有新留言：2条");
		Host.until(() -> list.getAdapter().getCount() == 2);
		// The later caller, OTHER, is on row 0.
		assertEquals(OTHER, row(list, 0, 1));
		// Fetching empties Backend's queue, because /open/voicemail clears the messages it
		// returns.
		assertEquals(0, Backend.pendingVoiceMessages(Host.USER));
		// An unknown token makes Backend answer FF, which shows the failure toast.
		PrefUtil.putString(main, "token", "unknown");
		main.findViewById(R.id.message_get).performClick();
		toast("设置失败，请检查数据网络并重试");
	}

	@Test
	public void messageIsReadPlayedCalledBackDeletedAndCleared() throws Exception {
		messagesFrom(FRIEND, OTHER);
		OnTheWay2Activity main = Host.mainScreen();
		ListView list = (ListView) main.findViewById(R.id.message_list);
		main.findViewById(R.id.message_get).performClick();
		Host.until(() -> list.getAdapter().getCount() == 2);
		AlertDialog dialog = tap(list, 1);
		// Tapping a row titles the dialog with the contact name found for the number. After a
		// refresh, the row shows as read (column 4 is 1).
		assertEquals("来自 张三 的留言", shadowOf(dialog).getTitle().toString());
		main.refreshAudioMsgList();
		assertEquals("1", row(list, 1, 4));
		// ShadowMediaPlayer plays only a data source it knows, so the temp file gets a 1500 ms
		// entry before the positive button starts playback.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/mtomato/temp_d.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("正在缓冲..."));
		Host.until(() -> main.mediaPlayer.isPlaying());
		// The played file must be byte for byte the WAV served at the row's url.
		try (InputStream in = new URL(row(list, 1, 3)).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get("/sdcard/mtomato/temp_d.wav")));
		}
		// Neutral calls the number back with ACTION_CALL. Negative deletes the row, which leaves
		// OTHER alone on row 0.
		click(tap(list, 1), AlertDialog.BUTTON_NEUTRAL);
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + FRIEND, call.getDataString());
		click(tap(list, 1), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(OTHER, row(list, 0, 1));
		// Clearing asks for confirmation, then empties both the list and the AudioMsgDbHelper
		// table.
		main.findViewById(R.id.message_clear).performClick();
		click(latestAlert(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new AudioMsgDbHelper(main).queryAll().getCount());
	}

	private static AudioMSGInfoActivity orderScreen() {
		// The order button first shows a dialog, and its neutral button leads to
		// AudioMSGInfoActivity.
		Host.mainScreen().findViewById(R.id.message_order).performClick();
		click(latestAlert(), AlertDialog.BUTTON_NEUTRAL);
		return Host.follow(AudioMSGInfoActivity.class);
	}

	private static ShadowSmsManager.TextSmsParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The carrier reports the last SMS sent with this result. */
	private static void smsSent(int result) throws Exception {
		// Sends the SMS's sent-intent with the given result code, as the carrier's report would,
		// so the activity's result handling runs.
		sms().getSentIntent().send(Host.app(), result, null);
	}

	@Test
	public void orderingToAPickedContactSubscribesTheService() throws Exception {
		AudioMSGInfoActivity order = orderScreen();
		order.findViewById(R.id.sms_send_contact).performClick();
		// The pick goes through ACTION_PICK. The returned uri names contact 1, whose name is shown
		// in angle brackets and whose mobile number, not the landline, becomes the destination.
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
		assertEquals("<张三>", ((EditText) order.findViewById(R.id.sms_send_number)).getText().toString());
		order.findViewById(R.id.sms_send_ok).performClick();
		assertEquals(FRIEND, sms().getDestinationAddress());
		assertEquals(order.defaultMessage, sms().getText());
		// A successful send lets the app subscribe. Backend then reports the user subscribed, and
		// the toast carries START_BALANCE (10).
		smsSent(Activity.RESULT_OK);
		toast("来电留言订购成功，剩余容量：" + Backend.START_BALANCE);
		assertTrue(Backend.voicemailSubscribed(Host.USER));
		// The progress dialog is closed once the order has finished.
		assertFalse(OnTheWay2Activity.progressDialog.isShowing());
	}

	@Test
	public void typedNumberMustBeAMobileNumberAndAnUnsentSmsClosesTheScreen() throws Exception {
		AudioMSGInfoActivity order = orderScreen();
		EditText number = (EditText) order.findViewById(R.id.sms_send_number);
		order.findViewById(R.id.sms_send_ok).performClick();
		// With nothing picked or typed, an alert asks for a contact.
		assertEquals("请选择联系人", shadowOf(latestAlert()).getMessage().toString());
		number.performClick();
		// 12345 is not a mobile number, so an alert refuses it and no SMS is sent.
		number.setText("12345");
		order.findViewById(R.id.sms_send_ok).performClick();
		assertEquals("请输入正确的手机号码", shadowOf(latestAlert()).getMessage().toString());
		assertNull(sms());
		number.setText(OTHER);
		order.findViewById(R.id.sms_send_ok).performClick();
		assertEquals(OTHER, sms().getDestinationAddress());
		// A failed send shows a toast and finishes the screen, and the user stays unsubscribed on
		// Backend.
		smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		Host.idle();
		assertEquals("短信发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		assertFalse(Backend.voicemailSubscribed(Host.USER));
	}

	@Test
	public void syncArmedAtBootStoresNewMessages() throws Exception {
		// The forwarding flag is set before the boot broadcast, which then arms the alarm for
		// AudioMSGUpdateReceiver.
		PrefUtil.putBoolean(Host.app(), "call_forwarding_unconditional", true);
		messagesFrom(FRIEND);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		AlarmManager alarms = (AlarmManager) Host.app().getSystemService(Activity.ALARM_SERVICE);
		// Fires only the alarm whose PendingIntent targets AudioMSGUpdateReceiver, as the alarm
		// manager would when it falls due.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AudioMSGUpdateReceiver.class.getName()))
				alarm.operation.send();
		// The receiver stores the fetched message in AudioMsgDbHelper with no screen open, and the
		// list shows it once the main screen opens.
		Host.until(() -> new AudioMsgDbHelper(Host.app()).queryAll().getCount() == 1);
		assertEquals(FRIEND, row((ListView) Host.mainScreen().findViewById(R.id.message_list), 0, 1));
	}
}
