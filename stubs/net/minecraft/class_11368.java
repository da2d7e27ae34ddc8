// Stand-in for Minecraft's read view of a save; not the game's code.
package net.minecraft;

public class class_11368 {
	final class_11372 saved;

	class_11368(class_11372 saved) {
		this.saved = saved;
	}
}
