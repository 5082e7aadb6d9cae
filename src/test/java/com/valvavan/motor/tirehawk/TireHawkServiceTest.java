/*
 * Runs TireHawkService under Robolectric against a Receiver on a loopback port and checks the rows
 * it writes to MCAlarmTable, the status it keeps in MCMsgTmpTable, and its notifications. idle
 * moves the main clock in 100 ms steps and drains the service's own looper between steps, so the
 * service's timed polls and background reads both run. settings and start build and launch the
 * service the way its callers do, and alarms flattens the table for string comparison. Other tests
 * reuse these helpers. With no receiver the service plays a demo; the last tests cover stored
 * settings, self-stop, boot start and the TireHawkTemp trampoline.
 */
package com.valvavan.motor.tirehawk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.valvavan.motor.other.StringClass;
import com.valvavan.motor.other.TireHawkTemp;
import com.valvavan.motor.sql.TireHawkCreateDB;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TireHawkServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetPort() {
		// Receiver and closedPort both overwrite the static PORT, so it goes back to 5000 after
		// each test.
		StringClass.PORT = 5000;
	}

	/**
	 * Runs the clock on by millis, a tenth of a second at a time, and lets each other looper (the
	 * service's own thread) finish what is due before the clock moves on and at the end.
	 */
	static void idle(long millis) {
		// Each pass first drains the other loopers, then ends once left is below zero, otherwise
		// moves the clock by at most 100 ms. For 250 the clock moves 100, 100 and 50, and the
		// final drain runs at left = -50. For 0 the clock moves by 0 and the loopers are drained
		// twice.
		for (long left = millis; ; left -= 100) {
			for (Looper looper : ShadowLooper.getAllLoopers())
				if (looper != Looper.getMainLooper() && looper.getThread().isAlive())
					shadowOf(looper).idle();
			if (left < 0)
				return;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
		}
	}

	/** The intent TireHawkIndex and the settings screen hand over: limits and saved status. */
	static Intent settings(float high, float low, int tem) {
		// Both switches are false and the saved status is empty, so each test starts from only the
		// given high psi, low psi and temperature limits.
		return new Intent(RuntimeEnvironment.getApplication(), TireHawkService.class)
				.putExtra("Setting_isConnectedSend", false).putExtra("Setting_isOnOff", false)
				.putExtra("Setting_sbHeightPre", high).putExtra("Setting_sbLowPre", low)
				.putExtra("Setting_sbHeightTem", tem).putExtra("Setting_strmsgtmp", "");
	}

	static ServiceController<TireHawkService> start(Intent it) {
		// Start flags 0 and start id 1. A second startCommand must use a new id, as the polling
		// test does with 2.
		return Robolectric.buildService(TireHawkService.class, it).create().startCommand(0, 1);
	}

	/** MCAlarmTable rows as "wheel type msg isok", with "t2" once Second_time is set, oldest first. */
	static List<String> alarms() {
		List<String> rows = new ArrayList<String>();
		Cursor c = query("SELECT Wheel_ID, Alarm_type, Alarm_msg, isok, Second_time FROM MCAlarmTable ORDER BY sn");
		while (c.moveToNext())
			rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3)
					+ (c.isNull(4) ? "" : " t2"));
		c.close();
		return rows;
	}

	static Cursor query(String sql) {
		// Each call opens a fresh helper on the same database file, so rows written by the service
		// are visible.
		return new TireHawkCreateDB(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void recordsSolvesAndNotifiesAlarmsFromTheReceiver() throws Exception {
		try (Receiver receiver = new Receiver()) {
			// With limits 45 psi and 70 °C, wheel 0 at 50 psi and 90 °C raises types 0 and 2,
			// while wheel 1 at 32 psi and 25 °C raises nothing.
			receiver.frames = Receiver.frame(0, false, 50, 90) + Receiver.frame(1, false, 32, 25);
			start(settings(45, 26, 70));
			idle(1000);
			List<String> rows = alarms();
			assertEquals("[0 0 50.0 0, 0 2 90.0 0]", rows.toString());
			Cursor c = query("SELECT msgTmp FROM MCMsgTmpTable");
			assertTrue(c.moveToFirst());
			// The status starts with both frames as received: 50 psi is hex 32 and 90 + 40 = 130
			// is hex 82, giving "$00103282199#".
			assertTrue(c.getString(0), c.getString(0).startsWith("$00103282199#$10102041199#"));
			c.close();

			// The notification is checked only after another 1.5 s, so it is not expected within
			// the first second.
			idle(1500);
			assertEquals(1, notifications().size());
			Notification n = notifications().get(0);
			assertEquals("Tyre alarm", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("2  unresolved alarms", n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals(R.drawable.androidicon, n.icon);
			assertEquals("Tyre alarm", n.tickerText);
			assertEquals(Notification.DEFAULT_ALL, n.defaults);
			assertEquals(TireHawkActivity.class.getName(),
					shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

			// Normal readings on both wheels mark both open alarms solved and set Second_time. The
			// notification is expected gone after 3 s more.
			receiver.frames = Receiver.frame(0, false, 32, 25) + Receiver.frame(1, false, 32, 25);
			idle(1000);
			assertEquals("[0 0 50.0 1 t2, 0 2 90.0 1 t2]", alarms().toString());
			idle(3000);
			assertEquals(0, notifications().size());
		}
	}

	@Test
	public void pollsTheReceiverOffTheMainThreadAndOnlyOnceWhenStartedTwice() throws Exception {
		try (Receiver receiver = new Receiver()) {
			receiver.frames = Receiver.frame(0, false, 50, 25);
			// The second start must not start a second poll loop. Over 9.5 s that leaves 2
			// connection checks plus 9 polls, one per second.
			start(settings(45, 26, 70)).startCommand(0, 2);
			idle(9500);
			// two connection checks, one per start, then one poll a second
			assertEquals(11, receiver.connections);

			receiver.frames = Receiver.frame(0, false, 52, 25);
			// The receiver now waits 1.5 s before answering. Idling the main looper for one clock
			// second must return within one real second, which shows that the read does not run on
			// the main thread.
			receiver.holdMillis = 1500;
			long began = System.nanoTime();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertTrue(System.nanoTime() - began < 1000000000L);
			idle(0);
			// Draining the service looper lets the delayed read finish. The existing type 0 row is
			// updated to 52.0 with Second_time set and isok still 0; no second row is added.
			assertEquals("[0 0 52.0 0 t2]", alarms().toString());
		}
	}

	@Test
	public void dropsFramesOfOtherLengthsAndReadsTheRest() throws Exception {
		try (Receiver receiver = new Receiver()) {
			// "$01#" and "$02#" are shorter than a full frame and are dropped. Wheel 1 at 20 psi
			// is below the 26 limit, giving type 1.
			receiver.frames = "$01#$02#" + Receiver.frame(0, false, 50, 25) + Receiver.frame(1, false, 20, 25);
			start(settings(45, 26, 70));
			idle(1000);
			assertEquals("[0 0 50.0 0, 1 1 20.0 0]", alarms().toString());
		}
	}

	@Test
	public void aRecoveredSensorSolvesOnlyTheOpenAlarmsOfItsWheel() throws Exception {
		SQLiteDatabase db = new TireHawkCreateDB(app).getWritableDatabase();
		db.execSQL("INSERT INTO MCAlarmTable (Wheel_ID, Alarm_type, Alarm_msg, isok, First_time, Second_time)"
				+ " VALUES ('0', '0', '50.0', '1', '2026/01/01 10:00:00', '2026/01/01 10:05:00')");
		db.execSQL("INSERT INTO MCAlarmTable (Wheel_ID, Alarm_type, Alarm_msg, isok, First_time)"
				+ " VALUES ('0', '2', '90.0', '0', '2026/01/02 10:00:00')");
		try (Receiver receiver = new Receiver()) {
			receiver.frames = Receiver.frame(0, false, 32, 25);
			// The alarm for type 0 is already solved and the one for type 2 is open. The start
			// carries Save_LFerrcounter as 3.
			start(settings(45, 26, 70).putExtra("Save_LFerrcounter", 3));
			idle(1000);
		}
		assertEquals("[0 0 50.0 1 t2, 0 2 90.0 1 t2]", alarms().toString());
		Cursor c = query("SELECT Second_time FROM MCAlarmTable WHERE Alarm_type = '0'");
		assertTrue(c.moveToFirst());
		// The already solved row keeps its first Second_time; only the open row is changed.
		assertEquals("2026/01/01 10:05:00", c.getString(0));
		c.close();
	}

	@Test
	public void recordsLowPressureSensorFaultAndLowBattery() throws Exception {
		try (Receiver receiver = new Receiver()) {
			// Wheel 0 has the low-battery flag and 20 psi, giving type 1. Wheel 1 reads 0 psi,
			// giving type 3 with an empty message.
			receiver.frames = Receiver.frame(0, true, 20, 25) + Receiver.frame(1, false, 0, 25);
			start(settings(45, 26, 70));
			idle(1000);
			assertEquals("[0 1 20.0 0, 1 3  0]", alarms().toString());
			idle(44000);
			// Both rows get Second_time after 45 s of clock while isok stays 0, and the battery
			// alarm is still absent.
			assertEquals("[0 1 20.0 0 t2, 1 3  0 t2]", alarms().toString());
			idle(1000);
			// The type 5 battery row for wheel 0 appears only by 46 s, later than the pressure
			// alarms.
			assertEquals("[0 1 20.0 0 t2, 1 3  0 t2, 0 5  0]", alarms().toString());
		}
	}

	@Test
	public void playsTheDemoWithoutReceiverAndPostsNoNotification() throws Exception {
		// Nothing listens on the port, so the service runs without a receiver. With a high limit
		// of 33, its first demo reading of 34.0 psi on wheel 0 is recorded within a second.
		StringClass.PORT = Receiver.closedPort();
		start(settings(33, 26, 70));
		idle(1000);
		assertEquals("[0 0 34.0 0]", alarms().toString());
		idle(6000);
		assertTrue(alarms().size() >= 1);
		assertEquals(0, notifications().size());
	}

	@Test
	public void startWithoutExtrasTakesStoredSettingsAndStopsItselfWhenSwitchedOff() throws Exception {
		StringClass.PORT = Receiver.closedPort();
		app.getSharedPreferences(StringClass.PREF, 0).edit().putFloat("Setting_sbHeightPre", 40f).commit();
		ContentValues status = new ContentValues();
		status.put("msgTmp", Receiver.frame(0, false, 42, 25));
		new TireHawkCreateDB(app).getWritableDatabase().insert("MCMsgTmpTable", null, status);

		// Without extras the stored high limit of 40 and the stored 42 psi status are used, and
		// the alarm is written during start itself with no idling.
		ServiceController<TireHawkService> running = start(new Intent(app, TireHawkService.class));
		assertEquals("[0 0 42.0 0]", alarms().toString());
		assertTrue(!shadowOf(running.get()).isStoppedBySelf());
		running.destroy();

		app.getSharedPreferences(StringClass.PREF, 0).edit().putBoolean("Setting_isOnOff", true).commit();
		// With Setting_isOnOff stored as true, a start with no extras makes the service stop
		// itself.
		assertTrue(shadowOf(start(new Intent(app, TireHawkService.class)).get()).isStoppedBySelf());
	}

	@Test
	public void bootStartsTheServiceAndTheTrampolineStopsItAndOpensTheMainScreen() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered only once the loopers are drained.
		idle(0);
		Intent started = shadowOf(app).getNextStartedService();
		assertNotNull(started);
		assertEquals(TireHawkService.class.getName(), started.getComponent().getClassName());

		Robolectric.buildActivity(TireHawkTemp.class).create();
		assertEquals(TireHawkService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(TireHawkActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// The trampoline stops the service and opens the main screen without starting the service
		// again.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
