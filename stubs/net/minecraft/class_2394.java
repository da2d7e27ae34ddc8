// Stand-in for Minecraft's particle effect; not the game's code.
package net.minecraft;

public interface class_2394 {
}
