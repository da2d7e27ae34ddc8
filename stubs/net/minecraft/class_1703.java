// Stand-in for Minecraft's screen handler; not the game's code.
package net.minecraft;

public abstract class class_1703 {
}
