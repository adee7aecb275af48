/*
 * Loads the mod's bundled JSON tables (French names, spawns, biome categories, abilities, EV
 * yields, moves, types, drop index) into static fields, then answers lookups from them and from
 * per-species files read on demand under data/species. Names travel as English identifiers,
 * optionally with a bracketed form such as "wyrdeer [hisui]"; getBaseForm, getFormKeyFromFullName,
 * normalizeFormName and remapFormKey split that text and reconcile the different form spellings
 * used by species files, spawn keys and display text. The translate helpers turn raw spawn and
 * evolution data into French display strings. loadJsonData must run first; until then, methods
 * that read the JSON fields check them for null and return empty collections, null, zero yields or
 * the input unchanged. fallbackTypeWarning is shared mutable state written by type lookups and
 * meant to be read right after one.
 */
package quavevik.tropiwiki;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

import quavevik.tropiwiki.data.PokemonData;
import quavevik.tropiwiki.data.PokemonSpeciesData;
import quavevik.tropiwiki.gui.utils.WikiSearchSuggester;

public class TropiWikiHelper {

    private static final Gson GSON = new Gson();
    /**
     * Each field holds the parsed root object of one bundled file and stays null until
     * loadJsonData reaches that file; files load in a fixed order and the first failure stops the
     * rest, so a failure leaves every later field null.
     */
    private static JsonObject pokemonNames;
    private static JsonObject spawnData;
    private static JsonObject biomeData;
    private static JsonObject typeData;
    private static JsonObject abilitiesData;
    private static JsonObject movesData;
    private static JsonObject evsData;
    private static JsonObject pokemonDrops;
    /**
     * Filled at the end of loadJsonData from typeData, keyed by the English name lowercased with
     * Locale.ROOT; the values keep the type order written in the file.
     */
    private static final Map<String, List<String>> pokemonTypes = new HashMap<>();
    /**
     * Set to true only by getTypesFromSpeciesJson when it falls back to species-level types, and
     * reset to false by that method on entry and by getPokemonTypes on a table hit, so it reflects
     * only the most recent lookup.
     */
    public static boolean fallbackTypeWarning = false;

    /**
     * Tree node built by buildNodeRecursive; children follow the species' evolution list order,
     * and conditions holds the translated requirements for reaching this node from its parent, so
     * the root keeps an empty list.
     */
    public static class EvolutionNode {
        public String name;
        public List<EvolutionNode> children = new ArrayList<>();
        public List<String> conditions = new ArrayList<>();

        public EvolutionNode(String name) {
            this.name = name;
        }
    }

