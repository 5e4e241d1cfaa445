/*
 * Loads every contact on a background thread into the selector's contacts list, marks the
 * preselected ones, and sends what 0 to the activity's handler. It first probes whether the
 * provider accepts Contacts.SORT_KEY_PRIMARY as a sort order. If it does, the provider sorts the
 * rows and supplies each sort key. If not, each key is built as pinyin initials by ContactUtils,
 * and the list is sorted by letter after loading.
 */
package com.DordaLix;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;

import com.DordaLix.net.ContactItem;
import com.DordaLix.prefs.ContactUtils;

final class ContactLoadThread extends Thread {

	private SelectorActivity activity;
	
	ContactLoadThread(SelectorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		super.run();
		
		Uri uri = Contacts.CONTENT_URI;
		
		//判断ContentResolver是否支持sort key，支持的话就按sort key排序
		String sortOrder = "";
		
		Cursor testCursor;
		try  
        {  
			// A provider that rejects the sort column throws here. The empty catch leaves
			// sortOrder as "", which selects the pinyin fallback for the rest of the method.
			testCursor = activity.getContentResolver().query(uri, null, null, null, Contacts.SORT_KEY_PRIMARY);  
			testCursor.close();
			testCursor = null;
			sortOrder = Contacts.SORT_KEY_PRIMARY;
        }
        catch(Exception e)  
        { 
        } 
		
		//读取联系人
        ContentResolver resolver = activity.getContentResolver();        
        Cursor cursor = resolver.query(uri, null, null, null, sortOrder);
    	
    	if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
            	String contactID = cursor.getString(cursor.getColumnIndex(Contacts._ID));
            	String displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
            	String sortKey = "";
            	if(!sortOrder.equals("")){
            		// 如果支持sort key获取sort key
                	sortKey = cursor.getString(cursor.getColumnIndex(Contacts.SORT_KEY_PRIMARY));
            	}
            	else{
            		//否则把联系人名称转换成拼音首字母
            		sortKey = ContactUtils.toPinyinInitials(displayName);
            	}
            	          	
            	ContactItem item = new ContactItem();
            	item.contactId = contactID;
            	item.displayName = displayName;
            	item.sortKey = sortKey;           	
            	item.sortLetter = ContactUtils.getSortLetter(sortKey);
            	// whiteListKey holds names between # signs, the format SelectorSaveClickListener
            	// writes. For example, "#Ann#Bob#" selects "Ann" but not "An". An empty key or a
            	// lone "#" selects no one.
            	if(activity.whiteListKey.equals("") || activity.whiteListKey.equals("#")){
            		item.selected = false;
            	}
            	else{
            		item.selected = activity.whiteListKey.contains("#" + displayName + "#");
            	}
            	
            	activity.contacts.add(item);
            	cursor.moveToNext();
            }
        }
        cursor.close();
        cursor = null;
        
        // In the fallback, activity.contacts is replaced by a new sorted list rather than sorted
        // in place.
        if(sortOrder.equals("")){
			//如果不支持sort key手动排序
			activity.contacts = ContactUtils.sortByLetter(activity.contacts);
		}
        
        // This is sent only after any sorting, so SelectorHandler builds its adapter from the
        // final list.
        activity.handler.sendEmptyMessage(0);//通知UI
	}

}
