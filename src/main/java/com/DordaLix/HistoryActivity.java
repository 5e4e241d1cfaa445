package com.DordaLix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.DordaLix.net.Result;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.handler.XmlItemHandler;
import com.DordaLix.prefs.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends FragmentActivity{
	
	HistoryDatabaseHelper dbHelper;
	Cursor cursor;
	private ListView	listView;
	private LinearLayout emptyView;
	private TextView	getHistoryButton, deleteHistoryButton;
	private	List historyList;
	private SimpleAdapter adapter;
	int counter = 0;
	
	Handler handler = new HistoryHandler(this);
	
	// request the call records of this account from the server
	static Result requestCallRecords(Context context)
	{
		String token = PrefUtil.getString(context, "token", "");
		return new HttpRequest("http://www.service.example:8080/open/cdr?requestcode=800&token=" + token, "GET")
				.execute(new XmlItemHandler());
	}
	
	//从手机获取通讯录联系人的名称
	public static String lookupContactName(Context context, String phoneNumber)
	{
	    Cursor cursorCon = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
	    		ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[]{phoneNumber}, null);  
	    String name = "";  
	    if (cursorCon.moveToFirst())
	    {
	        name = cursorCon.getString(cursorCon.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
	    }
	    cursorCon.close();  
	    
	    return name;
	}	
	
	public final void updateDeleteButtonColor(){
		cursor = dbHelper.queryAll();
		cursor.moveToFirst();
		if(cursor.getCount() > 0)
		{
			deleteHistoryButton.setTextColor(0xc0000000);
		}
		else
		{
			deleteHistoryButton.setTextColor(0xff808080);
		}
		cursor.close();
	}
	
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the action bar.
            Intent parentActivityIntent = new Intent(this, OnTheWay2Activity.class);
            parentActivityIntent.addFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(parentActivityIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    public final void reloadHistory(){
		 historyList.clear();
		 dbHelper = new HistoryDatabaseHelper(HistoryActivity.this);
    	 cursor = dbHelper.queryAll();
    	 cursor.moveToFirst();
    	 
		if(cursor.getCount() > 0)
		{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		 }
		else
		{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
        while(!cursor.isAfterLast())
        {
        	//new record		
            Map map = new HashMap();
            if(cursor.getInt(4) == 0)//call
            {
            	if(cursor.getInt(5) == 1)//read
            	{
            		map.put("type", R.drawable.icon_phone_call_read);
            	}
            	else//unread
            	{
            		map.put("type", R.drawable.icon_phone_call);
            	}
            }
            else if(cursor.getInt(5) == 1)//read
            {
            	map.put("type", R.drawable.icon_sms_read);
            }
            else//unread
            {
            	map.put("type", R.drawable.icon_sms);
            }

            if(lookupContactName(HistoryActivity.this, cursor.getString(1))=="")
            {
            	//如果没在通讯录中找到号码，则保留号码信息
            	map.put("number", cursor.getString(1));
            }
            else
            {
            	//否则显示通讯录信息
            	map.put("number", lookupContactName(HistoryActivity.this, cursor.getString(1)));
            }

            map.put("time", cursor.getString(2).replace(" ", "\n"));
            historyList.add(map);
            
            cursor.moveToNext();
        }
        cursor.close();
        ((SimpleAdapter)listView.getAdapter()).notifyDataSetChanged();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/* 设置theme	*/
		setTheme(OnTheWay2Activity.themeId);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_view);
		
		listView = (ListView)findViewById(R.id.listView);
		emptyView = (LinearLayout)findViewById(R.id.textNull);
		getHistoryButton = (TextView)findViewById(R.id.button_get_history);
		deleteHistoryButton = (TextView)findViewById(R.id.button_delete_history);
		
		String []from={"type", "number", "time"};
		int []to={R.id.type, R.id.name, R.id.time};
		
        historyList = new ArrayList();

		
        dbHelper = new HistoryDatabaseHelper(HistoryActivity.this);
    	cursor = dbHelper.queryAll();
    	cursor.moveToFirst();
		//if there is no history, show the textview
		if(cursor.getCount() > 0)
		{
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			deleteHistoryButton.setTextColor(0xc0000000);
		 }
		else
		{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			deleteHistoryButton.setTextColor(0xff808080);
		}
		
		//set event listener
		deleteHistoryButton.setOnClickListener(new HistoryClearClickListener(this));
		getHistoryButton.setOnClickListener(new HistoryRefreshClickListener(this));
		
        //generate lists for adapter
		while(!cursor.isAfterLast())
        {
        	//new record		
            Map map = new HashMap();
            if(cursor.getInt(4) == 0)//call
            {
            	if(cursor.getInt(5) == 1)//read
            	{
            		map.put("type", R.drawable.icon_phone_call_read);
            	}
            	else//unread
            	{
            		map.put("type", R.drawable.icon_phone_call);
            	}
            }
            else if(cursor.getInt(5) == 1)//read
            {
            	map.put("type", R.drawable.icon_sms_read);
            }
            else//unread
            {
            	map.put("type", R.drawable.icon_sms);
            }
            
            if(lookupContactName(HistoryActivity.this, cursor.getString(1))=="")
            {
            	//如果没在通讯录中找到号码，则保留号码信息
            	map.put("number", cursor.getString(1));
            }
            else
            {
            	//否则显示通讯录信息
            	map.put("number", lookupContactName(HistoryActivity.this, cursor.getString(1)));
            }
            
            map.put("time", cursor.getString(2).replace(" ", "\n"));
            historyList.add(map);
            cursor.moveToNext();
        }
        cursor.close();
        
        //use adapter to pack the list data
		adapter = new SimpleAdapter(this, historyList, R.layout.list_view_item, from, to);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
        
		 HistoryDatabaseHelper dbHelper1 = new HistoryDatabaseHelper(HistoryActivity.this);
		 HistoryDatabaseHelper dbHelper2 = new HistoryDatabaseHelper(HistoryActivity.this);

		Cursor unreadCursor = dbHelper1.queryUnread();
		unreadCursor.moveToFirst();
		while(!unreadCursor.isAfterLast())
        {
			dbHelper2.markAsRead(unreadCursor.getInt(0));
        	unreadCursor.moveToNext();
        }
		unreadCursor.close();
        

		Intent intent = new Intent("activityWidget_msg");
		sendBroadcast(intent);
		
		//update UI
		reloadHistory();
		
		//update delete button color
		updateDeleteButtonColor();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_MENU) {

			new AlertDialog.Builder(this).setTitle("清空来电记录？")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("确定", new HistoryClearListener(this))
			.setNegativeButton("取消", null)
			.show();
			
			return true;
		}
	

		return super.onKeyDown(keyCode, event);
	}

 
}
