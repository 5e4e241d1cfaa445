/*
 * Lets the user record a greeting, play it back and see the stored recording and custom-mode
 * state, all driven by shared preferences. Recording runs between startRecording, which writes to
 * a temp file and starts a countdown timer, and stopRecording, which shows a progress dialog and
 * starts RecordSaveThread. refreshView redraws the recorded, uploaded and mode indicators from
 * stored values. It runs on create, on resume, after stopping and whenever the update broadcast
 * arrives. updateInterceptState chooses and shows a wait dialog, held on OnTheWay2Activity, based
 * on the forwarding, mode and intercept settings.
 */
package com.DordaLix;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.DordaLix.Progress.RoundProgressBar;
import com.DordaLix.Upload.AudioRecorder;
import com.DordaLix.prefs.PrefUtil;

import java.io.IOException;

public class AudioSelfRecordActivity extends FragmentActivity  {

	// 录音相关
	public AudioRecorder recorder ;
	TextView timerText;	

	/**
	 * Copy of the "mode" preference, where -1 means the custom state is on; it is re-read in
	 * refreshView and updateInterceptState.
	 */
	int mode;
	
	private FrameLayout recordingLayout;
	
	private FrameLayout recordedLayout;
	private ImageView emptyIcon;
	private TextView playLength;
	private TextView infoText;
	private ImageView dotIcon;
	private TextView holdButton;

	/**
	 * One player serves every playback on this screen and is released only in onDestroy.
	 */
	MediaPlayer mediaPlayer = new MediaPlayer();
	private boolean paused = false;
	public long startTime = 0;
	public long duration = 0;
	public int progressValue = 0;
	public ProgressDialog progressDialog = null;
	
	/**
	 * True between startRecording and stopRecording.
	 */
	boolean recording = false;

	private RecordCountDownTimer timer;
	
