// Stand-in for Fabric API's creative tab events: one modify-entries event per tab key; not Fabric's code.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
	private static final Map<class_5321<?>, Event<ModifyEntries>> MODIFY_ENTRIES = new HashMap<>();

	public static Event<ModifyEntries> modifyEntriesEvent(class_5321<?> tab) {
		return MODIFY_ENTRIES.computeIfAbsent(tab, key -> new Event<>());
	}

	public interface ModifyEntries {
		void modifyEntries(FabricItemGroupEntries entries);
	}
}
