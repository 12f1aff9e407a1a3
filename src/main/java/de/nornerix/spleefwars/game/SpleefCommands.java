/*
 * Builds the Brigadier command tree under the literal "spleef" and registers it through Fabric's
 * command registration event. The "join" and "leave" branches edit SpleefManager's lobbyPlayers
 * using the executing player's method_5667 value, while "groups", "start", "stop" and "reset" hand
 * off to SpleefManager methods. The setup branches copy the executing player's method_24515 value
 * into SpleefConfig and call save() right after each change, so the file follows the in-memory
 * values. Every branch except join and leave requires method_9259(2) on the source. Handlers
 * return 1 when they act, and 0 when no player is behind the source, the input is rejected or the
 * manager reports failure.
 */
package de.nornerix.spleefwars.game;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class SpleefCommands {

    public static void register() {
        // Building the tree is deferred to the callback, which supplies a dispatcher each time
        // commands are registered; the access and environment arguments are not used.
        CommandRegistrationCallback.EVENT.register((d, access, env) -> register(d));
    }

    private static void register(CommandDispatcher<class_2168> d) {
        d.register(class_2170.method_9247("spleef")
                .then(class_2170.method_9247("join").executes(ctx -> {
                    // A null player ends the command with 0 and no feedback; the same check guards
                    // every handler that needs a position or an id.
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    // The manager's collection is edited directly, and the confirmation is sent
                    // whether or not the player was already in it.
                    SpleefManager.get().lobbyPlayers.add(p.method_5667());
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] Du bist der Lobby beigetreten."), false);
                    return 1;
                }))
                .then(class_2170.method_9247("leave").executes(ctx -> {
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    // Removing a player who was not in the lobby still reports success.
                    SpleefManager.get().lobbyPlayers.remove(p.method_5667());
                    ctx.getSource().method_9226(() -> class_2561.method_43470("§c[Spleef] Du hast die Lobby verlassen."), false);
                    return 1;
                }))
                .then(class_2170.method_9247("groups").requires(src -> src.method_9259(2)).executes(ctx -> {
                    SpleefManager mgr = SpleefManager.get();
                    // Groups are rebuilt first so the announcement describes the new grouping
                    // rather than the previous one.
                    mgr.rebuildGroupsRandom();
                    mgr.announceGroups(ctx.getSource().method_9211());
                    return 1;
                }))
                .then(class_2170.method_9247("start").requires(src -> src.method_9259(2))
                        .then(class_2170.method_9244("group", IntegerArgumentType.integer(1, 4)).executes(ctx -> {
                            int g = IntegerArgumentType.getInteger(ctx, "group");
                            boolean ok = SpleefManager.get().startGroup(ctx.getSource().method_9211(), g);
                            // The command result mirrors startGroup: a false return gives 0.
                            return ok ? 1 : 0;
                        }))
                )
                .then(class_2170.method_9247("stop").requires(src -> src.method_9259(2)).executes(ctx -> {
                    SpleefManager.get().stopAll(ctx.getSource().method_9211());
                    return 1;
                }))
                .then(class_2170.method_9247("reset").requires(src -> src.method_9259(2)).executes(ctx -> {
                    SpleefManager.get().resetArena(ctx.getSource().method_9211());
                    return 1;
                }))
                .then(class_2170.method_9247("spawn").requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("index", IntegerArgumentType.integer(1, 4)).executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null) return 0;
                                    int idx = IntegerArgumentType.getInteger(ctx, "index");
                                    // The position is read once and reused for both the map and
                                    // the feedback text, so both show the same value.
                                    class_2338 pos = p.method_24515();
                                    // The map is changed first, and save() then rewrites the whole
                                    // config, not just this entry.
                                    SpleefConfig.get().spawns.put(idx, pos);
                                    SpleefConfig.get().save();
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] Spawn " + idx + " gesetzt: " + pos), false);
                                    return 1;
                                }))
                        )
                )
                .then(class_2170.method_9247("spectator").requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("set").executes(ctx -> {
                            class_3222 p = ctx.getSource().method_44023();
                            if (p == null) return 0;
                            // Only one spectator spawn is kept, so this overwrites any earlier
                            // one.
                            SpleefConfig.get().spectatorSpawn = p.method_24515();
                            SpleefConfig.get().save();
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] Zuschauer-Spawn gesetzt."), false);
                            return 1;
                        }))
                )
                .then(class_2170.method_9247("area").requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("pos1").executes(ctx -> {
                            class_3222 p = ctx.getSource().method_44023();
                            if (p == null) return 0;
                            // pos1 and pos2 are set and saved by separate commands, so after
                            // setting only one of them the other keeps its previous value or stays
                            // null.
                            SpleefConfig.get().areaPos1 = p.method_24515();
                            SpleefConfig.get().save();
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] Area pos1 gesetzt."), false);
                            return 1;
                        }))
                        .then(class_2170.method_9247("pos2").executes(ctx -> {
                            class_3222 p = ctx.getSource().method_44023();
                            if (p == null) return 0;
                            SpleefConfig.get().areaPos2 = p.method_24515();
                            SpleefConfig.get().save();
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] Area pos2 gesetzt."), false);
                            return 1;
                        }))
                )
                .then(class_2170.method_9247("itemspawn").requires(src -> src.method_9259(2))
                        .then(class_2170.method_9247("add")
                                .then(class_2170.method_9244("type", StringArgumentType.word()).executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null) return 0;
                                    // the argument is a plain word, so it is mapped to the enum by name
                                    PowerupType type;
                                    try {
                                        // Upper-casing with Locale.ROOT lets "snowball", "Speed"
                                        // and "INVIS" all match, while an unknown word throws and
                                        // ends the command with 0 and no message.
                                        type = PowerupType.valueOf(StringArgumentType.getString(ctx, "type").toUpperCase(Locale.ROOT));
                                    } catch (IllegalArgumentException e) {
                                        return 0;
                                    }
                                    // The id comes from the current maximum before the new entry
                                    // is added: with ids 1 and 3 present it is 4, so freed ids
                                    // below the maximum are not reused.
                                    int id = SpleefConfig.get().nextItemSpawnId();
                                    SpleefConfig.get().itemSpawns.add(new ItemSpawnPoint(id, p.method_24515(), type));
                                    SpleefConfig.get().save();
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] ItemSpawn #" + id + " (" + type + ") gesetzt."), false);
                                    return 1;
                                }))
                        )
                        .then(class_2170.method_9247("list").executes(ctx -> {
                            SpleefConfig cfg = SpleefConfig.get();
                            // The count is sent first, then one line per spawn in list order.
                            ctx.getSource().method_9226(() -> class_2561.method_43470("§b[Spleef] ItemSpawns: " + cfg.itemSpawns.size()), false);
                            for (ItemSpawnPoint sp : cfg.itemSpawns) {
                                ctx.getSource().method_9226(() -> class_2561.method_43470(" - #" + sp.id + " " + sp.type + " @ " + sp.pos), false);
                            }
                            return 1;
                        }))
                        .then(class_2170.method_9247("remove")
                                .then(class_2170.method_9244("id", IntegerArgumentType.integer(1)).executes(ctx -> {
                                    int id = IntegerArgumentType.getInteger(ctx, "id");
                                    SpleefConfig cfg = SpleefConfig.get();
                                    // removeIf drops every entry with this id, which matters when
                                    // the loaded file held duplicate ids; the confirmation is sent
                                    // even if nothing matched.
                                    cfg.itemSpawns.removeIf(sp -> sp.id == id);
                                    cfg.save();
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("§a[Spleef] ItemSpawn #" + id + " entfernt."), false);
                                    return 1;
                                }))
                        )
                )
        );
    }
}
