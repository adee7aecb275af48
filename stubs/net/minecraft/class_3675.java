package net.minecraft;

/**
 * Stand-in for Minecraft's InputUtil (intermediary class_3675): only the input types.
 */
public final class class_3675 {
    private class_3675() {
    }

    /** InputUtil.Type: KEYSYM, SCANCODE, MOUSE. */
    public enum class_307 {
        field_1668, field_1671, field_1672
    }
}
