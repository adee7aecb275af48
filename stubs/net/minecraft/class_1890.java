package net.minecraft;

/**
 * Stand-in for Minecraft's EnchantmentHelper (intermediary class_1890): the level of an
 * enchantment on a stack, 0 when absent.
 */
public final class class_1890 {
    private class_1890() {
    }

    public static int method_8225(class_6880<class_1887> enchantment, class_1799 stack) {
        return stack.enchantments.getOrDefault(enchantment.value(), 0);
    }
}
