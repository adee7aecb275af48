/*
 * Drives the result screen through TestHost and checks what a user sees on each tab. Each test
 * starts a new host in its own temporary directory, searches a name to reach the result screen,
 * then clicks tab labels and compares drawn texts exactly, leading spaces included. Scrolling and
 * dragging use fixed screen coordinates inside the 640x400 frame. Checks that text cannot show,
 * such as the hexagon chart and type icons, save a frame with the host's "shot" command and count
 * pixels of one colour inside a rectangle.
 */
package quavevik.tropiwiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 6 to 11: the result screen's tabs, header and forms. */
class ResultJobsTest {
    /**
     * JUnit gives each test a fresh directory, so no saved settings or history carry over between
     * tests.
     */
    @TempDir
    File runDirectory;

    /**
     * Every call builds a new host on the same directory; the search opens the search screen,
     * types the name and presses Enter.
     */
    private TestHost result(String name) {
        return new TestHost(runDirectory).search(name);
    }

    /**
     * Each shot reuses the same file name, so a later call overwrites an earlier frame; it is read
     * back at once.
     */
    private BufferedImage shot(TestHost host) throws IOException {
        File file = new File(runDirectory, "frame.png");
        host.run("shot " + file);
        return ImageIO.read(file);
    }

    /**
     * Counts over the half-open rectangle [x1, x2) by [y1, y2). The mask drops the alpha byte that
     * getRGB puts in the top eight bits, so an opaque 0xFF333333 pixel matches rgb 0x333333.
     */
    private static int count(BufferedImage image, int x1, int y1, int x2, int y2, int rgb) {
        int found = 0;
        for (int x = x1; x < x2; x++) {
            for (int y = y1; y < y2; y++) {
                if ((image.getRGB(x, y) & 0xFFFFFF) == rgb) found++;
            }
        }
        return found;
    }

    @Test
    void apparitionTabChecksTheSpawnEntriesAgainstTheWorld() {
        TestHost host = result("pikachu");
        assertTrue(host.shows("Rareté : ★"));
        // The ✔ and ✘ suffixes are the outcome of each condition checked against the host's world,
        // here day passing and night and rain failing.
        assertTrue(host.shows("Heure : jour ✔") && host.shows("Heure : nuit ✘"));
        assertTrue(host.shows("Météo : pluie ✘"));
        assertTrue(host.shows("Contexte : au sol"));
        assertTrue(host.shows("  - Lumière entre 8.0 et 15.0 ✔"));
        assertTrue(host.shows("  - Doit voir le ciel ✔"));
        assertTrue(host.shows("  - Pluie : x2"));
        assertTrue(host.shows("Biomes pour Forêt :") && host.shows("- Forêt de bouleaux"));
        assertTrue(host.shows("[Pikachu]"), "the model at the top right");
    }

    @Test
    void apparitionColumnsScrollByWheelAndByTheirBars() {
        TestHost host = result("pikachu");
        assertFalse(host.shows("Anti-conditions :"));
        // A scroll command takes x, y and a wheel amount. x 150 lies in the left column and x 450
        // in the right, so each scroll moves only the column under the pointer, which is why
        // Colline stays hidden until the second one.
        host.run("scroll 150 250 -30");
        assertTrue(host.shows("  - Couche max : 60 ✘") && host.shows("  - Jungle de bambous"));
        assertTrue(host.shows("Anti-conditions :") && host.shows("  - Pleine lune") && host.shows("  - Nouvelle lune")
                && host.shows("  - Structure : village"));
        assertFalse(host.shows("Biomes pour Colline :"));
        host.run("scroll 450 250 -30");
        assertTrue(host.shows("Biomes pour Colline :"));

        // A fresh host shows that dragging each column's bar from y 130 to y 340 reaches the same
        // rows as the wheel did.
        TestHost dragged = result("pikachu").run("drag 316 130 316 340");
        assertTrue(dragged.shows("Anti-conditions :"));
        dragged.run("drag 562 130 562 340");
        assertTrue(dragged.shows("Biomes pour Colline :"));
    }

    @Test
    void statistiquesTabShowsStatsEvYieldChartAndDrops() throws IOException {
        TestHost host = result("raichu").click("Statistiques");
        assertTrue(host.shows("PV : 60") && host.shows("Attaque : 90") && host.shows("Vitesse : 110"));
        assertTrue(host.shows("Vitesse : +3") && host.shows("PV : +0"));
        assertTrue(host.shows("Objets laissés à la mort :"));
        assertTrue(host.shows("1, 10%"));
        // A known item is drawn as an icon with no "• name" text, so its absence is the check;
        // Scyther's silver_powder below has no icon and keeps its text.
        assertFalse(host.shows("• light_ball"), "a known item is drawn as its icon");

        BufferedImage frame = shot(host);
        // The rectangle is 90 by 90, so 8100 pixels; over 1000 of the dark fill and over 50 of the
        // green outline show both layers were drawn.
        assertTrue(count(frame, 345, 110, 435, 200, 0x333333) > 1000, "the hexagon's fill");
        assertTrue(count(frame, 345, 110, 435, 200, 0x00FF00) > 50, "the stats polygon");

        TestHost scyther = result("scyther").click("Statistiques");
        assertTrue(scyther.shows("• silver_powder") && scyther.shows("1, 15%"), "an unknown item by its name");
    }

