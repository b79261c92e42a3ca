/*
 * Server command for the FiskTag game. Its subcommands switch the feature on or off, set the map
 * location, import configurations, start and stop single games or tournaments, add players to a
 * running match and manage stored maps. Every path reads the world's FTMapData first: while it is
 * disabled, only "setup status" runs, and the permission and usage text change with it. Each
 * branch either sends feedback and returns or throws, and input that matches no branch ends at the
 * general usage error. Tab completion follows the same word tree.
 */
package com.selvivo.fisktag.common.command;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.configuration.FTConfigException;
import com.selvivo.fisktag.common.configuration.FTConfigManager;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.configuration.FiskTagConfigRegistry;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.SpawnTeam;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.match.Tournament;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.util.FTHelper;
import com.selvivo.heroes.common.command.CommandSH;

import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.util.ChatStyle;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

public class CommandFiskTag extends CommandBase
{
    @Override
    public String func_71517_b()
    {
        return "fisktag";
    }

    @Override
    public int func_82362_a()
    {
        // Permission level that the base check asks for while the feature is enabled.
        return 3;
    }

    @Override
    public boolean func_71519_b(ICommandSender sender)
    {
        // When enabled, this is the base check at level 3. When disabled, the sender needs level
        // 4, so switching the feature on takes a higher level than using it.
        return FTMapData.get(sender.func_130014_f_()).isEnabled() ? super.func_71519_b(sender) : sender.func_70003_b(4, func_71517_b());
    }

    @Override
    public String func_71518_a(ICommandSender sender)
    {
        // The usage text follows the same switch: while disabled, only the status syntax is shown.
        return FTMapData.get(sender.func_130014_f_()).isEnabled() ? "commands.fisktag.usage" : "commands.fisktag.setup.status.usage";
    }

