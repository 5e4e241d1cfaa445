/*
 * Login screen for the Open189 authorization. The login button's listener starts the flow. The
 * result comes back to onActivityResult, which stores the access token, sets OnTheWay2Activity's
 * authorized flag, shows a progress dialog and calls initCrbt with the static loginUrl. The static
 * instance and isForeground fields let other classes reach this screen and know whether it is
 * visible.
 */
package com.DordaLix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.widget.TextView;

import cn.lorrizo.api.AbstractImageButton;

import com.DordaLix.prefs.PrefUtil;

public class Open189LoginActivity extends FragmentActivity {
	public static Open189LoginActivity instance = null;
	public static boolean isForeground = false;

	private TextView infoText;

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			Intent intent = new Intent(this, OnTheWay2Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than RESULT_OK shows the error text, whatever the request code.
		if (resultCode != RESULT_OK) {
			infoText.setText("登陆失败，请重新登陆！");
			infoText.setTextColor(Color.RED);
		} else if (requestCode == 189) {
			Bundle resultMap;
			resultMap = data.getExtras();

			// The token is saved to preferences before the flag and dialog are set, so initCrbt
			// runs with it already stored.
			PrefUtil.putString(Open189LoginActivity.this, "open189_access_token", resultMap.getString("access_token"));

			StringBuilder msgBuilder = new StringBuilder();
			msgBuilder.append("res_code=" + resultMap.getString("res_code") + "\n");
			msgBuilder.append("res_message=" + resultMap.getString("res_message") + "\n");
			msgBuilder.append("access_token=" + resultMap.getString("access_token") + "\n");
			msgBuilder.append("expires_in=" + resultMap.getString("expires_in") + "\n");
			msgBuilder.append("scope=" + resultMap.getString("scope") + "\n");
			msgBuilder.append("state=" + resultMap.getString("state") + "\n");
			msgBuilder.append("p_user_id=" + resultMap.getString("p_user_id") + "\n");

			OnTheWay2Activity.open189Authorized = true;

			OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(this);
			OnTheWay2Activity.progressDialog.setMessage("初始化情景彩铃...");
			OnTheWay2Activity.progressDialog.show();

			OnTheWay2Activity.initCrbt(this, loginUrl);

		}
	}

	/**
	 * Static, so it can be set from outside before the login result arrives; onActivityResult
	 * passes it to initCrbt.
	 */
	public static String loginUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it applies to this activity's views.
		setTheme(OnTheWay2Activity.themeId);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.open189_login);
		
		AbstractImageButton buttonLogin = (AbstractImageButton) findViewById(R.id.buttonLogin);
		buttonLogin.setOnClickListener(new Open189AuthClickListener(this));
		infoText = (TextView) findViewById(R.id.infoLogin);

		instance = this;
	}

	@Override
	public void onStart() {
		super.onStart();
		// isForeground is true only between onStart and onStop.
		isForeground = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isForeground = false;
	}
}
