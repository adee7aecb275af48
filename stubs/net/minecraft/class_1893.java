package net.minecraft;

/**
 * Stand-in for Minecraft's Enchantments (intermediary class_1893): the key of Lure.
 */
public final class class_1893 {
    public static final class_5321<class_1887> field_9100 =
            new class_5321<>(class_7924.field_41265.value(), class_2960.method_60655("minecraft", "lure"));

    private class_1893() {
    }
}
