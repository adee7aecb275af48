package net.minecraft;

/**
 * Stand-in for Minecraft's KeyBinding (intermediary class_304): counts the presses of its key
 * until the mod takes them.
 */
public class class_304 {
    private final String translationKey;
    private final int code;
    private final String category;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public int code() {
        return code;
    }

    /** The host's part: the bound key went down while no screen was open. */
    public void press() {
        timesPressed++;
    }

    /** wasPressed: true once for each press still waiting. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }
}
