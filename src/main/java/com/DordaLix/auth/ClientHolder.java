package com.DordaLix.auth;

import com.microblog.sdk.oauth.OAuthSession;

/**
 * Holds the Tencent microblog OAuth session shared by the sign-in and post screens.
 */
public final class ClientHolder {
	public static OAuthSession session;
}
