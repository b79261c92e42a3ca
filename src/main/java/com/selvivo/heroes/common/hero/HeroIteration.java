package com.selvivo.heroes.common.hero;

import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

/**
 * One version of a hero's suit: the default one, or one the hero script added under an id. Its key
 * is the hero's key, followed by "#<id>" for an added one.
 */
public class HeroIteration
{
    public final Hero hero;
    public final String id;
    private final String name;

    HeroIteration(Hero hero, String id, String name)
    {
        this.hero = hero;
        this.id = id;
        this.name = name;
    }

    /**
     * The iteration with that key among the loaded heroes, or null.
     */
    public static HeroIteration get(String key)
    {
        // Splits at the first '#': "a:b#c" gives hero "a:b" and iteration "c", and a key with no
        // '#' means the default iteration.
        int i = key.indexOf('#');
        Hero hero = Hero.REGISTRY.get(i < 0 ? key : key.substring(0, i));

        // An unknown id on a known hero gives null as well.
        return hero != null ? hero.getIteration(i < 0 ? null : key.substring(i + 1)) : null;
    }

    public String getKey()
    {
        return isDefault() ? hero.getKey() : hero.getKey() + "#" + id;
    }

    public boolean isDefault()
    {
        return id == null;
    }

    public String getLocalizedIterName()
    {
        // The default iteration has no name, so it gets "" rather than a translation.
        return name != null ? StatCollector.func_74838_a(name) : "";
    }

    /**
     * The suit piece of that armor type: 0 helmet, 1 chestplate, 2 leggings, 3 boots; null for any
     * other number.
     */
    public ItemStack createArmor(int armorType)
    {
        // armorType must be a valid index into PIECES.
        return armorType >= 0 && armorType < ItemHeroArmor.PIECES.length ? ItemHeroArmor.create(ItemHeroArmor.PIECES[armorType], this) : null;
    }

    /**
     * The chestplate, which stands for the whole suit.
     */
    public ItemStack createArmorCore()
    {
        return createArmor(1);
    }

    @Override
    public String toString()
    {
        return getKey();
    }
}
