/*
 * Tests the world-selection screen as a player reaches it. Each test writes two worlds as
 * level.json files under the game directory's saves folder, starts a Client, and fires the
 * PreOpenScreenEvent that Minecraft's world list would cause, so the client's ScreenManager shows
 * its own screen. Input goes through ScreenManager's mouse, key and char handlers. The helpers
 * find components by name or text, click 5 px inside their corner, and pump frames until
 * asynchronous work such as world loading or backup zipping shows up. tearDown shuts the client
 * down and restores the window size and screen.
 */
package io.github.ralvalix.remake.gui.screen.singleplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.event.impl.PreOpenScreenEvent;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.manager.impl.ScreenManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.BackupConfirmScreen;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.OptimizeWorldScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

/** The world list as a player reaches it, on worlds in the tests' game directory. */
class SingleplayerScreenTest {
    private final Minecraft mc = Minecraft.getInstance();
    /**
     * Both folders are wiped in setUp, so every test starts with exactly the two worlds written
     * there and no old backups.
     */
    private final Path saves = mc.gameDirectory.toPath().resolve("saves"), backups = mc.gameDirectory.toPath().resolve("backups");
    /**
     * The window size is captured when the test instance is built, so tearDown can undo setUp's
     * resize to 1920x1080.
     */
    private final int width = mc.getWindow().getWidth(), height = mc.getWindow().getHeight();
    private Client client;
    private ScreenManager screens;

    @BeforeEach
    void setUp() throws IOException {
        // A handle of 0 means no window is open yet, so the window is opened on first use and
        // reused afterwards.
        if (mc.getWindow().handle() == 0) mc.getWindow().open("test");
        // Tall enough for the detail panel's buttons to lie inside it.
        mc.getWindow().onResize(1920, 1080);
        delete(saves);
        delete(backups);
        // lastPlayed 2 is newer than 1, so Alpha is listed first and is reached as "world0", with
        // Beta as "world1".
        world("alpha", "Alpha World", 2);
        world("beta", "Beta Creative", 1);
        client = new Client();
        client.onInitializeClient();
        screens = client.screenManager;
        // The title screen becomes the parent of the SelectWorldScreen below, and later asserts
        // use it to see that no world has started.
        mc.gui.setScreen(new TitleScreen());
        // What MixinGui does as Minecraft is about to open its world list.
        new PreOpenScreenEvent(new SelectWorldScreen(mc.gui.screen())).call();
    }

    @AfterEach
    void tearDown() {
        client.shutdown();
        mc.getWindow().onResize(width, height);
        mc.gui.setScreen(null);
    }

    private void world(String id, String name, long lastPlayed) throws IOException {
        Files.createDirectories(saves.resolve(id));
        Files.writeString(saves.resolve(id).resolve("level.json"),
                "{\"name\":\"" + name + "\",\"gameMode\":\"survival\",\"lastPlayed\":" + lastPlayed + "}");
    }

