/*
 * Builds a screen from an addon's ComponentProvider. The constructor runs the provider's build
 * step at once, with this screen as the factory and a sink that adds handles to it. Each factory
 * method wraps a widget maker and a spec in a Placed handle. The sink unwraps these handles into
 * whichever container it belongs to, and scroll panels get their own sink. Bound widgets override
 * their getters and draw so they read the setting directly. Their writes go through set, which
 * drops values the setting rejects. Button actions run inside ErrorIsolators tagged with the owner
 * namespace.
 */
package io.github.ralvalix.remake.gui.screen.component;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.component.ComponentFactory;
import io.github.ralvalix.remake.api.component.ComponentHandle;
import io.github.ralvalix.remake.api.component.ComponentProvider;
import io.github.ralvalix.remake.api.component.ComponentSink;
import io.github.ralvalix.remake.api.component.ComponentSpec;
import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.render.IconDescriptor;
import io.github.ralvalix.remake.api.setting.ModeSetting;
import io.github.ralvalix.remake.api.setting.NumberSetting;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Screen;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.Button;
import io.github.ralvalix.remake.gui.framework.widget.Checkbox;
import io.github.ralvalix.remake.gui.framework.widget.Dropdown;
import io.github.ralvalix.remake.gui.framework.widget.ScrollablePanel;
import io.github.ralvalix.remake.gui.framework.widget.Slider;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontAlignment;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.render.image.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.lwjgl.glfw.GLFW;
import org.newdawn.slick.opengl.texture.Texture;

/**
 * The screen an addon's ComponentProvider opens as: titled with its display name, holding the
 * framework widgets its builder makes, each at its spec in the screen's units (inside a scroll
 * panel, in the panel's). Bound controls show their handle's value and set it. Escape closes it.
 */
public class ComponentScreen extends Screen implements ComponentFactory {
    /**
     * A process-wide texture cache keyed by resource name and shared by every screen. It is
     * concurrent because texture() may be called from any thread that builds a screen.
     */
    private static final Map<String, Texture> ICONS = new ConcurrentHashMap<>();
    /**
     * The owner's namespace, used to tag isolated errors from its actions.
     */
    private final String owner;

    /**
     * The widget is already built when the handle is created, so an unused handle just holds an
     * unattached component.
     */
    private record Placed(ComponentSpec spec, GuiComponent component) implements ComponentHandle { }

    private interface Maker {
        GuiComponent make(int x, int y, int width, int height);
    }

    public ComponentScreen(ComponentProvider provider) {
        super(provider.displayName());
        owner = provider.owner().namespace();
        setListening(false);
        // The provider builds last, after the title and owner are set, so every widget exists
        // before the first draw.
        provider.build(this, sinkInto(this));
    }

    private static ComponentSink sinkInto(GuiComponent container) {
        return handle -> {
            // Handles from any other factory are rejected with ApiUsageException instead of being
            // ignored.
            if (!(handle instanceof Placed placed)) throw new ApiUsageException("Not a component of the Jello factory: " + handle);
            container.addToList(placed.component);
        };
    }

    private static ComponentHandle place(ComponentSpec spec, Maker maker) {
        // Spec values are rounded to whole pixels, so 10.5 becomes 11.
        return new Placed(spec, maker.make(Math.round(spec.x()), Math.round(spec.y()), Math.round(spec.width()),
                Math.round(spec.height())));
    }

    /** A control sets only values its setting takes, so no input throws at the player. */
    private static <T> void set(SettingHandle<T> setting, T value) {
        // A rejected value is dropped. Because bound widgets read the setting back, the control
        // snaps back to the stored value.
        if (setting.definition().isValid(value)) setting.set(value);
    }

    @SuppressWarnings("unchecked")
    private static <D> D definition(SettingHandle<?> setting, Class<D> type) {
        // Fails at factory-call time if the setting's definition is of a different kind than the
        // control needs.
        if (!type.isInstance(setting.definition())) {
            throw new ApiUsageException(setting.id() + " is not a " + type.getSimpleName());
        }
        return (D) setting.definition();
    }

