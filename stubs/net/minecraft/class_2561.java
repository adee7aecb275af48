package net.minecraft;

/**
 * Stand-in for Minecraft's Text (intermediary class_2561): a string that may carry § formatting
 * codes.
 */
public interface class_2561 {
    String getString();

    class_5250 method_27661();

    static class_5250 method_43470(String literal) {
        return new class_5250(literal);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }
}
