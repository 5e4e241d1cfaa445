/*
 * Mutable holder for a user id, access token and access secret, the values AccessInfoStore writes
 * to and reads from one row of the accessinfo table; each stays null until set.
 */
package com.DordaLix.util;

public final class AccessInfo {
	private String userId;
	private String accessToken;
	private String accessSecret;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAccessSecret() {
		return accessSecret;
	}

	public void setAccessSecret(String accessSecret) {
		this.accessSecret = accessSecret;
	}
}
