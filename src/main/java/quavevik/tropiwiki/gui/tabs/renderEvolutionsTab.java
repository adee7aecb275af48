/*
 * Draws the evolutions tab for one Pokémon. It builds an evolution tree through TropiWikiHelper
 * and picks a layout from the tree's shape. If the root has one child with more than four
 * children, it draws a scrollable three-column split; with two to four, a fixed three-column
 * split. If the root has several children that are all leaves, it draws a vertical list. Otherwise
 * it draws a horizontal row from the flat fullEvolutionChain. Each species name drawn adds a
 * ClickablePokemonName to the caller's list, which render clears first, and the scroll limit goes
 * back through a one-element array.
 */
package quavevik.tropiwiki.gui.tabs;

import com.cobblemon.mod.common.client.gui.summary.widgets.ModelWidget;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5250;

import quavevik.tropiwiki.TropiWikiHelper;
import quavevik.tropiwiki.data.PokemonSpeciesData;
import quavevik.tropiwiki.gui.WikiResultScreen;
import quavevik.tropiwiki.gui.WikiSettingsScreen;
import quavevik.tropiwiki.gui.utils.SpeciesUtils;

public class renderEvolutionsTab {
    /**
     * Final evolution under the mouse in the scrollable split layout. It is reset to null on each
     * call of that layout before its clipped loop and read after the clip is popped, so the
     * tooltip is drawn outside the clip.
     */
    static TropiWikiHelper.EvolutionNode hoveredEvo = null;
    /**
     * With hoveredEvoY, the box position of hoveredEvo as recorded during the scrollable loop.
     */
    static int hoveredEvoX = 0;
    static int hoveredEvoY = 0;
    /**
     * Draws the evolutions tab using one of four layouts chosen from the shape of the tree. The
     * only index of baseRotations read is 3, so the array needs at least four entries.
     * scrollMaxRightOut[0] receives the scroll range of the layouts that scroll; the fixed split
     * layout and the horizontal line leave it as it was.
     */
    public static void render(
            class_332 guiGraphics,
            class_327 font,
            PokemonSpeciesData speciesData,
            List<PokemonSpeciesData> fullEvolutionChain,
            List<WikiResultScreen.ClickablePokemonName> evolutionNameHitboxes,
            String currentEnglishName,
            boolean isShiny,
            float[] baseRotations,
            int mouseX,
            int mouseY,
            float delta,
            int leftX,
            int rightX,
            int topY,
            int bgX,
            int bgY,
            int bgWidth,
            int bgHeight,
            int rightScrollOffset,
            int[] scrollMaxRightOut
    ) {

        // Returns before the hitbox list is cleared, so the list keeps whatever it already held
        // and scrollMaxRightOut is left untouched.
        if (speciesData == null) return;

        // Réinitialiser les hitboxes
        evolutionNameHitboxes.clear();

        // Construire l'arbre d'évolution
        TropiWikiHelper.EvolutionNode rootNode;
        // Whenever the base form compares equal to "Basculin", ignoring case, the tree is built
        // from that fixed bracketed form name instead of the current name.
        if ((TropiWikiHelper.getBaseForm(currentEnglishName).equalsIgnoreCase("Basculin"))) {
            rootNode = TropiWikiHelper.buildEvolutionTree("Basculin [white-striped]");
        } else {
            rootNode = TropiWikiHelper.buildEvolutionTree(currentEnglishName);
        }


        // A root without children gets only this grey line at (leftX, topY). The hitbox list stays
        // empty and the scroll output keeps its old value.
        if (rootNode.children.isEmpty()) {
            guiGraphics.method_27535(font, class_2561.method_43470("§7Ce Pokémon ne possède pas d'évolution."), leftX, topY, 0xAAAAAA);
            return;
        }
        // Layout horizontal ou vertical
        boolean useVerticalLayout = useVerticalLayoutOnlyForDirectBranches(rootNode);

        // The order of tests matters because a single middle stage with several finals satisfies
        // both this test and the next one. With five finals the scrollable layout is chosen here;
        // with three it falls through to the fixed split below.
        if (isTwoStageWithManyFinals(rootNode)) {
            int startX = leftX + 15;
            int startY = topY + 20;
            scrollMaxRightOut[0] = renderSplitBranchLayoutScrollable(
                    guiGraphics, font, rootNode, isShiny, baseRotations,
                    mouseX, mouseY, delta,
                    evolutionNameHitboxes,
                    startX,  startY,
                    bgX, bgWidth, bgY, bgHeight, rightScrollOffset
            );
            // ❌ Pas de return ici
        } else if (rootNode.children.size() == 1 && rootNode.children.get(0).children.size() > 1) {
            int startX = leftX + 15;
            int startY = topY + 20;
           // The height returned by the fixed split is dropped here and no scroll range is
           // written.
           renderSplitBranchLayout(
                    guiGraphics, font, rootNode, isShiny, baseRotations,
                    mouseX, mouseY, delta,
                    evolutionNameHitboxes,
                    startX, startY,
                    bgX, bgWidth, bgY, bgHeight
            );
        } else if (useVerticalLayout) {
            // 🔼 1. Pokémon de base centré au-dessus
            String baseEng = currentEnglishName;
            // The base entry uses the current name and getFrenchName, not the tree root's name or
            // the pretty French name used by the other entries.
            String baseFr = TropiWikiHelper.getFrenchName(baseEng);
            // With boxX = leftX + 160, the band runs from leftX + 20 to leftX + 150, 130 wide. The
            // name is centred at boxX - 75 = leftX + 85, the band's midpoint.
            int boxX = leftX + 160; // centré approximativement
            int boxY = topY + 30;

            // Fond bandeau
            guiGraphics.method_25294(boxX - 140, boxY + 15, boxX - 10, boxY + 45, 0xCC000000);
            guiGraphics.method_27534(font, class_2561.method_43470("§f" + baseFr), boxX - 75, boxY + 25, 0xFFFFFF);
            int baseBoxX = boxX - 140;
            int baseBoxY = boxY + 15;
            int baseBoxWidth = 130;
            int baseBoxHeight = 30;

            // The base entry is drawn outside the scrolled area, so the raw mouseY is tested here
            // without any scroll offset.
            if (mouseX >= baseBoxX && mouseX <= baseBoxX + baseBoxWidth &&
                    mouseY >= baseBoxY && mouseY <= baseBoxY + baseBoxHeight) {
                guiGraphics.method_25294(baseBoxX, baseBoxY, baseBoxX + baseBoxWidth, baseBoxY + baseBoxHeight, 0x33FFFFFF);
            }


            // The regex strips a trailing " [...]" suffix, so the species lookup gets the bare
            // name while the bracketed part is read separately as the form key.
            Species baseSpecies = SpeciesUtils.getSpeciesByName(baseEng.replaceAll(" \\[.*\\]$", "").trim());
            if (baseSpecies != null) {
                String formKey = TropiWikiHelper.getFormKeyFromFullName(baseEng);
                // As on the other paths, the aspects are those of the first FormData whose name
                // matches the form key.
                Set<String> baseFormSet = new HashSet<>();
                if (formKey != null) {
                    for (FormData form : baseSpecies.getForms()) {
                        if (form.getName().equalsIgnoreCase(formKey)) {
                            baseFormSet.addAll(form.getAspects());
                            break;
                        }
                    }
                }

                // The shiny aspect goes into a copy, so the form's aspect set itself is not
                // changed.
                Set<String> baseAspects = new HashSet<>(baseFormSet);
                if (isShiny) baseAspects.add("shiny");
                RenderablePokemon baseRenderable = new RenderablePokemon(baseSpecies, baseAspects);
                class_2960 displayTex = WikiSettingsScreen.selectedTheme.getDisplayPokemonTexture();
                // The shader colour is reset to opaque white and blending turned on before the
                // frame texture, so the texture is not drawn with a colour left by an earlier
                // call.
                RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                RenderSystem.enableBlend();

                int texSize = 64;
                int modelSize = 56;

                // Dessin de la texture
                int baseTextureX = boxX - 120 + (88 - texSize) / 2;
                int baseTextureY = boxY + 46;
                guiGraphics.method_25290(displayTex, baseTextureX, baseTextureY, 0f, 0f, texSize, texSize, texSize, texSize);

                // Centrage du modèle par-dessus la texture
                int modelX = baseTextureX + (texSize - modelSize) / 2 ;
                int modelY = baseTextureY + (texSize - modelSize) / 2;

                ModelWidget baseModel = new ModelWidget(modelX, modelY, modelSize, modelSize,
                        baseRenderable, 1.3f, baseRotations[3], 0f, true);
                baseModel.method_25394(guiGraphics, mouseX, mouseY, delta);
            }

            // Nom cliquable du Pokémon de base
            evolutionNameHitboxes.add(new WikiResultScreen.ClickablePokemonName(baseEng,
                    boxX  - 75 - font.method_1727(baseFr + " (" + baseEng + ")") / 2, boxY + 25,
                    font.method_1727(baseFr + " (" + baseEng + ")"), 10));

            // 🔽 2. Arbre en dessous
            int scrollAreaTop = topY + 5;
            // The scroll area runs from just under topY down to 20 pixels above the background's
            // bottom edge.
            int scrollAreaBottom = bgY + bgHeight - 20;

            // Everything drawn until the pop below the loop is clipped to this rectangle. The base
            // entry above is drawn first so it stays outside the clip.
            guiGraphics.method_44379(bgX + bgWidth / 2 - 90, scrollAreaTop, bgX + bgWidth - 5, scrollAreaBottom);
            // Content moves up by the scroll offset. With topY = 40 and an offset of 30, the first
            // child starts at 45 - 30 + 20 = 35.
            int yStart = scrollAreaTop - rightScrollOffset + 20;
            int totalContentHeight = 0;
            for (var child : rootNode.children) {
                // mouseY is passed with the offset added because renderRecursiveBranch subtracts
                // it again. Its screenMouseY is therefore the real cursor y, compared against the
                // already scrolled box positions. Each child's returned height stacks the next
                // child below it, 200 pixels right of leftX.
                totalContentHeight += renderRecursiveBranch(guiGraphics, font, child,
                        boxX + 40 , yStart + totalContentHeight, isShiny, baseRotations, mouseX, mouseY + rightScrollOffset, delta,
                        evolutionNameHitboxes, bgX, bgWidth, bgY, bgHeight, true, rightScrollOffset);
            }
            guiGraphics.method_44380();
            int visibleHeight = (scrollAreaBottom - scrollAreaTop);
            // The scroll limit is how far the content overflows the clip. For example, 300 pixels
            // of content in a 200-pixel area gives 100, and content that fits gives 0.
            scrollMaxRightOut[0] = Math.max(0, totalContentHeight - visibleHeight);
        } else {
            int boxWidth = 130;
            int spacing = 30;
            int baseY = topY + 20;
            // Three stages give 3 * 130 + 2 * 30 = 450. startX centres that on the background, so
            // with bgWidth = 400 the row starts 25 pixels left of bgX.
            int totalWidth = fullEvolutionChain.size() * boxWidth + (fullEvolutionChain.size() - 1) * spacing;
            int startX = bgX + (bgWidth - totalWidth) / 2;

            for (int i = 0; i < fullEvolutionChain.size(); i++) {
                PokemonSpeciesData data = fullEvolutionChain.get(i);
                String eng = data.name;
                String fr = TropiWikiHelper.getPrettyFrenchName(eng);

                int boxX = startX + i * (boxWidth + spacing);
                guiGraphics.method_25294(boxX, baseY, boxX + boxWidth, baseY + 30, 0xCC000000);
                guiGraphics.method_27534(font, class_2561.method_43470("§f" + fr), boxX + boxWidth / 2, baseY + 10, 0xFFFFFF);

                if (mouseX >= boxX && mouseX <= boxX + boxWidth && mouseY >= baseY && mouseY <= baseY + 30) {
                    guiGraphics.method_25294(boxX, baseY, boxX + boxWidth, baseY + 30, 0x33FFFFFF);
                }

                // The current Pokémon's form key, if not blank, is appended lowercased as " [key]"
                // to every stage's name, and that bracketed name is what the species lookup
                // receives on this path.
                String formKey = TropiWikiHelper.getFormKeyFromFullName(currentEnglishName);
                String evoFullName = eng;
                if (formKey != null && !formKey.isBlank()) {
                    evoFullName += " [" + formKey.toLowerCase(Locale.ROOT) + "]";
                }

                Species species = SpeciesUtils.getSpeciesByName(evoFullName);
                if (species != null) {
                    Set<String> evoAspects = new HashSet<>();

                    if (formKey != null && !formKey.isBlank()) {
                        for (FormData form : species.getForms()) {
                            if (form.getName().equalsIgnoreCase(formKey)) {
                                evoAspects.addAll(form.getAspects());
                                break;
                            }
                        }
                    }

                    if (isShiny) {
                        evoAspects.add("shiny");
                    }

                    RenderablePokemon renderable = new RenderablePokemon(species, evoAspects);

                    // The 60-pixel model is centred under the box 55 pixels below its top, and the
                    // frame texture is drawn 4 pixels larger on each side, 68 square.
                    int modelSize = 60;
                    int modelX = boxX + boxWidth / 2 - modelSize / 2;
                    int modelY = baseY + 55;

                    class_2960 displayTex = WikiSettingsScreen.selectedTheme.getDisplayPokemonTexture();
                    RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
                    RenderSystem.enableBlend();
                    guiGraphics.method_25290(displayTex, modelX - 4, modelY - 4, 0f, 0f, modelSize + 8, modelSize + 8, modelSize + 8, modelSize + 8);

                    ModelWidget widget = new ModelWidget(modelX, modelY, modelSize, modelSize,
                            renderable, 1.3f, baseRotations[3], 0f, true);
                    widget.method_25394(guiGraphics, mouseX, mouseY, delta);
                }

                evolutionNameHitboxes.add(new WikiResultScreen.ClickablePokemonName(eng,
                        boxX + boxWidth / 2 - font.method_1727(fr) / 2, baseY + 10, font.method_1727(fr), 10));

                // Flèche + conditions
                if (i > 0) {
                    // The conditions shown for stage i come from the first entry of stage i - 1's
                    // evolutionConditions. An empty list is passed to translateConditions as an
                    // empty string.
                    PokemonSpeciesData prev = fullEvolutionChain.get(i - 1);
                    int arrowX = boxX - spacing + 5;
                    int arrowY = baseY + 12;
                    guiGraphics.method_27535(font, class_2561.method_43470("→"), arrowX, arrowY, 0xFFFFFF);
                    List<String> translatedConds = TropiWikiHelper.translateConditions(
                            !prev.evolutionConditions.isEmpty() ? prev.evolutionConditions.get(0) : ""
                    );
                    // Conditions start at baseY + 120, just under the model, which covers baseY +
                    // 55 to baseY + 115.
                    int condY = baseY + 120;
                    for (String line : translatedConds) {
                        String labelText = "";
                        String itemId = null;
                        // On this path a line containing "variant" or "inconnu" is not drawn at
                        // all and moves condY by nothing.
                        if (!line.toLowerCase().contains("variant") && !line.toLowerCase().contains("inconnu")) {

// Reconnaître différents préfixes
                            if (line.toLowerCase().startsWith("utiliser l'objet :")) {
                                labelText = "Utiliser l'objet : ";
                                itemId = line.substring("utiliser l'objet :".length()).trim().toLowerCase();
                            } else if (line.toLowerCase().startsWith("objet tenu :")) {
                                labelText = "Objet tenu : ";
                                itemId = line.substring("objet tenu :".length()).trim().toLowerCase();
                            } else if (line.toLowerCase().startsWith("échange objet tenu :")) {
                                labelText = "Échange - objet tenu : ";
                                itemId = line.substring("échange objet tenu :".length()).trim().toLowerCase();
                            }

                            // Only an id in namespace:path form is looked up. Any other line,
                            // including a known prefix followed by a malformed id, is drawn as
                            // plain text below.
                            if (itemId != null && itemId.matches("^[a-z0-9_]+:[a-z0-9_/\\.]+$")) {
                                class_1799 stack = TropiWikiHelper.getItemStackFromName(itemId);
                                // An empty stack also falls through to the plain-text line, so an
                                // unknown item still shows its text.
                                if (!stack.method_7960()) {
                                    // Dessin du label avant l'objet
                                    guiGraphics.method_27535(font, class_2561.method_43470("§6" + labelText), boxX + 6, condY + 4, 0xFFFF00);

                                    // Décalage pour afficher l'icône après le label
                                    int iconX = boxX + 6 + font.method_1727(labelText);
                                    guiGraphics.method_51427(stack, iconX, condY);

                                    if (mouseX >= iconX && mouseX <= iconX + 16
                                            && mouseY >= condY && mouseY <= condY + 16) {
                                        guiGraphics.method_51446(font, stack, mouseX, mouseY);
                                    }
                                    // An item line takes 20 pixels to fit the 16-pixel icon. A
                                    // text line, below, takes 10.
                                    condY += 20;
                                    continue;
                                }
                            }
                            guiGraphics.method_27535(font, class_2561.method_43470("§6" + line), boxX + 6, condY, 0xFFFF00);
                            condY += 10;
                        }
                    }
                }
            }
        }
    }


