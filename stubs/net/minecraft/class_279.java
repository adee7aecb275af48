package net.minecraft;

/**
 * Stand-in for Minecraft's PostEffectProcessor (intermediary class_279): a shader pass that
 * can be closed. No shader is ever run here.
 */
public class class_279 implements AutoCloseable {
    @Override
    public void close() {
    }
}
