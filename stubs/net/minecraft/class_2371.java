// Stand-in for Minecraft's fixed-size list with a default value; not the game's code.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_2371<E> extends AbstractList<E> {
	private final List<E> values;

	private class_2371(List<E> values) {
		this.values = values;
	}

	/**
	 * This stub accepts a null default value, unlike Minecraft's list, which rejects it.
	 */
	public static <E> class_2371<E> method_10213(int size, E defaultValue) {
		return new class_2371<>(new ArrayList<>(Collections.nCopies(size, defaultValue)));
	}

	@Override
	public E get(int index) {
		return values.get(index);
	}

	@Override
	public E set(int index, E value) {
		return values.set(index, value);
	}

	@Override
	public int size() {
		return values.size();
	}
}
