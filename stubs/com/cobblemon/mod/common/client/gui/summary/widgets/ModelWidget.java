package com.cobblemon.mod.common.client.gui.summary.widgets;

import com.cobblemon.mod.common.pokemon.RenderablePokemon;

import java.util.TreeSet;

import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Stand-in for Cobblemon's ModelWidget, not a renderer: no 3D model, only a plain frame with the
 * species name and its aspects as text.
 */
public class ModelWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final RenderablePokemon pokemon;

    /**
     * This stub ignores baseScale, rotationY, offsetY and playCryOnClick, which Cobblemon's widget
     * uses to size, turn and offset the model and to play its cry.
     */
    public ModelWidget(int x, int y, int width, int height, RenderablePokemon pokemon, float baseScale,
                       float rotationY, double offsetY, boolean playCryOnClick) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.pokemon = pokemon;
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + 1, 0xFFAAAAAA);
        context.method_25294(x, y + height - 1, x + width, y + height, 0xFFAAAAAA);
        context.method_25294(x, y, x + 1, y + height, 0xFFAAAAAA);
        context.method_25294(x + width - 1, y, x + width, y + height, 0xFFAAAAAA);
        String label = "[" + pokemon.species().getName() + "]";
        for (String aspect : new TreeSet<>(pokemon.aspects())) {
            label += " " + aspect;
        }
        context.method_25303(class_310.method_1551().field_1772, label, x + 3, y + height / 2 - 4, 0xAAAAAA);
    }
}
