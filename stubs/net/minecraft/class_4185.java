/*
 * Only a mouse click presses this button; Minecraft's also presses on Enter or Space while it is
 * focused.
 */
package net.minecraft;

import java.util.function.Supplier;

/**
 * Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a left click inside an active,
 * visible button calls its press action.
 */
public class class_4185 extends class_339 {
    /** PressAction. */
    public interface class_4241 {
        void method_25306(class_4185 button);
    }

    /** NarrationSupplier: narration is not spoken here. */
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }

    public static final class_7841 field_40754 = Supplier::get;

    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress,
                         class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void method_25348(double mouseX, double mouseY) {
        onPress.method_25306(this);
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        drawPlain(context);
    }

    /** Builder. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress, field_40754);
        }
    }
}
