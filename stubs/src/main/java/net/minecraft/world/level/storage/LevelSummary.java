// Stand-in for Minecraft's net.minecraft.world.level.storage.LevelSummary (the host is served by no registry).
package net.minecraft.world.level.storage;

import com.google.gson.JsonObject;
import java.nio.file.Path;
import java.util.Locale;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameType;

/** What a world folder's level.json says about it. */
public class LevelSummary {
    private final String id, name, version;
    private final GameType mode;
    private final long lastPlayed;
    private final boolean hardcore, commands, experimental, locked;
    private final BackupStatus backup;
    private final Path icon;

    /**
     * Minecraft builds a summary from the level data read out of level.dat; this stub fills it
     * from the level.json object and uses defaults for missing keys.
     */
    LevelSummary(Path dir, JsonObject o) {
        id = dir.getFileName().toString();
        name = str(o, "name", id);
        version = str(o, "version", "unknown");
        mode = GameType.valueOf(str(o, "gameMode", "survival").toUpperCase(Locale.ROOT));
        lastPlayed = o.has("lastPlayed") ? o.get("lastPlayed").getAsLong() : 0;
        hardcore = flag(o, "hardcore");
        commands = flag(o, "commands");
        experimental = flag(o, "experimental");
        locked = flag(o, "locked");
        backup = BackupStatus.valueOf(str(o, "backup", "none").toUpperCase(Locale.ROOT));
        icon = dir.resolve(LevelResource.ICON_FILE.id());
    }

    private static String str(JsonObject o, String k, String d) {
        return o.has(k) ? o.get(k).getAsString() : d;
    }

    private static boolean flag(JsonObject o, String k) {
        return o.has(k) && o.get(k).getAsBoolean();
    }

    public String getLevelId() { return id; }
    public String getLevelName() { return name; }
    public GameType getGameMode() { return mode; }
    public Component getWorldVersionName() { return Component.literal(version); }
    public long getLastPlayed() { return lastPlayed; }
    public boolean isHardcore() { return hardcore; }
    public boolean hasCommands() { return commands; }
    public boolean isExperimental() { return experimental; }
    public boolean isLocked() { return locked; }
    public BackupStatus backupStatus() { return backup; }
    public boolean shouldBackup() { return backup != BackupStatus.NONE; }
    public Path getIcon() { return icon; }

    public enum BackupStatus {
        NONE(null), DOWNGRADE("selectWorld.backupQuestion.downgrade"), UPGRADE_TO_SNAPSHOT("selectWorld.backupQuestion.snapshot");

        private final String key;

        BackupStatus(String key) { this.key = key; }

        public String getTranslationKey() { return key; }
    }
}
