/* Stand-in for the engine's local player on a server connection: the engine can't be had here. */
package net.minecraft.client.entity;

import net.minecraft.world.World;

public class EntityClientPlayerMP extends EntityPlayerSP
{
    public EntityClientPlayerMP(World world)
    {
        super(world);
    }

    /** Would ask the server to respawn the player; there is no connection here. */
    public void func_71004_bE()
    {
    }
}
