/* Stand-in for the engine's server-side player: the engine can't be had here. */
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;

public class EntityPlayerMP extends EntityPlayer
{
    public final MinecraftServer field_71133_b;
    public final ItemInWorldManager field_71134_c;
    /** Made here with the player, as there is no network login to make it. */
    public NetHandlerPlayServer field_71135_a;

    public EntityPlayerMP(MinecraftServer server, WorldServer world, GameProfile profile, ItemInWorldManager manager)
    {
        super(world, profile);
        field_71133_b = server;
        field_71134_c = manager;
        manager.field_73090_b = this;
        new NetHandlerPlayServer(server, this);
    }

    public void func_71033_a(WorldSettings.GameType type)
    {
        field_71134_c.func_73076_a(type);
    }

    /** Would send the stack held on the mouse to the client; there is no client here. */
    public void func_71113_k()
    {
    }

    /** Commands up to the player's operator level; level 0 ones for everyone. */
    @Override
    public boolean func_70003_b(int level, String command)
    {
        // The engine also allows tell, help and me to anyone; not here.
        return level <= field_71133_b.func_71203_ab().getOpLevel(func_70005_c_());
    }
}
