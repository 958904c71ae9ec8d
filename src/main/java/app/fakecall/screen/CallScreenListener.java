package app.fakecall.screen;

import com.draritro.fakecall.RecordDialog;

import recorder.AudioRecorderFactory;

/**
 * Recording listener; it keeps no reference to the RecordDialog it is given.
 */
public class CallScreenListener
        implements AudioRecorderFactory.RecordingListener {
    public CallScreenListener(RecordDialog recordDialog) {
    }
}
