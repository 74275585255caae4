// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldCreationContext (the host is served by no registry).
package net.minecraft.client.gui.screens.worldselection;

/** Registries and data packs for a new world: none here, as nothing generates worlds. */
public class WorldCreationContext {
}
