// Stand-in for the game's thrown snowball (not the game's code). onBlockHit is what the mod's mixin targets.
package net.minecraft;

import java.util.UUID;

public class class_1680 extends class_1297 {
    public class_1680(class_3218 world, double x, double y, double z) {
        super(world, x, y, z, 0.25, 0.25, UUID.randomUUID());
    }

    /** The snowball hit a block and is gone. */
    public void onBlockHit(class_3965 hit) { method_31472(); }
}
