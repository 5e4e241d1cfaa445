/*
 * Reminder screen that asks whether to end the active status and cancel the scene ring, naming
 * each when known, and hands the Cancel and OK buttons to listener classes. For mode 1 to 9 the
 * status name is column 3 of the first ModeDbHelper row matching the code stored under l01 to l09,
 * and mode -1 uses "自定义". Each case also sets the static OnTheWay2ProgressDialog.messageType: 101
 * to 109 for modes 1 to 9, or 100. The default notification sound plays once on the alarm stream
 * when alarm volume is above zero, and the player is released in onDestroy.
 */
package com.DordaLix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import java.io.IOException;

public class WarnActivity extends Activity {
	
	private TextView warnText = null;
	private Button okButton = null;
	private Button cancelButton = null;
	
	private SharedPreferences prefs = null; 
	SharedPreferences.Editor editor = null;
	/**
	 * Read from key "mode" of the "store" preferences. 0 or any value outside -1 and 1 to 9 leaves
	 * modeName empty.
	 */
	private int mode ;
	/**
	 * Empty means no status name is shown.
	 */
	String modeName = "";
	/**
	 * Set from crbt_setmode; empty when the value matches none of the nine codes.
	 */
	private String sceneName = "";
	/**
	 * Created in onCreate whether or not it is later prepared. onDestroy releases it.
	 */
	private MediaPlayer mp;

	@Override
	protected void onDestroy() {
		// Releases the player whether or not playback started.
		mp.release();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warn_view);

		
		warnText = (TextView)this.findViewById(R.id.warnText);
		okButton = (Button)this.findViewById(R.id.buttonOK);
		cancelButton = (Button)this.findViewById(R.id.buttonCancel);
		//获取共享参数实例
		prefs = getSharedPreferences("store",Context.MODE_PRIVATE);  
		editor = prefs.edit();
		//取出数据
		mode = prefs.getInt("mode", 0);

        // Each mode branch expects at least one row for its stored code, since column 3 is read
        // right after moveToFirst.
        if(mode==1){
			ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l01", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			// Static, so the value is seen by OnTheWay2ProgressDialog after this screen sets it.
			OnTheWay2ProgressDialog.messageType = 101;
        }       
        if(mode==2){
        	ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l02", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 102;
        }
        if(mode==3){
        	ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l03", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 103;
        }
        if(mode==4){
        	ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l04", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 104;
        }
        if(mode==5){
        	ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l05", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 105;
        }
        if(mode==6){
			ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l06", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 106;
        }
        if(mode==7){
        	ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l07", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 107;
        }
        if(mode==8){ 
        	ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l08", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 108;
        }
        
        if(mode==9){
			ModeDbHelper dbHelper = new ModeDbHelper(WarnActivity.this);
			Cursor c = dbHelper.queryByCode(PrefUtil.getString(this, "l09", ""));
			c.moveToFirst();
			modeName = c.getString(3);
			OnTheWay2ProgressDialog.messageType = 109;
        }
        
        // Mode -1 has no database row and uses a fixed label.
        if(mode==-1){  
        	modeName = "自定义";
        	OnTheWay2ProgressDialog.messageType = 100;
        }
        
        // Nine distinct codes, so at most one branch matches and sets the scene label.
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105591")){
            	sceneName = "开车";
            }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105592")){
        		sceneName = "开会";	
            }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105590")){
        		sceneName = "休息";
            }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105589")){
        		sceneName = "地铁";
            }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105587")){
        		sceneName = "健身";
            }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105588")){
        		sceneName = "休假";
            }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105586")){
    		sceneName = "国外";
        }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105585")){
    		sceneName = "稍后联系";
        }
        if(PrefUtil.getString(this, "crbt_setmode", "").equals("810033105584")){
            sceneName = "短信联系";
        }
        
	    // Four cases: both names, status only, scene only, or neither, which gets a generic
	    // question.
	    if(((!modeName.equals(""))&(!sceneName.equals("")))){
			warnText.setText("已到提醒时间\n是否关闭" + "" + modeName + "" + "状态、取消" + "" + sceneName + "彩铃？");
		}else if((!modeName.equals(""))&(sceneName.equals(""))){
			warnText.setText("已到提醒时间\n是否关闭" + "" + modeName + "" + "状态？");
		}else if((modeName.equals(""))&(!sceneName.equals(""))){
			warnText.setText("已到提醒时间\n是否取消" + "" + sceneName + "彩铃？");
		}else{
			warnText.setText("已到提醒时间\n是否关闭状态？");
		}
	    
	    cancelButton.setOnClickListener(new CancelClickListener(this));
	    
	    okButton.setOnClickListener(new ConfirmModeClickListener(this));

	    
	    // Failures in setDataSource are only logged; prepare then fails too, and start is skipped.
	    Uri n = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
 		// Source is the default notification sound chosen on the device.
 		mp = new MediaPlayer();
 		try {
			mp.setDataSource(this, n);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (SecurityException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
 	    AudioManager mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
 	    // 闹钟音量不为零时播放提示音
 	    if (mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
 	    	// Stream type must be set before prepare for it to take effect.
 	    	mp.setAudioStreamType(AudioManager.STREAM_ALARM);
 	    	// Not looping, so the sound plays once.
 	    	mp.setLooping(false);
 	    	try {
				mp.prepare();
				mp.start();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
 	    }
	}
}
