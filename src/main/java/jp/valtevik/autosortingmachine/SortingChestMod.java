/*
 * Registers the sorting machine's block, block-entity type and item when the mod initializes, then
 * runs sorting from the end of each server tick. Registration is reflective: getRegistry finds a
 * static registry field by trying the given names, and register passes it to the three-argument
 * static register method. The block-entity type field stays null until onInitialize assigns it.
 * Every configured interval, each world scans a cube around every player and calls sortNearby on
 * each sorting block entity found. A per-world set of positions ensures overlapping player cubes
 * visit each position once per pass.
 */
package jp.valtevik.autosortingmachine;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

public class SortingChestMod implements ModInitializer {
	public static final String MOD_ID = "auto_sorting_machine";

	public static final class_2960 AUTO_SORTING_MACHINE_ID = class_2960.method_60655(MOD_ID, "auto_sorting_machine");
	public static final class_5321<class_2248> AUTO_SORTING_MACHINE_BLOCK_KEY = class_5321.method_29179(class_7924.field_41254, AUTO_SORTING_MACHINE_ID);
	public static final class_5321<class_1792> AUTO_SORTING_MACHINE_ITEM_KEY = class_5321.method_29179(class_7924.field_41197, AUTO_SORTING_MACHINE_ID);
	public static final SortingChestBlock AUTO_SORTING_MACHINE = new SortingChestBlock(class_4970.class_2251
			.method_9630(class_2246.field_10034)
			.method_63500(AUTO_SORTING_MACHINE_BLOCK_KEY));
	public static class_2591<SortingChestBlockEntity> AUTO_SORTING_MACHINE_BLOCK_ENTITY;
	public static final class_1792 AUTO_SORTING_MACHINE_ITEM = new class_1747(AUTO_SORTING_MACHINE, new class_1792.class_1793().method_63686(AUTO_SORTING_MACHINE_ITEM_KEY));
	private int tickCounter = 0;

	@Override
	public void onInitialize() {
		SortingChestConfig.load();
		register("BLOCK", AUTO_SORTING_MACHINE_ID, AUTO_SORTING_MACHINE, "field_41175", "BLOCK", "e");
		// The type is built with the already constructed block as its valid block, so it must be
		// registered after that block exists; the returned value is kept in the static field.
		AUTO_SORTING_MACHINE_BLOCK_ENTITY = register("BLOCK_ENTITY_TYPE", AUTO_SORTING_MACHINE_ID, FabricBlockEntityTypeBuilder.create(SortingChestBlockEntity::new, AUTO_SORTING_MACHINE).build(), "field_41181", "BLOCK_ENTITY_TYPE", "k");
		register("ITEM", AUTO_SORTING_MACHINE_ID, AUTO_SORTING_MACHINE_ITEM, "field_41178", "ITEM", "h");
		ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);
	}

	// Registers through reflection so the lookup works across differently named registry fields.
	@SuppressWarnings("unchecked")
	private static <T> T register(String type, class_2960 id, T value, String... registryFieldNames) {
		try {
			Object registry = getRegistry(registryFieldNames);
			for (Method method : class_2378.class.getMethods()) {
				// Takes the first public method with this name and three parameters; it is invoked
				// with a null receiver, so it must be static, and its return value is cast to T
				// unchecked.
				if (method.getName().equals("method_10230") && method.getParameterCount() == 3) {
					return (T) method.invoke(null, registry, id, value);
				}
			}
			throw new RuntimeException("Registry.register method not found for " + type);
		} catch (Throwable throwable) {
			// Reflection wraps exceptions thrown by the invoked method, so the inner cause is
			// unwrapped to make the message and stack show the real failure.
			Throwable cause = throwable instanceof InvocationTargetException invocation && invocation.getCause() != null
					? invocation.getCause()
					: throwable;
			throw new RuntimeException("Failed to register Auto Sorting Machine " + type + ": " + cause, cause);
		}
	}

	// Tries each field name exactly first, then falls back to a case-insensitive match.
	private static Object getRegistry(String... fieldNames) throws Exception {
		// A missing class throws here and reaches register's catch, which wraps it in a
		// RuntimeException.
		Class<?> registriesClass = Class.forName("net.minecraft.class_7923");
		for (String fieldName : fieldNames) {
			try {
				Field field = registriesClass.getField(fieldName);
				return field.get(null);
			} catch (NoSuchFieldException ignored) {
			}
		}

		// Only reached when every exact lookup missed; a name "block" would then match a public
		// field named "BLOCK".
		for (String fieldName : fieldNames) {
			for (Field field : registriesClass.getFields()) {
				if (field.getName().equalsIgnoreCase(fieldName)) {
					return field.get(null);
				}
			}
		}

		throw new NoSuchFieldException("No matching registry field: " + Arrays.toString(fieldNames));
	}

	private void onServerTick(MinecraftServer server) {
		this.tickCounter++;
		int transferIntervalTicks = SortingChestConfig.getTransferIntervalTicks();
		// With an interval of 20, work runs on ticks 20, 40, 60; an interval of zero would make
		// this modulo throw ArithmeticException.
		if (this.tickCounter % transferIntervalTicks != 0) {
			return;
		}

		// The configured range is raised to at least 16, so a value of 8 still scans a cube 33
		// blocks on a side, 35,937 positions per player.
		int range = Math.max(16, SortingChestConfig.getTransferRange());
		for (class_3218 world : server.method_3738()) {
			// Created per world, since the same coordinates in different worlds are different
			// chests.
			Set<class_2338> processedChests = new HashSet<>();
			for (class_3222 player : world.method_18456()) {
				sortChestsNearPlayer(world, player, range, processedChests);
			}
		}
	}

	private static void sortChestsNearPlayer(class_3218 world, class_3222 player, int range, Set<class_2338> processedChests) {
		class_2338 center = player.method_24515();
		class_2338 min = center.method_10069(-range, -range, -range);
		class_2338 max = center.method_10069(range, range, range);
		for (class_2338 pos : class_2338.method_10097(min, max)) {
			// A copy is stored in the set so that later iteration cannot change entries already
			// recorded.
			class_2338 immutablePos = pos.method_10062();
			// add returns false for a position already seen this pass, so a second nearby player
			// does not sort the same chest again.
			if (!processedChests.add(immutablePos)) {
				continue;
			}
			if (world.method_8321(immutablePos) instanceof SortingChestBlockEntity sortingChestBlockEntity) {
				sortingChestBlockEntity.sortNearby();
			}
		}
	}
}
