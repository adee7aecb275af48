/*
 * Mutable holder for one spawn entry of a Pokémon, with every field a String set by the single
 * constructor. Callers read the fields directly. WikiEVsStatSelectionScreen also builds one by
 * hand as a placeholder, with "???" values and null excluded biomes, multipliers and
 * anticonditions.
 */
package quavevik.tropiwiki.data;

public class PokemonData {
    public String nameFr;
    public String rarity;
    public String biomes;
    public String levelRange;
    public String time;
    public String weather;
    public String context;
    public String conditions;
    public String excludedBiomes;
    public String multipliers;
    public String anticonditions;
    public String englishName;

    /**
     * All twelve parameters are Strings in field order, so a swapped argument still compiles;
     * callers must keep exactly this order.
     */
    public PokemonData(String nameFr, String rarity, String biomes, String levelRange, String time, String weather,
                       String context, String conditions, String excludedBiomes, String multipliers, String anticonditions,
                       String englishName) {
        this.nameFr = nameFr;
        this.rarity = rarity;
        this.biomes = biomes;
        this.levelRange = levelRange;
        this.time = time;
        this.weather = weather;
        this.context = context;
        this.conditions = conditions;
        this.excludedBiomes = excludedBiomes;
        this.multipliers = multipliers;
        this.anticonditions = anticonditions;
        this.englishName = englishName;
    }
}
