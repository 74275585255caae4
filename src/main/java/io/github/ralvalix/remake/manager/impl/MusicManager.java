package io.github.ralvalix.remake.manager.impl;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.util.client.yt.SongData;
import io.github.ralvalix.remake.util.http.YoutubeUtils;
import io.github.ralvalix.remake.util.system.io.input.MediaKeyBridge;
import io.github.ralvalix.remake.util.system.io.input.MediaKeyEvent;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The music player: the current song, the related songs queued after it (found by a search for
 * its artist) and the play position. No sound output device is served here, so output is only
 * logged while the position runs on.
 */
public class MusicManager {
    private final Deque<SongData> queue = new ArrayDeque<>();
    /**
     * Most recent song first: push and pop both work at the head.
     */
    private final Deque<SongData> played = new ArrayDeque<>();
    /** Incremented by every playRelated, so only the latest song's search fills the queue. */
    private final AtomicInteger relatedGeneration = new AtomicInteger();
    private SongData current;
    private boolean playing;
    /** The position in seconds at positionNanos; while playing it runs on from there. */
    private double positionSeconds;
    private long positionNanos;

    public MusicManager() {
        // Answers false when media keys cannot be hooked. The player still works without them.
        if (!new MediaKeyBridge().start(this::onMediaKey)) {
            Client.LOGGER.info("Media keys are not available on this system");
        }
    }

    /** Plays {@code song} from the start and queues the songs a search for its artist finds. */
    public synchronized void playRelated(SongData song) {
        if (current != null) {
            played.push(current);
        }
        // Songs queued from the previous song's search are dropped.
        queue.clear();
        play(song);

        // A search that finishes after a newer playRelated sees a higher generation and adds
        // nothing.
        int generation = relatedGeneration.incrementAndGet();
        // A song with a blank channel name is searched by its title.
        String query = song.getChannelName().isBlank() ? song.getDisplayTitle() : song.getChannelName();
        Thread search = new Thread(() -> {
            List<SongData> related;
            try {
                related = YoutubeUtils.getFromSearch(query);
            } catch (RuntimeException e) {
                Client.LOGGER.warn("No related songs for '{}'", song.title, e);
                return;
            }
            synchronized (this) {
                if (generation == relatedGeneration.get()) {
                    // The song itself is left out, so it does not queue after itself.
                    related.stream().filter(found -> !found.id.equals(song.id)).forEach(queue::add);
                }
            }
        }, "JelloUI-music-related-" + generation);
        // Daemon, so a slow search does not keep the JVM running at exit.
        search.setDaemon(true);
        search.start();
    }

    /** The current song's length in seconds; 0 when nothing plays or the length is unknown. */
    public synchronized int getDuration() {
        // A negative length counts as unknown.
        return current == null ? 0 : Math.max(current.durationSeconds, 0);
    }

    /** The elapsed seconds of the current song. */
    public synchronized int getPosition() {
        return (int) position();
    }

    /** Moves the position, kept within the song; seeking to its end goes on to the next song. */
    public synchronized void seekTo(int seconds) {
        if (current != null) {
            setPosition(clamp(seconds));
            output("seek to " + (int) positionSeconds + " s");
            // Reading the position now moves on to the next song when the seek reached the end.
            position();
        }
    }

    /** Lets the output sound the point under a held seek bar; the position moves only on seekTo. */
    public synchronized void previewSeek(float seconds) {
        if (current != null) {
            Client.LOGGER.debug("No sound output device: preview at {} s not heard", clamp(seconds));
        }
    }

    private double clamp(double seconds) {
        int duration = getDuration();
        // With a duration of 200, -5 gives 0 and 250 gives 200. With an unknown length only
        // negatives are clamped.
        return Math.max(0, duration > 0 ? Math.min(seconds, duration) : seconds);
    }

    /** Reads the position; a finished song gives way to the next queued one. */
    private double position() {
        // While paused the stored position stands. While playing, the elapsed time is added:
        // stored 10 s plus 2.5e9 ns gives 12.5 s.
        double position = positionSeconds + (playing ? (System.nanoTime() - positionNanos) / 1e9 : 0);
        int duration = getDuration();
        if (duration > 0 && position >= duration) {
            if (queue.isEmpty()) {
                playing = false;
                // Storing the end keeps a stopped, finished song at its duration instead of
                // running on.
                setPosition(duration);
                return duration;
            }
            played.push(current);
            play(queue.poll());
            return 0;
        }
        return position;
    }

    private void play(SongData song) {
        current = song;
        playing = true;
        setPosition(0);
        output("play '" + song.title + "' (" + song.id + ")");
    }

    private void setPosition(double seconds) {
        positionSeconds = seconds;
        positionNanos = System.nanoTime();
    }

    private void output(String action) {
        Client.LOGGER.info("No sound output device: {} is not heard", action);
    }

    private synchronized void onMediaKey(MediaKeyEvent event) {
        if (current == null) {
            return;
        }
        switch (event) {
            case PLAY_PAUSE -> {
                // Freezing the position first lets a pause keep it and a resume run on from it.
                setPosition(position());
                playing = !playing;
            }
            case NEXT -> {
                if (!queue.isEmpty()) {
                    played.push(current);
                    play(queue.poll());
                }
            }
            // Past the first seconds, or with nothing before, "previous" restarts the song.
            case PREVIOUS -> {
                if (position() > 3 || played.isEmpty()) {
                    setPosition(0);
                } else {
                    // The current song goes back to the front of the queue, so NEXT returns to it.
                    queue.addFirst(current);
                    play(played.pop());
                }
            }
            case STOP -> {
                playing = false;
                setPosition(0);
            }
        }
    }
}
