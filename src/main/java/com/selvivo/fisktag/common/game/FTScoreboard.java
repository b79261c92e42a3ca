/*
 * Keeps a per-player score table for the current match, refreshed from the world on the server and
 * sent as bytes to clients. update() looks up the world's match, marks every existing entry
 * eliminated, then refreshes the entries of players still taking part, so players who left stay
 * listed as eliminated. Entries are keyed by player name and written in the map's iteration order;
 * comparator() orders them for display by the current gamemode's rules.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FTPlayerData;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.mode.Gamemode;
import com.selvivo.fisktag.common.game.setup.FTScoreObjective;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.heroes.util.SHFormatHelper;

import cpw.mods.fml.common.network.ByteBufUtils;

import io.netty.buffer.ByteBuf;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class FTScoreboard
{
    public static final Comparator<Entry>
            COMPARING_SCORE = Comparator.comparing(Entry::getScore),
            COMPARING_KILLS = Comparator.comparing(Entry::getKills),
            COMPARING_DEATHS = Comparator.comparing(Entry::getDeaths),
            COMPARING_ELIMINATED = Comparator.comparing(Entry::isEliminated);

    private final Map<String, Entry> entries = new HashMap<>();
    private Gamemode gamemode = Gamemode.DEATHMATCH;

    public FTScoreboard() {}

    public FTScoreboard(ByteBuf buf)
    {
        // Reads fields in the same order toBytes() writes them: gamemode id, entry count, then
        // each entry.
        gamemode = Gamemode.get(buf.readUnsignedByte());
        int count = buf.readUnsignedByte();

        for (int i = 0; i < count; i++)
        {
            Entry e = new Entry(buf);
            entries.put(e.name, e);
        }
    }

    public void toBytes(ByteBuf buf)
    {
        buf.writeByte(gamemode.id);
        // The count is written as one byte and read back unsigned, so it carries 0 to 255.
        buf.writeByte(entries.size());

        entries.values().forEach(t -> t.toBytes(buf));
    }

    public void update(World world)
    {
        FiskTagMatch match = FiskTagSession.get(world).map(FiskTagSession::getMatch).orElse(null);

        // With no match in progress the table is emptied and the gamemode goes back to deathmatch.
        if (match == null)
        {
            entries.clear();
            gamemode = Gamemode.DEATHMATCH;
            return;
        }

        gamemode = match.getGamemode();
        // Marks all entries first; updatePlayer() clears the mark for each player still found
        // below, so only those missing from this pass stay eliminated.
        entries.values().forEach(Entry::eliminate);

        if (!gamemode.isTeamBased())
        {
            // In free-for-all modes every player whose state is playing is listed, with no team.
            for (EntityPlayer player : world.field_73010_i)
            {
                if (FTPlayerData.PlayerState.get(player).isPlaying())
                {
                    updatePlayer(player, match, null);
                }
            }
        }
        else
        {
            for (ScoreTeam team : ScoreTeam.values())
            {
                // In team modes only team members are listed, each with the team it was found
                // under.
                team.streamMembers(world).forEach(t -> updatePlayer(t, match, team));
            }
        }
    }

    /**
     * Gathers kills, deaths, match score and experience level for one player, then creates the
     * entry or updates the existing one, which also clears its eliminated mark.
     */
    private void updatePlayer(EntityPlayer player, FiskTagMatch match, ScoreTeam team)
    {
        String name = player.func_70005_c_();
        Entry e = entries.get(name);

        int kills = FTScoreObjective.KILLS.points(player);
        int deaths = FTScoreObjective.DEATHS.points(player);
        int score = match.getScore().get(player);
        int level = FTPlayerData.getData(player).getExperience().getLevel();

        if (e == null)
        {
            entries.put(name, new Entry(team, name, kills, deaths, score, level));
        }
        else
        {
            e.update(team, kills, deaths, score, level);
        }
    }

    public Collection<Entry> getEntries()
    {
        return entries.values();
    }

    public Gamemode getGamemode()
    {
        return gamemode;
    }

    public Comparator<Entry> comparator()
    {
        // Entries still in play sort before eliminated ones, since false orders before true. Ties
        // are broken by the gamemode's win condition descending, then score descending, kills
        // descending, and fewer deaths first.
        return COMPARING_ELIMINATED
                .thenComparing(gamemode.winCondition.comparator().reversed())
                .thenComparing(COMPARING_SCORE.reversed())
                .thenComparing(COMPARING_KILLS.reversed())
                .thenComparing(COMPARING_DEATHS);
    }

    /**
     * One row of the table; its byte layout is fixed by the read constructor and toBytes(), which
     * must stay in the same order.
     */
    public static class Entry
    {
        public final String name;
        private ScoreTeam team;
        private int kills, deaths, score, level;
        private boolean isEliminated;

        public Entry(ScoreTeam team, String name, int kills, int deaths, int score, int level)
        {
            this.team = team;
            this.name = name;
            this.kills = kills;
            this.deaths = deaths;
            this.score = score;
            this.level = level;
        }

        public Entry(ByteBuf buf)
        {
            // A team written as 0 by toBytes() stands for no team.
            team = ScoreTeam.fromBias(buf.readByte());
            name = ByteBufUtils.readUTF8String(buf);
            // Kills and deaths travel as signed shorts, so only values from -32768 to 32767
            // survive the trip; level travels as an unsigned byte, 0 to 255.
            kills = buf.readShort();
            deaths = buf.readShort();
            score = buf.readInt();
            level = buf.readUnsignedByte();
            isEliminated = buf.readBoolean();
        }

        public void toBytes(ByteBuf buf)
        {
            buf.writeByte(team != null ? team.getBias() : 0);
            ByteBufUtils.writeUTF8String(buf, name);
            buf.writeShort(kills);
            buf.writeShort(deaths);
            buf.writeInt(score);
            buf.writeByte(level);
            buf.writeBoolean(isEliminated);
        }

        public void eliminate()
        {
            isEliminated = true;
        }

        /**
         * Refreshing an entry also marks it as still in play.
         */
        public void update(ScoreTeam team, int kills, int deaths, int score, int level)
        {
            this.team = team;
            this.kills = kills;
            this.deaths = deaths;
            this.score = score;
            this.level = level;
            isEliminated = false;
        }

        public ScoreTeam getTeam()
        {
            return team;
        }

        public int getKills()
        {
            return kills;
        }

        public int getDeaths()
        {
            return deaths;
        }

        public int getScore()
        {
            return score;
        }

        public int getLevel()
        {
            return level;
        }

        public boolean isEliminated()
        {
            return isEliminated;
        }

        /**
         * Gives the text for display column 0 to 3: name, score, kills, deaths; any other index
         * gives N/A.
         */
        public String format(int index)
        {
            switch (index)
            {
            case 0:
                return name;
            case 1:
                return SHFormatHelper.formatNumber(score);
            case 2:
                return SHFormatHelper.formatNumber(kills);
            case 3:
                return SHFormatHelper.formatNumber(deaths);
            }

            return "N/A";
        }
    }
}
