// Stand-in for Minecraft's block position; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_2338(int x, int y, int z) {
	public int method_10263() {
		return x;
	}

	public int method_10264() {
		return y;
	}

	public int method_10260() {
		return z;
	}

	public class_2338 method_10069(int dx, int dy, int dz) {
		return new class_2338(x + dx, y + dy, z + dz);
	}

	public class_2338 method_10062() {
		return this;
	}

	@Override
	public String toString() {
		return x + ", " + y + ", " + z;
	}

	// Every position in the cube between the two corners.
	public static Iterable<class_2338> method_10097(class_2338 min, class_2338 max) {
		List<class_2338> cube = new ArrayList<>();
		for (int x = min.x; x <= max.x; x++) {
			for (int y = min.y; y <= max.y; y++) {
				for (int z = min.z; z <= max.z; z++) {
					cube.add(new class_2338(x, y, z));
				}
			}
		}
		return cube;
	}
}
