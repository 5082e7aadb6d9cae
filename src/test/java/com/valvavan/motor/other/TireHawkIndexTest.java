/*
 * Drives TireHawkIndex under Robolectric by choosing the Wi-Fi SSID it sees and advancing the main
 * looper one 5 ms tick at a time. One test checks that a particular SSID brings up the link_error
 * dialog and stops the frames. The other checks that the frames cycle through four colours and
 * that stopping the activity clears the on/off flag and starts TireHawkService.
 */
package com.valvavan.motor.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvavan.motor.tirehawk.R;
import com.valvavan.motor.tirehawk.TireHawkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;

/**
 * The loading screen's ticks, each 5 ms on the main looper. The hand-over after 12 ticks ends the
 * process with System.exit(0), so no test lets a 13th tick run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TireHawkIndexTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The connection info is set before the activity is built, so its create and resume already
	 * see the chosen SSID.
	 */
	private ActivityController<TireHawkIndex> startOnWifi(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		// not made visible: that idles the looper through display frames, and with them ticks
		return Robolectric.buildActivity(TireHawkIndex.class).create().start().postCreate(null).resume();
	}

	/**
	 * idleFor runs only the tasks due within the next 5 ms, which is one tick; the image view is
	 * then read to show which frame that tick set.
	 */
	private Drawable tick(TireHawkIndex index) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		return ((ImageView) index.findViewById(R.id.imgdefault)).getDrawable();
	}

	@Test
	public void anotherModelsReceiverStopsLoadingAndReportsIt() {
		// This SSID is one that TireHawkIndex answers with the link_error dialog after the first
		// tick.
		TireHawkIndex index = startOnWifi("TireHawk-TR").get();
		Drawable frame = tick(index);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(app.getString(R.string.link_error),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// assertSame needs the very same Drawable object after one more tick, which shows that the
		// frame updates stopped once the dialog appeared.
		assertSame(frame, tick(index));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The looper is idled so the work posted by the positive button runs before isFinishing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(index.isFinishing());
	}

	@Test
	public void framesChangeEachTickAndLeavingAtTwelveStartsTheService() {
		// The flag is set to true first, so the later read with a default of true can only be
		// false if onStop actually wrote false.
		app.getSharedPreferences(StringClass.PREF, 0).edit()
				.putBoolean(StringClass.SETTING_BOOLEANISONOFF, true).commit();
		ActivityController<TireHawkIndex> controller = startOnWifi("HomeNet");
		int colours[] = { 0xFFE53935, 0xFFFB8C00, 0xFF43A047, 0xFF1E88E5 };
		for (int count = 0; count < 12; count++) {
			BitmapDrawable frame = (BitmapDrawable) tick(controller.get());
			// The expected colour cycles every four ticks. Example: count 5 gives index 1, the
			// second colour. The pixel at (10, 10) stands for the whole frame.
			assertEquals(colours[count % 4], frame.getBitmap().getPixel(10, 10));
		}
		assertFalse(controller.get().isFinishing());
		// On an SSID that does not trigger the error, no dialog has ever been created, so the
		// latest dialog is null.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// Pausing and stopping by hand stands in for leaving the foreground without running a 13th
		// tick.
		controller.pause().stop();
		assertFalse(app.getSharedPreferences(StringClass.PREF, 0)
				.getBoolean(StringClass.SETTING_BOOLEANISONOFF, true));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(TireHawkService.class.getName(), service.getComponent().getClassName());
		assertTrue(controller.get().isFinishing());
	}
}
