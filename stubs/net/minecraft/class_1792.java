package net.minecraft;

/**
 * Stand-in for Minecraft's Item (intermediary class_1792): an id and a display name.
 */
public class class_1792 {
    private final class_2960 id;
    private final String name;

    class_1792(class_2960 id, String name) {
        this.id = id;
        this.name = name;
    }

    public class_2960 id() {
        return id;
    }

    public String name() {
        return name;
    }
}
