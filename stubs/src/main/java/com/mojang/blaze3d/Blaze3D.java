// Stand-in for Mojang's com.mojang.blaze3d.Blaze3D (no registry serves it): hands URIs and paths to
// the desktop.
package com.mojang.blaze3d;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;

public final class Blaze3D {
    private Blaze3D() {
    }

    /** Opens the URI in the desktop's browser; throws where the desktop cannot. */
    public static void openUri(URI uri) {
        try {
            desktop(Desktop.Action.BROWSE).browse(uri);
        } catch (IOException e) {
            throw new IllegalStateException("Could not open " + uri, e);
        }
    }

    /** Opens the file or folder with the desktop; throws where the desktop cannot. */
    public static void openPath(Path path) {
        try {
            desktop(Desktop.Action.OPEN).open(path.toFile());
        } catch (IOException e) {
            throw new IllegalStateException("Could not open " + path, e);
        }
    }

    private static Desktop desktop(Desktop.Action action) {
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(action)) {
            throw new UnsupportedOperationException("The desktop cannot " + action + " here");
        }
        return Desktop.getDesktop();
    }
}
