package net.minecraft;

/**
 * Stand-in for Minecraft's RegistryEntry (intermediary class_6880): a value held by a registry.
 */
public interface class_6880<T> {
    T value();

    /** Stand-in for RegistryEntry.Reference: an entry known by its key. */
    record class_6883<T>(class_5321<T> key, T value) implements class_6880<T> {
    }
}
