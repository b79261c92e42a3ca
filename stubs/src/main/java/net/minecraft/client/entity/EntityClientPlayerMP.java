/* Stand-in for the engine's local player on a server connection: the engine can't be had here. */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayerSP
{
    public EntityClientPlayerMP(World world)
    {
        super(world);
    }

    /** A player with the account the host logged in. */
    public EntityClientPlayerMP(World world, GameProfile profile)
    {
        super(world, profile);
    }

    /** Would ask the server to respawn the player; there is no connection here. */
    public void func_71004_bE()
    {
    }
}
