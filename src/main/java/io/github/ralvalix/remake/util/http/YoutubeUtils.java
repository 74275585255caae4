package io.github.ralvalix.remake.util.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.github.ralvalix.remake.util.client.yt.DataType;
import io.github.ralvalix.remake.util.client.yt.SongData;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Song search over an Invidious-compatible JSON API ({@code GET /api/v1/search?q=…&type=video}),
 * whose base address is the system property {@value #BASE_URL_PROPERTY}.
 */
public final class YoutubeUtils {
    public static final String BASE_URL_PROPERTY = "jelloui.youtube.baseUrl";

    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /** The videos found for {@code query}; throws an unchecked exception when the search fails. */
    public static List<SongData> getFromSearch(String query) {
        String base = System.getProperty(BASE_URL_PROPERTY, "").trim();
        if (base.isEmpty()) {
            throw new IllegalStateException("No search service set: start with -D" + BASE_URL_PROPERTY + "=<address>");
        }
        URI uri = URI.create(base.replaceAll("/+$", "") + "/api/v1/search?type=video&q="
                + URLEncoder.encode(query == null ? "" : query.trim(), StandardCharsets.UTF_8));

        HttpResponse<String> response;
        try {
            response = HTTP.send(HttpRequest.newBuilder(uri).timeout(Duration.ofSeconds(10)).GET().build(),
                    HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw new UncheckedIOException("Search request to " + uri + " failed", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Search request interrupted", e);
        }
        if (response.statusCode() != 200) {
            throw new IllegalStateException("Search service answered " + response.statusCode() + " for " + uri);
        }

        List<SongData> songs = new ArrayList<>();
        for (JsonElement element : JsonParser.parseString(response.body()).getAsJsonArray()) {
            JsonObject video = element.getAsJsonObject();
            // Channels and playlists can be mixed in; only videos carry a videoId.
            if (!video.has("videoId")) {
                continue;
            }
            songs.add(new SongData(string(video, "videoId"), string(video, "title"), string(video, "author"),
                    string(video, "authorId"), null, null,
                    video.has("lengthSeconds") ? video.get("lengthSeconds").getAsInt() : -1,
                    null, "video", DataType.SEARCH.name()));
        }
        return songs;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
