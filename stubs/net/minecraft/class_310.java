package net.minecraft;

import java.io.File;

/**
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310), not the game: the host
 * creates the one instance before any mod class loads, with a run directory, a scaled screen
 * size, a fixed world and player, a game renderer, a text renderer and a resource manager.
 */
public class class_310 {
    private static class_310 instance;

    public final File field_1697;
    public class_1937 field_1687 = new class_1937();
    public class_1657 field_1724 = new class_1657(new class_2338(0, 64, 0));
    public final class_757 field_1773 = new class_757();
    public final class_327 field_1772 = new class_327();
    /** The open screen, or null. */
    public class_437 field_1755;
    private final int width;
    private final int height;
    private final class_3300 resourceManager = new class_3300();

    public class_310(File runDirectory, int width, int height) {
        this.field_1697 = runDirectory;
        this.width = width;
        this.height = height;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    /** Opens a screen (null closes it): the screen gets the client, its size, then its init. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, width, height);
        }
    }
}
