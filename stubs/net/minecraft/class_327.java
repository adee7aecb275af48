package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's TextRenderer (intermediary class_327): a fixed 6 px width a
 * character and 9 px lines. § codes are formatting, not text.
 */
public class class_327 {
    public static final int CHAR_WIDTH = 6;

    public final int field_2000 = 9;

    public int method_1727(String text) {
        return stripFormatting(text).length() * CHAR_WIDTH;
    }

    /** Wraps on spaces; a word longer than the width gets its own line. Codes carry over. */
    public List<class_5481> method_1728(class_2561 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        String carried = "";
        StringBuilder line = new StringBuilder();
        for (String word : text.getString().split("(?<= )")) {
            if (!line.toString().isBlank() && method_1727((line + word).stripTrailing()) > width) {
                lines.add(new class_5481(carried + line.toString().stripTrailing()));
                carried = lastCode(carried + line);
                line = new StringBuilder();
            }
            line.append(word);
        }
        lines.add(new class_5481(carried + line.toString().stripTrailing()));
        return lines;
    }

    public static String stripFormatting(String text) {
        return text.replaceAll("§.?", "");
    }

    private static String lastCode(String text) {
        int index = text.lastIndexOf('§');
        return index >= 0 && index + 1 < text.length() ? text.substring(index, index + 2) : "";
    }
}
