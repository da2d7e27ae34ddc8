// Stand-in for Minecraft's block entity; not the game's code.
package net.minecraft;

public abstract class class_2586 {
	protected class_1937 field_11863;
	protected final class_2338 field_11867;

	/**
	 * The type and state are dropped here; the game keeps both.
	 */
	protected class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
		this.field_11867 = pos;
	}

	// The stand-in writes the world's save on request, so there is nothing to schedule.
	public void method_5431() {
	}

	protected void method_11014(class_11368 view) {
	}

	protected void method_11007(class_11372 view) {
	}

	// The game saving this block entity into the world's save.
	public final class_11372 save() {
		class_11372 view = new class_11372();
		method_11007(view);
		return view;
	}

	// The game loading this block entity from the world's save.
	public final void load(class_11372 saved) {
		method_11014(new class_11368(saved));
	}
}
