// Stand-in for Minecraft's net.minecraft.util.FileUtil (the host is served by no registry).
package net.minecraft.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileUtil {
    public static void createDirectoriesSafe(Path p) throws IOException {
        Files.createDirectories(p);
    }
}
