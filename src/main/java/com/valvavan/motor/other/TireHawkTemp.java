/*
 * Pass-through activity: onCreate calls onStop at once, which stops the background service, starts
 * TireHawkActivity with the shared intent and finishes this screen, so it never shows its own
 * content.
 */
package com.valvavan.motor.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvavan.motor.tirehawk.TireHawkActivity;
import com.valvavan.motor.tirehawk.TireHawkService;

public class TireHawkTemp extends Activity{

	Intent it = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		onStop();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		stopService(new Intent(this, TireHawkService.class));
		it.setClass(this, TireHawkActivity.class);
		startActivity(it);
		finish();
	}

}
