/*
 * Registers the money and casino chat commands with Brigadier and turns each one into a call on
 * Economy or GamblerrrNet, then reports the outcome to the sender. Dollar arguments are parsed as
 * doubles and rounded to whole cents through Money.fromDollars before they reach Economy. A
 * refused pay, sell or sellall returns 0. Otherwise each handler returns 1, a player count, a
 * clamped balance or a row count. The game commands show whatever Component Economy builds, so
 * their win, loss and refusal text lives there.
 */
package com.ixtaza.gamblerrr;

import com.ixtaza.gamblerrr.net.GamblerrrNet;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class GamblerrrCommands {
    private GamblerrrCommands() { }

    /**
     * Argument floors let Brigadier reject bad input before any handler runs. Pay, slots, wheel
     * and upgrade need at least 0.01 dollars, the admin amounts accept 0, and upgrade's target
     * multiplier must be at least 1.0.
     */
    public static void register(CommandDispatcher<CommandSourceStack> d) {
        // With no argument this shows the sender's own balance. With a player argument it shows
        // another player's balance.
        d.register(Commands.literal("balance")
            .executes(ctx -> showBalance(ctx.getSource(), ctx.getSource().getPlayerOrException()))
            .then(Commands.argument("player", EntityArgument.player())
                .executes(ctx -> showBalance(ctx.getSource(), EntityArgument.getPlayer(ctx, "player")))));

        d.register(Commands.literal("pay")
            .then(Commands.argument("player", EntityArgument.player())
                .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0.01))
                    .executes(ctx -> pay(ctx.getSource(), EntityArgument.getPlayer(ctx, "player"),
                        DoubleArgumentType.getDouble(ctx, "amount"))))));

        // The money tree needs permission level 2. Give, take and set share one handler and differ
        // only by the mode passed to Economy.adjust: 1, -1 and 0 respectively.
        d.register(Commands.literal("money")
            .requires(s -> s.hasPermission(2))
            .then(Commands.literal("give")
                .then(Commands.argument("targets", EntityArgument.players())
                    .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                        .executes(ctx -> adjust(ctx.getSource(), 1, ctx)))))
            .then(Commands.literal("take")
                .then(Commands.argument("targets", EntityArgument.players())
                    .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                        .executes(ctx -> adjust(ctx.getSource(), -1, ctx)))))
            .then(Commands.literal("set")
                .then(Commands.argument("targets", EntityArgument.players())
                    .then(Commands.argument("amount", DoubleArgumentType.doubleArg(0))
                        .executes(ctx -> adjust(ctx.getSource(), 0, ctx))))));

        d.register(Commands.literal("sell").executes(ctx -> sell(ctx.getSource())));
        d.register(Commands.literal("sellall").executes(ctx -> sellAll(ctx.getSource())));

        // The case id is a single word passed to Economy as typed. The optional count runs from 1
        // to Rules.MAX_CASES_AT_ONCE and defaults to 1.
        d.register(Commands.literal("case")
            .then(Commands.argument("id", StringArgumentType.word())
                .executes(ctx -> openCase(ctx.getSource(), StringArgumentType.getString(ctx, "id"), 1))
                .then(Commands.argument("count", IntegerArgumentType.integer(1, Rules.MAX_CASES_AT_ONCE))
                    .executes(ctx -> openCase(ctx.getSource(), StringArgumentType.getString(ctx, "id"),
                        IntegerArgumentType.getInteger(ctx, "count"))))));

        d.register(Commands.literal("slots")
            .then(Commands.argument("bet", DoubleArgumentType.doubleArg(0.01))
                .executes(ctx -> slots(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "bet")))));

        d.register(Commands.literal("wheel")
            .then(Commands.argument("bet", DoubleArgumentType.doubleArg(0.01))
                .executes(ctx -> wheel(ctx.getSource(), DoubleArgumentType.getDouble(ctx, "bet")))));

        d.register(Commands.literal("upgrade")
            .then(Commands.argument("bet", DoubleArgumentType.doubleArg(0.01))
                .then(Commands.argument("targetMultiplier", DoubleArgumentType.doubleArg(1.0))
                    .executes(ctx -> upgrade(ctx.getSource(),
                        DoubleArgumentType.getDouble(ctx, "bet"),
                        DoubleArgumentType.getDouble(ctx, "targetMultiplier"))))));

        // A bare leaderboard uses the balance mode, so only the strings "balance" and "luck" ever
        // reach Economy.leaderboard.
        d.register(Commands.literal("leaderboard")
            .executes(ctx -> leaderboard(ctx.getSource(), "balance"))
            .then(Commands.literal("balance").executes(ctx -> leaderboard(ctx.getSource(), "balance")))
            .then(Commands.literal("luck").executes(ctx -> leaderboard(ctx.getSource(), "luck"))));

        // GUI openers.
        d.register(Commands.literal("gamble").executes(ctx -> openGui(ctx.getSource())));
        // The casino and gamblerrr commands are aliases of gamble and run the same handler.
        d.register(Commands.literal("casino").executes(ctx -> openGui(ctx.getSource())));
        d.register(Commands.literal("gamblerrr").executes(ctx -> openGui(ctx.getSource())));
    }

    /**
     * getPlayerOrException throws CommandSyntaxException for non-player sources such as the
     * console, which Brigadier reports as a command failure.
     */
    private static int openGui(CommandSourceStack src) throws CommandSyntaxException {
        GamblerrrNet.openGui(src.getPlayerOrException());
        return 1;
    }

    private static int showBalance(CommandSourceStack src, ServerPlayer who) {
        long bal = Economy.balanceOf(who);
        src.sendSuccess(() -> Component.literal(who.getGameProfile().getName() + " has " + Money.format(bal) + "."), false);
        // The balance is also the command result. It is clamped so the int cast cannot wrap: a
        // balance of 3,000,000,000 cents returns 2,147,483,647.
        return (int) Math.min(Integer.MAX_VALUE, bal);
    }

    private static int pay(CommandSourceStack src, ServerPlayer to, double dollars) throws CommandSyntaxException {
        ServerPlayer from = src.getPlayerOrException();
        // Conversion rounds to the nearest cent, so 2.5 dollars becomes 250 cents. That rounded
        // amount is what every message below shows.
        long cents = Money.fromDollars(dollars);
        if (from == to) {
            src.sendFailure(Component.literal("You cannot pay yourself."));
            return 0;
        }
        // A false result from Economy.transfer is reported as the sender lacking the amount, and
        // the recipient is not notified.
        if (!Economy.transfer(from, to, cents)) {
            src.sendFailure(Component.literal("You do not have " + Money.format(cents) + "."));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("Paid " + Money.format(cents) + " to " + to.getGameProfile().getName() + "."), false);
        to.sendSystemMessage(Component.literal("Received " + Money.format(cents) + " from " + from.getGameProfile().getName() + "."));
        return 1;
    }

    private static int adjust(CommandSourceStack src, int mode, CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        double dollars = DoubleArgumentType.getDouble(ctx, "amount");
        long cents = Money.fromDollars(dollars);
        // The verb here and the preposition chosen below both follow mode, giving "Gave … to",
        // "Took … from" or "Set … on".
        String verb = switch (mode) { case 1 -> "Gave"; case -1 -> "Took"; default -> "Set"; };
        int count = 0;
        // Each selected player is adjusted separately with the same cent amount. Passing true to
        // sendSuccess broadcasts each change to other operators, and the returned count equals the
        // number of players adjusted.
        for (ServerPlayer target : EntityArgument.getPlayers(ctx, "targets")) {
            long newBal = Economy.adjust(target, cents, mode);
            count++;
            src.sendSuccess(() -> Component.literal(verb + " " + Money.format(cents) + " " + (mode == 0 ? "on" : mode == 1 ? "to" : "from")
                + " " + target.getGameProfile().getName() + ". New balance: " + Money.format(newBal)), true);
            target.sendSystemMessage(Component.literal("Your balance is now " + Money.format(newBal) + "."));
        }
        return count;
    }

    private static int sell(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer p = src.getPlayerOrException();
        // A negative result from sellHeld means nothing sellable was held. Zero or more is the
        // number of cents paid.
        long paid = Economy.sellHeld(p);
        if (paid < 0) {
            src.sendFailure(Component.literal("Hold a sellable item to sell it."));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("Sold the held stack for " + Money.format(paid) + ". Balance: "
            + Money.format(Economy.balanceOf(p))), false);
        return 1;
    }

    private static int sellAll(CommandSourceStack src) throws CommandSyntaxException {
        ServerPlayer p = src.getPlayerOrException();
        // The result is a pair. Index 0 holds the cents paid, which is negative when nothing was
        // sellable, and index 1 holds the number of items sold.
        long[] res = Economy.sellAll(p);
        if (res[0] < 0) {
            src.sendFailure(Component.literal("You have nothing sellable in your inventory."));
            return 0;
        }
        src.sendSuccess(() -> Component.literal("Sold " + res[1] + " items for " + Money.format(res[0])
            + ". Balance: " + Money.format(Economy.balanceOf(p))), false);
        return 1;
    }

    private static int openCase(CommandSourceStack src, String tier, int count) throws CommandSyntaxException {
        ServerPlayer p = src.getPlayerOrException();
        // Economy returns the finished message for a win, a loss or a refusal, and this command
        // always returns 1. A failed opening therefore shows only in that text.
        Component result = Economy.openCase(p, tier, count);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    private static int slots(CommandSourceStack src, double dollars) throws CommandSyntaxException {
        ServerPlayer p = src.getPlayerOrException();
        Component result = Economy.spinSlots(p, Money.fromDollars(dollars));
        src.sendSuccess(() -> result, false);
        return 1;
    }

    private static int wheel(CommandSourceStack src, double dollars) throws CommandSyntaxException {
        ServerPlayer p = src.getPlayerOrException();
        Component result = Economy.spinWheel(p, Money.fromDollars(dollars));
        src.sendSuccess(() -> result, false);
        return 1;
    }

    private static int upgrade(CommandSourceStack src, double dollars, double multi) throws CommandSyntaxException {
        ServerPlayer p = src.getPlayerOrException();
        // The bet is rounded to cents, but the target multiplier is passed through unrounded as a
        // double.
        Component result = Economy.upgrade(p, Money.fromDollars(dollars), multi);
        src.sendSuccess(() -> result, false);
        return 1;
    }

    private static int leaderboard(CommandSourceStack src, String mode) {
        List<String> lines = Economy.leaderboard(mode);
        src.sendSuccess(() -> Component.literal("Leaderboard (" + mode + "):"), false);
        for (String line : lines) {
            src.sendSuccess(() -> Component.literal(line), false);
        }
        // The header is sent even when the board is empty, in which case the command returns 0.
        return lines.size();
    }
}
