/* Stand-in for the engine's client copy of another player on the server: the engine can't be had here. */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.World;

public class EntityOtherPlayerMP extends AbstractClientPlayer
{
    public EntityOtherPlayerMP(World world, GameProfile profile)
    {
        super(world, profile);
    }
}
