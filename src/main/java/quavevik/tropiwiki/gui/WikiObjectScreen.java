/*
 * Shows every item key that Pokémon can drop as a card in a clipped, scrolling list, filtered by
 * the text typed in the search field. Clicking a card toggles it open, listing in two columns each
 * Pokémon that drops the item, with the quantity and chance parsed from that species' drop
 * strings. Clicking one of those names opens a result screen for the Pokémon. Drawing rebuilds
 * clickablePokemonRects, and the click handler reads it, so name clicks use the geometry of the
 * last drawn frame. Card heights are worked out the same way in drawing, scrolling and clicking,
 * and the three copies must stay in step.
 */
package quavevik.tropiwiki.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonData;

public class WikiObjectScreen extends class_437 {

    /**
     * Pixels the card list is shifted up. It resets to 0 whenever the search text changes and is
     * clamped by the wheel handler.
     */
    private int scrollOffset = 0;
    /**
     * Keys of the opened cards. It is not cleared when the search changes, so a card hidden by the
     * filter is still open when it shows again.
     */
    private final Set<String> expandedItems = new HashSet<>();
    /**
     * Used only as the pixels scrolled per wheel step. It is not the card height, which is at
     * least 36.
     */
    private final int itemHeight = 18;
    private class_342 searchField;
    private String searchQuery = "";
    private int bgX;
    private int bgY;
    private int bgWidth;
    private int bgHeight;
    private class_4185 retourButton;
    /**
     * Maps the on-screen bounds of each drawn Pokémon line to its French display name. Rect is a
     * record, so two lines at the same bounds would share one entry.
     */
    private final Map<Rect, String> clickablePokemonRects = new HashMap<>();

    public WikiObjectScreen() {
        super(class_2561.method_43470("Objets dropés par les Pokémon"));
        disableShader();
    }

