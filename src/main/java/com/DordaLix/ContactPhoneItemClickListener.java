/*
 * When a row of the contact's phone list is tapped, shows a dialog with the contact name and that
 * row's number. It offers a call through CallClickListener and an SMS through
 * SmsSendClickListener, and both are given the tapped position.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

final class ContactPhoneItemClickListener implements AdapterView.OnItemClickListener {
	
	final ContactPhoneActivity activity;

	ContactPhoneItemClickListener(ContactPhoneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		//弹出确认对话框
		new AlertDialog.Builder(activity)
		.setTitle("<" + ContactPhoneActivity.contactName + ">")
		.setMessage("号码：" + ((Map) activity.phoneList.get(position)).get("number").toString())
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton("拨打电话", new CallClickListener(this,position))
		.setNegativeButton("发送短信", new SmsSendClickListener(this,position))
		.show();
	}

}
