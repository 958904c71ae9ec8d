/*
 * Advances the counter for the screen's current mode by one on each run and shows it formatted.
 * States other than RECORD and PLAY change nothing.
 */
package app.fakecall.screen;

import com.draritro.fakecall.RecordDialog;

import util.TimeUtils;

public class TimerUiUpdater
        implements Runnable {
    public final RecordDialog screen;

    public TimerUiUpdater(RecordDialog
                                  recordDialog) {
        screen = recordDialog;
    }

    @Override
    public void run() {
        // Recording and playback keep separate counters, so one mode never moves the other's
        // count.
        if (screen.state.equals("RECORD")) {
            screen.elapsedSeconds++;
            screen.timerText.setText(TimeUtils.formatDuration(screen.elapsedSeconds));
        } else if (screen.state.equals("PLAY")) {
            screen.playbackSeconds++;
            screen.timerText.setText(TimeUtils.formatDuration(screen.playbackSeconds));
        }
    }
}
