package io.github.ralvalix.remake.util.system.io.audio;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Short interface sounds, read from {@code assets/jelloui/sounds/<name>.wav} on the class path. */
public final class SoundUtils {
    private static final Logger LOGGER = LogManager.getLogger(SoundUtils.class);

    /**
     * Starts the sound and returns at once; the clip closes itself when it ends. A missing sound,
     * or a machine without an audio device, is logged and otherwise ignored.
     */
    public static void play(String name) {
        String path = "/assets/jelloui/sounds/" + name + ".wav";
        // A missing file is checked before the try so it gets its own warning rather than an
        // exception.
        InputStream resource = SoundUtils.class.getResourceAsStream(path);
        if (resource == null) {
            LOGGER.warn("No sound at {}", path);
            return;
        }
        // The buffering supplies the mark/reset support that getAudioInputStream needs to probe
        // the format. Resource streams may lack it.
        try (InputStream in = new BufferedInputStream(resource); AudioInputStream audio = AudioSystem.getAudioInputStream(in)) {
            Clip clip = AudioSystem.getClip();
            // The listener is added before start so the STOP at the end of playback always closes
            // the line. Closing the streams on leaving the try does not cut the sound short,
            // because open reads all the data into the clip.
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP) clip.close();
            });
            clip.open(audio);
            clip.start();
        } catch (IOException | UnsupportedAudioFileException | LineUnavailableException | IllegalArgumentException e) {
            LOGGER.warn("Could not play sound {}: {}", name, e.toString());
        }
    }
}
