/*
 * Mutable holder pairing an id, a class_2338 position and a PowerupType; SpleefConfig keeps a list
 * of these and writes them to its JSON file.
 */
package de.nornerix.spleefwars.game;

import net.minecraft.class_2338;

public class ItemSpawnPoint {
    public int id;
    public class_2338 pos;
    public PowerupType type;

    public ItemSpawnPoint(int id, class_2338 pos, PowerupType type) {
        this.id = id;
        this.pos = pos;
        this.type = type;
    }
}
