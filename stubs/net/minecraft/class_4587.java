package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in for Minecraft's MatrixStack (intermediary class_4587): only scaling, which
 * class_332 applies to what it draws.
 */
public class class_4587 {
    private final Deque<float[]> stack = new ArrayDeque<>();

    class_4587() {
        stack.push(new float[]{1f, 1f});
    }

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22905(float x, float y, float z) {
        float[] top = stack.peek();
        top[0] *= x;
        top[1] *= y;
    }

    public void method_22909() {
        stack.pop();
    }

    float scaleX() {
        return stack.peek()[0];
    }

    float scaleY() {
        return stack.peek()[1];
    }
}
