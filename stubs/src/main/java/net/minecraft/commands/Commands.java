// Stand-in for the game's Commands: literal builders, permission checks, and running a typed command.
package net.minecraft.commands;

import java.util.function.Predicate;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.CommandSyntaxException;
import com.mojang.brigadier.LiteralArgumentBuilder;

import net.minecraft.network.chat.Component;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;
    public enum CommandSelection { ALL, DEDICATED, INTEGRATED }
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) { return LiteralArgumentBuilder.literal(name); }
    public static Predicate<CommandSourceStack> hasPermission(int level) { return source -> source.hasPermission(level); }
    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
    /** Runs "/name ..." or "name ..."; a failure is told to the source and gives 0. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try { return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source); }
        catch (CommandSyntaxException e) { source.sendFailure(Component.literal(e.getMessage())); return 0; }
    }
}
