// Stand-in for the Minecraft server: its worlds, and a tick that ends with Fabric's END_SERVER_TICK; not the game's code.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;

public class MinecraftServer {
	public final List<class_3218> worlds = new ArrayList<>();

	public Iterable<class_3218> method_3738() {
		return worlds;
	}

	public void tick() {
		for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners) {
			listener.onEndTick(this);
		}
	}
}