    /**
     * Charge tous les fichiers JSON nécessaires à partir des ressources du mod.
     */
    public static void loadJsonData() {
        // One try covers all eight reads: a missing resource makes orElseThrow throw, a malformed
        // file fails parsing, and either case skips every remaining file and the type map, with
        // only a printed stack trace.
        try {
            // The resource manager is fetched once and reused for every read below.
            var resourceManager = class_310.method_1551().method_1478();

            // Chargement de pokemon_names.json
            InputStreamReader noms = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/pokemon_names.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            // try-with-resources on an existing effectively-final variable closes the reader as
            // soon as the file is parsed, whether or not parsing succeeds.
            try (noms) {
                pokemonNames = GSON.fromJson(noms, JsonObject.class);
            }

            // Chargement de spawn_data.json
            InputStreamReader spawn = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/spawn_data.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (spawn) {
                spawnData = GSON.fromJson(spawn, JsonObject.class);
            }

            // Chargement de biome_details.json
            InputStreamReader biome = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/biome_details.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (biome) {
                biomeData = GSON.fromJson(biome, JsonObject.class);
            }

            // Chargement de abilities.json
            InputStreamReader ability = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/abilities.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (ability) {
                // Abilities and moves go through JsonParser rather than Gson; getAsJsonObject
                // throws if the root is not an object, which lands in the outer catch.
                abilitiesData = JsonParser.parseReader(ability).getAsJsonObject();
            }

            // Chargement des données d'EV
            InputStreamReader evs = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/evs_yield.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (evs) {
                evsData = GSON.fromJson(evs, JsonObject.class);
            }

            // Chargement de moves.json
            InputStreamReader moves = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/moves.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (moves) {
                movesData = JsonParser.parseReader(moves).getAsJsonObject();
            }

            // Chargement de pokemon_types.json
            InputStreamReader type = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/pokemon_types.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (type) {
                typeData = GSON.fromJson(type, JsonObject.class);
            }

            // Chargement de drops_index.json
            InputStreamReader drops = new InputStreamReader(
                    resourceManager.method_14486(class_2960.method_60655("tropiwiki", "data/drops_index.json")).orElseThrow().method_14482(),
                    StandardCharsets.UTF_8
            );
            try (drops) {
                pokemonDrops = GSON.fromJson(drops, JsonObject.class);
            }

            // Stocker les types dans une map pour accès rapide par nom anglais
            for (Map.Entry<String, JsonElement> entry : typeData.entrySet()) {
                String key = entry.getKey().toLowerCase(Locale.ROOT);
                List<String> types = new ArrayList<>();
                for (JsonElement e : entry.getValue().getAsJsonArray()) {
                    types.add(e.getAsString());
                }
                // A repeated load replaces existing entries rather than appending, so calling
                // loadJsonData twice does not duplicate types.
                pokemonTypes.put(key, types);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retourne un dictionnaire des biomes organisés par catégorie.
     */
    public static Map<String, List<String>> getBiomeCategories() {
        // LinkedHashMap keeps the category order of biome_details.json so callers can display it
        // as written.
        Map<String, List<String>> categories = new LinkedHashMap<>();
        if (biomeData == null) return categories;

        for (Map.Entry<String, JsonElement> entry : biomeData.entrySet()) {
            List<String> biomes = new ArrayList<>();
            // Every category value must be an array of strings; a different shape throws out of
            // this method.
            JsonArray array = entry.getValue().getAsJsonArray();
            for (JsonElement elem : array) {
                biomes.add(elem.getAsString());
            }
            categories.put(entry.getKey(), biomes);
        }

        return categories;
    }

    /**
     * Récupère une valeur string depuis un JsonObject de manière sécurisée.
     * Retourne "Inconnu" si null ou absent.
     */
    private static String getSafeString(JsonObject obj, String key) {
        // Returns the literal "Inconnu" when the key is absent or explicitly JSON null; any other
        // value is read with getAsString.
        return obj.has(key) && !obj.get(key).isJsonNull()
                ? obj.get(key).getAsString()
                : "Inconnu";
    }

    /**
     * Corrige un nom saisi (français) pour retrouver le Pokémon le plus proche
     * en comparant les distances de Levenshtein avec les noms disponibles.
     */
    private static String correctName(String input) {
        // Returns the French name (a value of pokemonNames, not a key) closest to the input; with
        // no names loaded, or an empty table, the result is null.
        if (pokemonNames == null) {
            return null;
        }

        // Lowercases both sides so the distance ignores case; e.g. input "ABD" against names "Abc"
        // (distance 1) and "Xyz" (distance 3) yields "Abc".
        String lower = input.toLowerCase();
        List<String> namesFr = new ArrayList<>();

        for (JsonElement val : pokemonNames.entrySet().stream().map(Map.Entry::getValue).toList()) {
            namesFr.add(val.getAsString());
        }

        // Stream.min keeps the first of several equally close names, so ties fall to the earlier
        // entry in pokemonNames order.
        return namesFr.stream()
                .min(Comparator.comparingInt(name -> levenshteinDistance(lower, name.toLowerCase())))
                .orElse(null);
    }

    /**
     * Retourne le nom anglais à partir d'un nom français.
     */
    public static String getEnglishNameFromFr(String frName) {
        // Reverse lookup by linear scan: returns the first English key whose French value equals
        // frName ignoring case; a null frName matches nothing and yields null.
        if (pokemonNames == null) return null;

        for (Map.Entry<String, JsonElement> entry : pokemonNames.entrySet()) {
            if (entry.getValue().getAsString().equalsIgnoreCase(frName)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Retourne le nom français à partir du nom anglais donné.
     * Si aucun nom n'est trouvé, retourne le nom anglais tel quel.
     */
    public static String getFrenchName(String englishName) {
        // Exact key match is tried first because it is a direct map lookup; the scan below runs
        // only on a miss.
        if (pokemonNames != null && pokemonNames.has(englishName)) {
            return pokemonNames.get(englishName).getAsString();
        }

        if (pokemonNames == null) return englishName;

        // Nom anglais non trouvé → essayer une recherche insensible à la casse
        for (Map.Entry<String, JsonElement> entry : pokemonNames.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(englishName)) {
                return entry.getValue().getAsString();
            }
        }

        return englishName;
    }

    /**
     * Calcule la distance de Levenshtein entre deux chaînes.
     * Nécessaire pour la recherche floue.
     */
    private static int levenshteinDistance(String source, String target) {
        // Single-row edit distance: after processing i source characters, costs[j] is the distance
        // between source[0..i) and target[0..j). An empty target returns the source length and an
        // empty source returns the target length.
        int[] costs = new int[target.length() + 1];
        for (int j = 0; j < costs.length; j++) costs[j] = j;

        for (int i = 1; i <= source.length(); i++) {
            costs[0] = i;
            // nw carries the previous row's value at column j-1, the diagonal cell needed for a
            // match or a substitution.
            int nw = i - 1;

            for (int j = 1; j <= target.length(); j++) {
                // Takes the cheapest of deleting a source character (1 + costs[j]), inserting a
                // target character (1 + costs[j-1]), or matching or substituting from the
                // diagonal; e.g. "ab" to "b": row 1 gives [1,1], row 2 matches 'b' from nw = 1,
                // result 1.
                int cj = Math.min(1 + Math.min(costs[j], costs[j - 1]),
                        source.charAt(i - 1) == target.charAt(j - 1) ? nw : nw + 1);
                // The old costs[j] must be saved before it is overwritten, since it becomes the
                // diagonal for column j+1.
                nw = costs[j];
                costs[j] = cj;
            }
        }
        return costs[target.length()];
    }

    /**
     * Reads data/<fileName> and returns its root as an array; a missing resource makes get()
     * throw, and that case, a non-array root and any parse error all return null after printing
     * the trace.
     */
    private static JsonArray getJsonArray(String fileName) {
        try (InputStream is = class_310.method_1551().method_1478()
                .method_14486(class_2960.method_60655("tropiwiki", "data/" + fileName)).get().method_14482()) {

            // No charset is given here, so the platform default decoding applies, unlike the UTF-8
            // readers in loadJsonData.
            InputStreamReader reader = new InputStreamReader(is);
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list for null, JSON null or a non-array element, and skips JSON-null items,
     * so callers can iterate the result without checks.
     */
    private static List<String> getAsStringList(JsonElement element) {
        List<String> list = new ArrayList<>();
        if (element == null || element.isJsonNull() || !element.isJsonArray()) return list;

        for (JsonElement e : element.getAsJsonArray()) {
            if (!e.isJsonNull()) list.add(e.getAsString());
        }
        return list;
    }

    /**
     * Resolves free text to one spawn_data key and returns one PokemonData per spawn entry under
     * that key; tables not loaded, no suggestion, or no matching key all give an empty list.
     */
    public static List<PokemonData> getAllSpawnEntries(String input) {
        List<PokemonData> results = new ArrayList<>();
        if (pokemonNames == null || spawnData == null) return results;

        // Trimming and lowercasing first means the exact-key test only matches spawn keys stored
        // in lowercase.
        input = input.trim().toLowerCase();
        String bestFrName = null;
        String bestMatchIdentifier = null;
        int bestScore = Integer.MAX_VALUE;

        if (spawnData.has(input)) {
            bestMatchIdentifier = input;
            // When the input is already a spawn key, getFrenchName supplies the display name, or
            // the key itself if it has no translation.
            bestFrName = getFrenchName(input);
        } else {
            // The top suggestion is treated as a French name and mapped back to its English key;
            // if that reverse lookup fails the method returns an empty list.
            List<String> suggestions = WikiSearchSuggester.suggestNames(input);
            if (!suggestions.isEmpty()) {
                bestFrName = suggestions.get(0);
                bestMatchIdentifier = getEnglishNameFromFr(bestFrName);
            }
        }

        if (bestMatchIdentifier == null) return results;

        // Chercher la clé correspondante dans spawnData ignorant la casse
        String spawnKey = null;
        // Case-insensitive scan because the English key from pokemonNames may differ in case from
        // the spawn_data key; the first match in key order is used.
        for (String key : spawnData.keySet()) {
            if (key.equalsIgnoreCase(bestMatchIdentifier)) {
                spawnKey = key;
                break;
            }
        }

        if (spawnKey == null || !spawnData.has(spawnKey)) return results;

        // The value under a spawn key must be an array of objects; other shapes throw out of this
        // method.
        JsonArray spawns = spawnData.getAsJsonArray(spawnKey);

        for (var spawnElement : spawns) {
            JsonObject obj = spawnElement.getAsJsonObject();

            // Optionnels
            String excluded = obj.has("excluded_biomes") && !obj.get("excluded_biomes").isJsonNull() ? obj.get("excluded_biomes").getAsString() : null;
            String mult = obj.has("multipliers") && !obj.get("multipliers").isJsonNull() ? obj.get("multipliers").getAsString() : null;
            String anti = obj.has("anticonditions") && !obj.get("anticonditions").isJsonNull() ? obj.get("anticonditions").getAsString() : null;

            String rarity = obj.has("bucket") && !obj.get("bucket").isJsonNull() ? obj.get("bucket").getAsString() : "???";
            String biomes = obj.has("biomes") && !obj.get("biomes").isJsonNull() ? obj.get("biomes").getAsString() : "???";
            // The level range needs both bounds; e.g. level_min 5 and level_max 12 give "5 - 12",
            // and a single missing bound gives "???".
            String level = (obj.has("level_min") && obj.has("level_max") && !obj.get("level_min").isJsonNull() && !obj.get("level_max").isJsonNull())
                    ? obj.get("level_min").getAsInt() + " - " + obj.get("level_max").getAsInt() : "???";
            String time = obj.has("time") && !obj.get("time").isJsonNull() ? obj.get("time").getAsString() : "???";
            String weather = obj.has("weather") && !obj.get("weather").isJsonNull() ? obj.get("weather").getAsString() : "???";
            String context = obj.has("context") && !obj.get("context").isJsonNull() ? obj.get("context").getAsString() : "???";

                // "Aucune" is the same marker that translateConditions and
                // translateSpawnConditions treat as no conditions at all.
                String conditions = obj.has("conditions") && !obj.get("conditions").isJsonNull()
                        ? obj.get("conditions").getAsString() : "Aucune";

// Ajout des données de luminosité si présentes
                if (obj.has("skylight_min") || obj.has("skylight_max")) {
                    float min = obj.has("skylight_min") && !obj.get("skylight_min").isJsonNull()
                            ? obj.get("skylight_min").getAsFloat() : 0;
                    float max = obj.has("skylight_max") && !obj.get("skylight_max").isJsonNull()
                            ? obj.get("skylight_max").getAsFloat() : 15;
                    conditions += ", light=" + min + "-" + max;
                }
            // Ajout de la visibilité du ciel si présente
            if (obj.has("can_see_sky") && !obj.get("can_see_sky").isJsonNull()
                    ) {
                JsonElement skyElem = obj.get("can_see_sky");

                // Only primitives are read; the string "any" gives the French "no matter" text,
                // and anything else goes through getAsBoolean, which for a string primitive parses
                // it, so "true" gives true and other strings give false.
                if (skyElem.isJsonPrimitive()) {
                    if (skyElem.getAsString().equalsIgnoreCase("any")) {
                        conditions += ", canSeeSky = peu importe";
                    } else {
                        conditions += ", canSeeSky = " + skyElem.getAsBoolean();
                    }
                }
            }

            // Every entry carries the same French name and the matched spawn key as its last
            // argument.
            results.add(new PokemonData(bestFrName, rarity, biomes, level, time, weather, context, conditions, excluded, mult, anti, spawnKey));
        }

        return results;
    }

    /**
     * Looks up the lowercased move name in moves.json; with no table or no entry it returns the
     * input unchanged.
     */
    public static String getTranslatedMove(String englishMove) {
        if (movesData != null && movesData.has(englishMove.toLowerCase())) {
            return movesData.get(englishMove.toLowerCase()).getAsString();
        }
        return englishMove; // fallback: retourne le nom anglais
    }

    /**
     * Matching ignores case; unknown values come back exactly as given, and a null argument throws
     * at toLowerCase, as in the other translate helpers.
     */
    public static String translateTime(String time) {
        return switch (time.toLowerCase()) {
            case "day" -> "jour";
            case "night" -> "nuit";
            case "dawn" -> "aube";
            case "dusk" -> "crépuscule";
            case "any" -> "n'importe quand";
            default -> time;
        };
    }

    public static String translateWeather(String weather) {
        return switch (weather.toLowerCase()) {
            case "clear" -> "clair";
            case "rain" -> "pluie";
            case "thunder" -> "orage";
            case "any" -> "peu importe";
            default -> weather;
        };
    }

    public static String translateType(String type) {
        return switch (type.toLowerCase()) {
            case "normal" -> "Normal";
            case "fire" -> "Feu";
            case "water" -> "Eau";
            case "electric" -> "Électrik";
            case "grass" -> "Plante";
            case "ice" -> "Glace";
            case "fighting" -> "Combat";
            case "poison" -> "Poison";
            case "ground" -> "Sol";
            case "flying" -> "Vol";
            case "psychic" -> "Psy";
            case "bug" -> "Insecte";
            case "rock" -> "Roche";
            case "ghost" -> "Spectre";
            case "dragon" -> "Dragon";
            case "dark" -> "Ténèbres";
            case "steel" -> "Acier";
            case "fairy" -> "Fée";
            default -> type;
        };
    }

    /**
     * Maps spawn buckets to one to four stars; anything else, including the "???" placeholder from
     * the spawn readers, becomes a question-mark glyph.
     */
    public static String translateRarity(String rarity) {
        return switch (rarity.toLowerCase()) {
            case "common" -> "★";
            case "uncommon" -> "★★";
            case "rare" -> "★★★";
            case "ultra-rare" -> "★★★★";
            default -> "❓";
        };
    }

    /**
     * "water" and "in_water" are two spellings of the same context and share one label.
     */
    public static String translateContext(String context) {
        return switch (context.toLowerCase()) {
            case "grounded" -> "au sol";
            case "flying" -> "en vol";
            case "air" -> "dans les airs";
            case "underground" -> "souterrain";
            case "water", "in_water" -> "dans l'eau";
            case "surface" -> "en surface";
            case "fishing" -> "en pêchant";
            case "submerged" -> "sous l'eau";
            case "any" -> "peu importe";
            default -> context;
        };
    }

    /**
     * Translates one condition in three stages: key=value pairs, then prefix forms such as
     * "block:", then bare keywords; input that fits none is returned unchanged.
     */
    public static String translateCondition(String cond) {
        String lower = cond.toLowerCase();

        // Any "=" routes here first, so the prefix checks below only ever see strings without "=";
        // e.g. "minLure=3" lands here with key "minLure", which is not in this switch and becomes
        // "minLure = 3".
        if (lower.contains("=")) {
            // Splits at the first "=" only, so a value may itself contain "="; namespace prefixes
            // are stripped from the value, e.g. "biome=minecraft:dark_forest" becomes "Biome
            // requis : dark forest".
            String[] parts = cond.split("=", 2);
            String key = parts[0].trim();
            String value = parts[1].trim().replace("cobblemon:", "").replace("minecraft:", "");

            return switch (key.toLowerCase()) {
                case "itemcondition", "helditem" -> "Objet tenu : " + value;
                case "friendship" -> "Bonheur requis : " + value;
                case "time" -> "Heure : " + translateTime(value);
                case "weather" -> "Météo : " + translateWeather(value);
                case "biome" -> "Biome requis : " + value.replace("_", " ");
                case "level" -> "Niveau " + value;
                case "location" -> "Lieu : " + value.replace("_", " ");
                case "move" -> "Connaît la capacité : " + value;
                // Only a case-insensitive "true" counts as must-see-sky; every other value is
                // rendered as must-not.
                case "canseesky" -> value.equalsIgnoreCase("true") ? "Doit voir le ciel" : "Ne doit pas voir le ciel";
                case "minlight" -> "Lumière min. : " + value;
                case "maxlight" -> "Lumière max. : " + value;
                case "miny" -> "Couche min : " + value;
                case "maxy" -> "Couche max : " + value;
                case "minlurelevel" -> "Appât min. : " + value;
                case "maxlurelevel" -> "Appât max. : " + value;
                case "moonphase" -> parseMoonPhase(value);
                // Unknown keys keep their original spelling and casing, rejoined as "key = value".
                default -> key + " = " + value;
            };
        }

        // Handles lure bounds written without "=", e.g. "minLure 2" gives "Appât min. : 2".
        if (lower.startsWith("minlure")) return "Appât min. : " + cond.replace("minLure", "").replace("=", "").trim();
        if (lower.startsWith("maxlure")) return "Appât max. : " + cond.replace("maxLure", "").replace("=", "").trim();
        // e.g. "structure:cobblemon:foo_bar" gives "Structure : foo bar": the prefixes are removed
        // and underscores become spaces.
        if (lower.startsWith("structure:")) return "Structure : " + cond.replace("structure:", "").replace("cobblemon:", "").replace("_", " ");
        if (lower.startsWith("block:")) return "Bloc : " + cond.replace("block:", "").replace("minecraft:", "").replace("_", " ");
        if (lower.startsWith("helditem:")) return "Objet tenu : " + cond.replace("heldItem:", "").replace("_", " ");
        if (lower.startsWith("fluid:")) return "Fluide : " + cond.replace("fluid:", "").replace("_", " ");

        // Bare keywords are matched in lowercase; "any", "none", "no_conditions" and "no
        // condition" all collapse to the same French "no matter" text.
        return switch (lower) {
            case "sunny" -> "ensoleillé";
            case "raining" -> "quand il pleut";
            case "thundering" -> "pendant l'orage";
            case "full_moon" -> "pleine lune";
            case "not_full_moon" -> "pas pleine lune";
            case "can_fly" -> "peut voler";
            case "can_swim" -> "peut nager";
            case "on_land" -> "sur la terre";
            case "any", "none", "no_conditions", "no condition" -> "peu importe";
            case "canseesky" -> "Peut voir le ciel";
            default -> cond;
        };
    }

    /// Traduit une phase lunaire numérique en phrase lisible
    private static String parseMoonPhase(String value) {
        try {
            int phase = Integer.parseInt(value);
            return switch (phase) {
                case 1 -> "Pleine lune";
                case 2 -> "Lune gibbeuse décroissante";
                case 3 -> "Dernier quartier";
                case 4 -> "Lune décroissante";
                case 5 -> "Nouvelle lune";
                case 6 -> "Lune croissante";
                case 7 -> "Premier quartier";
                case 8 -> "Lune gibbeuse croissante";
                default -> "Inconnue (" + value + ")";
            };
        } catch (NumberFormatException e) {
            return "Phase lunaire inconnue : " + value;
        }
    }

    /**
     * Splits on every comma and translates each piece; null, empty or "Aucune" give the
     * single-item list ["Aucune"], e.g. the empty condition buildNodeRecursive passes for an
     * evolution without one.
     */
    public static List<String> translateConditions(String rawConditions) {
        if (rawConditions == null || rawConditions.isEmpty() || rawConditions.equalsIgnoreCase("Aucune")) {
            return List.of("Aucune");
        }

        String[] parts = rawConditions.split(",");
        List<String> result = new ArrayList<>();
        for (String cond : parts) {
            result.add(translateCondition(cond.trim()));
        }
        return result;
    }

    /**
     * Unlike translateConditions, rejoins comma-split pieces that continue the previous condition
     * before translating, so multi-value entries stay together.
     */
    public static List<String> translateSpawnConditions(String rawConditions) {
        if (rawConditions == null || rawConditions.isEmpty() || rawConditions.equalsIgnoreCase("Aucune")) {
            return List.of("Aucune");
        }

        List<String> result = new ArrayList<>();

        // Regroupement des morceaux découpés par les virgules
        String[] rawParts = rawConditions.split(",");
        List<String> reconstructed = new ArrayList<>();
        StringBuilder current = new StringBuilder();

        for (String part : rawParts) {
            part = part.trim();

            // A piece opens a new condition if it holds "=" or names one of the listed kinds; e.g.
            // "moonphase=1,3,structure:x" splits into "moonphase=1", "3" and "structure:x", and
            // "3" matches neither test, so it is appended to the moon phase.
            boolean isNewCondition = part.contains("=")
                    || part.matches("(?i)(slime chunk|.*chunk|.*structure|.*biome|.*block|.*helditem|.*fluid|.*moonphase).*");

            // The first piece always opens a condition, even when it matches neither test, because
            // nothing is pending yet.
            if (isNewCondition || current.length() == 0) {
                if (current.length() > 0) reconstructed.add(current.toString().trim());
                current = new StringBuilder(part);
            } else {
                current.append(", ").append(part);
            }
        }
        // Flushes the last pending condition, which the loop only writes out when a later piece
        // starts a new one.
        if (current.length() > 0) {
            reconstructed.add(current.toString().trim());
        }

        // Traduction finale
        for (String cond : reconstructed) {
            // Moon phase lists become one line per value; continuing the example, "moonphase=1, 3"
            // yields "Pleine lune" and "Dernier quartier". A moonphase entry without "=" falls
            // through to translateCondition.
            if (cond.toLowerCase().startsWith("moonphase")) {
                String[] parts = cond.split("=", 2);
                if (parts.length == 2) {
                    for (String val : parts[1].split(",")) {
                        result.add(parseMoonPhase(val.trim()));
                    }
                    continue;
                }
            }
            result.add(translateCondition(cond));
        }

        return result;
    }

    /**
     * Turns each comma-separated "label xN" entry into a French label with its factor; null or
     * blank input gives ["Aucun"].
     */
    public static List<String> translateMultipliers(String raw) {
        if (raw == null || raw.isBlank()) return List.of("Aucun");

        List<String> result = new ArrayList<>();
        String[] parts = raw.split(",");

        for (String part : parts) {
            part = part.trim();

            // Détection du format "label x multiplier"
            if (part.matches("(?i)([a-zA-Z0-9/]+) x[0-9.]+")) {
                // Splitting on " x" is safe here because the pattern forbids spaces in the label,
                // so split[0] is the whole label and split[1] the factor.
                String[] split = part.split(" x");
                String label = split[0].trim();
                String factor = split[1].trim();

                String translated = switch (label.toLowerCase()) {
                    case "night" -> "Nuit";
                    case "day" -> "Jour";
                    case "dusk" -> "Crépuscule";
                    case "dawn" -> "Aube";
                    case "storm" -> "Orage";
                    case "rain" -> "Pluie";
                    case "clear" -> "Clair";
                    default -> label.startsWith("lure") ? "Appât " + label.substring(4) : label;
                };

                result.add(translated + " : x" + factor);
            } else {
                result.add(part); // si pas reconnu, affiche brut
            }
        }

        return result;
    }

    /**
     * Null gives an empty list; bracketed names go straight to the species files because
     * pokemon_types.json is only read by plain name.
     */
    public static List<String> getPokemonTypes(String englishName) {
        if (englishName == null) return List.of();

        // ⛔ Si le nom contient '[', on va chercher dans les fichiers data/species
        if (englishName.contains("[")) {
            return getTypesFromSpeciesJson(englishName);
        }

        // ✅ Cas général : chercher dans pokemon_types.json
        String key = englishName.toLowerCase(Locale.ROOT);
        // Key lowercased with Locale.ROOT to match how loadJsonData built pokemonTypes.
        List<String> types = pokemonTypes.getOrDefault(key, List.of());

        if (types.isEmpty()) {
            // 🔄 Tentative seconde chance via les fichiers data/species
            List<String> fromSpecies = getTypesFromSpeciesJson(englishName);
            if (!fromSpecies.isEmpty()) return fromSpecies;

            return List.of("unknown");
        } else {
            // Clears the warning left by an earlier fallback so callers do not see a stale flag
            // after a direct table hit.
            fallbackTypeWarning = false;
            return types;
        }
    }

    /**
     * Builds a PokemonSpeciesData from data/species/<name>.json, taking stats, abilities, moves
     * and pre-evolution from the matching form object when it has them and from the species root
     * otherwise; evolutions are read from the root. Any exception, such as a missing file, a
     * missing root baseStats or a wrong JSON shape, returns null after printing the trace.
     */
    public static PokemonSpeciesData getSpeciesData(String englishName) {
        try {
            // The file is named after the base form only, and anything from the first "=" on is
            // cut off, e.g. "abc x=1" becomes "abc x" before sanitizing.
            String actualName = getBaseForm(englishName).toLowerCase(Locale.ROOT);
            if (actualName.contains("=")) {
                actualName = actualName.split("=")[0];
            }

            String path = "data/species/" + sanitizeNameForResource(actualName) + ".json";
            class_2960 location = class_2960.method_60655("tropiwiki", path);

            InputStream is = class_310.method_1551().method_1478()
                    .method_14486(location).orElseThrow().method_14482();
            JsonObject json;
            try (is) {
                json = JsonParser.parseReader(new InputStreamReader(is)).getAsJsonObject();
            }

            // The form key and each form's "name" both go through normalizeFormName, so "[Alolan]"
            // in the request matches a form named "Alola" in the file.
            String formName = getFormKeyFromFullName(englishName);
            JsonObject formObject = null;
            if (formName != null && json.has("forms")) {
                for (JsonElement e : json.getAsJsonArray("forms")) {
                    JsonObject form = e.getAsJsonObject();
                    if (form.has("name")) {
                        String current = normalizeFormName(form.get("name").getAsString());
                        if (current.equalsIgnoreCase(formName)) {
                            formObject = form;
                            break;
                        }
                    }
                }
            }
            List<String> evoNames = new ArrayList<>();
            List<String> evoConds = new ArrayList<>();
            // For this exact name the form's own evolutions are added first; the root evolutions
            // below are still appended afterwards.
            if (englishName.equalsIgnoreCase("Basculin [white-striped]")) {
                overrideBasculinWhiteStripedEvolutions(formObject, evoNames, evoConds);
            }

            JsonObject stats = (formObject != null && formObject.has("baseStats")) ? formObject.getAsJsonObject("baseStats") : json.getAsJsonObject("baseStats");
            // Stats missing from the chosen object default to 0; the keys use the "defence"
            // spelling.
            int hp = stats.has("hp") ? stats.get("hp").getAsInt() : 0;
            int atk = stats.has("attack") ? stats.get("attack").getAsInt() : 0;
            int def = stats.has("defence") ? stats.get("defence").getAsInt() : 0;
            int spAtk = stats.has("special_attack") ? stats.get("special_attack").getAsInt() : 0;
            int spDef = stats.has("special_defence") ? stats.get("special_defence").getAsInt() : 0;
            int speed = stats.has("speed") ? stats.get("speed").getAsInt() : 0;

            List<String> abilities = new ArrayList<>();
            JsonArray abilityArray = (formObject != null && formObject.has("abilities")) ? formObject.getAsJsonArray("abilities") : json.getAsJsonArray("abilities");
            if (abilityArray != null) {
                for (JsonElement abilityElement : abilityArray) {
                    String ability = abilityElement.getAsString();
                    // Abilities tagged "h:" lose the tag and gain the §o prefix, e.g. "h:foo"
                    // becomes "§ofoo"; untagged abilities pass through unchanged.
                    if (ability.startsWith("h:")) {
                        abilities.add("§o" + ability.substring(2)); // italique
                    } else {
                        abilities.add(ability);
                    }
                }
            }

            String preEvolution = null;
            if (formObject != null && formObject.has("preEvolution")) {
                preEvolution = formObject.get("preEvolution").getAsString();
            } else if (json.has("preEvolution")) {
                preEvolution = json.get("preEvolution").getAsString();
            }

            // ✅ Normalisation du nom avec forme (ex: "wyrdeer hisui" -> "wyrdeer [hisui]")
            if (preEvolution != null) {
                preEvolution = normalizeNameWithForm(preEvolution);
            }
            if (json.has("evolutions")) {
                JsonArray evolArray = json.getAsJsonArray("evolutions");
                for (JsonElement elem : evolArray) {
                    JsonObject evoObj = elem.getAsJsonObject();

                    // The target name comes from "species" or, failing that, "result".
                    String raw = evoObj.has("species") ? evoObj.get("species").getAsString()
                            : evoObj.has("result") ? evoObj.get("result").getAsString() : null;

                    if (raw != null) {
                        String formatted = raw;
                        // A space-separated form is rewritten to bracket style at the last space,
                        // e.g. "foo bar" becomes "foo [bar]"; names already holding " [" are kept.
                        if (!raw.contains(" [") && raw.contains(" ")) {
                            int idx = raw.lastIndexOf(' ');
                            String base = raw.substring(0, idx);
                            String form = raw.substring(idx + 1);
                            formatted = base + " [" + form + "]";
                        }
                        evoNames.add(formatted);
                    }

                    List<String> conds = new ArrayList<>();
                    if (evoObj.has("variant")) {
                        String variant = evoObj.get("variant").getAsString();
                        // Only these three variants add a text here; other variants contribute
                        // only through the context and requirement blocks below.
                        switch (variant) {
                            case "level_up" -> {
                                if (evoObj.has("minLevel")) {
                                    conds.add("Niveau minimum : " + evoObj.get("minLevel").getAsInt());
                                } else {
                                    conds.add("Niveau inconnu");
                                }
                            }
                            case "trade" -> conds.add("Échange");
                            case "use_item" -> conds.add("Utiliser un objet");
                        }
                    }

                    if (evoObj.has("requiredContext") && !evoObj.get("requiredContext").isJsonNull()) {
                        String context = evoObj.get("requiredContext").getAsString();
                        String variant = evoObj.has("variant") ? evoObj.get("variant").getAsString() : "";

                        // The same requiredContext value is worded as an item to use for the
                        // "item_interact" variant and as a held item for every other variant.
                        if (variant.equals("item_interact")) {
                            conds.add("Utiliser l'objet : " + context);
                        } else {
                            conds.add("Objet tenu : " + context);
                        }
                    }

                    if (evoObj.has("requirements")) {
                        JsonElement reqs = evoObj.get("requirements");
                        if (reqs.isJsonArray()) {
                            for (JsonElement reqElem : reqs.getAsJsonArray()) {
                                // Plain string requirements are copied as-is; only object
                                // requirements are interpreted.
                                if (reqElem.isJsonPrimitive()) {
                                    conds.add(reqElem.getAsString());
                                } else if (reqElem.isJsonObject()) {
                                    JsonObject reqObj = reqElem.getAsJsonObject();
                                    String variant = reqObj.has("variant") ? reqObj.get("variant").getAsString() : "";

                                    if (variant.equals("has_move_type")) {
                                        if (reqObj.has("type")) {
                                            String type = reqObj.get("type").getAsString();
                                            String typeFr = translateType(type);
                                            conds.add("Connaît une capacité de type : " + typeFr);
                                        } else {
                                            conds.add("Connaît une capacité de type : ???");
                                        }
                                    } else {
                                        // Every key of the object becomes a line, including
                                        // "variant" itself, e.g. {"variant":"level","minLevel":16}
                                        // yields "variant : level" and "Niveau minimum : 16".
                                        for (var entry : reqObj.entrySet()) {
                                            String key = entry.getKey();
                                            JsonElement val = entry.getValue();

                                            switch (key) {
                                                case "itemCondition":
                                                case "heldItem":
                                                    conds.add("Objet tenu : " + val.getAsString());
                                                    break;
                                                case "minLevel":
                                                    conds.add("Niveau minimum : " + val.getAsString());
                                                    break;
                                                case "friendship":
                                                case "amount":
                                                    conds.add("Bonheur requis : " + val.getAsString());
                                                    break;
                                                case "biome":
                                                    conds.add("Biome : " + val.getAsString().replace("_", " "));
                                                    break;
                                                case "time":
                                                case "range":
                                                    conds.add("Heure : " + translateTime(val.getAsString()));
                                                    break;
                                                case "weather":
                                                    conds.add("Météo : " + translateWeather(val.getAsString()));
                                                    break;
                                                case "target":
                                                    String value = val.getAsString();
                                                    if (value.equalsIgnoreCase("gender=male")) {
                                                        conds.add("Genre : Mâle");
                                                    } else if (value.equalsIgnoreCase("gender=female")) {
                                                        conds.add("Genre : Femelle");
                                                    } else {
                                                        conds.add("Condition : " + value);
                                                    }
                                                    break;
                                                default:
                                                    conds.add(key + " : " + val.getAsString());
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Each evolution appends exactly one condition string, with its parts joined
                    // by ", ", so buildNodeRecursive can pair it with the name at the same index
                    // and later split it again.
                    if (conds.isEmpty()) {
                        evoConds.add("Aucune condition");
                    } else {
                        evoConds.add(String.join(", ", conds));
                    }
                }
            }

            List<String> moves = new ArrayList<>();
            // Moves come from the form when it lists them, otherwise from the root, kept as raw
            // strings for display or translation by the caller.
            JsonArray moveArray = (formObject != null && formObject.has("moves")) ? formObject.getAsJsonArray("moves") : json.getAsJsonArray("moves");
            if (moveArray != null) {
                for (JsonElement move : moveArray) {
                    moves.add(move.getAsString());
                }
            }

            // The pre-evolution passed here is already in bracket form, and evolution names were
            // rewritten the same way above.
            return new PokemonSpeciesData(englishName, hp, atk, def, spAtk, spDef, speed, abilities, evoNames, evoConds, moves, preEvolution, new ArrayList<>());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns the abilities.json entry for the exact id, or null when the table is not loaded or
     * the id is absent.
     */
    public static JsonObject getAbilityInfo(String abilityId) {
        if (abilitiesData != null && abilitiesData.has(abilityId)) {
            return abilitiesData.getAsJsonObject(abilityId);
        }
        return null;
    }

    /**
     * Uppercases only the first character with the default locale; null and "" are returned
     * unchanged.
     */
    public static String capitalize(String input) {
        if (input == null || input.isEmpty()) return input;
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }

    /**
     * Returns the trimmed text before the first "[", e.g. "foo [bar]" gives "foo"; a name without
     * "[" or starting with "[" is returned whole.
     */
    public static String getBaseForm(String name) {
        int bracketIndex = name.indexOf('[');
        if (bracketIndex > 0) {
            return name.substring(0, bracketIndex).trim();
        }
        return name; // pas de forme = forme standard
    }
    /**
     * Shows a form as a French suffix, e.g. "abc [Alolan]" gives "<French name of abc> (Alola)";
     * forms not in FORM_TRANSLATIONS are capitalized instead, e.g. "[dusk]" gives "(Dusk)". A name
     * with "[" must also have "]" after it, or substring throws.
     */
    public static String getFrenchNameWithForm(String englishName) {
        if (!englishName.contains("[")) return getFrenchName(englishName);

        String base = getBaseForm(englishName);
        String form = englishName.substring(englishName.indexOf("[") + 1, englishName.indexOf("]"))
                .trim()
                .toLowerCase(); // ⬅ passage en minuscule pour assurer la correspondance

        String baseFr = getFrenchName(base);
        String formFr = FORM_TRANSLATIONS.getOrDefault(form, capitalize(form));

        return baseFr + " (" + formFr + ")";
    }

    /**
     * English display variant: the form is remapped to its spawn-key spelling and capitalized,
     * e.g. "abc [hisui]" gives "abc (Hisuian)" and "abc [paldea-aqua]" gives "abc
     * (Paldean-breed-aqua)".
     */
    public static String formatEnglishNameWithForm(String englishName) {
        if (!englishName.contains("[")) return englishName;
        String base = getBaseForm(englishName);
        String form = englishName.substring(englishName.indexOf("[") + 1, englishName.indexOf("]")).trim();
        String remapped = remapFormKey(form);
        return base + " (" + capitalize(remapped) + ")";
    }

    /**
     * Keys are lowercase. Multi-word forms use spaces, matching the lowercased bracket text in
     * getFrenchNameWithForm; the spawn_data spellings of remapFormKey are keys too.
     */
    private static final Map<String, String> FORM_TRANSLATIONS = Map.ofEntries(
            Map.entry("alolan", "Alola"),
            Map.entry("galarian", "Galar"),
            Map.entry("hisuian", "Hisui"),
            Map.entry("paldean", "Paldea"),
            Map.entry("paldean-aqua", "Paldea (Aqua)"),
            Map.entry("paldean-blaze", "Paldea (Feu)"),
            Map.entry("paldean-combat", "Paldea (Combat)"),
            Map.entry("paldean-breed-aqua", "Paldea (Aqua)"),
            Map.entry("paldean-breed-blaze", "Paldea (Feu)"),
            Map.entry("paldean-breed-combat", "Paldea (Combat)"),
            Map.entry("valencian", "Valencia"),

            Map.entry("ancient", "ancienne"),
            Map.entry("future", "futur"),
            Map.entry("mega", "Méga"),

            Map.entry("gigantamax", "Gigamax"),
            Map.entry("totem", "Totémique"),
            Map.entry("eternamax", "Éternamax"),

            Map.entry("april fools", "Poisson d'avril"),
            Map.entry("shiny", "Chromatique"),
            Map.entry("starter", "Starter"),
            Map.entry("swarm", "Essaim"),

            Map.entry("archipelago", "Archipel"),
            Map.entry("blue", "Bleu"),
            Map.entry("blue striped", "Rayé bleu"),
            Map.entry("bluestriped", "Rayé bleu"),
            Map.entry("chest", "Coffre"),
            Map.entry("continental", "Continentale"),
            Map.entry("east sea", "Mer Est"),
            Map.entry("elegant", "Élégante"),
            Map.entry("fancy", "Fantaisie"),
            Map.entry("garden", "Jardin"),
            Map.entry("high plains", "Haute Plaine"),
            Map.entry("icy snow", "Neige Glacée"),
            Map.entry("jungle", "Jungle"),
            Map.entry("marine", "Marine"),
            Map.entry("meadow", "Prairie"),
            Map.entry("modern", "Moderne"),
            Map.entry("monsoon", "Mousson"),
            Map.entry("ocean", "Océan"),
            Map.entry("orange", "Orange"),
            Map.entry("pink", "Rose"),
            Map.entry("polar", "Polaire"),
            Map.entry("red", "Rouge"),
            Map.entry("red striped", "Rayé rouge"),
            Map.entry("redstriped", "Rayé rouge"),
            Map.entry("river", "Rivière"),
            Map.entry("roaming", "Errant"),
            Map.entry("sandstorm", "Tempête de sable"),
            Map.entry("savanna", "Savane"),
            Map.entry("shulker", "Shulker"),
            Map.entry("sun", "Soleil"),
            Map.entry("tundra", "Toundra"),
            Map.entry("west sea", "Mer Ouest"),
            Map.entry("white", "Blanc"),
            Map.entry("white striped", "Rayé blanc"),
            Map.entry("whitestriped", "Rayé blanc"),
            Map.entry("yellow", "Jaune")
    );

    /**
     * Looks up the trimmed, lowercased form; a miss returns the original argument untouched, so a
     * normalized short form such as "galar", which is not a key, comes back as "galar". Null gives
     * "".
     */
    public static String translateForm(String formName) {
        if (formName == null) return "";
        String key = formName.trim().toLowerCase(Locale.ROOT);
        return FORM_TRANSLATIONS.getOrDefault(key, formName);
    }

    /**
     * Returns the species data for the pre-evolution line from its root down to the given name,
     * followed by every species reachable from the given name, breadth-first; other branches
     * leaving earlier stages are not walked.
     */
    public static List<PokemonSpeciesData> getFullEvolutionChain(String name) {
        Set<String> visited = new LinkedHashSet<>();
        List<PokemonSpeciesData> chain = new ArrayList<>();

        String current = name;
        // visited.add returns false on a repeated name, which ends the climb if pre-evolutions
        // loop; a name whose data cannot be read is still recorded but is skipped when the chain
        // is filled.
        while (current != null && !current.isEmpty() && visited.add(current)) {
            PokemonSpeciesData data = getSpeciesData(current);
            if (data == null) break;
            current = data.preEvolution;
        }

// 🔁 Inversion de l'ordre pour obtenir du plus ancien au plus évolué
        List<String> reversed = new ArrayList<>(visited);
        // visited holds names from the given one up to the root, e.g. [b, a]; reversing gives the
        // root first, and each species is read again to fill the chain.
        Collections.reverse(reversed);
        for (String n : reversed) {
            PokemonSpeciesData d = getSpeciesData(n);
            if (d != null) chain.add(d);
        }

        if (chain.isEmpty()) return chain;

        // After the reversal the last element is the given species itself, so the breadth-first
        // walk starts from it.
        PokemonSpeciesData last = chain.get(chain.size() - 1);
        Queue<PokemonSpeciesData> queue = new LinkedList<>();
        queue.add(last);

        while (!queue.isEmpty()) {
            PokemonSpeciesData currentData = queue.poll();
            for (String evo : currentData.evolutions) {
                // Sharing visited with the climb keeps ancestors and already-added evolutions from
                // being added twice, even when evolution data points backwards.
                if (!visited.contains(evo)) {
                    PokemonSpeciesData d = getSpeciesData(evo);
                    if (d != null) {
                        chain.add(d);
                        queue.add(d);
                        visited.add(evo);
                    }
                }
            }
        }

        return chain;
    }

    /**
     * Lists the species whose EV yield for the given stat key, e.g. "attack", is above zero, in
     * file order; each value in evs_yield.json must be an object.
     */
    public static Map<String, Integer> getPokemonByEVStat(String stat) {
        Map<String, Integer> result = new LinkedHashMap<>();
        if (evsData == null) return result;

        for (Map.Entry<String, JsonElement> entry : evsData.entrySet()) {
            String name = entry.getKey();
            JsonObject yield = entry.getValue().getAsJsonObject();
            if (yield.has(stat)) {
                int value = yield.get(stat).getAsInt();
                if (value > 0) {
                    result.put(name, value);
                }
            }
        }

        return result;
    }

    public static Map<String, Integer> getEVYield(String englishName) {
        Map<String, Integer> result = new LinkedHashMap<>();
        // Always returns all six stats in this order, zero by default, so callers can render a
        // full row even for unknown species.
        List<String> keys = List.of("hp", "attack", "defence", "special_attack", "special_defence", "speed");
        for (String key : keys) result.put(key, 0);

        // ✅ On utilise le nom de base (sans forme) pour accéder à evs_yield.json
        String baseName = getBaseForm(englishName).toLowerCase(Locale.ROOT);

        if (evsData == null) return result;
        // Forms share their base species' yield, since the key is the lowercased base name.
        if (!evsData.has(baseName)) return result;

        JsonObject evs = evsData.getAsJsonObject(baseName);
        for (String key : keys) {
            if (evs.has(key)) {
                int value = evs.get(key).getAsInt();
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * Returns the requested form's types when that form exists and lists them; otherwise returns
     * the species root types and sets fallbackTypeWarning, which also happens for plain names with
     * no form. An unreadable file or no types anywhere gives ["unknown"].
     */
    public static List<String> getTypesFromSpeciesJson(String name) {
        fallbackTypeWarning = false;
        String baseName = getBaseForm(name); // ✅ On extrait le nom de base (avant '[')

        JsonObject speciesJson = loadSpeciesData(baseName);
        if (speciesJson == null) return List.of("unknown");

        String form = null;
        if (name.contains("[")) {
            int start = name.indexOf("[") + 1;
            int end = name.indexOf("]");
            // Normalizing both sides lets "[Galarian]" in the request match a form named "Galar"
            // in the file.
            form = normalizeFormName(name.substring(start, end)); // 🔄 Normalise ici
        }

        if (form != null && speciesJson.has("forms") && speciesJson.get("forms").isJsonArray()) {
            JsonArray forms = speciesJson.getAsJsonArray("forms");

            for (JsonElement e : forms) {
                JsonObject formJson = e.getAsJsonObject();
                String formName = formJson.has("name") ? normalizeFormName(formJson.get("name").getAsString()) : "";

                if (formName.equalsIgnoreCase(form)) {
                    List<String> types = extractTypes(formJson);
                    // A matching form without its own types does not end the search; the loop
                    // keeps scanning and then falls back to the root.
                    if (!types.isEmpty()) {
                        fallbackTypeWarning = false;
                        return types;
                    }
                }
            }
        }

        List<String> fallbackTypes = extractTypes(speciesJson);
        if (!fallbackTypes.isEmpty()) {
            fallbackTypeWarning = true; // ✅ Fallback utilisé !
            return fallbackTypes;
        }

        return List.of("unknown");
    }

    /**
     * Primary type first, then the secondary unless it is the literal "none"; a missing or null
     * source gives an empty list.
     */
    private static List<String> extractTypes(JsonObject source) {
        List<String> types = new ArrayList<>();

        if (source == null) {
            return types;
        }

        if (source.has("primaryType")) {
            String primary = source.get("primaryType").getAsString();
            types.add(primary);
        }

        if (source.has("secondaryType")) {
            String secondary = source.get("secondaryType").getAsString();
            if (!secondary.equals("none")) {
                types.add(secondary);
            }
        }

        return types;
    }

    /**
     * Same file-naming rule as getSpeciesData but without cutting at "=", so the name is only
     * sanitized; any failure returns null after printing the trace.
     */
    public static JsonObject loadSpeciesData(String baseName) {
        try {
            // ✅ GARDE le nom brut (ne split PAS sur '=')
            String path = "data/species/" + sanitizeNameForResource(baseName) + ".json";

            class_2960 location = class_2960.method_60655("tropiwiki", path);

            InputStream is = class_310.method_1551().method_1478()
                    .method_14486(location).orElseThrow().method_14482();


            try (is) {
                return JsonParser.parseReader(new InputStreamReader(is)).getAsJsonObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collapses region adjectives and nouns to the short noun, e.g. "Galarian" and "galar" both
     * give "galar", turns "paldea-x" into "paldean-x", and otherwise lowercases and replaces
     * spaces with hyphens, e.g. "White Striped" gives "white-striped".
     */
    public static String normalizeFormName(String rawForm) {
        String lower = rawForm.toLowerCase(Locale.ROOT).trim();
        return switch (lower) {
            case "galarian", "galar" -> "galar";
            case "alolan", "alola" -> "alola";
            case "hisuian", "hisui" -> "hisui";
            case "paldean", "paldea" -> "paldea";
            case "valencian", "valencia" -> "valencia";
            case "paldea-blaze" -> "paldean-blaze";
            case "paldea-combat" -> "paldean-combat";
            case "paldea-aqua" -> "paldean-aqua";
            default -> lower.replace(" ", "-");
        };
    }

    /**
     * Maps normalized form names to the spellings used by spawn_data keys. Example: "paldea"
     * becomes "paldean", "paldean-aqua" becomes "paldean-breed-aqua", and "red-striped" becomes
     * "redstriped". Unlisted values pass through unchanged, case included.
     */
    public static String remapFormKey(String original) {
        if (original == null) return null;

        return switch (original.toLowerCase(Locale.ROOT)) {
            case "hisui" -> "hisuian";
            case "alola" -> "alolan";
            case "galar" -> "galarian";
            case "paldea" -> "paldean";
            case "valencia" -> "valencian";

            // Both spellings are listed because callers may pass a form that has already been
            // through normalizeFormName, which yields "paldean-aqua", or one that has not.
            case "paldea-aqua", "paldean-aqua" -> "paldean-breed-aqua";
            case "paldea-blaze", "paldean-blaze" -> "paldean-breed-blaze";
            case "paldea-combat", "paldean-combat" -> "paldean-breed-combat";

            case "white-striped" -> "whitestriped";
            case "red-striped" -> "redstriped";
            case "blue-striped" -> "bluestriped";
            default -> original;
        };
    }

    /**
     * Extracts and normalizes the bracket text, e.g. "abc [Galarian]" gives "galar"; names without
     * both brackets give null, which callers read as the base form.
     */
    public static String getFormKeyFromFullName(String name) {
        if (name.contains("[") && name.contains("]")) {
            String rawForm = name.substring(name.indexOf("[") + 1, name.indexOf("]")).trim();
            return normalizeFormName(rawForm); // 🔄 Ici aussi
        }
        return null;
    }

    /**
     * Lists each non-"Normal" form as "<baseName> [<name as written in the file>]", reusing
     * baseName exactly as passed; a missing file or no "forms" gives an empty list.
     */
    public static List<String> getFormsFromSpeciesJson(String baseName) {
        List<String> forms = new ArrayList<>();
        JsonObject speciesJson = loadSpeciesData(baseName);
        if (speciesJson == null || !speciesJson.has("forms")) return forms;

        JsonArray formArray = speciesJson.getAsJsonArray("forms");
        for (JsonElement element : formArray) {
            JsonObject form = element.getAsJsonObject();
            if (form.has("name")) {
                String name = form.get("name").getAsString();
                if (!name.equalsIgnoreCase("Normal")) {
                    forms.add(baseName + " [" + name + "]");
                }
            }
        }

        return forms;
    }

    public static List<PokemonData> getExactSpawnEntries(String englishNameWithForm) {
        List<PokemonData> results = new ArrayList<>();
        if (spawnData == null) return results;

        String baseInput = getBaseForm(englishNameWithForm); // ✅ nom de base sans la forme
        // Both sides go through normalizeFormName then remapFormKey, e.g. "abc [alola]" gives
        // "alolan", which matches a spawn key "abc [alolan]" normalized the same way.
        String inputForm = remapFormKey(getFormKeyFromFullName(englishNameWithForm));

        String correctKey = null;

        // 🔍 Recherche dans spawn_data.json
        for (String key : spawnData.keySet()) {
            // Only bracketed keys can carry a form, so plain keys are skipped in this scan and
            // only used by the fallback below.
            if (!key.contains("[")) continue;

            String baseKey = getBaseForm(key);
            String keyForm = remapFormKey(getFormKeyFromFullName(key));

            // An input without a form leaves inputForm null, so nothing matches here and the plain
            // base key is used.
            if (baseKey.equalsIgnoreCase(baseInput) && keyForm != null && inputForm != null && keyForm.equalsIgnoreCase(inputForm)) {
                correctKey = key;
                break;
            }
        }

        // ✅ Si aucune forme correspondante n'a été trouvée, on tente avec le nom de base
        if (correctKey == null) {
            // The fallback key is the lowercased base name and must exist exactly; otherwise the
            // result is empty.
            correctKey = baseInput.toLowerCase();
            if (!spawnData.has(correctKey)) return results; // si même ça rate, on sort
        }

        JsonArray spawns = spawnData.getAsJsonArray(correctKey);
        // The French name comes from the matched key, so a form match shows a suffix such as
        // "(Alola)" for "[alolan]" and the fallback shows the plain name.
        String frName = getFrenchNameWithForm(correctKey);

        for (JsonElement spawnElement : spawns) {
            JsonObject obj = spawnElement.getAsJsonObject();

            // Optionnels
            String excluded = obj.has("excluded_biomes") && !obj.get("excluded_biomes").isJsonNull() ? obj.get("excluded_biomes").getAsString() : null;
            String mult = obj.has("multipliers") && !obj.get("multipliers").isJsonNull() ? obj.get("multipliers").getAsString() : null;
            String anti = obj.has("anticonditions") && !obj.get("anticonditions").isJsonNull() ? obj.get("anticonditions").getAsString() : null;

            String rarity = obj.has("bucket") && !obj.get("bucket").isJsonNull() ? obj.get("bucket").getAsString() : "???";
            String biomes = obj.has("biomes") && !obj.get("biomes").isJsonNull() ? obj.get("biomes").getAsString() : "???";
            String level = (obj.has("level_min") && !obj.get("level_min").isJsonNull() &&
                    obj.has("level_max") && !obj.get("level_max").isJsonNull())
                    ? obj.get("level_min").getAsInt() + " - " + obj.get("level_max").getAsInt()
                    : "???";

            String time = obj.has("time") && !obj.get("time").isJsonNull() ? obj.get("time").getAsString() : "???";
            String weather = obj.has("weather") && !obj.get("weather").isJsonNull() ? obj.get("weather").getAsString() : "???";
            String context = obj.has("context") && !obj.get("context").isJsonNull() ? obj.get("context").getAsString() : "???";

            // Same optional fields and placeholders as getAllSpawnEntries; "Aucune" stands for no
            // conditions.
            String conditions = obj.has("conditions") && !obj.get("conditions").isJsonNull()
                    ? obj.get("conditions").getAsString()
                    : "Aucune";

// Ajout des données de luminosité si présentes
            if (obj.has("skylight_min") || obj.has("skylight_max")) {
                float min = obj.has("skylight_min") && !obj.get("skylight_min").isJsonNull()
                        ? obj.get("skylight_min").getAsFloat() : 0;
                float max = obj.has("skylight_max") && !obj.get("skylight_max").isJsonNull()
                        ? obj.get("skylight_max").getAsFloat() : 15;
                conditions += ", light=" + min + "-" + max;
            }

// Ajout de la visibilité du ciel si présente
            if (obj.has("can_see_sky") && !obj.get("can_see_sky").isJsonNull()) {
                JsonElement skyElem = obj.get("can_see_sky");

                // The string "any" gives the French "no matter" text; other primitives go through
                // getAsBoolean.
                if (skyElem.isJsonPrimitive()) {
                    if (skyElem.getAsString().equalsIgnoreCase("any")) {
                        conditions += ", canSeeSky = peu importe";
                    } else {
                        conditions += ", canSeeSky = " + skyElem.getAsBoolean();
                    }
                }
            }
            // The key actually used, form key or base fallback, is passed last.
            results.add(new PokemonData(frName, rarity, biomes, level, time, weather, context, conditions, excluded, mult, anti, correctKey));
        }

        return results;
    }

    /**
     * Formats each drop as "item (quantity, percent%)"; an unreadable species file gives an empty
     * list.
     */
    public static List<String> getDropsFromSpeciesData(String englishName) {
        List<String> drops = new ArrayList<>();
        JsonObject json = loadSpeciesData(getBaseForm(englishName));
        if (json == null) return drops;

        String formKey = getFormKeyFromFullName(englishName);
        JsonArray dropArray = null;

        // Cherche d'abord dans la forme si elle existe
        if (formKey != null && json.has("forms") && json.get("forms").isJsonArray()) {
            for (JsonElement elem : json.getAsJsonArray("forms")) {
                JsonObject form = elem.getAsJsonObject();
                String formName = form.has("name") ? normalizeFormName(form.get("name").getAsString()) : "";
                // The first form whose normalized name matches and that has a drops object ends
                // the search; if that object has no entries array, dropArray stays null and the
                // root drops are used instead.
                if (formName.equalsIgnoreCase(formKey) && form.has("drops") && form.get("drops").isJsonObject()) {
                    JsonObject dropsObj = form.getAsJsonObject("drops");
                    if (dropsObj.has("entries") && dropsObj.get("entries").isJsonArray()) {
                        dropArray = dropsObj.getAsJsonArray("entries");
                    }
                    break;
                }
            }
        }

        // Sinon utilise le niveau racine
        if (dropArray == null && json.has("drops") && json.get("drops").isJsonObject()) {
            JsonObject dropsObj = json.getAsJsonObject("drops");
            if (dropsObj.has("entries") && dropsObj.get("entries").isJsonArray()) {
                dropArray = dropsObj.getAsJsonArray("entries");
            }
        }

        // Traitement des drops
        if (dropArray != null) {
            for (JsonElement dropElem : dropArray) {
                if (!dropElem.isJsonObject()) continue;
                JsonObject drop = dropElem.getAsJsonObject();

                // Namespace prefixes are stripped from the item id; entries without an item show
                // "???".
                String item = drop.has("item") ? drop.get("item").getAsString().replace("minecraft:", "").replace("cobblemon:", "") : "???";

                String quantity;
                if (drop.has("quantityRange") && !drop.get("quantityRange").isJsonNull()) {
                    quantity = drop.get("quantityRange").getAsString(); // ex: "1-2"
                } else {
                    quantity = "1";
                }

                // Missing percentage counts as certain; e.g. 12.5 becomes 0.125 here and rounds
                // back to 13, giving "foo (1-2, 13%)".
                float chance = (drop.has("percentage") && !drop.get("percentage").isJsonNull())
                        ? drop.get("percentage").getAsFloat() / 100f
                        : 1f;

                int percent = Math.round(chance * 100);
                drops.add(item + " (" + quantity + ", " + percent + "%)");
            }
        }

        return drops;
    }

    /**
     * Returns class_1799.field_8037 for null or empty ids, for ids not found, and after any
     * exception.
     */
    public static class_1799 getItemStackFromName(String itemId) {
        if (itemId == null || itemId.isEmpty()) return class_1799.field_8037;

        try {
            class_2960 id;
            // Namespaced ids are tried once as written; bare ids try the mod's own namespace first
            // and then "minecraft:".
            if (itemId.contains(":")) {
                id = class_2960.method_12829(itemId);
            } else {
                id = class_2960.method_12829("cobblemon:" + itemId);
            }

            if (id != null) {
                class_1792 item = class_7923.field_41178.method_10223(id);
                // A null id, a null result or a result equal to class_1802.field_8162 all count as
                // not found, which moves on to the next namespace.
                if (item != null && item != class_1802.field_8162) {
                    return new class_1799(item);
                }
            }

            // Fallback vers "minecraft:"
            if (!itemId.contains(":")) {
                id = class_2960.method_12829("minecraft:" + itemId);
                if (id != null) {
                    class_1792 item = class_7923.field_41178.method_10223(id);
                    if (item != null && item != class_1802.field_8162) {
                        return new class_1799(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return class_1799.field_8037;
    }

    /**
     * Climbs pre-evolution links to the first species without one, then builds the tree from
     * there, so any stage of a line yields the whole tree; each climb step reads a species file.
     */
    public static EvolutionNode buildEvolutionTree(String baseName) {
        // Cherche la racine réelle (le plus bas niveau)
        String root = baseName;
        PokemonSpeciesData data;
        while ((data = getSpeciesData(root)) != null && data.preEvolution != null && !data.preEvolution.isEmpty()) {
            root = data.preEvolution;
        }

        Set<String> visited = new LinkedHashSet<>();
        return buildNodeRecursive(root, visited);
    }

    private static EvolutionNode buildNodeRecursive(String name, Set<String> visited) {
        // visited is shared across the whole recursion, so a species reachable by two paths
        // appears only once, under the first parent reached depth-first.
        visited.add(name);

        // Names containing "=" become leaf nodes without any file lookup.
        if (name.contains("=")) {
            // Ignore les entrées invalides à la volée
            return new EvolutionNode(name);
        }

        PokemonSpeciesData data = getSpeciesData(name);
        EvolutionNode node = new EvolutionNode(name);

        // Unreadable species also become leaves, so the tree stops there instead of failing.
        if (data == null) return node;

        List<String> evols = data.evolutions;
        List<String> conds = data.evolutionConditions;

        for (int i = 0; i < evols.size(); i++) {
            String child = evols.get(i);
            // Conditions are paired with evolutions by index; a missing one becomes "", which
            // translateConditions turns into ["Aucune"].
            String condition = i < conds.size() ? conds.get(i) : "";

            if (visited.contains(child)) continue;

            EvolutionNode childNode = buildNodeRecursive(child, visited);
            // The child's conditions are set here by the parent, which is why the root keeps an
            // empty list.
            childNode.conditions = translateConditions(condition);

            node.children.add(childNode);
        }

        return node;
    }

    /**
     * Maps each drop item key to the species that drop it, in file order; non-array values give an
     * empty list for that item.
     */
    public static Map<String, List<String>> getAllItemDrops() {
        Map<String, List<String>> dropsMap = new LinkedHashMap<>();
        if (pokemonDrops == null) return dropsMap;

        for (Map.Entry<String, JsonElement> entry : pokemonDrops.entrySet()) {
            String item = entry.getKey(); // ex: "empoleon_beak"
            List<String> pokemons = new ArrayList<>();

            if (entry.getValue().isJsonArray()) {
                for (JsonElement elem : entry.getValue().getAsJsonArray()) {
                    pokemons.add(elem.getAsString());
                }
            }

            dropsMap.put(item, pokemons);
        }

        return dropsMap;
    }

    public static List<String> getAllDropKeys() {
        if (pokemonDrops == null) return List.of();
        // Returns a new list, so callers may sort or change it without touching the loaded table.
        return new ArrayList<>(pokemonDrops.keySet());
    }

    /**
     * Makes sure config/TropiWiki exists with default files. If the directory cannot be created,
     * the files are not attempted.
     */
    public static void checkAndCreateConfigFiles() {
        // Both files are created only when absent, so existing settings and history are never
        // overwritten.
        File configDir = new File(class_310.method_1551().field_1697, "config/TropiWiki");

        // ✅ Créer le dossier si nécessaire
        if (!configDir.exists()) {
            boolean created = configDir.mkdirs();
            if (!created) {
                TropiWikiMod.LOGGER.warn("Échec de création du dossier de configuration : " + configDir.getAbsolutePath());
                return;
            } else {
                TropiWikiMod.LOGGER.info("Dossier de configuration créé : " + configDir.getAbsolutePath());
            }
        }

        // ✅ Fichier settings.json (objet {})
        File settingsFile = new File(configDir, "settings.json");
        if (!settingsFile.exists()) {
            try {
                // createNewFile returns false if the file appeared in the meantime; the write is
                // then skipped so that file's content is left as it is.
                if (settingsFile.createNewFile()) {
                    FileWriter writer = new FileWriter(settingsFile);
                    writer.write("{}");
                    writer.close();
                    TropiWikiMod.LOGGER.info("Fichier settings.json créé.");
                }
            } catch (IOException e) {
                TropiWikiMod.LOGGER.error("Erreur lors de la création de settings.json", e);
            }
        }

        // ✅ Fichier search_history.json (tableau [])
        File historyFile = new File(configDir, "search_history.json");
        if (!historyFile.exists()) {
            try {
                if (historyFile.createNewFile()) {
                    FileWriter writer = new FileWriter(historyFile);
                    writer.write("[]");
                    writer.close();
                    TropiWikiMod.LOGGER.info("Fichier search_history.json créé.");
                }
            } catch (IOException e) {
                TropiWikiMod.LOGGER.error("Erreur lors de la création de search_history.json", e);
            }
        }
    }

    /**
     * Converts "base form" text to bracket style at the last space, e.g. "foo bar baz" gives "foo
     * bar [baz]"; already bracketed names and names without spaces come back unchanged, and null
     * gives null.
     */
    public static String normalizeNameWithForm(String name) {
        if (name == null) return null;

        // Déjà bien formaté ?
        if (name.contains("[") && name.contains("]")) return name;

        // S'il y a un espace avant la forme (ex: "wyrdeer hisui"), on convertit
        if (name.contains(" ")) {
            int idx = name.lastIndexOf(" ");
            String base = name.substring(0, idx).trim();
            String form = name.substring(idx + 1).trim();
            return base + " [" + form + "]";
        }

        return name; // fallback
    }

    /**
     * Adds the form's own evolutions with only "recoil" requirements worded, e.g. amount 294 gives
     * "Infliger 294 PV de recul"; each evolution adds one condition, "Aucune condition" when none
     * apply.
     */
    private static void overrideBasculinWhiteStripedEvolutions(JsonObject formObject, List<String> evoNames, List<String> evoConds) {
        if (formObject == null || !formObject.has("evolutions")) return;

        JsonArray evolArray = formObject.getAsJsonArray("evolutions");
        for (JsonElement elem : evolArray) {
            JsonObject evoObj = elem.getAsJsonObject();

            String raw = evoObj.has("result") ? evoObj.get("result").getAsString() : null;
            if (raw != null) {
                evoNames.add(normalizeNameWithForm(raw));
            }

            List<String> conds = new ArrayList<>();
            if (evoObj.has("requirements")) {
                JsonElement reqs = evoObj.get("requirements");
                if (reqs.isJsonArray()) {
                    for (JsonElement reqElem : reqs.getAsJsonArray()) {
                        if (reqElem.isJsonObject()) {
                            JsonObject reqObj = reqElem.getAsJsonObject();
                            // Every requirement object here must have a "variant", and a recoil
                            // one an "amount"; otherwise the exception reaches getSpeciesData,
                            // which then returns null.
                            if ("recoil".equalsIgnoreCase(reqObj.get("variant").getAsString())) {
                                int amount = reqObj.get("amount").getAsInt();
                                conds.add("Infliger " + amount + " PV de recul");
                            }
                        }
                    }
                }
            }

            if (conds.isEmpty()) {
                evoConds.add("Aucune condition");
            } else {
                evoConds.add(String.join(", ", conds));
            }
        }
    }

    /**
     * Builds the resource file stem: lowercased with Locale.ROOT (which also turns "É" into "é"),
     * then "_", spaces, "." and "'" removed and "é" replaced by "e", e.g. "Mr. Foo's_Bar" gives
     * "mrfoosbar".
     */
    public static String sanitizeNameForResource(String name) {
        if (name == null) return null;
        return name
                .toLowerCase(Locale.ROOT)
                .replace("_", "")
                .replace(" ", "")
                .replace(".", "")
                .replace("'", "")
                .replace("é", "e") // retire l'accent des noms de fichiers
                ;
    }

    /**
     * For the two base names checked below it builds "(cream + decoration)" from the key=value
     * parts, e.g. the sample input gives "(Tourbillon Arc-en-ciel + Cœur)" after the French base
     * name; any other name goes through getFrenchNameWithForm.
     */
    public static String getPrettyFrenchName(String rawName) {
        // rawName au format "milcery decoration=love cream=rainbow-swirl"
        String baseName = rawName.split(" ")[0];
        // The base is the first space-separated token and rest is everything after the first
        // space, or "" when there is none.
        String rest = rawName.contains(" ") ? rawName.substring(rawName.indexOf(" ") + 1) : "";

        if (!(baseName.equalsIgnoreCase("milcery") || baseName.equalsIgnoreCase("alcremie"))) {
            return getFrenchNameWithForm(rawName); // fallback classique
        }

        String cream = null;
        String decoration = null;
        for (String part : rest.split(" ")) {
            if (part.startsWith("cream=")) {
                cream = part.substring("cream=".length());
            } else if (part.startsWith("decoration=")) {
                decoration = part.substring("decoration=".length());
            }
        }

        // 🧁 Valeur par défaut : crème vanille si absente
        if (cream == null) cream = "vanilla";

        String frBase = getFrenchName(baseName);

        StringBuilder suffix = new StringBuilder();
        if (cream != null) {
            // Unlisted values are shown with hyphens turned to spaces and the first letter
            // capitalized, e.g. "foo-bar" gives "Foo bar".
            String creamFr = CREAM_TRANSLATIONS.getOrDefault(cream, capitalize(cream.replace("-", " ")));
            suffix.append(creamFr);
        }

        if (decoration != null) {
            if (suffix.length() > 0) suffix.append(" + ");
            String decoFr = DECORATION_TRANSLATIONS.getOrDefault(decoration, capitalize(decoration.replace("-", " ")));
            suffix.append(decoFr);
        }

        return suffix.length() > 0 ? frBase + " (" + suffix + ")" : frBase;
    }

    /**
     * Keys are the raw values after "cream=", hyphens included, so they must match the spawn text
     * exactly.
     */
    private static final Map<String, String> CREAM_TRANSLATIONS = Map.ofEntries(
            Map.entry("vanilla", "Vanille"),
            Map.entry("ruby-cream", "Crème Rubis"),
            Map.entry("matcha-cream", "Crème Matcha"),
            Map.entry("mint-cream", "Crème Menthe"),
            Map.entry("lemon-cream", "Crème Citron"),
            Map.entry("salted-cream", "Crème Salée"),
            Map.entry("ruby-swirl", "Tourbillon Rubis"),
            Map.entry("caramel-swirl", "Tourbillon Caramel"),
            Map.entry("rainbow-swirl", "Tourbillon Arc-en-ciel")
    );

    /**
     * Keys are the raw values after "decoration="; lookup is case-sensitive.
     */
    private static final Map<String, String> DECORATION_TRANSLATIONS = Map.ofEntries(
            Map.entry("strawberry", "Fraise"),
            Map.entry("love", "Cœur"),
            Map.entry("berry", "Baie"),
            Map.entry("clover", "Trèfle"),
            Map.entry("flower", "Fleur"),
            Map.entry("star", "Étoile"),
            Map.entry("ribbon", "Ruban")
    );
}
