/*
 * Runs a spleef tournament from one shared instance. Lobby players are shuffled into one or four
 * groups, and one group at a time is teleported onto a three-layer snow floor. While a group runs,
 * tick eliminates players who touch lava or drop below the lowest layer, breaks snow stood on for
 * 60 straight ticks, and re-creates named powerup items. The round ends once at most half the
 * starters, rounded up, remain. Eliminated players then leave the lobby set, everyone goes to the
 * spectator spawn, and new groups are drawn. tick does nothing until startGroup has succeeded and
 * set RUNNING_GROUP.
 */
package de.nornerix.spleefwars.game;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1934;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2709;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3486;
import net.minecraft.server.MinecraftServer;

public class SpleefManager {
    /**
     * Single eagerly created instance; every caller shares the lobby, group and round fields
     * below.
     */
    private static final SpleefManager INSTANCE = new SpleefManager();
    public static SpleefManager get() { return INSTANCE; }

    // LOBBY
    public final Set<UUID> lobbyPlayers = new HashSet<>();
    /**
     * Keys run from 1 to the group count chosen by rebuildGroupsRandom; the map stays empty until
     * the first rebuild.
     */
    public final Map<Integer, List<UUID>> groups = new HashMap<>(); // 1..4

    // GAME
    private SpleefState state = SpleefState.IDLE;
    /**
     * Holds -1 whenever no group is running.
     */
    private int currentGroup = -1;

    /**
     * Counts only players actually placed at start (offline ones are skipped), and is the base for
     * the top-half threshold in tick.
     */
    private int groupStartCount = 0;
    private final Set<UUID> alive = new HashSet<>();
    /**
     * Players knocked out this round; endGroup removes exactly these from lobbyPlayers.
     */
    private final Set<UUID> eliminated = new HashSet<>();

    /**
     * Maps a packed block position to the number of consecutive ticks some alive player has stood
     * on it.
     */
    private final Long2IntOpenHashMap steppedSnowTicks = new Long2IntOpenHashMap();

    // items
    private int itemSpawnTicker = 0;

    // ===== Decke 3-lagig =====
    private static final int LAYER_Y_1 = 134;
    /**
     * The three layers are 7 blocks apart.
     */
    private static final int LAYER_Y_2 = 127;
    /**
     * Falling below this Y while inside the arena footprint eliminates a player.
     */
    private static final int LAYER_Y_3 = 120;

    private SpleefManager() {
        // A missing key reads as 0, so the first tick on a block counts as 1 in tick.
        steppedSnowTicks.defaultReturnValue(0);
    }

    // ---------------- LOBBY ----------------
    public void rebuildGroupsRandom() {
        int count = lobbyPlayers.size();
        // Fewer than four players gives one group holding everyone; four or more always gives four
        // groups.
        int groupCount = (count < 4) ? 1 : 4;

        List<UUID> all = new ArrayList<>(lobbyPlayers);
        Collections.shuffle(all);

        // Old groups are dropped entirely; with an empty lobby the result is a single empty group
        // 1.
        groups.clear();
        for (int i = 1; i <= groupCount; i++) groups.put(i, new ArrayList<>());
        // Round robin over the shuffled list: with 10 players and 4 groups, index 5 goes to group
        // 2, and the groups end up with 3, 3, 2 and 2 players.
        for (int i = 0; i < all.size(); i++) groups.get((i % groupCount) + 1).add(all.get(i));
    }

    public void announceGroups(MinecraftServer server) {
        if (groups.isEmpty()) rebuildGroupsRandom();
        server.method_3760().method_43514(class_2561.method_43470("§b[Spleef] Gruppen:"), false);

        for (var e : groups.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append("§eGruppe ").append(e.getKey()).append("§7: ");
            boolean first = true;
            for (UUID uuid : e.getValue()) {
                class_3222 pl = server.method_3760().method_14602(uuid);
                // An offline member is shown by the first 8 characters of their UUID.
                String name = (pl != null) ? pl.method_5477().getString() : uuid.toString().substring(0, 8);
                if (!first) sb.append("§7, ");
                sb.append("§f").append(name);
                first = false;
            }
            server.method_3760().method_43514(class_2561.method_43470(sb.toString()), false);
        }
    }

