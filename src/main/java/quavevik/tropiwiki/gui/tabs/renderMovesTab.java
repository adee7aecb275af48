/*
 * Draws the moves tab in two clipped, separately scrolled columns, both filled from the same
 * speciesData.moves list. The left column takes entries that start with a level number; the right
 * column takes "tm:" and "tutor:" entries. Each move name is translated before it is drawn.
 * Returns the maximum scroll for each column.
 */
package quavevik.tropiwiki.gui.tabs;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonSpeciesData;

public class renderMovesTab {

    public static int[] render(class_332 guiGraphics, class_327 font, PokemonSpeciesData speciesData,
                               int leftX, int rightX, int topY, int bgX, int bgY, int bgWidth, int bgHeight,
                               int leftScrollOffset, int rightScrollOffset) {
        // With no species data nothing is drawn and neither column can scroll.
        if (speciesData == null) return new int[]{0, 0};

        // === Colonne gauche : Capacités par montée de niveau ===
        guiGraphics.method_44379(bgX, topY, bgX + bgWidth / 2 - 5, bgY + bgHeight - 20);
        // Lines start above topY by the scroll offset; the clip hides whatever moves above topY.
        int yLeft = topY - leftScrollOffset;

        guiGraphics.method_27535(font, class_2561.method_43470("§6Par montée de niveau :"), leftX, yLeft, 0xFFFF55);
        yLeft += 12;

        for (String move : speciesData.moves) {
            // Only entries made of digits followed by a colon count as level-up moves: "16:tackle"
            // is drawn as "Niv 16 - " plus the translated name. The split limit of 2 keeps any
            // later colons in the name.
            if (move.matches("^\\d+:.*")) {
                String[] parts = move.split(":", 2);
                String level = parts[0];
                String name = parts[1];
                String translated = TropiWikiHelper.getTranslatedMove(name);

                guiGraphics.method_27535(font, class_2561.method_43470("§fNiv " + level + " - " + translated), leftX + 10, yLeft, 0xFFFFFF);
                yLeft += 10;
            }
        }

        guiGraphics.method_44380(); // fin clipping gauche

        // === Colonne droite : CT/CS et tutors ===
        guiGraphics.method_44379(bgX + bgWidth / 2 + 5, topY, bgX + bgWidth, bgY + bgHeight - 20);
        int yRight = topY - rightScrollOffset;

        guiGraphics.method_27535(font, class_2561.method_43470("§6§6Par CT/CS et Maitre des capacités :"), rightX, yRight, 0xFFFFAA);
        yRight += 12;

        // The list is scanned again; level-up entries match neither prefix here, and entries with
        // any other prefix appear in neither column.
        for (String move : speciesData.moves) {
            if (move.startsWith("tm:")) {
                String name = move.substring(3);
                String translated = TropiWikiHelper.getTranslatedMove(name);

                guiGraphics.method_27535(font, class_2561.method_43470("§fCT/CS - " + translated), rightX + 10, yRight, 0xFFFFFF);
                yRight += 10;
            } else if (move.startsWith("tutor:")) {
                String name = move.substring(6);
                String translated = TropiWikiHelper.getTranslatedMove(name);

                guiGraphics.method_27535(font, class_2561.method_43470("Maître capa. - " + translated), rightX + 10, yRight, 0xFFFFFF);
                yRight += 10;
            }
        }

        guiGraphics.method_44380(); // fin clipping droite

        // === Calcul du scroll max ===
        int contentHeightLeft = yLeft - (topY - leftScrollOffset);
        // Both heights include the 12 px header and 10 px per move, measured from the scrolled
        // start so the offset does not change them.
        int contentHeightRight = yRight - (topY - rightScrollOffset);
        // The columns are clipped from topY to 20 px above the bottom: with bgHeight 200 the
        // visible height is 100, so 300 px of content allows 200 px of scroll.
        int visibleHeight = bgHeight - 100;
        // Content shorter than the visible height gives a maximum of 0 rather than a negative
        // value.
        int scrollMaxLeft = Math.max(0, contentHeightLeft - visibleHeight);
        int scrollMaxRight = Math.max(0, contentHeightRight - visibleHeight);

        return new int[]{ scrollMaxLeft, scrollMaxRight };
    }
}
