/*
 * Prepares a share message about the current call status, limits it to 140 characters and clears
 * web cookies and caches when it closes. onCreate sets the consumer key and secret as system
 * properties and stores this instance and the application context in static fields. It then fills
 * the text box from getStatusText and reads the access token and secret from the intent extras.
 * Finally it attaches click, touch and text-change listeners that are each built with this
 * activity. checkInput and updateTextLimit share the 140-character limit. sendHandler,
 * errorHandler and pendingText are package-visible state for the helper classes.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.CacheManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;
import com.DordaLix.util.StringUtils;

import java.io.File;

public class ShareMainActivity extends Activity {
	private Button sendButton = null;
	private Button closeButton = null;
	private LinearLayout limitLayout = null;
	TextView limitText = null; // 最多140个字
	EditText inputText = null; // 发布内容的编辑框
	/**
	 * Static reference set in onCreate and used to build the progress dialog.
	 */
	static Activity activity; // current instance
	ProgressDialog progressDialog = null;
	private String messageText;
	private int messageLength;
	
	/**
	 * Returns true whenever getActiveNetworkInfo gives a non-null value; the connection state of
	 * that network is not read.
	 */
	public static boolean isNetworkAvailable(Context appContext) {
		ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		boolean networkAvailable = false;
		if(ni!=null)
			networkAvailable = true;
		
		return networkAvailable;
	}
	
	/**
	 * Maps the stored "mode" to a label: 0 and unlisted values give "", 1 to 9 read the preference
	 * key with the same number (mode 3 reads "l03") and pass it to OnTheWay2Activity.getModeName,
	 * and -1 gives the fixed custom label.
	 */
	public static String getStatusText(Context context){
		
            SharedPreferences prefs = context.getSharedPreferences("store", MODE_PRIVATE);  
            int mode = prefs.getInt("mode", 0);
            
            String tip = "";
            if(mode == 0){
            	tip ="";
            }
            if(mode == 1){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l01", ""));
            }
            if(mode == 2){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l02", ""));
            }
            if(mode == 3){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l03", ""));
            }
            if(mode == 4){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l04", ""));
            }
            if(mode == 5){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l05", ""));
            }
            if(mode == 6){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l06", ""));
            }
            if(mode == 7){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l07", ""));
            }
            if(mode == 8){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l08", ""));
            }
            if(mode == 9){
            	tip = OnTheWay2Activity.getModeName(context, PrefUtil.getString(context, "l09", ""));
            }
            if(mode == -1){
            	tip ="自定义";
            }
            
    		return tip; 
	}

	/**
	 * Resets the pendingText field declared at the end of the class.
	 */
	void clearPendingText() {
		pendingText = null;
	}

	// checks that the text is neither empty nor longer than 140 characters
	boolean checkInput() {
		boolean valid = false;
		if (StringUtils.isEmpty(inputText.getText().toString())) {
			Toast.makeText(appContext, "说点儿什么吧......", Toast.LENGTH_SHORT).show();
		} else if (inputText.getText().toString().length() > 140) {
			int length = inputText.getText().toString().length();
			Toast.makeText(appContext, "已超出" + (length - 140) + "字", Toast.LENGTH_SHORT).show();
		} else {
			valid = true;
		}
		return valid;
	}

	// shows the remaining characters, in red once the limit is exceeded
	void updateTextLimit() {
		int length = inputText.getText().toString().length();
		if (length <= 140) {
			limitText.setTextColor(Color.BLACK);
			limitText.setText(String.valueOf(140 - length));
		} else {
			limitText.setTextColor(Color.RED);
			limitText.setText(String.valueOf(140 - length));
		}
	}

	/**
	 * Application context set in onCreate; checkInput shows its toasts with it.
	 */
	protected static Context appContext;
	/**
	 * Filled from the "accessToken" and "accessSecret" extras, "" for a missing key, and left null
	 * when the intent has no extras.
	 */
	String accessToken;
	String accessSecret;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);
		
		// The consumer key and secret come from string resources and are published as system
		// properties.
		System.setProperty("weibo4j.oauth.consumerKey", getString(R.string.app_sina_consumer_key));
		System.setProperty("weibo4j.oauth.consumerSecret", getString(R.string.app_sina_consumer_secret));
		activity=this;
		appContext = this.getApplicationContext();

		sendButton = (Button) findViewById(R.id.btnSend);
		closeButton = (Button) findViewById(R.id.btnClose);
		limitLayout = (LinearLayout) findViewById(R.id.ll_text_limit_unit);
		limitText = (TextView) findViewById(R.id.tv_text_limit);
		inputText = (EditText) findViewById(R.id.etEdit); //发布内容

		// The status sentence is added only when a label exists; messageLength is taken from the
		// prefilled text, so the counter starts at 140 minus its length.
		if(getStatusText(this)=="") {
			messageText="通信状态我做主！快来试试@示例应用 吧，http://www.app-site.example。";
			messageLength= messageText.length();
			}
		else {
			messageText="我正设置"+getStatusText(this)+"状态，不方便接听电话。通信状态我做主！快来试试@示例应用 吧，http://www.app-site.example。";
			messageLength= messageText.length();
			}
		inputText.setText(messageText);
		
		limitText.setText("" + (140 - messageLength));
		
		// Created and configured here but not shown.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage("分享中...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			accessToken = bundle.containsKey("accessToken") ? bundle.getString("accessToken") : "";
			accessSecret = bundle.containsKey("accessSecret") ? bundle.getString("accessSecret") : "";
		}

		sendButton.setOnClickListener(new WeiboShareClickListener(ShareMainActivity.this));
		closeButton.setOnClickListener(new WeiboLogoutClickListener(ShareMainActivity.this));
		// The counter layout has its own click and touch listeners.
		limitLayout.setOnClickListener(new ShareClearInputListener(ShareMainActivity.this));
		
		sendButton.setOnTouchListener(new ShareSendTouchListener(ShareMainActivity.this));
		closeButton.setOnTouchListener(new ShareCloseTouchListener(ShareMainActivity.this));
		limitLayout.setOnTouchListener(new ShareLimitTouchListener(ShareMainActivity.this));
				
		ShareInputWatcher _watcher = new ShareInputWatcher(ShareMainActivity.this);
		inputText.addTextChangedListener(_watcher);
	}

	protected void onDestroy() {
		super.onDestroy();
		
		// createInstance is called before getInstance, and then all cookies are removed.
		CookieSyncManager.createInstance(this.getApplicationContext()); 
		CookieManager cookieManager = CookieManager.getInstance(); 
		cookieManager.removeAllCookie(); 
		
		// Deletes each top-level file in the app cache directory; File.delete removes a directory
		// only when it is empty.
		File[] files = this.getCacheDir().listFiles();
		for (File file : files) {
			file.delete();
		}
		
		// Empties the WebView cache directory, deletes the directory itself, then drops the two
		// WebView databases.
		File webviewCacheDirectory = CacheManager.getCacheFileBaseDir();
		if (webviewCacheDirectory != null && webviewCacheDirectory.exists() && webviewCacheDirectory.isDirectory()) {
			File[] files1 = webviewCacheDirectory.listFiles();
			for (File file : files1) {
				file.delete();
			}
			webviewCacheDirectory.delete();
		}
		
		this.deleteDatabase("webview.db");
		this.deleteDatabase("webviewCache.db");
	}

	protected void onPause() {
		super.onPause();
		
	}

	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Built with this activity; these field initializers run before onCreate.
	 */
	Handler sendHandler = new ShareResultHandler(ShareMainActivity.this);

	Handler errorHandler = new ShareFinishHandler(ShareMainActivity.this);

	String pendingText = null;

}
