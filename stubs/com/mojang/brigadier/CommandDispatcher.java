// Stand-in for Brigadier's dispatcher (not Brigadier's code): a tree of commands, and running a typed line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public void register(CommandNode<S> command) { root.then(command); }

    /** Walks the line word by word, a literal first, else the argument there; runs the command it ends on. */
    public int execute(String line, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        for (String word : line.trim().split(" +")) {
            CommandNode<S> next = node.child(word, source);
            if (next == null) throw new CommandSyntaxException("Unknown or incorrect argument: " + word);
            if (next.type != null) arguments.put(next.name, next.type.parse(word));
            node = next;
        }
        if (node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + line);
        return node.command.run(new CommandContext<>(source, arguments));
    }

    public interface Command<S> {
        int run(CommandContext<S> context) throws CommandSyntaxException;
    }

    public static class CommandContext<S> {
        private final S source;
        private final Map<String, Object> arguments;

        CommandContext(S source, Map<String, Object> arguments) {
            this.source = source;
            this.arguments = arguments;
        }

        public S getSource() { return source; }

        public <V> V getArgument(String name, Class<V> type) { return type.cast(arguments.get(name)); }
    }
}
