/*
 * Unlike Minecraft's slider, this one takes no arrow keys; only the mouse moves it.
 */
package net.minecraft;

/**
 * Stand-in for Minecraft's SliderWidget (intermediary class_357): a click or a drag sets the
 * value (0..1) from the mouse x, then applies it and updates the message.
 */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    protected void method_25348(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
        setValueFromMouse(mouseX);
    }

    private void setValueFromMouse(double mouseX) {
        double old = field_22753;
        field_22753 = Math.max(0.0, Math.min(1.0, (mouseX - (method_46426() + 4)) / (width - 8)));
        if (old != field_22753) method_25344();
        method_25346();
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        drawPlain(context);
        int handleX = method_46426() + (int) (field_22753 * (width - 8));
        context.method_25294(handleX, method_46427(), handleX + 8, method_46427() + height, 0xFFC0C0C0);
    }
}
