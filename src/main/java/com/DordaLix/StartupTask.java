/*
 * Runs the app's startup work on a background thread. When the network and connection checks pass,
 * it fetches a platform message and the latest version info and stores them in preferences. It
 * then checks the stored version, resets the mode tables if it differs, and either seeds or
 * refreshes the full mode catalog (Mode_Select) and the quick list (Mode_Set and the l01..l09
 * slots). Finally it clears the cache folder and sends two broadcasts. Order matters: the reset
 * empties msNum and NumberKeys.numKey, so the blocks after it treat the app as freshly installed
 * and seed both tables again.
 */
package com.DordaLix;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.DordaLix.handler.XmlResponseHandler;
import com.DordaLix.http.HttpRequest;
import com.DordaLix.prefs.NumberKeys;
import com.DordaLix.prefs.PrefUtil;
import com.DordaLix.net.Result;

import java.io.File;

/**
 * Thread subclass whose whole job is in run(); the caller must use start(), since calling run()
 * directly would do the network and database work on the calling thread.
 */
final class StartupTask extends Thread {

	/**
	 * Used as the Context for every preference read and write, both database helpers, resource
	 * lookups, the cache directory and the broadcasts, for the whole run.
	 */
	private WelcomeActivity activity;

	StartupTask(WelcomeActivity welcomeActivity) {
		super();
		activity = welcomeActivity;
	}

