/*
 * Sets up the mod on the client. It calls TropiWikiHelper.loadJsonData, then
 * checkAndCreateConfigFiles, then WikiSettingsScreen.loadSettingsStatic, and registers an open key
 * (default O) and an end-of-tick callback. The callback runs loadJsonData a second time on the
 * first tick where field_1687 is non-null. It also passes a new WikiSearchScreen to method_1507
 * each time the key's method_1436 returns true.
 */
package quavevik.tropiwiki;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

import quavevik.tropiwiki.gui.WikiSearchScreen;
import quavevik.tropiwiki.gui.WikiSettingsScreen;

public class TropiWikiMod implements ClientModInitializer {
    private static class_304 openWikiKey;
    /**
     * Private and set to true only by the tick callback, so the second loadJsonData happens at
     * most once per client run, not once per world joined.
     */
    private static boolean jsonLoaded = false;
    public static final Logger LOGGER = LogManager.getLogger("TropiWiki");
    public static boolean showForms = true;
    @Override
    public void onInitializeClient() {
        TropiWikiHelper.loadJsonData();
        TropiWikiHelper.checkAndCreateConfigFiles();
        WikiSettingsScreen.loadSettingsStatic();

        openWikiKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.tropiwiki.open",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                "category.tropiwiki"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Reload the data once a world is available
            if (!jsonLoaded && class_310.method_1551().field_1687 != null) {
                TropiWikiHelper.loadJsonData();
                jsonLoaded = true;
            }

            while (openWikiKey.method_1436()) {
                class_310.method_1551().method_1507(new WikiSearchScreen());
            }
        });
    }
}
