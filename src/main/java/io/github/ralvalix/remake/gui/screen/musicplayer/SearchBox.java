/*
 * Provides a YouTube music search panel: a text field kept on top of a scrollable grid of song
 * thumbnails. Pressing Enter in the field starts a daemon thread that fetches results, then queues
 * the UI update through addRunnable. A generation counter drops results from any search that a
 * newer one has replaced. Each result becomes a thumbnail in a three-column grid, and clicking one
 * asks the music manager to play related songs.
 */
package io.github.ralvalix.remake.gui.screen.musicplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.ScrollablePanel;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.manager.impl.MusicManager;
import io.github.ralvalix.remake.util.client.yt.SongData;
import io.github.ralvalix.remake.util.http.YoutubeUtils;
import io.github.ralvalix.remake.util.math.color.ColorHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class SearchBox extends Widget {
    public ScrollablePanel albumView;
    public TextField searchInput;

    private List<SongData> searchResults;
    private final MusicManager musicManager = Client.INSTANCE.musicManager;
    /**
     * Each Enter press takes the next value, and a finished search only applies its results if it
     * still holds the latest value.
     */
    private final AtomicInteger searchGeneration = new AtomicInteger();

    public SearchBox(GuiComponent parent, String name, int x, int y, int width, int height, String title) {
        super(parent, name, x, y, width, height, ColorHelper.DEFAULT_COLOR, title, false);

        albumView = new ScrollablePanel(this, "albumView", 0, 0, width, height, ColorHelper.DEFAULT_COLOR, "View");
        addToList(albumView);

        searchInput = new TextField(this, "searchInput", 30, 14, width - 60, 70, TextField.INVERTED_COLORS, "", "Search...");
        addToList(searchInput);
        searchInput.setKeepOnTop(true);
    }

    @Override
    public void keyPressed(int keyCode) {
        if(keyCode == GLFW.GLFW_KEY_ENTER && searchInput.isFocused()) {
            searchInput.setFocused(false);
            String query = searchInput.getText();
            // The counter is incremented before the thread starts, so even overlapping searches
            // get distinct tokens.
            int generation = searchGeneration.incrementAndGet();

            Thread searchThread = new Thread(() -> {
                List<SongData> loadedResults = new ArrayList<>();
                try {
                    for (SongData result : YoutubeUtils.getFromSearch(query)) {
                        loadedResults.add(result);
                    }
                } catch (RuntimeException exception) {
                    Client.LOGGER.warn("Music search failed for query '{}'", query, exception);
                }

                // Building widgets is handed back through addRunnable instead of being done on the
                // worker thread.
                this.addRunnable(() -> {
                    // Ignore results of a search that was superseded by a newer one
                    if (generation != this.searchGeneration.get()) {
                        return;
                    }

                    this.searchResults = loadedResults;

                    // The old panel is discarded and a fresh one is built, which clears earlier
                    // thumbnails rather than appending to them.
                    removeChild(albumView);

                    albumView = new ScrollablePanel(this, "albumView", 0, 0, width, height, ColorHelper.DEFAULT_COLOR, "View");
                    addToList(albumView);

                    if (searchResults == null) {
                        return;
                    }

                    for (int index = 0; index < loadedResults.size(); index++) {
                        SongData song = loadedResults.get(index);
                        ThumbnailButton thumbnail = createThumbnail(index, song);
                        albumView.addToList(thumbnail);
                        thumbnail.onClick((parent, mouseButton) -> this.musicManager.playRelated(song));
                    }
                });
            }, "JelloUI-YTMusic-search-" + generation);
            // As a daemon, a slow search does not keep the JVM alive on shutdown.
            searchThread.setDaemon(true);
            searchThread.start();
        }

        // All keys, Enter included, still reach the default handling.
        super.keyPressed(keyCode);
    }

    @NotNull
    private ThumbnailButton createThumbnail(int index, SongData song) {
        int column = index % 3;
        int row = (index - column) / 3;
        // The columns land at x 10, 183 and 356, so each 183-wide thumbnail overlaps its neighbour
        // by 10 px. For example, index 4 gives column 1, row 1, at (183, 300).
        int xOffset = 10 + column * 183 - (column <= 0 ? 0 : 10) - (column <= 1 ? 0 : 10);
        // Rows start at 90, below the search field that ends at y 84. Rows step 210 while
        // thumbnails are 220 tall, so consecutive rows overlap by 10 px.
        int yOffset = 90 + row * 210;
        return new ThumbnailButton(albumView, xOffset, yOffset, 183, 220, song);
    }
}
