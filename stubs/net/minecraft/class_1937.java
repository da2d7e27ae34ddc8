// Stand-in for a Minecraft world: block states, block entities and dropped items by position; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_1937 {
	public final Map<class_2338, class_2680> states = new HashMap<>();
	public final Map<class_2338, class_2586> blockEntities = new HashMap<>();
	public final List<class_1799> drops = new ArrayList<>();
	private final boolean client;

	public class_1937(boolean client) {
		this.client = client;
	}

	public boolean method_8608() {
		return client;
	}

	public class_2586 method_8321(class_2338 pos) {
		return blockEntities.get(pos);
	}

	// Places a block; a block with an entity gets a new one, handed this world.
	public void setBlock(class_2338 pos, class_2680 state) {
		states.put(pos, state);
		// Unlike the game, an unchanged state still gets a new block entity.
		if (state.block instanceof class_2237 block) {
			class_2586 blockEntity = block.method_10123(pos, state);
			blockEntity.field_11863 = this;
			blockEntities.put(pos, blockEntity);
		}
	}

	// Removes a block, or moves it away when moved is true; the old block hears of it first.
	public void removeBlock(class_2338 pos, boolean moved) {
		class_2680 state = states.remove(pos);
		if (state != null && this instanceof class_3218 serverWorld) {
			state.block.method_66388(state, serverWorld, pos, moved);
		}
		blockEntities.remove(pos);
	}
}
