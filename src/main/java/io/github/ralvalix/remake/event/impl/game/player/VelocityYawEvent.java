/*
 * Event with a fixed entity plus movement input, yaw and speed, which handlers can reassign; the
 * Lombok constructor takes all four in the order they are declared.
 */
package io.github.ralvalix.remake.event.impl.game.player;

import io.github.ralvalix.remake.event.Event;

import lombok.AllArgsConstructor;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

@AllArgsConstructor
public class VelocityYawEvent extends Event {
    public final Entity entity;
    public Vec3 movementInput;
    public float yaw;
    public float speed;
}
