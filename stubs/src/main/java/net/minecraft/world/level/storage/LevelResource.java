// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelResource (the host is served by no registry).
package net.minecraft.world.level.storage;

/** A path inside a world folder. */
public record LevelResource(String id) {
    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
    public static final LevelResource ICON_FILE = new LevelResource("icon.png");
}
