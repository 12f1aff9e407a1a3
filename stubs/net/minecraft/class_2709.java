// Stand-in for the game's relative-teleport flags (not the game's code); the mod passes none.
package net.minecraft;

public enum class_2709 {}
