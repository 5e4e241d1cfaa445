/*
 * Click listener that opens HistoryActivity from the OnTheWay2Activity passed at construction; the
 * clicked view is ignored and no access check runs first.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;

/**
 * Launch the History Activity.
 * 
 */
final class HistoryClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    HistoryClickListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent;
        intent = new Intent(activity, HistoryActivity.class);
        activity.startActivity(intent);
    }

}
