// Stand-in for Minecraft's block state: its block, and the calls the game makes on it; not the game's code.
package net.minecraft;

public final class class_2680 {
	public final class_2248 block;

	class_2680(class_2248 block) {
		this.block = block;
	}

	public class_3908 method_26196(class_1937 world, class_2338 pos) {
		return world.method_8321(pos) instanceof class_3908 factory ? factory : null;
	}

	// A player uses the block with an empty hand.
	public class_1269 use(class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		return block.method_55766(this, world, pos, player, hit);
	}
}
