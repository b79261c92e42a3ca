/* Stand-in for the engine's local player: the engine can't be had here. */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer
{
    public EntityPlayerSP(World world)
    {
        super(world);
    }

    /** A player with the account the host logged in. */
    public EntityPlayerSP(World world, GameProfile profile)
    {
        super(world, profile);
    }
}
