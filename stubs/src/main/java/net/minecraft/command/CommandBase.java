/* Stand-in for the engine's command base with its argument parsers: the engine can't be had here. */
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;

/**
 * Parses numbers and completes arguments as the engine's command base does, but does less in
 * player lookup and operator notices.
 */
public abstract class CommandBase implements ICommand
{
    /** Operators only (level 4) unless the command says otherwise. */
    public int func_82362_a()
    {
        return 4;
    }

    @Override
    public List func_71514_a()
    {
        return null;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender)
    {
        return sender.func_70003_b(func_82362_a(), func_71517_b());
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args)
    {
        return null;
    }

    @Override
    public boolean func_82358_a(String[] args, int index)
    {
        return false;
    }

    @Override
    public int compareTo(ICommand other)
    {
        return func_71517_b().compareTo(other.func_71517_b());
    }

    public static int func_71526_a(ICommandSender sender, String s)
    {
        try
        {
            return Integer.parseInt(s);
        }
        catch (NumberFormatException e)
        {
            throw new NumberInvalidException("commands.generic.num.invalid", s);
        }
    }

    public static int func_71528_a(ICommandSender sender, String s, int min)
    {
        return func_71532_a(sender, s, min, Integer.MAX_VALUE);
    }

    public static int func_71532_a(ICommandSender sender, String s, int min, int max)
    {
        int i = func_71526_a(sender, s);

        if (i < min)
        {
            throw new NumberInvalidException("commands.generic.num.tooSmall", i, min);
        }
        else if (i > max)
        {
            throw new NumberInvalidException("commands.generic.num.tooBig", i, max);
        }

        return i;
    }

    public static double func_82363_b(ICommandSender sender, String s)
    {
        try
        {
            double d = Double.parseDouble(s);

            if (!Double.isInfinite(d) && !Double.isNaN(d))
            {
                return d;
            }
        }
        catch (NumberFormatException e)
        {
        }

        throw new NumberInvalidException("commands.generic.num.invalid", s);
    }

    public static double func_110664_a(ICommandSender sender, String s, double min)
    {
        double d = func_82363_b(sender, s);

        if (d < min)
        {
            throw new NumberInvalidException("commands.generic.double.tooSmall", d, min);
        }

        return d;
    }

    /** The online player of that name. */
    public static EntityPlayerMP func_82359_c(ICommandSender sender, String name)
    {
        // Selectors such as @p are not matched here, unlike the engine, which tries them before
        // looking up the name.
        EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a(name);

        if (player == null)
        {
            throw new PlayerNotFoundException();
        }

        return player;
    }

    /** The options that start with the last argument, ignoring case. */
    public static List func_71530_a(String[] args, String... options)
    {
        List<String> list = new ArrayList<>();
        String last = args[args.length - 1];

        for (String option : options)
        {
            if (func_71523_a(last, option))
            {
                list.add(option);
            }
        }

        return list;
    }

    public static List func_71531_a(String[] args, Iterable options)
    {
        List<String> list = new ArrayList<>();
        String last = args[args.length - 1];

        for (Object option : options)
        {
            String s = String.valueOf(option);

            if (func_71523_a(last, s))
            {
                list.add(s);
            }
        }

        return list;
    }

    public static boolean func_71523_a(String prefix, String s)
    {
        return s.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** Tells the sender what the command did. */
    /** Tells the sender, and the other online operators, of the command's success. */
    public static void func_152373_a(ICommandSender sender, ICommand command, String key, Object... args)
    {
        sender.func_145747_a(new ChatComponentTranslation(key, args));
        MinecraftServer server = MinecraftServer.func_71276_C();

        if (server != null)
        {
            for (EntityPlayerMP player : server.func_71203_ab().field_72404_b)
            {
                if (player != sender && server.func_71203_ab().getOpLevel(player.func_70005_c_()) > 0)
                {
                    // Operators get the bare message here, where the engine wraps it in
                    // chat.type.admin with the sender's name, in grey italics.
                    player.func_145747_a(new ChatComponentTranslation(key, args));
                }
            }
        }
    }
}
