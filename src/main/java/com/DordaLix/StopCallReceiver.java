/*
 * Starts a StopCallSyncThread with this receiver and the context on each broadcast, so the work
 * runs outside onReceive. The static helpers probe the server and fetch call records and
 * voicemails with the stored "token". The fields and the retry count of 3 are not read in this
 * file.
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

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class StopCallReceiver extends BroadcastReceiver {

	Result dataHelper;
	HistoryDatabaseHelper stateHelper;
	AudioMsgDbHelper voicemailHelper;
	int retryCount = 3;
	
	/**
	 * Sends a GET to the version endpoint with a 6-second connect timeout; any response counts as
	 * reachable, whatever its status code.
	 */
	public static boolean isServerReachable(Context context){
		
		boolean serverReachable = true;

        try {
        	DefaultHttpClient httpClient = new DefaultHttpClient();
        	httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6000);
        	HttpGet get = new HttpGet("http://www.server.example:8080/open/version?type=android");
		    
		    httpClient.execute(get).getStatusLine().getStatusCode();
		    httpClient.getConnectionManager().shutdown();
		} catch (ClientProtocolException e) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			context.sendBroadcast(intent);
			Intent in=new Intent("activityWidget_msg");
            context.sendBroadcast(in);
			e.printStackTrace();
			serverReachable = false;
		} catch (IOException e) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			context.sendBroadcast(intent);
			Intent in=new Intent("activityWidget_msg");
            context.sendBroadcast(in);
			e.printStackTrace();
			serverReachable = false;
		}
        
        return serverReachable;
}

	static Result fetchCallRecords(Context context) {
		// The token defaults to ""; request code 800 is sent for call records and 820 for
		// voicemails, and both replies are parsed with XmlItemHandler.
		String token = PrefUtil.getString(context, "token", "");
		return new HttpRequest("http://www.server.example:8080/open/cdr?requestcode=800&token=" + token, "GET")
				.execute(new XmlItemHandler());
	}

	static Result fetchVoicemails(Context context) {
		String token = PrefUtil.getString(context, "token", "");
		return new HttpRequest("http://www.server.example:8080/open/voicemail?requestcode=820&token=" + token, "GET")
				.execute(new XmlItemHandler());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		(new StopCallSyncThread(this, context)).start();
	}
}
