package io.github.ralvalix.remake.util.viaversion;

import net.minecraft.client.multiplayer.ServerData;

/**
 * What the Via mods on the class path translate to: the global target chosen in the server
 * browser, and the override of the server entry handed over last (the one being joined).
 */
public final class ViaInstance {
    /**
     * Passing false looks the class up without initializing it. A LinkageError counts as absent,
     * just like a missing class.
     */
    public static final boolean VIAVERSION_EXISTS = present("com.viaversion.viaversion.api.Via");
    public static final boolean VIA_FABRIC_PLUS_EXISTS = present("com.viaversion.viafabricplus.ViaFabricPlus");

    /**
     * Both fields are volatile so a write is seen by whichever thread reads them next. A null
     * override means the global target applies.
     */
    private static volatile ViaProtocols targetVersion = ViaProtocols.NATIVE;
    private static volatile ViaProtocols serverOverride;

    private static boolean present(String className) {
        try {
            Class.forName(className, false, ViaInstance.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    public static ViaProtocols getTargetVersion() {
        return targetVersion;
    }

    public static void setTargetVersion(ViaProtocols version) {
        // Null falls back to NATIVE, so getTargetVersion never returns null.
        targetVersion = version == null ? ViaProtocols.NATIVE : version;
    }

    /**
     * The version the connection really speaks: the host's own without ViaVersion, else the
     * override of the server being joined, else the global target.
     */
    public static ViaProtocols getEffectiveTargetVersion() {
        if (!VIAVERSION_EXISTS) {
            return ViaProtocols.NATIVE;
        }
        ViaProtocols override = serverOverride;
        return override != null ? override : targetVersion;
    }

    /** ViaFabric reads a "._v<protocol>.viafabric" override from the address; ViaFabricPlus does not. */
    public static boolean usesAddressMetadata() {
        return VIAVERSION_EXISTS && !VIA_FABRIC_PLUS_EXISTS;
    }

    /**
     * Applies the override stored in {@code address} (none clears it) to the connection made with
     * {@code server}, for the Via layer that does not read it from the address.
     */
    public static void applyServerVersionOverride(ServerData server, String address) {
        // With no address, the entry's own ip is used. A blank token clears the override, and so
        // does a token fromInput cannot read, since that returns null.
        String token = ViaServerAddress.normalizeOverride(ViaServerAddress.overrideLabel(address == null ? server.ip : address));
        serverOverride = token == null || token.isEmpty() ? null : ViaProtocols.fromInput(token);
    }
}
