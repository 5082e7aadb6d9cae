/*
 * Checks three static helpers in Tool: appending to a per-day log file on external storage,
 * loading a drawable resource by id, and reading the version name.
 */
package com.valvavan.motor.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.valvavan.motor.tirehawk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void fileKeepsEveryMessageOfTheDayInOrder() throws Exception {
		// Storage is reported as mounted so that Tool.File writes to the external directory
		// checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String day = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
		Tool.File("first message");
		Tool.File("second message");
		File log = new File(Environment.getExternalStorageDirectory(), "TireHawkMC/TireHawkPad-" + day + ".txt");
		// Each message is followed by CRLF and then a "TireHawkMC" line carrying the day, so two
		// calls leave four lines in order.
		assertEquals("first message\r\nTireHawkMC" + day + "\r\nsecond message\r\nTireHawkMC" + day + "\r\n",
				new String(Files.readAllBytes(log.toPath()), "UTF-8"));
	}

	@Test
	public void decodeFileGivesTheResourceAtItsSizeAndNothingForZero() {
		Drawable frame = Tool.decodeFile(app, R.drawable.loading1);
		assertEquals(64, frame.getIntrinsicWidth());
		assertEquals(64, frame.getIntrinsicHeight());
		// A resource id of 0 yields null rather than a Drawable.
		assertNull(Tool.decodeFile(app, 0));
	}

	@Test
	public void versionNameComesFromTheManifest() {
		assertEquals("1.0", Tool.getVersionName(app));
	}
}
