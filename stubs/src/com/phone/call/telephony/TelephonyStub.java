package com.phone.call.telephony;

import android.os.IBinder;

/**
 * Stand-in for the device's hidden telephony binder (ITelephony.Stub) that the app reaches through
 * ServiceManager.getService("phone"). endCall() records each hang-up here for tests to see.
 */
public final class TelephonyStub {
	/** How many calls were hung up, and when the last one was (System.currentTimeMillis()). */
	public static int endCallCount;
	public static long lastEndCallTime;

	private TelephonyStub() {
	}

	/** The binder may be null where no "phone" service is registered. */
	public static TelephonyStub asInterface(IBinder binder) {
		return new TelephonyStub();
	}

	public boolean endCall() {
		synchronized (TelephonyStub.class) {
			endCallCount++;
			lastEndCallTime = System.currentTimeMillis();
		}
		return true;
	}
}
