/*
 * Covers the More screen and the Sina and Tencent microblog sharing, each reached from the main
 * screen's options menu. The menu helper rebuilds the options menu, clicks an item by title and
 * follows the started screen with Host.follow. sinaSignIn and tencentSignIn drive the OAuth round
 * trip: they read the request token from the URL the web view loaded, ask the backend for the
 * callback URL and deliver it to the app. Posts are checked in Backend.sinaPosts and
 * Backend.tencentPosts. Backend.stop and Backend.start cut and restore the network in the middle
 * of a flow to reach the failure paths.
 */
package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.DordaLix.About.MoreActivity;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The More screen and the microblog sharing (issue 12), each opened from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * 141 copies of one character, one more than the 140 limit, so the counter shows -1 and
	 * sending reports one character too many.
	 */
	private static final String LONG = new String(new char[141]).replace('\0', '字');
	private OnTheWay2Activity main;

	@Before
	public void setUp() {
		Host.boot();
		main = Host.mainScreen();
	}

	/** Clicks the main screen's options menu item titled title and opens the screen it starts. */
	private <T extends Activity> T menu(String title, Class<T> cls) {
		// Rebuilds the options menu on each call and clicks the item by title; the screen it
		// starts is then followed.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		menu.findMenuItem(title).click();
		return Host.follow(cls);
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String title() {
		return shadowOf(dialog()).getTitle().toString();
	}

	private static void awaitToast(String text) {
		Host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void moreSharesTheStatusShowsVersionGuideHelpAboutAndExitsTheApp() {
		main.findViewById(R.id.slot_1).performClick();
		// Waits until the status change from the tap is saved as mode 1, so the shared text below
		// describes that status.
		Host.until(() -> main.getSharedPreferences("store", 0).getInt("mode", 0) == 1);
		MoreActivity more = menu("更多", MoreActivity.class);
		assertEquals("V2.2.5", ((TextView) more.findViewById(R.id.version_info)).getText().toString());
		more.findViewById(R.id.button_share).performClick();
		// Sharing goes through a chooser, which wraps the send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我正设置开车状态，不方便接听电话。"));
		more.findViewById(R.id.button_version).performClick();
		assertEquals("版本说明", title());
		more.findViewById(R.id.button_help).performClick();
		assertEquals("使用帮助", title());
		more.findViewById(R.id.button_about).performClick();
		assertEquals("来电情景 V2.2.5", title());
		more.findViewById(R.id.button_guide).performClick();
		Host.follow(GuideViewActivity.class);
		more.findViewById(R.id.button_exit).performClick();
		assertTrue(more.isFinishing());
		// back on the main screen, which closes too
		new Instrumentation().callActivityOnResume(main);
		assertTrue(main.isFinishing());
	}

	/** Sina sign-in: request token, the authorize page, the callback to ShareWeiboActivity, access token. */
	private ShareMainActivity sinaSignIn() {
		ShareWeiboActivity signIn = menu("新浪微博", ShareWeiboActivity.class);
		WebViewActivity page = Host.follow(WebViewActivity.class);
		// The authorize page URL carries the request token as its oauth_token parameter.
		String token = Uri.parse(shadowOf(page.webView).getLastLoadedUrl()).getQueryParameter("oauth_token");
		// the user allows access on Sina's page, which sends the browser to the app's callback
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(Backend.sinaAuthorize(token)));
		// Delivers the callback to the sign-in screen, as the browser's view intent would reach
		// it.
		new Instrumentation().callActivityOnNewIntent(signIn, callback);
		ShareMainActivity share = Host.follow(ShareMainActivity.class);
		// After the callback, the sign-in and web page screens both finish, and the share screen
		// opens.
		assertTrue(page.isFinishing() && signIn.isFinishing());
		return share;
	}

	@Test
	public void sinaSignsInAndPostsTheStatusText() {
		ShareMainActivity share = sinaSignIn();
		String text = share.inputText.getText().toString();
		assertTrue(text.startsWith("通信状态我做主！"));
		share.findViewById(R.id.btnSend).performClick();
		awaitToast("微博分享成功");
		assertTrue(share.isFinishing());
		// the app URL-encodes a text that is not ASCII, as Sina's status parameter asks
		assertEquals(text, URLDecoder.decode(Backend.sinaPosts().get(0), StandardCharsets.UTF_8));
	}

	@Test
	public void sinaCountsDownFrom140AndRefusesAnOverlongOrEmptyText() {
		ShareMainActivity share = sinaSignIn();
		TextView limit = (TextView) share.findViewById(R.id.tv_text_limit);
		// The counter starts at 140 minus the length of the prefilled text.
		assertEquals(String.valueOf(140 - share.inputText.length()), limit.getText().toString());
		share.inputText.setText(LONG);
		assertEquals("-1", limit.getText().toString());
		assertEquals(Color.RED, limit.getCurrentTextColor());
		share.findViewById(R.id.btnSend).performClick();
		assertEquals("已超出1字", ShadowToast.getTextOfLatestToast());
		// Tapping the counter clears the text, which brings the counter back to 140 and makes the
		// next send report an empty text.
		share.findViewById(R.id.ll_text_limit_unit).performClick();
		assertEquals("140", limit.getText().toString());
		share.findViewById(R.id.btnSend).performClick();
		assertEquals("说点儿什么吧......", ShadowToast.getTextOfLatestToast());
		// Gives any queued post time to reach the backend before checking that none arrived.
		Host.pass(1000);
		assertTrue(Backend.sinaPosts().isEmpty());
		assertFalse(share.isFinishing());
	}

	@Test
	public void sinaKeepsTheSignInUntilLogout() {
		// The access token is kept after the screen closes, so the menu opens the share screen
		// directly.
		sinaSignIn().finish();
		ShareMainActivity share = menu("新浪微博", ShareMainActivity.class);
		share.findViewById(R.id.btnClose).performClick();
		assertEquals("确定注销微博", title());
		// Confirming logout forgets the token, so the next menu click starts the sign-in page
		// again.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.until(share::isFinishing);
		menu("新浪微博", WebViewActivity.class);
	}

	@Test
	public void sinaTellsWhenItsSignInFails() {
		ShareWeiboActivity signIn = menu("新浪微博", ShareWeiboActivity.class);
		WebViewActivity page = Host.follow(WebViewActivity.class);
		String token = Uri.parse(shadowOf(page.webView).getLastLoadedUrl()).getQueryParameter("oauth_token");
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(Backend.sinaAuthorize(token)));
		// the network is gone once the user has allowed access: no access token
		Backend.stop();
		new Instrumentation().callActivityOnNewIntent(signIn, callback);
		assertEquals("授权失败，请检查数据网络并重试", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing() && signIn.isFinishing());
		// offline, no request token either
		ShadowToast.reset();
		ShareWeiboActivity again = menu("新浪微博", ShareWeiboActivity.class);
		// With the backend down, no request token arrives, and the sign-in screen closes with the
		// failure toast.
		assertEquals("授权失败，请检查数据网络并重试", ShadowToast.getTextOfLatestToast());
		assertTrue(again.isFinishing());
	}

	/** Tencent sign-in: request token, the authorize page and its callback, access token. */
	private QWeiboMainActivity tencentSignIn() {
		QWeiboLoadActivity load = menu("腾讯微博", QWeiboLoadActivity.class);
		// The web view is assigned only after the request token has been fetched, which happens
		// asynchronously.
		Host.until(() -> load.webView != null);
		String token = Uri.parse(shadowOf(load.webView).getLastLoadedUrl()).getQueryParameter("oauth_token");
		// the authorize page redirects to the callback URL once the user allows access
		shadowOf(load.webView).getWebViewClient().onPageStarted(load.webView, Backend.tencentAuthorize(token), null);
		return Host.follow(QWeiboMainActivity.class);
	}

	@Test
	public void tencentSignsInAndPostsTheStatusText() {
		QWeiboMainActivity share = tencentSignIn();
		String text = share.contentEdit.getText().toString();
		share.findViewById(R.id.btnSend_Q).performClick();
		awaitToast("微博分享成功");
		assertTrue(share.isFinishing());
		// Tencent gets the text exactly as typed, with no URL decoding as on the Sina side.
		assertEquals(text, Backend.tencentPosts().get(0));
	}

	@Test
	public void tencentKeepsTheSignInAndTellsWhyAPostFailed() {
		tencentSignIn().findViewById(R.id.btnSend_Q).performClick();
		awaitToast("微博分享成功");
		// The stored sign-in opens the main share screen directly, and sending the same text again
		// is refused as a duplicate.
		QWeiboMainActivity share = menu("腾讯微博", QWeiboMainActivity.class);
		share.findViewById(R.id.btnSend_Q).performClick();
		awaitToast("微博分享失败，重复发表");
		assertEquals(1, Backend.tencentPosts().size());
	}

	@Test
	public void tencentTellsWhenItsSignInOrAPostFails() {
		QWeiboLoadActivity load = menu("腾讯微博", QWeiboLoadActivity.class);
		Host.until(() -> load.webView != null);
		String token = Uri.parse(shadowOf(load.webView).getLastLoadedUrl()).getQueryParameter("oauth_token");
		String callback = Backend.tencentAuthorize(token);
		// the network is gone once the user has allowed access: no access token, nothing kept
		Backend.stop();
		shadowOf(load.webView).getWebViewClient().onPageStarted(load.webView, callback, null);
		awaitToast("授权失败，请检查数据网络并重试");
		assertTrue(load.isFinishing());
		// A failed sign-in leaves no access token in the login_DB preferences.
		assertEquals("", load.getSharedPreferences("login_DB", 0).getString("accessToken", ""));
		// offline, no request token either: the authorize page is not shown
		QWeiboLoadActivity again = menu("腾讯微博", QWeiboLoadActivity.class);
		Host.until(again::isFinishing);
		// Without a request token, the load screen closes before it creates its web view.
		assertNull(again.webView);
		// signed in, a post the network drops is reported as failed
		Backend.start();
		QWeiboMainActivity share = tencentSignIn();
		// The backend is stopped after sign-in, so only the post itself fails; the failure toast
		// shows and the screen closes.
		Backend.stop();
		share.findViewById(R.id.btnSend_Q).performClick();
		awaitToast("微博分享失败");
		assertTrue(share.isFinishing());
	}

	@Test
	public void tencentCountsDownFrom140AndRefusesAnEmptyText() {
		QWeiboMainActivity share = tencentSignIn();
		TextView limit = (TextView) share.findViewById(R.id.tv_text_limit_Q);
		// With 141 characters, the Tencent counter also shows -1 and sending is refused with the
		// overflow toast.
		share.contentEdit.setText(LONG);
		assertEquals("-1", limit.getText().toString());
		share.findViewById(R.id.btnSend_Q).performClick();
		assertEquals("已超出1字", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.ll_text_limit_unit_Q).performClick();
		assertEquals("140", limit.getText().toString());
		share.findViewById(R.id.btnSend_Q).performClick();
		assertEquals("说点儿什么吧......", ShadowToast.getTextOfLatestToast());
		Host.pass(1000);
		assertTrue(Backend.tencentPosts().isEmpty());
	}

	@Test
	public void tencentLogoutForgetsTheSignIn() {
		QWeiboMainActivity share = tencentSignIn();
		share.findViewById(R.id.btnClose_Q).performClick();
		assertEquals("确定注销微博", title());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.until(share::isFinishing);
		QWeiboLoadActivity load = menu("腾讯微博", QWeiboLoadActivity.class);
		// Logout cleared the token, so the menu leads back to the load screen and its authorize
		// page.
		Host.until(() -> load.webView != null);
	}
}
