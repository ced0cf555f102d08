// Stand-in for Minecraft's EntityArgument: one player or several, by name, @s (the one running the command) or @a (everyone online).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    public static EntityArgument player() {
        return new EntityArgument(true);
    }

    public static EntityArgument players() {
        return new EntityArgument(false);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        String selector = reader.getString().substring(start, reader.getCursor());
        if (selector.isEmpty()) throw new CommandSyntaxException("Expected a player name or selector");
        // Only @s and @a are known here, and any other token counts as a player name; Minecraft
        // also takes @p, @r, @e and bracketed options such as [limit=1].
        if (selector.startsWith("@") && !selector.equals("@s") && !selector.equals("@a")) throw new CommandSyntaxException("Unknown selector type '" + selector + "'");
        if (single && selector.equals("@a")) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return selector;
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof CommandSourceStack source) {
            // Every online name and both selectors are offered whatever has been typed, including
            // @a for player(); Minecraft offers only matches for the typed prefix.
            for (ServerPlayer player : source.getServer().getPlayerList().getPlayers()) builder.suggest(player.getGameProfile().getName());
        }
        builder.suggest("@a");
        builder.suggest("@s");
        return builder.buildFuture();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }

    /** Fails when nobody matches. */
    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> List.copyOf(source.getServer().getPlayerList().getPlayers());
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            default -> {
                ServerPlayer player = source.getServer().getPlayerList().getPlayerByName(selector);
                yield player == null ? List.of() : List.of(player);
            }
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
