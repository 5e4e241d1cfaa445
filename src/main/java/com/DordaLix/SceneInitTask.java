/*
 * Handles a server reply in JSON, reading its "BasicJTResponse" object. When res_message matches
 * the expected text, res_code goes into OnTheWay2Activity.expectedCode,
 * MyReceiver.verifyCodeEnabled is set, the request code is stored and a progress dialog may be
 * shown. Any other message is saved as errorMessage with pendingAlert set, and the main UI is told
 * to refresh so it can show it. All shared state is static on OnTheWay2Activity and MyReceiver.
 */
package com.DordaLix;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

final class SceneInitTask implements Runnable
{

    private ContactsUiCallback host;
    private final Object responseBody;
    private final String requestCode;
    private final Context context;

    SceneInitTask(ContactsUiCallback host, Object responseBody, String requestCode, Context context)
    {
        this.host = host;
        this.responseBody = responseBody;
        this.requestCode = requestCode;
        this.context = context;
    }

    public final void run()
    {
        try
        {
            // A reply without a BasicJTResponse object, or one that is not JSON, throws
            // JSONException. That path dismisses the dialog and leaves all flags untouched.
            JSONObject response = new JSONObject(responseBody.toString()).getJSONObject("BasicJTResponse");
            // Success is judged on res_message, not res_code; res_code is kept in expectedCode
            // instead.
            if (response.getString("res_message").equals("\u6210\u529F"))
            {
                OnTheWay2Activity.expectedCode = response.getString("res_code");
                MyReceiver.verifyCodeEnabled = true;
                OnTheWay2Activity.requestCode = requestCode;
                if (!OnTheWay2Activity.skipInitDialog)
                {
                    // A new dialog replaces the static one each time, so later dismiss calls act
                    // on this one.
                    OnTheWay2Activity.progressDialog = OnTheWay2Activity.createProgressDialog(context);
                    OnTheWay2Activity.progressDialog.setMessage("\u521d\u59cb\u5316\u60c5\u666f\u5f69\u94c3...");
                    OnTheWay2Activity.progressDialog.show();
                } else
                {
                    // skipInitDialog suppresses one dialog only: it is reset here, so the next
                    // success shows the dialog again.
                    OnTheWay2Activity.skipInitDialog = false;
                }
            } else
            {
                if(OnTheWay2Activity.progressDialog.isShowing())
                {
                    OnTheWay2Activity.progressDialog.dismiss();
                }
                OnTheWay2Activity.pendingAlert = true;
                OnTheWay2Activity.errorMessage = response.getString("res_message");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.updateMainUI");
                context.sendBroadcast(intent);
            }
        }
        catch (JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            if(OnTheWay2Activity.progressDialog.isShowing())
            {
                OnTheWay2Activity.progressDialog.dismiss();
            }
        }
    }
}
