/*
 * TimerTask scheduled on a java.util.Timer that refreshes a RecordDialog on each tick by handing a
 * new TimerUiUpdater for that dialog to the UI thread.
 */
package app.fakecall.screen;

import com.draritro.fakecall.RecordDialog;

import java.util.TimerTask;

public class RecordTimerTask
        extends TimerTask {
    public final RecordDialog screen;

    public RecordTimerTask(RecordDialog
                                   recordDialog) {
        screen = recordDialog;
    }

    /**
     * Runs on the Timer thread, so the update is posted to the UI thread and is skipped once the
     * dialog has no activity.
     */
    @Override
    public void run() {
        if (screen.getActivity() != null) {
            // getActivity is read twice, so the check and the post are two separate reads.
            screen.getActivity().runOnUiThread(new TimerUiUpdater(screen));
        }
    }
}
