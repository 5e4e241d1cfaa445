/*
 * Fetches a stored voice clip for a numbered slot and plays it through the activity's shared
 * MediaPlayer; without network it only shows the toast it was given. The slot picks a preference
 * key whose value is sent in the request, the response data goes to saveVoiceData, and playback
 * then reads a fixed file path.
 */
package com.DordaLix;

import android.widget.Toast;

import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.prefs.PrefUtil;

import java.io.IOException;

final class PlayVoiceThread extends Thread {
	private final int index;
	private OnTheWay2Activity activity;
	private final Toast toast;
	PlayVoiceThread(OnTheWay2Activity activityParam, int indexParam, Toast toastParam) {
		activity = activityParam;
		index = indexParam;
		toast = toastParam;
	}
	public final void run() {
		super.run();
		boolean isNetworkConnected = OnTheWay2Activity.checkNetwork(activity, false);
		if(isNetworkConnected) {
			// Index 1 through 9 picks keys l01 to l09; for example, index 4 reads key "l04". Any
			// other index keeps the initial key.
			String voiceKey = "";
			if(index == 1) {
				voiceKey = "l01";
			}
			if(index == 2) {
				voiceKey = "l02";
			}
			if(index == 3) {
				voiceKey = "l03";
			}
			if(index == 4) {
				voiceKey = "l04";
			}
			if(index == 5) {
				voiceKey = "l05";
			}
			if(index == 6) {
				voiceKey = "l06";
			}
			if(index == 7) {
				voiceKey = "l07";
			}
			if(index == 8) {
				voiceKey = "l08";
			}
			if(index == 9) {
				voiceKey = "l09";
			}
			String url = "http://www.voiceserver.example:8080/open/resource?requestcode=804&value=" + PrefUtil.getString(activity, voiceKey, "");
    		HttpRequest httpRequest = new HttpRequest(url, "GET");
    		final Result resultObject = httpRequest.execute(new XmlResponseHandler());
    		try {
		        OnTheWay2Activity.saveVoiceData(resultObject.getData().toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// stop and reset return the shared player to idle, so setDataSource is allowed even if
			// a clip was playing. A new completion listener bound to this thread is set before
			// prepare.
			activity.mediaPlayer.stop();
			activity.mediaPlayer.reset();
			OnTheWay2Activity.playingToast.show();
			activity.mediaPlayer.setOnCompletionListener(new PlayVoiceCompletionListener(this));
			try {
				activity.mediaPlayer.setDataSource("/sdcard/mtomato/temp_d.wav");
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace(); 
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				activity.mediaPlayer.prepare();
				activity.mediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			toast.show();
		}
	}

}
