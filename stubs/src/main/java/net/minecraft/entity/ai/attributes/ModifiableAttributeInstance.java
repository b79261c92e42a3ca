/* Stand-in for the engine's attribute value with modifiers: the engine can't be had here. */
package net.minecraft.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class ModifiableAttributeInstance implements IAttributeInstance
{
    private final IAttribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    /**
     * Unlike the engine's class, which also takes the entity's attribute map and tells it of each
     * base or modifier change, this stub takes only the attribute and tells nothing else.
     */
    public ModifiableAttributeInstance(IAttribute attribute)
    {
        this.attribute = attribute;
        baseValue = attribute.func_111110_b();
    }

    @Override
    public IAttribute func_111123_a()
    {
        return attribute;
    }

    @Override
    public double func_111125_b()
    {
        return baseValue;
    }

    @Override
    public void func_111128_a(double baseValue)
    {
        this.baseValue = baseValue;
    }

    @Override
    public void func_111121_a(AttributeModifier modifier)
    {
        if (modifiers.containsKey(modifier.func_111167_a()))
        {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }

        modifiers.put(modifier.func_111167_a(), modifier);
    }

    @Override
    public void func_111124_b(AttributeModifier modifier)
    {
        modifiers.remove(modifier.func_111167_a());
    }

    @Override
    public double func_111126_e()
    {
        double base = baseValue;

        for (AttributeModifier m : modifiers.values())
        {
            if (m.func_111169_c() == 0)
            {
                base += m.func_111164_d();
            }
        }

        double value = base;

        for (AttributeModifier m : modifiers.values())
        {
            if (m.func_111169_c() == 1)
            {
                value += base * m.func_111164_d();
            }
        }

        for (AttributeModifier m : modifiers.values())
        {
            if (m.func_111169_c() == 2)
            {
                value *= 1.0D + m.func_111164_d();
            }
        }

        return attribute.func_111109_a(value);
    }
}
