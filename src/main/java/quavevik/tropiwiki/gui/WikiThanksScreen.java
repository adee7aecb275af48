/*
 * Shows a small thank-you panel naming the pseudo given to the constructor, styled with the theme
 * and opacity currently held in WikiSettingsScreen's static fields. method_25426 centres a fixed
 * 260 by 130 panel, and method_25394 draws the tinted background followed by centred lines of
 * text.
 */
package quavevik.tropiwiki.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Contient un message de remerciement au pseudo précisé.
 */
public class WikiThanksScreen extends class_437 {

    /**
     * Placed between §l and §r in the first line, so it renders bold and the formatting resets
     * after it.
     */
    private final String pseudo;
    private int bgX, bgY, bgWidth, bgHeight;
    public WikiThanksScreen(String pseudo) {
        super(class_2561.method_43470("Remerciements"));
        this.pseudo = pseudo;
    }

    @Override
    protected void method_25426() {
        // Fixed size, centred: on a screen 854 wide, bgX = (854 − 260) / 2 = 297.
        bgWidth = 260;
        bgHeight = 130;
        bgX = (this.field_22789 - bgWidth) / 2;
        bgY = (this.field_22790 - bgHeight) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, WikiSettingsScreen.backgroundOpacity);
        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + WikiSettingsScreen.selectedTheme.texture);

        // Drawn at bgY itself, unlike the settings panel, which is shifted 20 pixels down.
        context.method_25290(bg, bgX, bgY, 0.0f, 0.0f, bgWidth, bgHeight, bgWidth, bgHeight);

        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        int centerX = this.field_22789 / 2;
        int lineY = bgY + 30;

        // Lines step by 20, 12, 12 and 18 pixels from bgY + 30, so the last one lands at bgY + 92,
        // inside the 130-pixel panel.
        context.method_25300(this.field_22793,
                "§6❤ Merci §l" + pseudo + "§r §6pour ton aide ❤",
                centerX, lineY, 0xFFFFFF);

        lineY += 20;

        context.method_25300(this.field_22793, "§b• Tes idées", centerX, lineY, 0xCCCCFF);
        lineY += 12;
        context.method_25300(this.field_22793, "§b• Tes tests", centerX, lineY, 0xCCCCFF);
        lineY += 12;
        context.method_25300(this.field_22793, "§b• Ton soutien ✨", centerX, lineY, 0xCCCCFF);

        lineY += 18;
        context.method_25300(this.field_22793, "§7Tu fais briller ce mod 💎", centerX, lineY, 0xAAAAAA);
    }


    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }
}
