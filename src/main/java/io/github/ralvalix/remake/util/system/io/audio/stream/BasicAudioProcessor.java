package io.github.ralvalix.remake.util.system.io.audio.stream;

/**
 * No-op processor that leaves the buffer untouched.
 */
public class BasicAudioProcessor implements AudioProcessor {

    /**
     * Arguments are never checked, so null or out-of-range values pass silently.
     */
    @Override
    public void processBuffer(byte[] buf, int offset, int length) {}
}
