/*
 * Drives the whole mod through the stubbed launcher: each run feeds its lines to the game's
 * standard input, captures what the game prints and starts it through Knot on a temporary game
 * directory. Runs in one test share that directory, so the config one start saves is what the next
 * start reads. Each input line prints any command feedback and then one line listing the items in
 * both worlds, which fixes the indexes the assertions read.
 */
package com.quavovo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.impl.launch.knot.Knot;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuavoVoTest {

    @TempDir
    Path gameDir;

    /** Written over the config after the start, before a line is read. */
    String handEdit;

    List<String> run(String... lines) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new FilterInputStream(new ByteArrayInputStream(String.join("\n", lines).getBytes())) {
            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                // The first bulk read comes after Main has run the mod's entrypoints and before
                // any line is handled, so the hand edit replaces what the start wrote; clearing it
                // keeps later reads from undoing what commands save.
                if (handEdit != null) {
                    Files.writeString(gameDir.resolve("config/quavovo.json"), handEdit);
                    handEdit = null;
                }
                return super.read(buffer, offset, length);
            }
        });
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // Each call defines the mod's classes in a new class loader, so their static state
            // starts over.
            Knot.main(new String[] {"--gameDir", gameDir.toString()});
        } finally {
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8).lines().toList();
    }

    String saved() throws IOException {
        // Drops whitespace and quotes, so {"enabled": true, "items": ["minecraft:bone"]} compares
        // as {enabled:true,items:[minecraft:bone]}.
        return Files.readString(gameDir.resolve("config/quavovo.json")).replaceAll("[\\s\"]", "");
    }

    @Test
    void startWritesTheDefaultFileAndASecondStartKeepsWhatWasSaved() throws Exception {
        run();
        assertEquals("{enabled:true,items:[minecraft:bone]}", saved());
        run("/quavovo off");
        run();
        assertEquals("{enabled:false,items:[minecraft:bone]}", saved());
    }

    @Test
    void statusCountsListedDropsRemovedFromTheClientWorldOnly() throws Exception {
        // The bone drop prints index 0, the arrow drop 1, and the status command its feedback at
        // 2.
        List<String> printed = run("minecraft:bone", "minecraft:arrow", "/quavovo");
        assertEquals("server [minecraft:bone, minecraft:arrow], client [minecraft:arrow]", printed.get(1));
        assertEquals("§7[QuavoVo] §aQuavoVo is ON - removed 1 item entities this session.", printed.get(2));
    }

    @Test
    void offKeepsNewDropsAndOnRemovesThemOnTheNextTick() throws Exception {
        // Off prints 0 and 1, the bone drop 2, status 3 and 4, and on 5 and 6.
        List<String> printed = run("/quavovo off", "minecraft:bone", "/quavovo", "/quavovo on");
        assertEquals("§7[QuavoVo] §eQuavoVo disabled. Already hidden drops come back on chunk reload or relog.", printed.get(0));
        assertEquals("§7[QuavoVo] §cQuavoVo is OFF - removed 0 item entities this session.", printed.get(3));
        assertEquals("server [minecraft:bone], client [minecraft:bone]", printed.get(4));
        assertEquals("server [minecraft:bone], client []", printed.get(6));
    }

    @Test
    void listShowsThePurgedIds() throws Exception {
        assertEquals("§7[QuavoVo] §bPurging: minecraft:bone, minecraft:arrow", run("/quavovo add arrow", "/quavovo list").get(2));
    }

    @Test
    void addStoresTheFullIdAndPurgesTheItemOnce() throws Exception {
        // The two adds' feedback is at 0 and 2, and the dirt drop's worlds are at 4.
        List<String> printed = run("/quavovo add Dirt", "/quavovo add dirt", "minecraft:dirt");
        assertEquals("§7[QuavoVo] §aNow purging Dirt", printed.get(0));
        assertEquals("§7[QuavoVo] §eAlready in the list: dirt", printed.get(2));
        assertEquals("server [minecraft:dirt], client []", printed.get(4));
        assertEquals("{enabled:true,items:[minecraft:bone,minecraft:dirt]}", saved());
    }

    @Test
    void removeStopsPurgingAndAnIdOfNoItemRemovesNothing() throws Exception {
        // Three commands fill indexes 0 to 5, so the bone drop's worlds are at 6.
        List<String> printed = run("/quavovo remove bone", "/quavovo remove bone", "/quavovo add mymod:gem", "minecraft:bone");
        assertEquals("§7[QuavoVo] §aNo longer purging bone", printed.get(0));
        assertEquals("§7[QuavoVo] §cNot in the list: bone", printed.get(2));
        assertEquals("server [minecraft:bone], client [minecraft:bone]", printed.get(6));
    }

    @Test
    void reloadReadsTheHandEditedFileAndCleansIt() throws Exception {
        // Dirt and the padded id both become minecraft:dirt, kept once; the empty entry is
        // dropped, and the missing enabled key saves as true.
        handEdit = "{\"items\": [\"Dirt\", \" minecraft:dirt \", \"\"]}";
        assertEquals("§7[QuavoVo] §aConfig reloaded.", run("/quavovo reload").get(0));
        assertEquals("{enabled:true,items:[minecraft:dirt]}", saved());
    }

    @Test
    void aFileWithoutItemsOrThatCannotBeParsedGetsTheDefaults() throws Exception {
        handEdit = "{\"enabled\": false}";
        run("/quavovo reload");
        assertEquals("{enabled:false,items:[minecraft:bone]}", saved());
        handEdit = "{not json";
        run("/quavovo reload");
        assertEquals("{enabled:true,items:[minecraft:bone]}", saved());
    }
}
