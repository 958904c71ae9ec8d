/*
 * A TimerTask that on each run posts to the activity's UI thread, shows the elapsed call time as
 * mm:ss and then advances the activity's callSeconds and callMinutes counters. The counters live
 * on the activity and are read and changed only inside the posted Runnable, so every update
 * happens on the UI thread.
 */
package app.fakecall.screen;

import com.draritro.fakecall.CallScreenActivity;

import java.util.TimerTask;

public class CallTimerTask extends TimerTask {
    public final CallScreenActivity activity;

    public CallTimerTask(CallScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String s1 = String.valueOf(activity.callMinutes);
                String s2 = String.valueOf(activity.callSeconds);
                // Single digits get a leading zero, e.g. 3 minutes 7 seconds shows as 03:07, while
                // minutes of 100 or more show unpadded.
                if (activity.callMinutes < 10) {
                    s1 = "0" + String.valueOf(activity.callMinutes);
                }
                if (activity.callSeconds < 10) {
                    s2 = "0" + String.valueOf(activity.callSeconds);
                }
                activity.txtCallTimer.setText(s1 + ":" + s2);
                // The label shows the count from before this increment. Seconds wrap at 60 into
                // minutes, which the next tick shows padded.
                activity.callSeconds++;
                if (activity.callSeconds == 60) {
                    activity.callSeconds = 0;
                    activity.callMinutes++;
                }
            }
        });
    }
}
