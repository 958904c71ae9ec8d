/*
 * Receives the scheduled broadcast built by MainActivity.createServicePendingIntent and starts the
 * fake call. Below Android 10 it opens CallScreenActivity directly; from Android 10 on it starts
 * BackgroundService instead.
 */
package com.draritro.fakecall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class ServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Intent i = new Intent(context, CallScreenActivity.class);
            // A receiver's context has no task of its own, so a new task is needed to start the
            // activity.
            i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            context.startActivity( i );
        } else {
            Intent myIntent = new Intent(context, BackgroundService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(myIntent);
            } else {
                context.startService(myIntent);
            }
        }

    }
}
