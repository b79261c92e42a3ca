/* Stand-in for the engine's named data saved with a world: the engine can't be had here. */
package net.minecraft.world;

import net.minecraft.nbt.NBTTagCompound;

public abstract class WorldSavedData
{
    public final String field_76190_i;
    private boolean dirty;

    public WorldSavedData(String name)
    {
        field_76190_i = name;
    }

    public abstract void func_76184_a(NBTTagCompound nbt);

    public abstract void func_76187_b(NBTTagCompound nbt);

    public void func_76185_a()
    {
        func_76186_a(true);
    }

    public void func_76186_a(boolean dirty)
    {
        this.dirty = dirty;
    }

    public boolean func_76188_b()
    {
        return dirty;
    }
}
