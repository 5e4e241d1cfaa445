/*
 * Click listener that starts ContactStatusActivity only when OnTheWay2Activity.checkAccess passes
 * for the stored activity; a failed check leaves the click with no effect here.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;

/**
 * Click handler for the contacts
 *
 */
final class ContactStatusLaunchClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    ContactStatusLaunchClickListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if ( OnTheWay2Activity.checkAccess(activity, true) ) {
            final Intent intent;
            // The stored activity is both the Intent's context and the caller of startActivity, so
            // it must be non-null before any click arrives.
            intent = new Intent(activity, ContactStatusActivity.class);
            activity.startActivity(intent);
        }
    }

}
