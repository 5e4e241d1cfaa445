/*
 * Drives the app's main screen and holds the static state that background threads, services,
 * receivers and listener classes reach through it. onCreate loads preferences, builds the four
 * pager pages with their listeners, registers UpdateReceiver for the updateMainUI action and,
 * after the welcome screen, runs the network and setup checks. Slot order lives in preferences l01
 * to l09, with each status's name, icons and reply text in the Mode_Set database; slot edits write
 * preferences and then broadcast, so the receiver redraws. UpdateReceiver reads static fields such
 * as resultCode and the pending flags on each broadcast, acts on them and clears them. Many static
 * helpers are thin aliases over a few shared routines.
 */
package com.DordaLix;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.DordaLix.Override.MyViewPager;
import com.DordaLix.Progress.RoundProgressBar;
import com.DordaLix.Upload.AudioRecorder;
import com.DordaLix.api.ApiClient;
import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.net.Result;
import com.DordaLix.prefs.CallForwardUtil;
import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;

import cn.lorrizo.api.http.ResponseCallback;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * The main screen: a pager with the status slots, the scene rings, the recording and the voice
 * messages, and the static state and helpers that the services, receivers and listeners share.
 */
public class OnTheWay2Activity extends android.support.v4.app.FragmentActivity {
	/**
	 * Set in onCreate and not cleared in onDestroy; syncCallRecordCount and restartService reach
	 * the screen through it.
	 */
	static OnTheWay2Activity instance;
	/**
	 * True from onCreate until onDestroy.
	 */
	static boolean isActive = false;
	/**
	 * Set in onCreate; the touch listeners vibrate through it, so they rely on the activity having
	 * been created first.
	 */
	static Vibrator vibrator;
	/**
	 * Replaced, not reused, by onCreate, continueAfterConfirm and UpdateReceiver; code that later
	 * dismisses it reaches only the latest dialog.
	 */
	static ProgressDialog progressDialog;
	// a status dialog is up; ChangeStatusService resets it
	static boolean dialogShown = false;
	/**
	 * Applied in onCreate before super.onCreate and setContentView, so the window and the inflated
	 * views take it.
	 */
	public static int themeId = android.R.style.Theme_Holo_Light;
	// recording upload result: 0 none, 1 ok, 2 upload failed, 3 no SD card, 4 too short, -1 custom tile
	static int resultCode = 0;
	static boolean pendingModeCheck = false;
	static boolean pendingAlert = false;
	/**
	 * Title of the alert UpdateReceiver shows when pendingAlert is set.
	 */
	static String errorMessage = "";
	static Toast playingToast;
	static Toast toast;
	/**
	 * onCreate clears it before running its checks, so the network and setup dialogs appear once
	 * per welcome launch.
	 */
	static boolean fromWelcome = false;
	/**
	 * Checked in onResume: when set, the screen clears it and finishes before refreshing anything.
	 */
	public static boolean exitRequested = false;
	static AlertDialog playDialog;
	/**
	 * addState makes a new Timer and a new playDialog on each call, replacing the earlier ones.
	 */
	static Timer ringTimer;
	// the greeting's file name and the custom status's code (the user's number)
	static String recordFileName = "";
	static String customModeId = "";

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * The selected slot: 1 to 9 a numbered status slot, -1 the custom status, 0 none; read from
	 * the "mode" value of the store preferences.
	 */
	int mode;
	int savedMode;
	/**
	 * Copy of call_forwarding_unconditional; UpdateReceiver shows its status dialogs only when
	 * this is true.
	 */
	boolean enabled;
	/**
	 * Copy of intercept_call_type; UpdateReceiver shows its status dialogs only when this is 0.
	 */
	int state;
	UiMessageHandler handler;
	/**
	 * Reset to 0 by addState, matching the item the single-choice list starts with checked.
	 */
	int selectedIndex = 0;
	/**
	 * One player serves every greeting playback; playAudio resets it before each new source.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Codes of slots 1 to 9, copied from preferences l01 to l09 by refreshStates; an empty code
	 * means an empty slot.
	 */
	String status1 = "", state2 = "", state3 = "", state4 = "", state5 = "", status6 = "", status7 = "", status8 = "", status9 = "";
	int audioMsgCount;
	/**
	 * 1-based like selectTab's argument; the pager item index is one less.
	 */
	int currentTab = 1;
	View tabOne, tabTwo, tabThree, tabFour;
	MyViewPager pager;
	/**
	 * Index 0 is the custom slot and 1 to 9 the numbered slots, in the order of slotIds in
	 * initViews.
	 */
	final TextView[] slots = new TextView[10];
	TextView historyButton;
	/**
	 * Parallel to RING_IDS: rings[i] is drawn green when crbt_setmode equals RING_IDS[i].
	 */
	final TextView[] rings = new TextView[9];
	private static final String[] RING_IDS = { "810033105591", "810033105592", "810033105590", "810033105589", "810033105588", "810033105587", "810033105586", "810033105585", "810033105584" };
	AudioMsgDbHelper audioMsgDb;
	/**
	 * MessageCallClickListener reads column 1 of this cursor's current row as the number it dials.
	 */
	Cursor audioMsgCursor;
	String remainingMessages = "";
	ListView messageList;
	ImageView playIcon, stopIcon;
	RoundProgressBar progressBar;
	/**
	 * True between toggleOn and toggleOff.
	 */
	boolean toggled = false;
	TextView countdownText;
	/**
	 * Created in toggleOn; toggleOff dereferences it and recorder, so toggleOff depends on a
	 * toggleOn having run first.
	 */
	private CountdownTextTimer countdown;
	private AudioRecorder recorder;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the pair must stay matched, as
	 * unregisterReceiver throws for a receiver that is not registered.
	 */
	private BroadcastReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(themeId);
		super.onCreate(savedInstanceState);
		// instance and vibrator are set before any view exists, since listeners and static helpers
		// read them.
		instance = this;
		isActive = true;
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// prefs and editor both use the "store" file, which getMode also reads from any Context.
		prefs = getSharedPreferences("store", Context.MODE_PRIVATE);
		editor = prefs.edit();
		customModeId = PrefUtil.getString(this, "phone_number", "");
		audioMsgDb = new AudioMsgDbHelper(this);
		handler = new UiMessageHandler(this);
		// The shared dialog and the two toasts are built once here and reused by the listeners and
		// threads.
		progressDialog = createProgressDialog(this);
		toast = Toast.makeText(this, "数据网络连接失败", Toast.LENGTH_SHORT);
		playingToast = Toast.makeText(this, "正在播放...", Toast.LENGTH_SHORT);
		// initViews looks up the tabs, pages and pager in this layout, so it must be set first.
		setContentView(R.layout.main);
		initViews();
		updateReceiver = new UpdateReceiver(this);
		// Only the updateMainUI action is filtered; notifySlotsChanged sends this action, so each
		// slot edit comes back here as a redraw.
		registerReceiver(updateReceiver, new IntentFilter("android.intent.action.updateMainUI"));
		// refreshSettings runs before the welcome checks below, which read enabled.
		refreshStates();
		refreshSettings();
		refreshAudioMsgList();
		// Starts on every create, not only after the welcome screen.
		new CdrUpdateAlarmThread(this).start();
		// Three exclusive outcomes: no network offers retry or exit; network with forwarding on
		// and set_trans unset asks to call the platform; otherwise the startup notices show.
		// Example: enabled true and set_trans false gives the setup dialog and skips the notices.
		if (fromWelcome) {
			fromWelcome = false;
			// report is false here, so a failure shows only as this dialog and nothing goes to
			// MSGReceiver.
			if (!checkNetwork(this, false)) {
				new AlertDialog.Builder(this).setTitle("数据网络连接失败").setIcon(android.R.drawable.ic_dialog_alert)
						.setPositiveButton("重试", new ReloadDialogListener(this)).setNegativeButton("退出", new FinishActivityListener(this)).show();
			} else if (enabled && !PrefUtil.getBoolean(this, "set_trans", false)) {
				new AlertDialog.Builder(this).setTitle("呼叫服务平台-初始化数据\n（呼叫免费，尽请放心）").setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定", new ConfirmClickListener(this)).setNegativeButton("退出", new MainExitClickListener(this)).show();
			} else {
				showStartupNotices();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finishing, so a later instance does not finish too; returning
		// skips the refresh of a screen that is closing.
		if (exitRequested) {
			exitRequested = false;
			finish();
			return;
		}
		// Reloads the slots and the unread call count each time the screen comes back, since other
		// screens can change both.
		refreshStates();
		syncCallRecordCount(this);
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	private void initViews() {
		tabOne = findViewById(R.id.tab_one);
		tabTwo = findViewById(R.id.tab_two);
		tabThree = findViewById(R.id.tab_three);
		tabFour = findViewById(R.id.tab_four);
		tabOne.setOnTouchListener(new TabOneTouchListener(this));
		tabTwo.setOnTouchListener(new TabTwoTouchListener(this));
		tabThree.setOnTouchListener(new TabThreeTouchListener(this));
		tabFour.setOnTouchListener(new TabFourTouchListener(this));
		View[] tabs = { tabOne, tabTwo, tabThree, tabFour };
		// Each tab gets its 1-based number, as selectTab expects.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(new TabClickListener(this, i + 1));
		}
		LayoutInflater inflater = getLayoutInflater();
		// The order pages are added fixes the pager positions: 0 status, 1 rings, 2 record, 3
		// messages, which selectTab maps from tabs 1 to 4.
		List pages = new ArrayList();
		View statusPage = inflater.inflate(R.layout.main_status, null);
		pages.add(statusPage);
		// The slotIds order fixes slots[]: slot_custom at 0, then slot_1 to slot_9 at 1 to 9.
		int[] slotIds = { R.id.slot_custom, R.id.slot_1, R.id.slot_2, R.id.slot_3, R.id.slot_4, R.id.slot_5, R.id.slot_6, R.id.slot_7, R.id.slot_8, R.id.slot_9 };
		for (int i = 0; i < slotIds.length; i++) {
			slots[i] = (TextView) statusPage.findViewById(slotIds[i]);
		}
		slots[0].setOnClickListener(new StatusToggleClickListener(this));
		slots[0].setOnLongClickListener(new StatusManageLongClickListener(this));
		slots[0].setOnTouchListener(new SimpleVibrateOnTouchListener(this));
		slots[1].setOnClickListener(new Slot1ClickListener(this));
		slots[1].setOnLongClickListener(new Slot1LongClickListener(this));
		slots[1].setOnTouchListener(new Slot1TouchListener(this));
		slots[2].setOnClickListener(new Slot2ClickListener(this));
		slots[2].setOnLongClickListener(new Slot2LongClickListener(this));
		slots[2].setOnTouchListener(new Slot2TouchListener(this));
		slots[3].setOnClickListener(new Slot3ClickListener(this));
		slots[3].setOnLongClickListener(new Slot3LongClickListener(this));
		slots[3].setOnTouchListener(new Slot3TouchListener(this));
		slots[4].setOnClickListener(new Slot4ClickListener(this));
		slots[4].setOnLongClickListener(new Slot4LongClickListener(this));
		slots[4].setOnTouchListener(new Slot4TouchListener(this));
		slots[5].setOnClickListener(new Slot5ClickListener(this));
		slots[5].setOnLongClickListener(new Slot5LongClickListener(this));
		slots[5].setOnTouchListener(new Slot5TouchListener(this));
		slots[6].setOnClickListener(new Slot6ClickListener(this));
		slots[6].setOnLongClickListener(new Slot6LongClickListener(this));
		slots[6].setOnTouchListener(new Slot6TouchListener(this));
		slots[7].setOnClickListener(new Slot7ClickListener(this));
		slots[7].setOnLongClickListener(new Slot7LongClickListener(this));
		slots[7].setOnTouchListener(new Slot7TouchListener(this));
		slots[8].setOnClickListener(new Slot8ClickListener(this));
		slots[8].setOnLongClickListener(new Slot8LongClickListener(this));
		slots[8].setOnTouchListener(new Slot8TouchListener(this));
		slots[9].setOnClickListener(new Slot9ClickListener(this));
		slots[9].setOnLongClickListener(new Slot9LongClickListener(this));
		View ringPage = inflater.inflate(R.layout.main_ring, null);
		pages.add(ringPage);
		int[] ringIds = { R.id.ring_1, R.id.ring_2, R.id.ring_3, R.id.ring_4, R.id.ring_5, R.id.ring_6, R.id.ring_7, R.id.ring_8, R.id.ring_9 };
		// This array must stay in the order of ringIds and RING_IDS, because the loop below pairs
		// the three by index.
		View.OnClickListener[] ringListeners = { new DrivingRingClickListener(this), new MeetingRingClickListener(this), new RestRingClickListener(this),
				new SubwayRingClickListener(this), new VacationRingClickListener(this), new FitnessRingClickListener(this),
				new OverseasRingClickListener(this), new DelayedContactRingClickListener(this), new SmsContactRingClickListener(this) };
		for (int i = 0; i < ringIds.length; i++) {
			rings[i] = (TextView) ringPage.findViewById(ringIds[i]);
			rings[i].setOnClickListener(ringListeners[i]);
			rings[i].setOnTouchListener(new TouchVibrateListener(this));
		}
		View recordPage = inflater.inflate(R.layout.main_record, null);
		pages.add(recordPage);
		recordPage.findViewById(R.id.record_open).setOnClickListener(new AudioSelfRecordClickListener(this));
		recordPage.findViewById(R.id.record_open).setOnTouchListener(new RecordOpenTouchListener(this));
		playIcon = (ImageView) recordPage.findViewById(R.id.record_play);
		stopIcon = (ImageView) recordPage.findViewById(R.id.record_stop);
		progressBar = (RoundProgressBar) recordPage.findViewById(R.id.record_progress);
		// Both listeners get the same three views, so either one can swap their visibility.
		playIcon.setOnClickListener(new RecordStartClickListener(this, playIcon, stopIcon, progressBar));
		stopIcon.setOnClickListener(new RecordStopClickListener(this, playIcon, stopIcon, progressBar));
		recordPage.findViewById(R.id.record_toggle).setOnClickListener(new VibrateToggleClickListener(this));
		countdownText = (TextView) recordPage.findViewById(R.id.record_countdown);
		View messagePage = inflater.inflate(R.layout.main_message, null);
		pages.add(messagePage);
		messagePage.findViewById(R.id.message_get).setOnClickListener(new ActionClickListener(this));
		messagePage.findViewById(R.id.message_get).setOnTouchListener(new MessageGetTouchListener(this));
		messagePage.findViewById(R.id.message_clear).setOnClickListener(new ClearMessagesClickListener(this));
		messagePage.findViewById(R.id.message_clear).setOnTouchListener(new MessageClearTouchListener(this));
		messagePage.findViewById(R.id.message_order).setOnClickListener(new SubscribeMessageClickListener(this));
		messagePage.findViewById(R.id.message_order).setOnTouchListener(new MessageOrderTouchListener(this));
		messageList = (ListView) messagePage.findViewById(R.id.message_list);
		messageList.setOnItemClickListener(new MessageItemClickListener(this));
		historyButton = (TextView) findViewById(R.id.button_history);
		historyButton.setOnClickListener(new HistoryClickListener(this));
		historyButton.setOnTouchListener(new PlainVibrateOnTouchListener(this));
		findViewById(R.id.button_contacts).setOnClickListener(new ContactStatusLaunchClickListener(this));
		pager = (MyViewPager) findViewById(R.id.pager);
		pager.a(new OnTheWay2PagerAdapter(this, pages));
		// The screen opens on tab 1, the status page.
		selectTab(1);
	}

	/** Shows a tab's page and marks the tab selected. */
	final void selectTab(int tab) {
		// tab is 1-based: tab 2 shows pager item 1 and highlights tabTwo; a value outside 1 to 4
		// leaves every tab drawn unselected.
		currentTab = tab;
		pager.setCurrentItem(tab - 1);
		View[] tabs = { tabOne, tabTwo, tabThree, tabFour };
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setBackgroundResource(i == tab - 1 ? R.drawable.abs__tab_selected_holo : R.drawable.abs__tab_unselected_holo);
		}
	}

