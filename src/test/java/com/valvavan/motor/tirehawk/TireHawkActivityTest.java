/*
 * Drives the alarm log screens through Robolectric. Alarm rows are written straight into
 * MCAlarmTable, and the test reads the list adapter's rows for their text, times and background
 * colour. It also checks the about-screen clicks and that stopping the activity clears the stored
 * switch and starts TireHawkService. A final test gives the landscape screen its units through
 * intent extras.
 */
package com.valvavan.motor.tirehawk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.valvavan.motor.about.AboutIssueexplain;
import com.valvavan.motor.about.AboutNote;
import com.valvavan.motor.other.StringClass;
import com.valvavan.motor.sql.TireHawkCreateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TireHawkActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/** Adds an alarm row as TireHawkService records it. */
	private void alarm(String wheel, String type, String msg, String isok, String second) {
		ContentValues row = new ContentValues();
		row.put("Wheel_ID", wheel);
		row.put("Alarm_type", type);
		row.put("Alarm_msg", msg);
		row.put("isok", isok);
		row.put("First_time", "2026/12/01 10:00:00");
		row.put("Second_time", second);
		TireHawkCreateDB helper = new TireHawkCreateDB(context);
		helper.getWritableDatabase().insert("MCAlarmTable", null, row);
		helper.close();
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsRecordedAlarmsNewestFirstWithTheirState() {
		// Alarm types 0 to 4 go in one per row. The expected texts show type 0 as too-high psi, 1
		// as too-low psi, 2 as too-high °C, 3 as no pressure and 4 as not updating.
		alarm("0", "0", "50.0", "0", null);
		alarm("1", "1", "20.5", "1", "2026/12/01 10:05:00");
		alarm("0", "2", "90.0", "0", null);
		alarm("1", "3", "", "0", null);
		alarm("0", "4", "", "0", null);
		ActivityController<TireHawkActivity> controller = Robolectric.buildActivity(TireHawkActivity.class).setup();
		ListView list = controller.get().findViewById(R.id.LogListView);
		ListAdapter adapter = list.getAdapter();
		// The rows come back in reverse insert order. Wheel_ID "0" is shown as "Wheel 1" and "1"
		// as "Wheel 2", and Alarm_msg is followed by the unit for its type.
		String expected[] = { "Wheel 1 sensor not updating", "Wheel 2 sensor reads no pressure",
				"Wheel 1 too high: 90.0 °C", "Wheel 2 too low: 20.5 psi", "Wheel 1 too high: 50.0 psi" };
		assertEquals(expected.length, adapter.getCount());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], text(adapter.getView(i, null, list), R.id.txtLog));
		// Position 3 is the second row inserted, the only one with isok "1" and a Second_time. It
		// shows both times and the alarmsolve colour, while open rows stay white.
		View solved = adapter.getView(3, null, list);
		assertEquals("2026/12/01 10:00:00", text(solved, R.id.txtLogTime1));
		assertEquals("2026/12/01 10:05:00", text(solved, R.id.txtLogTime2));
		int white = context.getColor(R.color.white), green = context.getColor(R.color.alarmsolve);
		assertEquals(green, ((ColorDrawable) solved.getBackground()).getColor());
		assertEquals(white, ((ColorDrawable) adapter.getView(4, null, list).getBackground()).getColor());
		// This guards the colour checks: if both colours were equal, those checks would pass
		// whatever the adapter did.
		assertFalse(white == green);

		// read again on return to the front
		controller.pause().stop();
		// The row is added while the activity is stopped. It appears only because the list is read
		// again on restart, and as the newest row it is at position 0.
		alarm("1", "5", "", "0", null);
		controller.restart().resume();
		assertEquals("Wheel 2 sensor battery low",
				text(list.getAdapter().getView(0, null, list), R.id.txtLog));
	}

	@Test
	public void opensAboutScreensAndHandsMonitoringToTheServiceOnStop() {
		// The switch is stored as true before setup, so the false read after stop shows that the
		// activity itself wrote it.
		context.getSharedPreferences(StringClass.PREF, 0).edit()
				.putBoolean(StringClass.SETTING_BOOLEANISONOFF, true).commit();
		ActivityController<TireHawkActivity> controller = Robolectric.buildActivity(TireHawkActivity.class).setup();
		Activity main = controller.get();
		assertEquals("Questions and answers", text(main.getWindow().getDecorView(), R.id.txtaboutissueexplain));
		main.findViewById(R.id.relaboutissueexplain).performClick();
		assertEquals(AboutIssueexplain.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.relaboutnote).performClick();
		assertEquals(AboutNote.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// While the activity is in front, no service start is recorded; the only start expected is
		// on stop.
		assertEquals(null, shadowOf(main).getNextStartedService());

		controller.pause().stop();
		assertFalse(context.getSharedPreferences(StringClass.PREF, 0)
				.getBoolean(StringClass.SETTING_BOOLEANISONOFF, true));
		assertEquals(TireHawkService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void landscapeShowsTheUnitsItIsHanded() {
		alarm("0", "0", "3.5", "0", null);
		alarm("1", "2", "40.0", "0", null);
		// The units come only from the extras, so the same psi and °C rows read in bar and °F
		// here.
		Intent it = new Intent(context, TireHawkActivity_landscape.class)
				.putExtra("msgPreUnit", "bar").putExtra("msgTemUnit", "°F");
		Activity land = Robolectric.buildActivity(TireHawkActivity_landscape.class, it).setup().get();
		ListView list = land.findViewById(R.id.LogListView);
		assertEquals("Wheel 2 too high: 40.0 °F", text(list.getAdapter().getView(0, null, list), R.id.txtLog));
		assertEquals("Wheel 1 too high: 3.5 bar", text(list.getAdapter().getView(1, null, list), R.id.txtLog));
	}
}
