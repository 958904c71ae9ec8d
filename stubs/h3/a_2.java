// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package h3;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A recorder into a file. The caller opens d on b, then submits e to c to record into d.
 */
public abstract class a_2 implements g_2 {
    public final e_2.b_2 transport;
    public final File b;
    public final ExecutorService c = Executors.newSingleThreadExecutor();
    public OutputStream d;
    public final Runnable e = new Runnable() {
        @Override
        public void run() {
            try {
                writeHeaderSpace(d);
                transport.record(d);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    };

    protected a_2(e_2.b_2 transport, File file) {
        this.transport = transport;
        this.b = file;
    }

    /**
     * Leaves room for a header before the audio; the default format has none.
     */
    protected void writeHeaderSpace(OutputStream out) throws IOException {
    }
}
