/* Stand-in for the engine's scoreboard command: the engine can't be had here. Of its subcommands,
   only the one that puts players in a team, "scoreboard teams join <team> [player...]", and the
   team option for friendly fire, "scoreboard teams option <team> friendlyfire <true|false>". */
package net.minecraft.command.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.scoreboard.Scoreboard;
import net.minecraft.server.MinecraftServer;

public class CommandScoreboard extends CommandBase
{
    @Override
    public String func_71517_b()
    {
        return "scoreboard";
    }

    @Override
    public int func_82362_a()
    {
        return 2;
    }

    @Override
    public String func_71518_a(ICommandSender sender)
    {
        return "commands.scoreboard.usage";
    }

    /**
     * Puts the players named (or the sending player, with none named) in the overworld
     * scoreboard's team, each off any team they were on; with no such team, they fail. Or sets
     * whether the team's members may hurt each other.
     */
    @Override
    public void func_71515_b(ICommandSender sender, String[] args)
    {
        if (args.length < 2 || !args[0].equalsIgnoreCase("teams") || !args[1].equalsIgnoreCase("join") && !args[1].equalsIgnoreCase("option"))
        {
            throw new WrongUsageException("commands.scoreboard.usage");
        }

        if (args[1].equalsIgnoreCase("option"))
        {
            setOption(sender, args);
            return;
        }

        if (args.length < 4 && (args.length != 3 || !(sender instanceof EntityPlayer)))
        {
            throw new WrongUsageException("commands.scoreboard.teams.join.usage");
        }

        Scoreboard scoreboard = MinecraftServer.func_71276_C().func_71218_a(0).func_96441_U();
        List<String> names = args.length == 3 ? Arrays.asList(sender.func_70005_c_()) : Arrays.asList(args).subList(3, args.length);
        List<String> joined = new ArrayList<>();
        List<String> failed = new ArrayList<>();

        for (String name : names)
        {
            (scoreboard.func_151392_a(name, args[2]) ? joined : failed).add(name);
        }

        if (!joined.isEmpty())
        {
            func_152373_a(sender, this, "commands.scoreboard.teams.join.success", joined.size(), args[2], String.join(", ", joined));
        }

        if (!failed.isEmpty())
        {
            throw new CommandException("commands.scoreboard.teams.join.failure", failed.size(), args[2], String.join(", ", failed));
        }
    }

    /** "teams option <team> friendlyfire <true|false>": the overworld scoreboard's team allows friendly fire or not. */
    private void setOption(ICommandSender sender, String[] args)
    {
        if (args.length < 4 || !args[3].equalsIgnoreCase("friendlyfire"))
        {
            throw new WrongUsageException("commands.scoreboard.teams.option.usage");
        }

        ScorePlayerTeam team = MinecraftServer.func_71276_C().func_71218_a(0).func_96441_U().func_96508_e(args[2]);

        if (team == null)
        {
            throw new CommandException("commands.scoreboard.teamNotFound", args[2]);
        }

        if (args.length < 5 || !args[4].equalsIgnoreCase("true") && !args[4].equalsIgnoreCase("false"))
        {
            throw new CommandException("commands.scoreboard.teams.option.noValue", "friendlyfire", "true, false");
        }

        team.func_96660_a(args[4].equalsIgnoreCase("true"));
        func_152373_a(sender, this, "commands.scoreboard.teams.option.success", "friendlyfire", team.func_96661_b(), args[4]);
    }
}
