// Stand-in for the game's entity (not the game's code): identity, name, position and box in a world.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    protected class_3218 world;
    protected double x, y, z;
    private final double width, height;
    private final UUID uuid;
    private class_2561 customName;
    private boolean customNameVisible;

    protected class_1297(class_3218 world, double x, double y, double z, double width, double height, UUID uuid) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.uuid = uuid;
    }

    public UUID method_5667() { return uuid; }

    public class_2561 method_5797() { return customName; }

    public void method_5665(class_2561 name) { customName = name; }

    /**
     * Only stores the flag, which nothing in this stub ever reads; in the game it decides whether
     * the name tag shows above the entity.
     */
    public void method_5880(boolean visible) { customNameVisible = visible; }

    public double method_23318() { return y; }

    /** The block the entity's feet are in. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    public class_1937 method_73183() { return world; }

    /** Removes the entity from its world. */
    public void method_31472() { world.entities.remove(this); }

    @Override
    public String toString() {
        return (customName != null ? customName.getString() : getClass().getSimpleName()) + " @ " + x + " " + y + " " + z;
    }
}
