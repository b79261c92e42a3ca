/*
 * Keeps one integer score per name and saves the scores to NBT as a list of Name/Amount compounds.
 */
package com.selvivo.fisktag.common.game;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public class TrackedScoreTally implements ScoreTally
{
    private final Map<String, Integer> score = new HashMap<>();

    @Override
    public int get(String name)
    {
        // Names never stored score 0.
        return score.getOrDefault(name, 0);
    }

    @Override
    public void put(String name, int value)
    {
        score.put(name, value);
    }

    @Override
    public void readFromNBT(NBTTagList list)
    {
        // Entries are merged into the existing map, so names absent from the list keep their
        // current score.
        for (int i = 0; i < list.func_74745_c(); ++i)
        {
            NBTTagCompound tag = list.func_150305_b(i);
            score.put(tag.func_74779_i("Name"), tag.func_74762_e("Amount"));
        }
    }

    @Override
    public NBTTagList writeToNBT()
    {
        NBTTagList list = new NBTTagList();

        // The list follows HashMap iteration order, which is not stable.
        for (Map.Entry<String, Integer> e : score.entrySet())
        {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74778_a("Name", e.getKey());
            tag.func_74768_a("Amount", e.getValue());

            list.func_74742_a(tag);
        }

        return list;
    }
}
