// Stand-in for the game's server-side player (not the game's code): name, game mode, items, effects, teleport.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class class_3222 extends class_1297 {
    private final String name;
    private class_1934 gameMode = class_1934.field_9215;
    private final List<class_1799> items = new ArrayList<>();
    private final List<class_1293> effects = new ArrayList<>();
    private float yaw, pitch;

    /** The UUID follows from the name, so a player who comes back is the same player. */
    public class_3222(class_3218 world, String name, double x, double y, double z) {
        super(world, x, y, z, 0.6, 1.8, UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)));
        this.name = name;
    }

    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public void method_7336(class_1934 mode) { gameMode = mode; }

    boolean isSpectator() { return gameMode == class_1934.field_9219; }

    public boolean method_7270(class_1799 stack) { return items.add(stack); }

    public boolean method_6092(class_1293 effect) { return effects.add(effect); }

    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch, boolean resetCamera) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    public float method_36454() { return yaw; }

    public float method_36455() { return pitch; }

    /** In lava: lava at the feet. */
    public boolean method_5771() {
        return world.method_8316(method_24515()).method_15767(class_3486.field_15518);
    }

    @Override
    public String toString() {
        return name + " @ " + x + " " + y + " " + z + ", " + gameMode + ", items " + items + ", effects " + effects;
    }
}
