package de.nornerix.spleefwars.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.minecraft.class_2338;

/** Job 14: the settings are written to config/spleefwars.json (under target/ here) and read back. */
class SpleefConfigTest {
    @Test
    void settingsAreSavedAndReadBack() throws Exception {
        SpleefConfig cfg = SpleefConfig.get();
        cfg.areaPos1 = new class_2338(-3, 134, 7);
        cfg.areaPos2 = new class_2338(4, 134, -2);
        cfg.spectatorSpawn = null;
        cfg.itemSpawns.clear();
        cfg.spawns.put(2, new class_2338(1, 135, 1));
        cfg.itemSpawns.add(new ItemSpawnPoint(5, new class_2338(0, 135, 0), PowerupType.INVIS));
        cfg.save();

        cfg.areaPos1 = cfg.areaPos2 = cfg.spectatorSpawn = new class_2338(9, 9, 9);
        cfg.spawns.clear();
        cfg.itemSpawns.clear();
        cfg.load();

        assertTrue(Files.exists(Path.of("config/spleefwars.json").toAbsolutePath()));
        assertEquals("-3, 134, 7", cfg.areaPos1.toString());
        assertEquals("4, 134, -2", cfg.areaPos2.toString());
        assertNull(cfg.spectatorSpawn);
        assertEquals("1, 135, 1", cfg.spawns.get(2).toString());
        assertEquals(1, cfg.itemSpawns.size());
        ItemSpawnPoint sp = cfg.itemSpawns.get(0);
        assertEquals(5, sp.id);
        assertEquals(PowerupType.INVIS, sp.type);
        assertEquals("0, 135, 0", sp.pos.toString());
        assertEquals(6, cfg.nextItemSpawnId());
    }

    @Test
    void aNonNumericValueLosesOnlyItsEntry() throws Exception {
        Files.writeString(Files.createDirectories(Path.of("config")).resolve("spleefwars.json"), """
                {"areaPos1": {"x": "a", "y": 134, "z": 0}, "spectatorSpawn": {"x": 1, "y": 2, "z": 3},
                 "itemSpawns": [{"id": "one", "type": "SPEED", "pos": {"x": 0, "y": 135, "z": 0}},
                                {"id": 7, "type": "INVIS", "pos": {"x": 1, "y": 135, "z": 0}}]}""");
        SpleefConfig cfg = SpleefConfig.get();
        cfg.load();

        assertNull(cfg.areaPos1);
        assertEquals("1, 2, 3", cfg.spectatorSpawn.toString());
        assertEquals(2, cfg.itemSpawns.size());
        assertEquals(1, cfg.itemSpawns.get(0).id);
        assertEquals(PowerupType.SPEED, cfg.itemSpawns.get(0).type);
        assertEquals(7, cfg.itemSpawns.get(1).id);
    }
}
