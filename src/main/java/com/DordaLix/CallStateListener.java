/*
 * Reacts to incoming calls for a PhoneService. Ringing calls are checked against the white-list or
 * black-list rules kept in preferences and hung up through PhoneService.hangUpAndScheduleStop.
 * When "intercept_call_type" is 1, a ringing call is also hung up, SendSMSService is started with
 * the caller's number, and the call is logged in the history database before the main UI and
 * widget are told to refresh.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.DordaLix.prefs.CallBlocker;
import com.DordaLix.prefs.PrefUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;

final class CallStateListener extends PhoneStateListener
{

    private PhoneService service;

    CallStateListener(PhoneService service)
    {
        this.service = service;
    }

	public final void onCallStateChanged(int state, String incomingNumber)
    {
        super.onCallStateChanged(state, incomingNumber);
        // A new history helper is put on the service at each state change; insertRecord below uses
        // it.
        service.callRecordDb = new HistoryDatabaseHelper(service);
        switch(state)
        {
        // Idle and off-hook states do nothing.
        default:
            return;

        case TelephonyManager.CALL_STATE_RINGING:
            // An empty "trans_type" is stored as "0" first so parseInt below gets a number; a
            // non-numeric stored value throws NumberFormatException.
            if(PrefUtil.getString(service, "trans_type", "").equals(""))
                PrefUtil.putString(service, "trans_type", "0");
            // Mode 0 with the white list on hangs up only numbers outside it, and with it off
            // hangs up every call; any other mode hangs up only black-listed numbers, and only
            // when the black list is on.
            if(Integer.parseInt(PrefUtil.getString(service, "trans_type", "")) == 0)
            {
                if(PrefUtil.getBoolean(service, "set_white_list", false))
                {
                    if(!CallBlocker.isInWhiteList(service, incomingNumber))
                        PhoneService.hangUpAndScheduleStop(service);
                } else
                {
                    PhoneService.hangUpAndScheduleStop(service);
                }
            } else
            if(PrefUtil.getBoolean(service, "set_black_list", false) && CallBlocker.isInBlackList(service, incomingNumber))
                PhoneService.hangUpAndScheduleStop(service);
            // This check runs after the list checks, so it can hang up a call they already hung
            // up.
            if(Integer.parseInt(PrefUtil.getString(service, "intercept_call_type", "0")) == 1)
            {
                PhoneService.hangUpAndScheduleStop(service);
                Intent intent = new Intent(service, SendSMSService.class);
                intent.putExtra("number", incomingNumber);
                service.startService(intent);
                String time = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
                int mode = service.getSharedPreferences("store", Context.MODE_PRIVATE).getInt("mode", 0);
                // For example mode 3 gives "003" and mode 12 gives "0012".
                String modeCode = "00" + mode;
                service.callRecordDb.insertRecord(incomingNumber, time, modeCode, 0, "");
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.updateMainUI");
                service.sendBroadcast(intent2);
                Intent widgetIntent = new Intent("activityWidget_msg");
                service.sendBroadcast(widgetIntent);
                return;
            }
            break;
		}
    }
}
