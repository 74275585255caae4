package io.github.ralvalix.remake.gui.framework.core;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.gui.framework.event.InputListener;
import io.github.ralvalix.remake.gui.framework.layout.GuiComponentVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.lwjgl.opengl.GL11;

/**
 * A node of the GUI tree. x and y are relative to the parent; a component draws itself at x, y in
 * its parent's units, and its children in its own (draw translates by x, y). Mouse positions are
 * absolute, in the screen's units.
 */
public class GuiComponent implements InputListener {
    /** A mouse button handler: the component it fired on and the button. */
    public interface MouseButtonCallback {
        void onButton(GuiComponent component, int button);
    }

    protected GuiComponent parent;
    public String name;
    /**
     * x and y are relative to the parent; width and height are in the parent's units.
     */
    protected int x, y, width, height;
    /**
     * Counted in getAbsoluteX, so hit tests follow it. draw does not apply it;
     * applyTranslationTransforms does.
     */
    protected int translateX;
    protected int mouseX, mouseY;

    /**
     * Copy-on-write, so loops over the children survive children being added or removed during
     * them.
     */
    private final List<GuiComponent> children = new CopyOnWriteArrayList<>();
    private final List<GuiComponent> queuedRemovals = new ArrayList<>();
    /**
     * Concurrent, so addRunnable may be called from any thread.
     */
    private final Queue<Runnable> runnables = new ConcurrentLinkedQueue<>();
    private final List<MouseButtonCallback> mouseButtonCallbacks = new ArrayList<>();
    private final List<MouseButtonCallback> mouseListeners = new ArrayList<>();
    private final List<MouseButtonCallback> clickHandlers = new ArrayList<>();

    /**
     * New components are visible and take presses.
     */
    private boolean listening = true, selfVisible = true;
    private boolean hovered, focused, mouseDownOver, bringToFront, keepOnTop;

    public GuiComponent(GuiComponent parent, String name, int x, int y, int width, int height) {
        this.parent = parent;
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    // ---- Tree ----

    /** Adds a child; children kept on top move back above it. */
    public void addToList(GuiComponent child) {
        child.parent = this;
        children.add(child);
        // Iterates a snapshot while moving keep-on-top children to the end, in their existing
        // order. For example, [a, T, b] plus c gives [a, b, c, T].
        for (GuiComponent other : children) {
            if (other != child && other.keepOnTop) {
                children.remove(other);
                children.add(other);
            }
        }
    }

    /** Adds the child unless it is one already, and shows it. */
    public void showChild(GuiComponent child) {
        // Checked first, so a child is never listed twice.
        if (!children.contains(child)) addToList(child);
        child.setSelfVisible(true);
    }

    public void removeChild(GuiComponent child) {
        // Takes effect at once. Loops already under way keep their snapshot.
        children.remove(child);
    }

    /** Removes the child before the next frame, so the event under way still sees it. */
    public void queueChildRemoval(GuiComponent child) {
        queuedRemovals.add(child);
    }

    public GuiComponent getChildByName(String name) {
        for (GuiComponent child : children) {
            // Returns the first match, or null if there is none.
            if (child.name != null && child.name.equals(name)) return child;
        }
        return null;
    }

    /** A read-only view; iterating it is safe while children change. */
    public List<GuiComponent> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** Visits this component, then its descendants, depth first. */
    public void accept(GuiComponentVisitor visitor) {
        visitor.visit(this);
        for (GuiComponent child : children) child.accept(visitor);
    }

    /** Queues a task for the next frame; may be called from any thread. */
    public void addRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    /** Runs the queued tasks and removals of the whole tree; the screen manager calls it each frame. */
    public void runPendingTasks() {
        accept(component -> {
            // Polls until the queue is empty, so tasks queued while this runs also run in this
            // pass. Tasks run before removals, so a removal queued by a task is applied in the
            // same pass.
            for (Runnable task; (task = component.runnables.poll()) != null; ) task.run();
        });
        accept(component -> {
            component.children.removeAll(component.queuedRemovals);
            component.queuedRemovals.clear();
        });
    }

    /** Children in drawing order: those brought to front last. */
    protected List<GuiComponent> drawOrder() {
        List<GuiComponent> ordered = new ArrayList<>(children);
        // A stable sort with false before true. Brought-to-front children go last and the rest
        // keep insertion order.
        ordered.sort(Comparator.comparing(GuiComponent::isBringToFront));
        return ordered;
    }

    // ---- Drawing ----

    /** Draws the visible children in this component's units; partialTicks is also their alpha. */
    public void draw(float partialTicks) {
        // Translates by x, y so children draw in this component's units. Each child is pushed and
        // popped, so its transforms do not leak to its siblings.
        GL11.glPushMatrix();
        GL11.glTranslatef(x, y, 0);
        for (GuiComponent child : drawOrder()) {
            if (!child.isSelfVisible()) continue;
            GL11.glPushMatrix();
            child.draw(partialTicks);
            GL11.glPopMatrix();
        }
        GL11.glPopMatrix();
    }

    /** Moves what this component draws (itself and its children) by its translation. */
    public void applyTranslationTransforms() {
        GL11.glTranslatef(translateX, 0, 0);
    }

    // ---- Input ----

    /** Offers the press to the top-most child under the mouse, then takes it when listening. */
    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        List<GuiComponent> ordered = drawOrder();
        // Walks the draw order backwards, so the child drawn on top is offered the press first.
        for (int i = ordered.size() - 1; i >= 0; i--) {
            GuiComponent child = ordered.get(i);
            if (child.isSelfVisible() && child.isMouseOverComponent(mouseX, mouseY)
                    && child.onMouseDown(mouseX, mouseY, button)) return true;
        }
        // If no child took the press, a non-listening component returns false and its parent may
        // take it.
        if (!listening) return false;
        mouseDownOver = true;
        requestFocus();
        for (MouseButtonCallback callback : mouseButtonCallbacks) callback.onButton(this, button);
        return true;
    }

