/*
 * Checks the static helpers behind the screens directly on the bundled data. One host is started
 * for the whole class before any test, which loads that data; each test then calls TropiWikiHelper
 * or WikiSearchSuggester and compares results. The cases cover condition, multiplier and rarity
 * translation, form name normalising and remapping to spawn keys, spawn entry lookup with fallback
 * to the base name, evolution chains and trees, species and type data with form overrides, drops
 * and item lookup, pretty French names and name suggestions.
 */
package quavevik.tropiwiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quavevik.tropiwiki.data.PokemonData;
import quavevik.tropiwiki.data.PokemonSpeciesData;
import quavevik.tropiwiki.gui.utils.WikiSearchSuggester;

/** The rules the jobs rest on, on the bundled data loaded by the started mod. */
class TropiWikiHelperTest {
    @TempDir
    static File runDirectory;

    @BeforeAll
    static void start() {
        // The host itself is not kept; building it loads the data that the static helpers read.
        new TestHost(runDirectory);
    }

    @Test
    void conditionTranslations() {
        // Conditions split on commas. Known keys are translated, a namespace before a colon is
        // dropped ("cobblemon:metal_coat" gives "metal_coat"), and an unknown key splits on its
        // first "=" only, so "foo=b=c" becomes "foo = b=c".
        assertEquals(List.of("Couche min : 50", "Ne doit pas voir le ciel", "Objet tenu : metal_coat", "foo = b=c"),
                TropiWikiHelper.translateConditions("minY=50, canSeeSky=false, heldItem=cobblemon:metal_coat, foo=b=c"));
        assertEquals(List.of("Structure : village plains", "Bloc : grass block", "pendant l'orage", "Heure : nuit"),
                TropiWikiHelper.translateConditions("structure:cobblemon:village_plains, block:minecraft:grass_block, thundering, time=night"));
        assertEquals(List.of("Aucune"), TropiWikiHelper.translateConditions(null));
        // Null and the word "aucune" both give the single entry "Aucune".
        assertEquals(List.of("Aucune"), TropiWikiHelper.translateConditions("aucune"));
    }

    @Test
    void spawnConditionsRejoinPiecesSplitInsideOneCondition() {
        // Splitting on commas cuts "moonPhase=1,5" into "moonPhase=1" and "5"; the bare "5" is
        // joined back to its condition so both phases are translated.
        assertEquals(List.of("Pleine lune", "Nouvelle lune", "Structure : village"),
                TropiWikiHelper.translateSpawnConditions("moonPhase=1,5, structure:village"));
        // A number outside the known phases and a value that is not a number get different
        // messages.
        assertEquals(List.of("Inconnue (9)", "Phase lunaire inconnue : x"),
                TropiWikiHelper.translateSpawnConditions("moonPhase=9, moonPhase=x"));
    }

    @Test
    void multiplierAndRarityTranslations() {
        // Multiplier keys match in any case, "lure2" gets its number, and a word without a
        // multiplier is kept as it is; a blank string gives "Aucun".
        assertEquals(List.of("Pluie : x2", "Appât 2 : x1.5", "Orage : x3", "bonus"),
                TropiWikiHelper.translateMultipliers("rain x2, lure2 x1.5, STORM x3, bonus"));
        assertEquals(List.of("Aucun"), TropiWikiHelper.translateMultipliers(" "));
        assertEquals("★", TropiWikiHelper.translateRarity("COMMON"));
        assertEquals("★★★★", TropiWikiHelper.translateRarity("ultra-rare"));
        assertEquals("❓", TropiWikiHelper.translateRarity("???"));
    }

    @Test
    void formNamesAreNormalisedAndRemappedToSpawnKeys() {
        // Normalising trims, lowercases and turns spaces into hyphens, and maps some region names
        // to one spelling, such as "Galarian" to "galar" and "paldea-aqua" to "paldean-aqua".
        assertEquals("galar", TropiWikiHelper.normalizeFormName(" Galarian "));
        assertEquals("paldean-aqua", TropiWikiHelper.normalizeFormName("paldea-aqua"));
        assertEquals("white-striped", TropiWikiHelper.normalizeFormName("White Striped"));
        assertEquals("whitestriped", TropiWikiHelper.remapFormKey("white-striped"));
        // "Tauros [Paldea-Aqua]" gives the key "paldea-aqua", which the remap turns into
        // "paldean-breed-aqua", the key its spawn entry uses.
        assertEquals("paldean-breed-aqua", TropiWikiHelper.remapFormKey(TropiWikiHelper.getFormKeyFromFullName("Tauros [Paldea-Aqua]")),
                "a breed form reaches its spawn key");
        // A species with no French name keeps its lowercase English base while the form is still
        // translated.
        assertEquals("tauros (Paldea (Aqua))", TropiWikiHelper.getFrenchNameWithForm("tauros [paldean-breed-aqua]"));
        assertEquals("Tauros (Paldean-breed-aqua)", TropiWikiHelper.formatEnglishNameWithForm("Tauros [paldea-aqua]"));
        assertEquals("Raichu (Alola)", TropiWikiHelper.getFrenchNameWithForm("raichu [alolan]"));
        assertEquals("Prismillon (Haute Plaine)", TropiWikiHelper.getFrenchNameWithForm("vivillon [High Plains]"));
    }

