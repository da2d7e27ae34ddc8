// Stand-in for Minecraft's abstract block; not the game's code.
package net.minecraft;

import java.util.function.Function;

import com.mojang.serialization.MapCodec;

public abstract class class_4970 {
	protected class_4970(class_2251 settings) {
	}

	protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> factory) {
		// An empty codec here; the game's is built from the factory.
		return new MapCodec<>();
	}

	protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		return class_1269.field_5811;
	}

	protected void method_66388(class_2680 state, class_3218 world, class_2338 pos, boolean moved) {
	}

	// Block settings; the stand-in keeps none of the game's properties.
	public static class class_2251 {
		public static class_2251 method_9630(class_4970 block) {
			return new class_2251();
		}

		public class_2251 method_63500(class_5321<class_2248> key) {
			return this;
		}
	}
}
