/*
 * Tests the /chair subcommands by driving the test server with console lines: each test joins
 * players, makes some of them operators, runs commands and compares the printed output. The group
 * helper extracts the chair type a command chose from its message, so later expected lines can be
 * built from it. Calling stop and then start again reuses the same folder, which checks that
 * chosen and given types survive a restart.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class ChairCommandTest extends ServerTest {

    /**
     * Fails the test, with the text as its message, when the pattern is absent; otherwise returns
     * the first capture group, for example Guardian from "Got Guardian Chair Lv 1!".
     */
    private static String group(String pattern, String text) {
        Matcher m = Pattern.compile(pattern).matcher(text);
        assertTrue(m.find(), text);
        return m.group(1);
    }

    @Test
    void startEnablesThePluginAndHandsChairToItsCommand() {
        // printed still holds the start-up output here, because no run or tick has reset it since
        // start().
        assertTrue(printed.toString().contains("ChairSMP is enabled"));
        // The console is not a player, so get refuses it.
        assertEquals("Console: Players only.\n", run("/chair get"));
    }

    @Test
    void noOrUnknownSubcommandPrintsTheHelp() {
        run("join Alex");
        // With no argument the help is shown, and its first two lines are checked exactly.
        assertTrue(run("Alex /chair").startsWith("Alex: --- ChairSMP 2.4 ---\nAlex: /chair get - Get your chair\n"));
        assertTrue(run("Alex /chair nonsense").contains("Alex: Right-click chair to activate ability!"));
    }

    @Test
    void getKeepsOneTypeAcrossCallsAndRestarts() throws Exception {
        String type = group("Got (\\w+) Chair Lv 1!", run("join Bo", "Bo /chair get"));
        // The expected item line is built from the captured type: the display name with its level,
        // the model number from ChairCommand.CUSTOM_MODEL_DATA under the lower-case type, and two
        // chairsmp tags.
        String item = "PRISMARINE_SHARD x1 \"" + type + " Chair [Lv 1]\" model " + ChairCommand.CUSTOM_MODEL_DATA.get(type.toLowerCase())
                + " {chairsmp:chair_type=" + type.toLowerCase() + ", chairsmp:chair_level=1}";
        // A second get gives a second, identical chair in slot 1 rather than a new type.
        run("Bo /chair get");
        assertEquals("Bo [slot 0]: " + item + "\nBo [slot 1]: " + item + "\n", run("Bo inv"));
        run("stop");
        start();
        // After the restart, get names the same type again, so it was read back from the saved
        // data.
        assertEquals("Bo joined the game\nBo: Got " + type + " Chair Lv 1!\n", run("join Bo", "Bo /chair get"));
    }

    @Test
    void giveNeedsAdminAValidTypeAndAnOnlinePlayer() throws Exception {
        run("join Alex", "join Bo");
        // Bo is not an operator yet.
        assertEquals("Bo: No permission.\n", run("Bo /chair give Alex builder"));
        run("op Alex");
        assertEquals("Alex: Usage: /chair give <player> <type>\n", run("Alex /chair give Bo"));
        // Only the start of the list of valid types is checked.
        assertTrue(run("Alex /chair give Bo wizard").startsWith("Alex: Invalid type. Valid: [builder, strength"));
        assertEquals("Alex: Player not found.\n", run("Alex /chair give Nobody healer"));
        // The receiver's message is printed before the giver's confirmation.
        assertEquals("Bo: Got Guardian Chair Lv 1!\nAlex: Gave Guardian Chair to Bo\n", run("Alex /chair give Bo guardian"));
        run("stop");
        start();
        // give also sets the stored type: after a restart, Bo's get hands out a Guardian chair.
        assertTrue(run("join Bo", "Bo /chair get").contains("Got Guardian Chair Lv 1!"));
    }

    @Test
    void rerollRewritesTheChairInPlaceAtLevelOne() {
        run("join Alex", "op Alex");
        assertEquals("Alex: No chair in inventory!\n", run("Alex /chair reroll"));
        // The chair is raised to level 2 first, so the checks below show that reroll drops it back
        // to level 1 and that get then follows the new type.
        run("Alex /chair give Alex healer", "Alex /chair souls 3", "Alex /chair upgrade");
        String type = group("Rerolled to (\\w+) Chair!", run("Alex /chair reroll"));
        assertTrue(run("Alex inv").startsWith("Alex [slot 0]: PRISMARINE_SHARD x1 \"" + type + " Chair [Lv 1]\""));
        assertTrue(run("Alex /chair get").contains("Got " + type + " Chair Lv 1!"));
    }

    @Test
    void upgradeTakesThreeSoulsInInventoryOrderUpToLevelThree() {
        run("join Alex", "op Alex", "Alex /chair give Alex strength");
        assertEquals("Alex: Need 3 Chair Souls (have 0).\n", run("Alex /chair upgrade"));
        // Slot 0 holds the chair, slot 1 holds 2 souls and slot 2 holds 5. The first upgrade takes
        // all of slot 1 and one soul from slot 2, leaving 4, so souls are taken in slot order.
        run("Alex /chair souls 2", "Alex /chair souls 5");
        assertEquals("Alex: Upgraded to Level 2!\n", run("Alex /chair upgrade"));
        String inv = run("Alex inv");
        assertTrue(inv.contains("Strength Chair [Lv 2]\" model 1002 {chairsmp:chair_type=strength, chairsmp:chair_level=2}"), inv);
        assertFalse(inv.contains("[slot 1]"), inv);
        assertTrue(inv.contains("[slot 2]: ECHO_SHARD x4"), inv);
        assertEquals("Alex: Upgraded to Level 3!\n", run("Alex /chair upgrade"));
        // Level 3 is the cap: this attempt takes nothing, and the 1 soul left after the second
        // upgrade stays.
        assertEquals("Alex: Already max level!\n", run("Alex /chair upgrade"));
        assertTrue(run("Alex inv").contains("[slot 2]: ECHO_SHARD x1"));
    }

    @Test
    void infoDescribesTheChairCarried() {
        run("join Alex", "op Alex");
        assertEquals("Alex: No chair in inventory.\n", run("Alex /chair info"));
        run("Alex /chair give Alex wealth", "Alex /chair souls 7");
        assertEquals("Alex: === Wealth Chair Lv 1 ===\nAlex: Active: Luck I (20s)\nAlex: Chair Souls in inventory: 7\n",
                run("Alex /chair info"));
    }

    @Test
    void soulsAreForAdminsAndClampedToOneStack() {
        run("join Alex");
        assertEquals("Alex: No permission.\n", run("Alex /chair souls"));
        run("op Alex");
        // With no amount, 16 souls are given; below, 100 is cut to 64 (one stack), 0 is raised to
        // 1, and a non-number shows the usage.
        assertEquals("Alex: Given 16x Chair Soul(s).\n", run("Alex /chair souls"));
        assertEquals("Alex: Given 64x Chair Soul(s).\n", run("Alex /chair souls 100"));
        assertEquals("Alex: Given 1x Chair Soul(s).\n", run("Alex /chair souls 0"));
        assertEquals("Alex: Usage: /chair souls [amount]\n", run("Alex /chair souls x"));
        // Only the first grant is checked: 16 echo shards in slot 0, tagged chairsmp:chair_soul=1.
        assertTrue(run("Alex inv").startsWith("Alex [slot 0]: ECHO_SHARD x16 \"Chair Soul\" {chairsmp:chair_soul=1}\n"));
    }
}
