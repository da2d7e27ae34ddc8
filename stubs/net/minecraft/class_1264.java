// Stand-in for Minecraft's item scatterer: an inventory's stacks drop into the world; not the game's code.
package net.minecraft;

public final class class_1264 {
	public static void method_5451(class_1937 world, class_2338 pos, class_1263 inventory) {
		for (int slot = 0; slot < inventory.method_5439(); slot++) {
			if (!inventory.method_5438(slot).method_7960()) {
				world.drops.add(inventory.method_5438(slot));
				inventory.method_5447(slot, class_1799.field_8037);
			}
		}
	}
}
