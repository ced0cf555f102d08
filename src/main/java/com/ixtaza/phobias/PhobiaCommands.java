/*
 * Registers the operator-only /phobia command tree and its /pho alias, and turns each subcommand
 * into calls on PlayerPhobias or RunState followed by chat feedback. give, remove and next change
 * individual players' phobias, and give and next also tell the affected player privately about a
 * grant. reset and timer act on server-wide run state, while list only reads. Each executor
 * returns a count that Brigadier reports as the command result, usually the number of players
 * actually changed.
 */
package com.ixtaza.phobias;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class PhobiaCommands {
	/**
	 * Suggests the two keywords that give and remove handle specially, then each phobia's key. The
	 * keys are single lowercase words, so they fit StringArgumentType.word and still resolve
	 * through the case-insensitive byName.
	 */
	private static final SuggestionProvider<CommandSourceStack> NAMES = (context, builder) -> {
		builder.suggest("all");
		builder.suggest("random");
		for (Phobia phobia : Phobia.values()) {
			builder.suggest(phobia.key());
		}
		return builder.buildFuture();
	};

	private PhobiaCommands() {
	}

	public static void register(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
		// Keeps the root node so the alias can redirect to it, and the alias repeats the level 2
		// permission check. Where next and list omit players, next falls back to every online
		// player and list to the executing player, which throws for a source that is not a player,
		// such as the console.
		LiteralCommandNode<CommandSourceStack> root = dispatcher.register(Commands.literal("phobia")
			.requires(source -> source.hasPermission(2))
			.then(Commands.literal("give")
				.then(Commands.argument("players", EntityArgument.players())
					.then(Commands.argument("name", StringArgumentType.word())
						.suggests(NAMES)
						.executes(PhobiaCommands::give))))
			.then(Commands.literal("remove")
				.then(Commands.argument("players", EntityArgument.players())
					.then(Commands.argument("name", StringArgumentType.word())
						.suggests(NAMES)
						.executes(PhobiaCommands::remove))))
			.then(Commands.literal("next")
				.executes(context -> next(context, context.getSource().getServer().getPlayerList().getPlayers()))
				.then(Commands.argument("players", EntityArgument.players())
					.executes(context -> next(context, EntityArgument.getPlayers(context, "players")))))
			.then(Commands.literal("reset")
				.executes(PhobiaCommands::resetAll)
				.then(Commands.argument("players", EntityArgument.players())
					.executes(PhobiaCommands::resetPlayers)))
			.then(Commands.literal("list")
				.executes(context -> list(context, List.of(context.getSource().getPlayerOrException())))
				.then(Commands.argument("players", EntityArgument.players())
					.executes(context -> list(context, EntityArgument.getPlayers(context, "players")))))
			.then(Commands.literal("timer")
				.then(Commands.literal("off")
					.executes(PhobiaCommands::timerOff))
				.then(Commands.argument("minutes", DoubleArgumentType.doubleArg(0.05, 720.0))
					.executes(PhobiaCommands::timerMinutes))));

		//alias - type /pho instead of /phobia
		dispatcher.register(Commands.literal("pho")
			.requires(source -> source.hasPermission(2))
			.redirect(root));
	}

	/**
	 * name is tested against the keywords all and random before any phobia lookup, so the keywords
	 * always win.
	 */
	private static int give(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "players");
		String name = StringArgumentType.getString(context, "name");

		if (name.equalsIgnoreCase("all")) {
			for (ServerPlayer player : targets) {
				PlayerPhobias.giveAll(player);
			}
			feedback(context, "Gave every phobia to " + names(targets) + ". Good luck.");
			// Counts every target, whether or not giveAll changed anything for them.
			return targets.size();
		}

		if (name.equalsIgnoreCase("random")) {
			List<String> given = new ArrayList<>();
			for (ServerPlayer player : targets) {
				// A null roll leaves this player without a message and outside both the summary
				// and the returned count.
				Phobia rolled = PlayerPhobias.grantRandom(player);
				if (rolled != null) {
					//personal announcement - they were granted a random phobia
					player.sendSystemMessage(Component.literal(rolled.color + "You have been given " + rolled.displayName + "."));
					given.add(player.getName().getString() + ": " + rolled.displayName);
				}
			}
			if (given.isEmpty()) {
				feedback(context, names(targets) + " already had everything.");
			} else {
				feedback(context, "Gave " + String.join(", ", given) + ".");
			}
			return given.size();
		}

		Phobia phobia = Phobia.byName(name);
		if (phobia == null) {
			error(context, "Unknown phobia: " + name);
			return 0;
		}

		// Only players for whom give returned true are counted, but the feedback names every
		// target. With three targets where one already had the phobia, the result is 2 and all
		// three names appear.
		int granted = 0;
		for (ServerPlayer player : targets) {
			if (PlayerPhobias.give(player, phobia)) {
				granted++;
				//personal announcement - only the player they were given to
				player.sendSystemMessage(Component.literal(phobia.color + "You have been given " + phobia.displayName + "."));
			}
		}
		if (granted == 0) {
			feedback(context, names(targets) + " already had " + phobia.displayName + ".");
		} else {
			feedback(context, "Gave " + phobia.displayName + " to " + names(targets) + ".");
		}
		return granted;
	}

	/**
	 * Mirrors give with removal calls, but sends nothing to the affected players, so only the
	 * command source sees the outcome.
	 */
	private static int remove(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "players");
		String name = StringArgumentType.getString(context, "name");

		if (name.equalsIgnoreCase("all")) {
			for (ServerPlayer player : targets) {
				PlayerPhobias.removeAll(player);
			}
			feedback(context, "Removed every phobia from " + names(targets) + ".");
			return targets.size();
		}

		if (name.equalsIgnoreCase("random")) {
			List<String> cured = new ArrayList<>();
			for (ServerPlayer player : targets) {
				Phobia rolled = PlayerPhobias.removeRandom(player);
				if (rolled != null) {
					cured.add(player.getName().getString() + ": " + rolled.displayName);
				}
			}
			if (cured.isEmpty()) {
				feedback(context, names(targets) + " had nothing to remove.");
			} else {
				feedback(context, "Removed " + String.join(", ", cured) + ".");
			}
			return cured.size();
		}

		Phobia phobia = Phobia.byName(name);
		if (phobia == null) {
			error(context, "Unknown phobia: " + name);
			return 0;
		}

		int removed = 0;
		for (ServerPlayer player : targets) {
			if (PlayerPhobias.remove(player, phobia)) {
				removed++;
			}
		}
		if (removed == 0) {
			feedback(context, names(targets) + " didn't have " + phobia.displayName + ".");
		} else {
			feedback(context, "Removed " + phobia.displayName + " from " + names(targets) + ".");
		}
		return removed;
	}

	/**
	 * Returns how many targets actually received a phobia, so an empty target collection gives 0
	 * and the "already have everything" message.
	 */
	private static int next(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {

		//rolls a random phobia right away for each target instead of waiting for the timer

		int granted = 0;
		for (ServerPlayer player : targets) {
			Phobia rolled = PlayerPhobias.grantRandom(player);
			if (rolled != null) {
				granted++;
				player.sendSystemMessage(Component.literal(rolled.color + "You have developed " + rolled.displayName + "."));
			}
		}
		if (granted == 0) {
			feedback(context, "Nothing to give - they already have everything.");
		} else {
			feedback(context, "Skipped the timer for " + granted + (granted == 1 ? " player." : " players."));
		}
		return granted;
	}

	private static int resetAll(CommandContext<CommandSourceStack> context) {
		// Acts through RunState on the whole server regardless of who is online, and the command
		// always reports 1.
		RunState.resetAll(context.getSource().getServer());
		feedback(context, "Run reset for the whole server - everyone is clean and the countdown restarted.");
		return 1;
	}

	private static int resetPlayers(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
		Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "players");
		RunState.reset(context.getSource().getServer(), targets);
		feedback(context, "Cleared all phobias from " + names(targets) + ".");
		// Reports the number of targets passed in, whether or not they held any phobias.
		return targets.size();
	}

	private static int list(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
		for (ServerPlayer player : targets) {
			EnumSet<Phobia> active = PlayerPhobias.active(player);
			if (active.isEmpty()) {
				feedback(context, player.getName().getString() + ": none");
				continue;
			}
			// Builds one line per player, such as "Name (2): " followed by each phobia in its
			// colour. The set iterates in enum declaration order, not in the order the phobias
			// were gained.
			StringBuilder line = new StringBuilder(player.getName().getString() + " (" + active.size() + "): ");
			boolean first = true;
			for (Phobia phobia : active) {
				if (!first) {
					// The separator starts with the same prefix that feedback uses, so the comma
					// does not carry on the previous phobia's formatting.
					line.append("\u00A77, ");
				}
				line.append(phobia.color).append(phobia.displayName);
				first = false;
			}
			feedback(context, line.toString());
		}
		return targets.size();
	}

	private static int timerOff(CommandContext<CommandSourceStack> context) {
		RunState.setTimerEnabled(context.getSource().getServer(), false);
		feedback(context, "Timer disabled - nothing will auto-grant. Use /phobia give or next.");
		return 1;
	}

	private static int timerMinutes(CommandContext<CommandSourceStack> context) {
		double minutes = DoubleArgumentType.getDouble(context, "minutes");
		RunState.setIntervalMinutes(context.getSource().getServer(), minutes);
		// Brigadier already limits minutes to 0.05 through 720. Whole values print without a
		// decimal, so 5.0 shows as "5" while 2.5 stays "2.5", and exactly 1.0 takes the singular
		// "minute".
		String shown = minutes == Math.floor(minutes) ? String.valueOf((int) minutes) : String.valueOf(minutes);
		feedback(context, "Phobia timer set to " + shown + (minutes == 1.0 ? " minute" : " minutes") + " for everyone - countdown restarted.");
		return 1;
	}

	private static String names(Collection<ServerPlayer> players) {
		// A single player yields just that name, and otherwise the names are comma-joined in the
		// collection's iteration order.
		if (players.size() == 1) {
			return players.iterator().next().getName().getString();
		}
		List<String> out = new ArrayList<>();
		for (ServerPlayer player : players) {
			out.add(player.getName().getString());
		}
		return String.join(", ", out);
	}

	private static void feedback(CommandContext<CommandSourceStack> context, String message) {
		// The supplier builds the message lazily, true also broadcasts it to other operators, and
		// the prefix sets the base formatting for the whole line.
		context.getSource().sendSuccess(() -> Component.literal("\u00A77" + message), true);
	}

	private static void error(CommandContext<CommandSourceStack> context, String message) {
		// Failures skip the feedback prefix and use the source's failure styling.
		context.getSource().sendFailure(Component.literal(message));
	}
}
