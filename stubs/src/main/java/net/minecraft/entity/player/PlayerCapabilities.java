/* Stand-in for the engine's player abilities: the engine can't be had here. */
package net.minecraft.entity.player;

public class PlayerCapabilities
{
    /** Takes no damage. */
    public boolean field_75102_a;
    /** Is flying. */
    public boolean field_75100_b;
    /** May fly. */
    public boolean field_75101_c;
    /** Is in creative mode. */
    public boolean field_75098_d;
    /** May place and break blocks. */
    public boolean field_75099_e = true;
}
