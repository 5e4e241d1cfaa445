package com.microblog.sdk.oauth;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// Stand-in for the Tencent microblog SDK's OAuth 1.0 bean:
// the app key and secret, the token pair, callback and verifier, and the oauth_* parameter lists
// of the request-token, access-token and API calls.
public class OAuthSession {
	private String consumerKey = "";
	private String consumerSecret = "";
	private String token = "";
	private String tokenSecret = "";
	private String verifier = "";
	// "null" is the out-of-band callback the Tencent platform takes when none is set.
	private String callback = "null";
	// 0 ok, 1 request token failed, 2 access token failed.
	private int status = 0;

	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public void setTokenSecret(String tokenSecret) {
		this.tokenSecret = tokenSecret;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}

	public void setCallback(String callback) {
		this.callback = callback;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	/** The oauth_* parameters of the request-token call. */
	public List<Parameter> getRequestTokenParameters() {
		List<Parameter> list = commonParameters();
		list.add(new Parameter("oauth_callback", callback));
		return list;
	}

	/** The oauth_* parameters of the access-token call. */
	public List<Parameter> getAccessTokenParameters() {
		List<Parameter> list = commonParameters();
		list.add(new Parameter("oauth_token", token));
		list.add(new Parameter("oauth_verifier", verifier));
		return list;
	}

	/** The oauth_* parameters of an API call made with the access token. */
	public List<Parameter> getParameters() {
		List<Parameter> list = commonParameters();
		list.add(new Parameter("oauth_token", token));
		return list;
	}

	private List<Parameter> commonParameters() {
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("oauth_consumer_key", consumerKey));
		list.add(new Parameter("oauth_signature_method", "HMAC-SHA1"));
		list.add(new Parameter("oauth_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
		list.add(new Parameter("oauth_nonce", String.valueOf(new Random().nextInt(9876599) + 123400)));
		list.add(new Parameter("oauth_version", "1.0"));
		return list;
	}
}
