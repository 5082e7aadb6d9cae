/*
 * Starts TireHawkService whenever this receiver gets any broadcast. It does not check the intent's
 * action or extras.
 */
package com.valvavan.motor.poweronoff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valvavan.motor.tirehawk.TireHawkService;

public class PowerOnBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceit = new Intent(context,
                TireHawkService.class);
        serviceit.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(serviceit);

    }

}
