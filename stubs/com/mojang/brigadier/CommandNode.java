// Stand-in for Brigadier's command nodes and their builders in one (not Brigadier's code).
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    final String name;
    /** Null for a literal word. */
    final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    CommandDispatcher.Command<S> command;
    private Predicate<S> requirement = source -> true;

    public CommandNode(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public CommandNode<S> then(CommandNode<S> child) {
        children.add(child);
        return this;
    }

    public CommandNode<S> executes(CommandDispatcher.Command<S> command) {
        this.command = command;
        return this;
    }

    /** A source that fails the requirement does not see this node. */
    public CommandNode<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    CommandNode<S> child(String word, S source) {
        for (CommandNode<S> c : children) if (c.type == null && c.name.equals(word) && c.requirement.test(source)) return c;
        for (CommandNode<S> c : children) if (c.type != null && c.requirement.test(source)) return c;
        return null;
    }
}
