// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A recorder into a file. The caller opens outputStream on file, then submits recordingTask to
 * executor to record into outputStream.
 */
public abstract class FileRecorder implements Recorder {
    public final AudioTransport transport;
    public final File file;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public OutputStream outputStream;
    public final Runnable recordingTask = new Runnable() {
        @Override
        public void run() {
            try {
                writeHeaderSpace(outputStream);
                transport.record(outputStream);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    };

    protected FileRecorder(AudioTransport transport, File file) {
        this.transport = transport;
        this.file = file;
    }

    /**
     * Leaves room for a header before the audio; the default format has none.
     */
    protected void writeHeaderSpace(OutputStream out) throws IOException {
    }
}
