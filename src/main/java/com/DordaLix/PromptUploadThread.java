/*
 * Uploads a recorded WAV from external storage as a multipart form with a request code, the stored
 * token and a name, then passes to UploadCallback whether the upload worked.
 */
package com.DordaLix;

import com.DordaLix.Upload.FormFile;
import com.DordaLix.Upload.UploadHelper;
import com.DordaLix.prefs.PrefUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the main screen's recorded prompt and hands the outcome to UploadCallback.
 */
final class PromptUploadThread extends Thread {
	private OnTheWay2Activity activity;

	PromptUploadThread(OnTheWay2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		super.run();
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestcode", "a700");
		params.put("token", PrefUtil.getString(activity, "token", ""));
		params.put("name", "留言");
		// succeed turns false only if post throws; any exception is printed rather than rethrown,
		// and the callback runs with the result either way.
		boolean succeed = true;
		try {
			UploadHelper.post("http://www.server.example:8080/open/upload", params,
					new FormFile("temp.wav", new File("/sdcard/mtomato/temp.wav"), "file", "application/octet-stream"));
		} catch (Exception e) {
			e.printStackTrace();
			succeed = false;
		}
		new UploadCallback(activity).onUploadFinished(succeed);
	}
}
