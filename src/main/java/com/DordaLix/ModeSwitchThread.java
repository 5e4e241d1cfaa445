/*
 * Switches a mode on a background thread. Choosing the mode already stored under mode clears it,
 * and choosing any other mode replaces it. The network and service status are checked first; if
 * either check fails and a mode is stored, it sets the pending check flag and refreshes the main
 * UI without changing anything. Whenever the network check passes, the run ends by broadcasting
 * the widget and self record refreshes and posting message 2 to the handler.
 */
package com.DordaLix;

import android.content.Intent;

import com.DordaLix.prefs.PrefUtil;

final class ModeSwitchThread extends Thread {
    private final int mode;
    private OnTheWay2Activity activity;

    ModeSwitchThread(final OnTheWay2Activity activity, final int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }

    public final void run() {
        super.run();
        final boolean checkNetwork = OnTheWay2Activity.checkNetwork(this.activity, true);
        Intent intent;
        if (checkNetwork) {
            final boolean updateNetwork = OnTheWay2Activity.checkServiceStatus(this.activity, true);
            // When the service is unavailable, the stored mode is reloaded; if it is not 0, the
            // pending flag is set and only the main UI is refreshed.
            if (!updateNetwork) {
                this.activity.mode = this.activity.prefs.getInt("mode", 0);
                if (this.activity.mode != 0) {
                    OnTheWay2Activity.pendingModeCheck = true;
                    intent = new Intent();
                    intent.setAction("android.intent.action.updateMainUI");
                    this.activity.sendBroadcast(intent);
                }
            }
            else {
                this.activity.prepareModeChange();
                this.activity.mode = this.activity.prefs.getInt("mode", 0);
                // Choosing the mode that is already set turns it off: continued setting is
                // disabled, mode is stored as 0, and the status service is started after the
                // commit.
                if (this.activity.mode == this.mode) {
                    PrefUtil.putBoolean(this.activity, "bcontinueset", false);
                    this.activity.editor.putInt("mode", 0);
                    this.activity.editor.commit();
                    this.activity.startService(new Intent(this.activity, ChangeStatusService.class));
                    this.activity.onModeCleared();
                    final String setMode = PrefUtil.getString(this.activity, "crbt_setmode", "");
                    // only clear when none of these codes is set
                    if (!setMode.equals("810033105584") && !setMode.equals("810033105585") && !setMode.equals("810033105586") && !setMode.equals("810033105587") && !setMode.equals("810033105588") && !setMode.equals("810033105589") && !setMode.equals("810033105590") && !setMode.equals("810033105591") && !setMode.equals("810033105592")) {
                        OnTheWay2Activity.clearCrbt(this.activity);
                    }
                    OnTheWay2Activity.clearModeSetup(this.activity);
                }
                else {
                    // A different mode first clears the old ring and mode setup, then stores the
                    // new mode and runs the three setup steps in start, continue, finish order.
                    OnTheWay2Activity.clearCrbt(this.activity);
                    OnTheWay2Activity.clearModeSetup(this.activity);
                    this.activity.editor.putInt("mode", this.mode);
                    this.activity.editor.commit();
                    this.activity.startService(new Intent(this.activity, ChangeStatusService.class));
                    OnTheWay2Activity.startModeSetup(this.activity);
                    OnTheWay2Activity.continueModeSetup(this.activity);
                    OnTheWay2Activity.finishModeSetup(this.activity);
                }
            }
            // Reached from both the unavailable and the changed branches, so these refreshes go
            // out on every run where the network check passed.
            intent = new Intent("activityWidget_msg");
            this.activity.sendBroadcast(intent);
            this.activity.handler.sendEmptyMessage(2);
            intent = new Intent();
            intent.setAction("android.intent.action.updateSelfRecordUI");
            this.activity.sendBroadcast(intent);
        }
        else {
            // With no network, the stored mode gets the same handling as an unavailable service,
            // but no widget or self record broadcast is sent.
            this.activity.mode = this.activity.prefs.getInt("mode", 0);
            if (this.activity.mode != 0) {
                OnTheWay2Activity.pendingModeCheck = true;
                intent = new Intent();
                intent.setAction("android.intent.action.updateMainUI");
                this.activity.sendBroadcast(intent);
            }
        }
    }
}
