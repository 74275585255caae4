// Stand-in for Minecraft's net.minecraft.server.packs.resources.ReloadInstance (the host is served by no registry).
package net.minecraft.server.packs.resources;

public interface ReloadInstance {
    /** From 0 to 1. */
    float getActualProgress();

    boolean isDone();

    void checkExceptions();
}
