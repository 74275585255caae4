package io.github.ralvalix.remake.gui.framework.event;

public interface InputListener {
    void charTyped(char character);

    void keyPressed(int keyCode);

    /**
     * Only onMouseDown returns a value; the other handlers return nothing.
     */
    boolean onMouseDown(int button, int state, int mods);

    void onMouseRelease(int button, int state, int mods);

    void onMouseClick(int button, int state, int mods);

    void onScroll(float amount);
}
