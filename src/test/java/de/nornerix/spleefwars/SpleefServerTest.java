package de.nornerix.spleefwars;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * The jobs as users play them: the stand-in server is started the way the README starts it, in a new folder
 * under target/, and is fed console lines; what it prints is checked.
 */
class SpleefServerTest {
    /** Area (0..9, 0..9), spawns 1..4 and the spectator spawn at 20 140 20, set by an operator. */
    static final String ARENA = """
            join Op 0.5 135 0.5
            op Op
            Op /spleef area pos1
            move Op 9.5 135 9.5
            Op /spleef area pos2
            move Op 1.5 135 1.5
            Op /spleef spawn set 1
            move Op 8.5 135 1.5
            Op /spleef spawn set 2
            move Op 1.5 135 8.5
            Op /spleef spawn set 3
            move Op 8.5 135 8.5
            Op /spleef spawn set 4
            move Op 20.5 140 20.5
            Op /spleef spectator set
            """;
    /** A, B and C join the lobby, which makes one group, and it starts. */
    static final String START = """
            join A 0 0 0
            join B 0 0 0
            join C 0 0 0
            A /spleef join
            B /spleef join
            C /spleef join
            /spleef start 1
            """;
    static final String SPECTATOR = " @ 20.5 140.0 20.5, ";