	private LinearLayout modeLayout;
	private ImageView modeIcon;
	private TextView modeText;
	private View.OnClickListener modeClickListener = null;
	private View.OnTouchListener modeTouchListener = null;
	private View.OnLongClickListener modeLongClickListener = null;
	SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;	
	private int interceptType = 0;
   	private boolean callForwarding = false;
   	Handler handler = new RecordHandler(this);
   	private UpdateSelfRecordReceiver receiver;

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		mediaPlayer.release();
		super.onDestroy();
	}

    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView so that the inflated views
		// use it.
		setTheme(OnTheWay2Activity.themeId);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audio_record);
		
		// Registered here and unregistered in onDestroy, so the screen refreshes on the broadcast
		// even while it is not in front.
		receiver = new UpdateSelfRecordReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.updateSelfRecordUI");
		registerReceiver(receiver, filter);

		//		手动状态设置
		preferences = this.getSharedPreferences("store", MODE_PRIVATE);
		editor = preferences.edit();
		mode = preferences.getInt("mode", 0);

		modeClickListener = new CancelRecordClickListener(this);
		modeTouchListener = new RecordTouchVibrateListener(this);
		modeLongClickListener = new ModeLongClickListener(this);
		
		recordingLayout = (FrameLayout)findViewById(R.id.audio_record_recording);
		timerText = (TextView)findViewById(R.id.record_timer);
		final ImageView playButton = (ImageView)findViewById(R.id.music_play);
		final ImageView stopButton = (ImageView)findViewById(R.id.music_stop);
		final RoundProgressBar progressBar = (RoundProgressBar)findViewById(R.id.progress_play);
		recordedLayout = (FrameLayout)findViewById(R.id.audio_record_recorded);
		emptyIcon = (ImageView)findViewById(R.id.audio_record_empty);
		playLength = (TextView)findViewById(R.id.audio_record_play_length);
		infoText = (TextView)findViewById(R.id.audio_info);
		dotIcon = (ImageView)findViewById(R.id.audio_bg_dot);
		holdButton = (TextView)findViewById(R.id.audio_record_hold_btn);

		modeLayout = (LinearLayout)findViewById(R.id.myLinearLayoutDIY);
		modeIcon = (ImageView)findViewById(R.id.myImageViewDIY);
		modeText = (TextView)findViewById(R.id.myTextViewDIY);
		
	    modeLayout.setOnClickListener(modeClickListener);
	    modeLayout.setOnTouchListener(modeTouchListener);
	    modeLayout.setOnLongClickListener(modeLongClickListener);
		
		// This is the initial off look; refreshView, called just below, replaces it when the
		// stored mode is -1.
		modeIcon.setImageResource(R.drawable.mode_custom_off);   	 
		modeText.setTextColor(Color.BLACK);  
        modeText.setBackgroundResource(0);
		
		holdButton.setBackgroundResource(R.drawable.audio_record_btn_bkg_01);
		holdButton.setTextColor(0xc0000000);
		holdButton.setText("开始录音");

		refreshView();
		
		//点击播放按钮
		playButton.setOnClickListener(new PlayRecordClickListener(this, playButton, stopButton, progressBar));
		//点击停止按钮
		stopButton.setOnClickListener(new PlaybackStopClickListener(this, playButton, stopButton, progressBar));
		//文件播放完毕响应
		mediaPlayer.setOnCompletionListener(new GreetingPlaybackCompletionListener(this, playButton, stopButton, progressBar));


		holdButton.setOnClickListener(new RecordToggleClickListener(this));
		
		
	}
	
	
	
	public void startRecording() {
		holdButton.setBackgroundResource(R.drawable.audio_record_btn_bkg_02);
		holdButton.setTextColor(0xffffffff);
		holdButton.setText("结束录音");

		recordingLayout.setVisibility(View.VISIBLE);
		
		// Each take uses a new recorder that writes to the fixed temp path, while recordFileName
		// holds the name built from the stored phone number; for example, 123 gives 123.wav.
		recorder = new AudioRecorder();
		String phoneNumber = PrefUtil.getString(this, "phone_number", "");
		OnTheWay2Activity.recordFileName = phoneNumber + ".wav";
		recorder.setOutputFile("/sdcard/mtomato/temp.wav");				
		try {
			recorder.prepare();
			recorder.start();
			// startTime is set only when prepare and start succeed; on failure, the state below is
			// still set, so the timer runs with the previous startTime.
			startTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		recording = true;
		timer = new RecordCountDownTimer(this);
		timer.start();
		
	}
	
	public void stopRecording() {		
		holdButton.setBackgroundResource(R.drawable.audio_record_btn_bkg_01);
		holdButton.setTextColor(0xc0000000);
		holdButton.setText("开始录音");

		recordingLayout.setVisibility(View.GONE);
		
		// The dialog stays up while RecordSaveThread works, but refreshView runs without waiting
		// for the thread and shows the preferences as they stand at this moment.
		progressDialog = ProgressDialog.show(this, "请稍后", "上传录音文件", true);
		new RecordSaveThread(this).start();
		
		refreshView();
		recording = false;
		// timer exists only after startRecording has run, so this method must follow a call to it.
		timer.cancel();
	}

	

	/**
	 * 执行播放
	 */
	public void playFile(String path, String fileName) {
		try {
			// setDataSource is accepted only in the player's idle state; any error here or in
			// prepare is printed, and playback does not start.
			mediaPlayer.setDataSource(path + "/" + fileName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	public void refreshView() {
		// The stored "record" flag chooses between the recorded-file panel, with its duration and
		// time, and the empty icon.
		if (PrefUtil.getBoolean(this, "record", false)) {
			emptyIcon.setVisibility(View.GONE);
			
			recordedLayout.setVisibility(View.VISIBLE);   
			infoText.setText(PrefUtil.getString(this, "record_duration", "") + "  时间: " + PrefUtil.getString(this, "record_time", ""));
			playLength.setText(PrefUtil.getString(this, "record_duration", ""));
			
			holdButton.setText("开始录音");
			
			
		} else {

			emptyIcon.setVisibility(View.VISIBLE);

			recordedLayout.setVisibility(View.GONE);   

			holdButton.setText("开始录音");
			
		}
		
		// The dot shows whether the "record_upload" flag marks the recording as uploaded.
		if (PrefUtil.getBoolean(this, "record_upload", false)) {
			dotIcon.setBackgroundResource(R.drawable.audio_bg_0);
		} else {
			dotIcon.setBackgroundResource(R.drawable.audio_bg_0_error);
		}
		
		

		mode = preferences.getInt("mode", 0);  
		if (mode == -1) {
			modeIcon.setImageResource(R.drawable.mode_custom_on);   	 
			modeText.setTextColor(-16711936);  
	        modeText.setBackgroundResource(R.drawable.text_background);
		} else {
			modeIcon.setImageResource(R.drawable.mode_custom_off);
			modeText.setTextColor(Color.BLACK);      
	        modeText.setBackgroundResource(0);
		}
		
	}
	
	
	
	public void updateInterceptState() {
		mode = preferences.getInt("mode", 0); 
		// The value is parsed from a string preference; a value that is not an integer throws
		// NumberFormatException.
		interceptType = Integer.parseInt(PrefUtil.getString(this, "intercept_call_type", "0"));
		callForwarding = PrefUtil.getBoolean(this, "call_forwarding_unconditional", false);
		// Chooses the wait message from the forwarding, mode and intercept settings; dialogShown
		// stops a second dialog from opening while one is marked shown. Example: forwarding on,
		// mode 0, type 0 and bcontinueset false give the call-the-platform-to-open message and set
		// CallServerService.ringing.
		if (callForwarding) {
			if (mode == -1) {
				// With forwarding on, a dialog appears only for intercept type 0; & on two
				// booleans gives the same result as &&, but both sides are evaluated.
				if ((interceptType == 0) & !OnTheWay2Activity.dialogShown) {
					OnTheWay2Activity.progressDialog = OnTheWay2Activity.createWaitDialog(this);
					OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-关闭状态设置\n（呼叫免费，尽请放心）");
					OnTheWay2Activity.progressDialog.show();
					OnTheWay2Activity.dialogShown = true;
					CallServerService.ringing = true;				
				} 
			} else {
				if ((interceptType == 0) & !OnTheWay2Activity.dialogShown) {
					
					if(PrefUtil.getBoolean(this, "bcontinueset", false)) {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.createWaitDialog(this);
						OnTheWay2Activity.progressDialog.setMessage("正在打开自定义状态");
						OnTheWay2Activity.progressDialog.show();
					}  else {
						OnTheWay2Activity.progressDialog = OnTheWay2Activity.createWaitDialog(this);
						OnTheWay2Activity.progressDialog.setMessage("呼叫服务平台-打开状态设置\n（呼叫免费，尽请放心）");
						OnTheWay2Activity.progressDialog.show();
						CallServerService.ringing = true;
					}
					
					OnTheWay2Activity.dialogShown = true;
					
				} 
			}
			
		} else {
			// Without forwarding, the intercept type is not checked and ringing is never set.
			if (mode == -1) {
				if (!OnTheWay2Activity.dialogShown) {
					OnTheWay2Activity.progressDialog = OnTheWay2Activity.createWaitDialog(this);
					OnTheWay2Activity.progressDialog.setMessage("正在关闭自定义状态");
					OnTheWay2Activity.progressDialog.show();
					OnTheWay2Activity.dialogShown = true;
				} 
			} else {
				if (!OnTheWay2Activity.dialogShown) {
					OnTheWay2Activity.progressDialog = OnTheWay2Activity.createWaitDialog(this);
					OnTheWay2Activity.progressDialog.setMessage("正在打开自定义状态");
					OnTheWay2Activity.progressDialog.show();
					OnTheWay2Activity.dialogShown = true;
				} 
			}
		}
		
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshView();
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go back
			finish();
			// CLEAR_TOP returns to an existing main activity in the task instead of stacking a new
			// one on top.
			Intent intent = new Intent(this, OnTheWay2Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}

	// 收到广播后刷新录音界面
	public class UpdateSelfRecordReceiver extends BroadcastReceiver {

		private AudioSelfRecordActivity activity;
	 
		public UpdateSelfRecordReceiver(AudioSelfRecordActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads all shown state from preferences each time the update broadcast arrives.
			activity.refreshView();
		}

	}
}
