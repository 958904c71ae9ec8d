// Replacement (stubs/) for the WAV recorder library, which no registry serves: only what this app uses.
package recorder;

/**
 * A recorder, as RecordDialog holds it.
 */
public interface Recorder {
}
