/*
 * Builds the mod's settings screen, where toggles, sliders and a cycling theme button write
 * straight into public static fields that other screens read, such as the theme and the background
 * opacity. method_25426 lays the widgets out in 25-pixel rows inside a centred panel, and
 * method_25394 draws the themed panel, a label beside each row and each widget. Settings persist
 * as key:value lines: saveSettings writes them and loadSettingsStatic reads them back into the
 * static fields, so that load has to run before other code reads those fields for saved values to
 * show.
 */
package quavevik.tropiwiki.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Optional;

import net.minecraft.class_2561;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5676;

import quavevik.tropiwiki.TropiWikiMod;

public class WikiSettingsScreen extends class_437 {

    /**
     * Panel bounds, computed in method_25426 and reused by method_25394 for the background, title
     * and row labels.
     */
    private int bgX, bgY, bgWidth, bgHeight;


    private class_5676<Boolean> suggestionsButton;
    /**
     * Position of the draggable notification box while this screen is open; the mouse handlers
     * copy it into the static settings when a drag ends.
     */
    private int notificationX = 10;
    private int notificationY = 10;
    private boolean settingPosition = false;
    private boolean draggingNotification = false;

    /**
     * Resolved against the game directory; loadSettingsStatic builds the same path on its own, so
     * both must change together.
     */
    private static final File configFile = new File(class_310.method_1551().field_1697, "config/TropiWiki/settings.json");


    public static int notificationXSetting = 10;
    public static int notificationYSetting = 10;



    /**
     * Each constant names its panel background texture, and the getters below map the same
     * constant to matching textures under the tropiwiki namespace. Constant names are what
     * saveSettings stores, so renaming one makes a saved theme fail to match on load.
     */
    public enum WikiThemeColor {
        Rouge("wiki_background_red.png"),
        Bleu("wiki_background_blue.png"),
        Jaune("wiki_background_yellow.png"),
        Vert("wiki_background_green.png"),
        Rose("wiki_background_pink.png"),
        Violet("wiki_background_purple.png"),
        Noir("wiki_background_black.png");

        public final String texture;



        WikiThemeColor(String texture) {
            this.texture = texture;
        }

        @Override
        public String toString() {
            // Capitalises the first letter and lowercases the rest, so Violet stays Violet; this
            // is the text the colour cycling button shows.
            return name().substring(0, 1).toUpperCase() + name().substring(1).toLowerCase();
        }
        public class_2960 getButtonTexture() {
            return switch (this) {
                case Rouge -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_red.png");
                case Bleu -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_blue.png");
                case Jaune -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_yellow.png");
                case Vert -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_green.png");
                case Rose -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_pink.png");
                case Violet -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_purple.png");
                case Noir -> class_2960.method_60655("tropiwiki", "textures/gui/bouton_black.png");
            };
        }
        public class_2960 getFormButtonTexture() {
            return switch (this) {
                case Rouge -> class_2960.method_60655("tropiwiki", "textures/gui/form_red.png");
                case Bleu -> class_2960.method_60655("tropiwiki", "textures/gui/form_blue.png");
                case Jaune -> class_2960.method_60655("tropiwiki", "textures/gui/form_yellow.png");
                case Vert -> class_2960.method_60655("tropiwiki", "textures/gui/form_green.png");
                case Rose -> class_2960.method_60655("tropiwiki", "textures/gui/form_pink.png");
                case Violet -> class_2960.method_60655("tropiwiki", "textures/gui/form_purple.png");
                case Noir -> class_2960.method_60655("tropiwiki", "textures/gui/form_black.png");
            };
        }
        /**
         * method_25394 uses this texture for every button and cycling button on this screen.
         */
        public class_2960 getHistoryButtonTexture() {
            return switch (this) {
                case Rouge -> class_2960.method_60655("tropiwiki", "textures/gui/history_red.png");
                case Bleu -> class_2960.method_60655("tropiwiki", "textures/gui/history_blue.png");
                case Jaune -> class_2960.method_60655("tropiwiki", "textures/gui/history_yellow.png");
                case Vert -> class_2960.method_60655("tropiwiki", "textures/gui/history_green.png");
                case Rose -> class_2960.method_60655("tropiwiki", "textures/gui/history_pink.png");
                case Violet -> class_2960.method_60655("tropiwiki", "textures/gui/history_purple.png");
                case Noir -> class_2960.method_60655("tropiwiki", "textures/gui/history_black.png");
            };
        }
        public class_2960 getDisplayPokemonTexture() {
            return switch (this) {
                case Rouge -> class_2960.method_60655("tropiwiki", "textures/gui/display_red.png");
                case Bleu -> class_2960.method_60655("tropiwiki", "textures/gui/display_blue.png");
                case Jaune -> class_2960.method_60655("tropiwiki", "textures/gui/display_yellow.png");
                case Vert -> class_2960.method_60655("tropiwiki", "textures/gui/display_green.png");
                case Rose -> class_2960.method_60655("tropiwiki", "textures/gui/display_pink.png");
                case Violet -> class_2960.method_60655("tropiwiki", "textures/gui/display_purple.png");
                case Noir -> class_2960.method_60655("tropiwiki", "textures/gui/display_black.png");
            };
        }
    }