    /** Every component hears a release; one pressed and released over counts as a click. */
    @Override
    public void onMouseRelease(int mouseX, int mouseY, int button) {
        // Children hear every release, wherever it happens, so a press released outside still
        // clears their pressed state.
        for (GuiComponent child : children) child.onMouseRelease(mouseX, mouseY, button);
        boolean wasDown = mouseDownOver;
        mouseDownOver = false;
        for (MouseButtonCallback listener : mouseListeners) listener.onButton(this, button);
        // A click needs the press to have been taken here and the release to fall inside the
        // bounds.
        if (wasDown && isMouseOverComponent(mouseX, mouseY)) onMouseClick(mouseX, mouseY, button);
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
        for (MouseButtonCallback handler : clickHandlers) handler.onButton(this, button);
    }

    @Override
    public void keyPressed(int keyCode) {
        for (GuiComponent child : children) {
            // Goes to every visible child, focused or not.
            if (child.isSelfVisible()) child.keyPressed(keyCode);
        }
    }

    @Override
    public void charTyped(char character) {
        for (GuiComponent child : children) {
            if (child.isSelfVisible()) child.charTyped(character);
        }
    }

    /** Goes to the top-most visible child under the mouse. */
    @Override
    public void onScroll(float amount) {
        List<GuiComponent> ordered = drawOrder();
        for (int i = ordered.size() - 1; i >= 0; i--) {
            GuiComponent child = ordered.get(i);
            // Uses the position stored by the last press or mouse update, since scroll events
            // carry none.
            if (child.isSelfVisible() && child.isMouseOverComponent(mouseX, mouseY)) {
                child.onScroll(amount);
                return;
            }
        }
    }

    /** Takes the mouse position (absolute) down the tree and updates the hovered state. */
    public void updateMousePosition(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        // An invisible component is never hovered, but its children are still updated.
        hovered = selfVisible && isMouseOverComponent(mouseX, mouseY);
        for (GuiComponent child : children) child.updateMousePosition(mouseX, mouseY);
    }

    // ---- Mouse state ----

    public int getMouseX() {
        return mouseX;
    }

    public int getMouseY() {
        return mouseY;
    }

    public boolean isMouseOverComponent(int mouseX, int mouseY) {
        int left = getAbsoluteX();
        int top = getAbsoluteY();
        // Half-open bounds: with left 10 and width 20, x from 10 to 29 is inside and 30 is not.
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height;
    }

    /** True between a press this component took and the release. */
    public boolean isMouseDownOverComponent() {
        return mouseDownOver;
    }

    /** Hovered, and so is every parent up to the screen. */
    public boolean isHoveredInHierarchy() {
        return hovered && (parent == null || parent.isHoveredInHierarchy());
    }

    /** The screen position, with the parents' positions and translations. */
    public int getAbsoluteX() {
        // Includes the translateX of this component and every ancestor. There is no Y translation.
        return (parent == null ? 0 : parent.getAbsoluteX()) + x + translateX;
    }

    public int getAbsoluteY() {
        return (parent == null ? 0 : parent.getAbsoluteY()) + y;
    }

    // ---- Focus ----

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }

    /** Focuses this component and takes the focus from every other one of the tree. */
    public void requestFocus() {
        GuiComponent root = this;
        while (root.parent != null) root = root.parent;
        root.accept(component -> {
            if (component != this && component.isFocused()) component.setFocused(false);
        });
        setFocused(true);
    }

    // ---- Callbacks ----

    /** Called when this component takes a press. */
    public void addMouseButtonCallback(MouseButtonCallback callback) {
        mouseButtonCallbacks.add(callback);
    }

    /** Called on every release of a mouse button. */
    public void addMouseListener(MouseButtonCallback listener) {
        mouseListeners.add(listener);
    }

    /** Called on a click: pressed and released over this component. */
    public void onClick(MouseButtonCallback handler) {
        clickHandlers.add(handler);
    }

    /** Applies the x, y, width and height the config holds. */
    public void loadPersistedConfig(JsonObject persistedConfig) {
        // A missing key keeps the current value.
        if (persistedConfig.has("x")) x = persistedConfig.get("x").getAsInt();
        if (persistedConfig.has("y")) y = persistedConfig.get("y").getAsInt();
        if (persistedConfig.has("width")) width = persistedConfig.get("width").getAsInt();
        if (persistedConfig.has("height")) height = persistedConfig.get("height").getAsInt();
    }

    // ---- Accessors and flags ----

    public GuiComponent getParent() {
        return parent;
    }

    public String getName() {
        return name;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    /** A component that does not listen passes presses it does not give a child through. */
    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public boolean isSelfVisible() {
        return selfVisible;
    }

    public void setSelfVisible(boolean selfVisible) {
        this.selfVisible = selfVisible;
    }

    public boolean isHovered() {
        return hovered;
    }

    public void setHovered(boolean hovered) {
        this.hovered = hovered;
    }

    /** Keeps this component above siblings added after it. */
    public void setKeepOnTop(boolean keepOnTop) {
        // Only read when a sibling is added through addToList.
        this.keepOnTop = keepOnTop;
    }

    public boolean isBringToFront() {
        return bringToFront;
    }

    /** Draws this component after its siblings and offers it input first. */
    public void setBringToFront(boolean bringToFront) {
        // Used by drawOrder for both drawing and offering input.
        this.bringToFront = bringToFront;
    }
}