    /**
     * Shared guard for steps that change setup or maps; a running tournament blocks them just as a
     * single game does.
     */
    private void checkNotMidGame(World world)
    {
        if (FTHelper.isGameInProgress(world) || FTHelper.isTournamentInProgress(world))
        {
            throw new CommandException("commands.fisktag.failure.midGame");
        }
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args)
    {
        World world = sender.func_130014_f_();

        // With no arguments nothing below runs, and the general usage error at the end is thrown.
        if (args.length >= 1)
        {
            FTMapData data = FTMapData.get(world);
            String subcommand = args[0];

            // Every subcommand, status included, works only in dimension 0. The check comes before
            // the enabled test, so it also blocks enabling from another dimension.
            if (world.field_73011_w.field_76574_g != 0)
            {
                throw new CommandException("commands.fisktag.failure.wrongDimension", 0);
            }

            // "setup status" is the only branch reachable while disabled. The mid-game guard
            // applies only once the feature is already enabled.
            if (subcommand.equals("setup") && args.length > 1 && args[1].equals("status"))
            {
                if (data.isEnabled())
                {
                    checkNotMidGame(world);
                }

                if (args.length == 2)
                {
                    // The word comes from isEnabled but its colour from isActive, green when
                    // active and red otherwise, so one message shows both flags.
                    IChatComponent result = new ChatComponentTranslation("commands.fisktag.setup.status.query." + (data.isEnabled() ? "enabled" : "disabled"))
                            .func_150255_a(new ChatStyle().func_150238_a(data.isActive() ? EnumChatFormatting.GREEN : EnumChatFormatting.RED));
                    IChatComponent message = new ChatComponentTranslation("commands.fisktag.setup.status.query", result)
                            .func_150255_a(new ChatStyle().func_150238_a(EnumChatFormatting.GOLD));
                    sender.func_145747_a(message);
                    return;
                }
                else if (args.length == 3 && (args[2].equals("enable") || args[2].equals("disable")))
                {
                    // Any other third word was already rejected, so this sets true only for
                    // "enable".
                    data.setEnabled(args[2].equals("enable"));
                    func_152373_a(sender, this, "commands.fisktag.setup.status.success." + (data.isEnabled() ? "enable" : "disable"));
                    return;
                }
                else
                {
                    throw new WrongUsageException("commands.fisktag.setup.status.usage");
                }
            }
            else if (data.isEnabled())
            {
                // Every other subcommand is skipped while disabled and falls through to the usage
                // error.
                if (subcommand.equals("setup"))
                {
                    checkNotMidGame(world);

                    if (args.length > 1 && args[1].equals("location"))
                    {
                        // Two words use the sender's own position, and five parse explicit x, y
                        // and z. Three or four words are a usage error.
                        if (args.length == 2 || args.length == 5)
                        {
                            ChunkCoordinates coords;

                            if (args.length == 2)
                            {
                                coords = sender.func_82114_b();
                            }
                            else
                            {
                                int x = func_71526_a(sender, args[2]);
                                int y = func_71526_a(sender, args[3]);
                                int z = func_71526_a(sender, args[4]);
                                coords = new ChunkCoordinates(x, y, z);
                            }

                            data.mapCoords = coords;
                            // Marks the world data dirty so the new coordinates are saved.
                            data.func_76185_a();
                            func_152373_a(sender, this, "commands.fisktag.setup.location.success", coords.field_71574_a, coords.field_71572_b, coords.field_71573_c);
                            return;
                        }
                        else
                        {
                            throw new WrongUsageException("commands.fisktag.setup.location.usage");
                        }
                    }
                    else if (args.length > 1 && args[1].equals("configuration"))
                    {
                        if (args.length == 3)
                        {
                            // The name is resolved against the configuration registry, not against
                            // maps already stored in the world.
                            FiskTagConfig config = FiskTagConfigRegistry.get(args[2]);

                            if (config == null)
                            {
                                throw new CommandException("commands.fisktag.failure.unknownConfig");
                            }

                            // Feedback is sent before the import begins; the outcome is reported
                            // later from the worker thread.
                            CommandSH.feedback(sender, "commands.fisktag.setup.configuration.start", config.getName());

                            // The import runs off the command thread, so this method returns at
                            // once. A false result from importMaps is reported as an import
                            // already started. A configuration failure is printed and passed to
                            // the sender instead of escaping the thread.
                            Thread t = new Thread(() ->
                            {
                                try
                                {
                                    if (!FTConfigManager.importMaps(world, config))
                                    {
                                        CommandSH.error(sender, "commands.fisktag.setup.configuration.alreadyStarted");
                                        return;
                                    }

                                    CommandSH.feedbackAll(sender, this, "commands.fisktag.setup.configuration.success", config.getName());
                                }
                                catch (FTConfigException e)
                                {
                                    e.printStackTrace();
                                    CommandSH.handleException(sender, e);
                                }
                            }, "FiskTag Configuration Importer");
                            // As a daemon, a running import does not keep the process alive at
                            // shutdown.
                            t.setDaemon(true);
                            t.start();
                            return;
                        }
                        else
                        {
                            throw new WrongUsageException("commands.fisktag.setup.configuration.usage");
                        }
                    }
                    else
                    {
                        throw new WrongUsageException("commands.fisktag.setup.usage");
                    }
                }
                else if (subcommand.equals("start"))
                {
                    // The arguments are the configuration, the map, the duration and an optional
                    // game mode.
                    if (args.length == 4 || args.length == 5)
                    {
                        // A tournament in progress gets its own message, checked before the plain
                        // game check.
                        if (FTHelper.isTournamentInProgress(world))
                        {
                            throw new CommandException("commands.fisktag.start.failure.alreadyStarted.tournament");
                        }
                        else if (FTHelper.isGameInProgress(world))
                        {
                            throw new CommandException("commands.fisktag.start.failure.alreadyStarted");
                        }

                        FiskTagConfig config = FiskTagConfigRegistry.get(args[1]);

                        if (config == null)
                        {
                            throw new CommandException("commands.fisktag.start.failure.unknownConfig", args[1]);
                        }
                        else if (!config.isImported(data))
                        {
                            // The configuration must be imported into this world before any of its
                            // maps can be looked up.
                            throw new CommandException("commands.fisktag.start.failure.notImported", args[1]);
                        }

                        FTMap map;

                        if ((map = data.getMap(config, args[2])) != null)
                        {
                            Gamemode gamemode = Gamemode.DEATHMATCH;
                            double time;

                            // A trailing "m" means minutes: "5m" parses 5 with a floor of 1/60 and
                            // becomes 300 seconds. Without it, the number is seconds with a floor
                            // of 1, so both forms allow at least one second.
                            if (args[3].endsWith("m"))
                            {
                                time = 60D * func_110664_a(sender, args[3].substring(0, args[3].length() - 1), 1D / 60D);
                            }
                            else
                            {
                                time = func_110664_a(sender, args[3], 1D);
                            }

                            // The game mode defaults to DEATHMATCH. A fifth word replaces it
                            // through the registry lookup, and a null result there is an unknown
                            // mode.
                            if (args.length == 5 && (gamemode = Gamemode.REGISTRY.get(args[4])) == null)
                            {
                                throw new CommandException("commands.fisktag.start.failure.unknownGameType", args[4]);
                            }

                            // Team modes need spawns for every score team and, on a dedicated
                            // server, at least one member on each team. Other modes need neutral
                            // spawns and, on a dedicated server, two players in the world.
                            if (gamemode.isTeamBased())
                            {
                                for (ScoreTeam team : ScoreTeam.values())
                                {
                                    if (MinecraftServer.func_71276_C().func_71262_S() && team.isEmpty(world))
                                    {
                                        throw new CommandException("commands.fisktag.start.failure.notEnoughPlayers");
                                    }

                                    if (map.getSpawns(team).isEmpty())
                                    {
                                        throw new CommandException("commands.fisktag.start.failure.notEnoughSpawns");
                                    }
                                }
                            }
                            else
                            {
                                if (MinecraftServer.func_71276_C().func_71262_S() && world.field_73010_i.size() < 2)
                                {
                                    throw new CommandException("commands.fisktag.start.failure.notEnoughPlayers");
                                }

                                if (map.getSpawns(SpawnTeam.NEUTRAL).isEmpty())
                                {
                                    throw new CommandException("commands.fisktag.start.failure.notEnoughSpawns");
                                }
                            }

                            // The chosen configuration is stored and marked for saving before the
                            // session starts.
                            data.setConfig(config);
                            data.func_76185_a();
                            // Seconds times 20 gives ticks, so 300 seconds start a 6000-tick
                            // session; the cast drops any fraction of a tick.
                            FiskTagSession.start(world, map, gamemode, (int) (time * 20));
                            return;
                        }
                        else
                        {
                            throw new CommandException("commands.fisktag.start.failure.unknownMap", args[2], args[1]);
                        }
                    }
                    else
                    {
                        throw new WrongUsageException("commands.fisktag.start.usage");
                    }
                }
                else if (subcommand.equals("stop"))
                {
                    // Fails when no game is in progress; tournaments have their own stop word
                    // below.
                    if (FTHelper.isGameInProgress(world))
                    {
                        FTHelper.stopGame(world);
                        return;
                    }
                    else
                    {
                        throw new CommandException("commands.fisktag.stop.failure");
                    }
                }
                else if (subcommand.equals("tournament"))
                {
                    if (args.length >= 2)
                    {
                        // The expected form is "tournament start <config> <rounds|infinite>". Any
                        // other shape under "tournament" reaches the usage error below.
                        if (args[1].equals("start") && args.length == 4)
                        {
                            if (FTHelper.isTournamentInProgress(world))
                            {
                                throw new CommandException("commands.fisktag.tournament.start.failure.alreadyStarted");
                            }

                            FiskTagConfig config = FiskTagConfigRegistry.get(args[2]);

                            if (config == null)
                            {
                                throw new CommandException("commands.fisktag.tournament.start.failure.unknownConfig", new Object[] { args[2] });
                            }
                            else if (!config.isImported(data))
                            {
                                throw new CommandException("commands.fisktag.tournament.start.failure.notImported", new Object[] { args[2] });
                            }

                            // Before anything starts, each map in the configuration is checked for
                            // spawns of every score team. The first map that lacks one is named in
                            // the error.
                            for (FTMap map : config.getMaps(data))
                            {
                                for (ScoreTeam team : ScoreTeam.values())
                                {
                                    if (map.getSpawns(team).isEmpty())
                                    {
                                        throw new CommandException("commands.fisktag.tournament.start.failure.notEnoughSpawns", new Object[] { map.identifier });
                                    }
                                }
                            }

                            // The infinite form returns before the player-count check, so it
                            // starts even with fewer than two players on a dedicated server.
                            if ("infinite".equals(args[3]))
                            {
                                data.setConfig(config);
                                data.func_76185_a();
                                FiskTagSession.start(world, Tournament.infinite());

                                func_152373_a(sender, this, "commands.fisktag.tournament.start.infinite.success");
                                return;
                            }

                            if (MinecraftServer.func_71276_C().func_71262_S() && world.field_73010_i.size() < 2)
                            {
                                throw new CommandException("commands.fisktag.tournament.start.failure.notEnoughPlayers");
                            }

                            // The round count is parsed with a minimum of 1, so zero or negative
                            // values are rejected.
                            int rounds = func_71528_a(sender, args[3], 1);

                            data.setConfig(config);
                            data.func_76185_a();
                            FiskTagSession.start(world, Tournament.bounded(rounds));

                            func_152373_a(sender, this, "commands.fisktag.tournament.start.success", rounds);
                            return;
                        }
                        else if (args[1].equals("stop") && args.length == 2)
                        {
                            if (FTHelper.isTournamentInProgress(world))
                            {
                                FTHelper.stopTournament(world);
                                return;
                            }
                            else
                            {
                                throw new CommandException("commands.fisktag.tournament.stop.failure");
                            }
                        }
                    }

                    throw new WrongUsageException("commands.fisktag.tournament.usage");
                }
                else if (subcommand.equals("join"))
                {
                    // Joining needs a session that currently holds a match.
                    FiskTagSession session = FTMapData.get(world).getActiveSession();

                    if (session == null || session.getMatch() == null)
                    {
                        throw new CommandException("commands.fisktag.join.failure");
                    }
                    else if (args.length == 3 || args.length == 2 || (args.length == 1 && sender instanceof EntityPlayerMP))
                    {
                        // One word works only when the sender is itself a player, two words name a
                        // player, and three also pick a team. Whenever a name is given, that named
                        // player joins rather than the sender.
                        EntityPlayerMP player = args.length > 1 ? func_82359_c(sender, args[1]) : (EntityPlayerMP) sender;

                        if (args.length == 3)
                        {
                            // An explicit team is refused in modes that are not team based, and
                            // only "red" and "blue" are accepted.
                            if (!session.getMatch().getGamemode().isTeamBased())
                            {
                                throw new CommandException("commands.fisktag.join.failure.noTeams");
                            }
                            if (!args[2].equals("red") && !args[2].equals("blue"))
                            {
                                throw new CommandException("commands.fisktag.join.failure.unknownTeam", args[2]);
                            }

                            ScoreTeam team = args[2].equals("red") ? ScoreTeam.RED : ScoreTeam.BLUE;
                            team.join(player);
                        }
                        else if (ScoreTeam.get(player) == null)
                        {
                            // Without a team word, a player already on a team keeps it. Otherwise
                            // they join the smaller side, and ties go to RED: 2 red and 1 blue
                            // gives BLUE, while 1 and 1 gives RED. This also runs in modes that
                            // are not team based.
                            int reds = (int) ScoreTeam.RED.streamMembers(world).count();
                            int blues = (int) ScoreTeam.BLUE.streamMembers(world).count();

                            ScoreTeam team = blues < reds ? ScoreTeam.BLUE : ScoreTeam.RED;
                            team.join(player);
                        }

                        // Every successful join, with or without a team change, marks the player
                        // as playing and respawns them.
                        FTPlayerData.getData(player).setState(FTPlayerData.PlayerState.PLAYING);
                        session.respawn(player, FiskTagMatch.MatchState.UNKNOWN);

                        func_152373_a(sender, this, "commands.fisktag.join.success", sender.func_70005_c_());
                        return;
                    }
                    else
                    {
                        throw new WrongUsageException("commands.fisktag.join.usage");
                    }
                }
                else if (subcommand.equals("maps"))
                {
                    if (args.length >= 2)
                    {
                        if (args[1].equals("import"))
                        {
                            checkNotMidGame(world);

                            if (args.length == 3)
                            {
                                // The zip is looked up under "fisktag/<name>.zip"; the longer
                                // prefix added afterwards is used only in the messages.
                                String path = "fisktag/" + args[2] + ".zip";
                                boolean imported = FTHelper.importMap(world, args[2], path);

                                path = ".../fiskutils/" + path;

                                if (imported)
                                {
                                    func_152373_a(sender, this, "commands.fisktag.maps.import.success", path, args[2]);
                                    return;
                                }
                                else
                                {
                                    throw new CommandException("commands.fisktag.maps.import.failure", path);
                                }
                            }
                            else
                            {
                                throw new WrongUsageException("commands.fisktag.maps.import.usage");
                            }
                        }
                        else if (args[1].equals("remove"))
                        {
                            // Unlike import and preview, removing a map is not blocked by the
                            // mid-game guard.
                            if (args.length == 3)
                            {
                                if (FTMapData.get(world).removeMap(args[2]))
                                {
                                    func_152373_a(sender, this, "commands.fisktag.maps.remove.success", args[2]);
                                    return;
                                }
                                else
                                {
                                    throw new CommandException("commands.fisktag.maps.unknownMap", args[2]);
                                }
                            }
                            else
                            {
                                throw new WrongUsageException("commands.fisktag.maps.remove.usage");
                            }
                        }
                        else if (args[1].equals("preview"))
                        {
                            checkNotMidGame(world);

                            // With no third word the name passed on is null, and that null also
                            // appears in the messages.
                            String mapName = args.length == 3 ? args[2] : null;

                            if (FTMapData.get(world).projectMap(mapName))
                            {
                                func_152373_a(sender, this, "commands.fisktag.maps.preview.success", mapName);
                                return;
                            }
                            else
                            {
                                throw new CommandException("commands.fisktag.maps.unknownMap", mapName);
                            }
                        }
                        else if (args[1].equals("list"))
                        {
                            // Holds the lock on data.maps for both the count and the whole
                            // listing, the same lock getMaps takes.
                            synchronized (data.maps)
                            {
                                // An empty map store is reported as an error rather than as an
                                // empty listing.
                                if (data.maps.size() > 0)
                                {
                                    ChatComponentTranslation message = new ChatComponentTranslation("commands.fisktag.maps.list.count", data.maps.size());
                                    message.func_150256_b().func_150238_a(EnumChatFormatting.DARK_GREEN);
                                    sender.func_145747_a(message);

                                    for (Map.Entry<String, FTMap> e : data.maps.entrySet())
                                    {
                                        sender.func_145747_a(new ChatComponentTranslation("commands.fisktag.maps.list.entry", e.getKey()));
                                    }
                                    return;
                                }
                                else
                                {
                                    throw new CommandException("commands.fisktag.maps.list.empty");
                                }
                            }
                        }
                    }

                    throw new WrongUsageException("commands.fisktag.maps.usage");
                }
            }
        }

        // Reached by every unmatched shape; the usage key depends on the enabled flag.
        throw new WrongUsageException(func_71518_a(sender));
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args)
    {
        World world = sender.func_130014_f_();

        // While disabled, suggestions follow the setup, status, enable/disable chain by position
        // alone, whatever the earlier words are.
        if (!FTMapData.get(world).isEnabled())
        {
            switch (args.length)
            {
                case 1:
                    return func_71530_a(args, new String[] { "setup" });
                case 2:
                    return func_71530_a(args, new String[] { "status" });
                case 3:
                    return func_71530_a(args, new String[] { "enable", "disable" });
                default:
                    return null;
            }
        }

        if (args.length > 0)
        {
            if (args.length == 1)
            {
                return func_71530_a(args, new String[] { "setup", "start", "stop", "join", "maps", "tournament" });
            }
            else if (args.length == 2)
            {
                switch (args[0])
                {
                    case "setup":
                        return func_71530_a(args, new String[] { "status", "location", "configuration" });
                    case "start":
                        // "start" completes configuration names, and "join" completes the names of
                        // online players.
                        return func_71531_a(args, FiskTagConfigRegistry.keys());
                    case "join":
                        return func_71530_a(args, MinecraftServer.func_71276_C().func_71213_z());
                    case "maps":
                        return func_71530_a(args, new String[] { "import", "remove", "preview", "list" });
                    case "tournament":
                        return func_71530_a(args, new String[] { "start", "stop" });
                }
            }
            else if (args.length == 3 && args[0].equals("setup"))
            {
                switch (args[1])
                {
                    case "status":
                        return func_71530_a(args, new String[] { "enable", "disable" });
                    case "configuration":
                        return func_71531_a(args, FiskTagConfigRegistry.keys());
                }
            }
            else if (args.length == 3 && args[0].equals("start"))
            {
                // Map names come from the registered configuration itself, not from what is
                // imported into this world.
                FiskTagConfig config = FiskTagConfigRegistry.get(args[1]);

                if (config != null)
                {
                    return func_71531_a(args, config.getMaps().keySet());
                }
            }
            else if (args.length == 3 && args[0].equals("tournament") && args[1].equals("start"))
            {
                return func_71531_a(args, FiskTagConfigRegistry.keys());
            }
            else if (args.length == 3 && args[0].equals("join"))
            {
                return func_71530_a(args, new String[] { "red", "blue" });
            }
            else if (args.length == 3 && args[0].equals("maps"))
            {
                switch (args[1])
                {
                    case "remove":
                    case "preview":
                        // "remove" and "preview" complete stored map names; "import" completes the
                        // zip names that FTHelper reports.
                        return getMaps(world, args);
                    case "import":
                        return func_71531_a(args, FTHelper.getMapZipNames(world));
                }
            }
            else if (args.length == 5 && args[0].equals("start"))
            {
                // The fourth word, the duration, gets no suggestions; the fifth word offers the
                // registered game modes.
                return func_71531_a(args, Gamemode.REGISTRY.keySet());
            }
        }

        return null;
    }

    private List<String> getMaps(World world, String[] args)
    {
        FTMapData data = FTMapData.get(world);

        // Reads the key set under the same lock that the list subcommand holds.
        synchronized (data.maps)
        {
            return func_71531_a(args, data.maps.keySet());
        }
    }

    @Override
    public boolean func_82358_a(String[] args, int index)
    {
        // Only the player word in a two-word "join <player>" is marked as a name argument; with a
        // team word after it, it is not.
        return index == 1 && args.length == 2 && args[0].equals("join");
    }
}
