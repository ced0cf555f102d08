// Stand-in for Brigadier's ParseResults: the outcome of walking a typed line through the command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public class ParseResults<S> {
    private final String input;
    private final S source;
    private final CommandNode<S> node;
    private final Map<String, Object> arguments;
    private final CommandSyntaxException error;

    // node is the last node reached; error is set when the walk stopped early.
    ParseResults(String input, S source, CommandNode<S> node, Map<String, Object> arguments,
            CommandSyntaxException error) {
        this.input = input;
        this.source = source;
        this.node = node;
        this.arguments = arguments;
        this.error = error;
    }

    public String getInput() { return input; }
    public S getSource() { return source; }
    CommandNode<S> getNode() { return node; }
    Map<String, Object> getArguments() { return arguments; }
    CommandSyntaxException getError() { return error; }
}
