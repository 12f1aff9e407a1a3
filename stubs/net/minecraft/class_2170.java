// Stand-in for the game's command manager (not the game's code): its literal and argument node helpers.
package net.minecraft;

import com.mojang.brigadier.CommandNode;
import com.mojang.brigadier.arguments.ArgumentType;

public final class class_2170 {
    public static CommandNode<class_2168> method_9247(String literal) { return new CommandNode<>(literal, null); }

    public static CommandNode<class_2168> method_9244(String name, ArgumentType<?> type) { return new CommandNode<>(name, type); }
}
