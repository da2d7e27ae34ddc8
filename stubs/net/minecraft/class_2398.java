// Stand-in for Minecraft's particle types: one plain particle; not the game's code.
package net.minecraft;

public final class class_2398 {
	public static final class_2394 field_11211 = new class_2394() {
	};
}
