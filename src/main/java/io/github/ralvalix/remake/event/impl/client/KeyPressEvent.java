/*
 * A cancellable event holding a key code, a pressed flag and a BlockPos. Lombok's
 * @AllArgsConstructor generates a constructor taking them in field order.
 */
package io.github.ralvalix.remake.event.impl.client;

import io.github.ralvalix.remake.event.Cancellable;

import lombok.AllArgsConstructor;

import net.minecraft.core.BlockPos;

@AllArgsConstructor
public class KeyPressEvent extends Cancellable {
    public final int key;
    public final boolean pressed;
    public final BlockPos pos;
}
