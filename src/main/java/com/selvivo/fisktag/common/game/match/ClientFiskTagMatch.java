/*
 * Match built from data received from elsewhere: the constructor copies the given control points
 * and shields into the inherited lists. init(world) then runs each one's client setup. It has no
 * map and no NBT form, returning null from both.
 */
package com.selvivo.fisktag.common.game.match;

import com.selvivo.fisktag.common.game.ControlPoint;
import com.selvivo.fisktag.common.game.EliminationMap;
import com.selvivo.fisktag.common.game.FTMap;
import com.selvivo.fisktag.common.game.ShieldBarrier;
import com.selvivo.fisktag.common.game.mode.Gamemode;

import java.util.List;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public class ClientFiskTagMatch extends FiskTagMatch
{
    public ClientFiskTagMatch(FiskTagSession session, Gamemode gamemode, EliminationMap eliminations, int time, List<ControlPoint> points, List<ShieldBarrier> shields)
    {
        super(session, gamemode, eliminations, time);
        
        controlPoints.addAll(points);
        this.shields.addAll(shields);
    }

    @Override
    public NBTBase writeToNBT(NBTTagCompound nbt)
    {
        // A null tag makes FiskTagSession.writeToNBT store no "Match" entry.
        return null;
    }

    @Override
    public FTMap getMap()
    {
        // With a null map, FiskTagSession.respawn never puts players in spectate on a map and
        // sends them to the lobby instead.
        return null;
    }
    
    public void init(World world)
    {
        controlPoints.forEach(ControlPoint::initClient);
        shields.forEach(ShieldBarrier::initClient);
    }
}
