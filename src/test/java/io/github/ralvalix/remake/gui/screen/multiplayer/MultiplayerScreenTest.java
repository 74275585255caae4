/*
 * Drives the custom server list the way a player reaches it. A fixed servers.json is written into
 * the game directory, and the client is initialized. A title screen is shown, and the pre-open
 * event fires for the vanilla multiplayer screen. The tests then click, type and render through
 * the ScreenManager to check listing, search, add, edit, delete and join against the file. They
 * also check that edits and deletes leave the file alone if it was changed on disk.
 */
package io.github.ralvalix.remake.gui.screen.multiplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.event.impl.PreOpenScreenEvent;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.Alert;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.manager.impl.ScreenManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.multiplayer.ServerData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

/** The server list as a player reaches it, on the server list file of the tests' game directory. */
class MultiplayerScreenTest {
    /**
     * A one-server list written over the file mid-test to make it differ from what the screen
     * loaded.
     */
    private static final String OTHER = "[{\"name\":\"Other\",\"ip\":\"other.example\"}]";
    private final Minecraft mc = Minecraft.getInstance();
    private final Path file = mc.gameDirectory.toPath().resolve("servers.json");
    /**
     * Read at construction so tearDown can restore the window size after setUp resizes it.
     */
    private final int width = mc.getWindow().getWidth(), height = mc.getWindow().getHeight();
    private final List<ServerListEntry> entries = new ArrayList<>();
    private Client client;
    private ScreenManager screens;

    @BeforeEach
    void setUp() throws IOException {
        if (mc.getWindow().handle() == 0) mc.getWindow().open("test");
        mc.getWindow().onResize(1920, 1080);
        Files.createDirectories(file.getParent());
        Files.writeString(file, "[{\"name\":\"Lobby\",\"ip\":\"play.example.net\"},"
                + "{\"name\":\"Old Server\",\"ip\":\"old.example.org._v47.viafabric\"},{\"name\":\"Creative Net\",\"ip\":\"creative.example.org\"}]");
        client = new Client();
        client.onInitializeClient();
        screens = client.screenManager;
        // The multiplayer screen is built with the title screen as its parent.
        mc.gui.setScreen(new TitleScreen());
        // What MixinGui does as Minecraft is about to open its server list.
        new PreOpenScreenEvent(new JoinMultiplayerScreen(mc.gui.screen())).call();
    }

    @AfterEach
    void tearDown() {
        client.shutdown();
        mc.getWindow().onResize(width, height);
        mc.gui.setScreen(null);
    }

    /** The listed servers' names after a frame (which also ticks the pings), slid into place. */
    private List<String> listed() {
        // Rendering a frame lays out and slides the entries.
        new Render2DEvent(1F, System.nanoTime(), false).call();
        entries.clear();
        screens.currentScreen.accept(c -> {
            if (c instanceof ServerListEntry entry) entries.add(entry);
        });
        // Zeroing the slide puts each entry at its laid-out place, so clicks aim where it rests.
        entries.forEach(entry -> entry.setTranslateX(0));
        return entries.stream().map(entry -> entry.getServer().name).toList();
    }

    /** The first component down the path, each step named by its name or its text; null if none. */
    private GuiComponent find(String... path) {
        GuiComponent at = screens.currentScreen;
        for (String step : path) {
            GuiComponent[] hit = {null};
            at.accept(c -> {
                // TextFields match by name only, so typed text or a placeholder shown as their
                // text cannot match a step.
                if (hit[0] == null && (step.equals(c.getName()) || !(c instanceof TextField) && c instanceof Widget w && step.equals(w.getText()))) hit[0] = c;
            });
            // Each later step searches from the component the previous step found.
            if ((at = hit[0]) == null) return null;
        }
        return at;
    }

    private void click(String... path) {
        GuiComponent target = find(path);
        // Aims 5 pixels inside the target's top-left corner. A step that matches nothing makes
        // find return null, and this line then throws.
        screens.onMouseMove(target.getAbsoluteX() + 5, target.getAbsoluteY() + 5);
        screens.onMouseButton(0, GLFW_PRESS, 0);
        screens.onMouseButton(0, GLFW_RELEASE, 0);
    }

    private void type(String alert, String field, String text) {
        ((TextField) find(alert, field)).setText(text);
    }

