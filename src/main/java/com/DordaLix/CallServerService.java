/*
 * A background service that watches the phone's call state through PlatformCallStateListener from
 * onCreate until onDestroy. It offers a static hangUp that ends the current call, and a pair that
 * mutes and restores the voice-call volume. muteVoice must run before restoreVoice, because the
 * level it saves under "Voice" in the "store" preferences is what restoreVoice puts back.
 */
package com.DordaLix;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.phone.call.telephony.TelephonyStub;

public class CallServerService extends Service {
	private TelephonyManager telephonyManager;
	private AudioManager audioManager;
	
	private PhoneStateListener phoneListener= new PlatformCallStateListener(this);
	
	public static int ringState = 0;
	
	public static boolean inCall = false;
	public static boolean offHook = false;
	public static boolean ringing = false;
	public static boolean idle = false;
	public int originalVolume;
	public int callCount;

	// Ends the current call through the hidden "phone" system service
	static void hangUp() {
		try {
			// ServiceManager is reached by reflection since it is outside the public SDK; any
			// failure, from a missing class to a refused endCall, is only logged.
			TelephonyStub.asInterface((IBinder) Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
					.invoke(null, "phone")).endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void muteVoice() {
		SharedPreferences prefs = getSharedPreferences("store",Service.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The current level is saved first, and commit writes it synchronously so it is stored
		// before the stream is zeroed.
		editor.putInt("Voice", audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
		editor.commit();
		audioManager.setStreamVolume(audioManager.STREAM_VOICE_CALL, 0, 0);
	}
	
	public final void restoreVoice() {
		SharedPreferences prefs = getSharedPreferences("store",Service.MODE_PRIVATE);
		// If muteVoice never ran, the default 0 keeps the stream silent.
		int originalVolume = prefs.getInt("Voice",0);
		audioManager.setStreamVolume(audioManager.STREAM_VOICE_CALL, originalVolume, 0); 
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		originalVolume = 0;
		callCount = 0;
	}
	
	@Override
	public void onDestroy() {
		// LISTEN_NONE unregisters the listener so call-state callbacks stop once the service is
		// gone.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

}
