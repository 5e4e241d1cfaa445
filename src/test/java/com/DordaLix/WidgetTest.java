/*
 * Robolectric tests of the home-screen widget. setUp opens the main screen and creates a widget
 * for OnTheWay2WidgetProvider, and WidgetHostShadow lets updates sent to the provider reach that
 * widget. Each test taps the widget's buttons, idles and then reads its current views through the
 * shadow manager. It compares indicator colours, the call counter text, the store prefs and
 * Backend's status.
 */
package com.DordaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The home-screen widget (issue: home-screen widget), driven as a launcher's widget host does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetHostShadow.class)
public class WidgetTest {
	/**
	 * Id of the widget created in setUp; every read and tap goes through it.
	 */
	private int widgetId;

	@Before
	public void setUp() {
		Host.boot();
		Host.mainScreen();
		AppWidgetManager manager = AppWidgetManager.getInstance(Host.app());
		widgetId = shadowOf(manager).createWidget(OnTheWay2WidgetProvider.class, R.layout.widget);
	}

	/** The widget as the host shows it now. */
	private View widget() {
		// Fetched anew on each call, because an update replaces the views the host shows.
		return shadowOf(AppWidgetManager.getInstance(Host.app())).getViewFor(widgetId);
	}

	private int indicator(int id) {
		// Indicators are ColorDrawables, so their colour tells an active slot from an inactive
		// one.
		return ((ColorDrawable) ((ImageView) widget().findViewById(id)).getDrawable()).getColor();
	}

	private void tap(int id) {
		widget().findViewById(id).performClick();
		// Idles after the click so the work it starts runs before the test reads the result.
		Host.idle();
	}

	@Test
	public void showsTheFirstSlotsTheCustomStatusAndTheUnreadCalls() {
		int off = Host.app().getResources().getColor(R.color.ind_off);
		assertEquals(off, indicator(R.id.ind_0));
		assertEquals(off, indicator(R.id.ind_3));
		assertTrue(((ImageView) widget().findViewById(R.id.img_0)).getDrawable() != null);
		// The counter shows the number of call records. It changes only after the
		// activityWidget_msg broadcast makes the widget refresh.
		assertEquals("来电记录\n（0）", ((TextView) widget().findViewById(R.id.tx_4)).getText().toString());
		new HistoryDatabaseHelper(Host.app()).insertRecord("13800001111", "2026-12-16 10:00:00", "001", 0, "");
		Host.app().sendBroadcast(new android.content.Intent("activityWidget_msg"));
		Host.idle();
		assertEquals("来电记录\n（1）", ((TextView) widget().findViewById(R.id.tx_4)).getText().toString());
	}

	@Test
	public void tappingASlotSwitchesItsStatus() {
		tap(R.id.btn_1);
		// btn_1 is the second slot, whose code is 002, and mode 2 is kept in the store prefs.
		Host.until(() -> "002".equals(Backend.status(Host.USER)));
		assertEquals(2, Host.app().getSharedPreferences("store", 0).getInt("mode", 0));
		Host.until(() -> indicator(R.id.ind_1) == Host.app().getResources().getColor(R.color.ind_on));
		tap(R.id.btn_1);
		Host.until(() -> "000".equals(Backend.status(Host.USER)));
		assertEquals(0, Host.app().getSharedPreferences("store", 0).getInt("mode", 0));
	}

	@Test
	public void aTapIsRefusedOfflineAndTheCustomStatusWantsARecording() {
		// btn_3 is the custom status, and without a recording it is refused with a toast.
		tap(R.id.btn_3);
		assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
		// Offline, a slot tap fails with a toast and mode stays 0.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap(R.id.btn_0);
		assertEquals("设置失败，请检查数据网络并重试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Host.app().getSharedPreferences("store", 0).getInt("mode", 0));
	}

	@Test
	public void theCounterOpensTheHistoryWhenThereIsOne() {
		// With no call record the counter only shows a toast; with one it opens HistoryActivity.
		tap(R.id.btn_4);
		assertEquals("没有来电记录", ShadowToast.getTextOfLatestToast());
		new HistoryDatabaseHelper(Host.app()).insertRecord("13800001111", "2026-12-16 10:00:00", "001", 0, "");
		tap(R.id.btn_4);
		assertEquals(HistoryActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
