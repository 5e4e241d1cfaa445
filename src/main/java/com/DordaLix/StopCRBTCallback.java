/*
 * Serves both as the HTTP response callback and as the Runnable it posts to the main looper. The
 * message field is the only state passed between them: showToast writes it and run reads it. Every
 * reply path ends with stopSelf, directly on success and otherwise after the toast.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

// Reply to StopCRBTService's setring call (on the request thread): res_code "0" stores the default
// ring as crbt_setmode, anything else is shown as a toast on the main thread; the service then stops.
final class StopCRBTCallback implements cn.lorrizo.api.http.ResponseCallback, Runnable {
	private final Context context;
	private final StopCRBTService service;
	private final String ringId;
	private String message;

	StopCRBTCallback(Context context, StopCRBTService service, String ringId) {
		this.context = context;
		this.service = service;
		this.ringId = ringId;
	}

	public final void onFailure() {
		showToast("彩铃退出失败，请检查网络并重试");
	}

	public final void onSuccess(Object response) {
		try {
			// The reply must contain a BasicJTResponse object; a malformed body or a missing key
			// throws JSONException and leads to the try-later toast.
			JSONObject result = new JSONObject(response.toString()).getJSONObject("BasicJTResponse");
			if (result.getString("res_code").equals("0")) {
				PrefUtil.putString(context, "crbt_setmode", ringId);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.updateMainUI");
				// Sent only after the new mode is stored, so receivers that reload see the updated
				// value.
				context.sendBroadcast(intent);
				service.stopSelf();
			} else {
				showToast("彩铃退出失败：" + result.getString("res_message"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("彩铃退出失败，请稍后重试");
		}
	}

	public final void onError() {
		showToast("彩铃退出失败，请检查网络并重试");
	}

	private void showToast(String text) {
		message = text;
		new Handler(Looper.getMainLooper()).post(this);
	}

	public final void run() {
		OnTheWay2Activity.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		OnTheWay2Activity.toast.show();
		service.stopSelf();
	}
}
