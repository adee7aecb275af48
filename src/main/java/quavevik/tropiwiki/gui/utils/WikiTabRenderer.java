/*
 * Estimates how far each of two scrolled columns can move. The left column has one block per spawn
 * entry and the right has one block per distinct biome. The result is {maxScrollLeft,
 * maxScrollRight}, each clamped at 0.
 */
package quavevik.tropiwiki.gui.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonData;

public class WikiTabRenderer {
    public static int[] calculateScrollHeights(List<PokemonData> dataList, Map<String, List<String>> biomeTranslations, int bgHeight) {
        int leftColumnHeight = 0;
        int rightColumnHeight = 0;

        Map<String, List<PokemonData>> groupedByStructure = new LinkedHashMap<>();
        for (PokemonData data : dataList) {
            groupedByStructure.computeIfAbsent(data.nameFr, k -> new ArrayList<>()).add(data);
        }

        // A single entry with rarity "???" takes one 12 px line. Otherwise each entry costs 90 px
        // plus 10 px per translated condition, so an entry with two conditions takes 110 px.
        // Grouping by nameFr does not change the total.
        if (dataList.size() == 1 && "???".equals(dataList.get(0).rarity)) {
            leftColumnHeight += 12;
        } else {
            for (Map.Entry<String, List<PokemonData>> entry : groupedByStructure.entrySet()) {
                for (PokemonData data : entry.getValue()) {
                    leftColumnHeight += 72;
                    leftColumnHeight += 12;
                    leftColumnHeight += 10 * TropiWikiHelper.translateConditions(data.conditions).size();
                    leftColumnHeight += 6;
                }
            }
        }

        Set<String> seen = new HashSet<>();
        for (PokemonData data : dataList) {
            // Biomes are split on ", " and counted once across all entries. Each costs 17 px plus
            // 10 px per translation line, with at least 10, so an untranslated biome takes 27 px.
            for (String biome : data.biomes.split(", ")) {
                if (seen.add(biome)) {
                    rightColumnHeight += 12;
                    List<String> lines = biomeTranslations.getOrDefault(biome, Collections.emptyList());
                    rightColumnHeight += Math.max(10, lines.size() * 10);
                    rightColumnHeight += 5;
                }
            }
        }

        // 68 px of the background lie outside the scroll area. With bgHeight 200 and a 250 px left
        // column, the left offset is 250 − 132 = 118.
        int contentHeight = bgHeight - 68;
        int maxScrollLeft = Math.max(0, leftColumnHeight - contentHeight);
        int maxScrollRight = Math.max(0, rightColumnHeight - contentHeight);

        return new int[]{maxScrollLeft, maxScrollRight};
    }

}
