package net.minecraft;

/**
 * Stand-in for Minecraft's RegistryKey (intermediary class_5321): the id of a registry and the
 * id of a value in it.
 */
public record class_5321<T>(class_2960 registry, class_2960 value) {
}
