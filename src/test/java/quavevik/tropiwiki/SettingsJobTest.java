/*
 * Checks the settings screen in two ways. One test starts the host twice in separate JVMs, sets
 * values by clicking fixed coordinates, then reads settings.json and the second run's printed text
 * report to see the values kept. The other works in one host: it changes the theme and watches a
 * panel pixel change, turns off condition checks and sees the ✔/✘ marks vanish from results, then
 * resets, which deletes the file until Retour writes the defaults again.
 */
package quavevik.tropiwiki;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quavevik.tropiwiki.gui.WikiSettingsScreen;

/** Job 14: the settings screen, saved to settings.json and read at the next start. */
class SettingsJobTest {
    @TempDir
    File runDirectory;

    /**
     * The pixel at (100, 370) is read as a sample of the themed panel, so a theme change shows up
     * as a different colour there.
     */
    private int panelPixel(TestHost host) throws IOException {
        File file = new File(runDirectory, "frame.png");
        host.run("shot " + file);
        BufferedImage frame = ImageIO.read(file);
        return frame.getRGB(100, 370);
    }

    @Test
    void settingsAreSavedAndReadAtTheNextStart() throws Exception {
        // A separate process returns only what it prints, so its clicks use fixed coordinates; the
        // expected file below states what they must have set.
        String first = TestHost.startProcess(runDirectory, "key O", "click 570 54", "click 400 115", "click 400 215",
                "click 315 165", "click 400 140", "click 400 240", "click 320 295");
        // The output is passed as the message so a failure shows the child's printed stack trace.
        assertFalse(first.contains("Exception"), first);
        assertEquals("suggestions:true\nshowForms:false\nhistorySize:3\nbackgroundOpacity:0.5\nthemeColor:Bleu\n"
                + "showConditionChecks:false\n", Files.readString(new File(runDirectory, "config/TropiWiki/settings.json").toPath()));

        // The "text" command prints the frame's report, which shows the settings screen as read at
        // the new start.
        String second = TestHost.startProcess(runDirectory, "key O", "click 570 54", "text");
        assertTrue(second.contains(" Bleu\n") && second.contains(" Taille de l’historique : 3\n")
                && second.contains(" Formes régionales : Désactivées\n"), second);
    }

    @Test
    void settingsScreenChangesTakeEffectAndResetDeletesTheFile() throws IOException {
        TestHost host = new TestHost(runDirectory).run("key O");
        int red = panelPixel(host);
        host.click("⚙");
        host.click("Rouge");
        assertTrue(host.shows("Bleu"));
        host.click("Retour");
        // The first reading was taken under the default red theme; after choosing Bleu the same
        // pixel must differ.
        assertNotEquals(red, panelPixel(host), "the theme's textures");
        assertEquals(WikiSettingsScreen.WikiThemeColor.Bleu, WikiSettingsScreen.selectedTheme);

        host.search("pikachu");
        assertTrue(host.shows("Heure : jour ✔"));
        host.run("key ESCAPE", "key O").click("⚙").click("Activé");
        host.click("Retour").search("pikachu");
        assertTrue(host.shows("Heure : jour"), "no ✔/✘ when switched off");

        host.run("key ESCAPE", "key O").click("⚙").click("Réinitialiser les paramètres");
        // Reset deletes the file at once, and it is written again with default values only when
        // Retour is clicked.
        assertFalse(new File(runDirectory, "config/TropiWiki/settings.json").exists());
        assertTrue(host.shows("Rouge") && host.shows("Activé"), "the defaults are back");
        host.click("Retour");
        assertTrue(host.file("settings.json").contains("themeColor:Rouge\nshowConditionChecks:true"));
    }
}
