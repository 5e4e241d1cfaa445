package com.DordaLix;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

/**
 * Receiver tied to one activity instance. Each broadcast refreshes that activity, then acts on the
 * static resultCode and pending flags held by OnTheWay2Activity.
 */
public class OnTheWay2Activity$UpdateReceiver extends BroadcastReceiver{
	final OnTheWay2Activity activity;
	
	
	public OnTheWay2Activity$UpdateReceiver(final OnTheWay2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The refreshes run first, so enabled, mode and state hold current values before the
		// branches below read them.
		activity.refreshTop();
		activity.refreshBottom();
		activity.refreshMode();
		activity.refreshLabel();
		activity.refreshPrefs();
		activity.refreshState();
		// Results -1 and 1 show at most one status dialog. dialogShown stays true after the first,
		// so later broadcasts do not stack another dialog.
		if (OnTheWay2Activity.resultCode == -1) {
			activity.refreshHistory();
			if (activity.enabled) {
				if (activity.mode == -1) {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						OnTheWay2Activity.dialog = OnTheWay2Activity.createDialogBuilder(activity);
						OnTheWay2Activity.dialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.dialog.show();
						OnTheWay2Activity.dialogShown = true;
					}
				} else {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						if(PrefUtil.getValue(activity, "bcontinueset", false)) {
							OnTheWay2Activity.dialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.dialog.setMessage("正在打开自定义状态");
							OnTheWay2Activity.dialog.show();
						} else {
							OnTheWay2Activity.dialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.dialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
							OnTheWay2Activity.dialog.show();
						}
						OnTheWay2Activity.dialogShown = true;
					}
				}
			}
			try {
				activity.applyMode(-1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (OnTheWay2Activity.resultCode == 1) {
			activity.refreshHistory();
			
			if (activity.enabled) {
				if (activity.mode == -1) {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						OnTheWay2Activity.dialog = OnTheWay2Activity.createDialogBuilder(activity);
						OnTheWay2Activity.dialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.dialog.show();
						OnTheWay2Activity.dialogShown = true;
					}
				} else {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						if(PrefUtil.getValue(activity, "bcontinueset", false)) {
							OnTheWay2Activity.dialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.dialog.setMessage("正在打开自定义状态");
							OnTheWay2Activity.dialog.show();
						} else {
							OnTheWay2Activity.dialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.dialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
							OnTheWay2Activity.dialog.show();
						}
						OnTheWay2Activity.dialogShown = true;
					}
				}
			}			
			try {
				activity.uploadRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, "录音上传成功，已进入自定义状态", Toast.LENGTH_LONG).show();
		}
		if (OnTheWay2Activity.resultCode == 2) {
			Toast.makeText(activity, "上传失败，请检查数据网络重新录音", Toast.LENGTH_LONG).show();
		}
		if (OnTheWay2Activity.resultCode == 3) {
			Toast.makeText(activity, "SDCard不存在或者写保护", Toast.LENGTH_LONG).show();
		}
		if (OnTheWay2Activity.resultCode == 4) {
			Toast.makeText(activity, "录音时间太短，请录制1秒钟以上", Toast.LENGTH_LONG).show();
		}
		// Reset to 0, which matches no branch above, so the next broadcast does not handle the
		// same result again.
		OnTheWay2Activity.resultCode = 0;
		if (OnTheWay2Activity.pendingRestart) {
			// Cleared before the call, so each request restarts once, even if restartService
			// throws.
			OnTheWay2Activity.pendingRestart = false;
			OnTheWay2Activity.restartService(context, OnTheWay2Activity.pendingTag);
		}
		if (OnTheWay2Activity.pendingLogin) {
			Intent login = new Intent(context, Open189LoginActivity.class);
			context.startActivity(login);
		}
		// pendingLogin and pendingAlert are cleared whether or not they were set, so each request
		// is acted on by one broadcast only.
		OnTheWay2Activity.pendingLogin = false;
		if (OnTheWay2Activity.pendingAlert) {
			new AlertDialog.Builder(activity).setTitle(OnTheWay2Activity.alertTitle).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("确定", null).show();
		}
		OnTheWay2Activity.pendingAlert = false;

		if (OnTheWay2Activity.pendingModeCheck) {
			OnTheWay2Activity.pendingModeCheck = false;
			// Mode is reread from the stored "mode" value, with 0 when it is absent.
			activity.mode = activity.prefs.getInt("mode", 0);
			String mode_custom_editPref = PrefUtil
					.getValue(activity, "crbt_setmode", "");
			// The prompt appears for any non-zero stored mode, or when crbt_setmode equals one of
			// these listed values. An empty preference matches none of them.
			if (activity.mode != 0 || mode_custom_editPref.equals("810033105591") 
					|| mode_custom_editPref.equals("810033105592") 
					|| mode_custom_editPref.equals("810033105590") 
					|| mode_custom_editPref.equals("810033105589")
					|| mode_custom_editPref.equals("810033105587")
					|| mode_custom_editPref.equals("810033105588")
					|| mode_custom_editPref.equals("810033105586")
					|| mode_custom_editPref.equals("810033105585")
					|| mode_custom_editPref.equals("810033105584")) { 
				new AlertDialog.Builder(activity).setTitle("数据网络连接失败！\n是否强制退出拒接情景？").setIcon(android.R.drawable.ic_menu_help).setPositiveButton("退出状态", new UpdateDialogClickListener(this)).setNegativeButton("保留状态", null).show();
			}
		}
	}

}
