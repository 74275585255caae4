/*
 * Cancellable event that wraps one network packet in a public, non-final field, so a handler can
 * swap the packet it carries.
 */
package io.github.ralvalix.remake.event.impl.game.net;

import io.github.ralvalix.remake.event.Cancellable;

import net.minecraft.network.protocol.Packet;

public class ReceivePacketEvent extends Cancellable {

    public Packet<?> packet;

    public ReceivePacketEvent(Packet<?> packet) {
        this.packet = packet;
    }

}
