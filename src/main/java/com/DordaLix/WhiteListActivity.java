/*
 * Shows white-list names, taken from column 1 of each WhiteListDbHelper row, through a
 * SimpleAdapter. An empty-state view replaces the list when there are no rows. loadList runs at
 * the end of onCreate and on every onResume, refilling the same items list the adapter holds. The
 * home button returns to OnTheWay2Activity with CLEAR_TOP. The action-bar item hands clearing to a
 * listener directly, while the Menu key asks for confirmation first.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteListActivity extends FragmentActivity {

	private ListView listView;
	private LinearLayout emptyView;
	private TextView addWhitelistView;
	
	private SimpleAdapter adapter;
	private List items;
	WhiteListDbHelper dbHelper;
	Cursor cursor;
	String label;
	
	private View.OnClickListener clickListener = null;
	@Override
	public void onCreate(Bundle icicle) {
	    // Theme is set before super.onCreate so the views created next use it.
	    setTheme(OnTheWay2Activity.themeId);
	    
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.onCreate(icicle);
		setContentView(R.layout.white_list_view);
		
		listView = (ListView)this.findViewById(R.id.whitelistView);
		emptyView = (LinearLayout)this.findViewById(R.id.whitelistNull);
		addWhitelistView = (TextView)this.findViewById(R.id.button_add_whitelist);
			
		addWhitelistView.setOnClickListener(new OpenSelectorClickListener(this));
		
		String[] from = {"name"};
		int[] to = {R.id.white_list_name};
		// The adapter is given this same list, so loadList refills it in place and only needs
		// notifyDataSetChanged.
		items = new ArrayList();
		
		dbHelper = new WhiteListDbHelper(this);
		cursor = dbHelper.queryWhiteList();
		cursor.moveToFirst();
		
		if(cursor.getCount()>0){
			listView.setVisibility(View.VISIBLE); 
			emptyView.setVisibility(View.GONE); 
		}else{
			listView.setVisibility(View.GONE); 
			emptyView.setVisibility(View.VISIBLE); 
		}
		// With no rows isAfterLast is already true, so nothing is added.
		while(!cursor.isAfterLast()){
			Map item = new HashMap();
			item.put("name", cursor.getString(1));
			items.add(item);
			cursor.moveToNext();
			}
		cursor.close();
		
		adapter = new SimpleAdapter(this, items, R.layout.white_list_item, from, to);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new WhiteListItemClickListener(this));
		
		loadList();
	}
	
	public final void loadList() {
		items.clear();
		// Closes the old helper before opening a fresh one for the new query.
		dbHelper.close();
		dbHelper = new WhiteListDbHelper(this);
		cursor = WhiteListActivity.this.dbHelper.queryWhiteList();
		cursor.moveToFirst();
		if(cursor.getCount()>0){
			listView.setVisibility(View.VISIBLE); 
			emptyView.setVisibility(View.GONE); 
		}else{
			listView.setVisibility(View.GONE); 
			emptyView.setVisibility(View.VISIBLE); 
		}
		while(!cursor.isAfterLast()){
			Map item = new HashMap();
			item.put("name", cursor.getString(1));
			items.add(item);
			cursor.moveToNext();
		 }
	        
		cursor.close();
		((SimpleAdapter) listView.getAdapter()).notifyDataSetChanged();
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
	
	    switch (item.getItemId()) {
	        // finish plus CLEAR_TOP returns to an existing OnTheWay2Activity instead of stacking a
	        // new one.
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	            finish();
	            Intent intent = new Intent(this, OnTheWay2Activity.class);
	            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            return true;
	            
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		menu.add("清空白名单").setIcon(R.drawable.ic_delete).setOnMenuItemClickListener(new ClearWhiteListMenuListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Menu key shows a confirmation first; returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			
			new AlertDialog.Builder(this)
			.setTitle("清空白名单？")//标题
			.setIcon(android.R.drawable.ic_dialog_alert)//图标
			.setPositiveButton("确定", new ClearWhiteListConfirmListener(this))
			.setNegativeButton("取消",null)
			.show();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return so entries added or cleared elsewhere appear.
		loadList();
	}

	
}
