package io.github.ralvalix.remake.util.http;

import io.github.ralvalix.remake.util.client.yt.SongData;

import jelloui.stubs.LocalSearchServer;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class YoutubeUtilsTest {

    @Test
    void searchesTheServiceAtTheConfiguredAddress() throws Exception {
        try (LocalSearchServer server = LocalSearchServer.start()) {
            System.setProperty(YoutubeUtils.BASE_URL_PROPERTY, server.baseUrl() + "/");
            assertEquals(List.of("Night Drive", "Night Market"),
                    YoutubeUtils.getFromSearch("night").stream().map(song -> song.title).toList());
            SongData song = YoutubeUtils.getFromSearch("paper low tide").get(0);
            assertEquals("cM1n2B3v4C5", song.id);
            assertEquals("Low Tide", song.getChannelName());
            assertEquals("UClowtide0001", song.artistId);
            assertEquals(243, song.durationSeconds);
            assertTrue(YoutubeUtils.getFromSearch("no such song").isEmpty());
        } finally {
            System.clearProperty(YoutubeUtils.BASE_URL_PROPERTY);
        }
        assertThrows(IllegalStateException.class, () -> YoutubeUtils.getFromSearch("night"));
    }
}
