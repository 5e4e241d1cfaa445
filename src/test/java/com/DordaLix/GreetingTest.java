package com.DordaLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.DordaLix.prefs.PrefUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Backend;

/** The custom greeting: record, upload, play, the custom status (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class GreetingTest {
	static final String GREETING = "/sdcard/mtomato/" + Host.USER + ".wav";
	private OnTheWay2Activity main;

	@Before
	public void setUp() {
		Host.boot();
		new File(GREETING).delete();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the microphone: 8 kHz 16-bit mono, handed out every 20 ms as a real one blocks
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				sleep(20);
				return Math.min(size, 320);
			}
		});
		main = Host.mainScreen();
	}

	@After
	public void tearDown() {
		ShadowAudioRecord.clearSource();
		Backend.start();
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void toast(String text) {
		Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the recording screen from the main screen and starts recording. */
	private AudioSelfRecordActivity startRecording() {
		main.findViewById(R.id.record_open).performClick();
		AudioSelfRecordActivity screen = Host.follow(AudioSelfRecordActivity.class);
		TextView hold = (TextView) screen.findViewById(R.id.audio_record_hold_btn);
		hold.performClick();
		assertEquals("结束录音", hold.getText().toString());
		return screen;
	}

	private AudioSelfRecordActivity record(long ms) {
		AudioSelfRecordActivity screen = startRecording();
		sleep(ms);
		screen.findViewById(R.id.audio_record_hold_btn).performClick();
		return screen;
	}

	private AudioSelfRecordActivity recordGreeting() {
		AudioSelfRecordActivity screen = record(1500);
		toast("录音上传成功，已进入自定义状态");
		Host.until(() -> Host.USER.equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		return screen;
	}

	@Test
	public void recordedGreetingIsUploadedAndTurnsTheCustomStatusOn() throws Exception {
		AudioSelfRecordActivity screen = recordGreeting();
		assertArrayEquals(Files.readAllBytes(new File(GREETING).toPath()), Backend.greeting(Host.USER));
		assertEquals(Host.USER, Backend.customId(Host.USER));
		assertTrue(PrefUtil.getBoolean(screen, "record_upload", false));
		assertTrue(PrefUtil.getInt(screen, "record_duration_ms") >= 1500);
		assertTrue(((TextView) screen.findViewById(R.id.audio_info)).getText().toString().startsWith("长度: 1秒"));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_record_recorded).getVisibility());
		assertEquals(-1, OnTheWay2Activity.getMode(main));
	}

	@Test
	public void newGreetingWhileTheCustomStatusIsOnKeepsItOn() throws Exception {
		AudioSelfRecordActivity screen = recordGreeting();
		ShadowToast.reset();
		TextView hold = (TextView) screen.findViewById(R.id.audio_record_hold_btn);
		hold.performClick();
		sleep(2100);
		hold.performClick();
		toast("录音上传成功，已进入自定义状态");
		Host.until(() -> !OnTheWay2Activity.dialogShown);
		assertEquals(Host.USER, Backend.status(Host.USER));
		assertEquals(-1, OnTheWay2Activity.getMode(main));
		assertArrayEquals(Files.readAllBytes(new File(GREETING).toPath()), Backend.greeting(Host.USER));
	}

	@Test
	public void recordingEndsByItselfAfterThirtySeconds() {
		AudioSelfRecordActivity screen = startRecording();
		sleep(1100);
		Host.pass(29000);
		assertEquals("1''", ((TextView) screen.findViewById(R.id.record_timer)).getText().toString());
		Host.pass(1000);
		assertEquals("开始录音", ((TextView) screen.findViewById(R.id.audio_record_hold_btn)).getText().toString());
		toast("录音上传成功，已进入自定义状态");
	}

	@Test
	public void recordingUnderOneSecondIsRejected() {
		record(200);
		toast("录音时间太短，请录制1秒钟以上");
		assertFalse(new File(GREETING).exists());
		assertEquals(null, Backend.greeting(Host.USER));
	}

	@Test
	public void failedUploadShowsItsToast() {
		Backend.stop();
		AudioSelfRecordActivity screen = record(1200);
		toast("上传失败，请检查数据网络重新录音");
		assertFalse(PrefUtil.getBoolean(screen, "record_upload", true));
		assertEquals(0, OnTheWay2Activity.getMode(main));
	}

	@Test
	public void withoutAnSdCardNothingIsUploaded() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		record(1200);
		toast("SDCard不存在或者写保护");
		assertEquals(null, Backend.greeting(Host.USER));
	}

	@Test
	public void greetingPlaysWithTheRoundProgressBarAndStops() {
		recordGreeting();
		int duration = PrefUtil.getInt(main, "record_duration_ms");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GREETING), new ShadowMediaPlayer.MediaInfo(duration, 0));
		View play = main.findViewById(R.id.record_play), stop = main.findViewById(R.id.record_stop);
		View bar = main.findViewById(R.id.record_progress);
		play.performClick();
		assertTrue(main.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, play.getVisibility());
		Host.pass(duration + 100);
		assertFalse(main.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, bar.getVisibility());
		play.performClick();
		Host.pass(300);
		stop.performClick();
		assertFalse(main.mediaPlayer.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, stop.getVisibility());
	}

	private static AlertDialog latestAlert() {
		Host.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void customTileSwitchesTheStatusAndEditsItsSmsReply() {
		AudioSelfRecordActivity screen = recordGreeting();
		View tile = screen.findViewById(R.id.myLinearLayoutDIY);
		tile.performClick();
		Host.until(() -> "000".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(0, OnTheWay2Activity.getMode(main));
		tile.performLongClick();
		shadowOf(latestAlert()).clickOnItem(0);
		AlertDialog editor = latestAlert();
		EditText text = (EditText) shadowOf(editor).getView();
		text.setText("我在录音，稍后回电");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我在录音，稍后回电", PrefUtil.getString(main, "mode_custom_sms", ""));
		main.findViewById(R.id.slot_custom).performClick();
		Host.until(() -> Host.USER.equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(-1, OnTheWay2Activity.getMode(main));
		// while a status is on its SMS reply can't be managed
		main.findViewById(R.id.slot_custom).performLongClick();
		assertEquals("取消状态设置后才能管理状态", shadowOf(latestAlert()).getTitle().toString());
	}

	@Test
	public void emptySmsReplyIsRefused() {
		main.findViewById(R.id.slot_custom).performLongClick();
		shadowOf(latestAlert()).clickOnItem(0);
		AlertDialog editor = latestAlert();
		String before = PrefUtil.getString(main, "mode_custom_sms", "");
		((EditText) shadowOf(editor).getView()).setText("");
		editor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertEquals("修改失败，回复短信内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(before, PrefUtil.getString(main, "mode_custom_sms", ""));
	}

	@Test
	public void recordedPromptSubscribesTheVoiceMessageService() {
		View toggle = main.findViewById(R.id.record_toggle);
		toggle.performClick();
		Host.pass(1000);
		assertEquals("29''", ((TextView) main.findViewById(R.id.record_countdown)).getText().toString());
		sleep(1000);
		toggle.performClick();
		toast("您还可以使用：" + Backend.START_BALANCE + "条留言");
		assertTrue(Backend.voicemailSubscribed(Host.USER));
		assertFalse(OnTheWay2Activity.progressDialog.isShowing());
		// the prompt is not the greeting
		assertEquals(null, Backend.greeting(Host.USER));
	}

	@Test
	public void failedPromptUploadShowsItsToast() {
		Backend.stop();
		View toggle = main.findViewById(R.id.record_toggle);
		toggle.performClick();
		sleep(500);
		toggle.performClick();
		toast("来电留言开通失败，请重新设置");
		Backend.start();
		assertFalse(Backend.voicemailSubscribed(Host.USER));
	}
}
