/*
 * Checks the rules under the sorting jobs: how a failed registration is reported, use without a
 * block entity, the amount as a total per sort, slot order and limits, both priority modes and
 * their tie-breaks, range, nearby players, and how the config is clamped, falls back and is
 * reread.
 */
package jp.valtevik.autosortingmachine;

import static jp.valtevik.autosortingmachine.TestHost.ORIGIN;
import static jp.valtevik.autosortingmachine.TestHost.counts;
import static jp.valtevik.autosortingmachine.TestHost.iron;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1263;
import net.minecraft.class_1269;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2378;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;

// The rules that the jobs rest on: registration, using, sorting and the config.
class RulesTest {
	@Test
	void aRegistryThatFailsNamesItsTypeAndHooksNoTick() {
		// The registry is static, so it is nulled only inside try and restored in finally for the
		// tests after this one.
		class_2378<class_1792> items = class_7923.field_41178;
		class_7923.field_41178 = null;
		try {
			ServerTickEvents.END_SERVER_TICK.listeners.clear();
			RuntimeException failure = assertThrows(RuntimeException.class, () -> new SortingChestMod().onInitialize());
			assertTrue(failure.getMessage().startsWith("Failed to register Auto Sorting Machine ITEM: java.lang.NullPointerException"));
			assertTrue(ServerTickEvents.END_SERVER_TICK.listeners.isEmpty());
		} finally {
			class_7923.field_41178 = items;
		}
	}

	@Test
	void usingAMachineWithoutItsBlockEntityOpensNothing() throws Exception {
		TestHost host = new TestHost(64, 8, 16, "count");
		host.machine();
		host.world.blockEntities.remove(ORIGIN);
		class_3222 player = host.world.players.get(0);
		assertEquals(class_1269.field_5812, SortingChestMod.AUTO_SORTING_MACHINE.defaultState().use(host.world, ORIGIN, player, new class_3965()));
		assertNull(player.screen);
	}

	@Test
	void theAmountIsSharedAcrossSlots() throws Exception {
		// Amount 10 over two slots of 6: slot 0 gives 6, slot 1 gives 4 and keeps 2, and the chest
		// goes from 1 to 11.
		TestHost host = new TestHost(10, 1, 16, "count");
		SortingChestBlockEntity machine = host.machine(iron(6), iron(6));
		class_1263 chest = host.chest(2, iron(1));
		host.ticks(1);
		assertEquals(List.of(0, 2), counts(machine));
		assertEquals(List.of(11), counts(chest));
	}

	@Test
	void matchingStacksFillBeforeEmptySlotsRefusingSlotsAreSkippedAndTheInventoryCapHolds() throws Exception {
		TestHost host = new TestHost(64, 1, 16, "count");
		host.machine(iron(10));
		// The 10 iron first top slot 1 up from 60 to 64, then the other 6 go into empty slot 0,
		// though it comes first.
		class_1263 chest = host.chest(2, class_1799.field_8037, iron(60));
		host.ticks(1);
		assertEquals(List.of(6, 64), counts(chest));

		host.machine(iron(10));
		class_2246.ChestEntity refusing = new class_2246.ChestEntity(ORIGIN.method_10069(2, 0, 0), null) {
			@Override
			public boolean method_5437(int slot, class_1799 stack) {
				return slot > 1;
			}

			@Override
			public int method_5444() {
				return 4;
			}
		};
		host.world.blockEntities.put(ORIGIN.method_10069(2, 0, 0), TestHost.fill(refusing, iron(1)));
		host.ticks(1);
		// The replacement refuses slots 0 and 1 and caps each slot at 4, so the 10 iron go 4, 4
		// and 2 into slots 2 to 4; slot 0 keeps its 1.
		assertEquals(List.of(1, 0, 4, 4, 2), counts(refusing));
	}

