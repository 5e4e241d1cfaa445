/*
 * On confirmation, shows the activity's progress dialog with a logout message, starts
 * ShareRunnable on a new thread, then creates the CookieSyncManager instance and removes all
 * WebView cookies.
 */
package com.DordaLix;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.DordaLix.util.ConfirmCallback;

/**
 * Confirmation Callback for the Weibo Log-out menu item.
 * 
 *
 */
final class WeiboLogoutCallback implements ConfirmCallback {

    private WeiboLogoutClickListener host;

    WeiboLogoutCallback(WeiboLogoutClickListener host) {
        this.host = host;
    }

    @Override
    public final void onConfirm() {
        host.activity.progressDialog.show();
        host.activity.progressDialog.setMessage("注销微博登录中...");
        // The new thread runs alongside the cookie removal below; nothing waits for it to finish.
        new Thread(new ShareRunnable(host.activity)).start();

        CookieSyncManager.createInstance(host.activity.getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }

}
