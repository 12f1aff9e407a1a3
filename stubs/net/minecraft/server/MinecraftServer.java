// Stand-in for the game's server (not the game's code): one world, the player list, commands and ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer {
    private final class_3218 overworld = new class_3218();
    private final PlayerList players = new PlayerList();
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /** Building the dispatcher is when mods register their commands. */
    public MinecraftServer() {
        CommandRegistrationCallback.EVENT.listeners().forEach(l -> l.register(dispatcher, null, null));
    }

    public PlayerList method_3760() { return players; }

    public class_3218 method_30002() { return overworld; }

    /** The world's items tick, then the end-of-tick event is fired. */
    public void tick() {
        for (class_1297 e : new ArrayList<>(overworld.entities)) if (e instanceof class_1542 item) item.tick(players.method_14571());
        ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(this));
    }

    public static class PlayerList {
        public final Map<UUID, class_3222> online = new LinkedHashMap<>();
        /** The operators, by UUID. */
        public final Set<UUID> ops = new HashSet<>();

        /** A broadcast reaches everyone; the console prints it once. */
        public void method_43514(class_2561 message, boolean overlay) {
            System.out.println("[all] " + message.getString());
        }

        public class_3222 method_14602(UUID uuid) { return online.get(uuid); }

        public List<class_3222> method_14571() { return new ArrayList<>(online.values()); }
    }
}
