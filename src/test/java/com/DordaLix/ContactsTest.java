package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Contacts with their status, a contact's numbers, the contact selector, the white list (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/** The phone's address book, in SQLite as the system's provider keeps it (no sort keys). */
	static final class Book extends ContentProvider {
		/**
		 * An in-memory SQLite database that belongs to this provider instance, so every install
		 * starts with an empty book.
		 */
		final SQLiteDatabase db = SQLiteDatabase.create(null);

		/** Four contacts: 王五, 张三 with two numbers, 李四, and Anna without a number. */
		static Book install() {
			// setupContentProvider registers the provider and runs onCreate, so both tables exist
			// before the chained add calls. Each add returns the same provider.
			return Robolectric.setupContentProvider(Book.class, "com.android.contacts").add("王五", "+86 133-0000-0003")
					.add("张三", "13300000001", "13311112222").add("李四", "13300000002").add("Anna");
		}

		@Override
		public boolean onCreate() {
			db.execSQL("create table contacts(_id integer primary key, display_name text)");
			// Each phone row repeats the contact's name, so a query on numbers can return names
			// without a join.
			db.execSQL("create table phones(contact_id integer, data1 text, display_name text)");
			return true;
		}

		Book add(String name, String... numbers) {
			ContentValues values = new ContentValues();
			values.put("display_name", name);
			// The new rowid becomes contact_id in that contact's phone rows. A contact given no
			// numbers, like the last one here, has no phone rows at all.
			long id = db.insert("contacts", null, values);
			for (String number : numbers) {
				db.execSQL("insert into phones values(?, ?, ?)", new Object[] { id, number, name });
			}
			return this;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// A path under /contacts reads the contacts table and any other path reads phones.
			// With an empty or null order the query has no ORDER BY, so any sorting on screen must
			// come from the app.
			return db.query(uri.getPath().startsWith("/contacts") ? "contacts" : "phones", columns, selection, args, null, null,
					order == null || order.isEmpty() ? null : order);
		}

		// (the app only reads the book)
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** Picks the options-menu item of that title, as a tap on it does. */
	static void menu(Activity activity, String title) {
		// A fresh menu is inflated by the activity on each call, and every item whose title
		// matches is clicked, not only the first.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			if (title.equals(String.valueOf(menu.getItem(i).getTitle()))) {
				((RoboMenuItem) menu.getItem(i)).click();
			}
		}
	}

	/** A tap on the preference row of that key. */
	static void pref(PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched to the preference by identity, then clicked with a null view and
			// with the position as both index and id.
			if (list.getAdapter().getItem(i) == screen.findPreference(key)) {
				list.performItemClick(null, i, i);
			}
		}
	}

	/** Picks an item of a preference's list dialog (its own dismiss, posted to the dialog's window, is not run here). */
	static void choose(int item) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf((AlertDialog) dialog).clickOnItem(item);
		// The test dismisses the dialog itself, and idle then runs whatever the click posted.
		dialog.dismiss();
		Host.idle();
	}

	/**
	 * Presses a button of the latest dialog, given as an AlertDialog.BUTTON_* constant, then
	 * drains the main looper.
	 */
	static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		Host.idle();
	}

	/** A finger event at height y of the view, through its window. */
	static void touch(View view, int action, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		// x is the view's horizontal centre and y is offset from its top in window coordinates.
		// Sending the event to the root view makes it go through normal hit-testing.
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] + view.getWidth() / 2f, at[1] + y, 0));
		Host.idle();
	}

	/**
	 * Only children currently laid out are read, not every adapter item. Their texts are joined
	 * with single spaces.
	 */
	static String rows(ListView list, int id) {
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			shown.append(((TextView) list.getChildAt(i).findViewById(id)).getText()).append(' ');
		}
		return shown.toString().trim();
	}

	@Before
	public void setUp() {
		// Host.boot resets the backend and the running-service set, grants the permissions and
		// creates the recording folder.
		Host.boot();
	}

	private ContactStatusActivity contactStatus() {
		Book.install();
		// The contact with two numbers gets status "002" on its first number. The third contact's
		// number is stored as "+86 133-0000-0003", so it only matches the registered 13300000003
		// once the app normalises it.
		Backend.register("13300000001");
		Backend.setStatus("13300000001", "002");
		Backend.register("13300000003");
		// A status equal to the user's own number is the custom status, as GreetingTest also
		// shows.
		Backend.setStatus("13300000003", "13300000003");
		Host.mainScreen().findViewById(R.id.button_contacts).performClick();
		ContactStatusActivity screen = Host.follow(ContactStatusActivity.class);
		// Index 3 is the last contact in letter order and has a backend status, so a nonzero icon
		// there means the statuses have arrived.
		Host.until(() -> ContactStatusActivity.contacts.size() == 4 && ContactStatusActivity.contacts.get(3).iconRes != 0);
		return screen;
	}

	private static int icon(int position) {
		return ContactStatusActivity.contacts.get(position).iconRes;
	}

	@Test
	public void contactStatusListsTheBookInLetterOrderWithEachStatusAndRefreshes() {
		ContactStatusActivity screen = contactStatus();
		ListView list = (ListView) screen.findViewById(R.id.contactStatusListView);
		// Latin names come first, then the Chinese names by the initial of their reading: L, W, Z.
		assertEquals("Anna 李四 王五 张三", rows(list, R.id.contactStatusUserName));
		// Status "002" maps to the meet icon, the own-number status to the custom icon, and no
		// registration to 0.
		assertEquals(R.drawable.appwidget_settings_meet_on, icon(3));
		assertEquals(R.drawable.mode_custom_widget_on, icon(2));
		assertEquals(0, icon(1));
		// 李四 turns a status on: a swipe of the list shows it; turned off, the menu's 刷新 shows that
		Backend.register("13300000002");
		Backend.setStatus("13300000002", "001");
		// A drag from y 200 to 100 on the list starts a refresh. It runs asynchronously, so the
		// test waits for the icon rather than asserting at once.
		touch(list, MotionEvent.ACTION_DOWN, 200);
		touch(list, MotionEvent.ACTION_MOVE, 100);
		touch(list, MotionEvent.ACTION_UP, 100);
		Host.until(() -> icon(1) != 0);
		Backend.setStatus("13300000002", "000");
		menu(screen, "刷新");
		Host.until(() -> icon(1) == 0);
	}

	@Test
	public void searchFindsByNameNumberOrInitialsAndTheLetterBarJumps() {
		ContactStatusActivity screen = contactStatus();
		ListView list = (ListView) screen.findViewById(R.id.contactStatusListView);
		TextView search = (TextView) screen.findViewById(R.id.contactStatusSearch);
		String[] found = new String[3];
		// The three queries match by a character of the name, by Latin initials, and by a run of
		// digits inside a formatted number. Each one leaves exactly one row.
		String[] typed = { "李", "zs", "0003" };
		for (int i = 0; i < typed.length; i++) {
			search.setText(typed[i]);
			Host.idle();
			found[i] = rows(list, R.id.contactStatusUserName);
		}
		assertEquals("李四|张三|王五", String.join("|", found));
		screen.findViewById(R.id.contactStatusClear).performClick();
		Host.idle();
		assertEquals("Anna 李四 王五 张三", rows(list, R.id.contactStatusUserName));
		// the bar's letters are 12 px apart from '#': W is the 24th
		View bar = screen.findViewById(R.id.contactStatusIndex);
		TextView letter = (TextView) screen.findViewById(R.id.contactStatusLetter);
		// Slot 0 is '#' and A to W fill slots 1 to 23, so y = 23 × 12 + 6 = 282 is the middle of
		// W's slot. W selects position 2.
		touch(bar, MotionEvent.ACTION_DOWN, 23 * 12 + 6);
		assertEquals("W 2 " + View.VISIBLE, letter.getText() + " " + list.getSelectedItemPosition() + " " + letter.getVisibility());
		touch(bar, MotionEvent.ACTION_UP, 23 * 12 + 6);
		assertEquals(View.GONE, letter.getVisibility());
	}

	@Test
	public void aContactsNumbersAreCalledTextedAndInvited() {
		ContactStatusActivity screen = contactStatus();
		ListView list = (ListView) screen.findViewById(R.id.contactStatusListView);
		// Row 3 is the contact with two numbers.
		list.performItemClick(list.getChildAt(3), 3, 3);
		ContactPhoneActivity phone = Host.follow(ContactPhoneActivity.class);
		ListView numbers = (ListView) phone.findViewById(R.id.contactPhoneListView);
		Host.idle();
		assertEquals("张三 13300000001 13311112222", phone.getTitle() + " " + rows(numbers, R.id.contactPhoneNumber));
		numbers.performItemClick(numbers.getChildAt(0), 0, 0);
		// The positive button on the first number starts a CALL intent, and the negative button on
		// the second starts a SENDTO to smsto.
		button(AlertDialog.BUTTON_POSITIVE);
		Intent call = shadowOf(Host.app()).getNextStartedActivity();
		numbers.performItemClick(numbers.getChildAt(1), 1, 1);
		button(AlertDialog.BUTTON_NEGATIVE);
		Intent sms = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("android.intent.action.CALL tel:13300000001 android.intent.action.SENDTO smsto:13311112222",
				call.getAction() + " " + call.getData() + " " + sms.getAction() + " " + sms.getData());
		menu(phone, "邀请朋友");
		button(AlertDialog.BUTTON_POSITIVE);
		ContactInviteActivity invite = Host.follow(ContactInviteActivity.class);
		((Spinner) invite.findViewById(R.id.sms_invite_number)).setSelection(1);
		Host.idle();
		invite.findViewById(R.id.sms_invite_ok).performClick();
		assertEquals("13311112222", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
	}

	@Test
	public void aContactWithoutNumberCannotBeInvited() {
		ContactStatusActivity screen = contactStatus();
		ListView list = (ListView) screen.findViewById(R.id.contactStatusListView);
		list.performItemClick(list.getChildAt(0), 0, 0);
		ContactPhoneActivity phone = Host.follow(ContactPhoneActivity.class);
		// The menu key opens the same invite confirmation as the menu item. For a contact without
		// numbers, confirming shows a second dialog instead of opening the invite screen.
		phone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals("邀请<Anna>体验来电情景？", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("联系人无号码，请重新选择", String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle()));
	}

	private static SettingActivity settings() {
		Book.install();
		menu(Host.mainScreen(), "设置");
		return Host.follow(SettingActivity.class);
	}

	private static String okText(SelectorActivity selector) {
		// The selector's adapter is set asynchronously. Until then the OK label has no count.
		Host.until(() -> selector.contactList.getAdapter() != null);
		return ((TextView) selector.findViewById(R.id.btnOK)).getText().toString();
	}

	@Test
	public void theSelectorSavesTheCheckedNamesForTheSmsReplyScope() {
		pref(settings(), "sms_reply_type");
		// Item 2 of the reply-scope list opens the selector.
		choose(2);
		SelectorActivity selector = Host.follow(SelectorActivity.class);
		assertEquals("确定(0)", okText(selector));
		assertEquals("Anna 李四 王五 张三", rows(selector.contactList, R.id.contactListItemName));
		selector.selectAllButton.performClick();
		// Select-all checks all 4 contacts, and tapping row 1 unchecks one, leaving 3. The
		// select-all button then shows its deselect label.
		selector.contactList.performItemClick(selector.contactList.getChildAt(1), 1, 1);
		assertEquals("确定(3) 取消选择", okText(selector) + " " + selector.selectAllButton.getText());
		// The letter bar is taken as the list parent's second child.
		View bar = ((android.view.ViewGroup) selector.contactList.getParent()).getChildAt(1);
		// Z is slot 26, so y = 26 × 12 + 6 = 318, which selects position 3.
		touch(bar, MotionEvent.ACTION_DOWN, 26 * 12 + 6);
		assertEquals(3, selector.contactList.getSelectedItemPosition());
		selector.findViewById(R.id.btnOK).performClick();
		// Checked names are stored between '#' delimiters, with one leading and one trailing.
		assertEquals("#Anna#王五#张三# 设置成功", PrefUtil.getString(selector, "contacts_to_reply", "") + " " + ShadowToast.getTextOfLatestToast());
	}

	private static WhiteListActivity whiteList() {
		pref(settings(), "add_white_list");
		WhiteListActivity list = Host.follow(WhiteListActivity.class);
		list.findViewById(R.id.button_add_whitelist).performClick();
		SelectorActivity selector = Host.follow(SelectorActivity.class);
		okText(selector);
		selector.selectAllButton.performClick();
		selector.findViewById(R.id.btnOK).performClick();
		// Views opened through Host are not paused or resumed, so onResume is called directly to
		// make the white list reload what the selector saved.
		new android.app.Instrumentation().callActivityOnResume(list);
		return list;
	}

	@Test
	public void theWhiteListIsAddedFromTheSelectorAndDeletedOneByOneOrAll() {
		WhiteListActivity screen = whiteList();
		ListView list = (ListView) screen.findViewById(R.id.whitelistView);
		Host.idle();
		assertEquals("Anna 李四 王五 张三", rows(list, R.id.white_list_name));
		list.performItemClick(list.getChildAt(1), 1, 1);
		// Confirming the row-1 dialog removes that contact from the list and from the stored
		// string.
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Anna 王五 张三 #Anna#王五#张三#", rows(list, R.id.white_list_name) + " " + PrefUtil.getString(screen, "white_list", ""));
		screen.findViewById(R.id.button_add_whitelist).performClick();
		// On reopening, the selector pre-checks the three names still on the white list.
		assertEquals("确定(3)", okText(Host.follow(SelectorActivity.class)));
		menu(screen, "清空白名单");
		button(AlertDialog.BUTTON_POSITIVE);
		// The count 0 and the emptied string join to "0", and the empty view is shown.
		assertEquals("0 " + View.VISIBLE, list.getAdapter().getCount() + PrefUtil.getString(screen, "white_list", "") + " "
				+ screen.findViewById(R.id.whitelistNull).getVisibility());
	}

	@Test
	public void theMenuKeyClearsTheWhiteListToo() {
		WhiteListActivity screen = whiteList();
		// The menu key opens the same clear confirmation, which empties the database and the
		// preference.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		button(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, new WhiteListDbHelper(screen).queryWhiteList().getCount());
		assertEquals("", PrefUtil.getString(screen, "white_list", ""));
	}
}
