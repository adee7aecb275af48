/*
 * Checks spawn conditions from a comma-separated string against the current world, position and
 * player, and returns a pass or fail for each condition to display. evaluateConditions splits the
 * string and routes each part. y ranges and lure minimums are checked at once. Light bounds are
 * collected from several parts and checked a single time after the loop. All other parts go
 * through evaluate, which passes them to the single-condition checkers. Keys are matched
 * case-insensitively, and several malformed forms resolve to a fixed true or false.
 */
package quavevik.tropiwiki.gui.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1887;
import net.minecraft.class_1890;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_310;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

public class ApparitionChecker {

    /**
     * Both bounds are inclusive, and the integer light value is compared to float bounds directly,
     * so light 7 passes the range 7.0–15.0.
     */
    public static boolean checkLight(class_1937 level, class_2338 pos, float min, float max) {
        int light = level.method_22339(pos);
        return light >= min && light <= max;
    }

    /**
     * A null requirement means there is no constraint. When inWater is true, the result is just
     * the inverse of requiredSky: a sky-required condition fails and a no-sky condition passes,
     * without checking the sky.
     */
    public static boolean checkCanSeeSky(class_1937 level, class_2338 pos, Boolean requiredSky) {
        if (requiredSky == null) return true;

        boolean inWater = !level.method_8316(pos).method_15769();
        if (inWater) return !requiredSky;

        boolean canSeeSky = level.method_8311(pos);
        return canSeeSky == requiredSky;
    }

    /**
     * Returns 0 for an empty main hand or when the lure entry is missing from the enchantment
     * registry. The registry comes from the client's current world, not from the player passed in.
     */
    public static int getLureLevel(class_1657 player) {
        class_1799 mainHandItem = player.method_6047();
        if (mainHandItem.method_7960()) return 0;

        class_2378<class_1887> enchantRegistry = class_310.method_1551().field_1687.method_30349().method_30530(class_7924.field_41265);
        Optional<class_6880.class_6883<class_1887>> lureEnchant = enchantRegistry.method_40264(class_1893.field_9100);
        if (lureEnchant.isEmpty()) return 0;

        return class_1890.method_8225(lureEnchant.get(), mainHandItem);
    }

    public static boolean checkMinLureLevel(class_1657 player, int requiredLevel) {
        return getLureLevel(player) >= requiredLevel;
    }

    /**
     * "rain" tests only the rain flag, so it also passes during a thunderstorm while rain is set.
     * "clear" needs both flags off, and an unknown value fails.
     */
    public static boolean checkWeather(class_1937 level, String expected) {
        expected = expected.toLowerCase();
        boolean isRaining = level.method_8419();
        boolean isThundering = level.method_8546();

        return switch (expected) {
            case "clear" -> !isRaining && !isThundering;
            case "rain" -> isRaining;
            case "thunder" -> isThundering;
            case "any", "peu importe" -> true;
            default -> false;
        };
    }

    /**
     * The windows apply to the time modulo 24000 and they overlap. For example, 22500 counts as
     * both night and dawn, 13500 as night and dusk, 12500 only as dusk, and 23500 only as dawn.
     */
    public static boolean checkTime(class_1937 level, String expectedTime) {
        long timeOfDay = level.method_8532() % 24000;

        return switch (expectedTime.toLowerCase()) {
            case "day" -> timeOfDay >= 0 && timeOfDay < 12000;
            case "night" -> timeOfDay >= 13000 && timeOfDay <= 23000;
            case "dusk" -> timeOfDay >= 12000 && timeOfDay < 14000;
            case "dawn" -> timeOfDay >= 22000 || timeOfDay < 2000;
            case "any", "peu importe" -> true;
            default -> false;
        };
    }

