// Stand-in for a Minecraft item, named by its registry key; not the game's code.
package net.minecraft;

public class class_1792 {
	private final class_5321<class_1792> key;

	public class_1792(class_1793 settings) {
		this.key = settings.key;
	}

	@Override
	public String toString() {
		return key.value().toString();
	}

	// Item settings; the stand-in keeps only the key.
	public static class class_1793 {
		private class_5321<class_1792> key;

		public class_1793 method_63686(class_5321<class_1792> key) {
			this.key = key;
			return this;
		}
	}
}
