package net.minecraft;

import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for Minecraft's CyclingButtonWidget (intermediary class_5676): a click moves to the
 * next value and calls back.
 */
public class class_5676<T> extends class_339 {
    /** UpdateCallback. */
    public interface class_5679<T> {
        void onValueChange(class_5676<T> button, T value);
    }

    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_2561 optionText;
    private final boolean omitKeyText;
    private final class_5679<T> callback;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, class_5677<T> builder,
                       class_5679<T> callback) {
        super(x, y, width, height, class_2561.method_43473());
        this.values = builder.values;
        this.valueToText = builder.valueToText;
        this.optionText = optionText;
        this.omitKeyText = builder.omitKeyText;
        this.callback = callback;
        this.value = builder.initial != null ? builder.initial : values.get(0);
        updateMessage();
    }

    public static class_5677<Boolean> method_32613(boolean initial) {
        // The on and off labels are fixed literal strings here, where Minecraft uses its
        // translated on/off texts.
        return new class_5677<Boolean>(on -> class_2561.method_43470(on ? "Activé" : "Désactivé"))
                .method_32624(Boolean.TRUE, Boolean.FALSE)
                .method_32619(initial);
    }

    public static <T> class_5677<T> method_32606(Function<T, class_2561> valueToText) {
        return new class_5677<>(valueToText);
    }

    @Override
    protected void method_25348(double mouseX, double mouseY) {
        // Always steps forward, wrapping from the last value to the first; Minecraft's button
        // steps backward when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        updateMessage();
        callback.onValueChange(this, value);
    }

    private void updateMessage() {
        class_2561 valueText = valueToText.apply(value);
        // Joins option and value as plain literal text with a colon, where Minecraft builds a
        // translated option-value text.
        method_25355(omitKeyText ? valueText
                : class_2561.method_43470(optionText.getString() + ": ").method_10852(valueText));
    }

    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        drawPlain(context);
    }

    /** Builder. */
    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initial;
        private boolean omitKeyText;

        class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        @SafeVarargs
        public final class_5677<T> method_32624(T... values) {
            this.values = List.of(values);
            return this;
        }

        public class_5677<T> method_32619(T initial) {
            this.initial = initial;
            return this;
        }

        public class_5677<T> method_32616() {
            omitKeyText = true;
            return this;
        }

        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText,
                                          class_5679<T> callback) {
            return new class_5676<>(x, y, width, height, optionText, this, callback);
        }
    }
}
