/*
 * Plots lines and filled triangles as one-pixel-high rectangles through method_25294; fillTriangle
 * finds each row's edge crossings with isBetween and getXAtY.
 */
package quavevik.tropiwiki.gui.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_332;

/**
 * Pixel drawing helpers for the stats hexagon chart.
 */
public class ModelRenderUtils {

    /**
     * Integer Bresenham: err weighs x progress against y, so each step moves x, y or both, and
     * both ends are plotted; (0,0) to (3,1) plots (0,0), (1,0), (2,1), (3,1).
     */
    public static void drawLine(class_332 guiGraphics, int x1, int y1, int x2, int y2, int color) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        int sx = x1 < x2 ? 1 : -1;
        int sy = y1 < y2 ? 1 : -1;
        int err = dx - dy;

        while (true) {
            guiGraphics.method_25294(x1, y1, x1 + 1, y1 + 1, color);
            if (x1 == x2 && y1 == y2) break;
            int e2 = 2 * err;
            if (e2 > -dy) {
                err -= dy;
                x1 += sx;
            }
            if (e2 < dx) {
                err += dx;
                y1 += sy;
            }
        }
    }

    public static void fillTriangle(class_332 guiGraphics, int x1, int y1, int x2, int y2, int x3, int y3, int color) {
        int minY = Math.min(y1, Math.min(y2, y3));
        int maxY = Math.max(y1, Math.max(y2, y3));

        // Each row collects the x of every edge whose y range holds it, then fills between the two
        // smallest.
        for (int y = minY; y <= maxY; y++) {
            List<Integer> xPoints = new ArrayList<>();

            if (isBetween(y, y1, y2)) xPoints.add(getXAtY(x1, y1, x2, y2, y));
            if (isBetween(y, y2, y3)) xPoints.add(getXAtY(x2, y2, x3, y3, y));
            if (isBetween(y, y3, y1)) xPoints.add(getXAtY(x3, y3, x1, y1, y));

            if (xPoints.size() >= 2) {
                Collections.sort(xPoints);
                guiGraphics.method_25294(xPoints.get(0), y, xPoints.get(1), y + 1, color);
            }
        }
    }

    private static boolean isBetween(int y, int a, int b) {
        return y >= Math.min(a, b) && y <= Math.max(a, b);
    }

    private static int getXAtY(int x1, int y1, int x2, int y2, int y) {
        if (y2 == y1) return x1;
        // Truncating integer interpolation: edge (0,0)-(10,4) at y=1 gives 10*1/4 = 2; a flat edge
        // answers its start x to avoid dividing by zero.
        return x1 + (x2 - x1) * (y - y1) / (y2 - y1);
    }
}
