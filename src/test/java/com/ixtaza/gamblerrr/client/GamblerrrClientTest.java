/*
 * End-to-end client tests for the gambling screen, driven through a shared host that joins
 * players, runs commands, clicks screen coordinates, presses keys and renders frames. Each test
 * funds a player, opens the screen with /gamble or the G key, clicks a tab and an action, and then
 * checks three things: the server-side Economy balance, the ClientState copy synced back to the
 * client, and the strings the screen draws. Coordinates are fixed screen positions in a 640 by 360
 * frame, so moving a widget means updating the matching clicks here.
 */
package com.ixtaza.gamblerrr.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixtaza.gamblerrr.Economy;
import com.ixtaza.gamblerrr.Money;
import com.ixtaza.gamblerrr.client.gui.GamblerrrScreen;
import com.ixtaza.gamblerrr.net.GamblerrrNet;
import example.HostFixture;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class GamblerrrClientTest extends HostFixture {
    /**
     * Set by open; the tests that use balance or act must call open first.
     */
    private ServerPlayer alex;

    private void open(String dollars) {
        // The false flag is the normal join; keyGWithoutTheChannelSaysTheGuiIsUnavailable passes
        // true to get a player without the GUI channel.
        alex = host.join("Alex", false);
        // A null sender runs the command from the console. The amount is in dollars and is stored
        // in cents, so "12.34" becomes 1234.
        host.run(null, "/money give Alex " + dollars);
        host.run("Alex", "/gamble");
    }

    private long balance() {
        return Economy.balanceOf(alex);
    }

    /** Clicks an action once the screen's throttle has passed; the Result and a fresh State must come back. */
    private GamblerrrNet.Result act(int x, int y) throws InterruptedException {
        // Reading the result timestamp before the click lets the assertion below show that a new
        // Result arrived for this click and not an earlier one.
        long before = ClientState.resultAt();
        // Waits past the screen's action throttle. A click made sooner could be ignored and leave
        // resultAt unchanged.
        Thread.sleep(160);
        host.click(x, y);
        assertTrue(ClientState.resultAt() > before);
        // The client balance must already match the server after the click, so the State sync has
        // to arrive together with the Result.
        assertEquals(balance(), ClientState.balance());
        return ClientState.lastResult();
    }

    /** The text the open screen draws in one frame. */
    private static List<String> drawn() {
        List<String> texts = new ArrayList<>();
        // An anonymous subclass records every string passed to drawString and still draws it, so
        // one real render pass yields the visible text in draw order.
        GuiGraphics graphics = new GuiGraphics(640, 360) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
                texts.add(text);
                return super.drawString(font, text, x, y, color, shadow);
            }
        };
        // Renders at mouse 0,0 with partial tick 0.5. This needs a screen to be open, or the
        // screen field is null.
        Minecraft.getInstance().screen.render(graphics, 0, 0, 0.5f);
        return texts;
    }

    @Test
    void gambleCommandOpensTheScreenWithState() {
        open("12.34");
        assertInstanceOf(GamblerrrScreen.class, Minecraft.getInstance().screen);
        assertEquals(1234, ClientState.balance());
        assertTrue(drawn().containsAll(List.of("$12.34", "Starter")));
    }

    @Test
    void keyGOpensAndClosesTheScreen() {
        host.join("Alex", false);
        // Pressing G a second time closes the screen, so the key works as a toggle.
        host.key("G");
        assertInstanceOf(GamblerrrScreen.class, Minecraft.getInstance().screen);
        host.key("G");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void keyGWithoutTheChannelSaysTheGuiIsUnavailable() {
        host.join("Alex", true);
        host.key("G");
        assertNull(Minecraft.getInstance().screen);
        assertTrue(Minecraft.getInstance().player.actionBar.contains("GUI is unavailable"));
    }

    @Test
    void caseTileOpensCasesAndTheCountCyclesOneToFive() throws Exception {
        open("100000");
        long price = Economy.findCase("starter").price();
        long before = balance();
        assertEquals(price, ClientState.state().cases().get(0).price());
        // The count starts at 1, so four clicks on the count button take it to 5.
        for (int i = 0; i < 4; i++) host.click(60, 315);
        assertTrue(drawn().contains("Count: 5"));
        GamblerrrNet.Result five = act(100, 90);
        assertEquals(List.of("cases", true, 5, 5), List.of(five.game(), five.ok(), five.count(), five.rewards().size()));
        // One more click wraps the count from 5 back to 1.
        host.click(60, 315);
        GamblerrrNet.Result one = act(100, 90);
        assertEquals(List.of(1, 1), List.of(one.count(), one.rewards().size()));
        // Six cases were paid for in total, five from the first open and one from the second, so
        // the balance falls by 6 × price.
        assertEquals(before - 6 * price, balance());
        // Only the start of the message is drawn, so the check accepts any drawn line longer than
        // 20 characters that the message begins with.
        assertTrue(drawn().stream().anyMatch(t -> t.length() > 20 && one.message().startsWith(t)));
    }

    @Test
    void wheelSpinsForTheBetAndShowsTheSlice() throws Exception {
        open("100");
        host.click(148, 45);
        long before = balance();
        GamblerrrNet.Result r = act(490, 314);
        // Bets are in cents, so 100L is $1.00. A wheel result carries one symbol, the slice it
        // landed on.
        assertEquals(List.of("wheel", true, 100L, 1), List.of(r.game(), r.ok(), r.bet(), r.symbols().length));
        // The bet is taken off first and the payout added back, so a loss changes the balance by
        // exactly −100.
        assertEquals(before - 100 + r.payout(), balance());
        assertTrue(drawn().contains(Money.multiplier(r.multiplier())));
    }

    @Test
    void slotsSpinFiveReelsForTheBet() throws Exception {
        open("100");
        host.click(233, 45);
        long before = balance();
        GamblerrrNet.Result r = act(215, 314);
        // Slots return five symbols, one per reel.
        assertEquals(List.of("slots", true, 100L, 5), List.of(r.game(), r.ok(), r.bet(), r.symbols().length));
        assertEquals(before - 100 + r.payout(), balance());
        assertTrue(drawn().stream().anyMatch(t -> t.startsWith(r.win() ? "WIN " : "No line")));
    }

    @Test
    void upgraderTakesTheTypedBetAndAChipTarget() throws Exception {
        open("100");
        host.click(318, 45);
        // Focuses the bet field. The G press that follows must reach the field as typed text and
        // leave the screen open rather than toggling it shut.
        host.click(215, 98);
        host.type("0x");
        host.key("G");
        assertInstanceOf(GamblerrrScreen.class, Minecraft.getInstance().screen);
        // Selects the chip target. The drawn 18.0% win chance and the 5.0 multiplier in the result
        // both come from this chip together with the typed bet.
        host.click(147, 175);
        assertTrue(drawn().contains("18.0%"));
        long before = balance();
        GamblerrrNet.Result r = act(120, 314);
        assertEquals(List.of("upgrader", true, 1000L, 5.0), List.of(r.game(), r.ok(), r.bet(), r.multiplier()));
        // The upgrader either pays nothing or pays bet × multiplier, 1000 × 5.0 = 5000.
        assertTrue(r.payout() == 0 || r.payout() == 5000);
        assertEquals(before - 1000 + r.payout(), balance());
        assertTrue(drawn().contains(r.message()));
    }

    @Test
    void sellTabSellsTheHeldStackThenEverything() throws Exception {
        open("1");
        host.give("Alex", "minecraft:diamond", 3);
        host.give("Alex", "minecraft:iron_ingot", 5);
        // Opening the sell tab refreshes State with the held stack, which is slot 0 holding the
        // three diamonds given first.
        host.click(403, 45);
        GamblerrrNet.State s = ClientState.state();
        assertEquals(List.of("minecraft:diamond", "Diamond", 3), List.of(s.heldItem(), s.heldName(), s.heldCount()));
        assertTrue(drawn().containsAll(List.of("Diamond", "x3", Money.format(s.heldValue()))));
        long before = balance();
        GamblerrrNet.Result held = act(100, 194);
        // Selling the held stack gives exactly one reward entry, holding the item, its count and
        // the value quoted in State.
        assertEquals(List.of(new GamblerrrNet.RewardView("minecraft:diamond", 3, s.heldValue())), held.rewards());
        assertEquals(before + s.heldValue(), balance());
        GamblerrrNet.Result all = act(270, 194);
        // Selling everything else sells only the five iron ingots, because the diamonds are
        // already gone. Slot 1 is empty afterwards.
        assertEquals(List.of("sell", true, 5), List.of(all.game(), all.ok(), all.count()));
        assertEquals(before + s.heldValue() + all.payout(), balance());
        assertTrue(alex.getInventory().getItem(1).isEmpty());
    }

    @Test
    void boardRequestsBalanceThenLuckRows() {
        open("10");
        ServerPlayer bob = host.join("Bob", false);
        host.run(null, "/money give Bob 50");
        // Bob keeps making small upgrades, up to 200 tries, until the server's luck board has a
        // row. That depends on one of the random rolls winning.
        for (int i = 0; i < 200 && Economy.boardRows("luck").isEmpty(); i++) host.run("Bob", "/upgrade 0.01 1.125");
        // Leaderboards are not part of the /gamble State. The client has no rows until it asks for
        // them.
        assertTrue(ClientState.rows("luck").isEmpty());
        // Opening the board tab asks for the balance board only. The luck rows stay empty on the
        // client until its sub-tab is clicked.
        host.click(488, 45);
        List<GamblerrrNet.Row> rows = ClientState.rows("balance");
        // Rows are sorted by balance, highest first, so Bob with 50 dollars comes before Alex with
        // 10.
        assertEquals(List.of("Bob", Money.format(Economy.balanceOf(bob)), "Alex"), List.of(rows.get(0).name(), rows.get(0).primary(), rows.get(1).name()));
        assertTrue(ClientState.rows("luck").isEmpty());
        host.click(572, 70);
        assertEquals("Bob", ClientState.rows("luck").get(0).name());
        assertTrue(ClientState.rows("luck").get(0).secondary().startsWith("upgrader"));
        assertTrue(drawn().contains("Bob"));
    }

    @Test
    void statsTabDrawsTheStateFigures() {
        open("100");
        host.run("Alex", "/case starter 2");
        // Reopening after the command-line case openings makes the screen's State include the two
        // cases and the amount spent.
        host.run("Alex", "/gamble");
        host.click(573, 45);
        GamblerrrNet.State s = ClientState.state();
        assertEquals(List.of(2L, 2 * Economy.findCase("starter").price(), balance()), List.of(s.casesOpened(), s.spent(), s.balance()));
        assertTrue(drawn().containsAll(List.of("2", "0 / 0", Money.format(s.spent()), Money.format(s.won()),
                Money.format(s.spent() / 2), Money.format(s.balance()))));
        BufferedImage image = host.frame(0, 0).graphics().image();
        boolean balanceCard = false;
        // Scans a fixed pixel box inside the balance card for its accent colour, which shows the
        // card is actually drawn and not only its text.
        for (int x = 434; x < 500; x++) for (int y = 236; y < 250; y++) balanceCard |= image.getRGB(x, y) == 0xFF52D6E8;
        assertTrue(balanceCard);
    }
}
