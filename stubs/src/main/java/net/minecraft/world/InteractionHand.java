// Stand-in for Minecraft's net.minecraft.world.InteractionHand (the host is served by no registry).
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
