// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer (Fabric's client entrypoint).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
