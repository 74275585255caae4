// Stand-in for Minecraft's net.minecraft.world.entity.player.Input (the host is served by no registry).
package net.minecraft.world.entity.player;

public record Input(boolean forward, boolean backward, boolean left, boolean right, boolean jump, boolean shift, boolean sprint) {
}
