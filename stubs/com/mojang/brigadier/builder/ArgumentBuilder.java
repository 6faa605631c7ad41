// Stand-in for Brigadier: a literal word or greedy string argument, builder and tree node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;

public class ArgumentBuilder<S> {

    private final String name;
    private final boolean greedy;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private Command<S> command;

    public ArgumentBuilder(String name, boolean greedy) {
        this.name = name;
        this.greedy = greedy;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public int execute(String input, S source) {
        return execute(input, source, null);
    }

    private int execute(String input, S source, String argument) {
        if (input.isEmpty()) {
            if (command == null) {
                throw new IllegalArgumentException("Incomplete command after: " + name);
            }
            return command.run(new CommandContext<>(source, argument));
        }
        String word = input.split(" ", 2)[0];
        for (ArgumentBuilder<S> child : children) {
            // Children are tried in order and a greedy child takes all the remaining input,
            // shadowing literals added after it; Brigadier prefers a matching literal.
            if (child.greedy) {
                return child.execute("", source, input);
            }
            if (child.name.equals(word)) {
                return child.execute(input.substring(Math.min(word.length() + 1, input.length())), source, argument);
            }
        }
        throw new IllegalArgumentException("Unknown command: " + input);
    }
}
