/*
 * Represents one objective point in a match: its position, type, info and CaptureState, plus the
 * players tracked around it. Where field_72995_K is false, tick finds players in the area and sums
 * their team biases into a balance. It tracks each player through an Entry with enter/exit
 * hysteresis, syncs balance and occupant ids to the dimension and progress to watchers, then
 * advances the state. On the other side, tick advances progress only while the local player is off
 * the point, plays the ambient sound once after initClient, and runs the owner-change fade. The
 * point serializes to NBT and ByteBuf, and acts as a sound dispatch context identified by its
 * index byte.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.configuration.FTTeam;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.match.FiskTagSession;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageControlPoint;
import com.selvivo.heroes.FiskHeroes;
import com.selvivo.heroes.client.pack.json.sound.DispatchContextType;
import com.selvivo.heroes.client.pack.json.sound.IDispatchContext;
import com.selvivo.heroes.client.pack.json.sound.SoundDispatchData;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;
import com.selvivo.heroes.pack.accessor.JSControlPoint;

import cpw.mods.fml.common.network.simpleimpl.IMessage;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.World;

public class ControlPoint implements IDispatchContext
{
    /**
     * Watchers keyed by UUID; an entry stays here up to 100 ticks after its player leaves, and its
     * removal sends StopWatching.
     */
    private final Map<UUID, Entry> players = new HashMap<>();
    /**
     * Entity ids of the players currently inside; set through updatePlayers and read by isEmpty
     * and contains.
     */
    private final List<Integer> playerIds = new ArrayList<>();

    public final ChunkCoordinates coords;
    public final ObjectiveLocation.ObjectiveType type;

    public final ControlPointInfo info;
    public final int index;

    private CaptureState state;

    private AxisAlignedBB bounds;
    public ScoreTeam prevCaptured;
    /**
     * Progress of the owner-change animation from prevCaptured to the current owner, from 0 to 1.
     */
    public float captureFade, prevCaptureFade;

    /**
     * Set by initClient so the ambient sound plays on the first tick where the map config exists.
     */
    private boolean needsInit;
    private boolean isValid = true;

    public ControlPoint(ChunkCoordinates coords, ObjectiveLocation.ObjectiveType type, ControlPointInfo info, int index)
    {
        this.coords = coords;
        this.type = type;
        this.info = info;
        this.index = index;

        setState(new CaptureState());
    }

    public ControlPoint(NBTTagCompound nbt, int index)
    {
        coords = new ChunkCoordinates(nbt.func_74762_e("x"), nbt.func_74762_e("y"), nbt.func_74762_e("z"));
        type = ObjectiveLocation.ObjectiveType.fromOrdinal(nbt.func_74771_c("Type"));
        info = new ControlPointInfo(nbt.func_74775_l("Info"));
        this.index = index;

        // State is optional in NBT; without it the point starts neutral at zero progress.
        if (nbt.func_150297_b("State", 10))
        {
            setState(new CaptureState(nbt.func_74775_l("State")));
        }
        else
        {
            setState(new CaptureState());
        }
    }

    public ControlPoint(ByteBuf buf)
    {
        // Java evaluates arguments left to right, so reads follow toBytes order: x, y, z, type,
        // info, index, then state. The index is read unsigned, 0 to 255.
        this(new ChunkCoordinates(buf.readInt(), buf.readInt(), buf.readInt()), ObjectiveLocation.ObjectiveType.fromOrdinal(buf.readByte()), new ControlPointInfo(buf), buf.readByte() & 255);
        // Replaces the empty state made by the delegated constructor.
        setState(new CaptureState(buf));
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74768_a("x", coords.field_71574_a);
        nbt.func_74768_a("y", coords.field_71572_b);
        nbt.func_74768_a("z", coords.field_71573_c);
        nbt.func_74774_a("Type", (byte) type.ordinal());
        nbt.func_74782_a("Info", info.writeToNBT(new NBTTagCompound()));
        nbt.func_74782_a("State", state.writeToNBT(new NBTTagCompound()));

        return nbt;
    }

    public void toBytes(ByteBuf buf)
    {
        buf.writeInt(coords.field_71574_a);
        buf.writeInt(coords.field_71572_b);
        buf.writeInt(coords.field_71573_c);
        buf.writeByte(type.ordinal());
        info.toBytes(buf);
        // Written as one byte, so indexes above 255 wrap when read back.
        buf.writeByte(index);
        state.toBytes(buf);
    }

    public boolean isValid()
    {
        return isValid;
    }

    public void invalidate()
    {
        isValid = false;
    }

    /**
     * Based on the synced id list rather than on the watcher map.
     */
    public boolean isEmpty()
    {
        return playerIds.isEmpty();
    }

    public Stream<EntityPlayer> getPlayers()
    {
        // Includes only entries with ticksInside above 0; after tick's removeIf this matches who
        // is on the point this tick.
        return players.values().stream().filter(Entry::isInside).map(Entry::getPlayer);
    }

    public boolean contains(Entity entity)
    {
        return playerIds.contains(entity.func_145782_y());
    }

    public String getLocalizedName()
    {
        return info.getUnlocalizedName() != null ? info.getLocalizedName() : type.getLocalizedName();
    }

    public int getColor(World world, ScoreTeam team)
    {
        // With config loaded, returns the team's game color, or controlPointColor when the team is
        // null or the config has no such team; without config, returns 0xFFFFFFFF.
        return FTMapData.get(world).config().map(config -> Optional.ofNullable(team).map(config::getTeam).map(FTTeam::getGameColor).orElse(config.controlPointColor)).orElse(0xFFFFFFFF);
    }

    public int getColor(World world)
    {
        return getColor(world, state.getCaptureTeam());
    }

    public AxisAlignedBB getBounds()
    {
        if (bounds != null)
        {
            return bounds;
        }
        // The box spans the block's center column from y up by height, widened by range on x and
        // z; e.g. coords (10, 64, 20), range 3 and height 2 give x 7.5 to 13.5, y 64 to 66 and z
        // 17.5 to 23.5. It is computed once and then reused.
        return bounds = AxisAlignedBB.func_72330_a(coords.field_71574_a + 0.5, coords.field_71572_b, coords.field_71573_c + 0.5, coords.field_71574_a + 0.5, coords.field_71572_b + info.getHeight(), coords.field_71573_c + 0.5).func_72314_b(info.getRange(), 0, info.getRange());
    }

    public CaptureState getState()
    {
        return state;
    }

    /**
     * Every state must be installed through here so its point back-reference is set before tick or
     * capture use it.
     */
    public void setState(CaptureState state)
    {
        (this.state = state).point = this;
    }

    private void sendToAllWatching(IMessage message)
    {
        // Casts to EntityPlayerMP, so this works only where the watchers are server players.
        players.values().stream().map(Entry::getPlayer).forEach(t -> FTNetworkManager.wrapper.sendTo(message, (EntityPlayerMP) t));
    }

    public void startWatching(EntityPlayer player)
    {
        players.put(player.func_110124_au(), new Entry(player));
    }

    public void stopWatching(EntityPlayer player)
    {
        players.remove(player.func_110124_au());
    }

    public void updatePlayers(int[] ids)
    {
        playerIds.clear();
        IntStream.of(ids).forEach(playerIds::add);
    }

    public void tick(World world, FiskTagMatch match)
    {
        if (!world.field_72995_K)
        {
            // Candidates come from the bounding box; teamless players neither count toward balance
            // nor become watchers.
            List<EntityPlayer> list = world.func_72872_a(EntityPlayer.class, getBounds());
            int balance = 0;

            for (EntityPlayer player : list)
            {
                ScoreTeam team = ScoreTeam.get(player);

                if (team == null)
                {
                    continue;
                }

                // Non-square points use a circular area instead of the bounding box
                if (info.getEdges() != 4)
                {
                    // The player's own Y is passed so that only horizontal distance counts,
                    // compared against reach squared; e.g. range 3 and field_70130_N 0.6 give a
                    // reach of 3.3 and a limit of 10.89.
                    double dist = player.func_70092_e(coords.field_71574_a + 0.5, player.field_70163_u, coords.field_71573_c + 0.5);
                    double reach = info.getRange() + player.field_70130_N / 2f;

                    if (dist > reach * reach)
                    {
                        continue;
                    }
                }

                Entry e = players.get(player.func_110124_au());

                if (e != null)
                {
                    e.keepAlive();
                }
                else
                {
                    players.put(player.func_110124_au(), e = new Entry(player));
                    e.keepAlive();

                    // A newly seen player gets the full current state before any incremental
                    // syncs.
                    FTNetworkManager.wrapper.sendTo(new MessageControlPoint.StartWatching(index, state), (EntityPlayerMP) player);
                }

                // Balance is the sum of the biases of all counted players, so opposing teams
                // cancel.
                balance += team.getBias();
            }
            // Runs on every entry, including ones just kept alive, which leaves those at
            // ticksOutside 1; an entry not refreshed next tick is then treated as having left.
            players.values().removeIf(Entry::tryRemove);

            // Must run after removeIf so that players who just left are already out of getPlayers.
            int playerHash = playerIds.hashCode();
            int[] newIds = getPlayers().mapToInt(Entity::func_145782_y).toArray();

            // List.hashCode and Arrays.hashCode use the same formula over the ints, so an
            // unchanged id sequence gives equal hashes; the id order comes from the HashMap's
            // iteration.
            if (state.getBalance() != balance || Arrays.hashCode(newIds) != playerHash)
            {
                FTNetworkManager.wrapper.sendToDimension(new MessageControlPoint.SyncBalance(index, balance, newIds), world.field_73011_w.field_76574_g);
                state.setBalance(balance);
                updatePlayers(newIds);
            }

            // Progress is compared before and after the tick so that SyncProgress goes to watchers
            // only when it moved.
            float progress = state.getProgress();
            state.tick(world, match);

            if (state.getProgress() != progress)
            {
                sendToAllWatching(new MessageControlPoint.SyncProgress(index, state.getProgress()));
            }
        }
        else
        {
            // While the local player stands on the point, that player is a watcher, so the client
            // leaves progress to SyncProgress messages; otherwise it advances progress locally.
            if (!contains(FiskHeroes.proxy.getPlayer()))
            {
                state.tick(world, match);
            }

            if (needsInit && FTMapData.get(world).getConfig() != null)
            {
                dispatchSoundAt(world, SoundTrigger.POINT_AMBIENT);
                needsInit = false;
            }

            prevCaptureFade = captureFade;

            // Each tick adds 1/TICKS_CAPTURE_ANIMATION until the fade reaches 1, then adopts the
            // new owner and resets both fades to 0.
            if (prevCaptured != state.getCaptureTeam())
            {
                if (captureFade >= 1f)
                {
                    prevCaptured = state.getCaptureTeam();
                    prevCaptureFade = 0f;
                    captureFade = 0f;
                }
                else
                {
                    captureFade += 1f / FiskTag.TICKS_CAPTURE_ANIMATION;
                }
            }
        }
    }

    public void initClient()
    {
        needsInit = true;
    }

    /**
     * Per-player counters: ticksInside counts consecutive ticks on the point, and ticksOutside
     * counts ticks since the entry was last kept alive.
     */
    private class Entry
    {
        private final EntityPlayer player;
        private int ticksOutside, ticksInside;

        public Entry(EntityPlayer player)
        {
            this.player = player;
        }

        public EntityPlayer getPlayer()
        {
            return player;
        }

        public boolean isInside()
        {
            return ticksInside > 0;
        }

        public void keepAlive()
        {
            // The enter sound plays for a fresh entry (ticksOutside 0) or after an absence long
            // enough that ticksOutside exceeds 8; quick re-entries are silent.
            if (ticksInside == 0)
            {
                if (ticksOutside == 0 || ticksOutside > 8)
                {
                    dispatchSoundAt(player, SoundTrigger.POINT_ENTER);
                }
            }

            ticksOutside = 0;
            ++ticksInside;
        }

        public boolean tryRemove()
        {
            // ticksOutside is 1 on the first tick the player was not refreshed, which is the tick
            // they left; the exit sound plays only after more than 8 ticks inside.
            if (ticksOutside == 1)
            {
                if (ticksInside > 8)
                {
                    dispatchSoundAt(player, SoundTrigger.POINT_EXIT);
                }

                ticksInside = 0;
            }

            // Stop watching after the player has stayed away long enough
            if (++ticksOutside > 100)
            {
                // Reached on the 100th tick outside, when ticksOutside becomes 101.
                FTNetworkManager.wrapper.sendTo(new MessageControlPoint.StopWatching(index), (EntityPlayerMP) player);
                return true;
            }

            return false;
        }
    }

    protected Optional<SoundDispatchData> makeDispatchData(World world, SoundTrigger trigger)
    {
        // Empty when no map config is loaded, so sounds are then skipped.
        return FTMapData.get(world).config().map(trigger::data).map(t -> t.contextualize(this));
    }

    protected void dispatchSoundAt(Entity entity, SoundTrigger trigger)
    {
        makeDispatchData(entity.field_70170_p, trigger).ifPresent(t -> t.dispatch(entity));
    }

    protected void dispatchSoundAt(World world, SoundTrigger trigger)
    {
        makeDispatchData(world, trigger).ifPresent(t -> t.dispatch(world, coords.field_71574_a + 0.5, coords.field_71572_b + 0.5, coords.field_71573_c + 0.5));
    }

    @Override
    public DispatchContextType getContextType()
    {
        return DispatchContextType.CONTROL_POINT;
    }

    @Override
    public Object createContext()
    {
        return JSControlPoint.wrap(this);
    }

    @Override
    public void serializeContext(ByteBuf buf)
    {
        // Only the index identifies the point; fromBytes reverses this.
        buf.writeByte(index);
    }

    public static Function<World, ?> fromBytes(ByteBuf buf)
    {
        // Reads the index unsigned and defers the lookup until a world is given; yields null when
        // any step of the lookup finds nothing.
        int index = buf.readByte() & 255;
        return world -> FiskTagSession.get(world).map(FiskTagSession::getMatch).map(t -> t.getControlPoint(index)).map(JSControlPoint::wrap).orElse(null);
    }
}
