/*
 * Gives AudioRecorderFactory a RecordingListener that holds no state; its constructor ignores the
 * dialog passed in.
 */
package app.fakecall.screen;

import com.draritro.fakecall.RecordDialog;

import recorder.AudioRecorderFactory;

/**
 * Recording listener; it keeps no reference to the RecordDialog it is given.
 */
public class RecordProgressListener
        implements AudioRecorderFactory.RecordingListener {
    public RecordProgressListener(RecordDialog recordDialog) {
    }
}
