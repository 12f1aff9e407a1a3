// Stand-in for the game's status effect list (not the game's code): the effects the mod gives, by name.
package net.minecraft;

public final class class_1294 {
    public static final String field_5904 = "speed";
    public static final String field_5905 = "invisibility";
}
