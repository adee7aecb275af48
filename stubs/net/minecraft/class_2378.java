package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Stand-in for Minecraft's Registry (intermediary class_2378): values by id, with a default
 * value for an unknown id.
 */
public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();
    private final T defaultValue;

    public class_2378(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    void add(class_2960 id, T value) {
        values.put(id, value);
    }

    public T method_10223(class_2960 id) {
        return values.getOrDefault(id, defaultValue);
    }

    public Optional<class_6880.class_6883<T>> method_40264(class_5321<T> key) {
        T value = values.get(key.value());
        return value == null ? Optional.empty() : Optional.of(new class_6880.class_6883<>(key, value));
    }
}
