/*
 * Foreground service that only launches the fake call screen. Each start shows a notification to
 * enter the foreground, opens CallScreenActivity in a new task and stops itself at once.
 */
package com.draritro.fakecall;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Started by ServiceReceiver from Android 10 on: goes to the foreground, starts the call screen and
 * stops.
 */
public class BackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The channel is the one mainApp creates at startup.
        startForeground(1, new NotificationCompat.Builder(this, "com.draritro.fakecall.notifchannel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Incoming call")
                .build());
        Intent i = new Intent(this, CallScreenActivity.class);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        stopSelf();
        // The service stops itself right away, and START_NOT_STICKY keeps the system from
        // recreating it after it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
