// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

public final class AudioRecorderFactory {

    /**
     * Hears of a recording's progress; the app's listener needs no events.
     */
    public interface RecordingListener {
    }
}
