/*
 * Lists the phone numbers of the contact whose id is in the static contactId, read from the
 * Contacts provider. Each number becomes a map with the single key "number", bound into the list
 * through SimpleAdapter. Taps go to ContactPhoneItemClickListener. The action bar offers an invite
 * item; the hardware menu key instead asks for confirmation in a dialog. Up navigation returns to
 * OnTheWay2Activity.
 */
package com.DordaLix;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactPhoneActivity extends FragmentActivity {
	public static String contactName;
	public static String contactId;
	List<Map<String, Object>> phoneList;
	private ListView phoneListView;
	private SimpleAdapter phoneAdapter;
	public void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the views created later use it.
		setTheme(OnTheWay2Activity.themeId);		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(ContactPhoneActivity.contactName);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_phone);

		phoneListView = (ListView) findViewById(R.id.contactPhoneListView);
		// Pairs the map key "number" with the TextView R.id.contactPhoneNumber in each row.
		String from[] = { "number" };
		int[] to = { R.id.contactPhoneNumber };
		phoneList = new ArrayList();
		phoneList.clear();

		ContentResolver cr = this.getContentResolver();
		Uri mCPhoneUri = CommonDataKinds.Phone.CONTENT_URI;
		String[] mCPhoneProjection = { CommonDataKinds.Phone.NUMBER };
		// The id is concatenated into the SQL selection, so contactId must hold a plain numeric
		// id. A null id yields "= null", which SQL never matches, giving an empty list.
		Cursor phones = cr.query(mCPhoneUri, mCPhoneProjection,
				CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null,
				null);
		if (phones.moveToFirst()) {
			// Walks every row from the first until past the last; an empty cursor skips the loop
			// and leaves the list empty.
			while (!phones.isAfterLast()) {
				String number = phones.getString(phones
						.getColumnIndex(CommonDataKinds.Phone.NUMBER));
				Map detailLine = new HashMap();
				detailLine.put("number", number);
				phoneList.add(detailLine);
				phones.moveToNext();
			}
		}
		// Closed after copying the numbers, since the adapter works from phoneList, not the
		// cursor.
		phones.close();

		phoneAdapter = new SimpleAdapter(this, phoneList,
				R.layout.contact_phone_item, from, to);

		phoneListView.setAdapter(phoneAdapter);
		phoneListView
				.setOnItemClickListener(new ContactPhoneItemClickListener(this));

		((SimpleAdapter) phoneListView.getAdapter()).notifyDataSetChanged();

	}

	public final boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			Intent intent = new Intent(this, OnTheWay2Activity.class);
			// CLEAR_TOP closes any activities above an existing OnTheWay2Activity instead of
			// stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			retValue = true;
			break;
		default:
			retValue = super.onOptionsItemSelected(item);
			break;
		}
		return retValue;
	}
	public final boolean onCreateOptionsMenu(Menu menu)
	{
		// SHOW_AS_ACTION_ALWAYS keeps the invite action visible in the bar rather than in the
		// overflow menu.
		menu.add("邀请朋友").setIcon(R.drawable.ic_invite).setOnMenuItemClickListener(new InviteMenuItemListener(this))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// The hardware menu key is consumed here, so the default options menu does not open from
		// it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 初始化一个提示框
			new AlertDialog.Builder(ContactPhoneActivity.this)
					.setTitle("邀请<" + ContactPhoneActivity.contactName + ">体验来电情景？")
					.setIcon(R.drawable.ic_invite)
					.setPositiveButton("确定",
							new InviteClickListener(this))// 添加确定的事件
					.setNegativeButton("取消", null)// 添加取消按钮
					.show();// 显示提示框
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}
}
