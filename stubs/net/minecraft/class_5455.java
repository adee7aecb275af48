package net.minecraft;

import java.util.Map;

/**
 * Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): the world's
 * registries; here only enchantments, holding Lure.
 */
public class class_5455 {
    private final Map<class_2960, class_2378<?>> registries;

    class_5455() {
        class_2378<class_1887> enchantments = new class_2378<>(null);
        enchantments.add(class_1893.field_9100.value(), new class_1887());
        registries = Map.of(class_7924.field_41265.value(), enchantments);
    }

    @SuppressWarnings("unchecked")
    public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
        return (class_2378<E>) registries.get(key.value());
    }
}
