/* Stand-in for the engine's player: the engine can't be had here. */
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.world.World;

public abstract class EntityPlayer extends EntityLivingBase
{
    public EntityPlayer(World world)
    {
        super(world);
    }
}
