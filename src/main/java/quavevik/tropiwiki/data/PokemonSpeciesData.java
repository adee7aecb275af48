/*
 * Holds one species' base stats, abilities, evolution data and moves in public fields. The single
 * constructor stores the six stats as ints. It keeps references to the given lists, including the
 * raw Gson JsonObject list, beside a preEvolution String that may be null.
 */
package quavevik.tropiwiki.data;

import com.google.gson.JsonObject;

import java.util.List;

public class PokemonSpeciesData {
    public String name;
    public int baseHP, baseAttack, baseDefense, baseSpAtk, baseSpDef, baseSpeed;
    public List<String> abilities;
    public String preEvolution = null;
    public List<String> evolutions;
    public List<String> evolutionConditions;
    public List<JsonObject> evolutionRawObjects;
    public List<String> moves;

    /**
     * Argument order differs from field order: preEvolution comes after moves and before
     * evolutionRawObjects. The lists are assigned, not copied, so later changes the caller makes
     * to them show up here.
     */
    public PokemonSpeciesData(String name, int hp, int atk, int def, int spAtk, int spDef, int spd,
                              List<String> abilities, List<String> evolutions, List<String> evolutionConditions,
                              List<String> moves, String preEvolution, List<JsonObject> evolutionRawObjects) {
        this.name = name;
        this.baseHP = hp;
        this.baseAttack = atk;
        this.baseDefense = def;
        this.baseSpAtk = spAtk;
        this.baseSpDef = spDef;
        this.baseSpeed = spd;
        this.abilities = abilities;
        this.evolutions = evolutions;
        this.evolutionConditions = evolutionConditions;
        this.moves = moves;
        this.preEvolution = preEvolution;
        this.evolutionRawObjects = evolutionRawObjects;
    }
}
