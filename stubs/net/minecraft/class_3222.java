// Stand-in for a Minecraft server player, standing at a block position; not the game's code.
package net.minecraft;

public class class_3222 extends class_1657 {
	private final class_2338 pos;

	public class_3222(class_2338 pos) {
		this.pos = pos;
	}

	public class_2338 method_24515() {
		return pos;
	}
}
