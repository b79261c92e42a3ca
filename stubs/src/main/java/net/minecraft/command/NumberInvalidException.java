/* Stand-in for the engine's failure for a bad number in a command: the engine can't be had here. */
package net.minecraft.command;

public class NumberInvalidException extends CommandException
{
    public NumberInvalidException(String key, Object... args)
    {
        super(key, args);
    }
}