    /**
     * Walks the subtree depth first and returns true as soon as any node has more than one child.
     * A leaf returns false.
     */
    private static boolean hasMultipleEvolutions(TropiWikiHelper.EvolutionNode node) {
        if (node.children.size() > 1) return true;
        for (var child : node.children) {
            if (hasMultipleEvolutions(child)) return true;
        }
        return false;
    }


    /**
     * Draws one tree node: an arrow 10 pixels left of a 130 by 30 box, the name centred at +65, a
     * 64-pixel frame centred under the box at +35 with the model inside, and the node's conditions
     * when renderConditions is set. Its last change to hitboxes is the single add below, which the
     * scrollable layout relies on when it removes that entry. It returns condY + 10 - startY: 45
     * when no condition lines are drawn, 65 for two text lines or one item line.
     */
    private static int renderEvolutionBranch(class_332 guiGraphics, class_327 font, TropiWikiHelper.EvolutionNode node, int boxX, int startY, boolean isShiny,
                                             float[] baseRotations, int mouseX, int mouseY, float delta,
                                             List<WikiResultScreen.ClickablePokemonName> hitboxes, int bgX, int bgWidth, boolean useVerticalLayout,
                                             boolean renderConditions
                                             ) {
        String eng = node.name;
        String fr = TropiWikiHelper.getPrettyFrenchName(eng);
        guiGraphics.method_27535(font, class_2561.method_43470("→"), boxX - 10, startY + 10, 0xFFFFFF);

        guiGraphics.method_25294(boxX, startY, boxX + 130, startY + 30, 0xCC000000);
        guiGraphics.method_27534(font, class_2561.method_43470("§f" + fr), boxX + 65, startY + 10, 0xFFFFFF);

        if (mouseX >= boxX && mouseX <= boxX + 130 && mouseY >= startY && mouseY <= startY + 30) {
            guiGraphics.method_25294(boxX, startY, boxX + 130, startY + 30, 0x33FFFFFF);
        }

        String formKey = TropiWikiHelper.getFormKeyFromFullName(eng);
        Species species = SpeciesUtils.getSpeciesByName(eng.replaceAll(" \\[.*\\]$", "").trim());
        if (species != null) {
            Set<String> aspects = new HashSet<>();
            if (formKey != null && !formKey.isBlank()) {
                for (FormData form : species.getForms()) {
                    if (form.getName().equalsIgnoreCase(formKey)) {
                        aspects.addAll(form.getAspects());
                        break;
                    }
                }
            }
            if (isShiny) aspects.add("shiny");

            RenderablePokemon renderable = new RenderablePokemon(species, aspects);
            class_2960 displayTex = WikiSettingsScreen.selectedTheme.getDisplayPokemonTexture();
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.enableBlend();

            int texSize = 64;
            int modelSize = 56;

            int textureX = boxX + (130 - texSize) / 2;
            int textureY = startY + 35;

            guiGraphics.method_25290(displayTex, textureX, textureY, 0f, 0f, texSize, texSize, texSize, texSize);

            int modelX = textureX + (texSize - modelSize) / 2;
            int modelY = textureY + (texSize - modelSize) / 2;

            ModelWidget model = new ModelWidget(modelX, modelY, modelSize, modelSize, renderable, 1.3f, baseRotations[3], 0f, true);
            model.method_25394(guiGraphics, mouseX, mouseY, delta);
        }

        hitboxes.add(new WikiResultScreen.ClickablePokemonName(eng, boxX + 65 - font.method_1727(fr + " (" + eng + ")") / 2, startY + 10, font.method_1727(fr + " (" + eng + ")"), 10));

        // Condition lines start at the same y as the frame texture, 35 below the box top.
        int condY = startY + 35;
        if (renderConditions) {
            for (String line : node.conditions) {
                String labelText = "";
                String itemId = null;
                // Lines mentioning "variant" or "inconnu" are skipped without moving condY.
                if (line.toLowerCase().contains("variant") || line.toLowerCase().contains("inconnu")) continue;

                if (line.toLowerCase().startsWith("utiliser l'objet :")) {
                    labelText = "Utiliser l'objet : ";
                    itemId = line.substring("utiliser l'objet :".length()).trim().toLowerCase();
                } else if (line.toLowerCase().startsWith("objet tenu :")) {
                    labelText = "Objet tenu : ";
                    itemId = line.substring("objet tenu :".length()).trim().toLowerCase();
                } else if (line.toLowerCase().startsWith("échange objet tenu :")) {
                    labelText = "Échange - objet tenu : ";
                    itemId = line.substring("échange objet tenu :".length()).trim().toLowerCase();
                }

                if (itemId != null && itemId.matches("^[a-z0-9_]+:[a-z0-9_/\\.]+$")) {
                    class_1799 stack = TropiWikiHelper.getItemStackFromName(itemId);
                    if (!stack.method_7960()) {
                        guiGraphics.method_27535(font, class_2561.method_43470("§6" + labelText), boxX + 6, condY + 4, 0xFFFF00);
                        int iconX = boxX + 6 + font.method_1727(labelText);
                        guiGraphics.method_51427(stack, iconX, condY);
                        if (mouseX >= iconX && mouseX <= iconX + 16 && mouseY >= condY && mouseY <= condY + 16) {
                            guiGraphics.method_51446(font, stack, mouseX, mouseY);
                        }
                        condY += 20;
                        continue;
                    }
                }
                guiGraphics.method_27535(font, class_2561.method_43470("§6" + line), boxX + 6, condY, 0xFFFF00);
                condY += 10;
            }
        }
        return condY + 10 - startY;
    }

