/*
 * Wraps the game's resource manager so that a lookup whose path is exactly jelloblur returns a
 * JelloBlurJSON resource built over the first listed pack, while every other call is forwarded
 * unchanged to the wrapped manager. The single and stacked lookups apply the same check, so both
 * agree.
 */
package io.github.ralvalix.remake.util.render.shader.impl;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * This class purpose is to inject the blur shader from Sigma Remake into Minecraft.
 */
@SuppressWarnings({"ConstantConditions", "unused"})
public final class SigmaBlurShader implements ResourceManager {
    // Captured once, when this wrapper is constructed, so the game's resource manager must already
    // exist at that point.
    private final ResourceManager delegate = Minecraft.getInstance().getResourceManager();
    // The first pack listed by the wrapped manager, handed to each synthesized resource;
    // construction throws NoSuchElementException when no pack is listed.
    private final PackResources source = delegate.listPacks().findFirst().orElseThrow();

    @Override
    public Set<String> getNamespaces() {
        return delegate.getNamespaces();
    }

    @Override
    public Optional<Resource> getResource(Identifier resourceLocation) {
        // Only the path is compared, so any namespace with path jelloblur gets the synthesized
        // resource, and a new one is built on each call.
        if (resourceLocation.getPath().equals("jelloblur"))
            return Optional.of(new JelloBlurJSON(source));

        return delegate.getResource(resourceLocation);
    }

    @Override
    public List<Resource> getResourceStack(Identifier id) {
        if (id.getPath().equals("jelloblur"))
            return List.of(new JelloBlurJSON(source));

        return delegate.getResourceStack(id);
    }

    @Override
    public Map<Identifier, Resource> listResources(String directory, ResourceManager.Selector selector) {
        return delegate.listResources(directory, selector);
    }

    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String directory, ResourceManager.Selector selector) {
        return delegate.listResourceStacks(directory, selector);
    }

    @Override
    public Stream<PackResources> listPacks() {
        return delegate.listPacks();
    }
}
