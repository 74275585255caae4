/*
 * Takes a one-time screenshot of a singleplayer world and saves it as an image beside that world's
 * icon file. A single instance, created and registered on the client event bus by init, arms a
 * countdown when a world loads and decrements it on each HUD render. When the countdown ends, it
 * screenshots the main render target, copies the frame and schedules the file write on the client
 * executor. After the write, WorldIconLoader's cached entries for that world are dropped so the
 * new image is read on the next request.
 */
package io.github.ralvalix.remake.util.render.image;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.data.bus.Subscribe;
import io.github.ralvalix.remake.event.impl.game.render.RenderHudEvent;
import io.github.ralvalix.remake.event.impl.game.world.LoadWorldEvent;
import io.github.ralvalix.remake.util.IMinecraft;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Screenshot;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.LevelResource;

public final class WorldHeroCapture implements IMinecraft
{
    /**
     * Number of HUD renders to wait after a world loads; the capture happens on the 301st render,
     * because it fires only once the counter is already zero.
     */
    private static final int CAPTURE_DELAY_FRAMES = 300;

    private static WorldHeroCapture instance;

    /**
     * -1 means nothing is armed; 0 or more is the number of renders left before capture.
     */
    private int pendingFrames = -1;
    private Path pendingHeroPath;

    private WorldHeroCapture()
    {
    }

    /**
     * Synchronized and null-checked so repeated calls create and register only one instance, which
     * avoids handling each event twice.
     */
    public static synchronized void init()
    {
        if (WorldHeroCapture.instance == null)
        {
            WorldHeroCapture.instance = new WorldHeroCapture();
            Client.BUS.register(WorldHeroCapture.instance);
        }
    }

    @Subscribe
    public void onLoadWorld(final LoadWorldEvent event)
    {
        this.pendingHeroPath = this.resolveHeroPath();
        // Without a singleplayer server there is no world folder, so the countdown stays disarmed.
        this.pendingFrames = this.pendingHeroPath != null ? CAPTURE_DELAY_FRAMES : -1;
    }

    @Subscribe
    public void onRenderHud(final RenderHudEvent event)
    {
        if (this.pendingFrames < 0 || this.pendingHeroPath == null)
        {
            return;
        }

        if (this.pendingFrames > 0)
        {
            --this.pendingFrames;
            return;
        }

        // Both fields are cleared before the checks below, so each world load gets at most one
        // capture attempt even when one of them bails out.
        this.pendingFrames = -1;

        final Path heroPath = this.pendingHeroPath;
        this.pendingHeroPath = null;

        // An existing image is never overwritten, so a world keeps its first capture.
        if (Files.exists(heroPath))
        {
            return;
        }

        final IntegratedServer server = this.client.getSingleplayerServer();

        // Checked again because the server can be gone by the time the countdown ends.
        if (server == null)
        {
            return;
        }

        final RenderTarget target = this.client.gameRenderer.mainRenderTarget();

        if (target == null)
        {
            return;
        }

        Screenshot.takeScreenshot(target, image ->
        {
            if (image == null)
            {
                Client.LOGGER.warn("Minecraft returned an empty world hero screenshot for {}", heroPath);
                return;
            }

            NativeImage ownedImage = null;

            try
            {
                // Copy the screenshot so it can be saved later on the client thread.
                ownedImage = new NativeImage(image.format(), image.getWidth(), image.getHeight(), false);
                ownedImage.copyFrom(image);
                final NativeImage imageForSave = ownedImage;
                this.client.execute(() -> this.saveHero(imageForSave, heroPath));
            }
            catch (final Throwable t)
            {
                // The copy is closed here only on failure; on success, ownership passes to
                // saveHero, which closes it.
                if (ownedImage != null)
                {
                    ownedImage.close();
                }

                Client.LOGGER.warn("Failed to retain world hero screenshot for {}", heroPath, t);
            }
        });
    }

    private Path resolveHeroPath()
    {
        final IntegratedServer server = this.client.getSingleplayerServer();

        if (server == null)
        {
            return null;
        }

        return server.getWorldPath(LevelResource.ICON_FILE).resolveSibling("jello_hero.png");
    }

    private void saveHero(final NativeImage source, final Path heroPath)
    {
        // Try-with-resources closes the image after writing or on failure; a null resource is
        // simply not closed, so the null check below still runs.
        try (source)
        {
            if (source == null)
            {
                return;
            }

            Files.createDirectories(heroPath.getParent());
            source.writeToFile(heroPath);
            // Invalidating the icon path also drops the hero entry beside it, so WorldIconLoader
            // reloads the new file.
            WorldIconLoader.invalidate(heroPath.resolveSibling("icon.png"));
        }
        catch (final Throwable t)
        {
            Client.LOGGER.warn("Failed to save world hero image to {}", heroPath, t);
        }
    }
}
