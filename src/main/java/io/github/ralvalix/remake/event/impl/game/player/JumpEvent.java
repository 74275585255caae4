/*
 * Cancellable event with a fixed entity, plus a velocity and a yaw that handlers can overwrite,
 * because both of those fields are public and non-final.
 */
package io.github.ralvalix.remake.event.impl.game.player;

import io.github.ralvalix.remake.event.Cancellable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class JumpEvent extends Cancellable {

    public final LivingEntity entity;
    public Vec3 velocity;
    public float yaw;

    public JumpEvent(LivingEntity entity, Vec3 velocity, float yaw) {
        this.entity = entity;
        this.velocity = velocity;
        this.yaw = yaw;
    }

}
