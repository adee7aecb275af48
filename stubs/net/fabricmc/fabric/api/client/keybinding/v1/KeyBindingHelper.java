package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/**
 * Stand-in for Fabric API's KeyBindingHelper: registers a key binding with the host, which then
 * passes it the presses of its key made while no screen is open.
 */
public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        REGISTERED.add(keyBinding);
        return keyBinding;
    }

    /** The host's part: the bindings that a key press reaches. */
    public static List<class_304> registered() {
        return REGISTERED;
    }
}
