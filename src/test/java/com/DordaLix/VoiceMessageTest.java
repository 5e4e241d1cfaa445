package com.DordaLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** Voice messages: fetch, play, call back, delete, clear, order the service, the sync (issue 6). */
@RunWith(RobolectricTestRunner.class)
public class VoiceMessageTest {
	static final String FRIEND = "13800138000", OTHER = "13900139000";

	/** The address book: 张三 with a mobile and a landline number. */
	public static final class Book extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "contact_id", "display_name", "has_phone_number", "data1" });
			for (String number : new String[] { FRIEND, "02088886666" })
				if (args == null || args[0].equals(number))
					cursor.addRow(new Object[] { 1, 1, "张三", 1, number });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		Host.boot();
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
	}

	/** The user has the service (as the order registers it) and a status on; the callers call. */
	private static void messagesFrom(String... callers) {
		Host.registered();
		AudioMSGInfoActivity.registerVoicemail(Host.app());
		Backend.setStatus(Host.USER, "001");
		for (String caller : callers)
			assertTrue(Backend.call(caller, Host.USER));
	}

	private static AlertDialog latestAlert() {
		Host.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Host.idle();
	}

	private static AlertDialog tapMessage(ListView list, int index) {
		list.performItemClick(list.getAdapter().getView(index, null, list), index, list.getAdapter().getItemId(index));
		return latestAlert();
	}

	private static int rows(Context context) {
		Cursor cursor = new AudioMsgDbHelper(context).queryAll();
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void fetchedMessagesFillTheList() {
		OnTheWay2Activity main = Host.mainScreen();
		ListView list = (ListView) main.findViewById(R.id.message_list);
		main.findViewById(R.id.message_get).performClick();
		assertEquals("正在获取留言...", ShadowToast.getTextOfLatestToast());
		GreetingTest.toast("您没有新留言");
		messagesFrom(FRIEND, OTHER);
		main.findViewById(R.id.message_get).performClick();
		GreetingTest.toast("您有新留言：2条");
		Host.until(() -> list.getAdapter().getCount() == 2);
		assertEquals(OTHER, ((Cursor) list.getAdapter().getItem(0)).getString(1));
		assertEquals(0, Backend.pendingVoiceMessages(Host.USER));
	}

	@Test
	public void failedFetchShowsItsToast() {
		OnTheWay2Activity main = Host.mainScreen();
		PrefUtil.putString(main, "token", "unknown");
		main.findViewById(R.id.message_get).performClick();
		GreetingTest.toast("设置失败，请检查数据网络并重试");
	}

	@Test
	public void messageIsReadPlayedCalledBackDeletedAndCleared() throws Exception {
		messagesFrom(OTHER, FRIEND);
		OnTheWay2Activity main = Host.mainScreen();
		ListView list = (ListView) main.findViewById(R.id.message_list);
		main.findViewById(R.id.message_get).performClick();
		Host.until(() -> list.getAdapter().getCount() == 2);
		String url = ((Cursor) list.getAdapter().getItem(0)).getString(3);

		AlertDialog dialog = tapMessage(list, 0);
		assertEquals("来自 张三 的留言", shadowOf(dialog).getTitle().toString());
		assertEquals(1, readFlag(main));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/mtomato/temp_d.wav"), new ShadowMediaPlayer.MediaInfo(1500, 0));
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.showedToast("正在缓冲..."));
		Host.until(() -> main.mediaPlayer.isPlaying());
		try (InputStream in = new URL(url).openStream()) {
			assertArrayEquals(in.readAllBytes(), Files.readAllBytes(Paths.get("/sdcard/mtomato/temp_d.wav")));
		}

		click(tapMessage(list, 0), DialogInterface.BUTTON_NEUTRAL);
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + FRIEND, call.getDataString());

		click(tapMessage(list, 0), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(OTHER, ((Cursor) list.getAdapter().getItem(0)).getString(1));

		main.findViewById(R.id.message_clear).performClick();
		click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, rows(main));
	}

	private static int readFlag(Context context) {
		Cursor cursor = new AudioMsgDbHelper(context).queryAll();
		cursor.moveToFirst();
		int read = cursor.getInt(4);
		cursor.close();
		return read;
	}

	/** The order screen, opened from the main screen's message page. */
	private static AudioMSGInfoActivity orderScreen() {
		OnTheWay2Activity main = Host.mainScreen();
		main.findViewById(R.id.message_order).performClick();
		click(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
		return Host.follow(AudioMSGInfoActivity.class);
	}

	/** The carrier reports the last SMS sent with this result. */
	private static void smsSent(int result) throws Exception {
		shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(Host.app(), result, null);
	}

	@Test
	public void orderingToAPickedContactSubscribesTheService() throws Exception {
		AudioMSGInfoActivity order = orderScreen();
		order.findViewById(R.id.sms_send_contact).performClick();
		Intent pick = shadowOf(order).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(order).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
		assertEquals("<张三>", ((EditText) order.findViewById(R.id.sms_send_number)).getText().toString());
		order.findViewById(R.id.sms_send_ok).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(FRIEND, sms.getDestinationAddress());
		assertEquals(order.defaultMessage, sms.getText());
		smsSent(Activity.RESULT_OK);
		GreetingTest.toast("来电留言订购成功，剩余容量：" + Backend.START_BALANCE);
		assertTrue(Backend.voicemailSubscribed(Host.USER));
		assertTrue(!OnTheWay2Activity.progressDialog.isShowing());
	}

	@Test
	public void typedNumberMustBeAMobileNumber() throws Exception {
		AudioMSGInfoActivity order = orderScreen();
		EditText number = (EditText) order.findViewById(R.id.sms_send_number);
		order.findViewById(R.id.sms_send_ok).performClick();
		assertEquals("请选择联系人", shadowOf(latestAlert()).getMessage().toString());
		number.performClick();
		number.setText("12345");
		order.findViewById(R.id.sms_send_ok).performClick();
		assertEquals("请输入正确的手机号码", shadowOf(latestAlert()).getMessage().toString());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		number.setText(OTHER);
		order.findViewById(R.id.sms_send_ok).performClick();
		assertEquals(OTHER, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		Backend.stop();
		smsSent(Activity.RESULT_OK);
		GreetingTest.toast("来电留言订购失败");
		Backend.start();
	}

	@Test
	public void unsentOrderSmsClosesTheScreen() throws Exception {
		AudioMSGInfoActivity order = orderScreen();
		((EditText) order.findViewById(R.id.sms_send_number)).setText(OTHER);
		order.findViewById(R.id.sms_send_ok).performClick();
		smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		Host.idle();
		assertEquals("短信发送失败", ShadowToast.getTextOfLatestToast());
		assertTrue(order.isFinishing());
		assertTrue(!Backend.voicemailSubscribed(Host.USER));
	}

	@Test
	public void syncArmedAtBootStoresNewMessages() throws Exception {
		PrefUtil.putBoolean(Host.app(), "call_forwarding_unconditional", true);
		messagesFrom(FRIEND);
		Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Host.idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE));
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
			if (AudioMSGUpdateReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
				alarm.operation.send();
		Host.until(() -> rows(Host.app()) == 1);
		assertEquals(0, Backend.pendingVoiceMessages(Host.USER));
		OnTheWay2Activity main = Host.mainScreen();
		assertEquals(FRIEND, ((Cursor) ((ListView) main.findViewById(R.id.message_list)).getAdapter().getItem(0)).getString(1));
	}
}
