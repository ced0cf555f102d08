/*
 * Drives the mod's chat commands through the host, as a player or as the console, and checks what
 * each command returns and the chat or console line it leaves. Money is held in cents: a dollar
 * argument such as 12.5 becomes 1250, and balances are read back through Economy. The game tests
 * keep a running check that the balance equals the starting stake minus spent plus won, so a bet
 * charged twice or a lost payout fails at once. The last test rebuilds the host to show that
 * balances and stats survive a restart.
 */
package com.ixtaza.gamblerrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.HostFixture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class GamblerrrCommandsTest extends HostFixture {
    /**
     * Matches the closing ". Balance: $1,234.56" part of a game message: grouped digits and
     * exactly two decimals.
     */
    private static final String BALANCE = "\\. Balance: \\$[\\d,]+\\.\\d\\d";

    @Test
    void balanceShowsMoneyAndNeedsAPlayerFromTheConsole() {
        ServerPlayer alex = joinOp("Alex");
        host.run("Alex", "/money give Alex 12.5");
        // /balance returns the balance in cents, so $12.50 comes back as 1250.
        assertEquals(1250, host.run("Alex", "/balance"));
        assertEquals("Alex has $12.50.", last(alex.chat));
        assertEquals(1250, host.run(null, "/balance Alex"));
        // The console with no name gives no player to read, so the command returns 0 and reports
        // the error to the console.
        assertEquals(0, host.run(null, "/balance"));
        assertTrue(last(host.server.console).contains("A player is required"));
    }

    @Test
    void payMovesMoneyAndRefusesSelfAndOverdraft() {
        ServerPlayer alex = host.join("Alex", false);
        ServerPlayer bo = host.join("Bo", false);
        host.run(null, "/money set Alex 10");
        // A successful /pay returns 1; Alex goes from 1000 to 750 cents and Bo from 0 to 250.
        assertEquals(1, host.run("Alex", "/pay Bo 2.5"));
        assertEquals("Paid $2.50 to Bo.", last(alex.chat));
        assertEquals("Received $2.50 from Alex.", last(bo.chat));
        assertEquals(0, host.run("Alex", "/pay Alex 1"));
        assertTrue(last(alex.chat).endsWith("You cannot pay yourself."));
        // 7.51 is one cent more than the 7.50 left, so the payment is refused and neither balance
        // moves, as the checks below confirm.
        assertEquals(0, host.run("Alex", "/pay Bo 7.51"));
        assertTrue(last(alex.chat).endsWith("You do not have $7.51."));
        assertEquals(750, Economy.balanceOf(alex));
        assertEquals(250, Economy.balanceOf(bo));
    }

    @Test
    void moneyNeedsAnOperatorAndTakeFloorsAtZero() {
        ServerPlayer alex = joinOp("Alex");
        ServerPlayer bo = host.join("Bo", false);
        // Bo is not an operator, so /money returns 0; the operator's "@a" reaches both players and
        // returns that count, 2.
        assertEquals(0, host.run("Bo", "/money give Bo 5"));
        assertEquals(2, host.run("Alex", "/money give @a 5"));
        // Bo has 500 cents, so taking 800 leaves 0 rather than -300.
        assertEquals(1, host.run("Alex", "/money take Bo 8"));
        assertEquals("Took $8.00 from Bo. New balance: $0.00", last(alex.chat));
        assertEquals("Your balance is now $0.00.", last(bo.chat));
        host.run("Alex", "/money set Alex 3.21");
        assertEquals(321, Economy.balanceOf(alex));
    }

    @Test
    void sellPaysEightyFivePercentOfTheHeldStack() {
        ServerPlayer alex = host.join("Alex", false);
        // An empty hand has nothing to sell, so the command returns 0.
        assertEquals(0, host.run("Alex", "/sell"));
        assertTrue(last(alex.chat).endsWith("Hold a sellable item to sell it."));
        host.give("Alex", "minecraft:diamond", 3);
        // Three diamonds at 500 cents each are worth 1500; 85% of that is 1275, shown as $12.75,
        // and the stack leaves the hand.
        assertEquals(1, host.run("Alex", "/sell"));
        assertEquals("Sold the held stack for $12.75. Balance: $12.75", last(alex.chat));
        assertTrue(alex.getMainHandItem().isEmpty());
    }

    @Test
    void sellAllSellsEverySlotAtOnce() {
        ServerPlayer alex = host.join("Alex", false);
        host.give("Alex", "minecraft:cobblestone", 1);
        host.give("Alex", "minecraft:dirt", 1);
        // Slot 38 lies past the 36 slots of the main grid, so the count of 3 shows /sellall
        // reaches that slot too.
        alex.getInventory().setItem(38, new ItemStack(Items.DIAMOND));
        assertEquals(1, host.run("Alex", "/sellall"));
        assertEquals("Sold 3 items for $4.26. Balance: $4.26", last(alex.chat));
        // A second run finds nothing sellable and returns 0.
        assertEquals(0, host.run("Alex", "/sellall"));
        assertTrue(last(alex.chat).endsWith("You have nothing sellable in your inventory."));
    }

    @Test
    void caseChargesGivesDropsAndDropsWhatDoesNotFit() {
        ServerPlayer alex = host.join("Alex", false);
        host.run("Alex", "/case nope");
        assertTrue(last(alex.chat).startsWith("Unknown case 'nope'. Available: starter, miner"));
        // Six cases at once is over the limit and returns 0.
        assertEquals(0, host.run("Alex", "/case starter 6"));
        host.run("Alex", "/case starter 2");
        long price = Economy.findCase("starter").price();
        assertEquals("You need " + Money.format(price * 2) + " but only have $0.00.", last(alex.chat));
        // Saddles do not stack, so 36 of them fill every main slot and both rewards have to be
        // dropped into the world.
        host.give("Alex", "minecraft:saddle", 36);
        Economy.adjust(alex, price * 2, 0);
        // The case id matches without regard to letter case.
        host.run("Alex", "/case STARTER 2");
        assertTrue(last(alex.chat).matches("Opened 2x starter for \\$[\\d,.]+ and received \\d+x .+, \\d+x .+\\$0\\.00"));
        // Each of the two rewards lands as its own item entity.
        assertEquals(2, alex.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity).count());
        assertEquals(2, Economy.account(alex).casesOpened);
    }

    @Test
    void slotsChargeRollAndPay() {
        ServerPlayer alex = host.join("Alex", false);
        host.run("Alex", "/slots 1");
        assertEquals("You need $1.00 but only have $0.00.", last(alex.chat));
        // One cent above the $100,000.00 limit is refused.
        host.run("Alex", "/slots 100000.01");
        assertEquals("The maximum bet is $100,000.00.", last(alex.chat));
        // 100,000 cents is $1,000.00, enough for all 300 one-dollar spins.
        Economy.adjust(alex, 100_000, 0);
        EconomyData.Account account = Economy.account(alex);
        int wins = 0;
        for (int i = 0; i < 300; i++) {
            host.run("Alex", "/slots 1");
            assertTrue(last(alex.chat).matches("\\[[\\w ]+\\] (no win|WIN \\S+x for \\$\\S+)" + BALANCE));
            assertEquals(100_000 - account.spent + account.won, account.balance);
            wins += last(alex.chat).contains("WIN") ? 1 : 0;
        }
        // 300 spins at 100 cents each.
        assertEquals(30_000, account.spent);
        assertTrue(wins > 0);
    }

    @Test
    void wheelChargesRollsAndPays() {
        ServerPlayer alex = host.join("Alex", false);
        host.run("Alex", "/wheel 100000.01");
        assertEquals("The maximum bet is $100,000.00.", last(alex.chat));
        Economy.adjust(alex, 10_000, 0);
        EconomyData.Account account = Economy.account(alex);
        for (int i = 0; i < 50; i++) {
            host.run("Alex", "/wheel 1");
            assertTrue(last(alex.chat).matches("The wheel (stops at \\S+x - you win|stops on a blank - you lose) \\$\\S+" + BALANCE));
            assertEquals(10_000 - account.spent + account.won, account.balance);
        }
        // 50 spins at 100 cents each.
        assertEquals(5_000, account.spent);
    }

    @Test
    void upgradeRefusesTargetsOutOfRangeAndPaysTheTarget() {
        ServerPlayer alex = host.join("Alex", false);
        host.run(null, "/money set Alex 100");
        // 1.12 is under the 1.13x floor and 181 over the 180x ceiling; both get the same refusal.
        host.run("Alex", "/upgrade 1 1.12");
        assertEquals("Target multiplier must be between 1.13x and 180x.", last(alex.chat));
        host.run("Alex", "/upgrade 1 181");
        assertEquals("Target multiplier must be between 1.13x and 180x.", last(alex.chat));
        EconomyData.Account account = Economy.account(alex);
        while (account.upgradesWon == 0) {
            host.run("Alex", "/upgrade 1 2");
            // At a 2x target the chance shown is 45.0%, and a win pays bet times target, so $1.00
            // becomes $2.00.
            assertTrue(last(alex.chat).matches("Upgrade (failed at 45.0% chance. You lost \\$1.00|won at 45.0% chance! \\$1.00 -> \\$2.00)" + BALANCE));
        }
        assertEquals(10_000 - account.spent + account.won, account.balance);
        // Every win pays 2 × 100 cents, so won must be 200 per win.
        assertEquals(account.upgradesWon * 200, account.won);
    }

    @Test
    void leaderboardListsTheTopTenAndLuckAfterAWin() {
        // Eleven players get $1 to $11, so the top ten leaves out P1.
        for (int i = 1; i <= 11; i++) {
            host.join("P" + i, false);
            host.run(null, "/money set P" + i + " " + i);
        }
        // The command returns how many rows it printed; those rows are the last ten console lines,
        // richest first.
        assertEquals(10, host.run(null, "/leaderboard"));
        assertEquals("1. P11 - $11.00", host.server.console.get(host.server.console.size() - 10));
        assertEquals("10. P2 - $2.00", last(host.server.console));
        // With no win recorded, the luck board prints one placeholder line and returns 1.
        assertEquals(1, host.run(null, "/leaderboard luck"));
        assertEquals("No lucky wins recorded yet.", last(host.server.console));
        while (Economy.account(host.player("P5")).upgradesWon == 0) host.run("P5", "/upgrade 0.01 1.125");
        // After P5's upgrade win, the board shows the recorded odds as "1 in ..." with the game
        // that produced them.
        assertEquals(1, host.run(null, "/leaderboard luck"));
        assertTrue(last(host.server.console).matches("1\\. P5 - 1 in \\S+ \\(upgrader, - x0\\)"));
    }

    @Test
    void gambleOnAVanillaClientNamesTheChatCommands() {
        // Passing true joins Bo without the mods, so /gamble answers with the chat commands
        // instead.
        ServerPlayer bo = host.join("Bo", true);
        assertEquals(1, host.run("Bo", "/gamble"));
        assertTrue(last(bo.chat).contains("needs the client mod. Chat commands (/case, /slots, /wheel, /upgrade, /sell, /leaderboard)"));
    }

    @Test
    void balancesAndStatsSurviveARestart() {
        ServerPlayer alex = host.join("Alex", false);
        host.run(null, "/money set Alex 50");
        while (Economy.account(alex).upgradesWon == 0) host.run("Alex", "/upgrade 1 1.5");
        EconomyData.Account before = Economy.account(alex);
        // The values are copied into locals so they can be compared with the account loaded after
        // the host is rebuilt.
        long balance = before.balance, spent = before.spent;
        double luck = before.luckOdds;
        restart();
        alex = host.join("Alex", false);
        // /balance returns cents as an int, so the saved long is cast to compare.
        assertEquals((int) balance, host.run("Alex", "/balance"));
        EconomyData.Account after = Economy.account(alex);
        assertEquals(spent, after.spent);
        assertEquals(luck, after.luckOdds);
        // The recorded luck keeps the name of the game it came from, here the upgrader.
        assertEquals("upgrader", after.luckGame);
    }
}
