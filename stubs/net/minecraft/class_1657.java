// Stand-in for a Minecraft player: keeps the screen it has open; not the game's code.
package net.minecraft;

public class class_1657 {
	public final class_1661 inventory = new class_1661();
	public class_1703 screen;
	public class_2561 screenTitle;
	private int syncId;

	public void method_17355(class_3908 factory) {
		screen = factory.method_17357(++syncId, inventory, this);
		screenTitle = factory.method_5476();
	}
}
