/*
 * Exposes the world marker renderers as interface-typed singletons, each created once when the
 * class initializes. Every implementation is a field-less nested class whose methods pass their
 * arguments straight to the matching static method of SimsMarker, BoxOutlineMarker, SkeletonMarker
 * or VanillaOutlineRequest, so validation and drawing happen there.
 */
package io.github.ralvalix.remake.api.render.world;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Entry point for the 3D world marker renderer set.
 *
 * <p>Each accessor returns a shared, stateless renderer instance.
 */
public final class JelloWorldMarkers {

    /**
     * Private constructor: the class is only a holder for static accessors.
     */
    private JelloWorldMarkers() {
    }

    /**
     * Created eagerly during static initialization; because the implementations hold no fields,
     * one shared instance carries no state between callers.
     */
    private static final SimsMarkerRenderer SIMS = new SimsMarkerRendererImpl();
    private static final BoxOutlineRenderer BOX = new BoxOutlineRendererImpl();
    private static final SkeletonRenderer SKELETON = new SkeletonRendererImpl();
    private static final VanillaOutlineRenderer VANILLA = new VanillaOutlineRendererImpl();

    public static SimsMarkerRenderer sims() {
        return SIMS;
    }

    public static BoxOutlineRenderer boxOutline() {
        return BOX;
    }

    public static SkeletonRenderer skeleton() {
        return SKELETON;
    }

    public static VanillaOutlineRenderer vanillaOutline() {
        return VANILLA;
    }

    /**
     * Sims-style world marker renderer.
     */
    public interface SimsMarkerRenderer {
        void render(Entity entity, WorldRenderContext context, float alpha);
        void render(double x, double y, double z, int tickCount, float alpha, Vec3 cameraPosition);
    }

    /**
     * Translucent bounding-box marker renderer.
     */
    public interface BoxOutlineRenderer {
        /**
         * Covers BoxOutlineMarker's entity and world-space entry points; its camera-space variant
         * is reachable only through BoxOutlineMarker directly.
         */
        void render(Entity entity, WorldRenderContext context, WorldMarkerColor color, float alpha);
        void renderWorldSpace(AABB worldBox, Vec3 cameraPosition, WorldMarkerColor color, float alpha);
    }

    /**
     * 3D skeleton marker renderer.
     */
    public interface SkeletonRenderer {
        /**
         * Takes csgoStyle explicitly, so callers choose the jointed or straight-limb skeleton;
         * SkeletonMarker's four-argument overload, which defaults it to true, is not exposed here.
         */
        void render(LivingEntity entity, WorldRenderContext context, WorldMarkerColor color, float alpha, boolean csgoStyle);
    }

    /**
     * Vanilla outline bridge renderer facade.
     */
    public interface VanillaOutlineRenderer {
        /**
         * Returns a fresh builder on every call, since VanillaOutlineRequest.builder creates a new
         * Builder each time.
         */
        VanillaOutlineRequest.Builder requestBuilder();
    }

    private static final class SimsMarkerRendererImpl implements SimsMarkerRenderer {
        @Override
        public void render(Entity entity, WorldRenderContext context, float alpha) {
            SimsMarker.render(entity, context, alpha);
        }

        @Override
        public void render(double x, double y, double z, int tickCount, float alpha, Vec3 cameraPosition) {
            SimsMarker.render(x, y, z, tickCount, alpha, cameraPosition);
        }
    }

    private static final class BoxOutlineRendererImpl implements BoxOutlineRenderer {
        @Override
        public void render(Entity entity, WorldRenderContext context, WorldMarkerColor color, float alpha) {
            BoxOutlineMarker.render(entity, context, color, alpha);
        }

        @Override
        public void renderWorldSpace(AABB worldBox, Vec3 cameraPosition, WorldMarkerColor color, float alpha) {
            BoxOutlineMarker.renderWorldSpace(worldBox, cameraPosition, color, alpha);
        }
    }

    private static final class SkeletonRendererImpl implements SkeletonRenderer {
        @Override
        public void render(LivingEntity entity, WorldRenderContext context, WorldMarkerColor color, float alpha, boolean csgoStyle) {
            SkeletonMarker.render(entity, context, color, alpha, csgoStyle);
        }
    }

    private static final class VanillaOutlineRendererImpl implements VanillaOutlineRenderer {
        @Override
        public VanillaOutlineRequest.Builder requestBuilder() {
            return VanillaOutlineRequest.builder();
        }
    }
}
