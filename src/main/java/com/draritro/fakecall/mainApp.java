/*
 * Sets up process-wide state when the application starts. The application context and default
 * shared preferences are stored in static fields for other code to read. On Android O and newer, a
 * notification channel is also registered through the NotificationManager shared in
 * NotificationContextWrapper. That shared manager is filled here first if it is still null.
 */
package com.draritro.fakecall;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import app.fakecall.screen.NotificationContextWrapper;

public class mainApp extends Application {
    /**
     * Both statics are null until onCreate runs, so they are only usable after the application has
     * started.
     */
    public static SharedPreferences preferences;


    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        //If android version is more or equal to O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Notifications must use this same id to appear in this channel.
            String channelId = "com.draritro.fakecall.notifchannel";
            String channelName = "Fake Call CHANNEL";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            //create a notification channel
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            // Public visibility lets the full notification show on the lock screen.
            notificationChannel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);

            //Before creating a channel, get the shared notification manager, creating it on first use.
            if (NotificationContextWrapper.notificationManager == null) {
                NotificationContextWrapper.notificationManager =
                        (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            //create a notification channel
            NotificationContextWrapper.notificationManager.createNotificationChannel(notificationChannel);


        }
    }
}
