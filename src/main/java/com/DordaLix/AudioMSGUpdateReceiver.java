/*
 * Receives a broadcast and hands the voicemail sync to a background thread. It also offers two
 * static server calls: a version check that reports whether the server answered, and a voicemail
 * fetch parsed as XML items.
 */
package com.DordaLix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.handler.XmlItemHandler;
import com.DordaLix.prefs.PrefUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class AudioMSGUpdateReceiver extends BroadcastReceiver {

	AudioMsgDbHelper dbHelper;
	private int retryLimit = 3;

	public static boolean checkVersion(Context context) {
		try {
			// 设置超时
			HttpClient httpclient = new DefaultHttpClient();
			// Only the connect timeout is set (6000 ms); no limit is set here on reading the
			// response.
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 6000); // 设置连接超时：6秒

			HttpGet httpget = new HttpGet(
					"http://www.callserver.example:8080/open/version?type=android");
			HttpResponse response = httpclient.execute(httpget);
			// The status code is read but not used, so any completed response counts as success
			// and the method returns true.
			response.getStatusLine().getStatusCode();
			httpclient.getConnectionManager().shutdown();
			
		} catch (ClientProtocolException e) {
			// in case of an HTTP protocol error				
			Intent intent = new Intent();
			// On failure the main UI and the widget are told to update through these two
			// broadcasts before the method returns false.
			intent.setAction("android.intent.action.updateMainUI");
			context.sendBroadcast(intent);
			context.sendBroadcast(new Intent("activityWidget_msg"));
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			// in case of a problem or the connection was aborted				
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			context.sendBroadcast(intent);
			context.sendBroadcast(new Intent("activityWidget_msg"));
			e.printStackTrace();
			return false;
		}

		return true;
	}

	// 获取服务器上的语音留言
	static Result fetchVoicemail(Context context) {
		String token = PrefUtil.getString(context, "token", "");
		// The token from preferences goes into the query string as is; an empty token is sent when
		// none is stored.
		return new HttpRequest("http://www.callserver.example:8080/open/voicemail?requestcode=820&token=" + token, "GET")
				.execute(new XmlItemHandler());
	}
	
	@Override
	public void onReceive(final Context context, Intent intent) {
		// The sync runs on a new thread because onReceive runs on the main thread.
		new AudioMsgSyncThread(this, context).start();
	}
}
