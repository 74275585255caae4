// Stand-in for Minecraft's net.minecraft.client.renderer.texture.DynamicTexture (the host is served
// by no registry): a texture of an image made in code.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.image = image;
    }
}
