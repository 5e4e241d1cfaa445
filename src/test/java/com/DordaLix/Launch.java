package com.DordaLix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The start runner (not part of the plain test run): launches the app as the launcher does on a
 * first run, with the host and the backend stand-in in-process, and prints the screen it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		Host.boot();
		Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(screen);
		// the carrier hands the registration SMS the app sent to the platform
		Backend.smsArrived(Host.USER, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		Host.pass(3500);
		GuideViewActivity guide = Host.follow(GuideViewActivity.class);
		print(guide);
		Host.until(() -> com.DordaLix.prefs.PrefUtil.getBoolean(guide, "registed", false));
		guide.findViewById(R.id.Btn_Begin).performClick();
		OnTheWay2Activity main = Host.follow(OnTheWay2Activity.class);
		Host.pass(1000);
		print(main);
	}

	private static void print(Activity activity) {
		StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + " ==\n");
		collect(activity.getWindow().getDecorView(), out);
		System.out.println(out);
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("[").append(((TextView) view).getText()).append("] ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
