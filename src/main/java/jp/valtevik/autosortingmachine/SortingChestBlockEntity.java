/*
 * Holds a fixed 27-slot inventory for the machine and, when sortNearby is called in a class_3218
 * world, pushes its items into surrounding inventories that already hold equal stacks. sortNearby
 * walks the slots under a per-call item budget taken from SortingChestConfig.
 * moveToBestMatchingStorage scans the cube of positions within the configured range, ranks
 * matching inventories by count or by distance, and fills existing stacks before empty slots. Each
 * target that receives items gets method_5431, the shrunken stack is written back to its source
 * slot, and SortingChestHighlight marks the receiving position.
 */
package jp.valtevik.autosortingmachine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1262;
import net.minecraft.class_1263;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2371;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2624;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

public class SortingChestBlockEntity extends class_2624 {
	/**
	 * The size is fixed at 27 and method_5439 reports it; loads copy into this list instead of
	 * replacing it.
	 */
	private final class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);

	public SortingChestBlockEntity(class_2338 pos, class_2680 state) {
		super(SortingChestMod.AUTO_SORTING_MACHINE_BLOCK_ENTITY, pos, state);
	}

	@Override
	protected class_2561 method_17823() {
		return class_2561.method_43470("自動仕分け機");
	}

	@Override
	protected class_1703 method_5465(int syncId, class_1661 playerInventory) {
		return class_1707.method_19245(syncId, playerInventory, this);
	}

	@Override
	public int method_5439() {
		return items.size();
	}

	@Override
	protected class_2371<class_1799> method_11282() {
		return items;
	}

	@Override
	protected void method_11281(class_2371<class_1799> inventory) {
		// Copies up to the shorter length, so the final field keeps its object. Example: with 30
		// incoming entries only the first 27 are kept; with 10, slots 10 to 26 keep their current
		// stacks.
		for (int i = 0; i < Math.min(inventory.size(), items.size()); i++) {
			items.set(i, inventory.get(i));
		}
	}

	@Override
	protected void method_11014(class_11368 view) {
		// The superclass reads first, then the items come from the same view; the write below
		// keeps the same order.
		super.method_11014(view);
		class_1262.method_5429(view, items);
	}

	@Override
	protected void method_11007(class_11372 view) {
		super.method_11007(view);
		class_1262.method_5427(view, items, true);
	}

	// Moves up to the configured amount of items into nearby inventories that already hold the same item
	public void sortNearby() {
		// A null world or any world that isn't a class_3218 makes this a no-op.
		if (!(field_11863 instanceof class_3218)) {
			return;
		}

		// The budget is read once per call. Example: with a budget of 64, if slot 0 moves 40, slot
		// 1 may move at most 24, and the loop ends once moved reaches 64.
		int budget = SortingChestConfig.getTransferAmount();
		int moved = 0;

		for (int slot = 0; slot < method_5439() && moved < budget; slot++) {
			class_1799 stack = method_5438(slot);

			if (stack == null || stack.method_7960()) {
				continue;
			}

			int transferred = moveToBestMatchingStorage(
					field_11863,
					field_11867,
					this,
					slot,
					stack,
					budget - moved
			);

			if (transferred > 0) {
				moved += transferred;
				// Called once for each slot that gave away items.
				method_5431();
			}
		}
	}

	private int moveToBestMatchingStorage(
			class_1937 currentWorld,
			class_2338 chestPos,
			class_1263 sourceInventory,
			int sourceSlot,
			class_1799 stack,
			int budget
	) {
		int moved = 0;
		List<Target> targets = new ArrayList<>();

		// The scan covers a cube with sides of 2*range+1; a range of 16 means 33^3 = 35937
		// positions, each checked for a block entity.
		int range = SortingChestConfig.getTransferRange();

		for (class_2338 checkPos : class_2338.method_10097(
				chestPos.method_10069(-range, -range, -range),
				chestPos.method_10069(range, range, range)
		)) {
			class_2338 nearbyPos = checkPos.method_10062();

			if (nearbyPos.equals(chestPos)) {
				continue;
			}

			class_1263 inventory = getInventory(currentWorld, nearbyPos);

			// Skipping the machine's own position and its own inventory keeps items from moving
			// back into the source.
			if (inventory == null || inventory == sourceInventory) {
				continue;
			}

			int count = countSameItem(inventory, stack);

			// Only inventories that already hold an equal stack become targets, so empty or
			// unrelated inventories are never filled.
			if (count <= 0) {
				continue;
			}

			targets.add(new Target(
					nearbyPos,
					inventory,
					count,
					distanceScore(chestPos, nearbyPos)
			));
		}

		Comparator<Target> comparator;

		// Nearest mode sorts by smaller distance, then by larger count; count mode swaps the keys.
		// Example: A (count 10, distance 3) and B (count 10, distance 1) put B first in both
		// modes, while C (count 50, distance 5) leads only in count mode.
		if (SortingChestConfig.isNearestPriority()) {
			comparator = Comparator
					.comparingInt((Target target) -> target.distance)
					.thenComparingInt(target -> -target.count);
		} else {
			comparator = Comparator
					.comparingInt((Target target) -> -target.count)
					.thenComparingInt(target -> target.distance);
		}

		targets.sort(comparator);

		for (Target target : targets) {
			if (moved >= budget || stack.method_7960()) {
				break;
			}

			int before = moved;

			// Partial stacks are topped up first; empty slots are used only if both budget and
			// items are left.
			moved += insertIntoExistingStacks(
					target.inventory,
					stack,
					budget - moved
			);

			if (moved < budget && !stack.method_7960()) {
				moved += insertIntoEmptySlots(
						target.inventory,
						stack,
						budget - moved
				);
			}

			// before shows whether this target took anything; only then is the shrunken stack set
			// back into the source slot and the highlight shown.
			if (moved > before) {
				target.inventory.method_5431();
				sourceInventory.method_5447(sourceSlot, stack);
				SortingChestHighlight.show(currentWorld, target.pos);
			}
		}

		return moved;
	}

	// Manhattan distance between two positions
	private int distanceScore(class_2338 from, class_2338 to) {
		// Example: (0,0,0) to (2,-1,3) scores 2+1+3 = 6.
		try {
			int dx = from.method_10263() - to.method_10263();
			int dy = from.method_10264() - to.method_10264();
			int dz = from.method_10260() - to.method_10260();

			return Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
		} catch (Throwable ignored) {
			return 0;
		}
	}

	private class_1263 getInventory(class_1937 currentWorld, class_2338 pos) {
		class_2586 blockEntity = currentWorld.method_8321(pos);

		if (blockEntity instanceof class_1263 inventory) {
			return inventory;
		}

		return null;
	}

	/**
	 * Sums every matching slot, so an inventory holding two stacks of 30 ranks as 60; the total is
	 * used only for ordering.
	 */
	private int countSameItem(class_1263 inventory, class_1799 filter) {
		int count = 0;

		for (int slot = 0; slot < inventory.method_5439(); slot++) {
			class_1799 target = inventory.method_5438(slot);

			if (target == null || target.method_7960() || !sameItem(target, filter)) {
				continue;
			}

			count += target.method_7947();
		}

		return count;
	}

	private int insertIntoExistingStacks(class_1263 inventory, class_1799 stack, int limit) {
		int moved = 0;

		for (int slot = 0; slot < inventory.method_5439() && moved < limit && !stack.method_7960(); slot++) {
			class_1799 target = inventory.method_5438(slot);

			// method_5437 is asked for each slot, so a slot can be refused even when the item
			// matches.
			if (target == null || target.method_7960() || !sameItem(target, stack) || !inventory.method_5437(slot, stack)) {
				continue;
			}

			// Room is capped by both the stack's limit and the inventory's limit. Example: the
			// target holds 60 and both limits are 64, so space is 4; with 10 in hand and 20 budget
			// left, amount is 4.
			int space = Math.min(target.method_7914(), inventory.method_5444()) - target.method_7947();

			if (space <= 0) {
				continue;
			}

			int amount = Math.min(Math.min(space, stack.method_7947()), limit - moved);

			target.method_7933(amount);
			stack.method_7934(amount);

			moved += amount;
		}

		return moved;
	}

	private int insertIntoEmptySlots(class_1263 inventory, class_1799 stack, int limit) {
		int moved = 0;

		for (int slot = 0; slot < inventory.method_5439() && moved < limit && !stack.method_7960(); slot++) {
			class_1799 target = inventory.method_5438(slot);

			if (target != null && !target.method_7960()) {
				continue;
			}

			if (!inventory.method_5437(slot, stack)) {
				continue;
			}

			// Example: with 100 budget left, 64 in hand, a stack limit of 64 and an inventory
			// limit of 16, each empty slot gets 16.
			int amount = Math.min(
					Math.min(stack.method_7947(), Math.min(stack.method_7914(), inventory.method_5444())),
					limit - moved
			);

			inventory.method_5447(slot, stack.method_46651(amount));
			// The source stack shrinks after each slot is filled, so the loop's emptiness check
			// ends the scan once everything has been placed.
			stack.method_7934(amount);

			moved += amount;
		}

		return moved;
	}

	private boolean sameItem(class_1799 first, class_1799 second) {
		// method_31577 compares the items and the rest of the stack data, so stacks that differ
		// in data are never merged.
		return first != null && second != null && class_1799.method_31577(first, second);
	}

	/**
	 * A snapshot from the scan: count is the matching total at that moment and isn't updated as
	 * items go in.
	 */
	private static final class Target {
		final class_2338 pos;
		final class_1263 inventory;
		final int count;
		final int distance;

		Target(class_2338 pos, class_1263 inventory, int count, int distance) {
			this.pos = pos;
			this.inventory = inventory;
			this.count = count;
			this.distance = distance;
		}
	}
}
