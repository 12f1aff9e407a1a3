// Stand-in for Brigadier's command nodes and their builders in one (not Brigadier's code).
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;

public class CommandNode<S> {
    final String name;
    /** Null for a literal word. */
    final ArgumentType<?> type;
    private final List<CommandNode<S>> children = new ArrayList<>();
    CommandDispatcher.Command<S> command;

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

    CommandNode<S> child(String word) {
        for (CommandNode<S> c : children) if (c.type == null && c.name.equals(word)) return c;
        for (CommandNode<S> c : children) if (c.type != null) return c;
        return null;
    }
}
