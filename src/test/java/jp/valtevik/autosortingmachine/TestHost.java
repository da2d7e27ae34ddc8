/*
 * Builds a fresh game for a test: the constructor writes the config, clears the tick listeners,
 * initializes the mod and adds one world with one player at ORIGIN. Helpers place the machine and
 * chests, fill slots, run ticks and read counts; the config path and the write-time counter are
 * static.
 */
package jp.valtevik.autosortingmachine;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.Items;
import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * The game around the mod in a test: a server with one world, a player at the origin and the mod
 * loaded with a given config.
 */
final class TestHost {
	static final Path CONFIG = Path.of("config", "auto_sorting_machine.json");
	static final class_2338 ORIGIN = new class_2338(0, 64, 0);
	/**
	 * Modification time in milliseconds; each write adds 1000, so every write looks a second newer
	 * even when tests write faster than that.
	 */
	private static long configTime = 1_000_000L;
	final MinecraftServer server = new MinecraftServer();
	final class_3218 world = new class_3218();

	/**
	 * The config goes first so the mod starts from it, and the listeners are cleared before
	 * initializing so those of earlier hosts are gone from the shared list.
	 */
	TestHost(int amount, int interval, int range, String mode) throws IOException {
		writeConfig(config(amount, interval, range, mode));
		ServerTickEvents.END_SERVER_TICK.listeners.clear();
		new SortingChestMod().onInitialize();
		server.worlds.add(world);
		world.players.add(new class_3222(ORIGIN));
	}

	static String config(int amount, int interval, int range, String mode) {
		return "{\"transferAmount\": " + amount + ", \"transferIntervalTicks\": " + interval
				+ ", \"transferRange\": " + range + ", \"priorityMode\": \"" + mode + "\"}";
	}

	// Each write gets a new modification time, since the mod reads the file again only then.
	static void writeConfig(String json) throws IOException {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, json);
		Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(configTime += 1000));
	}

	/**
	 * setBlock makes a new entity each call, so any machine at ORIGIN is replaced by an empty one
	 * before the stacks go in.
	 */
	SortingChestBlockEntity machine(class_1799... stacks) {
		world.setBlock(ORIGIN, SortingChestMod.AUTO_SORTING_MACHINE.defaultState());
		return fill((SortingChestBlockEntity) world.method_8321(ORIGIN), stacks);
	}

	class_1263 chest(int x, class_1799... stacks) {
		world.setBlock(ORIGIN.method_10069(x, 0, 0), class_2246.field_10034.defaultState());
		return fill((class_1263) world.method_8321(ORIGIN.method_10069(x, 0, 0)), stacks);
	}

	/**
	 * Stack i goes into slot i as given; later slots keep what they held.
	 */
	static <T extends class_1263> T fill(T inventory, class_1799... stacks) {
		for (int slot = 0; slot < stacks.length; slot++) {
			inventory.method_5447(slot, stacks[slot]);
		}
		return inventory;
	}

	void ticks(int count) {
		for (int tick = 0; tick < count; tick++) {
			server.tick();
		}
	}

	static class_1799 iron(int count) {
		return new class_1799(Items.IRON_INGOT, count);
	}

	// The count in each slot, up to the last slot that holds anything.
	static List<Integer> counts(class_1263 inventory) {
		List<Integer> counts = new ArrayList<>();
		for (int slot = 0; slot < inventory.method_5439(); slot++) {
			counts.add(inventory.method_5438(slot).method_7947());
		}
		// 11 in slot 0 of 27 reads [11]; zeros before a filled slot stay, as in [0, 3, 2].
		while (!counts.isEmpty() && counts.get(counts.size() - 1) == 0) {
			counts.remove(counts.size() - 1);
		}
		return counts;
	}
}
