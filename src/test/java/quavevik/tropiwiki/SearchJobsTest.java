/*
 * Checks the search screen from startup to result: config files written at start, the O key
 * opening the screen, searches by French or English name, unknown names, small typos, names with
 * no spawn entry, the suggestion list, the saved history and the thanks screen. Settings live in
 * static fields of WikiSettingsScreen, so each test sets the values it needs after building its
 * host. ESCAPE closes the result screen so the next search can start again with "key O".
 */
package quavevik.tropiwiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quavevik.tropiwiki.gui.WikiSettingsScreen;

/** Jobs 1 to 5: start and open, search, suggestions, history, thanks. */
class SearchJobsTest {
    /**
     * Screens are compared by the class name the host reports.
     */
    private static final String SEARCH = "quavevik.tropiwiki.gui.WikiSearchScreen";
    private static final String RESULT = "quavevik.tropiwiki.gui.WikiResultScreen";

    @TempDir
    File runDirectory;

    /** A started host with the default settings (the settings are static, as in one game). */
    private TestHost newHost() {
        TestHost host = new TestHost(runDirectory);
        // These are assigned after the host is built, so they replace whatever an earlier test
        // left in the shared static fields.
        WikiSettingsScreen.showSuggestions = false;
        WikiSettingsScreen.historySize = 8;
        return host;
    }

    @Test
    void startMakesTheConfigFilesAndOOpensTheSearchScreen() throws IOException {
        TestHost host = newHost();
        // A fresh start writes an empty JSON object and an empty JSON array, and no screen is open
        // yet.
        assertEquals("{}", host.file("settings.json"));
        assertEquals("[]", host.file("search_history.json"));
        assertEquals("none", host.screen());

        host.run("key O");
        assertEquals(SEARCH, host.screen());
        assertTrue(host.shows("TropiWiki - Recherche"));
        assertTrue(host.shows("Rechercher"));
    }

    @Test
    void searchingAFrenchNameOpensItsSpawnEntries() {
        TestHost host = newHost().search("Bulbizarre");
        assertEquals(RESULT, host.screen());
        assertTrue(host.shows("Bulbizarre (bulbasaur)"));
        assertTrue(host.shows("Biomes : Forêt, Jungle"));
    }

    @Test
    void searchBranches() {
        TestHost host = newHost();
        host.run("key O", "key ENTER");
        // Enter on an empty field keeps the search screen open.
        assertEquals(SEARCH, host.screen(), "an empty field does nothing");

        host.run("type xyzzy", "key ENTER");
        assertEquals(SEARCH, host.screen());
        // The field draws the typed text followed by an underscore, so that is the text looked up
        // for its colour.
        assertEquals(0xFF4444, host.find("xyzzy_").color(), "an unknown name turns the text red");

        host.run("key ESCAPE").search("PIKACHI");
        assertTrue(host.shows("Pikachu (pikachu)"), "any case and a small typo");

        host.run("key ESCAPE").search("BULBASAUR");
        assertTrue(host.shows("Bulbizarre (bulbasaur)"), "English name");

        host.run("key ESCAPE").search("Mew");
        assertEquals(RESULT, host.screen(), "a known name with no spawn entry");
        assertTrue(host.shows("Mew (mew)"));
        assertTrue(host.shows("Aucune information d'apparition trouvée."));
    }

    @Test
    void suggestionsShowUnderTheFieldAndAClickSearchesIt() {
        TestHost host = newHost();
        WikiSettingsScreen.showSuggestions = true;
        host.run("key O", "type roucou");
        // "roucou" is a prefix of Roucoups only; two backspaces leave "rouc", which three names
        // share.
        assertTrue(host.shows("🔍 Roucoups"));
        assertFalse(host.shows("🔍 Roucool"));

        host.run("key BACKSPACE", "key BACKSPACE");
        assertTrue(host.shows("🔍 Roucool") && host.shows("🔍 Roucoups") && host.shows("🔍 Roucarnage"));

        host.click("🔍 Roucarnage");
        assertTrue(host.shows("Roucarnage (pidgeot)"));
    }

    @Test
    void historyIsSavedNewestFirstKeptAfterARestartAndCanBeCleared() throws IOException {
        TestHost host = newHost();
        // With a history size of two, five searches of three names must leave exactly two entries
        // in the file.
        WikiSettingsScreen.historySize = 2;
        host.search("pikachu").run("key ESCAPE").search("mew").run("key ESCAPE").search("evoli");
        host.run("key ESCAPE").search("Évoli").run("key ESCAPE").search("mew");
        assertEquals("[\n  \"Évoli\",\n  \"Mew\"\n]\n", host.file("search_history.json"),
                "newest first, at most the history size, no repeat");

        // A new host on the same directory reads the saved history back as suggestions under the
        // field.
        TestHost restarted = new TestHost(runDirectory).run("key O");
        assertTrue(restarted.shows("🔍 Évoli") && restarted.shows("🔍 Mew"));
        restarted.click("🔍 Mew");
        assertTrue(restarted.shows("Mew (mew)"));

        restarted.run("key ESCAPE", "key O").click("🔍 Vider l'historique");
        assertFalse(restarted.shows("🔍 Mew"));
        // Clearing rewrites the file as an empty array rather than deleting it.
        assertEquals("[\n]\n", restarted.file("search_history.json"));
    }

    @Test
    void aThanksNameTypedExactlyOpensTheThanksScreen() {
        // A name from the thanks list opens the thanks screen only when typed with the same case.
        TestHost host = newHost().search("PlayerFour");
        assertEquals("quavevik.tropiwiki.gui.WikiThanksScreen", host.screen());
        assertTrue(host.shows("❤ Merci PlayerFour pour ton aide ❤"));

        host.run("key ESCAPE").search("playerfour");
        assertEquals(SEARCH, host.screen(), "the names are matched exactly");
    }
}
