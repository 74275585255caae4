/*
 * Cancellable event whose only field is a final Entity, passed in through the Lombok constructor.
 */
package io.github.ralvalix.remake.event.impl.game.render;

import io.github.ralvalix.remake.event.Cancellable;

import lombok.AllArgsConstructor;

import net.minecraft.world.entity.Entity;

@AllArgsConstructor
public class RenderNameTagEvent extends Cancellable {
    public final Entity entity;
}