    @Test
    void evolutionsTabDrawsTheTreeAndOpensAClickedName() {
        TestHost host = result("pikachu").click("Évolutions");
        assertTrue(host.shows("Pichu") && host.shows("Pikachu") && host.shows("Raichu") && host.shows("Raichu (Alola)"));
        assertTrue(host.shows("Bonheur requis : 160"));
        assertTrue(host.shows("[Raichu] alolan"));
        TestHost.Text alola = host.find("Raichu (Alola)");
        // Moving the pointer four pixels below the text's top hovers it, which draws the tooltip
        // with the evolution's used item.
        host.run("move " + alola.x() + " " + (alola.y() + 4));
        assertTrue(host.shows("Utiliser l'objet : Pierre Foudre"), "a used item named in the tooltip");
        TestHost.Text raichu = host.find("Raichu");
        // The click lands where Raichu was drawn on Évolutions: 6 letters times 3 gives x + 18,
        // its middle. After switching to Talents the same spot must not open Raichu, so the header
        // still names Pikachu.
        host.click("Talents").run("click " + (raichu.x() + 18) + " " + (raichu.y() + 4));
        assertTrue(host.shows("Pikachu (pikachu)"), "another tab's names take no click");
        host.click("Évolutions").click("Raichu");
        assertTrue(host.shows("Raichu (raichu)"));
    }

    @Test
    void evolutionLayoutsFollowTheTreeShape() {
        TestHost eevee = result("eevee").click("Évolutions");
        assertTrue(eevee.shows("Utiliser l'objet : ") && eevee.shows("Voltali"), "direct branches, a used item drawn as its icon");
        // The item is drawn as an icon, so the text ends after the colon and the raw item id never
        // appears.
        assertFalse(eevee.shows("Utiliser l'objet : cobblemon:water_stone"));

        TestHost bulbasaur = result("bulbasaur").click("Évolutions");
        assertTrue(bulbasaur.shows("Herbizarre") && bulbasaur.shows("Niveau minimum : 16"), "a line");

        TestHost scyther = result("scyther").click("Évolutions");
        assertTrue(scyther.shows("Échange") && scyther.shows("Objet tenu : "), "a held item, drawn as its icon");
        assertFalse(scyther.shows("Objet tenu : cobblemon:metal_coat"));

        TestHost mew = result("mew").click("Évolutions");
        assertTrue(mew.shows("Ce Pokémon ne possède pas d'évolution."));
    }

    @Test
    void talentsTabShowsFrenchAbilitiesAndMarksHiddenOnes() {
        TestHost host = result("pikachu").click("Talents");
        // Colours compare the 24-bit RGB parsed from the host report; a hidden ability gets its
        // own colour and a suffix.
        assertEquals(0x66CCFF, host.find("● Statik").color());
        assertEquals(0xCC99FF, host.find("● Paratonnerre (Talent caché)").color());
        assertTrue(host.shows("   Attire les capacités Électrik et augmente"));
        assertTrue(host.shows("   l'Attaque Spéciale au lieu de subir des dégâts."));
    }

    @Test
    void attaquesTabListsBothColumnsTranslatedAndScrolls() {
        TestHost host = result("raichu").click("Attaques");
        assertTrue(host.shows("Niv 1 - Hâte") && host.shows("CT/CS - Abri"));
        assertFalse(host.shows("Niv 1 - Tonnerre") || host.shows("Maître capa. - Attraction"));
        // Both columns start with their later rows hidden and need a scroll each, one under the
        // pointer at x 150 and one at x 450.
        host.run("scroll 150 250 -30", "scroll 450 250 -30");
        assertTrue(host.shows("Niv 1 - Tonnerre") && host.shows("Maître capa. - Attraction"));
    }

    @Test
    void headerShowsNamesTypesShinyAndFormButtons() throws IOException {
        TestHost host = result("raichu");
        assertTrue(host.shows("Raichu (raichu)"));
        // The Electric type icon is found by its colour inside a 60 by 25 rectangle of the header.
        assertTrue(count(shot(host), 200, 100, 260, 125, 0xF8D030) > 100, "the Electric type icon");

        host.click("Shiny : OFF");
        assertTrue(host.shows("Shiny : ON") && host.shows("[Raichu] shiny"));

        host.click("Alola");
        assertTrue(host.shows("Raichu (Alola) (raichu (Alolan))"));
        BufferedImage alola = shot(host);
        // The form's second type icon sits further right, so a different rectangle is sampled.
        assertTrue(count(alola, 330, 100, 360, 125, 0xF85888) > 100, "the form's own Psychic type");
        host.click("Statistiques");
        assertTrue(host.shows("Attaque : 85"), "the form's own stats");
        // The ℹ mark appears only on the Attaques tab, where the form shows its base form's moves.
        assertFalse(host.shows("ℹ"));
        host.click("Attaques");
        assertTrue(host.shows("ℹ"), "the form shows its base form's moves");

        host.click("Retour");
        assertEquals("quavevik.tropiwiki.gui.WikiSearchScreen", host.screen());
    }

    @Test
    void formButtonsPageByArrowsPastSix() {
        TestHost host = result("prismillon");
        assertTrue(host.shows("Archipel") && host.shows("Haute Plaine"));
        assertFalse(host.shows("Toundra"));
        // Six form buttons fit at once; four clicks on > shift the row far enough that Toundra
        // appears and Archipel drops off, and three clicks on < bring Archipel back.
        host.click(">").click(">").click(">").click(">");
        assertTrue(host.shows("Toundra") && !host.shows("Archipel"));
        host.click("<").click("<").click("<");
        assertTrue(host.shows("Archipel"));
        host.click("Jardin");
        assertTrue(host.shows("Prismillon (vivillon)"));
    }
}
