package com.DordaLix;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class WhiteListItemClickListener implements AdapterView.OnItemClickListener {
	final WhiteListActivity activity;

	WhiteListItemClickListener(final WhiteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Asks before deleting. The clicked position goes to the delete listener, and
		// cancelling leaves the list unchanged.
		new  AlertDialog.Builder(activity)
        .setTitle("提示")
        .setIcon(R.drawable.white_list_delete)
        .setMessage("确认删除所选名单？" )
        .setPositiveButton("确定",new DeleteWhiteListClickListener(this,position))
        .setNeutralButton("取消", null)
        .show();
	}
}