    private Runnable isolated(String what, Runnable action) {
        // Each run passes the action to ErrorIsolators.swallow with the category, owning namespace
        // and label.
        return () -> ErrorIsolators.swallow("component.action", owner, what, action);
    }

    /** A built-in icon id ns:path is assets/ns/textures/path.png on the class path. */
    private static Texture texture(IconDescriptor icon) {
        // An explicit resource path wins. Otherwise the path comes from the built-in id, and
        // Optional.orElseThrow throws if neither is present.
        String path = icon.resourcePath().orElseGet(() -> {
            JelloId id = icon.builtinId().orElseThrow();
            return "assets/" + id.namespace() + "/textures/" + id.path() + ".png";
        });
        // ClassLoader resource names take no leading slash, so it is stripped first. This also
        // makes "/a.png" and "a.png" share one cache entry. If loading throws, computeIfAbsent
        // caches nothing, so the next call tries again.
        return ICONS.computeIfAbsent(path.startsWith("/") ? path.substring(1) : path, name -> {
            try (InputStream in = ComponentScreen.class.getClassLoader().getResourceAsStream(name)) {
                // A missing resource and an image that ImageIO cannot decode, which it reports as
                // null, both end in ApiUsageException.
                BufferedImage image = in == null ? null : ImageIO.read(in);
                if (image == null) throw new ApiUsageException("No icon image at " + name);
                return ImageUtils.createTexture(name, image);
            } catch (IOException e) {
                // computeIfAbsent's function cannot throw checked exceptions, so the IOException
                // is wrapped.
                throw new UncheckedIOException(e);
            }
        });
    }

    /** The icon, scaled about the middle of its box and tinted. */
    private static GuiComponent icon(int left, int top, int boxWidth, int boxHeight, IconDescriptor icon) {
        Texture texture = texture(icon);
        // Created with no parent; the caller adds it to its container.
        Widget image = new Widget(null, "image", left, top, boxWidth, boxHeight, false) {
            @Override
            public void draw(float partialTicks) {
                applyTranslationTransforms();
                // The icon is centered in its box. For example, a 40 x 40 box at scale 0.5 draws
                // 20 x 20 at an inset of 10.
                float w = width * icon.scale(), h = height * icon.scale();
                RenderUtils.drawImage(x + (width - w) / 2, y + (height - h) / 2, w, h, texture, fade(icon.tint(), partialTicks));
                super.draw(partialTicks);
            }
        };
        image.setListening(false);
        return image;
    }

    @Override
    public ComponentHandle button(ComponentSpec spec, String label, Runnable action) {
        return place(spec, (x, y, w, h) -> {
            Button button = new Button(this, label, x, y, w, h, ColorHelper.DEFAULT_COLOR, label, FontUtils.HELVETICA_LIGHT_18);
            button.onClick((component, mouseButton) -> isolated("button " + label, action).run());
            return button;
        });
    }

    @Override
    public ComponentHandle iconButton(ComponentSpec spec, IconDescriptor icon, Runnable action) {
        return place(spec, (x, y, w, h) -> {
            Button button = new Button(this, "iconButton", x, y, w, h, ColorHelper.DEFAULT_COLOR, null, null);
            // The icon fills the button at the button's own origin.
            button.addToList(icon(0, 0, w, h, icon));
            button.onClick((component, mouseButton) -> isolated("icon button", action).run());
            return button;
        });
    }

    @Override
    public ComponentHandle checkbox(ComponentSpec spec, SettingHandle<Boolean> setting) {
        // The checkbox reads and writes through the setting, so it also shows changes made
        // elsewhere.
        return place(spec, (x, y, w, h) -> new Checkbox(this, setting.id().toString(), x, y, w, h, setting.get()) {
            @Override
            public boolean isChecked() {
                // A null value reads as unchecked.
                return Boolean.TRUE.equals(setting.get());
            }

            @Override
            public void setChecked(boolean checked) {
                set(setting, checked);
            }
        });
    }

