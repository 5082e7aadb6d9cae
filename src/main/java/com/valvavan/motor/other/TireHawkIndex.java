/*
 * Splash screen that plays a looping four-frame loading animation and then either opens the main
 * screen or starts the background service. onStart reads the saved settings, stops the service,
 * starts the animation Handler and reads the NextLoad extra and the current Wi-Fi SSID. Each
 * animation tick advances count. A network name containing "TireHawk" but not "TireHawk-MC" stops
 * the animation and shows an error dialog. Otherwise, once count passes its limit, the tick calls
 * onStop directly. onStop uses count to decide: above 12 it launches the main screen, otherwise it
 * saves isOnOff as false and starts the service.
 */
package com.valvavan.motor.other;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.valvavan.motor.tirehawk.R;
import com.valvavan.motor.tirehawk.TireHawkActivity;
import com.valvavan.motor.tirehawk.TireHawkActivity_landscape;
import com.valvavan.motor.tirehawk.TireHawkService;

public class TireHawkIndex extends Activity {

	private SharedPreferences sp;
	private ImageView imgdefault;
	private Handler imgHandler_Data;
	private int count = 0;
	private boolean isOnOff = false;
	private String msgTemUnit = "°C";
	private String msgPreUnit = "psi";
	private int alarmsound_value = 0;
	private boolean musicChecked = false;
	private boolean vibrChecked = false;
	private String NextLoad = "";
	private WifiManager wifiManager;
	private String NetworkNowName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		setContentView(R.layout.index);
		
		ReadSetting();
		// The service is stopped while the splash screen shows. onStop starts it again when the
		// splash is left before the animation finishes.
		stopService(new Intent(this, TireHawkService.class));
		
		imgdefault = (ImageView) findViewById(R.id.imgdefault);
		imgHandler_Data = new Handler();
		imgHandler_Data.postDelayed(imgFlicker_Data, 5);
		
		// getExtras() returns null when the activity was started without extras, so the exception
		// leaves NextLoad empty. A missing key gives null instead, which the tick checks.
		try {
			NextLoad = getIntent().getExtras().getString("NextLoad");
		} catch (Exception e) {
			NextLoad = "";
		}
		
		try {
			wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	    WifiInfo info = wifiManager.getConnectionInfo();  
    	    NetworkNowName = info.getSSID().trim();
    	    // An unknown network reports "<unknown ssid>". It is mapped to empty so that the model
    	    // check in the tick is skipped.
    	    if("<unknown ssid>".equals(NetworkNowName)){
    	    	NetworkNowName = "";
    	    }
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    Log.d("Dev", "NetworkNowName "+ NetworkNowName);
	}
	
	public void showDialog() {
		try {
			new AlertDialog.Builder(this)
            .setMessage(getResources().getString(R.string.link_error))
            .setCancelable(false)
            .setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TireHawkIndex.this.finish();
            }
            }).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

	private void WriteSetting() {

		// sp is assigned in ReadSetting, which onStart calls before any path can reach here.
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(StringClass.SETTING_BOOLEANISONOFF, isOnOff);
		editor.commit();
	}
	
	private void ReadSetting() {

		sp = getSharedPreferences(StringClass.PREF, MODE_PRIVATE);
		// Stored values fall back to the field initialisers, for example "°C" and "psi". These
		// four keys are literals, not StringClass constants.
		isOnOff = sp.getBoolean(StringClass.SETTING_BOOLEANISONOFF, isOnOff);
		msgTemUnit = sp.getString("msgTemUnit", msgTemUnit);
		msgPreUnit = sp.getString("msgPreUnit", msgPreUnit);
		alarmsound_value = sp.getInt("alarmsound_value", alarmsound_value);
		musicChecked = sp.getBoolean("musicChecked", musicChecked);
		vibrChecked = sp.getBoolean("vibrChecked", vibrChecked);
	}
	
	private final Runnable imgFlicker_Data = new Runnable() {
		public void run() {
			// The old frame's callback is cleared before it is replaced, so the discarded drawable
			// no longer points back at the view.
			if (imgdefault.getDrawable() != null)
				imgdefault.getDrawable().setCallback(null);
			switch (count % 4) {
			case 0:
				imgdefault.setImageDrawable(Tool.decodeFile(
						TireHawkIndex.this, R.drawable.loading1));
				break;
			case 1:
				imgdefault.setImageDrawable(Tool.decodeFile(
						TireHawkIndex.this, R.drawable.loading2));
				break;
			case 2:
				imgdefault.setImageDrawable(Tool.decodeFile(
						TireHawkIndex.this, R.drawable.loading3));
				break;
			case 3:
				imgdefault.setImageDrawable(Tool.decodeFile(
						TireHawkIndex.this, R.drawable.loading4));
				break;
			default:
				break;
			}
			// The next tick is posted before the checks below. The removeCallbacks calls in this
			// branch and in onStop are what cancel it.
			imgHandler_Data.postDelayed(this, 5);
			
			// connected to a sensor network of another model: stop loading and report
			if(NetworkNowName.trim().length() > 0 && NetworkNowName.contains("TireHawk") && !NetworkNowName.contains("TireHawk-MC")){
				imgHandler_Data.removeCallbacks(imgFlicker_Data);
				showDialog();
			}else{
				count++;
				// The tick count limit is 130 when NextLoad is present and 12 otherwise. Without
				// NextLoad, the 13th tick raises count to 13 and calls onStop. With NextLoad it
				// takes 131 ticks.
				if (NextLoad != null && NextLoad.length() > 0) {
					if (count > 130) {
						onStop();
					}
				} else {
					if (count > 12) {
						onStop();
					}
				}
			}
		}
	};
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			imgHandler_Data.removeCallbacks(imgFlicker_Data);
			
			// count > 12 means the animation reached its limit; leaving earlier starts the service.
			if (count > 12) {
				count = 0;
				Intent it = new Intent();
				// Only the landscape screen receives the unit, sound and vibration settings as
				// extras, and only this branch saves isOnOff as false before launching.
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					count = 0;
					isOnOff = false;
					WriteSetting();
					it.setClass(this, TireHawkActivity_landscape.class);
					it.putExtra("msgTemUnit", msgTemUnit);
					it.putExtra("msgPreUnit", msgPreUnit);
					it.putExtra("alarmsound_value", alarmsound_value);
					it.putExtra("musicChecked", musicChecked);
					it.putExtra("vibrChecked", vibrChecked);
				} else
					it.setClass(this, TireHawkActivity.class);
				startActivity(it);
				// The process is ended right after the new activity is requested.
				System.exit(0);
			}else if(count <= 12){
				count = 0;
				isOnOff = false;
				WriteSetting();
				
				Intent Serviceit = new Intent();
				Serviceit.setClass(this, TireHawkService.class);
				startService(Serviceit);
				finish();
			} 
		} catch (Exception e) {
			count = 0;
			isOnOff = false;
			WriteSetting();
			
			Intent Serviceit = new Intent();
			Serviceit.setClass(this, TireHawkService.class);
			startService(Serviceit);
			finish();
		}
	}
}
