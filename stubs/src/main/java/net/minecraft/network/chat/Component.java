// Stand-in for Minecraft's net.minecraft.network.chat.Component (the host is served by no registry).
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

import net.minecraft.server.packs.VanillaPackResources;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * A literal text, or a translation key with arguments whose text comes from the
 * assets/&lt;namespace&gt;/lang/en_us.json files on the class path (the key itself when none has it).
 */
public final class Component {
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component nullToEmpty(String text) {
        return literal(text == null ? "" : text);
    }

    public String getString() {
        if (args == null) return text;
        // Only en_us.json files are read, whatever language is chosen.
        String pattern = Lang.TEXT.getOrDefault(text, text);
        if (args.length == 0) return pattern;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format accepts any Java format specifier, whereas Minecraft's translations
            // take only %s and %n$s.
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    /**
     * Gives the shown text, unlike Minecraft, whose toString gives a debug form of the contents.
     */
    @Override
    public String toString() {
        return getString();
    }

    private static final class Lang {
        static final Map<String, String> TEXT = load();

        private static Map<String, String> load() {
            Map<String, String> text = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            var files = new VanillaPackResources(loader != null ? loader : Component.class.getClassLoader()).listResources("lang");
            files.forEach((id, opener) -> {
                if (id.getPath().equals("lang/en_us.json")) read(opener, text);
            });
            return text;
        }

        private static void read(IoSupplier<java.io.InputStream> opener, Map<String, String> into) {
            try (Reader reader = new InputStreamReader(opener.get(), StandardCharsets.UTF_8)) {
                Map<String, String> entries = new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
                if (entries != null) into.putAll(entries);
            } catch (Exception e) {
                // An unreadable language file adds no text.
            }
        }
    }
}
