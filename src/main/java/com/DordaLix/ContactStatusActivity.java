/*
 * Loads the phone's contacts on a background thread and sorts them by pinyin letter. Every number
 * goes into the Contact_Status table, and the first status request is built from all of them.
 * reloadContacts reads the setstatus and status columns back and picks each contact's icon from
 * Mode_Select. A timer asks every minute for the status of the contacts on screen. Searching fills
 * searchResults by name, initials or number. The list view and both lists are static so
 * notifyListChanged and the helper classes can reach them.
 */
package com.DordaLix;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DordaLix.handler.XmlItemHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.ContactItem;
import com.DordaLix.net.Result;
import com.DordaLix.prefs.ContactUtils;
import com.DordaLix.prefs.PrefUtil;
import com.DordaLix.prefs.ContactStatusHandlerHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;

/**
 * The phone's contacts with their current status from the server (request 830), searchable by name,
 * number or pinyin initials, with a letter index.
 */
public class ContactStatusActivity extends FragmentActivity {
	/**
	 * onCreate assigns this, so notifyListChanged and scrollToContact need onCreate to have run
	 * first.
	 */
	static ListView listView;
	/**
	 * loadContactStatus replaces this whole list; it is not added to.
	 */
	static ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	/**
	 * searchContacts replaces this list on each call.
	 */
	static ArrayList<ContactItem> searchResults = new ArrayList<ContactItem>();
	// The body of the next 830 request: <token>T</token> then one <number>N</number> per number.
	public static String statusRequestXml = "";

	/**
	 * loadContactStatus sends message 0 on this handler once contacts and adapter are set.
	 */
	Handler handler = new ContactStatusHandler(this);
	ContactStatusAdapter adapter;
	ProgressDialog loadingDialog;
	boolean searchMode = false;
	EditText searchInput;
	Button clearButton;
	LetterViewContactStatus indexView;
	private TextView letterText;
	private Timer timer;

	public static void notifyListChanged() {
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	// 向服务器查询statusRequestXml中号码的状态
	public static Result getPhonebookStatusFromServer() {
		HttpRequest http = new HttpRequest(
				"http://www.status-server.example:8080/open/status", "POST");
		// 830 is the request code, and XmlItemHandler parses the reply into the Result.
		http.sendRequest("830", "");
		return http.execute(new XmlItemHandler());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that the views created afterwards use it.
		setTheme(OnTheWay2Activity.themeId);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_status);
		// The letter handler is stored in ContactStatusHandlerHolder so other classes can post to
		// this activity.
		ContactStatusHandlerHolder.setHandler(new com.DordaLix.handler.ContactStatusLetterHandler(this));

		listView = (ListView) findViewById(R.id.contactStatusListView);
		searchInput = (EditText) findViewById(R.id.contactStatusSearch);
		clearButton = (Button) findViewById(R.id.contactStatusClear);
		indexView = (LetterViewContactStatus) findViewById(R.id.contactStatusIndex);
		letterText = (TextView) findViewById(R.id.contactStatusLetter);

		listView.setOnItemClickListener(new ContactItemClickListener(this));
		listView.setOnScrollListener(new ContactScrollListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));

