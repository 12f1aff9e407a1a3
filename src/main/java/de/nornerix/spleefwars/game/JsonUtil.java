package de.nornerix.spleefwars.game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.class_2338;

public class JsonUtil {
    /**
     * Stores the position under the key as an object with x, y and z; a null position stores nothing.
     */
    public static void writeBlockPos(JsonObject obj, String key, class_2338 pos) {
        if (pos == null) return;
        JsonObject p = new JsonObject();
        p.addProperty("x", pos.method_10263());
        p.addProperty("y", pos.method_10264());
        p.addProperty("z", pos.method_10260());
        obj.add(key, p);
    }

    /**
     * Null where the key is missing or holds no object with whole numbers x, y and z.
     */
    public static class_2338 readBlockPos(JsonObject obj, String key) {
        JsonElement e = obj.get(key);
        if (e == null || !e.isJsonObject()) return null;
        JsonObject p = e.getAsJsonObject();
        if (!p.has("x") || !p.has("y") || !p.has("z")) return null;
        try {
            return new class_2338(p.get("x").getAsInt(), p.get("y").getAsInt(), p.get("z").getAsInt());
        } catch (RuntimeException notANumber) {
            return null;
        }
    }
}
