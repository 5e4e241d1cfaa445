/*
 * Shows a spinner-style progress dialog whose text is picked by the static messageType, which must
 * be set before this activity starts because it is read only once, in onCreate. Codes 1 to 8
 * announce a call to the service platform to close or open a state setting. Codes 100 to 109
 * announce that a mode is being closed automatically. The dialog is kept in a public static field
 * so code outside this activity can reach it.
 */
package com.DordaLix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.DordaLix.prefs.PrefUtil;

public class OnTheWay2ProgressDialog extends Activity {

	/**
	 * Holds the last dialog shown. If messageType matches no code, it keeps its earlier value,
	 * which may be null.
	 */
	public static ProgressDialog dialog = null;
	/**
	 * The default 0 matches no branch, so the activity opens with no dialog.
	 */
	public static int messageType = 0;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Odd codes 1, 3, 5 and 7 give the "close state setting" text and even codes 2 to 8 the
		// "open" text. The final true makes the dialog indeterminate.
		if (messageType == 1) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 2) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 3) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 4) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 5) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 6) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 7) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）", true);
		}
		if (messageType == 8) {
			dialog = ProgressDialog.show(this, "请稍后", "呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）", true);
		}
		// Codes 101 to 109 map to preference keys l01 to l09. For example, 104 reads "l04" (empty
		// if unset), passes it to getModeName, and shows "automatically closing <name> state".
		if (messageType == 101) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l01", ""))+"状态", true);
		}
		if (messageType == 102) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l02", ""))+"状态", true);
		}
		if (messageType == 103) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l03", ""))+"状态", true);
		}
		if (messageType == 104) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l04", ""))+"状态", true);
		}
		if (messageType == 105) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l05", ""))+"状态", true);
		}
		if (messageType == 106) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l06", ""))+"状态", true);
		}
		if (messageType == 107) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l07", ""))+"状态", true);
		}
		if (messageType == 108) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l08", ""))+"状态", true);
		}
		if (messageType == 109) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭"+ OnTheWay2Activity.getModeName(this, PrefUtil.getString(this, "l09", ""))+"状态", true);
		}
		// Code 100 has no stored key, so it shows fixed custom-state text.
		if (messageType == 100) {
			dialog = ProgressDialog.show(this, "请稍后", "正在自动关闭自定义状态", true);
		}						
	}
}
