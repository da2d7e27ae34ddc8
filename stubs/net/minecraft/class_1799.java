// Stand-in for Minecraft's item stack; every stand-in item stacks to 64, and a custom name is its only data; not the game's code.
package net.minecraft;

import java.util.Objects;

public final class class_1799 {
	public static final class_1799 field_8037 = new class_1799(null, 0);
	private final class_1792 item;
	private int count;
	private final String name;

	public class_1799(class_1792 item, int count) {
		this(item, count, null);
	}

	public class_1799(class_1792 item, int count, String name) {
		this.item = item;
		this.count = count;
		this.name = name;
	}

	public static boolean method_31577(class_1799 first, class_1799 second) {
		return first.item == second.item && Objects.equals(first.name, second.name);
	}

	public boolean method_7960() {
		return item == null || count <= 0;
	}

	public int method_7947() {
		return count;
	}

	public int method_7914() {
		return 64;
	}

	public void method_7933(int amount) {
		count += amount;
	}

	public void method_7934(int amount) {
		count -= amount;
	}

	/**
	 * Copies even an empty stack, where Minecraft's copyWithCount returns the shared empty stack.
	 */
	public class_1799 method_46651(int count) {
		return new class_1799(item, count, name);
	}

	public class_1792 method_7909() {
		return item;
	}

	@Override
	public String toString() {
		return method_7960() ? "empty" : count + " " + item + (name == null ? "" : " named " + name);
	}
}
