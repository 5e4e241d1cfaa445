/*
 * Drives the app's ring-back tone flows end to end, from a tap on a ring slot to the ring the
 * in-process backend holds for Host.USER. Each test boots the host, opens the main screen and
 * either signs in through the AuthView redirect or seeds open189_access_token directly. It then
 * waits with Host.until until the crbt_setmode preference carries the expected code. Rings that
 * need a verification code pass through Open189RandomActivity, which gets the code from a
 * simulated SMS broadcast or from typed input. The tests poll OnTheWay2Activity's static
 * expectedCode and crbtRandomCode to know when the app is waiting for a code and whether it took
 * one.
 */
package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.SubscriptionManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import cn.lorrizo.api.AuthView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Scene ring-back tones through the 189 open API (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class RingTest {
	/**
	 * Set afresh by setUp before each test.
	 */
	private OnTheWay2Activity main;

	@Before
	public void setUp() {
		// Booting comes before opening the main screen, so each test starts with its own host and
		// backend.
		Host.boot();
		main = Host.mainScreen();
	}

	@Test
	public void tapWithoutSignInOpensThe189SignInAndTheRedirectSetsTheRing() {
		main.findViewById(R.id.ring_2).performClick();
		Open189LoginActivity login = Host.follow(Open189LoginActivity.class);
		login.findViewById(R.id.buttonLogin).performClick();
		// Peeks rather than consumes the started intent: its redirect_uri builds the callback URL
		// below, and the same intent is handed back in receiveResult.
		Intent authIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
		AuthView auth = Host.next();
		WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		// Stands in for the auth page navigating to the redirect URI with a success reply; the
		// token is read from this URL in onPageStarted, so no real page load is needed.
		shadowOf(web).getWebViewClient().onPageStarted(web, authIntent.getStringExtra("redirect_uri") + "?res_code=0&access_token=at189&expires_in=3600", null);
		// Runs the queued main-looper work, which lets AuthView finish with its result.
		Host.idle();
		assertTrue(auth.isFinishing());
		// The result is passed from AuthView back to the login screen by hand, with AuthView's own
		// result code and intent.
		shadowOf(login).receiveResult(authIntent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		assertEquals("at189", PrefUtil.getString(main, "open189_access_token", ""));
		// Setting the ring is asynchronous, so the test polls the stored mode rather than
		// asserting right away.
		Host.until(() -> "810033105592".equals(PrefUtil.getString(main, "crbt_setmode", "")));
		assertEquals("810033105592", Backend.ringOf(Host.USER));
		assertTrue(login.isFinishing());
	}

	/** Waits for the main screen's alert with this title (the progress dialog has none). */
	private static void alertShown(String title) {
		// String.valueOf turns a missing title into "null", so a dialog without a title never
		// matches and the poll keeps waiting.
		Host.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
	}

	@Test
	public void signedInTapSetsTheSceneRingAndTapAgainRestoresTheDefault() {
		PrefUtil.putString(main, "open189_access_token", "at189");
		TextView ring = (TextView) main.findViewById(R.id.ring_1);
		ring.performClick();
		// The first tap on a slot sets that scene's ring, and the slot text turns green.
		Host.until(() -> "810033105591".equals(PrefUtil.getString(main, "crbt_setmode", "")));
		assertEquals("810033105591", Backend.ringOf(Host.USER));
		assertEquals(Color.GREEN, ring.getCurrentTextColor());
		// A second tap on the same slot puts the default ring back, and the text returns to black.
		ring.performClick();
		Host.until(() -> "810025620452".equals(PrefUtil.getString(main, "crbt_setmode", "")));
		assertEquals("810025620452", Backend.ringOf(Host.USER));
		assertEquals(Color.BLACK, ring.getCurrentTextColor());
		// With this number stored, the next tap is refused with an alert and the stored mode stays
		// at the default.
		PrefUtil.putString(main, "phone_number", "13800138000");
		main.findViewById(R.id.ring_3).performClick();
		alertShown("非电信用户，不能设置彩铃");
		assertEquals("810025620452", PrefUtil.getString(main, "crbt_setmode", ""));
	}

	/** The carrier delivers an SMS to the phone (an ordered broadcast, as the system sends it). */
	private static void sms(String from, String text) {
		// Builds a 3GPP deliver PDU; the extra leading byte added below completes the layout the
		// platform expects in the pdus extra.
		byte[] tpdu = SmsMessage.getSmsPdu(SubscriptionManager.getDefaultSmsSubscriptionId(), SmsManager.STATUS_ON_ICC_READ, null, from, text, System.currentTimeMillis()).encodedMessage;
		byte[] pdu = new byte[tpdu.length + 1]; // an empty service centre address first
		System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }).putExtra("format", "3gpp");
		// Sent ordered, as the system does, so a receiver can abort it.
		Host.app().sendOrderedBroadcast(intent, null);
	}

	/** 189 answered sendrandom and the app awaits that code. */
	private static void codeSent() {
		// Once the app's expected code equals the code the backend issued, the sendrandom reply
		// has been handled.
		Host.until(() -> OnTheWay2Activity.expectedCode.equals(Backend.randomCode(Host.USER)));
	}

	@Test
	public void theSmsCodeFrom118100CompletesARingThatNeedsIt() {
		PrefUtil.putString(main, "open189_access_token", "at189");
		main.findViewById(R.id.ring_9).performClick();
		Host.follow(Open189RandomActivity.class);
		codeSent();
		// A message from another sender carries the right code, but it must be ignored: the
		// assertion checks that crbtRandomCode did not take it.
		sms("10001", "您的彩铃验证码为" + Backend.randomCode(Host.USER));
		Host.idle();
		assertNotEquals(Backend.randomCode(Host.USER), OnTheWay2Activity.crbtRandomCode);
		// The same text from 118100 is accepted and completes the pending ring.
		sms("118100", "您的彩铃验证码为" + Backend.randomCode(Host.USER));
		Host.until(() -> Backend.CODE_RING.equals(PrefUtil.getString(main, "crbt_setmode", "")));
		assertEquals(Backend.CODE_RING, Backend.ringOf(Host.USER));
	}

	@Test
	public void theCodeTypedIntoTheCodeScreenCompletesTheRing() {
		PrefUtil.putString(main, "open189_access_token", "at189");
		main.findViewById(R.id.ring_9).performClick();
		Open189RandomActivity random = Host.follow(Open189RandomActivity.class);
		codeSent();
		((EditText) random.findViewById(R.id.crbt_random_number)).setText(Backend.randomCode(Host.USER));
		// Confirming the typed code sets the ring and closes the code screen.
		random.findViewById(R.id.crbt_random_ok).performClick();
		Host.until(() -> Backend.CODE_RING.equals(PrefUtil.getString(main, "crbt_setmode", "")));
		assertEquals(Backend.CODE_RING, Backend.ringOf(Host.USER));
		assertTrue(random.isFinishing());
	}

	@Test
	public void theWarnScreenPutsTheDefaultRingBackThroughStopCrbtService() {
		PrefUtil.putString(main, "open189_access_token", "at189");
		main.findViewById(R.id.ring_5).performClick();
		Host.until(() -> "810033105588".equals(PrefUtil.getString(main, "crbt_setmode", "")));
		// Type "2" makes AlarmReceiver open the reminder screen instead of acting silently.
		PrefUtil.putString(main, "stop_time_type", "2");
		// Delivers the broadcast the timer alarm would send, aimed straight at AlarmReceiver.
		Host.app().sendBroadcast(new Intent(Host.app(), AlarmReceiver.class));
		WarnActivity warn = Host.follow(WarnActivity.class);
		assertEquals("已到提醒时间\n是否取消休假彩铃？", ((TextView) warn.findViewById(R.id.warnText)).getText().toString());
		// OK on the warn screen starts StopCRBTService, which puts the default ring back.
		warn.findViewById(R.id.buttonOK).performClick();
		Host.until(() -> "810025620452".equals(PrefUtil.getString(main, "crbt_setmode", "")));
		assertEquals("810025620452", Backend.ringOf(Host.USER));
	}

	@Test
	public void stopCrbtServiceShowsTheRefusalWhenTheDefaultCannotBeSet() {
		// No access token is stored, so the backend refuses the default ring; the toast shows the
		// refusal and the scene mode is kept.
		PrefUtil.putString(main, "crbt_setmode", "810033105591");
		main.startService(new Intent(main, StopCRBTService.class));
		Host.until(() -> "彩铃退出失败：access_token无效".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("810033105591", PrefUtil.getString(main, "crbt_setmode", ""));
	}

	@Test
	public void aWrongCodeShowsTheRefusal() {
		PrefUtil.putString(main, "open189_access_token", "at189");
		main.findViewById(R.id.ring_9).performClick();
		Open189RandomActivity random = Host.follow(Open189RandomActivity.class);
		codeSent();
		((EditText) random.findViewById(R.id.crbt_random_number)).setText("000000");
		random.findViewById(R.id.crbt_random_ok).performClick();
		alertShown("验证码错误");
		assertEquals("", PrefUtil.getString(main, "crbt_setmode", ""));
	}

	/** res_code "0536" counts as set, as "0" does. */
	@Test
	public void setringAnswer0536CountsAsSet() {
		// Runs the reply handler on the test thread with a canned JSON answer, so no request is
		// made.
		new ResponseHandlerRunnable(null, "{\"BasicJTResponse\":{\"res_code\":\"0536\",\"res_message\":\"成功\"}}", "810033105590", main).run();
		assertEquals("810033105590", PrefUtil.getString(main, "crbt_setmode", ""));
	}
}
