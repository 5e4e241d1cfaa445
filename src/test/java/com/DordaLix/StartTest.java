/*
 * Robolectric tests of first start and registration. Each test boots through Host, drives
 * WelcomeActivity and follows the screens it opens. It then checks the registration flag, phone
 * number and token stored by PrefUtil against the in-process Backend. Registration goes either by
 * the SMS the welcome screen sends, or by a number typed on RegisteActivity. For the SMS path, the
 * test hands the sent text to Backend.smsArrived so the platform can match it. The last test
 * checks the dialogs shown for the platform message and a newer version.
 */
package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Start and registration (issue: build, start and registration). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Host.boot();
	}

	@Test
	public void firstRunRegistersByTheSentSmsAndOpensTheMainScreen() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// Reads back the text the welcome screen sent through the shadowed SmsManager. It must
		// equal WelcomeActivity.smsToken, because Backend answers /open/registerUpgrade only for
		// the exact trimmed text it received.
		String sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
		assertEquals(WelcomeActivity.smsToken, sent);
		// the carrier delivers the registration SMS from the user's phone to the platform
		Backend.smsArrived(Host.USER, sent);
		// Lets the welcome screen's 3500 ms pass so it moves on to the next screen before that
		// screen is followed.
		Host.pass(3500);
		GuideViewActivity guide = Host.follow(GuideViewActivity.class);
		// Registration finishes asynchronously, so the test waits on the stored flag before
		// reading phone_number and token. The token must be the one Backend issued to the sender
		// of the SMS.
		Host.until(() -> PrefUtil.getBoolean(guide, "registed", false));
		assertEquals(Host.USER, PrefUtil.getString(guide, "phone_number", ""));
		assertEquals(Backend.token(Host.USER), PrefUtil.getString(guide, "token", ""));
		guide.findViewById(R.id.Btn_Begin).performClick();
		OnTheWay2Activity main = Host.follow(OnTheWay2Activity.class);
		assertEquals("开车", ((TextView) main.findViewById(R.id.slot_1)).getText().toString());
		main.findViewById(R.id.tab_two).performClick();
		// On the second tab the ring view is shown in place of the slots.
		assertTrue(main.findViewById(R.id.ring_1).isShown() && !main.findViewById(R.id.slot_1).isShown());
	}

	/**
	 * The user is registered through Host and then the registed flag is cleared, so the welcome
	 * screen leads to RegisteActivity for manual registration.
	 */
	private RegisteActivity registeScreen() {
		Host.registered();
		PrefUtil.putBoolean(Host.app(), "registed", false);
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Host.pass(3500);
		return Host.follow(RegisteActivity.class);
	}

	@Test
	public void manualRegistrationStoresTheTokenAndOpensTheMainScreen() {
		RegisteActivity registe = registeScreen();
		EditText number = (EditText) registe.findViewById(R.id.editText);
		registe.findViewById(R.id.buttonOK).performClick();
		assertEquals("号码不能为空", ShadowToast.getTextOfLatestToast());
		// The field gets focus before it is filled, as it would when a user taps it.
		shadowOf(registe).setCurrentFocus(number);
		number.setText("13300001111");
		registe.findViewById(R.id.buttonOK).performClick();
		OnTheWay2Activity main = Host.follow(OnTheWay2Activity.class);
		assertTrue(PrefUtil.getBoolean(main, "registed", false));
		assertEquals(Backend.token("13300001111"), PrefUtil.getString(main, "token", ""));
	}

	@Test
	public void failedRegistrationShowsItsToast() {
		RegisteActivity registe = registeScreen();
		// Stopping the servers makes the registration request fail while Backend keeps its state.
		// The start() call at the end brings the servers back.
		Backend.stop();
		((EditText) registe.findViewById(R.id.editText)).setText("13300001111");
		registe.findViewById(R.id.buttonOK).performClick();
		Host.until(() -> "注册失败，请检查输入号码、网络等并重试".equals(ShadowToast.getTextOfLatestToast()));
		Backend.start();
	}

	@Test
	public void startupFetchShowsThePlatformMessageAndTheNewVersion() {
		Backend.setMessage("7", "系统维护通知");
		Backend.setVersion("3.0.0", "callapp300", "新增功能", false);
		Host.registered();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// bnewversion is stored once the startup fetch sees the version set above. Waiting on it
		// makes the fetch finish before the main screen is followed.
		Host.until(() -> PrefUtil.getBoolean(Host.app(), "bnewversion", false));
		Host.pass(3500);
		Host.follow(OnTheWay2Activity.class);
		StringBuilder shown = new StringBuilder();
		// Collects title|message for every AlertDialog shown so far. This lets both assertions
		// find their dialog in any order, and lets a failure print what was shown.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog) {
				shown.append(shadowOf((AlertDialog) dialog).getTitle()).append('|').append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
			}
		}
		assertTrue(shown.toString(), shown.toString().contains("平台消息|系统维护通知"));
		assertTrue(shown.toString(), shown.toString().contains("发现新版本：3.0.0|新增功能"));
	}
}
