// Stand-in for the game's world (not the game's code); the server world holds the blocks and entities.
package net.minecraft;

public abstract class class_1937 {
    public abstract boolean method_8608();
}
