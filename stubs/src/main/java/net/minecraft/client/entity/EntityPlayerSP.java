/* Stand-in for the engine's local player: the engine can't be had here. */
package net.minecraft.client.entity;

import net.minecraft.world.World;

public class EntityPlayerSP extends AbstractClientPlayer
{
    public EntityPlayerSP(World world)
    {
        super(world);
    }
}
