/*
 * Runs UI reactions to codes sent by AuthWebViewClient: 0 hides the progress dialog, -1 finishes
 * the activity and then also hides it, and any other code shows it.
 */
package cn.lorrizo.api;

import android.os.Handler;
import android.os.Message;

final class AuthHandler extends Handler {

    private AuthView authView;


    AuthHandler(AuthView authView) {
        super();
        this.authView = authView;
    }


    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case -1:
            // finish, then fall through to dismiss the dialog
            authView.finish();
        case 0:
            authView.progressDialog.dismiss();
            break;
        default:
            authView.progressDialog.show();
            break;
        }
    }

}
