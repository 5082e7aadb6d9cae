/*
 * Builds the main screen, whose layout comes from getLayout, so a subclass swaps the layout but
 * keeps the logic. onCreate reads the units once and binds the two About rows. onResume rebuilds
 * the alarm list from the database on every return. Each cursor row becomes a map of display texts
 * plus one entry in a parallel isok array, and the adapter receives both. onStop clears the on/off
 * preference flag and starts TireHawkService.
 */
package com.valvavan.motor.tirehawk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.valvavan.motor.about.AboutIssueexplain;
import com.valvavan.motor.about.AboutNote;
import com.valvavan.motor.adapter.TireHawkAdapter;
import com.valvavan.motor.other.StringClass;
import com.valvavan.motor.sql.TireHawkCreateDB;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Main screen: the alarm log that TireHawkService records, newest first, and the two About
 * entries. Leaving the front hands monitoring back to the service.
 */
public class TireHawkActivity extends Activity {

	/**
	 * Assigned in ReadSetting during onCreate and used again in onStop to write the flag, so it is
	 * set before onStop can run.
	 */
	private SharedPreferences sp;
	private ListView LogListView;
	private RelativeLayout relaboutissueexplain, relaboutnote;
	/**
	 * These defaults apply only when neither the preferences nor the intent extras carry a unit.
	 */
	private String msgTemUnit = "°C";
	private String msgPreUnit = "psi";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Whichever layout getLayout returns must contain every id that setupView and LogShow look
		// up.
		setContentView(getLayout());
		// Units are settled here, before the first LogShow in onResume formats any alarm text with
		// them.
		ReadSetting();
		setupView();
	}

	/**
	 * The landscape screen shows the same views on its own layout.
	 */
	protected int getLayout() {
		return R.layout.main;
	}

	/**
	 * Read on every return to the front, so alarms recorded meanwhile show.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LogShow();
	}

	/**
	 * Hands monitoring to the service the way TireHawkIndex's background branch does.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(StringClass.SETTING_BOOLEANISONOFF, false);
		// commit writes synchronously, so the false flag is stored before startService is called.
		editor.commit();
		startService(new Intent(this, TireHawkService.class));
	}

	/**
	 * Units handed over by TireHawkIndex win; otherwise the keys and defaults it reads itself.
	 */
	private void ReadSetting() {
		sp = getSharedPreferences(StringClass.PREF, MODE_PRIVATE);
		msgTemUnit = sp.getString("msgTemUnit", msgTemUnit);
		msgPreUnit = sp.getString("msgPreUnit", msgPreUnit);
		// Extras are checked after the preferences, so a non-null extra overrides them. Example:
		// preferences hold "°F" and there is no extra, so "°F" is used.
		if (getIntent().getStringExtra("msgTemUnit") != null)
			msgTemUnit = getIntent().getStringExtra("msgTemUnit");
		if (getIntent().getStringExtra("msgPreUnit") != null)
			msgPreUnit = getIntent().getStringExtra("msgPreUnit");
	}

	private void setupView() {
		LogListView = (ListView) findViewById(R.id.LogListView);
		relaboutissueexplain = (RelativeLayout) findViewById(R.id.relaboutissueexplain);
		relaboutnote = (RelativeLayout) findViewById(R.id.relaboutnote);

		relaboutissueexplain.setOnClickListener(onClick);
		relaboutnote.setOnClickListener(onClick);
	}

	private View.OnClickListener onClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The switch has a case for each of the two registered rows; any other id falls to
			// default and starts nothing.
			Intent it = new Intent();
			switch (v.getId()) {
			case R.id.relaboutissueexplain:
				it.setClass(TireHawkActivity.this, AboutIssueexplain.class);
				startActivity(it);
				break;
			case R.id.relaboutnote:
				it.setClass(TireHawkActivity.this, AboutNote.class);
				startActivity(it);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Lists MCAlarmTable newest first; each row's isok picks its background in TireHawkAdapter.
	 */
	private void LogShow() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		TireHawkCreateDB helper = new TireHawkCreateDB(this);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Sorting ALARM_SN descending puts the row with the highest serial number at position 0.
		Cursor cursor = db.query(StringClass.DBSchema.TABLE_NAME, null, null, null, null, null,
				StringClass.DBSchema.ALARM_SN + " DESC");
		// isok is sized to the row count and filled with the same index as list, so isok[i]
		// belongs to list row i. The adapter depends on that pairing by position.
		String isok[] = new String[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The keys "Log", "Time1" and "Time2" must match the from array given to the adapter
			// below.
			map.put("Log", AlarmText(
					cursor.getString(cursor.getColumnIndex(StringClass.DBSchema.WHEEL_ID)),
					cursor.getString(cursor.getColumnIndex(StringClass.DBSchema.ALARM_TYPE)),
					cursor.getString(cursor.getColumnIndex(StringClass.DBSchema.ALARM_MSG))));
			map.put("Time1", cursor.getString(cursor.getColumnIndex(StringClass.DBSchema.FIRST_TIME)));
			map.put("Time2", cursor.getString(cursor.getColumnIndex(StringClass.DBSchema.SECOND_TIME)));
			list.add(map);
			isok[i] = cursor.getString(cursor.getColumnIndex(StringClass.DBSchema.ISOK));
		}
		// The cursor and helper are closed before the adapter is built; by then the list holds
		// only the strings read from the cursor.
		cursor.close();
		helper.close();
		LogListView.setAdapter(new TireHawkAdapter(this, list, R.layout.log_list,
				new String[] { "Log", "Time1", "Time2" },
				new int[] { R.id.txtLog, R.id.txtLogTime1, R.id.txtLogTime2 }, isok));
	}

	/**
	 * What an alarm is, by wheel ("0" LF, "1" RF) and StringClass.ALARMTYPE_*.
	 */
	private String AlarmText(String wheelid, String alarmtype, String alarmmsg) {
		// Only "0" counts as left front; any other value, null included, is shown as right front.
		boolean lf = "0".equals(wheelid);
		String wheel = getString(lf ? R.string.lfWheel : R.string.rfWheel);
		// Example: wheel "1", a high-pressure type and message "45" give the right-front text,
		// errHeight, "45" and "psi". Pressure types take msgPreUnit and the temperature type takes
		// msgTemUnit.
		if (StringClass.ALARMTYPE_HEIGHTPRE.equals(alarmtype))
			return wheel + " " + getString(R.string.errHeight) + " " + alarmmsg + " " + msgPreUnit;
		if (StringClass.ALARMTYPE_LOWPRE.equals(alarmtype))
			return wheel + " " + getString(R.string.errLow) + " " + alarmmsg + " " + msgPreUnit;
		if (StringClass.ALARMTYPE_HEIGHTTEM.equals(alarmtype))
			return wheel + " " + getString(R.string.errHeight) + " " + alarmmsg + " " + msgTemUnit;
		// The sensor and battery types ignore alarmmsg and return a fixed per-wheel string. An
		// unknown type falls through to the bare wheel name.
		if (StringClass.ALARMTYPE_SENSORERR.equals(alarmtype))
			return getString(lf ? R.string.lferrSensor_Pre : R.string.rferrSensor_Pre);
		if (StringClass.ALARMTYPE_PRENOCHANGE.equals(alarmtype))
			return getString(lf ? R.string.lferrSensor : R.string.rferrSensor);
		if (StringClass.ALARMTYPE_LOWBATTERY.equals(alarmtype))
			return getString(lf ? R.string.lferrBattery : R.string.rferrBattery);
		return wheel;
	}
}
