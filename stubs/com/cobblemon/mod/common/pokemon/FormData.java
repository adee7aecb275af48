package com.cobblemon.mod.common.pokemon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cobblemon's FormData: a form's name and aspects, read from its species JSON.
 */
public class FormData {
    private final String name;
    private final List<String> aspects = new ArrayList<>();

    FormData(JsonObject json) {
        name = json.get("name").getAsString();
        if (json.has("aspects")) {
            for (JsonElement aspect : json.getAsJsonArray("aspects")) {
                aspects.add(aspect.getAsString());
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }
}
