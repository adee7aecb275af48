package net.minecraft;

/**
 * Stand-in for Minecraft's World (intermediary class_1937), not a world: one state for every
 * position. The host's default is daytime, clear weather, full light, sky visible, no fluid.
 */
public class class_1937 {
    public long timeOfDay = 1000;
    public boolean raining = false;
    public boolean thundering = false;
    public int light = 15;
    public boolean skyVisible = true;
    public boolean inFluid = false;
    private final class_5455 registries = new class_5455();

    public int method_22339(class_2338 pos) {
        return light;
    }

    public class_3610 method_8316(class_2338 pos) {
        return new class_3610(!inFluid);
    }

    public boolean method_8311(class_2338 pos) {
        return skyVisible;
    }

    public boolean method_8419() {
        return raining;
    }

    public boolean method_8546() {
        return thundering;
    }

    public long method_8532() {
        return timeOfDay;
    }

    public class_5455 method_30349() {
        return registries;
    }
}
