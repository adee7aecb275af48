/*
 * Draws the talents section of a species page: a gold heading, then for each entry in
 * speciesData.abilities a coloured title and its description lines, with a thin divider after each
 * one. The vertical cursor y starts at topY and only grows by fixed steps, so the section's height
 * depends only on the ability count and the number of description lines.
 */
package quavevik.tropiwiki.gui.tabs;

import com.google.gson.JsonObject;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_327;
import net.minecraft.class_332;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonSpeciesData;

public class renderTalentsTab {

    public static void render(class_332 guiGraphics, class_327 font, PokemonSpeciesData speciesData,
                              int bgX, int bgWidth, int leftX, int topY) {
        // With no species, nothing is drawn, not even the heading.
        if (speciesData == null) return;

        int y = topY;

        guiGraphics.method_27535(font, class_2561.method_43470("§6Talents :"), leftX, y, 0xFFFF55);
        y += 12;

        if (speciesData.abilities.isEmpty()) {
            guiGraphics.method_27535(font, class_2561.method_43470("- Aucun talent trouvé."), leftX + 10, y, 0xAAAAAA);
            return;
        }

        for (String ability : speciesData.abilities) {
            // A §o prefix marks a hidden ability. Every §o is stripped and the name is lowercased
            // with Locale.ROOT before the lookup, so the key does not depend on the locale.
            boolean isHidden = ability.startsWith("§o");
            String cleanName = ability.replace("§o", "").toLowerCase(Locale.ROOT);
            JsonObject abilityInfo = TropiWikiHelper.getAbilityInfo(cleanName);

            // If the lookup returns nothing or lacks a field, the capitalised key and a
            // placeholder description are used instead.
            String displayName = (abilityInfo != null && abilityInfo.has("name"))
                    ? abilityInfo.get("name").getAsString()
                    : TropiWikiHelper.capitalize(cleanName);

            String description = (abilityInfo != null && abilityInfo.has("description"))
                    ? abilityInfo.get("description").getAsString()
                    : "Description inconnue.";

            int titleColor = isHidden ? 0xCC99FF : 0x66CCFF;
            guiGraphics.method_27535(font,
                    class_2561.method_43470("● " + displayName + (isHidden ? " (Talent caché)" : "")),
                    leftX + 10, y, titleColor);
            y += 12;

            // Découpe la description sur les séquences littérales "\n"
            String[] lines = description.split("\\\\n");
            for (String line : lines) {
                guiGraphics.method_27535(font, class_2561.method_43470("   " + line), leftX + 14, y, 0xAAAAAA);
                y += 10;
            }

            y += 4;
            // Each ability takes 12 px for its title, plus 10 per line, plus 10 px around a
            // one-pixel divider that runs from leftX+10 to 20 px short of the background's right
            // edge.
            int guiRight = bgX + bgWidth - 20;
            guiGraphics.method_25294(leftX + 10, y, guiRight, y + 1, 0xFF444444);

            y += 6;
        }
    }

}
