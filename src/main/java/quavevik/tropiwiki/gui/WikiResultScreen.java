/*
 * Builds and draws a Minecraft GUI page for a list of Pokémon entries, and the first entry picks
 * the species shown. Setup resolves the evolution chain and the species record and decides, per
 * tab, whether a form falls back to its base form's data. It then creates the return, shiny,
 * page-arrow, form and tab buttons. Each frame draws the themed background, the name and type
 * icons and the current tab's content, then repaints the buttons with theme textures. The tab
 * renderers report the largest scroll offsets, which the wheel, click and drag handlers use to
 * clamp the two column offsets; form buttons and evolution names open a new screen.
 */
package quavevik.tropiwiki.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.TropiWikiMod;
import quavevik.tropiwiki.data.PokemonData;
import quavevik.tropiwiki.data.PokemonSpeciesData;
import quavevik.tropiwiki.gui.tabs.WikiTab;
import quavevik.tropiwiki.gui.tabs.renderApparitionTab;
import quavevik.tropiwiki.gui.tabs.renderEvolutionsTab;
import quavevik.tropiwiki.gui.tabs.renderMovesTab;
import quavevik.tropiwiki.gui.tabs.renderStatistiquesTab;
import quavevik.tropiwiki.gui.tabs.renderTalentsTab;
import quavevik.tropiwiki.gui.utils.WikiTabRenderer;

public class WikiResultScreen extends class_437 {
    /**
     * Species record the tabs render; setup sets it to the exact form's own record when one
     * exists, otherwise to the base-name match in the chain, and it stays null when no chain entry
     * matches.
     */
    private PokemonSpeciesData speciesData;
    /**
     * Species of the evolution line kept from the second chain lookup in setup; the Evolutions tab
     * searches it by base name.
     */
    private List<PokemonSpeciesData> fullEvolutionChain = new ArrayList<>();
    private boolean usingBaseFormData = false;
    private final List<PokemonData> entries;
    /**
     * Biome categories loaded once per screen and shared by the Apparition renderer and the
     * scroll-height estimate.
     */
    private final Map<String, List<String>> biomeDetails;
    /**
     * Pixel offsets of the left and right columns, kept between 0 and the matching scrollMax value
     * by the wheel and drag handlers and reset to 0 on each tab change.
     */
    private int leftScrollOffset = 0;
    private int rightScrollOffset = 0;
    /**
     * Largest allowed offsets, refreshed each frame by the Attaques and Apparition renderers (the
     * right one also by Evolutions) and estimated in setup when Apparition is current.
     */
    private int scrollMaxLeft = 0;
    private int scrollMaxRight = 0;

    /**
     * Panel bounds computed in setup from the window size; the layout, hit tests and clip region
     * below are all derived from them.
     */
    private int bgX, bgY, bgWidth, bgHeight;
    private WikiTab currentTab = WikiTab.APPARITION;
    /**
     * One button per tab, in enum order, so restyling and drawing visit tabs in declaration order.
     */
    private final Map<WikiTab, class_4185> tabButtons = new EnumMap<>(WikiTab.class);
    private int leftPos, topPos;
    private int scrollMaxForms = 0;

    private List<class_4185> formButtons = new ArrayList<>();
    /**
     * Zero-based page of the form list shown, moved by the arrow buttons and clamped between 0 and
     * the last page.
     */
    private int formPage = 0;
    private static final int FORMS_PER_PAGE = 6;
    /**
     * Name areas filled by the Evolutions renderer while it draws; clicks are tested against them,
     * and a tab change empties them.
     */
    private final List<ClickablePokemonName> evolutionNameHitboxes = new ArrayList<>();
    private class_4185 retourButton;
    private class_4185 leftArrowButton;
    private class_4185 rightArrowButton;

    /**
     * Screen rectangle of one clickable evolution name; the click test treats both edges as
     * inside.
     */
    public record ClickablePokemonName(String name, int x, int y, int width, int height) {}

    /**
     * Form identifiers of the base species, each carrying its form between square brackets; empty
     * when form display is off.
     */
    private List<String> forms = Collections.emptyList();
    float[] baseRotations = {25f, -35f, 20f, -20f, 30f};
    /**
     * Toggled by the shiny button and read each frame by the Apparition and Evolutions renderers;
     * the button label is rebuilt from it when setup runs again.
     */
    private boolean isShiny = false;
    private class_4185 shinyButton;

