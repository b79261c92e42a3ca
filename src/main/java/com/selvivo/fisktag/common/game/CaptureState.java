/*
 * Holds the capture progress, owning team and player balance of one control point, and advances
 * them each tick. Progress runs from -1 to 1. A non-zero balance, set from outside, pushes
 * progress each tick; with zero balance on an empty point, progress drifts back toward the owner's
 * bias or zero. The owner and progress are saved to NBT, and all three fields are written by
 * toBytes and read back by the ByteBuf constructor. The point field must be set before tick or
 * capture run, because both read it.
 */
package com.selvivo.fisktag.common.game;

import com.selvivo.fisktag.FTMapData;
import com.selvivo.fisktag.FiskTag;
import com.selvivo.fisktag.common.configuration.FiskTagConfig;
import com.selvivo.fisktag.common.game.match.FiskTagMatch;
import com.selvivo.fisktag.common.game.setup.ScoreEvent;
import com.selvivo.fisktag.common.game.setup.ScoreTeam;
import com.selvivo.fisktag.common.network.FTNetworkManager;
import com.selvivo.fisktag.common.network.MessageControlPoint;
import com.selvivo.heroes.client.pack.json.sound.SoundTrigger;

import io.netty.buffer.ByteBuf;

import java.util.Optional;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public class CaptureState
{
    private ScoreTeam captureTeam;
    private float progress;
    private int balance;

    /**
     * Back-reference set by ControlPoint.setState; tick reads its occupancy and capture reads its
     * index, players and coordinates.
     */
    ControlPoint point;

    public CaptureState() {}

    public CaptureState(NBTTagCompound nbt)
    {
        progress = nbt.func_74760_g("Progress");

        // The owner tag is optional; when it is absent, captureTeam stays null and the point is
        // neutral. Balance is not stored, so it starts at zero after loading.
        if (nbt.func_150297_b("CaptureTeam", 99))
        {
            captureTeam = ScoreTeam.fromBias(nbt.func_74771_c("CaptureTeam"));
        }
    }

    public CaptureState(ByteBuf buf)
    {
        // Read order must match toBytes: the owner byte, then progress as a short, then the
        // balance byte.
        captureTeam = ScoreTeam.fromBias(buf.readByte());
        // Progress is scaled by 32767 into a short; e.g. 0.5 is sent as 16383 and reads back as
        // about 0.49998, and -1 is sent as -32767.
        progress = buf.readShort() / 32767f;
        balance = buf.readByte();
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt)
    {
        nbt.func_74776_a("Progress", progress);

        if (captureTeam != null)
        {
            nbt.func_74774_a("CaptureTeam", (byte) captureTeam.getBias());
        }

        return nbt;
    }

    public void toBytes(ByteBuf buf)
    {
        // A null owner is sent as bias 0.
        buf.writeByte(captureTeam != null ? captureTeam.getBias() : 0);
        buf.writeShort((int) (progress * 32767f));
        // Only balances in the byte range -128 to 127 arrive unchanged.
        buf.writeByte(balance);
    }

    public ScoreTeam getCaptureTeam()
    {
        return captureTeam;
    }

    public Optional<ScoreTeam> captured()
    {
        return Optional.ofNullable(captureTeam);
    }

    public int getBalance()
    {
        return balance;
    }

    public void setBalance(int balance)
    {
        this.balance = balance;
    }

    public float getProgress()
    {
        return progress;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
    }

    public void tick(World world, FiskTagMatch match)
    {
        if (!world.field_72995_K)
        {
            if (captureTeam != null)
            {
                match.updateCaptureTime(captureTeam);
            }
        }

        // Ticks per full unit of progress at a balance of one; e.g. with capTicks 200 and balance
        // 2, progress moves 0.01 per tick, so going from 0 to 1 takes 100 ticks.
        int capTicks = FTMapData.get(world).config().map(match.getGamemode()::getCaptureTime).orElse(FiskTag.CAPTURE_TICKS);

        // A zero balance with players on the point, such as opposing teams cancelling out, leaves
        // progress unchanged.
        if (balance == 0)
        {
            // With nobody on the point, progress drifts back towards the owning team's side
            if (point.isEmpty())
            {
                int target = captureTeam != null ? captureTeam.getBias() : 0;

                if (progress != target)
                {
                    // Steps of 1/capTicks, stopping on the target rather than passing it.
                    progress = progress < target ? Math.min(progress + 1f / capTicks, target) : Math.max(progress - 1f / capTicks, target);
                }
            }
        }
        else
        {
            float previousProgress = progress;
            // Clamped to [-1, 1], so a full capture lands exactly on -1 or 1 and the equality test
            // below can match.
            progress = MathHelper.func_76131_a(progress + balance / (float) capTicks, -1f, 1f);

            if (!world.field_72995_K)
            {
                if (captureTeam != null)
                {
                    // Crossing zero neutralizes the point
                    if (previousProgress * progress <= 0f)
                    {
                        capture(world, null);
                    }
                }
                else if (Math.abs(progress) == 1f)
                {
                    capture(world, ScoreTeam.fromBias(progress));
                }
            }
        }
    }

    public void capture(World world, ScoreTeam team)
    {
        if (!world.field_72995_K)
        {
            // Broadcasts the new owner (null when neutralized) and awards 60 CAPTURE score to
            // players on the point whose team equals it.
            FTNetworkManager.wrapper.sendToDimension(new MessageControlPoint.Capture(point.index, team), world.field_73011_w.field_76574_g);
            point.getPlayers().filter(t -> team == ScoreTeam.get(t)).forEach(t -> ScoreEvent.CAPTURE.add(t, 60));
        }
        else
        {
            // The sound is chosen from captureTeam before it is overwritten below: an owned point
            // losing its owner plays the contest sound, a neutral point plays the capture sound.
            FiskTagConfig.dispatchSound(world, point.coords.field_71574_a + 0.5, point.coords.field_71572_b + 0.5, point.coords.field_71573_c + 0.5, captureTeam != null ? SoundTrigger.POINT_CONTEST : SoundTrigger.POINT_CAPTURE);
        }

        captureTeam = team;
    }
}
