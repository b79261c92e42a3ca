/* Stand-in for the engine's server command table: the engine can't be had here. Holds the engine's scoreboard command, and runs a command line the way the engine reports its outcome. */
package net.minecraft.command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.server.CommandScoreboard;

import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.EnumChatFormatting;

public class ServerCommandManager
{
    private final Map<String, ICommand> commandMap = new HashMap<>();

    /** The engine's own commands: here only the scoreboard's. */
    public ServerCommandManager()
    {
        func_71560_a(new CommandScoreboard());
    }

    public Map<String, ICommand> func_71555_a()
    {
        return commandMap;
    }

    public ICommand func_71560_a(ICommand command)
    {
        commandMap.put(command.func_71517_b(), command);

        if (command.func_71514_a() != null)
        {
            for (Object alias : command.func_71514_a())
            {
                commandMap.putIfAbsent((String) alias, command);
            }
        }

        return command;
    }

    /**
     * Runs "name args..." (a leading slash is dropped). Failures go to the sender in red: a
     * wrong usage as "commands.generic.usage" with the usage key, other command failures as
     * their own key, and anything else as "commands.generic.exception". Returns 1 when the
     * command ran, else 0.
     */
    public int func_71556_a(ICommandSender sender, String line)
    {
        line = line.trim();

        if (line.startsWith("/"))
        {
            line = line.substring(1);
        }

        String[] parts = line.split(" ");
        String[] args = Arrays.copyOfRange(parts, 1, parts.length);
        ICommand command = commandMap.get(parts[0]);

        try
        {
            if (command == null)
            {
                throw new CommandException("commands.generic.notFound");
            }

            if (!command.func_71519_b(sender))
            {
                throw new CommandException("commands.generic.permission");
            }

            // Unlike the engine, no CommandEvent goes out on the Forge bus first, and a player
            // selector such as @a is not expanded.
            command.func_71515_b(sender, args);
            return 1;
        }
        catch (WrongUsageException e)
        {
            ChatComponentTranslation message = new ChatComponentTranslation("commands.generic.usage", new ChatComponentTranslation(e.getMessage(), e.func_74844_a()));
            message.func_150256_b().func_150238_a(EnumChatFormatting.RED);
            sender.func_145747_a(message);
        }
        catch (CommandException e)
        {
            ChatComponentTranslation message = new ChatComponentTranslation(e.getMessage(), e.func_74844_a());
            message.func_150256_b().func_150238_a(EnumChatFormatting.RED);
            sender.func_145747_a(message);
        }
        catch (Throwable t)
        {
            ChatComponentTranslation message = new ChatComponentTranslation("commands.generic.exception");
            message.func_150256_b().func_150238_a(EnumChatFormatting.RED);
            sender.func_145747_a(message);
        }

        return 0;
    }
}
