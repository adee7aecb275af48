package net.minecraft;

import java.net.URL;
import java.util.Optional;

/**
 * Stand-in for Minecraft's ResourceManager (intermediary class_3300): serves
 * assets/&lt;namespace&gt;/&lt;path&gt; from the classpath, as the client does from its resource packs.
 */
public class class_3300 {
    public Optional<class_3298> method_14486(class_2960 id) {
        URL url = class_3300.class.getClassLoader()
                .getResource("assets/" + id.method_12836() + "/" + id.method_12832());
        return url == null ? Optional.empty() : Optional.of(new class_3298(url));
    }
}
