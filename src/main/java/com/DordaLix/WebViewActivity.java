/*
 * Shows the page named by the "url" extra of the starting intent, with JavaScript on, no caching,
 * and form data but not passwords saved. onCreate puts itself in the static instance field and the
 * application context in ShareMainActivity.appContext. On its first press event, the back key
 * finishes ShareWeiboActivity.instance as well as this activity.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
	WebView webView;
	public static WebViewActivity instance = null;
	private Intent intent = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setContentView(R.layout.web);
		setTitle("微博分享");
		instance = this;
		ShareMainActivity.appContext = getApplicationContext();
		//获取控件
		this.webView = (WebView)this.findViewById(R.id.web);
		WebSettings webSettings = webView.getSettings();
		//如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setSupportZoom(false);   
		webSettings.setBuiltInZoomControls(true);   
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setOnTouchListener(new WebViewFocusTouchListener(this));

		intent = getIntent();
		if(!intent.equals(null)){
			Bundle bundle = intent.getExtras();
			if (bundle!=null){
				// Without a "url" extra nothing is loaded and the view stays blank.
				if (bundle.containsKey("url")){
					//取出URL地址的intent extra数据
					String url = bundle.getString("url");
					webView.loadUrl(url);
				}
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	//改写物理按键——返回的逻辑  
	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)  
				&& (event.getRepeatCount() == 0)) {  
			ShareWeiboActivity.instance.finish();
			finish();
			return true;  

		}  
		return super.onKeyDown(keyCode, event);  
	} 

	@Override
	protected void onPause() {
		super.onPause();

	}
	
}
