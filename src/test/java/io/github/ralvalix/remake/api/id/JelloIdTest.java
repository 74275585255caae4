/*
 * Checks that namespaced ids parse from and print to the "namespace:path" form, compare by value,
 * and refuse malformed input.
 */
package io.github.ralvalix.remake.api.id;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JelloIdTest {

    @Test
    void parsesWhatToStringWritesAndComparesByValue() {
        JelloId id = JelloId.of("mymod:keybind_fly");
        assertEquals("mymod", id.namespace());
        assertEquals("keybind_fly", id.path());
        assertEquals(JelloId.of("mymod", "keybind_fly"), id);
        // Parsing what toString writes gives an equal id, so the hash codes match.
        assertEquals(id.hashCode(), JelloId.of(id.toString()).hashCode());
        assertNotEquals(JelloId.of("other", "keybind_fly"), id);
    }

    @Test
    void rejectsMalformedIds() {
        // The cases are no colon, an empty namespace, an empty path, two colons, and a blank
        // namespace.
        for (String bad : new String[] {"nocolon", ":path", "ns:", "a:b:c", " :x"}) {
            assertThrows(RuntimeException.class, () -> JelloId.of(bad), bad);
        }
        assertThrows(RuntimeException.class, () -> JelloId.of(null, "p"));
    }
}
