package com.DordaLix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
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
	/**
	 * The greeting file lives in the folder Host.boot creates and is named after the user's
	 * number.
	 */
	static final String GREETING = "/sdcard/mtomato/" + Host.USER + ".wav", UPLOADED = "录音上传成功，已进入自定义状态";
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
				// 8000 samples/s × 2 bytes × 0.02 s = 320 bytes per read.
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

	/**
	 * Sleeps in real time, which the looper's clock does not advance. An interrupt is rethrown as
	 * a test failure.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	static void toast(String text) {
		// Waits through Host.until, so services and posted work keep running until the latest
		// toast has this text.
		Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static AlertDialog latestAlert() {
		Host.idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Host.idle();
	}

	private AudioSelfRecordActivity startRecording() {
		main.findViewById(R.id.record_open).performClick();
		AudioSelfRecordActivity screen = Host.follow(AudioSelfRecordActivity.class);
		TextView hold = (TextView) screen.findViewById(R.id.audio_record_hold_btn);
		hold.performClick();
		// The hold button's label changes to the stop text once recording has started.
		assertEquals("结束录音", hold.getText().toString());
		return screen;
	}

	private AudioSelfRecordActivity record(AudioSelfRecordActivity screen, long ms) {
		// With no screen, it opens one and starts recording. Otherwise it starts again on the
		// given screen. Either way it records for ms of real time, then clicks to stop.
		if (screen == null)
			screen = startRecording();
		else
			screen.findViewById(R.id.audio_record_hold_btn).performClick();
		sleep(ms);
		screen.findViewById(R.id.audio_record_hold_btn).performClick();
		return screen;
	}

	private AudioSelfRecordActivity recordGreeting(AudioSelfRecordActivity screen) {
		// Clearing old toasts means only a toast from this upload can satisfy the wait.
		ShadowToast.reset();
		screen = record(screen, 1500);
		toast(UPLOADED);
		// The status equal to USER is the custom status. The test also waits for the main screen's
		// dialog to close.
		Host.until(() -> Host.USER.equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		return screen;
	}

	@Test
	public void recordedGreetingIsUploadedAndTurnsTheCustomStatusOn() throws Exception {
		AudioSelfRecordActivity screen = recordGreeting(null);
		assertArrayEquals(Files.readAllBytes(new File(GREETING).toPath()), Backend.greeting(Host.USER));
		assertTrue(PrefUtil.getBoolean(screen, "record_upload", false));
		// The stored duration is at least the 1500 ms recorded, and the info text shows it as 1
		// second.
		assertTrue(PrefUtil.getInt(screen, "record_duration_ms") >= 1500);
		assertTrue(((TextView) screen.findViewById(R.id.audio_info)).getText().toString().startsWith("长度: 1秒"));
		// Mode -1 is the custom status.
		assertEquals(-1, OnTheWay2Activity.getMode(main));
		// a new greeting while the custom status is on keeps it on
		recordGreeting(screen);
		assertEquals(-1, OnTheWay2Activity.getMode(main));
		assertArrayEquals(Files.readAllBytes(new File(GREETING).toPath()), Backend.greeting(Host.USER));
	}

	@Test
	public void recordingEndsByItselfAfterThirtySeconds() {
		AudioSelfRecordActivity screen = startRecording();
		sleep(1100);
		// After 1.1 s of real audio, 29 s of looper time leaves the timer at 1''. One more second
		// ends the recording by itself and starts the upload.
		Host.pass(29000);
		assertEquals("1''", ((TextView) screen.findViewById(R.id.record_timer)).getText().toString());
		Host.pass(1000);
		assertFalse(screen.recording);
		toast(UPLOADED);
	}

	@Test
	public void recordingUnderOneSecondIsRejected() {
		record(null, 200);
		toast("录音时间太短，请录制1秒钟以上");
		assertFalse(new File(GREETING).exists());
		assertNull(Backend.greeting(Host.USER));
	}

	@Test
	public void failedUploadShowsItsToast() {
		// With the backend stopped the upload fails. The flag is stored as false, because a
		// default of true would otherwise pass, and the mode stays 0.
		Backend.stop();
		AudioSelfRecordActivity screen = record(null, 1200);
		toast("上传失败，请检查数据网络重新录音");
		assertFalse(PrefUtil.getBoolean(screen, "record_upload", true));
		assertEquals(0, OnTheWay2Activity.getMode(main));
	}

	@Test
	public void greetingPlaysWithTheRoundProgressBarAndStops() {
		AudioSelfRecordActivity screen = recordGreeting(null);
		int duration = PrefUtil.getInt(main, "record_duration_ms");
		// The media info has the recorded duration and a zero preparation delay. It is registered
		// under both spellings of the path.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(duration, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(GREETING), info);
		// the recording screen joins the folder and the file name with a slash of its own
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/mtomato//" + Host.USER + ".wav"), info);
		playAndStop(screen.mediaPlayer, screen.findViewById(R.id.music_play), screen.findViewById(R.id.music_stop),
				screen.findViewById(R.id.progress_play), duration);
		playAndStop(main.mediaPlayer, main.findViewById(R.id.record_play), main.findViewById(R.id.record_stop),
				main.findViewById(R.id.record_progress), duration);
	}

	private static void playAndStop(MediaPlayer player, View play, View stop, View bar, int duration) {
		play.performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Once the looper passes the duration plus 100 ms, playback has completed: the play button
		// is back and the progress bar is gone.
		Host.pass(duration + 100);
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
		assertEquals(View.GONE, bar.getVisibility());
		play.performClick();
		Host.pass(300);
		stop.performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, play.getVisibility());
	}

	private static void editSmsReply(String text) {
		// Item 0 of the tile's long-press list opens the text editor dialog.
		shadowOf(latestAlert()).clickOnItem(0);
		AlertDialog editor = latestAlert();
		((EditText) shadowOf(editor).getView()).setText(text);
		click(editor, AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void customTileSwitchesTheStatusAndEditsItsSmsReply() {
		AudioSelfRecordActivity screen = recordGreeting(null);
		View tile = screen.findViewById(R.id.myLinearLayoutDIY);
		tile.performClick();
		// Tapping the tile while the custom status is on turns it off: the status becomes "000"
		// and the mode 0.
		Host.until(() -> "000".equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(0, OnTheWay2Activity.getMode(main));
		tile.performLongClick();
		// An empty reply is refused with a toast and is not stored.
		editSmsReply("");
		assertEquals("修改失败，回复短信内容不能为空", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.slot_custom).performLongClick();
		editSmsReply("我在录音，稍后回电");
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("我在录音，稍后回电", PrefUtil.getString(main, "mode_custom_sms", ""));
		main.findViewById(R.id.slot_custom).performClick();
		Host.until(() -> Host.USER.equals(Backend.status(Host.USER)) && !OnTheWay2Activity.dialogShown);
		assertEquals(-1, OnTheWay2Activity.getMode(main));
		// while a status is on its SMS reply can't be managed
		tile.performLongClick();
		assertEquals("取消状态设置后才能管理状态", shadowOf(latestAlert()).getTitle().toString());
	}

	@Test
	public void recordedPromptSubscribesTheVoiceMessageService() {
		View toggle = main.findViewById(R.id.record_toggle);
		Backend.stop();
		// Two toggles with the backend stopped record a prompt and fail to subscribe.
		toggle.performClick();
		sleep(500);
		toggle.performClick();
		toast("来电留言开通失败，请重新设置");
		Backend.start();
		toggle.performClick();
		// One second of looper time brings the countdown from 30 to 29''. The real one-second
		// sleep gives the recording some audio.
		Host.pass(1000);
		assertEquals("29''", ((TextView) main.findViewById(R.id.record_countdown)).getText().toString());
		sleep(1000);
		toggle.performClick();
		toast("您还可以使用：" + Backend.START_BALANCE + "条留言");
		assertTrue(Backend.voicemailSubscribed(Host.USER));
		assertFalse(OnTheWay2Activity.progressDialog.isShowing());
		// the prompt is not the greeting
		assertNull(Backend.greeting(Host.USER));
	}
}
