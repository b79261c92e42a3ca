/* Stand-in for the engine's failure for an unknown player name in a command: the engine can't be had here. */
package net.minecraft.command;

public class PlayerNotFoundException extends CommandException
{
    public PlayerNotFoundException()
    {
        super("commands.generic.player.notFound");
    }
}
