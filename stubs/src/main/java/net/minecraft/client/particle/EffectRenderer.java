/* Stand-in for the engine's particle manager: particles can't be drawn here, so adding one does
   nothing. */
package net.minecraft.client.particle;

public class EffectRenderer
{
    public void func_78873_a(EntityFX particle)
    {
    }
}
