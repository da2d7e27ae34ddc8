// Stand-in for Fabric API's event: its listeners, kept in a list in the order they were registered; not Fabric's code.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

public final class Event<T> {
	/**
	 * Fabric's Event keeps its listeners hidden behind invoker().
	 */
	public final List<T> listeners = new ArrayList<>();

	public void register(T listener) {
		listeners.add(listener);
	}
}
