// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (the host is served by no registry).
package net.minecraft.world.entity;

public class EntityType<T extends Entity> {
    public final float width, height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