    /**
     * Closes the object returned by method_3183 and then calls method_3207 on the same renderer,
     * and does nothing when that object is null. It runs in the constructor and again on every
     * frame, so an effect set later is removed again.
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
        method_37067();

        // The panel is the screen minus margins, capped at 520 by 310, and centred. Example: a
        // screen 400 wide gives bgWidth 370 and bgX 15.
        bgWidth = Math.min(this.field_22789 - 30, 520);
        bgHeight = Math.min(this.field_22790 - 60, 310);
        bgX = (this.field_22789 - bgWidth) / 2;
        bgY = (this.field_22790 - bgHeight) / 2;

        // The button is its label width plus 12 px of padding. The search field fills the rest of
        // the top row, up to 20 px from the panel's right edge. Example: bgX 15, bgWidth 370 and a
        // 30 px label give retourX 35, searchX 87 and searchWidth 278.
        int retourWidth = this.field_22793.method_1727("Retour") + 12;
        int retourX = bgX + 20;
        int retourY = bgY + 3;

        retourButton = class_4185.method_46430(
                class_2561.method_43470("Retour"),
                button -> this.field_22787.method_1507(new WikiSearchScreen())
        ).method_46434(retourX, retourY, retourWidth, 18).method_46431();
        method_37063(retourButton);

        int searchX = retourX + retourWidth + 10;
        int searchWidth = bgX + bgWidth - searchX - 20;

        searchField = new class_342(
                this.field_22793, searchX, retourY, searchWidth, 16,
                class_2561.method_43470("Rechercher un objet")
        );
        searchField.method_1880(100);
        searchField.method_1858(true);
        searchField.method_1862(true);
        searchField.method_1852("");
        // Keeps the query trimmed and lowercased, and jumps back to the top so the new, shorter
        // list is not left scrolled past its end.
        searchField.method_1863(text -> {
            searchQuery = text.trim().toLowerCase();
            scrollOffset = 0;
        });

        method_37063(searchField);

        // Focus initial sur le champ de recherche
        method_48265(searchField);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        disableShader();
        searchField.method_25394(guiGraphics, mouseX, mouseY, delta);

        // Cleared before drawing, so only the lines drawn in this frame can be clicked, and closed
        // or scrolled-away cards leave no old targets.
        clickablePokemonRects.clear();

        // Fond texture
        RenderSystem.enableBlend();
        // The background alpha comes from the settings. The colour is reset to opaque afterwards
        // so later drawing is not faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, WikiSettingsScreen.backgroundOpacity);
        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + WikiSettingsScreen.selectedTheme.texture);
        // Drawn 20 px below bgY so the top row of button and search field sits above the texture.
        guiGraphics.method_25290(bg, bgX, bgY + 20, 0.0F, 0.0F, bgWidth, bgHeight, bgWidth, bgHeight);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();

        // Titre
        guiGraphics.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, bgY + 30, 0xFFFFFF);

        // BOUTON RETOUR avec texture
        if (retourButton != null) {
            // The button is drawn again with the theme texture and its label centred, taking text
            // as 8 px high: for h 18 the label sits 5 px down.
            int x = retourButton.method_46426();
            int y = retourButton.method_46427();
            int w = retourButton.method_25368();
            int h = retourButton.method_25364();

            class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.enableBlend();
            guiGraphics.method_25290(texture, x, y, 0.0F, 0.0F, w, h, w, h);

            class_2561 text = retourButton.method_25369();
            guiGraphics.method_27534(this.field_22793, text, x + w / 2, y + (h - 8) / 2, 0xFFFFFF);
        }

        // === Paramètres d'affichage
        int yStart = bgY + 53;
        int yEnd = bgY + bgHeight - 10;

        List<String> filtered = getFilteredItems();
        int y = yStart - scrollOffset;
        int cardWidth = bgWidth - 60;

        // 🔒 ZONE DE CLIPPING
        guiGraphics.method_44379(bgX + 30, yStart, bgX + bgWidth - 30, yEnd);

        for (String itemKey : filtered) {
            // 1) Calcul de la hauteur de la carte (en fonction de l'état "déplié" ou non)
            int baseHeight = 36;
            int extraHeight = 0;
            if (expandedItems.contains(itemKey)) {
                // An open card adds 12 px per row of two names, plus 4. Example: 5 droppers give
                // ceil(2.5) = 3 rows, so 40 extra and a 76 px card. This expects getAllItemDrops
                // to have an entry for every open key.
                int extraLines = (int) Math.ceil(TropiWikiHelper.getAllItemDrops().get(itemKey).size() / 2.0);
                extraHeight = extraLines * 12 + 4;
            }
            int cardHeight = baseHeight + extraHeight;

            // 2) Si la carte est au-dessus de la zone visible, on l’ignore (on avance pour la suivante)
            if (y + cardHeight < yStart) {
                y += cardHeight;
                continue;
            }
            // 3) Si la carte dépasse en bas, on arrête la boucle
            if (y > yEnd) {
                break;
            }

            // --- Rendu de la carte
            class_1799 stack = TropiWikiHelper.getItemStackFromName(itemKey);
            // Shows the raw key when no stack is found for it.
            class_2561 displayName = stack.method_7960() ? class_2561.method_43470(itemKey) : stack.method_7964();

            int cardX = bgX + 35;

            // Fond de la carte
            guiGraphics.method_25294(cardX, y, cardX + cardWidth, y + cardHeight - 4, 0x44000000);

            // Overlay hover
            if (mouseX >= cardX && mouseX <= cardX + cardWidth &&
                    mouseY >= y && mouseY <= y + cardHeight - 4) {
                guiGraphics.method_25294(cardX, y, cardX + cardWidth, y + cardHeight - 4, 0x22FFFFFF);
            }

            // Icône
            if (!stack.method_7960())
                guiGraphics.method_51427(stack, cardX + 5, y + 3);

            // Nom
            guiGraphics.method_25303(this.field_22793, displayName.getString(), cardX + 28, y + 6, 0xFFFFFF);

            // Pokémon dropés
            List<String> pokemons = TropiWikiHelper.getAllItemDrops().get(itemKey);
            // With no drop list, neither names nor the closed-card hint is drawn.
            if (pokemons == null || pokemons.isEmpty()) {
                y += cardHeight;
                continue;
            }

            // Si carte dépliée : affichage Pokémon
            if (expandedItems.contains(itemKey)) {
                int px = cardX + 28;
                int py = y + 18;
                for (int i = 0; i < pokemons.size(); i++) {
                    String pokemon = pokemons.get(i);
                    // --- Extraction du nom de base + forme ---
                    String baseName = pokemon;
                    String forme = null;
                    // Splits a name such as "Name [Form]" into the base, which is translated, and
                    // the bracketed form, which is kept as it is.
                    if (pokemon.contains("[")) {
                        int idx = pokemon.indexOf("[");
                        forme = pokemon.substring(idx).trim(); // "[Variante]"
                        baseName = pokemon.substring(0, idx).trim();
                    }
                    String baseFr = TropiWikiHelper.getFrenchName(baseName);
                    if (baseFr == null) baseFr = baseName;
                    String nameFr = forme != null ? baseFr + " " + forme : baseFr;

                    // Quantité / pourcentage
                    String quantity = "?";
                    String percent = "?";
                    // Each drop string is read as "item (quantity, percent)". Example: "apple
                    // (1-2, 10%)" gives itemName "apple", inside "1-2, 10%", quantity "1-2" and
                    // percent "10%". A later matching entry overwrites an earlier one, and
                    // anything not split into exactly two parts leaves "?".
                    List<String> drops = TropiWikiHelper.getDropsFromSpeciesData(pokemon);
                    String itemKeyEnglish = TropiWikiHelper.getEnglishNameFromFr(itemKey);
                    if (itemKeyEnglish == null) itemKeyEnglish = itemKey; // fallback pour les vanilla
                    // The namespace prefixes are removed so the key compares with the bare item
                    // names in the drop strings.
                    String cleanedItemKeyEnglish = itemKeyEnglish
                            .replace("minecraft:", "")
                            .replace("cobblemon:", "");
                    for (String drop : drops) {
                        if (!drop.contains("(")) continue;
                        int index = drop.indexOf(" (");
                        String itemName = drop.substring(0, index).trim();
                        String inside = drop.substring(index + 2, drop.length() - 1);
                        if (itemName.equalsIgnoreCase(cleanedItemKeyEnglish) || TropiWikiHelper.getFrenchName(itemName).equalsIgnoreCase(itemKey)) {
                            String[] parts = inside.split(",");
                            if (parts.length == 2) {
                                quantity = parts[0].trim();
                                percent = parts[1].trim();
                            }
                        }
                    }

                    String full = nameFr + " (" + quantity + ", " + percent + ")";
                    guiGraphics.method_25303(this.field_22793, full, px, py, 0x55FFFF);
                    // The clickable area is the text width by 10 px, and it stores the French name
                    // with its form.
                    clickablePokemonRects.put(new Rect(px, py, this.field_22793.method_1727(full), 10), nameFr);

                    // Répartition sur 2 colonnes
                    if (i % 2 == 0) {
                        px = bgX + 65 + cardWidth / 2;
                    } else {
                        px = cardX + 28;
                        py += 12;
                    }
                }
            } else {
                // Si carte repliée : message générique
                guiGraphics.method_25303(this.field_22793, "Cliquez pour voir qui le drop", bgX + 48, y + 18, 0xAAAAAA);
            }

            // Avancer à la suivante
            y += cardHeight;
        }
        // Fin de zone de clipping
        guiGraphics.method_44380();
    }

    /**
     * Removes any form, translates the French name to English and loads every spawn entry for it.
     * It does nothing without a translation, and with no entries it opens a placeholder whose
     * fields read "???".
     */
    private void openPokemonPage(String nameFr) {
        // On retire tout "[...]" si jamais il y en a un (cas particulier)
        String baseFr = nameFr;
        if (nameFr.contains("[")) {
            int idx = nameFr.indexOf("[");
            baseFr = nameFr.substring(0, idx).trim();
        }

        // traduction française -> anglais
        String baseEn = TropiWikiHelper.getEnglishNameFromFr(baseFr);
        if (baseEn == null) return;

        // récupère TOUTES les variantes pour ce Pokémon
        List<PokemonData> data = TropiWikiHelper.getAllSpawnEntries(baseEn);

        // affiche directement le résultat (unique ou multiple)
        if (!data.isEmpty()) {
            this.field_22787.method_1507(new WikiResultScreen(data));
        } else {
            // Si vraiment rien trouvé : fallback
            PokemonData fallback = new PokemonData(
                    nameFr, "???", "???", "???", "???", "???",
                    "???", "Aucune", null, null, null, baseEn
            );
            this.field_22787.method_1507(new WikiResultScreen(List.of(fallback)));
        }
    }

