/*
 * Defines the machine block. The codec builds it from its settings, and each placed block gets a
 * SortingChestBlockEntity for its position. The menu is opened only where method_8608 returns
 * false, and the stored items are dropped when the block is removed unless moved is true.
 */
package jp.valtevik.autosortingmachine;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3908;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class SortingChestBlock extends class_2237 {
	/**
	 * Built from the constructor reference, so the block must keep a constructor that takes only
	 * the settings object; method_53969 returns this same instance.
	 */
	public static final MapCodec<SortingChestBlock> CODEC = method_54094(SortingChestBlock::new);

	public SortingChestBlock(class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new SortingChestBlockEntity(pos, state);
	}

	@Override
	protected class_1269 method_55766(
			class_2680 state,
			class_1937 world,
			class_2338 pos,
			class_1657 player,
			class_3965 hit
	) {
		// The factory is looked up and the menu opened only when method_8608 is false, yet the
		// same result value is returned on both sides.
		if (!world.method_8608()) {
			class_3908 screenHandlerFactory = state.method_26196(world, pos);

			// method_26196 can yield null, and then no menu opens.
			if (screenHandlerFactory != null) {
				player.method_17355(screenHandlerFactory);
			}
		}

		return class_1269.field_5812;
	}

	@Override
	protected void method_66388(
			class_2680 state,
			class_3218 world,
			class_2338 pos,
			boolean moved
	) {
		// Drop the stored items when the block is removed
		if (!moved && world.method_8321(pos) instanceof class_1263 inventory) {
			// Runs only when moved is false and the entity at pos is a class_1263; otherwise the
			// items stay where they are.
			class_1264.method_5451(world, pos, inventory);
		}

		// The super call comes after the drop, so the inventory is read before the superclass
		// handles the removal.
		super.method_66388(state, world, pos, moved);
	}
}
