// Stand-in for Mojang's Brigadier: ParseResults, the outcome of CommandDispatcher.parse.
package com.mojang.brigadier;

import com.mojang.brigadier.tree.CommandNode;

import java.util.Map;

/**
 * Brigadier's version holds a context builder, reader and exceptions instead.
 */
public class ParseResults<S> {
    final S source;
    final CommandNode<S> node;
    final Map<String, Object> arguments;
    final boolean consumed;
    final boolean argumentError;

    ParseResults(S source, CommandNode<S> node, Map<String, Object> arguments,
                 boolean consumed, boolean argumentError) {
        this.source = source;
        this.node = node;
        this.arguments = arguments;
        this.consumed = consumed;
        this.argumentError = argumentError;
    }
}