    /**
     * Each flag is true when the form has no record of its own or its stats, abilities or moves
     * equal the base form's; for alternate forms the drawing code then shows an info mark on that
     * tab.
     */
    private boolean statsFromBaseForm = false;
    private boolean talentsFromBaseForm = false;
    private boolean movesFromBaseForm = false;

    /**
     * Keeps the given list as is; a null or empty list makes setup go straight back to the search
     * screen.
     */
    public WikiResultScreen(List<PokemonData> entries) {
        super(class_2561.method_43470("Wiki Pokémon"));
        this.entries = entries;
        this.biomeDetails = TropiWikiHelper.getBiomeCategories();
disableShader();
    }

    /**
     * Closes the object that field_1773.method_3183 returns and then calls method_3207; when
     * nothing is returned it does nothing, so the repeated calls from setup and every frame only
     * cost a null check.
     */
    private void disableShader() {
        class_279 shader = class_310.method_1551().field_1773.method_3183();
        if (shader != null) {
            shader.close();
            class_310.method_1551().field_1773.method_3207();
        }
    }

    @Override
    protected void method_25426() {
        // Nothing to show: switch to the search screen before any layout or button is built, so
        // the rest of setup can rely on entries.get(0).
        if (entries == null || entries.isEmpty()) {
            this.field_22787.method_1507(new WikiSearchScreen());
            return;
        }

        String currentName = entries.get(0).englishName;
        String baseName = TropiWikiHelper.getBaseForm(currentName);
        // Only the first element of this lookup is used; its name starts the lookup that is kept
        // as fullEvolutionChain.
        String rootName = TropiWikiHelper.getFullEvolutionChain(currentName).get(0).name;

        fullEvolutionChain = TropiWikiHelper.getFullEvolutionChain(rootName);

// 🔍 Chercher la fiche exacte sélectionnée dans la chaîne
        speciesData = fullEvolutionChain.stream()
                .filter(data -> data.name.equalsIgnoreCase(TropiWikiHelper.getBaseForm(currentName)))
                .findFirst()
                .orElse(null);

        // A record with baseHP 0 counts as missing; the chain is then rebuilt from the base name
        // and matched by base name again, and the per-tab base-form flags are not touched on this
        // path.
        if (speciesData == null || speciesData.baseHP == 0) {
            // ❗Fallback automatique vers la forme de base
            fullEvolutionChain = TropiWikiHelper.getFullEvolutionChain(baseName);
            speciesData = fullEvolutionChain.stream()
                    .filter(data -> data.name.equalsIgnoreCase(TropiWikiHelper.getBaseForm(currentName)))
                    .findFirst()
                    .orElse(null);
            usingBaseFormData = true;
        } else {
            // True for any name other than its base name, compared without regard to case.
            usingBaseFormData = !currentName.equalsIgnoreCase(baseName);

            PokemonSpeciesData dataForForm = TropiWikiHelper.getSpeciesData(currentName);
            PokemonSpeciesData dataForBase = TropiWikiHelper.getSpeciesData(baseName);

            // All six base stats must match for the stats tab to count as inherited; one differing
            // value, e.g. a higher Attack, makes it false.
            statsFromBaseForm = dataForForm == null ||
                    (dataForForm.baseHP == dataForBase.baseHP &&
                            dataForForm.baseAttack == dataForBase.baseAttack &&
                            dataForForm.baseDefense == dataForBase.baseDefense &&
                            dataForForm.baseSpAtk == dataForBase.baseSpAtk &&
                            dataForForm.baseSpDef == dataForBase.baseSpDef &&
                            dataForForm.baseSpeed == dataForBase.baseSpeed);

            talentsFromBaseForm = dataForForm == null || dataForForm.abilities.equals(dataForBase.abilities);
            movesFromBaseForm = dataForForm == null || dataForForm.moves.equals(dataForBase.moves);
            // The exact form's own record replaces the base-name match whenever it exists.
            if (dataForForm != null) speciesData = dataForForm;
        }

        // The form list comes from the base species, so a form and its base show the same set of
        // form buttons.
        this.forms = TropiWikiMod.showForms ? TropiWikiHelper.getFormsFromSpeciesJson(baseName) : Collections.emptyList();

        disableShader();

        // The panel is capped at 520 x 310 and centred: a 900 x 500 window gives bgWidth 520, bgX
        // 190, bgHeight 310, bgY 95; a window 400 wide gives bgWidth 370, bgX 15.
        this.bgWidth = Math.min(this.field_22789 - 30, 520);
        this.bgHeight = Math.min(this.field_22790 - 60, 310);
        this.bgX = (this.field_22789 - bgWidth) / 2;
        this.bgY = (this.field_22790 - bgHeight) / 2;
        this.leftPos = this.bgX;
        this.topPos = this.bgY;

        // The return button is as wide as its label plus 12 px of padding.
        int retourWidth = this.field_22793.method_1727("Retour") + 12;
        int retourX = this.bgX + 20;
        int retourY = this.bgY + 3;

        retourButton = class_4185.method_46430(class_2561.method_43470("Retour"), button -> {
            this.field_22787.method_1507(new WikiSearchScreen());
        }).method_46434(retourX, retourY, retourWidth, 18).method_46431();
        this.method_37063(retourButton);

        // Created at 0,0; the drawing code moves it into the left part of the panel on the tabs
        // where it shows. A click flips isShiny and rewrites the label to match.
        shinyButton = class_4185.method_46430(class_2561.method_43470(isShiny ? "Shiny : ON" : "Shiny : OFF"), btn -> {
            isShiny = !isShiny;
            btn.method_25355(class_2561.method_43470(isShiny ? "Shiny : ON" : "Shiny : OFF"));
        }).method_46434(0, 0, 80, 18).method_46431();
        this.method_37063(shinyButton);

        this.formButtons.clear();

        int formButtonY = this.bgY + this.bgHeight + 2;
        int formButtonXStart = this.bgX + 10;
        int maxVisibleX = this.bgX + this.bgWidth - 10;
        int currentX = formButtonXStart;

        int arrowY = formButtonY - 6;
        // Arrows exist only when there are more than FORMS_PER_PAGE forms; both handlers rebuild
        // the form row for the new page.
        if (forms.size() > FORMS_PER_PAGE) {
            leftArrowButton = class_4185.method_46430(class_2561.method_43470("<"), b -> {
                // Clamped at page 0, so pressing left on the first page just rebuilds that page.
                formPage = Math.max(0, formPage - 1);
                updateFormButtons(forms, currentName);
            }).method_46434(this.bgX + 36, arrowY, 20, 18).method_46431();

            rightArrowButton = class_4185.method_46430(class_2561.method_43470(">"), b -> {
                // Last page index, e.g. with 14 forms: ceil(14 / 6) - 1 = 2.
                int maxPage = (int) Math.ceil(forms.size() / (double) FORMS_PER_PAGE) - 1;
                formPage = Math.min(maxPage, formPage + 1);
                updateFormButtons(forms, currentName);
            }).method_46434(this.bgX + this.bgWidth - 56, arrowY, 20, 18).method_46431();

            this.method_37063(leftArrowButton);
            this.method_37063(rightArrowButton);
        }

        // Builds the row for the current formPage, which keeps its value when setup runs again.
        updateFormButtons(forms, currentName);
        scrollMaxForms = Math.max(0, currentX - maxVisibleX);

        int tabHeight = 18;
        int spacing = 2;

// Calcul du total de la barre pour espacement justifié
        int totalWidth = 0;
        Map<WikiTab, Integer> tabWidths = new EnumMap<>(WikiTab.class);
        // Each tab is its label width plus 20, and the gap after the last tab is removed after the
        // loop, e.g. three labels of 40 px give 3 * 60 + 2 * 2 = 184.
        for (WikiTab tab : WikiTab.values()) {
            int width = this.field_22793.method_1727(tab.label) + 20;
            tabWidths.put(tab, width);
            totalWidth += width + spacing;
        }
        totalWidth -= spacing;

// Position X de départ, barre alignée à droite du fond
        int tabX = this.bgX + this.bgWidth - totalWidth - 22;
        // Tabs share the return button's top line at bgY + 3.
        int tabY = this.bgY + 3;

        for (WikiTab tab : WikiTab.values()) {
            int tabWidth = tabWidths.get(tab);

            // Choosing a tab resets both column offsets and restyles the labels; for Apparition
            // the scroll limits are estimated at once instead of waiting for its renderer.
            class_4185 tabButton = class_4185.method_46430(class_2561.method_43470(tab.label), b -> {
                currentTab = tab;
                // The evolution names drawn last are no longer on screen, so they stop taking
                // clicks.
                evolutionNameHitboxes.clear();
                leftScrollOffset = 0;
                rightScrollOffset = 0;
                updateTabStyles();
                if (currentTab == WikiTab.APPARITION) calculateScrollHeights();
            }).method_46434(tabX, tabY, tabWidth, tabHeight).method_46431();

            tabButtons.put(tab, tabButton);
            this.method_37063(tabButton);

            tabX += tabWidth + spacing;
        }

        // Applies the bold label and the shiny button's visibility for the tab that is current
        // when setup runs.
        updateTabStyles();
        if (currentTab == WikiTab.APPARITION) calculateScrollHeights();
    }