    @Test
    void exactSpawnEntriesMatchTheFormOrFallBackToTheBaseName() {
        // The form in brackets is matched in any spelling that normalises the same way, so "Alola"
        // finds the entry stored as "alolan".
        List<PokemonData> alola = TropiWikiHelper.getExactSpawnEntries("raichu [Alola]");
        assertEquals(1, alola.size());
        assertEquals("raichu [alolan]", alola.get(0).englishName);
        assertEquals("Raichu (Alola)", alola.get(0).nameFr);
        assertEquals("Aucune, canSeeSky = false", TropiWikiHelper.getExactSpawnEntries("eevee").get(1).conditions);

        List<PokemonData> pattern = TropiWikiHelper.getExactSpawnEntries("vivillon [High Plains]");
        // With no spawn entry for the form, the base species' entries are returned instead.
        assertEquals("vivillon", pattern.get(0).englishName, "no spawn entry for the form: the base name's");
        assertEquals("Prismillon", pattern.get(0).nameFr);
        assertTrue(TropiWikiHelper.getExactSpawnEntries("mew").isEmpty());

        PokemonData pikachu = TropiWikiHelper.getAllSpawnEntries("pikachu").get(0);
        assertEquals("minY=50, maxY=120, light=8.0-15.0, canSeeSky = true", pikachu.conditions);
        assertEquals("5 - 20", pikachu.levelRange);
        // A species with no excluded biomes keeps the field null, not an empty string.
        assertNull(pikachu.excludedBiomes);
    }

    @Test
    void evolutionChainAndTree() {
        // The chain runs from the first stage to the last, whichever member is asked for.
        assertEquals(List.of("pichu", "pikachu", "raichu", "raichu [alola]"),
                TropiWikiHelper.getFullEvolutionChain("pikachu").stream().map(d -> d.name).toList());
        assertEquals(List.of("scatterbug", "spewpa", "vivillon"),
                TropiWikiHelper.getFullEvolutionChain("vivillon").stream().map(d -> d.name).toList());

        // Asking from any member builds the tree from its root, here Pichu.
        TropiWikiHelper.EvolutionNode root = TropiWikiHelper.buildEvolutionTree("raichu [alola]");
        assertEquals("pichu", root.name);
        TropiWikiHelper.EvolutionNode pikachu = root.children.get(0);
        // Each node's conditions list the evolution method first, then a "variant" line and the
        // translated requirement.
        assertEquals(List.of("Niveau inconnu", "variant : friendship", "Bonheur requis : 160"), pikachu.conditions);
        assertEquals(List.of("raichu", "raichu [alola]"), pikachu.children.stream().map(n -> n.name).toList());
        assertEquals(List.of("Utiliser l'objet : cobblemon:thunder_stone", "variant : biome", "Biome : tropical island"),
                pikachu.children.get(1).conditions);

        TropiWikiHelper.EvolutionNode eevee = TropiWikiHelper.buildEvolutionTree("umbreon");
        // Eevee's root has five children; the fifth needs friendship at night.
        assertEquals(5, eevee.children.size());
        assertEquals(List.of("Niveau inconnu", "variant : friendship", "Bonheur requis : 160", "variant : time_range", "Heure : nuit"),
                eevee.children.get(4).conditions);
        assertEquals(List.of("Échange", "variant : held_item", "Objet tenu : cobblemon:metal_coat"),
                TropiWikiHelper.buildEvolutionTree("scizor").children.get(0).conditions);
    }

    @Test
    void speciesDataTakesTheFormsOwnValues() {
        // A form takes its own stats and abilities; with no moves of its own it shares the base
        // species' list.
        PokemonSpeciesData alola = TropiWikiHelper.getSpeciesData("raichu [alolan]");
        assertEquals(85, alola.baseAttack);
        assertEquals(List.of("surgesurfer"), alola.abilities);
        assertEquals(TropiWikiHelper.getSpeciesData("raichu").moves, alola.moves, "no moves of its own");
        // The hidden ability is stored with a leading "§o", which the Talents tab shows as
        // "(Talent caché)".
        assertEquals(List.of("static", "§olightningrod"), TropiWikiHelper.getSpeciesData("pikachu").abilities);
        assertEquals("Niveau minimum : 16", TropiWikiHelper.getSpeciesData("bulbasaur").evolutionConditions.get(0));
        assertNull(TropiWikiHelper.getSpeciesData("missingno"));
    }

