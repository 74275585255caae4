// Stand-in for Minecraft's net.minecraft.world.level.Level (the host is served by no registry).
package net.minecraft.world.level;

public class Level {
}
