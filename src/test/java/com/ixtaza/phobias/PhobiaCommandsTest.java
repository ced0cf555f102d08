/*
 * Tests for the /phobia command tree and its /pho redirect, along with the server timer and the
 * saved state they drive. Commands are run through the host as a named player or as the console. A
 * test checks the returned count and the resulting phobia masks, the chat or console lines and the
 * RunState countdown. The timer counts down in ticks, gives every online player one new phobia
 * when it runs out, and pauses while it is off or nobody is online. The masks and the remaining
 * ticks are saved across a server restart.
 */
package com.ixtaza.phobias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.HostFixture;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class PhobiaCommandsTest extends HostFixture {
    /**
     * Matches any single formatting code followed by the sentence announcing a new phobia,
     * whatever the phobia is.
     */
    private static final String DEVELOPED = "§.You have developed \\w+\\.";

    @Test
    void giveGrantsByNameRandomOrAllAndRefusesUnknownNames() {
        ServerPlayer alex = joinOp("Alex");
        // Completion matches by prefix and includes the all keyword.
        assertEquals(List.of("algophobia", "all"), host.complete("Alex", "/phobia give Alex al"));
        // HYPOCHONDRIA is an alias for Nosophobia, and names are not case sensitive.
        assertEquals(1, host.run("Alex", "/phobia give Alex HYPOCHONDRIA"));
        assertEquals(EnumSet.of(Phobia.NOSOPHOBIA), PlayerPhobias.active(alex));
        // The target's own notice comes just before the confirmation sent to the sender. Here they
        // are the same player.
        assertEquals("§3You have been given Nosophobia.", alex.chat.get(alex.chat.size() - 2));
        assertEquals("§7Gave Nosophobia to Alex.", last(alex.chat));
        // Giving a phobia the player already has fails and returns 0.
        assertEquals(0, host.run("Alex", "/phobia give Alex nosophobia"));
        assertEquals(0, host.run("Alex", "/phobia give Alex spiders"));
        assertEquals("§cUnknown phobia: spiders", last(alex.chat));
        assertEquals(1, host.run("Alex", "/phobia give Alex random"));
        // random picks a phobia the player does not have yet, so the count goes from one to two.
        assertEquals(2, PlayerPhobias.active(alex).size());
        assertEquals(1, host.run("Alex", "/phobia give Alex all"));
        assertTrue(PlayerPhobias.hasEverything(alex));
    }

    @Test
    void removeTakesByNameRandomOrAll() {
        ServerPlayer alex = joinOp("Alex");
        host.run("Alex", "/phobia give Alex all");
        assertEquals(1, host.run("Alex", "/phobia remove Alex hypochondria"));
        assertFalse(PlayerPhobias.has(alex, Phobia.NOSOPHOBIA));
        assertEquals(0, host.run("Alex", "/phobia remove Alex nosophobia"));
        assertEquals("§7Alex didn't have Nosophobia.", last(alex.chat));
        assertEquals(0, host.run("Alex", "/phobia remove Alex spiders"));
        assertEquals(1, host.run("Alex", "/phobia remove Alex random"));
        // Removing one by name and one at random after all leaves 28, so there are 30 phobias in
        // total.
        assertEquals(28, PlayerPhobias.active(alex).size());
        assertEquals(1, host.run("Alex", "/phobia remove Alex all"));
        assertEquals(0L, PlayerPhobias.mask(alex));
        // random fails with 0 once nothing is left to remove.
        assertEquals(0, host.run("Alex", "/phobia remove Alex random"));
    }

    @Test
    void nextGivesEveryoneOrTheNamedPlayersOneNewPhobia() {
        ServerPlayer alex = joinOp("Alex");
        ServerPlayer bo = host.join("Bo", false);
        // With no player argument, next affects every online player and returns how many were
        // given a phobia.
        assertEquals(2, host.run("Alex", "/phobia next"));
        assertEquals("§7Skipped the timer for 2 players.", last(alex.chat));
        assertTrue(last(bo.chat).matches(DEVELOPED));
        assertEquals(1, host.run("Alex", "/phobia next Bo"));
        assertEquals(1, PlayerPhobias.active(alex).size());
        assertEquals(2, PlayerPhobias.active(bo).size());
        host.run("Alex", "/phobia give Bo all");
        // A player who already has everything cannot be given another, so the command returns 0.
        assertEquals(0, host.run("Alex", "/phobia next Bo"));
    }

    @Test
    void resetClearsNamedPlayersOrEveryoneWithTheCountdown() {
        ServerPlayer alex = joinOp("Alex");
        ServerPlayer bo = host.join("Bo", false);
        host.run("Alex", "/phobia give @a tachophobia");
        host.tick(10);
        assertEquals(1, host.run("Alex", "/phobia reset Bo"));
        assertEquals(0L, PlayerPhobias.mask(bo));
        assertTrue(PlayerPhobias.has(alex, Phobia.TACHOPHOBIA));
        // Resetting named players leaves the countdown as it was: 12000 minus the 10 ticks already
        // passed gives 11990.
        assertEquals(11990, RunState.ticksUntilNext(host.server));
        host.run("Alex", "/phobia give Bo tachophobia");
        host.leave(bo);
        // A console reset with no names returns 1, clears the online players, restarts the
        // 12000-tick countdown and also clears Bo, who is offline.
        assertEquals(1, host.run(null, "/phobia reset"));
        assertEquals(0L, PlayerPhobias.mask(alex));
        assertEquals(12000, RunState.ticksUntilNext(host.server));
        assertEquals(0L, PlayerPhobias.mask(host.join("Bo", false)));
    }

    @Test
    void listShowsEachPlayersPhobias() {
        ServerPlayer alex = joinOp("Alex");
        // From a player, list with no names shows that player.
        assertEquals(1, host.run("Alex", "/phobia list"));
        assertEquals("§7Alex: none", last(alex.chat));
        host.run("Alex", "/phobia give Alex algophobia");
        host.run("Alex", "/phobia give Alex aurophobia");
        assertEquals(1, host.run(null, "/phobia list Alex"));
        assertEquals("§7Alex (2): §eAurophobia§7, §cAlgophobia", last(host.server.console));
        // From the console a bare list fails, since there is no sender player to show.
        assertEquals(0, host.run(null, "/phobia list"));
    }

    @Test
    void timerTurnsOffOrTakesMinutesInRangeForOperatorsOnly() {
        ServerPlayer alex = joinOp("Alex");
        host.join("Bo", false);
        // Bo is not an operator, so the timer command fails for him.
        assertEquals(0, host.run("Bo", "/phobia timer off"));
        assertEquals(1, host.run("Alex", "/phobia timer off"));
        assertFalse(RunState.timerEnabled(host.server));
        assertEquals(1, host.run("Alex", "/phobia timer 2.5"));
        assertEquals("§7Phobia timer set to 2.5 minutes for everyone - countdown restarted.", last(alex.chat));
        assertTrue(RunState.timerEnabled(host.server));
        // 2.5 minutes × 1200 ticks per minute is 3000 ticks, and the countdown starts again from
        // there.
        assertEquals(3000, RunState.ticksUntilNext(host.server));
        // 0.04 and 721 minutes are outside the allowed range. Both are refused, and the countdown
        // keeps its 3000.
        assertEquals(0, host.run("Alex", "/phobia timer 0.04"));
        assertEquals(0, host.run("Alex", "/phobia timer 721"));
        assertEquals(3000, RunState.ticksUntilNext(host.server));
    }

    @Test
    void phoRedirectsToPhobia() {
        ServerPlayer alex = joinOp("Alex");
        assertEquals(List.of("nosophobia"), host.complete("Alex", "/pho give Alex nos"));
        assertEquals(1, host.run("Alex", "/pho give Alex hypochondria"));
        assertTrue(PlayerPhobias.has(alex, Phobia.NOSOPHOBIA));
        assertEquals(1, host.run("Alex", "/pho timer off"));
        assertFalse(RunState.timerEnabled(host.server));
    }

    @Test
    void timerGivesEveryOnlinePlayerOnePhobiaEachIntervalAndPauses() {
        ServerPlayer alex = joinOp("Alex");
        ServerPlayer bo = host.join("Bo", false);
        // 0.05 minutes is 60 ticks.
        host.run("Alex", "/phobia timer 0.05");
        host.tick(30);
        host.run("Alex", "/phobia timer off");
        host.tick(40);
        // After 30 ticks with the timer on, it stays at 30 however long it is off.
        assertEquals(30, RunState.ticksUntilNext(host.server));
        host.run("Alex", "/phobia timer 0.05");
        host.tick(30);
        host.leave(alex);
        host.leave(bo);
        host.tick(40);
        // The countdown also holds at 30 while nobody is online.
        assertEquals(30, RunState.ticksUntilNext(host.server));
        alex = host.join("Alex", false);
        bo = host.join("Bo", false);
        host.tick(29);
        assertEquals(0L, PlayerPhobias.mask(alex) | PlayerPhobias.mask(bo));
        // Ticks 29 and 30 after the players return complete the interval. Each player gets one
        // phobia and the countdown goes back to 60.
        host.tick(1);
        assertEquals(1, PlayerPhobias.active(alex).size());
        assertEquals(1, PlayerPhobias.active(bo).size());
        assertTrue(last(bo.chat).matches(DEVELOPED));
        assertEquals(60, RunState.ticksUntilNext(host.server));
    }

    @Test
    void masksAndCountdownSurviveARestart() {
        joinOp("Alex");
        host.run("Alex", "/phobia give Alex tachophobia");
        host.run("Alex", "/phobia timer 0.05");
        host.tick(25);
        host.run("Alex", "/phobia timer off");
        restart();
        ServerPlayer alex = host.join("Alex", false);
        assertEquals(EnumSet.of(Phobia.TACHOPHOBIA), PlayerPhobias.active(alex));
        assertFalse(RunState.timerEnabled(host.server));
        // 60 − 25 = 35 ticks left, kept across the restart together with the off state and Alex's
        // mask.
        assertEquals(35, RunState.ticksUntilNext(host.server));
    }
}
