/*
 * Finishes a recording off the UI thread. It stops the recorder and measures the length. A
 * recording of a second or more is saved under the phone number, its time and length are stored,
 * and a file is uploaded to the server. The outcome goes into OnTheWay2Activity.resultCode (0
 * pending, 1 uploaded, 2 upload failed, 3 storage unavailable, 4 too short), followed by a main UI
 * broadcast and message 0 to the activity handler.
 */
package com.DordaLix;

import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.DordaLix.Upload.FormFile;
import com.DordaLix.Upload.UploadHelper;
import com.DordaLix.prefs.PrefUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

final class RecordSaveThread extends Thread {

	RecordSaveThread(AudioSelfRecordActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();

		// MediaRecorder.stop throws when nothing valid was captured; the error is only logged, so
		// saving still goes ahead.
		try {
			activity.recorder.stop();
			activity.recorder.release();
		} catch (Exception e) {
			e.printStackTrace();
		}

		activity.duration = System.currentTimeMillis();
		// The cast applies before the division, so seconds are truncated: 4750 ms gives 4.
		activity.progressValue = (int) (activity.duration - activity.startTime) / 1000;
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(activity.duration));

		// 重置录音上传状态
		OnTheWay2Activity.resultCode = 0;

		// For example, 999 ms takes the too-short branch with code 4, while 1000 ms or more is
		// saved.
		if ((int) (activity.duration - activity.startTime) >= 1000) {
			String number = PrefUtil.getString(activity, "phone_number", "");

			// 先删除已有的目标文件，再将临时录音文件重命名
			File beforeFile = new File("/sdcard/mtomato/" + number + ".wav");
			File afterFile = new File("/sdcard/mtomato/temp.wav");
			if (beforeFile.exists()) {
				beforeFile.delete();
			}
			afterFile.renameTo(new File("/sdcard/mtomato/" + number + ".wav"));

			PrefUtil.putBoolean(activity, "record", true);
			PrefUtil.putString(activity, "record_time", time);
			PrefUtil.putString(activity, "record_duration", "长度: "
					+ activity.progressValue + "秒");
			// Stores the raw millisecond length, which playback uses to size its progress bar.
			PrefUtil.putInt(activity, "record_duration_ms",
					(int) (activity.duration - activity.startTime));

			// ==============开始上传部分==============
			try {
				// 获取状态信息
				String state = Environment.getExternalStorageState();

				if (state.equals(Environment.MEDIA_MOUNTED)) {
					// 在线自定义模式--开启上传状态
					String filename = OnTheWay2Activity.recordFileName;
					String path = "/sdcard/mtomato/";

					File file = new File(path, filename);
					FormFile uploader = new FormFile(filename, file, "file",
							"application/octet-stream");

					Map<String, String> params = new HashMap<String, String>();
					params.put("requestcode", "a700");
					params.put("token", PrefUtil.getString(activity, "token", ""));
					params.put("name", "自定义");

					String requestURL = "http://www.server.example:8080/open/upload";

					try {
						// Any exception from the post, network failures included, goes to the
						// failure branch with code 2.
						UploadHelper.post(requestURL, params, uploader);
						activity.progressDialog.dismiss();
						// Message 1 makes the handler update the intercept state on its own
						// thread.
						activity.handler.sendEmptyMessage(1);
						OnTheWay2Activity.resultCode = 1;

						// On success the custom mode id and both record flags are stored.
						PrefUtil.putString(activity, "mode_custom_id",
								OnTheWay2Activity.customModeId);

						PrefUtil.putBoolean(activity, "record", true);
						PrefUtil.putBoolean(activity, "record_upload", true);

						Intent intent = new Intent();
						intent.setAction("android.intent.action.updateMainUI");
						activity.sendBroadcast(intent);

						// 上传完成后通知主界面刷新UI
						activity.handler.sendEmptyMessage(0);

					} catch (Exception ex) {
						Log.e("DataUploadActivity", ex.toString());
						activity.progressDialog.dismiss();
						OnTheWay2Activity.resultCode = 2;

						PrefUtil.putBoolean(activity, "record_upload", false);

						Intent intent = new Intent();
						intent.setAction("android.intent.action.updateMainUI");
						activity.sendBroadcast(intent);

						// 上传完成后通知主界面刷新UI
						activity.handler.sendEmptyMessage(0);
					}
				}

				else {
					// 存储卡不可用，不上传
					activity.progressDialog.dismiss();
					// Code 3 keeps the renamed local file and its stored details but marks them as
					// not uploaded.
					OnTheWay2Activity.resultCode = 3;
					PrefUtil.putBoolean(activity, "record_upload", false);

					Intent intent = new Intent();
					intent.setAction("android.intent.action.updateMainUI");
					activity.sendBroadcast(intent);

					// 通知主界面刷新UI
					activity.handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			activity.progressDialog.dismiss();
			// Too-short recordings leave the temporary file and the stored record details
			// unchanged.
			OnTheWay2Activity.resultCode = 4;

			Intent intent = new Intent();
			intent.setAction("android.intent.action.updateMainUI");
			activity.sendBroadcast(intent);

			// 录音不足1秒时刷新界面
			activity.handler.sendEmptyMessage(0);
		}
	}

	private AudioSelfRecordActivity activity;
}
