/*
 * Mixin-style helper interface whose default methods act on the single client instance.
 * Implementers read or change the timer speed through the delta tracker, and post local or server
 * chat messages only when a player or connection exists.
 */
package io.github.ralvalix.remake.util;

import io.github.ralvalix.remake.util.client.TimerSpeedAccess;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public interface IMinecraft {

    /**
     * Interface fields are implicitly public static final, so this is fetched once when the
     * interface is first initialized.
     */
    Minecraft client = Minecraft.getInstance();

    default float getTimer() {
        // The cast requires the delta tracker object to implement TimerSpeedAccess, or a
        // ClassCastException results.
        return ((TimerSpeedAccess) IMinecraft.client.getDeltaTracker()).getTimerSpeed();
    }

    default void setTimer(float speed) {
        ((TimerSpeedAccess) IMinecraft.client.getDeltaTracker()).setTimerSpeed(speed);
    }

    default void addChatMessage(String message) {
        // Without a player, for example on the title screen, the message is dropped silently.
        if (IMinecraft.client.player != null)
            IMinecraft.client.player.sendSystemMessage(Component.nullToEmpty(message));
    }

    default void addChatMessage(Component message) {
        if (IMinecraft.client.player != null)
            IMinecraft.client.player.sendSystemMessage(message);
    }

    default void sendChatMessage(String message) {
        // Nothing is sent when disconnected, or for null, empty or whitespace-only text.
        if (IMinecraft.client.getConnection() != null && message != null && !message.isBlank())
            IMinecraft.client.getConnection().sendChat(message);
    }
}
