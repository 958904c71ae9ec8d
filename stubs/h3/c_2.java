// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package h3;

public final class c_2 {

    /**
     * A recording's settings, in AudioRecord's terms: audio source, encoding, channel mask and
     * sample rate.
     */
    public static class a_2 {
        public final int audioSource, encoding, channelMask, sampleRate;

        public a_2(int audioSource, int encoding, int channelMask, int sampleRate) {
            this.audioSource = audioSource;
            this.encoding = encoding;
            this.channelMask = channelMask;
            this.sampleRate = sampleRate;
        }
    }
}
