// Stand-in for Brigadier's ArgumentBuilder: fluent setup of a node's children, action, access rule and redirect.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.Collection;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final RootCommandNode<S> arguments = new RootCommandNode<>(); // holder for built children
    private Command<S> command;
    Predicate<S> requirement; // null until requires() is called
    private CommandNode<S> redirect;

    /**
     * Children are added even after redirect() has been called, whereas Brigadier throws
     * IllegalStateException when adding children to a redirected builder.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.addChild(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    /**
     * Accepts a target even when children were already added, whereas Brigadier throws
     * IllegalStateException for a builder that has children.
     */
    public T redirect(CommandNode<S> target) {
        this.redirect = target;
        return getThis();
    }

    public Collection<CommandNode<S>> getArguments() { return arguments.getChildren(); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement != null ? requirement : source -> true; }
    public CommandNode<S> getRedirect() { return redirect; }

    protected abstract T getThis();

    public abstract CommandNode<S> build();
}
