package io.github.ralvalix.remake.util.render.shader.impl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.resources.Resource;

/**
 * The "jelloblur" post effect, as if read from the given pack: Minecraft's blur program run across
 * the main target into a swap target, then down it back into the main target.
 */
public class JelloBlurJSON extends Resource {
    /**
     * The two passes blur horizontally (BlurDir 1,0) and then vertically (0,1), each with radius
     * 35, so the blurred result ends up back in minecraft:main. Every target named in a pass must
     * be declared in "targets" or be minecraft:main.
     */
    private static final String JSON = """
            {
              "targets": ["swap"],
              "passes": [
                {"name": "blur", "intarget": "minecraft:main", "outtarget": "swap",
                 "uniforms": [{"name": "BlurDir", "values": [1.0, 0.0]}, {"name": "Radius", "values": [35.0]}]},
                {"name": "blur", "intarget": "swap", "outtarget": "minecraft:main",
                 "uniforms": [{"name": "BlurDir", "values": [0.0, 1.0]}, {"name": "Radius", "values": [35.0]}]}
              ]
            }
            """;

    public JelloBlurJSON(PackResources source) {
        // Each open builds a new stream over the same bytes, so the resource can be read any
        // number of times.
        super(source, () -> new ByteArrayInputStream(JSON.getBytes(StandardCharsets.UTF_8)));
    }
}
