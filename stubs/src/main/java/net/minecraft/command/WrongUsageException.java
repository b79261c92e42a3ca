/* Stand-in for the engine's failure for a command used the wrong way (the key is its usage text): the engine can't be had here. */
package net.minecraft.command;

public class WrongUsageException extends CommandException
{
    public WrongUsageException(String key, Object... args)
    {
        super(key, args);
    }
}
