// Stand-in for Minecraft's net.minecraft.client.renderer.texture.TextureManager (the host is served
// by no registry): textures by identifier. A texture that fails to load is kept as one blank pixel.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture previous = textures.put(id, texture);
        if (previous != null && previous != texture) {
            previous.close();
        }
    }

    public void registerAndLoad(Identifier id, SimpleTexture texture) {
        try {
            texture.load();
        } catch (IOException e) {
            System.getLogger("TextureManager").log(System.Logger.Level.WARNING, "Failed to load texture " + id + ": " + e);
            texture.image = new NativeImage(1, 1, true);
        }
        register(id, texture);
    }

    /** The texture registered under id; an unregistered id is loaded from the class path first. */
    public AbstractTexture getTexture(Identifier id) {
        AbstractTexture texture = textures.get(id);
        if (texture == null) {
            registerAndLoad(id, new SimpleTexture(id));
            texture = textures.get(id);
        }
        return texture;
    }
}