		loadingDialog = ProgressDialog.show(this, "请稍候", "正在载入联系人");
		new ContactStatusLoader(this).start();
		// 每分钟刷新一次可见联系人的状态
		timer = new Timer();
		// The first run comes 60000 ms after creation and then every 60000 ms until onDestroy
		// cancels it.
		timer.schedule(new RefreshTimerTask(this), 60000, 60000);
	}

	@Override
	protected void onDestroy() {
		// Without this the timer would keep running refreshStatus after the activity is gone.
		timer.cancel();
		super.onDestroy();
	}

	// 读取手机通讯录，填入contacts和Contact_Status表，并生成第一次请求（所有号码）；在后台线程运行
	public final void loadContactStatus() {
		ContentResolver resolver = getContentResolver();
		ArrayList<ContactItem> list = new ArrayList<ContactItem>();
		Cursor cursor = resolver.query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, null);
		while (cursor.moveToNext()) {
			ContactItem item = new ContactItem();
			item.contactId = cursor.getString(0);
			item.displayName = cursor.getString(1);
			// sortKey holds the pinyin initials that searchContacts matches, and sortLetter is the
			// group that the letter index jumps to.
			item.sortKey = ContactUtils.toPinyinInitials(item.displayName);
			item.sortLetter = ContactUtils.getSortLetter(item.sortKey);
			list.add(item);
		}
		cursor.close();
		list = ContactUtils.sortByLetter(list);

		StringBuffer request = new StringBuffer("<token>" + PrefUtil.getString(this, "token", "") + "</token>");
		ContactStatusDbHelper dbHelper = new ContactStatusDbHelper(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The table is emptied first so numbers from an earlier load do not stay; listid is the
		// contact's position in the sorted list.
		db.delete("Contact_Status", null, null);
		for (int i = 0; i < list.size(); i++) {
			Cursor phones = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + " = ?", new String[] { list.get(i).contactId }, null);
			while (phones.moveToNext()) {
				// "+86 138-0013-8000" is kept as "13800138000", the form the server knows
				String number = phones.getString(0).replace(" ", "").replace("-", "");
				// Only the +86 prefix is removed; other country codes stay as they are.
				if (number.startsWith("+86")) {
					number = number.substring(3);
				}
				ContentValues values = new ContentValues();
				values.put("number", number);
				values.put("listid", i);
				// A setstatus of "0" marks a number with no reply yet, and reloadContacts ignores
				// it until it becomes "1".
				values.put("setstatus", "0");
				values.put("status", "");
				values.put("contactid", list.get(i).contactId);
				db.insert("Contact_Status", null, values);
				// A contact with no numbers adds nothing to the request but still appears in the
				// list.
				request.append("<number>").append(number).append("</number>");
			}
			phones.close();
		}
		dbHelper.close();

		statusRequestXml = request.toString();
		contacts = list;
		adapter = new ContactStatusAdapter(this, this, contacts);
		// The message goes out only after contacts and adapter are assigned, so whatever handles
		// it sees both.
		handler.sendEmptyMessage(0);
	}

	// Contact_Status表更新后，重新设置每个联系人的状态图标
	public final void reloadContacts() {
		HashMap<String, String> statuses = new HashMap<String, String>();
		ContactStatusDbHelper dbHelper = new ContactStatusDbHelper(this);
		Cursor cursor = dbHelper.queryAll();
		while (cursor.moveToNext()) {
			// 列3 setstatus，列4 status，列5 contactid；"000"为无状态
			String status = cursor.getString(4);
			// A row counts only with setstatus "1" and a status that is neither empty nor "000".
			// If a contact has several such numbers, the last row read wins.
			if ("1".equals(cursor.getString(3)) && status != null && !status.equals("")
					&& !status.equals("000")) {
				statuses.put(cursor.getString(5), status);
			}
		}
		cursor.close();
		dbHelper.close();

		ModeSelectDbHelper modeDb = new ModeSelectDbHelper(this);
		for (int i = 0; i < contacts.size(); i++) {
			ContactItem item = contacts.get(i);
			String status = statuses.get(item.contactId);
			// The reset clears the icon of a contact whose status has gone away since the last
			// reload.
			item.iconRes = 0;
			if (status != null) {
				// 预设状态用其小图标，其他（自定义状态）用自定义图标
				Cursor mode = modeDb.getReadableDatabase().query("Mode_Select",
						new String[] { "picwidgeton" }, "code = ?", new String[] { status },
						null, null, null);
				// A status code with no Mode_Select row, such as a custom one, gets the custom
				// icon; a preset code gets its picwidgeton value.
				item.iconRes = mode.moveToFirst() ? mode.getInt(0) : R.drawable.mode_custom_widget_on;
				mode.close();
			}
		}
		modeDb.close();
	}

	// 向服务器刷新列表中可见联系人的状态
	public final void refreshStatus() {
		StringBuffer request = new StringBuffer("<token>" + PrefUtil.getString(this, "token", "") + "</token>");
		int count = 0;
		ContactStatusDbHelper dbHelper = new ContactStatusDbHelper(this);
		for (int i = listView.getFirstVisiblePosition(); i <= listView.getLastVisiblePosition()
				&& i < adapter.items.size(); i++) {
			Cursor cursor = dbHelper.getReadableDatabase().query("Contact_Status",
					new String[] { "number" }, "contactid = ?",
					new String[] { ((ContactItem) adapter.items.get(i)).contactId }, null, null, null);
			while (cursor.moveToNext()) {
				request.append("<number>").append(cursor.getString(0)).append("</number>");
				count++;
			}
			cursor.close();
		}
		dbHelper.close();
		// 列表尚未显示或可见联系人都没有号码时不请求
		if (count > 0) {
			// The request for the visible numbers replaces the field before the sync thread
			// starts.
			statusRequestXml = request.toString();
			new ContactStatusSyncThread(this).start();
		}
	}

	// 按姓名、号码或拼音首字母查找联系人
	public final void searchContacts(String text) {
		searchResults = new ArrayList<ContactItem>();
		// Names are compared in upper case. sortKey is compared against the upper-cased text, so
		// typing "zs" matches initials "ZS".
		String upper = text.toUpperCase();
		HashSet<String> byNumber = new HashSet<String>();
		ContactStatusDbHelper dbHelper = new ContactStatusDbHelper(this);
		Cursor cursor = dbHelper.getReadableDatabase().query("Contact_Status", new String[] { "contactid" },
				"number like ?", new String[] { "%" + text + "%" }, null, null, null);
		while (cursor.moveToNext()) {
			byNumber.add(cursor.getString(0));
		}
		cursor.close();
		dbHelper.close();
		for (int i = 0; i < contacts.size(); i++) {
			ContactItem item = contacts.get(i);
			if (item.displayName.toUpperCase().contains(upper) || item.sortKey.contains(upper)
					|| byNumber.contains(item.contactId)) {
				searchResults.add(item);
			}
		}
	}

	// 换了列表内容后从头显示
	public final void updateAdapter() {
		listView.setSelection(0);
	}

	// 重画字母索引
	public final void updateIndex() {
		indexView.invalidate();
	}

	public final void scrollToContact(String letter) {
		letterText.setText(letter);
		// The search covers the full contacts list, not searchResults. With no contact under the
		// letter, the letter is still shown and the list does not move.
		for (int i = 0; i < contacts.size(); i++) {
			if (letter.equals(contacts.get(i).sortLetter)) {
				listView.setSelection(i);
				return;
			}
		}
	}

	public final void setLetterVisible(boolean visible) {
		if (visible) {
			letterText.setVisibility(View.VISIBLE);
		} else {
			letterText.setVisibility(View.GONE);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			Intent intent = new Intent(this, OnTheWay2Activity.class);
			// CLEAR_TOP brings an existing main activity forward and drops the activities above
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The refresh item is always shown in the action bar.
		menu.add("刷新").setOnMenuItemClickListener(new MenuRefreshListener(this)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
}
