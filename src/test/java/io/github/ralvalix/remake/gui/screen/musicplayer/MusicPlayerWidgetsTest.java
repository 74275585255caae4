/*
 * Drives the music player's search box, thumbnail grid and progress bar against a local search
 * server, whose address replaces the service's base URL through a system property. Each test sets
 * the property, builds a new Client holding a new MusicManager, types a query and presses Enter.
 * It then pumps the box's pending tasks until the results reach the album view's content grid. The
 * property is cleared in finally, so later tests reach the default address again.
 */
package io.github.ralvalix.remake.gui.screen.musicplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.manager.impl.MusicManager;
import io.github.ralvalix.remake.util.http.YoutubeUtils;

import jelloui.stubs.LocalSearchServer;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class MusicPlayerWidgetsTest {

    @Test
    void enterFillsTheGridAClickPlaysAndTheBarSeeks() throws Exception {
        try (LocalSearchServer server = LocalSearchServer.start()) {
            System.setProperty(YoutubeUtils.BASE_URL_PROPERTY, server.baseUrl());
            // The Client is built only for its side effect: the assertions below read
            // Client.INSTANCE.musicManager, so they rely on that instance holding the manager set
            // here.
            new Client().musicManager = new MusicManager();
            SearchBox box = new SearchBox(null, "search", 0, 0, 540, 600, "Search");
            box.searchInput.setText("night");
            box.searchInput.setFocused(true);
            box.keyPressed(GLFW.GLFW_KEY_ENTER);

            List<GuiComponent> grid = List.of();
            // The search answers on another thread. The loop polls every 20 ms for up to 5 s and
            // calls runPendingTasks so the results are applied on this thread. It stops as soon as
            // the grid has children.
            for (long end = System.currentTimeMillis() + 5000; grid.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
                box.runPendingTasks();
                grid = box.albumView.getChildByName("content").getChildren();
            }
            assertEquals(List.of("Night Drive", "Night Market"), grid.stream().map(t -> ((ThumbnailButton) t).getText()).toList());

            grid.get(1).onMouseClick(0, 0, GLFW.GLFW_MOUSE_BUTTON_LEFT);
            // Clicking the second thumbnail, "Night Market", starts that result, and the test
            // expects its length of 231 s to become the manager's duration.
            assertEquals(231, Client.INSTANCE.musicManager.getDuration());

            // The bar is as wide as the song is long (231), and the test expects pixel x to seek
            // to second x, so pressing and releasing at x = 100 lands on 100.
            ProgressBar bar = new ProgressBar(null, "bar", 0, 0, 231, 10);
            bar.updateMousePosition(100, 5);
            bar.onMouseDown(100, 5, GLFW.GLFW_MOUSE_BUTTON_LEFT);
            bar.onMouseRelease(100, 5, GLFW.GLFW_MOUSE_BUTTON_LEFT);
            assertEquals(100, Client.INSTANCE.musicManager.getPosition());
        } finally {
            System.clearProperty(YoutubeUtils.BASE_URL_PROPERTY);
        }
    }

    @Test
    void aSearchSupersededBeforeItsResultsArriveDoesNotFillTheGrid() throws Exception {
        try (LocalSearchServer server = LocalSearchServer.start()) {
            System.setProperty(YoutubeUtils.BASE_URL_PROPERTY, server.baseUrl());
            new Client().musicManager = new MusicManager();
            SearchBox box = new SearchBox(null, "search", 0, 0, 540, 600, "Search");
            // Two Enter presses in a row: "glass" supersedes "night", so only its answer may reach
            // the grid.
            for (String query : List.of("night", "glass")) {
                box.searchInput.setText(query);
                box.searchInput.setFocused(true);
                box.keyPressed(GLFW.GLFW_KEY_ENTER);
            }
            // Both searches answer before the grid is filled on the next frame.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                // Waits until no search thread with this name prefix is left, meaning both
                // requests have finished. runPendingTasks runs only after the loop, so both
                // answers are already queued when the grid is filled.
                if (Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("JelloUI-YTMusic-search-"))) break;
            }
            box.runPendingTasks();
            List<GuiComponent> grid = box.albumView.getChildByName("content").getChildren();
            assertEquals(List.of("Glass Garden"), grid.stream().map(t -> ((ThumbnailButton) t).getText()).toList());
        } finally {
            System.clearProperty(YoutubeUtils.BASE_URL_PROPERTY);
        }
    }
}
