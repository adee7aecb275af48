package net.minecraft;

/**
 * Stand-in for Minecraft's FluidState (intermediary class_3610): empty or not.
 */
public record class_3610(boolean empty) {
    public boolean method_15769() {
        return empty;
    }
}
