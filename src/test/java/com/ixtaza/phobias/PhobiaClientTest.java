/*
 * Client-side tests for the phobia HUD, the key bindings, the sync payload and the
 * PhobiaStateCache that holds the synced state. The server sends player ids paired with phobia bit
 * masks, plus the ticks until the next phobia and a timer flag. PhobiaStateCache keeps these for
 * the HUD and also runs the barrel-roll camera angle. Because the cache is static, the AfterEach
 * hook clears it and turns the list back on, so no state carries over into the next test. HUD
 * lines are checked pixel by pixel against text drawn on a plain background.
 */
package com.ixtaza.phobias;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaza.phobias.PhobiaNetwork.StatePayload;
import example.Host;
import example.HostFixture;

import java.awt.image.BufferedImage;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class PhobiaClientTest extends HostFixture {
    @AfterEach
    void resetCache() {
        PhobiaStateCache.clear();
        // clear keeps the list toggle, so it has to be switched back to visible here.
        if (!PhobiaStateCache.listVisible()) PhobiaStateCache.toggleList();
    }

    /** The frame's text rows at y hold exactly what the stand-in draws for text there (nothing when null). */
    private static void assertLine(Host.Frame frame, int y, String text) {
        BufferedImage shown = frame.graphics().image();
        GuiGraphics expected = new GuiGraphics(shown.getWidth(), shown.getHeight());
        // Fills the same background colour the frame is expected to have, so only the text pixels
        // can differ.
        expected.fill(0, 0, shown.getWidth(), shown.getHeight(), 0xFF6F8FAF);
        if (text != null) expected.drawString(Minecraft.getInstance().font, text, 4, y, 0xFFFFFF);
        // Compares only rows y+2 to y+7 across the full width, a band inside the text line, so
        // lines above and below do not interfere.
        for (int py = y + 2; py < y + 8; py++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                assertEquals(expected.image().getRGB(x, py), shown.getRGB(x, py), text + " at " + x + "," + py);
            }
        }
    }

    @Test
    void stateSyncsOnChangeAndEachSecondAndTheHudShowsIt() {
        ServerPlayer alex = joinOp("Alex");
        ServerPlayer bo = host.join("Bo", false);
        host.run("Alex", "/phobia timer 1");
        // One minute of timer is 1200 ticks at 20 ticks a second, and it is synced at once because
        // the timer changed.
        assertEquals(1200, PhobiaStateCache.ticksUntilNext());
        host.run("Alex", "/phobia give Alex aurophobia");
        host.run("Alex", "/phobia give Bo tachophobia");
        host.tick(1);
        assertEquals(EnumSet.of(Phobia.AUROPHOBIA), PhobiaStateCache.mine(alex.getUUID()));
        assertTrue(PhobiaStateCache.has(bo.getUUID(), Phobia.TACHOPHOBIA));
        host.tick(19);
        // After 20 ticks the cache reads 1199. The sync from the give commands happened on the
        // first tick, and no new one has come since.
        assertEquals(1199, PhobiaStateCache.ticksUntilNext());
        host.tick(1);
        // On tick 21 the once-a-second sync arrives with 1200 − 21 = 1179.
        assertEquals(1179, PhobiaStateCache.ticksUntilNext());
        Host.Frame frame = host.frame(0, 0);
        assertLine(frame, 4, "§c§lPhobias §7(1)");
        assertLine(frame, 16, "§e• Aurophobia");
        // 1179 ticks is 58.95 seconds, rounded down to 58, so 0:58 is shown.
        assertLine(frame, 28, "§7Next in §f0:58");
        host.run("Alex", "/phobia timer off");
        assertLine(host.frame(0, 0), 28, "§8Timer off");
        // H hides the phobia list. Pressing it again shows the list once more.
        host.key("H");
        assertLine(host.frame(0, 0), 4, null);
        host.key("H");
        assertLine(host.frame(0, 0), 4, "§c§lPhobias §7(1)");
        host.leave(alex);
        // When Alex leaves, the client cache is wiped. The countdown goes back to −1 and Bo's
        // entry is gone as well.
        assertEquals(-1, PhobiaStateCache.ticksUntilNext());
        assertFalse(PhobiaStateCache.has(bo.getUUID(), Phobia.TACHOPHOBIA));
    }

    @Test
    void algophobiaRollsTheCameraWhenHurt() {
        joinOp("Alex");
        host.run("Alex", "/phobia give Alex aurophobia");
        // Holding gold while having aurophobia hurts the player. This gives damage that the test
        // did not apply directly.
        host.give("Alex", "gold_ingot", 1);
        host.tick(20);
        assertTrue(host.player("Alex").getHealth() < 20f);
        assertEquals(0f, host.frame(0, 0).roll());
        host.run("Alex", "/phobia give Alex algophobia");
        host.tick(20);
        assertNotEquals(0f, host.frame(0, 0).roll());
    }

    @Test
    void hudDrawsCountTimerOverflowAndAllAcquired() {
        UUID id = host.join("Alex", false).getUUID();
        Minecraft mc = Minecraft.getInstance();
        // Alex is given an empty mask and −1 ticks, which gives a zero count and no timer line.
        PhobiaStateCache.acceptState(List.of(id), List.of(0L), -1, true);
        Host.Frame frame = host.frame(0, 0);
        assertLine(frame, 4, "§c§lPhobias §7(0)");
        assertLine(frame, 18, null);
        PhobiaStateCache.acceptState(List.of(id), List.of(1L << 7), 1250, true);
        // 1250 ticks is 62.5 seconds, rounded down to 62, so 1:02 is shown.
        assertLine(host.frame(0, 0), 28, "§7Next in §f1:02");
        // A −1L mask sets every bit, so every phobia is held and the HUD shows All acquired.
        PhobiaStateCache.acceptState(List.of(id), List.of(-1L), 0, true);
        // The short GUI height is set only for this frame, so the list runs out of room. Five rows
        // are drawn, then an overflow line for the other 25.
        mc.guiHeight = 100;
        frame = host.frame(0, 0);
        mc.guiHeight = 360;
        assertLine(frame, 56, "§2• Necrophobia");
        assertLine(frame, 66, "§8+ 25 more");
        assertLine(frame, 78, "§8All acquired");
        // Hiding the GUI hides the HUD entirely.
        mc.options.hideGui = true;
        frame = host.frame(0, 0);
        mc.options.hideGui = false;
        assertLine(frame, 4, null);
    }

    private static StatePayload roundTrip(StatePayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        StatePayload.STREAM_CODEC.encode(buffer, payload);
        // Asserting that no bytes are left after decode shows encode and decode read the same
        // fields.
        StatePayload back = StatePayload.STREAM_CODEC.decode(buffer);
        assertEquals(0, buffer.readableBytes());
        return back;
    }

    @Test
    void statePayloadRoundTripsAndDropsUnpairedIds() {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        // Values kept here are 70000 ticks and a false timer flag, beyond the small figures used
        // elsewhere.
        StatePayload sent = new StatePayload(List.of(a, b), List.of(5L, -1L), 70000, false);
        assertEquals(sent, roundTrip(sent));
        assertEquals(new StatePayload(List.of(a), List.of(5L), 0, true),
                roundTrip(new StatePayload(List.of(a, b), List.of(5L), 0, true)));
    }

    private static void tickClient(int ticks) {
        for (int i = 0; i < ticks; i++) PhobiaStateCache.tickClient();
    }

    @Test
    void barrelRollTurnsOncePerSecondUpToThreeTurns() {
        PhobiaStateCache.barrelRoll();
        PhobiaStateCache.barrelRoll();
        tickClient(10);
        // Two queued turns are played one after the other. At partial tick 0.5 after 10 ticks the
        // angle is −0.95π.
        assertEquals(-0.95 * Math.PI, PhobiaStateCache.rollAngle(0.5f), 1e-5);
        for (int i = 0; i < 3; i++) PhobiaStateCache.barrelRoll();
        // Five more requests come in. The angle reaches zero exactly 60 ticks after them, which
        // matches a limit of three turns.
        tickClient(59);
        assertEquals(-0.05 * Math.PI, PhobiaStateCache.rollAngle(0.5f), 1e-5);
        tickClient(1);
        assertEquals(0f, PhobiaStateCache.rollAngle(0.5f));
    }

    @Test
    void acceptReplacesAndClearForgetsAllButTheToggle() {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        PhobiaStateCache.acceptState(List.of(a, b), List.of(1L, 2L), 40, false);
        // acceptState replaces the whole map, so player a is forgotten once an update leaves it
        // out.
        PhobiaStateCache.acceptState(List.of(b), List.of(4L), 40, false);
        assertFalse(PhobiaStateCache.has(a, Phobia.ARACHNOPHOBIA));
        assertTrue(PhobiaStateCache.has(b, Phobia.ACROPHOBIA));
        PhobiaStateCache.barrelRoll();
        PhobiaStateCache.toggleList();
        // clear resets ids, the countdown, the timer flag and the roll. Only the list toggle
        // survives.
        PhobiaStateCache.clear();
        assertFalse(PhobiaStateCache.has(b, Phobia.ACROPHOBIA));
        assertEquals(-1, PhobiaStateCache.ticksUntilNext());
        assertTrue(PhobiaStateCache.timerEnabled());
        assertEquals(0f, PhobiaStateCache.rollAngle(0.5f));
        assertFalse(PhobiaStateCache.listVisible());
    }
}
