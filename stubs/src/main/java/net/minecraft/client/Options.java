// Stand-in for Minecraft's net.minecraft.client.Options (the host is served by no registry): the
// options the project reads, kept as "key:value" lines in options.txt in the game directory.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;
import org.slf4j.LoggerFactory;

public class Options {
    public final KeyMapping keyUp = new KeyMapping(GLFW.GLFW_KEY_W);
    public final KeyMapping keyDown = new KeyMapping(GLFW.GLFW_KEY_S);
    public final KeyMapping keyLeft = new KeyMapping(GLFW.GLFW_KEY_A);
    public final KeyMapping keyRight = new KeyMapping(GLFW.GLFW_KEY_D);
    public final KeyMapping keyJump = new KeyMapping(GLFW.GLFW_KEY_SPACE);
    public final KeyMapping keyShift = new KeyMapping(GLFW.GLFW_KEY_LEFT_SHIFT);
    public final KeyMapping keySprint = new KeyMapping(GLFW.GLFW_KEY_LEFT_CONTROL);
    public final KeyMapping keyFullscreen = new KeyMapping(GLFW.GLFW_KEY_F11);
    private final OptionInstance<Boolean> fullscreen = new OptionInstance<>("fullscreen", false, Boolean::parseBoolean);
    private final OptionInstance<PreferredGraphicsApi> preferredGraphicsBackend =
            new OptionInstance<>("preferredGraphicsBackend", PreferredGraphicsApi.OPENGL, PreferredGraphicsApi::valueOf);
    private final OptionInstance<Boolean> useNativeTransport = new OptionInstance<>("useNativeTransport", true, Boolean::parseBoolean);
    private final List<OptionInstance<?>> all = List.of(fullscreen, preferredGraphicsBackend, useNativeTransport);
    private final File optionsFile;

    /** Reads options.txt from the game directory when it exists. */
    public Options(File gameDirectory) {
        this.optionsFile = new File(gameDirectory, "options.txt");
        if (!optionsFile.isFile()) return;
        try {
            for (String line : Files.readAllLines(optionsFile.toPath(), StandardCharsets.UTF_8)) {
                int colon = line.indexOf(':');
                for (OptionInstance<?> option : all) {
                    if (colon > 0 && option.key.equals(line.substring(0, colon))) {
                        try {
                            option.parse(line.substring(colon + 1));
                        } catch (IllegalArgumentException e) {
                            // An unreadable value keeps the default.
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public OptionInstance<Boolean> fullscreen() {
        return fullscreen;
    }

    public OptionInstance<PreferredGraphicsApi> preferredGraphicsBackend() {
        return preferredGraphicsBackend;
    }

    public boolean useNativeTransport() {
        return useNativeTransport.get();
    }

    public void save() {
        List<String> lines = new ArrayList<>();
        for (OptionInstance<?> option : all) lines.add(option.key + ":" + option.get());
        try {
            Files.createDirectories(optionsFile.toPath().getParent());
            Files.write(optionsFile.toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LoggerFactory.getLogger(Options.class).error("Failed to save options", e);
        }
    }
}
