// Stand-in for a few of Minecraft's items, plain items of the host; not the game's code.
package net.minecraft;

public final class Items {
	/**
	 * Never registered, unlike the game's items.
	 */
	public static final class_1792 IRON_INGOT = item("iron_ingot");
	public static final class_1792 GOLD_INGOT = item("gold_ingot");

	private static class_1792 item(String path) {
		return new class_1792(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("minecraft", path))));
	}
}