    @Override
    public ComponentHandle slider(ComponentSpec spec, SettingHandle<Double> setting) {
        // Resolved before placing, so a non-number setting fails here instead of inside the
        // widget.
        NumberSetting number = definition(setting, NumberSetting.class);
        return place(spec, (x, y, w, h) -> new Slider(this, setting.id().toString(), x, y, w, h, number.min(), number.max(),
                number.step(), setting.get()) {
            // The slider reads its value from the setting on every call and keeps none of its own.
            @Override
            public double getValue() {
                return setting.get();
            }

            @Override
            public void setValue(double value) {
                set(setting, value);
            }
        });
    }

    @Override
    public ComponentHandle dropdown(ComponentSpec spec, SettingHandle<String> setting) {
        ModeSetting mode = definition(setting, ModeSetting.class);
        return place(spec, (x, y, w, h) -> {
            Dropdown dropdown = new Dropdown(this, setting.id().toString(), x, y, w, h, mode.labels(), mode.indexOf(setting.get())) {
                @Override
                public void draw(float partialTicks) {
                    // The dropdown re-selects the setting's current label on every frame, so
                    // outside changes show up.
                    select(mode.labelOf(setting.get()));
                    super.draw(partialTicks);
                }
            };
            // The selected index is mapped to the mode value at that position, which relies on
            // modes() and labels() sharing order.
            dropdown.onPress(widget -> set(setting, mode.modes().get(dropdown.getSelectedIndex())));
            return dropdown;
        });
    }

    @Override
    public ComponentHandle textField(ComponentSpec spec, SettingHandle<String> setting) {
        return place(spec, (x, y, w, h) -> {
            TextField field = new TextField(this, setting.id().toString(), x, y, w, h, TextField.INVERTED_COLORS, setting.get(),
                    setting.definition().displayName()) {
                @Override
                public void draw(float partialTicks) {
                    // The field re-syncs from the setting only while unfocused, so text being
                    // typed is never overwritten. The resulting setText writes the same value back
                    // through the listener.
                    if (!isFocused() && !getText().equals(setting.get())) setText(setting.get());
                    super.draw(partialTicks);
                }
            };
            // Every edit is written to the setting at once. Values the setting rejects are dropped
            // by set.
            field.addChangeListener(changed -> set(setting, changed.getText()));
            return field;
        });
    }

    @Override
    public ComponentHandle text(ComponentSpec spec, String text) {
        return place(spec, (x, y, w, h) -> {
            // The label text is fixed when the component is built.
            Widget label = new Widget(this, "text", x, y, w, h, ColorHelper.DEFAULT_COLOR, text, false) {
                @Override
                public void draw(float partialTicks) {
                    applyTranslationTransforms();
                    RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_18, x, y + height / 2F, getText(),
                            fade(ClientColors.LIGHT_GREYISH_BLUE.getColor(), partialTicks), FontAlignment.LEFT, FontAlignment.CENTER);
                    super.draw(partialTicks);
                }
            };
            label.setListening(false);
            return label;
        });
    }

    @Override
    public ComponentHandle image(ComponentSpec spec, IconDescriptor icon) {
        return place(spec, (x, y, w, h) -> icon(x, y, w, h, icon));
    }

    @Override
    public ComponentHandle scrollPanel(ComponentSpec spec, Consumer<ComponentSink> content) {
        return place(spec, (x, y, w, h) -> {
            ScrollablePanel panel = new ScrollablePanel(this, "scrollPanel", x, y, w, h);
            panel.setListening(false);
            // The content builder runs while the panel is being made, with a sink into the panel.
            // Its children use the panel's units.
            content.accept(sinkInto(panel));
            return panel;
        });
    }

    @Override
    public void keyPressed(int keyCode) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape hands the screen manager null instead of forwarding the key.
            Client.INSTANCE.screenManager.handle(null);
        } else {
            super.keyPressed(keyCode);
        }
    }

    @Override
    public void draw(float partialTicks) {
        // A 60% teal backdrop and the title at (30, 30), both scaled by partialTicks, are drawn
        // under the children.
        RenderUtils.drawRect(0, 0, width, height, ColorHelper.applyAlpha(ClientColors.DEEP_TEAL.getColor(), 0.6F * partialTicks));
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_40, 30, 30, name,
                ColorHelper.applyAlpha(ClientColors.LIGHT_GREYISH_BLUE.getColor(), partialTicks));
        super.draw(partialTicks);
    }
}
