/*
 * Keeps a list of status effect ids for one entity and saves them into the entity's NBT as a list
 * of strings under ActiveEffects. Loading reads them back the same way. getData looks the property
 * up among the entity's extended properties by IDENTIFIER.
 */
package com.selvivo.heroes.common.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraftforge.common.IExtendedEntityProperties;

/**
 * Per-entity state of this mod, kept as an extended entity property.
 */
public class SHEntityData implements IExtendedEntityProperties
{
    public static final String IDENTIFIER = "SHEntityData";

    /**
     * The ids of the status effects on the entity, such as "fiskheroes:velocity_nine".
     */
    public List<String> activeEffects = new ArrayList<>();

    public static SHEntityData getData(Entity entity)
    {
        return (SHEntityData) entity.getExtendedProperties(IDENTIFIER);
    }

    @Override
    public void saveNBTData(NBTTagCompound nbt)
    {
        NBTTagList list = new NBTTagList();

        for (String effect : activeEffects)
        {
            list.func_74742_a(new NBTTagString(effect));
        }

        nbt.func_74782_a("ActiveEffects", list);
    }

    @Override
    public void loadNBTData(NBTTagCompound nbt)
    {
        // Type 8 is an NBT string.
        NBTTagList list = nbt.func_150295_c("ActiveEffects", 8);
        // A fresh list replaces the old one, so earlier effects are dropped, not merged; a missing
        // tag reads as an empty list.
        activeEffects = new ArrayList<>();

        for (int i = 0; i < list.func_74745_c(); ++i)
        {
            activeEffects.add(list.func_150307_f(i));
        }
    }

    /**
     * Nothing to set up, as the property keeps no reference to the entity or world.
     */
    @Override
    public void init(Entity entity, World world)
    {
    }
}
