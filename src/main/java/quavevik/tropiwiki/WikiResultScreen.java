/*
 * Shows a wiki page for one species, built from a list of PokemonData spawn entries, with
 * tab-dependent content, a return control and an optional paged row of form buttons. method_25426
 * resolves species data from the first entry's English name, falling back to the base form's data,
 * then lays out the panel and creates the return, tab, arrow and form controls. method_25394 draws
 * the panel, the header and the active tab each frame, then paints those controls by hand with
 * theme textures. The tab renderers write the scroll limits and evolution hitboxes that
 * method_25401 and method_25402 read, so wheel and click input act on what was last drawn.
 * Clicking a form or evolution name opens a fresh WikiResultScreen for that name.
 */
package quavevik.tropiwiki;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import quavevik.tropiwiki.data.PokemonData;
import quavevik.tropiwiki.data.PokemonSpeciesData;
import quavevik.tropiwiki.gui.WikiSearchScreen;
import quavevik.tropiwiki.gui.WikiSettingsScreen;
import quavevik.tropiwiki.gui.tabs.WikiTab;
import quavevik.tropiwiki.gui.utils.ModelRenderUtils;

public class WikiResultScreen extends class_437 {

    // === Pokémon species data ===
    private PokemonSpeciesData speciesData;
    /**
     * Evolution chain that contains the shown species; speciesData is picked out of it by name,
     * and the horizontal evolution layout draws every element in list order.
     */
    private List<PokemonSpeciesData> fullEvolutionChain = new ArrayList<>();
    /**
     * Set in method_25426: true when the shown data comes from the base form instead of the exact
     * name.
     */
    private boolean usingBaseFormData = false;

    // === Core display ===
    private final List<PokemonData> entries;
    /**
     * Maps a biome label to its detail lines, loaded once in the constructor; labels missing from
     * it show a single "no detail" line in the spawn tab.
     */
    private final Map<String, List<String>> biomeDetails;

    // === Scrolling ===
    private int leftScrollOffset = 0;
    /**
     * Pixel offsets for the left and right columns; every tab switch resets both to 0, and
     * method_25401 clamps them to 0..scrollMaxLeft and 0..scrollMaxRight.
     */
    private int rightScrollOffset = 0;
    /**
     * Upper bounds for the offsets, rewritten by whichever renderer or calculateScrollHeights ran
     * last; 0 means that column does not scroll.
     */
    private int scrollMaxLeft = 0;
    private int scrollMaxRight = 0;

    // === Background layout ===
    private int bgX, bgY, bgWidth, bgHeight;

    // === Tabs ===
    private WikiTab currentTab = WikiTab.APPARITION;
    /**
     * EnumMap keeps tabs in enum declaration order, which is both the order they are laid out left
     * to right and the order they are painted.
     */
    private final Map<WikiTab, class_4185> tabButtons = new EnumMap<>(WikiTab.class);
    private int leftPos, topPos;

    // === Forms (variants) ===
    private int scrollMaxForms = 0;
    private List<class_4185> formButtons = new ArrayList<>();
    /**
     * Zero-based page of the forms list; page p covers indices p*FORMS_PER_PAGE up to, but
     * excluding, (p+1)*FORMS_PER_PAGE.
     */
    private int formPage = 0;
    private static final int FORMS_PER_PAGE = 6;

    // === Evolution interaction ===
	private final List<ClickablePokemonName> evolutionNameHitboxes = new ArrayList<>();
	/**
	 * A name drawn on the evolutions tab and the screen rectangle that opens it; name is the
	 * English name later passed to getAllSpawnEntries.
	 */
	private record ClickablePokemonName(String name, int x, int y, int width, int height) {}

    // === Top-left Retour button ===
    private class_4185 retourButton;
    // === Navigation for forms ===
    private class_4185 leftArrowButton;
    private class_4185 rightArrowButton;

    /**
     * entries must hold at least one element, since method_25426 and most renderers read
     * entries.get(0); every element is listed on the spawn tab.
     */
    public WikiResultScreen(List<PokemonData> entries) {
        super(class_2561.method_43470("Wiki Pok\u00e9mon"));
        this.entries = entries;
        this.biomeDetails = TropiWikiHelper.getBiomeCategories();
        disableShader();
    }

    /**
     * Form names of the base species, or empty when TropiWikiMod.showForms is off; stays empty
     * until method_25426 runs.
     */
    private List<String> forms = Collections.emptyList();

