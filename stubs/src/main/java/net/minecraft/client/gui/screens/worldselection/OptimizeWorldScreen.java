// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.OptimizeWorldScreen (the host is served by no registry).
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.datafixers.DataFixer;
import com.mojang.logging.LogUtils;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelStorageSource;

/** The world upgrade screen: the plain worlds here hold no chunks, so it finishes on the next client task. */
public class OptimizeWorldScreen extends Screen {
    private OptimizeWorldScreen() {
        super(Component.translatable("optimizeWorld.title"));
    }

    public static OptimizeWorldScreen create(Minecraft mc, Consumer<Boolean> callback, DataFixer fixer, LevelStorageSource.LevelStorageAccess access, boolean eraseCache) {
        LogUtils.getLogger().info("Optimize world {} (erase cache {}): no chunks to upgrade", access.getLevelId(), eraseCache);
        mc.execute(() -> {
            access.safeClose();
            callback.accept(true);
        });
        return new OptimizeWorldScreen();
    }
}
