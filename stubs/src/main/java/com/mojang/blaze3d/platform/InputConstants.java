// Stand-in for Mojang's com.mojang.blaze3d.platform.InputConstants (no registry serves it).
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /** A key, by its GLFW key code. */
    public static final class Key {
        private final int value;

        public Key(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
