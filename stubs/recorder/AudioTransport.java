// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Pulls audio from the source and writes it to an output stream until stopped.
 */
public class AudioTransport {
    public final RecordSource source;
    public final AudioRecorderFactory.RecordingListener listener;
    public volatile boolean stopped;

    public AudioTransport(RecordSource source, AudioRecorderFactory.RecordingListener listener) {
        this.source = source;
        this.listener = listener;
    }

    /**
     * Records into out; returns once stop() is called.
     */
    public void record(OutputStream out) throws IOException {
        AudioRecord audioRecord = source.audioRecord();
        byte[] buffer = new byte[source.bufferSize];
        audioRecord.startRecording();
        try {
            while (!stopped) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0)
                    out.write(buffer, 0, read);
            }
        } finally {
            audioRecord.stop();
            audioRecord.release();
        }
    }

    public void stop() {
        stopped = true;
    }
}