	// Two chests hold the item, at x = nearX and x = farX beside the machine; the machine holds 2.
	@ParameterizedTest
	@CsvSource({
			"count, 1, 1, -3, 5, 1, 7",
			"nearest, 1, 1, -3, 5, 3, 5",
			"count, 1, 2, -3, 2, 4, 2",
			"nearest, 2, 1, -2, 5, 1, 7",
	})
	void priorityAndItsTieBreakChooseTheChest(String mode, int nearX, int nearCount, int farX, int farCount, int nearAfter, int farAfter) throws Exception {
		// Amount 64 sends both iron to one chest. Row 1: count picks the 5 at x = -3 over the
		// nearer 1; row 2: nearest picks x = 1; row 3: count ties at 2 and the nearer wins; row 4:
		// nearest ties at distance 2 and the chest holding 5 wins.
		TestHost host = new TestHost(64, 1, 16, mode);
		host.machine(iron(2));
		class_1263 near = host.chest(nearX, iron(nearCount));
		class_1263 far = host.chest(farX, iron(farCount));
		host.ticks(1);
		assertEquals(List.of(nearAfter), counts(near));
		assertEquals(List.of(farAfter), counts(far));
	}

	@Test
	void chestsOutOfRangeAreNotFilled() throws Exception {
		// Range 2: the chest at x = 3 keeps 50 though count would favour it, and the one at
		// exactly 2 gets both iron.
		TestHost host = new TestHost(64, 1, 2, "count");
		host.machine(iron(2));
		class_1263 outOfRange = host.chest(3, iron(50));
		class_1263 inRange = host.chest(-2, iron(1));
		host.ticks(1);
		assertEquals(List.of(50), counts(outOfRange));
		assertEquals(List.of(3), counts(inRange));
	}

	@Test
	void onlyMachinesNearAPlayerSortAndEachOnlyOnce() throws Exception {
		TestHost host = new TestHost(5, 1, 2, "count");
		host.world.players.set(0, new class_3222(ORIGIN.method_10069(0, 0, 17)));
		SortingChestBlockEntity machine = host.machine(iron(20));
		host.chest(2, iron(1));
		host.ticks(1);
		assertEquals(List.of(20), counts(machine));

		// With only a player 17 blocks off along z nothing moved; with one now at the machine the
		// sort runs once, 20 to 15, not once per player.
		host.world.players.add(new class_3222(ORIGIN.method_10069(0, 0, 16)));
		host.world.players.add(new class_3222(ORIGIN));
		host.ticks(1);
		assertEquals(List.of(15), counts(machine));
	}

	@Test
	void configValuesAreClampedBadOnesFallBackAndAnUnchangedFileIsNotReadAgain() throws Exception {
		// 0 rises to 1, 500 falls to 200, 99 falls to 32, and the mode is trimmed and lowercased.
		TestHost.writeConfig("{\"transferAmount\": 0, \"transferIntervalTicks\": 500, \"transferRange\": 99, \"priorityMode\": \" NEAREST \"}");
		assertEquals(List.of(1, 200, 32, "nearest"), currentConfig());

		// 100 falls to 64, 0 and -4 rise to 1, and an unknown mode becomes count.
		TestHost.writeConfig("{\"transferAmount\": 100, \"transferIntervalTicks\": 0, \"transferRange\": -4, \"priorityMode\": \"fastest\"}");
		assertEquals(List.of(64, 1, 1, "count"), currentConfig());

		FileTime unchanged = Files.getLastModifiedTime(TestHost.CONFIG);
		// New content under the old modification time leaves the values as they were: the file is
		// not read again.
		Files.writeString(TestHost.CONFIG, "{\"transferAmount\": 7}");
		Files.setLastModifiedTime(TestHost.CONFIG, unchanged);
		assertEquals(List.of(64, 1, 1, "count"), currentConfig());

		// A number too large for an int, with the interval left out, gives the defaults for every
		// value, even the range and mode given here.
		TestHost.writeConfig("{\"transferAmount\": 99999999999, \"transferRange\": 5, \"priorityMode\": \"nearest\"}");
		assertEquals(List.of(64, 8, 16, "count"), currentConfig());
	}

	private static List<Object> currentConfig() {
		return List.of(SortingChestConfig.getTransferAmount(), SortingChestConfig.getTransferIntervalTicks(),
				SortingChestConfig.getTransferRange(), SortingChestConfig.getPriorityMode());
	}
}
