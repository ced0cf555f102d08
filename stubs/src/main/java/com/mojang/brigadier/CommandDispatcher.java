// Stand-in for Brigadier's CommandDispatcher: a small working dispatcher that parses a typed line word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    /**
     * In this stub register returns the node already stored under that name, when one exists.
     * Brigadier's register returns the newly built node.
     */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        // Return the node actually in the tree (an older one if the new one was merged into it).
        return root.getChild(node.getName()) instanceof LiteralCommandNode<S> stored ? stored : node;
    }

    public ParseResults<S> parse(String command, S source) { return walk(command, source, command.length()); }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (parse.getError() != null) throw parse.getError();
        Command<S> command = parse.getNode().getCommand();
        if (command == null) throw unknownCommand();
        return command.run(new CommandContext<>(parse.getSource(), parse.getInput(), parse.getArguments()));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getInput();
        S source = parse.getSource();
        int start = Math.max(input.lastIndexOf(' ') + 1, input.startsWith("/") ? 1 : 0);
        SuggestionsBuilder result = new SuggestionsBuilder(input, start);
        ParseResults<S> prefix = walk(input, source, start - 1);
        if (prefix.getError() != null) return result.buildFuture();
        CommandNode<S> node = prefix.getNode();
        if (node.getRedirect() != null) node = node.getRedirect();
        CommandContext<S> context = new CommandContext<>(source, input, prefix.getArguments());
        Set<String> texts = new TreeSet<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                SuggestionProvider<S> provider = argument.getCustomSuggestions();
                try {
                    CompletableFuture<Suggestions> future = provider != null
                            ? provider.getSuggestions(context, builder)
                            : argument.getType().listSuggestions(context, builder);
                    for (Suggestion suggestion : future.join().getList()) {
                        texts.add(suggestion.getText());
                    }
                } catch (CommandSyntaxException e) {
                    return CompletableFuture.failedFuture(e);
                }
            } else {
                texts.add(child.getName());
            }
        }
        String partial = input.substring(start).toLowerCase(Locale.ROOT);
        for (String text : texts) {
            if (text.toLowerCase(Locale.ROOT).startsWith(partial)) result.suggest(text);
        }
        return result.buildFuture();
    }

    // Walks the space-separated words of input (after an optional '/') up to index end.
    private ParseResults<S> walk(String input, S source, int end) {
        int start = input.startsWith("/") ? 1 : 0;
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        if (end < start) return new ParseResults<>(input, source, node, arguments, null);
        // In this stub each argument consumes exactly one space-separated word. Brigadier's
        // argument types read from the shared input and can span spaces, as quoted or greedy
        // strings do.
        for (String word : input.substring(start, end).split(" ", -1)) {
            if (node.getRedirect() != null) node = node.getRedirect();
            CommandNode<S> next = node.getChild(word);
            if (!(next instanceof LiteralCommandNode) || !next.canUse(source)) next = null;
            CommandSyntaxException failure = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null) break;
                if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                    try {
                        arguments.put(argument.getName(), parseWord(argument, word));
                        next = argument;
                    } catch (CommandSyntaxException e) {
                        failure = failure != null ? failure : e;
                    }
                }
            }
            if (next == null) {
                return new ParseResults<>(input, source, node, arguments,
                        failure != null ? failure : unknownCommand());
            }
            node = next;
        }
        return new ParseResults<>(input, source, node, arguments, null);
    }

    private static Object parseWord(ArgumentCommandNode<?, ?> argument, String word) throws CommandSyntaxException {
        StringReader reader = new StringReader(word);
        Object value = argument.getType().parse(reader);
        if (reader.canRead()) {
            throw new CommandSyntaxException("Unexpected '" + reader.getRemaining() + "' after argument " + argument.getName());
        }
        return value;
    }

    private static CommandSyntaxException unknownCommand() {
        return new CommandSyntaxException("Unknown or incomplete command");
    }
}
