/*
 * Shows a toast with the outcome of an SMS send for SendSMSService, chosen by the broadcast's
 * result code.
 */
package com.DordaLix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsResultReceiver extends BroadcastReceiver
{

    private SendSMSService service;

    SmsResultReceiver(SendSMSService service)
    {
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // -1 is Activity.RESULT_OK, and 1, 2 and 3 are SmsManager's generic failure, radio off and
        // null PDU errors; any other code shows nothing. Toast duration 0 is LENGTH_SHORT.
        int i = getResultCode();
        switch(i)
        {
        case 1:
            Toast.makeText(service.getBaseContext(), "SMS generic failure actions", 0).show();
            break;

        case 2:
            Toast.makeText(service.getBaseContext(), "SMS radio off failure actions", 0).show();
            break;

        case 3:
            Toast.makeText(service.getBaseContext(), "SMS null PDU failure actions", 0).show();
            break;

        case -1:
            Toast.makeText(service.getBaseContext(), "\u53D1\u9001\u77ED\u4FE1\u6210\u529F", 0).show();
            break;
        }
    }
}
