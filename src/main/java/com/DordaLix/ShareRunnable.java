/*
 * Clears the stored share-account access data, drops the cached account, and then signals the
 * activity's error handler with message 201.
 */
package com.DordaLix;

import com.DordaLix.util.AccessInfoStore;

final class ShareRunnable implements Runnable {

	ShareRunnable(ShareMainActivity activity) {
		this.activity = activity;
	}
	
	public final void run() {
        AccessInfoStore store = new AccessInfoStore(ShareMainActivity.appContext);
        store.open();
        store.deleteAll();
        store.close();
        
        ShareWeiboActivity.savedAccount = null;
        
        activity.errorHandler.sendEmptyMessage(201);
	}
	
	private ShareMainActivity activity;
}
