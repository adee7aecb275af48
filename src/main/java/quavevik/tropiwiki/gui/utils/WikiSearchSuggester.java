/*
 * Loads a JSON map of English-to-French names once, when the class is first used, and suggests
 * names for a search input. The static initializer fills enToFrMap and pokemonNames, but
 * suggestNames reads only enToFrMap. It returns up to three French names: first by prefix match in
 * either language, and otherwise by nearest Levenshtein distance. If loading fails, both
 * collections stay empty and every suggestion list is empty.
 */
package quavevik.tropiwiki.gui.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;

public class WikiSearchSuggester {

    /**
     * Keys are English names and values are French names; only values are ever returned as
     * suggestions.
     */
    private static final Map<String, String> enToFrMap = new HashMap<>();
    /**
     * Each map key is followed by its value, in the map's iteration order, and duplicates are
     * kept.
     */
    private static final List<String> pokemonNames = new ArrayList<>();

    static {
        loadNamesFromResources();
    }

    private static void loadNamesFromResources() {
        try {
            class_2960 location = class_2960.method_60655("tropiwiki", "data/pokemon_names.json");

            InputStream stream = class_310.method_1551()
                    .method_1478()
                    .method_14486(location)
                    .orElseThrow(() -> new RuntimeException("Fichier 'pokemon_names.json' introuvable dans les ressources"))
                    .method_14482();

            Reader reader = new InputStreamReader(stream);
            Type type = new TypeToken<Map<String, String>>() {}.getType();
            Map<String, String> loaded;
            try (reader) {
                loaded = new Gson().fromJson(reader, type);
            }

            // Gson yields null for empty JSON input, so nothing is added in that case.
            if (loaded != null) {
                enToFrMap.putAll(loaded);
                for (Map.Entry<String, String> entry : loaded.entrySet()) {
                    pokemonNames.add(entry.getKey());
                    pokemonNames.add(entry.getValue());
                }
            }
        } catch (Exception e) {
            // A missing resource or malformed JSON is printed and swallowed here, so class loading
            // never fails because of it.
            e.printStackTrace();
        }
    }

    public static List<String> suggestNames(String input) {
        // A non-blank input has at least one character, which the charAt(0) call in the fallback
        // filter relies on.
        if (input == null || input.isBlank()) return List.of();

        String inputLower = input.toLowerCase(Locale.ROOT);

        // A match on either name yields the French name, and the first three come in hash-map
        // order, not sorted.
        List<String> prefixMatches = enToFrMap.entrySet().stream()
                .filter(entry -> {
                    String en = entry.getKey().toLowerCase(Locale.ROOT);
                    String fr = entry.getValue().toLowerCase(Locale.ROOT);
                    return fr.startsWith(inputLower) || en.startsWith(inputLower);
                })
                .map(Map.Entry::getValue)
                .distinct()
                .limit(3)
                .toList();

        if (!prefixMatches.isEmpty()) return prefixMatches;

        return enToFrMap.entrySet().stream()
                .map(entry -> {
                    String en = entry.getKey().toLowerCase(Locale.ROOT);
                    String fr = entry.getValue().toLowerCase(Locale.ROOT);
                    // An entry scores the smaller of its French and English distances, so a typo
                    // in either language can match.
                    int lev = Math.min(levenshtein(fr, inputLower), levenshtein(en, inputLower));
                    return new AbstractMap.SimpleEntry<>(entry.getValue(), lev);
                })
                .filter(e -> {
                    String suggestion = e.getKey().toLowerCase(Locale.ROOT);
                    // Only French names sharing the input's first character pass, even when the
                    // score came from the English name.
                    return (suggestion.length() >= 1 && suggestion.charAt(0) == inputLower.charAt(0)) ||
                            (suggestion.length() >= 2 && inputLower.length() >= 2 &&
                                    suggestion.substring(0, 2).equals(inputLower.substring(0, 2)));
                })
                .filter(e -> e.getValue() <= Math.min(3, inputLower.length() / 2 + 1))
                .sorted(Comparator.comparingInt(Map.Entry::getValue))
                .map(Map.Entry::getKey)
                .distinct()
                .limit(3)
                .toList();
    }

    /**
     * Keeps a single row of edit costs: "ab" against "b" gives rows [0,1], [1,1], [2,1], so the
     * result is 1.
     */
    private static int levenshtein(String a, String b) {
        int[] costs = new int[b.length() + 1];
        for (int j = 0; j < costs.length; j++) costs[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            costs[0] = i;
            int nw = i - 1;
            for (int j = 1; j <= b.length(); j++) {
                // Takes the cheaper of an insertion or deletion (one plus the left or upper cell)
                // and a match or substitution (the diagonal).
                int cj = Math.min(1 + Math.min(costs[j], costs[j - 1]),
                        a.charAt(i - 1) == b.charAt(j - 1) ? nw : nw + 1);
                // The old costs[j] is saved before it is overwritten, because it becomes the
                // diagonal for column j+1.
                nw = costs[j];
                costs[j] = cj;
            }
        }
        return costs[b.length()];
    }
}
