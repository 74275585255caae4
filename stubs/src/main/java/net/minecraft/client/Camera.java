// Stand-in for Minecraft's net.minecraft.client.Camera (the host is served by no registry). No
// world is rendered here, so the camera stays at the origin.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position = new Vec3(0, 0, 0);

    public Vec3 position() {
        return position;
    }
}
