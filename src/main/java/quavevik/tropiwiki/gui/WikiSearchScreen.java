/*
 * Shows a search screen that looks up entries through TropiWikiHelper, with typed suggestions from
 * WikiSearchSuggester, a clickable history saved to a small JSON-style file, and buttons that open
 * the settings, EVs, objects and result screens. Initialisation centres a panel, loads the history
 * and adds the field and buttons. Each render frame redraws them and then calls updateSuggestions,
 * which calls updateButtons to remove and re-add every button except the search button, so the
 * layout follows the suggestion count. A search, started by Enter, the button or a suggestion
 * click, resolves the input, opens a result screen and puts the resolved name at the front of the
 * history.
 */
package quavevik.tropiwiki.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonData;
import quavevik.tropiwiki.gui.utils.WikiSearchSuggester;

public class WikiSearchScreen extends class_437 {

    private class_342 searchField;
    private class_4185 searchButton;
    /**
     * Newest name first. loadHistory fills it, saveHistory writes it, and executeSearch adds to it
     * only when the name is not already present, so a repeated search does not move an entry back
     * to the front.
     */
    private final List<String> searchHistory = new ArrayList<>();
    /**
     * Resolved against field_1697 of the object returned by class_310.method_1551(). The content
     * is a hand-written array of quoted strings, read and written only by the two methods below.
     */
    private final File historyFile = new File(class_310.method_1551().field_1697,
            "config/TropiWiki/search_history.json");

    /**
     * Panel geometry, computed in method_25426 and shared by rendering, click hit-testing and
     * updateButtons.
     */
    private int bgX, bgY, bgWidth, bgHeight;
    private List<String> currentSuggestions = new ArrayList<>();
    /**
     * Extra vertical offset that pushes the history heading, the form buttons and the history list
     * down below the suggestion box. It is 0 when there are no suggestions.
     */
    private int suggestionHeight = 0;
    private final int suggestionSpacing = 18;
    /**
     * Copied from WikiSettingsScreen on each init, so a change there only takes effect when this
     * screen is initialised again.
     */
    private boolean showSuggestions = true;


    public WikiSearchScreen() {
        super(class_2561.method_43470("TropiWiki - Recherche"));
    }

