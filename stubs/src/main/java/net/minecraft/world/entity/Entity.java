// Stand-in for Minecraft's net.minecraft.world.entity.Entity (the host is served by no registry).
// Plain state: position, previous position, yaw, motion, flags, box from the type's size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public final EntityType<?> type;
    public final Level level;
    public double xOld, yOld, zOld;
    public int tickCount;
    public boolean needsSync, removed, glowingTag, shiftKeyDown, sprinting;
    private double x, y, z;
    private float yRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getBbWidth() {
        return type.width;
    }

    public float getBbHeight() {
        return type.height;
    }

    /** Box of the type's width and height, standing centred on the position. */
    public AABB getBoundingBox() {
        double h = type.width / 2.0;
        // Built from the type's fixed size, unlike Minecraft, whose box is stored and changes with
        // pose.
        return new AABB(x - h, y, z - h, x + h, y + type.height, z + h);
    }

    public float getYRot() {
        return yRot;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setGlowingTag(boolean glowing) {
        glowingTag = glowing;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        deltaMovement = v;
    }
}
