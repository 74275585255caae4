/*
 * Getter and setter pair for a single integer offset.
 */
package io.github.ralvalix.remake.gui.framework.layout;

public interface OffsetProvider {
    int getOffset();
    void setOffset(int offset);
}
