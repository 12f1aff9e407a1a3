// Stand-in for the game's block state (not the game's code): which block stands there.
package net.minecraft;

public record class_2680(class_2246.Block block) {
    public boolean method_27852(class_2246.Block other) { return block == other; }
}
