// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.CreateWorldScreen (the host is served by no registry).
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.LevelSettings;
import org.slf4j.Logger;

/** The create-world screen, plain: nothing generates a world here. */
public class CreateWorldScreen extends Screen {
    private static final Logger LOG = LogUtils.getLogger();

    private CreateWorldScreen() {
        super(Component.translatable("selectWorld.create"));
    }

    public static void openFresh(Minecraft mc, Runnable onClose) {
        LOG.info("Create a new world asked; no world generation here");
        mc.gui.setScreen(new CreateWorldScreen());
    }

    /**
     * The settings, context and dataPacks are only logged and onClose is ignored, unlike
     * Minecraft, whose screen opens prefilled from the existing world.
     */
    public static CreateWorldScreen createFromExisting(Minecraft mc, Runnable onClose, LevelSettings settings, WorldCreationContext context, Path dataPacks) {
        LOG.info("Recreate asked from {} (data packs {}); no world generation here", settings, dataPacks);
        return new CreateWorldScreen();
    }

    /** Copies the world's data packs to a temporary folder; null when it has none. */
    public static Path createTempDataPackDirFromExistingWorld(Path packs, Minecraft mc) throws IOException {
        if (!Files.isDirectory(packs)) return null;
        Path tmp = Files.createTempDirectory("mcworld-");
        try (Stream<Path> s = Files.walk(packs)) {
            for (Path p : s.toList()) Files.copy(p, tmp.resolve(packs.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
        }
        return tmp;
    }
}
