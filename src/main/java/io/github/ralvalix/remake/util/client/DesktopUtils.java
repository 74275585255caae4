/*
 * Opens web addresses and local files or folders in the desktop's default handler through Blaze3D,
 * after rejecting input it cannot safely pass on. Each refusal or failure is logged and then
 * thrown, so callers see both a log entry and an exception. URIs fail with unchecked exceptions,
 * while paths fail with IOException.
 */
package io.github.ralvalix.remake.util.client;

import com.mojang.blaze3d.Blaze3D;

import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DesktopUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(DesktopUtils.class);

    private DesktopUtils() {
    }

    public static void openUri(URI uri) {
        final var scheme = uri == null ? null : uri.getScheme();
        if (scheme == null ||
                (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https")) ||
                uri.isOpaque() || uri.getRawAuthority() == null) {
            final var e = new IllegalArgumentException("Only absolute HTTP(S) URLs can be opened: " + uri);
            LOGGER.error("Refusing to open unsupported URI {}", uri, e);
            throw e;
        }

        try {
            // Runtime failures from the platform call are rewrapped as IllegalStateException,
            // keeping the cause.
            Blaze3D.openUri(uri);
        } catch (final RuntimeException e) {
            LOGGER.error("Failed to open URI {}", uri, e);
            throw new IllegalStateException("Could not open URI: " + uri, e);
        }
    }

    public static void openPath(Path path) throws IOException {
        if (path == null) {
            final var e = new IOException("Cannot open a null path");
            LOGGER.error("Refusing to open null path", e);
            throw e;
        }

        // Paths from other file systems, such as a zip file system, are refused because the
        // desktop handler can only see default-file-system paths.
        if (path.getFileSystem() != FileSystems.getDefault()) {
            final var e = new IOException("Only local paths can be opened: " + path);
            LOGGER.error("Refusing to open non-local path {}", path, e);
            throw e;
        }

        final Path absolutePath;
        try {
            // normalize removes "." and ".." segments, so "a/../b" opens as the absolute path of
            // "b".
            absolutePath = path.toAbsolutePath().normalize();
        } catch (final RuntimeException e) {
            LOGGER.error("Failed to resolve local path {}", path, e);
            throw new IOException("Could not resolve local path: " + path, e);
        }

        // Missing paths and other special entries are refused, and the existence check runs
        // against the normalized path.
        if (!Files.isRegularFile(absolutePath) && !Files.isDirectory(absolutePath)) {
            final var e = new IOException("Path does not exist or is not a regular file or directory: " + absolutePath);
            LOGGER.error("Refusing to open unsupported path {}", absolutePath, e);
            throw e;
        }

        try {
            // Runtime failures are converted to IOException, matching the method's checked failure
            // contract.
            Blaze3D.openPath(absolutePath);
        } catch (final RuntimeException e) {
            LOGGER.error("Failed to open local path {}", absolutePath, e);
            throw new IOException("Could not open local path: " + absolutePath, e);
        }
    }
}