    @Override public boolean method_25421() {
        return false;
    }

    @Override public boolean method_25422() {
        return true;
    }

    // Scroll molette
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The visible height is bgHeight - 70, and the total uses the same card heights as
        // drawing. The compound assignment casts back to int. Example: offset 36 with wheel -1
        // becomes 54. The clamp keeps the offset in [0, total - visible], and a list shorter than
        // the view stays at 0.
        int visibleHeight = bgHeight - 70;
        int totalHeight = getFilteredItems().stream()
                .mapToInt(key -> {
                    int baseHeight = 36;
                    if (expandedItems.contains(key)) {
                        int extraLines = (int) Math.ceil(TropiWikiHelper.getAllItemDrops().get(key).size() / 2.0);
                        return baseHeight + extraLines * 12 + 4;
                    }
                    return baseHeight;
                })
                .sum();
        scrollOffset -= verticalAmount * itemHeight;
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalHeight - visibleHeight));
        return true;
    }

    // Clic
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Clicks outside the list area go to the superclass. Name areas are tested first, so
        // clicking a name opens its page rather than closing the card.
        int yStart = bgY + 53;
        int yEnd = bgY + bgHeight - 10;

        if (mouseY < yStart || mouseY > yEnd) {
            return super.method_25402(mouseX, mouseY, button);
        }

        int y = yStart - scrollOffset;

        for (var entry : clickablePokemonRects.entrySet()) {
            if (entry.getKey().contains((int)mouseX, (int)mouseY)) {
                openPokemonPage(entry.getValue());
                return true;
            }
        }

        List<String> filtered = getFilteredItems();
        int cardX = bgX + 35;
        int cardWidth = bgWidth - 60;

        // Walks the cards with the same start, offset and heights as drawing, so the hit test
        // matches what was drawn, and toggles the first card under the pointer.
        for (String itemKey : filtered) {
            int baseHeight = 36;
            int extraLines = expandedItems.contains(itemKey) ? (int) Math.ceil(TropiWikiHelper.getAllItemDrops().get(itemKey).size() / 2.0) : 0;
            int cardHeight = baseHeight + extraLines * 12 + (expandedItems.contains(itemKey) ? 4 : 0);

            if (mouseX >= cardX && mouseX <= cardX + cardWidth &&
                    mouseY >= y && mouseY <= y + cardHeight - 4) {
                if (expandedItems.contains(itemKey)) {
                    expandedItems.remove(itemKey);
                } else {
                    expandedItems.add(itemKey);
                }
                return true;
            }

            y += cardHeight;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Both edges are inclusive, so the area is width + 1 by height + 1 pixels.
     */
    private record Rect(int x, int y, int width, int height) {
        public boolean contains(int px, int py) {
            return px >= x && px <= x + width && py >= y && py <= y + height;
        }
    }

    /**
     * Decomposes to NFD, strips the combining marks and lowercases with the root locale, so
     * "Éclat" becomes "eclat".
     */
    private static String normalize(String input) {
        return Normalizer.normalize(input, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .toLowerCase(Locale.ROOT);
    }

    // Filtrage (avec recherche sans accents côté français ET côté anglais)
    private List<String> getFilteredItems() {
        // Keeps the keys whose normalized key or item display name contains the query, in the
        // order getAllDropKeys returns them. An empty query keeps all keys. When a key has no
        // stack, the raw key is used for display. The list is rebuilt on every call.
        String query = normalize(searchQuery);

        return TropiWikiHelper.getAllDropKeys().stream()
                .filter(key -> {
                    String english = normalize(key); // clé interne anglaise
                    class_1799 stack = TropiWikiHelper.getItemStackFromName(key);
                    String display = stack.method_7960() ? key : normalize(stack.method_7964().getString()); // nom FR affiché
                    return display.contains(query) || english.contains(query);
                })
                .toList();
    }
}
