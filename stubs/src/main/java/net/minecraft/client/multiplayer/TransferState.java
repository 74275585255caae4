// Stand-in for Minecraft's net.minecraft.client.multiplayer.TransferState (the host is served by no registry).
package net.minecraft.client.multiplayer;

/** What a server transfer carries over; never made here. */
public class TransferState {
}
