// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

/**
 * A recording's settings, in AudioRecord's terms: audio source, encoding, channel mask and
 * sample rate.
 */
public class AudioConfig {
    public final int audioSource, encoding, channelMask, sampleRate;

    public AudioConfig(int audioSource, int encoding, int channelMask, int sampleRate) {
        this.audioSource = audioSource;
        this.encoding = encoding;
        this.channelMask = channelMask;
        this.sampleRate = sampleRate;
    }
}
