/* Stand-in for the engine's attribute modifier: the engine can't be had here. Operation 0 adds, 1 adds a share of the base, 2 multiplies the total. */
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier
{
    private final UUID id;
    private final String name;
    private final double amount;
    private final int operation;

    /**
     * Engine refuses empty names and operations above 2.
     */
    public AttributeModifier(UUID id, String name, double amount, int operation)
    {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
    }

    public UUID func_111167_a()
    {
        return id;
    }

    public String func_111166_b()
    {
        return name;
    }

    public int func_111169_c()
    {
        return operation;
    }

    public double func_111164_d()
    {
        return amount;
    }
}
