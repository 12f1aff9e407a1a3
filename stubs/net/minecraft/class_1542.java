// Stand-in for the game's item entity (not the game's code): a stack lying in the world.
package net.minecraft;

import java.util.UUID;

public class class_1542 extends class_1297 {
    private final class_1799 stack;
    private int pickupDelay = 10;

    public class_1542(class_3218 world, double x, double y, double z, class_1799 stack) {
        super(world, x, y, z, 0.25, 0.25, UUID.randomUUID());
        this.stack = stack;
    }

    public void method_6982(int ticks) { pickupDelay = ticks; }

    public class_1799 method_6983() { return stack; }

    @Override
    public String toString() { return super.toString() + " (" + stack + ")"; }
}
