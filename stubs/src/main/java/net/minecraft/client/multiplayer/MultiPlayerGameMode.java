// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode (the host is
// served by no registry). No server is reached: attacked targets are kept in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class MultiPlayerGameMode {
    public final List<Entity> attacked = new ArrayList<>();

    public void attack(Player player, Entity target) {
        attacked.add(target);
    }
}
