// Stand-in for the game's command source (not the game's code): a player, or the console when there is none.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    public class_3222 method_44023() { return player; }

    public MinecraftServer method_9211() { return server; }

    /** The console and operators have level 4, other players 0. */
    public boolean method_9259(int level) {
        return level <= (player == null || server.method_3760().ops.contains(player.method_5667()) ? 4 : 0);
    }

    /** Feedback goes to this source alone. */
    public void method_9226(Supplier<class_2561> feedback, boolean toOps) {
        System.out.println("[" + name() + "] " + feedback.get().getString());
    }

    public String name() { return player == null ? "console" : player.method_5477().getString(); }
}
