// Stand-in for Minecraft's net.minecraft.server.packs.VanillaPackResources (the host is served by no
// registry): the assets found under assets/ on the class path.
package net.minecraft.server.packs;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Unlike Minecraft's vanilla pack, which is built from given roots and namespaces and takes a pack
 * type, this one reads assets/ from a class loader.
 */
public final class VanillaPackResources implements PackResources {
    private final ClassLoader loader;
    private Set<Identifier> index;

    public VanillaPackResources(ClassLoader loader) {
        this.loader = loader;
    }

    @Override
    public IoSupplier<InputStream> getResource(Identifier id) {
        String name = "assets/" + id.getNamespace() + "/" + id.getPath();
        if (loader.getResource(name) == null) return null;
        return () -> {
            InputStream in = loader.getResourceAsStream(name);
            if (in == null) throw new FileNotFoundException(name);
            return in;
        };
    }

    @Override
    public Set<String> getNamespaces() {
        // Every namespace found under assets/ is reported, where Minecraft's vanilla pack reports
        // only the namespaces it was built with.
        return index().stream().map(Identifier::getNamespace).collect(Collectors.toCollection(TreeSet::new));
    }

    /**
     * Minecraft's listing is per pack type and namespace; here it spans all namespaces.
     */
    @Override
    public Map<Identifier, IoSupplier<InputStream>> listResources(String directory) {
        Map<Identifier, IoSupplier<InputStream>> found = new LinkedHashMap<>();
        for (Identifier id : index()) {
            if (id.getPath().startsWith(directory + "/")) found.put(id, getResource(id));
        }
        return found;
    }

    /** Every file under assets/ in the class path's folders and jars, scanned once. */
    private synchronized Set<Identifier> index() {
        if (index != null) return index;
        Set<Identifier> ids = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets/");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(p -> add(ids, root.relativize(p).toString().replace('\\', '/')));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (!entry.isDirectory() && entry.getName().startsWith("assets/")) add(ids, entry.getName().substring(7));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A class path entry that cannot be read adds nothing.
        }
        return index = ids;
    }

    private static void add(Set<Identifier> ids, String relative) {
        int slash = relative.indexOf('/');
        if (slash > 0) ids.add(Identifier.fromNamespaceAndPath(relative.substring(0, slash), relative.substring(slash + 1)));
    }
}
