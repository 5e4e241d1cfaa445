/*
 * Robolectric tests of the status slots on OnTheWay2Activity. Tapping a slot turns its status on
 * or off on Backend, a long press manages the slot list, and an empty slot opens a chooser. Each
 * test starts from Host's main screen and checks three places: Backend's status code for the user,
 * the activity's prefs, and the slot's text, colour and notification. The prefs checked are mode,
 * slot codes under l01 to l09, and the slot count under NumberKeys.numKey. Switching finishes
 * asynchronously, so steps wait with Host.until on a condition that also needs dialogShown false.
 */
package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** Status modes on the main screen (issue: status modes). */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {
	private OnTheWay2Activity main;

	@Before
	public void setUp() {
		Host.boot();
		OnTheWay2Activity.playDialog = null; // statics outlive a test in Robolectric's class loader
		main = Host.mainScreen();
	}

	private TextView slot(int id) {
		return (TextView) main.findViewById(id);
	}

	/**
	 * Joins the text of every posted notification. An empty string means none is posted, which is
	 * how the tests see that a status was left.
	 */
	private String notificationText() {
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		StringBuilder text = new StringBuilder();
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			text.append(n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		return text.toString();
	}

	@Test
	public void tappingASlotSwitchesItsStatusOnAndOff() {
		slot(R.id.slot_1).performClick();
		// The progress dialog is a static of the activity and is read right after the tap, while
		// it still shows the opening message.
		assertEquals("正在打开开车状态", shadowOf(OnTheWay2Activity.progressDialog).getMessage().toString());
		// Slot 1 holds code 001 and sets mode 1. The wait also needs dialogShown false, so the
		// switch has fully finished before the prefs are read.
		Host.until(() -> "001".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(1, main.prefs.getInt("mode", 0));
		assertTrue(notificationText(), notificationText().contains("已进入开车状态"));
		Host.until(() -> Color.GREEN == slot(R.id.slot_1).getCurrentTextColor());
		// PhoneService runs while a status is on and is gone again once the status is off.
		assertTrue(Host.running.contains(PhoneService.class));

		slot(R.id.slot_1).performClick();
		Host.until(() -> "000".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(0, main.prefs.getInt("mode", 0));
		assertEquals("", notificationText());
		assertTrue(!Host.running.contains(PhoneService.class));
		Host.until(() -> Color.BLACK == slot(R.id.slot_1).getCurrentTextColor());
	}

	@Test
	public void offlineTheSwitchFailsAndOffersToLeaveTheStatus() {
		slot(R.id.slot_2).performClick();
		Host.until(() -> "002".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		// Clearing the active network makes the next switch fail. The status stays on, with mode
		// 2, until the user confirms the offered exit.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		slot(R.id.slot_2).performClick();
		Host.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& "数据网络连接失败！\n是否强制退出拒接情景？".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString()));
		assertEquals(2, main.prefs.getInt("mode", 0));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals(0, main.prefs.getInt("mode", 0));
		assertEquals("", notificationText());
	}

	@Test
	public void anUnusedStatusFillsTheNextEmptySlot() {
		// slots 1-6 are filled at the first start: the chooser opens on slot 7 only
		slot(R.id.slot_8).performClick();
		// Slot 8 is past the next empty slot (7), so its tap opens no chooser and playDialog stays
		// at the null that setUp set.
		assertEquals(null, OnTheWay2Activity.playDialog);
		slot(R.id.slot_7).performClick();
		AlertDialog chooser = OnTheWay2Activity.playDialog;
		ListView items = chooser.getListView();
		assertEquals("洗澡中", items.getAdapter().getItem(0));
		// ShadowMediaPlayer plays only a data source it knows, so the temp file gets a 1000 ms
		// entry. Tapping item 1 then previews that status and writes its audio to the file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/mtomato/temp_d.wav"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		shadowOf(chooser).clickOnItem(1);
		Host.until(() -> main.mediaPlayer.isPlaying());
		// A length above 44 bytes means the file holds audio data beyond a bare WAV header.
		assertTrue(new java.io.File("/sdcard/mtomato/temp_d.wav").length() > 44);
		chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		// Confirming stores the picked code 006 in slot 7 (l07) and raises the slot count to 7.
		assertEquals("006", PrefUtil.getString(main, "l07", ""));
		assertEquals("7", PrefUtil.getString(main, NumberKeys.numKey, ""));
		Host.until(() -> "上课中".equals(slot(R.id.slot_7).getText().toString()));
		// Column 8 of the ModeDbHelper row for a code holds its SMS reply text.
		Cursor row = new ModeDbHelper(main).queryByCode("006");
		assertTrue(row.moveToFirst());
		assertEquals("我正在上课中，我将稍后联系你。", row.getString(8));
	}

	@Test
	public void slotsTakeTouchesBeforeTheFirstStartHasStoredTheirCount() {
		// the main screen can be up before StartupTask has stored the slots and their count
		PrefUtil.putString(main, NumberKeys.numKey, "");
		PrefUtil.putString(main, "l01", "");
		// Slot 1 and the count are empty when the touch and click arrive. The tap must still open
		// the chooser.
		slot(R.id.slot_1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		slot(R.id.slot_1).performClick();
		assertTrue(OnTheWay2Activity.playDialog.isShowing());
	}

	@Test
	public void theNinthSlotIsFilledSwitchedAndManaged() {
		// Fills slots 7, 8 and 9 in turn by confirming each chooser's default pick, which leaves
		// nine slots.
		for (int id : new int[] { R.id.slot_7, R.id.slot_8, R.id.slot_9 }) {
			slot(id).performClick();
			assertTrue(OnTheWay2Activity.playDialog.isShowing());
			OnTheWay2Activity.playDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.idle();
		}
		String code = PrefUtil.getString(main, "l09", "");
		assertEquals("9", PrefUtil.getString(main, NumberKeys.numKey, ""));
		// A slot shows + until its status text is loaded.
		Host.until(() -> !"+".equals(slot(R.id.slot_9).getText().toString()));
		slot(R.id.slot_9).performClick();
		// The ninth slot switches on with whatever code it got, and mode takes the slot number 9.
		Host.until(() -> code.equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(9, main.prefs.getInt("mode", 0));
		assertTrue(notificationText(), notificationText().contains("已进入" + slot(R.id.slot_9).getText() + "状态"));
		slot(R.id.slot_9).performClick();
		Host.until(() -> "000".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		// With the status off again, the long-press menu of the last slot still starts with moving
		// it up.
		assertEquals("上移", longPress(R.id.slot_9).getListView().getAdapter().getItem(0));
	}

	/**
	 * Returns the dialog the long press opened, taken as the latest one shown.
	 */
	private AlertDialog longPress(int id) {
		slot(id).performLongClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aSlotIsMovedEditedAndDeletedByLongPress() {
		// Item 0 swaps the slot with the one above: slot 3's 004 moves to l02 and 002 moves down
		// to l03.
		shadowOf(longPress(R.id.slot_3)).clickOnItem(0); // 上移
		assertEquals("004", PrefUtil.getString(main, "l02", ""));
		assertEquals("002", PrefUtil.getString(main, "l03", ""));
		// Item 2 of slot 5 moves it to the top. 045 goes to l01 and the slots above shift down, so
		// 001 is now in l02.
		shadowOf(longPress(R.id.slot_5)).clickOnItem(2); // 置顶
		assertEquals("045", PrefUtil.getString(main, "l01", ""));
		assertEquals("001", PrefUtil.getString(main, "l02", ""));

		// On slot 1 the menu is different, so the same item 2 opens the SMS reply editor instead
		// of moving the slot to the top.
		shadowOf(longPress(R.id.slot_1)).clickOnItem(2); // 短信回复设置
		AlertDialog editor = (AlertDialog) ShadowDialog.getLatestDialog();
		EditText text = (EditText) shadowOf(editor).getView();
		text.setText("健身中，稍后回电");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		Cursor row = new ModeDbHelper(main).queryByCode("045");
		row.moveToFirst();
		assertEquals("健身中，稍后回电", row.getString(8));

		// Deleting the last slot drops the count from 6 to 5, empties l06 and removes the 046 row
		// from ModeDbHelper.
		shadowOf(longPress(R.id.slot_6)).clickOnItem(4); // 删除 (the last slot)
		assertEquals("5", PrefUtil.getString(main, NumberKeys.numKey, ""));
		assertEquals("", PrefUtil.getString(main, "l06", ""));
		assertTrue(!new ModeDbHelper(main).queryByCode("046").moveToFirst());
	}

	@Test
	public void managingIsRefusedWhileAStatusIsOnOrWithOneSlot() {
		slot(R.id.slot_1).performClick();
		Host.until(() -> "001".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		// While a status is on, a long press shows only a refusal title instead of the menu.
		assertEquals("取消状态设置后才能管理状态", shadowOf(longPress(R.id.slot_2)).getTitle().toString());
		PrefUtil.putString(main, NumberKeys.numKey, "1");
		// The status is still on here, yet the one-slot refusal is shown, so the one-slot check
		// takes precedence over the status-on check.
		assertEquals("只有一个状态不能移动和删除", shadowOf(longPress(R.id.slot_1)).getTitle().toString());
	}
}