    /**
     * When method_3183 on field_1773 returns an object, that object is closed and method_3207 is
     * called on field_1773; a null result does nothing. It runs from the constructor, from
     * method_25426 and at the start of every frame.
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
        // Only the first entry's English name drives species lookup, the header and the form list.
        String currentName = entries.get(0).englishName;
        String baseName = TropiWikiHelper.getBaseForm(currentName);

        fullEvolutionChain = TropiWikiHelper.getFullEvolutionChain(currentName);
        speciesData = fullEvolutionChain.stream()
                .filter(d -> d.name != null && d.name.equalsIgnoreCase(currentName))
                .findFirst()
                .orElse(null);

        // Fallback when the exact name is absent from its own chain or has baseHP 0: the base
        // form's chain and entry replace it and the flag is set. Otherwise the flag is true only
        // when the name differs, ignoring case, from its base form. If the base lookup also finds
        // nothing, speciesData stays null and the stats, evolution, ability and move tabs draw
        // nothing.
        if (speciesData == null || speciesData.baseHP == 0) {
            fullEvolutionChain = TropiWikiHelper.getFullEvolutionChain(baseName);
            speciesData = fullEvolutionChain.stream()
                    .filter(d -> d.name != null && d.name.equalsIgnoreCase(baseName))
                    .findFirst()
                    .orElse(null);
            usingBaseFormData = true;
        } else {
            usingBaseFormData = !currentName.equalsIgnoreCase(baseName);
        }

        // The list is fetched for baseName, so every variant of a species gets the same form list.
        forms = TropiWikiMod.showForms
                ? TropiWikiHelper.getFormsFromSpeciesJson(baseName)
                : Collections.emptyList();

        disableShader();

        // === Layout ===
        this.bgWidth = Math.min(this.field_22789 - 30, 520);
        this.bgHeight = Math.min(this.field_22790 - 60, 310);
        bgX = (this.field_22789 - bgWidth) / 2;
        bgY = (this.field_22790 - bgHeight) / 2;

        this.leftPos = bgX;
        this.topPos = bgY;

        // === Retour Button (top-left, transparent style applied in render)
        int retourWidth = this.field_22793.method_1727("Retour") + 12;
        int retourX = bgX + 20;
        int retourY = bgY + 3;

        // The return action opens a new WikiSearchScreen; nothing from this screen is carried
        // over.
        this.retourButton = class_4185.method_46430(class_2561.method_43470("Retour"), b ->
            field_22787.method_1507(new WikiSearchScreen())
        ).method_46434(retourX, retourY, retourWidth, 18).method_46431();
        method_37063(this.retourButton);

        // === Forms Buttons ===
        formButtons.clear();
        int formButtonY = bgY + bgHeight + 2;
        int formButtonXStart = bgX + 10;
        int maxVisibleX = bgX + bgWidth - 10;
        int currentX = formButtonXStart;

        // formButtonY is bgY+bgHeight+2, so the arrows land at bgY+bgHeight-4, the same row that
        // updateFormButtons gives the form buttons.
        int arrowY = formButtonY - 6;

		// Arrows exist only when the forms overflow one page; with six or fewer, leftArrowButton
		// and rightArrowButton stay null, which the paint code checks before drawing them.
		if (forms.size() > FORMS_PER_PAGE) {
		    this.leftArrowButton = class_4185.method_46430(class_2561.method_43470("<"), b -> {
		        // Page index cannot go below 0; each press rebuilds the whole row for the new
		        // page.
		        formPage = Math.max(0, formPage - 1);
		        updateFormButtons(forms, currentName);
		    }).method_46434(bgX +36 , arrowY, 20, 18).method_46431();

		    this.rightArrowButton = class_4185.method_46430(class_2561.method_43470(">"), b -> {
		        // Last page index: 14 forms give ceil(14/6) - 1 = 2, so pages 0, 1 and 2 cover
		        // indices 0-5, 6-11 and 12-13, and presses on the last page leave formPage at 2.
		        int maxPage = (int) Math.ceil(forms.size() / (double) FORMS_PER_PAGE) - 1;
		        formPage = Math.min(maxPage, formPage + 1);
		        updateFormButtons(forms, currentName);
		    }).method_46434(bgX + bgWidth - 56 , arrowY, 20, 18).method_46431();

		    method_37063(leftArrowButton);
		    method_37063(rightArrowButton);
		}
      
		// Builds the row for the current formPage, which is 0 on a newly built screen.
		updateFormButtons(forms, currentName);
		scrollMaxForms = Math.max(0, currentX - maxVisibleX);

        // === Tabs ===
        int tabHeight = 18;
        int spacing = 2;
        int totalWidth = 0;
        Map<WikiTab, Integer> tabWidths = new EnumMap<>(WikiTab.class);

        // Each tab is its label width plus 20 px; totalWidth adds 2 px after every tab and then
        // drops the last gap, so tabs of 60, 70 and 80 give 60+2+70+2+80 = 214.
        for (WikiTab tab : WikiTab.values()) {
            int width = this.field_22793.method_1727(tab.label) + 20;
            tabWidths.put(tab, width);
            totalWidth += width + spacing;
        }
        totalWidth -= spacing;

        // Tabs end 22 px inside the right edge of the panel and share the top row with the return
        // control at bgY+3.
        int tabX = bgX + bgWidth - totalWidth -22;
        int tabY = bgY + 3;

        for (WikiTab tab : WikiTab.values()) {
            int tabWidth = tabWidths.get(tab);
            class_4185 tabButton = class_4185.method_46430(class_2561.method_43470(tab.label), b -> {
                // Clearing the hitboxes stops clicks from reaching evolution names once another
                // tab is shown; zeroed offsets make every tab open at its top, and APPARITION gets
                // scroll limits before its first frame draws.
                currentTab = tab;
                evolutionNameHitboxes.clear();
                leftScrollOffset = 0;
                rightScrollOffset = 0;
                updateTabStyles();
                if (currentTab == WikiTab.APPARITION) calculateScrollHeights();
            }).method_46434(tabX, tabY, tabWidth, tabHeight).method_46431();

            tabButtons.put(tab, tabButton);
            method_37063(tabButton);
            tabX += tabWidth + spacing;
        }

        // currentTab is a field, so if method_25426 runs again on this screen the chosen tab keeps
        // its bold label.
        updateTabStyles();

        if (currentTab == WikiTab.APPARITION) {
            calculateScrollHeights();
        }
    }

    /**
     * Draws nothing; the panel texture is drawn in method_25394 instead.
     */
    public void renderBackground(class_332 guiGraphics) {

    }

