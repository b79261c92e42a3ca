/* Stand-in for the engine's per-player game mode keeper: the engine can't be had here. */
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import net.minecraft.world.WorldSettings;

public class ItemInWorldManager
{
    public EntityPlayerMP field_73090_b;
    private WorldSettings.GameType gameType = WorldSettings.GameType.NOT_SET;

    public ItemInWorldManager(World world)
    {
    }

    /** Sets the mode and the player's abilities that go with it. */
    public void func_73076_a(WorldSettings.GameType type)
    {
        gameType = type;
        // Unlike the engine, the abilities are not sent.
        type.func_77147_a(field_73090_b.field_71075_bZ);
    }

    public WorldSettings.GameType func_73081_b()
    {
        return gameType;
    }
}
