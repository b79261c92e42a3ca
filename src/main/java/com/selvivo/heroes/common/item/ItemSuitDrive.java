package com.selvivo.heroes.common.item;

import com.selvivo.heroes.common.hero.Hero;

import java.util.Objects;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * Holds the keys of the heroes a suit fabricator can print, and which one is selected.
 */
public class ItemSuitDrive extends Item
{
    private static final String TAG_HEROES = "Heroes";
    private static final String TAG_INDEX = "Index";

    public ItemSuitDrive()
    {
        func_77625_d(1);
    }

    /**
     * The drive's heroes in stored order; keys no loaded hero has are left out.
     */
    public static Stream<Hero> getHeroes(ItemStack stack)
    {
        // A stack with no tag has no heroes.
        if (!stack.func_77942_o())
        {
            return Stream.empty();
        }

        // 8 is the string tag type.
        NBTTagList list = stack.func_77978_p().func_150295_c(TAG_HEROES, 8);

        // Keys that no loaded hero has drop out, so a position in this stream can differ from its
        // position in the stored list.
        return IntStream.range(0, list.func_74745_c()).mapToObj(list::func_150307_f).map(Hero.REGISTRY::get).filter(Objects::nonNull);
    }

    public static int getIndex(ItemStack stack)
    {
        // A stack with no tag reads as index 0.
        return stack.func_77942_o() ? stack.func_77978_p().func_74762_e(TAG_INDEX) : 0;
    }

    public static void setIndex(ItemStack stack, int index)
    {
        if (!stack.func_77942_o())
        {
            // Creates the tag on first write, so the index has somewhere to go.
            stack.func_77982_d(new NBTTagCompound());
        }

        stack.func_77978_p().func_74768_a(TAG_INDEX, index);
    }
}