    // ---------------- START GROUP ----------------
    public boolean startGroup(MinecraftServer server, int groupId) {
        SpleefConfig cfg = SpleefConfig.get();

        // Every config check runs before the arena or any player is touched, so a false return
        // leaves the game unchanged.
        if (cfg.spectatorSpawn == null) {
            server.method_3760().method_43514(class_2561.method_43470("§c[Spleef] Zuschauer-Spawn fehlt: /spleef spectator set"), false);
            return false;
        }
        // Only the number of entries is checked; spawn indices below then cycle through keys 1 to
        // 4.
        if (cfg.spawns.size() < 4) {
            server.method_3760().method_43514(class_2561.method_43470("§c[Spleef] Spawns 1..4 fehlen: /spleef spawn set <1-4>"), false);
            return false;
        }
        if (cfg.areaPos1 == null || cfg.areaPos2 == null) {
            server.method_3760().method_43514(class_2561.method_43470("§c[Spleef] Area fehlt: /spleef area pos1 / pos2"), false);
            return false;
        }

        if (groups.isEmpty()) rebuildGroupsRandom();

        List<UUID> players = groups.get(groupId);
        if (players == null || players.isEmpty()) {
            server.method_3760().method_43514(class_2561.method_43470("§c[Spleef] Gruppe " + groupId + " ist leer."), false);
            return false;
        }

        // The floor is rebuilt before players arrive, so a group never starts on holes left by the
        // previous round.
        resetArena(server);

        state = SpleefState.RUNNING_GROUP;
        currentGroup = groupId;
        groupStartCount = 0;
        alive.clear();
        eliminated.clear();
        steppedSnowTicks.clear();

        class_3218 world = server.method_30002();

        int index = 0;
        for (UUID uuid : players) {
            class_3222 p = server.method_3760().method_14602(uuid);
            // Offline members are skipped and take neither a spawn slot nor a place in
            // groupStartCount.
            if (p == null) continue;

            // Players rotate through the four spawns: the fifth and sixth players share spawns 1
            // and 2 with the first two.
            int spawnIndex = (index % 4) + 1; // 1..4
            class_2338 sp = cfg.spawns.get(spawnIndex);
            teleportExact(p, world, sp);

            p.method_7336(class_1934.field_9215);
            alive.add(uuid);
            groupStartCount++;
            index++;
        }

        // Nicht-aktive Gruppe => Zuschauer-Spawn
        for (class_3222 p : server.method_3760().method_14571()) {
            // Every online player outside the running group, including lobby members of other
            // groups, is moved to the spectator spawn without spectator mode.
            if (!alive.contains(p.method_5667())) {
                sendToSpectator(server, p, false);
            }
        }

        server.method_3760().method_43514(class_2561.method_43470("§a[Spleef] Gruppe " + groupId + " startet!"), false);
        return true;
    }

    /**
     * Leaves the arena and the group map untouched, so a later startGroup reuses the existing
     * groups.
     */
    public void stopAll(MinecraftServer server) {
        state = SpleefState.IDLE;
        currentGroup = -1;
        groupStartCount = 0;
        alive.clear();
        eliminated.clear();
        steppedSnowTicks.clear();

        server.method_3760().method_43514(class_2561.method_43470("§c[Spleef] Spiel gestoppt."), false);
        for (class_3222 p : server.method_3760().method_14571()) {
            sendToSpectator(server, p, false);
        }
    }

