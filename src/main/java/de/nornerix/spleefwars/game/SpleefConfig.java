/*
 * Holds the arena setup as a single shared instance and mirrors it to spleefwars.json in the
 * Fabric config directory. load() replaces the fields with values from the file and, when the file
 * is absent, creates it through save(). save() rebuilds the whole JSON from the current fields.
 * Positions pass through JsonUtil helpers; spawns are stored as an object keyed by the index as
 * text, and item spawns as an array of objects with id, type and pos. The command handlers change
 * the public fields directly and call save() afterwards.
 */
package de.nornerix.spleefwars.game;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.nornerix.spleefwars.Spleefwars;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;

public class SpleefConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final SpleefConfig INSTANCE = new SpleefConfig();
    public static SpleefConfig get() { return INSTANCE; }

    /**
     * Resolved once when the singleton is created, so FabricLoader must be ready by the time
     * SpleefConfig is first used.
     */
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("spleefwars.json");

    public class_2338 areaPos1 = null;
    public class_2338 areaPos2 = null;

    /**
     * Keys are spawn indexes; the command only puts 1 to 4, but load accepts any integer key found
     * in the file.
     */
    public Map<Integer, class_2338> spawns = new HashMap<>();

    public class_2338 spectatorSpawn = null;

    public List<ItemSpawnPoint> itemSpawns = new ArrayList<>();

    public void load() {
        // Without a file, the defaults of null positions and empty collections are written out, so
        // the file exists from then on.
        if (!Files.exists(file)) {
            save();
            return;
        }
        try {
            String json = Files.readString(file);
            JsonObject obj = GSON.fromJson(json, JsonObject.class);

            areaPos1 = JsonUtil.readBlockPos(obj, "areaPos1");
            areaPos2 = JsonUtil.readBlockPos(obj, "areaPos2");

            spectatorSpawn = JsonUtil.readBlockPos(obj, "spectatorSpawn");

            // Cleared before refilling so that a repeated load does not keep entries that are gone
            // from the file.
            spawns.clear();
            if (obj.has("spawns") && obj.get("spawns").isJsonObject()) {
                JsonObject spObj = obj.getAsJsonObject("spawns");
                for (String key : spObj.keySet()) {
                    try {
                        // Keys that are not numbers are skipped, and entries for which
                        // readBlockPos returns null are dropped.
                        int idx = Integer.parseInt(key);
                        class_2338 bp = JsonUtil.readBlockPos(spObj, key);
                        if (bp != null) spawns.put(idx, bp);
                    } catch (NumberFormatException ignored) {}
                }
            }

            itemSpawns.clear();
            if (obj.has("itemSpawns") && obj.get("itemSpawns").isJsonArray()) {
                var arr = obj.getAsJsonArray("itemSpawns");
                for (int i = 0; i < arr.size(); i++) {
                    if (!arr.get(i).isJsonObject()) continue;
                    JsonObject it = arr.get(i).getAsJsonObject();

                    int id;
                    // A missing or unreadable id falls back to the 1-based array position, so the
                    // third element gets 3; this can equal an explicit id on another entry.
                    try { id = it.has("id") ? it.get("id").getAsInt() : (i + 1); } catch (Exception e) { id = i + 1; }
                    // A missing type defaults to SNOWBALL; valueOf below is case-sensitive, so
                    // "speed" also falls back to SNOWBALL, unlike the add command, which
                    // upper-cases.
                    String type = it.has("type") ? it.get("type").getAsString() : "SNOWBALL";

                    class_2338 pos = JsonUtil.readBlockPos(it, "pos");
                    // Entries without a readable pos are skipped, but i still advances, so
                    // fallback ids of later entries still match their array position.
                    if (pos == null) continue;

                    PowerupType pt;
                    try { pt = PowerupType.valueOf(type); } catch (Exception e) { pt = PowerupType.SNOWBALL; }

                    itemSpawns.add(new ItemSpawnPoint(id, pos, pt));
                }
            }
        } catch (Exception e) {
            // unreadable config: keep what was loaded so far
            Spleefwars.LOGGER.error("[SpleefWars] could not read " + file, e);
        }
    }

    public void save() {
        try {
            JsonObject obj = new JsonObject();

            JsonUtil.writeBlockPos(obj, "areaPos1", areaPos1);
            JsonUtil.writeBlockPos(obj, "areaPos2", areaPos2);

            JsonUtil.writeBlockPos(obj, "spectatorSpawn", spectatorSpawn);

            JsonObject spObj = new JsonObject();
            for (var e : spawns.entrySet()) {
                // Integer keys are written as strings here and parsed back with Integer.parseInt
                // in load.
                JsonUtil.writeBlockPos(spObj, String.valueOf(e.getKey()), e.getValue());
            }
            obj.add("spawns", spObj);

            var arr = new JsonArray();
            for (ItemSpawnPoint sp : itemSpawns) {
                JsonObject it = new JsonObject();
                it.addProperty("id", sp.id);
                it.addProperty("type", sp.type.name());
                JsonUtil.writeBlockPos(it, "pos", sp.pos);
                arr.add(it);
            }
            obj.add("itemSpawns", arr);

            // The config directory is created if needed, and the write replaces the entire file.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(obj));
        } catch (IOException ignored) {}
    }

    public int nextItemSpawnId() {
        // Starting from 0 makes the first id 1 for an empty list; ids 2 and 5 give 6.
        int max = 0;
        for (ItemSpawnPoint sp : itemSpawns) max = Math.max(max, sp.id);
        return max + 1;
    }
}