    @Test
    void typesComeFromTheFormTheTypeMapOrTheSpeciesRoot() {
        assertEquals(List.of("electric", "psychic"), TropiWikiHelper.getPokemonTypes("Raichu [Alola]"));
        assertFalse(TropiWikiHelper.fallbackTypeWarning);
        // No gigantamax form is found, so the root species' types are used and the warning flag is
        // raised; the next direct hit clears it again.
        assertEquals(List.of("electric"), TropiWikiHelper.getPokemonTypes("raichu [gigantamax]"));
        assertTrue(TropiWikiHelper.fallbackTypeWarning, "no such form: the root's types");
        assertEquals(List.of("bug", "flying"), TropiWikiHelper.getPokemonTypes("Scyther"));
        assertFalse(TropiWikiHelper.fallbackTypeWarning);
        // A species that is not found gives a single "unknown" type.
        assertEquals(List.of("unknown"), TropiWikiHelper.getPokemonTypes("missingno"));
    }

    @Test
    void dropsAndItems() {
        // Each drop reads "id (count, chance%)", with a count range such as "1-2"; the Alolan form
        // has its own list, which plain Raichu does not share.
        assertEquals(List.of("light_ball (1, 5%)", "oran_berry (1-2, 13%)"), TropiWikiHelper.getDropsFromSpeciesData("pikachu"));
        assertEquals(List.of("light_ball (1, 10%)", "oran_berry (1-2, 50%)"),
                TropiWikiHelper.getDropsFromSpeciesData("raichu [alolan]"), "the form's own drops");
        assertEquals(List.of("light_ball (1, 10%)"), TropiWikiHelper.getDropsFromSpeciesData("raichu"));
        assertEquals("Balle Lumière", TropiWikiHelper.getItemStackFromName("light_ball").method_7964().getString());
        // A name not found under the mod's namespace is tried under the game's, so "string" still
        // resolves to Ficelle, while silver_powder and an invalid id find no item.
        assertEquals("Ficelle", TropiWikiHelper.getItemStackFromName("string").method_7964().getString(), "minecraft: next");
        assertTrue(TropiWikiHelper.getItemStackFromName("silver_powder").method_7960());
        assertTrue(TropiWikiHelper.getItemStackFromName("Not An Id").method_7960());
        // The drop index is keyed by the full item id and lists every species that drops it.
        assertEquals(List.of("pikachu", "raichu"), TropiWikiHelper.getAllItemDrops().get("cobblemon:light_ball"));
    }

    @Test
    void prettyFrenchNames() {
        // Cream is named before decoration whatever their order in the input; with no cream,
        // Vanille is used, and an unknown decoration is shown with its hyphen turned into a space
        // and its first letter capitalised.
        assertEquals("milcery (Tourbillon Arc-en-ciel + Cœur)",
                TropiWikiHelper.getPrettyFrenchName("milcery decoration=love cream=rainbow-swirl"));
        assertEquals("alcremie (Vanille + Ruban)", TropiWikiHelper.getPrettyFrenchName("alcremie decoration=ribbon"));
        assertEquals("alcremie (Vanille + Tiny star)", TropiWikiHelper.getPrettyFrenchName("alcremie decoration=tiny-star"));
        assertEquals("Raichu (Alola)", TropiWikiHelper.getPrettyFrenchName("raichu [alola]"));
        assertEquals("Évoli", TropiWikiHelper.getPrettyFrenchName("EEVEE"));
    }

    @Test
    void suggesterMatchesPrefixesThenSmallTyposWithTheSameFirstLetter() {
        assertEquals(List.of("Bulbizarre"), WikiSearchSuggester.suggestNames("bul"));
        assertEquals(List.of("Bulbizarre"), WikiSearchSuggester.suggestNames("BULBIZ"));
        assertEquals(3, WikiSearchSuggester.suggestNames("p").size(), "at most three");
        // At most three names come back: prefixes first, then names a small edit away whose French
        // name starts with the same letter; Pikachu is one edit from "pikachi" and comes before
        // Pichu, which is further.
        assertEquals(List.of("Pikachu", "Pichu"), WikiSearchSuggester.suggestNames("pikachi"), "closest first");
        assertEquals(List.of("Florizarre"), WikiSearchSuggester.suggestNames("VENUS"), "English prefix, French name");
        assertTrue(WikiSearchSuggester.suggestNames("vaporeom").isEmpty(), "a typo: the French name's first letter must match");
        assertTrue(WikiSearchSuggester.suggestNames("pxxxxxxx").isEmpty(), "too far");
        // A blank query gives no suggestions.
        assertTrue(WikiSearchSuggester.suggestNames(" ").isEmpty());
    }
}
