// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (the host is served by no
// registry). MixinLivingEntity hooks tickHeadTurn (its getYRot call) and jumpFromGround.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwingAnimationType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    public float yHeadRot, yBodyRot, jumpPower = 0.42F;
    public final ItemStack[] hands = {new ItemStack(), new ItemStack()};
    public boolean swinging, sleeping;
    public InteractionHand swingingArm;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isSleeping() {
        return sleeping;
    }

    /** Plain: the head takes the given yaw, the body the entity's yaw. */
    public void tickHeadTurn(float yaw) {
        yHeadRot = yaw;
        yBodyRot = getYRot();
    }

    public float getJumpPower() {
        return jumpPower;
    }

    /** Plain: vertical motion becomes the jump power. */
    public void jumpFromGround() {
        Vec3 d = getDeltaMovement();
        // Sprinting adds no forward push here, unlike Minecraft, which adds one along the yaw.
        setDeltaMovement(new Vec3(d.x, getJumpPower(), d.z));
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands[hand.ordinal()];
    }

    public void swing(InteractionHand hand, SwingAnimationType animation, boolean updateSelf) {
        swinging = true;
        swingingArm = hand;
    }
}