    /**
     * Estimates a subtree's height without drawing. Each node adds 50, plus 20 for each condition
     * containing "utiliser l'objet" or 10 for any other, plus the children's estimates, plus 10. A
     * leaf with one item condition and one other gives 50 + 20 + 10 + 10 = 90, and a parent with
     * no conditions over it gives 50 + 90 + 10 = 150.
     */
    private static int estimateBranchHeight(TropiWikiHelper.EvolutionNode node, class_327 font) {
        int baseHeight = 50;
        for (String cond : node.conditions) {
            baseHeight += cond.toLowerCase().contains("utiliser l'objet") ? 20 : 10;
        }

        for (var child : node.children) {
            baseHeight += estimateBranchHeight(child, font);
        }

        return baseHeight + 10;
    }

    /**
     * Draws a node and then its descendants below it, each level 40 pixels further right. It
     * returns the vertical space the whole subtree used, which the caller adds to place the next
     * sibling. mouseY is expected with the scroll offset already added.
     */
    private static int renderRecursiveBranch(class_332 guiGraphics, class_327 font, TropiWikiHelper.EvolutionNode node, int boxX, int startY,
                                             boolean isShiny, float[] baseRotations, int mouseX, int mouseY, float delta,
                                             List<WikiResultScreen.ClickablePokemonName> hitboxes, int bgX, int bgWidth, int bgY, int bgHeight,
                                             boolean useVerticalLayout, int rightScrollOffset) {

        // Subtracting the offset restores the on-screen cursor y that the hover tests compare
        // against the scrolled positions.
        int screenMouseY = mouseY - rightScrollOffset;
        int boxWidth = 130;
        int totalHeight = 0;
        int spacingY = 20;
        int currentY = startY;
        String eng = node.name;
        String fr = TropiWikiHelper.getPrettyFrenchName(eng);

        guiGraphics.method_27535(font, class_2561.method_43470("→"), boxX - 10, currentY + 10, 0xFFFFFF);
        guiGraphics.method_25294(boxX, currentY, boxX + boxWidth, currentY + 30, 0xCC000000);
        guiGraphics.method_27534(font, class_2561.method_43470("§f" + fr), boxX + boxWidth / 2, currentY + 10, 0xFFFFFF);

        if (mouseX >= boxX && mouseX <= boxX + boxWidth && screenMouseY >= currentY && screenMouseY <= currentY + 30) {
            guiGraphics.method_25294(boxX, currentY, boxX + boxWidth, currentY + 30, 0x33FFFFFF);
        }

        String formKey = TropiWikiHelper.getFormKeyFromFullName(eng);
        Species species = SpeciesUtils.getSpeciesByName(eng.replaceAll(" \\[.*\\]$", "").trim());
        if (species != null) {
            Set<String> aspects = new HashSet<>();
            if (formKey != null && !formKey.isBlank()) {
                for (FormData form : species.getForms()) {
                    if (form.getName().equalsIgnoreCase(formKey)) {
                        aspects.addAll(form.getAspects());
                        break;
                    }
                }
            }
            if (isShiny) aspects.add("shiny");

            RenderablePokemon renderable = new RenderablePokemon(species, aspects);
            class_2960 displayTex = WikiSettingsScreen.selectedTheme.getDisplayPokemonTexture();
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.enableBlend();

            int texSize = 64;
            int modelSize = 56;
            int textureX, textureY;

            // The frame goes under the box only when this branch is not vertical and the node has
            // several children. Otherwise it goes right of the box at boxX + 140, at currentY +
            // (30 - 64) / 2 + 2 = currentY - 15, so it is centred on the 30-pixel box.
            boolean useModelBelow = !useVerticalLayout && shouldRenderBelow(node);
            if (useModelBelow) {
                textureX = boxX + (boxWidth - texSize) / 2;
                textureY = currentY + 32;
            } else {
                textureX = boxX + boxWidth + 10;
                textureY = currentY + (30 - texSize) / 2 + 2;
            }

            guiGraphics.method_25290(displayTex, textureX, textureY, 0f, 0f, texSize, texSize, texSize, texSize);

            int modelX = textureX + (texSize - modelSize) / 2;
            int modelY = textureY + (texSize - modelSize) / 2;
            ModelWidget model = new ModelWidget(modelX, modelY, modelSize, modelSize, renderable, 1.3f, baseRotations[3], 0f, true);
            model.method_25394(guiGraphics, mouseX, mouseY, delta);
        }

        hitboxes.add(new WikiResultScreen.ClickablePokemonName(eng, boxX + boxWidth / 2 - font.method_1727(fr + " (" + eng + ")") / 2,
                currentY + 10, font.method_1727(fr + " (" + eng + ")"), 10));

        int condY = currentY + 35;
            // Same condition parsing as renderEvolutionBranch. Here conditions are always drawn,
            // and hover tests use screenMouseY.
            for (String line : node.conditions) {
                String labelText = "";
                String itemId = null;
                if (line.toLowerCase().contains("variant") || line.toLowerCase().contains("inconnu")) continue;

                if (line.toLowerCase().startsWith("utiliser l'objet :")) {
                    labelText = "Utiliser l'objet : ";
                    itemId = line.substring("utiliser l'objet :".length()).trim().toLowerCase();
                } else if (line.toLowerCase().startsWith("objet tenu :")) {
                    labelText = "Objet tenu : ";
                    itemId = line.substring("objet tenu :".length()).trim().toLowerCase();
                } else if (line.toLowerCase().startsWith("échange objet tenu :")) {
                    labelText = "Échange - objet tenu : ";
                    itemId = line.substring("echange objet tenu :".length()).trim().toLowerCase();
                }

                if (itemId != null && itemId.matches("^[a-z0-9_]+:[a-z0-9_/\\.]+$")) {
                    class_1799 stack = TropiWikiHelper.getItemStackFromName(itemId);
                    if (!stack.method_7960()) {
                        guiGraphics.method_27535(font, class_2561.method_43470("§6" + labelText), boxX + 6, condY + 4, 0xFFFF00);
                        int iconX = boxX + 6 + font.method_1727(labelText);
                        guiGraphics.method_51427(stack, iconX, condY);
                        if (mouseX >= iconX && mouseX <= iconX + 16 && screenMouseY >= condY && screenMouseY <= condY + 16) {
                            // The item tooltip is placed at the cursor y minus the scroll offset,
                            // that is, the y passed in before the caller's offset was added.
                            guiGraphics.method_51446(font, stack, mouseX, mouseY - rightScrollOffset);
                        }
                        condY += 20;
                        continue;
                    }
                }

                guiGraphics.method_27535(font, class_2561.method_43470("§6" + line), boxX + 6, condY, 0xFFFF00);
                condY += 10;
            }
        // A node always reserves at least 40 pixels plus 20 of spacing. With no conditions, condY
        // = currentY + 35, so the height is 40 + 20 = 60; two text lines give 55 + 20 = 75.
        totalHeight = Math.max(condY, currentY + 40) + spacingY - startY;

        // When this node has one child that itself branches, the split layout is drawn starting
        // from this node at the same position. Its returned height is used in place of
        // totalHeight, and no recursion happens below.
        if (node.children.size() == 1 && node.children.get(0).children.size() > 1) {
            return renderSplitBranchLayout(guiGraphics, font, node, isShiny, baseRotations,
                    mouseX, mouseY, delta, hitboxes, boxX, startY, bgX, bgWidth, bgY, bgHeight);



        } else if (node.children.size() > 1) {
            // Several children are stacked one under another below this node, each drawn with
            // vertical set so its frame sits beside its box. Their heights add up into this node's
            // total.
            int childTotalHeight = 0;
            for (var child : node.children) {
                int childHeight = renderRecursiveBranch(guiGraphics, font, child, boxX + 40, startY + totalHeight + childTotalHeight,
                        isShiny, baseRotations, mouseX, mouseY, delta, hitboxes, bgX, bgWidth, bgY, bgHeight, true, rightScrollOffset);
                childTotalHeight += childHeight;
            }
            totalHeight += childTotalHeight;
        } else if (!node.children.isEmpty()) {
            // A single child continues the chain directly under this node's conditions and keeps
            // the caller's vertical flag.
            totalHeight += renderRecursiveBranch(guiGraphics, font, node.children.get(0), boxX + 40, startY + totalHeight,
                    isShiny, baseRotations, mouseX, mouseY, delta, hitboxes, bgX, bgWidth, bgY, bgHeight, useVerticalLayout, rightScrollOffset);
        }

        return totalHeight;
    }


