// Stand-in for Minecraft's creative tab keys, read by the mod through reflection; not the game's code.
package net.minecraft;

public final class class_7706 {
	private static final class_2960 TABS = class_2960.method_60655("minecraft", "item_group");
	public static final class_5321<Object> BUILDING_BLOCKS = tab("building_blocks");
	public static final class_5321<Object> FUNCTIONAL = tab("functional");
	public static final class_5321<Object> REDSTONE = tab("redstone");

	private static class_5321<Object> tab(String path) {
		return new class_5321<>(TABS, class_2960.method_60655("minecraft", path));
	}
}
