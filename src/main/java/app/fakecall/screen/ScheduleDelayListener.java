/*
 * Turns a choice from a list of delays into an exact wakeup alarm that fires MainActivity's
 * service PendingIntent after that delay. Any alarm already set for the same intent is cancelled
 * first, and a toast confirms the schedule.
 */
package app.fakecall.screen;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.draritro.fakecall.MainActivity;

public class ScheduleDelayListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final ArrayAdapter adapter;

    public ScheduleDelayListener(MainActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long delayMillis;
        switch (which) {// 5 Sec, 10 Sec, 15 Sec, 20 Sec, 30 Sec, 1 Min, 2 Min, 5 Min, 10 Min, 15 Min
            case 0:
                delayMillis = 5000;
                break;
            case 1:
                delayMillis = 10000;
                break;
            case 2:
                delayMillis = 15000;
                break;
            case 3:
                delayMillis = 20000;
                break;
            case 4:
                delayMillis = 30000;
                break;
            case 5:
                delayMillis = 60000;
                break;
            case 6:
                delayMillis = 120000;
                break;
            case 7:
                delayMillis = 300000;
                break;
            case 8:
                delayMillis = 600000;
                break;
            case 9:
                delayMillis = 900000;
                break;
            // Any index outside 0..9 schedules the call at once, with zero delay.
            default:
                delayMillis = 0;
        }
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Cancels any pending alarm for an intent built with the same request code 50 and empty
        // argument, so picking again moves the call rather than adding a second one.
        alarmManager.cancel(MainActivity.createServicePendingIntent(activity, 50, ""));
        // Uses time since boot, which keeps counting in deep sleep and ignores wall-clock changes;
        // e.g. choice 5 fires 60000 ms after the tap and wakes the device.
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis,
                MainActivity.createServicePendingIntent(activity, 50, ""));
        Toast.makeText(activity, "Fake call scheduled !", Toast.LENGTH_SHORT).show();
    }
}
