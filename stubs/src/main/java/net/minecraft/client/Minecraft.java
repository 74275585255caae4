// Stand-in for Minecraft's net.minecraft.client.Minecraft (the host is served by no registry): the
// client's parts, plainly held. It runs no game: the example drives the loop (opening the window,
// running queued tasks, drawing, swapping buffers).
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.datafixers.DataFixer;
import com.mojang.renderpearl.api.device.GpuBackend;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.slf4j.LoggerFactory;

public class Minecraft implements Executor {
    /** The system property naming the game directory; "run" under the working directory by default. */
    public static final String GAME_DIR_PROPERTY = "jelloui.gameDir";
    private static Minecraft instance;

    public final Options options;
    /** Not final: the example puts in a Gui that plays MixinGui, as the mixin changes this one. */
    public Gui gui;
    public final GameRenderer gameRenderer = new GameRenderer();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public final File gameDirectory;
    private final Window window = new Window(854, 480);
    private final DeltaTracker.Timer deltaTracker = new DeltaTracker.Timer(20.0F, System.currentTimeMillis());
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager;
    private final DataFixer fixerUpper = new DataFixer() { };
    private final LevelStorageSource levelSource;
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;
    private final GpuBackend[] backends;

    private Minecraft() {
        gameDirectory = Path.of(System.getProperty(GAME_DIR_PROPERTY, "run")).toAbsolutePath().toFile();
        options = new Options(gameDirectory);
        gui = new Gui(this);
        levelSource = LevelStorageSource.createDefault(gameDirectory.toPath().resolve("saves"));
        resourceManager = new MultiPackResourceManager(List.of(new VanillaPackResources(Minecraft.class.getClassLoader())));
        window.setFullscreen(options.fullscreen().get());
        backends = options.preferredGraphicsBackend().get().getBackendsToTry();
    }

    /** The one client of this JVM; it needs no display until its window is opened. */
    public static synchronized Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public DeltaTracker.Timer getDeltaTracker() {
        return deltaTracker;
    }

    /** Queues the task for the client thread, which runs it in {@link #runAllTasks}. */
    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; the loop calls it once a frame. A task that throws is logged. */
    public void runAllTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            try {
                task.run();
            } catch (RuntimeException e) {
                LoggerFactory.getLogger(Minecraft.class).error("Client task failed", e);
            }
        }
    }

    public LevelStorageSource getLevelSource() {
        return levelSource;
    }

    public WorldOpenFlows createWorldOpenFlows() {
        return new WorldOpenFlows(this, levelSource);
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public DataFixer getFixerUpper() {
        return fixerUpper;
    }

    /** The singleplayer server; none runs here. */
    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** The connection to a server; none is made here. */
    public ClientPacketListener getConnection() {
        return connection;
    }

    /** One game tick; no game runs here, so there is nothing to advance. MixinMinecraft hooks it. */
    public void tick() {
    }

    /** Puts the client in a level (null leaves it). MixinMinecraft hooks it for world loads. */
    public void setLevel(ClientLevel level) {
        this.level = level;
    }
}
