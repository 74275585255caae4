// Stand-in for Minecraft's net.minecraft.client.OptionInstance (the host is served by no registry).
package net.minecraft.client;

import java.util.function.Function;

public final class OptionInstance<T> {
    final String key;
    private final Function<String, T> parser;
    private T value;

    public OptionInstance(String key, T initialValue, Function<String, T> parser) {
        this.key = key;
        this.value = initialValue;
        this.parser = parser;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }

    void parse(String text) {
        value = parser.apply(text);
    }
}