    // ---------------- TICK ----------------
    public void tick(MinecraftServer server) {
        // Only a running group is processed; LOBBY and IDLE ticks return at once.
        if (state != SpleefState.RUNNING_GROUP) return;

        class_3218 world = server.method_30002();
        SpleefConfig cfg = SpleefConfig.get();

        // Items wieder spawnen (wenn entfernt)
        itemSpawnTicker++;
        // Powerup respawn checks run once every 20 calls rather than every tick.
        if (itemSpawnTicker >= 20) {
            itemSpawnTicker = 0;
            tickItemSpawns(server);
        }

        Set<Long> stepNow = new HashSet<>();
        List<UUID> toEliminate = new ArrayList<>();

        for (UUID uuid : new HashSet<>(alive)) {
            class_3222 p = server.method_3760().method_14602(uuid);
            // A player who went offline is only dropped from alive below, never added to
            // eliminated, so endGroup keeps them in lobbyPlayers.
            if (p == null) { toEliminate.add(uuid); continue; }

            // Tod durch Lava / unter der untersten Lage
            if (isTouchingLava(world, p)) { toEliminate.add(uuid); continue; }
            // The Y check applies only inside the arena's X/Z bounds; a low player outside the
            // footprint is not eliminated by it.
            if (isInsideArenaXZ(cfg, p.method_24515()) && getEntityY(p) < LAYER_Y_3) {
                toEliminate.add(uuid);
                continue;
            }

            // Snow steht am Touch-Point
            class_2338 touch = p.method_24515().method_10074();
            class_2680 st = world.method_8320(touch);

            if (st.method_27852(class_2246.field_10491) || st.method_27852(class_2246.field_10477)) {
                // Positions are collected in a set, so two players on the same block still add
                // only one tick.
                stepNow.add(touch.method_10063());
            }

            // Powerups aufsammeln
            handlePickupPowerups(server, p);
        }

        // eliminieren
        for (UUID uuid : toEliminate) {
            class_3222 p = server.method_3760().method_14602(uuid);
            // eliminate already removes online players from alive; the removal after it covers
            // offline ones.
            if (p != null) eliminate(server, p);
            alive.remove(uuid);
        }

        // Snow brechen (60 ticks Touch)
        for (long posLong : stepNow) {
            // Example: a block stood on for 60 consecutive ticks reaches t = 60 and breaks, and
            // its counter entry is dropped.
            int t = steppedSnowTicks.get(posLong) + 1;
            steppedSnowTicks.put(posLong, t);
            if (t >= 60) {
                breakSnowAt(world, posLong);
                steppedSnowTicks.remove(posLong);
            }
        }

        // reset nicht-touched
        ObjectIterator<Long2IntMap.Entry> it = steppedSnowTicks.long2IntEntrySet().iterator();
        // Any counter not refreshed this tick is removed, so stepping off for a single tick resets
        // that block to zero.
        while (it.hasNext()) {
            var e = it.next();
            if (!stepNow.contains(e.getLongKey())) it.remove();
        }

        // Runde beenden: Top 50% (ceil)
        int minSurvivors = (groupStartCount + 1) / 2;
        if (alive.size() <= minSurvivors) {
            endGroup(server);
        }
    }

    private void endGroup(MinecraftServer server) {
        // Survivors and members of groups that did not play stay in the lobby for the next draw.
        for (UUID uuid : eliminated) lobbyPlayers.remove(uuid);

        server.method_3760().method_43514(
                class_2561.method_43470("§b[Spleef] Runde beendet. Weiter: §a" + alive.size() + "§7/§f" + groupStartCount + " (Top 50%)"),
                false
        );

        // Every online player, including those just put in spectator mode, returns to the
        // spectator spawn in the non-spectator mode.
        for (class_3222 p : server.method_3760().method_14571()) {
            sendToSpectator(server, p, false);
        }

        resetArena(server);

        // The next round's groups are drawn only from the remaining lobby players, and state then
        // waits in LOBBY for another startGroup.
        rebuildGroupsRandom();
        announceGroups(server);

        state = SpleefState.LOBBY;
        currentGroup = -1;
        groupStartCount = 0;
        alive.clear();
        eliminated.clear();
        steppedSnowTicks.clear();
    }

    private void eliminate(MinecraftServer server, class_3222 p) {
        UUID uuid = p.method_5667();
        // A player who is no longer alive is ignored, so no one is announced or counted twice.
        if (!alive.remove(uuid)) return;
        eliminated.add(uuid);
        server.method_3760().method_43514(class_2561.method_43470("§c[Spleef] " + p.method_5477().getString() + " ist AUSGESCHIEDEN!"), false);
        sendToSpectator(server, p, true);
    }

    private void sendToSpectator(MinecraftServer server, class_3222 p, boolean makeSpectator) {
        SpleefConfig cfg = SpleefConfig.get();
        // Without a spectator spawn, neither the position nor the game mode changes.
        if (cfg.spectatorSpawn == null) return;

        class_3218 world = server.method_30002();
        teleportExact(p, world, cfg.spectatorSpawn);

        if (makeSpectator) p.method_7336(class_1934.field_9219);
        else p.method_7336(class_1934.field_9216);
    }

