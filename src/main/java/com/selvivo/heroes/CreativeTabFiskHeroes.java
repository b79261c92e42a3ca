package com.selvivo.heroes;

import com.selvivo.heroes.common.hero.Hero;
import com.selvivo.heroes.common.hero.HeroIteration;
import com.selvivo.heroes.common.hero.ItemHeroArmor;
import com.selvivo.heroes.pack.PackReference;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

/**
 * The creative tab of the hero suits: every piece of every iteration of the loaded heroes.
 */
public class CreativeTabFiskHeroes extends CreativeTabs
{
    /**
     * The pack whose suits the tab shows, or null for all packs.
     */
    public static PackReference filter;

    public CreativeTabFiskHeroes(String label)
    {
        super(label);
    }

    @Override
    @SideOnly(Side.CLIENT)
    public Item func_78016_d()
    {
        return ItemHeroArmor.PIECES[1];
    }

    @Override
    @SideOnly(Side.CLIENT)
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void func_78018_a(List list)
    {
        for (Hero hero : Hero.REGISTRY.values())
        {
            // Hero keys are "domain:name", so matching the colon as well keeps domain "ab" from
            // taking in "abc:hero".
            if (filter == null || hero.getKey().startsWith(filter.domain + ":"))
            {
                for (HeroIteration iter : hero.getIterations())
                {
                    // One stack for each armor piece index, 0 to 3, for every iteration, so a hero
                    // with 2 iterations adds 8 stacks.
                    for (int i = 0; i < 4; ++i)
                    {
                        list.add(iter.createArmor(i));
                    }
                }
            }
        }
    }
}
