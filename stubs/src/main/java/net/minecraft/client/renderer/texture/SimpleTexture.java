// Stand-in for Minecraft's net.minecraft.client.renderer.texture.SimpleTexture (the host is served
// by no registry): the image at assets/<namespace>/<path> on the class path.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.Identifier;

public class SimpleTexture extends AbstractTexture {
    private final Identifier location;

    public SimpleTexture(Identifier location) {
        this.location = location;
    }

    /**
     * Resource packs are never consulted here, unlike Minecraft, which reads texture images
     * through its resource manager.
     */
    void load() throws IOException {
        String path = "assets/" + location.getNamespace() + "/" + location.getPath();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader != null ? loader : SimpleTexture.class.getClassLoader()).getResourceAsStream(path)) {
            if (in == null) {
                throw new FileNotFoundException(path);
            }
            NativeImage loaded = NativeImage.read(in);
            close();
            image = loaded;
        }
    }
}
