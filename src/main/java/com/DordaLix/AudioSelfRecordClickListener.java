/*
 * Click listener that starts AudioSelfRecordActivity, using the OnTheWay2Activity given at
 * construction as the Intent's context; nothing is checked before the launch.
 */
package com.DordaLix;

import android.content.Intent;
import android.view.View;

/**
 * Launch the Audio-Record Activity.
 * 
 *
 */
final class AudioSelfRecordClickListener implements View.OnClickListener {

    private OnTheWay2Activity activity;

    AudioSelfRecordClickListener(OnTheWay2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent;
        intent = new Intent(activity, AudioSelfRecordActivity.class);
        activity.startActivity(intent);
    }

}
