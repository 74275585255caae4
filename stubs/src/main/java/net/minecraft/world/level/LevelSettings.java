// Stand-in for Minecraft's net.minecraft.world.level.LevelSettings (the host is served by no registry).
package net.minecraft.world.level;

/** The settings a world was made with, as its level.json holds them. */
public record LevelSettings(String levelName, GameType gameType, boolean hardcore, boolean allowCommands) {
}
