// Stand-in for Minecraft's net.minecraft.client.server.IntegratedServer (the host is served by no registry).
package net.minecraft.client.server;

import java.nio.file.Path;
import net.minecraft.world.level.storage.LevelResource;

/** The singleplayer server; none runs here, so only its world folder is known. */
public class IntegratedServer {
    private final Path world;

    public IntegratedServer(Path world) {
        this.world = world;
    }

    public Path getWorldPath(LevelResource r) {
        return world.resolve(r.id()).normalize();
    }
}
