/* Stand-in for the engine's renderer of a 16x16x16 block section: drawing can't be had here. Only
   its needs-update flag is kept. */
package net.minecraft.client.renderer;

public class WorldRenderer
{
    public boolean field_78939_q;

    public void func_78914_f()
    {
        field_78939_q = true;
    }
}
