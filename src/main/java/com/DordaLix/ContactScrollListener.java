/*
 * Refreshes contact statuses only once a scroll comes to rest, so no refresh runs while the list
 * is still moving.
 */
package com.DordaLix;

import android.widget.AbsListView;

final class ContactScrollListener implements AbsListView.OnScrollListener {
	private ContactStatusActivity activity;
	ContactScrollListener(ContactStatusActivity activityParam) {
		activity = activityParam;
	}
	@Override
            public final void onScroll(AbsListView view,
                    int firstVisibleItem,int visibleItemCount,
                    int totalItemCount) {
               
            }
    	
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
                switch(scrollState) {
                  // Touch-scroll and fling states match no case, so only SCROLL_STATE_IDLE calls
                  // refreshStatus.
                  case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
        				activity.refreshStatus();
                	  	 break;
                }
         }
   }