    static String run(Path dir, String lines) throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.Launcher")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        try (var in = p.getOutputStream()) {
            in.write((lines + "stop\n").getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), out);
        return out;
    }

    static String run(String lines) throws Exception {
        return run(Files.createTempDirectory(Path.of("").toAbsolutePath(), "server"), lines);
    }

    static void has(String out, String... parts) {
        for (String part : parts) assertTrue(out.contains(part), "no \"" + part + "\" in:\n" + out);
    }

    static void hasNot(String out, String... parts) {
        for (String part : parts) assertFalse(out.contains(part), "\"" + part + "\" in:\n" + out);
    }

    @Test
    void modStartsWritesDefaultConfigAndReadsItBack() throws Exception {
        Path dir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "server");
        has(run(dir, "/spleef reset\n"), "[SpleefWars] loaded for Minecraft 1.21.11", "[console] result 1");
        Path file = dir.resolve("config/spleefwars.json");
        has(Files.readString(file), "\"spawns\": {}", "\"itemSpawns\": []");

        Files.writeString(file, "{\"areaPos1\": {\"x\": 0, \"y\": 0, \"z\": 0}, \"areaPos2\": {\"x\": 1, \"y\": 0, \"z\": 1}}");
        has(run(dir, "/spleef reset\nblock 1 127 1\n"), "block 1, 127, 1: snow_block");
    }

    @Test
    void joinPutsAPlayerInTheLobbyButNotTheConsole() throws Exception {
        String out = run("join A 0 0 0\nA /spleef join\n/spleef join\n/spleef groups\n");
        has(out, "[A] §a[Spleef] Du bist der Lobby beigetreten.", "[A] result 1", "[console] result 0", "Gruppe 1§7: §fA");
    }

    @Test
    void leaveTakesThePlayerOut() throws Exception {
        String out = run("join A 0 0 0\nA /spleef join\nA /spleef leave\n/spleef groups\n");
        has(out, "[A] §c[Spleef] Du hast die Lobby verlassen.", "Gruppe 1§7: \n");
    }

    @Test
    void groupsAreOneUnderFourPlayersElseFour() throws Exception {
        String out = run("""
                join A 0 0 0
                join B 0 0 0
                join C 0 0 0
                join D 0 0 0
                A /spleef join
                B /spleef join
                C /spleef join
                /spleef groups
                D /spleef join
                quit D
                /spleef groups
                """);
        String first = out.substring(0, out.indexOf("[D]"));
        has(first, "§b[Spleef] Gruppen:");
        assertTrue(first.matches("(?s).*Gruppe 1§7: §f[ABC]§7, §f[ABC]§7, §f[ABC]\n.*"), first);
        hasNot(first, "Gruppe 2");
        String second = out.substring(out.indexOf("[D]"));
        for (int g = 1; g <= 4; g++) assertTrue(second.matches("(?s).*Gruppe " + g + "§7: §f[ABC0-9a-f]+\n.*"), second);
        assertTrue(second.matches("(?s).*§f[0-9a-f]{8}\n.*"), "the offline member by its UUID:\n" + second);
    }

    @Test
    void startTeleportsTheGroupAndSendsOthersToTheSpectatorSpawn() throws Exception {
        String out = run(ARENA + START + """
                /spleef start 0
                player A
                player B
                player C
                player Op
                block 9 127 0
                """);
        has(out, "§a[Spleef] Gruppe 1 startet!", "error: Integer must be from 1 to 4, found 0",
                " @ 1.5 135.0 1.5, survival", " @ 8.5 135.0 1.5, survival", " @ 1.5 135.0 8.5, survival",
                "player Op" + SPECTATOR + "adventure", "block 9, 127, 0: snow_block");
    }

    @Test
    void startIsRefusedForEachMissingSettingAndAnEmptyGroup() throws Exception {
        String out = run("""
                join Op 0.5 135 0.5
                op Op
                /spleef start 1
                Op /spleef spectator set
                /spleef start 1
                Op /spleef spawn set 1
                Op /spleef spawn set 2
                Op /spleef spawn set 3
                Op /spleef spawn set 4
                /spleef start 1
                Op /spleef area pos1
                Op /spleef area pos2
                /spleef start 1
                /spleef start 2
                block 0 134 0
                """);
        has(out, "Zuschauer-Spawn fehlt", "Spawns 1..4 fehlen", "Area fehlt", "Gruppe 1 ist leer.", "Gruppe 2 ist leer.",
                "block 0, 134, 0: air");
        hasNot(out, "startet!", "result 1\n[console] result 1");
    }

    @Test
    void stopClearsTheRoundAndSendsEveryoneToTheSpectatorSpawn() throws Exception {
        String out = run(ARENA + START + """
                /spleef stop
                player A
                set 5 135 5 lava
                move A 5.5 135 5.5
                tick
                """);
        has(out, "§c[Spleef] Spiel gestoppt.", "player A" + SPECTATOR + "adventure");
        hasNot(out, "AUSGESCHIEDEN");
    }

    @Test
    void resetFillsThreeSnowLayersOverTheArea() throws Exception {
        has(run("/spleef reset\nblock 0 134 0\n"), "block 0, 134, 0: air");
        String out = run(ARENA + """
                join A 0 0 0
                A /spleef reset
                block 0 134 0
                /spleef reset
                block 0 134 0
                block 9 127 9
                block 0 120 9
                block 10 134 0
                block 5 121 5
                """);
        has(out, "[A] error: Unknown or incorrect argument: reset\nblock 0, 134, 0: air", "block 0, 134, 0: snow_block",
                "block 9, 127, 9: snow_block", "block 0, 120, 9: snow_block", "block 10, 134, 0: air", "block 5, 121, 5: air");
    }

    @Test
    void spawnSetSavesThePlayersBlock() throws Exception {
        has(run("join Op 8.5 135 1.5\nop Op\nOp /spleef spawn set 2\n"), "[Op] §a[Spleef] Spawn 2 gesetzt: 8, 135, 1");
    }

    @Test
    void spectatorSet() throws Exception {
        has(run("join Op 0 0 0\nop Op\nOp /spleef spectator set\n"), "[Op] §a[Spleef] Zuschauer-Spawn gesetzt.");
    }

    @Test
    void areaCorners() throws Exception {
        has(run("join Op 0 0 0\nop Op\nOp /spleef area pos1\nOp /spleef area pos2\n"),
                "[Op] §a[Spleef] Area pos1 gesetzt.", "[Op] §a[Spleef] Area pos2 gesetzt.");
    }

    static final String ITEM_SPAWNS = """
            join Op 5.5 135 5.5
            op Op
            Op /spleef itemspawn add snowball
            move Op 3.5 135 5.5
            Op /spleef itemspawn add Speed
            """;

    @Test
    void itemSpawnAddTakesAnyCaseAndRefusesAnUnknownType() throws Exception {
        String out = run(ITEM_SPAWNS + "Op /spleef itemspawn add bogus\nOp /spleef itemspawn list\n");
        has(out, "ItemSpawn #1 (SNOWBALL) gesetzt.", "ItemSpawn #2 (SPEED) gesetzt.", "[Op] result 0", "ItemSpawns: 2");
    }

    @Test
    void itemSpawnList() throws Exception {
        has(run(ITEM_SPAWNS + "Op /spleef itemspawn list\n"),
                "[Op] §b[Spleef] ItemSpawns: 2\n[Op]  - #1 SNOWBALL @ 5, 135, 5\n[Op]  - #2 SPEED @ 3, 135, 5\n");
    }

    @Test
    void itemSpawnRemove() throws Exception {
        String out = run(ITEM_SPAWNS + "Op /spleef itemspawn remove 1\nOp /spleef itemspawn list\n");
        has(out, "ItemSpawn #1 entfernt.", "ItemSpawns: 1\n[Op]  - #2 SPEED");
    }

    @Test
    void powerUpsAppearOncePerSpawnAndArePickedUp() throws Exception {
        String out = run(ARENA + ITEM_SPAWNS + START + """
                tick 40
                items
                move A 5.5 135 5.5
                move B 3.5 135 5.5
                tick
                player A
                player B
                items
                """);
        String before = out.substring(0, out.indexOf("player A"));
        assertEquals(1, before.split("item spleef:SNOWBALL:1 @ 5.5 135.0 5.5 \\(8 snowball\\)", -1).length - 1, before);
        assertEquals(1, before.split("item spleef:SPEED:2 ", -1).length - 1, before);
        has(out, "items [8 snowball]", "effects [speed 200 ticks]");
        hasNot(out.substring(out.indexOf("player A")), "item spleef:");
    }

    @Test
    void snowGivesWayAfterSixtyTicksAndTheCountRestartsAfterAStepOff() throws Exception {
        String out = run(ARENA + START + """
                move A 4.5 135 4.5
                move B 6.5 135 6.5
                tick 59
                move B 6.5 135 2.5
                tick
                move B 6.5 135 6.5
                tick
                block 4 134 4
                tick 58
                block 6 134 6
                tick
                block 6 134 6
                """);
        has(out, "block 4, 134, 4: air", "block 6, 134, 6: snow_block\nblock 6, 134, 6: air");
    }

    @Test
    void lavaEliminatesButAFallBesideTheArenaDoesNot() throws Exception {
        // 13 in the lobby give group 1 four members, at spawns 1..4: one out leaves the round running.
        StringBuilder lines = new StringBuilder(ARENA + "move Op 30.5 100 30.5\nOp /spleef spawn set 3\n");
        for (int i = 1; i <= 13; i++) lines.append("join P").append(i).append(" 0 0 0\nP").append(i).append(" /spleef join\n");
        lines.append("/spleef start 1\nset 1 135 1 lava\ntick 3\n");
        for (int i = 1; i <= 13; i++) lines.append("player P").append(i).append("\n");
        String out = run(lines.toString());
        var eliminated = java.util.regex.Pattern.compile("\\[Spleef] (P\\d+) ist AUSGESCHIEDEN!").matcher(out);
        assertTrue(eliminated.find(), out);
        has(out, "player " + eliminated.group(1) + SPECTATOR + "spectator");
        assertFalse(eliminated.find(), "only the one in lava is out:\n" + out);
        hasNot(out, "Runde beendet");
    }

    @Test
    void anOfflineMemberJustLeavesTheRound() throws Exception {
        String out = run(ARENA + START + "quit C\ntick\n");
        has(out, "Runde beendet. Weiter: §a2§7/§f3");
        hasNot(out, "AUSGESCHIEDEN");
        assertTrue(out.matches("(?s).*Gruppe 1§7: .*§f[0-9a-f]{8}.*"), "C stays in the lobby:\n" + out);
    }

    @Test
    void theRoundEndsOnceAtMostHalfAreLeft() throws Exception {
        String out = run(ARENA + START + """
                tick 5
                set 0 134 0 air
                move A 5.5 119 5.5
                tick
                player B
                block 0 134 0
                """);
        String ended = out.substring(out.indexOf("A ist AUSGESCHIEDEN!"));
        hasNot(out.substring(0, out.indexOf("A ist AUSGESCHIEDEN!")), "Runde beendet");
        has(ended, "§b[Spleef] Runde beendet. Weiter: §a2§7/§f3 (Top 50%)", "§b[Spleef] Gruppen:",
                "player B" + SPECTATOR + "adventure", "block 0, 134, 0: snow_block");
        assertTrue(ended.matches("(?s).*Gruppe 1§7: §f[BC]§7, §f[BC]\n.*"), "A leaves the lobby:\n" + ended);
    }

    @Test
    void snowballsBreakSnowButNotStone() throws Exception {
        String out = run("""
                set 1 1 1 snow_block
                set 2 1 1 snow
                set 3 1 1 stone
                snowball 1 1 1
                snowball 2 1 1
                snowball 3 1 1
                block 1 1 1
                block 2 1 1
                block 3 1 1
                """);
        has(out, "block 1, 1, 1: air", "block 2, 1, 1: air", "block 3, 1, 1: stone");
    }
}
