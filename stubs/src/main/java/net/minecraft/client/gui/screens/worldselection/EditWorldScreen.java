// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.EditWorldScreen (the host is served by no registry).
package net.minecraft.client.gui.screens.worldselection;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import net.minecraft.world.level.storage.LevelStorageSource;

/** World backups: a zip of the world folder in the backup path; the toast is a log line. */
public class EditWorldScreen {
    public static CompletableFuture<Path> makeBackupAndShowToast(LevelStorageSource.LevelStorageAccess access) {
        return CompletableFuture.supplyAsync(() -> {
            try {
                Path zip = access.makeWorldBackup();
                LogUtils.getLogger().info("Backed up world {} to {}", access.getLevelId(), zip);
                return zip;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** True once a backup asked for is made; false when it failed or was not asked for. */
    public static CompletableFuture<Boolean> conditionallyMakeBackupAndShowToast(boolean backup, LevelStorageSource.LevelStorageAccess access) {
        return backup ? makeBackupAndShowToast(access).handle((p, e) -> e == null) : CompletableFuture.completedFuture(false);
    }
}
