// Stand-in for Mojang's Brigadier: CommandDispatcher, registers a command tree, parses and executes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Merging keeps the first registered node, so hand back whichever is in the tree.
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        boolean argumentError = false;
        while (reader.canRead()) {
            int start = reader.getCursor();
            CommandNode<S> next = null;
            // Literals are tried before any argument, and the first argument that parses wins in
            // registration order. Brigadier itself considers only a matching literal when one
            // exists, but otherwise parses every argument child and ranks the results.
            for (CommandNode<S> child : node.getChildren()) {
                if (child instanceof LiteralCommandNode<S> literal) {
                    String word = readWord(reader);
                    if (word.equals(literal.getLiteral())) {
                        next = child;
                        break;
                    }
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                for (CommandNode<S> child : node.getChildren()) {
                    if (child instanceof ArgumentCommandNode<S, ?> argument) {
                        try {
                            Object value = argument.getType().parse(reader);
                            if (reader.getCursor() > start && atSeparator(reader)) {
                                arguments.put(argument.getName(), value);
                                next = child;
                                break;
                            }
                        } catch (CommandSyntaxException ignored) {
                        }
                        argumentError = true;
                        reader.setCursor(start);
                    }
                }
            }
            if (next == null) break;
            argumentError = false;
            node = next;
            // Descend only when a space is followed by more input; a trailing space is left unconsumed.
            if (reader.canRead(2)) reader.skip();
            else break;
        }
        return new ParseResults<>(source, node, arguments, !reader.canRead(), argumentError);
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        if (!parse.consumed || parse.node.getCommand() == null) {
            throw new CommandSyntaxException(parse.argumentError
                    ? "Incorrect argument for command" : "Unknown or incomplete command");
        }
        return parse.node.getCommand().run(new CommandContext<>(parse.source, parse.arguments));
    }

    private static String readWord(StringReader reader) {
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return reader.getString().substring(start, reader.getCursor());
    }

    private static boolean atSeparator(StringReader reader) {
        return !reader.canRead() || reader.peek() == ' ';
    }
}
