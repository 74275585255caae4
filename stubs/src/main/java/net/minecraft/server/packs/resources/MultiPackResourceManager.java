// Stand-in for Minecraft's net.minecraft.server.packs.resources.MultiPackResourceManager (the host is
// served by no registry): looks assets up in its packs; a later pack wins.
package net.minecraft.server.packs.resources;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.PackResources;

/**
 * Unlike Minecraft's manager, which takes a pack type and applies packs' filter sections to hide
 * lower packs' files, every pack here is read in full.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final List<PackResources> packs;

    public MultiPackResourceManager(List<PackResources> packs) {
        this.packs = List.copyOf(packs);
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> namespaces = new TreeSet<>();
        packs.forEach(p -> namespaces.addAll(p.getNamespaces()));
        return namespaces;
    }

    @Override
    public Optional<Resource> getResource(Identifier id) {
        List<Resource> stack = getResourceStack(id);
        return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
    }

    @Override
    public List<Resource> getResourceStack(Identifier id) {
        List<Resource> stack = new ArrayList<>();
        for (PackResources pack : packs) {
            IoSupplier<java.io.InputStream> opener = pack.getResource(id);
            if (opener != null) stack.add(new Resource(pack, opener));
        }
        return stack;
    }

    @Override
    public Map<Identifier, Resource> listResources(String directory, Selector selector) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        listResourceStacks(directory, selector).forEach((id, stack) -> found.put(id, stack.get(stack.size() - 1)));
        return found;
    }

    @Override
    public Map<Identifier, List<Resource>> listResourceStacks(String directory, Selector selector) {
        Map<Identifier, List<Resource>> found = new LinkedHashMap<>();
        for (PackResources pack : packs) {
            pack.listResources(directory).forEach((id, opener) -> {
                if (selector.test(id)) found.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(pack, opener));
            });
        }
        return found;
    }

    @Override
    public Stream<PackResources> listPacks() {
        return packs.stream();
    }
}
