/*
 * Checks ApparitionChecker's light, sky, time, weather and condition-string checks against a stub
 * world whose public fields give one state for every position, then WikiTabRenderer's scroll
 * heights for sample entries. JUnit builds a fresh instance, and so a fresh world, for each test,
 * so field changes made in one test reach no other.
 */
package quavevik.tropiwiki.gui.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quavevik.tropiwiki.data.PokemonData;

/** The world checks behind the Apparition tab's ✔/✘, and the tab's scroll heights. */
class ApparitionCheckerTest {
    private final class_1937 world = new class_1937();
    private final class_2338 pos = new class_2338(0, 64, 0);

    @Test
    void lightBoundsAreInclusive() {
        world.light = 7;
        // At light 7 a 7–7 range passes and a 7.5 minimum fails, so both bounds are inclusive and
        // may be fractional.
        assertTrue(ApparitionChecker.checkLight(world, pos, 7, 7));
        assertFalse(ApparitionChecker.checkLight(world, pos, 7.5f, 15));
    }

    @Test
    void skyCheckSkipsTheSkyInWater() {
        assertTrue(ApparitionChecker.checkCanSeeSky(world, pos, null));
        assertTrue(ApparitionChecker.checkCanSeeSky(world, pos, true));
        assertFalse(ApparitionChecker.checkCanSeeSky(world, pos, false));
        // In a fluid the expectation flips: canSeeSky=true fails and canSeeSky=false passes,
        // although skyVisible stays true.
        world.inFluid = true;
        assertFalse(ApparitionChecker.checkCanSeeSky(world, pos, true));
        assertTrue(ApparitionChecker.checkCanSeeSky(world, pos, false));
    }

    @Test
    void timeWrapsPast24000AndTheRangesOverlap() {
        // 36500 wraps to 12500 (36500 - 24000), which is expected to be dusk but neither day nor
        // night; the upper-case name matches too.
        world.timeOfDay = 36500;
        assertTrue(ApparitionChecker.checkTime(world, "DUSK"));
        assertFalse(ApparitionChecker.checkTime(world, "day") || ApparitionChecker.checkTime(world, "night"));
        world.timeOfDay = 13000;
        assertTrue(ApparitionChecker.checkTime(world, "night") && ApparitionChecker.checkTime(world, "dusk"));
        world.timeOfDay = 23500;
        assertTrue(ApparitionChecker.checkTime(world, "dawn") && !ApparitionChecker.checkTime(world, "night"));
        world.timeOfDay = 1000;
        assertTrue(ApparitionChecker.checkTime(world, "dawn") && ApparitionChecker.checkTime(world, "day"));
        // "peu importe" passes at any time, while an unrecognised name such as noon fails.
        assertTrue(ApparitionChecker.checkTime(world, "peu importe"));
        assertFalse(ApparitionChecker.checkTime(world, "noon"));
    }

    @Test
    void weatherChecks() {
        // Names match whatever their case: Clear passes under the default clear weather.
        assertTrue(ApparitionChecker.checkWeather(world, "Clear"));
        assertFalse(ApparitionChecker.checkWeather(world, "rain"));
        // With rain and thunder both set, clear fails, rain and thunder both pass, any passes and
        // the unknown snow fails.
        world.raining = true;
        world.thundering = true;
        assertFalse(ApparitionChecker.checkWeather(world, "clear"));
        assertTrue(ApparitionChecker.checkWeather(world, "rain") && ApparitionChecker.checkWeather(world, "thunder"));
        assertTrue(ApparitionChecker.checkWeather(world, "any"));
        assertFalse(ApparitionChecker.checkWeather(world, "snow"));
    }

    @Test
    void conditionsAreEvaluatedHeightAndLureFirstThenOneLightThenTheRest(@TempDir File runDirectory) {
        new class_310(runDirectory, 640, 400);
        class_1657 player = new class_1657(pos);
        Map<String, Boolean> expected = new LinkedHashMap<>();
        // At y=64 under the defaults, the 60–70 range passes and minLureLevel=1 fails on the empty
        // main hand. minLight=10 is reported once, as 10.0–15.0, with 15 as its top.
        expected.put("y=60-70", true);
        expected.put("minLureLevel=1", false);
        expected.put("light=10.0-15.0", true);
        // maxY=60 fails at 64, canSeeSky=false fails under a visible sky, the unknown foo=bar is
        // kept as false and the bare "slime chunk" is kept as true.
        expected.put("maxY=60", false);
        expected.put("canSeeSky=false", false);
        expected.put("foo=bar", false);
        expected.put("slime chunk", true);
        assertEquals(expected, ApparitionChecker.evaluateConditions(
                "maxY=60, minLight=10, y=60-70, canSeeSky=false, minLureLevel=1, foo=bar, slime chunk", world, pos, player));
        // maxLight=7 alone becomes 0.0–7.0 and fails at the default light of 15; Aucune gives no
        // conditions at all.
        assertEquals(Map.of("light=0.0-7.0", false), ApparitionChecker.evaluateConditions("maxLight=7", world, pos, player));
        assertTrue(ApparitionChecker.evaluateConditions("Aucune", world, pos, player).isEmpty());
        assertTrue(ApparitionChecker.checkMinLureLevel(player, 0));
    }

    @Test
    void scrollHeightsCountEachEntryAndEachBiomeOnce() {
        PokemonData forest = new PokemonData("A", "common", "Forêt, Plaines", "1 - 5", "day", "clear", "grounded",
                "minY=50, maxY=120", null, null, null, "a");
        PokemonData plains = new PokemonData("A", "rare", "Plaines", "1 - 5", "day", "clear", "grounded",
                "Aucune", null, null, null, "a");
        // Plaines is named by both entries yet counted once on the right, and its empty list still
        // takes one 10 px row.
        Map<String, List<String>> biomes = Map.of("Forêt", List.of("1", "2", "3", "4"), "Plaines", List.of());
        // left (90 + 2 × 10) + (90 + 10) = 210, right (12 + 40 + 5) + (12 + 10 + 5) = 84, shown 120 - 68
        assertArrayEquals(new int[]{158, 32}, WikiTabRenderer.calculateScrollHeights(List.of(forest, plains), biomes, 120));
        // At 168, 100 px show (168 - 68): the left scrolls 210 - 100 = 110, and the right's 84
        // fits, so its scroll clamps to 0.
        assertArrayEquals(new int[]{110, 0}, WikiTabRenderer.calculateScrollHeights(List.of(forest, plains), biomes, 168));

        PokemonData unknown = new PokemonData("A", "???", "???", "???", "???", "???", "???", "Aucune", null, null, null, "a");
        // Only 2 px show at 70 (70 - 68), which leaves 12 - 2 and 27 - 2 to scroll.
        assertArrayEquals(new int[]{10, 25}, WikiTabRenderer.calculateScrollHeights(List.of(unknown), biomes, 70),
                "one 12 px line; an unknown biome still takes 27");
    }
}
