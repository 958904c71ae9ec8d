/*
 * Resets the recording screen when playback finishes: it frees the player held by RecordDialog and
 * returns the button icon, state, timer text and timer to their stopped form.
 */
package app.fakecall.screen;

import android.media.MediaPlayer;

import com.draritro.fakecall.R;
import com.draritro.fakecall.RecordDialog;

public class MediaCompletionListener
        implements MediaPlayer.OnCompletionListener {

    public final RecordDialog screen;

    public MediaCompletionListener(RecordDialog
                                           recordDialog) {
        screen = recordDialog;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (screen.playbackPlayer != null) {
            screen.playbackPlayer.stop();
            screen.playbackPlayer.reset();
            screen.playbackPlayer.release();
            // Clearing the field marks that no player is held, so a repeated call skips the whole
            // block.
            screen.playbackPlayer = null;

            screen.recordButton.setImageResource(R.drawable.ic_play);
            screen.state = "STOP";
            screen.timerText.setText("00:00:00");
            screen.stopTimer();


        }
    }
}
