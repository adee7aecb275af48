/*
 * Draws with Java2D into an image instead of on the GPU, so several calls below do less than
 * Minecraft's DrawContext does.
 */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.imageio.ImageIO;

/**
 * Stand-in for Minecraft's DrawContext (intermediary class_332), not a renderer: it paints one
 * frame into an image with Java2D and keeps each text drawn (x, y, colour, § codes left out),
 * leaving out those the scissor hides. Items are plain squares; there is no 3D.
 */
public class class_332 {
    /** One text of the frame, at its drawn position, in RGB. */
    public record DrawnText(String text, int x, int y, int color) {
    }

    private static final int[] FORMAT_COLORS = {
            0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA, 0xFFAA00, 0xAAAAAA,
            0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    private static final Map<class_2960, BufferedImage> TEXTURES = new HashMap<>();

    private final Graphics2D graphics;
    private final List<DrawnText> texts = new ArrayList<>();
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final class_4587 matrices = new class_4587();

    public class_332(BufferedImage image) {
        this.graphics = image.createGraphics();
        this.graphics.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        BufferedImage source = texture(texture);
        if (source == null) return;
        float scaleX = source.getWidth() / (float) textureWidth;
        float scaleY = source.getHeight() / (float) textureHeight;
        Graphics2D g = prepare();
        // Only the alpha of the shader colour is used here; Minecraft tints the texture by all
        // four channels.
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
                Math.max(0f, Math.min(1f, RenderSystem.getShaderColor()[3]))));
        g.drawImage(source, sx(x), sy(y), sx(x + width), sy(y + height),
                (int) (u * scaleX), (int) (v * scaleY), (int) ((u + width) * scaleX), (int) ((v + height) * scaleY), null);
        g.dispose();
    }

    public void method_25294(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = prepare();
        g.setColor(new Color(argb, true));
        g.fillRect(sx(Math.min(x1, x2)), sy(Math.min(y1, y2)),
                sx(Math.max(x1, x2)) - sx(Math.min(x1, x2)), sy(Math.max(y1, y2)) - sy(Math.min(y1, y2)));
        g.dispose();
    }

    public void method_25292(int x1, int x2, int y, int argb) {
        method_25294(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, argb);
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_25300(font, text.getString(), centerX, y, color);
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        drawText(font, text, centerX - font.method_1727(text) / 2, y, color);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return drawText(font, text.getString(), x, y, color);
    }

    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return drawText(font, text, x, y, color);
    }

    public int method_35720(class_327 font, class_5481 line, int x, int y, int color) {
        return drawText(font, line.text, x, y, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle area = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        scissors.push(scissors.isEmpty() ? area : area.intersection(scissors.peek()));
    }

    public void method_44380() {
        scissors.pop();
    }

    /** An item is a plain 16 px square, its shade taken from the item's id. */
    public void method_51427(class_1799 stack, int x, int y) {
        if (stack.method_7960()) return;
        method_25294(x, y, x + 16, y + 16, 0xFF000000 | (stack.method_7909().id().hashCode() & 0x7F7F7F) + 0x404040);
    }

    public void method_51446(class_327 font, class_1799 stack, int x, int y) {
        // Shows only the item's name, unlike Minecraft, which lists the item's full tooltip and
        // passes its tooltip data.
        method_51437(font, List.of(stack.method_7964()), Optional.empty(), x, y);
    }

    public void method_51432(class_327 font, class_1799 stack, int x, int y, String countLabel) {
        // A null label draws nothing here; Minecraft then shows the stack count when it is not 1,
        // and also draws durability and cooldown overlays.
        if (countLabel != null) drawText(font, countLabel, x + 17 - font.method_1727(countLabel), y + 9, 0xFFFFFF);
    }

    /** A tooltip box beside the mouse; it is drawn over everything, outside any scissor. */
    public void method_51437(class_327 font, List<class_2561> lines, Optional<?> data, int x, int y) {
        Deque<Rectangle> saved = new ArrayDeque<>(scissors);
        scissors.clear();
        int width = lines.stream().mapToInt(line -> font.method_1727(line.getString())).max().orElse(0);
        int left = x + 12;
        int top = y - 12;
        method_25294(left - 3, top - 3, left + width + 3, top + lines.size() * (font.field_2000 + 2) + 1, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            drawText(font, lines.get(i).getString(), left, top + i * (font.field_2000 + 2), 0xFFFFFF);
        }
        scissors.addAll(saved);
    }

    private int drawText(class_327 font, String text, int x, int y, int color) {
        String plain = class_327.stripFormatting(text);
        // The alpha byte is dropped, so text is always opaque, and only colour codes before the
        // first visible character count; Minecraft keeps a non-zero alpha and switches colour at
        // each § code in the text.
        int rgb = leadingColor(text, color) & 0xFFFFFF;
        int left = sx(x);
        int top = sy(y);
        Rectangle box = new Rectangle(left, top, Math.max(1, sx(x + font.method_1727(text)) - left), Math.max(1, sy(y + font.field_2000) - top));
        if (!plain.isEmpty() && (scissors.isEmpty() || scissors.peek().intersects(box))) {
            texts.add(new DrawnText(plain, left, top, rgb));
            Graphics2D g = prepare();
            g.setColor(new Color(rgb));
            try {
                g.drawString(plain, left, top + 8);
            } catch (RuntimeException | Error e) {
                g.fillRect(left, top + 3, box.width, 2);
            }
            g.dispose();
        }
        return x + font.method_1727(text);
    }

    /** The colour of a § colour code that comes before any visible character, else the given one. */
    private static int leadingColor(String text, int color) {
        for (int i = 0; i + 1 < text.length() && text.charAt(i) == '§'; i += 2) {
            int code = Character.digit(text.charAt(i + 1), 16);
            if (code >= 0) return FORMAT_COLORS[code];
        }
        return color;
    }

    private Graphics2D prepare() {
        Graphics2D g = (Graphics2D) graphics.create();
        if (!scissors.isEmpty()) g.setClip(scissors.peek());
        return g;
    }

    private int sx(int x) {
        return Math.round(x * matrices.scaleX());
    }

    private int sy(int y) {
        return Math.round(y * matrices.scaleY());
    }

    private static BufferedImage texture(class_2960 id) {
        if (TEXTURES.containsKey(id)) return TEXTURES.get(id);
        BufferedImage loaded = null;
        try (InputStream in = class_310.method_1551().method_1478().method_14486(id).orElseThrow().method_14482()) {
            loaded = ImageIO.read(in);
        } catch (IOException | RuntimeException e) {
            System.err.println("[host] missing texture: " + id);
        }
        // A texture that fails to load is cached as null and later draws of it are skipped, where
        // Minecraft draws its missing-texture pattern.
        TEXTURES.put(id, loaded);
        return loaded;
    }
}
