/*
 * Pairs a server address with a Date, and can look that address up in the client's saved server
 * list.
 */
package io.github.ralvalix.remake.data.alt;

import java.util.Date;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;

public class AccountBan {
    public final String address;
    public final Date date;

    public AccountBan(String address, Date date) {
        this.address = address;
        this.date = date;
    }

    /**
     * Builds and loads a new ServerList on every call. Returns the first entry whose ip equals
     * address exactly, or null when none matches.
     */
    public ServerData getServer() {
        ServerList list = new ServerList(Minecraft.getInstance());
        list.load();
        int count = list.size();
        for (int i = 0; i < count; ++i) {
            ServerData info = list.get(i);
            if (info.ip.equals(this.address))
                return info;
        }
        return null;
    }
}
