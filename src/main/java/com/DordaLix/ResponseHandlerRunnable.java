/*
 * Acts on a JSON reply according to the res_code inside its BasicJTResponse object, updating the
 * shared progress dialog and static fields of OnTheWay2Activity. Code 1 opens the login activity
 * with mode as its login URL, and 0526 passes mode to handleCrbtPending. Codes 0 and 0536 save
 * mode as crbt_setmode, close a login screen in the foreground and call onCrbtSet. Any other code
 * sets pendingAlert, stores res_message as errorMessage and refreshes the main UI.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;

import com.DordaLix.prefs.PrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class ResponseHandlerRunnable implements Runnable {
    private final Object response;
    private final String mode;
    private final Context context;
    private cn.lorrizo.api.http.ResponseCallback listener;

    ResponseHandlerRunnable(final cn.lorrizo.api.http.ResponseCallback listener, final Object response, final String mode, final Context context) {
        this.listener = listener;
        this.response = response;
        this.mode = mode;
        this.context = context;
    }

    public final void run() {
        // A parse failure or a missing key is logged and dismisses the progress dialog.
        try {
            final JSONObject object = new JSONObject(this.response.toString())
                    .getJSONObject("BasicJTResponse");
            if (object.getString("res_code").equals("1")) {
                if (OnTheWay2Activity.progressDialog.isShowing()) {
                    OnTheWay2Activity.progressDialog.dismiss();
                }
                Open189LoginActivity.loginUrl = this.mode;
                this.context.startActivity(new Intent(this.context,
                        Open189LoginActivity.class));
            } else if (object.getString("res_code").equals("0526")) {
                final boolean showing = OnTheWay2Activity.progressDialog.isShowing();
                boolean b;
                // For 0526 the dialog is dismissed only when it is showing and keepProgressDialog
                // is false; otherwise it stays up for handleCrbtPending.
                if (OnTheWay2Activity.keepProgressDialog) {
                    b = false;
                } else {
                    b = true;
                }
                if (showing & b) {
                    OnTheWay2Activity.progressDialog.dismiss();
                }
                OnTheWay2Activity.handleCrbtPending(this.context, this.mode);
            } else {
                if (object.getString("res_code").equals("0")
                        || object.getString("res_code").equals("0536")) {
                    if (OnTheWay2Activity.progressDialog.isShowing()) {
                        OnTheWay2Activity.progressDialog.dismiss();
                    }
                    // The login activity is finished through its static instance, and only while
                    // isForeground is true.
                    if (Open189LoginActivity.isForeground) {
                        Open189LoginActivity.instance.finish();
                    }
                    // ModeSwitchThread reads this crbt_setmode value when it decides whether to
                    // clear the ring setting.
                    PrefUtil.putString(this.context, "crbt_setmode", this.mode);
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.updateMainUI");
                    this.context.sendBroadcast(intent);
                    OnTheWay2Activity.onCrbtSet(this.context);
                } else {
                    if (OnTheWay2Activity.progressDialog.isShowing()) {
                        OnTheWay2Activity.progressDialog.dismiss();
                    }
                    OnTheWay2Activity.pendingAlert = true;
                    // A missing res_message key throws here, after pendingAlert is already true,
                    // and the catch block runs.
                    OnTheWay2Activity.errorMessage = object.getString("res_message");
                    final Intent intent = new Intent();
                    intent.setAction("android.intent.action.updateMainUI");
                    this.context.sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (OnTheWay2Activity.progressDialog.isShowing()) {
                OnTheWay2Activity.progressDialog.dismiss();
            }
        }
    }
}
