package com.selvivo.heroes.client.pack.json;

/**
 * The NBT tag a value is kept in, by the engine's tag id.
 */
public enum NBTType
{
    /**
     * The id has to match the engine's tag id for the type; the enum's order plays no part.
     */
    FLOAT(5);

    public final int id;

    private NBTType(int id)
    {
        this.id = id;
    }
}
