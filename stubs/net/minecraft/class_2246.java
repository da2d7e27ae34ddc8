// Stand-in for Minecraft's blocks: only the chest, a plain 27-slot inventory; not the game's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public final class class_2246 {
	public static final class_2237 field_10034 = new Chest(new class_4970.class_2251());

	static final class Chest extends class_2237 {
		Chest(class_4970.class_2251 settings) {
			super(settings);
		}

		@Override
		protected MapCodec<Chest> method_53969() {
			return method_54094(Chest::new);
		}

		@Override
		public class_2586 method_10123(class_2338 pos, class_2680 state) {
			return new ChestEntity(pos, state);
		}
	}

	public static class ChestEntity extends class_2586 implements class_1263 {
		public final class_2371<class_1799> items = class_2371.method_10213(27, class_1799.field_8037);

		public ChestEntity(class_2338 pos, class_2680 state) {
			super(null, pos, state);
		}

		@Override
		public int method_5439() {
			return items.size();
		}

		@Override
		public class_1799 method_5438(int slot) {
			return items.get(slot);
		}

		@Override
		public void method_5447(int slot, class_1799 stack) {
			// Stores the stack as given; Minecraft's chest also caps its count to the slot limit.
			items.set(slot, stack);
		}
	}
}
