// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package h3;

import android.media.AudioFormat;
import android.media.AudioRecord;

public final class f_2 {

    /**
     * The audio source: an AudioRecord built from the settings.
     */
    public static class a_2 {
        public final c_2.a_2 config;
        public final int bufferSize;

        public a_2(c_2.a_2 config) {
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
}
