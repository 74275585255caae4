// Stand-in for Minecraft's net.minecraft.client.multiplayer.ServerList (the host is served by no registry).
package net.minecraft.client.multiplayer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import net.minecraft.client.Minecraft;

/** The saved servers, kept in servers.json in the game directory: name, ip, icon (base64), hidden. */
public class ServerList {
    private final Path file;
    private final List<ServerData> servers = new ArrayList<>(), hidden = new ArrayList<>();

    public ServerList(Minecraft mc) {
        // Minecraft keeps this list as NBT in servers.dat, while this stub reads and writes JSON
        // in servers.json, so the two files are not shared.
        file = mc.gameDirectory.toPath().resolve("servers.json");
    }

    public void load() {
        servers.clear();
        hidden.clear();
        if (!Files.isRegularFile(file)) return;
        try {
            for (JsonElement e : JsonParser.parseString(Files.readString(file)).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                ServerData d = new ServerData(o.get("name").getAsString(), o.get("ip").getAsString(), ServerData.Type.OTHER);
                if (o.has("icon")) d.setIconBytes(Base64.getDecoder().decode(o.get("icon").getAsString()));
                (o.has("hidden") && o.get("hidden").getAsBoolean() ? hidden : servers).add(d);
            }
        } catch (Exception e) {
            LogUtils.getLogger().error("Couldn't load server list {}", file, e);
        }
    }

    public void save() {
        JsonArray a = new JsonArray();
        for (List<ServerData> l : List.of(servers, hidden)) {
            for (ServerData d : l) {
                JsonObject o = new JsonObject();
                o.addProperty("name", d.name);
                o.addProperty("ip", d.ip);
                if (d.getIconBytes() != null) o.addProperty("icon", Base64.getEncoder().encodeToString(d.getIconBytes()));
                if (l == hidden) o.addProperty("hidden", true);
                a.add(o);
            }
        }
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            // The list is written in place with no backup copy, unlike Minecraft, which writes a
            // temporary file and keeps the previous list.
            Files.writeString(file, a.toString());
        } catch (IOException e) {
            LogUtils.getLogger().error("Couldn't save server list {}", file, e);
        }
    }

    public ServerData get(int i) {
        return servers.get(i);
    }

    public int size() {
        return servers.size();
    }

    public void add(ServerData d, boolean isHidden) {
        (isHidden ? hidden : servers).add(d);
    }

    public void remove(ServerData d) {
        servers.remove(d);
        hidden.remove(d);
    }
}
