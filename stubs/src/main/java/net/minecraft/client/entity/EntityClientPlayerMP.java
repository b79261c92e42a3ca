/* Stand-in for the engine's local player on a server connection: the engine can't be had here. */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayerSP
{
    /** Set by a respawn request; the host, which plays the connection, takes it to the server. */
    public boolean respawnRequested;

    public EntityClientPlayerMP(World world)
    {
        super(world);
    }

    /** A player with the account the host logged in. */
    public EntityClientPlayerMP(World world, GameProfile profile)
    {
        super(world, profile);
    }

    /** Asks the server to respawn the player. */
    public void func_71004_bE()
    {
        respawnRequested = true;
    }
}
