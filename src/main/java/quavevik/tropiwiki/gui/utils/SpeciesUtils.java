package quavevik.tropiwiki.gui.utils;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import net.minecraft.class_2960;

import quavevik.tropiwiki.TropiWikiHelper;

public class SpeciesUtils {

    /**
     * Récupère une espèce Cobblemon à partir d'un nom (ex: "Pikachu")
     */
    public static Species getSpeciesByName(String name) {
        // If the name contains "=", only the text before the first space is kept.
        if (name.contains("=")) {
            name = name.split(" ")[0];
        }
        // Bracketed suffixes are removed, e.g. "Pikachu [Shiny]" becomes "Pikachu".
        String baseName = name.replaceAll("\\s*\\[[^]]*\\]", "");
        String sanitized = TropiWikiHelper.sanitizeNameForResource(baseName);
        return PokemonSpecies.INSTANCE.getByName(sanitized);
    }


    /**
     * Récupère une espèce Cobblemon à partir d'un namespace et d'un identifiant
     */
    public static Species getSpeciesByIdentifier(String namespace, String id) {
        // An id containing "=" returns null without a lookup. Only the id is lowercased, not the
        // namespace.
        if (id.contains("=")) {
            return null;
        }
        class_2960 identifier = class_2960.method_60655(namespace, id.toLowerCase());
        return PokemonSpecies.INSTANCE.getByIdentifier(identifier);
    }
}
