package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Stand-in for Cobblemon's species registry: it serves the species whose JSON the resource
 * manager holds (tropiwiki:data/species/&lt;name&gt;.json, Cobblemon's species format), or null.
 */
public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private final Map<String, Species> loaded = new HashMap<>();

    private PokemonSpecies() {
    }

    public Species getByName(String name) {
        return loaded.computeIfAbsent(name.toLowerCase(), this::load);
    }

    public Species getByIdentifier(class_2960 identifier) {
        // This stub drops the namespace, so any namespace with the same path finds the same
        // species; Cobblemon looks species up by the full identifier.
        return getByName(identifier.method_12832());
    }

    private Species load(String name) {
        try (InputStream in = class_310.method_1551().method_1478()
                .method_14486(class_2960.method_60655("tropiwiki", "data/species/" + name + ".json"))
                .orElseThrow().method_14482()) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return new Species(json);
        } catch (Exception e) {
            return null;
        }
    }
}
