/*
 * Saves the contacts chosen on the selector screen and closes it. Selected display names are
 * joined between # signs, such as "#Ann#Bob#", or just "#" when nothing is chosen. The string is
 * stored as white_list, black_list or contacts_to_reply, depending on activity.fromActivity. For
 * the white list, the White_List table is also rebuilt with one row per name and an empty number.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.DordaLix.prefs.PrefUtil;

final class SelectorSaveClickListener implements View.OnClickListener {

	private SelectorActivity activity;
	
	SelectorSaveClickListener(SelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		StringBuffer selectedContacts = new StringBuffer();
		
		WhiteListDbHelper whiteListHelper = new WhiteListDbHelper(activity);
		
		//如果是从<白名单>进入选择页面
		if(activity.fromActivity.equals("WhiteListActivity")){
			//删除旧白名单DB记录
			whiteListHelper.resetTable();
		}
		
		//读取选中联系人
		int size = activity.contacts.size();
		// The leading # plus a # after each name let a name be matched as "#name#", as
		// ContactLoadThread does.
		selectedContacts.append("#");
		for(int i = 0; i < size; i++){
			
			//如果选中了则加入
			if(activity.contacts.get(i).selected){
				//加DB入字符串
				selectedContacts.append(activity.contacts.get(i).displayName).append("#");
								
				//如果是从<白名单>进入选择页面
				if(activity.fromActivity.equals("WhiteListActivity")){
					//把新白名单加入DB记录
					String name = activity.contacts.get(i).displayName;
					// getWritableDatabase is called for each selected contact, and the helper is
					// closed once after the loop.
					SQLiteDatabase db = whiteListHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("name", name);
					values.put("number", "");
					db.insert("White_List", null, values);
				}
			}
		}
		
		whiteListHelper.close();

		//如果是从<白名单>进入选择页面，则保存白名单联系人列表
		if(activity.fromActivity.equals("WhiteListActivity")){
			PrefUtil.putString(activity, "white_list", selectedContacts.toString());
		}
		//如果是从<黑名单>进入选择页面，则保存黑名单联系人列表
		else if(activity.fromActivity.equals("BlackListActivity")){
			PrefUtil.putString(activity, "black_list", selectedContacts.toString());
		}
		else{
			// Only this branch shows a success toast.
			PrefUtil.putString(activity, "contacts_to_reply", selectedContacts.toString());
			Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
		}		
		
		activity.finish();
	}

}
