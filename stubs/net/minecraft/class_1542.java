// Stand-in for the game's item entity (not the game's code): a stack lying in the world, falling and picked up.
package net.minecraft;

import java.util.List;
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

    /**
     * A tick: the item drops onto the block below it (a block a tick through air), its pickup delay runs
     * down (32767 never does), and once that is 0 the first player in reach who is no spectator takes the stack.
     */
    public void tick(List<class_3222> players) {
        class_2338 below = new class_2338((int) Math.floor(x), (int) Math.floor(y) - 1, (int) Math.floor(z));
        y = Math.floor(y) - (world.method_8320(below).method_27852(class_2246.AIR) ? 1 : 0);
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        for (class_3222 p : players) {
            if (pickupDelay == 0 && !p.isSpectator() && p.method_5829().grow(1, 0.5, 1).intersects(method_5829())) {
                p.method_7270(stack);
                method_31472();
                return;
            }
        }
    }

    @Override
    public String toString() { return super.toString() + " (" + stack + ")"; }
}
