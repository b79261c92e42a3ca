package com.selvivo.heroes.common.hero;

import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * A piece of a hero suit; the stack names the suit's hero iteration by its key.
 */
public class ItemHeroArmor extends ItemArmor
{
    /**
     * One item for each armor type, helmet first.
     */
    public static final ItemHeroArmor[] PIECES = {new ItemHeroArmor(0), new ItemHeroArmor(1), new ItemHeroArmor(2), new ItemHeroArmor(3)};

    private static final String TAG_SUIT = "HeroType";
    private static final String TAG_SURVIVAL = "Survival";

    public ItemHeroArmor(int armorType)
    {
        // Every piece uses iron material and render index 0.
        super(ItemArmor.ArmorMaterial.IRON, 0, armorType);
    }

    static ItemStack create(ItemHeroArmor item, HeroIteration iter)
    {
        ItemStack stack = new ItemStack(item);
        NBTTagCompound nbt = new NBTTagCompound();

        // Only the key is stored, so every lookup goes through the registry. A reload that drops
        // the hero makes get return null.
        nbt.func_74778_a(TAG_SUIT, iter.getKey());
        stack.func_77982_d(nbt);
        return stack;
    }

    /**
     * The hero iteration of a suit piece, or null for anything else or a suit no loaded pack has.
     */
    public static HeroIteration get(ItemStack stack)
    {
        if (stack != null && stack.func_77973_b() instanceof ItemHeroArmor && stack.func_77942_o())
        {
            String key = stack.func_77978_p().func_74779_i(TAG_SUIT);
            // An empty key counts as no suit, so HeroIteration.get is never asked for it.
            return key.isEmpty() ? null : HeroIteration.get(key);
        }

        return null;
    }

    /**
     * Marks a piece as made in survival play, as by the suit fabricator.
     */
    public static void setSurvival(ItemStack stack, boolean survival)
    {
        // A bare stack gets a tag first so there is somewhere to write the flag.
        if (!stack.func_77942_o())
        {
            stack.func_77982_d(new NBTTagCompound());
        }

        stack.func_77978_p().func_74757_a(TAG_SURVIVAL, survival);
    }
}
