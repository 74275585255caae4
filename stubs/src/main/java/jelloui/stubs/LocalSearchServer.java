// Stand-in for the video search service (an Invidious-compatible /api/v1/search JSON API), which cannot be reached here.
package jelloui.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Answers {@code GET /api/v1/search?q=…} from its own short song list, keeping the songs that hold every word of q. */
public final class LocalSearchServer implements AutoCloseable {
    // videoId, title, author, authorId, lengthSeconds
    private static final String[][] SONGS = {
            {"aQ1w2E3r4T5", "Night Drive", "Low Tide", "UClowtide0001", "214"},
            {"bZ9x8C7v6B5", "Harbour Lights", "Low Tide", "UClowtide0001", "187"},
            {"cM1n2B3v4C5", "Paper Planes in June", "Low Tide", "UClowtide0001", "243"},
            {"dL0k9J8h7G6", "Glass Garden", "Mira Vale", "UCmiravale002", "199"},
            {"eP5o4I3u2Y1", "Night Market", "Mira Vale", "UCmiravale002", "231"},
            {"fT6r5E4w3Q2", "Static Summer", "The Ninth Room", "UCninthroom03", "176"},
    };

    private final HttpServer server;

    private LocalSearchServer(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 with a free port. */
    public static LocalSearchServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/search", exchange -> {
            String query = "";
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.startsWith("q=")) {
                    query = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
                }
            }
            JsonArray results = new JsonArray();
            for (String[] song : SONGS) {
                String text = (song[1] + " " + song[2]).toLowerCase(Locale.ROOT);
                boolean matches = true;
                for (String word : query.trim().split("\\s+")) {
                    matches &= text.contains(word);
                }
                if (matches) {
                    JsonObject video = new JsonObject();
                    video.addProperty("type", "video");
                    video.addProperty("videoId", song[0]);
                    video.addProperty("title", song[1]);
                    video.addProperty("author", song[2]);
                    video.addProperty("authorId", song[3]);
                    video.addProperty("lengthSeconds", Integer.parseInt(song[4]));
                    results.add(video);
                }
            }
            byte[] body = results.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new LocalSearchServer(server);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
