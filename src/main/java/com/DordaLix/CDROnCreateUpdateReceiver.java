/*
 * A broadcast receiver that, on each broadcast, hands the work to a new NetworkCheckThread given
 * this receiver and the context. Two static helpers serve that work. checkVersion probes the
 * version URL and reports a network failure by sending two broadcasts. fetchCdr requests call
 * records using the stored token and parses the reply with XmlItemHandler.
 */
package com.DordaLix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.DordaLix.net.Result;
import com.DordaLix.handler.XmlItemHandler;
import com.DordaLix.prefs.PrefUtil;
import com.DordaLix.http.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class CDROnCreateUpdateReceiver extends BroadcastReceiver {
	Result cdrRequest;
    HistoryDatabaseHelper updateTask;
    int retryCount = 3; 
    
    public static boolean checkVersion(Context context)
   	{
   		// Stays true unless execute throws; the status code read below is discarded, so any HTTP
   		// reply, whatever its status, counts as reachable.
   		boolean result=true;
   		try {
   			HttpGet get=new HttpGet("http://www.server.example:8080/open/version?type=android");
   			HttpClient client=new DefaultHttpClient();
   			// Only the connect timeout is set, to 6 * 1000 = 6000 ms.
   			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 6*1000);
   			HttpResponse response=client.execute(get);
   			response.getStatusLine().getStatusCode();
   			client.getConnectionManager().shutdown();
   		}catch (ClientProtocolException e) {
   			// Both the main-screen action and the widget action are broadcast, so listeners of
   			// either learn that the request failed.
   			Intent errorMessage=new Intent();
				errorMessage.setAction("android.intent.action.updateMainUI");
				context.sendBroadcast(errorMessage);
				Intent errorWidgetAction=new Intent();
				errorWidgetAction.setAction("activityWidget_msg");
				context.sendBroadcast(errorWidgetAction);
   			e.printStackTrace();
   			result=false;
   		} catch (IOException e) {
   			Intent errorMessage=new Intent();
				errorMessage.setAction("android.intent.action.updateMainUI");
				context.sendBroadcast(errorMessage);
				Intent errorWidgetAction=new Intent();
				errorWidgetAction.setAction("activityWidget_msg");
				context.sendBroadcast(errorWidgetAction);
   			e.printStackTrace();
   			result=false;
   		}
   		return result;
   	}

    static Result fetchCdr(Context context) {
    	// With no stored token the query ends in "token=" with an empty value.
    	String token = PrefUtil.getString(context, "token", "");
    	return new HttpRequest("http://www.server.example:8080/open/cdr?requestcode=800&token=" + token, "GET")
    			.execute(new XmlItemHandler());
    }

	@Override
	public void onReceive(Context context, Intent intent) {
		// The network work runs off the main thread, where onReceive is called and must not block
		// on I/O.
		new NetworkCheckThread(this,context).start();
	}

}
