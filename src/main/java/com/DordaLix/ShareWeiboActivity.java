/*
 * Runs the OAuth 1.0 sign-in and passes the resulting token pair to ShareMainActivity. onCreate
 * loads the first stored account. If one exists, it forwards that account's token and secret at
 * once and finishes. Otherwise it fetches a request token and opens WebViewActivity on the
 * authorization URL. The callback URI comes back through onNewIntent, which exchanges the verifier
 * for an access token with the provider and consumer from onCreate, stores the account, and closes
 * both this activity and WebViewActivity.instance.
 */
package com.DordaLix;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;
import oauth.signpost.exception.OAuthNotAuthorizedException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.DordaLix.util.AccessInfo;
import com.DordaLix.util.AccessInfoStore;

import java.util.ArrayList;
import java.util.SortedSet;

public class ShareWeiboActivity extends Activity {
	private Context appContext;
	/**
	 * First stored account, or null when none exists; set on each onCreate.
	 */
	public	static AccessInfo savedAccount = null;
	private DefaultOAuthConsumer oauthConsumer;
	/**
	 * Static and created in onCreate; onNewIntent must use the same provider and consumer that
	 * obtained the request token.
	 */
	private static OAuthProvider oauthProvider;
	public static ShareWeiboActivity instance = null;
	
	/**
	 * Opens the store, reads all rows and closes the store in finally; returns the first account,
	 * or null for a null or empty list.
	 */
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
        oauthConsumer = new DefaultOAuthConsumer(getString(R.string.app_sina_consumer_key), getString(R.string.app_sina_consumer_secret));
        // Request-token, access-token and authorize endpoints, in that order.
        oauthProvider = new DefaultOAuthProvider(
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
                // Stores a request token in the consumer and returns the authorization URL; the
                // callback URI given here is the one onNewIntent later reads oauth_verifier from.
                String url = oauthProvider.retrieveRequestToken(oauthConsumer, "founderapp://ShareWeiboActivity"); 
            
                Intent intent = new Intent();   
                Bundle b = new Bundle();
                b.putString("url", url);
                intent.putExtras(b);
            
                intent.setClass(appContext, WebViewActivity.class);
                startActivity(intent);
            } catch (Exception e) {
            	Log.i("ShareWeibo", String.valueOf(e.getMessage()));
            	Toast.makeText(this, "授权失败，请检查数据网络并重试", Toast.LENGTH_LONG).show();
            	finish();
            }        	
        }
        
	}

	/**
	 * An intent without data is ignored.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        Uri uri = intent.getData();
        
        if (uri != null) {
            String oauthVerifier = uri.getQueryParameter("oauth_verifier");

            try {
                if (false) {
                    throw (OAuthMessageSignerException) null;
                }
                oauthProvider.getRequestHeaders();
                // Exchanges the verifier for an access token and updates the consumer's token and
                // secret; OAuth exceptions are only printed, and the flow continues to the user_id
                // check.
                oauthProvider.retrieveAccessToken(oauthConsumer, oauthVerifier);
            } catch (OAuthMessageSignerException ex) {
                ex.printStackTrace();
            } catch (OAuthNotAuthorizedException ex) {
                ex.printStackTrace();
            } catch (OAuthExpectationFailedException ex) {
                ex.printStackTrace();
            } catch (OAuthCommunicationException ex) {
                ex.printStackTrace();
            }
            
            // The account is saved only when the response parameters hold a user_id; the first
            // entry of the sorted set is taken.
            SortedSet<String> set = oauthProvider.getResponseParameters().get("user_id");
            if (null != set && !set.isEmpty()) {
                String userId = set.first();
                
                String accessToken = oauthConsumer.getToken();
                String accessSecret = oauthConsumer.getTokenSecret();
                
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
            	
            	// Both the web view and this activity are closed after ShareMainActivity starts.
            	WebViewActivity.instance.finish();
            	finish();
            } else {
            	// The access token was not granted: the sign-in ends with a notice.
            	Toast.makeText(this, "授权失败，请检查数据网络并重试", Toast.LENGTH_LONG).show();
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
