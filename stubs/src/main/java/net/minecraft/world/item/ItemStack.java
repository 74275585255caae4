// Stand-in for Minecraft's net.minecraft.world.item.ItemStack (the host is served by no registry).
package net.minecraft.world.item;

public class ItemStack {
    public SwingAnimationType attackAnimation = SwingAnimationType.NONE;

    public SwingAnimationType getAttackAnimation() {
        return attackAnimation;
    }
}
