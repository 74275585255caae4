/*
 * Checks that the world marker renderers validate their arguments before any drawing. With no GL
 * context, a call that got as far as drawing would throw IllegalStateException instead of
 * IllegalArgumentException.
 */
package io.github.ralvalix.remake.api.render.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** No GL context here: a call that reached drawing would throw IllegalStateException. */
class WorldMarkersTest {
    /**
     * A 0.6 by 1.8 entity type, enough to build entities without a world.
     */
    private static final EntityType<Entity> TYPE = new EntityType<>(0.6F, 1.8F);
    private static final Vec3 CAMERA = new Vec3(0, 0, 0);
    /**
     * Camera at the origin with a partial tick of 0.5.
     */
    private static final WorldRenderContext CONTEXT = new WorldRenderContext(CAMERA, 0.5F);

    @Test
    void simsMarkerChecksItsArgumentsBeforeDrawing() {
        JelloWorldMarkers.SimsMarkerRenderer sims = JelloWorldMarkers.sims();
        Entity entity = new Entity(TYPE, null);
        assertThrows(IllegalArgumentException.class, () -> sims.render(null, CONTEXT, 1F));
        assertThrows(IllegalArgumentException.class, () -> sims.render(entity, null, 1F));
        assertThrows(IllegalArgumentException.class, () -> sims.render(entity, CONTEXT, Float.NaN));
        assertThrows(IllegalArgumentException.class, () -> sims.render(0, 0, 0, 0, 1F, null));
        assertThrows(IllegalArgumentException.class, () -> sims.render(0, Double.NaN, 0, 0, 1F, CAMERA));
        // An alpha of 1.5 is refused, as are a NaN coordinate and a null camera.
        assertThrows(IllegalArgumentException.class, () -> sims.render(0, 0, 0, 0, 1.5F, CAMERA));
        // An alpha of 0 passes validation and returns without drawing.
        sims.render(0, 0, 0, 0, 0F, CAMERA);
        entity.removed = true;
        // An alpha of 2 on a removed entity does not throw, so the removed check runs before the
        // alpha check.
        sims.render(entity, CONTEXT, 2F);
    }

    @Test
    void aRemovedEntitySkipsTheAlphaCheckOnlyForTheBox() {
        LivingEntity entity = new LivingEntity(TYPE, null);
        entity.removed = true;
        // The box outline returns quietly for a removed entity even with an alpha of -1.
        JelloWorldMarkers.boxOutline().render(entity, CONTEXT, new WorldMarkerColor(0xFF0000), -1F);
        // The skeleton still rejects the same removed entity with an alpha of -1.
        assertThrows(IllegalArgumentException.class,
                () -> JelloWorldMarkers.skeleton().render(entity, CONTEXT, new WorldMarkerColor(0xFF0000), -1F, true));
        assertThrows(IllegalArgumentException.class,
                () -> JelloWorldMarkers.boxOutline().renderWorldSpace(null, CAMERA, new WorldMarkerColor(0), 1F));
    }
}
