// Stand-in for Minecraft's net.minecraft.world.item.SwingAnimationType (the host is served by no registry).
package net.minecraft.world.item;

public enum SwingAnimationType { NONE }