    private static void delete(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Files.walk lists a folder before its contents, so reverse order deletes each file
            // before its folder and every folder is empty when its turn comes. File.delete's
            // boolean result is ignored.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    /** Frames (and client tasks) until the condition holds; worlds load and backups zip off the render thread. */
    private void await(BooleanSupplier condition) {
        // The condition is checked before each frame, so one that already holds returns without
        // rendering. Each round runs queued client tasks and fires a Render2DEvent so the screen
        // animates and applies background results. After 5 s the assert fails the test.
        for (long end = System.nanoTime() + 5_000_000_000L; !condition.getAsBoolean(); ) {
            assertTrue(System.nanoTime() < end, "timed out");
            mc.runAllTasks();
            new Render2DEvent(1F, System.nanoTime(), false).call();
        }
    }

    /** The listed worlds' names, once there are that many, slid into place. */
    private List<String> listed(int count) {
        List<WorldListEntry> entries = new ArrayList<>();
        await(() -> {
            entries.clear();
            // The list is rebuilt on every try because the visit collects all WorldListEntry
            // components under the current screen afresh.
            screens.currentScreen.accept(c -> {
                if (c instanceof WorldListEntry entry) entries.add(entry);
            });
            return entries.size() == count;
        });
        // Entries may still be sliding in. Setting their horizontal translation to 0 puts them at
        // their final place, so later clicks at their absolute position hit them.
        entries.forEach(entry -> entry.setTranslateX(0));
        return entries.stream().map(entry -> entry.getSummary().getLevelName()).toList();
    }

    /** The first component down the path, each step named by its name or its text. */
    private GuiComponent find(String... path) {
        GuiComponent at = screens.currentScreen;
        for (String step : path) {
            GuiComponent[] hit = {null};
            at.accept(c -> {
                // A step matches a component's name, or the text of a widget that is not a
                // TextField, so fields match only by name and not by what was typed into them. The
                // first match in visit order wins.
                if (hit[0] == null && (step.equals(c.getName()) || !(c instanceof TextField) && c instanceof Widget w && step.equals(w.getText()))) hit[0] = c;
            });
            assertNotNull(hit[0], step);
            at = hit[0];
        }
        return at;
    }

    private void click(GuiComponent target) {
        // The pointer moves 5 px inside the top-left corner. Button 0 (left) is then pressed and
        // released through the ScreenManager, as window input would be.
        screens.onMouseMove(target.getAbsoluteX() + 5, target.getAbsoluteY() + 5);
        screens.onMouseButton(0, GLFW_PRESS, 0);
        screens.onMouseButton(0, GLFW_RELEASE, 0);
    }

    /** Selects the world, then picks the action from the detail panel's "..." menu. */
    private void action(String world, String label) {
        click(find("list", world));
        click(find("detail", "more"));
        click(find("worldActions", label));
    }

    @Test
    void worldsFromSavesAreListedNewestFirstAndTheSearchKeepsNamesHoldingItInAnyCase() {
        assertEquals(List.of("Alpha World", "Beta Creative"), listed(2));
        click(find("search"));
        "CREAT".chars().forEach(c -> screens.onChar(c));
        assertEquals(List.of("Beta Creative"), listed(1));
        for (int i = 0; i < 5; i++) screens.onKey(GLFW_KEY_BACKSPACE, GLFW_PRESS);
        assertEquals(2, listed(2).size());
    }

    @Test
    void aClickShowsTheWorldInTheDetailPanelAndASecondQuickClickPlaysIt() {
        listed(2);
        // One click only selects world1: the detail panel shows a play button and Minecraft's
        // screen stays the title screen. A second click right after starts the world, which shows
        // as Minecraft's GenericMessageScreen.
        click(find("list", "world1"));
        assertNotNull(find("detail", "play"));
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
        click(find("list", "world1"));
        assertInstanceOf(GenericMessageScreen.class, mc.gui.screen());
    }

    /** Renames the newest world from its detail panel; answers the name the field showed first. */
    private String rename(String typed) {
        listed(2);
        click(find("list", "world0"));
        click(find("detail", "edit"));
        TextField field = (TextField) find("editWorld", "World name");
        String shown = field.getText();
        field.setText(typed);
        click(find("editWorld", "Rename"));
        return shown;
    }

    @Test
    void renameWritesTheNewNameAndABlankNameKeepsTheOldOne() throws IOException {
        assertEquals("Alpha World", rename("Renamed"));
        // The field first shows "Renamed", which proves the first rename was saved. The second
        // rename types only spaces, and the file and list checks below show the name stayed
        // "Renamed".
        assertEquals("Renamed", rename("   "));
        assertTrue(Files.readString(saves.resolve("alpha/level.json")).contains("\"name\":\"Renamed\""));
        assertEquals(List.of("Renamed", "Beta Creative"), listed(2));
    }

    @Test
    void deleteAsksFirstThenRemovesTheWorldsFolder() {
        listed(2);
        action("world1", "Delete");
        // Choosing Delete only opens the confirmation. The folder still exists until the dialog's
        // own Delete button is clicked.
        assertTrue(find("deleteWorld").isSelfVisible());
        assertTrue(Files.isDirectory(saves.resolve("beta")));
        click(find("deleteWorld", "Delete"));
        assertFalse(Files.exists(saves.resolve("beta")));
        assertEquals(List.of("Alpha World"), listed(1));
    }

    @Test
    void resetIconRemovesTheIconAndTheHeroImage() throws IOException {
        // One-byte files are enough here, since the test checks only that both files are gone.
        Files.write(saves.resolve("alpha/icon.png"), new byte[] {1});
        Files.write(saves.resolve("alpha/jello_hero.png"), new byte[] {1});
        listed(2);
        action("world0", "Reset Icon");
        assertFalse(Files.exists(saves.resolve("alpha/icon.png")) || Files.exists(saves.resolve("alpha/jello_hero.png")));
    }

    @Test
    void backupZipsTheWorldIntoTheBackupFolderAndReopensTheList() throws IOException {
        listed(2);
        GuiComponent before = screens.currentScreen;
        action("world0", "Backup");
        // The zipping runs off the render thread, so the test waits for the current screen to
        // change, which shows that the list was reopened.
        await(() -> screens.currentScreen != before);
        // The first file in the backups folder must hold the world's files under its folder name,
        // for example "alpha/level.json".
        try (Stream<Path> zips = Files.list(backups); ZipFile zip = new ZipFile(zips.findFirst().orElseThrow().toFile())) {
            assertNotNull(zip.getEntry("alpha/level.json"));
        }
    }

    @Test
    void optimizeAsksAboutABackupThenOptimizesAndReturnsToTheList() {
        listed(2);
        GuiComponent before = screens.currentScreen;
        action("world1", "Optimize World");
        BackupConfirmScreen confirm = assertInstanceOf(BackupConfirmScreen.class, mc.gui.screen());
        // "Backup and continue"
        ((Button) confirm.children().get(0)).onPress();
        // The wait needs a new SingleplayerScreen instance, not the one seen before, and
        // Minecraft's screen must then be its OptimizeWorldScreen.
        await(() -> screens.currentScreen instanceof SingleplayerScreen && screens.currentScreen != before);
        assertInstanceOf(OptimizeWorldScreen.class, mc.gui.screen());
    }

    @Test
    void recreateAndNewOpenMinecraftsCreateWorldScreen() {
        listed(2);
        action("world0", "Recreate");
        assertInstanceOf(CreateWorldScreen.class, mc.gui.screen());
        // Minecraft's screen is cleared between the two checks, so the second assertion passes
        // only if "new" opens a CreateWorldScreen of its own.
        mc.gui.setScreen(null);
        click(find("new"));
        assertInstanceOf(CreateWorldScreen.class, mc.gui.screen());
    }
}
