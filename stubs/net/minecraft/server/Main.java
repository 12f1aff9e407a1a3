// Stand-in for the dedicated server's main (not the game's code): starts the server, then reads console lines
// that stand for what players and the world do (see the README) until they end or say stop.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;

import net.minecraft.class_1542;
import net.minecraft.class_1680;
import net.minecraft.class_2168;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2709;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;

public final class Main {
    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer();
        class_3218 world = server.method_30002();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Unlike the game's dedicated server, which runs each console line as a command, here only
        // lines starting with a slash are commands, the rest stand for player and world events,
        // and "stop" just ends this loop.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] w = line.trim().split(" +");
            try {
                if (w[0].startsWith("/")) {
                    command(server, null, line.trim());
                } else if (w.length > 1 && w[1].startsWith("/")) {
                    command(server, player(server, w[0]), line.trim().substring(w[0].length()).trim());
                } else switch (w[0]) {
                    case "" -> { }
                    case "join" -> {
                        class_3222 p = new class_3222(world, w[1], d(w[2]), d(w[3]), d(w[4]));
                        server.method_3760().online.put(p.method_5667(), p);
                    }
                    case "op" -> server.method_3760().ops.add(player(server, w[1]).method_5667());
                    case "quit" -> server.method_3760().online.remove(player(server, w[1]).method_5667());
                    case "move" -> player(server, w[1]).method_48105(world, d(w[2]), d(w[3]), d(w[4]),
                            EnumSet.noneOf(class_2709.class), 0, 0, false);
                    case "tick" -> {
                        // Ticks run back to back as many times as asked, not on the game's fixed
                        // schedule of twenty a second.
                        for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tick();
                    }
                    case "set" -> world.method_8652(pos(w), class_2246.byName(w[4]).method_9564(), 3);
                    case "block" -> System.out.println("block " + pos(w) + ": " + world.method_8320(pos(w)).block().name);
                    case "player" -> System.out.println("player " + player(server, w[1]));
                    case "items" -> world.entities.stream().filter(e -> e instanceof class_1542)
                            .forEach(e -> System.out.println("item " + e));
                    case "snowball" -> {
                        class_1680 ball = new class_1680(world, d(w[1]) + 0.5, d(w[2]) + 1, d(w[3]) + 0.5);
                        world.method_8649(ball);
                        ball.onBlockHit(new class_3965(pos(w)));
                    }
                    default -> throw new IllegalArgumentException("unknown");
                }
            } catch (RuntimeException e) {
                System.out.println("bad console line: " + line + " (" + e + ")");
            }
        }
    }

    /** A command typed by a player, or by the console when player is null. */
    private static void command(MinecraftServer server, class_3222 player, String line) {
        class_2168 source = new class_2168(server, player);
        try {
            System.out.println("[" + source.name() + "] result " + server.dispatcher.execute(line.substring(1), source));
        } catch (CommandSyntaxException e) {
            System.out.println("[" + source.name() + "] error: " + e.getMessage());
        }
    }

    private static class_3222 player(MinecraftServer server, String name) {
        return server.method_3760().method_14571().stream()
                .filter(p -> p.method_5477().getString().equals(name)).findFirst().orElseThrow();
    }

    private static double d(String s) { return Double.parseDouble(s); }

    private static class_2338 pos(String[] w) {
        return new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
    }
}
