/* Stand-in for the engine's bounded entity attribute: the engine can't be had here. */
package net.minecraft.entity.ai.attributes;

public class RangedAttribute implements IAttribute
{
    private final String name;
    private final double defaultValue;
    private final double minimumValue;
    private final double maximumValue;

    /**
     * Takes any bounds; the engine throws when the minimum exceeds the maximum or the default lies
     * outside them.
     */
    public RangedAttribute(String name, double defaultValue, double minimumValue, double maximumValue)
    {
        this.name = name;
        this.defaultValue = defaultValue;
        this.minimumValue = minimumValue;
        this.maximumValue = maximumValue;
    }

    @Override
    public String func_111108_a()
    {
        return name;
    }

    @Override
    public double func_111109_a(double value)
    {
        return Math.max(minimumValue, Math.min(maximumValue, value));
    }

    @Override
    public double func_111110_b()
    {
        return defaultValue;
    }
}
