/*
 * Lets the player pick one of six EV stats, then browse, sort, scroll and open the Pokémon that
 * yield it. The screen has two modes keyed on selectedStat: while it is null, method_25426 adds
 * the stat buttons, and otherwise it adds the name and EV sort buttons. Every change of state
 * updates the fields and calls method_25426 again to rebuild the widgets. method_25394 draws rows
 * from scrollOffset and records the row under the cursor in hoveredEntry, which method_25402 uses
 * to open WikiResultScreen.
 */
package quavevik.tropiwiki.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonData;

public class WikiEVsStatSelectionScreen extends class_437 {
    /**
     * Null selects stat-picking mode; otherwise it holds the evKey given to getPokemonByEVStat,
     * such as "speed", while selectedLabel holds the French label shown in the title.
     */
    private String selectedStat = null;
    private String selectedLabel = null;
    private Map<String, Integer> evData = new LinkedHashMap<>();
    private List<String> entries = new ArrayList<>();
    private int scrollOffset = 0;
    private boolean sortByName = true;
    private boolean ascending = true;
    private int maxVisibleLines = 15;
    private String hoveredEntry = null;

    public WikiEVsStatSelectionScreen() {
        super(class_2561.method_43470("S\u00e9lection d'une statistique EV"));
    }

    @Override
    protected void method_25426() {
        method_37067();

        // Must match the sizing in method_25394. The panel is at most 520 by 310, shrunk to leave
        // 30 px of width and 60 px of height, and centred: a 400 by 300 screen gives a 370 by 240
        // panel at (15, 30) with 11 rows.
        int baseWidth = 520;
        int baseHeight = 310;
        int bgWidth = Math.min(this.field_22789 - 30, baseWidth);
        int bgHeight = Math.min(this.field_22790 - 60, baseHeight);
        int bgX = (this.field_22789 - bgWidth) / 2;
        int bgY = (this.field_22790 - bgHeight) / 2;
        // The rows that method_25394 draws between bgY + 62 and its maxY: 15 at full height.
        maxVisibleLines = (bgHeight - 72) / 16 + 1;

        int centerX = this.field_22789 / 2;

        // With no stat chosen it returns to WikiSearchScreen; otherwise it drops the selection and
        // list and rebuilds in stat-picking mode. The sort key and direction carry over to the
        // next stat.
        this.method_37063(new ColoredReturnButton(bgX + 25, bgY + 1, 80, 20, "Retour", b -> {
            if (selectedStat == null) {
                class_310.method_1551().method_1507(new WikiSearchScreen());
            } else {
                selectedStat = null;
                selectedLabel = null;
                evData.clear();
                entries.clear();
                method_25426();
            }
        }));

        if (selectedStat == null) {
            int spacing = 23;
            int totalButtons = 6;
            int totalHeight = totalButtons * spacing;
            // Centres the 6 × 23 = 138 px column in the panel, shifted down 20 px like the
            // background texture; at full height the first button sits at bgY + 106.
            int startY = bgY + (bgHeight - totalHeight) / 2 + 20;

            addStatButton("PV", "hp", centerX, startY);
            addStatButton("Attaque", "attack", centerX, startY + spacing);
            addStatButton("D\u00e9fense", "defence", centerX, startY + spacing * 2);
            addStatButton("Attaque Sp\u00e9.", "special_attack", centerX, startY + spacing * 3);
            addStatButton("D\u00e9fense Sp\u00e9.", "special_defence", centerX, startY + spacing * 4);
            addStatButton("Vitesse", "speed", centerX, startY + spacing * 5);
        }

        if (selectedStat != null) {
            int triX = bgX + bgWidth - 145;
            // Each sort button selects its key and flips ascending, so switching from name to EV
            // also reverses the direction. Labels are fixed when built, so method_25426 is re-run
            // to refresh the arrows; only the active key can show ▲.
            this.method_37063(new ColoredFormButton(triX, bgY + 25, 70, 16, "Nom " + (sortByName && ascending ? "\u25b2" : "\u25bc"), b -> {
                sortByName = true;
                ascending = !ascending;
                updateSortedEntries();
                method_25426();
            }));

            this.method_37063(new ColoredFormButton(triX + 75, bgY + 25, 50, 16, "EV " + (!sortByName && ascending ? "\u25b2" : "\u25bc"), b -> {
                sortByName = false;
                ascending = !ascending;
                updateSortedEntries();
                method_25426();
            }));
        }
    }

