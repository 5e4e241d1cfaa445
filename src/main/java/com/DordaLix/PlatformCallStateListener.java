package com.DordaLix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// Call state of the call CallServerService watches (the forwarding code dialled to the platform):
// mutes and hangs it up when it goes off hook, restores and closes the waiting screens when it ends.
final class PlatformCallStateListener extends PhoneStateListener
{

    private CallServerService service;

    PlatformCallStateListener(CallServerService service)
    {
        this.service = service;
    }

    public final void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        switch(state)
        {
        default:
            return;

        case TelephonyManager.CALL_STATE_OFFHOOK: // the platform call is up
            CallServerService.offHook = true;
            CallServerService.inCall = true;
            service.muteVoice();
            if(CallServerService.ringState == 1)
            {
                Intent intent = new Intent(service, OnTheWay2ProgressDialog.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
            }
            CallServerService.hangUp();
            return;

        case TelephonyManager.CALL_STATE_IDLE: // also reported once on registration, before any call
            CallServerService.idle = true;
            if(!CallServerService.offHook)
                return;
            CallServerService.offHook = false;
            CallServerService.inCall = false;
            service.restoreVoice();
            if(CallServerService.ringState == 1)
            {
                CallServerService.ringState = 0;
                if(OnTheWay2ProgressDialog.dialog != null && OnTheWay2ProgressDialog.dialog.isShowing())
                {
                    // The progress screen is the base of the dialog's themed context.
                    Context context = ((ContextWrapper) OnTheWay2ProgressDialog.dialog.getContext()).getBaseContext();
                    OnTheWay2ProgressDialog.dialog.dismiss();
                    if(context instanceof Activity)
                        ((Activity) context).finish();
                }
            }
            if(CallServerService.ringing | OnTheWay2Activity.dialogShown)
            {
                CallServerService.ringing = false;
                OnTheWay2Activity.dialogShown = false;
                if(OnTheWay2Activity.progressDialog != null && OnTheWay2Activity.progressDialog.isShowing())
                    OnTheWay2Activity.progressDialog.dismiss();
            }
            // Set when a status was ended while forwarding: the main screen closes once the call is over.
            if(ChangeStatusService.activityFinishPending)
            {
                ChangeStatusService.activityFinishPending = false;
                if(OnTheWay2Activity.isActive)
                    OnTheWay2Activity.instance.finish();
            }
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.updateMainUI");
            service.sendBroadcast(intent2);
            Intent widgetIntent = new Intent("activityWidget_msg");
            service.sendBroadcast(widgetIntent);
            service.stopSelf();
            return;
        }
    }
}
