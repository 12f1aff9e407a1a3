// Stand-in for the game's item list (not the game's code): the items the mod hands out, by name.
package net.minecraft;

public final class class_1802 {
    public static final String field_8543 = "snowball";
    public static final String field_8479 = "speed_item";
    public static final String field_8711 = "invisibility_item";
}
