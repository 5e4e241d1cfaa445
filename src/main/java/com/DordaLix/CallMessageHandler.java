/*
 * Shows the result of a leave-message request as a toast picked by msg.what, closing the shared
 * progress dialog when the request ends in success or failure.
 */
package com.DordaLix;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class CallMessageHandler extends Handler {
	private AudioMSGInfoActivity activity;
	CallMessageHandler(AudioMSGInfoActivity a) {
		activity = a;
	}
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			//发送成功
			case 1:
				// Cases 1 and 4 close OnTheWay2Activity.progressDialog, which
				// SendOrderClickListener opens before sending, and both insert statusText into the
				// message; cases 2 and 3 leave the dialog showing.
				Toast.makeText(activity, "来电留言"+AudioMSGInfoActivity.statusText+"成功，剩余容量："+activity.phoneNumber, Toast.LENGTH_LONG).show();
				OnTheWay2Activity.progressDialog.dismiss();
				break;
			case 2:
				Toast.makeText(activity, "您还可以使用："+activity.phoneNumber+"条留言", Toast.LENGTH_LONG).show();
				break;
			//发送错误
			case 3:
				Toast.makeText(activity, "设置失败，请检查数据网络并重试", Toast.LENGTH_LONG).show();
				break;
			//发送失败
			case 4:
				Toast.makeText(activity, "来电留言"+AudioMSGInfoActivity.statusText+"失败", Toast.LENGTH_LONG).show();
				OnTheWay2Activity.progressDialog.dismiss();	
				break;
			default:
			}
		super.handleMessage(msg);
	}

}