    @Override
    protected void method_25426() {
        showSuggestions = WikiSettingsScreen.showSuggestions;
        disableShader();
        this.method_37067();

        // Example: a 854×480 area gives bgWidth min(824,520)=520, bgHeight min(420,310)=310, bgX
        // (854-520)/2=167 and bgY (480-310)/2=85.
        bgWidth = Math.min(this.field_22789 - 30, 520);
        bgHeight = Math.min(this.field_22790 - 60, 310);
        bgX = (this.field_22789 - bgWidth) / 2;
        bgY = (this.field_22790 - bgHeight) / 2;

        loadHistory();

        int halfWidth = bgWidth / 2;
        int leftListX = bgX + 10;

        this.searchField = new class_342(this.field_22793, bgX, bgY - 20, bgWidth, 20,
                class_2561.method_43470("Rechercher un Pok\u00e9mon"));
        this.method_37063(this.searchField);
        this.method_48265(searchField);

        // Uses whatever suggestions are left in the field from an earlier init, without the +4
        // that updateSuggestions adds.
        suggestionHeight = currentSuggestions.size() * suggestionSpacing;
        this.searchButton = new ColoredSearchButton(
                bgX + bgWidth / 2 - 50, bgY + 1, 100, 20,
                "Rechercher",
                b -> executeSearch()
        );
        this.method_37063(searchButton);

        int historyY = bgY + 60 + suggestionHeight;
        int buttonWidth = Math.min(bgWidth - 40, 300);
        int buttonX = bgX + (bgWidth - buttonWidth) / 2;

        // Each history button runs the lookup for its stored name again and opens the result
        // screen only when entries come back. updateButtons later replaces these buttons with ones
        // that have a placeholder fallback.
        for (String name : searchHistory) {
            this.method_37063(new ColoredHistoryButton(
                    buttonX, historyY, buttonWidth, 18,
                    name,
                    b -> {
                        List<PokemonData> allData = TropiWikiHelper.getAllSpawnEntries(name);
                        if (!allData.isEmpty()) {
                            class_310.method_1551().method_1507(new WikiResultScreen(allData));
                        }
                    }
            ));
            historyY += 20;
        }

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("Vider l'historique"),
                b -> {
                    searchHistory.clear();
                    saveHistory();
                    this.method_41843();
                }
        ).method_46434(leftListX, historyY + 5, halfWidth - 20, 18).method_46431());

        // Gear button that opens WikiSettingsScreen. updateButtons removes it along with the other
        // buttons and adds an identical one.
        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("\u2699"),
                b -> class_310.method_1551().method_1507(new WikiSettingsScreen())
        ).method_46434(bgX + bgWidth - 18, bgY + 1, 16, 16).method_46431());
    }

    private void executeSearch() {
        String input = this.searchField.method_1882().trim();
        if (input.isEmpty()) return;

        // Exact, case-sensitive match against SPECIAL_THANKS, checked before any lookup. A
        // matching input opens the thanks screen and never reaches the history.
        if (SPECIAL_THANKS.contains(input)) {
            class_310.method_1551().method_1507(new WikiThanksScreen(input));
            return;
        }

        List<PokemonData> allData = TropiWikiHelper.getAllSpawnEntries(input);
        List<String> suggestions = WikiSearchSuggester.suggestNames(input);
        // When the typed text finds nothing, the first suggestion is tried instead, and `input` is
        // replaced so the fallback branch below also uses it.
        if ((allData == null || allData.isEmpty()) && !suggestions.isEmpty()) {
            input = suggestions.get(0);
            allData = TropiWikiHelper.getAllSpawnEntries(input);
        }
        // A null result with no suggestions ends the search silently. An empty list goes on to the
        // English-name fallback.
        if (allData == null) return;

        if (!allData.isEmpty()) {
            class_310.method_1551().method_1507(new WikiResultScreen(allData));
            // The history stores the nameFr of the first entry, not the typed text. So "pika" and
            // "Pikachu" both save the resolved name.
            String nameToSave = allData.get(0).nameFr;
            if (!searchHistory.contains(nameToSave)) {
                searchHistory.add(0, nameToSave);
                // Example: with historySize 5 and six entries after the insert,
                // subList(5,6).clear() removes the oldest one at index 5.
                if (searchHistory.size() > WikiSettingsScreen.historySize) {
                    searchHistory.subList(WikiSettingsScreen.historySize, searchHistory.size()).clear();
                }
                saveHistory();
                updateButtons();
            }
        } else {
            // No spawn entries, so the input is checked as a known French name. An unknown name
            // passes 0xFF4444 to the field through method_1868 and stops there.
            String english = TropiWikiHelper.getEnglishNameFromFr(input);
            if (english == null) {
                searchField.method_1868(0xFF4444);
                return;
            }

            String french = TropiWikiHelper.getFrenchName(english);
            // Placeholder entry with "???" values and "Aucune", so the result screen can still
            // open for a name that has no spawn data.
            PokemonData placeholder = new PokemonData(french, "???", "???", "???", "???", "???", "???", "Aucune", null, null, null, english);
            class_310.method_1551().method_1507(new WikiResultScreen(List.of(placeholder)));

            if (!searchHistory.contains(french)) {
                searchHistory.add(0, french);
                // Here the file is saved before the list is trimmed. saveHistory applies the same
                // historySize limit, so the file never gets more entries than that either way.
                saveHistory();
                if (searchHistory.size() > WikiSettingsScreen.historySize) {
                    searchHistory.subList(WikiSettingsScreen.historySize, searchHistory.size()).clear();
                }
                updateButtons();
            }

        }
    }


    private void loadHistory() {
        searchHistory.clear();
        if (!historyFile.exists()) return;

        try (BufferedReader reader = new BufferedReader(new FileReader(historyFile))) {
            // All lines are trimmed and joined, so a multi-line array such as [ / "A", / "B" / ]
            // becomes ["A","B"] before parsing.
            String content = reader.lines().reduce("", (acc, line) -> acc + line.trim());
            if (content.startsWith("[") && content.endsWith("]")) {
                content = content.substring(1, content.length() - 1);
                // Splits on every comma and strips one quote from each end. Blank pieces, such as
                // those from an empty array "[]", are skipped.
                for (String entry : content.split(",")) {
                    String clean = entry.trim().replaceAll("^\"|\"$", "");
                    if (!clean.isBlank()) {
                        searchHistory.add(clean);
                    }
                }
            }
        } catch (IOException e) {
            // If reading fails, the history keeps whatever entries were added before the
            // exception.
            e.printStackTrace();
        }
    }

    private void saveHistory() {
        // PrintWriter(File) truncates the file, or throws FileNotFoundException when it cannot be
        // created, for example if the config/TropiWiki folder is absent. The trace is then printed
        // and nothing is written.
        try (PrintWriter writer = new PrintWriter(historyFile)) {
            // Only the first historySize entries are written, whatever the list currently holds.
            List<String> limitedHistory = searchHistory.stream().limit(WikiSettingsScreen.historySize).toList();
            writer.println("[");
            for (int i = 0; i < limitedHistory.size(); i++) {
                // Embedded double quotes are escaped with a backslash when written.
                writer.print("  \"" + limitedHistory.get(i).replace("\"", "\\\"") + "\"");
                if (i < limitedHistory.size() - 1) {
                    writer.println(",");
                } else {
                    writer.println();
                }
            }
            writer.println("]");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void disableShader() {
        // Called from both init and every render frame. When method_3183 on field_1773 returns an
        // object, it is closed and then method_3207 is called.
        class_279 shader = class_310.method_1551().field_1773.method_3183();
        if (shader != null) {
            shader.close();
            class_310.method_1551().field_1773.method_3207();
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {

        this.disableShader();

        RenderSystem.enableBlend();
        // Only the panel texture is tinted with the configured opacity. The colour is reset to
        // opaque right after so the later text and widgets draw fully opaque.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, WikiSettingsScreen.backgroundOpacity);
        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + WikiSettingsScreen.selectedTheme.texture);
        // The texture is drawn 20 pixels below bgY, leaving that strip for the search field, which
        // sits at bgY-20.
        graphics.method_25290(bg, bgX, bgY + 20, 0.0F, 0.0F, bgWidth, bgHeight, bgWidth, bgHeight);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        // Title centred on the screen width at bgY-60, above the field.
        graphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, bgY - 60, 0xFFFFFF);
        // Width and x are set again every frame from the panel geometry.
        searchField.method_25358(bgWidth);
        searchField.method_46421(bgX);
        searchField.method_25394(graphics, mouseX, mouseY, delta);

        this.searchButton.method_46421(bgX + bgWidth / 2 - 50);
        this.searchButton.method_25394(graphics, mouseX, mouseY, delta);

        graphics.method_25300(this.field_22793, "\u00a7lHistorique", bgX + bgWidth / 2, bgY + 30 + suggestionHeight, 0xFFFFFF);

        if (!currentSuggestions.isEmpty()) {
            // Suggestion rows start 5 pixels below the field's bottom edge. method_25402 uses the
            // same origin so clicks line up with the drawn rows.
            int suggestY = searchField.method_46427() + searchField.method_25364() + 5;
            int height = currentSuggestions.size() * suggestionSpacing;
            graphics.method_25294(bgX, suggestY - 2, bgX + bgWidth, suggestY + height + 2, 0xCC000000); // semi-transparent background

            for (int i = 0; i < currentSuggestions.size(); i++) {
                String suggestion = currentSuggestions.get(i);
                graphics.method_51448().method_22903();
                // Text is scaled to 0.8, so the coordinates are divided by 0.8 first. Example:
                // bgX+6=106 becomes 132, which lands back at about 105.6 after scaling.
                graphics.method_51448().method_22905(0.8f, 0.8f, 1f);
                graphics.method_25303(this.field_22793, "\ud83d\udd0d " + suggestion, (int)((bgX + 6) / 0.8f), (int)((suggestY + i * suggestionSpacing + 4) / 0.8f), 0xFFFFFF);
                graphics.method_51448().method_22909();
            }
        }

        // Buttons are drawn by this explicit loop over the children. The search field was already
        // drawn above.
        for (class_364 widget : this.method_25396()) {
            if (widget instanceof class_4185 btn) {
                btn.method_25394(graphics, mouseX, mouseY, delta);
            }
        }
        // Runs every frame, so the suggestions and the whole button set are rebuilt from the
        // current field text each frame.
        updateSuggestions();
    }



    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    public void renderBackground() {

    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Super is called first so the focused field receives the key before the suggestions are
        // recomputed from its text.
        boolean pressed = super.method_25404(keyCode, scanCode, modifiers);
        if (this.searchField.method_25370()) {
            updateSuggestions();
        }
        // Enter triggers a search even when the field is not focused, and the key is reported as
        // handled.
        if (keyCode == GLFW.GLFW_KEY_ENTER) {
            executeSearch();
            return true;
        }
        return pressed;
    }

    private void updateSuggestions() {
        if (!showSuggestions) {
            // With suggestions turned off, the list and offset are cleared, but the buttons are
            // still rebuilt so the layout snaps back to offset 0.
            currentSuggestions = new ArrayList<>();
            suggestionHeight = 0;
            updateButtons();
            return;
        }

        // At most three suggestions are shown.
        this.currentSuggestions = WikiSearchSuggester.suggestNames(this.searchField.method_1882()).stream()
                .limit(3)
                .toList();
        // Example: three suggestions give 3×18+4=58, so history rows start at bgY+118 instead of
        // bgY+60.
        this.suggestionHeight = currentSuggestions.isEmpty() ? 0 : currentSuggestions.size() * suggestionSpacing + 4;
        updateButtons();
    }

    @Override
    public boolean method_25400(char codePoint, int modifiers) {
        boolean typed = super.method_25400(codePoint, modifiers);
        if (this.searchField.method_25370()) {
            updateSuggestions();
        }
        return typed;
    }

    @Override
    public boolean method_25402 (double mouseX, double mouseY, int button) {
        // Suggestion clicks count only while the field is focused. Otherwise the click goes
        // straight to super.
        if (this.searchField != null && this.searchField.method_25370()) {
            int suggestY = searchField.method_46427() + searchField.method_25364() + 5;
            for (String suggestion : currentSuggestions) {
                int x1 = bgX + 2;
                int x2 = bgX + bgWidth - 2;
                int y1 = suggestY;
                int y2 = suggestY + suggestionSpacing;

                // Bounds are inclusive, so a click exactly on a shared edge, such as suggestY+18,
                // selects the upper row. The row's text is put into the field and searched at
                // once.
                if (mouseX >= x1 && mouseX <= x2 && mouseY >= y1 && mouseY <= y2) {
                    this.searchField.method_1852(suggestion);
                    executeSearch();
                    return true;
                }

                suggestY += suggestionSpacing;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    private void updateButtons() {
        // The children list is copied before removal so it is not modified while it is being
        // streamed. The search field is not a class_4185, so it stays along with searchButton.
        List.copyOf(this.method_25396()).stream().filter(w -> w instanceof class_4185 && w != this.searchButton).forEach(this::method_37066);

        int historyY = bgY + 60 + suggestionHeight;
        int buttonWidth = Math.min(bgWidth - 40, 300);
        int buttonX = bgX + (bgWidth - buttonWidth) / 2;

        // History rows start at bgY+60+suggestionHeight and are 20 apart.
        for (String name : searchHistory.stream().limit(WikiSettingsScreen.historySize).toList()) {
            this.method_37063(new ColoredHistoryButton(
                    buttonX, historyY, buttonWidth, 18,
                    name,
                    b -> {
                        List<PokemonData> allData = TropiWikiHelper.getAllSpawnEntries(name);
                        if (allData != null && !allData.isEmpty()) {
                            class_310.method_1551().method_1507(new WikiResultScreen(allData));
                        } else {
                            String english = TropiWikiHelper.getEnglishNameFromFr(name);
                            if (english == null) return;
                            String french = TropiWikiHelper.getFrenchName(english);
                            PokemonData placeholder = new PokemonData(french, "???", "???", "???", "???", "???", "???", "Aucune", null, null, null, english);
                            class_310.method_1551().method_1507(new WikiResultScreen(List.of(placeholder)));
                        }
                    }
            ));
            historyY += 20;
        }

        // This clear button saves an empty history and rebuilds the buttons directly, centred and
        // 200 wide.
        this.method_37063(new ColoredHistoryButton(
                bgX + bgWidth / 2 - 100, historyY,
                200, 20,
                "Vider l'historique",
                b -> {
                    searchHistory.clear();
                    saveHistory();
                    updateButtons();
                }
        ));

        this.method_37063(class_4185.method_46430(
                class_2561.method_43470("\u2699"),
                b -> class_310.method_1551().method_1507(new WikiSettingsScreen())
        ).method_46434(bgX + bgWidth - 18, bgY + 1, 16, 16).method_46431());

        // Form Button EVs
        int formY = bgY + 25 + suggestionHeight;
        // The EVs and Objets buttons sit on a row at bgY+25+suggestionHeight. init does not add
        // them, so they appear once the first render frame runs updateButtons.
        this.method_37063(new ColoredFormButton(
            bgX + 60, formY, 40, 18, "EVs", b -> class_310.method_1551().method_1507(new WikiEVsStatSelectionScreen())
        ));

        // Form Button Objects
        this.method_37063(new ColoredFormButton(
            bgX + bgWidth - 85, formY, 55, 18, "Objets", b -> class_310.method_1551().method_1507(new WikiObjectScreen())
        ));
    }

    /**
     * Draws the theme's history texture stretched to the button size, a translucent white overlay
     * when hovered, and the centred label 5 pixels below the top.
     */
    private class ColoredHistoryButton extends class_4185 {

        /**
         * The texture is read from the current theme when the button is built. Because buttons are
         * rebuilt every frame, a theme change shows up on the next frame.
         */
        private final class_2960 texture = WikiSettingsScreen.selectedTheme.getHistoryButtonTexture();

        public ColoredHistoryButton(int x, int y, int width, int height, String name, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470("\ud83d\udd0d " + name), onPress,
                    field_40754);
        }

        @Override
        public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = this.method_25367();
            // The label turns pure white on hover and light grey otherwise.
            int color = hovered ? 0xFFFFFF : 0xDDDDDD;

            graphics.method_25290(texture, this.method_46426(), this.method_46427(), 0, 0,
                    this.method_25368(), this.method_25364(), this.method_25368(), this.method_25364());

            if (hovered) {
                graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
            }

            graphics.method_27534(
                    class_310.method_1551().field_1772,
                    this.method_25369(),
                    this.method_46426() + this.method_25368() / 2,
                    this.method_46427() + 5,
                    color
            );
        }
    }

    /**
     * Same drawing as the history button, but uses the theme's form-button texture and a plain
     * label with no prefix.
     */
    private class ColoredFormButton extends class_4185 {
        private final class_2960 texture = WikiSettingsScreen.selectedTheme.getFormButtonTexture();

        public ColoredFormButton(int x, int y, int width, int height, String label, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470(label), onPress, field_40754);
        }

        @Override
        public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = this.method_25367();
            int color = hovered ? 0xFFFFFF : 0xDDDDDD;

            graphics.method_25290(texture, this.method_46426(), this.method_46427(), 0, 0,
                    this.method_25368(), this.method_25364(), this.method_25368(), this.method_25364());

            if (hovered) {
                graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
            }

            graphics.method_27534(
                    class_310.method_1551().field_1772,
                    this.method_25369(),
                    this.method_46426() + this.method_25368() / 2,
                    this.method_46427() + 5,
                    color
            );
        }
    }

    /**
     * Same drawing again, using the theme's main button texture. It is the one button that
     * updateButtons never removes.
     */
    private class ColoredSearchButton extends class_4185 {
        private final class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();

        public ColoredSearchButton(int x, int y, int width, int height, String label, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470(label), onPress, field_40754);
        }

        @Override
        public void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = this.method_25367();
            int color = hovered ? 0xFFFFFF : 0xDDDDDD;
            graphics.method_25290(texture,
                    this.method_46426(), this.method_46427(),
                    0, 0,
                    this.method_25368(), this.method_25364(),
                    this.method_25368(), this.method_25364()
            );
            if (hovered) {
                graphics.method_25294(this.method_46426(), this.method_46427(), this.method_46426() + this.method_25368(), this.method_46427() + this.method_25364(), 0x33FFFFFF);
            }

            graphics.method_27534(
                    class_310.method_1551().field_1772,
                    this.method_25369(),
                    this.method_46426() + this.method_25368() / 2,
                    this.method_46427() + 5,
                    color
            );
        }
    }

    /**
     * Exact, case-sensitive inputs that executeSearch sends to WikiThanksScreen instead of a
     * lookup. Set.of makes the set fixed.
     */
    private static final Set<String> SPECIAL_THANKS = Set.of("PlayerOne", "PlayerTwo", "PlayerThree", "PlayerFour", "PlayerFive", "PlayerSix");


}
