// Stand-in for Minecraft's net.minecraft.server.packs.resources.IoSupplier (the host is served by no registry).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
