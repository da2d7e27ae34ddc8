// Example host, a stand-in for Fabric Loader and the game around the mod: loads the entrypoints of fabric.mod.json, then plays each job once.
package example;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import jp.valtevik.autosortingmachine.SortingChestBlockEntity;
import jp.valtevik.autosortingmachine.SortingChestConfig;
import jp.valtevik.autosortingmachine.SortingChestMod;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.Items;
import net.minecraft.class_1263;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class Example {
	public static void main(String[] args) throws Exception {
		ClassLoader loader = Example.class.getClassLoader();
		try (Reader manifest = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			// Reads only the first fabric.mod.json on the class path and takes each main entry as
			// a plain class name with a public no-argument constructor; Fabric Loader collects the
			// entries of every mod and also accepts objects naming a language adapter and
			// Class::member references, which getAsString or loadClass here would reject.
			for (JsonElement entrypoint : JsonParser.parseReader(manifest).getAsJsonObject()
					.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
				((ModInitializer) loader.loadClass(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
				System.out.println("Initialized " + entrypoint.getAsString());
			}
		}
		System.out.println("Registered blocks " + class_7923.field_41175.entries.keySet() + ", block entity types "
				+ class_7923.field_41181.entries.keySet() + ", items " + class_7923.field_41178.entries.keySet());

		for (Field tab : class_7706.class.getFields()) {
			FabricItemGroupEntries entries = new FabricItemGroupEntries();
			ItemGroupEvents.modifyEntriesEvent((class_5321<?>) tab.get(null)).listeners.forEach(listener -> listener.modifyEntries(entries));
			System.out.println("Creative tab " + tab.getName() + ": " + entries.items);
		}

		MinecraftServer server = new MinecraftServer();
		class_3218 world = new class_3218();
		server.worlds.add(world);
		class_3222 player = new class_3222(new class_2338(0, 64, 5));
		world.players.add(player);

		class_2338 pos = new class_2338(0, 64, 0);
		class_2680 state = SortingChestMod.AUTO_SORTING_MACHINE.defaultState();
		world.setBlock(pos, state);
		SortingChestBlockEntity machine = (SortingChestBlockEntity) world.method_8321(pos);
		class_2338 smallChestPos = pos.method_10069(2, 0, 0);
		class_2338 bigChestPos = pos.method_10069(-3, 0, 0);
		class_1263 smallChest = chest(world, smallChestPos, new class_1799(Items.IRON_INGOT, 5));
		class_1263 bigChest = chest(world, bigChestPos, new class_1799(Items.IRON_INGOT, 20));
		machine.method_5447(0, new class_1799(Items.IRON_INGOT, 64));
		machine.method_5447(1, new class_1799(Items.IRON_INGOT, 36));
		machine.method_5447(2, new class_1799(Items.GOLD_INGOT, 8));
		machine.method_5447(3, new class_1799(Items.IRON_INGOT, 2, "Lucky"));
		System.out.println("Machine at " + pos + " holds " + contents(machine) + "; chest at " + smallChestPos + " holds "
				+ contents(smallChest) + "; chest at " + bigChestPos + " holds " + contents(bigChest));

		System.out.println("Use: " + state.use(world, pos, player, new class_3965()) + ", screen '" + player.screenTitle
				+ "' with " + ((class_1707) player.screen).rows * 9 + " slots of the machine's inventory");

		int ticks = 2 * SortingChestConfig.getTransferIntervalTicks();
		for (int tick = 0; tick < ticks; tick++) {
			server.tick();
			Thread.sleep(50);
		}
		System.out.println("After " + ticks + " ticks: machine " + contents(machine) + "; chest at " + smallChestPos + " "
				+ contents(smallChest) + "; chest at " + bigChestPos + " " + contents(bigChest));
		for (double[] burst : world.bursts) {
			System.out.println("Particle burst of " + (int) burst[3] + " at " + burst[0] + ", " + burst[1] + ", " + burst[2]);
		}

		SortingChestBlockEntity loaded = new SortingChestBlockEntity(pos, state);
		loaded.load(machine.save());
		System.out.println("Saved and loaded into a fresh machine: " + contents(loaded));

		world.removeBlock(pos, false);
		System.out.println("Broken; dropped " + world.drops);
	}

	private static class_1263 chest(class_3218 world, class_2338 pos, class_1799 stack) {
		world.setBlock(pos, class_2246.field_10034.defaultState());
		class_1263 chest = (class_1263) world.method_8321(pos);
		chest.method_5447(0, stack);
		return chest;
	}

	private static List<class_1799> contents(class_1263 inventory) {
		List<class_1799> stacks = new ArrayList<>();
		for (int slot = 0; slot < inventory.method_5439(); slot++) {
			if (!inventory.method_5438(slot).method_7960()) {
				stacks.add(inventory.method_5438(slot));
			}
		}
		return stacks;
	}
}
