/*
 * Shows a screen after boot that states which call state and which ring-back mode are stored and
 * asks the user to turn on mobile data, then plays the default notification sound once. onCreate
 * reads the "mode" int from the "store" preferences and the crbt_setmode string through PrefUtil,
 * and turns each into a label. It picks one of four messages by which labels are non-empty and
 * wires the OK button to BootInfoCloseListener. The MediaPlayer built in onCreate is released in
 * onDestroy.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import java.io.IOException;

public class BootInfoDialog extends Activity{
 
	private SharedPreferences prefs = null;
	private SharedPreferences.Editor prefsEditor = null;
	
	/**
	 * Read from the "mode" key; values 1 to 9 each pick one stored key, and any other value leaves
	 * stateText empty.
	 */
	private int callMode;
	/**
	 * Empty strings stand for "not set" and decide which message is shown below.
	 */
	private String noticeText = "";
	private String stateText = "";
	private String crbtModeName = "";
	
	private TextView infoText;
	private Button okButton;
	private MediaPlayer mMediaPlayer;
	
	@Override
	protected void onDestroy() {
		// Releases the player created in onCreate so its native resources are freed when the
		// screen closes.
		mMediaPlayer.release();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bootinfo_view);
		
		infoText = (TextView) findViewById (R.id.bootInfoText);
		okButton = (Button) findViewById (R.id.bootInfoOK);
		
		prefs = getSharedPreferences("store", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Mode 0, the default when the key is absent, matches none of the branches below.
		callMode = prefs.getInt("mode",0);
		
		// Mode N reads the value stored under key l0N; for example, mode 3 reads l03 and passes it
		// to getStateName for a display name.
		if (callMode == 1)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l01", ""));
		if (callMode == 2)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l02", ""));
		if (callMode == 3)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l03", ""));
		if (callMode == 4)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l04", ""));
		if (callMode == 5)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l05", ""));
		if (callMode == 6)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l06", ""));
		if (callMode == 7)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l07", ""));
		if (callMode == 8)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l08", ""));
		if (callMode == 9)
			stateText = OnTheWay2Activity.getStateName (this,PrefUtil.getString(this, "l09", ""));
		
		// Each of the nine known crbt_setmode values maps to one Chinese label; an empty or
		// unknown value leaves crbtModeName empty.
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105591"))
			crbtModeName = "开车";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105592"))
			crbtModeName = "开会";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105590"))
			crbtModeName = "休息";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105589"))
			crbtModeName = "地铁";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105587"))
			crbtModeName = "健身";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105588"))
			crbtModeName = "休假";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105586"))
			crbtModeName = "国外";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105585"))
			crbtModeName = "稍后联系";
		if (PrefUtil.getString(this, "crbt_setmode", "").equals("810033105584"))
			crbtModeName = "短信联系";
		
		// The branches cover both labels, only the state, only the ring-back mode, or neither; for
		// example, mode 0 with an empty crbt_setmode reaches the last message, which says no call
		// scenario is set. Non-short-circuit & gives the same result as && here because both sides
		// are plain comparisons.
		if (!stateText.equals("") & !crbtModeName.equals("")) {
			infoText.setText("您的手机目前处于"+stateText+"状态并设置了"+crbtModeName+"彩铃，请打开数据网络，才能进行状态修改、来电记录获取等操作。");
		} else if (!stateText.equals("") & crbtModeName.equals("")) {
			infoText.setText("您的手机目前处于"+stateText+"状态，请打开数据网络，才能进行状态修改、来电记录获取等操作。");
		} else if (stateText.equals("") & !crbtModeName.equals("")) {
			infoText.setText("您的手机目前设置了"+crbtModeName+"彩铃，请打开数据网络，才能进行状态修改、来电记录获取等操作。");
		} else {
			infoText.setText("您的手机目前未设置来电情景，请打开数据网络，才能进行状态修改、来电记录获取等操作。");
		}		
		
		okButton.setOnClickListener(new BootInfoCloseListener(this));
		
		// The source is the system's default notification sound; if setDataSource fails, the
		// exception is only logged and prepare below then fails and is caught too.
		Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(this, alert);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		
		// Play the notification sound only when the alarm stream is not muted
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			// Playback goes to the alarm stream, the same stream whose volume was checked above,
			// so loudness follows the alarm setting.
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mMediaPlayer.setLooping(false);
			// Only a player that prepared (its source was set and read) is started.
			try {
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}
