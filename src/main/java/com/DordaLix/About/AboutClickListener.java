/*
 * Shows a one-button about dialog on tap, titled with the app name and version from string
 * resources and carrying fixed contact text.
 */
package com.DordaLix.About;

import android.app.AlertDialog;
import android.view.View;

import com.DordaLix.R;

final class AboutClickListener implements View.OnClickListener{

	private MoreActivity activity;
	
	/**
	 * Keeps the screen so onClick can build the dialog on it and read its string resources.
	 */
	AboutClickListener(MoreActivity currentActivity) {
		activity = currentActivity;
	}
	
	@Override
	public final void onClick(View v) {
		// A version of 2.2.5 gives "<app name> V2.2.5".
		new AlertDialog.Builder(activity).setTitle(activity.getString(R.string.app_name) + " V" + 
                activity.getString(R.string.version))
			.setIcon(R.drawable.icon)
			.setMessage("个人状态 管理专家\n\n" +
					"示例创业园|示例科技\n" +
					"荣誉出品\n\n" + 
					"敬请关注：\n" +
					"QQ  ：12345678\n" +
					"微博：@示例账号（新浪）\n" +
					"网站：www.callscene.example\n\n" +
					"商务合作：400-000-0000")
			.setPositiveButton("确定",  null)
			.show();	
	}
}
