// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;

/**
 * The audio source: an AudioRecord built from the settings.
 */
public class RecordSource {
    public final AudioConfig config;
    public final int bufferSize;

    public RecordSource(AudioConfig config) {
        this.config = config;
        this.bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelMask, config.encoding);
    }

    public AudioRecord audioRecord() {
        return new AudioRecord(config.audioSource, config.sampleRate, config.channelMask, config.encoding, bufferSize);
    }

    public int channels() {
        return config.channelMask == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int bitsPerSample() {
        return config.encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }
}
