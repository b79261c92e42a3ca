package com.selvivo.heroes.common.entity.attribute;

/**
 * How a suit changes one attribute: operation 0 adds amount to the base value, operation 1 adds
 * amount times the base value.
 */
public class AttributeWrapper
{
    public final float amount;
    public final int operation;

    public AttributeWrapper(float amount, int operation)
    {
        this.amount = amount;
        this.operation = operation;
    }

    public float getValue(float base)
    {
        // Any operation other than 1 adds, as 0 does. Example: base 20 and amount 0.5 give 30 with
        // operation 1 and 20.5 otherwise.
        return operation == 1 ? base + base * amount : base + amount;
    }
}
