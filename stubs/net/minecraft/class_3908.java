// Stand-in for Minecraft's screen handler factory: a title and the handler it builds; not the game's code.
package net.minecraft;

public interface class_3908 {
	class_2561 method_5476();

	class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player);
}