    /**
     * True only when there are at least two children and every one of them is a leaf. Every other
     * shape, including the single-middle split, returns false.
     */
    private static boolean useVerticalLayoutOnlyForDirectBranches(TropiWikiHelper.EvolutionNode node) {
        if (node.children.size() > 1 && node.children.stream().allMatch(child -> child.children.isEmpty())) {
            return true;
        }
        if (node.children.size() == 1 && node.children.get(0).children.size() > 1) {
            return false; // Split layout
        }
        return false;
    }

    /**
     * A node with more than one child has its frame placed under its box in renderRecursiveBranch.
     */
    private static boolean shouldRenderBelow(TropiWikiHelper.EvolutionNode node) {
        return node.children.size() > 1;
    }

    /**
     * Fixed three-column layout: the root at startX, its single child 150 to the right, and that
     * child's children in a column 140 further. The finals are spread vertically and centred on
     * the middle box, and their conditions appear only in a hover tooltip. rootNode must have at
     * least one child, since children.get(0) is read unguarded.
     */
    private static int renderSplitBranchLayout(
            class_332 guiGraphics,
            class_327 font,
            TropiWikiHelper.EvolutionNode rootNode,
            boolean isShiny,
            float[] baseRotations,
            int mouseX,
            int mouseY,
            float delta,
            List<WikiResultScreen.ClickablePokemonName> hitboxes,
            int startX,
            int startY,
            int bgX,
            int bgWidth,
            int bgY,
            int bgHeight
    ) {
        TropiWikiHelper.EvolutionNode middle = rootNode.children.get(0);
        // Shifts all three columns 17 pixels down from the given start.
        startY += 17;

        // A - Rendering root node
        int aHeight = renderEvolutionBranch(guiGraphics, font, rootNode, startX, startY, isShiny, baseRotations, mouseX, mouseY, delta, hitboxes, bgX, bgWidth, false, false);

        // B - Right of A
        int middleX = startX + 150;
        int middleY = startY;
        int bHeight = renderEvolutionBranch(guiGraphics, font, middle, middleX, middleY, isShiny, baseRotations, mouseX, mouseY, delta, hitboxes, bgX, bgWidth, false, true);

        // C - Final evolutions dynamic layout
        int boxWidth = 130;
        int boxHeight = 94;

        int scrollableHeight = bgHeight - 60;
        // With bgHeight = 300 and startY = 80, availableHeight is 160. For three finals, (160 -
        // 282) / 2 is negative, so the spacing is clamped to 20. The column is 3 * 94 + 2 * 20 =
        // 322 high and starts (322 - 94) / 2 = 114 above middleY.
        int availableHeight = scrollableHeight - startY;
        // Kept at least 1 so a single final does not divide by zero.
        int spacingCount = Math.max(1, middle.children.size() - 1);
        int verticalSpacing = Math.max(20, (availableHeight - (middle.children.size() * boxHeight)) / spacingCount);
        int totalHeight = (middle.children.size() * boxHeight) + (spacingCount * verticalSpacing);

        int startC_Y = middleY - (totalHeight - boxHeight) / 2;
        int startC_X = middleX + boxWidth + 10;
        int maxCHeight = 0;


        for (int i = 0; i < middle.children.size(); i++) {
            TropiWikiHelper.EvolutionNode finalEvo = middle.children.get(i);
            int evoX = startC_X;
            int evoY = startC_Y + i * (boxHeight + verticalSpacing);

            // Finals are drawn without their conditions (renderConditions false). Those show in
            // the tooltip built when the cursor is over the final's 130 by 30 name box.
            renderEvolutionBranch(guiGraphics, font, finalEvo, evoX, evoY, isShiny, baseRotations, mouseX, mouseY, delta, hitboxes, bgX, bgWidth, true, false);
            if (mouseX >= evoX && mouseX <= evoX + boxWidth && mouseY >= evoY && mouseY <= evoY  + 30) {
                List<class_2561> tooltipLines = new ArrayList<>();
                class_1799 stackToRender = class_1799.field_8037;
                int itemLineIndex = -1;

                tooltipLines.add(class_2561.method_43470("§e" + TropiWikiHelper.getFrenchName(finalEvo.name) + ":"));

                for (String line : finalEvo.conditions) {
                    if (line.toLowerCase().contains("variant") || line.toLowerCase().contains("inconnu")) continue;

                    String labelText = "";
                    String itemId = null;

                    if (line.toLowerCase().startsWith("utiliser l'objet :")) {
                        labelText = "Utiliser l'objet : ";
                        itemId = line.substring("utiliser l'objet :".length()).trim().toLowerCase();
                    } else if (line.toLowerCase().startsWith("objet tenu :")) {
                        labelText = "Objet tenu : ";
                        itemId = line.substring("objet tenu :".length()).trim().toLowerCase();
                    } else if (line.toLowerCase().startsWith("échange objet tenu :")) {
                        labelText = "Échange - objet tenu : ";
                        itemId = line.substring("échange objet tenu :".length()).trim().toLowerCase();
                    } else {
                        tooltipLines.add(class_2561.method_43470("§6" + line));
                        continue;
                    }

                    class_5250 lineComponent = class_2561.method_43470("§6" + labelText);

                    if (itemId != null && itemId.matches("^[a-z0-9_]+:[a-z0-9_/\\.]+$")) {
                        class_1799 stack = TropiWikiHelper.getItemStackFromName(itemId);
                        if (!stack.method_7960()) {
                            stackToRender = stack;

                            class_5250 itemName = stack.method_7964()
                                    .method_27661()
                                    .method_27694(style -> style.method_36139(0xFFFF55)); // Yellow

                            lineComponent = lineComponent.method_10852(itemName);
                            // If several conditions name items, the last resolved stack and its
                            // line index win, so at most one icon is drawn.
                            itemLineIndex = tooltipLines.size(); // line index for drawing icon
                        }
                    }

                    tooltipLines.add(lineComponent);
                }

                // Real line width
                int tooltipWidth = tooltipLines.stream()
                        .mapToInt(c -> font.method_1727(c.getString()))
                        .max()
                        .orElse(0);

                // The measured width gets 20 extra pixels when an item was found, to make room for
                // the icon.
                if (!stackToRender.method_7960()) tooltipWidth += 20;

                // Position de la tooltip
                guiGraphics.method_51437(font, tooltipLines, Optional.empty(), mouseX, mouseY);

                // Render item icon
                if (!stackToRender.method_7960() && itemLineIndex != -1) {
                    // The icon position assumes the tooltip's top-left sits at the cursor plus
                    // (12, -12) and that lines step font.field_2000 + 2 apart. With the cursor at
                    // (100, 50) and a width of 140, the icon's x is 112 + 140 - 18 = 234 and its y
                    // is 38 plus the line index times that step.
                    int tooltipX = mouseX + 12;
                    int tooltipY = mouseY - 12;
                    int itemX = tooltipX + tooltipWidth - 18;
                    int itemY = tooltipY + itemLineIndex * (font.field_2000 + 2);

                    RenderSystem.enableDepthTest();
                    guiGraphics.method_51427(stackToRender, itemX, itemY);
                    guiGraphics.method_51432(font, stackToRender, itemX , itemY, null);
                }
            }
        }

        // The result is the taller of the root and middle columns.
        return Math.max(aHeight, Math.max(bHeight, maxCHeight));
    }

