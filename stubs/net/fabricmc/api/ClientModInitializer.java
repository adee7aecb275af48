package net.fabricmc.api;

/**
 * Stand-in for Fabric Loader's ClientModInitializer: the host calls onInitializeClient once for
 * each "client" entrypoint in fabric.mod.json.
 */
public interface ClientModInitializer {
    void onInitializeClient();
}
