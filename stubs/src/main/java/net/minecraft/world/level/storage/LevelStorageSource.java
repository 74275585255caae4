// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelStorageSource (the host is served by no registry).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Worlds as folders of a saves directory, each holding a level.json. */
public class LevelStorageSource {
    /**
     * Minecraft keeps a world's data in an NBT file, level.dat; this stub reads and writes a JSON
     * file instead, so a folder that holds only level.dat is not found here.
     */
    static final String DATA = "level.json";
    private final Path dir, backups;

    public LevelStorageSource(Path dir, Path backups) {
        this.dir = dir;
        this.backups = backups;
    }

    /** Backups go beside the saves folder, in "backups". */
    public static LevelStorageSource createDefault(Path dir) {
        return new LevelStorageSource(dir, dir.toAbsolutePath().resolveSibling("backups"));
    }

    public Path getBackupPath() {
        return backups;
    }

    public LevelCandidates findLevelCandidates() throws IOException {
        if (!Files.isDirectory(dir)) return new LevelCandidates(List.of());
        try (Stream<Path> s = Files.list(dir)) {
            return new LevelCandidates(s.filter(p -> Files.isRegularFile(p.resolve(DATA))).sorted().toList());
        }
    }

    /** Unreadable worlds are logged and left out; newest played first. */
    public CompletableFuture<List<LevelSummary>> loadLevelSummaries(LevelCandidates candidates) {
        return CompletableFuture.supplyAsync(() -> {
            List<LevelSummary> out = new ArrayList<>();
            for (Path p : candidates.levels()) {
                try {
                    out.add(new LevelSummary(p, read(p)));
                } catch (Exception e) {
                    LogUtils.getLogger().warn("Unreadable world {}", p, e);
                }
            }
            out.sort(Comparator.comparingLong(LevelSummary::getLastPlayed).reversed());
            return out;
        });
    }

    /** Only an existing folder directly in the saves directory. */
    public LevelStorageAccess validateAndCreateAccess(String id) throws IOException {
        Path p = dir.resolve(id).normalize();
        // Minecraft's version takes a lock on the world folder and creates the folder if it is
        // missing; this one takes no lock and throws when the folder does not exist.
        if (!dir.normalize().equals(p.getParent()) || !Files.isDirectory(p)) throw new IOException("No world folder " + p);
        return new LevelStorageAccess(id, p);
    }

    static JsonObject read(Path world) throws IOException {
        return JsonParser.parseString(Files.readString(world.resolve(DATA))).getAsJsonObject();
    }

    public record LevelCandidates(List<Path> levels) {
    }

    public class LevelStorageAccess implements AutoCloseable {
        private final String id;
        private final Path world;

        LevelStorageAccess(String id, Path world) {
            this.id = id;
            this.world = world;
        }

        public String getLevelId() {
            return id;
        }

        public LevelSummary getSummary() throws IOException {
            return new LevelSummary(world, read(world));
        }

        public Path getLevelPath(LevelResource r) {
            return world.resolve(r.id()).normalize();
        }

        public Optional<Path> getIconFile() {
            return Optional.of(getLevelPath(LevelResource.ICON_FILE));
        }

        public void renameLevel(String name) throws IOException {
            JsonObject o = read(world);
            o.addProperty("name", name);
            Files.writeString(world.resolve(DATA), o.toString());
        }

        public void deleteLevel() throws IOException {
            try (Stream<Path> s = Files.walk(world)) {
                for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p);
            }
        }

        /** Zips the world folder into the backup path and answers the zip. */
        public Path makeWorldBackup() throws IOException {
            // Minecraft's makeWorldBackup answers the size of the zip as a long; this stub answers
            // the zip's path.
            Files.createDirectories(backups);
            Path zip = backups.resolve(new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS").format(new Date()) + "_" + id + ".zip");
            try (ZipOutputStream z = new ZipOutputStream(Files.newOutputStream(zip)); Stream<Path> s = Files.walk(world)) {
                for (Path p : s.filter(Files::isRegularFile).toList()) {
                    z.putNextEntry(new ZipEntry(id + "/" + world.relativize(p).toString().replace('\\', '/')));
                    Files.copy(p, z);
                    z.closeEntry();
                }
            }
            return zip;
        }

        /** No lock is held, so there is nothing to release. */
        public void safeClose() {
        }

        @Override
        public void close() {
        }
    }
}
