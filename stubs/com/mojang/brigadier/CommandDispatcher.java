// Stand-in for Brigadier: the root of the registered commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;

public final class CommandDispatcher<S> extends ArgumentBuilder<S> {

    public CommandDispatcher() {
        super("", false);
    }

    public void register(ArgumentBuilder<S> command) {
        then(command);
    }
}
