// Stand-in for Minecraft's player inventory; not the game's code.
package net.minecraft;

public class class_1661 {
}
