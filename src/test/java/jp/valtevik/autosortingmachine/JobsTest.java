/*
 * Checks one job of the mod per test through the game that TestHost builds: loading writes the
 * default config, registers the block, entity type and item and hooks a tick listener; each
 * creative tab lists the item; use opens the slots on a server world only; ticks sort, burst and
 * reread the config; breaking drops the slots and saving keeps them. Registries, the config file
 * and the listener lists are static and outlive each test, so tests clear what they count.
 */
package jp.valtevik.autosortingmachine;

import static jp.valtevik.autosortingmachine.TestHost.CONFIG;
import static jp.valtevik.autosortingmachine.TestHost.ORIGIN;
import static jp.valtevik.autosortingmachine.TestHost.counts;
import static jp.valtevik.autosortingmachine.TestHost.iron;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.Items;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

// One test for each job of the mod, through the mod as the game joins it.
class JobsTest {
	@Test
	void loadingWritesTheDefaultConfigRegistersTheMachineAndHooksTheTick() throws Exception {
		Files.deleteIfExists(CONFIG);
		// The event list is shared by every test, so it is cleared here for the count of 1 at the
		// end to reflect only this initialization.
		ServerTickEvents.END_SERVER_TICK.listeners.clear();
		new SortingChestMod().onInitialize();

		assertEquals("{\n  \"transferAmount\": 64,\n  \"transferIntervalTicks\": 8,\n  \"transferRange\": 16,\n  \"priorityMode\": \"count\"\n}\n",
				Files.readString(CONFIG));
		class_2960 id = class_2960.method_60655("auto_sorting_machine", "auto_sorting_machine");
		assertSame(SortingChestMod.AUTO_SORTING_MACHINE, class_7923.field_41175.entries.get(id));
		assertSame(SortingChestMod.AUTO_SORTING_MACHINE_BLOCK_ENTITY, class_7923.field_41181.entries.get(id));
		assertSame(SortingChestMod.AUTO_SORTING_MACHINE_ITEM, class_7923.field_41178.entries.get(id));
		assertEquals(1, ServerTickEvents.END_SERVER_TICK.listeners.size());
	}

	@Test
	void everyCreativeTabListsTheMachineOnce() throws Exception {
		Field[] tabs = class_7706.class.getFields();
		for (Field tab : tabs) {
			// Clears what earlier initializations added, which would otherwise put the item in a
			// tab a second time.
			ItemGroupEvents.modifyEntriesEvent((class_5321<?>) tab.get(null)).listeners.clear();
		}
		new SortingChestCreativeFix().onInitialize();

		for (Field tab : tabs) {
			FabricItemGroupEntries entries = new FabricItemGroupEntries();
			ItemGroupEvents.modifyEntriesEvent((class_5321<?>) tab.get(null)).listeners.forEach(listener -> listener.modifyEntries(entries));
			assertEquals(List.of(SortingChestMod.AUTO_SORTING_MACHINE_ITEM), entries.items);
		}
	}

	@Test
	void usingTheMachineOpensItsSlotsOnTheServerOnly() throws Exception {
		TestHost host = new TestHost(64, 8, 16, "count");
		SortingChestBlockEntity machine = host.machine();
		class_2680 state = SortingChestMod.AUTO_SORTING_MACHINE.defaultState();
		class_3222 player = host.world.players.get(0);

		assertSame(class_1269.field_5812, state.use(host.world, ORIGIN, player, new class_3965()));
		assertEquals("自動仕分け機", player.screenTitle.text());
		assertSame(machine, ((class_1707) player.screen).inventory);
		// The screen handler here always has 3 rows: 3 × 9 = 27 slots over the machine itself.
		assertEquals(27, ((class_1707) player.screen).rows * 9);

		// A world built with true reports itself as client; use must still return SUCCESS but open
		// no screen.
		class_1937 client = new class_1937(true);
		client.setBlock(ORIGIN, state);
		class_3222 clientPlayer = new class_3222(ORIGIN);
		assertSame(class_1269.field_5812, state.use(client, ORIGIN, clientPlayer, new class_3965()));
		assertNull(clientPlayer.screen);
	}

