// Stand-in for Mojang's Brigadier: CommandSyntaxException, the checked error for bad command input.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
