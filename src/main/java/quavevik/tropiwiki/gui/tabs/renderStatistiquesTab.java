/*
 * Draws the statistics tab, which does not scroll. The left side lists the six base stats,
 * followed by EV yields looked up from the base form of the English name. The right side draws a
 * hexagonal radar chart in which each stat is scaled against 180, with a list of drops below it.
 * Drops that resolve to an item stack are shown as icons with a hover tooltip; the others are
 * shown as text. Nothing is drawn when speciesData is null.
 */
package quavevik.tropiwiki.gui.tabs;

import java.util.List;
import java.util.Map;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonSpeciesData;
import quavevik.tropiwiki.gui.utils.ModelRenderUtils;

public class renderStatistiquesTab {
    public static void render(class_332 guiGraphics, class_327 font, PokemonSpeciesData speciesData,
                              List<String> drops, String englishName, int mouseX, int mouseY,
                              int leftX, int rightX, int topY) {
        if (speciesData == null) return;

        int y = topY;

        // === Statistiques de base ===
        guiGraphics.method_27535(font, class_2561.method_43470("§6Statistiques de base :"), leftX, y, 0xFFFF55);
        y += 12;
        guiGraphics.method_27535(font, class_2561.method_43470("PV : " + speciesData.baseHP), leftX, y, 0xFFFFFF);
        y += 10;
        guiGraphics.method_27535(font, class_2561.method_43470("Attaque : " + speciesData.baseAttack), leftX, y, 0xFFFFFF);
        y += 10;
        guiGraphics.method_27535(font, class_2561.method_43470("Défense : " + speciesData.baseDefense), leftX, y, 0xFFFFFF);
        y += 10;
        guiGraphics.method_27535(font, class_2561.method_43470("Att. Spé. : " + speciesData.baseSpAtk), leftX, y, 0xFFFFFF);
        y += 10;
        guiGraphics.method_27535(font, class_2561.method_43470("Déf. Spé. : " + speciesData.baseSpDef), leftX, y, 0xFFFFFF);
        y += 10;
        guiGraphics.method_27535(font, class_2561.method_43470("Vitesse : " + speciesData.baseSpeed), leftX, y, 0xFFFFFF);
        // Together with the +6 on the next assignment, this leaves a 12 px step below the last
        // stat line before the EV header.
        y += 6;

        // === EVs obtenus ===
        Map<String, Integer> evs = TropiWikiHelper.getEVYield(TropiWikiHelper.getBaseForm(englishName));
        int yLeft = y + 6;
        guiGraphics.method_27535(font, class_2561.method_43470("§6EVs obtenus en le battant :"), leftX, yLeft, 0xFFFF55);
        yLeft += 12;

        // Map.of does not guarantee an iteration order, so the six EV lines follow the map's
        // iteration order rather than the order written here.
        Map<String, String> evLabels = Map.of(
                "hp", "PV",
                "attack", "Attaque",
                "defence", "Défense",
                "special_attack", "Att. Spé.",
                "special_defence", "Déf. Spé.",
                "speed", "Vitesse"
        );

        for (String key : evLabels.keySet()) {
            int value = evs.getOrDefault(key, 0);
            guiGraphics.method_27535(font, class_2561.method_43470(evLabels.get(key) + " : +" + value), leftX, yLeft, 0xFFFFFF);
            yLeft += 10;
        }

        // === Graphique hexagonal ===
        int centerX = rightX + 60;
        int centerY = topY + 30;
        int radius = 45;
        // Each stat is divided by 180: a stat of 90 gives 0.5, or a point 22.5 px from the centre.
        // A stat above 180 gives a value over 1 and lands outside the hexagon.
        int maxStat = 180;

        int[] baseX = new int[6];
        int[] baseY = new int[6];
        for (int i = 0; i < 6; i++) {
            // Subtracting 90 degrees puts vertex 0 (PV) straight up, since screen y grows
            // downward. The rest follow clockwise every 60 degrees; vertex 1 is at about (+38,
            // -22).
            double angle = Math.toRadians(60 * i - 90);
            baseX[i] = centerX + (int) (Math.cos(angle) * radius);
            baseY[i] = centerY + (int) (Math.sin(angle) * radius);
        }

        // Fond sombre de l'hexagone
        for (int i = 0; i < 6; i++) {
            // The modulo joins vertex 5 back to vertex 0, so the six centre-based triangles fill
            // the whole hexagon.
            int next = (i + 1) % 6;
            ModelRenderUtils.fillTriangle(guiGraphics, centerX, centerY, baseX[i], baseY[i], baseX[next], baseY[next], 0xFF333333);
        }

        float[] values = new float[]{
                speciesData.baseHP / (float) maxStat,
                speciesData.baseAttack / (float) maxStat,
                speciesData.baseDefense / (float) maxStat,
                speciesData.baseSpAtk / (float) maxStat,
                speciesData.baseSpDef / (float) maxStat,
                speciesData.baseSpeed / (float) maxStat
        };

        int[] pointsX = new int[6];
        int[] pointsY = new int[6];
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(60 * i - 90);
            float val = values[i];
            // The same angles as the background, scaled by each stat's ratio to 180.
            pointsX[i] = Math.round(centerX + (float) (Math.cos(angle) * radius * val));
            pointsY[i] = Math.round(centerY + (float) (Math.sin(angle) * radius * val));
        }

