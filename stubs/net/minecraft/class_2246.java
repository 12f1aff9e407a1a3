// Stand-in for the game's block list (not the game's code): the blocks the mod and the stand-in console use.
package net.minecraft;

import java.util.List;

public final class class_2246 {
    public static final Block AIR = new Block("air", null);
    public static final Block STONE = new Block("stone", null);
    public static final Block LAVA = new Block("lava", class_3486.field_15518);
    public static final Block field_10491 = new Block("snow_block", null);
    public static final Block field_10477 = new Block("snow", null);

    public static Block byName(String name) {
        return List.of(AIR, STONE, LAVA, field_10491, field_10477).stream()
                .filter(b -> b.name.equals(name)).findFirst().orElseThrow();
    }

    public static final class Block {
        public final String name;
        /** The tag of the fluid this block holds, null for none. */
        final String fluidTag;
        private final class_2680 defaultState = new class_2680(this);

        Block(String name, String fluidTag) {
            this.name = name;
            this.fluidTag = fluidTag;
        }

        public class_2680 method_9564() { return defaultState; }
    }
}
