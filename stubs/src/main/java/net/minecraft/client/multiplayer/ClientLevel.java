// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel (the host is served by no registry).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
