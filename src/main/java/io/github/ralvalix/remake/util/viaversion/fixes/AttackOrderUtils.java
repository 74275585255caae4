/*
 * Orders the client's arm swing and the attack packet according to the server version that
 * ViaInstance reports. Both helpers are static and act on the shared client from IMinecraft.
 */
package io.github.ralvalix.remake.util.viaversion.fixes;

import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.viaversion.ViaInstance;
import io.github.ralvalix.remake.util.viaversion.ViaProtocols;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public class AttackOrderUtils implements IMinecraft {

    /**
     * A null ray gives no swing, and neither does a ray that hit an entity.
     */
    public static void sendConditionalSwing(final HitResult ray, final InteractionHand hand) {
        if (ray != null && ray.getType() != HitResult.Type.ENTITY) {
            client.player.swing(hand, client.player.getItemInHand(hand).getAttackAnimation(), false);
        }
    }

    public static void sendFixedAttack(final Player player, final Entity target, final InteractionHand hand) {
        // 1.8 and older servers expect the swing before the attack packet
        if (ViaInstance.getEffectiveTargetVersion().olderThanOrEqualTo(ViaProtocols.R1_8_X)) {
            // The swing always uses client.player, even when a different player is passed in.
            client.player.swing(hand, client.player.getItemInHand(hand).getAttackAnimation(), false);
            client.gameMode.attack(player, target);
        } else {
            client.gameMode.attack(player, target);
            client.player.swing(hand, client.player.getItemInHand(hand).getAttackAnimation(), false);
        }
    }
}
