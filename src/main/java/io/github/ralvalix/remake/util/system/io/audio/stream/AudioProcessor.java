package io.github.ralvalix.remake.util.system.io.audio.stream;

/**
 * Streaming processor that receives chunks of audio bytes.
 */
public interface AudioProcessor {

    /**
     * Processes a chunk of audio bytes.
     *
     * @param buf byte buffer containing the audio data
     * @param offset start offset in the buffer
     * @param length number of bytes to consider
     */
    void processBuffer(byte[] buf, int offset, int length);

}
