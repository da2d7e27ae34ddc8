// Stand-in for Minecraft's inventory saving: non-empty slots are written as copies under "Items"; not the game's code.
package net.minecraft;

import java.util.Map;
import java.util.TreeMap;

public final class class_1262 {
	@SuppressWarnings("unchecked")
	public static void method_5429(class_11368 view, class_2371<class_1799> stacks) {
		Map<Integer, class_1799> items = (Map<Integer, class_1799>) view.saved.values.getOrDefault("Items", Map.of());
		items.forEach((slot, stack) -> {
			if (slot < stacks.size()) {
				stacks.set(slot, stack.method_46651(stack.method_7947()));
			}
		});
	}

	public static void method_5427(class_11372 view, class_2371<class_1799> stacks, boolean setIfEmpty) {
		Map<Integer, class_1799> items = new TreeMap<>();
		for (int slot = 0; slot < stacks.size(); slot++) {
			if (!stacks.get(slot).method_7960()) {
				// Keeps copies in a slot map, where Minecraft encodes each stack into a saved
				// list.
				items.put(slot, stacks.get(slot).method_46651(stacks.get(slot).method_7947()));
			}
		}
		if (!items.isEmpty() || setIfEmpty) {
			view.values.put("Items", items);
		}
	}
}