    public void renderBackground(class_332 guiGraphics) {
    }

    /**
     * Only the current tab gets the §l bold prefix; the shiny button is active and visible only on
     * Apparition and Evolutions.
     */
    private void updateTabStyles() {
        for (Map.Entry<WikiTab, class_4185> entry : tabButtons.entrySet()) {
            WikiTab tab = entry.getKey();
            class_4185 button = entry.getValue();

            if (tab == currentTab) {
                button.method_25355(class_2561.method_43470("§l" + tab.label));
            } else {
                button.method_25355(class_2561.method_43470(tab.label));
            }

            if (shinyButton != null) {
                boolean isApparition = currentTab == WikiTab.APPARITION;
                boolean isEvolution = currentTab == WikiTab.EVOLUTIONS;
                boolean visible = isApparition || isEvolution;

                // Ne change pas seulement la visibilité, mais aussi son état
                shinyButton.field_22763 = visible;
                shinyButton.field_22764 = visible;
            }
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        disableShader();
        RenderSystem.enableBlend();
        // The opacity from the settings applies to the background texture only; the colour is
        // reset to full alpha right after it is drawn.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, WikiSettingsScreen.backgroundOpacity);

        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + WikiSettingsScreen.selectedTheme.texture);

        // The theme texture is stretched to the panel size and drawn 20 px below bgY.
        guiGraphics.method_25290(bg, bgX, bgY +20, 0, 0, bgWidth, bgHeight, bgWidth, bgHeight);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        int leftX = bgX + 40;
        int rightX = bgX + bgWidth / 2 + 10;
        int topY = bgY + 80;

        guiGraphics.method_27534(this.field_22793, class_2561.method_43470("§l§nWiki Pokémon"), this.field_22789 / 2, bgY + 32, 0xFFFFFF);

        if (entries == null || entries.isEmpty()) {
            guiGraphics.method_27534(this.field_22793, class_2561.method_43470("§cAucune information trouvée."), this.field_22789 / 2, topY, 0xFF5555);
            return;
        }

        if (!entries.isEmpty()) {
            PokemonData first = entries.get(0);

            // The heading shows the name from getFrenchNameWithForm followed by the formatted
            // English name in brackets; the type icons start 8 px after its width and sit 18 px
            // apart.
            String formName = TropiWikiHelper.getFrenchNameWithForm(first.englishName);
            String fullName = formName + " (" + TropiWikiHelper.formatEnglishNameWithForm(first.englishName) + ")";

            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("§b" + fullName), bgX + 56, topY - 16, 0x00FFFF);

            List<String> types = TropiWikiHelper.getPokemonTypes(first.englishName);
            int iconX = bgX + 56 + this.field_22793.method_1727(fullName) + 8;
            for (String type : types) {
                String path = "textures/gui/pokemon_type_icon_" + type.toLowerCase(Locale.ROOT) + ".png";
                class_2960 icon = class_2960.method_60655("tropiwiki", path);
                guiGraphics.method_25290(icon, iconX, topY - 20, 0, 0, 16, 16, 16, 16);
                iconX += 18;
            }

            // Pour une forme alternative, signale quand l'onglet affiche les données de la forme originale
            boolean showInfoIcon = false;

            // Only alternate forms, whose base name differs from their own name, can show the info
            // mark; a base species never does.
            if (!TropiWikiHelper.getBaseForm(first.englishName).equalsIgnoreCase(first.englishName)) {
                switch (currentTab) {
                    case STATISTIQUES -> showInfoIcon = statsFromBaseForm;
                    case TALENTS -> showInfoIcon = talentsFromBaseForm;
                    case ATTAQUES -> showInfoIcon = movesFromBaseForm;
                }
            }

            if (showInfoIcon) {
                int infoX = iconX + 2;
                int infoY = bgY + 63;
                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("§7ℹ"), infoX, infoY, 0xAAAAAA);

                // The hover area is 8 x 10 px from the mark's top-left corner; inside it a
                // one-line tooltip is drawn at the mouse.
                if (mouseX >= infoX && mouseX <= infoX + 8 && mouseY >= infoY && mouseY <= infoY + 10) {
                    guiGraphics.method_51437(this.field_22793, List.of(class_2561.method_43470("§7Informations provenant de la forme originale")), Optional.empty(), mouseX, mouseY);
                }
            }
        }

        // Attaques and Apparition return the left and right scroll limits in a two-element array;
        // Statistiques and Talents change no limit.
        switch (currentTab) {
            case STATISTIQUES -> {
                renderStatistiquesTab.render(guiGraphics, this.field_22793, speciesData, TropiWikiHelper.getDropsFromSpeciesData(entries.get(0).englishName), entries.get(0).englishName, mouseX, mouseY, leftX, rightX, topY);
            }

            case TALENTS -> {
                renderTalentsTab.render(guiGraphics, this.field_22793, speciesData, bgX,bgWidth,leftX,topY);
            }
            case ATTAQUES -> {
                int[] scrolls = renderMovesTab.render(guiGraphics, this.field_22793, speciesData, leftX, rightX, topY, bgX, bgY, bgWidth, bgHeight, leftScrollOffset, rightScrollOffset);
                scrollMaxLeft = scrolls[0];
                scrollMaxRight = scrolls[1];
            }
            case APPARITION -> {
                int[] scrolls = renderApparitionTab.render(guiGraphics, this.field_22793, entries, isShiny, leftX, rightX, topY, bgX, bgY, bgWidth, bgHeight, leftScrollOffset, rightScrollOffset, biomeDetails, this.field_22787.field_1687, this.field_22787.field_1724.method_24515());
                scrollMaxLeft = scrolls[0];
                scrollMaxRight = scrolls[1];
            }
            case EVOLUTIONS -> {
                // Evolutions writes only its right-column limit into this one-slot array, so the
                // left limit keeps its last value.
                int[] scrollOut = new int[1];

                String currentName = entries.get(0).englishName;
                String baseName = TropiWikiHelper.getBaseForm(currentName);

                // The chain entry for the base name is passed as the selected species, or null
                // when the chain holds no such name.
                PokemonSpeciesData selected = fullEvolutionChain.stream()
                        .filter(d -> d.name.equalsIgnoreCase(baseName))
                        .findFirst()
                        .orElse(null);

                renderEvolutionsTab.render(
                        guiGraphics,
                        this.field_22793,
                        selected,
                        fullEvolutionChain,
                        evolutionNameHitboxes,

                        baseName,
                        isShiny,
                        baseRotations,
                        mouseX,
                        mouseY,
                        delta,
                        leftX,
                        rightX,
                        topY,
                        bgX,
                        bgY,
                        bgWidth,
                        bgHeight,
                        rightScrollOffset,
                        scrollOut
                );

                scrollMaxRight = scrollOut[0];
            }
        }

        // Tab labels are repainted over the buttons with the theme texture and centred text, bold
        // for the current tab.
        for (Map.Entry<WikiTab, class_4185> entry : tabButtons.entrySet()) {
            WikiTab tab = entry.getKey();
            class_4185 button = entry.getValue();

            int x = button.method_46426();
            int y = button.method_46427();
            int w = button.method_25368();
            int h = button.method_25364();

            class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();

            RenderSystem.setShaderColor(1, 1, 1, 1f);
            RenderSystem.enableBlend();

            guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

            class_2561 text = (tab == currentTab)
                    ? class_2561.method_43470("§l" + tab.label)
                    : class_2561.method_43470(tab.label);

            // Text is centred horizontally and placed (h - 8) / 2 from the top, e.g. 5 px down in
            // an 18 px button.
            guiGraphics.method_27534(field_22793, text, x + (w / 2), y + (h - 8) / 2, 0xFFFFFF);
        }

        if (retourButton != null) {
            int x = retourButton.method_46426();
            int y = retourButton.method_46427();
            int w = retourButton.method_25368();
            int h = retourButton.method_25364();

            class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();

            RenderSystem.setShaderColor(1, 1, 1, 1f);
            RenderSystem.enableBlend();
            guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

            class_2561 text = retourButton.method_25369();
            guiGraphics.method_27534(field_22793, text, x + (w / 2), y + (h - 8) / 2, 0xFFFFFF);
        }

        // Drawn only on the two tabs where updateTabStyles made the button visible.
        if ((currentTab == WikiTab.APPARITION || currentTab == WikiTab.EVOLUTIONS) && shinyButton != null) {
            int x = shinyButton.method_46426();
            int y = shinyButton.method_46427();
            int w = shinyButton.method_25368();
            int h = shinyButton.method_25364();

            // Position dans la partie gauche du fond
            int shinyX = this.bgX + (this.bgWidth / 5) - (shinyButton.method_25368() / 2);
            // With a 520 x 310 panel the 80 px button lands at bgX + 104 - 40 = bgX + 64 and at
            // bgY + 31.
            int shinyY = this.bgY + (int)(this.bgHeight * 0.10);
            shinyButton.method_46421(shinyX);
            shinyButton.method_46419(shinyY);

            class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();

            RenderSystem.setShaderColor(1, 1, 1, 1f);
            RenderSystem.enableBlend();
            guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

            class_2561 text = shinyButton.method_25369();
            guiGraphics.method_27534(field_22793, text, x + (w / 2), y + (h - 8) / 2, 0xFFFFFF);
        }

        // Form buttons are drawn inside the clip region set by method_44379, from 6 px above the
        // panel bottom down 28 px, and method_44380 ends the clipping afterwards.
        if (TropiWikiMod.showForms && !formButtons.isEmpty()) {
            int clipX1 = bgX + 6;
            int clipX2 = bgX + bgWidth - 6;
            int clipY1 = bgY + bgHeight - 6;
            int clipY2 = clipY1 + 28;

            class_2960 texture = WikiSettingsScreen.selectedTheme.getFormButtonTexture();

            // Arrows are painted only when setup created them, which needs more than
            // FORMS_PER_PAGE forms.
            if (forms.size() > FORMS_PER_PAGE && leftArrowButton != null && rightArrowButton != null) {
                for (class_4185 arrow : List.of(leftArrowButton, rightArrowButton)) {
                    int x = arrow.method_46426();
                    int y = arrow.method_46427();
                    int w = arrow.method_25368();
                    int h = arrow.method_25364();

                    RenderSystem.setShaderColor(1, 1, 1, 1);
                    RenderSystem.enableBlend();
                    guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

                    class_2561 text = arrow.method_25369();
                    guiGraphics.method_27534(field_22793, text, x + (w / 2), y + (h - 8) / 2, 0xFFFFFF);
                }
            }

            guiGraphics.method_44379(clipX1, clipY1, clipX2, clipY2);

            for (class_4185 formBtn : formButtons) {
                int x = formBtn.method_46426();
                int y = formBtn.method_46427();
                int w = formBtn.method_25368();
                int h = formBtn.method_25364();

                RenderSystem.setShaderColor(1, 1, 1, 1);
                RenderSystem.enableBlend();
                guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

                class_2561 text = formBtn.method_25369();
                guiGraphics.method_27534(field_22793, text, x + (w / 2), y + (h - 8) / 2, 0xFFFFFF);
            }

            guiGraphics.method_44380();
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int midX = bgX + bgWidth / 2;
        int topY = bgY + 80;
        int bottomY = bgY + bgHeight + 20;

        // ✅ Vérifie si la souris est verticalement dans la plage scrollable
        if (mouseY >= topY && mouseY <= bottomY) {
            if (mouseX < midX) {
                leftScrollOffset = Math.max(0, Math.min(leftScrollOffset - (int)(verticalAmount * 10), scrollMaxLeft));
            } else {
                rightScrollOffset = Math.max(0, Math.min(rightScrollOffset - (int)(verticalAmount * 10), scrollMaxRight));
            }
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    /**
     * Estimates Apparition's scroll limits from the entries and biome data so they are set before
     * its renderer first reports them.
     */
    private void calculateScrollHeights() {
        int[] scrolls = WikiTabRenderer.calculateScrollHeights(entries, biomeDetails, bgHeight);
        this.scrollMaxLeft = scrolls[0];
        this.scrollMaxRight = scrolls[1];
    }

    /**
     * Rebuilds the buttons for the forms on formPage and centres them as one row just above the
     * panel bottom.
     */
    private void updateFormButtons(List<String> forms, String currentName) {
        // The old buttons are taken out of the screen before formButtons is cleared. Clearing
        // first would leave the previous page's buttons registered and clickable.
        this.formButtons.forEach(this::method_37066);
        this.formButtons.clear();

        // Page slice example: 14 forms on page 2 give start 12 and end min(14, 18) = 14, so two
        // buttons.
        int start = formPage * FORMS_PER_PAGE;
        int end = Math.min(forms.size(), start + FORMS_PER_PAGE);
        int formButtonY = this.bgY + this.bgHeight - 4;

        List<class_4185> tempButtons = new ArrayList<>();
        int totalWidth = 0;

        for (int i = start; i < end; i++) {
            String form = forms.get(i);
            // The form currently shown gets no button, so a page can hold fewer than six.
            if (form.equals(currentName)) continue;

            // Precondition: each form string holds a [ before a ]; the label is the trimmed text
            // between them, passed through translateForm.
            String rawForm = form.substring(form.indexOf("[") + 1, form.indexOf("]")).trim();
            String labelFr = TropiWikiHelper.translateForm(rawForm);
            int buttonWidth = this.field_22793.method_1727(labelFr) + 14;

            class_4185 button = class_4185.method_46430(class_2561.method_43470(labelFr), b -> {
                // ✅ Recharge exacte de la forme en anglais
                List<PokemonData> newEntries = TropiWikiHelper.getExactSpawnEntries(form);

                // When no spawn entry matches the form, a placeholder entry with ??? fields is
                // built so the screen can still open for that form.
                if (newEntries.isEmpty()) {
                    newEntries = List.of(new PokemonData(
                            TropiWikiHelper.getFrenchNameWithForm(form),
                            "???", "???", "???", "???", "???", "???", "Aucune",
                            null, null, null, form
                    ));
                }

                this.field_22787.method_1507(new WikiResultScreen(newEntries));
            }).method_46434(0, formButtonY, buttonWidth, 18).method_46431();

            tempButtons.add(button);
            // Widths add 6 px gaps and the last gap is removed after the loop, e.g. buttons 50 and
            // 60 wide total 116, so with bgWidth 520 the row starts at bgX + 202.
            totalWidth += buttonWidth + 6;
        }

        if (!tempButtons.isEmpty()) totalWidth -= 6;

        int currentX = this.bgX + (this.bgWidth - totalWidth) / 2;
        for (class_4185 button : tempButtons) {
            button.method_46421(currentX);
            this.method_37063(button);
            this.formButtons.add(button);
            currentX += button.method_25368() + 6;
        }
    }
    /**
     * Drag state: which thumb is held, the mouse y at the press and the column offset at the
     * press.
     */
    private boolean draggingLeftScrollbar = false;
    private boolean draggingRightScrollbar = false;
    private int dragStartY = 0;
    private int initialScrollOffset = 0;

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The visible column runs from bgY + 80 to 20 px above the panel bottom, e.g. 210 px for a
        // 310 px panel.
        int visibleHeight = (bgY + bgHeight - 20) - (bgY + 80);
        int scrollBarWidth = 4;

        // Thumbs are 4 px wide, the left one just left of the panel middle and the right one 20 px
        // from the right edge. Thumb height is visibleHeight squared over content height, at least
        // 20 px, e.g. 210 * 210 / (420 + 210) = 70.
        int scrollBarLeftX = bgX + bgWidth / 2 - 6;
        int scrollBarRightX = bgX + bgWidth - 20;

        // Barre de gauche
        int scrollBarLeftHeight = Math.max(20, (visibleHeight * visibleHeight) / (scrollMaxLeft + visibleHeight));
        // The thumb top moves through the free track in proportion to the offset. An offset of 210
        // out of 420 puts it 70 px below bgY + 80.
        int scrollBarLeftY = bgY + 80 + (int)((float)leftScrollOffset / Math.max(scrollMaxLeft, 1) * (visibleHeight - scrollBarLeftHeight));

        // Barre de droite
        int scrollBarRightHeight = Math.max(20, (visibleHeight * visibleHeight) / (scrollMaxRight + visibleHeight));
        int scrollBarRightY = bgY + 80 + (int)((float)rightScrollOffset / Math.max(scrollMaxRight, 1) * (visibleHeight - scrollBarRightHeight));

        // A press on a thumb starts a drag and records its starting point; the drag handler
        // measures movement from there.
        if (mouseX >= scrollBarLeftX && mouseX <= scrollBarLeftX + scrollBarWidth &&
                mouseY >= scrollBarLeftY && mouseY <= scrollBarLeftY + scrollBarLeftHeight) {
            draggingLeftScrollbar = true;
            dragStartY = (int) mouseY;
            initialScrollOffset = leftScrollOffset;
            return true;
        }

        if (mouseX >= scrollBarRightX && mouseX <= scrollBarRightX + scrollBarWidth &&
                mouseY >= scrollBarRightY && mouseY <= scrollBarRightY + scrollBarRightHeight) {
            draggingRightScrollbar = true;
            dragStartY = (int) mouseY;
            initialScrollOffset = rightScrollOffset;
            return true;
        }
        // Name boxes come from the last Evolutions frame; a hit opens a new screen for that name.
        for (ClickablePokemonName nameBox : evolutionNameHitboxes) {
            if (mouseX >= nameBox.x && mouseX <= nameBox.x + nameBox.width &&
                    mouseY >= nameBox.y && mouseY <= nameBox.y + nameBox.height) {

                // ✅ Récupère l'exact PokemonData correspondant à cette forme
                List<PokemonData> newEntries = TropiWikiHelper.getExactSpawnEntries(nameBox.name());
                if (newEntries.isEmpty()) {
                    // Sinon, cherche le même nom parmi toutes les entrées de spawn
                    newEntries = TropiWikiHelper.getAllSpawnEntries(nameBox.name()).stream()
                            .filter(d -> d.englishName.equalsIgnoreCase(nameBox.name()))
                            .toList();
                }

                // When neither lookup finds entries, the click is still consumed and only logged,
                // so the current screen stays open.
                if (!newEntries.isEmpty()) {
                    this.field_22787.method_1507(new WikiResultScreen(newEntries));
                } else {
                    System.out.println("⚠ Nom cliqué non trouvé : " + nameBox.name());
                }

                return true;
            }
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double dragX, double dragY) {
        int visibleHeight = (bgY + bgHeight - 20) - (bgY + 80);

        if (draggingLeftScrollbar && scrollMaxLeft > 0) {
            int deltaY = (int) mouseY - dragStartY;
            // The offset is rebuilt from the offset at press plus the total drag distance, so
            // rounding never accumulates. The ratio maps thumb travel to content, e.g. 420 / (210
            // - 70) = 3 units per pixel dragged.
            float scrollRatio = (float) scrollMaxLeft / (visibleHeight - Math.max(20, (visibleHeight * visibleHeight) / (scrollMaxLeft + visibleHeight)));
            leftScrollOffset = (int) (initialScrollOffset + deltaY * scrollRatio);
            leftScrollOffset = Math.max(0, Math.min(leftScrollOffset, scrollMaxLeft));
            return true;
        }

        // Same mapping for the right column, using its own limit.
        if (draggingRightScrollbar && scrollMaxRight > 0) {
            int deltaY = (int) mouseY - dragStartY;
            float scrollRatio = (float) scrollMaxRight / (visibleHeight - Math.max(20, (visibleHeight * visibleHeight) / (scrollMaxRight + visibleHeight)));
            rightScrollOffset = (int) (initialScrollOffset + deltaY * scrollRatio);
            rightScrollOffset = Math.max(0, Math.min(rightScrollOffset, scrollMaxRight));
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Any button release ends both drags.
        draggingLeftScrollbar = false;
        draggingRightScrollbar = false;
        return super.method_25406(mouseX, mouseY, button);
    }
}
