// Stand-in for Minecraft's lockable container block entity: an inventory and screen handler factory over its held stacks; not the game's code.
package net.minecraft;

public abstract class class_2624 extends class_2586 implements class_1263, class_3908 {
	protected class_2624(class_2591<?> type, class_2338 pos, class_2680 state) {
		super(type, pos, state);
	}

	protected abstract class_2561 method_17823();

	protected abstract class_1703 method_5465(int syncId, class_1661 playerInventory);

	protected abstract class_2371<class_1799> method_11282();

	protected abstract void method_11281(class_2371<class_1799> inventory);

	@Override
	public class_1799 method_5438(int slot) {
		return method_11282().get(slot);
	}

	@Override
	public void method_5447(int slot, class_1799 stack) {
		method_11282().set(slot, stack);
	}

	@Override
	public class_2561 method_5476() {
		return method_17823();
	}

	@Override
	public class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player) {
		return method_5465(syncId, playerInventory);
	}
}
