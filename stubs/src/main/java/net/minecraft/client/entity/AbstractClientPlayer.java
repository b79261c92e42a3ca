/* Stand-in for the engine's client-side player: the engine can't be had here. */
package net.minecraft.client.entity;

import com.mojang.authlib.GameProfile;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

public abstract class AbstractClientPlayer extends EntityPlayer
{
    public static final ResourceLocation field_110314_b = new ResourceLocation("textures/entity/steve.png");

    public AbstractClientPlayer(World world)
    {
        super(world);
    }

    /** A player with the account the host logged in. */
    public AbstractClientPlayer(World world, GameProfile profile)
    {
        super(world, profile);
    }

    public ResourceLocation func_110306_p()
    {
        // This is always the default skin, unlike the engine's.
        return field_110314_b;
    }
}
