/*
 * A dialog fragment that records microphone audio to a WAV file, plays it back and reports the
 * file path when closed. onCreateView builds the recorder and a timestamped file path.
 * onCreateDialog builds the view, whose single button drives the state machine below. Recording
 * starts only once a start sound has finished: at that point the output stream is opened and the
 * recorder's task is submitted. A per-second timer runs during recording and playback; the close
 * button stops any recording and calls recordListener with filePath, and onPause releases the
 * timer and both players.
 */
package com.draritro.fakecall;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import recorder.AudioConfig;
import recorder.AudioTransport;
import recorder.FileRecorder;
import recorder.RecordSource;
import recorder.Recorder;
import recorder.WavRecorder;

import app.fakecall.screen.AnimatorEndListener;
import app.fakecall.screen.RecordProgressListener;
import app.fakecall.screen.RecordTimerTask;
import app.fakecall.screen.MediaCompletionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class RecordDialog extends DialogFragment {
    /**
     * The close button calls this without a null check, so it has to be set before the dialog is
     * closed with that button.
     */
    public OnRecordSavedListener recordListener;

    public interface OnRecordSavedListener {
        void onRecordSaved(String path);
    }

    /**
     * Matched by string in the button's switch; a value outside the five cases makes a click run
     * only the scale animation.
     */
    public String state = "INIT";
    public Timer timer;
    public TextView timerText;
    public FloatingActionButton recordButton;
    /**
     * Both are zeroed in onCreateDialog; leaving RECORD zeroes elapsedSeconds again, and starting
     * playback zeroes playbackSeconds.
     */
    public int elapsedSeconds, playbackSeconds;
    public Recorder recorder;
    /**
     * Stays null until onCreateView picks the output file, and is then reported to recordListener
     * as is.
     */
    public String filePath = null;
    /**
     * soundPlayer plays the start and stop cues, and playbackPlayer plays the recording; onPause
     * releases both and nulls them.
     */
    public MediaPlayer soundPlayer, playbackPlayer;
    /**
     * When null, the argument title (or "Record audio") and "CLOSE" are used instead.
     */
    public String title, closeButtonText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.record_dialog, null);
        // Title lookup order: the title field, then the "title" argument, then "Record audio". The
        // argument lookup assumes setArguments was called, as newInstance does.
        String titleText = (title == null) ? getArguments().getString("title", "Record audio") : title;

        timerText = layout.findViewById(R.id._txtTimer);
        // The title sits in the timer text until the first timer tick replaces it.
        timerText.setText(titleText);
        recordButton = layout.findViewById(R.id.btnRecord);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.fast_out_slow_in);
                // Each click scales the button up by 10 percent, and AnimatorEndListener is handed
                // this fragment for the end of the animation.
                recordButton.animate().scaleX(1.1f).scaleY(1.1f).setInterpolator(interpolator).setListener(new AnimatorEndListener(RecordDialog.this));
                // States move INIT -> RECORD -> STOP -> PLAY <-> PAUSE
                switch (state) {
                    case "RECORD":
                        try {
                            ((WavRecorder) recorder).stop();
                            // The player released here was created in the INIT case for the start
                            // sound, and it is replaced by one that plays the stop sound.
                            soundPlayer.release();
                            soundPlayer = MediaPlayer.create(getContext(), R.raw.pop);
                            soundPlayer.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        recordButton.setImageResource(R.drawable.ic_play);
                        state = "STOP";
                        // The display and counter are cleared so that playback timing starts from
                        // 00:00:00.
                        timerText.setText("00:00:00");
                        elapsedSeconds = 0;
                        break;
                    case "STOP":
                        // A new player is built for each playback from STOP. On failure the break
                        // below skips the state change.
                        playbackPlayer = new MediaPlayer();
                        try {
                            playbackPlayer.setDataSource(filePath);
                            playbackPlayer.prepare();
                            playbackPlayer.setOnCompletionListener(new MediaCompletionListener(RecordDialog.this));
                        } catch (IOException e) {
                            // Nothing to play: the player goes and the state stays "STOP".
                            e.printStackTrace();
                            playbackPlayer.release();
                            playbackPlayer = null;
                            break;
                        }
                        recordButton.setImageResource(R.drawable.ic_pause);
                        state = "PLAY";
                        playbackSeconds = 0;
                        // Any earlier timer is cancelled first so that only one RecordTimerTask
                        // ticks; it runs at once and then every 1000 ms.
                        stopTimer();
                        timer = new Timer();
                        timer.scheduleAtFixedRate(new RecordTimerTask(RecordDialog.this), 0, 1000);
                        playbackPlayer.start();
                        break;
                    // PLAY and PAUSE toggle the same prepared player; the timer is not touched
                    // here.
                    case "PLAY":
                        recordButton.setImageResource(R.drawable.ic_play);
                        state = "PAUSE";
                        playbackPlayer.pause();
                        break;
                    case "PAUSE":
                        recordButton.setImageResource(R.drawable.ic_pause);
                        state = "PLAY";
                        playbackPlayer.start();
                        break;
                    case "INIT":
                        recordButton.setImageResource(R.drawable.ic_stop);
                        // The state becomes RECORD at once, but no audio is written until the
                        // start sound's completion callback runs.
                        state = "RECORD";

                        try {
                            soundPlayer = MediaPlayer.create(getContext(), R.raw.hangouts_message);
                            soundPlayer.start();
                            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer arg0) {
                                    // Start writing to the output file once the start sound has played
                                    FileRecorder fileRecorder = (FileRecorder) recorder;
                                    // The file given to WavRecorder in onCreateView is read back
                                    // through the recorder's file field.
                                    File outputFile = fileRecorder.file;
                                    if (outputFile == null) {
                                        throw new RuntimeException("file is null !");
                                    }
                                    FileOutputStream stream;
                                    try {
                                        stream = new FileOutputStream(outputFile);
                                    } catch (FileNotFoundException e) {
                                        throw new RuntimeException("could not build OutputStream from this file "
                                                + outputFile.getName(), e);
                                    }
                                    // The stream is attached before the task is submitted, so the
                                    // recording task has somewhere to write.
                                    fileRecorder.outputStream = stream;
                                    fileRecorder.executor.submit(fileRecorder.recordingTask);
                                    stopTimer();
                                    timer = new Timer();
                                    timer.scheduleAtFixedRate(new RecordTimerTask(RecordDialog.this), 0, 1000);
                                }
                            });
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Set the layout for the dialog
        builder.setView(layout);
        String buttonText = (closeButtonText == null) ? "CLOSE" : closeButtonText;
        builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an active recording needs stopping; in every other state the path is
                // reported as is, including INIT, when nothing has been recorded.
                if (state.equals("RECORD")) {
                    try {
                        ((WavRecorder) recorder).stop();
                        stopTimer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                recordListener.onRecordSaved(filePath);
            }
        }).setTitle("Record audio");
        elapsedSeconds = 0;
        playbackSeconds = 0;
        AlertDialog dialog = builder.create();
        // Keeps the soft keyboard hidden when the dialog window appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Mono 16-bit PCM at 44100 Hz is 44100 × 2 = 88200 bytes of audio per second.
        AudioConfig audioConfig = new AudioConfig(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO, 44100);
        RecordSource audioSource = new RecordSource(audioConfig);

        AudioTransport transport = new AudioTransport(audioSource, new RecordProgressListener(this));

        // Names follow yyyyMMdd_HHmmss.wav, so two dialogs opened within the same second get the
        // same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String currentDateandTime = sdf.format(new Date());
        // The folder is "fakecall" under the public Music directory; mkdir creates only this last
        // level, and its result is not checked.
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "fakecall");
        if (!storageDir.exists())
            storageDir.mkdir();
        File file = new File(storageDir, currentDateandTime + ".wav");
        this.filePath = file.getPath();
        recorder = new WavRecorder(transport, file);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The title goes into the arguments bundle. onCreateDialog reads the title field first, then
     * this argument.
     */
    public static RecordDialog newInstance(String title) {
        RecordDialog dialog = new RecordDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Cancels and purges the timer, then nulls it, so calling this when no timer exists does
     * nothing.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog without the close button, so recordListener is not
        // called. This also runs once the close button has dismissed the dialog: a recording is
        // finished, and the timer and both players stop.
        if (state.equals("RECORD")) {
            try {
                ((WavRecorder) recorder).stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stopTimer();
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (playbackPlayer != null) {
            playbackPlayer.release();
            playbackPlayer = null;
        }
        // Dismissing here means the dialog does not survive the fragment being paused.
        this.dismiss();
    }
}
