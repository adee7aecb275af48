package net.minecraft;

/**
 * Stand-in for Minecraft's Style (intermediary class_2583): only a colour. The stand-in draws
 * texts in the colour they are drawn with and their § codes.
 */
public final class class_2583 {
    static final class_2583 EMPTY = new class_2583(null);

    private final Integer color;

    private class_2583(Integer color) {
        this.color = color;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb);
    }
}
