// Stand-in for Minecraft's block hit result; not the game's code.
package net.minecraft;

public class class_3965 {
}
