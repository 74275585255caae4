/*
 * Tests ViaProtocols parsing and ordering, and ViaServerAddress, which stores a per-server version
 * override inside the address string. fromInput accepts a protocol number, a version written with
 * dots or underscores and padded with spaces, or "native". Versions are ordered by protocol
 * number, with NATIVE newest.
 */
package io.github.ralvalix.remake.util.viaversion;

import org.junit.jupiter.api.Test;

import static io.github.ralvalix.remake.util.viaversion.ViaProtocols.*;
import static org.junit.jupiter.api.Assertions.*;

class ViaVersionTest {

    @Test
    void fromInputReadsNumbersNamesAndBothSeparators() {
        // 47 is the protocol number for 1.8, and "1.8.9" maps to the 1.8.x entry. "1.80" and
        // "1.99" name no version and give null, as does blank input.
        assertEquals(R1_8_X, fromInput("47"));
        assertEquals(R1_8_X, fromInput("1_8"));
        assertEquals(R1_8_X, fromInput("1.8.9"));
        assertEquals(R1_21_4, fromInput(" 1_21_4 "));
        assertEquals(R1_21, fromInput("1.21"));
        assertEquals(NATIVE, fromInput("native"));
        // The running game's own protocol number maps to NATIVE.
        assertEquals(NATIVE, fromInput(Integer.toString(net.minecraft.SharedConstants.getProtocolVersion())));
        assertNull(fromInput("1.80"));
        assertNull(fromInput("1.99"));
        assertNull(fromInput(" "));
    }

    @Test
    void versionsCompareByProtocolWithNativeNewest() {
        assertTrue(R1_8_X.olderThanOrEqualTo(R1_8_X));
        assertTrue(R1_21.olderThanOrEqualTo(R1_21_4));
        assertFalse(R1_21_4.newerThan(R1_21_4));
        assertTrue(NATIVE.newerThan(R1_21_4));
        // getByIndex takes an ordinal, so it undoes ordinal().
        assertEquals(R1_21, getByIndex(R1_21.ordinal()));
    }

    @Test
    void anOverrideRoundTripsThroughTheStoredAddress() {
        String stored = ViaServerAddress.withOverride("mc.example.org:25566", "1.8.x");
        // The override goes into the host as a "._v<protocol>.viafabric" label before the port,
        // with 47 for 1.8.x. overrideLabel and withoutOverride read it back. Overriding again
        // replaces the label, "Global" removes it, and an address without a label reads "Global".
        assertEquals("mc.example.org._v47.viafabric:25566", stored);
        assertEquals("1.8.x", ViaServerAddress.overrideLabel(stored));
        assertEquals("mc.example.org:25566", ViaServerAddress.withoutOverride(stored));
        String nativeOverride = ViaServerAddress.withOverride(stored, "Native");
        assertEquals("Native", ViaServerAddress.overrideLabel(nativeOverride));
        assertEquals("mc.example.org:25566", ViaServerAddress.withOverride(nativeOverride, "Global"));
        assertEquals("Global", ViaServerAddress.overrideLabel("mc.example.org"));
    }

}
