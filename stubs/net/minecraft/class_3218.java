// Stand-in for a Minecraft server world: its players and the particle bursts shown in it; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3218 extends class_1937 {
	public final List<class_3222> players = new ArrayList<>();
	// x, y, z and count of each burst.
	public final List<double[]> bursts = new ArrayList<>();

	public class_3218() {
		super(false);
	}

	public List<class_3222> method_18456() {
		return players;
	}

	public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		bursts.add(new double[]{x, y, z, count});
		// The game returns the players reached, not count.
		return count;
	}
}