	@Override
	public final void run() {
		// Thread.run() does nothing here because no Runnable was passed to the constructor, so
		// this call has no effect on the steps below.
		super.run();

		// 取得平台消息
		if (OnTheWay2Activity.checkNetwork(activity, false) && OnTheWay2Activity.checkConnection(activity, false)) {
			// Both remote fetches run only when checkNetwork and checkConnection both return true.
			// Each fetch has its own try, so a failed message fetch does not stop the version
			// check.
			try {
                HttpRequest chartRequest = new HttpRequest("http://www.app-server.example:8080/open/message?type=all", "GET");
                // The payload comes back through XmlResponseHandler as a Result. Its data is
                // turned into a string, and the code and result message are read separately below.
                Result msg = chartRequest.execute(new XmlResponseHandler());
                String msgall = msg.getData().toString();
                
				// The data is split on a fixed delimiter token, and only the second piece is used.
				// If the token is missing, messageParts[1] throws, and the catch below ends this
				// block after platmsg_newno has already been written.
				String[] messageParts = msgall.split("~ldqj!jqdl~");
				// The new message number is stored before the result code is checked, so it is
				// overwritten even when the server does not answer with code "00".
				PrefUtil.putString(activity, "platmsg_newno", msg.getResultMsg());
				// The second delimiter token stands for a line break in the message body and is
				// turned into "\n" before storing.
				messageParts[1] = messageParts[1].replace("~sjxx!xxjs~", "\n");
				PrefUtil.putString(activity, "platmsg_info", messageParts[1]);
				if (msg.getCode().equals("00")) {
					// The flag is raised only when the new number differs from platmsg_oldno,
					// which is never written in this class. This method only sets platmsg_show to
					// true and never clears it.
					if (!(PrefUtil.getString(activity, "platmsg_newno", "")).equals(PrefUtil.getString(activity, "platmsg_oldno", ""))) {
						PrefUtil.putBoolean(activity, "platmsg_show", true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// 检查新版本
			try {
				// Same request and parse pattern as the message fetch, for version info. Piece 0
				// is the package file name, piece 1 is the release notes and piece 2 is the
				// force-upgrade flag.
				HttpRequest loginRequest = new HttpRequest("http://www.app-server.example:8080/open/version?type=android",
						"GET");
				Result loginResult = loginRequest.execute(new XmlResponseHandler());
				String m = loginResult.getData().toString();
				String[] versions = m.split("~ldqj!jqdl~");
				// The result message holds the server's version string. It is stored as-is and
				// later compared with R.string.version.
				PrefUtil.putString(activity, "newversion", loginResult.getResultMsg());
				// The download link is the fixed prefix plus versions[0] plus ".apk". For example,
				// a first piece of "app_2" gives a link ending in "/app_2.apk".
				PrefUtil.putString(activity, "newversion_download",
						"http://www.app-download.example/download/"
								+ versions[0] + ".apk");

				// Turns the line-break token in the release notes into "\n", as with the platform
				// message.
				versions[1] = versions[1].replace("~sjxx!xxjs~", "\n");

				PrefUtil.putString(activity, "newversion_info", versions[1]);

				// 如果是强制升级
				if (versions[2].equals("1")) {
					// b_force_upgrade is written both ways on every parse that reaches here,
					// unlike bnewversion. If the reply has fewer than three pieces, versions[2]
					// throws and the earlier flag value stays, while newversion and its info were
					// already updated.
					PrefUtil.putBoolean(activity, "b_force_upgrade", true);
				} else {
					PrefUtil.putBoolean(activity, "b_force_upgrade", false);
				}
				
				// bnewversion is only ever set to true, and only when the code is "00" and the
				// server's version string differs from the bundled one. A matching version leaves
				// any earlier true value in place.
				if (loginResult.getCode().equals("00")) {
					// 比较版本号
					if (!loginResult
							.getResultMsg()
							.equals(this.activity.getResources()
									.getString(R.string.version))) {
						PrefUtil.putBoolean(activity, "bnewversion", true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 比较版本号
		if (!PrefUtil.getString(activity, "version", "").equals(
				this.activity.getResources().getString(R.string.version))) {
			// A stored "version" that differs from the bundled one, including an empty or missing
			// value, empties msNum and numKey. That makes both seeding blocks below run as on a
			// first launch.
			PrefUtil.putString(activity, "msNum", "");
			PrefUtil.putString(activity, NumberKeys.numKey, "");
			ModeSelectDbHelper msdbh = new ModeSelectDbHelper(activity);
			// Mode_Select is reset and Mode_Set cleared before reseeding, so the insertMode calls
			// below do not meet rows left from before.
			msdbh.resetTable();
			ModeDbHelper mdbh = new ModeDbHelper(activity);
			mdbh.clearTable();
		}

		// 检查是否首次登陆
		if ("".equals(PrefUtil.getString(activity, "msNum", ""))) {
			// "30" matches the number of catalog rows inserted below: codes 001 to 024 (24), 041
			// to 044 (4), and 045 and 046 (2).
			PrefUtil.putString(activity, "msNum", "30");

			// 写入默认情景
			ModeSelectDbHelper modeSelectDbHelper = new ModeSelectDbHelper(activity);
			// Each call passes code, key, display name, four drawable ids (on, off, widget on,
			// widget off), the auto-reply SMS text, and a final int. The six codes passed 1 (001
			// to 004, 045, 046) are the same six codes placed in the quick list below.
			modeSelectDbHelper.insertMode("001", "drive", "开车",
					R.drawable.on_driving, R.drawable.mode_drive,
					R.drawable.appwidget_settings_drive_on,
					R.drawable.appwidget_settings_drive_off,
					"我正在开车中，我将稍后联系你。", 1);
			modeSelectDbHelper.insertMode("002", "meet", "开会",
					R.drawable.on_meeting, R.drawable.mode_meet,
					R.drawable.appwidget_settings_meet_on,
					R.drawable.appwidget_settings_meet_off,
					"我正在开会中，我将稍后联系你。", 1);
			modeSelectDbHelper.insertMode("003", "plane", "乘机",
					R.drawable.on_planing, R.drawable.mode_plane,
					R.drawable.appwidget_settings_plane_on,
					R.drawable.appwidget_settings_plane_off,
					"我正在飞行中，我将稍后联系你。", 1);
			modeSelectDbHelper.insertMode("004", "rest", "休息",
					R.drawable.on_resting, R.drawable.mode_rest,
					R.drawable.appwidget_settings_rest_on,
					R.drawable.appwidget_settings_rest_off,
					"我正在休息中，我将稍后联系你。", 1);
			// Codes 005 to 024 reuse mode005_on and mode005_off for their main icons and differ
			// only in their widget drawables and texts.
			modeSelectDbHelper.insertMode("005", "mode005", "洗澡中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode005_widget_on,
					R.drawable.mode005_widget_off,
					"我正在洗澡中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("006", "mode006", "上课中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode006_widget_on,
					R.drawable.mode006_widget_off,
					"我正在上课中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("007", "mode007", "睡觉中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode007_widget_on,
					R.drawable.mode007_widget_off,
					"我正在睡觉中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("008", "mode008", "如厕中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode008_widget_on,
					R.drawable.mode008_widget_off,
					"我正在如厕中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("009", "mode009", "拒接-黎叔",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode009_widget_on,
					R.drawable.mode009_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("010", "mode010", "拒接-决定",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode010_widget_on,
					R.drawable.mode010_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("011", "mode011", "拒接-话费",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode011_widget_on,
					R.drawable.mode011_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("012", "mode012", "麻将中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode012_widget_on,
					R.drawable.mode012_widget_off,
					"我正在麻将中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("013", "mode013", "拒接-预约",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode013_widget_on,
					R.drawable.mode013_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("014", "mode014", "上班途中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode014_widget_on,
					R.drawable.mode014_widget_off,
					"我正在上班途中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("015", "mode015", "数钱中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode015_widget_on,
					R.drawable.mode015_widget_off,
					"我正在数钱中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("016", "mode016", "午休中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode016_widget_on,
					R.drawable.mode016_widget_off,
					"我正在午休中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("017", "mode017", "下班途中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode017_widget_on,
					R.drawable.mode017_widget_off,
					"我正在下班途中，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("018", "mode018", "拒接-不通",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode018_widget_on,
					R.drawable.mode018_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("019", "mode019", "拒接-理由",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode019_widget_on,
					R.drawable.mode019_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("020", "mode020", "拒接-就不",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode020_widget_on,
					R.drawable.mode020_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("021", "mode021", "拒接-大海",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode021_widget_on,
					R.drawable.mode021_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("022", "mode022", "拒接-唐僧",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode022_widget_on,
					R.drawable.mode022_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("023", "mode023", "拒接-RAP",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode023_widget_on,
					R.drawable.mode023_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("024", "mode024", "拒接-小猪",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode024_widget_on,
					R.drawable.mode024_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			// Codes 025 to 040 are not in the catalog; after 024 the numbering jumps to 041. Codes
			// 041 to 044 share mode041_on and mode041_off.
			modeSelectDbHelper.insertMode("041", "mode041", "空号",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode041_widget_on,
					R.drawable.mode041_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("042", "mode042", "无法接通",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode042_widget_on,
					R.drawable.mode042_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("043", "mode043", "已关机",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode043_widget_on,
					R.drawable.mode043_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			modeSelectDbHelper.insertMode("044", "mode044", "已停机",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode044_widget_on,
					R.drawable.mode044_widget_off,
					"我正设置来电情景，我将稍后联系你。", 0);
			
			// 045 and 046 have their own icons and are passed 1, like 001 to 004.
			modeSelectDbHelper.insertMode("045", "mode045", "健身",
					R.drawable.mode045_on, R.drawable.mode045_off,
					R.drawable.mode045_widget_on,
					R.drawable.mode045_widget_off,
					"我正在健身，我将稍后联系你。", 1);
			modeSelectDbHelper.insertMode("046", "mode046", "忙碌",
					R.drawable.mode046_on, R.drawable.mode046_off,
					R.drawable.mode046_widget_on,
					R.drawable.mode046_widget_off,
					"我正在忙碌，我将稍后联系你。", 1);
		} else {
			ModeSelectDbHelper modeSelectDbHelper = new ModeSelectDbHelper(activity);
			// On later launches every catalog row is rewritten with the current names, drawable
			// ids and texts. No final int is passed, unlike insertMode, so these calls do not set
			// that value.
			modeSelectDbHelper.updateMode("001", "drive", "开车",
					R.drawable.on_driving, R.drawable.mode_drive,
					R.drawable.appwidget_settings_drive_on,
					R.drawable.appwidget_settings_drive_off,
					"我正在开车中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("002", "meet", "开会",
					R.drawable.on_meeting, R.drawable.mode_meet,
					R.drawable.appwidget_settings_meet_on,
					R.drawable.appwidget_settings_meet_off,
					"我正在开会中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("003", "plane", "乘机",
					R.drawable.on_planing, R.drawable.mode_plane,
					R.drawable.appwidget_settings_plane_on,
					R.drawable.appwidget_settings_plane_off,
					"我正在飞行中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("004", "rest", "休息",
					R.drawable.on_resting, R.drawable.mode_rest,
					R.drawable.appwidget_settings_rest_on,
					R.drawable.appwidget_settings_rest_off,
					"我正在休息中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("005", "mode005", "洗澡中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode005_widget_on,
					R.drawable.mode005_widget_off,
					"我正在洗澡中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("006", "mode006", "上课中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode006_widget_on,
					R.drawable.mode006_widget_off,
					"我正在上课中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("007", "mode007", "睡觉中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode007_widget_on,
					R.drawable.mode007_widget_off,
					"我正在睡觉中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("008", "mode008", "如厕中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode008_widget_on,
					R.drawable.mode008_widget_off,
					"我正在如厕中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("009", "mode009", "拒接-黎叔",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode009_widget_on,
					R.drawable.mode009_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("010", "mode010", "拒接-决定",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode010_widget_on,
					R.drawable.mode010_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("011", "mode011", "拒接-话费",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode011_widget_on,
					R.drawable.mode011_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("012", "mode012", "麻将中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode012_widget_on,
					R.drawable.mode012_widget_off,
					"我正在麻将中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("013", "mode013", "拒接-预约",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode013_widget_on,
					R.drawable.mode013_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("014", "mode014", "上班途中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode014_widget_on,
					R.drawable.mode014_widget_off,
					"我正在上班途中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("015", "mode015", "数钱中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode015_widget_on,
					R.drawable.mode015_widget_off,
					"我正在数钱中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("016", "mode016", "午休中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode016_widget_on,
					R.drawable.mode016_widget_off,
					"我正在午休中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("017", "mode017", "下班途中",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode017_widget_on,
					R.drawable.mode017_widget_off,
					"我正在下班途中，我将稍后联系你。");
			modeSelectDbHelper.updateMode("018", "mode018", "拒接-不通",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode018_widget_on,
					R.drawable.mode018_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("019", "mode019", "拒接-理由",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode019_widget_on,
					R.drawable.mode019_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("020", "mode020", "拒接-就不",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode020_widget_on,
					R.drawable.mode020_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("021", "mode021", "拒接-大海",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode021_widget_on,
					R.drawable.mode021_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("022", "mode022", "拒接-唐僧",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode022_widget_on,
					R.drawable.mode022_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("023", "mode023", "拒接-RAP",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode023_widget_on,
					R.drawable.mode023_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("024", "mode024", "拒接-小猪",
					R.drawable.mode005_on, R.drawable.mode005_off,
					R.drawable.mode024_widget_on,
					R.drawable.mode024_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("041", "mode041", "空号",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode041_widget_on,
					R.drawable.mode041_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("042", "mode042", "无法接通",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode042_widget_on,
					R.drawable.mode042_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("043", "mode043", "已关机",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode043_widget_on,
					R.drawable.mode043_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("044", "mode044", "已停机",
					R.drawable.mode041_on, R.drawable.mode041_off,
					R.drawable.mode044_widget_on,
					R.drawable.mode044_widget_off,
					"我正设置来电情景，我将稍后联系你。");
			modeSelectDbHelper.updateMode("045", "mode045", "健身",
					R.drawable.mode045_on, R.drawable.mode045_off,
					R.drawable.mode045_widget_on,
					R.drawable.mode045_widget_off,
					"我正在健身，我将稍后联系你。");
			modeSelectDbHelper.updateMode("046", "mode046", "忙碌",
					R.drawable.mode046_on, R.drawable.mode046_off,
					R.drawable.mode046_widget_on,
					R.drawable.mode046_widget_off,
					"我正在忙碌，我将稍后联系你。");
			
		}

		// 易情景
		if ("".equals(PrefUtil.getString(activity, NumberKeys.numKey, ""))) {
			// "6" is the number of filled quick slots. l01 to l06 get codes, and l07 to l09 are
			// stored empty.
			PrefUtil.putString(activity, NumberKeys.numKey, "6");
			PrefUtil.putString(activity, "l01", "001");
            PrefUtil.putString(activity, "l02", "002");
            // Slot 3 holds 004 and slot 4 holds 003, so the quick list order is drive, meet, rest,
            // plane, not catalog order.
            PrefUtil.putString(activity, "l03", "004");
            PrefUtil.putString(activity, "l04", "003");
            
            PrefUtil.putString(activity, "l05", "045");
            PrefUtil.putString(activity, "l06", "046");
            PrefUtil.putString(activity, "l07", "");
            PrefUtil.putString(activity, "l08", "");
            PrefUtil.putString(activity, "l09", "");

			// Mode_Set gets the same six modes as the slots, with the same names, drawables and
			// texts as their catalog rows.
			ModeDbHelper modeDbHelper = new ModeDbHelper(activity);
			modeDbHelper.insertMode("001", "drive", "开车",
                    R.drawable.on_driving, R.drawable.mode_drive,
                    R.drawable.appwidget_settings_drive_on,
                    R.drawable.appwidget_settings_drive_off,
                    "我正在开车中，我将稍后联系你。");
            modeDbHelper.insertMode("002", "meet", "开会",
                    R.drawable.on_meeting, R.drawable.mode_meet,
                    R.drawable.appwidget_settings_meet_on,
                    R.drawable.appwidget_settings_meet_off,
                    "我正在开会中，我将稍后联系你。");
            modeDbHelper.insertMode("003", "plane", "乘机",
                    R.drawable.on_planing, R.drawable.mode_plane,
                    R.drawable.appwidget_settings_plane_on,
                    R.drawable.appwidget_settings_plane_off,
                    "我正在飞行中，我将稍后联系你。");
            modeDbHelper.insertMode("004", "rest", "休息",
                    R.drawable.on_resting, R.drawable.mode_rest,
                    R.drawable.appwidget_settings_rest_on,
                    R.drawable.appwidget_settings_rest_off,
                    "我正在休息中，我将稍后联系你。");
            modeDbHelper.insertMode("045", "mode045", "健身",
                    R.drawable.mode045_on, R.drawable.mode045_off,
                    R.drawable.mode045_widget_on,
                    R.drawable.mode045_widget_off,
                    "我正在健身，我将稍后联系你。");
            modeDbHelper.insertMode("046", "mode046", "忙碌",
                    R.drawable.mode046_on, R.drawable.mode046_off,
                    R.drawable.mode046_widget_on,
                    R.drawable.mode046_widget_off,
                    "我正在忙碌，我将稍后联系你。");
		} else {
			ModeSelectDbHelper modeSelectDbHelper = new ModeSelectDbHelper(activity);
			ModeDbHelper modeDbHelper = new ModeDbHelper(activity);
			SQLiteDatabase db;
			Cursor cur;
			String code, mode, name;
			int picon, picoff, picwidgeton, picwidgetoff;
			// On later launches the catalog is the source of truth. Each selected Mode_Select row
			// has its display fields copied into the Mode_Set row with the same code.
			db = modeSelectDbHelper.getReadableDatabase();
			// A null column list returns every column in table order. The getString and getInt
			// indices 1 to 7 below depend on that layout: code, mode, name, then the four drawable
			// ids.
			cur = db.query("Mode_Select", null, "selected = 1", null, null, null, " _id asc");
			// With no selected rows, moveToFirst returns false and getCount is 0, so the loop body
			// never runs.
			cur.moveToFirst();
			// The loop walks by count and moveToNext, not by the return value of moveToNext. It
			// reads exactly getCount rows in _id order.
			for (int i = 0; i < cur.getCount(); i++) {
				code = cur.getString(1);
				mode = cur.getString(2);
				name = cur.getString(3);
				picon = cur.getInt(4);
				picoff = cur.getInt(5);
				picwidgeton = cur.getInt(6);
				picwidgetoff = cur.getInt(7);
				// A writable handle from the second helper is fetched on each pass. The catalog
				// database stays open for reading through the same cursor.
				SQLiteDatabase writableDatabase = modeDbHelper.getWritableDatabase();
				String whereClause = "code=?";
				String[] whereArgs = { code };
				ContentValues values = new ContentValues();
				values.put("mode", mode);
				values.put("name", name);
				values.put("picon", picon);
				values.put("picoff", picoff);
				values.put("picwidgeton", picwidgeton);
				values.put("picwidgetoff", picwidgetoff);
				// update only changes Mode_Set rows whose code already exists. A selected catalog
				// row with no matching Mode_Set row adds nothing, and the SMS text is not copied.
				writableDatabase.update("Mode_Set", values, whereClause, whereArgs);
				cur.moveToNext();
			}
			// The cursor is closed after the last row.
			cur.close();
		}

		// 默认自定义短信
		if (PrefUtil.getString(activity, "mode_custom_sms", "").equals("")) {
			// Seeds the custom auto-reply text only when it is missing or empty, so a text the
			// user has set survives restarts.
			PrefUtil.putString(activity, "mode_custom_sms", "我正设置来电情景，我将稍后联系你。");
		}
		// 清除缓存文件夹
		File[] files = activity.getCacheDir().listFiles();
		// Only direct children of the cache directory are visited. File.delete removes a directory
		// only when it is empty, so nested content stays in place.
		for (File f : files) {
			f.delete();
		}
		// 通知更新列表
		Intent updateIntent = new Intent();
		// Custom action broadcast so other components can refresh the main list once the mode
		// tables and preferences above are final.
		updateIntent.setAction("android.intent.action.updateMainUI");
		activity.sendBroadcast(updateIntent);
		
		// 通知Widget
        Intent widgetIntent = new Intent("activityWidget_msg");
        // A second broadcast with its own action string is sent last, after all preference and
        // table changes, for the widget side to refresh.
        activity.sendBroadcast(widgetIntent);
	}
}