    /**
     * Scrollable variant of the split layout, used when a middle stage has more than four finals.
     * The root and middle columns stay fixed. The finals are stacked from the top of a clipped
     * column, each drawn at its own height plus 55 pixels of spacing, and moved up by
     * rightScrollOffset. It returns how far that column can scroll.
     */
    private static int renderSplitBranchLayoutScrollable(
            class_332 guiGraphics,
            class_327 font,
            TropiWikiHelper.EvolutionNode rootNode,
            boolean isShiny,
            float[] baseRotations,
            int mouseX,
            int mouseY,
            float delta,
            List<WikiResultScreen.ClickablePokemonName> hitboxes,
            int startX,
            int startY,
            int bgX,
            int bgWidth,
            int bgY,
            int bgHeight,
            int rightScrollOffset
    ) {
        TropiWikiHelper.EvolutionNode middle = rootNode.children.get(0);
        startY += 17;

        // --- ROOT NODE ---
        renderEvolutionBranch(guiGraphics, font, rootNode, startX, startY, isShiny, baseRotations,
                mouseX, mouseY, delta, hitboxes, bgX, bgWidth, false, false);

        // --- MIDDLE ---
        int middleX = startX + 150;
        int middleY = startY;
        renderEvolutionBranch(guiGraphics, font, middle, middleX, middleY, isShiny, baseRotations,
                mouseX, mouseY, delta, hitboxes, bgX, bgWidth, false, true);

        // --- FINALS ---
        int boxWidth = 130;
        int boxHeight = 94;
        int spacingY = 55;

        int scrollableTop = bgY + 55;
        int scrollableBottom = bgY + bgHeight - 20;

        // Only the finals column is clipped; the root and middle stages above are drawn before
        // this. The clip is popped after the loop, before the tooltip, so the tooltip can extend
        // outside the column.
        guiGraphics.method_44379(bgX + bgWidth / 2, scrollableTop, bgX + bgWidth - 5, scrollableBottom);

        // At offset 0 the first final's box top sits on the clip top, and each unit of scroll
        // moves the column up one pixel.
        int cStartY = scrollableTop - rightScrollOffset; // Scroll applied
        int totalCHeight = 0;
         hoveredEvo = null;


        for (TropiWikiHelper.EvolutionNode finalEvo : middle.children) {
            int evoX = middleX + boxWidth + 10;
            int evoY = cStartY + totalCHeight;

            int cHeight = renderEvolutionBranch(guiGraphics, font, finalEvo, evoX, evoY, isShiny,
                    baseRotations, mouseX, mouseY, delta, hitboxes, bgX, bgWidth, true, false);
            totalCHeight += cHeight + spacingY;
            // A name scrolled out of the clip is not seen, so it takes no click and no hover.
            if (evoY + 10 < scrollableTop || evoY + 20 > scrollableBottom) hitboxes.remove(hitboxes.size() - 1);

            // Hover also requires the cursor to be inside the clip's vertical range, so a box
            // scrolled out of view cannot be hovered.
            if (mouseX >= evoX && mouseX <= evoX + boxWidth && mouseY >= evoY && mouseY <= evoY + 30
                    && mouseY >= scrollableTop && mouseY <= scrollableBottom) {
                hoveredEvo = finalEvo;
                hoveredEvoX = evoX;
                hoveredEvoY = evoY;
            }

        }

        guiGraphics.method_44380();

        // The tooltip is built the same way as in the fixed split, but from the one final recorded
        // during the loop, after the clip is popped.
        if (hoveredEvo != null) {
            List<class_2561> tooltipLines = new ArrayList<>();
            class_1799 stackToRender = class_1799.field_8037;
            int itemLineIndex = -1;
            tooltipLines.add(class_2561.method_43470("§e" + TropiWikiHelper.getFrenchName(hoveredEvo.name) + ":"));
            for (String line : hoveredEvo.conditions) {
                if (line.toLowerCase().contains("variant") || line.toLowerCase().contains("inconnu")) continue;

                String labelText = "";
                String itemId = null;

                if (line.toLowerCase().startsWith("utiliser l'objet :")) {
                    labelText = "Utiliser l'objet : ";
                    itemId = line.substring("utiliser l'objet :".length()).trim().toLowerCase();
                } else if (line.toLowerCase().startsWith("objet tenu :")) {
                    labelText = "Objet tenu : ";
                    itemId = line.substring("objet tenu :".length()).trim().toLowerCase();
                } else if (line.toLowerCase().startsWith("échange objet tenu :")) {
                    labelText = "Échange - objet tenu : ";
                    itemId = line.substring("échange objet tenu :".length()).trim().toLowerCase();
                } else {
                    tooltipLines.add(class_2561.method_43470("§6" + line));
                    continue;
                }

                class_5250 lineComponent = class_2561.method_43470("§6" + labelText);

                if (itemId != null && itemId.matches("^[a-z0-9_]+:[a-z0-9_/\\.]+$")) {
                    class_1799 stack = TropiWikiHelper.getItemStackFromName(itemId);
                    if (!stack.method_7960()) {
                        stackToRender = stack;

                        class_5250 itemName = stack.method_7964()
                                .method_27661()
                                .method_27694(style -> style.method_36139(0xFFFF55)); // yellow

                        lineComponent = lineComponent.method_10852(itemName);
                        itemLineIndex = tooltipLines.size(); // index to draw icon
                    }
                }

                tooltipLines.add(lineComponent);
            }

            guiGraphics.method_51437(font, tooltipLines, Optional.empty(), mouseX, mouseY);

            // render item icon
            if (!stackToRender.method_7960() && itemLineIndex != -1) {
                int tooltipX = mouseX + 12;
                int tooltipY = mouseY - 12;
                // The icon goes right after the drawn text of the item line, not at the tooltip's
                // right edge as in the fixed split.
                int itemX = tooltipX + font.method_1727(tooltipLines.get(itemLineIndex).getString());
                int itemY = tooltipY + itemLineIndex * (font.field_2000 + 2);

                RenderSystem.enableDepthTest();
                guiGraphics.method_51427(stackToRender, itemX, itemY);
                guiGraphics.method_51432(font, stackToRender, itemX , itemY, null);
            }
        }

        int visibleHeight = scrollableBottom - scrollableTop;
        // Six finals drawn at 45 pixels each step 100 apart, giving 600. With bgHeight = 300 the
        // visible column is 300 - 20 - 55 = 225, so the scroll limit is 375.
        return Math.max(0, totalCHeight - visibleHeight);
    }

    /**
     * True only for a root with exactly one child that has more than four children. Five finals
     * return true, four return false.
     */
    private static boolean isTwoStageWithManyFinals(TropiWikiHelper.EvolutionNode root) {
        if (root.children.size() != 1) return false;
        TropiWikiHelper.EvolutionNode mid = root.children.get(0);
        return mid.children.size() > 4;
    }

}
