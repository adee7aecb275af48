package com.cobblemon.mod.common.pokemon;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cobblemon's Species: its name and forms, read from its species JSON.
 */
public class Species {
    private final String name;
    private final List<FormData> forms = new ArrayList<>();

    public Species(JsonObject json) {
        name = json.get("name").getAsString();
        if (json.has("forms")) {
            for (JsonElement form : json.getAsJsonArray("forms")) {
                forms.add(new FormData(form.getAsJsonObject()));
            }
        }
    }

    public String getName() {
        return name;
    }

    public List<FormData> getForms() {
        return forms;
    }
}
