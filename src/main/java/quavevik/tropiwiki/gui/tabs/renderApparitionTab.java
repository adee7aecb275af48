/*
 * Draws the spawn ("Apparition") tab and returns how far each of its two columns can scroll. The
 * species model is drawn first, with its form and shiny aspects, at the top right of the
 * background. The left column is then clipped and filled with one block per spawn entry: rarity,
 * biomes, levels, time and weather with optional check marks, context, evaluated conditions,
 * excluded biomes, multipliers and anti-conditions. The right column is clipped separately and
 * lists the details of each distinct biome label from biomeDetails. Each column has its own scroll
 * offset, scrollbar and content height, and both are measured the same way.
 */
package quavevik.tropiwiki.gui.tabs;

import com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonData;
import quavevik.tropiwiki.gui.WikiSettingsScreen;
import quavevik.tropiwiki.gui.utils.ApparitionChecker;
import quavevik.tropiwiki.gui.utils.SpeciesUtils;

public class renderApparitionTab {
    /**
     * Returns {maxScrollLeft, maxScrollRight} as content height minus visible height, clamped at
     * 0; a lone "???" entry returns {0, 0}.
     */
    public static int[] render(class_332 guiGraphics, class_327 font, List<PokemonData> entries, boolean isShiny, int leftX, int rightX, int topY, int bgX, int bgY, int bgWidth, int bgHeight, int leftScrollOffset, int rightScrollOffset, Map<String, List<String>> biomeDetails, class_1937 level, class_2338 pos) {
        if (entries != null && !entries.isEmpty()) {
            String englishName = entries.get(0).englishName;
            // Removes a trailing bracketed form suffix before the species lookup, so "Name [Form]"
            // becomes "Name"; the full name is still used to get the form key.
            String baseName = englishName.replaceAll(" \\[.*\\]$", "").trim();
            Species species = SpeciesUtils.getSpeciesByName(baseName);
            if (species != null) {
                String formKey = TropiWikiHelper.getFormKeyFromFullName(englishName);
                if (formKey != null) {
                    formKey = TropiWikiHelper.remapFormKey(formKey);
                }

                // Gathers every aspect of each form that has an aspect equal to the remapped form
                // key, ignoring case; the break leaves only the aspect loop, so several forms can
                // add aspects.
                Set<String> formSet = new HashSet<>();
                if (formKey != null && !formKey.isBlank()) {
                    for(FormData form : species.getForms()) {
                        for(String aspect : form.getAspects()) {
                            if (aspect.equalsIgnoreCase(formKey)) {
                                formSet.addAll(form.getAspects());
                                break;
                            }
                        }
                    }
                }

                // Copied so that adding "shiny" does not change formSet.
                Set<String> finalAspects = new HashSet<>(formSet);
                if (isShiny) {
                    finalAspects.add("shiny");
                }

                RenderablePokemon renderable = new RenderablePokemon(species, finalAspects);
                // The model is placed in a 100 by 100 box, 115 px left of the background's right
                // edge and 28 px below its top.
                ModelWidget modelWidget = new ModelWidget(bgX + bgWidth - 115, bgY + 28, 100, 100, renderable, 1.8F, 30.0F, 0.0, false);
                modelWidget.method_25394(guiGraphics, 0, 0, 0.0F);
            }
        }

        // Clips the left column to the left half of the background, from topY down to 20 px above
        // its bottom edge.
        guiGraphics.method_44379(bgX, topY, bgX + bgWidth / 2 - 5, bgY + bgHeight - 20);
        // Content starts above topY by the scroll offset, so a larger offset moves every line up.
        int yLeft = topY - leftScrollOffset;
        // LinkedHashMap keeps the order in which French names first appear, so entries that share
        // a name are drawn next to each other in that order.
        Map<String, List<PokemonData>> grouped = new LinkedHashMap<>();

        for(PokemonData data : entries) {
            grouped.computeIfAbsent(data.nameFr, (k) -> new ArrayList<>()).add(data);
        }

        // A single entry with rarity "???" means no spawn data; the clip is closed before
        // returning so later drawing is not clipped. The model above is still drawn.
        if (entries.size() == 1 && "???".equals(entries.get(0).rarity)) {
            guiGraphics.method_27535(font, class_2561.method_43470("§cAucune information d'apparition trouvée."), leftX, topY, 0xFF5555);
            guiGraphics.method_44380();
            return new int[]{0, 0};
        } else {
            for(Map.Entry<String, List<PokemonData>> group : grouped.entrySet()) {
                for(PokemonData data : group.getValue()) {
                    // The heading-style lines advance 12 px; wrapped body lines advance 10 px.
                    guiGraphics.method_27535(font, class_2561.method_43470("§6Rareté : " + TropiWikiHelper.translateRarity(data.rarity)), leftX, yLeft, 0xFFD700);
                    yLeft += 12;

                    // Long values wrap to half the background width minus 20 px, and each wrapped
                    // line takes 10 px.
                    for(class_5481 line : font.method_1728(class_2561.method_43470("§6Biomes : §f" + data.biomes), bgWidth / 2 - 20)) {
                        guiGraphics.method_35720(font, line, leftX, yLeft, 0xFFFFFF);
                        yLeft += 10;
                    }

                    for(class_5481 line : font.method_1728(class_2561.method_43470("§6Niveaux : §f" + data.levelRange), bgWidth / 2 - 20)) {
                        guiGraphics.method_35720(font, line, leftX, yLeft, 0xFFFFFF);
                        yLeft += 10;
                    }

                    String heure = data.time;
                    boolean heureValide = ApparitionChecker.checkTime(level, heure);
                    String texteHeure = TropiWikiHelper.translateTime(heure);
                    if (WikiSettingsScreen.showConditionChecks) {
                        // ✘ is added only when the time is neither "any" nor "peu importe" and
                        // checkTime returns false; every other case gets ✔.
                        texteHeure = texteHeure + (!heure.equalsIgnoreCase("any") && !heure.equalsIgnoreCase("peu importe") && !heureValide ? " §c✘" : " §a✔");
                    }

                    guiGraphics.method_27535(font, class_2561.method_43470("§6Heure : §f" + texteHeure), leftX, yLeft, 0xFFFFFF);
                    yLeft += 10;
                    String meteo = data.weather;
                    boolean meteoValide = ApparitionChecker.checkWeather(level, meteo);
                    String texteMeteo = TropiWikiHelper.translateWeather(meteo);
                    if (WikiSettingsScreen.showConditionChecks) {
                        // The weather mark follows the same rule as the time mark, using
                        // checkWeather.
                        texteMeteo = texteMeteo + (!meteo.equalsIgnoreCase("any") && !meteo.equalsIgnoreCase("peu importe") && !meteoValide ? " §c✘" : " §a✔");
                    }

                    guiGraphics.method_27535(font, class_2561.method_43470("§6Météo : §f" + texteMeteo), leftX, yLeft, 0xFFFFFF);
                    yLeft += 10;

                    for(class_5481 line : font.method_1728(class_2561.method_43470("§6Contexte : §f" + TropiWikiHelper.translateContext(data.context)), bgWidth / 2 - 20)) {
                        guiGraphics.method_35720(font, line, leftX, yLeft, 0xFFFFFF);
                        yLeft += 10;
                    }

                    // The header is drawn only if at least one condition came back from the
                    // evaluation.
                    Map<String, Boolean> evaluated = ApparitionChecker.evaluateConditions(data.conditions, level, pos, class_310.method_1551().field_1724);
                    if (!evaluated.isEmpty()) {
                        guiGraphics.method_27535(font, class_2561.method_43470("§6Conditions :"), leftX, yLeft, 0xFFFFFF);
                        yLeft += 12;
                    }

                    for(Map.Entry<String, Boolean> entry : evaluated.entrySet()) {
                        String rawCond = entry.getKey();
                        boolean valid = entry.getValue();
                        // The key is the lowercased part before "=", so "minLight=7" gives
                        // "minlight"; the status mark is shown only for keys in the supported set.
                        String condKey = rawCond.contains("=") ? rawCond.split("=")[0].trim().toLowerCase() : rawCond.trim().toLowerCase();
                        Set<String> supported = Set.of("minlight", "maxlight", "light", "miny", "maxy", "canseesky", "weather", "time", "minlurelevel", "y");
                        // Light ranges get their own wording: "light=0-7" is drawn as "Lumière
                        // entre 0 et 7". A value that does not split into exactly two parts draws
                        // nothing for that condition.
                        if (rawCond.startsWith("light=")) {
                            String[] range = rawCond.split("=")[1].split("-");
                            if (range.length == 2) {
                                String translated = "Lumière entre " + range[0] + " et " + range[1];
                                String status = WikiSettingsScreen.showConditionChecks && supported.contains(condKey) ? (valid ? " §a✔" : " §c✘") : "";
                                String fullLine = "  - " + translated + status;

                                // Condition lines are indented 6 px, so they wrap 6 px narrower
                                // (26 instead of 20).
                                for(class_5481 line : font.method_1728(class_2561.method_43470(fullLine), bgWidth / 2 - 26)) {
                                    guiGraphics.method_35720(font, line, leftX + 6, yLeft, 0xFFFFFF);
                                    yLeft += 10;
                                }
                            }
                        } else {
                            String translated = TropiWikiHelper.translateCondition(rawCond);
                            String status = WikiSettingsScreen.showConditionChecks && supported.contains(condKey) ? (valid ? " §a✔" : " §c✘") : "";
                            String fullLine = "  - " + translated + status;

                            for(class_5481 line : font.method_1728(class_2561.method_43470(fullLine), bgWidth / 2 - 26)) {
                                guiGraphics.method_35720(font, line, leftX + 6, yLeft, 0xFFFFFF);
                                yLeft += 10;
                            }
                        }
                    }

                    if (data.excludedBiomes != null && !data.excludedBiomes.isBlank()) {
                        guiGraphics.method_27535(font, class_2561.method_43470("§6Biomes exclus :"), leftX, yLeft, 0xFFFFFF);
                        yLeft += 12;

                        // Excluded biomes are a comma-separated string, and each name is trimmed
                        // before it is drawn.
                        for(String biome : data.excludedBiomes.split(",")) {
                            for(class_5481 line : font.method_1728(class_2561.method_43470("  - " + biome.trim()), bgWidth / 2 - 26)) {
                                guiGraphics.method_35720(font, line, leftX + 6, yLeft, 0xFFFFFF);
                                yLeft += 10;
                            }
                        }
                    }

                    if (data.multipliers != null && !data.multipliers.isBlank()) {
                        List<String> multipliers = TropiWikiHelper.translateMultipliers(data.multipliers);
                        // The header is drawn only if translation returned at least one line, even
                        // when the raw multiplier string was not blank.
                        if (!multipliers.isEmpty()) {
                            guiGraphics.method_27535(font, class_2561.method_43470("§6Multiplicateurs :"), leftX, yLeft, 0xFFFFFF);
                            yLeft += 12;

                            for(String mult : multipliers) {
                                for(class_5481 line : font.method_1728(class_2561.method_43470("  - " + mult), bgWidth / 2 - 26)) {
                                    guiGraphics.method_35720(font, line, leftX + 6, yLeft, 0xFFFFFF);
                                    yLeft += 10;
                                }
                            }
                        }
                    }

                    if (data.anticonditions != null && !data.anticonditions.isEmpty()) {
                        guiGraphics.method_27535(font, class_2561.method_43470("§6Anti-conditions :"), leftX, yLeft, 0xFFFFFF);
                        yLeft += 12;

                        for(String anti : TropiWikiHelper.translateSpawnConditions(data.anticonditions)) {
                            for(class_5481 line : font.method_1728(class_2561.method_43470("  - " + anti), bgWidth / 2 - 26)) {
                                guiGraphics.method_35720(font, line, leftX + 6, yLeft, 0xFFFFFF);
                                yLeft += 10;
                            }
                        }
                    }

                    // The separator is drawn out to rightX + 100, but the left clip keeps it
                    // inside the left column; 6 px of space follows each entry.
                    guiGraphics.method_25292(leftX, rightX + 100, yLeft, 0xFF444444);
                    yLeft += 6;
                }
            }

            // Measured from the scrolled start, so the height does not depend on the offset: with
            // topY 40 and offset 30, drawing that ends at 250 gives 250 - 10 = 240.
            int contentHeightLeft = yLeft - (topY - leftScrollOffset);
            // An empty list leaves no content height; avoid dividing by zero
            int scrollBarHeight = Math.max(20, (bgHeight - 100) * (bgHeight - 100) / Math.max(1, contentHeightLeft));
            // The thumb height is the track height squared over the content height, with a minimum
            // of 20; for bgHeight 200 and content 400 this is 100*100/400 = 25. The thumb's y
            // moves in proportion to the offset: an offset of 100 gives 100/400*75 = 18 px below
            // topY.
            int scrollBarY = topY + (int)((float)leftScrollOffset / Math.max(1, contentHeightLeft) * (bgHeight - 100 - scrollBarHeight));
            int scrollBarX = bgX + bgWidth / 2 - 6;
            guiGraphics.method_25294(scrollBarX, scrollBarY, scrollBarX + 4, scrollBarY + scrollBarHeight, 0xFFAAAAAA);
            // The left clip must be closed before the right column's clip is opened.
            guiGraphics.method_44380();
            guiGraphics.method_44379(bgX + bgWidth / 2 + 5, topY, bgX + bgWidth, bgY + bgHeight - 20);
            int yRight = topY - rightScrollOffset;
            // Set.add returns false for a label that was already drawn, so each biome is listed
            // once across all entries.
            Set<String> displayedBiomes = new HashSet<>();

            for(PokemonData data : entries) {
                // Splits only on a comma followed by one space, so "Forest, Plains" gives two
                // labels.
                String[] biomeLabels = data.biomes.split(", ");

                for(String biomeLabel : biomeLabels) {
                    if (displayedBiomes.add(biomeLabel)) {
                        guiGraphics.method_27535(font, class_2561.method_43470("§aBiomes pour " + biomeLabel + " :"), rightX, yRight, 0x55FF55);
                        yRight += 12;
                        // A label with no entry in biomeDetails falls back to an empty list and
                        // shows "Aucun détail trouvé".
                        List<String> details = biomeDetails.getOrDefault(biomeLabel, Collections.emptyList());
                        if (details.isEmpty()) {
                            guiGraphics.method_27535(font, class_2561.method_43470("- Aucun détail trouvé."), rightX + 10, yRight, 0xAAAAAA);
                            yRight += 10;
                        } else {
                            // Reset for each biome. Once a line equal to "Anti-Conditions:" (case
                            // ignored) is seen, that header and every later line of the same biome
                            // are drawn in red, and later lines get a "§c- " prefix.
                            boolean inAntiConditions = false;

                            for(String d : details) {
                                if (d.equalsIgnoreCase("Anti-Conditions:")) {
                                    inAntiConditions = true;
                                    guiGraphics.method_27535(font, class_2561.method_43470("§c" + d), rightX + 10, yRight, 0xFF8888);
                                } else {
                                    int color = inAntiConditions ? 0xFF8888 : 0xAAAAAA;
                                    String prefix = inAntiConditions ? "§c- " : "- ";
                                    guiGraphics.method_27535(font, class_2561.method_43470(prefix + d), rightX + 10, yRight, color);
                                }

                                yRight += 10;
                            }
                        }

                        // Adds a 5 px gap between biome blocks.
                        yRight += 5;
                    }
                }
            }

            int contentHeightRight = yRight - (topY - rightScrollOffset);
            int scrollBarHeightRight = Math.max(20, (bgHeight - 100) * (bgHeight - 100) / Math.max(1, contentHeightRight));
            int scrollBarYRight = topY + (int)((float)rightScrollOffset / Math.max(1, contentHeightRight) * (bgHeight - 100 - scrollBarHeightRight));
            int scrollBarXRight = bgX + bgWidth - 20;
            guiGraphics.method_25294(scrollBarXRight, scrollBarYRight, scrollBarXRight + 4, scrollBarYRight + scrollBarHeightRight, 0xFFAAAAAA);
            guiGraphics.method_44380();
            // The visible height runs from topY to the clip's bottom: with bgY 20, bgHeight 200
            // and topY 60 it is 140, so 240 px of content allows 100 px of scroll.
            int visibleHeight = bgY + bgHeight - 20 - topY;
            return new int[]{Math.max(0, contentHeightLeft - visibleHeight), Math.max(0, contentHeightRight - visibleHeight)};
        }
    }
}
