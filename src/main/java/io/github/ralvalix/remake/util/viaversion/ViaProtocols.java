package io.github.ralvalix.remake.util.viaversion;

import net.minecraft.SharedConstants;

import java.util.Locale;

/**
 * Protocol versions a Via layer can translate to, in the order the version dropdowns list them.
 * Versions compare by protocol number.
 */
public enum ViaProtocols {
    /** The host's own protocol: nothing is translated. */
    NATIVE("Native", SharedConstants.getProtocolVersion()),
    /**
     * getByIndex goes by declaration order, so reordering or inserting constants changes which
     * version an index stands for.
     */
    R1_21_4("1.21.4", 769),
    R1_21("1.21", 767),
    R1_12_2("1.12.2", 340),
    R1_8_X("1.8.x", 47);

    public final String name;
    public final int protocol;

    ViaProtocols(String name, int protocol) {
        this.name = name;
        this.protocol = protocol;
    }

    public static ViaProtocols getByIndex(int index) {
        // An index outside 0..values().length-1 throws ArrayIndexOutOfBoundsException.
        return values()[index];
    }

    /**
     * Reads a protocol number ("47"), a name ("Native", "1.21.4") or a version written with '.' or
     * '_' ("1_21_4"); a ".x" name also takes its minor versions ("1.8", "1_8_9"). Null if none
     * matches.
     */
    public static ViaProtocols fromInput(String input) {
        if (input == null || input.isBlank()) {
            return null;
        }

        String value = input.trim().replace('_', '.').toLowerCase(Locale.ROOT);
        // The first match in declaration order wins. Because NATIVE comes first, its protocol
        // number returns NATIVE even when another constant has the same number.
        for (ViaProtocols version : values()) {
            String name = version.name.toLowerCase(Locale.ROOT);
            // For "1.8.x" the prefix is "1.8.". "1.8" becomes "1.8." and matches, and so does
            // "1.8.9.". "1.80." does not match.
            boolean inRange = name.endsWith(".x") && (value + ".").startsWith(name.substring(0, name.length() - 1));
            if (value.equals(name) || inRange || value.equals(Integer.toString(version.protocol))) {
                return version;
            }
        }

        return null;
    }

    public boolean olderThanOrEqualTo(ViaProtocols other) {
        // This compares protocol numbers, not list position; NATIVE compares as the host's number.
        return protocol <= other.protocol;
    }

    public boolean newerThan(ViaProtocols other) {
        return protocol > other.protocol;
    }
}
