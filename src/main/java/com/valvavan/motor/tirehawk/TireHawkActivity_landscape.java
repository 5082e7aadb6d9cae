package com.valvavan.motor.tirehawk;

/**
 * The main screen laid out for landscape; TireHawkIndex opens it with the units as extras.
 */
public class TireHawkActivity_landscape extends TireHawkActivity {

	/**
	 * Only the layout differs; settings, the log and clicks all come from TireHawkActivity.
	 */
	@Override
	protected int getLayout() {
		return R.layout.main_landscape;
	}
}