    @Test
    void serversFromTheFileAreListedAndSearchedAndTheSelectedOneShowsThatNothingAnswered() {
        assertEquals(List.of("Lobby", "Old Server", "Creative Net"), listed());
        assertNull(find("via"), "no Via dropdown without ViaVersion");
        // The second entry, "Old Server".
        click("list", "server1");
        listed();
        assertNotNull(find("detail", "join"));
        // No server answers in the test run, so every ping ends as UNREACHABLE.
        for (ServerListEntry entry : entries) assertEquals(ServerData.State.UNREACHABLE, entry.getServer().state());

        // Name or address, in any case; the selection it hides leaves the detail panel.
        click("search");
        "NET".chars().forEach(c -> screens.onChar(c));
        // "NET" matches Lobby's address play.example.net and the name "Creative Net" whatever
        // their case. Old Server is hidden along with its selection.
        assertEquals(List.of("Lobby", "Creative Net"), listed());
        assertNull(find("detail", "join"));
    }

    @Test
    void addReopensOnAnInvalidAddressWithWhatWasTypedThenStoresTheViaOverrideInTheAddress() throws IOException {
        listed();
        click("add");
        type("add-server", "Server name", "New");
        // Port 99999 is above 65535, so the address is refused.
        type("add-server", "Server address", "new.example.com:99999");
        String before = Files.readString(file);
        click("add-server", "Add");
        Alert add = (Alert) find("add-server");
        assertTrue(add.isSelfVisible());
        assertEquals(Map.of("Server name", "New", "Server address", "new.example.com:99999", "Via version", "Global"), add.getInputMap());
        // The refused add reopens the alert with the typed values and leaves the file untouched.
        assertEquals(before, Files.readString(file));

        type("add-server", "Server address", "new.example.com:25570");
        add.setDropdownValue("Via version", "1.8.x");
        click("add-server", "Add");
        // The override goes between the host and the port: "1.8.x" turns new.example.com:25570
        // into new.example.com._v47.viafabric:25570.
        assertTrue(Files.readString(file).endsWith("{\"name\":\"New\",\"ip\":\"new.example.com._v47.viafabric:25570\"}]"));
        assertEquals("New", listed().get(3));
    }

    @Test
    void editShowsTheOverrideAsItsLabelAndSavesUnlessTheListChangedOnDisk() throws IOException {
        listed();
        click("list", "server1");
        click("detail", "edit");
        Alert edit = (Alert) find("edit-server");
        // Edit shows the address without its suffix and shows the suffix as the dropdown's label.
        assertEquals(Map.of("Server name", "Old Server", "Server address", "old.example.org", "Via version", "1.8.x"), edit.getInputMap());
        type("edit-server", "Server name", "Older");
        edit.setDropdownValue("Via version", "1.12.2");
        click("edit-server", "Save");
        // Choosing "1.12.2" is saved as the "._v340.viafabric" suffix.
        assertTrue(Files.readString(file).contains("{\"name\":\"Older\",\"ip\":\"old.example.org._v340.viafabric\"}"));

        listed();
        click("list", "server0");
        click("detail", "edit");
        // Changing the file after the edit alert opens makes the save leave the file as it now is.
        Files.writeString(file, OTHER);
        type("edit-server", "Server name", "Mine");
        click("edit-server", "Save");
        assertEquals(OTHER, Files.readString(file));
    }

    @Test
    void deleteAsksFirstAndLeavesAnEntryChangedOnDisk() throws IOException {
        listed();
        click("list", "server2");
        click("detail", "delete");
        assertTrue(find("deleteServer").isSelfVisible());
        // The confirmation alone removes nothing.
        assertEquals(3, listed().size());
        click("deleteServer", "Delete");
        assertEquals(List.of("Lobby", "Old Server"), listed());
        assertFalse(Files.readString(file).contains("Creative"));

        click("list", "server0");
        click("detail", "delete");
        Files.writeString(file, OTHER);
        // The file changed after the list was read, so confirming leaves it unchanged.
        click("deleteServer", "Delete");
        assertEquals(OTHER, Files.readString(file));
    }

    @Test
    void joinGoesToTheConnectScreenWithTheAddressLessItsOverrideWithoutViaFabric() {
        listed();
        click("list", "server1");
        click("detail", "join");
        ConnectScreen connect = assertInstanceOf(ConnectScreen.class, mc.gui.screen());
        // The suffix is dropped and the default port 25565 added. The connect screen's title then
        // reports that nothing answered.
        assertEquals("Failed to connect to old.example.org:25565: nothing answered", connect.getTitle().getString());
    }
}
