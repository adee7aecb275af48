package net.minecraft;

/**
 * Stand-in for Minecraft's GameRenderer (intermediary class_757): it only holds the optional
 * post-effect processor, which this host never sets.
 */
public class class_757 {
    private class_279 postProcessor;

    public class_279 method_3183() {
        return postProcessor;
    }

    public void method_3207() {
        postProcessor = null;
    }
}
