/*
 * Handles the server reply to a mode change, where the JSON "BasicJTResponse" object decides the
 * outcome. On res_code "0" it closes the progress dialog and a foreground Open189LoginActivity,
 * clears MyReceiver.verifyCodeEnabled, saves the mode under "crbt_setmode" and refreshes the main
 * UI. Otherwise it stores res_message so the activity can show an alert. All shared state lives in
 * static fields of OnTheWay2Activity, Open189LoginActivity and MyReceiver.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;

import com.DordaLix.prefs.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class CrbtSetModeTask implements Runnable
{

    private SmsUiCallback owner;
    private final Object responseBody;
    private final Context context;
    private final String mode;

    CrbtSetModeTask(SmsUiCallback callback, Object responseBody, Context context, String mode)
    {
        owner = callback;
        this.responseBody = responseBody;
        this.context = context;
        this.mode = mode;
    }

    public final void run()
    {
        try
        {
            JSONObject response = new JSONObject(responseBody.toString()).getJSONObject("BasicJTResponse");
            if (response.getString("res_code").equals("0"))
            {
                // OnTheWay2Activity.progressDialog must already exist, or isShowing throws on
                // null.
                if (OnTheWay2Activity.progressDialog.isShowing())
                    OnTheWay2Activity.progressDialog.dismiss();
                if (Open189LoginActivity.isForeground)
                    Open189LoginActivity.instance.finish();
                MyReceiver.verifyCodeEnabled = false;
                // The mode is saved before the broadcast, so receivers of "updateMainUI" read the
                // new value.
                PrefUtil.putString(context, "crbt_setmode", mode);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.updateMainUI");
                context.sendBroadcast(intent);
                OnTheWay2Activity.onCrbtModeSet(context);
            } else
            {
                if (OnTheWay2Activity.progressDialog.isShowing())
                    OnTheWay2Activity.progressDialog.dismiss();
                // pendingAlert and errorMessage are set before the broadcast that makes the main
                // UI read them.
                OnTheWay2Activity.pendingAlert = true;
                OnTheWay2Activity.errorMessage = response.getString("res_message");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.updateMainUI");
                context.sendBroadcast(intent);
            }
        }
        catch (JSONException jsonexception)
        {
            // On a JSON error only the progress dialog is dismissed; nothing is broadcast.
            jsonexception.printStackTrace();
            if (OnTheWay2Activity.progressDialog.isShowing())
                OnTheWay2Activity.progressDialog.dismiss();
        }
    }
}
