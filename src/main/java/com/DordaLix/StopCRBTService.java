/*
 * On creation, if the network check passes and the stored "crbt_setmode" matches one of nine
 * listed ring IDs, sends a set-ring request through ApiClient for one fixed ring ID. The request
 * carries the stored phone number and access token, and the result goes to StopCRBTCallback.
 * Without a network, it shows a failure toast.
 */
package com.DordaLix;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.DordaLix.api.ApiClient;
import com.DordaLix.prefs.PrefUtil;

public class StopCRBTService extends Service {

	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; the work happens only in onCreate.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (OnTheWay2Activity.checkNetwork(StopCRBTService.this, false)) {

			String setmode = PrefUtil.getString(StopCRBTService.this,
					"crbt_setmode", "");
			
			// Any other value, including the "" default, sends no request.
			if (setmode.equals("810033105591") || setmode.equals("810033105592")
					|| setmode.equals("810033105590") || setmode.equals("810033105589")
					|| setmode.equals("810033105587") || setmode.equals("810033105588")
					|| setmode.equals("810033105586") || setmode.equals("810033105585")
					|| setmode.equals("810033105584")) {

				Bundle params = new Bundle();
				// params carries the request fields; signedParams carries the access token and app
				// id, and the two are passed separately.
				Bundle signedParams = new Bundle();
				params.putString("format", "json");
				params.putString("mdn", PrefUtil.getString(this,
						"phone_number", ""));
				params.putString("ringID", "810025620452");
				String accessToken = PrefUtil.getString(this,
						"open189_access_token", "");
				signedParams.putString("access_token", accessToken);
				signedParams.putString("app_id", "YOUR_OPEN189_APP_ID");
				String url = "http://api.189.cn/imusic/music/crbtservice/setring";
				ApiClient.request(url, signedParams, params, new StopCRBTCallback(
						StopCRBTService.this, StopCRBTService.this, "810025620452"));
			}

		} else {
			// The toast is stored in OnTheWay2Activity's static field before it is shown.
			OnTheWay2Activity.toast = Toast.makeText(StopCRBTService.this,
					"彩铃退出失败，请检查网络并重试", Toast.LENGTH_SHORT);
			OnTheWay2Activity.toast.show();
		}

	}

}
