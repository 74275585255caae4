// Stand-in for Minecraft's net.minecraft.world.phys.HitResult (the host is served by no registry).
package net.minecraft.world.phys;

public class HitResult {
    private final Type type;

    public HitResult(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * Only ENTITY here; Minecraft also has MISS and BLOCK.
     */
    public enum Type { ENTITY }
}