    private void updateTabStyles() {
        for (Map.Entry<WikiTab, class_4185> entry : tabButtons.entrySet()) {
            WikiTab tab = entry.getKey();
            class_4185 button = entry.getValue();
            if (tab == currentTab) {
                button.method_25355(class_2561.method_43470("\u00a7l" + tab.label));
            } else {
                button.method_25355(class_2561.method_43470(tab.label));
            }
        }
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Recomputed every frame from the first entry: true when its English name differs exactly,
        // with case, from its base form. This local, not the field, decides whether the info
        // marker appears.
        boolean usingBaseFormData = !entries.get(0).englishName.equals(TropiWikiHelper.getBaseForm(entries.get(0).englishName));

        disableShader(); // Désactive le shader actif avant le dessin


        // === Background principal ===
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, WikiSettingsScreen.backgroundOpacity);
        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + WikiSettingsScreen.selectedTheme.texture);
        guiGraphics.method_25290(bg, bgX, bgY + 20, 0, 0, bgWidth, bgHeight, bgWidth, bgHeight);
        // Resetting to full opacity keeps the fade from reaching anything drawn after the
        // background.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // === Titre + zones scrollables ===
        int leftX = bgX + 40;
        int rightX = bgX + bgWidth / 2 + 10;
        int topY = bgY + 80;

        guiGraphics.method_27534(this.field_22793, class_2561.method_43470("\u00a7l\u00a7nWiki Pok\u00e9mon"), this.field_22789 / 2, bgY + 32, 0xFFFFFF);

        // With no entries only the title and a message are drawn; the tabs, return control and
        // forms row are skipped for that frame.
        if (entries == null || entries.isEmpty()) {
            guiGraphics.method_27534(this.field_22793, class_2561.method_43470("\u00a7cAucune information trouv\u00e9e."), this.field_22789 / 2, topY, 0xFF5555);
            return;
        }

        // === Nom français + anglais + types Pokémon ===
        if (!entries.isEmpty()) {
            PokemonData first = entries.get(0);
            // Header reads as the French name with form, followed by the formatted English name in
            // parentheses, 16 px above the content.
            String fullName = TropiWikiHelper.getFrenchNameWithForm(first.englishName) + " (" + TropiWikiHelper.formatEnglishNameWithForm(first.englishName) + ")";
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a7b" + fullName), bgX + 56, topY - 16, 0x00FFFF);

			if (usingBaseFormData && currentTab != WikiTab.APPARITION) {
			    // Info marker sits 6 px after the name text and appears only on tabs other than
			    // APPARITION, whose data always comes from the entries themselves.
			    int infoX = bgX + 56 + field_22793.method_1727(fullName) + 6;
			    int infoY = bgY + 63;

			    guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a77\u2139"), infoX, infoY, 0xAAAAAA);

			    // Tooltip affiché au survol
			    if (mouseX >= infoX && mouseX <= infoX + 8 && mouseY >= infoY && mouseY <= infoY + 10) {
			        guiGraphics.method_51437(this.field_22793, List.of(
			            class_2561.method_43470("\u00a77Informations provenant de la forme originale")
			        ), Optional.empty(), mouseX, mouseY);
			    }
			}


            // Type icons are 16x16, placed 18 px apart starting 8 px after the name; a type
            // "Water" maps to pokemon_type_icon_water.png, lowercased with Locale.ROOT so the
            // result does not depend on the default locale.
            List<String> types = TropiWikiHelper.getPokemonTypes(first.englishName);
            int iconX = bgX + 56 + field_22793.method_1727(fullName) + 8;
            for (String type : types) {
                String path = "textures/gui/pokemon_type_icon_" + type.toLowerCase(Locale.ROOT) + ".png";
                class_2960 icon = class_2960.method_60655("tropiwiki", path);
                guiGraphics.method_25290(icon, iconX, topY - 20, 0, 0, 16, 16, 16, 16);
                iconX += 18;
            }
        }

        // === Contenu en fonction de l'onglet actif ===
        switch (currentTab) {
            case APPARITION -> renderApparitionTab(guiGraphics, mouseX, mouseY, delta, leftX, rightX, topY);
            case STATISTIQUES -> renderStatistiquesTab(guiGraphics, mouseX, mouseY, delta, leftX, rightX, topY);
            case EVOLUTIONS -> renderEvolutionsTab(guiGraphics, mouseX, mouseY, delta, leftX, rightX, topY);
            case TALENTS -> renderTalentsTab(guiGraphics, mouseX, mouseY, delta, leftX, rightX, topY);
            case ATTAQUES -> renderMovesTab(guiGraphics, mouseX, mouseY, delta, leftX, rightX, topY);
        }

		// === Rendu manuel des boutons d'onglets (onglets du haut uniquement) ===
		for (Map.Entry<WikiTab, class_4185> entry : tabButtons.entrySet()) {
		    WikiTab tab = entry.getKey();
		    class_4185 button = entry.getValue();

		    // Position absolue du bouton
		    int x = button.method_46426();
		    int y = button.method_46427();
		    int w = button.method_25368();
		    int h = button.method_25364();

		    // === Fond transparent depuis le thème actuel
		    class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();
		    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		    RenderSystem.enableBlend();
		    guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

		    // === Texte centré
		    class_2561 text = (tab == currentTab)
		        ? class_2561.method_43470("\u00a7l" + tab.label)
		        : class_2561.method_43470(tab.label);

		    // Centers an 8-pixel text line vertically: with h = 18 the text starts 5 px below the
		    // top edge.
		    guiGraphics.method_27534(this.field_22793, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
		}

		// === Rendu du bouton retour (fond + texte)
		if (retourButton != null) {
		    int x = retourButton.method_46426();
		    int y = retourButton.method_46427();
		    int w = retourButton.method_25368();
		    int h = retourButton.method_25364();

		    class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();
		    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		    RenderSystem.enableBlend();
		    guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

		    class_2561 text = retourButton.method_25369();
		    guiGraphics.method_27534(this.field_22793, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
		}

		// === Rendu des formes régionales (dans une ligne en bas)
		if (TropiWikiMod.showForms && !formButtons.isEmpty()) {
		    int clipX1 = bgX + 6;
		    int clipX2 = bgX + bgWidth - 6;
		    int clipY1 = bgY + bgHeight - 6;
		    int clipY2 = clipY1 + 28;

		    class_2960 texture = WikiSettingsScreen.selectedTheme.getFormButtonTexture();

		    // Arrows use the form texture and are painted before the clip is set, so they are
		    // never cut off.
		    if (forms.size() > FORMS_PER_PAGE && this.leftArrowButton != null && this.rightArrowButton != null) {
				    for (class_4185 arrow : List.of(leftArrowButton, rightArrowButton)) {
					    int x = arrow.method_46426();
					    int y = arrow.method_46427();
					    int w = arrow.method_25368();
					    int h = arrow.method_25364();
	
					    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
					    RenderSystem.enableBlend();
	
					    guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);
	
					    class_2561 text = arrow.method_25369();
					    guiGraphics.method_27534(this.field_22793, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
					}
				}

		    // Form buttons are painted inside the clip, which is released right after the loop.
		    guiGraphics.method_44379(clipX1, clipY1, clipX2, clipY2);

		    for (class_4185 formBtn : formButtons) {
		        int x = formBtn.method_46426();
		        int y = formBtn.method_46427();
		        int w = formBtn.method_25368();
		        int h = formBtn.method_25364();

		        // Rendu des boutons identique aux onglets
		        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
		        RenderSystem.enableBlend();
		        guiGraphics.method_25290(texture, x, y, 0, 0, w, h, w, h);

		        class_2561 text = formBtn.method_25369();
		        guiGraphics.method_27534(this.field_22793, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
		    }

		    guiGraphics.method_44380();
		}

    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Wheel input inside the band from bgY+80 to bgY+bgHeight+20 scrolls the column under the
        // pointer, 10 px per unit of verticalAmount, clamped to the column's limit; e.g. offset
        // 25, limit 40 and an amount of -2 give 45, clamped to 40. The event counts as handled
        // inside the band even when the column cannot scroll, and only goes to super outside it.
        int midX = bgX + bgWidth / 2;
        int topY = bgY + 80;
        int bottomY = bgY + bgHeight + 20;

        if (mouseY >= topY && mouseY <= bottomY) {
            if (mouseX < midX) {
                leftScrollOffset = Math.max(0, Math.min(leftScrollOffset - (int) (verticalAmount * 10), scrollMaxLeft));
            } else {
                rightScrollOffset = Math.max(0, Math.min(rightScrollOffset - (int) (verticalAmount * 10), scrollMaxRight));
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
     * Uppercases only the first character, e.g. "levitate" becomes "Levitate"; null or empty input
     * is returned unchanged.
     */
    private String capitalize(String input) {
        if (input == null || input.isEmpty()) return input;
        return input.substring(0, 1).toUpperCase() + input.substring(1);
    }


    /**
     * Draws spawn details for every entry in the clipped left column and each distinct biome's
     * details in the clipped right column, then sets both scroll limits from the measured heights.
     */
    private void renderApparitionTab(class_332 guiGraphics, int mouseX, int mouseY, float delta, int leftX, int rightX, int topY) {
        int contentHeightLeft = 0;
        int contentHeightRight = 0;

        // === Colonne de gauche : Informations sur l'apparition ===
        guiGraphics.method_44379(bgX, topY, bgX + bgWidth / 2 - 5, bgY + bgHeight - 20);
        int yLeft = topY - leftScrollOffset;
        // LinkedHashMap keeps first-seen order, so entries sharing a nameFr are drawn one after
        // another and the groups keep the order in which they first appear.
        Map<String, List<PokemonData>> grouped = new LinkedHashMap<>();
        for (PokemonData data : entries) {
            grouped.computeIfAbsent(data.nameFr, k -> new ArrayList<>()).add(data);
        }

        // A single placeholder entry with rarity "???", as built by the form buttons for a form
        // with no spawn data, shows a message and returns before either column, so the scroll
        // limits keep their previous values.
        if (entries.size() == 1 && "???".equals(entries.get(0).rarity)) {
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a7cAucune information d'apparition trouv\u00e9e."), leftX, topY, 0xFF5555);
            guiGraphics.method_44380();
            return;
        }

        for (Map.Entry<String, List<PokemonData>> group : grouped.entrySet()) {
            for (PokemonData data : group.getValue()) {
                // Each entry block is six 12-px lines, a 12-px "Conditions :" line, 10 px per
                // condition and 6 px after the separator; two conditions give 72 + 12 + 20 + 6 =
                // 110 px.
                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Raret\u00e9 : " + TropiWikiHelper.translateRarity(data.rarity)), leftX, yLeft, 0xFFD700);
                yLeft += 12;

                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Biomes : \u00a7f" + data.biomes), leftX, yLeft, 0xFFFFFF);
                yLeft += 12;

                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Niveaux : \u00a7f" + data.levelRange), leftX, yLeft, 0xFFFFFF);
                yLeft += 12;

                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Heure : \u00a7f" + TropiWikiHelper.translateTime(data.time)), leftX, yLeft, 0xFFFFFF);
                yLeft += 12;

                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76M\u00e9t\u00e9o : \u00a7f" + TropiWikiHelper.translateWeather(data.weather)), leftX, yLeft, 0xFFFFFF);
                yLeft += 12;

                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Contexte : \u00a7f" + TropiWikiHelper.translateContext(data.context)), leftX, yLeft, 0xFFFFFF);
                yLeft += 12;

                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Conditions :"), leftX, yLeft, 0xFFFFFF);
                yLeft += 12;
                for (String cond : TropiWikiHelper.translateConditions(data.conditions)) {
                    guiGraphics.method_27535(this.field_22793, class_2561.method_43470("  - " + cond), leftX + 6, yLeft, 0xAAAAAA);
                    yLeft += 10;
                }

                // The separator reaches rightX+100, but the clip set above cuts it at the left
                // column's right edge.
                guiGraphics.method_25292(leftX, rightX + 100, yLeft, 0xFF444444);
                yLeft += 6;
            }
        }

        // Subtracting the scrolled start point gives a height that does not depend on the current
        // offset.
        contentHeightLeft = yLeft - (topY - leftScrollOffset);
        guiGraphics.method_44380();

        // === Colonne de droite : Informations sur les biomes ===
        guiGraphics.method_44379(bgX + bgWidth / 2 + 5, topY, bgX + bgWidth, bgY + bgHeight - 20);
        int yRight = topY - rightScrollOffset;
        Set<String> displayedBiomes = new HashSet<>();

        for (PokemonData data : entries) {
            // Biome strings are split on ", "; displayedBiomes lets each label appear once across
            // all entries, so two entries listing the same biome produce one section.
            String[] biomeLabels = data.biomes.split(", ");
            for (String biomeLabel : biomeLabels) {
                if (displayedBiomes.add(biomeLabel)) {
                    guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a7aBiomes pour " + biomeLabel + " :"), rightX, yRight, 0x55FF55);
                    yRight += 12;

                    List<String> details = biomeDetails.getOrDefault(biomeLabel, Collections.emptyList());
                    if (details.isEmpty()) {
                        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("- Aucun d\u00e9tail trouv\u00e9."), rightX + 10, yRight, 0xAAAAAA);
                        yRight += 10;
                    } else {
                        for (String b : details) {
                            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("- " + b), rightX + 10, yRight, 0xAAAAAA);
                            yRight += 10;
                        }
                    }
                    yRight += 5;
                }
            }
        }

        contentHeightRight = yRight - (topY - rightScrollOffset);
        guiGraphics.method_44380();

        // === Mise à jour des limites de scroll ===
        scrollMaxLeft = Math.max(0, contentHeightLeft - (bgHeight - 100));
        scrollMaxRight = Math.max(0, contentHeightRight - (bgHeight - 100));
    }


    /**
     * Draws base stats and EV yield as text on the left and a six-axis radar chart on the right;
     * this tab has no clip and no scrolling.
     */
    private void renderStatistiquesTab(class_332 guiGraphics, int mouseX, int mouseY, float delta, int leftX, int rightX, int topY) {
        if (speciesData == null) return;

        int y = topY;
        
        // === Statistiques de base ===
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Statistiques de base :"), leftX, y, 0xFFFF55); y += 12;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("PV : " + speciesData.baseHP), leftX, y, 0xFFFFFF); y += 10;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("Attaque : " + speciesData.baseAttack), leftX, y, 0xFFFFFF); y += 10;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("D\u00e9fense : " + speciesData.baseDefense), leftX, y, 0xFFFFFF); y += 10;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("Att. Sp\u00e9. : " + speciesData.baseSpAtk), leftX, y, 0xFFFFFF); y += 10;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("D\u00e9f. Sp\u00e9. : " + speciesData.baseSpDef), leftX, y, 0xFFFFFF); y += 10;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("Vitesse : " + speciesData.baseSpeed), leftX, y, 0xFFFFFF); y += 6;

        // === EVs obtenus en le battant ===
        Map<String, Integer> evs = TropiWikiHelper.getEVYield(TropiWikiHelper.getBaseForm(entries.get(0).englishName));
        y += 6;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76EVs obtenus en le battant :"), leftX, y, 0xFFFF55); y += 12;

        Map<String, String> evLabels = Map.of(
            "hp", "PV",
            "attack", "Attaque",
            "defence", "D\u00e9fense",
            "special_attack", "Att. Sp\u00e9.",
            "special_defence", "D\u00e9f. Sp\u00e9.",
            "speed", "Vitesse"
        );

        for (String key : evLabels.keySet()) {
            int value = evs.getOrDefault(key, 0);
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470(evLabels.get(key) + " : +" + value), leftX, y, 0xFFFFFF);
            y += 10;
        }

        // === Radar chart (hexagone à droite) ===
		int centerX = rightX + 60;
		int centerY = topY + 60;
		int radius = 45;
		int maxStat = 180;

		// === Dessin de la grille de fond (gris foncé)
		int[] baseX = new int[6];
		int[] baseY = new int[6];
		for (int i = 0; i < 6; i++) {
		    double angle = Math.toRadians(60 * i - 90);
		    baseX[i] = centerX + (int)(Math.cos(angle) * radius);
		    baseY[i] = centerY + (int)(Math.sin(angle) * radius);
		}

		// The dark grid is filled as six triangles fanned around the center, one per pair of
		// neighbouring vertices.
		for (int i = 0; i < 6; i++) {
		    int next = (i + 1) % 6;
		    ModelRenderUtils.fillTriangle(guiGraphics, centerX, centerY, baseX[i], baseY[i], baseX[next], baseY[next], 0xFF333333);
		}

		// === Calcul des valeurs en float pour une vraie interpolation
		float[] values = new float[]{
		    speciesData.baseHP / (float) maxStat,
		    speciesData.baseAttack / (float) maxStat,
		    speciesData.baseDefense / (float) maxStat,
		    speciesData.baseSpAtk / (float) maxStat,
		    speciesData.baseSpDef / (float) maxStat,
		    speciesData.baseSpeed / (float) maxStat
		};

		// === Préparer les points pour le polygone coloré (valeurs réelles)
		int[] pointsX = new int[6];
		int[] pointsY = new int[6];
		for (int i = 0; i < 6; i++) {
		    double angle = Math.toRadians(60 * i - 90);
		    float val = values[i];
		    pointsX[i] = Math.round(centerX + (float)(Math.cos(angle) * radius * val));
		    pointsY[i] = Math.round(centerY + (float)(Math.sin(angle) * radius * val));
		}

		// === Axes du centre vers chaque sommet
		int[] axisX = new int[6];
		int[] axisY = new int[6];
		for (int i = 0; i < 6; i++) {
		    double angle = Math.toRadians(60 * i - 90);
		    axisX[i] = Math.round(centerX + (float)(Math.cos(angle) * radius));
		    axisY[i] = Math.round(centerY + (float)(Math.sin(angle) * radius));
		}

		// === Dessin du polygone coloré (vert)
		for (int i = 0; i < 6; i++) {
		    int next = (i + 1) % 6;
		    ModelRenderUtils.drawLine(guiGraphics, pointsX[i], pointsY[i], pointsX[next], pointsY[next], 0xFF00FF00);
		}

		// === Affichage des axes AU-DESSUS du polygone
		for (int i = 0; i < 6; i++) {
		    ModelRenderUtils.drawLine(guiGraphics, centerX, centerY, axisX[i], axisY[i], 0xFF777777);
		}

		// === Libellés (PV, Atk, etc.)
		String[] labels = new String[]{"PV", "Atk", "D\u00e9f", "Att. Sp\u00e9", "D\u00e9f. Sp\u00e9", "Vit."};
		// Labels sit 55 px out (radius plus 10) along each axis, shifted 10 px left and 4 px up
		// from that point.
		for (int i = 0; i < 6; i++) {
		    double angle = Math.toRadians(60 * i - 90);
		    int labelX = centerX + (int)(Math.cos(angle) * (radius + 10));
		    int labelY = centerY + (int)(Math.sin(angle) * (radius + 10));
		    guiGraphics.method_27535(this.field_22793, class_2561.method_43470(labels[i]), labelX - 10, labelY - 4, 0xAAAAAA);
		}

    }


	/**
	 * Shows either the current species with its direct evolutions stacked in a scrollable column,
	 * or the whole chain side by side, and records a clickable rectangle for every name drawn.
	 */
	private void renderEvolutionsTab(class_332 guiGraphics, int mouseX, int mouseY, float delta, int leftX, int rightX, int topY) {
	    if (speciesData == null) return;
	
	    // Hitboxes are rebuilt every frame so they follow the current layout and scroll offset.
	    evolutionNameHitboxes.clear();
	
	    String baseEng = entries.get(0).englishName;
	    String baseFr = TropiWikiHelper.getFrenchName(baseEng);
	    List<String> evols = speciesData.evolutions;
	    List<String> conds = speciesData.evolutionConditions;
	
	    // More than one direct evolution selects the vertical layout; zero or one uses the
	    // horizontal chain.
	    boolean useVerticalLayout = evols.size() > 1;
	
	    // === Aucune pré-évolution ni évolution ===
	    if (fullEvolutionChain.size() == 1 && evols.isEmpty()) {
	        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a77Ce Pok\u00e9mon ne poss\u00e8de pas d'\u00e9volution."), leftX, topY, 0xAAAAAA);
	        return;
	    }
	
	    // === Cas vertical (plusieurs evols) ===
		if (useVerticalLayout) {
		    int boxX = (this.field_22789 / 2) - 40;
		    int evolutionOffsetX = 40;
		    int boxY = topY + 20;
		
		    // === Pokémon actuel centré
		    guiGraphics.method_25294(boxX - 140, boxY + 15, boxX - 10, boxY + 45, 0xCC000000);
		    guiGraphics.method_27534(this.field_22793, class_2561.method_43470("\u00a7f" + baseFr + " (" + baseEng + ")"), boxX - 75, boxY + 25, 0xFFFFFF);
		    // Centered text's hitbox: left edge is the center minus half the text width, top is
		    // the text's y, and height is fixed at 10 px.
		    evolutionNameHitboxes.add(new ClickablePokemonName(baseEng, boxX - 75 - this.field_22793.method_1727(baseFr + " (" + baseEng + ")") / 2, boxY + 25,
		            this.field_22793.method_1727(baseFr + " (" + baseEng + ")"), 10));
		
		    // === Scroll vertical affiché une seule fois autour de la colonne des évolutions
		    int scrollAreaTop = topY;
		    int scrollAreaBottom = bgY + bgHeight - 20;
		    guiGraphics.method_44379(bgX + bgWidth / 2 - 90, scrollAreaTop, bgX + bgWidth - 5, scrollAreaBottom);
		
		    // Only the evolution column scrolls, using rightScrollOffset; its clip starts 90 px
		    // left of the panel center so the arrows stay visible.
		    int yStart = scrollAreaTop - rightScrollOffset;
		    int contentHeight = 0;
		
		    for (int i = 0; i < evols.size(); i++) {
		        String evoEng = evols.get(i);
		        String evoFr = TropiWikiHelper.getFrenchName(evoEng);
		        // Conditions pair with evolutions by index; an evolution with no condition at its
		        // index gets an empty string to translate.
		        String condString = conds.size() > i ? conds.get(i) : "";
		        List<String> translated = TropiWikiHelper.translateConditions(condString);
		        // Lines whose lowercase text contains "variant" or "inconnu" are dropped, and an
		        // empty result becomes a single "Aucune condition" line.
		        translated = translated.stream()
		                .filter(cond -> !cond.toLowerCase().contains("variant") && !cond.toLowerCase().contains("inconnu"))
		                .toList();
		        if (translated.isEmpty()) translated = List.of("Aucune condition");

		
		        // Block height is the 30-px box, 10 px per condition line and a 10-px gap; two
		        // lines give 60 px, and the blocks' sum drives the scroll limit below.
		        int blockHeight = 30 + translated.size() * 10 + 10;
		
		        // Flèche vers la droite
		        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u2192"), boxX + 10, yStart + 10, 0xFFFFFF);
		
		        // Nom de l'évolution
		        int evoBoxX = boxX + evolutionOffsetX;
		        guiGraphics.method_25294(evoBoxX, yStart, evoBoxX + 130, yStart + 30, 0xCC000000);
		        guiGraphics.method_27534(this.field_22793, class_2561.method_43470("\u00a7f" + evoFr + " (" + evoEng + ")"), evoBoxX + 65, yStart + 10, 0xFFFFFF);
		
		        evolutionNameHitboxes.add(new ClickablePokemonName(evoEng, evoBoxX + 65 - this.field_22793.method_1727(evoFr + " (" + evoEng + ")") / 2, yStart + 10,
		                this.field_22793.method_1727(evoFr + " (" + evoEng + ")"), 10));
		
		        // Affichage des conditions
		        int condY = yStart + 35;
		        for (String line : translated) {
					if (line.toLowerCase().contains("variant") || line.toLowerCase().contains("inconnu")) continue;
		            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76" + line), evoBoxX + 6, condY, 0xFFFF00);
		            condY += 10;
		        }
		
		        yStart += blockHeight;
		        contentHeight += blockHeight;
		    }
		
		    guiGraphics.method_44380();
		    // Visible height is the clip's height, bgHeight - 100.
		    scrollMaxRight = Math.max(0, contentHeight - (scrollAreaBottom - scrollAreaTop));
		}

	
	    // === Cas horizontal (fallback ou simple évolution linéaire) ===
	    else {
	        // n boxes of 130 px with 30-px gaps are centered on the screen width; a chain of three
	        // needs 3*130 + 2*30 = 450 px.
	        int boxWidth = 130;
	        int spacing = 30;
	        int baseY = topY + 20;
	
	        int totalWidth = fullEvolutionChain.size() * boxWidth + (fullEvolutionChain.size() - 1) * spacing;
	        int startX = (this.field_22789 - totalWidth) / 2;
	
	        for (int i = 0; i < fullEvolutionChain.size(); i++) {
	            PokemonSpeciesData data = fullEvolutionChain.get(i);
	            String eng = data.name;
	            String fr = TropiWikiHelper.getFrenchName(eng);
	            int boxX = startX + i * (boxWidth + spacing);
	
	            guiGraphics.method_25294(boxX, baseY, boxX + boxWidth, baseY + 30, 0xCC000000);
	            guiGraphics.method_27534(this.field_22793, class_2561.method_43470("\u00a7f" + fr + " (" + eng + ")"), boxX + boxWidth / 2, baseY + 10, 0xFFFFFF);
	            evolutionNameHitboxes.add(new ClickablePokemonName(eng, boxX + boxWidth / 2 - this.field_22793.method_1727(fr + " (" + eng + ")") / 2, baseY + 10,
	                    this.field_22793.method_1727(fr + " (" + eng + ")"), 10));
	
	            // Each box after the first gets an arrow in the gap before it, with conditions
	            // taken from the previous species' evolutionConditions at the index where this
	            // name appears in its evolutions; a missing name, a missing index or an empty
	            // translation leaves "Aucune condition".
	            if (i > 0) {
	                PokemonSpeciesData prev = fullEvolutionChain.get(i - 1);
	                int arrowX = boxX - spacing + 5;
	                int arrowY = baseY + 12;
	                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u2192"), arrowX, arrowY, 0xFFFFFF);
	
	                List<String> translatedConds = List.of("Aucune condition");
	                if (prev.evolutions.contains(data.name)) {
	                    int idx = prev.evolutions.indexOf(data.name);
	                    if (idx < prev.evolutionConditions.size()) {
	                        String condString = prev.evolutionConditions.get(idx);
	                        List<String> translated = TropiWikiHelper.translateConditions(condString);
	                        if (!translated.isEmpty()) {
	                            translatedConds = translated;
	                        }
	                    }
	                }
	
	                // Conditions are listed under the arrow starting 42 px below the boxes' top,
	                // 10 px per line.
	                int condY = baseY + 42;
	                for (String line : translatedConds) {
	                    if (line.toLowerCase().contains("variant") || line.toLowerCase().contains("inconnu")) continue;

	                    guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76" + line), arrowX - 5, condY, 0xFFFF00);
	                    condY += 10;
	                }
	            }
	        }
	    }
	}

    /**
     * Lists each ability with its display name and description lines, separated by thin rules;
     * this tab is neither clipped nor scrolled.
     */
    private void renderTalentsTab(class_332 guiGraphics, int mouseX, int mouseY, float delta, int leftX, int rightX, int topY) {
        if (speciesData == null) return;

        int y = topY;
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Talents :"), leftX, y, 0xFFFF55); y += 12;

        if (speciesData.abilities.isEmpty()) {
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("- Aucun talent trouv\u00e9."), leftX + 10, y, 0xAAAAAA);
            return;
        }

        for (String ability : speciesData.abilities) {
            boolean isHidden = ability.startsWith("\u00a7o");
            String cleanName = ability.replace("\u00a7o", "").toLowerCase(Locale.ROOT);

            JsonObject abilityInfo = TropiWikiHelper.getAbilityInfo(cleanName);

            // Without ability info or a "name" field the key is capitalized; without a
            // "description" field a fixed placeholder text is shown.
            String displayName = abilityInfo != null && abilityInfo.has("name")
                ? abilityInfo.get("name").getAsString()
                : capitalize(cleanName);

            String description = abilityInfo != null && abilityInfo.has("description")
                ? abilityInfo.get("description").getAsString()
                : "Description inconnue.";

            int titleColor = isHidden ? 0xCC99FF : 0x66CCFF;
            guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u25cf " + displayName + (isHidden ? " (Talent cach\u00e9)" : "")), leftX + 10, y, titleColor); y += 12;

            // The regex matches the two-character text backslash plus n, not a real newline, so a
            // description holding that text splits there into separate lines.
            for (String line : description.split("\\\\n")) {
                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("   " + line), leftX + 14, y, 0xAAAAAA);
                y += 10;
            }

            y += 4;
            int guiRight = bgX + bgWidth - 20;
            guiGraphics.method_25294(leftX + 10, y, guiRight, y + 1, 0xFF444444);
            y += 6;
        }
    }

    /**
     * Level-up moves fill the left column and "tm:" or "tutor:" moves the right one; both columns
     * are clipped and scrolled independently.
     */
    private void renderMovesTab(class_332 guiGraphics, int mouseX, int mouseY, float delta, int leftX, int rightX, int topY) {
        if (speciesData == null) return;

        int yLeft = topY - leftScrollOffset;
        int yRight = topY - rightScrollOffset;

        guiGraphics.method_44379(bgX, topY, bgX + bgWidth / 2 - 5, bgY + bgHeight - 20);
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76Par mont\u00e9e de niveau :"), leftX, yLeft, 0xFFFF55);
        yLeft += 12;
        for (String move : speciesData.moves) {
            // Only entries starting with digits and a colon count as level-up moves; the split
            // limit of 2 keeps any later colons in the name, so "12:tackle" gives level "12" and
            // name "tackle".
            if (move.matches("^\\d+:.*")) {
                String[] parts = move.split(":", 2);
                String level = parts[0];
                String name = parts[1];
                String translated = TropiWikiHelper.getTranslatedMove(name);
                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a7fNiv " + level + " - " + translated), leftX + 10, yLeft, 0xFFFFFF);
                yLeft += 10;
            }
        }
        guiGraphics.method_44380();

        // === Droite ===
        guiGraphics.method_44379(bgX + bgWidth / 2 + 5, topY, bgX + bgWidth, bgY + bgHeight - 20);
        guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a76\u00a76Par CT/CS et Maitre des capacit\u00e9s :"), rightX, yRight, 0xFFFFAA);

        yRight += 12;
        for (String move : speciesData.moves) {
            // "tm:" and "tutor:" prefixes are cut off by their lengths, 3 and 6 characters;
            // entries in any other form are not listed in either column.
            if (move.startsWith("tm:")) {
                String name = move.substring(3);
                String translated = TropiWikiHelper.getTranslatedMove(name);
                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("\u00a7fCT/CS - " + translated), rightX + 10, yRight, 0xFFFFFF);
                yRight += 10;
            } else if (move.startsWith("tutor:")) {
                String name = move.substring(6);
                String translated = TropiWikiHelper.getTranslatedMove(name);
                guiGraphics.method_27535(this.field_22793, class_2561.method_43470("Ma\u00eetre capa. - " + translated), rightX + 10, yRight, 0xFFFFFF);
                yRight += 10;
            }
        }
        guiGraphics.method_44380();

        int contentHeightLeft = yLeft - (topY - leftScrollOffset);
        int contentHeightRight = yRight - (topY - rightScrollOffset);

        // The visible height is that of the clip, topY to bgY+bgHeight-20, as in the APPARITION
        // tab: bgHeight-100.
        scrollMaxLeft = Math.max(0, contentHeightLeft - (bgHeight - 100));
        scrollMaxRight = Math.max(0, contentHeightRight - (bgHeight - 100));
    }

    /**
     * Greedy word wrap on single spaces: a word that would push the line, trailing space included,
     * past maxWidth starts a new line. The final line is always added, so the result has at least
     * one element.
     */
    private List<String> wrapText(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder currentLine = new StringBuilder();

        for (String word : text.split(" ")) {
            if (this.field_22793.method_1727(currentLine + word) > maxWidth) {
                lines.add(currentLine.toString().trim());
                currentLine = new StringBuilder(word + " ");
            } else {
                currentLine.append(word).append(" ");
            }
        }
        lines.add(currentLine.toString().trim());
        return lines;
    }

    /**
     * Estimates APPARITION scroll limits without drawing, using the same per-line heights as
     * renderApparitionTab, so the wheel works before that tab's first frame; the next render
     * replaces both limits with measured values.
     */
    private void calculateScrollHeights() {
        int contentHeightLeft = 0;
        int contentHeightRight = 0;

        Map<String, List<PokemonData>> grouped = new LinkedHashMap<>();
        for (PokemonData data : entries) {
            grouped.computeIfAbsent(data.nameFr, k -> new ArrayList<>()).add(data);
        }

        // === Colonne de gauche : apparition
        if (entries.size() == 1 && "???".equals(entries.get(0).rarity)) {
            contentHeightLeft += 12;
        } else {
            for (Map.Entry<String, List<PokemonData>> group : grouped.entrySet()) {
                for (PokemonData data : group.getValue()) {
                    // Per entry: six 12-px detail lines, the 12-px "Conditions :" line, 10 px per
                    // condition and 6 px for the separator.
                    contentHeightLeft += 12 * 6;
                    contentHeightLeft += 12;
                    contentHeightLeft += 10 * TropiWikiHelper.translateConditions(data.conditions).size();
                    contentHeightLeft += 6;
                }
            }
        }

        // === Colonne de droite : biomes
        Set<String> displayedBiomes = new HashSet<>();
        for (PokemonData data : entries) {
            String[] biomeLabels = data.biomes.split(", ");
            for (String biomeLabel : biomeLabels) {
                if (displayedBiomes.add(biomeLabel)) {
                    contentHeightRight += 12;
                    List<String> details = biomeDetails.getOrDefault(biomeLabel, Collections.emptyList());
                    // Math.max counts the single "no detail" line drawn when a biome has no
                    // details.
                    contentHeightRight += Math.max(10, details.size() * 10);
                    contentHeightRight += 5;
                }
            }
        }

        // === Applique la hauteur max de scroll
        this.scrollMaxLeft = Math.max(0, contentHeightLeft - (bgHeight - 68));
        this.scrollMaxRight = Math.max(0, contentHeightRight - (bgHeight - 68));
    }

	/**
	 * Builds the buttons for the current page, leaving out the form equal to currentName (exact
	 * match, case included), so a page can hold fewer than six buttons.
	 */
	private void updateFormButtons(List<String> forms, String currentName) {
	    // Old form buttons are taken out of the screen before formButtons is cleared. Clearing
	    // first would lose the references needed to find and remove them, and each page turn would
	    // stack more buttons.
	    this.formButtons.forEach(this::method_37066);
	    this.formButtons.clear();
	
	    // Page 2 of 14 forms gives start 12 and end min(14, 18) = 14.
	    int start = formPage * FORMS_PER_PAGE;
	    int end = Math.min(forms.size(), start + FORMS_PER_PAGE);
	    int formButtonY = bgY + bgHeight - 4;
	
	    List<class_4185> tempButtons = new ArrayList<>();
	    int totalWidth = 0;
	
	    for (int i = start; i < end; i++) {
	        String form = forms.get(i);
	        if (form.equals(currentName)) continue;
	
	        // Button label is the text between the first '[' and the first ']', trimmed and then
	        // translated.
	        String rawForm = form.substring(form.indexOf("[") + 1, form.indexOf("]")).trim();
	        String labelFr = TropiWikiHelper.translateForm(rawForm);
	        int buttonWidth = this.field_22793.method_1727(labelFr) + 14;
	
	        class_4185 button = class_4185.method_46430(class_2561.method_43470(labelFr), b -> {
	            List<PokemonData> newEntries = TropiWikiHelper.getAllSpawnEntries(form);
	            // A form with no spawn entries opens with "???" fields, since setup reads the first.
	            if (newEntries.isEmpty()) newEntries = List.of(new PokemonData(TropiWikiHelper.getFrenchNameWithForm(form),
	                    "???", "???", "???", "???", "???", "???", "Aucune", null, null, null, form));
	            this.field_22787.method_1507(new WikiResultScreen(newEntries));
	        }).method_46434(0, formButtonY, buttonWidth, 18).method_46431();
	
	        tempButtons.add(button);
	        totalWidth += buttonWidth + 6;
	    }
	
	    if (!tempButtons.isEmpty()) {
	        totalWidth -= 6; // Enlever espace après le dernier
	    }
	
	    // Row is centered in the panel: widths 50 and 60 give 50 + 6 + 60 = 116, so with bgWidth
	    // 520 the first button starts at bgX + 202.
	    int currentX = bgX + (bgWidth - totalWidth) / 2;
	
	    for (class_4185 button : tempButtons) {
	        button.method_46421(currentX);
	        this.method_37063(button);
	        this.formButtons.add(button);
	        currentX += button.method_25368() + 6;
	    }
	}

	@Override
	public boolean method_25402(double mouseX, double mouseY, int button) {
	    for (ClickablePokemonName entry : evolutionNameHitboxes) {
	        if (mouseX >= entry.x && mouseX <= entry.x + entry.width &&
	            mouseY >= entry.y && mouseY <= entry.y + entry.height) {
	
	            List<PokemonData> data = TropiWikiHelper.getAllSpawnEntries(entry.name);
	            if (!data.isEmpty()) {
	                class_310.method_1551().method_1507(new WikiResultScreen(data));
	                return true;
	            }
	        }
	    }
	    return super.method_25402(mouseX, mouseY, button);
	}

}