    /**
     * The lambda captures label and evKey, so each button selects its own stat. The new map
     * replaces evData, the scroll returns to the top, and entries are rebuilt before the widgets.
     */
    private void addStatButton(String label, String evKey, int centerX, int y) {
        this.method_37063(new ColoredStatButton(centerX - 100, y, 200, 20, label, b -> {
            this.selectedStat = evKey;
            this.selectedLabel = label;
            this.evData = TropiWikiHelper.getPokemonByEVStat(evKey);
            this.scrollOffset = 0;
            updateSortedEntries();
            this.method_25426();
        }));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        disableShader();
        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, WikiSettingsScreen.backgroundOpacity);

        int baseWidth = 520;
        int baseHeight = 310;
        int bgWidth = Math.min(this.field_22789 - 30, baseWidth);
        int bgHeight = Math.min(this.field_22790 - 60, baseHeight);
        int bgX = (this.field_22789 - bgWidth) / 2;
        int bgY = (this.field_22790 - bgHeight) / 2;

        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + WikiSettingsScreen.selectedTheme.texture);
        // The texture is stretched to the panel and drawn 20 px below bgY, so its bottom edge is
        // bgY + 20 + bgHeight, and maxY sits 16 px above that.
        context.method_25290(bg, bgX, bgY + 20, 0.0F, 0.0F, bgWidth, bgHeight, bgWidth, bgHeight);

        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        String title = selectedStat == null
                ? "S\u00e9lectionnez une statistique EV :"
                : "Pok\u00e9mon donnant des EVs en " + selectedLabel;
        context.method_25300(this.field_22793, title, this.field_22789 / 2, bgY + 30, 0xFFFFFF);

        if (selectedStat != null) {
            // Cleared on each list frame and set only while the cursor is over a drawn row, so a
            // click acts on the row hovered in the last frame.
            hoveredEntry = null;
            int lineHeight = 12;
            int listStartX = bgX + 38;
            int listEndX = bgX + bgWidth - 20;

            int maxY = bgY + 20 + bgHeight - 16;

            int y = bgY + 62;

            for (int i = scrollOffset; i < entries.size(); i++) {
                // The extra 2 px leaves room for the separator drawn under the row, so a row is
                // drawn only if its separator also fits.
                if (y + lineHeight + 2 > maxY) break;

                String[] parts = entries.get(i).split("\u00a7\u00a7");
                String name = parts[0];
                String value = parts[1];

                boolean hovered = mouseX >= listStartX && mouseX <= listEndX && mouseY >= y && mouseY <= y + lineHeight;
                if (hovered) {
                    hoveredEntry = name;
                    context.method_25294(listStartX - 2, y - 1, listEndX, y + lineHeight + 1, 0x33FFFFFF);
                }

                context.method_25303(this.field_22793, name, listStartX, y, hovered ? 0xFFFFAA00 : 0xFFFFFF);
                context.method_25303(this.field_22793, "+" + value, listEndX - 20, y, 0x55FF55);
                context.method_25294(listStartX, y + lineHeight + 1, listEndX, y + lineHeight + 2, 0xFF444444);

                y += lineHeight + 4;
            }
        }

        for (class_364 element : this.method_25396()) {
            if (element instanceof class_4185 button) {
                button.method_25394(context, mouseX, mouseY, delta);
            }
        }
    }

    private void disableShader() {
        class_279 shader = class_310.method_1551().field_1773.method_3183();
        if (shader != null) {
            shader.close();
            class_310.method_1551().field_1773.method_3207();
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Rebuilds the list from evData on every call rather than re-sorting in place, mapping each
     * key through getFrenchName. A null or empty evData returns before the clear, so entries keeps
     * what it held.
     */
    private void updateSortedEntries() {
        if (evData == null || evData.isEmpty()) return;
        entries.clear();
        for (Map.Entry<String, Integer> entry : evData.entrySet()) {
            String frName = TropiWikiHelper.getFrenchName(entry.getKey());
            entries.add(frName + "\u00a7\u00a7" + entry.getValue()); // format interne
        }

        // Name order ignores case. EV order parses the text after the separator, so 12 sorts after
        // 4, not before it as a string comparison would put it.
        Comparator<String> comparator;
        if (sortByName) {
            comparator = Comparator.comparing(s -> s.split("\u00a7\u00a7")[0], String.CASE_INSENSITIVE_ORDER);
        } else {
            comparator = Comparator.comparingInt(s -> Integer.parseInt(s.split("\u00a7\u00a7")[1]));
        }

        // reversed() flips the whole comparator, so descending name order runs Z to A. List.sort
        // is stable, so ties keep evData's iteration order.
        if (!ascending) comparator = comparator.reversed();
        entries.sort(comparator);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (selectedStat != null) {
            // Only the sign matters: a positive verticalAmount moves up one row, and anything
            // else, including 0, moves down one row, however large the step.
            scrollOffset -= verticalAmount > 0 ? 1 : -1;
            // Clamps to [0, size - visible rows]. With 25 entries and 15 rows the offset stays
            // between 0 and 10, and with 15 or fewer it stays 0.
            scrollOffset = Math.max(0, Math.min(scrollOffset, Math.max(0, entries.size() - maxVisibleLines)));
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0, the left button in GLFW numbering, is handled. If getEnglishNameFromFr
        // finds no English name, the click falls through to the superclass, so the buttons still
        // receive it.
        if (selectedStat != null && hoveredEntry != null && button == 0) {
            String enName = TropiWikiHelper.getEnglishNameFromFr(hoveredEntry);
            if (enName != null) {
                List<PokemonData> data = TropiWikiHelper.getAllSpawnEntries(enName);
                if (!data.isEmpty()) {
                    class_310.method_1551().method_1507(new WikiResultScreen(data));
                } else {
                    String fr = TropiWikiHelper.getFrenchName(enName);
                    // With no spawn entries, a one-item list is built. The French name comes from
                    // the English name, unknown fields are "???", conditions read "Aucune", and
                    // the excluded biomes, multipliers and anticonditions are null.
                    PokemonData placeholder = new PokemonData(fr, "???", "???", "???", "???", "???", "???", "Aucune", null, null, null, enName);
                    class_310.method_1551().method_1507(new WikiResultScreen(List.of(placeholder)));
                }
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * The three button classes differ only in the theme texture they take, read from
     * WikiSettingsScreen.selectedTheme when constructed. A theme change therefore shows once
     * method_25426 recreates the buttons. method_48579 stretches the texture to the button and
     * centres the white label 5 px from its top.
     */
    private class ColoredStatButton extends class_4185 {
        private final class_2960 texture = WikiSettingsScreen.selectedTheme.getHistoryButtonTexture();

        public ColoredStatButton(int x, int y, int width, int height, String label, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470(label), onPress, field_40754);
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float partialTick) {
            context.method_25290(texture, this.method_46426(), this.method_46427(), 0.0F, 0.0F, this.method_25368(), this.method_25364(), this.method_25368(), this.method_25364());
            context.method_27534(class_310.method_1551().field_1772, this.method_25369(), this.method_46426() + this.method_25368() / 2, this.method_46427() + 5, 0xFFFFFF);
        }
    }
    private class ColoredReturnButton extends class_4185 {
        private final class_2960 texture = WikiSettingsScreen.selectedTheme.getButtonTexture();

        public ColoredReturnButton(int x, int y, int width, int height, String label, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470(label), onPress, field_40754);
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float partialTick) {
            context.method_25290(texture, this.method_46426(), this.method_46427(), 0.0F, 0.0F, this.method_25368(), this.method_25364(), this.method_25368(), this.method_25364());
            context.method_27534(class_310.method_1551().field_1772, this.method_25369(), this.method_46426() + this.method_25368() / 2, this.method_46427() + 5, 0xFFFFFF);
        }
    }
    private class ColoredFormButton extends class_4185 {
        private final class_2960 texture = WikiSettingsScreen.selectedTheme.getFormButtonTexture();

        public ColoredFormButton(int x, int y, int width, int height, String label, class_4185.class_4241 onPress) {
            super(x, y, width, height, class_2561.method_43470(label), onPress, field_40754);
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float partialTick) {
            context.method_25290(texture, this.method_46426(), this.method_46427(), 0.0F, 0.0F, this.method_25368(), this.method_25364(), this.method_25368(), this.method_25364());
            context.method_27534(class_310.method_1551().field_1772, this.method_25369(), this.method_46426() + this.method_25368() / 2, this.method_46427() + 5, 0xFFFFFF);
        }
    }
}
