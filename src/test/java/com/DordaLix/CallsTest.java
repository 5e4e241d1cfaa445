/*
 * Robolectric tests of calls and SMS while a status slot is on. Host.boot and the Book contacts
 * provider set the scene, and drivingOn taps slot 1 and waits for the call listener. The helpers
 * then drive phone-state changes and read back the ended-call count, the last sent SMS, scheduled
 * alarms and history rows. Each test changes preferences (lists, intercept mode, reply scope,
 * forwarding) and checks the effect call by call.
 */
package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.DordaLix.prefs.CallForwardUtil;
import com.DordaLix.prefs.PrefUtil;
import com.phone.call.telephony.TelephonyStub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowSmsManager;

import backend.Backend;

/** While a status is on: calls and SMS (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
	/**
	 * STRANGER has no row in Book and FRIEND has one. DRIVING is the reply text the assertions
	 * compare with.
	 */
	static final String STRANGER = "13900001111", FRIEND = "13300002222", DRIVING = "我正在开车中，我将稍后联系你。";

	/** The address book: FRIEND is 张三 (name by number, and all names). */
	public static final class Book extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "display_name" });
			// Null args is the query for all names, which gets the one row. Otherwise args[0] is
			// the looked-up number, and only FRIEND yields a name.
			if (args == null || FRIEND.equals(args[0]))
				cursor.addRow(new Object[] { "张三" });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Host.boot() with the address book and no SMS sent yet. */
	@Before
	public void boot() {
		Host.boot();
		// Registers Book under the contacts authority, so the app's name lookups reach it.
		Robolectric.setupContentProvider(Book.class, "com.android.contacts");
		// Clearing the SMS shadow makes lastSms start out null.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	static TelephonyManager phone() {
		return (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The main screen with slot 1 (开车) switched on by a tap: PhoneService listens for calls. */
	static OnTheWay2Activity drivingOn() {
		OnTheWay2Activity main = Host.mainScreen();
		main.findViewById(R.id.slot_1).performClick();
		// Waits for CallStateListener to be installed and the main screen's dialog to close. The
		// backend status "001" then shows slot 1 was registered.
		Host.until(() -> shadowOf(phone()).getListener() instanceof CallStateListener && !OnTheWay2Activity.dialogShown);
		assertEquals("001", Backend.status(Host.USER));
		return main;
	}

	/** Whether a call from number rings through (false: the app ended it). */
	static boolean ringsThrough(String number) {
		// Reading the count first lets one test call this many times: a rise during the ring means
		// the app ended the call.
		int ended = TelephonyStub.endCallCount;
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// Services the ring started are run before the count is compared.
		Host.runServices();
		Host.idle();
		return TelephonyStub.endCallCount == ended;
	}

	/** The auto-reply SMS a call from number gets ("number:text"), null for none. */
	static String replyTo(String number) {
		// Clearing first makes a call that sends nothing give null rather than an earlier reply.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// Every reply is expected to come with the call ended, so a caller that rings through
		// fails here.
		assertFalse(ringsThrough(number));
		return lastSms();
	}

	static String lastSms() {
		ShadowSmsManager.TextSmsParams sms = null;
		return (sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams()) == null ? null : sms.getDestinationAddress() + ":" + sms.getText();
	}

	static ScheduledAlarm alarmFor(Class<?> receiver) {
		// Returns the first alarm whose PendingIntent targets the receiver's class name, or null
		// when none does.
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
			if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
				return alarm;
		return null;
	}

	static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/** The newest history row: "number|mode|type|body". */
	static String lastLogged() {
		// The first row of queryAll is taken as the newest. Columns 1, 3, 4 and 6 give rows such
		// as STRANGER|001|0| for a call, whose body is empty.
		Cursor log = new HistoryDatabaseHelper(Host.app()).queryAll();
		assertTrue(log.moveToFirst());
		String row = log.getString(1) + "|" + log.getString(3) + "|" + log.getInt(4) + "|" + log.getString(6);
		log.close();
		return row;
	}

	@Test
	public void incomingCallIsEndedAndThePlatformPullArmed() {
		drivingOn();
		// now is read before the ring, so the trigger time minus now should be 30000 ms, within
		// 3000 ms.
		long now = System.currentTimeMillis();
		assertFalse(ringsThrough(STRANGER));
		assertEquals(30000, alarmFor(StopCallReceiver.class).getTriggerAtMs() - now, 3000);
		assertNull(lastSms()); // the platform answers the caller
	}

	@Test
	public void whiteAndBlackListRules() {
		drivingOn();
		PrefUtil.putBoolean(Host.app(), "set_white_list", true);
		// 张三 is FRIEND's Book name, so FRIEND rings through. STRANGER has no name and can never be
		// listed, so it is ended. With only 李四 listed, FRIEND is ended too.
		PrefUtil.putString(Host.app(), "white_list", "#张三#");
		assertTrue(ringsThrough(FRIEND));
		assertFalse(ringsThrough(STRANGER));
		PrefUtil.putString(Host.app(), "white_list", "#李四#");
		assertFalse(ringsThrough(FRIEND));
		// manual reject: only a black-listed caller is ended, and only with the black list on
		PrefUtil.putString(Host.app(), "trans_type", "1");
		PrefUtil.putString(Host.app(), "black_list", "#张三#");
		assertTrue(ringsThrough(FRIEND));
		PrefUtil.putBoolean(Host.app(), "set_black_list", true);
		// With the black list on, STRANGER rings through because it has no name, and only FRIEND
		// is ended.
		assertTrue(ringsThrough(STRANGER));
		assertFalse(ringsThrough(FRIEND));
	}

	@Test
	public void interceptModeRepliesByScopeAndLogsEachCall() {
		drivingOn();
		// Intercept type "1" makes the app send DRIVING itself, and the call is logged with type
		// 0.
		PrefUtil.putString(Host.app(), "intercept_call_type", "1");
		assertEquals(STRANGER + ":" + DRIVING, replyTo(STRANGER));
		assertEquals(STRANGER + "|001|0|", lastLogged());
		PrefUtil.putString(Host.app(), "sms_reply_type", "1"); // contacts only
		// STRANGER has no contact name, so the contacts-only scope sends nothing, yet the call is
		// still ended.
		assertNull(replyTo(STRANGER));
		assertEquals(FRIEND + ":" + DRIVING, replyTo(FRIEND));
		PrefUtil.putString(Host.app(), "sms_reply_type", "2"); // the contacts chosen
		PrefUtil.putString(Host.app(), "contacts_to_reply", "#李四#");
		// The chosen-contacts scope looks for "#张三#" inside the stored list, so "#李四#" alone gives
		// no reply.
		assertNull(replyTo(FRIEND));
		PrefUtil.putString(Host.app(), "contacts_to_reply", "#李四#张三#");
		assertEquals(FRIEND + ":" + DRIVING, replyTo(FRIEND));
		// replyTo placed five calls in this test, and each is logged whether or not an SMS went
		// out.
		assertEquals(5, count(new HistoryDatabaseHelper(Host.app()).queryAll()));
	}

	@Test
	public void theReplyServiceLetsGoOfItsReceiverWhenItEnds() {
		drivingOn();
		PrefUtil.putString(Host.app(), "intercept_call_type", "1");
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_RINGING, STRANGER);
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		Intent reply;
		// The assignment in the condition does the work, skipping other started services until
		// SendSMSService's intent appears.
		while (Host.component(reply = shadowOf(Host.app()).getNextStartedService()) != SendSMSService.class) {
		}
		// the system ends the service once it has stopped itself
		Robolectric.buildService(SendSMSService.class, reply).create().startCommand(0, 1).destroy();
		assertEquals(STRANGER + ":" + DRIVING, lastSms());
		assertFalse(shadowOf(Host.app()).hasReceiverForIntent(new Intent("SENT_SMS_ACTION")));
	}

	@Test
	public void thirtySecondsAfterAnEndedCallTheRecordsAreFetched() throws Exception {
		OnTheWay2Activity main = drivingOn();
		AudioMSGInfoActivity.registerVoicemail(Host.app());
		assertFalse(ringsThrough(STRANGER));
		// the carrier forwards the rejected call to the platform, which keeps a record and a message
		assertTrue(Backend.call(STRANGER, Host.USER));
		// Sending the alarm's PendingIntent runs StopCallReceiver at once. The wait then needs one
		// stored audio message and the history button showing (1).
		alarmFor(StopCallReceiver.class).operation.send();
		Host.until(() -> count(new AudioMsgDbHelper(Host.app()).queryAll()) == 1
				&& "来电记录（1）".equals(((TextView) main.findViewById(R.id.button_history)).getText().toString()));
		assertEquals(STRANGER + "|001|0|", lastLogged());
		Cursor message = new AudioMsgDbHelper(Host.app()).queryAll();
		message.moveToFirst();
		// The message argument shows the number and file name read when the check fails.
		assertTrue(message.getString(1) + message.getString(3), message.getString(1).equals(STRANGER) && message.getString(3).endsWith(".wav"));
		message.close();
	}

	/** An SMS-DELIVER PDU from number with text in UCS-2, as the radio hands it on. */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0); // no service centre
		out.write(0x04); // SMS-DELIVER
		// The address length is the digit count, not the byte count.
		out.write(from.length());
		out.write(0x81);
		// Digits go two per byte, second digit in the high nibble, and an F pads an odd count.
		// "13900001111" becomes 0x31 0x09 0x00 0x11 0x11 0xF1. For an even count the loop never
		// reaches the F.
		String digits = from + "F";
		for (int i = 0; i + 1 < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		// UTF-16BE gives two bytes per character here, so the length byte is twice the text
		// length.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(new byte[] { 0, 0x08, 0x42, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23, (byte) body.length }, 0, 10); // UCS-2, time, length
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	@Test
	public void incomingSmsGetsTheReplyIsStoredAndLogged() {
		drivingOn();
		PrefUtil.putBoolean(Host.app(), "sms_auto_reply", true);
		boolean[] passedOn = new boolean[1];
		// This second receiver must never run, which shows the app's receiver stopped the ordered
		// broadcast.
		Host.app().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				passedOn[0] = true;
			}
		}, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu(STRANGER, "在吗？") });
		Host.app().sendOrderedBroadcast(sms.putExtra("format", "3gpp"), null);
		Host.until(() -> lastSms() != null);
		assertEquals(STRANGER + ":" + DRIVING, lastSms());
		assertFalse(passedOn[0]);
		// The first resolver insert must put the received text into the SMS inbox. The history row
		// logs an SMS with type 1 and its body.
		InsertStatement inbox = shadowOf(Host.app().getContentResolver()).getInsertStatements().get(0);
		assertEquals("content://sms/inbox|在吗？", inbox.getUri() + "|" + inbox.getContentValues().getAsString("body"));
		assertEquals(STRANGER + "|001|1|在吗？", lastLogged());
	}

	/** The number the app dials next (its tel: URI's part after "tel:"). */
	static String dialled() {
		// A one-element array lets the lambda store the number.
		String[] number = new String[1];
		Host.until(() -> {
			// Each poll drains the started activities and keeps the last ACTION_CALL number.
			// PlatformCallStateListener must also be installed to hang up the platform call.
			for (Intent started; (started = shadowOf(Host.app()).getNextStartedActivity()) != null;)
				if (Intent.ACTION_CALL.equals(started.getAction()))
					number[0] = started.getData().getSchemeSpecificPart();
			return number[0] != null && shadowOf(phone()).getListener() instanceof PlatformCallStateListener;
		});
		return number[0];
	}

	@Test
	public void forwardingDialsTheCodeAndTheServiceHangsUpThePlatformCall() {
		OnTheWay2Activity main = Host.mainScreen();
		PrefUtil.putBoolean(main, "call_forwarding_unconditional", true);
		main.findViewById(R.id.slot_1).performClick();
		assertTrue(OnTheWay2Activity.progressDialog.isShowing());
		assertEquals("//*72" + CallForwardUtil.PLATFORM_NUMBER, dialled());
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL), ended = TelephonyStub.endCallCount;
		// OFFHOOK is the forwarding call connecting. The voice-call volume drops to 0 and one call
		// is ended, and IDLE restores the volume and closes the dialog.
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertEquals(ended + 1, TelephonyStub.endCallCount);
		shadowOf(phone()).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		Host.idle();
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		assertFalse(OnTheWay2Activity.progressDialog.isShowing());
		assertEquals("001", Backend.status(Host.USER));
		// A second tap dials the cancel code *720, and the backend status goes back to "000".
		main.findViewById(R.id.slot_1).performClick();
		assertEquals("//*720", dialled());
		Host.until(() -> "000".equals(Backend.status(Host.USER)));
	}

	@Test
	public void otherCarriersGetTheGsmCodesWithTheirHashIntact() {
		// 138 is not in the Telecom prefixes, so the GSM codes are used. The encoded "#" as %23
		// keeps Uri.parse from reading it as a fragment, so it survives in the part.
		assertEquals("//**21*" + CallForwardUtil.PLATFORM_NUMBER + "#", Uri.parse("tel://" + CallForwardUtil.buildDialNumber("13800001111", true)).getSchemeSpecificPart());
		assertEquals("//##21#", Uri.parse("tel://" + CallForwardUtil.buildDialNumber("13800001111", false)).getSchemeSpecificPart());
	}
}
