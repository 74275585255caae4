// Stand-in for Minecraft's net.minecraft.server.packs.PackResources (the host is served by no registry).
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

public interface PackResources {
    /** The opener of the asset, or null when the pack does not hold it. */
    IoSupplier<InputStream> getResource(Identifier id);

    Set<String> getNamespaces();

    /** Every asset of the pack under {@code assets/<namespace>/<directory>/}. */
    Map<Identifier, IoSupplier<InputStream>> listResources(String directory);
}
