package net.minecraft;

/**
 * Stand-in for Minecraft's InputUtil (intermediary class_3675): only the input types.
 */
public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type: only KEYSYM, the one the mod's key binding uses. */
    public enum class_307 {
        field_1668
    }
}
