/* Stand-in for the engine's entity attribute kind: the engine can't be had here. */
package net.minecraft.entity.ai.attributes;

public interface IAttribute
{
    String func_111108_a();

    double func_111109_a(double value);

    double func_111110_b();
}
