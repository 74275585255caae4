// Stand-in for Minecraft's net.minecraft.server.packs.resources.ResourceManager (the host is served by no registry).
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;

public interface ResourceManager {
    Set<String> getNamespaces();

    Optional<Resource> getResource(Identifier id);

    List<Resource> getResourceStack(Identifier id);

    Map<Identifier, Resource> listResources(String directory, Selector selector);

    Map<Identifier, List<Resource>> listResourceStacks(String directory, Selector selector);

    Stream<PackResources> listPacks();

    /**
     * Stands where Minecraft's listing methods take a Predicate of Identifier.
     */
    @FunctionalInterface
    interface Selector {
        boolean test(Identifier id);
    }
}
