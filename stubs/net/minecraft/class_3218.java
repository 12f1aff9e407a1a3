// Stand-in for the game's server world (not the game's code): blocks by position (air where none was set) and entities.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class class_3218 extends class_1937 {
    private final Map<Long, class_2680> blocks = new HashMap<>();
    public final List<class_1297> entities = new ArrayList<>();

    /** A server world is never the client's. */
    @Override
    public boolean method_8608() { return false; }

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos.method_10063(), class_2246.AIR.method_9564());
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        blocks.put(pos.method_10063(), state);
        return true;
    }

    public class_3486.FluidState method_8316(class_2338 pos) {
        return new class_3486.FluidState(method_8320(pos).block().fluidTag);
    }

    /** Breaks the block: air is left. */
    public boolean method_22352(class_2338 pos, boolean drop) {
        return method_8652(pos, class_2246.AIR.method_9564(), 3);
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (class_1297 e : entities) {
            if (type.isInstance(e) && e.method_5829().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public boolean method_8649(class_1297 entity) { return entities.add(entity); }
}
