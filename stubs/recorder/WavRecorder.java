// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

/**
 * The WAV recorder: 16-bit PCM after a 44-byte RIFF header that stop() writes once recording
 * stops.
 */
public class WavRecorder extends FileRecorder {
    public static final int HEADER_SIZE = 44;

    public WavRecorder(AudioTransport transport, File file) {
        super(transport, file);
    }

    @Override
    protected void writeHeaderSpace(OutputStream out) throws IOException {
        out.write(new byte[HEADER_SIZE]);
    }

    /**
     * Stops recording, closes the stream and writes the header with the sizes of the data written.
     */
    public void stop() throws IOException {
        transport.stop();
        executor.shutdown();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        if (outputStream == null)
            return;
        outputStream.close();
        try (RandomAccessFile wavFile = new RandomAccessFile(file, "rw")) {
            int dataSize = (int) (wavFile.length() - HEADER_SIZE);
            int channels = transport.source.channels();
            int bits = transport.source.bitsPerSample();
            int rate = transport.source.config.sampleRate;
            ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                    .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                    .putInt(rate).putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8)).putShort((short) bits)
                    .put("data".getBytes()).putInt(dataSize);
            wavFile.seek(0);
            wavFile.write(header.array());
        }
    }
}
