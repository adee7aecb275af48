package net.minecraft;

/**
 * Stand-in for Minecraft's Registries (intermediary class_7923): the item registry, filled from
 * class_1802's list, answers AIR for an id it does not hold.
 */
public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_1802.field_8162);

    static {
        for (String[] item : class_1802.ITEMS) {
            class_2960 id = class_2960.method_12829(item[0]);
            field_41178.add(id, new class_1792(id, item[1]));
        }
    }

    private class_7923() {
    }
}
