// Stand-in for Minecraft's write view of a save: named values; not the game's code.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_11372 {
	final Map<String, Object> values = new HashMap<>();
}