	final void setProgressVisible(boolean visible) {
		setProgressBarIndeterminateVisibility(visible);
	}

	/** The reload after a failed start: the network is checked again. */
	static void refreshPage(OnTheWay2Activity activity) {
		// With report true, a failed network check is passed to MSGReceiver instead of a dialog;
		// the notices show only when the network is up.
		activity.setProgressVisible(false);
		activity.refreshStates();
		if (checkNetwork(activity, true)) {
			activity.showStartupNotices();
		}
	}

	/** The platform's first-call setup is confirmed (set_trans). */
	final void setConfirmed(boolean confirmed) {
		PrefUtil.putBoolean(this, "set_trans", confirmed);
	}

	static void continueAfterConfirm(OnTheWay2Activity activity) {
		// A new dialog is made for this activity, replacing the static one, and
		// ProgressTimeoutThread runs alongside it.
		progressDialog = createProgressDialog(activity);
		progressDialog.setMessage("呼叫服务平台-初始化数据\n（呼叫免费，尽请放心）");
		progressDialog.show();
		new ProgressTimeoutThread(activity).start();
	}

	static void onAlarmScheduled(OnTheWay2Activity activity) {
		initServerData(activity);
	}

	/** Calls the service platform; CallServerService mutes the call and hangs it up. */
	static void initServerData(Context context) {
		// Starting the service first means it is already running when the dial intent starts the
		// call.
		context.startService(new Intent(context, CallServerService.class));
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + CallForwardUtil.PLATFORM_NUMBER));
		// NEW_TASK lets a non-Activity Context, such as a Service, start the call activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		// set_trans is stored true as soon as the call is placed, without waiting for its outcome;
		// onCreate then no longer offers the setup dialog.
		PrefUtil.putBoolean(context, "set_trans", true);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("设置").setOnMenuItemClickListener(new OpenScreenMenuListener(this, SettingActivity.class));
		menu.add("定时").setOnMenuItemClickListener(new OpenScreenMenuListener(this, TimeSettingActivity.class));
		menu.add("新浪微博").setOnMenuItemClickListener(new OpenScreenMenuListener(this, ShareWeiboActivity.class));
		menu.add("腾讯微博").setOnMenuItemClickListener(new OpenScreenMenuListener(this, QWeiboLoadActivity.class));
		menu.add("更多").setOnMenuItemClickListener(new OpenScreenMenuListener(this, com.DordaLix.About.MoreActivity.class));
		return super.onCreateOptionsMenu(menu);
	}

	/** Startup notices of the welcome path: platform message, new version, device notices. */
	private void showStartupNotices() {
		// The four checks are independent, so up to four dialogs can open at once, each shown over
		// the previous one.
		if (PrefUtil.getBoolean(this, "platmsg_show", false)) {
			new AlertDialog.Builder(this).setTitle("平台消息").setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(PrefUtil.getString(this, "platmsg_info", "")).setPositiveButton("确定", new PlatformMsgDialogListener(this)).show();
		}
		if (PrefUtil.getBoolean(this, "bnewversion", false)) {
			new AlertDialog.Builder(this).setTitle("发现新版本：" + PrefUtil.getString(this, "newversion", "")).setIcon(android.R.drawable.ic_dialog_info)
					.setMessage(PrefUtil.getString(this, "newversion_info", "")).setPositiveButton("升级", new UpgradeClickListener(this))
					.setNegativeButton("取消", new ForceUpgradeDialogListener(this)).show();
		}
		// Matching ignores case: MANUFACTURER is lower-cased against "samsung" and MODEL
		// upper-cased against "XT800". Both flags default to true, so each hint shows until the
		// flag is stored false.
		if (Build.MANUFACTURER.toLowerCase().contains("samsung") && PrefUtil.getBoolean(this, "samsung_notify", true)) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("三星手机如不能拒接来电，请开启呼叫转移方式")
					.setPositiveButton("不再提示", new SamsungNotifyListener(this)).setNegativeButton("确定", null).show();
		}
		if (Build.MODEL.toUpperCase().contains("XT800") && PrefUtil.getBoolean(this, "xt800_notify", true)) {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("XT800如不能拒接来电，请开启呼叫转移方式")
					.setPositiveButton("不再提示", new Xt800NotifyListener(this)).setNegativeButton("确定", null).show();
		}
	}

	/** Leaves the status without the server (offline): stored mode 0, no notification, no PhoneService. */
	final void handleUpdate(boolean online) {
		// bcontinueset false makes UpdateReceiver pick the open-status message rather than
		// 正在打开自定义状态.
		PrefUtil.putBoolean(this, "bcontinueset", false);
		editor.putInt("mode", 0);
		// commit writes synchronously, so getMode and refreshStates read 0 straight after.
		editor.commit();
		clearModeStatus(this);
		// PhoneService is always stopped; ChangeStatusService starts only when online is true.
		stopService(new Intent(this, PhoneService.class));
		if (online) {
			startService(new Intent(this, ChangeStatusService.class));
		}
		notifySlotsChanged();
	}

	/** The custom status's SMS reply editor. */
	static void editSelectedMode(Context context) {
		EditText editText = new EditText(context);
		editText.setText(PrefUtil.getString(context, "mode_custom_sms", ""));
		new AlertDialog.Builder(context).setTitle("短信回复设置").setView(editText)
				.setPositiveButton("确定", new CustomSmsClickListener(editText, context))
				.setNegativeButton("取消", null).show();
	}

	// ---- status slots ----

	/** Reads the slot codes and shows each slot's name and icon, on or off. */
	final void refreshStates() {
		// An absent key reads as empty, which refreshStates draws as an empty slot.
		status1 = PrefUtil.getString(this, "l01", "");
		state2 = PrefUtil.getString(this, "l02", "");
		state3 = PrefUtil.getString(this, "l03", "");
		state4 = PrefUtil.getString(this, "l04", "");
		state5 = PrefUtil.getString(this, "l05", "");
		status6 = PrefUtil.getString(this, "l06", "");
		status7 = PrefUtil.getString(this, "l07", "");
		status8 = PrefUtil.getString(this, "l08", "");
		status9 = PrefUtil.getString(this, "l09", "");
		mode = prefs.getInt("mode", 0);
		// Index 0 is a placeholder so codes[i] lines up with slots[i]; the loop starts at 1 and
		// slot 0 is drawn after it.
		String[] codes = { "", status1, state2, state3, state4, state5, status6, status7, status8, status9 };
		ModeDbHelper dbHelper = new ModeDbHelper(this);
		for (int i = 1; i < slots.length; i++) {
			// Columns used: 3 the name, 4 the "on" icon, 5 the "off" icon. Example: with mode 2,
			// slot 2 gets column 4's icon in green and every other filled slot column 5 in black.
			Cursor cursor = dbHelper.queryByCode(codes[i]);
			if (cursor.moveToFirst()) {
				slots[i].setText(cursor.getString(3));
				slots[i].setCompoundDrawablesWithIntrinsicBounds(0, mode == i ? cursor.getInt(4) : cursor.getInt(5), 0, 0);
			} else {
				slots[i].setText("+");
				slots[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			slots[i].setTextColor(mode == i ? Color.GREEN : Color.BLACK);
			// Each cursor is closed inside the loop, and the helper once the loop ends.
			cursor.close();
		}
		dbHelper.close();
		slots[0].setText("自定义");
		slots[0].setCompoundDrawablesWithIntrinsicBounds(0, mode == -1 ? R.drawable.mode_custom_on : R.drawable.mode_custom_off, 0, 0);
		slots[0].setTextColor(mode == -1 ? Color.GREEN : Color.BLACK);
		// A ring is green only when crbt_setmode equals its id exactly, so an empty preference
		// greens none.
		for (int i = 0; i < rings.length; i++) {
			rings[i].setTextColor(RING_IDS[i].equals(PrefUtil.getString(this, "crbt_setmode", "")) ? Color.GREEN : Color.BLACK);
		}
	}

	final void updateButtons() {
		refreshStates();
	}

	/** Reads the stored mode, the call forwarding switch and the reject type. */
	final void refreshSettings() {
		mode = prefs.getInt("mode", 0);
		enabled = PrefUtil.getBoolean(this, "call_forwarding_unconditional", false);
		state = PrefUtil.getInt(this, "intercept_call_type");
	}

	final void loadStatus() {
		refreshSettings();
	}

	final void loadPreferences() {
		prefs = getSharedPreferences("store", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	final void switchState(int n) {
		// applyStatus and applyMode both forward here; the switch runs on a ModeSwitchThread, off
		// the UI thread.
		new ModeSwitchThread(this, n).start();
	}

	final void applyStatus(int n) {
		switchState(n);
	}

	final void applyMode(int n) {
		switchState(n);
	}

	final void onModeCleared() {
		PrefUtil.putBoolean(this, "bcontinueset", false);
	}

	/** Offers the unused statuses for slot n; picking one plays its preview, 确定 fills the slot. */
	final void addState(int n) {
		ModeSelectDbHelper dbHelper = new ModeSelectDbHelper(this);
		// Only statuses with selected = 0, in _id order; column 1 is the code and 3 the name. The
		// arrays take their size from the cursor count, so index i matches the i-th row.
		Cursor cursor = dbHelper.getReadableDatabase().query("Mode_Select", null, "selected = 0", null, null, null, " _id asc");
		String[] codes = new String[cursor.getCount()];
		String[] names = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			codes[i] = cursor.getString(1);
			names[i] = cursor.getString(3);
		}
		cursor.close();
		// Reset to 0 to match the list's initial check of item 0.
		selectedIndex = 0;
		ringTimer = new Timer();
		// dbHelper stays open here because ModeSelectClickListener uses it when 确定 is pressed.
		playDialog = new AlertDialog.Builder(this).setTitle("添加状态").setIcon(android.R.drawable.ic_menu_more)
				.setSingleChoiceItems(names, 0, new RingSelectDialogListener(this, codes, toast))
				.setPositiveButton("确定", new ModeSelectClickListener(this, n, codes, dbHelper))
				.setNegativeButton("取消", new StopPlaybackClickListener(this))
				.setOnKeyListener(new StopPlaybackKeyListener(this)).create();
		playDialog.show();
	}

	final void requestStatus(int n) {
		addState(n);
	}

	/** The manage menu of slot n: the first slot can't move up, the last can't move down. */
	final void manageState(int n) {
		// The filled-slot count, stored as a string under NumberKeys.numKey with "0" when absent;
		// Integer.parseInt throws on a non-numeric value.
		int count = Integer.parseInt(PrefUtil.getString(this, NumberKeys.numKey, "0"));
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("状态管理").setIcon(android.R.drawable.ic_menu_more);
		// n == 1 is tested before n == count, so a single slot gets the first-slot menu. Example:
		// count 3 and n 3 give the five-item last-slot menu, n 2 the six-item middle menu. Each
		// item list must stay in the order its listener's positions expect.
		if (n == 1) {
			builder.setItems(new CharSequence[] { "下移", "试听", "短信回复设置", "删除" }, new FirstSlotManageListener(this, n));
		} else if (n == count) {
			builder.setItems(new CharSequence[] { "上移", "置顶", "试听", "短信回复设置", "删除" }, new LastSlotManageListener(this, n));
		} else {
			builder.setItems(new CharSequence[] { "上移", "下移", "置顶", "试听", "短信回复设置", "删除" }, new MiddleSlotManageListener(this, n));
		}
		builder.show();
	}

	final void showStatusMenu(int n) {
		manageState(n);
	}

	private static String slotKey(int n) {
		// Gives two-digit keys only for n from 1 to 9: n 9 gives "l09".
		return "l0" + n;
	}

	final void swapItems(int a, int b) {
		// Swaps the stored codes of slots a and b through a temporary, then broadcasts so the
		// receiver redraws; the stored mode number is left as it was.
		String code = PrefUtil.getString(this, slotKey(a), "");
		PrefUtil.putString(this, slotKey(a), PrefUtil.getString(this, slotKey(b), ""));
		PrefUtil.putString(this, slotKey(b), code);
		notifySlotsChanged();
	}

	final void moveItemToTop(int n) {
		// Moves slot n up one step at a time: n 4 swaps (3,4), (2,3), (1,2), so its code ends in
		// slot 1 and slots 1 to 3 each shift down one. Each swap broadcasts, so n - 1 broadcasts
		// go out.
		for (int i = n; i > 1; i--) {
			swapItems(i - 1, i);
		}
	}

	/** Plays the prompt of slot n. */
	final void editItem(int n) {
		new PlayVoiceThread(this, n, toast).start();
	}

	final void editItemSms(int n) {
		// Column 8 holds the reply text, and an unknown code leaves the field empty; dbHelper
		// stays open for UpdateSmsClickListener.
		String code = PrefUtil.getString(this, slotKey(n), "");
		ModeDbHelper dbHelper = new ModeDbHelper(this);
		Cursor cursor = dbHelper.queryByCode(code);
		EditText editText = new EditText(this);
		if (cursor.moveToFirst()) {
			editText.setText(cursor.getString(8));
		}
		cursor.close();
		new AlertDialog.Builder(this).setTitle("短信回复设置").setView(editText)
				.setPositiveButton("确定", new UpdateSmsClickListener(this, editText, dbHelper, code))
				.setNegativeButton("取消", null).show();
	}

	/** Empties slot n, moving the later slots up, and gives its status back to the chooser. */
	final void deleteItem(int n) {
		String code = PrefUtil.getString(this, slotKey(n), "");
		// Shifts slots n+1 to 9 up by one, then empties slot 9. Example: n 3 copies l04 into l03
		// and so on up to l09 into l08, then clears l09.
		for (int i = n; i < 9; i++) {
			PrefUtil.putString(this, slotKey(i), PrefUtil.getString(this, slotKey(i + 1), ""));
		}
		PrefUtil.putString(this, slotKey(9), "");
		// The filled-slot count goes down by one and msNum up by one, both kept as decimal
		// strings.
		PrefUtil.putString(this, NumberKeys.numKey, String.valueOf(Integer.parseInt(PrefUtil.getString(this, NumberKeys.numKey, "0")) - 1));
		PrefUtil.putString(this, "msNum", String.valueOf(Integer.parseInt(PrefUtil.getString(this, "msNum", "")) + 1));
		// The status turns choosable in addState again (selected 0) and its Mode_Set row is
		// deleted, so refreshStates no longer finds it.
		new ModeSelectDbHelper(this).updateSelected(code, 0);
		new ModeDbHelper(this).getWritableDatabase().delete("Mode_Set", "code=?", new String[] { code });
		notifySlotsChanged();
	}

	private void notifySlotsChanged() {
		// The first broadcast reaches UpdateReceiver, which calls refreshStates; the second
		// carries the activityWidget_msg action for its own receivers.
		sendBroadcast(new Intent("android.intent.action.updateMainUI"));
		sendBroadcast(new Intent("activityWidget_msg"));
	}

	// ---- the UpdateReceiver's refreshes ----

	final void refreshTop() {
		refreshStates();
	}

	final void refreshBottom() {
		syncCallRecordCount(this);
		refreshAudioMsgList();
	}

	final void refreshMode() {
		mode = prefs.getInt("mode", 0);
	}

	final void refreshLabel() {
		slots[0].setText("自定义");
	}

	final void refreshPrefs() {
		enabled = PrefUtil.getBoolean(this, "call_forwarding_unconditional", false);
	}

	final void refreshState() {
		state = PrefUtil.getInt(this, "intercept_call_type");
	}

	final void refreshHistory() {
		syncCallRecordCount(this);
	}

	// ---- the handler's callbacks ----

	/** After a status switch. */
	final void onMessageReady() {
		refreshStates();
	}

	/** New voice messages were stored. */
	final void onMessageError() {
		refreshAudioMsgList();
	}

	final void onSetupDone() {
		refreshStates();
	}

	// ---- voice messages ----

	/** Lists the stored voice messages, newest first. */
	final void refreshAudioMsgList() {
		// A new adapter on each call, mapping number and time to text1 and text2. Flag 0 registers
		// no content observer, so the list changes only when this runs again.
		messageList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, audioMsgDb.queryAll(),
				new String[] { "number", "time" }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	final void prepareAction(Context context) {
		Toast.makeText(context, "正在获取留言...", Toast.LENGTH_SHORT).show();
	}

	/** Fetches the new voice messages. */
	final void performAction() {
		// Fetches on a LoadModesThread; the activity is passed both as the owner and as the
		// Context.
		new LoadModesThread(this, this).start();
	}

	/** Downloads and plays a voice message. */
	final void playAudio(String url) {
		new AudioPlayThread(this, url, toast).start();
	}

	static void prepareAudioFile(String url) throws Exception {
		saveTempAudio(url);
	}

	// ---- the recording page ----

	/** Plays the recorded greeting; the round bar follows it. */
	final void playAudio(String path, String fileName) {
		// reset returns the shared player to idle, which setDataSource requires after an earlier
		// playback. path and fileName are joined as they are, so path must end with a separator.
		mediaPlayer.reset();
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, playIcon, stopIcon, progressBar));
		try {
			mediaPlayer.setDataSource(path + fileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Starts recording the voice-message prompt, 30 s at the most. */
	final void toggleOn() {
		toggled = true;
		recorder = new AudioRecorder();
		// Fixed path under /sdcard/mtomato, so each recording replaces the previous one.
		recorder.setOutputFile("/sdcard/mtomato/temp.wav");
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The countdown starts even when the recorder failed, since that exception is only
		// printed.
		countdown = new CountdownTextTimer(this);
		countdown.start();
	}

	/** Stops the recording and uploads it; UploadCallback then sets up the voice messages. */
	final void toggleOff() {
		toggled = false;
		// countdown and recorder come from toggleOn, which must have run before this.
		countdown.cancel();
		countdownText.setText("");
		try {
			recorder.stop();
			recorder.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The upload thread starts even when stopping the recorder failed.
		new PromptUploadThread(this).start();
	}

	final void resetCountdown() {
		toggleOff();
	}

	/** Switches the custom status on once the greeting is uploaded; when it is on, sends it again. */
	final void uploadRecording() {
		new ModeSetupThread(this).start();
	}

	// ---- shared static helpers ----

	static ProgressDialog createProgressDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the back key cannot dismiss it; whoever shows it must dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	static ProgressDialog newStatusDialog(Context context) {
		return createProgressDialog(context);
	}

	static ProgressDialog createDialogBuilder(Context context) {
		return createProgressDialog(context);
	}

	static ProgressDialog createWaitDialog(Context context) {
		return createProgressDialog(context);
	}

	static int getMode(Context context) {
		return context.getSharedPreferences("store", Context.MODE_PRIVATE).getInt("mode", 0);
	}

	/** The name of a status code from Mode_Set, "" when none. */
	static String getModeName(Context context, String code) {
		ModeDbHelper dbHelper = new ModeDbHelper(context);
		Cursor cursor = dbHelper.queryByCode(code);
		// Column 3 of the first matching Mode_Set row; an unknown or empty code gives "".
		String name = cursor.moveToFirst() ? cursor.getString(3) : "";
		cursor.close();
		dbHelper.close();
		return name;
	}

	static String getStateName(Context context, String code) {
		return getModeName(context, code);
	}

	static String displayName(Context context, String code) {
		return getModeName(context, code);
	}

	static String statusLabel(Context context, String code) {
		return getModeName(context, code);
	}

	/** The status-bar icon of a status code (Mode_Set picwidgeton). */
	static int getModeIcon(Context context, String code) {
		ModeDbHelper dbHelper = new ModeDbHelper(context);
		Cursor cursor = dbHelper.queryByCode(code);
		// Column 6, or the app icon when no row matches, so a notification always has an icon.
		int icon = cursor.moveToFirst() ? cursor.getInt(6) : R.drawable.icon;
		cursor.close();
		dbHelper.close();
		return icon;
	}

	/** True when a data network is up; else, when asked to, the failure goes to MSGReceiver. */
	static boolean checkNetwork(Context context, boolean report) {
		// getActiveNetworkInfo returns null when no network is active; null and not-connected both
		// count as down.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		if (report) {
			// The message is stored before the broadcast, so it is in place when the receiver
			// reads it.
			PrefUtil.putString(context, "msg_receiver", "设置失败，请检查数据网络并重试");
			context.sendBroadcast(new Intent("android.intent.action.msgreceiver"));
		}
		return false;
	}

	static boolean checkAccess(Context context, boolean report) {
		return checkNetwork(context, report);
	}

	static boolean checkAvailable(Context context, boolean report) {
		return checkNetwork(context, report);
	}

	static boolean canRegister(Context context, boolean report) {
		return checkNetwork(context, report);
	}

	static boolean isNetworkUnavailable(Context context) {
		return !checkNetwork(context, false);
	}

	/** True when the server answers its version request; else, when asked to, the failure goes to MSGReceiver. */
	static boolean checkServiceStatus(Context context, boolean report) {
		// Blocks until the server replies, so callers belong on a background thread; only the
		// result code "00" counts as up.
		Result result = new HttpRequest("http://www.app-server.example:8080/open/version?type=android", "GET").execute(new XmlResponseHandler());
		if (result.getCode().equals("00")) {
			return true;
		}
		if (report) {
			PrefUtil.putString(context, "msg_receiver", "数据网络忙，请稍后再试");
			context.sendBroadcast(new Intent("android.intent.action.msgreceiver"));
		}
		return false;
	}

	static boolean updateServerStatus(Context context, boolean report) {
		return checkServiceStatus(context, report);
	}

	static boolean checkServer(Context context, boolean report) {
		return checkServiceStatus(context, report);
	}

	static boolean checkConnection(Context context, boolean report) {
		return checkServiceStatus(context, report);
	}

	static boolean checkReady(Context context, boolean report) {
		return checkServiceStatus(context, report);
	}

	// ---- the status-bar notification of the current status ----

	private static final String[] NOTIFY_TAGS = { "LocalDIY", "Local01", "Local02", "Local03", "Local04", "Local05", "Local06", "Local07", "Local08", "Local09" };

	/** Cancels the status notification. */
	static void clearModeStatus(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels every tag and id pair showModeStatus can post: tag 0 with id -1 for the custom
		// status, tag i with id i for slot i. Cancelling one that is not shown has no effect.
		for (int i = 0; i < NOTIFY_TAGS.length; i++) {
			manager.cancel(NOTIFY_TAGS[i], i == 0 ? -1 : i);
		}
	}

	static void clearModeNotification(Context context) {
		clearModeStatus(context);
	}

	static void clearModeSetup(Context context) {
		clearModeStatus(context);
	}

	static void clearModeSelection(Context context) {
		clearModeStatus(context);
	}

	/**
	 * Like each alias in this group, it only cancels the status notifications.
	 */
	static void refreshModes(Context context) {
		clearModeStatus(context);
	}

	static void refreshStatus(Context context) {
		clearModeStatus(context);
	}

	static void refreshData(Context context) {
		clearModeStatus(context);
	}

	static void runBackgroundTask(Context context) {
		clearModeStatus(context);
	}

	static void cancelRingtone(Context context) {
		clearModeStatus(context);
	}

	static void refreshNotification(Context context) {
		clearModeStatus(context);
	}

	static void resetStatus(Context context) {
		clearModeStatus(context);
	}

	static void clearCrbt(Context context) {
		clearModeStatus(context);
	}

	static void prepareModeChange(Context context) {
		clearModeStatus(context);
	}

	final void prepareModeChange() {
		clearModeStatus(this);
	}

	/** Posts "已进入X状态" for the stored mode, nothing when it is 0. */
	static void showModeStatus(Context context) {
		int mode = getMode(context);
		// Mode 0 means no status, so nothing is posted.
		if (mode == 0) {
			return;
		}
		// A slot mode reads its code from l0 plus the mode (mode 3 reads l03), then takes the name
		// and icon from Mode_Set; the custom mode -1 uses fixed text and a fixed drawable.
		String name = mode == -1 ? "自定义" : getModeName(context, PrefUtil.getString(context, slotKey(mode), ""));
		int icon = mode == -1 ? R.drawable.mode_custom_widget_on : getModeIcon(context, PrefUtil.getString(context, slotKey(mode), ""));
		Notification notification = new Notification(icon, "进入" + name + "状态", System.currentTimeMillis());
		Notifications.setLatestEventInfo(notification, context, "来电情景", "已进入" + name + "状态",
				PendingIntent.getActivity(context, 0, new Intent(context, WelcomeActivity.class), 0));
		// FLAG_NO_CLEAR keeps the notification through the user's clear-all; clearModeStatus
		// removes it.
		notification.flags = Notification.FLAG_NO_CLEAR;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_TAGS[mode == -1 ? 0 : mode], mode, notification);
	}

	static void showModeNotification(Context context) {
		showModeStatus(context);
	}

	static void startModeSetup(Context context) {
		showModeStatus(context);
	}

	static void continueModeSetup(Context context) {
		showModeStatus(context);
	}

	static void finishModeSetup(Context context) {
		showModeStatus(context);
	}

	static void updateStatusViews(Context context) {
		showModeStatus(context);
	}

	static void updateStatusNotification(Context context) {
		showModeStatus(context);
	}

	static void updateModeButtons(Context context) {
		showModeStatus(context);
	}

	/**
	 * Like each alias in this group, it reposts the status notification from the stored mode.
	 */
	static void refreshRings(Context context) {
		showModeStatus(context);
	}

	static void initStatus(Context context) {
		showModeStatus(context);
	}

	static void initialize(Context context) {
		showModeStatus(context);
	}

	static void restoreState(Context context) {
		showModeStatus(context);
	}

	// ---- the timer ----

	/** Arms AlarmReceiver at the stored date and time unless it has passed (timer_set_long keeps it for BootReceiver). */
	static void scheduleTask(Context context) {
		try {
			// The date and time preferences are joined with a space and parsed as yyyy-MM-dd HH:mm
			// in the default time zone; a missing or malformed part throws ParseException, which
			// is only printed and leaves any armed alarm as it was.
			long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(PrefUtil.getString(context, "timer_set_date", "") + " " + PrefUtil.getString(context, "timer_set_time", "")).getTime();
			// Stored even when the time has passed, so timer_set_long always holds the last parsed
			// value.
			PrefUtil.putString(context, "timer_set_long", String.valueOf(time));
			// A past time arms nothing. The PendingIntent, request code 0 with the same intent,
			// matches any earlier one, so a new set replaces the earlier alarm.
			if (time > System.currentTimeMillis()) {
				((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time,
						PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same PendingIntent as scheduleTask, which is what lets cancel match the armed
	 * alarm.
	 */
	static void clearTasks(Context context) {
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
	}

	// ---- scene ring-back tones (189) ----
	static boolean open189Authorized = false;
	/**
	 * UpdateReceiver opens Open189LoginActivity when this is set and clears it on every broadcast.
	 */
	static boolean pendingLogin = false;
	/**
	 * Set by initCrbt; handleCrbtPending copies it into skipInitDialog and clears it, and
	 * onCrbtSet clears it too.
	 */
	static boolean keepProgressDialog = false;
	static boolean skipInitDialog = false;
	// the code 189 sent by SMS, the one the SMS brought, and the ring waiting for it
	static String expectedCode = "";
	static String receivedCode = "";
	/**
	 * When set, UpdateReceiver clears it and passes receivedCode to restartService.
	 */
	static boolean codeReceived = false;
	/**
	 * Set by restartService and sent as randomcode by requestCrbtWithCode.
	 */
	static String crbtRandomCode = "";
	/**
	 * The ring id restartService sends the code for; onCrbtSet empties it.
	 */
	static String requestCode = "";

	/** Posts one 189 ring call for ringId; the code goes along when not null. */
	private static void crbtRequest(Context context, String url, String ringId, String code, ResponseCallback callback) {
		// params carry the request fields and signedParams the token and app id; ApiClient.request
		// receives both with the callback.
		Bundle params = new Bundle();
		Bundle signedParams = new Bundle();
		params.putString("format", "json");
		params.putString("mdn", PrefUtil.getString(context, "phone_number", ""));
		params.putString("ringID", ringId);
		// randomcode is left out, not sent empty, when code is null: setRingMode and setRingtone
		// send none, requestCrbtWithCode sends crbtRandomCode.
		if (code != null) {
			params.putString("randomcode", code);
		}
		signedParams.putString("access_token", PrefUtil.getString(context, "open189_access_token", ""));
		signedParams.putString("app_id", "YOUR_OPEN189_APP_ID");
		ApiClient.request(url, signedParams, params, callback);
	}

	static void setRingMode(Context context, String ringId) {
		// The same request as setRingtone; only the callback differs.
		crbtRequest(context, SETRING_URL, ringId, null, new GuideUiCallback(context, ringId));
	}

	/** Puts a saved default ring back (the listeners' cancel path). */
	static void setRingtone(Context context, String ringId) {
		crbtRequest(context, SETRING_URL, ringId, null, new RecordUiCallback(context, ringId));
	}

	/** After sign-in: set the ring again, keeping the login screen's dialog up. */
	static void initCrbt(Context context, String ringId) {
		keepProgressDialog = true;
		setRingMode(context, ringId);
	}

	/** res_code 0526: asks for the SMS verification code; SceneInitTask takes the reply. */
	static void handleCrbtPending(Context context, String ringId) {
		// skipInitDialog takes keepProgressDialog's value before it is cleared, so a request
		// started by initCrbt stays marked through the code step; both codes are emptied before
		// the new send.
		skipInitDialog = keepProgressDialog;
		keepProgressDialog = false;
		expectedCode = "";
		receivedCode = "";
		crbtRequest(context, "http://api.189.cn/imusic/music/crbtservice/sendrandom", ringId, null, new ContactsUiCallback(context, ringId));
		// The ring id reaches Open189RandomActivity through a static field, set before the
		// activity starts.
		Open189RandomActivity.pendingUrl = ringId;
		context.startActivity(new Intent(context, Open189RandomActivity.class));
	}

	static void requestCrbtWithCode(Context context, String ringId) {
		crbtRequest(context, SETRING_URL, ringId, crbtRandomCode, new SmsUiCallback(context, ringId));
	}

	/** MyReceiver caught the code: sends it for the ring waiting in requestCode. */
	static void restartService(Context context, String code) {
		// Uses instance rather than context as the request's Context, so onCreate must have run;
		// requestCode must already hold the ring waiting for this code.
		crbtRandomCode = code;
		requestCrbtWithCode(instance, requestCode);
	}

	/** A ring was set: the code step is over. */
	static void onCrbtSet(Context context) {
		// Clears the dialog flag, both codes and the waiting ring, so the next ring starts from a
		// clean code step.
		keepProgressDialog = false;
		expectedCode = "";
		receivedCode = "";
		requestCode = "";
	}

	static void onCrbtModeSet(Context context) {
		onCrbtSet(context);
	}

	private static final String SETRING_URL = "http://api.189.cn/imusic/music/crbtservice/setring";

	// ---- preview audio ----

	/** Downloads the audio at url to /sdcard/mtomato/temp_d.wav. */
	static void saveTempAudio(String url) throws Exception {
		// Copies in 4096-byte chunks until read returns -1; FileOutputStream truncates an existing
		// file, so each download replaces the last. The network read runs on the calling thread.
		InputStream in = new URL(url).openStream();
		FileOutputStream out = new FileOutputStream("/sdcard/mtomato/temp_d.wav");
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}

	static void saveVoiceData(String url) throws Exception {
		saveTempAudio(url);
	}

	/** Shows the unread call count on the history button. */
	static void syncCallRecordCount(Context context) {
		// Does nothing until onCreate has set instance and initViews the history button; the count
		// comes from context's database, while the text goes to instance's button.
		if (instance != null && instance.historyButton != null) {
			Cursor cursor = new HistoryDatabaseHelper(context).queryUnread();
			instance.historyButton.setText("来电记录（" + cursor.getCount() + "）");
			cursor.close();
		}
	}

/**
 * Receiver tied to one activity instance. Each broadcast refreshes that activity, then acts on the
 * static resultCode and pending flags held by OnTheWay2Activity.
 */
public static class UpdateReceiver extends BroadcastReceiver{
	final OnTheWay2Activity activity;
	
	
	public UpdateReceiver(final OnTheWay2Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The refreshes run first, so enabled, mode and state hold current values before the
		// branches below read them.
		activity.refreshTop();
		activity.refreshBottom();
		activity.refreshMode();
		activity.refreshLabel();
		activity.refreshPrefs();
		activity.refreshState();
		// Results -1 and 1 show at most one status dialog. dialogShown stays true after the first,
		// so later broadcasts do not stack another dialog.
		if (OnTheWay2Activity.resultCode == -1) {
			activity.refreshHistory();
			if (activity.enabled) {
				// Mode -1 gets the close-status message; any other mode gets the open message, or
				// 正在打开自定义状态 when bcontinueset is set.
				if (activity.mode == -1) {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.createDialogBuilder(activity);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
						OnTheWay2Activity.dialogShown = true;
					}
				} else {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						if(PrefUtil.getBoolean(activity, "bcontinueset", false)) {
							OnTheWay2Activity.progressDialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.progressDialog.setMessage("正在打开自定义状态");
							OnTheWay2Activity.progressDialog.show();
						} else {
							OnTheWay2Activity.progressDialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
							OnTheWay2Activity.progressDialog.show();
						}
						OnTheWay2Activity.dialogShown = true;
					}
				}
			}
			// Runs whether or not a dialog was shown, starting a ModeSwitchThread for the custom
			// mode -1.
			try {
				activity.applyMode(-1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (OnTheWay2Activity.resultCode == 1) {
			activity.refreshHistory();
			
			if (activity.enabled) {
				if (activity.mode == -1) {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.createDialogBuilder(activity);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
						OnTheWay2Activity.dialogShown = true;
					}
				} else {
					if (activity.state == 0 & !OnTheWay2Activity.dialogShown) {
						if(PrefUtil.getBoolean(activity, "bcontinueset", false)) {
							OnTheWay2Activity.progressDialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.progressDialog.setMessage("正在打开自定义状态");
							OnTheWay2Activity.progressDialog.show();
						} else {
							OnTheWay2Activity.progressDialog = OnTheWay2Activity.createDialogBuilder(activity);
							OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
							OnTheWay2Activity.progressDialog.show();
						}
						OnTheWay2Activity.dialogShown = true;
					}
				}
			}			
			try {
				// Starts ModeSetupThread; the toast below shows as soon as the thread starts,
				// before it finishes.
				activity.uploadRecording();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(activity, "录音上传成功，已进入自定义状态", Toast.LENGTH_LONG).show();
		}
		if (OnTheWay2Activity.resultCode == 2) {
			Toast.makeText(activity, "上传失败，请检查数据网络重新录音", Toast.LENGTH_LONG).show();
		}
		if (OnTheWay2Activity.resultCode == 3) {
			Toast.makeText(activity, "SDCard不存在或者写保护", Toast.LENGTH_LONG).show();
		}
		if (OnTheWay2Activity.resultCode == 4) {
			Toast.makeText(activity, "录音时间太短，请录制1秒钟以上", Toast.LENGTH_LONG).show();
		}
		// Reset to 0, which matches no branch above, so the next broadcast does not handle the
		// same result again.
		OnTheWay2Activity.resultCode = 0;
		if (OnTheWay2Activity.codeReceived) {
			// Cleared before the call, so each request restarts once, even if restartService
			// throws.
			OnTheWay2Activity.codeReceived = false;
			OnTheWay2Activity.restartService(context, OnTheWay2Activity.receivedCode);
		}
		if (OnTheWay2Activity.pendingLogin) {
			Intent login = new Intent(context, Open189LoginActivity.class);
			context.startActivity(login);
		}
		// pendingLogin and pendingAlert are cleared whether or not they were set, so each request
		// is acted on by one broadcast only.
		OnTheWay2Activity.pendingLogin = false;
		if (OnTheWay2Activity.pendingAlert) {
			new AlertDialog.Builder(activity).setTitle(OnTheWay2Activity.errorMessage).setIcon(android.R.drawable.ic_dialog_alert).setNegativeButton("确定", null).show();
		}
		OnTheWay2Activity.pendingAlert = false;

		if (OnTheWay2Activity.pendingModeCheck) {
			OnTheWay2Activity.pendingModeCheck = false;
			// Mode is reread from the stored "mode" value, with 0 when it is absent.
			activity.mode = activity.prefs.getInt("mode", 0);
			String crbtMode = PrefUtil
					.getString(activity, "crbt_setmode", "");
			// The prompt appears for any non-zero stored mode, or when crbt_setmode equals one of
			// these listed values. An empty preference matches none of them.
			if (activity.mode != 0 || crbtMode.equals("810033105591") 
					|| crbtMode.equals("810033105592") 
					|| crbtMode.equals("810033105590") 
					|| crbtMode.equals("810033105589")
					|| crbtMode.equals("810033105587")
					|| crbtMode.equals("810033105588")
					|| crbtMode.equals("810033105586")
					|| crbtMode.equals("810033105585")
					|| crbtMode.equals("810033105584")) { 
				// UpdateDialogClickListener receives this receiver, not the activity; 保留状态 only
				// closes the dialog.
				new AlertDialog.Builder(activity).setTitle("数据网络连接失败！\n是否强制退出拒接情景？").setIcon(android.R.drawable.ic_menu_help).setPositiveButton("退出状态", new UpdateDialogClickListener(this)).setNegativeButton("保留状态", null).show();
			}
		}
	}

}
}
