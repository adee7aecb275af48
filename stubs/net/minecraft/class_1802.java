package net.minecraft;

/**
 * Stand-in for Minecraft's Items (intermediary class_1802) and the items Cobblemon adds: a short
 * list standing for the game's, with French display names. Ids not listed are unknown here.
 */
public final class class_1802 {
    public static final class_1792 field_8162 = new class_1792(class_2960.method_60655("minecraft", "air"), "Air");

    static final String[][] ITEMS = {
            {"minecraft:bone", "Os"},
            {"minecraft:feather", "Plume"},
            {"minecraft:string", "Ficelle"},
            {"minecraft:leather", "Cuir"},
            {"minecraft:blaze_powder", "Poudre de blaze"},
            {"minecraft:ink_sac", "Poche d'encre"},
            {"cobblemon:thunder_stone", "Pierre Foudre"},
            {"cobblemon:water_stone", "Pierre Eau"},
            {"cobblemon:fire_stone", "Pierre Feu"},
            {"cobblemon:metal_coat", "Peau Métal"},
            {"cobblemon:light_ball", "Balle Lumière"},
            {"cobblemon:oran_berry", "Baie Oran"},
            {"cobblemon:quick_claw", "Vive Griffe"},
    };

    private class_1802() {
    }
}
