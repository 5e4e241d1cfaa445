package com.DordaLix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * Plays the host's part for the tests and the start runner: the permissions granted at install,
 * the system running the services the app starts and the activities it opens, the main thread's
 * queue, and (through the backend stand-in) the carrier and the platform.
 */
final class Host {
	static final String USER = "18912345678";
	/** The services the system runs now: started by the app and not stopped since. */
	static final java.util.Set<Class<?>> running = new java.util.HashSet<>();

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** A fresh backend, a data network and the install-time permissions. */
	static void boot() {
		Backend.start();
		Backend.reset();
		running.clear();
		shadowOf(app()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.SEND_SMS",
				"android.permission.RECEIVE_SMS", "android.permission.READ_CONTACTS", "android.permission.CALL_PHONE",
				"android.permission.RECORD_AUDIO", "android.permission.READ_SMS");
		new java.io.File("/sdcard/mtomato").mkdirs();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass on the main thread (the app's postDelayed and timers). */
	static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Runs the main thread and the started services until cond holds; fails after 20 s. */
	static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			runServices();
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Creates and starts each service the app asked for since the last call, as the system would. */
	static void runServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			Class<?> cls = component(intent);
			if (cls != null) {
				running.add(cls);
				Robolectric.buildService((Class) cls, intent).create().startCommand(0, 1);
			}
		}
		while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
			running.remove(component(intent));
		}
	}

	/** The class an intent names, or the one its action resolves to in the manifest. */
	static Class<?> component(Intent intent) {
		ComponentName name = intent.getComponent();
		if (name == null) {
			ResolveInfo info = app().getPackageManager().resolveService(intent, 0);
			if (info == null) {
				info = app().getPackageManager().resolveActivity(intent, 0);
				if (info == null) {
					return null;
				}
				name = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			} else {
				name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			}
		}
		try {
			return Class.forName(name.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** Opens an activity as the system would for this intent. */
	static <T extends Activity> T open(Intent intent) {
		return (T) Robolectric.buildActivity((Class<T>) component(intent), intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(app(), cls));
	}

	/** The next activity the app asked to open, opened; null when there is none. */
	static <T extends Activity> T next() {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		return intent == null || component(intent) == null ? null : (T) open(intent);
	}

	/** Opens the app's activities in turn until one of cls is opened. */
	static <T extends Activity> T follow(Class<T> cls) {
		Activity[] found = new Activity[1];
		until(() -> {
			Intent intent;
			while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
				Class<?> c = component(intent);
				if (c != null && Activity.class.isAssignableFrom(c)) {
					found[0] = open(intent);
					if (cls.isInstance(found[0])) {
						return true;
					}
				}
			}
			return false;
		});
		return (T) found[0];
	}

	/** The app started by the launcher for a registered user, up to its main screen. */
	static OnTheWay2Activity mainScreen() {
		registered();
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		// StartupTask's last step stores the default custom SMS text
		until(() -> !"".equals(com.DordaLix.prefs.PrefUtil.getString(app(), "mode_custom_sms", "")));
		pass(3500);
		return follow(OnTheWay2Activity.class);
	}

	/** A registered user: the platform knows the number, the app stores its token. */
	static void registered() {
		String token = Backend.register(USER);
		com.DordaLix.prefs.PrefUtil.putString(app(), "token", token);
		com.DordaLix.prefs.PrefUtil.putString(app(), "phone_number", USER);
		com.DordaLix.prefs.PrefUtil.putBoolean(app(), "registed", true);
		com.DordaLix.prefs.PrefUtil.putString(app(), "version", app().getString(R.string.version));
	}
}
