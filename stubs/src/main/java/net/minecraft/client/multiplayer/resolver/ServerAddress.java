// Stand-in for Minecraft's net.minecraft.client.multiplayer.resolver.ServerAddress (the host is served by no registry).
package net.minecraft.client.multiplayer.resolver;

import java.net.IDN;

/** A host and port: "host", "host:port", "[ipv6]:port" or a bare IPv6 literal; 25565 by default. */
public final class ServerAddress {
    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() { return host; }
    public int getPort() { return port; }

    /** An address that does not parse gives the host "server.invalid". */
    public static ServerAddress parseString(String s) {
        // Unlike Minecraft, parseString here also rejects a host that IDN.toASCII refuses or that
        // is only blanks, so such a string gives server.invalid.
        ServerAddress a = parse(s);
        return a == null ? new ServerAddress("server.invalid", 25565) : a;
    }

    public static boolean isValidAddress(String s) {
        return parse(s) != null;
    }

    private static ServerAddress parse(String s) {
        if (s == null) return null;
        String host = s, port = null;
        if (s.startsWith("[")) {
            int end = s.indexOf(']');
            if (end < 0) return null;
            host = s.substring(1, end);
            String rest = s.substring(end + 1);
            if (!rest.isEmpty()) {
                if (!rest.startsWith(":")) return null;
                port = rest.substring(1);
            }
        } else if (s.indexOf(':') == s.lastIndexOf(':') && s.indexOf(':') >= 0) {
            host = s.substring(0, s.indexOf(':'));
            port = s.substring(s.indexOf(':') + 1);
        }
        try {
            int p = port == null ? 25565 : Integer.parseInt(port);
            if (host.isBlank() || p < 0 || p > 65535 || port != null && !port.chars().allMatch(Character::isDigit)) return null;
            IDN.toASCII(host);
            return new ServerAddress(host, p);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
