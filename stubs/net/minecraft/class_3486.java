// Stand-in for the game's fluid tags (not the game's code), and the fluid state that is tested against them.
package net.minecraft;

public final class class_3486 {
    public static final String field_15518 = "lava";

    public record FluidState(String tag) {
        public boolean method_15767(String other) { return other.equals(tag); }
    }
}
