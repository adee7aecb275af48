/*
 * Checks the EVs and Objets screens reached from the search screen with "key O". The EVs tests
 * select a stat, read its list of givers, sort it by EV and by name, scroll it and return through
 * each screen with Retour. The Objets tests filter items by typed text, expand an item card to
 * list who drops it with count and chance, and open a species from that card. Rows are told apart
 * by their drawn x and y, and screens by the class name the host reports.
 */
package quavevik.tropiwiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 12 and 13: the EVs and Objets screens. */
class ScreensJobsTest {
    /**
     * The host reports the open screen by its fully qualified class name, so screens are compared
     * as strings.
     */
    private static final String EVS = "quavevik.tropiwiki.gui.WikiEVsStatSelectionScreen";

    @TempDir
    File runDirectory;

    /** The names of the EV list, top to bottom. */
    private static List<String> evRows(TestHost host) {
        // Rows are taken as texts at x 98 below y 100, which leaves out the title and sort buttons
        // above; any other text drawn at that x below y 100 would be counted too.
        return host.texts().stream().filter(t -> t.x() == 98 && t.y() > 100).map(TestHost.Text::text).toList();
    }

    @Test
    void evsScreenListsWhoGivesAStatAndOpensOne() {
        TestHost host = new TestHost(runDirectory).run("key O").click("EVs");
        assertEquals(EVS, host.screen());
        assertTrue(host.shows("PV") && host.shows("Attaque Spé.") && host.shows("Vitesse"));

        host.click("Attaque Spé.");
        assertTrue(host.shows("Pokémon donnant des EVs en Attaque Spé."));
        assertEquals(List.of("Bulbizarre", "Florizarre", "Herbizarre", "Mentali", "Prismillon"), evRows(host));
        host.click("Mentali");
        assertTrue(host.shows("Mentali (espeon)"));
    }

    @Test
    void evListSortsBothWaysScrollsAndGoesBack() {
        TestHost host = new TestHost(runDirectory).run("key O").click("EVs").click("Vitesse");
        assertEquals("Galopa", evRows(host).get(0));

        host.click("EV ▼");
        // The first click on "EV ▼" sorts highest first; a second click flips the label to "EV ▲"
        // and the order to lowest first.
        assertEquals(List.of("Raichu", "Roucarnage", "Nostenfer"), evRows(host).subList(0, 3), "EV, highest first");
        host.click("EV ▼");
        assertTrue(host.shows("EV ▲"));
        assertEquals("Pichu", evRows(host).get(0), "EV, lowest first");
        host.click("Nom ▼");
        assertEquals("Voltali", evRows(host).get(0), "name, Z first");

        // Each wheel step of -1 moves the list one row down, so two steps put the third name
        // first.
        host.click("Nom ▼").run("scroll 300 200 -1", "scroll 300 200 -1");
        assertEquals("Miaouss", evRows(host).get(0), "two rows down");
        host.run("scroll 300 200 -1", "scroll 300 200 -1", "scroll 300 200 -1", "scroll 300 200 -1");
        List<String> rows = evRows(host);
        // Six one-row steps in all, against at most 20 − 15 = 5 rows of offset, so the last step
        // leaves the list where it was and the last giver stays at the bottom.
        assertEquals(List.of("Nostenfer", "Voltali"), List.of(rows.get(0), rows.get(rows.size() - 1)),
                "20 givers, 15 rows: the last one comes into view, no further");

        host.click("Retour");
        assertEquals(EVS, host.screen());
        assertTrue(host.shows("Sélectionnez une statistique EV :"));
        host.click("Attaque Spé.");
        // Leaving and choosing another stat resets the scroll, so the new list starts at its first
        // row.
        assertEquals("Bulbizarre", evRows(host).get(0), "a new stat's list starts at its top");
        host.click("Retour");
        host.click("Retour");
        assertEquals("quavevik.tropiwiki.gui.WikiSearchScreen", host.screen());
    }

    @Test
    void objetsScreenFiltersItemsAndShowsWhoDropsThem() {
        TestHost host = new TestHost(runDirectory).run("key O").click("Objets");
        assertEquals("quavevik.tropiwiki.gui.WikiObjectScreen", host.screen());
        assertTrue(host.shows("Balle Lumière") && host.shows("cobblemon:silver_powder"));

        host.run("type LUMIERE");
        assertTrue(host.shows("Balle Lumière"));
        // "LUMIERE" matches "Balle Lumière" while "Peau Métal" is filtered out.
        assertFalse(host.shows("Peau Métal"), "filtered, accents and case ignored");

        host.click("Balle Lumière");
        assertTrue(host.shows("Pikachu (1, 5%)") && host.shows("Raichu (1, 10%)"));
        host.click("Pikachu (1, 5%)");
        assertTrue(host.shows("Pikachu (pikachu)"));
    }

    @Test
    void anItemCardShowsTheDropOfAFormNamedInTheIndex() {
        TestHost host = new TestHost(runDirectory).run("key O").click("Objets").run("type baie").click("Baie Oran");
        assertTrue(host.shows("Raichu [Alola] (1-2, 50%)") && host.shows("Magicarpe (1, 5%)"));
        // Every drop listed on the card has a known count and chance, so no row ends with "(?,
        // ?)".
        assertTrue(host.texts().stream().noneMatch(t -> t.text().endsWith("(?, ?)")));
    }

    @Test
    void objetsListScrollsCollapsesAndGoesBack() {
        TestHost host = new TestHost(runDirectory).run("key O").click("Objets");
        assertFalse(host.shows("Ficelle"));
        // One wheel amount of -10 scrolls far enough down the item list to bring Ficelle into
        // view.
        host.run("scroll 300 200 -10");
        assertTrue(host.shows("Ficelle"));

        host.click("Ficelle");
        assertTrue(host.shows("Lépidonille (1-2, 50%)") && host.shows("Prismillon (1-3, 60%)"));
        // Clicking an expanded item again collapses it, hiding its droppers.
        host.click("Ficelle");
        assertFalse(host.shows("Lépidonille (1-2, 50%)"));

        host.click("Retour");
        assertEquals("quavevik.tropiwiki.gui.WikiSearchScreen", host.screen());
    }
}
