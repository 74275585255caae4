// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.WorldOpenFlows (the host is served by no registry).
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

/** Opening worlds, plain: no integrated server runs here. */
public class WorldOpenFlows {
    private final Minecraft mc;

    public WorldOpenFlows(Minecraft mc, LevelStorageSource source) {
        this.mc = mc;
    }

    /** Shows the "reading world data" screen the host shows first; no server starts after it. */
    public void openWorld(String levelId, Runnable onCancel) {
        LogUtils.getLogger().info("Open world {} asked: no integrated server runs here", levelId);
        mc.gui.setScreen(new GenericMessageScreen(Component.translatable("selectWorld.data_read")));
    }

    public Pair<LevelSettings, WorldCreationContext> recreateWorldData(LevelStorageSource.LevelStorageAccess access) throws IOException {
        LevelSummary s = access.getSummary();
        return Pair.of(new LevelSettings(s.getLevelName(), s.getGameMode(), s.isHardcore(), s.hasCommands()), new WorldCreationContext());
    }
}
