/*
 * Tests the chair listener through simulated player actions: "use" right-clicks with the held
 * item, tick advances server time at 20 ticks per second, and "status" prints health, flight,
 * velocity, shield cooldown and effects. Each test gives the operator Alex a chair of one type
 * through alexWith. It then checks the ability's 400-tick run and 25 s cooldown, the passives of
 * carried chairs, and the type-specific handling of jumping, block breaking, trading, death and
 * quitting.
 */
package com.example.chairsmp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ChairListenerTest extends ServerTest {

    /** Alex, an operator, holding a chair of that type in slot 0. */
    private void alexWith(String type) {
        run("join Alex", "op Alex", "Alex /chair give Alex " + type);
    }

    @Test
    void useStartsTheAbilityOfTheLevelOnce() {
        alexWith("builder");
        // A level 2 builder: the checks below expect max health raised from 20 to 24 and Haste
        // amplifier 1 alongside Speed 0.
        run("Alex /chair souls 3", "Alex /chair upgrade");
        String out = run("Alex use", "Alex status", "Alex use");
        assertTrue(out.startsWith("Alex: Builder ability active for 20s!\nAlex [sound]: ENTITY_PLAYER_LEVELUP\n"
                + "Alex [status]: health 20.0/24.0"), out);
        // 400 ticks is the 20 s the start message names.
        assertTrue(out.contains("SPEED amplifier 0, 400 ticks left") && out.contains("HASTE amplifier 1, 400 ticks left"), out);
        // A second use while the ability is still running is refused.
        assertTrue(out.endsWith("Alex: Ability already active!\n"), out);
    }

    @ParameterizedTest
    @CsvSource({"strength, STRENGTH amplifier 0", "healer, REGENERATION amplifier 0", "wealth, LUCK amplifier 0",
            "guardian, SLOWNESS amplifier 0", "explorer, may fly true"})
    void eachTypeStartsItsOwnEffect(String type, String effect) {
        alexWith(type);
        String out = run("Alex use", "Alex status");
        assertTrue(out.contains(effect), out);
        // No chair type's ability adds saturation.
        assertFalse(out.contains("SATURATION"), out);
    }

    @Test
    void expiryRemovesTheEffectsAndStartsTheCooldown() {
        alexWith("builder");
        run("Alex use");
        assertFalse(tick(399).contains("expired"));
        // The ability ends on exactly tick 400: nothing happens through tick 399, and the expiry
        // comes on the next tick.
        assertTrue(tick(1).contains("Alex: Ability expired. 25s cooldown started.\n"));
        String status = run("Alex status");
        // Expiry restores max health to 20 and leaves no effect running.
        assertTrue(status.startsWith("Alex [status]: health 20.0/20.0") && !status.contains("[effect]"), status);
        // Right after expiry, only the leading 2 of the remaining cooldown is checked.
        assertTrue(run("Alex use").startsWith("Alex: Ability on cooldown for 2"));
    }

    @Test
    void actionBarShowsTheTimeLeftEachSecond() {
        alexWith("strength");
        run("Alex use");
        // The first action bar comes after 20 ticks, one second, and still shows a full bar and 20
        // s.
        assertEquals("Alex [action bar]: ⚡ Strength  [██████████]  20s\n", tick(20));
        tick(400);
        // tick(400) runs past the 400-tick ability, so the next second's bar shows the 25 s
        // cooldown instead.
        assertEquals("Alex [action bar]: ⏳ Cooldown  [██████████]  25s\n", tick(20));
    }

    @Test
    void carriedExplorerAndGuardianChairsGivePassives() {
        alexWith("explorer");
        run("join Bo", "Alex /chair give Bo guardian");
        // Passives come from the repeating tasks the plug-in starts, so time must pass before they
        // are checked.
        tick(60);
        String alex = run("Alex status"), bo = run("Bo status");
        assertTrue(alex.contains("SPEED amplifier 0") && !alex.contains("RESISTANCE"), alex);
        // An explorer chair gives only Speed, while a guardian chair gives Speed and Resistance.
        assertTrue(bo.contains("SPEED amplifier 0") && bo.contains("RESISTANCE amplifier 0"), bo);
    }

    @Test
    void guardianAbilityKeepsTheShieldReady() {
        alexWith("guardian");
        run("join Bo", "Alex use", "Alex axe", "Bo axe");
        tick(2);
        assertTrue(run("Alex status").contains("shield cooldown 0"));
        // Both players got the 100-tick shield cooldown from axe; two ticks later Alex, whose
        // guardian ability is active, is back at 0, while Bo has counted down to 98.
        assertTrue(run("Bo status").contains("shield cooldown 98"));
    }

    @Test
    void explorerJumpLaunchesForwardOncePerTwoSeconds() {
        alexWith("explorer");
        // A yaw of 90 faces negative x, which is where the launch below points.
        run("Alex use", "Alex look 90");
        // The jump fires the toggle-flight event; the listener cancels it, so flying stays false,
        // and it launches the player instead.
        assertEquals("Alex [sound]: ENTITY_ENDER_DRAGON_FLAP\n", run("Alex jump"));
        assertTrue(run("Alex status").contains("may fly true, flying false, velocity (-1.10, 0.85, 0.00)"));
        // A second jump within two seconds only shows the cooldown.
        assertEquals("Alex [action bar]: ⏱ Jump cooldown: 2s\n", run("Alex jump"));
    }

    @Test
    void wealthDoublesOreDropsOnly() {
        alexWith("wealth");
        run("Alex use");
        String ore = run("Alex break DIAMOND_ORE") + tick(2);
        // Splitting with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the drop lines: the block's own drop plus one more within two ticks.
        assertEquals(2, ore.split("\\[drop] DIAMOND_ORE x1", -1).length - 1, ore);
        // Stone is not an ore, so only its own drop appears, at the block's centre 0.5, 64.5, 1.5.
        assertEquals("[drop] STONE x1 at 0.5, 64.5, 1.5\n", run("Alex break STONE") + tick(2));
    }

    @Test
    void wealthHalvesTradesWhileOpenAndClosingRestoresThem() {
        alexWith("wealth");
        // Opening and closing once first shows that closing restores prices: the next open halves
        // 20 wheat to 10 again, not to 5.
        run("Alex use", "Alex trade", "Alex close");
        // The 5 emeralds come out as 2.
        String halved = "Alex [trade]: 10 WHEAT -> 1 EMERALD (used 0 of 12)\nAlex [trade]: 2 EMERALD + 1 BOOK -> 1 BOOKSHELF (used 0 of 12)\n";
        assertEquals("Alex: Wealth: villager prices halved!\n" + halved, run("Alex trade"));
        run("Alex buy 0", "Alex close");
        tick(400);
        // After one purchase and the end of the ability, the price is back at 20 while the use
        // count of 1 remains.
        assertTrue(run("Alex trade").startsWith("Alex [trade]: 20 WHEAT -> 1 EMERALD (used 1 of 12)"));
    }

    @Test
    void deathAndQuitEndTheAbilityAndClearTheCooldown() {
        alexWith("explorer");
        run("Alex use", "Alex die");
        String status = run("Alex status");
        // Death removes flight and all effects at once, and no expiry message follows later, so
        // the ability was ended rather than left to run out.
        assertTrue(status.contains("may fly false") && !status.contains("[effect]"), status);
        assertFalse(tick(400).contains("expired"));
        run("Alex use");
        tick(400);
        run("Alex quit", "join Alex", "Alex /chair give Alex explorer");
        // The quit came while the second use's 25 s cooldown was still running, yet use works
        // again right after rejoining.
        assertTrue(run("Alex use").contains("Explorer ability active for 20s!"));
    }
}