    /**
     * Labels are kept in insertion order: y and lure entries as they appear in the text, then one
     * combined light entry, then the remaining conditions. Null, blank, or "Aucune" in any letter
     * case returns an empty map.
     */
    public static Map<String, Boolean> evaluateConditions(String conditionsRaw, class_1937 level, class_2338 pos, class_1657 player) {
        Map<String, Boolean> conditions = new LinkedHashMap<>();
        if (conditionsRaw == null || conditionsRaw.isBlank() || conditionsRaw.equalsIgnoreCase("Aucune")) {
            return conditions;
        }

        Float minLight = null;
        Float maxLight = null;
        int playerYMin = 0;
        int playerYMax = 0;

        List<String> others = new ArrayList<>();
        for (String part : conditionsRaw.split(",")) {
            String trimmed = part.trim().toLowerCase();

            // gérer y=XX-YY
            if (trimmed.startsWith("y=")) {
                // Only a range of two numbers is accepted. A part like "y=abc" or "y=10" falls
                // through to others, where evaluate treats "y" as an unknown key and records
                // false.
                String[] rangeParts = trimmed.split("=")[1].split("-");
                if (rangeParts.length == 2) {
                    try {
                        playerYMin = Integer.parseInt(rangeParts[0].trim());
                        playerYMax = Integer.parseInt(rangeParts[1].trim());
                        boolean valid = pos.method_10264() >= playerYMin && pos.method_10264() <= playerYMax;
                        conditions.put("y=" + playerYMin + "-" + playerYMax, valid);
                        continue;
                    } catch (NumberFormatException ignored) {}
                }
            }

            // gérer light=MIN-MAX ou minLight/maxLight séparés
            if (trimmed.startsWith("minlight=")) {
                minLight = Float.parseFloat(trimmed.split("=")[1].trim());
            } else if (trimmed.startsWith("maxlight=")) {
                maxLight = Float.parseFloat(trimmed.split("=")[1].trim());
            } else {
                if (trimmed.startsWith("light=")) {
                    String[] range = trimmed.split("=")[1].split("-");
                    if (range.length == 2) {
                        try {
                            minLight = Float.parseFloat(range[0].trim());
                            maxLight = Float.parseFloat(range[1].trim());
                            continue;
                        } catch (NumberFormatException ignored) {}
                    }
                }

                // minLureLevel immédiat
                if (trimmed.startsWith("minlurelevel")) {
                    String[] keyVal = trimmed.split("=");
                    if (keyVal.length == 2) {
                        try {
                            int lure = Integer.parseInt(keyVal[1].trim());
                            boolean valid = checkMinLureLevel(player, lure);
                            conditions.put("minLureLevel=" + lure, valid);
                        } catch (NumberFormatException ignored) {}
                    }
                } else {
                    // The trimmed text keeps its original case, so the map label shows the source
                    // spelling, while evaluate lowercases only the key.
                    others.add(part.trim());
                }
            }
        }

        // appliquer la lumière une fois calculée
        if (minLight != null || maxLight != null) {
            float min = minLight != null ? minLight : 0f;
            float max = maxLight != null ? maxLight : 15f;
            boolean lightOk = checkLight(level, pos, min, max);
            conditions.put("light=" + min + "-" + max, lightOk);
        }

        // traiter les autres conditions
        for (String cond : others) {
            boolean valid = evaluate(cond, level, pos);
            conditions.put(cond, valid);
        }

        return conditions;
    }

    /**
     * Returns true for a part without exactly one "=" (such as "foo" or "a=b=c") and for any
     * exception, such as "maxy=abc". An unknown key returns false. maxy and miny are inclusive.
     */
    private static boolean evaluate(String cond, class_1937 level, class_2338 pos) {
        String[] parts = cond.split("=");
        if (parts.length != 2) return true;

        String key = parts[0].trim().toLowerCase();
        String value = parts[1].trim();

        try {
            return switch (key) {
                case "time" -> checkTime(level, value);
                case "weather" -> checkWeather(level, value);
                case "canseesky" -> checkCanSeeSky(level, pos, parseBoolean(value));
                case "maxy" -> pos.method_10264() <= Integer.parseInt(value);
                case "miny" -> pos.method_10264() >= Integer.parseInt(value);
                case "minlight", "maxlight" -> true; // déjà traité dans evaluateConditions
                default -> false;
            };
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Anything other than true or false, including "any", becomes null, which checkCanSeeSky
     * treats as no constraint.
     */
    private static Boolean parseBoolean(String value) {
        return switch (value.toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "any", "peu importe" -> null;
            default -> null;
        };
    }

}
