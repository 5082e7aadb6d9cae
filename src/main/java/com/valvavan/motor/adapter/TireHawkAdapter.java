/*
 * List adapter that renders rows through SimpleAdapter and then tints each row by a parallel array
 * of alarm status codes. The entry at the same position in isOk chooses white for an unresolved
 * alarm or the alarmsolve colour for a resolved one.
 */
package com.valvavan.motor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.valvavan.motor.other.StringClass;
import com.valvavan.motor.tirehawk.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TireHawkAdapter extends SimpleAdapter {

	private String[] isOk;

	public TireHawkAdapter(Context context,
			ArrayList<HashMap<String, Object>> data, int resource,
			String[] from, int[] to, String[] isok) {
		super(context, data, resource, from, to);
		isOk = isok;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// isOk must hold at least as many entries as the data list, with no null entries. A value
		// matching neither constant leaves whatever background the view already has.
		if (isOk[position].equals(StringClass.ALARMISUNRESOLVED)) {
			view.setBackgroundResource(R.color.white);
		} else if (isOk[position].equals(StringClass.ALARMISSOLVE)) {
			view.setBackgroundResource(R.color.alarmsolve);
		}
		return view;
	}
}
