package net.minecraft;

/**
 * Stand-in for Minecraft's BlockPos (intermediary class_2338).
 */
public record class_2338(int x, int y, int z) {
    public int method_10264() {
        return y;
    }
}