        int[] axisX = new int[6];
        int[] axisY = new int[6];
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(60 * i - 90);
            axisX[i] = Math.round(centerX + (float) (Math.cos(angle) * radius));
            axisY[i] = Math.round(centerY + (float) (Math.sin(angle) * radius));
        }

        // Order matters: the background comes first, then the green stat outline, then the grey
        // axes from the centre drawn on top.
        for (int i = 0; i < 6; i++) {
            int next = (i + 1) % 6;
            ModelRenderUtils.drawLine(guiGraphics, pointsX[i], pointsY[i], pointsX[next], pointsY[next], 0xFF00FF00);
        }

        for (int i = 0; i < 6; i++) {
            ModelRenderUtils.drawLine(guiGraphics, centerX, centerY, axisX[i], axisY[i], 0xFF777777);
        }

        String[] labels = new String[]{"PV", "Atk", "Déf", "Att. Spé", "Déf. Spé", "Vit."};
        for (int i = 0; i < 6; i++) {
            double angle = Math.toRadians(60 * i - 90);
            // Labels sit 10 px beyond the vertices and are shifted left 10 and up 4; for PV the
            // text is drawn 59 px above the centre.
            int labelX = centerX + (int) (Math.cos(angle) * (radius + 10));
            int labelY = centerY + (int) (Math.sin(angle) * (radius + 10));
            guiGraphics.method_27535(font, class_2561.method_43470(labels[i]), labelX - 10, labelY - 4, 0xAAAAAA);
        }

        // === Objets laissés à la mort ===
        int yDrops = centerY + radius + 20;
        guiGraphics.method_27535(font, class_2561.method_43470("§6Objets laissés à la mort :"), rightX, yDrops, 0xFFFF55);
        yDrops += 12;

        if (drops.isEmpty()) {
            guiGraphics.method_27535(font, class_2561.method_43470("- Aucun objet."), rightX + 10, yDrops, 0xAAAAAA);
        } else {
            for (String drop : drops) {
                // Entries without "(" are skipped. "Name (1-2)" splits into the item name "Name"
                // and the quantity "1-2"; the last character is dropped as the closing
                // parenthesis.
                if (!drop.contains("(")) continue;
                int index = drop.indexOf(" (");
                String itemName = drop.substring(0, index).trim();
                String quantityInfo = drop.substring(index + 2, drop.length() - 1);

                class_1799 stack = TropiWikiHelper.getItemStackFromName(itemName);
                // When a stack is found, its icon is drawn at rightX + 10, and a tooltip appears
                // while the mouse is inside that 16 by 16 area; otherwise a bullet and the name
                // are drawn.
                if (!stack.method_7960()) {
                    guiGraphics.method_51427(stack, rightX + 10, yDrops);
                    if (mouseX >= rightX + 10 && mouseX <= rightX + 26 && mouseY >= yDrops && mouseY <= yDrops + 16) {
                        guiGraphics.method_51446(font, stack, mouseX, mouseY);
                    }
                } else {
                    guiGraphics.method_27535(font, class_2561.method_43470("• " + itemName), rightX + 10, yDrops, 0xFFFFFF);
                }

                // The quantity sits to the right of the icon, 4 px lower so it lines up with the
                // icon's middle; each drop row takes 20 px.
                guiGraphics.method_27535(font, class_2561.method_43470(quantityInfo), rightX + 30, yDrops + 4, 0xAAAAAA);
                yDrops += 20;
            }
        }
    }
}
