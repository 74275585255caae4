/*
 * Reads, strips and writes a protocol version override carried inside a server address string, in
 * either a "viafabric.<options>;<host>" prefix form or a "._v<version>.viafabric" suffix form.
 * Each entry point first runs the address through splitPort, so the override logic only sees the
 * host and the port is appended again at the end. withOverride removes any existing override,
 * turns the input into a protocol number through normalizeOverride, and writes the suffix form.
 * overrideLabel finds the first v-token by the same two forms and turns it into a display name.
 * The class holds no state.
 */
package io.github.ralvalix.remake.util.viaversion;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ViaServerAddress {

    // Matches a trailing "._v<version>[+v<version>...].viafabric" override on the host
    private static final Pattern SUFFIX = Pattern.compile("(?i)\\._(v[^.]+(?:\\+v[^.]+)*)\\.viafabric$");

    private ViaServerAddress() {
    }

    /**
     * For example, "host._v47.viafabric:25565" splits into host "host._v47.viafabric" and suffix
     * ":25565", and the regex cut gives "host:25565"; an address with neither form comes back
     * unchanged.
     */
    public static String withoutOverride(String address) {
        AddressParts parts = splitPort(address);
        String value = parts.host;
        int separator = value.indexOf(';');

        // Prefix form: "viafabric.<options>;<host>"
        if (separator >= 0 && value.regionMatches(true, 0, "viafabric.", 0, "viafabric.".length())) {
            return value.substring(separator + 1) + parts.portSuffix;
        }

        Matcher matcher = SUFFIX.matcher(value);
        if (matcher.find()) {
            return value.substring(0, matcher.start()) + parts.portSuffix;
        }

        return value + parts.portSuffix;
    }

    /**
     * "Global" covers both an address with no override and one whose override has no usable
     * v-token.
     */
    public static String overrideLabel(String address) {
        String token = overrideToken(address);
        if (token == null || token.isBlank()) {
            return "Global";
        }

        ViaProtocols protocol = ViaProtocols.fromInput(token);
        return protocol == null ? token.replace('_', '.') : protocol.name;
    }

    /**
     * Returns "" to clear the override, null for input that ViaProtocols.fromInput rejects, and
     * otherwise the protocol number as text; withOverride treats null like "", so unknown input
     * also drops the override.
     */
    public static String normalizeOverride(String input) {
        if (input == null || input.isBlank()) {
            return "";
        }

        String value = input.trim();
        if (value.equalsIgnoreCase("global") || value.equalsIgnoreCase("default") || value.equalsIgnoreCase("none")) {
            return "";
        }

        ViaProtocols protocol = ViaProtocols.fromInput(value);
        return protocol == null ? null : Integer.toString(protocol.protocol);
    }

    public static String withOverride(String address, String input) {
        String base = withoutOverride(address);
        String token = normalizeOverride(input);
        if (token == null || token.isBlank()) {
            return base;
        }

        // The port is split off again because withoutOverride has already put it back on the base
        // address.
        AddressParts parts = splitPort(base);
        return parts.host + "._v" + token + ".viafabric" + parts.portSuffix;
    }

    private static String overrideToken(String address) {
        if (address == null || address.isBlank()) {
            return null;
        }

        AddressParts parts = splitPort(address);
        String value = parts.host;
        String lower = value.toLowerCase(Locale.ROOT);
        // Only the prefix test uses the lower-cased copy; the ';' index and substring come from
        // the original host.
        if (lower.startsWith("viafabric.") && value.indexOf(';') >= 0) {
            String prefix = value.substring("viafabric.".length(), value.indexOf(';'));
            return firstProtocolToken(prefix);
        }

        Matcher matcher = SUFFIX.matcher(value);
        if (!matcher.find()) {
            return null;
        }

        return firstProtocolToken(matcher.group(1));
    }

    private static String firstProtocolToken(String value) {
        // The option needs more than two characters, so "v47" yields "47" while "v8" is skipped in
        // favour of a later option.
        for (String option : value.split("\\+")) {
            if (option.length() > 2 && (option.charAt(0) == 'v' || option.charAt(0) == 'V')) {
                return option.substring(1);
            }
        }

        return null;
    }

    private static AddressParts splitPort(String address) {
        if (address == null) {
            return new AddressParts("", "");
        }

        // Only the last colon is checked, and the part after it must parse as a port from 0 to
        // 65535; "host:abc" or a colon at the very end leaves the whole string as the host.
        int colon = address.lastIndexOf(':');
        if (colon > -1 && colon < address.length() - 1) {
            String candidatePort = address.substring(colon + 1);
            try {
                int port = Integer.parseInt(candidatePort);
                if (port >= 0 && port <= 65535) {
                    return new AddressParts(address.substring(0, colon), ":" + candidatePort);
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return new AddressParts(address, "");
    }

    private record AddressParts(String host, String portSuffix) {
    }
}