	@Test
	void aSortFillsInventoriesHoldingTheItemEveryIntervalAndLeavesTheRest() throws Exception {
		TestHost host = new TestHost(64, 8, 16, "count");
		// Iron named Lucky is not the same item as plain iron for method_31577, and no chest holds
		// gold, so both must stay.
		SortingChestBlockEntity machine = host.machine(iron(10), new class_1799(Items.GOLD_INGOT, 3), new class_1799(Items.IRON_INGOT, 2, "Lucky"));
		class_1263 chest = host.chest(2, iron(1));

		// Interval 8: after seven ticks the chest still has 1; the eighth sorts all 10 plain iron,
		// under the amount of 64, giving 11.
		host.ticks(7);
		assertEquals(List.of(1), counts(chest));
		host.ticks(1);
		assertEquals(List.of(11), counts(chest));
		assertEquals(List.of(0, 3, 2), counts(machine));
		assertSame(Items.GOLD_INGOT, machine.method_5438(1).method_7909());
	}

	@Test
	void aFilledInventoryGetsOneBurstAboveItPer120Milliseconds() throws Exception {
		// Interval 1, 70 iron: the burst expected at x 2.5 shows the chest at x = 2 (5 iron) won
		// over x = -3 (1 iron) in count mode. Sleeping past 120 ms first keeps an earlier burst
		// from holding this one back, and the second tick, right after, must add none.
		TestHost host = new TestHost(64, 1, 16, "count");
		host.machine(iron(64), iron(6));
		host.chest(2, iron(5));
		host.chest(-3, iron(1));
		Thread.sleep(130);

		host.ticks(2);
		assertEquals(1, host.world.bursts.size());
		// Centre of the chest block in x and z, 1.05 above its base at y 64, then the particle
		// count.
		assertArrayEquals(new double[]{2.5, 65.05, 0.5, 4}, host.world.bursts.get(0));
	}

	@Test
	void aChangedConfigIsReadAgain() throws Exception {
		TestHost host = new TestHost(3, 2, 16, "count");
		host.machine(iron(20));
		class_1263 chest = host.chest(1, iron(1));

		host.ticks(1);
		assertEquals(List.of(1), counts(chest));
		host.ticks(1);
		assertEquals(List.of(4), counts(chest));
		// Amount 3 every 2 ticks took the chest from 1 to 4 on tick 2; the rewrite gets a later
		// modification time and applies on the very next tick: interval 1 sorts it and amount 5
		// gives 9.
		TestHost.writeConfig(TestHost.config(5, 1, 16, "count"));
		host.ticks(1);
		assertEquals(List.of(9), counts(chest));
	}

	@Test
	void breakingDropsTheContentsAndMovingDropsNothing() throws Exception {
		TestHost host = new TestHost(64, 8, 16, "count");
		host.machine(iron(10), iron(3));
		host.world.removeBlock(ORIGIN, true);
		assertTrue(host.world.drops.isEmpty());

		// A new machine fills the spot; false is a real break and must drop both stacks in slot
		// order.
		host.machine(iron(10), iron(3));
		host.world.removeBlock(ORIGIN, false);
		assertEquals("[10 minecraft:iron_ingot, 3 minecraft:iron_ingot]", host.world.drops.toString());
	}

	@Test
	void theSlotsComeBackFromTheSave() throws Exception {
		TestHost host = new TestHost(64, 8, 16, "count");
		SortingChestBlockEntity machine = host.machine(iron(10), new class_1799(Items.GOLD_INGOT, 3));
		// Slot 26 is the last of 27, so the save must cover the whole range past the empty slots.
		machine.method_5447(26, iron(1));

		SortingChestBlockEntity loaded = new SortingChestBlockEntity(ORIGIN, SortingChestMod.AUTO_SORTING_MACHINE.defaultState());
		loaded.load(machine.save());
		for (int slot = 0; slot < 27; slot++) {
			assertEquals(machine.method_5438(slot).toString(), loaded.method_5438(slot).toString());
		}
	}
}