    // ---------------- ARENA RESET (3-LAGIG) ----------------
    public void resetArena(MinecraftServer server) {
        SpleefConfig cfg = SpleefConfig.get();
        if (cfg.areaPos1 == null || cfg.areaPos2 == null) return;

        class_3218 world = server.method_30002();

        // The two corners may be given in any order; taking min and max yields inclusive bounds.
        int minX = Math.min(cfg.areaPos1.method_10263(), cfg.areaPos2.method_10263());
        int maxX = Math.max(cfg.areaPos1.method_10263(), cfg.areaPos2.method_10263());
        int minZ = Math.min(cfg.areaPos1.method_10260(), cfg.areaPos2.method_10260());
        int maxZ = Math.max(cfg.areaPos1.method_10260(), cfg.areaPos2.method_10260());

        // All three layers are fully refilled with snow blocks; a 21 by 21 area writes 441 blocks
        // per layer, 1323 in all.
        fillLayer(world, minX, maxX, minZ, maxZ, LAYER_Y_1);
        fillLayer(world, minX, maxX, minZ, maxZ, LAYER_Y_2);
        fillLayer(world, minX, maxX, minZ, maxZ, LAYER_Y_3);
    }

    private void fillLayer(class_3218 world, int minX, int maxX, int minZ, int maxZ, int y) {
        // A single mutable position is reused for every block to avoid one allocation per block.
        var mp = new class_2338.class_2339();
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                mp.method_10103(x, y, z);
                world.method_8652(mp, class_2246.field_10491.method_9564(), 3);
            }
        }
    }

    // ---------------- HELPERS ----------------
    private boolean isInsideArenaXZ(SpleefConfig cfg, class_2338 p) {
        if (cfg.areaPos1 == null || cfg.areaPos2 == null) return false;
        int minX = Math.min(cfg.areaPos1.method_10263(), cfg.areaPos2.method_10263());
        int maxX = Math.max(cfg.areaPos1.method_10263(), cfg.areaPos2.method_10263());
        int minZ = Math.min(cfg.areaPos1.method_10260(), cfg.areaPos2.method_10260());
        int maxZ = Math.max(cfg.areaPos1.method_10260(), cfg.areaPos2.method_10260());
        // Bounds are inclusive on both ends and ignore Y entirely.
        return p.method_10263() >= minX && p.method_10263() <= maxX && p.method_10260() >= minZ && p.method_10260() <= maxZ;
    }

    private double getEntityY(class_3222 p) {
        return p.method_23318();
    }

    private void breakSnowAt(class_3218 world, long posLong) {
        // The block is re-checked after unpacking, because it may have been changed since it was
        // counted.
        class_2338 pos = class_2338.method_10092(posLong);
        class_2680 st = world.method_8320(pos);
        if (st.method_27852(class_2246.field_10491) || st.method_27852(class_2246.field_10477)) {
            // The block is broken without dropping items.
            world.method_22352(pos, false);
        }
    }

    private static void teleportExact(class_3222 p, class_3218 world, class_2338 pos) {
        class_243 v = class_243.method_24955(pos);
        // The empty flag set makes the coordinates absolute, and the player's current yaw and
        // pitch are passed back so facing is kept.
        p.method_48105(world, v.field_1352, v.field_1351, v.field_1350, EnumSet.noneOf(class_2709.class), p.method_36454(), p.method_36455(), false);
    }

    private static boolean isTouchingLava(class_3218 world, class_3222 p) {
        // Besides the entity's own lava check, the fluid at the feet, one block below and one
        // block above is tested.
        if (p.method_5771()) return true;

        class_2338 feet = p.method_24515();
        return world.method_8316(feet).method_15767(class_3486.field_15518)
                || world.method_8316(feet.method_10074()).method_15767(class_3486.field_15518)
                || world.method_8316(feet.method_10084()).method_15767(class_3486.field_15518);
    }

    // ---------------- ITEMS ----------------
    private void tickItemSpawns(MinecraftServer server) {
        SpleefConfig cfg = SpleefConfig.get();
        if (cfg.itemSpawns.isEmpty()) return;

        class_3218 world = server.method_30002();

        for (ItemSpawnPoint sp : cfg.itemSpawns) {
            // Searches a one-block box around the spawn point's centre.
            class_238 box = class_238.method_30048(class_243.method_24953(sp.pos), 1.0, 1.0, 1.0);

            // Any item whose name carries this spawn id counts as present, whatever its type.
            boolean exists = !world.method_8390(
                    class_1542.class,
                    box,
                    e -> hasSpawnIdName(e, sp.id)
            ).isEmpty();

            if (exists) continue;

            // Snowball spawns give a stack of 8; SPEED and INVIS give single items that serve only
            // as markers for the effect.
            class_1799 stack = switch (sp.type) {
                case SNOWBALL -> new class_1799(class_1802.field_8543, 8);
                case SPEED -> new class_1799(class_1802.field_8479, 1);
                case INVIS -> new class_1799(class_1802.field_8711, 1);
            };

            // The stack is placed at block center, a quarter block up. Its name encodes type and
            // id for both lookups below. The endless pickup delay (32767) leaves the pickup to
            // handlePickupPowerups.
            class_1542 ie = new class_1542(world, sp.pos.method_10263() + 0.5, sp.pos.method_10264() + 0.25, sp.pos.method_10260() + 0.5, stack);
            ie.method_6982(32767);
            ie.method_5665(class_2561.method_43470("spleef:" + sp.type.name() + ":" + sp.id));
            ie.method_5880(false);
            world.method_8649(ie);
        }
    }

    private void handlePickupPowerups(MinecraftServer server, class_3222 p) {
        // Only players still alive can collect.
        if (!alive.contains(p.method_5667())) return;
        class_3218 world = server.method_30002();

        // The player's hitbox is grown by 0.35 on every side to find nearby items.
        class_238 box = p.method_5829().method_1014(0.35);
        List<class_1542> items = world.method_8390(class_1542.class, box, SpleefManager::hasPowerupName);

        // At most one powerup is collected per player per tick, because of the break after the
        // first valid item.
        for (class_1542 ie : items) {
            PowerupType type = readPowerupType(ie);
            if (type == null) continue;

            class_1799 st = ie.method_6983();

            if (type == PowerupType.SNOWBALL) {
                // The snowball count copies the dropped stack's size, 8 when it was made by
                // tickItemSpawns.
                p.method_7270(new class_1799(class_1802.field_8543, st.method_7947()));
            } else if (type == PowerupType.SPEED) {
                // 20 * 10 = 200 ticks, ten seconds, at amplifier 0.
                p.method_6092(new class_1293(class_1294.field_5904, 20 * 10, 0, false, false, true));
            } else if (type == PowerupType.INVIS) {
                p.method_6092(new class_1293(class_1294.field_5905, 20 * 10, 0, false, false, true));
            }

            // The item is discarded, and tickItemSpawns re-creates it on its next run at this
            // spawn.
            ie.method_31472();
            break;
        }
    }

    private static boolean hasPowerupName(class_1542 e) {
        class_2561 name = e.method_5797();
        if (name == null) return false;
        String s = name.getString();
        // Matches any item named with the prefix, whatever type or id follows.
        return s.startsWith("spleef:");
    }

    private static boolean hasSpawnIdName(class_1542 e, int id) {
        class_2561 name = e.method_5797();
        if (name == null) return false;
        String s = name.getString();
        // The name must match exactly one of the three types with this id.
        return s.equals("spleef:SNOWBALL:" + id)
                || s.equals("spleef:SPEED:" + id)
                || s.equals("spleef:INVIS:" + id);
    }

    private static PowerupType readPowerupType(class_1542 e) {
        class_2561 name = e.method_5797();
        if (name == null) return null;
        String s = name.getString();
        if (!s.startsWith("spleef:")) return null;
        // Example: "spleef:SPEED:3" splits into three parts and yields SPEED. An unknown middle
        // part makes valueOf throw, and the method returns null.
        String[] parts = s.split(":");
        if (parts.length < 3) return null;
        try {
            return PowerupType.valueOf(parts[1]);
        } catch (Exception ignored) {
            return null;
        }
    }
}
