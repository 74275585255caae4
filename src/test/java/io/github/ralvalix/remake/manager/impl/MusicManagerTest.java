/*
 * Tests MusicManager's playback clock and its related-song queue. playRelated starts a song and
 * asks a search service, reached at the base URL from a system property, for related songs to
 * queue. The first test uses the shared local server. The second runs its own HttpServer that
 * holds the first request until released, showing that a search started earlier but answered later
 * queues nothing. The property is cleared after each test.
 */
package io.github.ralvalix.remake.manager.impl;

import com.sun.net.httpserver.HttpServer;

import io.github.ralvalix.remake.util.client.yt.SongData;
import io.github.ralvalix.remake.util.http.YoutubeUtils;

import jelloui.stubs.LocalSearchServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import static org.junit.jupiter.api.Assertions.*;

class MusicManagerTest {

    private static SongData song(String id, String artist, int seconds) {
        // Builds a song titled "Song <id>" with the given artist and length in seconds; the other
        // fields are null.
        return new SongData(id, "Song " + id, artist, null, null, null, seconds, null, null, null);
    }

    @AfterEach
    void clearServiceAddress() {
        System.clearProperty(YoutubeUtils.BASE_URL_PROPERTY);
    }

    @Test
    void playingRunsTheClockAndSeeksStayWithinTheSong() throws Exception {
        try (LocalSearchServer server = LocalSearchServer.start()) {
            System.setProperty(YoutubeUtils.BASE_URL_PROPERTY, server.baseUrl());
            MusicManager music = new MusicManager();
            assertEquals(0, music.getDuration());
            long started = System.nanoTime();
            music.playRelated(song("solo", "Nobody Known", 200));
            assertEquals(200, music.getDuration());
            // Sleeping 1.1 s makes sure at least one whole second has passed. The upper bound
            // counts whole seconds since just before playRelated, so a position in whole seconds
            // cannot exceed it.
            Thread.sleep(1100);
            int played = music.getPosition();
            // At least the second slept, and no more than has passed since the song began.
            assertTrue(played >= 1 && played <= (System.nanoTime() - started) / 1_000_000_000L, played + " s");
            // Seeks are clamped to the range from 0 to the duration: -5 gives 0, 90 stays 90, and
            // 500 gives the 200 s length.
            music.seekTo(-5);
            assertEquals(0, music.getPosition());
            music.seekTo(90);
            assertEquals(90, music.getPosition());
            music.seekTo(500);
            assertEquals(200, music.getPosition());
        }
    }

    @Test
    void aSupersededRelatedSearchQueuesNothing() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the blocked first request and the second be served at once. The
        // default executor would handle them one after the other, and the second would wait behind
        // the latch.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            // The handler tells the two searches apart by "First", the first song's artist, in the
            // query. That search blocks on the latch, so its answer arrives after the second
            // search has started.
            boolean first = exchange.getRequestURI().getQuery().contains("First");
            try {
                if (first) release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Each answer is one related song whose length marks its search: 30 s for the first
            // and 50 s for the second.
            byte[] body = ("[{\"videoId\":\"r\",\"title\":\"t\",\"lengthSeconds\":" + (first ? 30 : 50) + "}]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            System.setProperty(YoutubeUtils.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
            MusicManager music = new MusicManager();
            music.playRelated(song("a", "First", 100));
            music.playRelated(song("b", "Second", 100));
            release.countDown();
            // Half a second lets both answers arrive before the queue is checked.
            Thread.sleep(500);
            // Each seek to the end goes on to the next queued song; only the second search's song is queued.
            music.seekTo(100);
            // Seeking to 100 ends song b, and the next queued song is the 50 s one. Seeking that
            // to its end finds nothing more, so it stays current, sitting at 50. Had the first
            // search's 30 s song been queued, one of these durations would read 30.
            assertEquals(50, music.getDuration());
            music.seekTo(50);
            assertEquals(50, music.getDuration());
            assertEquals(50, music.getPosition());
        } finally {
            server.stop(0);
        }
    }
}
