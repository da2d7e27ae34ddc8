// Stand-in for Fabric API's entries of a creative tab being built; not Fabric's code.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;

public class FabricItemGroupEntries {
	public final List<class_1792> items = new ArrayList<>();

	public void add(class_1792 item) {
		items.add(item);
	}
}
