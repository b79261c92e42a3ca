/* Stand-in for the engine's world settings, here only the game modes: the engine can't be had here. */
package net.minecraft.world;

import net.minecraft.entity.player.PlayerCapabilities;

public class WorldSettings
{
    public enum GameType
    {
        NOT_SET, SURVIVAL, CREATIVE, ADVENTURE;

        /** Creative may fly and takes no damage; adventure may not edit the world. */
        public void func_77147_a(PlayerCapabilities capabilities)
        {
            capabilities.field_75101_c = this == CREATIVE;
            capabilities.field_75098_d = this == CREATIVE;
            capabilities.field_75102_a = this == CREATIVE;
            capabilities.field_75099_e = this != ADVENTURE;

            if (this != CREATIVE)
            {
                capabilities.field_75100_b = false;
            }
        }
    }
}