    /**
     * These initial values are also what the reset button restores; loadSettingsStatic overwrites
     * them when the file exists.
     */
    public static boolean showSuggestions = false;
    public static int historySize = 8;
    public static float backgroundOpacity = 0.5f;
    public static WikiThemeColor selectedTheme = WikiThemeColor.Rouge;
    public static boolean showConditionChecks = true;

    public WikiSettingsScreen() {
        super(class_2561.method_43470("TropiWiki - Paramètres"));
    }

    @Override
    protected void method_25426() {
        method_37067();

        // With a 854 by 480 screen: bgWidth = min(824, 520) = 520, bgHeight = min(420, 310) = 310,
        // bgX = 167, bgY = 85.
        bgWidth = Math.min(this.field_22789 - 30, 520);
        bgHeight = Math.min(this.field_22790 - 60, 310);
        bgX = (this.field_22789 - bgWidth) / 2;
        bgY = (this.field_22790 - bgHeight) / 2;


        // Rows start 60 pixels into the panel and step by 25, while method_25394 draws each row's
        // label at bgY + 65 + 25·n, 5 pixels below its widget's top, so adding or removing a row
        // means changing both places.
        int y = bgY + 60;
        // Continuing the example: sliderWidth = 520 / 2 + 20 = 280 and sliderX = 167 + 520 − 280 −
        // 30 = 377, putting the widgets in the right part of the panel.
        int sliderWidth = this.bgWidth / 2 + 20;
        int sliderX = bgX + bgWidth - sliderWidth - 30;

        // – Suggestions
        class_5676<Boolean> suggestionsBtn = class_5676
                .method_32613(showSuggestions)
                .method_32616()
                .method_32617(sliderX, y, sliderWidth, 20, class_2561.method_43473(), (btn, val) -> showSuggestions = val);
        // Only changes the field in memory; the file is written later by Retour or method_25422.
        method_37063(suggestionsBtn);
        y += 25;

        // A plain button rather than a cycling one, so it flips TropiWikiMod.showForms itself and
        // then rebuilds its own label to show the new state.
        class_4185 formsToggle = class_4185.method_46430(class_2561.method_43470(getFormsLabel()), b -> {
                    TropiWikiMod.showForms = !TropiWikiMod.showForms;
                    b.method_25355(class_2561.method_43470(getFormsLabel()));
                })
                .method_46434(sliderX, y, sliderWidth, 20)
                .method_46431();
        method_37063(formsToggle);
        y += 25;
        // – Taille de l’historique
        class_357 historySlider = new class_357(sliderX, y, sliderWidth, 20,
                class_2561.method_43470("Taille de l’historique : " + historySize),
                historySize / 20.0) {
            // Rebuilds the label from the static field, which method_25344 has just updated.
            @Override protected void method_25346() {
                method_25355(class_2561.method_43470("Taille de l’historique : " + historySize));
            }
            // Maps the 0–1 slider value to 1–20 entries: 0.37 gives round(7.4) = 7, and 0.0 gives
            // 0, raised to 1 by Math.max. The starting position is historySize / 20.0, so the
            // default 8 sits at 0.4.
            @Override protected void method_25344() {
                historySize = Math.max(1, (int) Math.round(field_22753 * 20));
                method_25346();
            }
        };
        method_37063(historySlider);
        y += 25;


        // – Opacité du fond
        class_357 opacitySlider = new class_357(sliderX, y, sliderWidth, 20,
                class_2561.method_43470("Opacité du fond : " + (int)(backgroundOpacity * 100) + "%"),
                backgroundOpacity) {
            @Override protected void method_25346() {
                method_25355(class_2561.method_43470("Opacité du fond : " + (int)(backgroundOpacity * 100) + "%"));
            }
            @Override protected void method_25344() {
                // Opacity takes the slider value as is, from 0 to 1; the label truncates, so 0.337
                // shows 33%.
                backgroundOpacity = (float) field_22753;
                method_25346();
            }
        };
        method_37063(opacitySlider);
        y += 25;

        // – Couleur interface
        class_5676<WikiThemeColor> colorButton = class_5676
                .method_32606((WikiThemeColor color) -> class_2561.method_43470(color.toString()))
                .method_32624(WikiThemeColor.values())
                .method_32616()
                .method_32619(selectedTheme)
                .method_32617(sliderX, y, sliderWidth, 20, class_2561.method_43473(), (btn, val) -> {
                    // Unlike the other controls, a theme change is written to the file at once.
                    selectedTheme = val;
                    saveSettings();
                });
        method_37063(colorButton);
        y += 25;

        // This row's label is not drawn with the others; method_25394 draws it inside its widget
        // loop.
        class_5676<Boolean> checkToggle = class_5676
                .method_32613(showConditionChecks)
                .method_32616()
                .method_32617(sliderX, y, sliderWidth, 20, class_2561.method_43473(), (btn, val) -> showConditionChecks = val);
        method_37063(checkToggle);
        y += 25;

        // – Réinitialiser paramètres
        method_37063(class_4185.method_46430(class_2561.method_43470("Réinitialiser les paramètres"), b -> {
                    // Removing the file makes the next loadSettingsStatic return early, before
                    // reading anything, so the values in memory go back to their defaults here.
                    configFile.delete();
                    // These values match the field initialisers above, and opening a fresh screen
                    // rebuilds every widget from them.
                    showSuggestions = false;
                    TropiWikiMod.showForms = true;
                    historySize = 8;
                    backgroundOpacity = 0.5f;
                    selectedTheme = WikiThemeColor.Rouge;
                    showConditionChecks = true;
                    this.field_22787.method_1507(new WikiSettingsScreen());
                }).method_46434(bgX + bgWidth / 2 - 100, y, 200, 20).method_46431());
        // 30 instead of 25 leaves 5 more pixels between the reset button and Retour.
        y += 30;

        // – Retour
        method_37063(class_4185.method_46430(class_2561.method_43470("Retour"), button -> {
            // Saving first means values changed by the toggles and sliders reach the file before
            // the search screen opens.
            saveSettings();
            this.field_22787.method_1507(new WikiSearchScreen());
        }).method_46434(bgX + bgWidth / 2 - 50, y, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float delta) {
        // Runs every frame, so a post-processing shader active in the renderer is closed and
        // dropped for as long as this screen is shown.
        disableShader();
        RenderSystem.enableBlend();
        // The background is tinted with backgroundOpacity as alpha, which only shows with blending
        // on; the colour goes back to opaque right after so later drawing is not faded.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, backgroundOpacity);
        class_2960 bg = class_2960.method_60655("tropiwiki", "textures/gui/" + selectedTheme.texture);

        // Drawn 20 pixels below bgY; passing the drawn size as the texture size maps the whole
        // image onto the panel.
        guiGraphics.method_25290(
                bg,
                bgX, bgY + 20,
                0.0f, 0.0f,
                bgWidth, bgHeight,
                bgWidth, bgHeight // texture d’origine : taille pleine
        );
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();


        // Title centred on the screen, 20 pixels above the panel's top.
        guiGraphics.method_27534(
                this.field_22793, this.field_22785,
                this.field_22789 / 2, bgY - 20, 0xFFFFFF
        );
        int labelX = bgX + 40;
        int labelY = bgY + 65;
        guiGraphics.method_27535(field_22793, class_2561.method_43470("Activer les suggestions :"), labelX, labelY, 0xFFFFFF);
        guiGraphics.method_27535(field_22793, class_2561.method_43470("Formes régionales :"), labelX, labelY + 25, 0xFFFFFF);
        guiGraphics.method_27535(field_22793, class_2561.method_43470("Taille historique :"), labelX, labelY + 50, 0xFFFFFF);
        guiGraphics.method_27535(field_22793, class_2561.method_43470("Opacité du fond :"), labelX, labelY + 75, 0xFFFFFF);
        guiGraphics.method_27535(field_22793, class_2561.method_43470("Couleur de l’interface :"), labelX, labelY + 100, 0xFFFFFF);
        // The info icon sits 6 pixels past the measured width of the history label, so it follows
        // that label if its text changes.
        int infoX = labelX + field_22793.method_1727("Taille historique :") + 6;
        int infoY = labelY + 50;
        guiGraphics.method_27535(field_22793, class_2561.method_43470("ℹ"), infoX, infoY, 0xFFFFFF);

        // The hover area is 8 by 10 pixels from the icon's top-left corner; only then is the
        // two-line warning tooltip drawn at the cursor.
        if (mouseX >= infoX && mouseX <= infoX + 8 && mouseY >= infoY && mouseY <= infoY + 10) {
            guiGraphics.method_51437(
                    field_22793,
                    List.of(
                            class_2561.method_43470("Attention : plus la valeur est élevée,"),
                            class_2561.method_43470("plus l’historique débordera de l’écran.")
                    ),
                    Optional.empty(), mouseX, mouseY
            );
        }



        // Children that are class_339 instances are collected so each can be drawn below.
        List<class_339> buttons = this.method_25396().stream()
                .filter(w -> w instanceof class_339)
                .map(w -> (class_339) w)
                .toList();

        for (class_339 widget : buttons) {
            // Buttons and cycling buttons are drawn with the theme texture
            if (widget instanceof class_4185 || widget instanceof class_5676) {
                // The texture is stretched to the widget's size and the label centred over it:
                // (height − 8) / 2 puts text 6 pixels down in a 20-pixel widget. The widget's own
                // render method is not called for these.
                class_2960 tex = selectedTheme.getHistoryButtonTexture();
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
                RenderSystem.enableBlend();
                guiGraphics.method_25290(tex, widget.method_46426(), widget.method_46427(), 0.0f, 0.0f, widget.method_25368(), widget.method_25364(), widget.method_25368(), widget.method_25364());
                class_2561 text = widget.method_25369();
                int textX = widget.method_46426() + widget.method_25368() / 2;
                int textY = widget.method_46427() + (widget.method_25364() - 8) / 2;
                guiGraphics.method_27534(this.field_22793, text, textX, textY, 0xFFFFFF);

            } else {
                // Other widgets, here the two sliders, draw themselves; the check-marks label is
                // drawn in this branch at the sixth row's position, once for each widget that
                // reaches it.
                guiGraphics.method_27535(field_22793, class_2561.method_43470("Afficher les ✔/✘ :"), labelX, labelY + 125, 0xFFFFFF);
                widget.method_25394(guiGraphics, mouseX, mouseY, delta);
            }
        }
    }
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A press inside the 60 by 36 box at the notification position starts a drag only while
        // settingPosition is true; any other press goes to the default handling.
        if (settingPosition && mouseX >= notificationX && mouseX <= notificationX + 60 &&
                mouseY >= notificationY && mouseY <= notificationY + 36) {
            draggingNotification = true;
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Releasing ends the drag, copies the position into the static settings and saves them.
        if (draggingNotification) {
            draggingNotification = false;
            notificationXSetting = notificationX;
            notificationYSetting = notificationY;
            saveSettings();
            return true;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (draggingNotification) {
            // The box's top-left corner follows the cursor directly, with no offset from where it
            // was grabbed.
            notificationX = (int) mouseX;
            notificationY = (int) mouseY;
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }
    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        // Writes the file each time this is queried, then answers true.
        saveSettings();
        return true;
    }


    private void disableShader() {
        // If the renderer reports an active shader, it is closed and then method_3207 is called on
        // the renderer.
        class_279 shader = class_310.method_1551().field_1773.method_3183();
        if (shader != null) {
            shader.close();
            class_310.method_1551().field_1773.method_3207();
        }
    }

    /**
     * Writes one key:value line per setting in the format loadSettingsStatic parses, storing the
     * theme by constant name. If the config/TropiWiki folder does not exist, the PrintWriter
     * constructor throws FileNotFoundException, which is caught and printed, so nothing is
     * written.
     */
    private void saveSettings() {
        try (PrintWriter writer = new PrintWriter(configFile)) {
            writer.println("suggestions:" + showSuggestions);
            writer.println("showForms:" + TropiWikiMod.showForms);
            writer.println("historySize:" + historySize);
            writer.println("backgroundOpacity:" + backgroundOpacity);
            writer.println("themeColor:" + selectedTheme.name());
            writer.println("showConditionChecks:" + showConditionChecks);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Static so it can run without a screen instance, which is why it rebuilds the file path
     * itself.
     */
    public static void loadSettingsStatic() {
        File file = new File(class_310.method_1551().field_1697, "config/TropiWiki/settings.json");
        if (!file.exists()) return;

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line like historySize:8 splits into two parts; lines with no colon or with
                // more than one are skipped, as are unknown keys. A malformed number throws
                // NumberFormatException, which the IOException handler does not catch, so it
                // leaves the method with the earlier lines already applied.
                String[] parts = line.split(":");
                if (parts.length != 2) continue;
                switch (parts[0]) {
                    case "suggestions" -> showSuggestions = Boolean.parseBoolean(parts[1]);
                    case "showForms" -> TropiWikiMod.showForms = Boolean.parseBoolean(parts[1]);
                    case "historySize" -> historySize = Integer.parseInt(parts[1]);
                    case "backgroundOpacity" -> backgroundOpacity = Float.parseFloat(parts[1]);
                    case "showConditionChecks" -> showConditionChecks = Boolean.parseBoolean(parts[1]);
                    case "themeColor" -> {
                        try {
                            for (WikiThemeColor color : WikiThemeColor.values()) {
                                // Matches the stored name case-insensitively; a name that matches
                                // no constant leaves selectedTheme unchanged.
                                if (color.name().equalsIgnoreCase(parts[1])) {
                                    selectedTheme = color;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            selectedTheme = WikiThemeColor.Rouge;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private String getFormsLabel() {
        // §a and §c are Minecraft colour codes, green for enabled and red for disabled.
        return "Formes régionales : " + (TropiWikiMod.showForms ? "§aActivées" : "§cDésactivées");
    }

}
