/*
 * Logs each received broadcast and starts MyFirebaseMessagingService with an explicit intent.
 */
package com.braririx.weatherforcast.livelocation.weather.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.braririx.weatherforcast.livelocation.weather.services.MyFirebaseMessagingService;

public class BootBroadCastReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("TAGG_BOOT_COMPLETE","Restart Completed");
        // startService throws IllegalStateException when the app may not start a background
        // service (Android 8.0 and later); that failure is dropped silently.
        try {
            context.startService(new Intent(context, MyFirebaseMessagingService.class));
        } catch (IllegalStateException ignored) {

        }
    }
}
