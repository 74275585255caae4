// Stand-in for Minecraft's net.minecraft.world.entity.player.Player (the host is served by no registry).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public Player(EntityType<?> type, Level level) {
        super(type, level);
    }
}
