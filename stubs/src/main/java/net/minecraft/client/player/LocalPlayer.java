// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (the host is served by no
// registry). System messages are kept in order instead of shown in a chat.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final List<Component> systemMessages = new ArrayList<>();

    public LocalPlayer(EntityType<?> type, ClientLevel level) {
        super(type, level);
    }

    public void sendSystemMessage(Component message) {
        systemMessages.add(message);
    }
}
