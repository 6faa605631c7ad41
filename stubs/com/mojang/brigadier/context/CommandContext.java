// Stand-in for Brigadier: the source and the parsed greedy argument.
package com.mojang.brigadier.context;

public record CommandContext<S>(S getSource, String argument) {
}
