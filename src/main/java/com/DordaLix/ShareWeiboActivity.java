package com.DordaLix;

import a.a.b.d;
import a.a.b.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.DordaLix.weibo.AccessInfo;
import com.DordaLix.weibo.AccessInfoStore;

import java.util.ArrayList;
import java.util.SortedSet;

public class ShareWeiboActivity extends Activity {
	private Context appContext;
	public	static AccessInfo savedAccount = null;
	private a.a.e.a_2 oauthConsumer;
	private static a.a.a_2 weiboClient;
	public static ShareWeiboActivity instance = null;
	
	private static AccessInfo loadSavedAccount(Context context) {
		AccessInfoStore store = new AccessInfoStore(context);
		store.open();
		ArrayList<AccessInfo> accounts = null;
		try {
			accounts = store.queryAll();
		} finally {
			store.close();
		}

		if (accounts == null || accounts.size() == 0) {
			return null;
		} else {
			return accounts.get(0);
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibowelcome);
		instance = this;
		appContext = this.getApplicationContext();

        savedAccount = loadSavedAccount(appContext);
        oauthConsumer = new a.a.e.a_2(getString(R.string.app_sina_consumer_key), getString(R.string.app_sina_consumer_secret));
        weiboClient = new a.a.c.c_2(
                "http://api.t.sina.com.cn/oauth/request_token",
                "http://api.t.sina.com.cn/oauth/access_token",
                "http://api.t.sina.com.cn/oauth/authorize");
        
        if (savedAccount != null) {
        	Intent intent = new Intent();
        
            Bundle b = new Bundle();
            b.putString("accessToken", savedAccount.getAccessToken());
            b.putString("accessSecret", savedAccount.getAccessSecret());
            intent.putExtras(b);
            
        	intent.setClass(ShareWeiboActivity.this, ShareMainActivity.class);
        	this.startActivity(intent);
        	
        	finish();
        }
        else {
            try {
                String url = weiboClient.a(oauthConsumer, "founderapp://ShareWeiboActivity"); 
            
                Intent intent = new Intent();   
                Bundle b = new Bundle();
                b.putString("url", url);
                intent.putExtras(b);
            
                intent.setClass(appContext, WebViewActivity.class);
                startActivity(intent);
            } catch (Exception e) {
            	Log.i("ShareWeibo", e.getMessage());
            }        	
        }
        
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        Uri uri = intent.getData();
        
        if (uri != null) {
            String oauthVerifier = uri.getQueryParameter("oauth_verifier");

            try {
                if (false) {
                    throw (e) null;
                }
                weiboClient.b();
                weiboClient.b(oauthConsumer, oauthVerifier);
            } catch (e ex) {
                ex.printStackTrace();
            } catch (a.a.b.b_2 ex) {
                ex.printStackTrace();
            } catch (a.a.b.c_2 ex) {
                ex.printStackTrace();
            } catch (d ex) {
                ex.printStackTrace();
            }
            
            SortedSet<String> set = weiboClient.a().get("user_id");
            if (null != set && !set.isEmpty()) {
                String userId = set.first();
                
                String accessToken = oauthConsumer.a();
                String accessSecret = oauthConsumer.b();
                
                AccessInfo account = new AccessInfo();
                account.setUserId(userId);
                account.setAccessToken(accessToken);
                account.setAccessSecret(accessSecret);
                
                AccessInfoStore store = new AccessInfoStore(appContext);
                store.open();
                store.insert(account);
                store.close();
                
                Intent _intent = new Intent();
                
                Bundle b = new Bundle();
                b.putString("accessToken", account.getAccessToken());
                b.putString("accessSecret", account.getAccessSecret());
                _intent.putExtras(b);
                
            	_intent.setClass(ShareWeiboActivity.this, ShareMainActivity.class);
            	this.startActivity(_intent);
            	
            	WebViewActivity.instance.finish();
            	finish();
            }   
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	protected void onResume() {
		super.onResume();
	}
	
}
