// Stand-in for Fabric Loader's main entrypoint; not Fabric's code.
package net.fabricmc.api;

public interface ModInitializer {
	void onInitialize();
}
